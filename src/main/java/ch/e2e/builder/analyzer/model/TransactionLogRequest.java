/*
 * Groups the entries of one request id. TransactionLogTransaction.addEntry appends to the live
 * list that getEntries returns, and the same list serves as this node's children.
 */
package ch.e2e.builder.analyzer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a transaction with the same request id, in the order of their lines.
 */
public class TransactionLogRequest extends TransactionLogObject {

	private final String id;
	private final List<TransactionLogEntry> entries = new ArrayList<TransactionLogEntry>();

	/**
	 * Only TransactionLogTransaction creates these, one for each distinct request id.
	 */
	TransactionLogRequest(TransactionLogTransaction transaction, String id) {
		super(transaction);
		this.id = id;
	}

	public List<TransactionLogEntry> getEntries() {
		return entries;
	}

	@Override
	protected List<TransactionLogEntry> getChildren() {
		return entries;
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public String toString() {
		return id;
	}
}
