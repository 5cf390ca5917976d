/*
 * Hosts two cards in a CardLayout, an overview and a sequence diagram, and switches between them
 * whenever a different tree object is set as root. setRoot picks the overview for null, the logs
 * root or a whole log. For any other node it climbs to the enclosing transaction and hands that to
 * the diagram card.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.builder.analyzer.model.TransactionLog;
import ch.e2e.builder.analyzer.model.TransactionLogObject;
import ch.e2e.builder.analyzer.model.TransactionLogTransaction;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.builder.trace.gui.testcase.MainPanelView;

import java.awt.CardLayout;

public class TransactionLogView extends MainPanelView {

    private final static String CARD_OVERVIEW = "overview";

    private final static String CARD_DIAGRAM = "sequenceDiagram";

    private E2EBuilderModule module;

    private TransactionLogOverviewView overview;

    private TransactionLogDiagramView sequenceDiagram;

    private TransactionLogObject root;

    public TransactionLogView(E2EBuilderModule module) {
        this.module = module;
        createGui();
    }

    public void refresh() {}

    public Object getRoot() {
        return root;
    }

    @Override
    public void setRoot(Object newRoot) {
        // Setting the same object again does nothing. A null current root always passes, because
        // root.equals would throw on it.
        if (root == null || !root.equals(newRoot)) {
            TransactionLogViewCard selectedCard;

            root = (TransactionLogObject) newRoot;
            if (root == null || root instanceof TransactionLogsRoot
                || root instanceof TransactionLog) {
                selectedCard = overview;
                show(CARD_OVERVIEW);
            } else {
                // Walking up means a request or entry inside a transaction shows that
                // transaction's diagram. root then holds the transaction, not the object that was
                // passed in.
                root = findTransaction(root);
                selectedCard = sequenceDiagram;
                show(CARD_DIAGRAM);
            }
            selectedCard.setRoot(root);
        }
    }

    private void show(String card) {
        ((CardLayout) getLayout()).show(this, card);

    }

    @Override
    public Object getPrintableObject() {
        return null;
    }

    /**
     * Follows getParent from the given node and returns the nearest TransactionLogTransaction at
     * or above it. Returns null when the node is null or no ancestor is a transaction.
     */
    private TransactionLogTransaction findTransaction(TransactionLogObject root) {
        TransactionLogTransaction transaction = null;

        if (root != null) {
            TransactionLogObject o = root;
            do {
                if (o instanceof TransactionLogTransaction) {
                    transaction = (TransactionLogTransaction) o;
                } else {
                    o = o.getParent();
                }
            } while (transaction == null && o != null);
            return transaction;
        } else {
            return transaction;
        }
    }

    /**
     * The names the cards are added under here must match the names passed to show.
     */
    private void createGui() {
        setLayout(new CardLayout());

        overview = new TransactionLogOverviewView(module);
        sequenceDiagram = new TransactionLogDiagramView(module);

        add(overview, CARD_OVERVIEW);
        add(sequenceDiagram, CARD_DIAGRAM);
    }
}
