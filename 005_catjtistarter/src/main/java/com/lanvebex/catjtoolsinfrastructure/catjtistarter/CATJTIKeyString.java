/*
 * A hash table key that holds the characters and the String hash of the text it was built from.
 * Keys compare equal by character content, and a key also equals a plain String with the same
 * text.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtistarter;

public final class CATJTIKeyString  {
	
	private char[]		data;
	private int			hashcode;
	
	// ---------------------------------------------------------------------------
	public CATJTIKeyString(String string) {
			data=string.toCharArray();
			hashcode=string.hashCode();
	}
	
	// ---------------------------------------------------------------------------
	public char[] getData() {
		return data;
	}
	
	// ---------------------------------------------------------------------------
	public int hashCode() {
		return hashcode;
	}
	
	// ---------------------------------------------------------------------------
	public boolean equals(Object o) {
		if (o==this) return true;
		if (o==null) return false;
		// Both sides use String's hash, so a plain String with the same text passes this check
		// before the characters are compared.
		if (hashcode!=o.hashCode()) return false;
		int 	i;
		char[]	tmpData=null;
		if (o instanceof CATJTIKeyString) {
			tmpData=((CATJTIKeyString)o).data;
			if (data.length!=tmpData.length) return false;
		} else if (o instanceof String) {
			String name=(String)o;
			if (data.length!=name.length()) return false;
			tmpData=name.toCharArray();
		}
		if (data.length==tmpData.length) {
			for (i=0 ;i<data.length ;++i ) {
				if (data[i] != tmpData[i]) return false;
			}
			return true;
		}
		return false;
	}

}
