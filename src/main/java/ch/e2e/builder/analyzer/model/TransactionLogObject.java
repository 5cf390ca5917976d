/*
 * Gives every tree node a parent fixed at construction and answers all child queries from the list
 * each subclass returns in getChildren, so a tree model can walk every level the same way.
 */
package ch.e2e.builder.analyzer.model;

import java.util.List;

/**
 * A node of the transaction log tree: the root, a log, a transaction, a request or an entry.
 */
public abstract class TransactionLogObject {

	private final TransactionLogObject parent;

	protected TransactionLogObject(TransactionLogObject parent) {
		this.parent = parent;
	}

	public TransactionLogObject getParent() {
		return parent;
	}

	protected abstract List<? extends TransactionLogObject> getChildren();

	public Object getChild(int index) {
		return getChildren().get(index);
	}

	public int getChildCount() {
		return getChildren().size();
	}

	public int getIndexOfChild(Object child) {
		// Gives -1 for an object that is not a child, as List.indexOf does.
		return getChildren().indexOf(child);
	}

	/**
	 * The type code that TransactionLogTreeModel.getTypeString names.
	 */
	public abstract int getType();

	/**
	 * Only entries are leaves, so a log that is not loaded yet can still be expanded.
	 */
	public boolean isLeaf() {
		return false;
	}
}
