/*
 * Activation box for a service call, whose lifeline is keyed by full request id and component name
 * and named by request id and operation. Edges to a calling box are drawn by the superclass. When
 * no caller cell is found, the box is taken as the root service and its call and reply edges are
 * drawn to the lifeline group named "actor".
 */
package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;

import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxGraph;

public class ServiceCall extends ActivationBox {

	protected String lifelineKey;
	protected String lifelineName;

	/**
	 * Creates a new service call.
	 * 
	 * @param entry
	 *            the log entry containing the info about the called service
	 */
	public ServiceCall(TransactionLogEntry entry) {
		super(entry);
		this.lifelineName = entry.getRequestId() + ":" + entry.getOperation();
		this.lifelineKey = entry.getFullRequestId() + ":" + entry.getComponentName();
	}

	public String getLifelineKey() {
		return lifelineKey;
	}

	public String getLifelineName() {
		return lifelineName;
	}

	public boolean createEdges(mxGraph graph) {
		if (!super.createEdges(graph)) {
			// the caller doesn't exists! This is the root service
			mxCell targetCell = findCell(graph, getCellKey());
			// Requires a lifeline group created with the name actor; findCell returns null
			// otherwise.
			mxCell sourceCell = findCell(graph, Lifeline.GROUP + "actor");
			double x1 = sourceCell.getChildAt(0).getGeometry().getCenterX();
			double y1 = targetCell.getGeometry().getY();
			// These ports on the actor group are not marked relative, so x and y are absolute: the
			// centre of the actor object, at this box's top for the call and its bottom for the
			// reply.
			mxCell sourcePort = (mxCell) graph.insertVertex(sourceCell, null, null, x1, y1, 0, 0);
			mxCell targetPort = (mxCell) graph.insertVertex(targetCell, null, null, 0, 0, 0, 0);
			targetPort.getGeometry().setRelative(true);
			graph.insertEdge(null, null, getCallMessage(), sourcePort, targetPort, "message");
			y1 = targetCell.getGeometry().getY() + targetCell.getGeometry().getHeight();
			sourcePort = (mxCell) graph.insertVertex(targetCell, null, null, 0, 1, 0, 0);
			sourcePort.getGeometry().setRelative(true);
			targetPort = (mxCell) graph.insertVertex(sourceCell, null, null, x1, y1, 0, 0);
			// The reply edge carries no value, so it has no label.
			mxCell edge = (mxCell) graph.insertEdge(null, null, null, sourcePort, targetPort, "replyMessage");
			edge.getGeometry().setOffset(new mxPoint(0, -5));
		}
		// Returns true in both branches, since an edge is drawn either way.
		return true;
	}
}
