/*
 * Checked exception carrying only a string error code, which getErrorCode returns; the five static
 * strings are package-visible, non-final candidate codes.
 */
package com.welsavex;

/**
 * Custom exception used by the file tagger, identified by an error code.
 */
public class FileTaggerException extends Exception {
	/**
	 * Never passed to the superclass, so getMessage returns null; read it through getErrorCode.
	 */
	String errorCode;
	
	static String EXCEPTION_TAG_ALREADY_EXISTS = "Tag Already Exists";
	static String EXCEPTION_DELETE_TAG_FAILED = "Delete Tag Operation Failed";
	static String EXCEPTION_UPDATE_TAG_FAILED = "Update Tag Operation Failed";
	static String EXCEPTION_TAG_DOES_NOT_EXIST = "Tag does not exist in the database";
	static String EXCEPTION_CANNOT_READ_TAG = "Failed to read tagged item data";

	public FileTaggerException( String errorCode ) {
		this.errorCode = errorCode;
	}
	
	public String getErrorCode() {
		return errorCode;
	}
}
