package com.melvotix.calculator.ui;

/**
 * Provides a generic interface for the calculator's main user interface.
 * 
 */
public interface UserInterface {

	/**
	 * Starts the user interface.
	 */
	void run();

	/**
	 * Evaluates the given input.
	 * 
	 * @param input
	 *            the input to evaluate.
	 */
	void evaluate(final String input);

}
