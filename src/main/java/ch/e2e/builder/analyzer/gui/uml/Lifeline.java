package ch.e2e.builder.analyzer.gui.uml;

import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;

/**
 * Represent the transaction lifelines service, pstates, backend calls etc.
 * 
 */
public class Lifeline implements Comparable<Lifeline> {

	/**
	 * The prefixes end in a space, so ids read like "lifelineGroup actor", which ServiceCall looks
	 * up.
	 */
	public static final String GROUP = "lifelineGroup ";
	public static final String OBJECT = "lifelineObject ";
	public static final String LINE = "lifeline ";

	public enum Type {
		/**
		 * The declaration order sets the sort order of compareTo: ACTOR, SERVICE, PSTATE, BACKEND.
		 */
		ACTOR, SERVICE, PSTATE, BACKEND
	}

	private ArrayList<ActivationBox> activationBoxes = new ArrayList<ActivationBox>();

	protected Type type;
	protected String key;
	protected String name;
	private String style;

	public Lifeline(String key, String name, Type type, String style) {
		this.key = key;
		this.name = name;
		this.type = type;
		this.style = style;
	}

	public Lifeline(String key, String name, Type type) {
		this(key, name, type, "object");
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public void addActivationBox(ActivationBox activationBox) {
		activationBoxes.add(activationBox);
	}

	/**
	 * Creates the cells of this lifeline and its activation boxes.
	 * 
	 * @param graph
	 *            the diagram graph
	 * @param numberOfEntries
	 *            the number of entries, used for the lifeline height
	 * @return the lifeline group cell
	 */
	public mxCell createCell(mxGraph graph, int numberOfEntries) {

		// create klasse und stick group
		mxCell lifeLineGroup = (mxCell) graph.insertVertex(null, GROUP + name, null, 0, 0, 0, TransactionLogSequenceGraphBuilder.DY * (numberOfEntries + 2), "group");

		// create big object
		mxCell bigObject = (mxCell) graph.insertVertex(lifeLineGroup, OBJECT + name, name, 0, 0, 0, 0, style);
		// Sized to the name label; the group is DY * (entries + 2) high.
		graph.updateCellSize(bigObject);

		// create small object port for lifeline
		mxCell smallObject = (mxCell) graph.insertVertex(bigObject, null, null, 0.5, 1, 0, 0);
		// A relative port at the bottom center of the object, where the lifeline starts.
		smallObject.getGeometry().setRelative(true);

		// create end port for lifeline
		mxCell endLine = (mxCell) graph.insertVertex(lifeLineGroup, null, null, bigObject.getGeometry().getCenterX(), lifeLineGroup.getGeometry().getY() + lifeLineGroup.getGeometry().getHeight(), 0, 0);

		// create edge from big object down to end of the sticks with a port on the box
		graph.insertEdge(lifeLineGroup, LINE + name, null, smallObject, endLine, "lifeline");

		for (ActivationBox box : activationBoxes) {
			mxCell cell = box.createCell(graph, lifeLineGroup);
			// MessageToSelf returns null because it has no box cell, and positioning is skipped.
			if (cell != null) {
				// Centers the box under the object and puts it on row index + 3. Example: index 0
				// gives y 90.
				graph.translateCell(cell, 0.5 * (bigObject.getGeometry().getWidth() - cell.getGeometry().getWidth()), TransactionLogSequenceGraphBuilder.DY * (box.getStartIndex() + 3));
			}
		}

		return lifeLineGroup;
	}

	/**
	 * Create the edges for this lifeline.
	 * 
	 * @param graph
	 */
	public void createEdges(mxGraph graph) {
		// Call only after every lifeline's createCell, since boxes look up caller cells on other
		// lifelines.
		for (ActivationBox box : activationBoxes) {
			box.createEdges(graph);
		}
	}

	/**
	 * Compares this lifeline to another one.
	 * 
	 * @param other
	 *            the other lifeline
	 * @return a negative integer if this object is less than the specified object, positive if greater and zero if the specified object equals the other.
	 */
	public int compareTo(Lifeline other) {
		// Lifelines of the same type compare equal, whatever their keys.
		return getType().compareTo(other.getType());
	}
}
