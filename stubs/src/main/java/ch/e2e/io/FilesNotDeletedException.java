package ch.e2e.io;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the host's I/O utilities: names the files and folders that could not be deleted.
 */
public class FilesNotDeletedException extends Exception {

	private static final long serialVersionUID = 1L;

	private final List<File> files;

	public FilesNotDeletedException(List<File> files) {
		super("Could not delete " + files);
		this.files = files;
	}

	public List<File> getFiles() {
		return files;
	}
}
