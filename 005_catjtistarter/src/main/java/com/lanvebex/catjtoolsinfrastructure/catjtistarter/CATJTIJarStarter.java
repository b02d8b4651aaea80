/*
 * A command-line launcher that prints its arguments and registers every .jar or .zip found
 * directly inside the classpath directories with a CATJTIJarClassLoader. It then loads the class
 * named by the MainClass property through that loader and calls each of its public methods named
 * main with the same arguments. If the Debug property names a class, that class's main methods run
 * afterwards in the same way. An archive is not registered if its file name matches a .jar on the
 * classpath or one already registered. A load or invocation failure prints a stack trace and exits
 * with status -1.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtistarter;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CATJTIJarStarter {
	private CATJTIJarClassLoader	classLoader;
	private boolean					_verbose	= false;

	// ---------------------------------------------------------------------------
	public static void main(String args[]) {
		new CATJTIJarStarter(args);
	}

	// ---------------------------------------------------------------------------
	// Create the ClassLoader and load the application
	// ---------------------------------------------------------------------------
	public CATJTIJarStarter(String[] args) {
		computeArguments(args);
		System.out.println("# Scanning classpath ...");
		initializeClassLoader();
		System.out.println("# Finished");

		// Now load the MainClass and run it
		Class mainClass = null;
		Class debugClass = null;

		String classname;
		// A missing MainClass property becomes the empty name, and the loader is asked for that.
		classname=System.getProperty("MainClass");
		if (classname==null) classname="";
		System.out.println("# Main class: "+classname);
		try {
			mainClass = classLoader.loadClass(classname);
			if (System.getProperty("Debug") != null) debugClass = classLoader.loadClass(System.getProperty("Debug"));
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			System.exit(-1);
		}
 
		// try to run the thing
		try {
			// getMethods lists public methods, inherited ones included, and every method named
			// main gets args as its single argument; with a null receiver this works only for
			// static methods, otherwise invoke throws and the catch below exits.
			Method mainm[] = mainClass.getMethods();
			int nV = mainm.length;
			for (int i = 0; i < nV; i++) {
				if (mainm[i].getName().equals("main")) {
					Object s[] = { args };
					mainm[i].invoke(null, s);
				}
			}
			if (System.getProperty("Debug") != null) {
				Method debugm[] = debugClass.getMethods();
				nV = debugm.length;
				for (int i = 0; i < nV; i++) {
					if (debugm[i].getName().equals("main")) {
						Object s[] = { args };
						debugm[i].invoke(null, s);
					}
				}  
			}
		} catch (InvocationTargetException ex) {
			// The exception thrown by the application is unwrapped, so its own trace is printed
			// rather than the reflection wrapper's.
			ex.getTargetException().printStackTrace();
			System.exit(-1);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(-1);
		}
	}

 

	// ---------------------------------------------------------------------------
	private void computeArguments(String args[]) {
		// This only echoes each argument as a line starting with '#'; the arguments reach main
		// unchanged.
		int nArgs = args.length;
		for (int i = 0; i < nArgs; i++) {
			System.out.println("# " + args[i]);
		}
	}

	// ---------------------------------------------------------------------------
	private void setVerbose(boolean flag) {
		_verbose = flag;
	}

	// ---------------------------------------------------------------------------
	private boolean isVerbose() {
		return _verbose;
	}

	// ---------------------------------------------------------------------------
	private String[] getClasspath() {

		String			path;
		String			separator;
		StringTokenizer st;
		Vector			list;
		String			dir;
		String			cp[];

		// The same filtering as the loader's own getClasspath: only entries not ending in .zip or
		// .jar are kept.
		path = System.getProperty("java.class.path");
		separator=System.getProperty("path.separator");
		st=new StringTokenizer(path, separator);
		list=new Vector();
		while (st.hasMoreTokens()) {
			dir=st.nextToken();
			if (dir.endsWith(".zip")) continue;
			if (dir.endsWith(".jar")) continue;
			list.addElement(dir);
		}
		cp = new String[list.size()];
		list.copyInto(cp);
		return cp;
	}
	
	// ---------------------------------------------------------------------------
	private String[] getLoadedJars() {

		String			path;
		String			separator;
		StringTokenizer st;
		Vector			list;
		String			jar;
		String			jl[];

		path = System.getProperty("java.class.path");
		separator=System.getProperty("path.separator");
		st=new StringTokenizer(path, separator);
		list=new Vector();
		while (st.hasMoreTokens()) {
			jar=st.nextToken();
			// Only .jar entries are kept, so a .zip on the classpath is in neither this list nor
			// the directory list.
			if (jar.endsWith(".jar")) list.addElement(jar);
		}
		jl = new String[list.size()];
		list.copyInto(jl);
		return jl;
	}
	

	// ---------------------------------------------------------------------------
	private void initializeClassLoader() {

		classLoader = new CATJTIJarClassLoader();
		String			filename;
		String			separator;
		String			classpath[];
		File			dir;
		String			jars[];
		Hashtable		list;
		String			jarList[];

		separator=System.getProperty("file.separator");
		classpath=getClasspath();
		list=new Hashtable();
		jarList=getLoadedJars();
		// A single shared placeholder value, because list is used only as a set of file names.
		Object obj=new String();
		int nJL=jarList.length;
		for (int i=0;i<nJL;i++) {
			// Keeps the text after the last file separator, so lib/x.jar with '/' becomes x.jar
			// and archives are matched by bare file name only.
			String		jar=jarList[i].substring(jarList[i].lastIndexOf(separator)+1);
			list.put(jar,obj);
		}
		int jarCount=0;
	 
		for (int i=0;i<classpath.length;i++) {
			// get files in that directory
			dir=new File(classpath[i]);
			// Non-directories are skipped, and so are directories whose listing returns null.
			if (!dir.isDirectory()) continue;
			System.out.println("# Scanning "+classpath[i]+" for jars");
			jars=dir.list(new JarFileFilter());
			if (jars==null) continue;
			int nJ=jars.length;
			for (int k=0; k<nJ; k++) {
				// A name that is already known is skipped, whether it came from the classpath or
				// from an earlier directory; if two directories both hold x.jar, only the first is
				// registered.
				if (list.containsKey(jars[k])) continue;
				// add a separator between directory and jar name if none is there
				if (!classpath[i].endsWith(separator) && jars[k].indexOf(separator)!=0) {
					filename=classpath[i]+separator+jars[k];
					classLoader.loadJar(filename);
				} else {
					filename=classpath[i]+jars[k];
					classLoader.loadJar(filename);
				}
				// Recording the name here keeps later directories from registering another archive
				// with the same file name.
				list.put(jars[k],obj);
				jarCount++;
			}
		}
		System.out.println("# "+jarCount+" jars found");
	}

	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	class JarFileFilter implements FilenameFilter {
		// ---------------------------------------------------------------------------
		public boolean accept(File dir, String name) {
			return (name.endsWith(".jar") || name.endsWith(".zip"));
		}
	}
}
