/*
 * Acts as the analyzer module that ties a tree overview pane and a card-based main panel to a
 * single TransactionLogsRoot. The constructor creates that root first, then the import menu entry
 * whose importer receives it, then registers handlers that turn message events into status, error
 * and info output. The overview pane is created lazily on the same root, and tab changes and tree
 * selections pass the selected path to the main panel, which picks the view to show. Opening a
 * project keeps a reference to it, used to store the last import location, and enables the import
 * menus only when the project has a home directory.
 */
package ch.e2e.builder.analyzer;

import ch.e2e.builder.analyzer.gui.MainPanel;
import ch.e2e.builder.analyzer.gui.tree.TransactionLogsTreeView;
import ch.e2e.builder.analyzer.gui.tree.TreeViewPane;
import ch.e2e.builder.analyzer.importer.ImportFromTransactionLogFileEvent;
import ch.e2e.builder.analyzer.importer.TransactionLogImporter;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.base.module.ModuleInfo;
import ch.e2e.builder.base.project.E2EBuilderProject;
import ch.e2e.builder.base.project.event.ProjectEvent;
import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.resource.Properties;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class Analyzer extends E2ETraceModule implements Logging, ChangeListener, TreeSelectionListener {

	/**
	 * Static but assigned in the constructor, so each new Analyzer overwrites the title used by
	 * every message handler.
	 */
	private static String TITLE_MESSAGES;

	private static final String MODULE_NAME = "analyzer";
	private static final String KEY_TRANSACTION_LOG_IMPORT = "transactionLog_import";
	private static final String MENU_IMPORT_MENU = "analyzer.menu.import";
	private static final String MENU_IMPORT_TRANSACTION_LOG_FILE = "analyzer.menu.import.transactionLog.file";

	/**
	 * Keyed by the exact class of a selected tab component; each inner array is a menu path, menu
	 * key then item key, switched on when that tab becomes selected.
	 */
	public static final HashMap<Class<?>, String[][]> enabledMenuEntries = new HashMap<Class<?>, String[][]>();
	public static final HashMap<Class<?>, String[][]> disabledMenuEntries = new HashMap<Class<?>, String[][]>();

	static {
		enabledMenuEntries.put(TransactionLogsTreeView.class, new String[][]{
				new String[]{MENU_IMPORT_MENU, MENU_IMPORT_TRANSACTION_LOG_FILE}
		});
	}

	private TreeViewPane overviewPanel;
	private MainPanel mainPanel;
	private TransactionLogsRoot transactionLogsRoot;
	private E2EBuilderProject project;

	public Analyzer(@SuppressWarnings("hiding") ModuleInfo moduleInfo, @SuppressWarnings("hiding") Properties properties, String modulePackagePrefix) {
		super(moduleInfo, properties, modulePackagePrefix);
		TITLE_MESSAGES = getTranslation("analyzer.message.title");
		// Must run before createMenuEntries, because the importer is constructed with
		// transactionLogsRoot and would otherwise receive null.
		initializeRoots();
		createMenuEntries();
		addEventHandler();
	}


	@Override
	public TreeViewPane getOverviewWindow() {
		// Created on first request and then reused; the pane shares transactionLogsRoot with the
		// importer, so imported logs appear in it.
		return (overviewPanel == null) ? (overviewPanel = new TreeViewPane(transactionLogsRoot, this)) : overviewPanel;
	}

	@Override
	public MainPanel getMainWindow() {
		return (mainPanel == null) ? (mainPanel = new MainPanel(this)) : mainPanel;
	}

	public Object getPrintableObject() {
		return getMainWindow().getPrintableObject();
	}

	public void refresh() {
		// Does nothing before the overview pane has been requested.
		if (overviewPanel != null) {
			overviewPanel.refresh();
		}
	}

	private void createMenuEntries() {
		addMenuItem(new String[]{MENU_IMPORT_MENU, MENU_IMPORT_TRANSACTION_LOG_FILE}, null,
				new ImportFromTransactionLogFileEvent(), -1, new TransactionLogImporter(transactionLogsRoot, this));
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source instanceof JideTabbedPane) {
			// The exact runtime class is the lookup key, so a subclass of TransactionLogsTreeView
			// would not match the registered entry.
			Class<? extends Component> aClass = ((JideTabbedPane) source).getSelectedComponent().getClass();
			updateMenuEntries(aClass);
			if (overviewPanel != null) {
				// Re-sends the current tree selection so the main panel shows the item selected in
				// the newly active tab.
				TreePath selectionPath = overviewPanel.getSelectedView().getSelectionPath();
				mainPanel.pathChanged(selectionPath);
			}
		}
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// The lead path is null when the selection is cleared; pathChanged then resets the main
		// panel to the overview card.
		mainPanel.pathChanged(e.getNewLeadSelectionPath());
	}

	public void projectOpened(ProjectEvent event) {
		project = event.getProject();
		boolean enabled = project.getProjectHome() != null;
		setMenuEnabled(MENU_IMPORT_MENU, enabled);
		// Applies the flag to every registered entry, whichever tab is currently selected.
		for (String[][] entries : enabledMenuEntries.values()) {
			for (String[] entry : entries) {
				setMenuItemEnabled(entry, enabled);
			}
		}
		setMenuItemEnabled(new String[]{"menu.project", "menu.project.preferences"}, enabled);
		clearMessages();
		refresh();
	}

	public File getLastTransactionLogFileImportPath() {
		File path = null;
		// Returns null before any project is opened or when no path has been stored yet, since
		// null is passed as the default.
		if (project == null) {
			logger.fine("project is null!");
		} else {
			path = project.get(MODULE_NAME, KEY_TRANSACTION_LOG_IMPORT, (File) null);
		}
		return path;
	}

	public void setLastTransactionLogFileImportPath(File path) {
		if (project == null) {
			logger.fine("project is null!");
		} else {
			try {
				project.set(MODULE_NAME, KEY_TRANSACTION_LOG_IMPORT, path);
			} catch (PropertyVetoException ignore) {
			}
		}
	}

	public void clearMessages() {
		clearMessageView(TITLE_MESSAGES);
	}

	private void initializeRoots() {
		transactionLogsRoot = new TransactionLogsRoot();
	}

	private void updateMenuEntries(Class<?> clazz) {
		String[][] namesArray = enabledMenuEntries.get(clazz);
		if (namesArray != null) {
			for (String[] names : namesArray) {
				setMenuItemEnabled(names, true);
			}
		}
		// Disabling runs after enabling, so a path listed in both maps for the same class ends up
		// disabled.
		namesArray = disabledMenuEntries.get(clazz);
		if (namesArray != null) {
			for (String[] names : namesArray) {
				setMenuItemEnabled(names, false);
			}
		}
	}

	private void addEventHandler() {
		// Error and info messages are shown under TITLE_MESSAGES, while status messages go to the
		// status display without a title.
		EventController.register(new EventExecuter() {
			public void execute(EventObject event) {
				showStatusMessage(((ShowStatusEvent) event).getMessage());
			}
		}, ShowStatusEvent.class);
		EventController.register(new EventExecuter() {
			public void execute(EventObject event) {
				showError(((ShowErrorEvent) event).getMessage(), TITLE_MESSAGES);
			}
		}, ShowErrorEvent.class);
		EventController.register(new EventExecuter() {
			public void execute(EventObject event) {
				showInfo(((ShowInfoEvent) event).getMessage(), TITLE_MESSAGES);
			}
		}, ShowInfoEvent.class);
	}

	private static class ShowInfoEvent extends ShowMessageEvent {
		public ShowInfoEvent(Object source, String message) {
			super(source, message);
		}
	}

	private static class ShowStatusEvent extends ShowMessageEvent {
		public ShowStatusEvent(Object source, String message) {
			super(source, message);
		}
	}

	private static class ShowErrorEvent extends ShowMessageEvent {
		public ShowErrorEvent(Object source, String message) {
			super(source, message);
		}
	}

	/**
	 * Common base that carries the message text for the three event types registered in
	 * addEventHandler.
	 */
	private static class ShowMessageEvent extends EventObject {
		private final String message;

		public ShowMessageEvent(Object source, String message) {
			super(source);
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}
}
