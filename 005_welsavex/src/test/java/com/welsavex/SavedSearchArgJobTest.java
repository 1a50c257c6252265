package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Job 4: -savedsearch with a saved search's name (any case) puts its terms in the search box, whose
 * search-as-you-type timer runs the search, and brings the main window forward.
 */
public class SavedSearchArgJobTest {

	@Test
	public void aSavedSearchIsOpenedByName() throws Exception {
		Tagg app = TaggApp.start();
		File dir = Files.createTempDirectory("saved").toFile();
		File beach = new File(dir, "beach.txt");
		File office = new File(dir, "office.txt");
		beach.createNewFile();
		office.createNewFile();
		List<TaggedItemModel> models = new ArrayList<TaggedItemModel>(Tagg.database.filesToModelMap(Arrays.asList(beach, office), true, true, null).values());
		for (TaggedItemModel model : models) {
			model.setKeywords(model.getFile().startsWith("beach") ? "sand" : "work");
		}
		Tagg.database.updateTags(models);
		Tagg.database.addSearchEXC("Default", "Holiday", "sand", "", "", "");
		app.setVisible(false);

		Tagg.processArgs(new String[] {"-savedsearch", "holiday"});

		assertEquals("sand", SearchDBPanel.getInstance().getSearchField().getText());
		assertTrue(app.isVisible());
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < 100 && found.isEmpty(); i++) {
			Thread.sleep(100);
			TaggApp.idle();
			SearchTableModel results = SearchDBPanel.getInstance().resultsTableModel;
			for (int row = 0; row < results.getRowCount(); row++) {
				found.add(((TaggedItemModel) results.getValueAt(row, 0)).getFile());
			}
		}
		assertEquals(Arrays.asList("beach.txt"), found);
	}
}
