package ch.e2e.builder.base.gui;

import ch.e2e.builder.base.application.E2EBuilder;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host's message dialogs: a modal error message on the application frame.
 */
public final class E2EBuilderInfoDialog {

	private E2EBuilderInfoDialog() {
	}

	public static void error(String message) {
		JOptionPane.showMessageDialog(E2EBuilder.getInstance().getApplicationFrame(), message, "Error",
				JOptionPane.ERROR_MESSAGE);
	}
}
