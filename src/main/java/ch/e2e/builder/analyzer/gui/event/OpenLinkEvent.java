/*
 * Analyzer-specific OpenLinkEvent subtype, registered for separately from its parent type.
 */
package ch.e2e.builder.analyzer.gui.event;

public class OpenLinkEvent extends ch.e2e.builder.trace.gui.event.OpenLinkEvent {

    public OpenLinkEvent(Object source, String uri) {
        super(source, uri);
    }
}
