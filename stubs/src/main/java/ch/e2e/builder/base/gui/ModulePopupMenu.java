package ch.e2e.builder.base.gui;

import ch.e2e.builder.base.module.E2EBuilderModule;

import javax.swing.JPopupMenu;

/**
 * Stand-in for the host's popup menus of a module.
 */
public class ModulePopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	public ModulePopupMenu(E2EBuilderModule module) {
	}
}
