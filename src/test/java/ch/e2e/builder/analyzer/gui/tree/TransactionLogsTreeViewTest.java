/*
 * Drives the transaction logs tree of one shared host through import, expanding, selection,
 * diagram selection, popup deletion and search, using the sample log from TestSupport. Each test
 * opens a fresh project folder in the same host and takes the view and the root from the selected
 * overview tab. Selecting a log loads its statistics page in the background, so every step that
 * selects a log waits on the page property of the editor pane before asserting.
 */
package ch.e2e.builder.analyzer.gui.tree;

import static ch.e2e.builder.analyzer.TestSupport.TRANSACTION;
import static ch.e2e.builder.analyzer.TestSupport.find;
import static ch.e2e.builder.analyzer.TestSupport.writeLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.gui.TransactionLogDiagramView;
import ch.e2e.builder.analyzer.gui.TransactionLogOverviewView;
import ch.e2e.builder.analyzer.gui.event.TransactionLogDiagramSelectionEvent;
import ch.e2e.builder.analyzer.gui.uml.ActivationBox;
import ch.e2e.builder.analyzer.model.TransactionLog;
import ch.e2e.builder.analyzer.model.TransactionLogEntry;
import ch.e2e.builder.analyzer.model.TransactionLogRequest;
import ch.e2e.builder.analyzer.model.TransactionLogTransaction;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.analyzer.tree.RefreshTransactionLogsTreeEvent;
import ch.e2e.builder.base.application.E2EBuilder;
import ch.e2e.builder.base.gui.E2EBuilderQuestionDialog;
import ch.e2e.event.EventController;

import com.jidesoft.swing.Searchable;
import com.mxgraph.model.mxGraphModel;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Browsing, the main panel, diagram to tree, deleting and searching, through the tree view of the
 * started host.
 */
public class TransactionLogsTreeViewTest {

	/**
	 * Started once for the class without a project; each test then opens its own project in it.
	 */
	private static E2EBuilder host;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Analyzer analyzer;
	private TransactionLogsTreeView view;
	private TransactionLogsRoot root;
	private File project;

	@BeforeClass
	public static void startHost() {
		host = E2EBuilder.start(null);
	}

	@Before
	public void openProject() throws Exception {
		project = folder.newFolder("project");
		host.openProject(project);
		analyzer = host.getModule();
		view = (TransactionLogsTreeView) analyzer.getOverviewWindow().getSelectedView();
		// Taken from the tree model, so it is the root the view actually shows for this project.
		root = (TransactionLogsRoot) view.getTree().getModel().getRoot();
	}

	/**
	 * Imports the log as the importer does: stored under the root, then the tree refreshed.
	 */
	private TransactionLog importLog(String name, String... lines) throws Exception {
		// The source file is written to the temporary root, outside the project; addTransactionLog
		// copies it to project/transactionLogs/name.log.
		root.addTransactionLog(name, writeLog(folder.getRoot(), name + ".log", lines));
		EventController.fire(new RefreshTransactionLogsTreeEvent(this, root));
		return root.get(name);
	}

	/**
	 * Selects the log, whose statistics page then loads in the background: waits for it, so that
	 * no test goes on while the page is being read.
	 */
	private void selectAndWaitForPage(TransactionLog log, Runnable select) throws Exception {
		JEditorPane page = (JEditorPane) find(analyzer.getMainWindow(), TransactionLogOverviewView.class).getViewport().getView();
		CountDownLatch loaded = new CountDownLatch(1);
		// The listener is added before the selection runs, so a page change fired during the
		// selection is not missed.
		PropertyChangeListener listener = e -> loaded.countDown();
		page.addPropertyChangeListener("page", listener);
		select.run();
		// The ten-second bound makes a page that never loads fail the test instead of hanging it.
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		page.removePropertyChangeListener("page", listener);
		assertEquals(log.getStatisticsFileUrl(), page.getPage());
	}

	/**
	 * Expanding a log that is not loaded selects it.
	 */
	private void expand(TransactionLog log) throws Exception {
		selectAndWaitForPage(log, () -> view.getTree().expandPath(new TreePath(new Object[]{root, log})));
	}

	private TransactionLog importAndExpand() throws Exception {
		TransactionLog log = importLog("orders", TRANSACTION);
		expand(log);
		return log;
	}

	@Test
	public void expandingLoadsTheLogAndReportsItsErrors() throws Exception {
		String[] lines = TRANSACTION.clone();
		lines[1] = "2026-12-15T10:00:00.000|T1|R1|too few fields";
		TransactionLog log = importLog("orders", lines);
		assertFalse(log.isLoaded());

		expand(log);

		assertTrue(log.isLoaded());
		assertTrue(view.getTree().isExpanded(new TreePath(new Object[]{root, log})));
		// The bad line is skipped, and the remaining lines still form the single transaction T1.
		assertEquals(1, view.getTree().getModel().getChildCount(log));
		assertTrue(analyzer.getMessageView().getText(), analyzer.getMessageView().getText().contains("line 2:"));
	}

