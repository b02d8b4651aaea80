/*
 * Checks the round trip between the static CATJTIDebug settings and the settings dialog: load
 * copies the console, file and per-class switches into the checkboxes and path field, and save
 * writes them back. The second test gives a path below a plain file, so saving fails. An error
 * dialog then appears and is dismissed from a helper thread, and the settings dialog stays open.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CATJTIDebugSettingsDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restore() {
        // The debug settings are static and shared by every test, so file output is reset and
        // console output turned back on after each one.
        CATJTIDebug.setFilePath(null, false, null, null);
        CATJTIDebug.setErrorOutputActivate(true);
    }

    @Test
    public void loadShowsTheSettingsAndSaveAppliesThem() {
        // An anonymous class gives each run a class name of its own, so its per-class switch is
        // untouched by other tests.
        Class type = new Object() {}.getClass();
        // The instance is kept so that the class's enabled state can be read back after save.
        CATJTIDebug debug = new CATJTIDebug(type);
        String folder = tmp.getRoot().getPath() + File.separator;
        // The folder, ending in the separator, and the file name are set apart, with file output
        // off; load shows them joined as one path.
        CATJTIDebug.setFilePath(null, false, folder, "trace.log");

        CATJTIDebugSettingsDialog dialog = new CATJTIDebugSettingsDialog(new Frame());
        dialog.load();
        assertTrue(dialog.consoleCheckbox.getState());
        assertFalse(dialog.fileCheckbox.getState());
        assertEquals(folder + "trace.log", dialog.filePath.getText());
        Checkbox classBox = null;
        for (Component component : dialog.classesPanel.getComponents())
            if (((Checkbox) component).getLabel().equals(type.getName())) classBox = (Checkbox) component;
        assertTrue(classBox.getState());

        dialog.consoleCheckbox.setState(false);
        dialog.fileCheckbox.setState(true);
        classBox.setState(false);
        // save returns true when the settings are applied; the folder comes back as the path up to
        // and including its last separator.
        assertTrue(dialog.save());
        assertFalse(CATJTIDebug.getErrorOutputActivate());
        assertTrue(CATJTIDebug.getFileActivate());
        assertEquals(folder, CATJTIDebug.getDirectoryPath());
        assertFalse(debug.getClassEnabled());

        // A bare file name is kept in the working directory.
        dialog.filePath.setText("trace.log");
        assertTrue(dialog.save());
        // With no separator in the path, the directory part is stored as the empty string rather
        // than null.
        assertEquals("", CATJTIDebug.getDirectoryPath());
        assertEquals("trace.log", CATJTIDebug.getFileName());
    }

    @Test
    public void okStaysOpenOnABadFileLocationAndCancelHides() throws Exception {
        File plain = tmp.newFile("plain");
        CATJTIDebugSettingsDialog dialog = new CATJTIDebugSettingsDialog(new Frame());
        dialog.load();
        dialog.fileCheckbox.setState(true);
        // A folder cannot be made below a regular file, so saving with file output on must fail.
        dialog.filePath.setText(plain.getPath() + File.separator + "trace.log");
        // Non-modal, so that setVisible returns here; the error dialog raised by OK is modal and
        // blocks this thread instead.
        dialog.setModal(false);
        dialog.setVisible(true);

        // Started before the click, the helper waits until this thread blocks in the modal error
        // dialog, then presses its Ok button; join waits for that.
        Thread ok = DialogButtons.press(CATJTIErrorDialog.class, "Ok", new Window[1]);
        DialogButtons.click(dialog, "OK");
        ok.join();
        // A failed OK leaves the dialog showing and file output off.
        assertTrue(dialog.isVisible());
        assertFalse(CATJTIDebug.getFileActivate());

        DialogButtons.click(dialog, "Cancel");
        assertFalse(dialog.isVisible());
    }
}
