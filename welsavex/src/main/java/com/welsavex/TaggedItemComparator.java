package com.welsavex;

import java.util.Comparator;

/**
 * TaggedItemModel comparator for sorting by file, ignoring case.
 */
public class TaggedItemComparator implements Comparator {
	/**
	 * Both arguments must be TaggedItemModel instances, or the casts throw ClassCastException.
	 */
	public int compare(Object o1, Object o2) {
        TaggedItemModel m1 = (TaggedItemModel)o1;
        TaggedItemModel m2 = (TaggedItemModel)o2;
        // An item with a null file sorts before any item with a file; two null files compare as equal.
        if(m1.getFile()!=null && m2.getFile()!=null){
	        // Lowercases with the default locale before comparing, so "B.txt" and "b.txt" compare
	        // as equal.
	        return m1.getFile().toLowerCase().compareTo(m2.getFile().toLowerCase());
        } else {
        	return (m1.getFile()==null ? 0 : 1) - (m2.getFile()==null ? 0 : 1);
        }
    }
}
