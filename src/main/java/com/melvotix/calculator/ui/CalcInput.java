package com.melvotix.calculator.ui;

import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JTextField;

/**
 * CalcInput is a JTextField which limits user input through the
 * processKeyEvent method. Letters, except for a few command keys, and the
 * characters "[]`#$%^&_\|\"':;?><, " are rejected, so the field can only be
 * used for calculations and quick evaluations.
 */
public class CalcInput extends JTextField {

    /**
     * A list of char's that the calculator does not accept as input.
     */
    static final String BAD_CHARS = "[]`#$%^&_\\|\"':;?><, ";

    /**
     * Visual attribute of interface.
     */
    private static final int LINUX_VISIBLE_WIDTH = 15;

    /**
     * String.indexOf returns -1 when the character is absent.
     */
    private static final int NON_EXISTANT = -1;

    private static final long serialVersionUID = -420341958577158177L;

    /**
     * Visual attribute of interface.
     */
    private static final int WINDOWS_VISIBLE_WIDTH = 22;

    /**
     * Creates an empty field whose input is limited by a LimitInput, and sets
     * its visible width according to the operating system.
     */
    CalcInput(final int maxLength) {
        // The columns set here replace the column count of maxLength that the other constructor
        // passes to JTextField.
        this(null, maxLength);

        if (System.getProperty("os.name").startsWith("Windows")) {
            setColumns(WINDOWS_VISIBLE_WIDTH);
        } else {
            setColumns(LINUX_VISIBLE_WIDTH);
        }
    }

    /**
     * Constructor sets the string to value of the first parameter and limited the String length to the value of the
     * second parameter.
     * 
     * @param text
     *            The the string displayed on the screen.
     * @param maxLength
     */
    public CalcInput(final String text, final int maxLength) {
        // The LimitInput document enforces the length limit. maxLength also becomes the initial
        // column count.
        super(new LimitInput(maxLength), text, maxLength);
    }

    /**
     * Limits and traps certain characters. A process key wrapper.:
     * 
     * @param e
     *            A KeyEvent.
     */
    public final void processKeyEvent(final KeyEvent e) {
        final char keyChar = e.getKeyChar();

        // If the character is designated for immediate processing, do it.
        if ("chpst".indexOf(keyChar) > NON_EXISTANT) {
            Logger.getLogger("userinterface").fine("Allowing command " + keyChar + " through the input flow.");
        } else if (Character.isLetter(keyChar) && !e.isAltDown() || BAD_CHARS.indexOf(keyChar) > NON_EXISTANT) {
            e.consume();
            return;
        }

        super.processKeyEvent(e);
    }
}
