/*
 * Tests the Databases tab of Options, with one app shared by the class. A temp folder is
 * registered through reflection as the mapped drive "//nas/share". Each test makes or activates a
 * database, then calls open() through the Configure Databases menu item, selects a row by name and
 * presses buttons. Results are checked both in Tagg.database and in TaggConfig. open() must run
 * before select, since it stores the panel in config. closeOptions hides the dialog after every
 * test, so each test's open() starts from a closed dialog.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Database > Configure Databases opens the Databases tab of Options, where a database is
 * renamed, converted between mapped-drive and shared (UNC) paths, re-indexed and removed.
 */
public class ConfigureDatabasesJobTest {

	/**
	 * Class-wide state: app and share are set once in start, and config is replaced by every
	 * open().
	 */
	static Tagg app;
	static File share;
	static DatabaseConfig config;

	@BeforeClass
	public static void start() throws Exception {
		app = TaggApp.start();
		// a folder the system reports as a mapped network drive
		share = new File(Files.createTempDirectory("mnt").toFile(), "share");
		share.mkdir();
		// Sets the private static instance, so any lookup through NetworkDriveList finds only this
		// one mapping from the temp folder to "//nas/share".
		Field list = NetworkDriveList.class.getDeclaredField("instance");
		list.setAccessible(true);
		list.set(null, new NetworkDriveList(Collections.singletonMap(share.getPath(), "//nas/share")));
	}

