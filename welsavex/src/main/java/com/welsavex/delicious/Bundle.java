package com.welsavex.delicious;

import java.util.Collection;

/**
 * Structure class, holds a bundle name and its tags.
 */
public class Bundle{
	
	public String name;
	/**
	 * Tag names of this bundle; null until a caller assigns a collection.
	 */
	public Collection<String> tags;
}
