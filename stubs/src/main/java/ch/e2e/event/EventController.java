package ch.e2e.event;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Stand-in for the host's event framework: executers are registered per event class, and an event
 * goes to those registered for its exact class, in the order they were registered.
 */
public final class EventController {

	private static final Logger LOG = Logger.getLogger(EventController.class.getName());

	private static final Map<Class<? extends EventObject>, List<EventExecuter>> executers = new HashMap<>();

	private EventController() {
	}

	public static synchronized void register(EventExecuter executer, Class<? extends EventObject> eventClass) {
		executers.computeIfAbsent(eventClass, c -> new ArrayList<>()).add(executer);
	}

	public static void fire(EventObject event) {
		List<EventExecuter> list;
		synchronized (EventController.class) {
			list = new ArrayList<>(executers.getOrDefault(event.getClass(), List.of()));
		}
		for (EventExecuter executer : list) {
			try {
				executer.execute(event);
			} catch (EventExecutionVetoException veto) {
				LOG.fine("vetoed " + event.getClass().getName() + ": " + veto.getMessage());
				return;
			}
		}
	}
}
