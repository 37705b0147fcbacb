package com.melvotix.calculator.engine;

import java.io.PushbackReader;
import java.math.BigDecimal;
import java.util.logging.Logger;

/***
 *
 * <p> A recursive-descent parser that evaluates arithmetic expressions.
 * <p> The ExpressionScanner passes a single token (or symbol) at a time.
 * Then this parser does the rest.
 * <p> Each grammar rule is a method, which resolves the
 * precedence of operators.
 * </p>
 */

public class ExpressionCalculator {

	/*******************************************************************************
	 *  Constants
	 *******************************************************************************/

	private static final int SCALE = 16;

	/*******************************************************************************
	 *  Instance variables
	 *******************************************************************************/

	private Token token; // a look ahead token

	/**
	 * Starts at zero, so '@' before any '!' recalls 0. The value is kept across resetScanner
	 * calls.
	 */
	private BigDecimal memory; // memory for Recall and Store

	private ExpressionScanner scanner;

	/*******************************************************************************
	 *  Constructors
	 *******************************************************************************/

	/** Constructor */
	public ExpressionCalculator(ExpressionScanner es)
	{
		scanner = es;
		// Placeholder only: command() reads the real first token before any rule looks at it.
		token = Token.ERROR; // first look ahead
		memory = new BigDecimal(0.0);
		Logger.getLogger("engine").fine("Engine started.");
	}

	/*******************************************************************************
	 *  Implementation
	 *******************************************************************************/

	/** starting point of the grammar. */
	public final BigDecimal go() throws ParseException
	{
		// Each call parses one line. An empty line reaches factor() at EOL and throws
		// ParseException.
		return command();
	}

	/***
	 * Command ( -> { Expression [ ! ] } ).
	 * This method parses one expression up to the EOL
	 * and sets the memory register if the '!' symbol follows it.
	 *
	 * @return BigDecimal
	 * @throws ParseException
	 */
	private BigDecimal command() throws ParseException
	{
		boolean store = false; // true if should store.
		token = scanner.getToken();

		/* each line is an expression. */
		Logger.getLogger("engine").fine("Entered command method.");
		BigDecimal result = expression();
		// '!' is accepted only right after a whole expression. Memory changes only once the EOL
		// has matched, so a line that fails keeps the old value.
		if (token.equals(Token.STORE)) {
			match(Token.STORE);
			store = true;
		}
		if (token.equals(Token.EOL))
		{
			match(Token.EOL);
			if (store)
				memory = result;
		} else {
			error();
		}
		Logger.getLogger("engine").fine("Exited command method.");
		return result;
	}

	/***
	 * Skips the rest of the line up to the EOL, then throws an error.
	 *
	 * @throws ParseException
	 */
	private void error() throws ParseException
	{
		// When token becomes EOL its newline has already been read, so the next go() starts on the
		// following line.
		while (!token.equals(Token.EOL)) {
			token = scanner.getToken();
		}
		throw new ParseException();
	}

	/***
	 * Expression( -> <Term> { (+ | -) <Term>} ).
	 *
	 * <p>This method begins the expression. Just like the grammar above, for every +
	 * or - that follows a term we call term().</p>
	 *
	 * @return BigDecimal
	 * @throws ParseException
	 */
	private BigDecimal expression() throws ParseException
	{
		Logger.getLogger("engine").fine("Entered expression method.");
		BigDecimal result = term();

		// The loop makes + and - left-associative: 8-3-2 is (8-3)-2 = 3.
		while (token.equals(Token.PLUS) || token.equals(Token.MINUS)) {
			if (token.equals(Token.PLUS)) {
				match(Token.PLUS);
				result = result.add(term());
			} else if (token.equals(Token.MINUS)) {
				match(Token.MINUS);
				result = result.subtract(term());
			}
		}
		Logger.getLogger("engine").fine("Exited expression method.");
		return result;
	}

