package ch.e2e.builder.trace.tree;

import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.util.EventObject;

/**
 * Stand-in for the host's trace module: the trace tree is to be reloaded, selecting the new
 * selection when there is one.
 */
public class RefreshTreeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final TestcaseObject newSelection;

	public RefreshTreeEvent(Object source) {
		this(source, null);
	}

	public RefreshTreeEvent(Object source, TestcaseObject newSelection) {
		super(source);
		this.newSelection = newSelection;
	}

	public TestcaseObject getNewSelection() {
		return newSelection;
	}
}
