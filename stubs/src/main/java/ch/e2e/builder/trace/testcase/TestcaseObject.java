package ch.e2e.builder.trace.testcase;

import java.io.File;

/**
 * Stand-in for the host's trace module: a named node of the trace tree with its file or folder
 * and type code; it joins its parent's children.
 */
public abstract class TestcaseObject {

	private final TestcaseContainer parent;
	private final String name;
	private final File file;
	private final int type;

	protected TestcaseObject(TestcaseContainer parent, String name, File file, int type) {
		this.parent = parent;
		this.name = name;
		this.file = file;
		this.type = type;
		if (parent != null) {
			parent.getChildren().add(this);
		}
	}

	public TestcaseContainer getParent() {
		return parent;
	}

	public File getFile() {
		return file;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return name;
	}
}
