package com.welsavex.parsers;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Embedded metadata from NTFS alternate data streams, read by the parsers registered at start-up.
 */
public class ADSParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aFileWithoutASummaryStreamHasNoMetadata() throws Exception {
		File file = tmp.newFile("notes.txt");
		Files.write(file.toPath(), "plain text".getBytes("US-ASCII"));
		assertTrue(new ADSParser().getMetadata(file.getPath()).isEmpty());
	}
}
