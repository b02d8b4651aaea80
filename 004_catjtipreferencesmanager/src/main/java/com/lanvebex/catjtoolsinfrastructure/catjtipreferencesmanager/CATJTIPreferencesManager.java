package com.lanvebex.catjtoolsinfrastructure.catjtipreferencesmanager;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIEnvironment;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Manages the preference file of a Tool.
 */

public abstract class CATJTIPreferencesManager implements Serializable
{

   // Singleton's static unique member
   protected static transient CATJTIPreferencesManager CATJTIPreferencesManagerInstance = null;

   static transient String      targetDirectory;
   static transient File        preferenceFile;



    // Default constructor: lets the tool initialize the default values of its preferences
    public CATJTIPreferencesManager()
    {
        CATJTIPreferencesManagerInstance = this;
        initializeValues();
    }



   public abstract void     initializeValues();

     //empty Method that MUST be implemented by the tool in order to have a default initialization of the preferences
    // ( this method is called by the constructor of this Class)
    // and to save ( by using savePreferences()) the corresponding preference file

	public abstract String   getToolName();

    // return a unique String by tool  which identifies the name of the tool in order to save
	// the Preference file under the right <HOME>/<toolName> directory

	public abstract String   getFileName();
    // return the name of the preference file,usually	the expanded name of the tool executable file

    /**
    * Saves the PreferenceManager Entries in the according preferences file.
    * Default constructor has to be called before<br>
    * @return true   if preferences successfully saved, else false
    * <pre>
    *
    * Example:
    *      CATJTIPMTestObject pm = new CATJTIPMTestObject();
    *      pm.loadPreferences();
    *      // some work with public static fields of pm
    *      if( pm.savePreferences())
    *          System.out.println("Preferences successfully saved");
    * </pre>
    */
    public boolean savePreferences()
    {
        // The folder is computed and made here too, so saving works before any loadPreferences
        targetDirectory = getPreferencesDirectoryPath();
        new File( targetDirectory ).mkdirs();

        FileOutputStream    fos = null;
        try
        {
            fos = new FileOutputStream(targetDirectory+
                                       CATJTIPreferencesManagerInstance.getFileName(),
                                       false);
        }
        catch (Exception fnfe)
        {
            return false;
        }

        ObjectOutputStream  oos = null;
        try
        {
            oos = new ObjectOutputStream(fos);
        }
        catch (Exception ioe)
        {
            try { fos.close(); } catch (Exception e) { }
            return false;
        }

        return saveFields( CATJTIPreferencesManagerInstance.getClass().getFields(), oos);
    }



    /**
    * Loading all the Preference Manager Entries from according preferences file.
    * Default constructor has to be called before<br>
    * All entries should be declared 'public static'.
    * @return true   if preferences successfully loaded, else false
    * <pre>
    *
    * Example:
    *      CATJTIPMTestObject pm = new CATJTIPMTestObject();
    *      if( pm.loadPreferences())
    *          System.out.println("Preferences successfully loaded");
    *      // some work with public static fields of pm
    *      pm.savePreferences()
    * </pre>
    */
    public boolean loadPreferences()
    {
        //   C O M P U T I N G    FILENAMES

        //Compute the Path where the Preference File must be stored
        String osName = System.getProperty("os.name");
        if ( osName.indexOf("Windows") >= 0 )
        {
           targetDirectory = CATJTIEnvironment.getVariable("USERPROFILE")+
                             "/Application Data/DassaultSystemes/RADE/"+
                             CATJTIPreferencesManagerInstance.getToolName()+"/";
        }
        else
         {
            targetDirectory = CATJTIEnvironment.getVariable("HOME")+
                              "/.RADE/"+
                              CATJTIPreferencesManagerInstance.getToolName()+
                              "/";
         }


         // M A K E   T H E    D I R E C T O R I E S   P A T H

         File dirFile = new File( targetDirectory );
         dirFile.mkdirs();





        // S E A R C H   A N D   L O A D    F I L E

        FileInputStream     fis = null;
        try
        {
            fis = new FileInputStream( targetDirectory+
                                       CATJTIPreferencesManagerInstance.getFileName());
        }
        catch ( Exception fnfe )
        {
            return false;
        }

        ObjectInputStream   ois = null;
        try
        {
            ois = new ObjectInputStream(fis);
        }
        catch (Exception ioe)
        {
            try { fis.close(); } catch (Exception e) { }
            return false;
        }


        return loadFields( CATJTIPreferencesManagerInstance.getClass().getFields(), ois);
    }




