/*
 * Holds helpers shared by the analyzer tests: one sample log, writers that store lines as a plain
 * or zipped file, and a search through the Swing component tree of the host frame.
 */
package ch.e2e.builder.analyzer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Logs for the tests, and a look-up of the components that the host lays out.
 */
public final class TestSupport {

	/**
	 * One transaction T1 of one request: a service call, a backend call that ends in ERROR, a
	 * PState create with a transition, and a custom entry. Line 2 is blank, line 1 a comment.
	 */
	public static final String[] TRANSACTION = {
			"# time|transaction|request|domain|component|operation|event|state|param 1|param 2",
			"",
			"2026-12-15T10:00:00.000|T1|R1|Interface|OrderService|placeOrder|ServiceEnter|OK",
			"2026-12-15T10:00:00.050|T1|R1|DB|OrderDao|insert|IOEnter|OK|INSERT|orders",
			"2026-12-15T10:00:00.120|T1|R1|DB|OrderDao|insert|IOExit|ERROR|INSERT|duplicate key",
			"2026-12-15T10:00:00.130|T1|R1|PState|Order|create|IOEnter|OK|Create|order-1",
			"2026-12-15T10:00:00.140|T1|R1|PState|Order|validate|TransitionEnter|OK|validate...|order-1",
			"2026-12-15T10:00:00.160|T1|R1|PState|Order|validate|TransitionExit|OK|validate|order-1",
			"2026-12-15T10:00:00.170|T1|R1|PState|Order|create|IOExit|OK|Create|order-1",
			"2026-12-15T10:00:00.180|T1|R1|Interface|OrderService|audit|Custom|OK|user=alice|channel=web",
			"2026-12-15T10:00:00.200|T1|R1|Interface|OrderService|placeOrder|ServiceExit|OK"};

	private TestSupport() {
	}

	/**
	 * Lines are joined with newline characters and no final one; readLine still returns the last
	 * line.
	 */
	public static File writeLog(File dir, String fileName, String... lines) throws IOException {
		File file = new File(dir, fileName);
		// UTF-8 bytes match the charset TransactionLog.load reads with.
		Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	public static File writeZip(File dir, String fileName, String... lines) throws IOException {
		File file = new File(dir, fileName);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			// One entry, whose name does not matter because TransactionLog.open reads whichever
			// entry comes first.
			zip.putNextEntry(new ZipEntry("log.log"));
			zip.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	/**
	 * The first component of the type in the container, depth first; null when there is none.
	 */
	public static <T> T find(Container container, Class<T> type) {
		// Each component is tested before its children are searched, so a matching container wins
		// over any match inside it.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			T found = c instanceof Container ? find((Container) c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
