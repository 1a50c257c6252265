package com.welsavex.metadata;

import java.util.ArrayList;

/**
 * MetadataExtractor interface is implemented to detect files that carry metadata.
 */
public interface MetadataExtractor {

     /**
      * Implementations return a list, which may be empty, as in WindowsExtractor.
      */
     public ArrayList detectMetadataFiles(String dir, boolean recursive);
}
