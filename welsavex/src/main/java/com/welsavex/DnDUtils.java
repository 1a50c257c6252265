package com.welsavex;

import java.awt.dnd.DnDConstants;

class DnDUtils
{
	private static boolean debugEnabled = false;

	/*
	 * Accepts ints that represent one or more drag 'n drop actions and 
	 * returns a String that represents those actions.
	 */
	public static String showActions(int action)
	{
		String actions = "";

		// Returns "None" only when no copy, move or link bit is set.
		if ((action & (DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK)) == 0) return "None";

		// Names are joined with trailing spaces, so COPY plus MOVE gives "Copy Move ". Link is
		// added last and has no trailing space.
		if ((action & DnDConstants.ACTION_COPY) != 0) actions += "Copy ";
		if ((action & DnDConstants.ACTION_MOVE) != 0) actions += "Move ";

		if ((action & DnDConstants.ACTION_LINK) != 0) actions += "Link";

		return actions;
	} //showActions

	/*
	 * Accessor method for the debugEnabled variable.	
	 */
	public static boolean isDebugEnabled()
	{
		return debugEnabled;
	} //isDebugEnabled

	public static void debugPrintln(String msg)
	{
		if (debugEnabled) {}
	} //debugPrintln
}
