package ch.e2e.gui.event;

import java.util.EventListener;

/**
 * Stand-in for the host's GUI events: told on every change of an input field's text.
 */
public interface InputFieldListener extends EventListener {

	void inputFieldChanged(InputFieldEvent e);
}
