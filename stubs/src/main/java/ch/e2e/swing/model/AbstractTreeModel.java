package ch.e2e.swing.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Stand-in for the host's Swing utilities: a tree model with its listeners, a depth-first walk,
 * and the popup menu and tooltip that {@link ch.e2e.swing.Tree} shows for a node.
 */
public abstract class AbstractTreeModel implements TreeModel {

	private final EventListenerList listeners = new EventListenerList();

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}

	/**
	 * Tells the listeners that the whole tree below the root may have changed.
	 */
	public void fireTreeStructureChanged() {
		TreeModelEvent event = new TreeModelEvent(this, new Object[]{getRoot()});
		for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
			l.treeStructureChanged(event);
		}
	}

	/**
	 * The node and everything below it, in pre-order.
	 */
	public Iterator<Object> depthFirstIterator(Object node) {
		List<Object> nodes = new ArrayList<Object>();
		collect(node, nodes);
		return nodes.iterator();
	}

	/**
	 * The menu for a right click on the paths; none here.
	 */
	public JPopupMenu getPopupMenu(TreePath[] paths) {
		return null;
	}

	/**
	 * The tooltip of a node; none here.
	 */
	public String getToolTipText(Object node) {
		return null;
	}

	private void collect(Object node, List<Object> nodes) {
		nodes.add(node);
		for (int i = 0; i < getChildCount(node); i++) {
			collect(getChild(node, i), nodes);
		}
	}
}
