/*
 * Orders search folder name elements by their string values in String natural order; any other
 * element type makes the cast throw.
 */
package com.welsavex;

import java.util.Comparator;

public class SearchFolderNameComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		TAGGDocument.TAGG.SearchFolders.SearchFolderName c1 = (TAGGDocument.TAGG.SearchFolders.SearchFolderName) o1;
		TAGGDocument.TAGG.SearchFolders.SearchFolderName c2 = (TAGGDocument.TAGG.SearchFolders.SearchFolderName) o2;

		return c1.getStringValue().compareTo(c2.getStringValue());
	}
}
