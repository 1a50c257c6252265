/*
 * Sorts database-name entries from the application settings alphabetically by the last part of
 * each stored path, ignoring directories.
 */
package com.welsavex;

import java.io.File;
import java.util.Comparator;

public class DatabaseNameComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
 	  // Throws ClassCastException if either argument is not a DatabaseName entry.
 	  String n1=new File(((ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName)o1).getStringValue()).getName();
 	  String n2=new File(((ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName)o2).getStringValue()).getName();
 	  return n1.compareTo(n2);
    }
}
