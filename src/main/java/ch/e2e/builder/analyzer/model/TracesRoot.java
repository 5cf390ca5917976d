/*
 * Forms the parentless top node under which Trace nodes hang, labelled Traces in the tree.
 */
package ch.e2e.builder.analyzer.model;

import ch.e2e.builder.trace.testcase.TestcaseContainer;

/**
 * The root of the traces tree; it has no folder and no type code of its own.
 */
public class TracesRoot extends TestcaseContainer {

	public TracesRoot() {
		super(null, "Traces", null, 0);
	}
}
