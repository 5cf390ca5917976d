/*
 * Subtype of RefreshTreeEvent that adds no state or behaviour of its own; its constructors only
 * pass arguments up to the parent.
 */
package ch.e2e.builder.analyzer.tree;

import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.tree.RefreshTreeEvent;

public class RefreshTracesTreeEvent extends RefreshTreeEvent {

	public RefreshTracesTreeEvent(Object source) {
		super(source);
	}
	
	/**
	 * Hands the TestcaseObject to the parent constructor unchanged.
	 */
	public RefreshTracesTreeEvent(Object source, TestcaseObject newSelection) {
		super(source, newSelection);
	}
	
}
