/*
 * Tests the per-class debug tracer. A message is written as the class name, " : " and the text to
 * standard error, to the output dialog when that is active, and to a log file when file output is
 * on. Output depends on a global switch and on a per-class switch that every instance of the same
 * class shares. These switches and the output targets are static, so each test turns tracing on
 * and captures stderr first, then restores the settings afterwards.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CATJTIDebugTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects everything written to System.err during a test; autoflush makes err.toString
     * current after each println.
     */
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream stderr;

    @Before
    public void enableAndCaptureStderr() {
        // generalEnabled is the global switch, and one test clears it, so it is set again before
        // every test.
        CATJTIDebug.generalEnabled = true;
        stderr = System.err;
        System.setErr(new PrintStream(err, true));
    }

    @After
    public void restore() {
        System.setErr(stderr);
        CATJTIDebug.setFilePath(null, false, null, null);
        CATJTIDebug.setDialogActivate(false);
        CATJTIDebug.setErrorOutputActivate(true);
    }

    @Test
    public void printMessageWritesClassAndMessageToStderrAndTheWindow() {
        // An anonymous class gives a fresh class name, whose switch no other test has touched.
        Class type = new Object() {}.getClass();
        CATJTIDebugOutputDialog window = new CATJTIDebugOutputDialog(new Frame());
        CATJTIDebug.setDebugDialog(window);
        CATJTIDebug.setDialogActivate(true);

        new CATJTIDebug(type).printMessage("hello");

        // Both outputs get the same line, ending in a newline, such as "Name : hello\n".
        assertEquals(type.getName() + " : hello\n", err.toString());
        assertEquals(type.getName() + " : hello\n", window.textArea.getText());
    }

    @Test
    public void aSilencedClassPrintsNothingFromAnyOfItsInstances() {
        Class type = new Object() {}.getClass();
        CATJTIDebug first = new CATJTIDebug(type);
        CATJTIDebug second = new CATJTIDebug(type);

        // Silencing by name quiets both instances, so the switch belongs to the class name, not to
        // an object.
        CATJTIDebug.setClassEnabled(type.getName(), false);
        first.printMessage("one");
        second.printMessage("two");
        assertEquals("", err.toString());

        // With the global switch off, turning the class back on still prints nothing; both
        // switches must be on.
        CATJTIDebug.generalEnabled = false;
        CATJTIDebug.setClassEnabled(type.getName(), true);
        second.printMessage("three");
        assertEquals("", err.toString());
    }

    @Test
    public void fileOutputMakesTheFolderAndAppendsALinePerMessage() throws Exception {
        Class type = new Object() {}.getClass();
        File folder = new File(tmp.getRoot(), "traces");
        // The traces folder does not exist yet; setFilePath creates it and returns true, and no
        // frame is passed since no error dialog is expected.
        assertTrue(CATJTIDebug.setFilePath(null, true, folder.getPath() + File.separator, "trace.log"));
        // Turning stderr off shows that the file receives the lines on its own.
        CATJTIDebug.setErrorOutputActivate(false);

        CATJTIDebug debug = new CATJTIDebug(type);
        debug.printMessage("one");
        debug.printMessage("two");

        // Each message adds one line to the same file, and the second does not overwrite the
        // first.
        assertEquals(type.getName() + " : one\n" + type.getName() + " : two\n",
                new String(Files.readAllBytes(new File(folder, "trace.log").toPath())));
    }

    @Test
    public void setFilePathTurnsFileOutputOffWithoutANameAndFailsOnABadLocation() throws Exception {
        // An empty file name is accepted (true) but leaves file output off.
        assertTrue(CATJTIDebug.setFilePath(null, true, tmp.getRoot().getPath() + File.separator, ""));
        assertFalse(CATJTIDebug.getFileActivate());

        File plain = tmp.newFile("plain");
        Window[] shown = new Window[1];
        Thread ok = DialogButtons.press(CATJTIErrorDialog.class, "Ok", shown);
        // The sub folder would sit below a regular file and cannot be made, so setFilePath shows a
        // "Fatal error" dialog on the given frame and returns false.
        assertFalse(CATJTIDebug.setFilePath(new Frame(), true, plain.getPath() + File.separator + "sub" + File.separator, "trace.log"));
        ok.join();
        assertEquals("Fatal error", ((Dialog) shown[0]).getTitle());
        assertFalse(CATJTIDebug.getFileActivate());

        // A folder that takes the log file's name makes the file unwritable although its directory
        // exists; the name is then left null.
        tmp.newFolder("trace.log");
        ok = DialogButtons.press(CATJTIErrorDialog.class, "Ok", shown);
        assertFalse(CATJTIDebug.setFilePath(new Frame(), true, tmp.getRoot().getPath() + File.separator, "trace.log"));
        ok.join();
        assertNull(CATJTIDebug.getFileName());
    }
}
