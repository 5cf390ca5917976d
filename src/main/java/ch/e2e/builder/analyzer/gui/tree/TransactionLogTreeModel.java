/*
 * Adapts a tree of TransactionLogObject nodes to a Swing tree model. Child, index, type and leaf
 * queries are delegated to the nodes, and any other object gets empty answers. It maps type codes
 * to label keys and offers a delete popup for TransactionLog nodes. As a project listener it tells
 * the root when a project has been opened. The nested Searcher keeps a list of nodes matching a
 * predicate, in depth-first order, and rebuilds it on every model change.
 */
package ch.e2e.builder.analyzer.gui.tree;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.model.TransactionLog;
import ch.e2e.builder.analyzer.model.TransactionLogObject;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.analyzer.model.event.DeleteTransactionLogEvent;
import ch.e2e.builder.base.gui.ComponentFactory;
import ch.e2e.builder.base.gui.ModulePopupMenu;
import ch.e2e.builder.base.project.event.ProjectEvent;
import ch.e2e.builder.base.project.event.ProjectListener;
import ch.e2e.builder.trace.gui.model.TreeModel;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecutionVetoException;
import ch.e2e.functors.FilterIterator;
import ch.e2e.functors.Predicate;
import ch.e2e.swing.model.AbstractTreeModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class TransactionLogTreeModel extends TreeModel implements ProjectListener {

    /**
     * La clef pour le <code>MenuItem</code> dans la PopupMenu des TransactionLogs.
     */
    public static final String POPUP_MENU_DELETE =
            "tree.transactionLog.popup.menu.delete";

    private static final String PROPERTIES = "ch.e2e.builder.analyzer.properties.tree";

    private final TransactionLogsRoot root;
    private final Analyzer analyzer;

    private TransactionLogPopupMenu transactionLogPopup;

    public TransactionLogTreeModel(TransactionLogsRoot root, Analyzer analyzer) {
        super(PROPERTIES);
        this.root = root;
        this.analyzer = analyzer;

        // Registering in the constructor means each instance gets the analyzer's project events
        // from the moment it is created.
        analyzer.addProjectListener(this);
    }

    @Override
    public Object getRoot() {
        return root;
    }

    /**
     * Only the first path is examined. Any other node type, an empty array or null gives a null
     * menu.
     */
    public JPopupMenu getPopupMenu(TreePath[] paths) {
        TransactionLogPopupMenu menu = null;
        if (paths != null && paths.length > 0) {
            Object o = paths[0].getLastPathComponent();
            if (o instanceof TransactionLog) {
                menu = getTransactionLogPopupMenu(paths[0]);
            }
        }
        return menu;
    }

    public Object getChild(Object parent, int index) {
        // For parents that are not TransactionLogObjects, this and the next two queries return
        // null, 0 children and index -1, so such objects behave as empty nodes.
        return parent instanceof TransactionLogObject ? ((TransactionLogObject) parent).getChild(index) : null;
    }

    public int getChildCount(Object node) {
        return node instanceof TransactionLogObject ? ((TransactionLogObject) node).getChildCount() : 0;
    }

    public int getIndexOfChild(Object node, Object child) {
        return node instanceof TransactionLogObject ? ((TransactionLogObject) node).getIndexOfChild(child) : -1;
    }

    @Override
    public int getType(Object node) {
        // The -1 returned for other objects falls through to "treenode.unknown" in getTypeString.
        return node instanceof TransactionLogObject ? ((TransactionLogObject) node).getType() : -1;
    }

    @Override
    public boolean isLeaf(Object node) {
        // Unlike the queries above, objects that are not TransactionLogObjects are handed to the
        // base class here.
        return node instanceof TransactionLogObject ? ((TransactionLogObject) node).isLeaf() : super.isLeaf(node);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {}

    public String getTypeString(int type) {
        // Codes 1 to 11 each map to a key; any other value keeps this default. For example,
        // getTypeString(3) gives the transaction key, and getTypeString(-1) gives
        // "treenode.unknown".
        String result = "treenode.unknown";
        switch (type) {
            case 1:
                result = "treenode.transactionLog.folder";
                break;
            case 2:
                result = "treenode.transactionLog";
                break;
            case 3:
                result = "treenode.transactionLog.transaction";
                break;
            case 4:
                result = "treenode.transactionLog.request";
                break;
            case 5:
                result = "treenode.transactionLog.entry";
                break;
            case 6:
                result = "treenode.transactionLog.entry.message";
                break;
            case 7:
                result = "treenode.transactionLog.entry.message.error";
                break;
            case 8:
                result = "treenode.transactionLog.entry.reply";
                break;
            case 9:
                result = "treenode.transactionLog.entry.reply.error";
                break;
            case 10:
                result = "treenode.transactionLog.entry.attribute";
                break;
            case 11:
                result = "treenode.transactionLog.entry.custom";
                break;
        }
        return result;
    }

    public void doAfterProjectOpen(ProjectEvent event) {
        // Passes the newly opened project to the root; the other listener callbacks do nothing.
        root.projectOpened(event.getProject());
    }

    public void doBeforeChanging(ProjectEvent event) throws EventExecutionVetoException {}

    public void doBeforeProjectOpen(ProjectEvent event) {}

    public void projectOpened(ProjectEvent event) {}

    public void projectSettingsChange(ProjectEvent event) {}

    private TransactionLogPopupMenu getTransactionLogPopupMenu(TreePath path) {
        // One menu is created lazily and then reused. setPath retargets it on every request, so
        // its delete acts on the node of the last popup requested.
        if (transactionLogPopup == null) {
            transactionLogPopup = new TransactionLogPopupMenu(analyzer);
        }
        transactionLogPopup.setPath(path);
        return transactionLogPopup;
    }

    /**
     * PopupMenu die beim Rechtsklick auf die TransactionLogs erscheint
     */
    public static class TransactionLogPopupMenu extends ModulePopupMenu {
        private TransactionLog transactionLog;

        public TransactionLogPopupMenu(Analyzer analyzer) {
            super(analyzer);

            JMenuItem delete = ComponentFactory.createMenuItem(POPUP_MENU_DELETE, analyzer);
            delete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The field is read when the item is clicked, not when the menu is built, so
                    // the click deletes whatever setPath last stored. The menu item is the event
                    // source.
                    EventController.fire(new DeleteTransactionLogEvent(delete, transactionLog));
                }
            });

            add(delete);
        }

        public void setPath(TreePath path) {
            // The cast assumes the path ends in a TransactionLog; getPopupMenu only passes such
            // paths.
            transactionLog = (TransactionLog) path.getLastPathComponent();
        }
    }

    /**
     * Keeps the list of nodes matching a predicate up to date by listening to the model.
     */
    public static class Searcher implements TreeModelListener {

        private final AbstractTreeModel model;
        private Predicate<Object> predicate;
        private ArrayList<Object> matches = new ArrayList<Object>();
        private EventListenerList listeners = new EventListenerList();

        public Searcher(AbstractTreeModel model) {
            this.model = model;
            // Registers at construction, so loadModel runs on every change notification from the
            // model.
            model.addTreeModelListener(this);
        }

        public ArrayList<Object> search(Predicate<Object> predicate) {
            // The predicate is stored so that later model events re-run the same search.
            this.predicate = predicate;
            loadModel();
            return getMatches();
        }

        /**
         * Returns the same list object every time. It is cleared and refilled on each rebuild, so
         * a reference a caller holds changes along with the model.
         */
        public ArrayList<Object> getMatches() {
            return matches;
        }

        public int getMatchCount() {
            return matches.size();
        }

        public boolean hasMatches() {
            return !matches.isEmpty();
        }

        public void treeNodesChanged(TreeModelEvent e) {
            // Each kind of change triggers a full rescan, whatever part of the tree the event
            // covers.
            loadModel();
        }

        public void treeNodesInserted(TreeModelEvent e) {
            loadModel();
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            loadModel();
        }

        public void treeStructureChanged(TreeModelEvent e) {
            loadModel();
        }

        private void loadModel() {
            // Clearing first keeps nodes that have left the model out of the result.
            matches.clear();
            Iterator<Object> iterator = getIterator();
            while (iterator.hasNext()) {
                matches.add(iterator.next());
            }
        }

        private Iterator<Object> getIterator() {
            // Matches keep the depth-first order from the model root, filtered by the stored
            // predicate.
            return new FilterIterator<Object>(model.depthFirstIterator(model.getRoot()), predicate);
        }
    }
}
