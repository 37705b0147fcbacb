package com.melvotix.calculator.ui;

/**
 * Manages the initiation of the calculator by instantiating either the GUI version or CUI version.
 */
public final class CalculatorFactory {

    /**
     * Returns an instance of the CUI version of the calculator.
     */
    public static CalculatorCUI createCalculatorCUI() {
        // Each call builds a new instance, which replaces CalculatorCUI's static scanner and
        // calculator.
        return new CalculatorCUI();
    }

    /**
     * Returns an instance of the GUI version of the calculator.
     */
    public static UserInterface createCalculatorGUI() {
        // This builds the window but does not show it. It appears only when run() is called.
        return new CalculatorGUI();
    }

    /**
     * This class cannot be instantiated.
     */
    private CalculatorFactory() {
        // do nothing
    }
}
