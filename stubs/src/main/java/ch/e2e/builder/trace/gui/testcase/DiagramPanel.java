package ch.e2e.builder.trace.gui.testcase;

import ch.e2e.builder.trace.E2ETraceModule;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Stand-in for the host's trace module: a panel for a diagram of the module.
 */
public abstract class DiagramPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final E2ETraceModule module;

	protected DiagramPanel(E2ETraceModule module, String prefix) {
		super(new BorderLayout());
		this.module = module;
	}

	public E2ETraceModule getModule() {
		return module;
	}
}
