/*
 * Sorts category entries from the application settings by comparing their string values, for use
 * where a raw, untyped Comparator is accepted.
 */
package com.welsavex;

import java.util.Comparator;

/**
 * Orders categories by their string value.
 */
public class CategoriesComparator implements Comparator {

	public int compare(Object o1, Object o2) {
         // Both arguments must be Category instances; any other object makes the cast throw a
         // ClassCastException.
         ApplicationSettingsDocument.ApplicationSettings.Categories.Category c1 = (ApplicationSettingsDocument.ApplicationSettings.Categories.Category)o1;
         ApplicationSettingsDocument.ApplicationSettings.Categories.Category c2 = (ApplicationSettingsDocument.ApplicationSettings.Categories.Category)o2;
  
         // The result's sign decides the order, so equal string values compare as 0.
         return c1.getStringValue().compareTo(c2.getStringValue());   
	}

}
