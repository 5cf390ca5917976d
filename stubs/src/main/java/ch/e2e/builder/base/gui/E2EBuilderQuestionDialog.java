package ch.e2e.builder.base.gui;

import ch.e2e.builder.base.application.E2EBuilder;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host's question dialogs: a modal yes/no question on the application frame. A
 * test may preset the next answer instead.
 */
public final class E2EBuilderQuestionDialog {

	private static Boolean nextAnswer;

	private E2EBuilderQuestionDialog() {
	}

	public static boolean doYesNoQuestion(String title, String subtitle, String message) {
		Boolean answer = nextAnswer;
		nextAnswer = null;
		if (answer == null) {
			answer = JOptionPane.showConfirmDialog(E2EBuilder.getInstance().getApplicationFrame(),
					new Object[]{subtitle, message}, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		}
		return answer;
	}

	/**
	 * For tests: the answer of the next question, which then shows no window.
	 */
	public static void setNextAnswer(Boolean answer) {
		nextAnswer = answer;
	}
}
