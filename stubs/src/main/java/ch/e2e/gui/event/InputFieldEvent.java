package ch.e2e.gui.event;

import java.util.EventObject;

/**
 * Stand-in for the host's GUI events: the text of an input field changed.
 */
public class InputFieldEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public InputFieldEvent(Object source) {
		super(source);
	}
}
