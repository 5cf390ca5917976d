package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;

/**
 * Represent the local operation for PState EntityDomains
 * 
 */
public class DoAction extends MessageToSelf {

	/**
	 * Create a new local operation lifeline
	 * 
	 * @param callMessage
	 *            the call message
	 */
	public DoAction(TransactionLogEntry callMessage) {
		// Drawn exactly like MessageToSelf; only the type differs.
		super(callMessage);
	}
}
