/*
 * Carries the log to delete; listeners read it back through getTransactionObject.
 */
package ch.e2e.builder.analyzer.model.event;

import ch.e2e.builder.analyzer.model.TransactionLog;

/**
 * The log is to be deleted from the project.
 */
public class DeleteTransactionLogEvent extends TransactionLogEvent {

	public DeleteTransactionLogEvent(Object source, TransactionLog transactionLog) {
		super(source, transactionLog);
	}
}
