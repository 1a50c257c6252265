package com.welsavex.monitor;

/**
 * Plain data for one fresh file entry. An id or created value of -1 means it has not been set.
 */
public class FreshFileModel {

	/**
	 * database id
	 */
	public int id = -1;

	/**
	 * full path and filename of item.
	 */
	public String canonicalPath = "";

	public String volume = "";

	/**
	 * time created 
	 */
	public long created = -1;

	public boolean hidden = false;

}
