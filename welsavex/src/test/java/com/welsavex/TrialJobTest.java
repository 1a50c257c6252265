package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welsavex.security.TGSecurityManager;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * A trial whose install marker (beside the user's documents folder) is 30 or more days old
 * stops the start: a message, then the About box, and as no licence was registered there (the
 * stand-in decoder accepts none) the program ends.
 */
public class TrialJobTest {

	static final long DAY = 24L * 60 * 60 * 1000;

	static void installedDaysAgo(File marker, int days) throws Exception {
		Files.write(marker.toPath(), new TGSecurityManager(true).encode(System.currentTimeMillis() - days * DAY).getBytes());
	}

	@AfterClass
	public static void unguard() {
		// the test JVM ends with System.exit
		System.setSecurityManager(null);
	}

	@Test
	public void anExpiredTrialEndsTheStartAfterTheAboutBox() throws Exception {
		File parent = Files.createTempDirectory("tagg-").toFile();
		TaggApp.home = new File(parent, "home");
		TaggApp.home.mkdir();
		File marker = new File(parent, "mip_tg.tgs");
		installedDaysAgo(marker, 40);
		TaggApp.guard();
		final List<String> titles = new CopyOnWriteArrayList<String>();
		Thread ok = TaggApp.answer(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !titles.contains(((JDialog) w).getTitle())) {
						titles.add(((JDialog) w).getTitle());
					}
				}
				TaggApp.pressInDialog("OK");
			}
		});
		try {
			TaggApp.start();
			fail("the start went on");
		} catch (SecurityException exit) {
			assertEquals(Integer.valueOf(0), TaggApp.exitStatus);
		} finally {
			ok.interrupt();
		}
		assertTrue(titles.toString(), titles.contains("About " + Tagg.APP_NAME));
		assertEquals(TaggConfig.LICENSE_TYPE_TRIAL, TaggConfig.getInstance().getCurrentLicense());

		// the 30th day is the first one refused
		installedDaysAgo(marker, 29);
		assertFalse(new TGSecurityManager().trialExpired());
		installedDaysAgo(marker, 30);
		assertTrue(new TGSecurityManager().trialExpired());
	}
}
