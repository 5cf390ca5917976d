package ch.e2e.builder.trace.testcase;

import ch.e2e.io.FilesNotDeletedException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's trace module: a node that holds children.
 */
public abstract class TestcaseContainer extends TestcaseObject {

	private final List<TestcaseObject> children = new ArrayList<TestcaseObject>();

	protected TestcaseContainer(TestcaseContainer parent, String name, File file, int type) {
		super(parent, name, file, type);
	}

	public List<TestcaseObject> getChildren() {
		return children;
	}

	/**
	 * Removes the child and deletes its file or folder from disk.
	 *
	 * @throws FilesNotDeletedException with the files and folders that could not be deleted
	 */
	public void delete(TestcaseObject child) throws FilesNotDeletedException {
		children.remove(child);
		List<File> notDeleted = new ArrayList<File>();
		if (child.getFile() != null) {
			delete(child.getFile(), notDeleted);
		}
		if (!notDeleted.isEmpty()) {
			throw new FilesNotDeletedException(notDeleted);
		}
	}

	private static void delete(File file, List<File> notDeleted) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f, notDeleted);
			}
		}
		if (!file.delete()) {
			notDeleted.add(file);
		}
	}
}
