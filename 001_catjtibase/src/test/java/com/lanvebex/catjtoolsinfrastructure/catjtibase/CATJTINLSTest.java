/*
 * Checks message catalog lookup by catalog name and key, with arguments substituted into the text.
 * It also checks that a missing key prints a message naming the key and catalog, then stops the
 * JVM with status 1.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class CATJTINLSTest {

    @Test
    public void getTextReadsAKeyOfTheCatalogAndFillsItsArguments() {
        assertEquals("Fatal error", CATJTINLS.getText(CATJTIConstants.ADL_NLS_SERVICES, "FATAL_ERROR"));
        assertEquals("File a.txt can't be found", CATJTINLS.getText("CATJTIBaseTest", "NOT_FOUND", new Object[] {"a.txt"}));
    }

    @Test
    public void aMissingKeyIsReportedAndEndsTheJvm() throws Exception {
        // A missing key ends the JVM, so the lookup runs in a child java with this class's main
        // and the same classpath; stderr is merged into stdout so that the message can be read.
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), getClass().getName()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(1, process.waitFor());
        assertTrue(output, output.contains("Message \"NO_SUCH_KEY\" is not in nls catalog named CATJTIBase"));
    }

    /**
     * Entry point for that child process only.
     */
    public static void main(String[] args) {
        CATJTINLS.getText("CATJTIBase", "NO_SUCH_KEY");
    }
}
