/*
 * Draws a sequence graph for the transaction given beforehand through setTransaction. createXGraph
 * builds the graph with TransactionLogSequenceGraphBuilder and returns null while no transaction
 * is set; createGraph returns null.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.builder.analyzer.gui.uml.TransactionLogSequenceGraphBuilder;
import ch.e2e.builder.analyzer.model.TransactionLogTransaction;
import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.builder.trace.gui.testcase.DiagramPanel;
import ch.e2e.builder.trace.gui.uml.UmlGraph;

import com.mxgraph.view.mxGraph;

public class TransactionLogDiagramPanel extends DiagramPanel {

	private TransactionLogTransaction transaction;

	protected TransactionLogDiagramPanel(E2ETraceModule module) {
		super(module, "transactionLog.diagram");
	}

	/**
	 * Only stores the transaction; the graph is built on the next call to createXGraph.
	 */
	public void setTransaction(TransactionLogTransaction transaction) {
		this.transaction = transaction;
	}

	protected mxGraph createXGraph() {
		mxGraph graph = null;
		if (transaction != null) {
			graph = new TransactionLogSequenceGraphBuilder(transaction, getModule()).getGraph();
		}
		return graph;
	}

	protected UmlGraph createGraph() {
		return null;
	}
}
