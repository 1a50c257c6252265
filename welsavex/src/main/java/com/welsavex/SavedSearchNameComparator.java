/*
 * Orders saved searches by their names using String.compareTo, so uppercase letters sort before
 * lowercase.
 */
package com.welsavex;

import java.util.Comparator;

public class SavedSearchNameComparator implements Comparator{
    @Override
    public int compare(Object o1, Object o2) {
        SavedSearchModel k1=(SavedSearchModel)o1;
        SavedSearchModel k2=(SavedSearchModel)o2;
        return k1.searchName.compareTo(k2.searchName);
    }

}
