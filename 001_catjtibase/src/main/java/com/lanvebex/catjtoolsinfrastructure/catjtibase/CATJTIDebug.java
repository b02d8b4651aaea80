package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * This class is used to manage the messages from different classes depending on
 * the fact that each class is activated or not. In order to enable debug
 * for a class, the ADL_DEBUG environment variable must be set and the
 * following statement added in the source file :
 * <pre>
 *                  private static CATJTIDebug _debugMessages;
 *                  static
 *                  {
 *                       _debugMessages = new CATJTIDebug(new <i>classname</i>().getClass());
 *                  }
 * </pre>
 * <i>classname</i> is, of course, the name of the class from which the call to this tool is done.<p>
 * Finally, in classes where debug messages have to be displayed, add the following line
 *          (<code>message</code> must be a <code>String</code> object) :<br>
 * <pre>
 *                  _debugMessages.printMessage(message);
 * </pre>
 */
public class CATJTIDebug
{
    public static Vector classList = new Vector();
    /**
     * Read once when the class loads. Any value of ADL_DEBUG, even an empty one, enables output,
     * and later calls to CATJTIEnvironment.setVariable do not change it.
     */
    public static boolean generalEnabled = CATJTIEnvironment.getVariable("ADL_DEBUG")!=null;

    private String className;
    private boolean classEnabled;
    private static CATJTIDebugOutputDialog debugDialog = null;
    /**
     * Evaluated at class load while debugDialog is still null, so it starts false. setDebugDialog
     * does not change it; only setDialogActivate does.
     */
    private static boolean outputDialogActivated = debugDialog != null;
    private static boolean outputErrorActivated = true;
    private static String directoryPath = null;
    private static String fileName = null;
    /**
     * Evaluated while fileName is still null, so file output starts off.
     */
    private static boolean fileActivated = fileName != null;

    /**
     * Constructs a new <code>CATJTIDebug</code> object.
     * @param object <code>Object</code> : this object identifies the class in
     * which this tool is called. If the object is a Class object,
     * initializes this tool with <code>object</code>.getName();
     * otherwise, initializes this class with <code>object</code>.getClass().getName();
     */
    public CATJTIDebug(Object object)
    {
	 this(object,true);
    }

    /**
     * Every instance is added to classList and never removed. Two instances for the same class
     * give two entries.
     */
    public CATJTIDebug(Object object, boolean defaultClassEnabled)
    {
        if (object instanceof Class) className = ((Class)object).getName();
        else className = object.getClass().getName();

        classEnabled = defaultClassEnabled;
        classList.addElement(this);

    }

    /**
     * Retrieves the class name.
     * @return className : <code>String</code> (the name of the class from which the call to
     * this tool is done).
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * Retrieves the state of the debug tool.
     * @return classEnabled : <code>boolean</code> (true : messages of the class are displayed ; false : messages are not displayed)
     */
    public boolean getClassEnabled(){
        return classEnabled;
    }

    /**
     * Retrieves output file name.
     * @return fileName : <code>String</code> : name of file containing outputs - null means that no file is specified
     */
    public static String getFileName()
    {
        return fileName;
    }

    /**
     * Retrieves output file path.
     * @return filePath : <code>String</code> : path of file containing outputs - null means that no file is specified
     */
    public static String getDirectoryPath()
    {
        return directoryPath;
    }

    /**
     * Check that the debugDialog is null or not.
     * @return true debugDialog is null.
     */
    public static boolean isDebugDialogNull()
    {
        return  debugDialog ==null;
    }

    /**
     * Tells whether debug is generated in a file.
     * @return true if messages are re-directed to a file otherwise false.
     */
    public static boolean getFileActivate()
    {
        return fileActivated;
    }

    /**
     * Tells whether debug is generated in system.error output.
     * @return true if messages are re-directed to system.error output otherwise false.
     */
    public static boolean getErrorOutputActivate()
    {
        return outputErrorActivated;
    }

    /**
     * Tells whether debug is generated in Java dialog window.
     * @return true if messages are re-directed to Java dialog window otherwise false.
     */
    public static boolean getDialogActivate()
    {
         return outputDialogActivated;
    }

    /**
     * Allows debug messages in system error output.
     * @param activ <code>boolean</code>
     */
    public static void setErrorOutputActivate(boolean activ)
    {
        outputErrorActivated = activ;
    }

    /**
     * Allows debug messages in Java dialog window
     * @param activ <code>boolean</code>
     */
    public static void setDialogActivate(boolean activ)
    {
        outputDialogActivated = activ;
    }

    private static void initFileParameters()
    {
        fileActivated = false;
        directoryPath = null;
        fileName = null;
    }

