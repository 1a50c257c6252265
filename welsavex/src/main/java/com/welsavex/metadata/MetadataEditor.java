package com.welsavex.metadata;

/**
 * MetadataEditor interface is implemented to write tags into files.
 */
public interface MetadataEditor {

    /**
     * Updates the given file with the given tags.
     * @param  file
     * @param  tags
     * @return Should return true if the file was saved successfully.
     */
    public boolean updateFile(String file, String tags);
}
