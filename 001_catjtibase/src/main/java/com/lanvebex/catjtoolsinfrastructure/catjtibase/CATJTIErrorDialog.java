/*
 * Shows a message in an AWT dialog, one Label per line of the message, with an icon panel to the
 * left and an Ok button below. The constructor splits the text, picks the image and builds the
 * panels, then calls init(), which wires closing, lays the panels out, packs and centres the
 * dialog. The boolean named visible is passed to Dialog's constructor as its modal flag.
 * showMessageDialog is the public entry point.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * AWT dialog that shows a message split into one label per line, an icon panel and an Ok button
 * that hides it and releases its window.
 */
public class CATJTIErrorDialog extends Dialog {

    public static final int ERROR_MESSAGE = 0;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int WARNING_MESSAGE = 2;
    public static final int PLAIN_MESSAGE = -1;

    protected Panel messagePanel;
    protected Panel iconPanel;
    protected Panel buttonPanel;

    protected Image image;

    /**
     * Protected, so other code goes through showMessageDialog or a subclass. A null message throws
     * at message.length().
     */
    protected CATJTIErrorDialog(Frame parent, String message, String title, int messageType, boolean visible) {
	super(parent, title, visible);
	messagePanel = new Panel();
	Label label;
	messagePanel.setLayout(new GridLayout());
	int indexDebut = 0;
	int indexCourant;
	int indexFin;
	indexFin = message.length();
	int indexRetour;
	indexCourant = 0;
	// Each pass adds the text up to the next "\n" as one label: "a\n\nb" gives "a", "" and "b",
	// three rows. A trailing "\n" adds no empty label, and an empty message adds none at all.
	while (indexDebut < indexFin) {
	    indexRetour = message.indexOf("\n", indexDebut);
	    if (indexRetour != -1) {
		label = new Label(message.substring(indexDebut, indexRetour));
		messagePanel.add(label);
		indexDebut = indexRetour + 1;
	    } else {
		label = new Label(message.substring(indexDebut, indexFin));
		messagePanel.add(label);
		indexDebut = indexFin;
	    }
	    indexCourant = indexCourant + 1;
	}
	// The row count is only known after splitting, so the layout is replaced here with
	// indexCourant rows; GridLayout accepts 0 rows for the empty case.
	messagePanel.setLayout(new GridLayout(indexCourant, 1));
	// Each listed type loads the same file; any other messageType leaves image null, and paint
	// then draws nothing.
	if (messageType == ERROR_MESSAGE) {
	    image = Toolkit.getDefaultToolkit().getImage("Resources/ADLRefresh.gif");
	} else if (messageType == WARNING_MESSAGE) {
	    image = Toolkit.getDefaultToolkit().getImage("Resources/ADLRefresh.gif");
	} else if (messageType == INFORMATION_MESSAGE) {
	    image = Toolkit.getDefaultToolkit().getImage("Resources/ADLRefresh.gif");
	} else if (messageType == PLAIN_MESSAGE) {
	    image = Toolkit.getDefaultToolkit().getImage("Resources/ADLRefresh.gif");
	}

	iconPanel = new Panel() {

	    public void paint(Graphics g) {
		if (image != null) g.drawImage(image, 0, 0, this);
	    }
	};
	prepareImage(image, this);
	buttonPanel = new Panel();
	// Runs last so the three panels it adds already exist.
	init();
    }

    /**
     * Overridable by subclasses, which may change the button or layout.
     */
    protected void init() {
	Button button = new Button("Ok");
	button.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		CATJTIErrorDialog.this.dispose();
	    }
	});
	// The title bar's close button closes it too, as Ok does.
	addWindowListener(new WindowAdapter() {

	    public void windowClosing(WindowEvent e) {
		CATJTIErrorDialog.this.dispose();
	    }
	});
	buttonPanel.add(button);
	setLayout(new BorderLayout());
	add(iconPanel, BorderLayout.WEST);
	add(messagePanel, BorderLayout.CENTER);
	add(buttonPanel, BorderLayout.SOUTH);
	// pack must come first, since centring uses the packed size: a 300x100 dialog on a 1920x1080
	// screen goes to (810, 490).
	pack();
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension dialogSize = getSize();
	setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
    }

    public static void showMessageDialog(Frame parent, String message, String title, int messageType, boolean visible) {
	// When the dialog is modal, setVisible blocks until Ok or the close button disposes it.
	new CATJTIErrorDialog(parent, message, title, messageType, visible).setVisible(true);
    }

}
