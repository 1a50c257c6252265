package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dictionary service counts the tags of the current database and hands the counts to
 * the tag cloud (and the tagged-file count to the status bar); only a change in the set of tags
 * is handed on, or an update that is forced. Needs Xvfb.
 */
public class DictionaryJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 120000)
	public void tagCountsReachTheCloudWhenTheTagsChange() throws Exception {
		TaggApp.start();
		tag(tmp.newFile("a.txt"), "alpha,beta");
		tag(tmp.newFile("b.txt"), "alpha");
		Tagg.dictionaryThread.update();
		Map<?, ?> shown = cloud();
		assertEquals(2, shown.get("alpha"));
		assertEquals(1, shown.get("beta"));
		assertEquals(2, StatusPanel.getInstance().getTaggedItemsCount());

		tag(tmp.newFile("c.txt"), "beta");
		Tagg.dictionaryThread.update();
		assertSame(shown, cloud());
		assertEquals(3, StatusPanel.getInstance().getTaggedItemsCount());
		Tagg.dictionaryThread.update(true);
		assertEquals(2, cloud().get("beta"));

		tag(tmp.newFile("d.txt"), "gamma");
		Tagg.dictionaryThread.update();
		assertEquals(1, cloud().get("gamma"));
	}

	private static Map<?, ?> cloud() {
		return SearchDBPanel.getInstance().cloud.loadedDictionaries.get(TaggConfig.getInstance().getDatabaseFileName());
	}

	private static void tag(File file, String tags) throws Exception {
		List<TaggedItemModel> items = new ArrayList<TaggedItemModel>(
				Tagg.database.filesToModelMap(Arrays.asList(file), true, true, null).values());
		items.get(0).setKeywords(tags);
		Tagg.database.updateTags(items);
	}
}
