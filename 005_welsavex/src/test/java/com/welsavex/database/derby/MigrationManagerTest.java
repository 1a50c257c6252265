package com.welsavex.database.derby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.SavedSearchModel;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.DatabaseHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Job 37: on the first start the internal Derby store is created and each XML database named in
 * the settings is imported into it, items, search folders and saved searches, after a
 * "-pre-<level>.bak" copy of the file is made.
 */
public class MigrationManagerTest {

	@Test(timeout = 120000)
	public void aLegacyXmlDatabaseIsImportedOnTheFirstStart() throws Exception {
		TaggConfig.getInstance().init();
		File home = new File(System.getProperty("user.home"));
		File legacy = new File(home, "Photos.xml");
		Files.write(legacy.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<TAGG xmlns=\"http://welsavex.com/cyd\" shared=\"false\" migrationlevel=\"200\">"
				+ "<searchFolders><searchFolderName id=\"1\">Holidays</searchFolderName></searchFolders>"
				+ "<savedSearches><search><searchName id=\"1\">Beaches</searchName><searchTerms>sea</searchTerms>"
				+ "<fileTypeFilter>All</fileTypeFilter><searchFolderName>Holidays</searchFolderName></search></savedSearches>"
				+ "<uniquepaths><path id=\"1\">" + home.getPath() + "</path></uniquepaths>"
				+ "<uniquevolumes><path id=\"1\">DATA</path></uniquevolumes>"
				+ "<TaggedItem id=\"1\"><name>Beach</name><path>1</path><volumeLabel>1</volumeLabel><file>beach.jpg</file>"
				+ "<Keywords><keyword>sea</keyword></Keywords><rating>4</rating></TaggedItem>"
				+ "<TaggedItem id=\"2\"><name>Dunes</name><path>1</path><volumeLabel>1</volumeLabel><file>dunes.jpg</file>"
				+ "<Keywords><keyword>sand</keyword></Keywords></TaggedItem></TAGG>").getBytes("UTF-8"));
		TaggConfig.getInstance().addDatabaseName(legacy.getPath());

		DatabaseHelper db = new DatabaseHelper(new File(home, "migration-test-" + System.nanoTime()).getPath());

		assertTrue(new File(home, "Photos-pre-" + TaggConfig.MIGRATIONLEVEL + ".bak").exists());
		assertTrue(db.getDBId("Photos") != -1);
		db.setDatabase("Photos");
		List<TaggedItemModel> items = db.displayAll();
		assertEquals(2, items.size());
		List<String> names = new ArrayList<String>();
		for (TaggedItemModel item : items) {
			names.add(item.getTagName() + ":" + item.getFile() + ":" + item.getKeywords());
		}
		assertTrue(names.toString(), names.contains("Beach:beach.jpg:sea"));
		assertTrue(names.toString(), names.contains("Dunes:dunes.jpg:sand"));
		assertTrue(db.getAllSearchFolderNamesAL().contains("Holidays"));
		ArrayList searches = db.getSavedSearchesAL();
		assertEquals(1, searches.size());
		assertEquals("Beaches", ((SavedSearchModel) searches.get(0)).searchName);
		assertEquals("sea", ((SavedSearchModel) searches.get(0)).searchTerms);
	}
}
