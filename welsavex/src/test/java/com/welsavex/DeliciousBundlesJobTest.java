package com.welsavex;

import static org.junit.Assert.assertEquals;

import com.welsavex.delicious.DeliciousManager;
import com.welsavex.security.TGSecurityManager;

import delicious.server.DeliciousApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * With bookmark sync on, the account's Delicious bundles (from the local stand-in
 * server) are listed beside the tag cloud and in the search box's tag menu, and choosing one
 * searches for its tags. Needs a display (Xvfb).
 */
public class DeliciousBundlesJobTest {

	static DeliciousApiServer server;
	static SearchDBPanel panel;

	@BeforeClass
	public static void startWithBookmarkSync() throws Exception {
		server = TaggApp.deliciousServer();
		TaggApp.deliciousAccount("secret").createTagBundlesApi().set("Travel", Arrays.asList("beach", "sun"));

		TaggApp.start();
		panel = SearchDBPanel.getInstance();
		File dir = Files.createTempDirectory("bundles").toFile();
		TaggApp.tag("beach", new File(dir, "shore.txt"));
		TaggApp.tag("sun", new File(dir, "sunset.png"));
		TaggApp.tag("work", new File(dir, "report.pdf"));
		// sync switched on in the settings, then logged in as the next start does
		TaggConfig.getInstance().setDeliciousUsername("alice");
		TaggConfig.getInstance().setDeliciousPW(new TGSecurityManager().encodeSub("secret"));
		TaggConfig.getInstance().setDeliciousEnabled(true);
		Tagg.deliciousManager = new DeliciousManager();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void aBundleBesideTheCloudSearchesForItsTags() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.cloud.btnRefresh.doClick();
				panel.cloud.lstBundles.setSelectedIndex(0);
			}
		});
		assertEquals("Travel |beach |sun", panel.searchBox.getText());
		assertEquals(Arrays.asList("shore.txt", "sunset.png"), TaggApp.results());
	}

	@Test
	public void aBundleInTheTagMenuSearchesForItsTags() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TagMenu.getInstance().build();
				TagMenu.getInstance().showMenu(panel, 5, 21);
				JMenu bundles = (JMenu) TaggApp.button(TagMenu.getInstance(), "Delicious bundles");
				TaggApp.button(bundles.getPopupMenu(), "Travel").doClick();
			}
		});
		assertEquals("beach |sun ", panel.searchBox.getText());
		assertEquals(Arrays.asList("shore.txt", "sunset.png"), TaggApp.results());
	}
}
