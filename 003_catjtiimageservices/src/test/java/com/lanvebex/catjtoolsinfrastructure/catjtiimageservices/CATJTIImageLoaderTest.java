/*
 * Tests loading images from the classpath root or relative to a class, waiting for them to finish,
 * and reading a resource as a stream. A second load of the same root path returns the same Image
 * object. A missing or empty resource gives null, with messages on standard error.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtiimageservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CATJTIImageLoaderTest {

    @Test
    public void loadsImagesFromTheClassRootOnceAndFromAClass() throws Exception {
        Image image = CATJTIImageLoader.loadImagefromClassRoot("images/test.gif");
        // The image may still be loading, and its width is only known after waiting.
        CATJTIImageLoader.waitForImage(image);
        assertEquals(16, image.getWidth(null));
        // The same object comes back, so images from the class root are kept by path.
        assertSame(image, CATJTIImageLoader.loadImagefromClassRoot("images/test.gif"));

        Image fromClass = CATJTIImageLoader.loadImagefromClass("/images/test.gif", getClass());
        // A null entry in the array passed to waitForImages is allowed.
        CATJTIImageLoader.waitForImages(new Image[] {fromClass, null});
        assertEquals(16, fromClass.getHeight(null));

        try (InputStream in = CATJTIImageLoader.getResourceAsStream("images/test.gif")) {
            // The first six bytes are the GIF89a header, showing that the raw file bytes are
            // served.
            assertEquals("GIF89a", new String(in.readNBytes(6)));
        }
    }

    @Test
    public void aMissingOrEmptyResourceGivesNullAndTheCatalogMessages() {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            // Each failure prints two lines, the cause (not found, or empty) and then "Image not
            // loaded" with the path.
            assertNull(CATJTIImageLoader.loadImagefromClassRoot("images/missing.gif"));
            assertNull(CATJTIImageLoader.loadImagefromClassRoot("images/empty.gif"));
            assertNull(CATJTIImageLoader.loadImagefromClass("missing.gif", getClass()));
        } finally {
            System.setErr(stderr);
        }
        String messages = err.toString();
        assertTrue(messages, messages.contains("Resource not found: images/missing.gif\n"));
        assertTrue(messages, messages.contains("Image not loaded: images/missing.gif\n"));
        assertTrue(messages, messages.contains("images/empty.gif is empty\n"));
        assertTrue(messages, messages.contains("Image not loaded: images/empty.gif\n"));
    }
}
