package com.welsavex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.FeedbackGlassPane;
import com.welsavex.SavedSearchModel;
import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * On the first start the internal Derby store is created and each XML database named in
 * the settings is imported into it by MigrationManager (items, search folders, saved searches),
 * after a "-pre-<level>.bak" copy of the file is made. The database-location question of the first
 * start is answered with OK. Needs a display (Xvfb).
 */
public class MigrationManagerTest {

	@Test(timeout = 120000)
	public void aLegacyXmlDatabaseIsImportedOnTheFirstStart() throws Exception {
		TaggConfig config = TaggConfig.getInstance();
		config.init();
		TaggResources.getInstance();
		config.setMainFrame(new JFrame());
		Tagg.feedGlass = new FeedbackGlassPane("");
		File home = new File(System.getProperty("user.home"));
		File legacy = new File(home, "Photos.xml");
		// as the legacy XMLHelper saved it: whole paths and labels in each item, no whitespace
		Files.write(legacy.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<TAGG xmlns=\"http://welsavex.com/cyd\" shared=\"false\" migrationlevel=\"200\">"
				+ "<searchFolders><searchFolderName id=\"1\">Holidays</searchFolderName></searchFolders>"
				+ "<savedSearches><search><searchName id=\"1\">Beaches</searchName><searchTerms>sea</searchTerms>"
				+ "<fileTypeFilter>All</fileTypeFilter><searchFolderName>Holidays</searchFolderName></search></savedSearches>"
				+ "<TaggedItem id=\"1\"><name>Beach</name><path>" + home.getPath() + "</path><volumeLabel>DATA</volumeLabel>"
				+ "<file>beach.jpg</file><Keywords><keyword>sea</keyword></Keywords><rating>4</rating></TaggedItem>"
				+ "<TaggedItem id=\"2\"><name>Dunes</name><path>" + home.getPath() + "</path><volumeLabel>DATA</volumeLabel>"
				+ "<file>dunes.jpg</file><Keywords><keyword>sand</keyword></Keywords></TaggedItem></TAGG>").getBytes("UTF-8"));
		config.addDatabaseName(legacy.getPath());
		File store = new File(home, "migration-test-" + System.nanoTime());
		config.setDatabaseFileLocation(store.getPath());

		DatabaseHelper db = DerbyStore.create(store);

		assertTrue(new File(home, "Photos-pre-" + TaggConfig.MIGRATIONLEVEL + ".bak").exists());
		assertTrue(db.getDBId("Photos") != -1);
		db.setDatabase("Photos");
		List<String> items = new ArrayList<String>();
		for (TaggedItemModel item : db.displayAll()) {
			items.add(item.getTagName() + ":" + item.getFile() + ":" + item.getKeywords());
		}
		assertEquals(2, items.size());
		assertTrue(items.toString(), items.contains("Beach:beach.jpg:sea"));
		assertTrue(items.toString(), items.contains("Dunes:dunes.jpg:sand"));
		assertTrue(db.getAllSearchFolderNamesAL().contains("Holidays"));
		ArrayList searches = db.getSavedSearchesAL();
		assertEquals(1, searches.size());
		assertEquals("Beaches", ((SavedSearchModel) searches.get(0)).searchName);
		assertEquals("sea", ((SavedSearchModel) searches.get(0)).searchTerms);

		// the same file in a folder whose name has "xml" in it, on another first start
		File folder = Files.createTempDirectory(home.toPath(), "oldxml").toFile();
		File moved = new File(folder, "Photos.xml");
		Files.copy(new File(home, "Photos-pre-" + TaggConfig.MIGRATIONLEVEL + ".bak").toPath(), moved.toPath());
		config.updateDatabaseName("Photos", ConnectionManager.DB_DEFAULT);
		config.addDatabaseName(moved.getPath());
		store = new File(home, "migration-test-" + System.nanoTime());
		config.setDatabaseFileLocation(store.getPath());
		Thread ok = TaggApp.answer(new Runnable() {
			public void run() {
				TaggApp.pressInDialog("OK");
			}
		});
		db = DerbyStore.create(store);
		ok.interrupt();

		assertTrue(new File(folder, "Photos-pre-" + TaggConfig.MIGRATIONLEVEL + ".bak").exists());
		assertTrue(db.getDBId("Photos") != -1);
	}
}
