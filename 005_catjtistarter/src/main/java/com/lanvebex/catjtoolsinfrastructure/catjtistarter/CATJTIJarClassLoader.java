/*
 * Loads classes and resources from jar files registered through loadJar, using a shared table that
 * maps each entry name to the unpackager that owns it. A class lookup checks its own cache first,
 * then the system loader, and only then asks the owning unpackager for the bytes; on first demand
 * that unpackager reads its whole jar. Resources are searched for in the registered jars, then as
 * files under the classpath directories that are not archives, then through the parent mechanism.
 * Jars must be registered before any of their classes are asked for.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtistarter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class CATJTIJarClassLoader extends ClassLoader {

	/**
	 * Classes this loader has defined, keyed by class name as a CATJTIKeyString; classes found by
	 * the system loader are never stored here.
	 */
	private Hashtable	classList=new Hashtable(10000,0.25f);
	/**
	 * Maps an entry name to the CATJTIJarUnpackager that claimed it and is filled by the
	 * unpackager constructors; a class entry is removed once its bytes are taken, so each class is
	 * defined at most once.
	 */
	private Hashtable	dataToJar;
	private String		classpath[];	// directory scanning list
	private String		separator;		// file separator
	
	// ---------------------------------------------------------------------------
	public CATJTIJarClassLoader() {
		dataToJar=new Hashtable(10000,0.25f);
		String debugProperty;
		// Setting the debugLoader property to true, in any letter case, switches the unpackager to
		// its debug output.
		debugProperty=System.getProperty("debugLoader");
		if (debugProperty!=null) {
			if (debugProperty.toUpperCase().compareTo("TRUE")==0)
				CATJTIJarUnpackager.debug=true;
		}
	}

	// ---------------------------------------------------------------------------
	public Class loadClass(String name) throws ClassNotFoundException {
		Class loadedClass;
		// these classes are loaded without being resolved
		if (name.equals("ilog.views.IlvHandlesSelection")) {
			// Two specific class names are loaded without resolution; every other name goes
			// through with resolve set to true.
			loadedClass=loadClass(name, false);
		} else if (name.equals("ilog.views.prototypes.IlvGroupElement")) {
			loadedClass=loadClass(name, false);
		} else {
			loadedClass=loadClass(name, true);
		}
		return loadedClass;
	}
	

	// ---------------------------------------------------------------------------
	public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// compute class key
		Class loadedClass=null;
		CATJTIKeyString classKey=new CATJTIKeyString(name);
		
		// check if we have already loaded that thing
		loadedClass=(Class)classList.get(classKey);
		if (loadedClass!=null) {
			return loadedClass;
		}
		
		// try to find standard system class
		try {
			// Classes visible to the system class loader take precedence over jar content and are
			// returned without being cached in classList.
			loadedClass=findSystemClass(name);
		} catch (ClassNotFoundException ex) {
			loadedClass=null;
		}
		if (loadedClass!=null) return loadedClass;
		
		// Null means either that no registered jar holds the entry or that an earlier call already
		// took it.
		byte classData[]=loadFromJar(name);
		if (classData==null) {
			throw new ClassNotFoundException("Class "+name+" not found");
		}
		
		loadedClass=defineClass(name,classData,0,classData.length);
		if (loadedClass==null) throw new ClassNotFoundException("Class "+name+" not found");
		
		if (resolve) resolveClass(loadedClass);
		
		// Caching is required because the jar bytes for this name are no longer reachable through
		// dataToJar after loadFromJar.
		classList.put(classKey,loadedClass);
		return loadedClass;
	}

	// ---------------------------------------------------------------------------
	public synchronized InputStream getResourceAsStream(String name) {
		
		// get resource from jar
		byte[]			data=loadResourceFromJar(name);
		InputStream		in;
		if (data!=null) {
			in=new ByteArrayInputStream(data,0,data.length);
			return in;
		}

		// get resources from directories
		// acquire classpath if necessary
		if (classpath==null) {
			// The directory list and file separator are computed on the first directory lookup and
			// then reused by this method and getResource.
			classpath=getClasspath();
			separator=System.getProperty("file.separator");
		}
		for (int i=0;i<classpath.length;i++) {
			String	filename;
			// Joins the directory and the name with one separator unless the directory already
			// ends with one or the name starts with one; for example, dir and conf/x.txt become
			// dir, a separator, then conf/x.txt.
			if (classpath[i].endsWith(separator) || name.indexOf(separator)==0) {
				filename=(classpath[i]+name);
			} else {
				filename=(classpath[i]+separator+name);
			}
			File f=new File(filename);
			if (f.exists()) {
				FileInputStream	fin=null;
				try {
					fin=new FileInputStream(f);
				} catch (FileNotFoundException ex) {
					
				}
				return fin;
			}
		}
		
		// get resource from classloader
		in=super.getResourceAsStream(name);
		return in;
	}

	// ---------------------------------------------------------------------------
	public synchronized java.net.URL getResource(String name) {
		
		// get resource from jar, as a jar: URL naming the registered jar and the entry
		CATJTIJarUnpackager	jar=(CATJTIJarUnpackager)dataToJar.get(new CATJTIKeyString(name));
		if (jar!=null) {
			try {
				// If building the URL fails, the error is swallowed and the search goes on in the
				// directories.
				return new java.net.URL("jar:"+new File(jar.filename).toURI()+"!/"+name);
			} catch (Exception ex) {
				
			}
		}

		// get resources from directories
		// acquire classpath if necessary
		if (classpath==null) {
			classpath=getClasspath();
			separator=System.getProperty("file.separator");
		}
		for (int i=0;i<classpath.length;i++) {
			String	filename;
			if (classpath[i].endsWith(separator) || name.indexOf(separator)==0) {
				filename=(classpath[i]+name);
			} else {
				filename=(classpath[i]+separator+name);
			}
			File f=new File(filename);
			if (f.exists()) {
				java.net.URL	url=null;
				try {
					url=f.toURI().toURL();
				} catch (Exception ex) {
					
				}
				return url;
			}
		}
		
		// get resource from classloader
		return super.getResource(name);
	}

	
	// ---------------------------------------------------------------------------
	private String[] getClasspath() {
	
		String			path;
		String			pathSeparator;
		StringTokenizer st;
		Vector			list;
		String			dir;
		String			cp[];
		
		// Keeps only entries that do not end in .zip or .jar; for example, a:b.jar:c with ':' as
		// the separator gives {a, c}.
		path = System.getProperty("java.class.path");
		pathSeparator=System.getProperty("path.separator");
		st=new StringTokenizer(path, pathSeparator);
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
	public void loadJar(String filename) {
		// construct jar file objects but does not load data
		new CATJTIJarUnpackager(filename,dataToJar);
	}
	
	// ---------------------------------------------------------------------------
	private byte[] loadFromJar(String name) {
		
		byte[] data;
	
		// Turns a dotted class name into its entry path; a.b.C becomes a/b/C.class.
		String formattedName=formatClassname(name);
		CATJTIKeyString	xKey=new CATJTIKeyString(formattedName);
		
		CATJTIJarUnpackager	jar=(CATJTIJarUnpackager)dataToJar.get(xKey);
		if (jar!=null) {
			data=jar.getData(xKey);
			// Dropping the mapping means the class bytes are handed out once, and getData also
			// removes them from the unpackager's own content.
			dataToJar.remove(xKey);
			return data;
		}
		return null;
	}
	
	// ---------------------------------------------------------------------------
	private byte[] loadResourceFromJar(String name) {

		byte[] data;
		// compare with the entries in dataToJar table
		CATJTIKeyString	xKey=new CATJTIKeyString(name);
		
		CATJTIJarUnpackager	jar=(CATJTIJarUnpackager)dataToJar.get(xKey);
		if (jar!=null) {
			// With remove set to false, the bytes stay in the unpackager and the mapping stays in
			// dataToJar.
			data=jar.getData(xKey, false);
			return data;
		}
		return null;
	}

	// ---------------------------------------------------------------------------
	private String formatClassname(String name) {
		return name.replace('.','/')+".class";
	}
}
