/*
 * Carries the trace as a TestcaseEvent so that listeners can remove it together with its folder.
 */
package ch.e2e.builder.analyzer.model.event;

import ch.e2e.builder.analyzer.model.Trace;
import ch.e2e.builder.trace.testcase.event.TestcaseEvent;

/**
 * The trace is to be deleted with its files.
 */
public class DeleteTraceEvent extends TestcaseEvent {

	public DeleteTraceEvent(Object source, Trace trace) {
		super(source, trace);
	}
}
