package com.welsavex.gui;

import java.awt.dnd.DnDConstants;

/**
 * Helper methods for tracking drag and drop actions.
 *
 */
public class DnDUtils {

	/**
	 * @param action bit mask of drag and drop actions
	 * @return readable list of the actions contained in the mask
	 */
	public static String showActions(int action) {
		String actions = "";
		// A mask with none of the copy, move or link bits gives "None"; any other bits are
		// ignored.
		if ((action & (DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK)) == 0)
			return "None";

		if ((action & DnDConstants.ACTION_COPY) != 0)
			actions += "Copy ";
		if ((action & DnDConstants.ACTION_MOVE) != 0)
			actions += "Move ";
		// Names are appended in copy, move, link order, so copy plus move gives "Copy Move " with
		// a trailing space.
		if ((action & DnDConstants.ACTION_LINK) != 0)
			actions += "Link";

		return actions;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void debugPrintln(String s) {
		if (debugEnabled) {
		}
	}

	private static boolean debugEnabled = false;
}
