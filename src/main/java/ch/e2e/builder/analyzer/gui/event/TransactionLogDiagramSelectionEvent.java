/*
 * Carries a selection made in the transaction log diagram: the TransactionLogObject used as root
 * and the ActivationBox that was picked. Both are fixed at construction.
 */
package ch.e2e.builder.analyzer.gui.event;

import ch.e2e.builder.analyzer.gui.uml.ActivationBox;
import ch.e2e.builder.analyzer.model.TransactionLogObject;

import java.util.EventObject;

public class TransactionLogDiagramSelectionEvent extends EventObject {

    private TransactionLogObject root;
    private ActivationBox activationBox;

    public TransactionLogDiagramSelectionEvent(Object source, TransactionLogObject root,
        ActivationBox activationBox) {
        super(source);
        this.root = root;
        this.activationBox = activationBox;
    }

    public TransactionLogObject getRoot() {
        return root;
    }

    public ActivationBox getActivationBox() {
        return activationBox;
    }
}
