/*
 * Checks that MonitorUtils gives the same MD5 hex digest for a file passed as a File or as a path
 * string. It also checks that it returns null rather than throwing when the file does not exist,
 * or when its abort flag is already set.
 */
package com.welsavex.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The MD5 checksums the maintenance run and live monitoring store for tagged files.
 */
public class MonitorUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void md5OfAKnownFile() throws Exception {
		File file = tmp.newFile("hello.txt");
		Files.write(file.toPath(), "hello".getBytes("US-ASCII"));
		MonitorUtils utils = new MonitorUtils();
		assertEquals("5d41402abc4b2a76b9719d911017c592", utils.getMD5Checksum(file));
		assertEquals("5d41402abc4b2a76b9719d911017c592", utils.getMD5Checksum(file.getPath()));
	}

	@Test
	public void unreadableFileOrAbortGivesNoChecksum() throws Exception {
		MonitorUtils utils = new MonitorUtils();
		assertNull(utils.getMD5Checksum(new File(tmp.getRoot(), "missing.txt")));
		// With the public abort flag set before the call, even an existing, readable file yields
		// null.
		utils.abort = true;
		assertNull(utils.getMD5Checksum(tmp.newFile("present.txt")));
	}
}
