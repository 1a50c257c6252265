package com.welsavex.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.TaggedItemModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A tagged file renamed or moved outside the program keeps its tags under its new name
 * and folder. Live monitoring is started as Tagg.configureLiveChanges starts it on Windows, and is
 * given a folder of the test to watch in place of the drive volumes Linux lacks. Needs Xvfb.
 */
public class LiveMonitoringJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 120000)
	public void taggedFileFollowsRenameAndMove() throws Exception {
		File photos = tmp.newFolder("photos");
		File archive = tmp.newFolder("archive");
		File beach = new File(photos, "beach.txt");
		Files.write(beach.toPath(), "sand".getBytes("US-ASCII"));
		TaggApp.start();
		TaggApp.tag("holiday", beach);

		Tagg.configureLiveChanges();
		// configureLiveChanges reads the folders of the tagged files, taking a folder without a
		// drive colon for a UNC name; on Linux no folder has one, so it is recorded as Windows
		// records a local folder: as it is, with the database that holds it
		Map<String, List<String>> dirToDatabases = new HashMap<String, List<String>>();
		dirToDatabases.put(photos.getCanonicalPath(), new ArrayList<String>(Tagg.database.getAllDatabaseNamesVector()));
		Tagg.liveChangesThread.setDistinctDirs(new ArrayList<String>(dirToDatabases.keySet()), dirToDatabases);
		Tagg.liveChangesThread.addMonitorDirs(Arrays.asList(tmp.getRoot().getPath()));
		final List<String> deleted = Collections.synchronizedList(new ArrayList<String>());
		final List<String> movedTo = Collections.synchronizedList(new ArrayList<String>());
		Tagg.liveChangesThread.addFileSystemListener(new FileSystemListener() {
			public void fileCreated(String path) {}
			public void fileDeleted(String path) { deleted.add(path); }
			public void fileRenamed(String oldPath, String newPath) {}
			public void fileMoved(String oldPath, String newPath) { movedTo.add(newPath); }
		});

		File shore = new File(photos, "shore.txt");
		Files.move(beach.toPath(), shore.toPath());
		waitTagged(shore);

		File moved = new File(archive, "shore.txt");
		Files.move(shore.toPath(), moved.toPath());
		waitTagged(moved);
		assertEquals(1, Tagg.database.getDBSize());
		// the listeners hear of the move, and of no deletion of the file where it now is
		while (!movedTo.contains(moved.getCanonicalPath())) {
			Thread.sleep(200);
		}
		assertFalse(deleted.contains(moved.getCanonicalPath()));
	}

	private static void waitTagged(File file) throws Exception {
		while (true) {
			for (TaggedItemModel item : Tagg.database.displayAll()) {
				if (new File(item.getPath(), item.getFile()).equals(file.getCanonicalFile())) {
					assertEquals("holiday", item.getKeywords());
					return;
				}
			}
			Thread.sleep(200);
		}
	}
}
