package com.melvotix.calculator.ui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A small text document input class that will limit the input the user types
 * into the expression text field.
 * 
 */
public class LimitInput extends PlainDocument {

	private static final long serialVersionUID = 7329224040229237571L;
	private int maxLength;
	private static final int ZERO = 0;

	public LimitInput(final int maxChars) {
		this.maxLength = maxChars;
	}

	public final void insertString(final int offsetInput,
			final String stringInput, final AttributeSet attributes)
			throws BadLocationException {
		String text = stringInput;
		// The limit is checked against the text as typed here, and against the expanded shortcut
		// text again before it is inserted, so "p" counts as the 17 characters it inserts.
		if ((getLength() + text.length()) > maxLength) {
			Toolkit.getDefaultToolkit().beep();
		} else {
			// special numeric tokens:
			if (text.equalsIgnoreCase("c")) {
				// clears the input
				super.remove(ZERO, super.getLength());
				// Clears the entire field whatever the offset, and inserts nothing.
				return;
			} else if (text.equalsIgnoreCase("h")) {
				// h inserts ~(1/2)
				text = "~(1/2)";
			} else if (text.equalsIgnoreCase("p")) {
				// pi variable p
				text = "3.141592653589793";
			} else if (text.equalsIgnoreCase("s")) {
				// square root variable s
				text = "~2";
			} else if (text.equalsIgnoreCase("t")) {
				// cube root variable t
				text = "~3";
			} else if (text.equals("=")) {
				ActionEvent evt = new ActionEvent(
						this, ZERO, "fire");
				// "=" is never inserted. It fires the first registered listener, so at least one
				// must be registered before typing it.
				CalculatorGUI.getActionListeners()[0].actionPerformed(evt);
				return;
			}
			if ((getLength() + text.length()) > maxLength) {
				Toolkit.getDefaultToolkit().beep();
			} else {
				super.insertString(offsetInput, text, attributes);
			}
		}
	}
}
