package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

/**
 * -startmini starts the program with its main window iconified. (The tray, which takes the
 * window on Windows, is Windows-only.)
 */
public class StartMiniJobTest {

	@Test
	public void startMiniIconifiesTheMainWindow() throws Exception {
		Tagg app = TaggApp.start("-startmini");
		assertEquals(Frame.ICONIFIED, app.getState());
		assertTrue(app.isDisplayable());
	}
}
