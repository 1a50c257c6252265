package com.welsavex;

import java.util.Comparator;

/**
 * Orders tagged item models by file name, ignoring case.
 */
public class ModelComparator implements Comparator {

    public ModelComparator()
    {
        super();
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object obj1, Object obj2)
    {
         // Upper-casing both names makes the order case-insensitive. Non-TaggedItemModel arguments
         // throw ClassCastException, and a null file name throws NullPointerException.
         return ((TaggedItemModel)obj1).getFile().toUpperCase().compareTo(((TaggedItemModel)obj2).getFile().toUpperCase());
    }

}
