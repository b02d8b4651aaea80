/*
 * Checks that the browser controller starts a browser for its first URL and hands later URLs to
 * that same browser. It does so by reading back the window file, which holds one line per URL
 * received.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Runs with stubs/netscape on PATH; NETSCAPE_WINDOW names the file that stands for its window.
 */
public class CATJTIBrowserControllerTest {

    @Test
    public void theFirstURLStartsTheBrowserAndTheNextReachesTheRunningOne() throws Exception {
        File window = new File(System.getenv("NETSCAPE_WINDOW"));
        // Deleting the file first means that its later appearance shows this run started the
        // browser.
        window.delete();
        CATJTIBrowserController browser = new CATJTIBrowserController();

        browser.displayURL("http://localhost/first");
        List<String> urls = Collections.emptyList();
        // The launch does not finish before displayURL returns, so the file is polled every 20 ms
        // for at most 250 rounds, about five seconds, until it has a line.
        for (int i = 0; i < 250 && urls.isEmpty(); i++) {
            Thread.sleep(20);
            if (window.exists()) urls = Files.readAllLines(window.toPath());
        }
        assertEquals(Arrays.asList("http://localhost/first"), urls);

        // The second URL is read back without polling, so displayURL must hand it to the running
        // browser before it returns.
        browser.displayURL("http://localhost/second");
        assertEquals(Arrays.asList("http://localhost/first", "http://localhost/second"), Files.readAllLines(window.toPath()));
    }
}
