package ch.e2e.builder.base.gui;

import ch.e2e.builder.base.application.E2EBuilder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Stand-in for the host's dialogs: this panel shown in a modal dialog on the application frame,
 * under its internal title and subtitle, with OK and Cancel. A test may preset the next result
 * instead.
 */
public class E2EBuilderDialog extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The result of showDialog when OK was pressed. */
	private static final int OK = 1;

	private static Integer nextAnswer;

	private final String title;
	private final String internalTitle;
	private final String subtitle;
	private final JButton okButton = new JButton("OK");
	private int result;
	private JDialog dialog;

	/**
	 * The last argument is the host's dialog type; the stand-in always shows OK and Cancel.
	 */
	public E2EBuilderDialog(String title, String internalTitle, String subtitle, int type) {
		this.title = title;
		this.internalTitle = internalTitle;
		this.subtitle = subtitle;
		okButton.addActionListener(e -> close(OK));
	}

	public void setOkButtonEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	/**
	 * Shows the dialog until OK or Cancel is pressed; 1 for OK.
	 */
	public int showDialog() {
		if (nextAnswer != null) {
			int answer = nextAnswer;
			nextAnswer = null;
			return answer;
		}
		result = 0;
		dialog = new JDialog(E2EBuilder.getInstance().getApplicationFrame(), title, true);
		JPanel header = new JPanel(new BorderLayout());
		header.setBorder(new EmptyBorder(5, 5, 5, 5));
		JLabel internalTitleLabel = new JLabel(internalTitle);
		internalTitleLabel.setFont(internalTitleLabel.getFont().deriveFont(Font.BOLD));
		header.add(internalTitleLabel, BorderLayout.NORTH);
		header.add(new JLabel(subtitle), BorderLayout.SOUTH);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> close(0));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		dialog.add(header, BorderLayout.NORTH);
		dialog.add(this, BorderLayout.CENTER);
		dialog.add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		return result;
	}

	/**
	 * For tests: the result of the next showDialog, which then shows no window.
	 */
	public static void setNextAnswer(Integer answer) {
		nextAnswer = answer;
	}

	private void close(int answer) {
		result = answer;
		dialog.dispose();
	}
}
