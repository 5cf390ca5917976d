/*
 * Reads one stored log file line by line and splits each line on '|'. It groups the entries first
 * by transaction id here, then by request id inside TransactionLogTransaction.addEntry, which
 * builds the tree that getChildren hands out. Bad lines are collected as errors instead of
 * stopping the read. After a load, the statistics HTML page is written next to the file and its
 * URL kept; deleteFiles removes both files. load must run before children, errors or the
 * statistics URL mean anything, and before it the log has no children.
 */
package ch.e2e.builder.analyzer.model;

import ch.e2e.util.CalendarUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

/**
 * A transaction log stored in the project: a .log file, or a .log.zip whose first entry is the
 * log. Loading parses it into transactions, requests and entries and writes its statistics page
 * beside it.
 */
public class TransactionLog extends TransactionLogObject {

	/**
	 * Exactly three millisecond digits are required, read in the system time zone by parseTime; a
	 * time without the .SSS part fails its line.
	 */
	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
	/**
	 * Fields from the time through the state are required; the two parameters after them may be
	 * absent, and TransactionLogEntry turns a missing one into null.
	 */
	private static final int MIN_FIELDS = 8;

	private final String name;
	private final File file;
	/**
	 * Live list handed out by getChildren, in order of the first appearance of each transaction
	 * id.
	 */
	private final List<TransactionLogTransaction> transactions = new ArrayList<TransactionLogTransaction>();
	private final List<Throwable> errors = new ArrayList<Throwable>();
	/**
	 * Set only after a whole load, including writing the statistics page, has succeeded.
	 */
	private boolean loaded;
	private URL statisticsFileUrl;

