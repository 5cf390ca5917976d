/*
 * Collects the entries of one transaction id as load feeds them line by line. It creates a request
 * node the first time a request id appears, and tracks the start time, the end time and a running
 * count of entries.
 */
package ch.e2e.builder.analyzer.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The entries of a log with the same transaction id, grouped into its requests in order of first
 * appearance.
 */
public class TransactionLogTransaction extends TransactionLogObject {

	private final String name;
	private final List<TransactionLogRequest> requests = new ArrayList<TransactionLogRequest>();
	/**
	 * Finds a request by id, while the requests list keeps the order in which they first appeared.
	 */
	private final Map<String, TransactionLogRequest> requestsById = new HashMap<String, TransactionLogRequest>();
	private Calendar start;
	private Calendar end;
	private int numberOfLines;

	TransactionLogTransaction(TransactionLog log, String name) {
		super(log);
		this.name = name;
	}

	/**
	 * Adds an entry of the next line of this transaction to the request its fields name.
	 */
	void addEntry(int lineNumber, Calendar time, String[] fields, TransactionLogEntry.State state) {
		// start is the time of the first line and end the time of the last line, taken in file
		// order and not as minimum and maximum.
		if (start == null) {
			start = time;
		}
		end = time;
		TransactionLogRequest request = requestsById.get(fields[2]);
		if (request == null) {
			request = new TransactionLogRequest(this, fields[2]);
			requestsById.put(fields[2], request);
			requests.add(request);
		}
		// Milliseconds since the first entry: an entry 50 ms after it gets 50. The post-increment
		// numbers the entries 0, 1, 2 and so on across all requests.
		int elapsedTime = (int) (time.getTimeInMillis() - start.getTimeInMillis());
		request.getEntries().add(new TransactionLogEntry(request, lineNumber, numberOfLines++, elapsedTime, fields, state));
	}

	public List<TransactionLogRequest> getRequests() {
		return requests;
	}

	/**
	 * The number of entries of this transaction.
	 */
	public int getNumberOfLines() {
		return numberOfLines;
	}

	public String getName() {
		return name;
	}

	public Calendar getStart() {
		return start;
	}

	public Calendar getEnd() {
		return end;
	}

	@Override
	protected List<TransactionLogRequest> getChildren() {
		return requests;
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public String toString() {
		return name;
	}
}
