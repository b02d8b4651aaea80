/*
 * Tests the static environment table. Values from setVariable show up in getEnvironment as
 * NAME=value strings, and constructing a new instance reloads the table from the process
 * environment, dropping them. It also checks the OS name and the ADL command prefix, and loading
 * variables from a file.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CATJTIEnvironmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void variablesTheirNameValueArrayTheOSAndTheCommandPrefix() {
        CATJTIEnvironment.setVariable("CATJTI_TEST", "set");
        assertTrue(Arrays.asList(CATJTIEnvironment.getEnvironment()).contains("CATJTI_TEST=set"));

        // The constructor discards the earlier setVariable and brings back process values such as
        // HOME.
        new CATJTIEnvironment();
        assertNull(CATJTIEnvironment.getVariable("CATJTI_TEST"));
        List environment = Arrays.asList(CATJTIEnvironment.getEnvironment());
        assertFalse(environment.contains("CATJTI_TEST=set"));
        assertTrue(environment.contains("HOME=" + System.getenv("HOME")));

        // These runs expect a Unix host.
        assertEquals("UNIX", CATJTIEnvironment.getCurrentOS());
        // The prefix is empty until ADL_IMPORT_PREFIX is set; then it is that value plus a
        // trailing space, "adl_ws ", ready to put before a command.
        assertEquals("", CATJTIEnvironment.getPrefixForADLCommand());
        CATJTIEnvironment.setVariable("ADL_IMPORT_PREFIX", "adl_ws");
        assertEquals("adl_ws ", CATJTIEnvironment.getPrefixForADLCommand());
    }

    @Test
    public void loadEnvironmentFromFileSetsEachNameValueLine() throws Exception {
        File file = tmp.newFile("env");
        // Each NAME=value line sets one variable, and the value keeps everything after the equals
        // sign, spaces included.
        Files.write(file.toPath(), "CATJTI_A=one\nCATJTI_B=two words\n".getBytes());
        CATJTIEnvironment.loadEnvironmentFromFile(file.getPath());
        assertEquals("one", CATJTIEnvironment.getVariable("CATJTI_A"));
        assertEquals("two words", CATJTIEnvironment.getVariable("CATJTI_B"));
    }
}
