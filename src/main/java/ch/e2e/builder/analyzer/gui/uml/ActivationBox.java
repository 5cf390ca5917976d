package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;

/**
 * Represents an activation box in a UML sequence diagram. An activation box can
 * be in the form of a sequence call (vertical) or self reference (horizontal)
 * within a PState. Activation boxes can be nested.
 * 
 */
public abstract class ActivationBox {

	/**
	 * Width of every activation box cell; createCell also shifts the cell left by this amount.
	 */
	public static final double WIDTH = 10;

	private ActivationBox parent;
	private ArrayList<ActivationBox> children = new ArrayList<ActivationBox>();

	private Message callMessage;
	private Message returnMessage;
	/**
	 * Stays -1 until setReturnMessage runs; toString then renders an empty label.
	 */
	private int duration = -1;

	public abstract String getLifelineKey();

	public abstract String getLifelineName();

	/**
	 * Creates a new activation box.
	 * 
	 * @param callMessage
	 *            the entry to create the call message from
	 */
	public ActivationBox(TransactionLogEntry callMessage) {
		setCallMessage(callMessage);
	}

	/**
	 * Creates a unique key for this object.
	 * 
	 * @return the key
	 */
	public String getCellKey() {
		// Cell ids come from the call message line, so findCell only resolves boxes whose call
		// lines differ.
		return "box_" + getStartLine();
	}

	/**
	 * Returns the call message of this activation box.
	 * 
	 * @return the call message
	 */
	public Message getCallMessage() {
		return callMessage;
	}

	/**
	 * Sets the call message of this activation box.
	 * 
	 * @param entry
	 *            the entry to create the call message from
	 */
	public void setCallMessage(TransactionLogEntry entry) {
		this.callMessage = new Message(entry);
	}

	/**
	 * Returns the return message of this activation box.
	 * 
	 * @return the return message
	 */
	public Message getReturnMessage() {
		return returnMessage;
	}

	/**
	 * Sets the return message of this activation box.
	 * 
	 * @param entry
	 *            the entry to create the return message from
	 */
	public void setReturnMessage(TransactionLogEntry entry) {
		this.returnMessage = new Message(entry);
		// Needs the call message, which the constructor always sets. Example: call elapsed 120,
		// return elapsed 450 gives 330.
		duration = returnMessage.getElapsedTime() - callMessage.getElapsedTime();
	}

	/**
	 * Returns the duration between the call message and the return message.
	 * 
	 * @return the duration or -1, if the return message hasn't been set
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * Returns the Line of the call message.
	 * 
	 * @return the call message line number.
	 */
	public int getStartLine() {
		return getCallMessage().getLine();
	}

	/**
	 * Returns the Line of the return message.
	 * 
	 * @return the return message line number.
	 */
	public int getEndLine() {
		// Requires setReturnMessage to have run; otherwise the return message is null.
		return getReturnMessage().getLine();
	}

	/**
	 * Return the index of the call message.
	 * 
	 * @return the call message index;
	 */
	public int getStartIndex() {
		return getCallMessage().getIndex();
	}

	/**
	 * Returns the index of the return message.
	 * 
	 * @return the return message index.
	 */
	public int getEndIndex() {
		return getReturnMessage().getIndex();
	}

	/**
	 * Returns a list of children of this activation box.
	 * 
	 * @return the children
	 */
	public ArrayList<ActivationBox> getChildren() {
		return children;
	}

	/**
	 * Adds a child to this activation box.
	 * 
	 * @param child
	 *            the child to add to this activation box
	 */
	public void add(ActivationBox child) {
		children.add(child);
		// The back link lets getCaller climb to the root box.
		child.setParent(this);
	}

	/**
	 * Returns the parent of this activation box.
	 * 
	 * @return the parent of this activation box
	 */
	public ActivationBox getParent() {
		return parent;
	}

	/**
	 * Sets the parent of this activation box.
	 * 
	 * @param parent
	 *            the parent of this activation box
	 */
	public void setParent(ActivationBox parent) {
		this.parent = parent;
	}

	/**
	 * Finds the cell with the given key.
	 * 
	 * @param graph
	 *            the diagram graph
	 * @param cellKey
	 *            the key of the cell
	 * @return the cell.
	 */

	public mxCell findCell(mxGraph graph, String cellKey) {
		return (mxCell) ((mxGraphModel) graph.getModel()).getCell(cellKey);
	}

	/**
	 * Creates a cell and adds it to the given graph.
	 * 
	 * @param graph
	 *            the diagram graph
	 * @param lifelineGroup
	 *            the group cell
	 * @return the cell
	 */
	public mxCell createCell(mxGraph graph, mxCell lifelineGroup) {
		// The cell's value is this box, so its label comes from toString (the duration once
		// returned).
		mxCell cell = (mxCell) graph.insertVertex(lifelineGroup, getCellKey(), this, 0, 0, WIDTH, getHeight(), "activationBox");
		cell.getGeometry().setOffset(new mxPoint(-WIDTH, -5));
		// Custom box children go into the same lifeline group as this box.
		createCustomBoxes(graph, lifelineGroup);
		return cell;
	}

