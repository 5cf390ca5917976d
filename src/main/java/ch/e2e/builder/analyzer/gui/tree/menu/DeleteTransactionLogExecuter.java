/*
 * Handles a transaction-log delete event with the same confirmation pattern: three translated
 * texts with the log name substituted, then a yes/no question. On yes the log is removed from its
 * parent, which must be a TransactionLogsRoot. A RefreshTransactionLogsTreeEvent is then fired
 * with that parent as the new selection, and the tree view rebuilds its path from it.
 */
package ch.e2e.builder.analyzer.gui.tree.menu;

import ch.e2e.builder.analyzer.model.TransactionLog;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.analyzer.model.event.TransactionLogEvent;
import ch.e2e.builder.analyzer.tree.RefreshTransactionLogsTreeEvent;
import ch.e2e.builder.base.gui.E2EBuilderQuestionDialog;
import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.util.StringTools;

import java.util.EventObject;

/**
 * Executor to delete transactionLog.
 * 
 */
public class DeleteTransactionLogExecuter implements EventExecuter, Logging {

	/**
	 * Placeholder name replaced with the log name in each translated text.
	 */
	private static final String TRANSACTION_LOG = "transactionLog";
	private static final String DELETE_QUESTION_MESSAGE = "transactionLog.delete.question.message";
	private static final String DELETE_QUESTION_SUBTITLE = "transactionLog.delete.question.subtitle";
	private static final String DELETE_QUESTION_TITLE = "transactionLog.delete.question.title";

	private E2ETraceModule module;

	/**
	 * Creates a new DeleteTransactionLogExecuter instance.
	 * 
	 * @param module  The trace module.
	 */
	public DeleteTransactionLogExecuter(E2ETraceModule module) {
		this.module = module;
	}

	/**
	 * Executes the deletetransactionLogevent.
	 */
	public void execute(EventObject event) {
		// The event must be a TransactionLogEvent carrying a TransactionLog, otherwise a cast
		// fails.
		TransactionLog transactionLog = (TransactionLog) ((TransactionLogEvent) event)
				.getTransactionObject();
		String name = transactionLog.toString();

		/*
		 * ASK IF SELECTED TRANSACTION LOG SHOULD BE DELETED
		 */
		String question = module.getTranslation(DELETE_QUESTION_MESSAGE);
		question = StringTools.replaceProperty(question, TRANSACTION_LOG, name);

		String title = module.getTranslation(DELETE_QUESTION_TITLE);
		title = StringTools.replaceProperty(title, TRANSACTION_LOG, name);

		String subtitle = module.getTranslation(DELETE_QUESTION_SUBTITLE);
		subtitle = StringTools.replaceProperty(subtitle, TRANSACTION_LOG, name);

		if (E2EBuilderQuestionDialog.doYesNoQuestion(title, subtitle, question)) {
			/*
			 * DELETE
			 */
			TransactionLogsRoot parent = (TransactionLogsRoot) transactionLog
					.getParent();
			parent.delete(transactionLog);
			// The parent becomes the new selection, from which refreshTree builds the path it
			// expands and selects.
			EventController
					.fire(new RefreshTransactionLogsTreeEvent(this, parent));
		}

	}
}
