package ch.e2e.builder.analyzer.gui.tree;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;

import com.jidesoft.swing.JideTabbedPane;

/**
 * Contains all diagram tree views
 */
public class TreeViewPane extends JideTabbedPane {

	private static final String TRANSACTION_LOGS = "analyzer.overview.transactionLogs";

	private final Analyzer analyzer;

	/**
	 * Creates a new TreeViewPane
	 */
	public TreeViewPane(TransactionLogsRoot transactionLogsRoot,
			Analyzer analyzer) {

		// Tabs sit on the left; the analyzer also hears tab changes.
		super(JideTabbedPane.LEFT);
		this.analyzer = analyzer;
		addChangeListener(analyzer);
		createGui(transactionLogsRoot);
	}

	/**
	 * Get the selected tree view. ({@link TreeView})
	 * 
	 * @return The selected tree view
	 */
	public TreeView getSelectedView() {
		return (TreeView) getSelectedComponent();
	}

	/**
	 * Refresh all tree views if the given param is true. In any case the
	 * main window is notified of the selected path.
	 * 
	 * @param all  True to refresh all tree views
	 */
	public void refresh(boolean all) {

		int tabCount = getTabCount();
		// With all false the loop body never runs, but the main window is still told the selected
		// path.
		for (int i = 0; all && i < tabCount; i++) {
			((TreeView) getComponentAt(i)).getTree().refresh();
		}

		// Assumes a tab is selected; createGui always adds the transaction logs tab.
		analyzer.getMainWindow().pathChanged(
				getSelectedView().getSelectionPath());
	}

	/**
	 * Refreshes all trees.
	 */
	public void refresh() {
		refresh(true);
	}

	private void createGui(TransactionLogsRoot transactionLogsRoot) {
		addTab(analyzer.getTranslation(TRANSACTION_LOGS),
				new TransactionLogsTreeView(transactionLogsRoot, analyzer));
	}
}
