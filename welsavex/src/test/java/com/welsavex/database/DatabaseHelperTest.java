package com.welsavex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.SavedSearchModel;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;

import java.io.File;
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
 * The tag store's rules under the jobs, through DatabaseHelper on a Derby store in a temporary
 * folder: search terms, types and modes, removing saved searches and their folders
 * (Options), renaming a library tag on the items and Re-Index merging duplicates.
 * Needs a display (Xvfb).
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
	public void renamingALibraryTagRenamesItOnTheItems() throws Exception {
		use("Rename");
		tag("music.rock,live", file("gig.txt"), file("setlist.txt"));
		db.createTagLibraryEntry(Arrays.asList("music.rock", "live"), false, false);

		db.updateTagLibraryEntry("music.rock", "genre.rock", false);
		assertTrue(db.getCurrentTagLibrary().contains("genre.rock"));
		assertEquals(2, search(false, null, "genre.rock").size());
		assertEquals(0, search(false, null, "music").size());
	}

	@Test
	public void renamingALibraryParentTagRenamesEveryChildOnTheItem() throws Exception {
		use("RenameParent");
		// the parent tag listed before its child
		tag("music,music.rock", file("album.txt"));
		db.createTagLibraryEntry(Arrays.asList("music", "music.rock"), false, false);

		db.updateTagLibraryEntry("music", "audio", false);
		assertEquals("audio,audio.rock", db.displayAll().get(0).getKeywords());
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
