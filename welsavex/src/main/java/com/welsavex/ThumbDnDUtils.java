/*
 * Renders a drag-and-drop action bit mask as words, and holds a static debug flag that both debug
 * methods read.
 */
package com.welsavex;

import java.awt.dnd.DnDConstants;

class ThumbDnDUtils
{
    public static String showActions(int action)
    {
        String actions = "";

        // With no copy, move or link bit set, such as zero, returns None instead of an empty
        // string.
        if ((action & (DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK)) == 0)
            return "None";
        // Words append per set bit, so COPY plus MOVE gives "Copy Move " with a trailing space.
        if ((action & DnDConstants.ACTION_COPY) != 0)
            actions += "Copy ";
        if ((action & DnDConstants.ACTION_MOVE) != 0)
            actions += "Move ";
        if ((action & DnDConstants.ACTION_LINK) != 0)
            actions += "Link";
        return actions;
    }
    /* print debugging messages */
    private static boolean debugEnabled = false;

    public static boolean isDebugEnabled()
    {
    	return debugEnabled;
    }

    public static void debugPrintln(String msg)
    {
        if (debugEnabled) {
        }
    }

}
