/*
 * Shows the transaction-log hierarchy in a single-selection tree with a hidden root, and loads a
 * log the first time its node is expanded. Each expansion is bracketed by a wait cursor: it is set
 * in treeWillExpand and reset in treeExpanded or when loading fails. Three event types are
 * registered with EventController. A diagram selection selects the tree entry whose line number
 * matches the activation box's start line, caching the paths it finds per root. A refresh rebuilds
 * the model, restores expansion and selects the requested node, and deletes are handed to
 * DeleteTransactionLogExecuter.
 */
package ch.e2e.builder.analyzer.gui.tree;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.gui.event.TransactionLogDiagramSelectionEvent;
import ch.e2e.builder.analyzer.gui.tree.menu.DeleteTransactionLogExecuter;
import ch.e2e.builder.analyzer.model.TransactionLog;
import ch.e2e.builder.analyzer.model.TransactionLogEntry;
import ch.e2e.builder.analyzer.model.TransactionLogObject;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.analyzer.model.event.DeleteTransactionLogEvent;
import ch.e2e.builder.analyzer.tree.RefreshTransactionLogsTreeEvent;
import ch.e2e.builder.base.application.E2EBuilder;
import ch.e2e.builder.base.gui.E2EBuilderFrame;
import ch.e2e.builder.base.gui.E2EBuilderInfoDialog;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;
import ch.e2e.swing.Tree;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree view for transaction logs.
 * 
 * 
 */
