/*
 * Checks that elapsed-time traces go to standard output only when ADL_PERFORMANCE_TRACES is set.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CATJTIPerformancesTest {

    @Test
    public void tracesPrintTheElapsedTimeOnlyWhenADL_PERFORMANCE_TRACESIsSet() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // Before the variable is set, nothing is printed.
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("off ");
            assertEquals("", out.toString());

            CATJTIEnvironment.setVariable("ADL_PERFORMANCE_TRACES", "1");
            // A new instance is created after the variable is set, so that the setting is picked
            // up.
            new CATJTIPerformances();
            CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("step ");
        } finally {
            // Restored in finally, so that a failing assertion inside the try does not leave
            // System.out captured.
            System.setOut(stdout);
        }
        // The label comes first, followed by the elapsed time text.
        assertTrue(out.toString(), out.toString().startsWith("step "));
        assertTrue(out.toString(), out.toString().contains(">>>> Elapse time = "));
    }
}