	@Test
	public void selectingALogShowsItsStatisticsAndATransactionNodeItsDiagram() throws Exception {
		TransactionLog log = importAndExpand();
		TransactionLogOverviewView overview = find(analyzer.getMainWindow(), TransactionLogOverviewView.class);
		TransactionLogDiagramView diagram = find(analyzer.getMainWindow(), TransactionLogDiagramView.class);

		// Clearing first makes the next selection a change, so the selection listeners fire even
		// if the same path was selected before.
		view.setSelectionPath(null);
		selectAndWaitForPage(log, () -> view.setSelectionPath(new TreePath(new Object[]{root, log})));
		assertTrue(overview.isVisible());

		TransactionLogTransaction transaction = (TransactionLogTransaction) log.getChild(0);
		TransactionLogRequest request = transaction.getRequests().get(0);
		TransactionLogEntry entry = request.getEntries().get(1);
		for (TreePath path : new TreePath[]{new TreePath(new Object[]{root, log, transaction}),
				new TreePath(new Object[]{root, log, transaction, request}), new TreePath(entry.getPath())}) {
			view.setSelectionPath(null);
			view.setSelectionPath(path);
			assertTrue(diagram.isVisible());
			assertFalse(overview.isVisible());
			assertNotNull(((mxGraphModel) diagram.getGraph().getModel()).getCell("box_" + entry.getLineNumber()));
		}
	}

	@Test
	public void selectingAnActivationBoxSelectsTheEntryOfItsStartLine() throws Exception {
		TransactionLog log = importAndExpand();
		TransactionLogTransaction transaction = (TransactionLogTransaction) log.getChild(0);
		view.setSelectionPath(new TreePath(new Object[]{root, log, transaction}));
		// The transaction selection builds the diagram. Clearing the selection afterwards shows
		// that the diagram event alone selects the entry.
		view.setSelectionPath(null);
		TransactionLogDiagramView diagram = find(analyzer.getMainWindow(), TransactionLogDiagramView.class);
		ActivationBox box = (ActivationBox) ((mxGraphModel) diagram.getGraph().getModel()).getValue(
				((mxGraphModel) diagram.getGraph().getModel()).getCell("box_4"));

		EventController.fire(new TransactionLogDiagramSelectionEvent(diagram, log, box));

		TransactionLogEntry entry = (TransactionLogEntry) view.getTree().getSelectionPath().getLastPathComponent();
		assertEquals(4, entry.getLineNumber());
	}

	@Test
	public void deleteFromThePopupMenuAsksFirst() throws Exception {
		TransactionLog log = importLog("orders", TRANSACTION);
		TreePath path = new TreePath(new Object[]{root, log});
		// The first item of the popup menu for a single selected log is the delete item.
		JMenuItem delete = (JMenuItem) ((TransactionLogTreeModel) view.getModel()).getPopupMenu(new TreePath[]{path}).getComponent(0);
		File stored = new File(project, "transactionLogs/orders.log");

		E2EBuilderQuestionDialog.setNextAnswer(false);
		delete.doClick();
		// After No, the same node is still registered and its stored file is untouched.
		assertSame(log, root.get("orders"));
		assertTrue(stored.isFile());

		E2EBuilderQuestionDialog.setNextAnswer(true);
		delete.doClick();
		assertNull(root.get("orders"));
		assertEquals(0, view.getTree().getModel().getChildCount(root));
		assertFalse(stored.exists());
	}

	@Test
	public void searchFindsEntriesByPartOfTheirText() throws Exception {
		importAndExpand();
		Searchable searchable = Searchable.getSearchable(view.getTree());

		int index = searchable.findFirst("transitionenter");

		assertEquals("7: TransitionEnter Order.validate", searchable.getElementAtAsString(index));
	}

	@Test
	public void searcherListsMatchesAndFollowsTheModel() throws Exception {
		importLog("orders", TRANSACTION);
		// Built before invoices exists, so the later assertion shows that the matches follow
		// changes to the model.
		TransactionLogTreeModel.Searcher searcher = new TransactionLogTreeModel.Searcher(view.getModel());
		List<Object> matches = searcher.search(node -> node instanceof TransactionLog);
		assertEquals(1, matches.size());

		importLog("invoices", TRANSACTION);

		// Expected in name order, invoices before orders, because the root keeps its logs sorted
		// after every import.
		assertEquals(List.of(root.get("invoices"), root.get("orders")), searcher.getMatches());
	}
}
