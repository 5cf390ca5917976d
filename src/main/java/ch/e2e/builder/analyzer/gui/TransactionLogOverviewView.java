/*
 * Shows the statistics page of a TransactionLog in a read-only HTML pane that scrolls. setRoot
 * with a TransactionLog loads the log on first use under a wait cursor, reports the errors
 * collected while loading as warnings, and then opens its statistics file URL; any other root
 * clears the pane. Activated hyperlinks open in the same pane.
 */
package ch.e2e.builder.analyzer.gui;

import ch.e2e.builder.analyzer.model.TransactionLog;
import ch.e2e.builder.analyzer.model.TransactionLogObject;
import ch.e2e.builder.base.application.E2EBuilder;
import ch.e2e.builder.base.gui.E2EBuilderFrame;
import ch.e2e.builder.base.gui.E2EBuilderInfoDialog;
import ch.e2e.builder.base.module.E2EBuilderModule;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class TransactionLogOverviewView extends JScrollPane implements TransactionLogViewCard, HyperlinkListener, Logging {

	private final E2EBuilderModule module;

	private JEditorPane pane;
	private TransactionLog transactionLog;

	public TransactionLogOverviewView(E2EBuilderModule module) {
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.module = module;
		createGui();
	}

	@Override
	public void setRoot(TransactionLogObject newRoot) {
		if (newRoot instanceof TransactionLog) {
			transactionLog = (TransactionLog) newRoot;
			loadTransactionLog();
		} else {
			// Every root that is not a TransactionLog, including null, empties the pane.
			pane.setText(null);
		}
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
			try {
				// Failures to open the link are shown in an error dialog and logged.
				pane.setPage(event.getURL());
			} catch (IOException e) {
				E2EBuilderInfoDialog.error(e.getMessage());
				logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
			}
		}
	}

	@Override
	public void refresh() {
		// nothing to do
	}

	private void createGui() {
		pane = new JEditorPane();
		pane.setEditable(false);
		pane.addHyperlinkListener(this);
		setViewportView(pane);
	}

	private void loadTransactionLog() {
		// Clears the old page first, so nothing stale stays visible if loading fails.
		pane.setText(null);
		setWaitCursor();
		try {
			// Loading happens only once per log; warnings are reported only right after that load,
			// not on later selections.
			if (!transactionLog.isLoaded()) {
				transactionLog.load();
				for (Throwable error : transactionLog.getErrors()) {
					module.showWarning(error.getMessage());
					logger.warning(error.getMessage());
				}
			}
			showOverview();
		} catch (Exception e) {
			E2EBuilderInfoDialog.error(e.getMessage());
			logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
			logger.throwing(getClass().getName(), "setRoot", e);
		} finally {
			setDefaultCursor();
		}
	}

	private void showOverview() {
		URL url = transactionLog.getStatisticsFileUrl();
		// Without a statistics file URL the pane stays empty.
		if (url != null) {
			try {
				// Removing the document's stream property makes setPage reload even when the URL
				// equals the page already shown.
				pane.getDocument().putProperty("stream", null);
				pane.setPage(url);
			} catch (IOException e) {
				logger.severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
				logger.throwing(getClass().getName(), "newRoot", e);
			}
		}
	}

	private void setDefaultCursor() {
		// Uses the frame's own cursor methods when the application frame is an E2EBuilderFrame,
		// otherwise sets the cursor on this pane's top-level ancestor.
		Frame applicationFrame = E2EBuilder.getInstance().getApplicationFrame();
		if (applicationFrame instanceof E2EBuilderFrame) {
			((E2EBuilderFrame) applicationFrame).setDefaultCursor();
		} else {
			getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
		}
	}

	private void setWaitCursor() {
		Frame applicationFrame = E2EBuilder.getInstance().getApplicationFrame();
		if (applicationFrame instanceof E2EBuilderFrame) {
			((E2EBuilderFrame) applicationFrame).setWaitCursor();
		} else {
			getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}
}
