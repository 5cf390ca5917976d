/*
 * Pairs the sender, which EventObject keeps as the source, with the tree node the event is about;
 * subclasses narrow that node to a log.
 */
package ch.e2e.builder.analyzer.model.event;

import ch.e2e.builder.analyzer.model.TransactionLogObject;

import java.util.EventObject;

/**
 * An event about a node of the transaction log tree.
 */
public class TransactionLogEvent extends EventObject {

	private final TransactionLogObject transactionObject;

	public TransactionLogEvent(Object source, TransactionLogObject transactionObject) {
		super(source);
		this.transactionObject = transactionObject;
	}

	public TransactionLogObject getTransactionObject() {
		return transactionObject;
	}
}
