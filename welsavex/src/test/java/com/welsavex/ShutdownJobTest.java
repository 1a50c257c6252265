package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * -shutdown (here passed on as a second launch's arguments are; the tray's "Quit Welsavex"
 * calls the same shutDown) stores the window layout in the settings, closes the tag store and ends
 * the program with status 0.
 */
public class ShutdownJobTest {

	@AfterClass
	public static void unguard() {
		// the test JVM ends with System.exit
		System.setSecurityManager(null);
	}

	@Test
	public void shutdownSavesTheLayoutClosesTheStoreAndExits() throws Exception {
		TaggApp.start();
		TaggApp.guard();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Tagg.splitPaneVert.setDividerLocation(333);
			}
		});

		Tagg.processArgs(new String[] {"-shutdown"});
		for (int i = 0; i < 300 && TaggApp.exitStatus == null; i++) {
			Thread.sleep(100);
		}

		assertEquals(Integer.valueOf(0), TaggApp.exitStatus);
		String saved = new String(Files.readAllBytes(new File(TaggApp.home, "Tagg/taggsettings.xml").toPath()), "UTF-8");
		assertTrue(saved, saved.contains("SplitPaneVertLocation>333<"));
		try {
			DriverManager.getConnection("jdbc:derby:;shutdown=true");
		} catch (SQLException e) {
			// XJ015 would mean the engine was still up and shut only now
			assertNotEquals("XJ015", e.getSQLState());
		}
	}
}