	/**
	 * creates the custom boxes of this activation box in the given graph.
	 * 
	 * @param graph
	 *            the diagram graph
	 * @param lifelineGroup
	 *            the group cell
	 */
	public void createCustomBoxes(mxGraph graph, mxCell lifelineGroup) {
		// creates a cell for each custom box child
		for (ActivationBox box : getChildren()) {
			if (box instanceof CustomBox) {
				box.createCell(graph, lifelineGroup);
			}
		}
	}

	/**
	 * Returns the height for this activation box. The height is determined by the
	 * start index and end index.
	 * 
	 * @return the height of this activation box
	 */
	public double getHeight() {
		// Each log entry takes a DY (30) unit row, matching Lifeline's DY * (index + 3) placement.
		// Example: start index 4, end index 9 gives 150.
		return TransactionLogSequenceGraphBuilder.DY * (getEndIndex() - getStartIndex());
	}

	/**
	 * Creates the edges from the caller to this activation box and from this
	 * activation box back to the caller, as well as the edges of the custom box
	 * children.
	 * 
	 * @param graph
	 *            the diagram graph
	 * @return true, if the edges to the caller were created.
	 */
	public boolean createEdges(mxGraph graph) {
		boolean created = false;

		// creates edges to this activation box and it's children
		ActivationBox caller = getCaller();
		// getCaller returns the topmost ancestor, not the direct parent, and returns this for a
		// root, which gets no caller edges here.
		if (caller != this) {
			mxCell sourceCell = findCell(graph, caller.getCellKey());
			// The caller cell is missing if its lifeline cells were not created yet; no edges are
			// drawn and false is returned.
			if (sourceCell != null) {
				// the caller box was found
				created = true;
				mxCell targetCell = findCell(graph, getCellKey());
				double x1;
				double x2;
				// reply edge is reversed only if source has a larger x position
				if (sourceCell.getParent().getGeometry().getX() < targetCell.getParent().getGeometry().getX()) {
					// caller is left of callee
					x1 = 1;
					x2 = 0;
				} else {
					// caller is right of callee
					x1 = 0;
					x2 = 1;
				}
				// Relative height on the caller box where the call starts. Example: caller 2 to
				// 12, this starts at 5, gives 0.3. The double cast avoids integer division, and
				// equal caller indices yield Infinity or NaN instead of an exception.
				double y1 = (getStartIndex() - caller.getStartIndex()) / (double) (caller.getEndIndex() - caller.getStartIndex());
				mxCell sourcePort = (mxCell) graph.insertVertex(sourceCell, null, null, x1, y1, 0, 0);
				sourcePort.getGeometry().setRelative(true);
				mxCell targetPort = (mxCell) graph.insertVertex(targetCell, null, null, x2, 0, 0, 0);
				targetPort.getGeometry().setRelative(true);
				graph.insertEdge(null, null, getCallMessage(), sourcePort, targetPort, "message");
				// create edge from this activation box to caller
				y1 = (getEndIndex() - caller.getStartIndex()) / (double) (caller.getEndIndex() - caller.getStartIndex());
				sourcePort = (mxCell) graph.insertVertex(targetCell, null, null, x2, 1, 0, 0);
				sourcePort.getGeometry().setRelative(true);
				targetPort = (mxCell) graph.insertVertex(sourceCell, null, null, x1, y1, 0, 0);
				targetPort.getGeometry().setRelative(true);
				// The reply is drawn red when the return entry has the ERROR state.
				String style = getReturnMessage().hasError() ? "replyMessage;strokeColor=red" : "replyMessage";
				mxCell edge = (mxCell) graph.insertEdge(null, null, getReturnMessage(), sourcePort, targetPort, style);
				edge.getGeometry().setOffset(new mxPoint(0, -5));
			}
		}

		// create edges for the custom box children
		for (ActivationBox box : getChildren()) {
			if (box instanceof CustomBox) {
				box.createEdges(graph);
			}
		}
		// Reports only the edges to the caller, not those of the custom box children.
		return created;
	}

	public String toString() {
		String s = "";
		if (duration != -1) {
			// called or self called and returned
			s = duration + "ms";
		}
		return s;
	}

	/**
	 * Returns the topmost ancestor of this activation box.
	 * 
	 * @return the root activation box, or this box if it has no parent
	 */
	protected ActivationBox getCaller() {
		// Returns this when there is no parent; callers test for that with != this.
		ActivationBox parent = this;
		while (parent.getParent() != null) {
			// climb up to the parents to find the caller
			parent = parent.getParent();
		}
		return parent;
	}
}
