/*
 * Clicks the Transaction log file import item of a host started once for the class, and checks
 * what the chooser offers, what reaches the tree and the project folder, and which folder the
 * module remembers. A new project is opened before each test, and tests that check the tree find
 * it empty at first. Dialogs are not shown: FileService, E2EBuilderDialog and
 * E2EBuilderQuestionDialog each take a preset answer that their next call returns and then clears.
 * So each answer has to be set before the click that shows its dialog, and in the order the
 * dialogs come.
 */
package ch.e2e.builder.analyzer.importer;

import static ch.e2e.builder.analyzer.TestSupport.TRANSACTION;
import static ch.e2e.builder.analyzer.TestSupport.writeLog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.base.application.E2EBuilder;
import ch.e2e.builder.base.gui.E2EBuilderDialog;
import ch.e2e.builder.base.gui.E2EBuilderQuestionDialog;
import ch.e2e.builder.base.io.E2EFileFilter;
import ch.e2e.builder.base.io.FileService;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTree;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Importing through the menu item "Transaction log file" of the started host.
 */
public class TransactionLogImporterTest {

	/**
	 * Shared by all tests; openProject below gives the module a new project before each test.
	 */
	private static E2EBuilder host;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Analyzer analyzer;
	private JTree tree;
	private File project;
	private File logs;

	@BeforeClass
	public static void startHost() {
		host = E2EBuilder.start(null);
	}

	@Before
	public void openProject() throws Exception {
		project = folder.newFolder("project");
		logs = folder.newFolder("logs");
		host.openProject(project);
		analyzer = host.getModule();
		// The tree of the overview's selected view; its model root is the TransactionLogsRoot that
		// root() returns.
		tree = analyzer.getOverviewWindow().getSelectedView().getTree();
	}

	private void chooseFromMenu(File file) {
		// The answer ignores the start folder and the filters and returns the file; a null file
		// stands for Cancel in the chooser.
		FileService.setNextAnswer((startDir, filters) -> file);
		analyzer.findMenuItem(new String[]{"analyzer.menu.import", "analyzer.menu.import.transactionLog.file"}).doClick();
	}

	private TransactionLogsRoot root() {
		return (TransactionLogsRoot) tree.getModel().getRoot();
	}

	@Test
	public void theChooserOffersLogsAndFolders() throws Exception {
		// A one-slot array lets the lambda pass the filters out, since a lambda can only capture
		// effectively final locals.
		E2EFileFilter[][] offered = new E2EFileFilter[1][];
		FileService.setNextAnswer((startDir, filters) -> {
			offered[0] = filters;
			return null;
		});
		analyzer.findMenuItem(new String[]{"analyzer.menu.import", "analyzer.menu.import.transactionLog.file"}).doClick();

		// The first filter accepts names ending in .log or .log.zip, and folders, so the chooser
		// can open them. Returning null cancelled the import, which is why the tree stays empty.
		E2EFileFilter filter = offered[0][0];
		assertTrue(filter.accept(new File("a.log")));
		assertTrue(filter.accept(new File("a.log.zip")));
		assertTrue(filter.accept(logs));
		assertFalse(filter.accept(new File("a.zip")));
		assertFalse(filter.accept(new File("a.log.txt")));
		assertEquals(0, root().getChildCount());
	}

	@Test
	public void aChosenLogLandsInTheTreeAndTheProjectAndItsFolderIsRemembered() throws Exception {
		// 1 is OK for the name dialog that the click shows after the chooser.
		E2EBuilderDialog.setNextAnswer(1);
		chooseFromMenu(writeLog(logs, "orders.log", TRANSACTION));

		assertEquals("orders (orders)", tree.getModel().getChild(root(), 0).toString());
		assertTrue(new File(project, "transactionLogs/orders (orders).log").isFile());
		// The module remembers the folder of the chosen file, not the file itself.
		assertEquals(logs, analyzer.getLastTransactionLogFileImportPath());

		// After the same project is opened again, the next chooser still starts in logs and the
		// log is still listed once.
		host.openProject(project);
		File[] startDir = new File[1];
		FileService.setNextAnswer((dir, filters) -> {
			startDir[0] = dir;
			return null;
		});
		analyzer.findMenuItem(new String[]{"analyzer.menu.import", "analyzer.menu.import.transactionLog.file"}).doClick();
		assertEquals(logs, startDir[0]);
		assertEquals(1, root().getChildCount());
	}

	@Test
	public void cancellingTheChooserOrTheNameDialogImportsNothing() throws Exception {
		chooseFromMenu(null);
		// This answer is set after the cancelled chooser, so it is consumed by the name dialog of
		// the second import, where 0 cancels.
		E2EBuilderDialog.setNextAnswer(0);
		chooseFromMenu(writeLog(logs, "orders.log", TRANSACTION));

		assertEquals(0, root().getChildCount());
		// Neither cancel creates the transactionLogs folder in the project.
		assertArrayEquals(new String[0], project.list((dir, name) -> name.equals("transactionLogs")));
	}

	@Test
	public void anExistingNameIsReplacedOnlyWhenTheUserAgrees() throws Exception {
		E2EBuilderDialog.setNextAnswer(1);
		chooseFromMenu(writeLog(logs, "orders.log", TRANSACTION));
		File stored = new File(project, "transactionLogs/orders (orders).log");
		byte[] old = Files.readAllBytes(stored.toPath());

		// The same name again leads to a yes/no question about replacing. With false, the stored
		// file keeps its old bytes.
		E2EBuilderDialog.setNextAnswer(1);
		E2EBuilderQuestionDialog.setNextAnswer(false);
		chooseFromMenu(writeLog(folder.newFolder("other"), "orders.log", TRANSACTION[2]));
		assertArrayEquals(old, Files.readAllBytes(stored.toPath()));

		E2EBuilderDialog.setNextAnswer(1);
		E2EBuilderQuestionDialog.setNextAnswer(true);
		// With true, the stored file now holds only the single new line. The tree still has one
		// node, and no log is listed under the bare name orders.
		chooseFromMenu(writeLog(folder.newFolder("third"), "orders.log", TRANSACTION[2]));
		assertEquals(TRANSACTION[2], Files.readString(stored.toPath()));
		assertEquals(1, root().getChildCount());
		assertNull(root().get("orders"));
	}
}
