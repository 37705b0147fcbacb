package com.melvotix.calculator.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 
 * This class contains, maintains, and handles events related to the buttons on
 * the application.
 */
public class ButtonPanel extends JPanel {

    /**
     * Visual length attribute of interface.
     */
    private static final int BUTTON_COLUMNS = 4;

    /**
     * Visual length attribute of interface.
     */
    private static final int BUTTON_ROWS = 7;

    /**
     * Visual attribute of interface.
     */
    private static final int MAXIMUM_HEIGHT = 300;

    /**
     * Visual attribute of interface.
     */
    private static final int MAXIMUM_WIDTH = 200;

    private static final long serialVersionUID = 799648518302669971L;

    /**
     * One of the typical buttons. However, out of convenience this button is
     * attached to a listener which deletes the last value on the LCD screen
     * before the cursor.
     */
    private JButton deleteButton;

    /**
     * The screen the buttons write to.
     */
    private LCDPanel display;

    /**
     * This button allows the user to run a calculation.
     */
    private JButton equalButton;

    /**
     * Sub-panel of the calculator that keeps most of the buttons neatly
     * formated.
     */
    private JPanel subpanel;

    /**
     * Buttons fill the 7 x 4 grid in row-major order, so the order of the add calls below sets
     * each button's position. The 28 buttons, ending with "=", fill the grid exactly. Adding or
     * removing one shifts every later button.
     */
    ButtonPanel(final LCDPanel display) {
        this.display = display;

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        subpanel = new JPanel();
        subpanel.setLayout(new GridLayout(BUTTON_ROWS, BUTTON_COLUMNS));
        subpanel.setMaximumSize(new Dimension(MAXIMUM_WIDTH, MAXIMUM_HEIGHT));

        // The values "C" and "D" are handled specially by ButtonListener (clear and delete). A
        // button whose value is either string can never append it as text.
        typicalButton("C", "C", 'C', 'c', Color.darkGray);
        // DEL's command "D" deletes the last character instead of appending text.
        deleteButton = new JButton("<html><font size=2>"
                + "DEL" + "</font>" + "<html>");
        final ButtonListener listener = new ButtonListener("D");
        deleteButton.addActionListener(listener);
        deleteButton.setForeground(Color.darkGray);
        subpanel.add(deleteButton);

        typicalButton("!", "!",
                '!', Color.darkGray);

        typicalButton("@", "@", '@', Color.darkGray);

        // The key arguments are never read by typicalButton. Only the label, the appended value
        // and the colour matter.
        typicalButton("x<sup>1/2</sup>", "~(1/2)",
                'H', 'h', Color.darkGray);

        typicalButton("x<sup>2</sup>", "~2", 'S', 's',
                Color.darkGray);
        typicalButton("x<sup>3</sup>", "~3", 'T', 't',
                Color.darkGray);

        // "~" is the same operator text that the square, cube and root buttons append before their
        // exponents.
        typicalButton("x<sup>y</sup>", "~", '~', Color.darkGray);
        // Pi is entered as a decimal literal, so the expression receives exactly these digits.
        typicalButton("&#960;", "3.141592653589793", 'P', 'p', Color.darkGray);
        typicalButton("(", "(", '(', Color.blue);
        typicalButton(")", ")", ')', Color.blue);
        typicalButton("/", "/", '/', Color.darkGray);
        typicalButton("7", "7", '7', Color.red);
        typicalButton("8", "8", '8', Color.red);
        typicalButton("9", "9", '9', Color.red);
        typicalButton("*", "*", '*', Color.darkGray);
        typicalButton("4", "4", '4', Color.red);
        typicalButton("5", "5", '5', Color.red);
        typicalButton("6", "6", '6', Color.red);
        typicalButton("-", "-", '-', Color.darkGray);
        typicalButton("1", "1", '1', Color.red);
        typicalButton("2", "2", '2', Color.red);
        typicalButton("3", "3", '3', Color.red);
        typicalButton("+", "+", '+', Color.darkGray);
        typicalButton("0", "0", '0', Color.red);
        typicalButton(".", ".", '.', Color.red);
        // This appends the same "-" as the subtraction button. Which meaning it has depends on
        // where it lands in the expression.
        typicalButton("( - )", "-", '-',
                Color.red);
        // Added last so it takes the final grid cell. It does nothing until setEqualListener
        // attaches a listener.
        createEqualsButton();

        add(subpanel);
    }

