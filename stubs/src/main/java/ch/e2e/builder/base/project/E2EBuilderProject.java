package ch.e2e.builder.base.project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Stand-in for the host's project: its home folder, and per-module values kept in the file
 * project.properties in the home. A project without a home keeps them in memory.
 */
public class E2EBuilderProject {

	private static final String SETTINGS = "project.properties";

	private final File home;
	private final Properties values = new Properties();

	public E2EBuilderProject(File home) {
		this.home = home;
		if (home != null && getSettingsFile().isFile()) {
			try (InputStream in = new FileInputStream(getSettingsFile())) {
				values.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public File getProjectHome() {
		return home;
	}

	public File get(String module, String key, File defaultValue) {
		String value = values.getProperty(module + "." + key);
		return value == null ? defaultValue : new File(value);
	}

	public void set(String module, String key, File value) throws java.beans.PropertyVetoException {
		if (value == null) {
			values.remove(module + "." + key);
		} else {
			values.setProperty(module + "." + key, value.getPath());
		}
		if (home != null) {
			try (OutputStream out = new FileOutputStream(getSettingsFile())) {
				values.store(out, "project settings");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private File getSettingsFile() {
		return new File(home, SETTINGS);
	}
}
