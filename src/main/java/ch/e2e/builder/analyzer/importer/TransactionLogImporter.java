/*
 * Runs a transaction log import whenever it is executed as an event executer. It asks for a .log
 * or .log.zip file, starting in the analyzer's last import folder, and remembers that file's
 * folder. Next it derives a log name from the file name and lets the user change it, asking before
 * it overwrites a log with the same name. Finally it adds the file under the root and fires a tree
 * refresh event. Every dialog text comes from the analyzer's translations.
 */
package ch.e2e.builder.analyzer.importer;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.analyzer.gui.ImportNameSelection;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.analyzer.tree.RefreshTransactionLogsTreeEvent;
import ch.e2e.builder.base.gui.E2EBuilderQuestionDialog;
import ch.e2e.builder.base.io.E2EFileFilter;
import ch.e2e.builder.base.io.FileService;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;
import ch.e2e.event.EventExecutionVetoException;
import ch.e2e.util.StringTools;

import java.io.File;
import java.util.EventObject;

/**
 * Imports TransactionLog elements from a TransactionLog into the
 * TransactionLog-Node
 * 
 */

public class TransactionLogImporter implements EventExecuter, Logging
{
	private static final String TRANSLATION_PREFIX = "transactionLog";

	private static final String PROPERTY_TRANSACTION_LOG = "transactionLog";

	private final TransactionLogsRoot root;
	private final Analyzer analyzer;

	public TransactionLogImporter( final TransactionLogsRoot pTransactionLogRoot, 
								   final Analyzer pAnalyzer )
	{
		root = pTransactionLogRoot;
		analyzer = pAnalyzer;
	}

	public Analyzer getAnalyzer()
	{
		return analyzer;
	}

	@Override
	public void execute( final EventObject pEvent ) throws EventExecutionVetoException
	{	
		final File logFile = selectFile();
		
		// A cancelled selection yields null, and then neither the import folder nor the root
		// changes.
		if( logFile != null )
		{
			// The folder is stored before the name prompt, so the next selection starts there even
			// if this import is then cancelled.
			setLastImportPath( logFile );
			importFile( logFile );
		}
	}

	private void importFile( final File pFile )
	{	
		String name = pFile.getName();
		// The name is cut at the first dot, so "orders.log.zip" becomes "orders"; a file name
		// starting with a dot gives an empty name.
		int idx = name.indexOf( '.' );
		if( idx > -1 )
		{
			name = name.substring( 0, idx );
		}
		
		// The result may be null, which startImport treats as no import.
		name = ImportNameSelection.getNewName( name, root.getTransactionLogNames(), analyzer, TRANSLATION_PREFIX );
		
		if( startImport( name ) )
		{			
			root.addTransactionLog( name, pFile );
			EventController.fire( new RefreshTransactionLogsTreeEvent( this, root ) );
		}
	}
	
	private boolean startImport( final String pTransactionLogName )
	{
		// The overwrite question is only asked for a name the root already holds; a new name
		// imports at once and a null name never does.
		return pTransactionLogName != null && 
			 ( !transactionLogExists( pTransactionLogName ) || overwriteQuestion( pTransactionLogName ) );
	}

	private File selectFile()
	{
		return FileService.selectFile( getLastImportPath(), new E2EFileFilter[]{ new TransactionLogFileFilter() }, 
				getFileSelectorTitle(), getFileSelectorSubtitle() );
	}
	
	private boolean transactionLogExists( final String pTransactionLogName )
	{
		return root.get( pTransactionLogName ) != null;
	}
	
	private boolean overwriteQuestion( final String pTransactionLogName )
	{
		String title = getAnalyzer().getTranslation( StringConstants.TRANSACTION_LOG_IMPORT_OVERWRITE_QUESTION_TITLE );
		String subtitle = getAnalyzer().getTranslation( StringConstants.TRANSACTION_LOG_IMPORT_OVERWRITE_QUESTION_SUBTITLE );
		String message = getAnalyzer().getTranslation( StringConstants.TRANSACTION_LOG_IMPORT_OVERWRITE_QUESTION_MESSAGE );

		// Only the title gets the log name put in for the transactionLog property; the subtitle
		// and message are used as translated.
		title = StringTools.replaceProperty( title, PROPERTY_TRANSACTION_LOG, pTransactionLogName );

		return E2EBuilderQuestionDialog.doYesNoQuestion( title, subtitle, message );
	}

	private File getLastImportPath()
	{
		return getAnalyzer().getLastTransactionLogFileImportPath();
	}

	private void setLastImportPath( final File pFile )
	{
		getAnalyzer().setLastTransactionLogFileImportPath( pFile.getParentFile() );
	}

	private String getFileSelectorTitle()
	{
		return getAnalyzer().getTranslation( StringConstants.TRANSACTION_LOG_FILE_SELECTOR_TITLE );
	}

	private String getFileSelectorSubtitle()
	{
		return getAnalyzer().getTranslation( StringConstants.TRANSACTION_LOG_FILE_SELECTOR_SUBTITLE );
	}

	private static class TransactionLogFileFilter extends E2EFileFilter
	{
		private static final String EXTENSION_LOG_ZIP = ".log.zip";
		private static final String EXTENSION_LOG = ".log"; 
		
		@Override
		public boolean accept( final File pFile )
		{
			// Directories pass so the user can browse into them; the suffix test is
			// case-sensitive, so "run.LOG" is rejected.
			final String path = pFile.getPath();
			return pFile.isDirectory() || path.endsWith( EXTENSION_LOG_ZIP ) || path.endsWith( EXTENSION_LOG );
		}

		@Override
		public String getDescription()
		{
			// Gives ".log, .log.zip".
			return EXTENSION_LOG + ", " + EXTENSION_LOG_ZIP;
		}
		
		@Override
		public String getDefaultExtension()
		{
			return null;
		}
	}
}