	/***
	 * This method checks to see if there is a (, -, @, or number operand.
	 * If present, it handles the corresponding case.
	 *
	 * Otherwise an error method is called.
	 *
	 * Factor( -> ( expression )
	 *             | Negative Factor( - factor )
	 *             | Number( 1, 2 )
	 *             |	Recall( @ )
	 * )
	 *
	 * @return BigDecimal
	 * @throws ParseException
	 */
	private BigDecimal factor() throws ParseException
	{
		Logger.getLogger("engine").fine("Entered factor method.");
		BigDecimal result = null;
		if (token.equals(Token.LPAREN)) {
			Logger.getLogger("engine").fine("found '(' ");
			match(Token.LPAREN);
			result = expression();
			if (token.equals(Token.RPAREN)) {
				Logger.getLogger("engine").fine("found ')' ");
				match(Token.RPAREN);
			} else {
				error();
			}
		} else if (token.equals(Token.MINUS)) {
			Logger.getLogger("engine").fine("found '-' ");
			match(Token.MINUS);
			// Unary minus wraps a factor, so it binds tighter than ~: -2~2 is (-2)^2 = 4.
			result = factor().negate();
		} else if (token.equals(Token.RECALL)) {
			Logger.getLogger("engine").fine("found '@' ");
			match(Token.RECALL);
			result = memory;
		} else if (token.equals(Token.NUMBER)) {
			Logger.getLogger("engine").fine("found a number. ");
			result = number();
		} else {
			Logger.getLogger("engine").fine("factor method failed: " + token);
			error();
		}
		Logger.getLogger("engine").fine("ExpressionCalculator: Exited factor method.");
		return result;
	}

	/***
	 * match() checks if the look ahead token equals the token passed in. Then it advances to the next
	 * token by calling the scanner.
	 * else error().
	 *
	 * @param t
	 * @throws ParseException
	 */
	private void match(Token t) throws ParseException
	{
		if (t.equals(token))
			token = scanner.getToken();
		else
			error();
	}

	/***
	 * Number( -> 1,2 );
	 *
	 * This method simply converts a token into its corresponding number.
	 * It is assumed that this method is called only by
	 * factor once the next token is a number.
	 *
	 * @return BigDecimal
	 */
	private BigDecimal number() throws ParseException
	{
		Logger.getLogger("engine").fine("ExpressionCalculator: Entered number method.");

		BigDecimal result = null;
		try {
			// Read the text before match() advances. stringValue is shared by all tokens, and the
			// next scanned NUMBER or ERROR overwrites it. A lone "." scans as NUMBER(".") and
			// fails here.
			result = new BigDecimal(token.stringValue());
		} catch (NumberFormatException nfe) { error(); }
		match(Token.NUMBER);
		Logger.getLogger("engine").fine("ExpressionCalculator: Exited number method.");
		return result;
	}

	/**
	 * Power( -> Factor [ ~ Power ] );
	 *
	 * If we hit a power symbol, this method will evaluate
	 * the expressions to the left and right of it using
	 * <code>Math.pow()</code>
	 */
	private BigDecimal power() throws ParseException {
		Logger.getLogger("engine").fine("ExpressionCalculator: Entered power method.");
		BigDecimal result = factor();
		if (token.equals(Token.POW) ) {
			match(Token.POW);
			try {
				// Recursing on power() makes ~ right-associative: 2~3~2 is 2^9 = 512. The work is
				// done in double. A NaN or infinite result, as for (-8)~0.5 or 10~400, makes the
				// BigDecimal constructor throw, and the line is rejected.
				result = new BigDecimal(Math.pow(result.doubleValue(),
												power().doubleValue() ) );
			} catch (NumberFormatException nfe) { error();}
		}
		Logger.getLogger("engine").fine("ExpressionCalculator: Exited power method.");
		return result;
	}

	/**
	 * Only the input changes; the memory register survives.
	 */
	public final void resetScanner(PushbackReader newPushbackReader) {
		scanner.resetScanner(newPushbackReader);
	}

	/***
	 * Term( -> <Power> { (* | /) <Power>} );
	 *
	 * Division is rounded half up to SCALE decimal places.
	 *
	 * @return BigDecimal
	 * @throws ParseException
	 */
	private BigDecimal term() throws ParseException
	{

		Logger.getLogger("engine").fine("ExpressionCalculator: Entered term method.");
		BigDecimal result = power();

		while (token.equals(Token.TIMES) || token.equals(Token.OVER))
		{
			if (token.equals(Token.TIMES)) {
				match(Token.TIMES);
				// Products are not rounded; their scale is the sum of the operand scales.
				result = result.multiply(power());
			} else if (token.equals(Token.OVER)) {
				match(Token.OVER);
				// Every quotient has scale SCALE: 2/3 gives 0.6666666666666667 and 6/2 gives
				// 3.0000000000000000. A zero divisor makes BigDecimal throw ArithmeticException,
				// which is not caught here.
				result = result.divide(power(), SCALE,
						BigDecimal.ROUND_HALF_UP);
			}
		}
		Logger.getLogger("engine").fine("ExpressionCalculator: Exited term method.");
		return result;
	}

}
