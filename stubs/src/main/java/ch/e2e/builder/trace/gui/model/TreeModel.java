package ch.e2e.builder.trace.gui.model;

import ch.e2e.swing.model.AbstractTreeModel;

import java.util.ResourceBundle;

/**
 * Stand-in for the host's trace module: a tree model whose nodes have type codes, and whose
 * properties bundle names each type for the node's tooltip.
 */
public abstract class TreeModel extends AbstractTreeModel {

	private final ResourceBundle bundle;

	/**
	 * @param bundleName the properties bundle of the type names; null for none
	 */
	protected TreeModel(String bundleName) {
		bundle = bundleName == null ? null : ResourceBundle.getBundle(bundleName);
	}

	public abstract int getType(Object node);

	@Override
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	/**
	 * Reloads the tree: tells the listeners that the structure changed.
	 */
	public void refresh() {
		fireTreeStructureChanged();
	}

	/**
	 * The bundle key of a type code; none here.
	 */
	public String getTypeString(int type) {
		return null;
	}

	@Override
	public String getToolTipText(Object node) {
		String key = getTypeString(getType(node));
		return bundle != null && key != null && bundle.containsKey(key) ? bundle.getString(key) : null;
	}
}
