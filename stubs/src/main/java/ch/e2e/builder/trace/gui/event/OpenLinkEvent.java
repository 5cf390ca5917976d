package ch.e2e.builder.trace.gui.event;

import java.util.EventObject;

/**
 * Stand-in for the host's trace module: a request to open a link.
 */
public class OpenLinkEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String uri;

	public OpenLinkEvent(Object source, String uri) {
		super(source);
		this.uri = uri;
	}

	@Override
	public String toString() {
		return getClass().getName() + "[uri=" + uri + "]";
	}
}
