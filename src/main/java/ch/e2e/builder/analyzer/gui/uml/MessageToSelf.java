package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;

import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;

/**
 * Represents self structure modification (doAction, EntryAction, ExitAction)
 * 
 */
public class MessageToSelf extends PStateCall {

	/**
	 * Horizontal step of a loop per nesting level.
	 */
	public static final double DX = 10.0;

	// the level in the call stack
	private int level = 1;

	/**
	 * creates a new message to self object.
	 * 
	 * @param callMessage
	 *            the call message
	 */
	public MessageToSelf(TransactionLogEntry callMessage) {
		super(callMessage);
	}

	/**
	 * Returns the level of this entity.
	 * 
	 * @return the level
	 */
	public int getLevel() {
		// A message with no nested messages to self has level 1.
		return level;
	}

	public void add(ActivationBox child) {
		super.add(child);
		if (child instanceof MessageToSelf) {
			updateLevel((MessageToSelf) child);
		}
	}

	/**
	 * Propagates upward so each ancestor's level is at least one more than any nested level.
	 * Example: a chain of three gives the outermost level 3.
	 */
	public void updateLevel(MessageToSelf child) {
		int newLevel = (child.level + 1);
		if (this.level < newLevel) {
			this.level = newLevel;
		}
		// Propagation stops at the first parent that is not a MessageToSelf.
		if (getParent() instanceof MessageToSelf) {
			((MessageToSelf) getParent()).updateLevel(this);
		}
	}

	/**
	 * Returning null makes Lifeline skip positioning; only the loop edge is drawn.
	 */
	public mxCell createCell(mxGraph graph, mxCell lifelineGroup) {
		// message to self is not a full sized box, only the edges are created
		return null;
	}

	public void createEdge(mxGraph graph, mxCell lifelineGroup, ActivationBox parent) {
		// create the edges to this activation box and it's children
		ArrayList<mxPoint> points = new ArrayList<mxPoint>(2);
		// Both ends are fractions of the enclosing PStateCall box. Nested messages receive the
		// same parent, so every loop shares one coordinate frame.
		double y1 = (getStartIndex() - parent.getStartIndex()) / (double) (parent.getEndIndex() - parent.getStartIndex());
		mxCell sourcePort = (mxCell) graph.insertVertex(lifelineGroup, null, null, 1, y1, 0, 0);
		sourcePort.getGeometry().setRelative(true);
		// Deeper levels bulge further right. Example: level 3 gives 30.
		double x1 = DX * getLevel();
		// Absolute waypoints to the right of the box form the loop route.
		points.add(new mxPoint(lifelineGroup.getGeometry().getX() + lifelineGroup.getGeometry().getWidth() + x1, y1 * lifelineGroup.getGeometry().getHeight()));
		double y2 = (getEndIndex() - parent.getStartIndex()) / (double) (parent.getEndIndex() - parent.getStartIndex());
		mxCell targetPort = (mxCell) graph.insertVertex(lifelineGroup, null, null, 1, y2, 0, 0);
		targetPort.getGeometry().setRelative(true);
		points.add(new mxPoint(lifelineGroup.getGeometry().getX() + lifelineGroup.getGeometry().getWidth() + x1, y2 * lifelineGroup.getGeometry().getHeight()));
		String style = getReturnMessage().hasError() ? "transition;strokeColor=red;fontColor=red" : "transition";
		mxCell edge = (mxCell) graph.insertEdge(lifelineGroup, null, this, sourcePort, targetPort, style);
		edge.getGeometry().setX(1.0);
		edge.getGeometry().setY(1.0);
		edge.getGeometry().setOffset(new mxPoint(x1, 0));
		edge.getGeometry().setPoints(points);

		// Nested loops are drawn on the same box cell and with the same parent.
		for (ActivationBox child : getChildren()) {
			if (child instanceof MessageToSelf) {
				((MessageToSelf) child).createEdge(graph, lifelineGroup, parent);
			}
		}
	}

	public String toString() {
		// Requires the return message; the label is its name plus the duration.
		return getReturnMessage().toString() + " (" + getDuration() + "ms)";
	}
}
