/*
 * Tests the string and stream helpers: a field picked by its 1-based index and separator, the last
 * field after a separator, the environment as a map, and copying a stream to stderr line by line.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CATUtilTest {

    @Test
    public void fieldsEnvironmentAndStreamDump() throws Exception {
        // With spaces, leading and repeated separators run together, so in "  x  y" field 1 is "x"
        // and field 2 is "y".
        assertEquals("y", CATUtil.getField("  x  y", 2, ' '));
        assertEquals("c", CATUtil.getLastField("a/b/c", '/'));
        assertEquals(System.getenv("HOME"), CATUtil.getEnvironment().get("HOME"));

        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            // The last line, "two", has no newline in the input but gets one on output.
            CATUtil.dumpStreamToStderr(new ByteArrayInputStream("one\ntwo".getBytes()));
        } finally {
            System.setErr(stderr);
        }
        assertEquals("one\ntwo\n", err.toString());
    }

    @Test
    public void spacesRunTogetherWhileOtherSeparatorsCountOneByOne() {
        assertEquals("x", CATUtil.getField("  x  y", 1, ' '));
        // Other separators count one by one: "a,,b" has the fields "a", "" and "b", and asking
        // past the last field gives "".
        assertEquals("", CATUtil.getField("a,,b", 2, ','));
        assertEquals("b", CATUtil.getField("a,,b", 3, ','));
        assertEquals("", CATUtil.getField("a,b", 5, ','));
        // Without the separator the whole string is the last field; a trailing separator gives an
        // empty one.
        assertEquals("abc", CATUtil.getLastField("abc", '/'));
        assertEquals("", CATUtil.getLastField("a/", '/'));
    }
}
