package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.monitor.VolumeManager;
import com.welsavex.monitor.VolumeModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Tools > Synchronize Database reports the tagged files that are gone (step 1), finds one
 * moved in a folder (step 2) and on Resolve re-points it and removes the one that has no match
 * (step 3). The report checks files on the volumes the system lists, which VolumeManager finds as
 * drive letters on Windows only, so here the test's folder is listed as a volume.
 */
public class SynchronizeDatabaseJobTest {

	@Test(timeout = 120000)
	public void reportSearchAndResolve() throws Exception {
		final Tagg app = TaggApp.start();
		File dir = Files.createTempDirectory("sync").toFile();
		File old = new File(dir, "old");
		File moved = new File(dir, "new");
		old.mkdir();
		moved.mkdir();
		VolumeManager.getInstance().getSystemVolumes().add(new VolumeModel(dir, "TESTVOL", false));
		String db = TaggConfig.getInstance().getDatabaseFileName();
		Tagg.database.createTaggedItemEXC(Arrays.asList(
				new TaggedItemModel(null, "", old.getPath(), "TESTVOL", "report.txt", "q3", "", 0, 0),
				new TaggedItemModel(null, "", old.getPath(), "TESTVOL", "gone.txt", "old", "", 0, 0)), true, true, true);
		Files.write(new File(moved, "report.txt").toPath(), "q3".getBytes());

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.mnuSync.doClick();
			}
		});
		final ToolsPanel tools = TaggApp.showing(ToolsPanel.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tools.btnRunReport.doClick();
			}
		});
		TaggApp.idle();
		assertEquals(2, tools.dataModel.getRowCount());

		tools.txtFolder.setText(dir.getPath());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tools.btnFolder.doClick();
				tools.btnSearch.doClick();
			}
		});
		for (int i = 0; i < 100 && !tools.btnSearch.isEnabled(); i++) {
			Thread.sleep(100);
		}
		TaggApp.idle();
		assertTrue(tools.btnSearch.isEnabled());

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tools.btnResolve.doClick();
			}
		});
		TaggApp.reply(JOptionPane.YES_OPTION);
		assertEquals("2 Missing files successfully resolved.", TaggApp.reply(JOptionPane.OK_OPTION));
		List<?> items = Tagg.database.getAllModels(db);
		assertEquals(1, items.size());
		TaggedItemModel item = (TaggedItemModel) items.get(0);
		assertEquals("report.txt", item.getFile());
		assertEquals(moved.getPath(), item.getPath());
	}
}
