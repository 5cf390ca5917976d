package ch.e2e.builder.base.project.event;

import ch.e2e.event.EventExecutionVetoException;

import java.util.EventListener;

/**
 * Stand-in for the host's project events. Opening a project sends doBeforeProjectOpen,
 * doAfterProjectOpen, then projectOpened, each to every listener.
 */
public interface ProjectListener extends EventListener {

	void doBeforeChanging(ProjectEvent event) throws EventExecutionVetoException;

	void projectSettingsChange(ProjectEvent event);

	void doBeforeProjectOpen(ProjectEvent event);

	void doAfterProjectOpen(ProjectEvent event);

	void projectOpened(ProjectEvent event);
}
