/*
 * Common contract of the overview and diagram cards: take a root, refresh.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.builder.analyzer.model.TransactionLogObject;

public interface TransactionLogViewCard {

    void setRoot(TransactionLogObject root);

    void refresh();
}
