package ch.e2e.builder.base.gui;

import ch.e2e.builder.base.module.E2EBuilderModule;

import javax.swing.JLabel;
import javax.swing.JMenuItem;

/**
 * Stand-in for the host's component factory: components with the module's translated text.
 */
public final class ComponentFactory {

	private ComponentFactory() {
	}

	public static JLabel createLabel(String key, E2EBuilderModule module) {
		return new JLabel(module.getTranslation(key));
	}

	public static JMenuItem createMenuItem(String key, E2EBuilderModule module) {
		JMenuItem item = new JMenuItem(module.getTranslation(key));
		item.setName(key);
		return item;
	}
}
