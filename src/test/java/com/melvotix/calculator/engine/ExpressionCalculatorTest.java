/*
 * Drives `ExpressionCalculator` as the calculators do: one scanner, whose reader `calc` replaces
 * for every line before calling `go`. Within a test method the same calculator is reused, so
 * memory stored by one line is visible to the next, and a failed line must leave it usable.
 * `assertValue` compares numerically, while the division tests compare exact strings to pin the
 * scale.
 */
package com.melvotix.calculator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * The engine as the calculators join it: one scanner, reset with each newline-terminated line.
 */
class ExpressionCalculatorTest {

    /**
     * The empty reader exists only to construct the scanner; `calc` swaps in a real one before
     * each evaluation.
     */
    private final ExpressionScanner scanner = new ExpressionScanner(PushbackReaderFactory.reader(""));
    private final ExpressionCalculator calculator = new ExpressionCalculator(scanner);

    private BigDecimal calc(final String line) throws ParseException {
        // The newline is appended because a line is only complete at its terminator; the empty
        // string thus becomes `"\n"`, which is still rejected below.
        calculator.resetScanner(PushbackReaderFactory.reader(line + "\n"));
        return calculator.go();
    }

    private void assertValue(final String expected, final String line) throws ParseException {
        // `compareTo` ignores scale, so `"3"` matches `3.0000000000000000`; `equals` would not.
        assertEquals(0, new BigDecimal(expected).compareTo(calc(line)), line);
    }

    @Test
    void operatorsFollowPrecedenceAndAssociativity() throws ParseException {
        assertValue("14", "2+3*4");
        // `~` binds tighter than `*`: `2*(3~2)` = 2*9 = 18.
        assertValue("18", "2*3~2");
        assertValue("20", "(2+3)*4");
        assertValue("3", "8-3-2");
        assertValue("1", "8/4/2");
        // Power is right-associative: `2~(3~2)` = 2~9 = 512, not (2~3)~2 = 64.
        assertValue("512", "2~3~2");
        // Unary minus binds tighter than `~` here: (-2)~2 = 4.
        assertValue("4", "-2~2");
        assertValue("5", "3--2");
        // Spaces, tabs and `\r` are skipped, and a number may start with a dot.
        assertValue("0.5", " .5 *\t1\r");
    }

    @Test
    void divisionHasScaleSixteen() throws ParseException {
        // 2/3 keeps 16 decimal places with the last digit rounded up; 6/2 also keeps 16 zeros.
        assertEquals("0.6666666666666667", calc("2/3").toString());
        assertEquals("3.0000000000000000", calc("6/2").toString());
        assertThrows(ArithmeticException.class, () -> calc("1/0"));
    }

    @Test
    void memoryStoresAndRecallsAndSurvivesFailedLines() throws ParseException {
        // Memory starts at 0; `5!` stores and yields 5. `7!+` fails to parse, and memory
        // afterwards is still 5, not 7.
        assertValue("0", "@");
        assertValue("5", "5!");
        assertValue("10", "@*2");
        assertThrows(ParseException.class, () -> calc("7!+"));
        assertValue("5", "@");
    }

    @Test
    void malformedLinesAreRejected() throws ParseException {
        // The last case is a fractional power of a negative number; it raises `ParseException`,
        // not `ArithmeticException`.
        for (final String line : new String[] {".", "2a", "", "(1+2", "(-8)~0.5", "!"}) {
            assertThrows(ParseException.class, () -> calc(line), line);
        }
        assertValue("3", "1+2");
    }
}
