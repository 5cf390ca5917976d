package ch.e2e.builder.trace.gui.uml;

/**
 * Stand-in for the host's trace module: a UML diagram of a trace (type only).
 */
public class UmlGraph {
}
