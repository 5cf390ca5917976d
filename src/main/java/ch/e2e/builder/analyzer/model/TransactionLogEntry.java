/*
 * Holds one parsed log line as a leaf of the tree, copying the fields by position from the array
 * that load split. It classifies the line by domain and event for the tree and the diagrams.
 * getType picks the tree type code from the event and the state, getPath builds the chain from the
 * tree root used to select the entry, and toString gives the text the tree shows and searches.
 */
package ch.e2e.builder.analyzer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a transaction log:
 * <code>time|transaction|request|domain|component|operation|event|state|param 1|param 2</code>.
 */
public class TransactionLogEntry extends TransactionLogObject {

	public enum State {
		OK, ERROR
	}

	private static final String DOMAIN_INTERFACE = "Interface";
	private static final String DOMAIN_PSTATE = "PState";

	private final int lineNumber;
	private final int index;
	private final int elapsedTime;
	private final String transactionId;
	private final String requestId;
	private final String domain;
	private final String componentName;
	private final String operation;
	private final String event;
	private final State state;
	private final String param_1;
	private final String param_2;

	/**
	 * Relies on load having checked that fields has at least eight entries. Fields 0 and 7 are not
	 * kept as text: the time survives only as elapsedTime, and the state arrives already parsed.
	 */
	TransactionLogEntry(TransactionLogRequest request, int lineNumber, int index, int elapsedTime, String[] fields, State state) {
		super(request);
		this.lineNumber = lineNumber;
		this.index = index;
		this.elapsedTime = elapsedTime;
		this.transactionId = fields[1];
		this.requestId = fields[2];
		this.domain = fields[3];
		this.componentName = fields[4];
		this.operation = fields[5];
		this.event = fields[6];
		this.state = state;
		this.param_1 = param(fields, 8);
		this.param_2 = param(fields, 9);
	}

	/**
	 * An absent or empty parameter is null.
	 */
	private static String param(String[] fields, int i) {
		// Example: with eight fields both parameters are null; with a trailing '|' the ninth field
		// is empty and is still null.
		return i < fields.length && !fields[i].isEmpty() ? fields[i] : null;
	}

	public String getParam_1() {
		return param_1;
	}

	public String getParam_2() {
		return param_2;
	}

	public String getDomain() {
		return domain;
	}

	public String getComponentName() {
		return componentName;
	}

	public String getOperation() {
		return operation;
	}

	public String getRequestId() {
		return requestId;
	}

	/**
	 * transaction.request
	 */
	public String getFullRequestId() {
		return transactionId + "." + requestId;
	}

	/**
	 * Milliseconds since the first entry of its transaction.
	 */
	public int getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * Its line in the file, from 1.
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * Its position in its transaction, from 0, across its requests.
	 */
	public int getIndex() {
		return index;
	}

	public boolean hasState(State state) {
		return this.state == state;
	}

	public boolean isInterface() {
		return DOMAIN_INTERFACE.equals(domain);
	}

	public boolean isPState() {
		return DOMAIN_PSTATE.equals(domain);
	}

	public boolean isIOEnter() {
		return "IOEnter".equals(event);
	}

	public boolean isIOExit() {
		return "IOExit".equals(event);
	}

	public boolean isServiceEnter() {
		return "ServiceEnter".equals(event);
	}

	public boolean isServiceExit() {
		return "ServiceExit".equals(event);
	}

	public boolean isTransitionEnter() {
		return "TransitionEnter".equals(event);
	}

	public boolean isTransitionExit() {
		return "TransitionExit".equals(event);
	}

	public boolean isDoActionEnter() {
		return "DoActionEnter".equals(event);
	}

	public boolean isDoActionExit() {
		return "DoActionExit".equals(event);
	}

	public boolean isCustom() {
		return "Custom".equals(event);
	}

	/**
	 * The tree path from the root to this entry.
	 */
	public Object[] getPath() {
		List<Object> path = new ArrayList<Object>();
		// Walks up through the parents and inserts each at the front, so for an entry the result
		// is root, log, transaction, request, entry, ready to use as a TreePath.
		for (TransactionLogObject o = this; o != null; o = o.getParent()) {
			path.add(0, o);
		}
		return path.toArray();
	}

	@Override
	protected List<TransactionLogObject> getChildren() {
		return List.of();
	}

	@Override
	public int getType() {
		boolean error = hasState(State.ERROR);
		if (isCustom()) {
			return 11;
		} else if ("Attribute".equals(event)) {
			return 10;
		} else if (isServiceEnter() || isIOEnter() || isTransitionEnter() || isDoActionEnter()) {
			return error ? 7 : 6;
		} else if (isServiceExit() || isIOExit() || isTransitionExit() || isDoActionExit()) {
			return error ? 9 : 8;
		}
		return 5;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public String toString() {
		return lineNumber + ": " + event + " " + componentName + "." + operation;
	}
}
