/*
 * Callback for being told that the tag library changed.
 */
package com.welsavex;

public interface TagLibraryObserver {
    public void libraryChanged();
}
