package ch.e2e.builder.base.application;

import ch.e2e.builder.analyzer.Analyzer;
import ch.e2e.builder.base.gui.E2EBuilderFrame;
import ch.e2e.builder.base.module.ModuleInfo;
import ch.e2e.builder.base.project.E2EBuilderProject;
import ch.e2e.builder.base.project.event.ProjectEvent;
import ch.e2e.builder.base.project.event.ProjectListener;
import ch.e2e.resource.Properties;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Stand-in for the host application: a frame with the analyzer module's overview window (left),
 * main window (right), message view (below), status line and menu bar, and the project it opens.
 */
public class E2EBuilder {

	private static final String MODULE_PACKAGE_PREFIX = "ch.e2e.builder.analyzer";
	private static final String TRANSLATIONS = "/ch/e2e/builder/analyzer/properties/translations.properties";

	private static E2EBuilder instance;

	private final E2EBuilderFrame frame = new E2EBuilderFrame("E2E Builder");
	private final Analyzer module;

	/**
	 * Starts the host on the project folder given as the first argument (created when missing);
	 * without one, on a project without a home.
	 */
	public static void main(String[] args) {
		File home = args.length > 0 ? new File(args[0]).getAbsoluteFile() : null;
		SwingUtilities.invokeLater(() -> start(home).getApplicationFrame().setVisible(true));
	}

	/**
	 * Creates the host with the analyzer module and opens the project; the frame is not shown.
	 */
	public static E2EBuilder start(File projectHome) {
		instance = new E2EBuilder();
		instance.openProject(projectHome);
		return instance;
	}

	public static E2EBuilder getInstance() {
		return instance;
	}

	private E2EBuilder() {
		module = new Analyzer(new ModuleInfo(), loadTranslations(), MODULE_PACKAGE_PREFIX);
		JSplitPane windows = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, module.getOverviewWindow(), module.getMainWindow());
		windows.setDividerLocation(300);
		JSplitPane content = new JSplitPane(JSplitPane.VERTICAL_SPLIT, windows, new JScrollPane(module.getMessageView()));
		content.setResizeWeight(0.8);
		frame.setJMenuBar(module.getMenuBar());
		frame.add(content, BorderLayout.CENTER);
		frame.add(module.getStatusLine(), BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setSize(1200, 800);
	}

	public Frame getApplicationFrame() {
		return frame;
	}

	public Analyzer getModule() {
		return module;
	}

	/**
	 * Opens the project in the folder (created when missing; null for a project without a home)
	 * and tells the module, the listeners it added and its main window.
	 */
	public void openProject(File projectHome) {
		if (projectHome != null) {
			projectHome.mkdirs();
		}
		E2EBuilderProject project = new E2EBuilderProject(projectHome);
		frame.setTitle("E2E Builder - " + (projectHome == null ? "no project folder" : projectHome.getPath()));
		List<ProjectListener> listeners = new ArrayList<ProjectListener>();
		listeners.add(module);
		listeners.addAll(module.getProjectListeners());
		listeners.add(module.getMainWindow());
		ProjectEvent event = new ProjectEvent(this, project);
		for (ProjectListener listener : listeners) {
			listener.doBeforeProjectOpen(event);
		}
		for (ProjectListener listener : listeners) {
			listener.doAfterProjectOpen(event);
		}
		for (ProjectListener listener : listeners) {
			listener.projectOpened(event);
		}
	}

	private static Properties loadTranslations() {
		Properties translations = new Properties();
		try (InputStream in = E2EBuilder.class.getResourceAsStream(TRANSLATIONS)) {
			translations.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return translations;
	}
}
