package ch.e2e.builder.analyzer.importer;

import ch.e2e.logging.LogManager;

import java.util.logging.Logger;

/**
 * Adds logging support to classes.<br/>
 * Classes must 'implement' this interface to get access to its logging
 * functions.
 * 
 */
public interface Logging
{

	/**
	 * Interface fields are implicitly static final, so all implementers share this one logger.
	 */
	static final Logger logger = LogManager.getLogger( Logging.class.getPackage().getName() );

}
