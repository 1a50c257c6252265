/*
 * Holds a volume, path and file name with two equality checks: equals(Object) compares exactly and
 * agrees with hashCode, while the equals(FileToCheck) overload, chosen whenever the argument's
 * static type is FileToCheck, ignores case.
 */
package com.welsavex;

public class FileToCheck {
	public String vol;
	public String path;
	public String filename;
	public boolean isFile = true;
	
	public FileToCheck() {
		super();
	}
	
	public FileToCheck( String vol, String path, String filename ) {
		this.vol = vol;
		this.path = path;
		this.filename = filename;
	}
	
	
	public void print() {
		System.out.println( "ftc:file=" + filename );
		System.out.println( "ftc:vol=" + vol );
		System.out.println( "ftc:path=" + path );
	}
	
	public boolean equals( Object obj ) {
		if( obj == this ) {
			return true;
		} else if( obj instanceof FileToCheck ) {
			FileToCheck ftc = (FileToCheck)obj;
			// Throws NullPointerException when the other object has a null field.
			return (ftc.vol.equals( vol ) && ftc.path.equals( path ) && ftc.filename.equals( filename ));
		} else {
			return false;
		}
		 
	}
	
	public int hashCode() {
		String s = vol + path + filename;
		return s.hashCode();
	}
	
	/**
	 * Case-insensitive comparison of volume, path and file name.
	 */
	public boolean equals( FileToCheck ftc ) {
		
		// A null field on this object yields false rather than an exception.
		if( ftc.vol == null || ftc.path == null || ftc.filename == null ) {
			return false;
		} else {
			return ftc.vol.equalsIgnoreCase( vol ) && ftc.path.equalsIgnoreCase( path ) && ftc.filename.equalsIgnoreCase( filename );
		}
	}
}
