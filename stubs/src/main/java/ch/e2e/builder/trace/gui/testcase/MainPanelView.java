package ch.e2e.builder.trace.gui.testcase;

import javax.swing.JPanel;

/**
 * Stand-in for the host's trace module: a card of the main window, showing what its root is.
 */
public abstract class MainPanelView extends JPanel {

	private static final long serialVersionUID = 1L;

	public abstract void setRoot(Object root);

	public abstract Object getPrintableObject();

	public void refresh() {
	}

	public Object getRoot() {
		return null;
	}
}
