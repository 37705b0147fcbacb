/*
 * Builds a help window: a read-only, white JEditorPane with a LinkFollower attached, inside a
 * scroll pane in a 600 by 750 frame that is disposed on close. One constructor loads help.html
 * from the working directory through a file URL, or shows an error dialog if that file is missing.
 * The other loads a resource found relative to this class. Neither constructor shows the frame, so
 * callers must call setVisible(true).
 */
package com.melvotix.calculator.ui;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Help for Jac using Java's JEditorPane editing component.
 * 
 */
public class HelpBrowser {

	private static final int BROWSER_WIDTH = 600;
	private static final int BROWSER_HEIGHT = 750;
	private JFrame frame;
	private JFrame browserFrame;
	private JEditorPane browserWindow;

	/**
	 * Constructor, sets up the layout and the help
	 * 
	 * @param parentFrame
	 *            the calling Jac window
	 */
	HelpBrowser(final JFrame parentFrame) {
		this.frame = parentFrame;
		this.browserFrame = new JFrame("Jac Help");

		// A relative File resolves against the working directory, which is the same directory the
		// URL below is built from.
		File helpFile = new File("help.html");
		if (helpFile.exists()) {
			browserWindow = new JEditorPane();
			browserWindow.setEditable(false);
			browserWindow.setBackground(Color.white);
			browserWindow.addHyperlinkListener(new LinkFollower(browserWindow));
			String filePath = "file:///" + System.getProperty("user.dir")
					+ "/help.html";
			try {
				browserWindow.setPage(filePath);
			} catch (IOException e) {
				// A failed load is only printed, and the frame is still built, with an empty pane.
				e.printStackTrace();
			}
			JScrollPane scroller = new JScrollPane(browserWindow);
			// DISPOSE_ON_CLOSE closes only this help window, not the calculator.
			this.browserFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			this.browserFrame.add(scroller);
			this.browserFrame.setSize(BROWSER_WIDTH, BROWSER_HEIGHT);

		} else {
			JOptionPane
					.showMessageDialog(
							frame,
							"<html>Help file not available.  Make sure help.html is in the same directory as this program.<br>Visit http://www.calculator-help.example/jac for more information.<html>",
							"Could not find help!", JOptionPane.ERROR_MESSAGE);
		}

	}

	HelpBrowser(final String url, final String title) {
		this.browserFrame = new JFrame(title);

		browserWindow = new JEditorPane();
		browserWindow.setEditable(false);
		browserWindow.setBackground(Color.white);
		browserWindow.addHyperlinkListener(new LinkFollower(browserWindow));
		try {

			// getResource resolves a name without a leading "/" against this class's package.
			URL help = this.getClass().getResource(url);
			browserWindow.setPage(help);
		} catch (IOException io) {

			io.printStackTrace();
		}

		JScrollPane scroller = new JScrollPane(browserWindow);
		this.browserFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.browserFrame.add(scroller);
		this.browserFrame.setSize(BROWSER_WIDTH, BROWSER_HEIGHT);

	}

	/**
	 * Shows or hides only the help frame, never the parent window.
	 */
	public final void setVisible(final boolean isVisible) {
		this.browserFrame.setVisible(isVisible);
	}

}
