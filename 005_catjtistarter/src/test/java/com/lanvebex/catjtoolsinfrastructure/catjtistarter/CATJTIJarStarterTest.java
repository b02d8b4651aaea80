/*
 * Runs the jar starter in a child JVM, with a classpath of its own classes plus a folder holding a
 * jar. The starter is expected to report the jars found in classpath folders and to run the
 * MainClass property's main through its own jar class loader with the remaining arguments. It then
 * runs the Debug class's main with the same arguments.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtistarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CATJTIJarStarterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runsTheMainClassFromAJarOfAClasspathFolderThenTheDebugClass() throws Exception {
        File sources = tmp.newFolder("sources");
        File lib = tmp.newFolder("lib");
        // tool.jar holds two compiled classes: ToolMain prints its arguments and its loader's
        // simple class name, and ToolDebug prints its arguments.
        JarFixtures.jar(new File(lib, "tool.jar"),
                "ToolMain.class", JarFixtures.compile(sources, "ToolMain",
                        "public class ToolMain { public static void main(String[] a) {"
                        + " System.out.println(\"main \" + String.join(\",\", a) + \" \" + ToolMain.class.getClassLoader().getClass().getSimpleName()); } }"),
                "ToolDebug.class", JarFixtures.compile(sources, "ToolDebug",
                        "public class ToolDebug { public static void main(String[] a) { System.out.println(\"debug \" + String.join(\",\", a)); } }"));

        String output = run(lib, "-DMainClass=ToolMain", "-DDebug=ToolDebug");
        assertTrue(output, output.contains("# 1 jars found\n"));
        assertTrue(output, output.contains("main x,y CATJTIJarClassLoader\n"));
        // endsWith checks that the debug class runs after main.
        assertTrue(output, output.endsWith("debug x,y\n"));
    }

    private String run(File lib, String... properties) throws Exception {
        // Six fixed slots: the java binary, -cp, the classpath, the starter class and the
        // arguments x and y; the -D properties go between the classpath and the starter class.
        String[] command = new String[properties.length + 6];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-cp";
        // The lib folder is a classpath entry, not a jar, so the starter must look inside it to
        // find tool.jar.
        command[2] = new File("target/classes").getAbsolutePath() + File.pathSeparator + lib.getPath();
        System.arraycopy(properties, 0, command, 3, properties.length);
        command[properties.length + 3] = CATJTIJarStarter.class.getName();
        command[properties.length + 4] = "x";
        command[properties.length + 5] = "y";
        // stderr is merged so that a failing child shows all its output in the assertion message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output;
    }
}
