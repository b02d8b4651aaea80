/*
 * Utility methods: getEnvironment reads the environment by running a shell command and parsing its
 * output, getField and getLastField pick fields out of a separated string, and dumpStreamToStderr
 * copies a stream line by line to standard error. The methods share no state.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Provide some additional methods for string manipulation.
 *
 */
public class CATUtil {
    /**
     * Returns a table containing the current environment variable values.
     *
     * @return Hashtable
     */
    public static Hashtable getEnvironment() {
	Hashtable un_dump = new Hashtable(50);

	try {
	    String command[] = new String[1];
	    // Windows runs "cmd /c set"; every other system runs "env". Both print NAME=value lines.
	    if (System.getProperty("os.name").indexOf("Windows") >= 0) {
		command[0] = "cmd /c set";

	    } else {
	        command[0] = "env";
	    }

	    java.lang.Process p = Runtime.getRuntime().exec(command[0]);
	    try {
	    BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
	    String data = null;

		    while ((data=in.readLine()) != null) {
	        // Lines without "=" are skipped. Only the first "=" splits, so "X=a=b" stores X with
	        // "a=b". A repeated name keeps its last value.
	        if (data.indexOf("=") < 0) continue;
	        un_dump.put(data.substring(0, data.indexOf("=")),data.substring(data.indexOf("=") + 1, data.length()));
	    }
	    } finally {
		// Closes the process's streams, and ends it if it still runs.
		p.destroy();
	    }
	    return un_dump;

	} catch (java.lang.Exception exception) {
	    // On any failure an error dialog is shown and the table read so far, possibly empty, is
	    // returned.
	    CATJTIErrorDialog.showMessageDialog(new Frame(), "Impossible to dump current environment","Exception",CATJTIErrorDialog.ERROR_MESSAGE, false);
	}

	return un_dump;
    }

	/**
	 * Returns field fieldNumber, counted from 1, or "" past the last field; values of 1 or less
	 * give the first field. With ',' empty fields count: field 3 of "a,,b" is "b". With ' '
	 * leading spaces are skipped and runs of spaces act as one separator.
	 */
	public static String getField(String str, int fieldNumber, char c) {
		String field = "";
		int strLen = str.length();
		int strLoc = 0;
		int field_n = fieldNumber-1;

		// Find first field
		if (c==' ' && strLoc<strLen) {
			while (strLoc<strLen && str.charAt(strLoc)==' ') {
				strLoc++;
			}
		}

		while ((strLoc < strLen) && (field_n > 0)) {
			if (str.charAt(strLoc)==c) {
				field_n--;
				// Moves to the last space of the run. The strLoc-- offsets the increment below, so
				// strLoc ends on the field's first character: for "  ab  cd", field 2 starts at
				// index 6.
				if (c==' ') { // Find next field
					while (strLoc<strLen && str.charAt(strLoc)==' ') {
						strLoc++;
					}
					strLoc--;
				}
			}
			strLoc++;
		}

		if (strLoc < strLen) {
			char s = str.charAt(strLoc);
			// Copies characters until the next separator or the end of the string.
			while ((s != c)  &&  (strLoc < strLen))  {
				field = field + str.charAt(strLoc++);
				if (strLoc < strLen) {
					s = str.charAt(strLoc);
				}
			}
		}
		return field;
	}

	// Retrieves the last field of a string , separated by the character in "c".
	public static String getLastField(String str, char c) {
		// If c is absent, lastIndexOf gives -1 and the whole string is returned; "a/b/c" with '/'
		// gives "c".
		return str.substring(str.lastIndexOf(c)+1);
	}

	/**
	 * Reads until end of stream; an IOException from reading goes to the caller.
	 */
	public static void dumpStreamToStderr(InputStream in) throws IOException {
		BufferedReader input = new BufferedReader(new InputStreamReader(in));

		String line = input.readLine();
		while (line!=null) {
			System.err.println(line);
			line = input.readLine();
		}
	}
}
