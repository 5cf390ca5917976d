/*
 * Two matching sets of keys, one for trace and one for transactionLog, each with a file selector
 * title and subtitle and an overwrite question's title, subtitle and message. As interface fields
 * they are implicitly public, static and final. TransactionLogImporter reads the transactionLog
 * set.
 */
package ch.e2e.builder.analyzer.importer;

/* Translation keys used by the importers. */
public interface StringConstants
{
	/*
	 * Trace Translation
	 */
	String TRACE_FILE_SELECTOR_TITLE = "trace.file.selector.title";
	String TRACE_FILE_SELECTOR_SUBTITLE = "trace.file.selector.subtitle";
	String TRACE_IMPORT_OVERWRITE_QUESTION_MESSAGE = "trace.import.overwrite.question.message";
	String TRACE_IMPORT_OVERWRITE_QUESTION_SUBTITLE = "trace.import.overwrite.question.subtitle";
	String TRACE_IMPORT_OVERWRITE_QUESTION_TITLE = "trace.import.overwrite.question.title";
	
	/*
	 * Transaction Log Translation
	 */
	String TRANSACTION_LOG_FILE_SELECTOR_TITLE = "transactionLog.file.selector.title";
	String TRANSACTION_LOG_FILE_SELECTOR_SUBTITLE = "transactionLog.file.selector.subtitle";
	String TRANSACTION_LOG_IMPORT_OVERWRITE_QUESTION_MESSAGE = "transactionLog.import.overwrite.question.message";
	String TRANSACTION_LOG_IMPORT_OVERWRITE_QUESTION_SUBTITLE = "transactionLog.import.overwrite.question.subtitle";
	String TRANSACTION_LOG_IMPORT_OVERWRITE_QUESTION_TITLE = "transactionLog.import.overwrite.question.title";
}
