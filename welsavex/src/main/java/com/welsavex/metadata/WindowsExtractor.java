/*
 * Reports no metadata files: it ignores the directory and recursion flag and returns a new empty
 * list.
 */
package com.welsavex.metadata;

import java.util.ArrayList;

public class WindowsExtractor implements MetadataExtractor{

    public ArrayList detectMetadataFiles(String dir, boolean recursive)
    {
        ArrayList results = new ArrayList();
        return results;
    }

}