	/**
	 * Runs after every test and hides Options on the event thread, even when a test failed midway.
	 */
	@After
	public void closeOptions() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TaggConfig.getInstance().getSettingsDialog().setVisible(false);
			}
		});
	}

	@Test
	public void renameTheActiveDatabase() throws Exception {
		// use creates "work" first, so this test needs no database left by another test.
		rename("work", "office");
		assertTrue(Tagg.database.getAllDatabaseNamesVector().contains("office"));
		assertFalse(Tagg.database.getAllDatabaseNamesVector().contains("work"));
		// the settings follow, so the next start opens it and the old name is free again
		assertEquals("office", TaggConfig.getInstance().getDatabaseFileName());
		assertTrue(TaggConfig.getInstance().getAllDatabaseNamesVector().contains("office"));
		assertFalse(TaggConfig.getInstance().getAllDatabaseNamesVector().contains("work"));
	}

	@Test
	public void aNameAnotherDatabaseHasIsRefusedAndTheSettingsStay() throws Exception {
		// "garden" is put in both the database store and the settings list, so the name clashes in
		// both places.
		Tagg.database.createDatabase("garden", false, false, true);
		TaggConfig.getInstance().addDatabaseName("garden");
		rename("home", "garden");
		assertTrue(Tagg.database.getAllDatabaseNamesVector().contains("home"));
		assertTrue(TaggConfig.getInstance().getAllDatabaseNamesVector().contains("home"));
		// A count of exactly one shows the refused rename added no second "garden" to the
		// settings.
		assertEquals(1, Collections.frequency(TaggConfig.getInstance().getAllDatabaseNamesVector(), "garden"));
	}

	@Test
	public void sharedAndBackConvertsThePaths() throws Exception {
		use("team");
		// doc.txt lies under the mapped folder, so its stored folder path begins with the local
		// drive path.
		TaggApp.tag("plan", new File(share, "doc.txt"));
		open();

		select("team");
		toggleSharedAndSave();
		assertTrue(Tagg.database.isDBShared("team"));
		// The model's path is its folder. Once shared, share.getPath() is stored as its UNC form
		// "//nas/share".
		assertEquals("//nas/share", ((TaggedItemModel) Tagg.database.getAllModels("team").get(0)).getPath());

		select("team");
		toggleSharedAndSave();
		assertFalse(Tagg.database.isDBShared("team"));
		// Unsharing reverses the conversion and gives back the local folder path.
		assertEquals(share.getPath(), ((TaggedItemModel) Tagg.database.getAllModels("team").get(0)).getPath());

		select("team");
		// invokeLater because re-indexing ends in a message dialog that reply closes with OK.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				config.btnReIndex.doClick();
			}
		});
		assertEquals("Re-Index completed", TaggApp.reply(JOptionPane.OK_OPTION));
		assertEquals(1, Tagg.database.getDBSize("team"));
	}

	@Test
	public void removeADatabase() throws Exception {
		// Kept so the test can check that removing a different database leaves the active one
		// unchanged.
		String active = TaggConfig.getInstance().getDatabaseFileName();
		Tagg.database.createDatabase("old", false, false, true);
		TaggConfig.getInstance().addDatabaseName("old");
		// Saving, then reloading the panel list, makes "old" a row that select can pick.
		TaggConfig.getInstance().saveSettings();
		TaggConfig.getInstance().getSettingsDialog().databaseConfig.loadDatabases();
		open();
		select("old");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				config.btnRemove.doClick();
			}
		});
		assertEquals("Do you really want to delete old?", TaggApp.reply(JOptionPane.YES_OPTION));
		TaggApp.idle();
		assertFalse(Tagg.database.getAllDatabaseNamesVector().contains("old"));
		assertFalse(TaggConfig.getInstance().getAllDatabaseNamesVector().contains("old"));
		assertEquals(active, TaggConfig.getInstance().getDatabaseFileName());
	}

	@Test
	public void createADatabaseWhoseNameHoldsXml() throws Exception {
		open();
		// Insert starts a blank entry, and Save creates a database under the typed name.
		click(new Runnable() {
			public void run() {
				config.btnInsert.doClick();
				config.txtDatabaseNameField.setText("myxmlnotes");
				config.btnSave.doClick();
			}
		});
		assertTrue(Tagg.database.getAllDatabaseNamesVector().contains("myxmlnotes"));
		select("myxmlnotes");
		assertEquals("myxmlnotes", config.lstDatabase.getSelectedValue());
	}

	/** Creates a database and makes it the active one, as Create Database does. */
	private static void use(String name) throws Exception {
		Tagg.database.createDatabase(name, false, false, true);
		TaggConfig.getInstance().addDatabaseName(name);
		TaggConfig.getInstance().setDatabaseFileName(name);
		TaggConfig.getInstance().saveSettings();
		// Settings are saved before the open database is switched, and loadDatabases then
		// refreshes the panel's list with the new name.
		Tagg.database.setDatabase(name);
		TaggConfig.getInstance().getSettingsDialog().databaseConfig.loadDatabases();
	}

	/** Makes this database the active one, then renames it on the Databases tab and saves. */
	private static void rename(String from, final String to) throws Exception {
		use(from);
		open();
		select(from);
		click(new Runnable() {
			public void run() {
				config.txtDatabaseNameField.setText(to);
				config.btnSave.doClick();
			}
		});
	}

	/** Database > Configure Databases. */
	private static void open() throws Exception {
		// The menu item opens a modal dialog, so it is clicked later while TaggApp.showing waits
		// for the dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.confDBMenuItem.doClick();
			}
		});
		SettingsDialog settings = TaggApp.showing(SettingsDialog.class);
		// Index 1 is the Databases tab, which this menu item must select.
		assertEquals(1, settings.appSettingsPane.getSelectedIndex());
		config = settings.databaseConfig;
	}

	private static void select(final String name) throws Exception {
		click(new Runnable() {
			public void run() {
				config.lstDatabase.setSelectedValue(name, true);
			}
		});
	}

	/** Ticks or unticks "Restrict Tagging", saves and agrees to convert the stored paths. */
	private static void toggleSharedAndSave() throws Exception {
		// Ticking and saving run in one queued task, because Save asks to convert the stored
		// paths. The YES reply lets the conversion run, and idle waits for it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				config.cbxSharedDB.doClick();
				config.btnSave.doClick();
			}
		});
		TaggApp.reply(JOptionPane.YES_OPTION);
		TaggApp.idle();
	}

	/**
	 * Runs the action on the event thread and waits for it, then waits for the app to go idle.
	 */
	private static void click(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
		TaggApp.idle();
	}
}
