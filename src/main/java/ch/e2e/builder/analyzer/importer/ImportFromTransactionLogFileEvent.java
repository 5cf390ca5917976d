/*
 * A MenuEventObject subtype with no members; only its class tells it apart.
 */
package ch.e2e.builder.analyzer.importer;

import ch.e2e.swing.event.MenuEventObject;

public class ImportFromTransactionLogFileEvent extends MenuEventObject
{
}
