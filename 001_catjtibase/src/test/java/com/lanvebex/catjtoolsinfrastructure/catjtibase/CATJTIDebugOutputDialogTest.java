/*
 * Drives the debug output dialog through its text area and buttons: each message becomes its own
 * line, Clear empties the area, and both the Close button and the Escape key hide the dialog.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class CATJTIDebugOutputDialogTest {

    @Test
    public void showsEachMessageOnItsLineClearEmptiesItCloseAndEscapeHideIt() {
        CATJTIDebugOutputDialog window = new CATJTIDebugOutputDialog(new Frame());
        window.printMessage("first");
        window.printMessage("second");
        assertEquals("first\nsecond\n", window.textArea.getText());

        // click sends an action event straight to the button found by its label, so the dialog
        // need not be shown.
        DialogButtons.click(window, "Clear");
        assertEquals("", window.textArea.getText());

        window.setVisible(true);
        assertTrue(window.isVisible());
        DialogButtons.click(window, "Close");
        assertFalse(window.isVisible());

        window.setVisible(true);
        // The Escape key press is sent to the text area, where a user's keystrokes would land.
        window.textArea.dispatchEvent(new KeyEvent(window.textArea, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        assertFalse(window.isVisible());
    }
}
