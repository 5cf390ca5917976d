/*
 * A labelled box drawn beside its lifeline for one log entry; it shows the entry's component name
 * and a tooltip with both params, and uses its parent's lifeline key and name, or "actor" if it
 * has no parent. The cell is sized to its label and placed right of the lifeline's first child,
 * centred on the entry's row. Edges come either from the topmost ancestor box or, for a box with
 * no parent, from the lifeline's centre.
 */
package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;
import ch.e2e.util.StringTools;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.util.Arrays;

public class CustomBox extends ActivationBox implements ObjectWithToolTip {

	private String label;
	private String tooltip;

	public CustomBox(TransactionLogEntry callMessage) {
		super(callMessage);
		this.label = callMessage.getComponentName();
		setToolTipText("Param 1: " + callMessage.getParam_1(), "Param 2: " + callMessage.getParam_2());
	}

	public String getLifelineKey() {
		ActivationBox parent = getParent();
		return parent == null ? "actor" : parent.getLifelineKey();
	}

	public String getLifelineName() {
		ActivationBox parent = getParent();
		return parent == null ? "actor" : parent.getLifelineName();
	}

	public String getToolTipText() {
		return tooltip;
	}

	public mxCell createCell(mxGraph graph, mxCell lifelineGroup) {
		mxCell cell = (mxCell) graph.insertVertex(lifelineGroup, getCellKey(), this, 0, 0, 0, 0, "customBox");
		graph.updateCellSize(cell);

		// The first child of the group is the name object added by Lifeline.createCell, so the box
		// sits 50 units right of that object's centre.
		double x = lifelineGroup.getChildAt(0).getGeometry().getCenterX() + 50;
		// Rows follow Lifeline's DY * (index + 3) spacing, minus half the box height to centre it;
		// start index 2 with height 20 gives 30 * 5 - 10 = 140.
		double y = TransactionLogSequenceGraphBuilder.DY * (getStartIndex() + 3) - 0.5 * cell.getGeometry().getHeight();
		// A box with no parent is centred on the top edge of the group instead of on a row.
		if (getParent() == null) {
			graph.translateCell(cell, x, -0.5 * cell.getGeometry().getHeight());
		} else {
			graph.translateCell(cell, x, y);
		}
		return cell;
	}

	public boolean createEdges(mxGraph graph) {
		boolean created = false;
		// creates the edge from the caller to this custom box
		ActivationBox caller = getCaller();
		// getCaller returns this box only when it has no parent, so this branch covers every
		// nested custom box.
		if (caller != this) {
			// this activation box is a child and it's caller is the custom box parent.
			mxCell sourceCell = findCell(graph, caller.getCellKey());
			if (sourceCell != null) {
				// the caller box was found
				created = true;
				mxCell targetCell = findCell(graph, getCellKey());
				double x1 = 1;
				// Relative y of the port on the caller: the box centre measured from the caller's
				// top, divided by the caller's height; caller y 100 and height 150 with box centre
				// 175 gives 0.5.
				double y1 = (targetCell.getGeometry().getCenterY() - sourceCell.getGeometry().getY()) / sourceCell.getGeometry().getHeight();
				mxCell sourcePort = (mxCell) graph.insertVertex(sourceCell, null, null, x1, y1, 0, 0);
				sourcePort.getGeometry().setRelative(true);
				mxCell targetPort = (mxCell) graph.insertVertex(targetCell, null, null, 0, 0.5, 0, 0);
				targetPort.getGeometry().setRelative(true);
				graph.insertEdge(null, null, null, sourcePort, targetPort, "customEdge");
			}
		} else if (getParent() == null) {
			// this is a root. Attach this box to the center of its lifeline
			mxCell targetCell = findCell(graph, getCellKey());
			mxICell sourceCell = targetCell.getParent();
			mxICell objectCell = sourceCell.getChildAt(0);
			// The port is placed relative to the group, so the object's centre and this box's
			// centre are turned into fractions of the group's width and height.
			double x1 = objectCell.getGeometry().getCenterX() / sourceCell.getGeometry().getWidth();
			double y1 = 0.5 * targetCell.getGeometry().getHeight();
			y1 += targetCell.getGeometry().getY();
			y1 /= sourceCell.getGeometry().getHeight();
			mxCell sourcePort = (mxCell) graph.insertVertex(sourceCell, null, null, x1, y1, 0, 0);
			sourcePort.getGeometry().setRelative(true);
			mxCell targetPort = (mxCell) graph.insertVertex(targetCell, null, null, 0, 0.5, 0, 0);
			targetPort.getGeometry().setRelative(true);
			graph.insertEdge(null, null, null, sourcePort, targetPort, "customEdge");
		}
		return created;
	}

	/**
	 * Left empty so that custom boxes nested under a custom box are not drawn from here.
	 */
	public void createCustomBoxes(mxGraph graph, mxCell lifelineGroup) {
		// do not cascade custom boxes here!
	}

	public String toString() {
		return label;
	}

	private void setToolTipText(String... text) {
		this.tooltip = "<html>" + StringTools.join(Arrays.asList(text), "<br>") + "</html>";
	}
}
