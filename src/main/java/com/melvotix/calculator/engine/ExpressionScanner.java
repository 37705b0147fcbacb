package com.melvotix.calculator.engine;

import java.io.IOException;
import java.io.PushbackReader;
import java.util.logging.Logger;

/***
 *
 * The ExpressionScanner is a class to break the input into tokens.
 *
 * <p> The ExpressionScanner is an example of a finite-state automaton.
 * `Finite-state' means that the ExpressionScanner, at any instant,
 * is in one of a finite number of different states.
 *
 *
 */

public class ExpressionScanner {

	/*******************************************************************************
	 *  Instance variables
	 *******************************************************************************/

	private PushbackReader instream;

	/*******************************************************************************
	 *  Constructors
	 *******************************************************************************/

	/***
	 * Constructor.
	 *
	 */
	public ExpressionScanner(PushbackReader s) {
		instream = s;
	}

	/*******************************************************************************
	 *  Implementation
	 *******************************************************************************/

	private char getchar()
	{
		try {
			return (char) instream.read();
		} catch (IOException e) {
			System.out.println(e);
			throw new ScanException("IO error in ExpressionScanner");
		}
	} // getchar()


	/**
	 * Reads and returns the next token from the input.
	 *
	 * @return symbol Token
	 */
	public final Token getToken()
	{
		char c;
		c = getchar();
		// Newline is not skipped because it is the EOL token. '\r' is dropped so CRLF lines end
		// the same way.
		while (c == ' ' || c == '\t' || c == '\r') {
			Logger.getLogger("engine").fine("ExpressionScanner: skipping whitespace.");
			c = getchar(); // strip out white space
		}

		// A number may start with its point: ".5" is NUMBER(".5"). Only one point is taken, so
		// "1.2.3" scans as NUMBER("1.2") then NUMBER(".3").
		if (c == '.') {
			String strVal = ""+c; // to hold a number as a string
			c = getchar();
			while (Character.isDigit(c)) {
				strVal += c;
				c = getchar();
			}
			try {
				// Push back the character that ended the number so the next call sees it. Only one
				// character is ever unread per token.
				instream.unread(c);
				return new Token.NUMBER(strVal);
			} catch(IOException e) {
				System.out.println(e);
				throw new ScanException("Pushback error in ExpressionScanner");
			}
		} else if (Character.isDigit(c)) {
			String strVal = ""; // to hold a number as a string
			while (Character.isDigit(c)) {
				strVal += c;
				c = getchar();
			}
			if (c == '.') {
				strVal += c;
				c = getchar();
				while (Character.isDigit(c)) {
					strVal += c;
					c = getchar();
				}
			}
			try {
				instream.unread(c);
				return new Token.NUMBER(strVal);
			} catch(IOException e) {
				System.out.println(e);
				throw new ScanException("Pushback error in ExpressionScanner");
			}
		} else { // single character operators
			switch (c) {
			case '+': return Token.PLUS;
			case '-': return Token.MINUS;
			case '~': return Token.POW;
			case '*': return Token.TIMES;
			case '/': return Token.OVER;
			case '@': return Token.RECALL;
			case '!': return Token.STORE;
			case '(': return Token.LPAREN;
			case ')': return Token.RPAREN;
			case '\n':
				return Token.EOL;
			default:
				return new Token.ERROR(""+c);
			}
		}
	}

	/***
	 * Helper to reset input stream
	 *
	 * @param instream
	 */
	public final void resetScanner(PushbackReader instream) {
		try {
			// A failing close is reported and ignored; the new reader is installed either way.
			this.instream.close();
		} catch (IOException e) {
			System.err.println(e);
		}
		this.instream = instream;
	}

	/**
	 * Unchecked, so read failures pass through the parser without being declared and are not
	 * ParseExceptions.
	 */
	public static class ScanException
	extends RuntimeException
	{
		private static final long serialVersionUID = 5732645080716047624L;

		public ScanException() {
			super();
		}

		public ScanException(String s) {
			super(s);
		}
	} // ScanException
}
