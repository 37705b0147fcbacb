/*
 * Runs the console calculator as a user would: a child JVM on `target/classes` with its locale
 * fixed to English/US, so numbers format with grouping commas. Every test goes through `run`,
 * which feeds text on standard input, closes it so the program sees end of input, and reads
 * standard output and error merged. It also checks that the child exits within 30 seconds with
 * code 0, then returns the output for exact or partial comparison.
 */
package com.melvotix.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Starts Jac in a child JVM, the way a user runs it, since the console calculator ends with
 * System.exit.
 */
class JacTest {

    private static String run(final String input, final String... command) throws Exception {
        // The `java` binary of the JVM running the tests, so the child uses the same Java version;
        // extra JVM options from `command` must come before the class name to count as JVM
        // options.
        final List<String> line = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Duser.language=en", "-Duser.country=US", "-cp", "target/classes"));
        line.addAll(Arrays.asList(command));
        // Merging standard error into standard output puts error and logging lines into the one
        // string that is compared.
        final Process process = new ProcessBuilder(line).redirectErrorStream(true).start();
        // Closing standard input after writing is what ends a run whose input has no `quit` line,
        // as in the `"2*3"` case.
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before `waitFor`, so a child writing more than the pipe holds cannot
        // block while the test waits for it to exit.
        final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(30, TimeUnit.SECONDS), output);
        assertEquals(0, process.exitValue(), output);
        return output;
    }

    @Test
    void consoleCalculatesEachLineUntilQuitOrEndOfInput() throws Exception {
        // Traced: `1234.5+1` prints `1,235.5`, an empty line prints `0`, `1+` is a syntax error
        // and `1/0` a division error. `quit` stops the loop, so the `2` after it is never
        // evaluated; the last prompt has no newline.
        assertEquals("\"quit\" to exit calculator.\n >> 1,235.5\n >> 0\n >> Error in expression: 1+\n"
                + " >> Divide by zero: 1/0\n >> ",
                run("1234.5+1\n\n1+\n1/0\nquit\n2\n", "com.melvotix.calculator.Jac", "c"));
        assertEquals("\"quit\" to exit calculator.\n >> 6\n >> ", run("2*3", "com.melvotix.calculator.Jac", "-c"));
    }

    @Test
    void helpPrintsUsageAndGrammar() throws Exception {
        final String output = run("", "com.melvotix.calculator.Jac", "--help");
        assertTrue(output.contains(" > java -jar Jac.jar c < input_file\n"), output);
        assertTrue(output.contains(" power      -> factor [ ~ power ] \n"), output);
    }

    @Test
    void unknownOptionPrintsHintAndStartsNothing() throws Exception {
        // Even for an unknown option `run` still requires exit code 0, and the input `1+1` is
        // never evaluated.
        assertEquals("Jac: invalid option -- -x\nTry 'java -jar Jac.jar --help' for more information.\n",
                run("1+1\n", "com.melvotix.calculator.Jac", "-x"));
    }

    @Test
    void loggingConfigurationShowsEngineMessages() throws Exception {
        // The logging file is given as a JVM property before the class name and is resolved
        // against the working directory, which is where the child JVM is started.
        final String output = run("1+1\n", "-Djava.util.logging.config.file=config.properties",
                "com.melvotix.calculator.Jac", "c");
        assertTrue(output.contains("FINE: Engine started."), output);
        assertTrue(output.contains("FINE: Entered command method."), output);
        assertTrue(output.endsWith("\n2\n >> "), output);
    }
}
