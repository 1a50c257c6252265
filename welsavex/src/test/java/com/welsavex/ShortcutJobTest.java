package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

/**
 * -shortcut (the stand-in for the global hotkey, which never fires here) shows the search
 * widget in place of the main window; given again, it hides the widget and leaves the main window
 * iconified.
 */
public class ShortcutJobTest {

	@Test
	public void shortcutTogglesTheSearchWidget() throws Exception {
		Tagg app = TaggApp.start("-shortcut");
		TaggApp.idle();
		assertTrue(Tagg.taggWidget.isShowing());
		assertFalse(app.isVisible());

		Tagg.processArgs(new String[] {"-shortcut"});
		TaggApp.idle();
		assertFalse(Tagg.taggWidget.isShowing());
		assertEquals(Frame.ICONIFIED, app.getState());
	}
}
