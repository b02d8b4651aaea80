package com.lanvebex.catjtoolsinfrastructure.catjtistarter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

/**
 * Builds the jars the starter's tests register: classes compiled here, outside the test classpath.
 */
class JarFixtures {

    /** Compiles the source of the public class name (in no package) and returns its bytes. */
    static byte[] compile(File folder, String name, String source) throws Exception {
        File java = new File(folder, name + ".java");
        Files.write(java.toPath(), source.getBytes());
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.getPath(), java.getPath()) != 0)
            throw new IllegalStateException("cannot compile " + name);
        return Files.readAllBytes(new File(folder, name + ".class").toPath());
    }

    /** Writes a jar holding entries given as name, bytes, name, bytes... */
    static File jar(File file, Object... entries) throws Exception {
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new JarEntry((String) entries[i]));
                Object data = entries[i + 1];
                out.write(data instanceof String ? ((String) data).getBytes() : (byte[]) data);
            }
        }
        return file;
    }
}
