/*
 * Callback contract for hearing that assigned tags changed, or one tag was added or removed.
 */
package com.welsavex.metadata;

public interface AssignedTagsListener {
    public void tagsChanged();
    public void tagRemoved(String tag);
    public void tagAdded(String tag);
}
