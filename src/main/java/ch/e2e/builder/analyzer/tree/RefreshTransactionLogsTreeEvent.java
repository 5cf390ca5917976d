/*
 * Event object that holds a source and a TransactionLogObject selection; it extends EventObject
 * directly rather than RefreshTreeEvent.
 */
package ch.e2e.builder.analyzer.tree;

import ch.e2e.builder.analyzer.model.TransactionLogObject;

import java.util.EventObject;

public class RefreshTransactionLogsTreeEvent extends EventObject {

	/**
	 * Set only in the constructor; a null argument leaves it null, and getNewSelection then
	 * returns null.
	 */
	private TransactionLogObject newSelection	= null;
	
	public RefreshTransactionLogsTreeEvent(Object source, TransactionLogObject newSelection) {
		super(source);
		this.newSelection	= newSelection;
	}
	
	public TransactionLogObject getNewSelection() {
		return newSelection;
	}
	
}