    /**
     * This method creates the = button and adds it to the panel. Its listener
     * is attached separately through setEqualListener.
     */
    private void createEqualsButton() {
        equalButton = new JButton("<html><font size=2>"
                + "=" + "</font>" + "</html>");

        equalButton.setForeground(Color.orange);
        subpanel.add(equalButton);
    }

    /**
     * Gets this class's ActionListeners.
     * 
     * @return An array of ActionListeners objects.
     */
    public final ActionListener[] getActionListeners() {
        // The = button's listeners, so the = key in the input field calculates.
        return equalButton.getActionListeners();
    }

    /**
     * This method sets up eventListeners for the = button, the = key and the
     * Enter key.
     * 
     * @param listener
     *            the listener for calculating
     */
    public final void setEqualListener(final CalculatorGUI.SolveListener listener) {
        equalButton.addActionListener(listener);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these keys fire only while the equals button,
        // or a component inside it, holds focus.
        equalButton.registerKeyboardAction(listener, "released",
                KeyStroke.getKeyStroke('='),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        equalButton.registerKeyboardAction(listener, "released",
                KeyStroke.getKeyStroke("ENTER"),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }


    /**
     * A typical button. It's text is either the same or similar to the value
     * added to the screen when it is selected.
     * 
     * @param text
     *            The text displayed on the button.
     * @param value
     *            The text which is added to the screen when the button is
     *            selected.
     * @param key
     *            The keyboard equivalent to the button; currently unused.
     * @return The button added to the panel.
     */
    private JButton typicalButton(final String text, final String value,
            final char key, final char key2, final Color color) {
        final JButton button = new JButton("<html><font size=2>"
                + text + "</font>" + "</html>");
        final ButtonListener buttonListener = new ButtonListener(value);
        button.addActionListener(buttonListener);
        button.setForeground(color);
        subpanel.add(button);
        return button;
    }

    /**
     * A typical button. It's text is either the same or similar to the value
     * added to the screen when it is selected.
     * 
     * @param text
     *            The text displayed on the button.
     * @param value
     *            The text which is added to the screen when the button is
     *            selected.
     * @param key
     *            The keyboard equivalent to the button; currently unused.
     * @return The button added to the panel.
     */
    private JButton typicalButton(final String text, final String value,
            final char key, final Color color) {
        final JButton button = new JButton("<html><font size=2>"
                + text + "</font>" + "</html>");
        final ButtonListener buttonListener = new ButtonListener(value);
        button.addActionListener(buttonListener);
        button.setForeground(color);
        subpanel.add(button);

        return button;
    }

    /** Clears the screen, deletes its last character, or appends the button's value. */
    private class ButtonListener implements ActionListener {
        private String command;

        public ButtonListener(final String command) {
            this.command = command;
        }

        /**
         * Calls the appropriate method for this class's command.
         */
        public void actionPerformed(final ActionEvent event) {
            if (command.equals("C")) {
                display.setScreenBlank();
            } else if (command.equals("D")) {
                final String screenContents = display.getScreenText();
                // Guards the empty screen. Otherwise substring(0, -1) would throw.
                if (screenContents.length() > 0) {
                    display.setScreenText(screenContents.substring(0,
                            screenContents.length() - 1));
                }
            } else {
                final String screenContents = display.getScreenText();
                display.setScreenText(screenContents + command);
            }

            // Every button press, including clear and delete, resets SaveListener's last-result
            // flag.
            SaveListener.setLastResult(false);
            // Focus goes back to the display after a click so typing can continue without clicking
            // the field.
            display.requestFocus();
        }
    }
}
