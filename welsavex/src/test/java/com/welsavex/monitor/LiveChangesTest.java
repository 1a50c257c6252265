/*
 * Checks end to end that a folder handed to LiveChanges reports a newly written file and then its
 * deletion to a registered FileSystemListener. Each listener call is turned into a labelled string
 * on a queue, which the test thread polls with a timeout. Configuration is initialised first, and
 * the listener is added before the folder is watched. kill runs in finally, so the watcher stops
 * even when an assertion fails.
 */
package com.welsavex.monitor;

import static org.junit.Assert.assertEquals;

import com.welsavex.TaggConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Live monitoring: a watched folder reports created and deleted files through
 * FileMonitor and ProcessLiveChanges to the file-system listeners (Fresh Files).
 */
public class LiveChangesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void createdAndDeletedFilesReachTheListeners() throws Exception {
		TaggConfig.getInstance().init();
		File dir = tmp.newFolder("watched");
		// poll waits up to 20 seconds per event and returns null on timeout, which then fails the
		// assertEquals instead of hanging the test.
		final BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
		LiveChanges live = new LiveChanges();
		try {
			live.addFileSystemListener(new FileSystemListener() {
				public void fileCreated(String path) { seen.add("created " + path); }
				public void fileDeleted(String path) { seen.add("deleted " + path); }
				public void fileRenamed(String oldPath, String newPath) { seen.add("renamed " + newPath); }
				public void fileMoved(String oldPath, String newPath) { seen.add("moved " + newPath); }
			});
			live.addMonitorDirs(Arrays.asList(dir.getPath()));

			File file = new File(dir, "report.txt");
			Files.write(file.toPath(), "draft".getBytes("US-ASCII"));
			// The expected path is canonical, so the listener must report canonical paths for the
			// two strings to match.
			assertEquals("created " + file.getCanonicalPath(), seen.poll(20, TimeUnit.SECONDS));

			Thread.sleep(500);
			file.delete();
			assertEquals("deleted " + file.getCanonicalPath(), seen.poll(20, TimeUnit.SECONDS));
		} finally {
			live.kill();
		}
	}
}
