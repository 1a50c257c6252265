package com.welsavex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.FileToCheck;
import com.welsavex.SavedSearchModel;
import com.welsavex.TagUtils;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.monitor.VolumeManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tag store jobs through DatabaseHelper on a Derby store in a temporary folder: create a
 * database (job 38), tag files, search, saved searches, rename a tag, remove an item, move
 * detection, CSV export and import (job 43) and Re-Index (job 40). Needs a display (Xvfb).
 */
public class DatabaseHelperTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static DatabaseHelper db;
	private static File docs;

	@BeforeClass
	public static void openStore() throws Exception {
		db = DerbyStore.open(tmp.newFolder("store"));
		docs = tmp.newFolder("docs");
	}

	@AfterClass
	public static void closeStore() {
		db.shutdown();
	}

	@Test
	public void createDatabaseAndTagFiles() throws Exception {
		use("Travel");
		assertTrue(db.getAllDatabaseNamesVector().contains("Travel"));
		File beach = file("beach.txt");
		File report = file("report.csv");
		List<TaggedItemModel> saved = tag("holiday,sun", beach, report);
		assertEquals(2, db.getDBSize("Travel"));

		// a second save of the same models updates them instead of inserting them again
		saved.get(0).addKeyword("sea");
		db.updateTags(saved.subList(0, 1));
		File untagged = file("new.log");
		Map<File, TaggedItemModel> again = db.filesToModelMap(Arrays.asList(beach, report, untagged), true, true, null);
		assertEquals(2, db.getDBSize("Travel"));
		assertEquals(saved.get(0).getID(), again.get(beach).getID());
		assertTrue(again.get(beach).getKeywords().contains("sea"));
		assertNull(again.get(untagged).getID());

		db.applyRecentTags(Arrays.asList("holiday", "sea"));
		assertTrue(db.getRecentlyUsedTags().containsAll(Arrays.asList("holiday", "sea")));
	}

	@Test
	public void searchByTermsTypeAndOrMode() throws Exception {
		use("Search");
		tag("holiday", file("shore.txt"));
		tag("work,draft.txt", file("budget.csv"));
		tag("work", file("minutes.txt"));

		assertEquals(Arrays.asList("shore.txt"), names(search(false, null, "holiday")));
		assertEquals(Arrays.asList("minutes.txt"), names(search(false, null, "work", "minutes")));
		assertEquals(Arrays.asList("budget.csv"), names(search(false, null, "work", "-minutes")));
		assertEquals(Arrays.asList("budget.csv"), names(search(false, new String[] {"csv"}, "work")));
		// an empty search box with a file type chosen lists that type (display-all is on)
		assertEquals(Arrays.asList("budget.csv"), names(search(false, new String[] {"csv"})));
		assertEquals(3, search(false, null, "holiday", "|work").size());
		// the "show all" buttons match their extension lists against file names only
		assertEquals(Arrays.asList("budget.csv", "minutes.txt", "shore.txt"), names(search(false, null, ".txt")));
		assertEquals(Arrays.asList("minutes.txt", "shore.txt"), names(search(true, null, ".txt")));

		// with tags left out of the search (Options), file names are still searched
		TaggConfig.getInstance().setSearchKeywords(false);
		try {
			assertEquals(Arrays.asList("minutes.txt"), names(search(false, null, "minutes")));
		} finally {
			TaggConfig.getInstance().setSearchKeywords(true);
		}
	}

	@Test
	public void savedSearchInAFolder() throws Exception {
		use("Saved");
		db.addSearchFolderEXC("Holidays");
		db.addSearchEXC("Holidays", "Beaches", "beach |sand", "txt", "", "");
		assertTrue(db.getAllSearchFolderNamesAL().contains("Holidays"));
		assertEquals(1, db.countSearchFolderSearches("Holidays"));
		SavedSearchModel search = (SavedSearchModel) db.getSavedSearchesAL().get(0);
		assertEquals("Beaches", search.searchName);
		assertEquals("beach |sand", search.searchTerms);
		assertEquals("Holidays", search.searchFolderName);

		db.removeSearchEXC("Holidays", "Beaches");
		assertEquals(0, db.countSearchFolderSearches("Holidays"));
		db.removeSearchFolderEXC("Holidays");
		assertFalse(db.getAllSearchFolderNamesAL().contains("Holidays"));
	}

	@Test
	public void renameATagThenRemoveAnItem() throws Exception {
		use("Rename");
		File gig = file("gig.txt");
		List<TaggedItemModel> items = tag("music.rock,live", gig, file("setlist.txt"));
		db.createTagLibraryEntry(Arrays.asList("music.rock", "live"), false, false);

		db.updateTagLibraryEntry("music.rock", "genre.rock", false);
		assertTrue(db.getCurrentTagLibrary().contains("genre.rock"));
		assertEquals(2, search(false, null, "genre.rock").size());
		assertEquals(0, search(false, null, "music").size());

		db.deleteTaggedItemEXC(items.subList(0, 1));
		assertEquals(1, db.getDBSize("Rename"));
		assertNull(db.filesToModelMap(Arrays.asList(gig), true, true, null).get(gig).getID());
	}

	@Test
	public void movedFileKeepsItsTags() throws Exception {
		use("Moves");
		File old = file("trip.txt");
		String id = tag("trip", old).get(0).getID();
		File moved = new File(tmp.newFolder("moved"), "trip.txt");
		String oldPath = TagUtils.getPathFromCanonical(old, true, false);
		Files.move(old.toPath(), moved.toPath());

		// as the live-change monitor does when a delete and a create make a move
		FileToCheck ftc = new FileToCheck(VolumeManager.getInstance().getVolumeForPath(oldPath), oldPath, "trip.txt");
		TaggedItemModel item = db.getXPPTaggedItem("Moves", ftc);
		item.setPath(TagUtils.getPathFromCanonical(moved, true, false));
		db.updateTaggedFilePath(new ArrayList<TaggedItemModel>(Arrays.asList(item)));

		TaggedItemModel found = db.filesToModelMap(Arrays.asList(moved), true, true, null).get(moved);
		assertEquals(id, found.getID());
		assertEquals("trip", found.getKeywords());
	}

	@Test
	public void csvExportThenImport() throws Exception {
		use("Export");
		tag("export,csv", file("one.txt"), file("two.txt"));
		File csv = new File(tmp.getRoot(), "export.csv");
		assertTrue(new ImportExportManager().exportToCSV("Export", csv.getPath()));
		assertTrue(new String(Files.readAllBytes(csv.toPath()), "UTF-8").startsWith("\"OBJECTTYPEID\""));

		use("Import");
		assertTrue(new ImportExportManager().importFromCSV("Import", csv.getPath()));
		assertEquals(2, db.getDBSize("Import"));
		assertEquals(Arrays.asList("one.txt", "two.txt"), names(search(false, null, "export")));
	}

	@Test
	public void reIndexMergesTheTagsOfDuplicates() throws Exception {
		use("Dupes");
		File dup = file("dup.txt");
		String path = dup.getParent();
		TaggedItemModel one = new TaggedItemModel(null, "", path, "unknown", "dup.txt", "a,b", "", 0, 0);
		TaggedItemModel two = new TaggedItemModel(null, "", path.toUpperCase(), "unknown", "DUP.txt", "B,c", "", 0, 0);
		db.createTaggedItemEXC(Arrays.asList(one, two), true, true, true);
		assertEquals(2, db.getDBSize("Dupes"));

		db.mergeTagsForDuplicates("Dupes");
		assertEquals(1, db.getDBSize("Dupes"));
		assertEquals("a,b,c", db.displayAll().get(0).getKeywords());
	}

	// helpers

	/** Creates and selects a database, as Database > Create and Select Database do. */
	private static void use(String name) throws Exception {
		db.createDatabase(name, false, false, true);
		db.setDatabase(name);
		TaggConfig.getInstance().setDatabaseFileName(name);
	}

	private static File file(String name) throws Exception {
		File f = new File(docs, name);
		f.createNewFile();
		return f;
	}

	/** Tags files as the metadata panel saves them: models from filesToModelMap, then updateTags. */
	private static List<TaggedItemModel> tag(String tags, File... files) throws Exception {
		Map<File, TaggedItemModel> models = db.filesToModelMap(Arrays.asList(files), true, true, null);
		List<TaggedItemModel> list = new ArrayList<TaggedItemModel>();
		for (File f : files) {
			TaggedItemModel model = models.get(f);
			model.setKeywords(tags);
			list.add(model);
		}
		db.updateTags(list);
		return list;
	}

	private static List<TaggedItemModel> search(boolean fileSearch, String[] types, String... terms) {
		return db.runSearch(terms, types, false, false, null, null, fileSearch);
	}

	private static List<String> names(List<TaggedItemModel> models) {
		List<String> names = new ArrayList<String>();
		for (TaggedItemModel model : models) {
			names.add(model.getFile());
		}
		Collections.sort(names);
		return names;
	}
}
