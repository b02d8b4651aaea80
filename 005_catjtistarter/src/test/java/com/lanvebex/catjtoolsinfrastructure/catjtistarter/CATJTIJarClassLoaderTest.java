/*
 * Tests a class loader given jar files by path. Classes, resources, resource URLs and resource
 * bundles come from the jars in the order they were registered, so a name present in two jars
 * resolves to the first. It also reads loose files from a relative folder listed in
 * java.class.path.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtistarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CATJTIJarClassLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads a whole stream as a string and closes it.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes());
        }
    }

    @Test
    public void servesClassesAndResourcesFromTheFirstRegisteredJar() throws Exception {
        // Entries are given as name and content pairs; the class entry holds bytes compiled from
        // the source string.
        File first = JarFixtures.jar(tmp.newFile("first.jar"),
                "Greeting.class", JarFixtures.compile(tmp.newFolder("sources"), "Greeting",
                        "public class Greeting { public String toString() { return \"hello\"; } }"),
                "data/text.txt", "first",
                "catalogs/Messages.properties", "TITLE=Title from the jar\n");
        // data/text.txt is also in this jar, to show that the earlier jar wins.
        File second = JarFixtures.jar(tmp.newFile("second.jar"), "data/text.txt", "second");
        CATJTIJarClassLoader loader = new CATJTIJarClassLoader();
        loader.loadJar(first.getPath());
        loader.loadJar(second.getPath());

        Class greeting = loader.loadClass("Greeting");
        // The class is defined by this loader itself, not by a parent.
        assertSame(loader, greeting.getClassLoader());
        assertEquals("hello", greeting.getDeclaredConstructor().newInstance().toString());

        assertEquals("first", read(loader.getResourceAsStream("data/text.txt")));
        URL url = loader.getResource("data/text.txt");
        // The URL is "jar:", the jar's file URI, "!/" and the entry name, and openStream reads the
        // same bytes.
        assertEquals("jar:" + first.toURI() + "!/data/text.txt", url.toString());
        assertEquals("first", read(url.openStream()));

        // Passing the loader to ResourceBundle.getBundle finds a properties catalog inside the
        // jar.
        assertEquals("Title from the jar", ResourceBundle.getBundle("catalogs.Messages", Locale.ROOT, loader).getString("TITLE"));
    }

    @Test
    public void findsResourcesInARelativeClasspathFolder() throws Exception {
        // The relative path resolves against the working directory.
        File folder = new File("target/relative-folder");
        folder.mkdirs();
        Files.write(new File(folder, "loose.txt").toPath(), "loose".getBytes());
        String classpath = System.getProperty("java.class.path");
        // java.class.path is set to just that folder before the loader is built, and restored in
        // finally.
        System.setProperty("java.class.path", "target/relative-folder");
        try {
            CATJTIJarClassLoader loader = new CATJTIJarClassLoader();
            assertEquals("loose", read(loader.getResource("loose.txt").openStream()));
            assertEquals("loose", read(loader.getResourceAsStream("loose.txt")));
        } finally {
            System.setProperty("java.class.path", classpath);
        }
    }
}
