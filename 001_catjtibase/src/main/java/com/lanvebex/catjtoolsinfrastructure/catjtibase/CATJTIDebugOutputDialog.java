package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This class is the debug dialog. When defined, it receives and displays any messages displayed
 * by the DEBUG tool.<br>
 * To set up the debug dialog:
 * <pre>
 *                  CATJTIDebugOutputDialog debugDialog = new CATJTIDebugOutputDialog(this);
 *                  CATJTIDebug.setDebugDialog(debugDialog);
 * </pre>
 */

public class CATJTIDebugOutputDialog extends java.awt.Dialog {

    /**
     * Only printMessage and clear change the text.
     */
    protected java.awt.TextArea textArea = new java.awt.TextArea();

    /**
     * Constructs a new debug dialog, with the "JAVA_DIALOG" text as caption.
     * @param owner <code>Frame</code>  <br> the frame from which the dialog is displayed.
     */
    public CATJTIDebugOutputDialog(Frame owner) {
        this(owner, CATJTINLS.getText("CATJTIBase","JAVA_DIALOG"));
    }

    /**
     * Constructs a new debug dialog.
     * @param owner <code>Frame</code>  <br> the frame from which the dialog is displayed.
     * @param title <code>String</code>   <br> the dialog caption.
     */
    public CATJTIDebugOutputDialog(Frame owner, String title) {
        // This Dialog constructor makes the window modeless, so messages can be shown while the
        // rest of the application keeps running.
        super(owner, title);
        textArea.setEditable(false);
        init();
    }

    protected void init() {
        java.awt.Panel buttonsPanel = new Panel();

        java.awt.Button clearButton = new Button(CATJTINLS.getText("CATJTIBase","CLEAR"));
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(clearButton);

        java.awt.Button closeButton = new Button(CATJTINLS.getText("CATJTIBase","CLOSE"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(closeButton);

        setLayout(new java.awt.BorderLayout());
        add(textArea,BorderLayout.CENTER);
        add(buttonsPanel,BorderLayout.SOUTH);

        // cancel the dialog by pushing on the ESCAPE key
        textArea.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                // Escape is only seen while the text area has keyboard focus.
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                    CATJTIDebugOutputDialog.this.setVisible(false);
            };
        });

        // The title bar's close button hides the dialog, as Close does.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                CATJTIDebugOutputDialog.this.setVisible(false);
            }
        });

        // pack lays out the components first. setSize then imposes the fixed 550x350 size.
        pack();
        setSize(550,350);
    }

    /**
     * Displays the message s indicated.
     * @param message <code>String</code>  <br> the message to display.
     */
    public void printMessage(String message)
    {
        // Each message becomes its own line.
        textArea.append(message+"\n");
    }

    /**
     * Erases all the contents of the textArea.
     */
    public void clear()
    {
        textArea.setText("");
    }

    protected void clearButtonActionPerformed(ActionEvent evt)
    {
    	clear();
    }

    protected void closeButtonActionPerformed(ActionEvent evt)
    {
    	// Closing only hides the dialog. Its text is kept and shows again when it is made visible.
    	setVisible(false);
    }

}
