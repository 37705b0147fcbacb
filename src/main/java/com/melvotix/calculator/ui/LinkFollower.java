package com.melvotix.calculator.ui;

import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Follows the links of a HelpBrowser: an activated link is shown in the same pane.
 * 
 */
public class LinkFollower implements HyperlinkListener {

	private JEditorPane pane;

	LinkFollower(final JEditorPane pane) {
		this.pane = pane;
	}

	public final void hyperlinkUpdate(final HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				pane.setPage(e.getURL());
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
	}

}
