/*
 * Tests the command line analyzer with one set of accepted options, one of each argument type:
 * flag, mandatory string, integer and list. On bad input analyze returns false and sets an error
 * message. Values are read afterwards through typed getters, with or without a default. -help is
 * run in a child JVM because it prints the usage and ends the program.
 */
package com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class CommandLineAnalyzerTest {

    private CommandLineAnalyzer analyzer;

    @Before
    public void acceptOneOptionOfEachType() {
        analyzer = accepting();
    }

    /**
     * Shared by the tests and by main; each accept takes a name, a type, whether the option is
     * mandatory, and its description.
     */
    static CommandLineAnalyzer accepting() {
        CommandLineAnalyzer analyzer = new CommandLineAnalyzer();
        analyzer.accept("v", CommandLineArgumentType.ARG_FLAG, false, "verbose");
        analyzer.accept("name", CommandLineArgumentType.ARG_STRING, true, "a name");
        analyzer.accept("n", CommandLineArgumentType.ARG_INTEGER, false, "a number");
        analyzer.accept("l", CommandLineArgumentType.ARG_LIST, false, "a list");
        return analyzer;
    }

    @Test
    public void analyzeReadsEachTypeOfOption() throws Exception {
        // "-5" after -n is taken as the integer value, not as an option, and a repeated -l adds to
        // the same list, giving a, b, c.
        assertTrue(analyzer.analyze(new String[] {"-v", "-name", "x", "-n", "-5", "-l", "a", "b", "-l", "c"}));
        assertTrue(analyzer.getOptionFlagValue("v"));
        assertEquals("x", analyzer.getOptionStringValue("name"));
        assertEquals(-5, analyzer.getOptionNumberValue("n"));
        assertEquals(Arrays.asList("a", "b", "c"), analyzer.getOptionListValue("l"));
    }

    @Test
    public void eachBadCommandLineFailsWithItsMessage() {
        // Each case gets a fresh analyzer from accepting(). A lone "-" gives "Null arg", an option
        // missing its value names the expected type, "ten" is a bad number, and a string or
        // integer given twice is a multiple definition, while -l may repeat.
        assertError("Missing mandatory argument: name", "-v");
        assertError("Not expected argument: x", "x");
        assertError("Not expected argument: other", "-other");
        assertError("Null arg", "-");
        assertError("Need to specify a string following argument: name", "-name");
        assertError("Need to specify an integer following argument: n", "-name", "x", "-n");
        assertError("Bad Number (ten) for argument: n", "-name", "x", "-n", "ten");
        assertError("Multiple definition of argument: name", "-name", "x", "-name", "y");
        assertError("Multiple definition of argument: n", "-name", "x", "-n", "1", "-n", "2");
    }

    private void assertError(String message, String... argv) {
        CommandLineAnalyzer analyzer = accepting();
        assertFalse(analyzer.analyze(argv));
        assertEquals(message, analyzer.getErrMsg());
    }

    @Test
    public void absentOptionsGiveTheDefaultOrThrow() throws Exception {
        assertTrue(analyzer.analyze(new String[] {"-name", "x"}));
        // An absent option returns the given default; the getter without a default throws
        // CommandLineAnalyzerException instead.
        assertFalse(analyzer.getOptionFlagValue("v", false));
        assertEquals("d", analyzer.getOptionStringValue("other", "d"));
        assertEquals(7, analyzer.getOptionNumberValue("n", 7));
        assertEquals(Collections.EMPTY_LIST, analyzer.getOptionListValue("l", Collections.EMPTY_LIST));
        // A present option ignores the default.
        assertEquals("x", analyzer.getOptionStringValue("name", "d"));
        try {
            analyzer.getOptionFlagValue("v");
            fail();
        } catch (CommandLineAnalyzerException expected) {
        }
    }

    @Test
    public void clearForgetsTheAcceptedOptions() {
        // clear empties the error message and drops the accepted options, so -v becomes
        // unexpected.
        analyzer.clear();
        assertEquals("", analyzer.getErrMsg());
        assertFalse(analyzer.analyze(new String[] {"-v"}));
        assertEquals("Not expected argument: v", analyzer.getErrMsg());
    }

    @Test
    public void helpPrintsTheUsageAndEndsTheProgram() throws Exception {
        // Only standard output is read: the usage is printed there and the process exits with 0.
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), getClass().getName(), "-help").start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        assertTrue(output, output.startsWith("Usage:\n"));
        assertTrue(output, output.contains("\t-name\t:\ta name (mandatory)\n"));
        // -h is listed although accepting() never declared it.
        assertTrue(output, output.contains("\t-h\t:\tDisplay this help message\n"));
    }

    /**
     * Entry point for the child process, which analyzes its own arguments.
     */
    public static void main(String[] argv) {
        accepting().analyze(argv);
    }
}
