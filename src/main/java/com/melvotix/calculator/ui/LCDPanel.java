/*
 * Builds the calculator's display from two parts stacked top to bottom with a Y_AXIS BoxLayout.
 * The upper part is a read-only, line-wrapping results area in a scroll pane that scrolls only
 * vertically. The lower part is a CalcInput field given a limit of 48. Callers attach the solve
 * listener to the input field through addActionListener, read the typed expression with
 * getScreenText and add output with appendResultsText. The results area is static, so every
 * instance shares whichever area was built last.
 */
package com.melvotix.calculator.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The "screen" area of the calculator, the results text area and the user input
 * text field.
 * 
 */
public class LCDPanel extends JPanel {

	private static final int DEFAULT_STYLE = Font.PLAIN;
	private static final int FONT_SIZE = 12;
	private static final int RESULTS_ROWS = 8;
	/**
	 * Desired size for maximum columns.
	 */
	private static final int RESULTS_COLUMNS = 15;
	/**
	 * Results columns used on Windows.
	 */
	private static final int WINDOWS_RESULTS_COLUMNS = 22;
	private static final int INPUT_LIMIT = 48;
	private static final int MAXIMUM_SCROLL_WIDTH = 300;
	private static final int MAXIMUM_SCROLL_HEIGHT = 275;
	private static final int SCREEN_MAXIMUM_WIDTH = 175;
	private static final int SCREEN_MAXIMUM_HEIGHT = 275;
	private static final long serialVersionUID = 1900844837023601342L;
	/**
	 * Static, and reassigned by each constructor, so every panel appends to and reads from the
	 * most recently built area.
	 */
	private static JTextArea results;
	private JScrollPane scrollResults;
	private JTextField screen;

	/**
	 * Sets up the GUI components.
	 */
	public LCDPanel() {

		// The column count is chosen from the os.name prefix: 22 columns on Windows, 15 on any
		// other system.
		if (System.getProperty("os.name").startsWith("Windows")) {
			results = new JTextArea(RESULTS_ROWS, WINDOWS_RESULTS_COLUMNS);
		} else {
			results = new JTextArea(RESULTS_ROWS, RESULTS_COLUMNS);
		}
		results.setEditable(false);
		results.setLineWrap(true);
		results.setFont(new Font("Lucida Console", DEFAULT_STYLE, FONT_SIZE));
		results.setBackground(Color.lightGray);
		this.scrollResults = new JScrollPane(results);
		// With horizontal scrolling off and line wrap on, long lines wrap at the area's width
		// instead of scrolling sideways.
		this.scrollResults
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		JPanel resultsPanel = new JPanel();
		// BoxLayout honours these maximum sizes, so the wrapper panels do not stretch when the
		// window grows.
		resultsPanel.setMaximumSize(new Dimension(MAXIMUM_SCROLL_WIDTH,
				MAXIMUM_SCROLL_HEIGHT));
		resultsPanel.add(this.scrollResults);

		screen = new CalcInput(INPUT_LIMIT);
		screen.setBackground(Color.lightGray);
		screen.setFont(new Font("Lucida Console", DEFAULT_STYLE, FONT_SIZE));
		JPanel screenPanel = new JPanel();
		screenPanel.setMaximumSize(new Dimension(SCREEN_MAXIMUM_WIDTH,
				SCREEN_MAXIMUM_HEIGHT));
		screenPanel.add(screen);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(resultsPanel);
		add(screenPanel);

	}

	public final void addActionListener(final CalculatorGUI.SolveListener listener) {
		screen.addActionListener(listener);
	}

	public final void appendResultsText(final String text) {
		results.append(text);
		// Moving the caret to the end of the text scrolls the pane to the newest line.
		results.setCaretPosition(results.getText().length());
	}

	public final String getResultsText() {
		return results.getText();
	}

	public final String getScreenText() {
		return screen.getText();
	}

	/**
	 * Sends focus to the input field rather than to the panel itself.
	 */
	public final void requestFocus() {
		screen.requestFocus();
	}

	public final void setScreenBlank() {
		screen.setText("");
	}

	public final void setScreenText(final String text) {
		screen.setText(text);
	}

}
