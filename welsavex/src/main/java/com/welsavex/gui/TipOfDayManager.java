/*
 * Links the tip-of-the-day dialog's show-on-startup choice to the shared TaggConfig singleton,
 * which holds the flag.
 */
package com.welsavex.gui;

import com.welsavex.TaggConfig;

import org.jdesktop.swingx.JXTipOfTheDay;

/**
 * JXTipOfTheDay maintenance class.
 */
public class TipOfDayManager implements JXTipOfTheDay.ShowOnStartupChoice {

	public void setShowingOnStartup(boolean showOnStartup) {		

		TaggConfig.getInstance().setShowTips(showOnStartup);
		// Saves at once so the choice survives a restart.
		TaggConfig.getInstance().saveSettings();

	}

	public boolean isShowingOnStartup() {

		return TaggConfig.getInstance().getShowTips();
	}

}
