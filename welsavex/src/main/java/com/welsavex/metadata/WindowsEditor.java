package com.welsavex.metadata;

/**
 * MetadataEditor that does not modify files; updateFile always returns false.
 */
public class WindowsEditor implements MetadataEditor{
    /**
     * Both arguments are ignored, so null input also yields false.
     */
    public boolean updateFile(String file, String tags)
    {
        return false;
    }
}
