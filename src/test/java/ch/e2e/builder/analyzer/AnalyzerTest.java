/*
 * Starts the host with or without a project folder and checks how the Analyzer module is wired in.
 * It looks at the overview pane showing the transaction logs tree, at the main panel, and at the
 * Import menu, whose enabled state depends on a project home and on the selected overview tab.
 */
package ch.e2e.builder.analyzer;

import static ch.e2e.builder.analyzer.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.e2e.builder.analyzer.gui.MainPanel;
import ch.e2e.builder.analyzer.gui.tree.TracesTreeView;
import ch.e2e.builder.analyzer.gui.tree.TransactionLogsTreeView;
import ch.e2e.builder.analyzer.gui.tree.TreeViewPane;
import ch.e2e.builder.analyzer.model.TracesRoot;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.base.application.E2EBuilder;

import java.io.File;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start in the host, and the menu state that follows the project and the selected tab.
 */
public class AnalyzerTest {

	/**
	 * Menu path: the key of the top menu followed by the key of the item, the form findMenuItem
	 * takes.
	 */
	private static final String[] IMPORT = {"analyzer.menu.import", "analyzer.menu.import.transactionLog.file"};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void hostOpensAProjectFolderWithTheTreeMainPanelAndImportMenu() {
		File project = new File(folder.getRoot(), "new project");

		E2EBuilder host = E2EBuilder.start(project);

		Analyzer analyzer = host.getModule();
		// start creates the project folder when it is missing.
		assertTrue(project.isDirectory());
		JFrame frame = (JFrame) host.getApplicationFrame();
		TreeViewPane overview = find(frame, TreeViewPane.class);
		assertSame(analyzer.getOverviewWindow(), overview);
		assertTrue(overview.getSelectedView() instanceof TransactionLogsTreeView);
		assertTrue(overview.getSelectedView().getTree().getModel().getRoot() instanceof TransactionLogsRoot);
		assertSame(analyzer.getMainWindow(), find(frame, MainPanel.class));
		assertEquals("Import", analyzer.findMenu(IMPORT[0]).getText());
		assertTrue(analyzer.findMenu(IMPORT[0]).isEnabled());
		assertTrue(analyzer.findMenuItem(IMPORT).isEnabled());
	}

	@Test
	public void importIsEnabledOnlyForAProjectWithAHome() {
		// A null project has no home, so import must start out disabled.
		E2EBuilder host = E2EBuilder.start(null);
		Analyzer analyzer = host.getModule();
		assertFalse(analyzer.findMenu(IMPORT[0]).isEnabled());
		assertFalse(analyzer.findMenuItem(IMPORT).isEnabled());

		// Opening a folder gives the project a home, and that alone has to enable both the menu
		// and the item.
		host.openProject(folder.getRoot());
		assertTrue(analyzer.findMenu(IMPORT[0]).isEnabled());
		assertTrue(analyzer.findMenuItem(IMPORT).isEnabled());
	}

	@Test
	public void aTabChangeToAMappedViewEnablesItsMenuItems() {
		Analyzer analyzer = E2EBuilder.start(folder.getRoot()).getModule();
		TreeViewPane overview = analyzer.getOverviewWindow();
		// The added Traces tab lands at index 1, after the logs tab. Disabling import while it is
		// selected means only the change back to index 0 can have enabled it again.
		overview.addTab("Traces", new TracesTreeView(new TracesRoot(), analyzer));
		overview.setSelectedIndex(1);
		analyzer.setMenuItemEnabled(IMPORT, false);

		overview.setSelectedIndex(0);

		assertTrue(analyzer.findMenuItem(IMPORT).isEnabled());
	}
}
