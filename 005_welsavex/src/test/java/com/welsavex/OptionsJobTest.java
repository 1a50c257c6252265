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
 * Job 48: the header's Options button opens the Options dialog on its eleven tabs, each of which
 * opens, and OK stores what was set on them in the settings file. Needs a display (Xvfb).
 */
public class OptionsJobTest {

	@Test
	public void everyTabOpensAndOkSavesTheSettings() throws Exception {
		Tagg app = TaggApp.start();
		final javax.swing.AbstractButton options = TaggApp.button(app, "Options");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				options.doClick();
			}
		});
		final SettingsDialog dialog = TaggApp.showing(SettingsDialog.class);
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
				dialog.btnOK.doClick();
			}
		});
		assertEquals(Arrays.asList("General", "Databases", "Search", "Custom Application Launcher", "Search Folders",
				"Saved Searches", "Bookmarks", "Plugins", "Delicious", "Desktop Widgets", "Fresh Files"), titles);
		assertFalse(dialog.isShowing());

		File file = new File(TaggConfig.getInstance().getCurrentSettingsFileName());
		ApplicationSettingsDocument.ApplicationSettings saved = ApplicationSettingsDocument.Factory.parse(file).getApplicationSettings();
		assertTrue(saved.getExtractEmbeddedMetadata());
		assertTrue(saved.getSearchImported());
		assertTrue(saved.getEnableWidgets());
	}
}
