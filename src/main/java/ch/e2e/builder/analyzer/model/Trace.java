/*
 * Ties a trace folder into the traces tree under a TracesRoot, tagging every such node with the
 * fixed type code TYPE passed to TestcaseContainer.
 */
package ch.e2e.builder.analyzer.model;

import ch.e2e.builder.trace.testcase.TestcaseContainer;

import java.io.File;

/**
 * A trace in the traces tree, stored in its folder.
 */
public class Trace extends TestcaseContainer {

	/** The type code of a trace node. */
	public static final int TYPE = 39;

	public Trace(TracesRoot root, String name, File folder) {
		super(root, name, folder, TYPE);
	}
}
