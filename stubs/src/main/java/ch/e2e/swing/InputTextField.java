/*
 * Relays each insert, removal or attribute change of the field's document to its
 * InputFieldListeners.
 */
package ch.e2e.swing;

import ch.e2e.gui.event.InputFieldEvent;
import ch.e2e.gui.event.InputFieldListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Stand-in for the host's Swing utilities: a text field that tells its listeners on every change
 * of its text.
 */
public class InputTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public InputTextField() {
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireInputFieldChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				fireInputFieldChanged();
			}

			public void changedUpdate(DocumentEvent e) {
				fireInputFieldChanged();
			}
		});
	}

	public void addInputFieldListener(InputFieldListener l) {
		listenerList.add(InputFieldListener.class, l);
	}

	private void fireInputFieldChanged() {
		InputFieldEvent event = new InputFieldEvent(this);
		for (InputFieldListener l : listenerList.getListeners(InputFieldListener.class)) {
			l.inputFieldChanged(event);
		}
	}
}
