/*
 * Shows a dialog that asks for the name under which an imported log is stored, listing the names
 * already in use. One dialog per translation prefix is cached and reused; getNewName fills it with
 * the log name and the existing names, shows it, and returns the entered name with the log name
 * appended in parentheses, or null when the dialog is not confirmed. Choosing an existing entry
 * copies its name into the text field with the trailing parenthesised part removed, so the same
 * base name can be reused for another log.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.base.gui.ComponentFactory;
import ch.e2e.builder.base.gui.E2EBuilderDialog;
import ch.e2e.gui.event.InputFieldEvent;
import ch.e2e.gui.event.InputFieldListener;
import ch.e2e.swing.InputTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ImportNameSelection extends E2EBuilderDialog {
	/**
	 * Key suffixes; the caller's translationPrefix is prepended, so one class serves several
	 * import kinds with different texts.
	 */
	public static final String TITLE = ".import.name.selection.title";
	public static final String INTERNAL_TITLE = ".import.name.selection.internalTitle";
	public static final String SUBTITLE = ".import.name.selection.subtitle";
	private static final String NAME_LABEL_NAME = ".import.name.selection.name.label.name";
	private static final String EXISTING_NAMES_LABEL_NAME = ".import.name.selection.existing.names.label.name";
	/**
	 * Static cache: later calls with the same prefix reuse the first dialog, so their analyzer
	 * argument is not used for building it.
	 */
	private static HashMap<String, ImportNameSelection> instances = new HashMap<String, ImportNameSelection>();

	private JList existingNamesItem;
	private InputTextField nameItem;
	private DefaultListModel namesModel;
	private String logName;

	private ImportNameSelection(Analyzer analyzer, String translationPrefix) {
		super(analyzer.getTranslation(translationPrefix + TITLE),
				analyzer.getTranslation(translationPrefix + INTERNAL_TITLE),
				analyzer.getTranslation(translationPrefix + SUBTITLE), 3);
		createGui(analyzer, translationPrefix);
		addEventHandler();
	}

	public static String getNewName(String logName, Set<String> existingNames, Analyzer analyzer, String translationPrefix) {
		if (instances.get(translationPrefix) == null) {
			instances.put(translationPrefix, new ImportNameSelection(analyzer, translationPrefix));
		}
		return instances.get(translationPrefix).findName(logName, existingNames);
	}

	/**
	 * Example: logName "trace.log", the user types "Run1" and confirms, giving "Run1 (trace.log)";
	 * any showDialog result other than 1 gives null.
	 */
	private String findName(String logName, Set<String> existingNames) {
		this.logName = logName;
		String name = null;
		namesModel.clear();
		for (String n : existingNames) {
			namesModel.addElement(n);
		}
		// Clearing the selection can fire the list listener, which writes null into the field, so
		// the field text is set only afterwards.
		existingNamesItem.setSelectedValue(null, true);
		nameItem.setText(logName);
		// OK starts disabled for a null or empty log name; the field listener re-enables it as
		// soon as text is typed.
		setOkButtonEnabled(logName != null && logName.length() > 0);
		if (showDialog() == 1) {
			name = nameItem.getText() + " (" + logName + ")";
		}
		return name;
	}

	private void createGui(Analyzer analyzer, String translationPrefix) {
		setLayout(new BorderLayout(5, 5));
		setBorder(new EmptyBorder(5, 5, 5, 5));
		JPanel namePanel = new JPanel(new GridLayout(2, 1));
		namePanel.add(ComponentFactory.createLabel(translationPrefix + NAME_LABEL_NAME, analyzer));
		nameItem = new InputTextField();
		namePanel.add(nameItem);
		add(namePanel, BorderLayout.NORTH);
		JPanel existingNamesPanel = new JPanel(new BorderLayout(3, 3));
		existingNamesPanel.add(ComponentFactory.createLabel(translationPrefix + EXISTING_NAMES_LABEL_NAME, analyzer), BorderLayout.NORTH);
		namesModel = new DefaultListModel();
		existingNamesItem = new JList(namesModel);
		existingNamesItem.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		existingNamesPanel.add(new JScrollPane(existingNamesItem, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		add(existingNamesPanel, BorderLayout.CENTER);
	}

	private void addEventHandler() {
		nameItem.addInputFieldListener(new InputFieldListener() {
			public void inputFieldChanged(InputFieldEvent e) {
				String text = nameItem.getText();
				setOkButtonEnabled(text.length() > 0);
			}
		});
		existingNamesItem.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				String name = (String) existingNamesItem.getSelectedValue();
				if (name != null) {
					// Example: "Run1 (trace.log)" becomes "Run1"; lastIndexOf keeps earlier
					// parentheses, so "A (b) (c.log)" becomes "A (b)".
					int index = name.lastIndexOf(" (");
					if (index != -1) {
						name = name.substring(0, index);
					}
				}
				nameItem.setText(name);
			}
		});
	}
}
