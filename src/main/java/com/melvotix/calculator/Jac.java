/*
 * Picks a user interface from the first command-line argument only, ignoring any others. With no
 * arguments the GUI starts; "c" or "-c" in any letter case starts the command-line calculator;
 * "--help" prints usage and the input grammar; anything else prints an error that points to
 * --help. The class has only the static main and a private constructor, so it is never
 * instantiated.
 */
package com.melvotix.calculator;

import com.melvotix.calculator.ui.CalculatorFactory;

import java.util.logging.Logger;

/**
 *
 * <br>Jac is a command-line and graphical calculator.
 *
 * <br>It can be invoked either using a GUI or a command-line mode.
 *
 */
public final class Jac {

	/******************************************************************************
	 *  Some constants.
	 ******************************************************************************/

	private static final int NON_EXISTANT = 0;

	/**
	 * Index into args; it is read only after the length check has failed, so an empty array never
	 * reaches it.
	 */
	private static final int FIRST_ELEMENT = 0;

	/******************************************************************************
	 *  Main method takes care of bootstrapping.
	 ******************************************************************************/
	public static void main(final String[] args)
	{
		// Logged at FINE, which the default logging setup hides; the config.properties run shown
		// in the help text is one way to see it.
		Logger.getLogger("userinterface").fine("Program started.");

		/*
		 * If we have arguments how do we know which user interface to use?
		 */
		if (args.length <= NON_EXISTANT)
			CalculatorFactory.createCalculatorGUI().run();//No arguments so use GUI interface.
		else if (args[FIRST_ELEMENT].equalsIgnoreCase("c") || args[FIRST_ELEMENT].equalsIgnoreCase("-c"))
			CalculatorFactory.createCalculatorCUI().run();
		else if (args[FIRST_ELEMENT].equalsIgnoreCase("--help"))
		{
			System.out.println("Jac (c) 2005-2006");
			System.out.println("A command-line/graphical calculator");
			System.out.println("To invoke the command-line calculator try: ");
			System.out.println(" > java -jar Jac.jar c ");
			System.out.println("Jac can also take an input file such as: ");
			System.out.println(" > java -jar Jac.jar c < input_file");
			System.out.println("To invoke the command-line calculator with logging try: ");
			System.out.println(" > java -Djava.util.logging.config.file=config.properties -jar Jac.jar c");
			System.out.println("To invoke the GUI calculator try: ");
			System.out.println(" > java -jar Jac.jar");
			System.out.println("");
			// The grammar mirrors the parser's methods: ~ is exponentiation, and "factor [ ~ power
			// ]" makes it right-associative, so 2~3~2 is 2~9 = 512.
			System.out.println("Input syntax from EBNF grammar: ");
			System.out.println(" command    -> { expression [ ! ] } ");
			System.out.println(" expression -> term { + term | - term } ");
			System.out.println(" term       -> power { * power | / power } ");
			System.out.println(" power      -> factor [ ~ power ] ");
			System.out.println(" factor     -> ( expression ) | -factor | NUMBER | @ ");
			System.out.println("");
			System.out.println("Where ! and @ are memory store and recall, respectively.");
			System.out.println("");
			System.out.println("Report bugs to <maintainer@calculator.example>");
		}
		else {
			// The unknown option is echoed back and no calculator starts; main then returns
			// normally.
			System.out.println("Jac: invalid option -- " + args[FIRST_ELEMENT]);
			System.out.println("Try 'java -jar Jac.jar --help' for more information.");
		}
	}

	/******************************************************************************
	 *  No need to create an instance...
	 ******************************************************************************/
	private Jac()
	{
	}

}
