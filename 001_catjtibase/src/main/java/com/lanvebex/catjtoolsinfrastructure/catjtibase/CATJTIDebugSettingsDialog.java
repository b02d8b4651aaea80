package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.io.File;
import java.util.Vector;

/**
 * This class is used to enable or disable the debug for a class and where
 * debug messages should be sent - console, specified debug window (see
 * <code>{@link CATJTIDebugOutputDialog}</code> class) or file.
 */

public class CATJTIDebugSettingsDialog extends java.awt.Dialog
{

	protected java.awt.Panel redirectPanel;
	protected java.awt.Panel classesPanel = new Panel();
	protected Checkbox consoleCheckbox;
	protected Checkbox javaDialogCheckbox;
	protected Checkbox fileCheckbox;
	protected FileDialog fileDialog;
	protected TextField filePath;

	/**
     * Constructs a new debug settings dialog, with "debug settings" as caption.
     * @param owner <code>Frame</code>  <br> the frame from which the dialog is displayed.
     */
    public CATJTIDebugSettingsDialog(Frame owner)
    {
        this(owner, CATJTINLS.getText("CATJTIBase","DEBUG_SETTINGS"));
    }

    /**
     * Constructs a new debug settings dialog.
     * @param owner <code>Frame</code>  <br> the frame from which the dialog is displayed.
     * @param title <code>String</code>   <br> the dialog caption.
     */
    public CATJTIDebugSettingsDialog(Frame owner, String title)
    {
        // Modal, so setVisible(true) blocks until OK, Cancel or the close button hides the dialog.
        super(owner,title,true);
        redirectPanel = new Panel();

        // SAVE mode lets the user name a file that does not exist yet.
        fileDialog = new FileDialog(owner);
        fileDialog.setMode(FileDialog.SAVE);
        filePath = new TextField("",45);
        // The listener uses fileCheckbox, which is created below. It only runs once the text
        // changes after construction.
        filePath.addTextListener(new java.awt.event.TextListener()
        {
        	public void textValueChanged(TextEvent e)
        	{
        		// Typing a path ticks the file box and emptying the field unticks it.
        		// Checkbox.setState fires no item event, so fileCheckbox's item listener below
        		// is not triggered by this.
        		if (filePath.getText().length() >0 ) fileCheckbox.setState(true);
        		else fileCheckbox.setState(false);
        	}
        });

        consoleCheckbox = new Checkbox(CATJTINLS.getText("CATJTIBase","CONSOLE"));

        javaDialogCheckbox = new Checkbox(CATJTINLS.getText("CATJTIBase","JAVA_DIALOG"));
        // Stays disabled until load finds a registered debug dialog.
        javaDialogCheckbox.setEnabled(false);

        fileCheckbox = new Checkbox(CATJTINLS.getText("CATJTIBase","FILE"));

        fileCheckbox.addItemListener(new ItemListener()
        {
        	public void itemStateChanged(ItemEvent e)
        	{
        		// Ticking with an empty path opens the chooser, and cancelling it unticks the box
        		// again. Unticking keeps the text but disables the field.
        		if (fileCheckbox.getState())
        		{
        			filePath.setEnabled(true);
        			if (filePath.getText().equals(""))
        			{
               		    // getDirectory and getFile return null when the chooser is cancelled.
               		    fileDialog.setVisible(true);
           			    if((fileDialog.getDirectory() != null) && (fileDialog.getFile()!= null))
           			    	filePath.setText(fileDialog.getDirectory() + fileDialog.getFile());
           			    else fileCheckbox.setState(false);
           	        }
        	    }
        	    else if (filePath.getText().length() > 0) filePath.setEnabled(false);
        	}
        });

        // The title bar's close button cancels, as the Cancel button does.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                setVisible(false);
            }
        });

        // init adds the components created above, so it has to run after them.
        init();
    }

    protected void init()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints cts = new GridBagConstraints();
        cts.insets = new Insets(1,5,0,5);
        cts.anchor = GridBagConstraints.WEST;
        // Single column layout. Each component goes one row lower by incrementing gridy.
        cts.gridy = 0;
        Label label = new Label(CATJTINLS.getText("CATJTIBase","REDIRECT"));
        label.setFont(new Font("arial",Font.BOLD,13));
        label.setSize(30,30);
        add(label,cts);
        cts.gridy++;

        redirectPanel.add(consoleCheckbox);
        redirectPanel.add(javaDialogCheckbox);
        redirectPanel.add(fileCheckbox);
        redirectPanel.add(filePath);

        java.awt.Button fileButton = new java.awt.Button("Browse...");

        fileButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent evt)
       		{
   		        fileDialog.setVisible(true);
   			    if((fileDialog.getDirectory() != null) && (fileDialog.getFile()!= null))
   			    {
   			    	filePath.setText(fileDialog.getDirectory() + fileDialog.getFile());
   			    	filePath.setEnabled(true);
   			    }
       	    }
        });

    	redirectPanel.add(fileButton);
        add(redirectPanel,cts);
        cts.gridy++;

        cts.insets = new Insets(15,5,2,5);
        label = new Label(CATJTINLS.getText("CATJTIBase","SELECT_CLASSES"));
        label.setFont(new Font("arial",Font.BOLD,13));
        label.setSize(30,30);
        add(label,cts);
        cts.gridy++;

        cts.anchor = GridBagConstraints.CENTER;
        cts.insets = new Insets(1,5,5,5);
        java.awt.ScrollPane sp = new java.awt.ScrollPane();
        sp.add(classesPanel);
        sp.setSize(600,290);
        add(sp,cts);
        cts.gridy++;

        java.awt.Panel buttonsPanel = new Panel();
        java.awt.Button okButton = new Button(CATJTINLS.getText("CATJTIBase","OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        java.awt.Button cancelButton = new Button(CATJTINLS.getText("CATJTIBase","CANCEL"));
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        add(buttonsPanel,cts);

        setResizable(true);
    }

    protected void okButtonActionPerformed(ActionEvent evt)
    {
        // The dialog stays open when save fails, so the user can correct the path.
        if (save()) setVisible(false);
    }

    protected void cancelButtonActionPerformed(ActionEvent evt)
    {
        setVisible(false);
    }

    /**
     * Loads the settings tool.
     */
    public void load(){

           // load only ever enables this box and never disables it again.
           if (!CATJTIDebug.isDebugDialogNull()) javaDialogCheckbox.setEnabled(true);

           consoleCheckbox.setState(CATJTIDebug.getErrorOutputActivate());
           javaDialogCheckbox.setState(CATJTIDebug.getDialogActivate());

           fileCheckbox.setState(CATJTIDebug.getFileActivate());

           if ((CATJTIDebug.getDirectoryPath()!=null)&&(CATJTIDebug.getFileName()!=null))
           {
           	fileDialog.setDirectory(CATJTIDebug.getDirectoryPath());
           	fileDialog.setFile(CATJTIDebug.getFileName());
           	// Shown as directory + name, the same concatenation CATJTIDebug uses to open the file.
           	filePath.setText(CATJTIDebug.getDirectoryPath()+CATJTIDebug.getFileName());
           }
           else filePath.setText("");

           // Rebuilt on every load so that classes registered since the last call appear.
           classesPanel.removeAll();

           classesPanel.setLayout(new GridBagLayout());
           GridBagConstraints gbc = new GridBagConstraints();
           gbc.insets = new Insets(2,2,2,2);
           gbc.anchor = GridBagConstraints.WEST;
           gbc.gridy = 0;
           gbc.fill = GridBagConstraints.HORIZONTAL;

           Vector classList = CATJTIDebug.classList;
           int size = classList.size();
           Checkbox checkbox = null;
           for (int i=0;i<size;i++)
           {
               // One box per registered instance, labelled with the class name. Duplicate names
               // give duplicate boxes.
               checkbox = new Checkbox(((CATJTIDebug)classList.elementAt(i)).getClassName());
               checkbox.setState(((CATJTIDebug)classList.elementAt(i)).getClassEnabled());
               classesPanel.add(checkbox,gbc);
               gbc.gridy++;
           }

           pack();

           Dimension screenDim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
           // Fixed size after pack, then centred. For example, on a 1280x1024 screen the location
           // is ((1280-700)/2, (1024-470)/2) = (290, 277).
           setSize(700,470);
           Dimension thisDim = getSize();

           setLocation((screenDim.width-thisDim.width)/2,(screenDim.height-thisDim.height)/2);
    }

    /**
     * Saves new settings.
     * @return true if it is saved.
     */
    public boolean save(){

         // These flags are applied before the file is validated, so they stay changed even when
         // save returns false.
         CATJTIDebug.setErrorOutputActivate(consoleCheckbox.getState());
         CATJTIDebug.setDialogActivate(javaDialogCheckbox.getState());

       /**
           Sauvegarde des classes activees
       */
       Component[] components = classesPanel.getComponents();
       int length = components.length;
       for (int i=0;i<length;i++)
       {
           // Relies on classesPanel holding only the Checkboxes built in load, whose labels are
           // the class names that setClassEnabled matches.
           CATJTIDebug.setClassEnabled(((Checkbox)components[i]).getLabel(),((Checkbox)components[i]).getState());
       }
       String nomFichier ="";
       String repertoire ="";
       // The path is split so that CATJTIDebug gets a directory ending in a separator. For
       // example, "/tmp/trace.log" is passed as "/tmp/" and "trace.log". A bare name such as
       // "trace.log" gets an empty directory, which stands for the working directory.
       if (!filePath.getText().equals(""))
        {
              File f = new File(filePath.getText());
              if (f.getParent()!=null)
             {
               repertoire = f.getParent()+File.separatorChar;
               System.out.println("path : "+f.getParent());
              System.out.println("Absolute Path : "+f.getAbsolutePath());
             }
             nomFichier = f.getName();
             System.out.println("file : "+f.getName());
         }

       // An empty field leaves the name empty, which makes setFilePath turn file output off and
       // return true.
       if(!CATJTIDebug.setFilePath(
                       (java.awt.Frame)getParent(), fileCheckbox.getState(), repertoire,nomFichier))
           return false;

         return true;
    }

}
