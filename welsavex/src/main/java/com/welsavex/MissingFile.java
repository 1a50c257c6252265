/*
 * Serializable holder of six strings describing one file: volume label, name, path, database, dbId
 * and md5, all set by the constructor.
 */
package com.welsavex;

import java.io.Serializable;

public class MissingFile implements Serializable
{
    /**
     * Fields have package access, so code in com.welsavex reads them directly.
     */
    String volumeLabel;
    String fileName;
    String filePath;
    String database;
    String dbId;
    String md5;

    public MissingFile(String volumeLabel, String fileName, String filePath, String database, String dbId, String md5) {
        this.volumeLabel = volumeLabel;
        this.fileName = fileName;
        this.filePath = filePath;
        this.database = database;
        this.dbId = dbId;
        this.md5 = md5;
    }        
}