    /**
    * Return the path of the directory and the device where the preferences are saved<br>
    * @return  the path one must go thourgh to find the preferences file. Default
     *          Constructor must be called before
    */
    public static String getPreferencesDirectoryPath()
    {
        String osName = System.getProperty("os.name");
        if ( osName.indexOf("Windows") >= 0 )
        {
           return           CATJTIEnvironment.getVariable("USERPROFILE")+
                             "/Application Data/DassaultSystemes/RADE/"+
                             CATJTIPreferencesManagerInstance.getToolName()+"/";
        }
        else
         {
            return          CATJTIEnvironment.getVariable("HOME")+
                              "/.RADE/"+
                              CATJTIPreferencesManagerInstance.getToolName()+
                              "/";
         }
    }



    /**
    * Saves all the public static Fields of the Object.
    * @param     fldArray : The table of all pubic static Fields in the Object to be saved .
    * @return    true   if preferences succefully saved
    *            false  if anything goes wrong.
    */


    private boolean saveFields(Field fldArray[], ObjectOutputStream oos)
    {
        boolean r = true;
        Vector entry = null;
        int i = 0;

        for ( i=0; i<fldArray.length; i++)
        {
            try
            {
                entry = new Vector(2);
                entry.addElement( fldArray[i].getName());
                entry.addElement( fldArray[i].get(null));
                oos.writeObject( entry);
            }
            catch (Exception e)
            {
                r = false;
            }
        }

        try
        {
            oos.flush();
            oos.close();
        }
        catch (Exception e)
        {
            return false;
        }

        return r;
    }



    /**
    * Loads all the public static Fields of the Object.
    * @param     fldArray : The table of all pubic static Fields in the Object to be loaded .
    * @return    true   if preferences succefully loaded
    *            false  if anything goes wrong.
    */


    private boolean loadFields( Field fldArray[], ObjectInputStream ois)
    {
        boolean      r          = true;
        String       sFieldName = null;
        Vector       entry      = null;
        Vector       flds       = null;
        Vector       names      = null;
        int          iNumOfFlds = fldArray.length;
        int          i          = 0;


        flds    = new Vector( iNumOfFlds);
        names   = new Vector( iNumOfFlds);

        // Loading fields to be filled
        for ( i=0; i<iNumOfFlds; i++)
        {
            try
            {
                flds.addElement( fldArray[i]);
                names.addElement( fldArray[i].getName());
            }
            catch (Exception e)
            {
                r=false;
            }
        }

        // Retrieving saved Preferences
        try
        {
            // Loop stops when EOF is reached
            while ( ( entry = (Vector) ois.readObject()) != null)
            {
                sFieldName = (String) entry.elementAt(0);

                if ( names.contains( sFieldName))
                {
                    try
                    {
                       ((Field) flds.elementAt( names.indexOf( sFieldName))).set( null, entry.elementAt(1));
                    }
                    catch ( Exception e)
                    {
                        r = false;
                    }
                }
            }
        }
        catch (EOFException eof)
        {
            // No remain to say: We are here to check if EOF is reached
        }
        catch (Exception ioe)
        {
            r = false;
        }


        try
        {
            ois.close();
        }
        catch ( Exception fnfe)
        {
            r = false;
        }

        return r;
    }


}
