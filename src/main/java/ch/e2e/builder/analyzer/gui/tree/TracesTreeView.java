/*
 * Builds the trace tree for a TracesRoot, binds the Delete key and registers event handlers.
 * Deletes fire a DeleteTraceEvent, which a DeleteTraceExecuter handles. Refresh events rebuild the
 * model, restore earlier expansion and move the selection to the node named by the event.
 */
package ch.e2e.builder.analyzer.gui.tree;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.gui.tree.menu.DeleteTraceExecuter;
import ch.e2e.builder.analyzer.model.Trace;
import ch.e2e.builder.analyzer.model.TracesRoot;
import ch.e2e.builder.analyzer.model.event.DeleteTraceEvent;
import ch.e2e.builder.analyzer.tree.RefreshTracesTreeEvent;
import ch.e2e.builder.trace.testcase.TestcaseObject;
import ch.e2e.builder.trace.tree.RefreshTreeEvent;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;
import ch.e2e.swing.Tree;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TracesTreeView extends TreeView<TracesRoot> {

    public TracesTreeView(TracesRoot root, Analyzer analyzer) {
        super(root, analyzer);
    }

    @Override
    protected Tree createTree(TracesRoot root) {
        TracesTreeModel treeModel = new TracesTreeModel(root, getAnalyzer());
        Tree tree = new Tree(treeModel);
        tree.setEditable(false);
        // The root is hidden, so showsRootHandles gives the top-level traces their expand handles.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setSelectWithPopupTrigger(false);

        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        return tree;
    }

    @Override
    public void refreshTree(EventObject event) {
        // The cast requires every event passed in to be a RefreshTreeEvent. Its new selection
        // decides between a plain refresh and a restore-and-select.
        TestcaseObject parent = ((RefreshTreeEvent) event).getNewSelection();
        if (parent == null) {
            setSelectionPath(null);
            getTree().refresh();
        } else {
            // Expanded paths are read before the model refresh so they can be expanded again after
            // it.
            List<TreePath> expandedRows = getTree().getExpandedRows();
            getModel().refresh();

            ArrayList<TestcaseObject> pathObjects = new ArrayList<TestcaseObject>();
            // Builds a root-first path by prepending each ancestor. For example, B under A under
            // the root gives [root, A, B].
            while (parent != null) {
                pathObjects.add(0, parent);
                parent = parent.getParent();
            }
            TreePath path = new TreePath(pathObjects.toArray());

            for (TreePath p : expandedRows) {
                // Expanded paths at or under the new selection are not re-expanded. With selection
                // [root, A], an expanded [root, A, B] is skipped while [root, X] is expanded
                // again.
                if (!path.isDescendant(p)) {
                    expandPath(p);
                }
            }
            expandPath(path);
            setSelectionPath(path);
        }
    }

    /**
     * Creates the event dispatchers.
     */
    protected void addEventHandler() {
        // Delete is bound only while the tree has focus.
        addDeleteAction(getTree().getInputMap(JComponent.WHEN_FOCUSED),
                getTree().getActionMap());

        EventController.register(new DeleteTraceExecuter(getAnalyzer()), DeleteTraceEvent.class);
        // refreshTree casts its event to RefreshTreeEvent, so RefreshTracesTreeEvent has to be of
        // that type.
        EventController.register(new EventExecuter() {
            public void execute(EventObject event) throws EventExecutionVetoException {
                refreshTree(event);
            }
        }, RefreshTracesTreeEvent.class);
    }

    private void addDeleteAction(InputMap inputMap, ActionMap actionMap) {
        // The same key string in both maps is what links the keystroke to the action.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "analyzer.traces.tree.node.delete");
        actionMap.put("analyzer.traces.tree.node.delete", new AbstractAction(
                "analyzer.traces.tree.node.delete") {
            public void actionPerformed(ActionEvent event) {
                TreePath path = getSelectionPath();
                if (path != null) {
                    Object node = path.getLastPathComponent();
                    // Only nodes of type Trace.TYPE fire a delete; other nodes ignore the key.
                    switch (getModel().getType(node)) {
                        // trace node
                        case Trace.TYPE:
                            // The event source is the action itself, not the tree.
                            EventController.fire(new DeleteTraceEvent(this, (Trace) node));
                            break;
                    }
                }
            }
        });
    }
}
