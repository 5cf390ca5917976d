/*
 * A MessageToSelf built from a log entry, with no behaviour of its own.
 */
package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;

public class Transition extends MessageToSelf
{
	public Transition( final TransactionLogEntry pEntry )
	{
		super( pEntry );
	}
}
