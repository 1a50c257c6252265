package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welsavex.monitor.IdleListener;
import com.welsavex.monitor.MonitorUtils;
import com.welsavex.monitor.VolumeManager;
import com.welsavex.monitor.VolumeModel;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The run the idle detector starts (Tagg.idleAction) stores the checksum of each
 * tagged file, at most once an hour unless the database has grown; a later maintenance run finds a file that was moved away by its name and checksum and points the
 * item at its new folder. The run checks only items on a known volume, and Linux has no drive
 * volumes, so a folder of the test stands in as the volume the item was tagged on. Needs Xvfb.
 */
public class MaintenanceJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 120000)
	public void idleRunStoresChecksumsAndALaterRunFindsAMovedFile() throws Exception {
		File docs = tmp.newFolder("docs");
		File file = new File(docs, "hello.txt");
		Files.write(file.toPath(), "hello".getBytes("US-ASCII"));
		TaggApp.start();
		VolumeManager.getInstance().getSystemVolumes().add(new VolumeModel(tmp.getRoot(), "DATA", false));
		tag(file);
		Tagg.maintLastRun = 0;
		Tagg.idleAction();
		waitForRun();
		assertEquals(new MonitorUtils().getMD5Checksum(file), stored("hello.txt").getMD5());

		// at most once an hour, unless the database has grown since the last run
		MaintenanceThread last = Tagg.maintenanceThread;
		Tagg.idleAction();
		assertSame(last, Tagg.maintenanceThread);
		File other = new File(docs, "other.txt");
		Files.write(other.toPath(), "other".getBytes("US-ASCII"));
		tag(other);
		Tagg.idleAction();
		waitForRun();
		assertEquals(new MonitorUtils().getMD5Checksum(other), stored("other.txt").getMD5());

		File moved = new File(tmp.newFolder("docs", "old"), "hello.txt");
		Files.move(file.toPath(), moved.toPath());
		Tagg.restartMaintThread();
		waitForRun();
		assertEquals(moved.getParentFile().getCanonicalPath(), stored("hello.txt").getPath());
		assertEquals(2, Tagg.database.getDBSize());
	}

	@Test(timeout = 60000)
	public void aListenerOfTheIdleDetectorHearsTheUserComeBack() throws Exception {
		TaggApp.start();
		final CountDownLatch active = new CountDownLatch(1);
		Tagg.idleDetector.addListener(new IdleListener() {
			public void idleAction() {
			}

			public void userActive() {
				active.countDown();
			}
		});
		Point at = MouseInfo.getPointerInfo().getLocation();
		new Robot().mouseMove(at.x == 40 ? 41 : 40, 40);
		assertTrue(active.await(30, TimeUnit.SECONDS));
	}

	private static void tag(File file) throws Exception {
		List<TaggedItemModel> items = new ArrayList<TaggedItemModel>(
				Tagg.database.filesToModelMap(Arrays.asList(file), true, true, null).values());
		items.get(0).setVolume("DATA");
		items.get(0).setKeywords("greeting");
		Tagg.database.updateTags(items);
	}

	/** Waits for the run just started to end (its isDead is true too before it has begun). */
	private static void waitForRun() throws Exception {
		Tagg.maintenanceThread.join();
	}

	private static TaggedItemModel stored(String name) throws Exception {
		for (Object item : Tagg.database.getAllModels(TaggConfig.getInstance().getDatabaseFileName())) {
			if (((TaggedItemModel) item).getFile().equals(name)) {
				return (TaggedItemModel) item;
			}
		}
		return null;
	}
}
