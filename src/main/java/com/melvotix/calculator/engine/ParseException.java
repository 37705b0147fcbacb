/*
 * Checked exception thrown by the parser on bad input; its text is always "error".
 */
package com.melvotix.calculator.engine;

public class ParseException extends Exception
{

	private static final long serialVersionUID = -3523438625884000526L;

	public ParseException() {
		super();
	}

	public final String toString() {
		return "error";
	}
}
