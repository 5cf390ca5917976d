package ch.e2e.builder.base.io;

import javax.swing.filechooser.FileFilter;

/**
 * Stand-in for the host's file filters.
 */
public abstract class E2EFileFilter extends FileFilter {

	public abstract String getDefaultExtension();
}
