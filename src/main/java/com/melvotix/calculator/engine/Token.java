package com.melvotix.calculator.engine;

/***
 *
 * A Token represents the smallest unit of the input that has individual meaning.
 * They are to an expression what words are to a sentence in English.
 *
 * <p> A Token is also a name for an element or group of elements in the input stream;
 * similar the definition of parts of speech in English.
 *
 * <p> Tokens are communicated from the scanner
 * to the parser at each call to getToken().
 *
 * <p> These objects are best thought of as structs in C.
 */

/*
 * In this program, Tokens are used as terminals.
 * NUMBER and ERROR are subclasses so that new instances
 * can carry a string value while still matching their constants.
 *
 * Token also has a stringValue which stores
 * the string value of the most recently created token.
 */

public class Token {

	/*******************************************************************************
	 *  Class variables
	 *******************************************************************************/

	public static final Token EOL = new Token("\n")
	{ public String toString() { return "EOL"; } };

	/**
	 * Its class matches every scanned ERROR, and no parser rule expects it, so an ERROR look-ahead
	 * always ends in error().
	 */
	public static final Token ERROR = new ERROR("");

	public static final Token LPAREN = new Token("(")
	{ public String toString() { return "LPAREN"; } };

	public static final Token MINUS = new Token("-")
	{ public String toString() { return "MINUS"; } };

	/**
	 * Used as a pattern for comparison only; any scanned number equals it.
	 */
	public static final Token NUMBER = new NUMBER("");

	public static final Token OVER = new Token("/")
	{ public String toString() { return "OVER"; } };

	public static final Token PLUS = new Token("+")
	{ public String toString() { return "PLUS"; } };

	/**	
	 *	Power operator:	~
	 */
	public static final Token POW = new Token("~")
	{ public String toString() { return "POW"; } };	

	public static final Token RECALL = new Token("@")
	{ public String toString() { return "RECALL"; } };

	public static final Token RPAREN = new Token(")")
	{ public String toString() { return "RPAREN"; } };

	public static final Token STORE = new Token("!")
	{ public String toString() { return "STORE"; } };

	/**
	 * Static, so every constructor call overwrites it. stringValue() and the toString() methods
	 * return the text of the most recently created token, not this one's.
	 */
	private static String stringValue;

	public static final Token TIMES = new Token("*")
	{ public String toString() { return "TIMES"; } };

	/*******************************************************************************
	 *  Constructors:
	 *******************************************************************************/
	protected Token(String s)
	{
		stringValue = s;
	}

	/*******************************************************************************
	 *  Inspectors:
	 *******************************************************************************/

	/*
	 * equals checks if the object 'o' is of the same class.
	 */
	public final boolean equals(Object o)
	{
		if (o == null) return false;
		// Equality is by runtime class. Each constant with a body is its own anonymous class, so
		// those compare like identity. Every NUMBER or ERROR instance equals its constant whatever
		// its text.
		return (o.getClass() == this.getClass());
	}

	public final int hashCode() {
		return super.hashCode();
	}

	public final String stringValue() {
		return stringValue;
	}

	/**
	 * Error Token
	 */
	public static final class ERROR extends Token
	{
		public ERROR(String s) { super(s); }

		public String toString() { return "ERROR (" + stringValue + ")"; }
	}

	/**
	 * Number Token carrying the text of the number.
	 */
	public static final class NUMBER extends Token
	{

		public NUMBER(String s) {
			super(s);
		}

		public String toString() {
			return "NUMBER (" + stringValue + ")";
		}

	}

}
