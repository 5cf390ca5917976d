/*
 * Gives implementing classes one logger named after this package.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.logging.LogManager;

import java.util.logging.Logger;

public interface Logging {

	Logger logger = LogManager.getLogger(Logging.class.getPackage().getName());

}
