package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.database.JPnlDerbyLocation;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 48, the Options dialog: OK writes what the user changed into the settings file; Cancel
 * writes nothing. Needs a display (Xvfb).
 */
public class SettingsDialogTest {

	private static byte[] settingsBefore;

	/** The settings other tests in this JVM run with are put back afterwards. */
	@BeforeClass
	public static void keepSettings() throws Exception {
		File file = new File(TaggConfig.getInstance().getCurrentSettingsFileName());
		settingsBefore = file.exists() ? Files.readAllBytes(file.toPath()) : null;
	}

	@AfterClass
	public static void restoreSettings() throws Exception {
		if (settingsBefore != null) {
			Files.write(new File(TaggConfig.getInstance().getCurrentSettingsFileName()).toPath(), settingsBefore);
			TaggConfig.getInstance().init();
			TaggConfig.getInstance().refreshSearchFolders();
		}
	}

	private static ApplicationSettingsDocument.ApplicationSettings saved() throws Exception {
		File file = new File(TaggConfig.getInstance().getCurrentSettingsFileName());
		return ApplicationSettingsDocument.Factory.parse(file).getApplicationSettings();
	}

	/**
	 * The program's start, as far as the dialog needs it: settings, resources, a database of its
	 * own (a first run asks where; OK) and the metadata panel with the plug-ins' file types.
	 */
	private static void start() throws Exception {
		TaggConfig.getInstance().init();
		TaggResources.getInstance();
		File store = new File(System.getProperty("user.home"), "options-" + System.nanoTime());
		TaggConfig.getInstance().setDatabaseFileLocation(store.getPath());
		try {
			DriverManager.getConnection("jdbc:derby:;shutdown=true");
		} catch (SQLException engineStopped) {
		}
		Tagg.database = null;
		Thread answer = new Thread() {
			public void run() {
				while (Tagg.database == null) {
					for (final Window w : Window.getWindows()) {
						if (w instanceof JPnlDerbyLocation && w.isShowing()) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									((JDialog) w).getRootPane().getDefaultButton().doClick();
								}
							});
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		answer.setDaemon(true);
		answer.start();
		Tagg.initDatabase();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Tagg.basicMetaDataPanel = new BasicMetaDataPanel();
			}
		});
	}

	@Test
	public void okSavesWhatTheUserChanged() throws Exception {
		start();
		TaggConfig.getInstance().setShowTips(false);
		TaggConfig.getInstance().setSearchAlias(false);
		TaggConfig.getInstance().setRecursiveSearching(true);
		// so that opening the dialog leaves "Show all tagged files" untouched (no search re-run)
		TaggConfig.getInstance().setDisplayAllTags(false);
		TaggConfig.getInstance().saveSettings();

		final SettingsDialog[] dialog = new SettingsDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new SettingsDialog(null, false);
				dialog[0].cbxShowTips.doClick();
				dialog[0].searchAlias.doClick();
				dialog[0].recursiveSearching.doClick();
				dialog[0].btnCancel.doClick();
			}
		});
		assertFalse(saved().getShowTips());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0].btnOK.doClick();
			}
		});
		ApplicationSettingsDocument.ApplicationSettings settings = saved();
		assertTrue(settings.getShowTips());
		assertTrue(settings.getSearchAlias());
		assertFalse(settings.getRecursiveDirectorySearching());
		assertEquals(TaggConfig.getInstance().getDefaultFontSize(), settings.getDefaultFontSize());
	}
}
