package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * -savedsearch with a saved search's name (any case) puts its terms in the search box, whose
 * search-as-you-type timer runs the search, and brings the main window forward.
 */
public class SavedSearchArgJobTest {

	@Test
	public void aSavedSearchIsOpenedByName() throws Exception {
		Tagg app = TaggApp.start();
		File dir = Files.createTempDirectory("saved").toFile();
		TaggApp.tag("sand", new File(dir, "beach.txt"));
		TaggApp.tag("work", new File(dir, "office.txt"));
		Tagg.database.addSearchEXC("Default", "Holiday", "sand", "", "", "");
		app.setVisible(false);

		Tagg.processArgs(new String[] {"-savedsearch", "holiday"});

		assertEquals("sand", SearchDBPanel.getInstance().getSearchField().getText());
		assertTrue(app.isVisible());
		assertEquals(Arrays.asList("beach.txt"), TaggApp.results());
	}
}
