/*
 * Shows the sequence diagram of one transaction as a read-only graph, with dragging and connecting
 * turned off. setRoot rebuilds the graph only when a different transaction arrives. Releasing the
 * mouse over an activation box fires a selection event carrying the transaction's parent and that
 * box.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.builder.analyzer.gui.event.TransactionLogDiagramSelectionEvent;
import ch.e2e.builder.analyzer.gui.uml.ActivationBox;
import ch.e2e.builder.analyzer.gui.uml.TransactionLogSequenceGraphBuilder;
import ch.e2e.builder.analyzer.model.TransactionLogObject;
import ch.e2e.builder.analyzer.model.TransactionLogTransaction;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.event.EventController;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TransactionLogDiagramView extends mxGraphComponent implements TransactionLogViewCard {

	private final E2EBuilderModule module;

	private TransactionLogTransaction transaction;

	public TransactionLogDiagramView(E2EBuilderModule module) {
		super(new mxGraph());
		this.setDragEnabled(false);
		this.setConnectable(false);
		this.module = module;
		getViewport().setOpaque(false);
		setBackground(Color.WHITE);
		setToolTips(true);
		getGraphControl().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Only cells whose value is an ActivationBox fire an event; empty space and other
				// cells are ignored.
				Object cell = getCellAt(e.getX(), e.getY());
				if (cell != null) {
					Object userObject = getGraph().getModel().getValue(cell);
					if (userObject instanceof ActivationBox) {
						@SuppressWarnings({"ThisEscapedInObjectConstruction"})
						TransactionLogDiagramSelectionEvent event = new TransactionLogDiagramSelectionEvent(this,
								transaction.getParent(), (ActivationBox) userObject);
						EventController.fire(event);
					}
				}
			}
		});
	}

	@Override
	public void setRoot(TransactionLogObject newRoot) {
		// Reselecting an equal transaction skips the rebuild; a root that is not a transaction
		// leaves the current diagram shown.
		if ((newRoot instanceof TransactionLogTransaction) && !newRoot.equals(transaction)) {
			transaction = (TransactionLogTransaction) newRoot;
			mxGraph sequenceGraph = new TransactionLogSequenceGraphBuilder(transaction, module).getGraph();
			setGraph(sequenceGraph);
			refresh();
		}
	}
}
