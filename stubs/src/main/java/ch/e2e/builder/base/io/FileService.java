package ch.e2e.builder.base.io;

import ch.e2e.builder.base.application.E2EBuilder;

import java.io.File;
import java.util.function.BiFunction;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
 * Stand-in for the host's file service: a modal file chooser on the application frame. A test may
 * preset the next choice instead.
 */
public final class FileService {

	private static BiFunction<File, E2EFileFilter[], File> nextAnswer;

	private FileService() {
	}

	/**
	 * The chosen file, or null when cancelled.
	 */
	public static File selectFile(File startDir, E2EFileFilter[] filters, String title, String subtitle) {
		BiFunction<File, E2EFileFilter[], File> answer = nextAnswer;
		nextAnswer = null;
		if (answer != null) {
			return answer.apply(startDir, filters);
		}
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setDialogTitle(title);
		chooser.setAccessory(new JLabel(subtitle));
		chooser.setAcceptAllFileFilterUsed(false);
		for (E2EFileFilter filter : filters) {
			chooser.addChoosableFileFilter(filter);
		}
		return chooser.showOpenDialog(E2EBuilder.getInstance().getApplicationFrame()) == JFileChooser.APPROVE_OPTION
				? chooser.getSelectedFile() : null;
	}

	/**
	 * For tests: the next selectFile shows no window and gives what the answer makes of its start
	 * folder and filters (null for cancel).
	 */
	public static void setNextAnswer(BiFunction<File, E2EFileFilter[], File> answer) {
		nextAnswer = answer;
	}
}
