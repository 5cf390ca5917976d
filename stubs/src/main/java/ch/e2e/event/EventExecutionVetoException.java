package ch.e2e.event;

/**
 * Stand-in for the host's event framework: a handler refuses the event, and the handlers after it
 * are not called.
 */
public class EventExecutionVetoException extends Exception {

	private static final long serialVersionUID = 1L;
}
