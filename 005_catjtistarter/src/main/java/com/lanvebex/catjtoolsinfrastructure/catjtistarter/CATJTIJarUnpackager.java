/*
 * Claims a jar's entries in a shared name-to-unpackager table when constructed, and reads the
 * whole jar into memory the first time one of its entries is requested. Until then only entry
 * sizes are held. After the full read the size table is dropped and entries are served from
 * jarContent, optionally removed as they are handed out. An entry name already claimed by an
 * earlier jar stays with that jar.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtistarter;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class CATJTIJarUnpackager {

	/**
	 * Entry name to entry bytes, filled by loadJar.
	 */
	private Hashtable	jarContent=new Hashtable();
	/**
	 * Directory sizes of the entries this jar claimed; set to null after loadJar.
	 */
	private Hashtable	sizeList=new Hashtable();
	private boolean		jarLoaded=false;
	String				filename;
	
	/**
	 * Set by the class loader from the debugLoader property; when on, getData prints a banner and
	 * loadJar prints no progress line.
	 */
	protected static boolean	debug=false;
	
	// ---------------------------------------------------------------------------
	public CATJTIJarUnpackager(String filename, Hashtable key2jarMap) {
		
		this.filename=filename;
		
		// read directory
		try {
			ZipFile zipFile=new ZipFile(filename);
			
			Enumeration e=zipFile.entries();
			while (e.hasMoreElements()) {
				ZipEntry		entry=(ZipEntry)e.nextElement();
				if (entry.isDirectory()) continue;
				String	name=entry.getName();
				CATJTIKeyString xKey=new CATJTIKeyString(name);
				// if the entry already exists in the table
				// it comes from another jar file;
				// the first one is kept
				if (key2jarMap.get(xKey)==null) {
					// Sizes are taken from the zip directory because the stream reader in loadJar
					// may report -1 for the same entry.
					sizeList.put(xKey,new Integer((int)entry.getSize()));
					key2jarMap.put(xKey,this);
				}
			}
			zipFile.close();
		} catch (Exception ex) {
			// Errors are printed and construction still completes; entries claimed before the
			// failure stay in key2jarMap.
			System.out.println(ex.toString());
		}
	}
	
	// ---------------------------------------------------------------------------
	private void loadJar() {
		
		if (!debug) System.out.print("# loading jar "+filename);
		
		BufferedInputStream	zin=null;
		try {
			zin=new BufferedInputStream(new FileInputStream(filename),16464);
			
			ZipInputStream		zipStream;
			zipStream=new ZipInputStream(zin);
			ZipEntry			entry;
			entry=zipStream.getNextEntry();
			while (entry!=null) {
				if (entry.isDirectory()) {
					entry=zipStream.getNextEntry();
					continue;
				}
				String		name=entry.getName();
				// Manifest entries are never stored, whatever their letter case.
				if (name.toLowerCase().endsWith("manifest.mf")) {
					entry=zipStream.getNextEntry();
					continue;
				}
				CATJTIKeyString	xKey=new CATJTIKeyString(name);
				int				size=(int)entry.getSize();
				// When the stream gives no size, the directory size is used; an entry claimed by
				// another jar is not in sizeList and is skipped.
				if (size==-1) {
					// size unknown in the stream: use the one read from the directory
					Object	obj=sizeList.get(xKey);
					if (obj==null) {
						entry=zipStream.getNextEntry();
						continue;
					}
					size=((Integer)obj).intValue();
				}
				byte[]			data=new byte[size];
				
				int				readSize=0;
				int				totalRead=0;
				readSize=size;
				
				// Loops because read may return fewer bytes than asked; if the stream ends early,
				// the rest of the buffer stays zero.
				while (readSize>0) {
					int read=zipStream.read(data,totalRead,readSize);
					if (read==-1) break;
					readSize-=read;
					totalRead+=read;
				}
				
				jarContent.put(xKey,data);
				
				entry=zipStream.getNextEntry();
			}
			zipStream.close();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		} finally {
			// the jar file is closed even when reading failed
			try { if (zin!=null) zin.close(); } catch (Exception ex) { }
		}
		// The jar is marked loaded even after a read error, so it is never read again and entries
		// that were not read return null.
		jarLoaded=true;
		if (!debug) System.out.println(" done");
		// getData checks jarLoaded before touching sizeList, so the size table is no longer needed
		// here.
		sizeList=null;
	}
	
	// ---------------------------------------------------------------------------
	public byte[] getData(CATJTIKeyString key) {
		return getData(key,true);
	}

	// ---------------------------------------------------------------------------
	public byte[] getData(CATJTIKeyString key, boolean remove) {
		// Before the first full read, only keys this jar claimed cause a load; any other key
		// returns null without opening the file.
		if (!jarLoaded) {
			Object o=sizeList.get(key);
			if (o==null) return null;
			if (debug) {
				System.out.println("**************************************");
				System.out.println("Loading jar "+filename);
				System.out.println("Data extracted "+new String(key.getData()));
				System.out.println("**************************************");
			}
			loadJar();
		}
		byte[] data=(byte[])jarContent.get(key);
		// With remove set to true, the bytes are handed out once and a second call returns null.
		if (remove) jarContent.remove(key);
		return data;
	}
}
