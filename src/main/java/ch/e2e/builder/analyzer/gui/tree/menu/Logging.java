package ch.e2e.builder.analyzer.gui.tree.menu;

import ch.e2e.logging.LogManager;

import java.util.logging.Logger;

/**
 * Global logging for this package.
 * 
 */
public interface Logging {

	/** The logger. */
	public final static Logger logger = LogManager.getLogger(Logging.class
			.getPackage().getName());
}
