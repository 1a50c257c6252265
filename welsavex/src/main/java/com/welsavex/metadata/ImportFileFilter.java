/*
 * Accepts every directory, and any file whose name's text after the last dot, lowercased, is in
 * the extension list; "photo.JPG" passes for a list holding "jpg", while a name without a dot
 * never does.
 */
package com.welsavex.metadata;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ImportFileFilter implements FileFilter{
    ArrayList<String> exts = new ArrayList<String>();

    public ImportFileFilter(ArrayList<String> exts){
        this.exts = exts;
    }
    //FileFilter
    public boolean accept(File pathname) {
        if (pathname.isDirectory()) {
          return true;
        }
        int pos = pathname.getName().lastIndexOf('.');
        if (pos > -1) {
          String ext = pathname.getName().substring(pos + 1,pathname.getName().length()).toLowerCase();
          if(exts.contains(ext)){
                return true;
            }
        }
        return false;
    }




}
