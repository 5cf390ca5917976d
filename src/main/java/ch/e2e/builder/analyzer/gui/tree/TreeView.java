package ch.e2e.builder.analyzer.gui.tree;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.trace.gui.model.TreeModel;
import ch.e2e.swing.Tree;

import com.jidesoft.swing.SearchableBar;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TreeSearchable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.TreePath;

/**
 * A tree view contains a tree and a search bar.
 * 
 */
public abstract class TreeView<E> extends JPanel {

	private final Analyzer analyzer;

	private Tree tree;

	/**
	 * Creates a new TreeView instance
	 * 
	 * @param root  The root
	 * @param analyzer  A reference to the analyzer
	 */
	protected TreeView(E root, Analyzer analyzer) {
		// createGui and addEventHandler run here, so subclass overrides execute before the
		// subclass's own fields are initialized or its constructor body runs.
		super(new BorderLayout());

		this.analyzer = analyzer;
		createGui(root);
		addEventHandler();
	}

	/**
	 * Returns the analyzer
	 * 
	 * @return The analyzer
	 */
	public Analyzer getAnalyzer() {
		return this.analyzer;
	}

	/**
	 * Returns the tree
	 * 
	 * @return The tree
	 */
	public Tree getTree() {
		return this.tree;
	}

	/**
	 * Sets the tree
	 * 
	 * @param tree  The tree to set
	 */
	public void setTree(Tree tree) {
		this.tree = tree;
	}

	/**
	 * Get the treemodel
	 * 
	 * @return The tree model
	 */
	public TreeModel getModel() {
		// Assumes the tree's model is a ch.e2e.builder.trace.gui.model.TreeModel; any other model
		// throws ClassCastException.
		return (TreeModel) getTree().getModel();
	}

	/**
	 * Returns the selection path 
	 * 
	 * @return The selection path
	 */
	public TreePath getSelectionPath() {
		return getTree().getSelectionPath();
	}

	/**
	 * Sets the selection path
	 * 
	 * @param path  The path to set
	 */
	public void setSelectionPath(TreePath path) {
		getTree().setSelectionPath(path);
		// A null path also calls the clearSelection hook, which subclasses can override; it does
		// nothing here.
		if (path == null) {
			clearSelection();
		}
	}

	/**
	 * Enables the component so that it responds to mouse and 
	 * keyboard events. A disabled component is grayed out and doesn't
	* respond to input. However, a child component can be individually
	* enabled.
	 * 
	 * @param value  true to enable the component; otherwise, false
	 */
	public void setEnabled(boolean value) {
		super.setEnabled(value);
		getTree().setEnabled(value);
		// Only enabling refreshes the model; disabling just greys out the tree.
		if (value) {
			getModel().refresh();
		}
	}

	/**
	 * Refresh the tree view with the provided event.
	 * 
	 * @param event  The event
	 */
	public abstract void refreshTree(EventObject event);

	public void expandPath(TreePath path) {
		getTree().expandPath(path);
	}

	/**
	 * Clears the selection path.
	 */
	public void clearSelection() {
	}

	/**
	 * Create the search panel and return it.
	 * 
	 * @return The new created search panel
	 */
	protected JComponent createSearchPanel() {
		return null;
	}

	private void createGui(E root) {
		this.tree = createTree(root);
		// The analyzer hears the selection changes of every tree a subclass builds.
		tree.addTreeSelectionListener(getAnalyzer());

		JScrollPane pane = new JScrollPane(tree,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(pane, BorderLayout.CENTER);
		add(createSearchableBar(), BorderLayout.SOUTH);
	}

	/**
	 * Create the search bar and return it.
	 * 
	 * @return The new created search bar;
	 */
	private SearchableBar createSearchableBar() {
		// we use TreeSearchable here.
		TreeSearchable searchable = SearchableUtils.installSearchable(tree);
		// Searches case-insensitively for matches anywhere in a node's text, includes collapsed
		// children, and wraps around at the end.
		searchable.setRecursive(true);
		searchable.setCaseSensitive(false);
		searchable.setFromStart(false);
		searchable.setRepeats(true);

		SearchableBar searchableBar = SearchableBar.install(searchable,
				KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK),
				new SearchableBar.Installer() {
					// Ctrl+F shows the bar; closing only hides it, so it stays installed.
					public void openSearchBar(SearchableBar searchableBar) {
						searchableBar.setVisible(true);
					}

					public void closeSearchBar(SearchableBar searchableBar) {
						searchableBar.setVisible(false);
					}
				});

		searchableBar.setCompact(true);
		Dimension minSize = searchableBar.getMinimumSize();
		// Keeps the bar's height but lets it shrink to 5 pixels wide, so it does not set the
		// panel's minimum width.
		searchableBar.setMinimumSize(new Dimension(5, minSize.height));

		return searchableBar;
	}

	/**
	 * Creates the correct tree view.
	 * 
	 * @param root  The root for the new tree view.
	 * @return The new tree view
	 */
	protected abstract Tree createTree(E root);

	protected abstract void addEventHandler();
}
