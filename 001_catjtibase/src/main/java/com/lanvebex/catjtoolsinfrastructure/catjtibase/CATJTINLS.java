package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * National Language Support (NLS).
 * <p>
 * class used for message catalogs.
 * </p>
 */
public class CATJTINLS {
    private static CATJTIDebug debug = new CATJTIDebug(CATJTINLS.class);

    /**
     * Retrieves the message in the specified catalog.
     * 
     * @param catalog
     *            The name of the catalog to retrieve the message from.
     * @param message
     *            The message to retrieve.
     * @return The message string.
     */
    public static String getText(String catalog, String message) {
	// Any lookup or format failure ends the JVM with status 1 after logging, so the "" initial
	// value is never returned from a failure.
	String messageToDisplay = "";
	try {
	    ResourceBundle rb = PropertyResourceBundle.getBundle(catalog);
	    // Even with null arguments the pattern is parsed. An unpaired single quote is dropped
	    // ("can't" gives "cant"), so catalog entries need '' for an apostrophe. A placeholder such
	    // as {0} stays as the literal text "{0}".
	    messageToDisplay = MessageFormat.format(rb.getString(message), null);
	} catch (IllegalArgumentException exc) {
	    System.err.println("Message \"" + message + "\" has an illegal argument in catalog " + catalog);
	    debug.printMessage("Exception : " + exc.getMessage());
	    debug.printMessage("Message \"" + message + "\" has an illegal argument in catalog "
		    + catalog);
	    exc.printStackTrace();
	    System.exit(1);
	} catch (MissingResourceException exc2) {
	    System.err.println("Message \"" + message + "\" is not in nls catalog named " + catalog);
	    debug.printMessage("Exception : " + exc2.getMessage());
	    debug.printMessage("Message \"" + message + "\" is not in nls catalog named " + catalog);
	    exc2.printStackTrace();
	    System.exit(1);
	}

	return messageToDisplay;
    }

    /**
     * Retrieves the message in the specified catalog and formats it with the
     * given arguments.
     * 
     * @param catalog
     *            The name of the catalog to retrieve the message from
     * @param message
     *            The message to retrieve
     * @param arg
     *            The arguments used to format the message
     * @return messageToDisplay The message string
     */
    public static String getText(String catalog, String message, Object[] arg) {
	String messageToDisplay = "";
	try {
	    ResourceBundle rb = PropertyResourceBundle.getBundle(catalog);
	    // arg fills {0}, {1} and so on: "File {0} not found" with {"a.txt"} gives "File a.txt not
	    // found". Extra arguments are ignored.
	    messageToDisplay = MessageFormat.format(rb.getString(message), arg);
	} catch (IllegalArgumentException exc) {
	    System.err.println("Message \"" + message + "\" has an illegal argument in catalog " + catalog);
	    debug.printMessage("Exception : " + exc.getMessage());
	    debug.printMessage("Message \"" + message + "\" has an illegal argument in catalog "
		    + catalog);
	    exc.printStackTrace();
	    System.exit(1);
	} catch (MissingResourceException exc2) {
	    System.err.println("Message \"" + message + "\" is not in nls catalog named " + catalog);
	    debug.printMessage("Exception : " + exc2.getMessage());
	    debug.printMessage("Message \"" + message + "\" is not in nls catalog named " + catalog);
	    exc2.printStackTrace();
	    System.exit(1);
	}

	return messageToDisplay;
    }
}
