/*
 * Tracks the logs of the open project as TransactionLog nodes. The list is rebuilt from the
 * transactionLogs folder when a project opens and is sorted by name after every change. Import
 * copies a file in and registers it; delete removes the node and its files. Logs start unloaded,
 * and TransactionLog.load parses them on demand.
 */
package ch.e2e.builder.analyzer.model;

import ch.e2e.builder.base.project.E2EBuilderProject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The transaction logs stored in the project's folder transactionLogs, sorted by name. A log is
 * stored as name.log or name.log.zip.
 */
public class TransactionLogsRoot extends TransactionLogObject {

	private static final String FOLDER = "transactionLogs";
	private static final String EXTENSION_LOG = ".log";
	private static final String EXTENSION_LOG_ZIP = ".log.zip";

	private final List<TransactionLog> transactionLogs = new ArrayList<TransactionLog>();
	private File folder;

	public TransactionLogsRoot() {
		super(null);
	}

	/**
	 * Lists the logs stored in the project, none loaded yet; a project without a home has none.
	 */
	public void projectOpened(E2EBuilderProject project) {
		transactionLogs.clear();
		File home = project.getProjectHome();
		// folder stays null for a project without a home, so addTransactionLog requires that a
		// project with a home has been opened.
		folder = home == null ? null : new File(home, FOLDER);
		// listFiles gives null when the folder is missing, which leaves the list empty.
		File[] files = folder == null ? null : folder.listFiles(File::isFile);
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				// Example: orders.log.zip yields the name orders, while orders.html and other
				// files match neither ending and are skipped.
				String extension = name.endsWith(EXTENSION_LOG_ZIP) ? EXTENSION_LOG_ZIP
						: name.endsWith(EXTENSION_LOG) ? EXTENSION_LOG : null;
				if (extension != null) {
					transactionLogs.add(new TransactionLog(this, name.substring(0, name.length() - extension.length()), file));
				}
			}
		}
		sort();
	}

	public Set<String> getTransactionLogNames() {
		Set<String> names = new LinkedHashSet<String>();
		for (TransactionLog transactionLog : transactionLogs) {
			names.add(transactionLog.toString());
		}
		return names;
	}

	/**
	 * Copies the file into the project as the log of that name, replacing a stored log of the
	 * same name.
	 */
	public void addTransactionLog(String name, File file) {
		// The old log and its files are removed before the copy, so the target no longer exists
		// when Files.copy runs; if the copy then fails, the old log is gone as well.
		TransactionLog old = get(name);
		if (old != null) {
			delete(old);
		}
		// Only whether the source is a zip carries over: any file not ending in .log.zip is stored
		// as name.log.
		File target = new File(folder, name + (file.getName().endsWith(EXTENSION_LOG_ZIP) ? EXTENSION_LOG_ZIP : EXTENSION_LOG));
		try {
			Files.createDirectories(folder.toPath());
			Files.copy(file.toPath(), target.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		transactionLogs.add(new TransactionLog(this, name, target));
		sort();
	}

	/**
	 * The log of that name, or null.
	 */
	public TransactionLog get(String name) {
		for (TransactionLog transactionLog : transactionLogs) {
			if (transactionLog.toString().equals(name)) {
				return transactionLog;
			}
		}
		return null;
	}

	/**
	 * Removes the log and its stored files.
	 */
	public void delete(TransactionLog transactionLog) {
		// The node is removed before the files, so it is gone from the list even when deleting the
		// files throws.
		transactionLogs.remove(transactionLog);
		transactionLog.deleteFiles();
	}

	@Override
	protected List<TransactionLog> getChildren() {
		return transactionLogs;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public String toString() {
		return "Transaction logs";
	}

	private void sort() {
		transactionLogs.sort(Comparator.comparing(TransactionLog::toString));
	}
}
