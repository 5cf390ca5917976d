package ch.e2e.builder.analyzer.gui.tree;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.model.Trace;
import ch.e2e.builder.analyzer.model.TracesRoot;
import ch.e2e.builder.analyzer.model.event.DeleteTraceEvent;
import ch.e2e.builder.base.gui.ComponentFactory;
import ch.e2e.builder.base.gui.ModulePopupMenu;
import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.builder.trace.gui.testcase.AbstractTestcaseRootTreeModel;
import ch.e2e.event.EventController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Une classe qui gere le model du tree des Traces, y compris le <code>PopupMenu</code>.
 */
public class TracesTreeModel extends AbstractTestcaseRootTreeModel {
    /**
     * La clef pour le <code>MenuItem</code> dans la PopupMenu des Traces
     */
    public static final String TRACE_POPUP_MENU_DELETE = "tree.trace.popup.menu.delete";

    /**
     * One menu instance, built with the model and reused for every popup.
     */
    private TracePopupMenu popupMenu = null;

    public TracesTreeModel(TracesRoot root, Analyzer module) {
        super(root, module);

        popupMenu = new TracePopupMenu(module);
    }

    /**
     * Only the first selected path counts; returns null unless that node's type is Trace.TYPE.
     */
    public JPopupMenu getPopupMenu(TreePath[] tp) {
        JPopupMenu popupMenu = null;

        if (tp != null && tp.length > 0) {
            Object o = tp[0].getLastPathComponent();
            switch (getType(o)) {

                // trace node
                case Trace.TYPE:
                    // Points the shared menu at the clicked trace before returning it.
                    this.popupMenu.setPath(tp[0]);
                    popupMenu = this.popupMenu;
                    break;
            }
        }

        return popupMenu;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {}

    /**
     * PopupMenu die erscheint beim Rechtsklick auf die Traces
     */
    public static class TracePopupMenu extends ModulePopupMenu {
        /**
         * Set by setPath and read when delete is clicked, so the last path set wins.
         */
        private Trace trace;

        public TracePopupMenu(E2ETraceModule module) {
            super(module);

            JMenuItem delete =
                    ComponentFactory.createMenuItem(TRACE_POPUP_MENU_DELETE, module);
            delete.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The menu item is the event source.
                    EventController.fire(new DeleteTraceEvent(delete, trace));
                }
            });

            add(delete);
        }

        public void setPath(TreePath tp) {
            // The last path component must be a Trace, else ClassCastException.
            trace = (Trace) tp.getLastPathComponent();
        }
    }
}