    /**
     * Allows debug messages in file.
     * @param frame <code>Frame</code> : frame which displays possible error messages
     * @param activ <code>boolean</code>
     * @param newDirectoryPath <code>String</code>
     * @param newFileName <code>String</code>
     * @return <code>boolean</code> true : no error otherwise false.
     */
    public static boolean setFilePath(Frame frame, boolean activ, String newDirectoryPath, String newFileName)
    {
        // The flag is set before any check. Every failure path and every missing name resets it
        // through initFileParameters.
        fileActivated = activ;

        // A null directory, or a null or empty name, turns file output off whatever activ says,
        // and still counts as success.
        if ((newDirectoryPath==null)||(newFileName==null)||(newFileName.equals("")))
        {
            initFileParameters();
            return true;
        }

        directoryPath = newDirectoryPath;
        fileName = newFileName;
        // When activ is false, the directory and name are stored without any check, so the
        // settings dialog can show them again.
        if (fileActivated)
        {
            File directory = new File(directoryPath);
            // An empty directoryPath stands for the working directory and is not created.
            if (!directory.exists()&&!directoryPath.equals(""))
            {
                System.err.println("Création du répertoire : "+directoryPath);
                directory.mkdirs();
                if (!directory.exists())
                {
                    System.err.println("Impossible de créer le répertoire des traces "+directoryPath);
                    CATJTIErrorDialog.showMessageDialog(frame,"Impossible de créer le répertoire des traces : "+directoryPath,CATJTINLS.getText("CATJTIBase","FATAL_ERROR"),JOptionPane.ERROR_MESSAGE,true);
                    initFileParameters();
                    return false;
                }
            }
            try
            {
               // The directory is concatenated without a separator, so it must end with one. For
               // example, "/tmp/" + "trace.log" gives "/tmp/trace.log".
               String stringFile = directoryPath+fileName;
               File file = new File(stringFile);
               if (!file.exists())
               {
                    // A probe file is created and deleted again to prove the location is writable
                    // without leaving an empty file behind.
                    FileOutputStream fichier = new FileOutputStream(stringFile);
                    fichier.close();
                    if (!file.delete())
                    {
                        initFileParameters();
                        System.err.println("Le fichier ne peut pas être détruit");
                        return false;
                    }
               }
               else if (file.isDirectory())
                    {
                        initFileParameters();
                        System.err.println("Un répertoire du même nom du fichier existe déjà");
                        CATJTIErrorDialog.showMessageDialog(frame,"Un répertoire du même nom du fichier existe déjà",CATJTINLS.getText("CATJTIBase","FATAL_ERROR"),JOptionPane.ERROR_MESSAGE,true);
                        return false;
                    }
            }
            catch (java.io.IOException ioException)
            {
                initFileParameters();
                System.err.println("***** IOEXCEPTION dans CATJTIDebug.setFilePath() *****");
                CATJTIErrorDialog.showMessageDialog(frame,"Impossible de créer le fichier dans le répertoire spécifié",CATJTINLS.getText("CATJTIBase","FATAL_ERROR"),JOptionPane.ERROR_MESSAGE,true);
                return false;
            }
        }
        return true;
    }

     /**
      * Displays messages. Messages are displayed on the console, on a debug
      * window if available and in a file, depending on the activated outputs.
      * @param message <code>String</code>
      */
     public void printMessage(String message)
     {
          if (generalEnabled)
          {
               // Output happens at most once per call. The flag tested is that of the first
               // entry registered with this class name, the one setClassEnabled changes.
               int size = classList.size();
               int found = 0;
               for (int i=0;(i<size)&&(found==0);i++)
               {
                   if (((CATJTIDebug)classList.elementAt(i)).getClassName().equals(className))
                   {
                        if (((CATJTIDebug)classList.elementAt(i)).classEnabled)
                        {
                            if (outputErrorActivated) System.err.println(className+" : "+message);
                            // Needs setDebugDialog to have been called before
                            // setDialogActivate(true), otherwise debugDialog is null here.
                            if (outputDialogActivated) debugDialog.printMessage(className+" : "+message);
                            if (fileActivated)
                            {
                                try
                                {
                                    // The file is opened in append mode and closed for each
                                    // message, so every line is on disk as soon as the call
                                    // returns.
                                    FileOutputStream out = new FileOutputStream(directoryPath+fileName, true);
                                    // getBytes uses the platform default charset.
                                    out.write((className+" : "+message+"\n").getBytes());
                                    out.close();
                                }
                                catch(IOException exc)
                                {
                                    exc.printStackTrace();
                                    // A failed write ends the whole application with status 1.
                                    System.exit(1);
                                }
                            }

                        }
                        found = 1;
                   }
               }
          }
     }

     /**
      * Activates or deactivates the debug tool.
      * @param className <code>String</code> : the name of the class from which the call to
      * this tool is done
      * @param enabled <code>boolean</code> (true : messages of the class are displayed ; false : messages are not displayed)
      */
     public static void setClassEnabled(String className, boolean enabled)
     {
          int size = classList.size();
          int found = 0;
          // Only the first registered entry with this name is changed.
          for (int i=0;(i<size)&&(found==0);i++)
          {
              if (((CATJTIDebug)classList.elementAt(i)).getClassName().equals(className))
              {
                   ((CATJTIDebug)classList.elementAt(i)).classEnabled = enabled;
                   found = 1;
              }
          }
     }

     /**
      * Sends debug messages at runtime to a Debug tool.
      * @param newDebugDialog <code>CATJTIDebugOutputDialog</code>
      */
     public static void setDebugDialog(CATJTIDebugOutputDialog newDebugDialog)
     {
         debugDialog = newDebugDialog;
     }

     /**
      * Set the debugDialog visible or not depending on state (true,false).
      * @param state <code>boolean</code>
      */
     public static void setDebugDialogVisible(boolean state)
     {
         // Needs setDebugDialog first, or debugDialog is null.
         debugDialog.setVisible(state);
     }

     /**
      * Erases the contents of the debug dialog.
      */
    public static void clearDebugDialog()
    {
        // Needs setDebugDialog first, or debugDialog is null.
        debugDialog.clear();
    }
}
