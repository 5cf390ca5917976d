/*
 * Switches a CardLayout between three cards: an empty overview, a trace view and a transaction log
 * view. Each card is added under its component name, and setActualView shows a card by that name.
 * The chosen card depends on the type of the last element of the selected tree path. actualView
 * remembers the card in use; it receives the new root and supplies the printable object, and each
 * switch updates whether printing is enabled in the module.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.builder.analyzer.model.Trace;
import ch.e2e.builder.analyzer.model.TransactionLogObject;
import ch.e2e.builder.base.project.event.ProjectEvent;
import ch.e2e.builder.base.project.event.ProjectListener;
import ch.e2e.builder.trace.E2ETraceModule;
import ch.e2e.builder.trace.gui.testcase.MainPanelView;
import ch.e2e.builder.trace.testcase.LogFile;
import ch.e2e.builder.trace.testcase.Testcase;
import ch.e2e.builder.trace.testcase.TestcaseContainer;
import ch.e2e.builder.trace.testcase.uml.UmlObject;
import ch.e2e.event.EventExecutionVetoException;

import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class MainPanel extends JPanel implements ProjectListener, ch.e2e.builder.analyzer.Logging {

	private final E2ETraceModule module;
	private MainPanelView actualView;
	private MainPanelView overview;
	private TraceView traceView;
	private TransactionLogView transactionLogsView;

	public MainPanel(E2ETraceModule module) {
		super(new CardLayout());
		this.module = module;
		createGui();
	}

	public Object getPrintableObject() {
		return actualView == null ? null : actualView.getPrintableObject();
	}

	/**
	 * TransactionLogObject selects the log view and Testcase the overview, each with the object as
	 * root; LogFile switches to traces only when its parent is a Trace; UmlObject passes the whole
	 * path as root. Any other type leaves the current card and gives it a null root.
	 */
	public void pathChanged(TreePath path) {
		if (path != null) {
			Object root = null;
			Object object = path.getLastPathComponent();
			if (object instanceof TransactionLogObject) {
				setActualView(transactionLogsView);
				root = object;
			} else if (object instanceof Testcase) {
				setActualView(overview);
				root = object;
			} else if (object instanceof LogFile) {
				TestcaseContainer testcaseContainer = ((LogFile) object).getParent();
				if (testcaseContainer instanceof Trace) {
					setActualView(traceView);
				}
				root = object;
			} else if (object instanceof UmlObject) {
				setActualView(traceView);
				root = path;
			}
			if (actualView != null) {
				actualView.setRoot(root);
			}
		} else {
			// A null path first clears the current card's root, then falls back to the overview
			// card.
			if (actualView != null) {
				actualView.setRoot(null);
			}
			setActualView(overview);
		}
	}

	@Override
	public CardLayout getLayout() {
		return ((CardLayout) super.getLayout());
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Passes the flag to each of the three cards.
		overview.setEnabled(enabled);
		traceView.setEnabled(enabled);
		transactionLogsView.setEnabled(enabled);
	}

	public void doBeforeChanging(ProjectEvent event) throws EventExecutionVetoException {
		// nothing to do here
	}

	public void projectSettingsChange(ProjectEvent event) {
		// nothing to do here
	}

	public void doBeforeProjectOpen(ProjectEvent event) {
		// nothing to do here
	}

	public void doAfterProjectOpen(ProjectEvent event) {
		// Re-applies the current look and feel to this panel and all its cards after a project has
		// been opened.
		SwingUtilities.updateComponentTreeUI(this);
	}

	public void projectOpened(ProjectEvent event) {
		// nothing to do here
	}

	/**
	 * Clears the roots of both content cards and forgets the current card, so getPrintableObject
	 * returns null; the visible card stays as it was.
	 */
	public void clearSelection() {
		traceView.setRoot(null);
		transactionLogsView.setRoot(null);
		actualView = null;
	}

	private void setActualView(MainPanelView view) {
		// The view must have been added in createGui under its name, since CardLayout looks cards
		// up by that string.
		getLayout().show(this, view.getName());
		actualView = view;
		module.setPrintEnabled(actualView.getPrintableObject() != null);
	}

	private void createGui() {
		// Placeholder card with no content and nothing to print, so choosing it disables printing.
		overview = new MainPanelView() {

			public void refresh() {
				// not needed
			}

			public Object getRoot() {
				return null;
			}

			@Override
			public void setRoot(Object root) {
				// not needed
			}

			@Override
			public Object getPrintableObject() {
				return null;
			}
		};
		overview.setName("overview");
		add(overview, overview.getName());
		traceView = new TraceView(module);
		traceView.setName("traces");
		add(traceView, traceView.getName());
		transactionLogsView = new TransactionLogView(module);
		transactionLogsView.setName("transactionLogs");
		add(transactionLogsView, transactionLogsView.getName());
	}
}
