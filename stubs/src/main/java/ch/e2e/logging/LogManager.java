package ch.e2e.logging;

import java.util.logging.Logger;

/**
 * Stand-in for the host's logging utility: hands on to java.util.logging.
 */
public final class LogManager {

	private LogManager() {
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
