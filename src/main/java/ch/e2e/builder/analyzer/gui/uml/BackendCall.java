package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;

public class BackendCall extends ActivationBox {

	protected String lifelineKey;

	/**
	 * Creates a new backend call lifeline.
	 * 
	 * @param entry
	 *            the log entry of the call
	 */
	public BackendCall(TransactionLogEntry entry) {
		super(entry);
		String param2 = entry.getParam_2();
		// With a null param 2 the key reads ":" plus the domain instead of starting with "null".
		if (param2 == null) {
			param2 = "";
		}
		this.lifelineKey = param2 + ":" + entry.getDomain();
	}

	public String getLifelineKey() {
		return lifelineKey;
	}

	public String getLifelineName() {
		return getLifelineKey();
	}
}
