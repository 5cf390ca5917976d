package ch.e2e.builder.trace.testcase;

import java.io.File;

/**
 * Stand-in for the host's trace module: a log file of a trace.
 */
public abstract class LogFile extends TestcaseObject {

	protected LogFile(TestcaseContainer parent, String name, File file) {
		super(parent, name, file, 0);
	}
}
