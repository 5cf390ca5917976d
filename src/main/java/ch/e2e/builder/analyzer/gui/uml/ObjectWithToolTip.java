package ch.e2e.builder.analyzer.gui.uml;

/**
 * Interface for objects with a tool tip.
 * 
 */
public interface ObjectWithToolTip {

	/**
	 * Returns the text of the tool tip or <code>null</code> if no tool tip should be displayed.
	 * 
	 * @return the tool tip to display
	 */
	public String getToolTipText();
}
