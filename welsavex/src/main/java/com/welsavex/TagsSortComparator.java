/*
 * Orders strings alphabetically ignoring case; sortKeywords uses it for keyword lists.
 */
package com.welsavex;

import java.util.Comparator;

public class TagsSortComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		String s1 = (String)o1;
		String s2 = (String)o2;
		return s1.compareToIgnoreCase(s2);
	}

}
