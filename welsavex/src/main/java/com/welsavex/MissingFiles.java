/*
 * Serializable holder for the MissingFile entries collected through add, with a completed flag
 * that starts false and a processDate set when the object is created.
 */
package com.welsavex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class MissingFiles implements Serializable {
    
    ArrayList<MissingFile> missingFiles = new ArrayList<MissingFile>();
    
    Boolean completed = new Boolean(false);
    Date processDate = new Date(System.currentTimeMillis());
    
    /** Creates a new instance of MissingFiles */
    public MissingFiles() {
        
    }
    
    
    public void add(MissingFile file) {
        missingFiles.add(file);
    }
    
}
