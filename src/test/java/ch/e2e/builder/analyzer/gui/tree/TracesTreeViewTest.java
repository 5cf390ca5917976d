/*
 * Checks that the Delete key on a selected trace asks the user first. On No everything is kept; on
 * Yes the folder and the tree node are removed, and a message is reported when the folder cannot
 * be deleted.
 */
package ch.e2e.builder.analyzer.gui.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.model.Trace;
import ch.e2e.builder.analyzer.model.TracesRoot;
import ch.e2e.builder.base.application.E2EBuilder;
import ch.e2e.builder.base.gui.E2EBuilderQuestionDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Deleting a trace with the Delete key in the traces tree.
 */
public class TracesTreeViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit builds a new instance for each test, so each test starts its own host without a
	 * project and uses it only for the module and its message view.
	 */
	private final Analyzer analyzer = E2EBuilder.start(null).getModule();

	private void pressDelete(TracesTreeView view, Trace trace) {
		// Selecting by path makes the trace the target of the delete action.
		view.setSelectionPath(new TreePath(new Object[]{trace.getParent(), trace}));
		// Looks up the action bound to Delete in the tree's input map and runs it directly, as a
		// key press would.
		Object key = view.getTree().getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		view.getTree().getActionMap().get(key).actionPerformed(new ActionEvent(view.getTree(), 0, null));
	}

	/**
	 * One view only: each traces tree view registers its own delete executer.
	 */
	@Test
	public void deleteKeyDeletesTheTraceAndItsFilesWhenTheUserAgrees() throws Exception {
		TracesRoot root = new TracesRoot();
		File traceFolder = folder.newFolder("trace");
		new File(traceFolder, "trace.xml").createNewFile();
		Trace trace = new Trace(root, "trace", traceFolder);
		File missing = new File(folder.getRoot(), "missing");
		Trace broken = new Trace(root, "broken", missing);
		TracesTreeView view = new TracesTreeView(root, analyzer);

		// Queues the answer for the next question dialog; No must leave the folder and both rows
		// as they were.
		E2EBuilderQuestionDialog.setNextAnswer(false);
		pressDelete(view, trace);
		assertTrue(traceFolder.isDirectory());
		assertEquals(2, view.getTree().getRowCount());

		E2EBuilderQuestionDialog.setNextAnswer(true);
		pressDelete(view, trace);
		assertFalse(traceFolder.exists());
		assertEquals(1, view.getModel().getChildCount(root));
		assertEquals(1, view.getTree().getRowCount());
		assertEquals("", analyzer.getMessageView().getText());

		E2EBuilderQuestionDialog.setNextAnswer(true);
		// The broken trace points at a folder that was never created. Deleting it reports the
		// error in the message view but still drops its row.
		pressDelete(view, broken);
		assertTrue(analyzer.getMessageView().getText().contains("Could not delete file '" + missing.getPath() + "'"));
		assertEquals(0, view.getTree().getRowCount());
	}
}
