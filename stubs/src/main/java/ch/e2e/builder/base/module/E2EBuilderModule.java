package ch.e2e.builder.base.module;

import ch.e2e.builder.base.project.event.ProjectEvent;
import ch.e2e.builder.base.project.event.ProjectListener;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.resource.Properties;
import ch.e2e.swing.event.MenuEventObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

/**
 * Stand-in for the host's module base class: a module's translations, its menus, its message
 * view and status line, and the project listeners it adds. The host lays these out and sends the
 * project events to the module and its listeners.
 */
public abstract class E2EBuilderModule implements ProjectListener {

	protected final ModuleInfo moduleInfo;
	protected final Properties properties;

	private final JMenuBar menuBar = new JMenuBar();
	private final JTextArea messageView = new JTextArea(6, 60);
	private final JLabel statusLine = new JLabel(" ");
	private final List<ProjectListener> projectListeners = new ArrayList<ProjectListener>();
	private boolean printEnabled;

	protected E2EBuilderModule(ModuleInfo moduleInfo, Properties properties) {
		this.moduleInfo = moduleInfo;
		this.properties = properties;
		messageView.setEditable(false);
	}

	public abstract JComponent getOverviewWindow();

	public abstract JComponent getMainWindow();

	public abstract void refresh();

	public abstract Object getPrintableObject();

	/**
	 * The text of the key in the module's translations; the key itself when it has none.
	 */
	public String getTranslation(String key) {
		return properties.getProperty(key, key);
	}

	public void showError(String message) {
		appendMessage("Error", message);
	}

	public void showError(String message, String title) {
		appendMessage("Error", message);
	}

	public void showWarning(String message) {
		appendMessage("Warning", message);
	}

	public void showInfo(String message, String title) {
		appendMessage("Info", message);
	}

	public void showStatusMessage(String message) {
		statusLine.setText(message);
	}

	public void clearMessageView(String title) {
		messageView.setText("");
	}

	public void setPrintEnabled(boolean printEnabled) {
		this.printEnabled = printEnabled;
	}

	/**
	 * Adds the item (second path element) to the menu (first path element), both translated;
	 * choosing the item fires the event, which the executer is registered for.
	 */
	public void addMenuItem(String[] menuPath, Icon icon, MenuEventObject event, int position, EventExecuter executer) {
		JMenu menu = findMenu(menuPath[0]);
		if (menu == null) {
			menu = new JMenu(getTranslation(menuPath[0]));
			menu.setName(menuPath[0]);
			menuBar.add(menu);
		}
		JMenuItem item = new JMenuItem(getTranslation(menuPath[1]), icon);
		item.setName(menuPath[1]);
		item.addActionListener(e -> EventController.fire(event));
		EventController.register(executer, event.getClass());
		menu.insert(item, position < 0 ? menu.getItemCount() : position);
	}

	/**
	 * A menu that the host does not have is ignored.
	 */
	public void setMenuEnabled(String menuKey, boolean enabled) {
		JMenu menu = findMenu(menuKey);
		if (menu != null) {
			menu.setEnabled(enabled);
		}
	}

	/**
	 * A path that the host does not have is ignored.
	 */
	public void setMenuItemEnabled(String[] menuPath, boolean enabled) {
		JMenuItem item = findMenuItem(menuPath);
		if (item != null) {
			item.setEnabled(enabled);
		}
	}

	public JMenuItem findMenuItem(String[] menuPath) {
		JMenu menu = findMenu(menuPath[0]);
		for (int i = 0; menu != null && i < menu.getItemCount(); i++) {
			if (menuPath[1].equals(menu.getItem(i).getName())) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	public JMenu findMenu(String menuKey) {
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			if (menuKey.equals(menuBar.getMenu(i).getName())) {
				return menuBar.getMenu(i);
			}
		}
		return null;
	}

	public void addProjectListener(ProjectListener listener) {
		projectListeners.add(listener);
	}

	public List<ProjectListener> getProjectListeners() {
		return projectListeners;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public JTextArea getMessageView() {
		return messageView;
	}

	public JLabel getStatusLine() {
		return statusLine;
	}

	public void doBeforeChanging(ProjectEvent event) {
	}

	public void projectSettingsChange(ProjectEvent event) {
	}

	public void doBeforeProjectOpen(ProjectEvent event) {
	}

	public void doAfterProjectOpen(ProjectEvent event) {
	}

	public void projectOpened(ProjectEvent event) {
	}

	private void appendMessage(String kind, String message) {
		messageView.append(kind + ": " + message + "\n");
	}
}
