/*
 * Works directly on a TransactionLogsRoot for a project in a temporary folder. addTransactionLog
 * copies a plain or zipped log into the transactionLogs folder of the project home, and the root
 * parses it only when load() is called. The tests follow the stored files through reopening a
 * project and one without a home. They check how good lines are grouped into transactions,
 * requests and entries, and the messages for lines that cannot be parsed. They also check the
 * entry type that each event gives, the HTML statistics page written on load, replacing a log with
 * the same name and deleting one. TestSupport provides the shared TRANSACTION lines and writes the
 * log files.
 */
package ch.e2e.builder.analyzer.model;

import static ch.e2e.builder.analyzer.TestSupport.TRANSACTION;
import static ch.e2e.builder.analyzer.TestSupport.writeLog;
import static ch.e2e.builder.analyzer.TestSupport.writeZip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.e2e.builder.base.project.E2EBuilderProject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Storing logs in the project, parsing them, their statistics page and deleting them.
 */
public class TransactionLogsRootTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File home;
	private TransactionLogsRoot root;

	@Before
	public void openProject() throws IOException {
		home = folder.newFolder("project");
		root = new TransactionLogsRoot();
		root.projectOpened(new E2EBuilderProject(home));
	}

	/**
	 * The file is written beside the project home, not inside it, so any file under
	 * transactionLogs must have been copied there by the root.
	 */
	private TransactionLog importLog(String name, String... lines) throws IOException {
		root.addTransactionLog(name, writeLog(folder.getRoot(), name + ".log", lines));
		return root.get(name);
	}

	@Test
	public void importedLogsAreStoredAndListedWhenTheProjectIsReopened() throws IOException {
		importLog("b", TRANSACTION);
		// A zipped log keeps its .log.zip ending when stored.
		root.addTransactionLog("a", writeZip(folder.getRoot(), "a.log.zip", TRANSACTION));
		assertTrue(new File(home, "transactionLogs/b.log").isFile());
		assertTrue(new File(home, "transactionLogs/a.log.zip").isFile());

		// A second root on the same home lists both logs from the stored files. a is the first
		// child although b was added first, and neither log is loaded until load() is called.
		TransactionLogsRoot reopened = new TransactionLogsRoot();
		reopened.projectOpened(new E2EBuilderProject(home));

		assertEquals(Set.of("a", "b"), reopened.getTransactionLogNames());
		assertEquals("a", reopened.getChild(0).toString());
		assertFalse(reopened.get("a").isLoaded());
		reopened.get("a").load();
		assertEquals(9, ((TransactionLogTransaction) reopened.get("a").getChild(0)).getNumberOfLines());
	}

	@Test
	public void aProjectWithoutAHomeHasNoLogs() throws IOException {
		importLog("a", TRANSACTION);
		// Opening a project without a home drops the logs of the previous project.
		root.projectOpened(new E2EBuilderProject(null));
		assertEquals(0, root.getChildCount());
	}

	@Test
	public void loadingGroupsEntriesAndCollectsTheErrorsOfBadLines() throws IOException {
		List<String> lines = new ArrayList<>(List.of(TRANSACTION));
		// Placing a T2 line among the T1 lines still gives two transactions, so lines are grouped
		// by transaction id rather than by position.
		lines.add(3, "2026-12-15T10:00:00.010|T2|R9|DB|Dao|read|IOEnter|OK");
		// The bad lines cover a time that cannot be parsed, a state that is not allowed, and a
		// line with only 6 of the 8 required fields; fields after the eighth are optional
		// parameters.
		lines.add("not a time|T1|R1|Interface|S|op|Custom|OK");
		lines.add("2026-12-15T10:00:01.000|T1|R2|Interface|S|op|Attribute|WARN");
		lines.add("2026-12-15T10:00:01.000|T1|R2|Interface|S|op");
		lines.add("2026-12-15T10:00:02.500|T1|R2|Interface|S|next|ServiceEnter|ERROR|p1");
		TransactionLog log = importLog("a", lines.toArray(new String[0]));

		log.load();

		// Errors are collected rather than thrown, and each message gives the line number counting
		// from 1. The 11 TRANSACTION lines plus the inserted line make the first appended line
		// number 13.
		assertEquals(List.of("line 13: bad time 'not a time'", "line 14: bad state 'WARN'", "line 15: 8 fields needed, 6 found"),
				log.getErrors().stream().map(Throwable::getMessage).toList());
		assertEquals(2, log.getChildCount());
		TransactionLogTransaction t1 = (TransactionLogTransaction) log.getChild(0);
		assertEquals("T1", t1.getName());
		// T1 has 10 lines: the 9 it has in TRANSACTION plus the good R2 line. Bad lines are not
		// counted.
		assertEquals(10, t1.getNumberOfLines());
		// The end is the R2 line at 10:00:02.500, 2500 ms after the start of T1.
		assertEquals(2500, t1.getEnd().getTimeInMillis() - t1.getStart().getTimeInMillis());
		assertEquals(List.of("R1", "R2"), t1.getRequests().stream().map(Object::toString).toList());
		TransactionLogEntry last = t1.getRequests().get(1).getEntries().get(0);
		// The line number is the position in the file (16), while the index counts entries within
		// T1 across its requests: R1 has indexes 0 to 8, so this entry is 9. Its elapsed time,
		// 2500, is measured from the start of T1.
		assertEquals(16, last.getLineNumber());
		assertEquals(9, last.getIndex());
		assertEquals(2500, last.getElapsedTime());
		assertEquals("T1.R2", last.getFullRequestId());
		assertEquals("p1", last.getParam_1());
		// A parameter missing from the line comes back as null.
		assertNull(last.getParam_2());
		assertEquals("16: ServiceEnter S.next", last.toString());
		// getPath runs from the log's parent down to the entry.
		assertEquals(List.of(log.getParent(), log, t1, t1.getRequests().get(1), last), List.of(last.getPath()));
		TransactionLogEntry t2Entry = ((TransactionLogTransaction) log.getChild(1)).getRequests().get(0).getEntries().get(0);
		// Index and elapsed time start again at 0 in each transaction.
		assertEquals(0, t2Entry.getIndex());
		assertEquals(0, t2Entry.getElapsedTime());
	}

	@Test
	public void entryTypesFollowEventAndState() throws IOException {
		String prefix = "2026-12-15T10:00:00.000|T1|R1|Interface|S|op|";
		TransactionLog log = importLog("a", prefix + "Custom|OK", prefix + "Attribute|OK", prefix + "IOEnter|OK",
				prefix + "DoActionEnter|ERROR", prefix + "TransitionExit|OK", prefix + "ServiceExit|ERROR", prefix + "Other|OK");
		log.load();
		List<Integer> types = new ArrayList<>();
		for (TransactionLogEntry entry : ((TransactionLogTransaction) log.getChild(0)).getRequests().get(0).getEntries()) {
			types.add(entry.getType());
		}
		// Custom gives 11, Attribute 10, IOEnter 6, DoActionEnter 7, TransitionExit 8, ServiceExit
		// 9 and the unknown Other 5.
		assertEquals(List.of(11, 10, 6, 7, 8, 9, 5), types);
	}

	@Test
	public void theStatisticsPageHoldsTheCounts() throws IOException {
		// The array is cloned so that the shared TRANSACTION array stays intact for other tests.
		String[] lines = TRANSACTION.clone();
		lines[1] = "broken";
		TransactionLog log = importLog("a", lines);
		// No page exists before load().
		assertNull(log.getStatisticsFileUrl());

		log.load();

		// The page is read as US-ASCII and searched as text.
		String page = new String(Files.readAllBytes(new File(log.getStatisticsFileUrl().getPath()).toPath()), StandardCharsets.US_ASCII);
		assertTrue(page.contains("<h1>a</h1>"));
		// Each count is matched as a label cell followed by its value cell. The broken line adds
		// one load error.
		for (String count : new String[]{"Transactions</td><td>1<", "Requests</td><td>1<", "Entries</td><td>9<",
				"Entries in state ERROR</td><td>1<", "Load errors</td><td>1<"}) {
			assertTrue(count, page.contains(count));
		}
		// The transaction row shows its start time in the form CalendarUtilities.toISO8601 gives.
		assertTrue(page, page.contains("<td>T1</td><td>" + ch.e2e.util.CalendarUtilities.toISO8601(
				((TransactionLogTransaction) log.getChild(0)).getStart()) + "</td>"));
		assertTrue(page, page.contains("<td>200</td><td>1</td><td>9</td><td>1</td></tr>"));
	}

	@Test
	public void addingAnExistingNameReplacesTheStoredLog() throws IOException {
		// A zipped log named a is replaced by a plain one with the same name. The .log.zip file is
		// removed, and loading reads only the new single line.
		root.addTransactionLog("a", writeZip(folder.getRoot(), "old.log.zip", TRANSACTION));
		importLog("a", TRANSACTION[2]);
		assertEquals(1, root.getChildCount());
		assertFalse(new File(home, "transactionLogs/a.log.zip").exists());
		root.get("a").load();
		assertEquals(1, ((TransactionLogTransaction) root.get("a").getChild(0)).getNumberOfLines());
	}

	@Test
	public void deletingRemovesTheLogAndItsStoredFiles() throws IOException {
		TransactionLog log = importLog("a", TRANSACTION);
		log.load();
		File page = new File(log.getStatisticsFileUrl().getPath());

		// delete removes the node, the stored log and the statistics page.
		root.delete(log);

		assertNull(root.get("a"));
		assertFalse(new File(home, "transactionLogs/a.log").exists());
		assertFalse(page.exists());
	}

	/**
	 * Removing the stored copy makes load() throw IOException, which shows that load reads from
	 * the project store and not from the imported file.
	 */
	@Test(expected = IOException.class)
	public void aLogThatCannotBeReadFailsToLoad() throws IOException {
		TransactionLog log = importLog("a", TRANSACTION);
		Files.delete(new File(home, "transactionLogs/a.log").toPath());
		log.load();
	}
}
