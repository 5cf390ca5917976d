/*
 * Keeps the traces root and analyzer handed to its constructor and defines text pieces for a trace
 * XML document around a name attribute; the Logging interface gives it the shared package logger.
 */
package ch.e2e.builder.analyzer.importer;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.model.TracesRoot;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;

import java.util.EventObject;

/**
 * Event executer for trace imports; executing it currently does nothing.
 * 
 */

public class TraceImporter implements EventExecuter, Logging
{
	private static final String TRANSLATION_PREFIX = "trace";

	/**
	 * LEADING_STRING_1 ends just after a name attribute's opening quote, LEADING_STRING_2 begins
	 * with the closing quote and then declares the namespaces, and TRAILING_STRING closes the
	 * element; with this prefix the element is trace:Trace.
	 */
	private static final String LEADING_STRING_1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + TRANSLATION_PREFIX
		+ ":Trace name=\"";
	private static final String LEADING_STRING_2 = "\""
		+ " xmlns:"
		+ TRANSLATION_PREFIX
		+ "=\"http://vendor.example/bridge\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">";
	private static final String TRAILING_STRING = "</" + TRANSLATION_PREFIX + ":Trace>";
	private static final String ATTRIBUTE_NAME = "name";
	private static final String PROPERTY_TRACE = "trace";

	@SuppressWarnings( "unused" )
	private Analyzer analyzer;
	private TracesRoot root;

	public TraceImporter( final TracesRoot pRoot, final Analyzer pAnalyzer )
	{
		root = pRoot;
		analyzer = pAnalyzer;
	}

	@Override
	public void execute( final EventObject pEvent ) throws EventExecutionVetoException
	{
	}
}
