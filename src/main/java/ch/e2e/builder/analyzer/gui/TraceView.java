/*
 * Builds its UML area as an UmlTabbedView for the given module.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.builder.trace.gui.testcase.TestcaseView;

public class TraceView extends TestcaseView {
	public TraceView(E2ETraceModule module) {
		super(module);
	}

	public UmlTabbedView createUmlView(E2ETraceModule module) {
		return new UmlTabbedView(module);
	}
}
