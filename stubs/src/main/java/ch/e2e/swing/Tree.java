package ch.e2e.swing;

import ch.e2e.swing.model.AbstractTreeModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Stand-in for the host's Swing utilities: a tree that shows its model's popup menu on a right
 * click and its model's tooltip for each node.
 */
public class Tree extends JTree {

	private static final long serialVersionUID = 1L;

	private boolean selectWithPopupTrigger;

	public Tree(TreeModel model) {
		super(model);
		ToolTipManager.sharedInstance().registerComponent(this);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showPopupMenu(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showPopupMenu(e);
			}
		});
	}

	/**
	 * Whether a right click selects the node under the mouse before its menu shows.
	 */
	public void setSelectWithPopupTrigger(boolean selectWithPopupTrigger) {
		this.selectWithPopupTrigger = selectWithPopupTrigger;
	}

	/**
	 * Reloads the whole tree from its model.
	 */
	public void refresh() {
		if (getModel() instanceof AbstractTreeModel) {
			((AbstractTreeModel) getModel()).fireTreeStructureChanged();
		}
	}

	/**
	 * The paths that are expanded now.
	 */
	public List<TreePath> getExpandedRows() {
		List<TreePath> paths = new ArrayList<TreePath>();
		Object root = getModel().getRoot();
		Enumeration<TreePath> expanded = root == null ? null : getExpandedDescendants(new TreePath(root));
		if (expanded != null) {
			paths.addAll(Collections.list(expanded));
		}
		return paths;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		TreePath path = getPathForLocation(e.getX(), e.getY());
		return path != null && getModel() instanceof AbstractTreeModel
				? ((AbstractTreeModel) getModel()).getToolTipText(path.getLastPathComponent()) : null;
	}

	private void showPopupMenu(MouseEvent e) {
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (e.isPopupTrigger() && path != null && getModel() instanceof AbstractTreeModel) {
			if (selectWithPopupTrigger) {
				setSelectionPath(path);
			}
			JPopupMenu menu = ((AbstractTreeModel) getModel()).getPopupMenu(new TreePath[]{path});
			if (menu != null) {
				menu.show(this, e.getX(), e.getY());
			}
		}
	}
}
