package com.lanvebex.catjtoolsinfrastructure.catjtibase;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 	Permet de manipuler facilement les variables d'environnement.
 * <br>Possibilité de charger l'environnement d'une caractéristique de session
 *
 * <br>Toutes les méthodes sont implantées de manière statique
 */
public class CATJTIEnvironment
{
	/**
	 * Created during class initialisation. The fields below have no initialisers, so the values
	 * the constructor stores in them are kept.
	 */
	private static  CATJTIEnvironment _instance  = new CATJTIEnvironment();
	private static boolean            _obsolete;  // Indique que l'environnement courant a changé
	private static Hashtable          _currentEnvironment;
	private static String[]           _currentEnvironmentAsStringArray;

	public
		CATJTIEnvironment()
		{
		// Each new instance reloads the shared table, which discards earlier setVariable changes.
		_currentEnvironment = CATUtil.getEnvironment();
		_obsolete=true;
		_currentEnvironmentAsStringArray = getEnvironment();
		} // Fin CATJTIEnvironment

	/**
	 * Retourne l'environnement courant
	 */
	public
		static CATJTIEnvironment
		getADLEnvironment()
		{
		return _instance;
		} // Fin getADLEnvironment

	public
		static String[]
		getEnvironment()
		{
		int   idx;
		Enumeration d;
		String key;
		String value;
		// The array is rebuilt only after the constructor or setVariable has marked it obsolete.
		// Entries take the form "NAME=value", in Hashtable enumeration order.
		if (!_obsolete) return _currentEnvironmentAsStringArray;
		_currentEnvironmentAsStringArray= new String[_currentEnvironment.size()];
		for (idx=0, d=_currentEnvironment.keys(); d.hasMoreElements(); idx++)
			{
			key    = (String) d.nextElement();
			value  = (String) _currentEnvironment.get(key);
			_currentEnvironmentAsStringArray[idx] = key + "=" + value;
			} // Fin FOR
		_obsolete=false;
		return _currentEnvironmentAsStringArray;
		} // Fin getEnvironment

	public
		static String
		getVariable(String i_name)
		{
		// Returns null until the environment has been loaded.
		if (_currentEnvironment==null) return null;
		return (String) _currentEnvironment.get(i_name);
		} // Fin getVariable

	public
		static void
		setVariable(String i_name, String i_value)
		{
		if (_currentEnvironment.get(i_name)!=null)
			_currentEnvironment.remove(i_name);
		// Hashtable rejects a null name or value with a NullPointerException.
		_currentEnvironment.put(i_name, i_value);
		_obsolete=true;
		} // Fin setVariable

	public
		static String
		getCurrentOS()
		{
		// Matches "Windows" anywhere in os.name, unlike the startsWith test in
		// CATJTIBrowserController.
		if (System.getProperty("os.name").indexOf("Windows")!=-1)
			return "NT";
		return "UNIX";
		} // Fin getCurrentOS

	/**
	 * Pour lancer les commandes ADL
	 */
	public
		static String
		getPrefixForADLCommand()
		{
		String S = getVariable("ADL_IMPORT_PREFIX");
		if (S==null) return "";
		// The trailing space lets the prefix be put directly in front of a command. With no
		// variable set, nothing is added.
		return  S + " ";
		} // Fin getPrefixForADLCommand

	/**
	 * Permet de charger l'environnement d'une session à partir d
	 * 'un fichier
	 */
	public
		static void
		loadEnvironmentFromFile(String i_pathToEnv)
		{
		// Ouverture du fichier contenant les variables d'environnement
		String line;
		BufferedReader reader=null;
		String name;
		String value;
		try
			{
			reader = new BufferedReader (new InputStreamReader (new FileInputStream  (i_pathToEnv))) ;
			line=reader.readLine();
			while (line!=null)
				{
				// Each line is split on '='. Field 1 is the name and field 2 the value.
				name    = CATUtil.getField(line, 1, '=');
				value   = CATUtil.getField(line, 2, '=');
				setVariable(name, value);
				line = reader.readLine();
				} // Fin BOUCLE TQ
			} // Fin try
		catch(FileNotFoundException e)
			{
			System.err.println("File not found:"+i_pathToEnv);
			e.printStackTrace();
			}
		catch(IOException e){e.printStackTrace();}
		finally
			{
			try { if (reader!=null) reader.close(); } catch(IOException e){e.printStackTrace();}
			}
		} // Fin loadEnvironmentFromFile

	} // Fin CATJTIEnvironment
