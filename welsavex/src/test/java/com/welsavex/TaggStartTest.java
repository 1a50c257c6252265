/*
 * Starts the program once through TaggApp while capturing standard error, then checks that the
 * main window shows with its title and six tabs in the private tabPaneMaster. It also checks that
 * the captured output, echoed back afterwards, holds nothing but WARNING lines and logging header
 * lines.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The normal start opens the main window on the default database, with its tabs.
 */
public class TaggStartTest {

	@Test
	public void startOpensTheMainWindow() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setErr(new PrintStream(console, true));
		Tagg app;
		try {
			app = TaggApp.start();
			Thread.sleep(2000);
			TaggApp.idle();
		} finally {
			System.setErr(err);
		}
		err.print(console);
		assertTrue(app.isShowing());
		assertTrue(app.getTitle(), app.getTitle().startsWith("Welsavex Desktop"));
		java.lang.reflect.Field tabs = Tagg.class.getDeclaredField("tabPaneMaster");
		tabs.setAccessible(true);
		assertEquals(6, ((javax.swing.JTabbedPane) tabs.get(app)).getTabCount());
		// Drops each line that starts with WARNING or with a header of the form "Mon d, yyyy", so
		// any other output fails.
		assertEquals("", console.toString().replaceAll("(?m)^(WARNING|[A-Z][a-z]{2} \\d+, \\d{4}).*\\R?", ""));
	}
}
