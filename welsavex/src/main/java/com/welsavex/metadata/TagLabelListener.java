package com.welsavex.metadata;

public interface TagLabelListener {
    /**
     * Interface fields are implicitly final, so these event IDs are constants.
     */
    public static int TAG_REMOVED = 1;
    public static int TAG_ADDED = 2;

    /**
     * @param object either the tagname or taggedItem that the event was raised on.
     * @param eventID EventID = 1 is a TAG_REMOVED event, EventID = 2 is a TAG_ADDED event.
     */
    public void tagLabelActionPerformed(String object, int eventID);
}
