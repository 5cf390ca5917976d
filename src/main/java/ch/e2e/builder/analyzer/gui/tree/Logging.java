/*
 * Shares one Logger, named after this package, through an interface constant.
 */
package ch.e2e.builder.analyzer.gui.tree;

import ch.e2e.logging.LogManager;

import java.util.logging.Logger;

public interface Logging {
    Logger logger = LogManager.getLogger(Logging.class.getPackage().getName());
}
