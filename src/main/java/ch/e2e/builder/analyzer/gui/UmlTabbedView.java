/*
 * Analyzer variant of the trace module's UML tabbed panel. It adds registration with
 * EventController for the analyzer's own OpenLinkEvent type.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.builder.analyzer.gui.event.OpenLinkEvent;
import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.event.EventController;

/**
 * The Uml content panel.
 */
public class UmlTabbedView extends ch.e2e.builder.trace.gui.testcase.UmlTabbedView {

    /**
     * Creates the <code>UmlTabbedView</code> and initializes it.
     */
    public UmlTabbedView(E2ETraceModule module) {
        super(module);
    }

    public void registerEvents() {
        EventController.register(this, OpenLinkEvent.class);
    }

}
