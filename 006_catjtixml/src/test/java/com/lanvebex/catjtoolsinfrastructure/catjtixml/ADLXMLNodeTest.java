/*
 * Tests ADLXMLNode and ADLXMLSearch on small XML files in a JUnit temporary folder: reading tags,
 * attributes, text and child elements, searching by tag and attribute, editing a tree and writing
 * it back, and the results for a missing file or a folder. Each test writes its XML through file,
 * reads it with CreateFromFile and checks the result through the node's accessors.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtixml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ADLXMLNodeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Always creates the same settings.xml, and TemporaryFolder.newFile fails if that file already
     * exists, so each test can call this only once.
     */
    private File file(String content) throws Exception {
        File file = tmp.newFile("settings.xml");
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    @Test
    public void readsElementsAttributesTextAndFindsChildren() throws Exception {
        ADLXMLNode root = ADLXMLNode.CreateFromFile(file(
                "<settings version=\"2\" lang=\"en\">\n\t<tool name=\"editor\">inner</tool>\n\t<tool name=\"viewer\"/>\n\t<empty/>\n</settings>"));
        assertEquals("settings", root.getTag());
        assertEquals("2", root.getAttribute("version").getValue());
        // getNextAttribute(null) gives the first attribute, version, and passing that back gives
        // the next one, lang.
        assertEquals("lang", root.getNextAttribute(root.getNextAttribute(null)).getName());
        assertEquals("none", root.getAttributeValue("missing", "none"));
        // The first content is the newline and tab that come before the first child element.
        assertEquals("\n\t", root.getFirstContent().toString());

        // A null start gives the first child element, and a null tag gives any tag; passing editor
        // back as the start gives viewer.
        ADLXMLNode editor = root.getNextNode(null, null);
        assertEquals("inner", editor.getContent().toString());
        assertEquals("viewer", root.getNextNode(editor, null).getAttributeValue("name", null));

        assertEquals(editor, new ADLXMLSearch("tool").quickSearch(root));
        assertEquals("viewer", new ADLXMLSearch("tool", "name", "viewer").quickSearch(root).getAttributeValue("name", null));
        assertNull(new ADLXMLSearch("tool", "name", "other").quickSearch(root));
        assertEquals("empty", new ADLXMLSearch("empty").quickSearch(root).getTag());
    }

    @Test
    public void aDeclarationAndCommentsAreTextAndTheFileIsClosedAfterReading() throws Exception {
        File file = file("<?xml version=\"1.0\"?>\n<!-- tools -->\n<settings><!-- none --><tool name=\"a\"/></settings>\n");
        ADLXMLNode root = ADLXMLNode.CreateFromFile(file);
        assertEquals("settings", root.getTag());
        assertEquals("a", root.getNextNode(null, null).getAttributeValue("name", null));
        // The comment inside settings is kept as its first content, while the declaration and the
        // comment before the root still leave settings as the root.
        assertEquals("<!-- none -->", root.getFirstContent().toString());

        Path path = file.toPath().toRealPath();
        // Each entry in /proc/self/fd is a link to something this process has open, so finding no
        // link to the file shows the reader closed it; this only works on Linux.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            assertEquals(0, descriptors.filter(fd -> {
                try { return Files.readSymbolicLink(fd).equals(path); } catch (IOException e) { return false; }
            }).count());
        }
    }

    @Test
    public void editedTreeIsWrittenWithItsTextInPlaceAndReadBack() throws Exception {
        File file = file("<settings>\n\t<tool name=\"editor\"/>\n\t<old/>\n\t<empty/>\n</settings>");
        ADLXMLNode root = ADLXMLNode.CreateFromFile(file);
        ADLXMLNode tool = new ADLXMLSearch("tool").quickSearch(root);
        tool.setAttributeValue("name", "viewer");
        tool.setAttributeValue("width", 42);
        root.removeNode(new ADLXMLSearch("old").quickSearch(root));
        root.insertNodeAtBegin(ADLXMLNode.CreateNode("first"));
        ADLXMLNode last = ADLXMLNode.CreateNode("last");
        last.setAttributeValue("id", "9");
        root.insertNodeAtEnd(last);
        // A result of 0 means the write succeeded.
        assertEquals(0, root.writeInFile(file));

        // The tool element, which was read from the file and then given two attributes, is written
        // with one attribute on each line. Nodes made with CreateNode are written with their
        // attributes inline. Every element gets an end tag, and the integer 42 is written as text.
        assertEquals("<settings>\n\t<first></first><tool\n\tname=\"viewer\"\n\twidth=\"42\"\n></tool>\n\t<empty></empty>\n"
                + "<last id=\"9\"></last></settings>", new String(Files.readAllBytes(file.toPath())));
        ADLXMLNode again = ADLXMLNode.CreateFromFile(file);
        assertEquals("42", new ADLXMLSearch("tool", "name", "viewer").quickSearch(again).getAttributeValue("width", null));
        assertEquals("9", new ADLXMLSearch("last").quickSearch(again).getAttributeValue("id", null));
    }

    @Test
    public void aMissingFileReadsAsNullAndAFolderCannotBeWritten() throws Exception {
        assertNull(ADLXMLNode.CreateFromFile(new File(tmp.getRoot(), "missing.xml")));
        // writeInFile gives 1 when the target is a folder and cannot be written.
        assertEquals(1, ADLXMLNode.CreateNode("settings").writeInFile(tmp.getRoot()));
    }
}
