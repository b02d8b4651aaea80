/*
 * Command-line tool that reads an XML file, prints the attributes of the element found by tag and,
 * when both an attribute name and a value are given, sets that attribute and rewrites the file.
 * Arguments are parsed first. Preferences are then loaded to show the previous file and saved with
 * the new one before any search or edit. Each failure prints to standard error and exits with
 * status 1.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtiexample;

import com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer.CommandLineAnalyzer;
import com.lanvebex.catjtoolsinfrastructure.catjticommandlinearganalyzer.CommandLineArgumentType;
import com.lanvebex.catjtoolsinfrastructure.catjtipreferencesmanager.CATJTIPreferencesManager;
import com.lanvebex.catjtoolsinfrastructure.catjtixml.ADLXMLAttribute;
import com.lanvebex.catjtoolsinfrastructure.catjtixml.ADLXMLNode;
import com.lanvebex.catjtoolsinfrastructure.catjtixml.ADLXMLSearch;

import java.io.File;

/**
 * Example of the libraries: prints the attributes of the root's first child with the given tag,
 * sets one of them if asked and writes the file back. The last file read is kept in the
 * preferences, and the one before is printed.
 */
public class CATJTIExample
{
    /**
     * Preferences of the example, kept in $HOME/.RADE/CATJTIExample/CATJTIExample.prefs.
     */
    public static class ExamplePreferences extends CATJTIPreferencesManager
    {
        /**
         * Static, so the code reads and assigns it through the class rather than through the
         * preferences instance.
         */
        public static String lastFile;

        /**
         * The empty string is what main treats as "no previous file".
         */
        public void initializeValues() { lastFile = ""; }
        public String getToolName() { return "CATJTIExample"; }
        public String getFileName() { return "CATJTIExample.prefs"; }
    }

    public static void main(String[] argv)
    {
        CommandLineAnalyzer analyzer = new CommandLineAnalyzer();
        analyzer.accept("file", CommandLineArgumentType.ARG_STRING, true, "XML file to read");
        analyzer.accept("tag", CommandLineArgumentType.ARG_STRING, false, "tag of the element to show");
        analyzer.accept("attribute", CommandLineArgumentType.ARG_STRING, false, "attribute to set");
        analyzer.accept("value", CommandLineArgumentType.ARG_STRING, false, "value given to the attribute");
        if (!analyzer.analyze(argv))
        {
            System.err.println(analyzer.getErrMsg());
            System.err.println(analyzer.getHelpMessage());
            System.exit(1);
        }

        ExamplePreferences preferences = new ExamplePreferences();
        preferences.loadPreferences();
        // This is printed before lastFile is replaced, so it shows the file from the run before
        // this one.
        if (!ExamplePreferences.lastFile.equals("")) System.out.println("Previous file: "+ExamplePreferences.lastFile);

        File file = new File(analyzer.getOptionStringValue("file", null));
        ADLXMLNode root = ADLXMLNode.CreateFromFile(file);
        if (root == null)
        {
            System.err.println("Cannot read "+file);
            System.exit(1);
        }
        // Saved only after a successful read, so a file that cannot be read never replaces the
        // remembered one.
        ExamplePreferences.lastFile = file.getAbsolutePath();
        preferences.savePreferences();

        ADLXMLNode node = new ADLXMLSearch(analyzer.getOptionStringValue("tag", null)).quickSearch(root);
        if (node == null)
        {
            System.err.println("No such element in "+file);
            System.exit(1);
        }
        System.out.println("Element "+node.getTag());
        ADLXMLAttribute attribute = null;
        // The loop starts from null to get the first attribute, passes each result back to get the
        // next one, and stops at null.
        while ((attribute = node.getNextAttribute(attribute)) != null)
            System.out.println("  "+attribute.getName()+" = "+attribute.getValue());

        String name = analyzer.getOptionStringValue("attribute", null);
        String value = analyzer.getOptionStringValue("value", null);
        // If only one of the two options is given, nothing is changed and the file is not
        // rewritten.
        if (name != null && value != null)
        {
            node.setAttributeValue(name, value);
            // The whole tree from root is written back over the file it was read from, not just
            // the edited node.
            if (root.writeInFile(file) != 0)
            {
                System.err.println("Cannot write "+file);
                System.exit(1);
            }
            System.out.println("Set "+name+" = "+value+" in "+file);
        }
    }
}
