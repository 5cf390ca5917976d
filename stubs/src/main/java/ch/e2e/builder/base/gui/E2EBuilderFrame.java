package ch.e2e.builder.base.gui;

import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * Stand-in for the host's application frame.
 */
public class E2EBuilderFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public E2EBuilderFrame(String title) {
		super(title);
	}

	public void setDefaultCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

	public void setWaitCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
}
