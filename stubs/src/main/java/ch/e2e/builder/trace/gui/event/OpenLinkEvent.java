package ch.e2e.builder.trace.gui.event;

import java.util.EventObject;

/**
 * Stand-in for the host's trace module: a request to open a link. The stand-in opens no links, so
 * it keeps no address.
 */
public class OpenLinkEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public OpenLinkEvent(Object source, String uri) {
		super(source);
	}
}
