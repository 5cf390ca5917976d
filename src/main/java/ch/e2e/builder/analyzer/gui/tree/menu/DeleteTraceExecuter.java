/*
 * Handles a trace delete event by asking for confirmation, using three translated texts with the
 * trace name substituted. Only on a yes answer is the trace deleted from its parent container.
 * Each file that cannot be removed is reported as a separate error, and then a refresh event for
 * the container is fired whether or not every file was deleted.
 */
package ch.e2e.builder.analyzer.gui.tree.menu;

import ch.e2e.builder.analyzer.tree.RefreshTracesTreeEvent;
import ch.e2e.builder.base.gui.E2EBuilderQuestionDialog;
import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.builder.trace.testcase.TestcaseContainer;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.testcase.event.TestcaseEvent;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.io.FilesNotDeletedException;
import ch.e2e.util.StringTools;

import java.io.File;
import java.util.EventObject;

/**
 * Executor to delete traces.
 * 
 */
public class DeleteTraceExecuter implements EventExecuter, Logging {

	/**
	 * Placeholder name replaced with the trace name in the message, title and subtitle.
	 */
	private static final String TRACE = "trace";
	private static final String DELETE_QUESTION_MESSAGE = "trace.delete.question.message";
	private static final String DELETE_QUESTION_SUBTITLE = "trace.delete.question.subtitle";
	private static final String DELETE_QUESTION_TITLE = "trace.delete.question.title";

	private E2ETraceModule module;

	/**
	 * Creates a new DeleteTraceExecuter instance.
	 * 
	 * @param module  The trace module.
	 */
	public DeleteTraceExecuter(E2ETraceModule module) {
		this.module = module;
	}

	/**
	 * Executes the deletetraceevent.
	 */
	@Override
	public void execute(EventObject event) {
		/*
		 * SELECT TRACE
		 */
		TestcaseObject trace = ((TestcaseEvent) event).getTestcaseObject();
		// The trace's toString is the name shown in the dialog texts.
		String name = trace.toString();

		/*
		 * ASK IF SELECTED TRACE SHOULD BE DELETED
		 */
		String question = module.getTranslation(DELETE_QUESTION_MESSAGE);
		question = StringTools.replaceProperty(question, TRACE, name);

		String title = module.getTranslation(DELETE_QUESTION_TITLE);
		title = StringTools.replaceProperty(title, TRACE, name);

		String subtitle = module.getTranslation(DELETE_QUESTION_SUBTITLE);
		subtitle = StringTools.replaceProperty(subtitle, TRACE, name);

		if (E2EBuilderQuestionDialog.doYesNoQuestion(title, subtitle, question)) {
			/*
			 * DELETE
			 */
			TestcaseContainer container = trace.getParent();
			// The parent is captured before the delete and is also used as the target of the
			// refresh event.
			try {
				container.delete(trace);
			} catch (FilesNotDeletedException e1) {
				/*
				 * IF TRACE COULD NOT BE DELETED THROW ERROR MESSAGE.
				 */
				for (File file : e1.getFiles()) {
					// Builds messages such as "Could not delete file '<path>'", with "directory"
					// in place of "file" for directories.
					String msg = "Could not delete "
								+ (file.isDirectory() ? "directory" : "file")
								+ " '"
								+ file.getPath() + "'";					
					module.showError(msg);
				}
			}
			// Placed after the catch, so the tree is refreshed after a partial failure too. A "no"
			// answer skips both the delete and the refresh.
			EventController.fire(new RefreshTracesTreeEvent(this, container));
		}
	}
}
