package ch.e2e.builder.trace.testcase;

/**
 * Stand-in for the host's trace module: a test case (type only).
 */
public abstract class Testcase extends TestcaseContainer {

	protected Testcase(TestcaseContainer parent, String name) {
		super(parent, name, null, 0);
	}
}
