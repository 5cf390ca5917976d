package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;

import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

/**
 * Represents an out signal operation call.
 * 
 */
public class Signal extends PStateCall {

	/**
	 * creates a new signal object.
	 * 
	 * @param callMessage
	 *            the call message
	 */
	public Signal(TransactionLogEntry callMessage) {
		super(callMessage);
	}

	/**
	 * Draws only the call edge in asyncMessage style: no reply edge, and no custom box children.
	 */
	public boolean createEdges(mxGraph graph) {
		boolean created = false;
		// creates the asynchronous call edge to this activation box
		ActivationBox caller = getCaller();
		if (caller != this) {
			// this activation box is a child of its caller
			mxCell sourceCell = findCell(graph, caller.getCellKey());
			if (sourceCell != null) {
				// the caller box was found
				created = true;
				mxCell targetCell = findCell(graph, getCellKey());
				double x1;
				double x2;
				if (sourceCell.getParent().getGeometry().getX() < targetCell.getParent().getGeometry().getX()) {
					// caller is left of callee
					x1 = 1;
					x2 = 0;
				} else {
					// caller is right of callee
					x1 = 0;
					x2 = 1;
				}
				// The same relative start height on the caller as in ActivationBox, with the same
				// divide by zero case.
				double y1 = (getStartIndex() - caller.getStartIndex()) / (double) (caller.getEndIndex() - caller.getStartIndex());
				mxCell sourcePort = (mxCell) graph.insertVertex(sourceCell, null, null, x1, y1, 0, 0);
				sourcePort.getGeometry().setRelative(true);
				mxCell targetPort = (mxCell) graph.insertVertex(targetCell, null, null, x2, 0, 0, 0);
				targetPort.getGeometry().setRelative(true);
				graph.insertEdge(null, null, getCallMessage(), sourcePort, targetPort, "asyncMessage");
			}
		}
		return created;
	}
}
