/*
 * Shows a modal error dialog with a three-line message and checks how it lays out the text and the
 * icon. Ok is pressed from a helper thread once the dialog blocks this thread, and the dialog
 * object is kept for inspection after it is hidden.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class CATJTIErrorDialogTest {

    @Test
    public void showsALabelPerLineAndTheIconUntilOkHidesIt() throws Exception {
        Window[] shown = new Window[1];
        Thread ok = DialogButtons.press(CATJTIErrorDialog.class, "Ok", shown);
        // The message splits on newlines into one Label per line, "first", "" and "third"; the
        // trailing newline adds no fourth label.
        CATJTIErrorDialog.showMessageDialog(new Frame(), "first\n\nthird\n", "Title", CATJTIErrorDialog.ERROR_MESSAGE, true);
        ok.join();
        CATJTIErrorDialog dialog = (CATJTIErrorDialog) shown[0];
        assertFalse(dialog.isVisible());

        Component[] labels = dialog.messagePanel.getComponents();
        assertEquals(3, labels.length);
        assertEquals("", ((Label) labels[1]).getText());
        assertEquals("third", ((Label) labels[2]).getText());

        // The icon image may still be loading, so MediaTracker waits for it before the panel is
        // painted into a 16 by 16 image.
        MediaTracker tracker = new MediaTracker(dialog);
        tracker.addImage(dialog.image, 0);
        tracker.waitForAll();
        BufferedImage icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        dialog.iconPanel.paint(icon.getGraphics());
        // The centre pixel must be white once the alpha bits are masked off.
        assertEquals(0xFFFFFF, icon.getRGB(8, 8) & 0xFFFFFF);
    }
}
