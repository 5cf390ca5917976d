package ch.e2e.builder.trace.testcase.uml;

/**
 * Stand-in for the host's trace module: an object of a UML diagram (type only).
 */
public class UmlObject {
}
