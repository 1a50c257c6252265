package com.welsavex;

import static org.junit.Assert.assertEquals;

import com.welsavex.delicious.DeliciousManager;
import com.welsavex.security.TGSecurityManager;

import de.belrivia.commons.auth.UsernamePasswordCredentialsImpl;
import de.belrivia.deliciousj.impl.ApiConfigurationImpl;
import de.belrivia.deliciousj.impl.ApiFactoryImpl;
import delicious.server.DeliciousApiServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 17 and 18 with bookmark sync on: the account's Delicious bundles (from the local stand-in
 * server) are listed beside the tag cloud and in the search box's tag menu, and choosing one
 * searches for its tags. Needs a display (Xvfb).
 */
public class DeliciousBundlesJobTest {

	static DeliciousApiServer server;
	static SearchDBPanel panel;

	@BeforeClass
	public static void startWithBookmarkSync() throws Exception {
		server = new DeliciousApiServer(0);
		server.addUser("alice", "secret");
		server.start();
		System.setProperty("deliciousj.endpoint", server.getEndpoint());
		ApiFactoryImpl.createApiFactory(ApiConfigurationImpl.createV1ApiConfiguration(
				new UsernamePasswordCredentialsImpl("alice", "secret"))).createTagBundlesApi()
				.set("Travel", Arrays.asList("beach", "sun"));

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
				JMenu bundles = (JMenu) item(TagMenu.getInstance(), "Delicious bundles");
				item(bundles.getPopupMenu(), "Travel").doClick();
			}
		});
		assertEquals("beach |sun ", panel.searchBox.getText());
		assertEquals(Arrays.asList("shore.txt", "sunset.png"), TaggApp.results());
	}

	static JMenuItem item(Container menu, String text) {
		for (Component c : menu.getComponents()) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + text);
	}
}
