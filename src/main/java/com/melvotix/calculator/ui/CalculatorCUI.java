/*
 * Runs a console read-evaluate-print loop. The constructor builds one scanner and a calculator
 * bound to it. Then run reads a line, points that shared scanner at it, lets the calculator
 * compute a BigDecimal, and hands its string form to evaluate for printing. Typing quit (any case)
 * or reaching end of input ends the process.
 */
package com.melvotix.calculator.ui;

import com.melvotix.calculator.engine.ExpressionCalculator;
import com.melvotix.calculator.engine.ExpressionScanner;
import com.melvotix.calculator.engine.ParseException;
import com.melvotix.calculator.engine.PushbackReaderFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.NumberFormat;

public class CalculatorCUI implements UserInterface {

    /**
     * These static fields are reassigned by every constructor call, so all instances share the
     * latest scanner and calculator.
     */
    private static ExpressionCalculator calculator;
    private static BufferedReader input;
    private static ExpressionScanner scanner;
    private static final int SUCCESSFUL_EXIT = 0;

    private String data;
    private static final int MAXIMUM_PRECISION = 24;

    // all the code for the console-based UI
    protected CalculatorCUI() {
        // for initializing the calculator
        scanner = new ExpressionScanner(PushbackReaderFactory.reader(""));
        calculator = new ExpressionCalculator(scanner);
        input = new BufferedReader(new InputStreamReader(System.in));
        data = "";
    }

    public final void evaluate(String expression) {
        // Expects a plain decimal numeral rather than an expression; other text makes the
        // BigDecimal constructor throw NumberFormatException. Grouping stays on, so in a US locale
        // 1234567.5 prints as 1,234,567.5.
        final BigDecimal result = new BigDecimal(expression);
        NumberFormat numberFormat;
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(MAXIMUM_PRECISION);
        final String numberOut = numberFormat.format(result);
        System.out.println(numberOut);
    }

    public final void run() {
        System.out.println("\"quit\" to exit calculator.");

        do {
            // prompt
            System.out.print(" >> ");
            try {
                data = input.readLine();
            } catch (IOException exception) {
                exception.printStackTrace();
            }

            //  valid entry
            if (!(data == null || data.equalsIgnoreCase("quit"))) {

                //  blank line is the same as zero
                if (data.length() == 0) {
                    data = "0";
                }
                data += "\n";
                
                // The calculator keeps reading from this same scanner, so it must be reset onto
                // the new line before each go call.
                scanner.resetScanner(PushbackReaderFactory.reader(data));

                try {
                    evaluate(calculator.go().toString());
                } catch (ParseException pe) {
                    System.out.print("Error in expression: " + data);
                } catch (ArithmeticException ae) {
                    System.out.print("Divide by zero: " + data);
                }

            }  else // end program
                System.exit(SUCCESSFUL_EXIT);
        } while (true);
    }
}
