package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.io.IOException;

/*
 *
 * Gestion de l'ouverture d'un browser Web selon la plate forme en cours
 *
 */
public class CATJTIBrowserController {

	/**
	 * Matched with startsWith, so only an os.name that begins with this text selects the Windows
	 * command.
	 */
	private static String WIN_ID = "Windows";
	private static String WIN_PATH = "rundll32";
	private static String WIN_FLAG = "url.dll,FileProtocolHandler";
	private static String UNIX_PATH = "netscape";
	private static String UNIX_FLAG = "-remote openURL";
	private static boolean isWindows = false;

	public CATJTIBrowserController() {
		// The flag is shared by all instances, and each new instance re-reads os.name and
		// overwrites it.
		this.isWindows = isWindowsPlatform();
	}

	/**
	 * Affiche une url
	 * @param url l'url a afficher
	 */
	public void displayURL(String url) {
		String cmd = null;
		try {
			if (isWindows) {
				cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
				// The Windows command is started without waiting, so its result is never checked.
				Runtime.getRuntime().exec(cmd);
			} else {
				// This first asks an already running netscape to open the URL. A nonzero exit
				// falls back to starting a new netscape with the URL.
				cmd = UNIX_PATH + " " + UNIX_FLAG + "(" + url + ")";
				Process p = Runtime.getRuntime().exec(cmd);
				try {
					// Blocks the caller until the remote command ends.
					int exitCode = p.waitFor();
					if (exitCode != 0) {
						cmd = UNIX_PATH + " " + url;
						Runtime.getRuntime().exec(cmd);
					}
				} catch (InterruptedException x) {
					System.err.println("Error bringing up browser, cmd='" + cmd + "'");
					System.err.println("Caught: " + x);
				}
			}
		} catch (IOException x) {
			System.err.println("Could not invoke browser, command=" + cmd);
			System.err.println("Caught: " + x);
		}
	}

	private boolean isWindowsPlatform() {
		String os = System.getProperty("os.name");
		if (os != null && os.startsWith(WIN_ID))
			return true;
		else
			return false;
	}

}
