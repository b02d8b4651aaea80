package com.lanvebex.catjtoolsinfrastructure.catjtipreferencesmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIEnvironment;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CATJTIPreferencesManagerTest {

    /** A tool's preferences, as a tool declares them. */
    public static class ToolPreferences extends CATJTIPreferencesManager {
        /**
         * Static, so shared by every instance; these are the values that are saved and loaded.
         */
        public static String lastFile;
        public static Integer width;

        /**
         * The defaults, which are applied again whenever an instance is constructed.
         */
        public void initializeValues() {
            lastFile = "none";
            width = 10;
        }

        public String getToolName() { return "PreferencesTool"; }

        public String getFileName() { return "tool.prefs"; }
    }

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Before
    public void pointHomeAtATemporaryFolder() {
        // Each test writes under a fresh temporary HOME.
        CATJTIEnvironment.setVariable("HOME", home.getRoot().getPath());
    }

    @Test
    public void savedPreferencesAreLoadedBackFromTheToolFolder() {
        ToolPreferences preferences = new ToolPreferences();
        // With no file yet, loadPreferences returns false and keeps the defaults.
        assertFalse(preferences.loadPreferences());
        assertEquals("none", ToolPreferences.lastFile);

        ToolPreferences.lastFile = "a.xml";
        ToolPreferences.width = 42;
        assertTrue(preferences.savePreferences());
        String folder = home.getRoot().getPath() + "/.RADE/PreferencesTool/";
        // The directory path ends with a slash.
        assertEquals(folder, CATJTIPreferencesManager.getPreferencesDirectoryPath());
        assertTrue(new File(folder, "tool.prefs").isFile());

        ToolPreferences again = new ToolPreferences();
        // Constructing a second instance resets the static fields to their defaults before the
        // load.
        assertEquals("none", ToolPreferences.lastFile);
        assertTrue(again.loadPreferences());
        assertEquals("a.xml", ToolPreferences.lastFile);
        // The integer comes back as Integer 42.
        assertEquals(Integer.valueOf(42), ToolPreferences.width);
    }

    @Test
    public void savingBeforeAnyLoadWritesInTheToolFolder() {
        ToolPreferences preferences = new ToolPreferences();
        // Saving works without a prior load and creates the missing folders.
        assertTrue(preferences.savePreferences());
        assertTrue(new File(home.getRoot(), ".RADE/PreferencesTool/tool.prefs").isFile());
    }
}
