package ch.e2e.builder.trace.gui.testcase;

import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.builder.trace.gui.event.OpenLinkEvent;
import ch.e2e.event.EventController;
import ch.e2e.event.EventExecuter;

import java.util.EventObject;

import javax.swing.JTabbedPane;

/**
 * Stand-in for the host's trace module: the tabbed UML view of a trace. It registers for the
 * link events; the stand-in has no UML diagrams to open them in.
 */
public class UmlTabbedView extends JTabbedPane implements EventExecuter {

	private static final long serialVersionUID = 1L;

	public UmlTabbedView(E2ETraceModule module) {
		registerEvents();
	}

	public void registerEvents() {
		EventController.register(this, OpenLinkEvent.class);
	}

	@Override
	public void execute(EventObject event) {
		// the stand-in has no diagram for a link
	}
}
