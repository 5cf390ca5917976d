package ch.e2e.resource;

/**
 * Stand-in for the host's resources: a module's translations, key to text.
 */
public class Properties extends java.util.Properties {

	private static final long serialVersionUID = 1L;
}
