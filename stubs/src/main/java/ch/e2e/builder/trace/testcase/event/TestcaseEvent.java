package ch.e2e.builder.trace.testcase.event;

import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.util.EventObject;

/**
 * Stand-in for the host's trace module: an event about a node of the trace tree.
 */
public class TestcaseEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final TestcaseObject testcaseObject;

	public TestcaseEvent(Object source, TestcaseObject testcaseObject) {
		super(source);
		this.testcaseObject = testcaseObject;
	}

	public TestcaseObject getTestcaseObject() {
		return testcaseObject;
	}
}
