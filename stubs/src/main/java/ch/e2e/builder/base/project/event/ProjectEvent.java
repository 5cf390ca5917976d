package ch.e2e.builder.base.project.event;

import ch.e2e.builder.base.project.E2EBuilderProject;

import java.util.EventObject;

/**
 * Stand-in for the host's project events: a project is being opened or changed.
 */
public class ProjectEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final E2EBuilderProject project;

	public ProjectEvent(Object source, E2EBuilderProject project) {
		super(source);
		this.project = project;
	}

	public E2EBuilderProject getProject() {
		return project;
	}
}
