package com.welsavex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * On a second start, the settings an earlier start wrote are migrated (TaggConfig.migrate,
 * which Tagg's constructor runs whenever the settings file already existed) with nothing printed.
 * The tag store's own migration level decides whether the old XML tag migration runs.
 */
public class SecondStartTest {

	@Test
	public void settingsOfAnEarlierStartMigrateQuietly() throws Exception {
		TaggApp.start();
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		try {
			TaggConfig.getInstance().migrationRequired = true;
			TaggConfig.getInstance().migrate();
			TaggApp.idle();
		} finally {
			System.setOut(out);
		}
		assertEquals("", console.toString());
		assertEquals(TaggConfig.MIGRATIONLEVEL, Tagg.database.getMigrationLevel());
	}
}