public class TransactionLogsTreeView extends TreeView<TransactionLogsRoot>
		implements TreeWillExpandListener, TreeExpansionListener, Logging {

	/**
	 * Assigned in createTree, which the superclass constructor calls before this class's field
	 * initializers run, so giving this field an initializer would overwrite the model once
	 * construction finishes.
	 */
	private TransactionLogTreeModel treeModel;

	/**
	 * Creates a new TransactionLogsTreeView instance
	 * 
	 * @param root  The root of the transactionLogs
	 * @param analyzer  The analyzer
	 */
	public TransactionLogsTreeView(TransactionLogsRoot root, Analyzer analyzer) {
		// The superclass constructor builds the tree through createTree and then calls
		// addEventHandler, so the model and handlers exist before this constructor returns.
		super(root, analyzer);
	}

	@Override
	protected Tree createTree(TransactionLogsRoot root) {
		// Kept in a field because the diagram selection handler searches it depth-first.
		this.treeModel = new TransactionLogTreeModel(root, getAnalyzer());
		final Tree tree = new Tree(treeModel);

		// Both listeners are needed: treeWillExpand loads the log and sets the wait cursor, and
		// treeExpanded restores the cursor.
		tree.addTreeWillExpandListener(this);
		tree.addTreeExpansionListener(this);

		tree.setEditable(false);
		// With the root hidden and root handles shown, the top-level nodes appear as expandable
		// roots.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setSelectWithPopupTrigger(false);
		// Single selection keeps exactly one node selected by the setSelectionPath calls below.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		return tree;
	}

	
	/**
	 * The event must be a RefreshTransactionLogsTreeEvent, otherwise the cast fails.
	 */
	public void refreshTree(EventObject event) {
		TransactionLogObject parent = ((RefreshTransactionLogsTreeEvent) event)
				.getNewSelection();
		// A null selection clears the selection and refreshes the tree without restoring any
		// expansion.
		if (parent == null) {
			setSelectionPath(null);
			getTree().refresh();
			return;
		}

		// Captured before the model is refreshed so the same paths can be expanded again
		// afterwards.
		List<TreePath> expandedRows = getTree().getExpandedRows();

		this.getModel().refresh();

		ArrayList<TransactionLogObject> pathObjects = new ArrayList<TransactionLogObject>();
		// Walks up the parents and inserts each at the front, so the list runs from the top
		// ancestor down. For example, a log whose parent is the logs root gives [root, log].
		while (parent != null) {
			pathObjects.add(0, parent);
			parent = parent.getParent();
		}

		TreePath path = new TreePath(pathObjects.toArray());

		for (TreePath p : expandedRows) {
			// isDescendant is true when p lies at or below the new path. Those paths are skipped,
			// so only the new path itself is expanded within that branch.
			if (!path.isDescendant(p)) {
				expandPath(p);
			}
		}

		expandPath(path);
		setSelectionPath(path);
	}

	/**
	 * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
	 */
	@Override
	public void treeWillExpand(TreeExpansionEvent event)
			throws ExpandVetoException {

		// Only TransactionLog nodes are loaded. Other nodes expand without any cursor change.
		Object component = event.getPath().getLastPathComponent();
		if (component instanceof TransactionLog) {

			TransactionLog transactionLog = (TransactionLog) component;
			// Set even when the log is already loaded; treeExpanded resets it.
			setWaitCursor();

			if (!transactionLog.isLoaded()) {
				try {
					transactionLog.load();
					// Loading can record errors without throwing. Each one is shown and logged as
					// a warning, and the expansion goes ahead.
					for (Throwable error : transactionLog.getErrors()) {
						getAnalyzer().showError(error.getMessage());
						logger.warning(error.getMessage());
					}

					setSelectionPath(event.getPath());

				} catch (Exception e) {
					// The exception is not rethrown as an ExpandVetoException, so the expansion is
					// not vetoed.
					E2EBuilderInfoDialog.error(e.getMessage());
					setDefaultCursor();
					getAnalyzer().showError(e.toString());
					logger.severe("Caught a " + e.getClass().getName() + ": "
							+ e.getMessage());
					logger.throwing(this.getClass().getName(),
							"treeWillExpand", e);
				}
			}
		}
	}

	/**
	 * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
	 */
	@Override
	public void treeWillCollapse(TreeExpansionEvent event)
			throws ExpandVetoException {
	}

	/**
	 * @see javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
	 */
	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		// Pairs with setWaitCursor in treeWillExpand.
		setDefaultCursor();
	}

	/**
	 * @see javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event.TreeExpansionEvent)
	 */
	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
	}

	/**
	 * Uses the application frame's own cursor method when available, otherwise sets the cursor on
	 * this panel's top-level window.
	 */
	private void setDefaultCursor() {
		Frame applicationFrame = E2EBuilder.getInstance()
				.getApplicationFrame();
		if (applicationFrame instanceof E2EBuilderFrame) {
			((E2EBuilderFrame) applicationFrame).setDefaultCursor();
		} else {
			getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
		}
	}

	private void setWaitCursor() {
		Frame applicationFrame = E2EBuilder.getInstance()
				.getApplicationFrame();
		if (applicationFrame instanceof E2EBuilderFrame) {
			((E2EBuilderFrame) applicationFrame).setWaitCursor();
		} else {
			getTopLevelAncestor().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	@Override
	protected void addEventHandler() {
		EventController.register(new EventExecuter() {
			// Keyed first by root object, then by line number. Only paths that findPath found are
			// stored, so misses are searched again on every event.
			private HashMap<TransactionLogObject, HashMap<Integer, TreePath>> cache = new HashMap<TransactionLogObject, HashMap<Integer, TreePath>>();

			@Override
			public void execute(EventObject event)
					throws EventExecutionVetoException {

				TransactionLogDiagramSelectionEvent e = (TransactionLogDiagramSelectionEvent) event;

				TransactionLogObject root = e.getRoot();
				// This start line is compared with the line numbers of the TransactionLogEntry
				// nodes under the root.
				int lineNumber = e.getActivationBox().getStartLine();

				TreePath path = getFromCache(root, lineNumber);

				// A cache miss falls back to the tree search, and path stays null when no entry
				// matches.
				if (path == null) {
					path = findPath(root, lineNumber);
				}

				getTree().setSelectionPath(path);
				getTree().scrollPathToVisible(path);
			}

			private TreePath getFromCache(TransactionLogObject root,
					Integer lineNumber) {
				HashMap<Integer, TreePath> map = cache.get(root);
				return map == null ? null : map.get(lineNumber);
			}

			private TreePath findPath(TransactionLogObject root,
					int lineNumber) {
				// Stops at the first entry whose line matches, so when several entries share a
				// line number, the first in depth-first order wins.
				Iterator<Object> iterator = treeModel.depthFirstIterator(root);
				TreePath path = null;
				while (path == null && iterator.hasNext()) {
					Object next = iterator.next();
					if (next instanceof TransactionLogEntry) {
						if (((TransactionLogEntry) next).getLineNumber() == lineNumber) {
							path = new TreePath(
									((TransactionLogEntry) next).getPath());
							cache(root, lineNumber, path);
						}
					}
				}
				return path;
			}

			private void cache(TransactionLogObject root, Integer lineNumber,
					TreePath path) {
				// Creates the per-root map the first time a path is cached for that root.
				HashMap<Integer, TreePath> map = cache.get(root);
				if (map == null) {
					map = new HashMap<Integer, TreePath>();
					cache.put(root, map);
				}
				map.put(lineNumber, path);
			}
		}, TransactionLogDiagramSelectionEvent.class);

		// Delete events go to a separate executer built with the analyzer.
		EventController.register(new DeleteTransactionLogExecuter(
				getAnalyzer()), DeleteTransactionLogEvent.class);

		EventController.register(new EventExecuter() {
			public void execute(EventObject event)
					throws EventExecutionVetoException {
				// Delegates refresh events to refreshTree.
				refreshTree(event);
			}
		}, RefreshTransactionLogsTreeEvent.class);
	}
}
