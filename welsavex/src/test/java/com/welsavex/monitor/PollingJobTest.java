package com.welsavex.monitor;

import com.welsavex.StatusPanel;
import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.TaggedItemModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * While connected to a shared database the polling thread brings what other clients
 * changed (rules, fresh files, tags) into the Fresh Files tab and the tag counts. The thread is
 * started as ServerConfig starts it on connecting, with a poll interval of half a second instead
 * of minutes. Needs Xvfb.
 */
public class PollingJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 120000)
	public void changesOfOtherClientsAppearAfterAPoll() throws Exception {
		TaggApp.start();
		JPnlFreshFiles panel = JPnlFreshFiles.getInstance();
		PollingThread polling = new PollingThread();
		polling.sleep = 500;
		polling.setDaemon(true);
		polling.start();
		try {
			// another client of the same database
			RuleModel rule = new RuleModel();
			rule.ext = "*.pdf";
			rule.path = tmp.getRoot().getPath();
			rule.csvtags = "invoice";
			Tagg.database.createRule(rule);
			FreshFileModel fresh = new FreshFileModel();
			fresh.canonicalPath = tmp.newFile("scan.pdf").getCanonicalPath();
			fresh.volume = VolumeManager.VOL_UNKNOWN;
			fresh.created = System.currentTimeMillis();
			Tagg.database.createFreshFile(fresh);
			File file = tmp.newFile("shared.txt");
			List<TaggedItemModel> items = new ArrayList<TaggedItemModel>(
					Tagg.database.filesToModelMap(Arrays.asList(file), true, true, null).values());
			items.get(0).setKeywords("shared");
			Tagg.database.updateTags(items);

			while (panel.dlmRules.getSize() != 1 || panel.mdlFileList.getRowCount() != 1
					|| StatusPanel.getInstance().getTaggedItemsCount() != 1) {
				Thread.sleep(200);
			}
		} finally {
			polling.doAbort();
			polling.interrupt();
		}
	}
}
