package ch.e2e.swing.event;

import java.util.EventObject;

/**
 * Stand-in for the host's Swing utilities: the event that a menu item fires when it is chosen.
 */
public class MenuEventObject extends EventObject {

	private static final long serialVersionUID = 1L;

	public MenuEventObject() {
		super(MenuEventObject.class);
	}
}
