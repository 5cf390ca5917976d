package ch.e2e.builder.trace.gui.testcase;

import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.builder.trace.gui.model.TreeModel;
import ch.e2e.builder.trace.testcase.TestcaseContainer;
import ch.e2e.builder.trace.testcase.TestcaseObject;

import java.util.List;

/**
 * Stand-in for the host's trace module: the tree of a container's children, each node with the
 * type code it reports.
 */
public abstract class AbstractTestcaseRootTreeModel extends TreeModel {

	private final TestcaseContainer root;

	protected AbstractTestcaseRootTreeModel(TestcaseContainer root, E2ETraceModule module) {
		super(null);
		this.root = root;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return getChildren(parent).get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return getChildren(parent).size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return getChildren(parent).indexOf(child);
	}

	@Override
	public int getType(Object node) {
		return node instanceof TestcaseObject ? ((TestcaseObject) node).getType() : -1;
	}

	private static List<TestcaseObject> getChildren(Object node) {
		return node instanceof TestcaseContainer ? ((TestcaseContainer) node).getChildren() : List.of();
	}
}