	TransactionLog(TransactionLogsRoot root, String name, File file) {
		super(root);
		this.name = name;
		this.file = file;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Parses the stored file. A line that cannot be parsed is skipped and its error kept in
	 * getErrors().
	 *
	 * @throws IOException when the file cannot be read
	 */
	public void load() throws IOException {
		// Clearing first makes load repeatable, so a second call rebuilds the tree instead of
		// appending duplicates. If open fails, the log is left empty and loaded is unchanged.
		transactions.clear();
		errors.clear();
		Map<String, TransactionLogTransaction> byId = new HashMap<String, TransactionLogTransaction>();
		// UTF-8 is used for plain and zipped logs alike; open hands back a stream already
		// positioned at the first zip entry.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8))) {
			int lineNumber = 0;
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				lineNumber++;
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				try {
					// The limit -1 keeps trailing empty fields, so a line of eight fields followed
					// by '|' splits into nine, the last one empty, instead of losing it.
					String[] fields = line.split("\\|", -1);
					if (fields.length < MIN_FIELDS) {
						throw new ParseException("line " + lineNumber + ": " + MIN_FIELDS + " fields needed, " + fields.length + " found", lineNumber);
					}
					Calendar time = parseTime(fields[0], lineNumber);
					TransactionLogEntry.State state = parseState(fields[7], lineNumber);
					// Lines of one transaction that are interleaved with other transactions still
					// end up in one node, because the lookup goes by id and not by adjacency.
					TransactionLogTransaction transaction = byId.get(fields[1]);
					if (transaction == null) {
						transaction = new TransactionLogTransaction(this, fields[1]);
						byId.put(fields[1], transaction);
						transactions.add(transaction);
					}
					transaction.addEntry(lineNumber, time, fields, state);
				} catch (ParseException e) {
					errors.add(e);
				}
			}
		}
		// Written only after all lines are read, since it sums the finished tree; if writing
		// fails, loaded stays false.
		writeStatistics();
		loaded = true;
	}

	public List<Throwable> getErrors() {
		return errors;
	}

	/**
	 * The statistics page written by load(); null before.
	 */
	public URL getStatisticsFileUrl() {
		return statisticsFileUrl;
	}

	@Override
	protected List<TransactionLogTransaction> getChildren() {
		return transactions;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public String toString() {
		return name;
	}

	void deleteFiles() {
		try {
			Files.deleteIfExists(file.toPath());
			Files.deleteIfExists(getStatisticsFile().toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Chooses the format by the .zip ending of the file name and reads only the first zip entry,
	 * whatever its name. An empty zip is closed before the exception is thrown, so no handle stays
	 * open.
	 */
	private InputStream open() throws IOException {
		InputStream in = new FileInputStream(file);
		if (file.getName().endsWith(".zip")) {
			ZipInputStream zip = new ZipInputStream(in);
			if (zip.getNextEntry() == null) {
				zip.close();
				throw new IOException(file + " holds no log");
			}
			in = zip;
		}
		return in;
	}

	/**
	 * Converts the local time to a GregorianCalendar so that its milliseconds can be subtracted
	 * for elapsed times and durations.
	 */
	private static Calendar parseTime(String text, int lineNumber) throws ParseException {
		try {
			return GregorianCalendar.from(LocalDateTime.parse(text, TIME_FORMAT).atZone(ZoneId.systemDefault()));
		} catch (DateTimeParseException e) {
			throw new ParseException("line " + lineNumber + ": bad time '" + text + "'", lineNumber);
		}
	}

	/**
	 * Matches enum names exactly and case-sensitively, so a state written as 'ok' is rejected.
	 */
	private static TransactionLogEntry.State parseState(String text, int lineNumber) throws ParseException {
		for (TransactionLogEntry.State state : TransactionLogEntry.State.values()) {
			if (state.name().equals(text)) {
				return state;
			}
		}
		throw new ParseException("line " + lineNumber + ": bad state '" + text + "'", lineNumber);
	}

	/**
	 * Example: log orders stored in transactionLogs gives transactionLogs/orders.html, whether
	 * stored as .log or .log.zip; the folder listing skips it because it has neither log
	 * extension.
	 */
	private File getStatisticsFile() {
		return new File(file.getParentFile(), name + ".html");
	}

	/**
	 * Builds the totals and one table row per transaction. For the test log that is 1 transaction,
	 * 1 request, 9 entries, 1 entry in ERROR and a duration of 200 ms.
	 */
	private void writeStatistics() throws IOException {
		int requests = 0;
		int entries = 0;
		int entriesInError = 0;
		StringBuilder rows = new StringBuilder();
		for (TransactionLogTransaction transaction : transactions) {
			int errorsOfTransaction = 0;
			for (TransactionLogRequest request : transaction.getRequests()) {
				for (TransactionLogEntry entry : request.getEntries()) {
					errorsOfTransaction += entry.hasState(TransactionLogEntry.State.ERROR) ? 1 : 0;
				}
			}
			requests += transaction.getRequests().size();
			entries += transaction.getNumberOfLines();
			entriesInError += errorsOfTransaction;
			rows.append("<tr>").append(cell(transaction.getName()))
					.append(cell(CalendarUtilities.toISO8601(transaction.getStart())))
					.append(cell(CalendarUtilities.toISO8601(transaction.getEnd())))
					.append(cell(transaction.getEnd().getTimeInMillis() - transaction.getStart().getTimeInMillis()))
					.append(cell(transaction.getRequests().size())).append(cell(transaction.getNumberOfLines()))
					.append(cell(errorsOfTransaction)).append("</tr>\n");
		}
		File statisticsFile = getStatisticsFile();
		// The US-ASCII output is why escape turns every non-ASCII character into a numeric
		// reference.
		try (Writer out = Files.newBufferedWriter(statisticsFile.toPath(), StandardCharsets.US_ASCII)) {
			out.write("<html><head><title>" + escape(name) + "</title></head><body>\n<h1>" + escape(name) + "</h1>\n<table>\n"
					+ "<tr><td>Transactions</td>" + cell(transactions.size()) + "</tr>\n"
					+ "<tr><td>Requests</td>" + cell(requests) + "</tr>\n"
					+ "<tr><td>Entries</td>" + cell(entries) + "</tr>\n"
					+ "<tr><td>Entries in state ERROR</td>" + cell(entriesInError) + "</tr>\n"
					+ "<tr><td>Load errors</td>" + cell(errors.size()) + "</tr>\n</table>\n"
					+ "<h2>Transactions</h2>\n<table border=\"1\">\n<tr><th>Id</th><th>Start</th><th>End</th>"
					+ "<th>Duration (ms)</th><th>Requests</th><th>Entries</th><th>Errors</th></tr>\n"
					+ rows + "</table>\n</body></html>\n");
		}
		// The URL is set only after the writer has closed, so a reader is never pointed at a
		// half-written page.
		statisticsFileUrl = statisticsFile.toURI().toURL();
	}

	private static String cell(Object value) {
		return "<td>" + escape(String.valueOf(value)) + "</td>";
	}

	/**
	 * Markup characters and all that is not ASCII become character references.
	 */
	private static String escape(String text) {
		StringBuilder escaped = new StringBuilder();
		// Iterating by code point turns a character outside the basic plane into one reference
		// instead of two halves; for example '<' becomes &#60;.
		text.codePoints().forEach(c -> escaped.append(c == '<' || c == '>' || c == '&' || c == '"' || c > 126
				? "&#" + c + ";" : String.valueOf((char) c)));
		return escaped.toString();
	}
}
