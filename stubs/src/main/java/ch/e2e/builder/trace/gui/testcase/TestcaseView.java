package ch.e2e.builder.trace.gui.testcase;

import ch.e2e.builder.trace.E2ETraceModule;

import java.awt.BorderLayout;

/**
 * Stand-in for the host's trace module: the view of a trace, holding the UML view that
 * createUmlView makes.
 */
public class TestcaseView extends MainPanelView {

	private static final long serialVersionUID = 1L;

	private Object root;

	public TestcaseView(E2ETraceModule module) {
		setLayout(new BorderLayout());
		add(createUmlView(module), BorderLayout.CENTER);
	}

	public UmlTabbedView createUmlView(E2ETraceModule module) {
		return new UmlTabbedView(module);
	}

	@Override
	public void setRoot(Object root) {
		this.root = root;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public Object getPrintableObject() {
		return null;
	}
}
