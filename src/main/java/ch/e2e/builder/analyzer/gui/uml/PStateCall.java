package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;

import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

public class PStateCall extends ActivationBox {

	protected String id;
	protected String className;
	protected boolean create;

	/**
	 * Creates a new call lifeline for a interface or same class call.
	 * 
	 * @param callMessage
	 *            the entry to create the call message from
	 */
	public PStateCall(TransactionLogEntry callMessage) {
		super(callMessage);
		this.id = callMessage.getParam_2();
		this.create = callMessage.isIOEnter() && "create".equalsIgnoreCase(callMessage.getParam_1());
		this.className = callMessage.getComponentName();
	}

	public String getLifelineKey() {
		return getId() + ":" + getClassName();
	}

	public String getLifelineName() {
		return getLifelineKey();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the class of this instance.
	 * 
	 * @return the class name
	 */
	public String getClassName() {
		return className;
	}

	public void setReturnMessage(TransactionLogEntry returnMessage) {
		super.setReturnMessage(returnMessage);
		// The id is replaced by the return entry's param 2, so a lifeline key read before the
		// return can differ from one read after.
		setId(returnMessage.getParam_2());
	}

	public mxCell createCell(mxGraph graph, mxCell lifelineGroup) {
		// create the cell for this activation box and the edges of its messages to self
		mxCell cell = super.createCell(graph, lifelineGroup);
		for (ActivationBox child : getChildren()) {
			if (child instanceof MessageToSelf) {
				((MessageToSelf) child).createEdge(graph, cell, this);
			}
		}
		return cell;
	}
}
