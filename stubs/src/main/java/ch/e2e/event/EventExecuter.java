package ch.e2e.event;

import java.util.EventObject;

/**
 * Stand-in for the host's event framework: a handler registered with {@link EventController}.
 */
public interface EventExecuter {

	void execute(EventObject event) throws EventExecutionVetoException;
}
