/*
 * Wraps a log entry as the value of a diagram edge and derives its label and tooltip. Interface
 * entries and other non-PState entries are labelled with their operation. PState send entries are
 * labelled with the last dotted part of param 2; other PState entries use param 1 up to its first
 * "...", with "do / " added for do actions.
 */
package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;

public class Message implements ObjectWithToolTip {

	private TransactionLogEntry entry;

	public Message(TransactionLogEntry entry) {
		this.entry = entry;
	}

	public String getName() {
		String msg;
		if (entry.isInterface()) {
			msg = entry.getOperation();
		} else if (entry.isPState()) {
			if (entry.isIOEnter() && "Send".equalsIgnoreCase(entry.getParam_1())) {
				msg = entry.getParam_2();
				int p = msg.lastIndexOf('.');
				// p > 0 keeps the whole name when the only dot is first; "a.b.Order" gives
				// "Order".
				if (p > 0) {
					msg = msg.substring(p + 1);
				}
			} else {
				// \Q...\E matches the three dots literally; "update...x" gives "update".
				msg = entry.getParam_1().split("\\Q...\\E")[0];
				if (entry.isDoActionEnter() || entry.isDoActionExit()) {
					msg = "do / " + msg;
				}
			}
		} else {
			msg = entry.getOperation();
		}
		return msg;
	}

	public String getRequestId() {
		return entry.getFullRequestId();
	}

	public int getElapsedTime() {
		return entry.getElapsedTime();
	}

	public int getLine() {
		return entry.getLineNumber();
	}

	public int getIndex() {
		return entry.getIndex();
	}

	public boolean hasError() {
		return entry.hasState(TransactionLogEntry.State.ERROR);
	}

	public String getToolTipText() {
		// Only non-PState errors get a tooltip; null shows none.
		return !entry.isPState() && hasError() ? "<html><span style='color:#FF0000'>" + entry.getParam_2() + "</span></html>" : null;
	}

	public String toString() {
		return getName();
	}
}
