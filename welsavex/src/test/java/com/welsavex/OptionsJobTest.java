package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The header's Options button opens the Options dialog on its eleven tabs, each of which
 * opens; Cancel writes nothing, and OK stores what was set on them in the settings file. Needs a
 * display (Xvfb).
 */
public class OptionsJobTest {

	@Test
	public void everyTabOpensCancelKeepsAndOkSavesTheSettings() throws Exception {
		final SettingsDialog dialog = open();
		final List<String> titles = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < dialog.appSettingsPane.getTabCount(); i++) {
					dialog.selectTab(i);
					titles.add(dialog.appSettingsPane.getTitleAt(i));
				}
				dialog.selectTab(0);
				dialog.cbxExtractEmbedded.doClick();
				dialog.searchImported.doClick();
				dialog.widgetSettings.cbxWidgetsEnabled.doClick();
				dialog.btnCancel.doClick();
			}
		});
		assertEquals(Arrays.asList("General", "Databases", "Search", "Custom Application Launcher", "Search Folders",
				"Saved Searches", "Bookmarks", "Plugins", "Delicious", "Desktop Widgets", "Fresh Files"), titles);
		assertFalse(dialog.isShowing());
		assertFalse(saved().getExtractEmbeddedMetadata());

		// opened again, the dialog still holds the changes; OK stores them
		final SettingsDialog again = open();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				again.btnOK.doClick();
			}
		});
		assertFalse(dialog.isShowing());
		ApplicationSettingsDocument.ApplicationSettings saved = saved();
		assertTrue(saved.getExtractEmbeddedMetadata());
		assertTrue(saved.getSearchImported());
		assertTrue(saved.getEnableWidgets());
	}

	/** Presses the header's Options button and returns the dialog it shows. */
	static SettingsDialog open() throws Exception {
		final javax.swing.AbstractButton options = TaggApp.button(TaggApp.start(), "Options");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				options.doClick();
			}
		});
		return TaggApp.showing(SettingsDialog.class);
	}

	static ApplicationSettingsDocument.ApplicationSettings saved() throws Exception {
		File file = new File(TaggConfig.getInstance().getCurrentSettingsFileName());
		return ApplicationSettingsDocument.Factory.parse(file).getApplicationSettings();
	}
}
