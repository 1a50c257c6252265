package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.delicious.DeliciousManager;
import com.welsavex.dialogs.JPnlAddUrl;

import de.belrivia.deliciousj.Post;
import de.belrivia.deliciousj.PostsApi;
import delicious.server.DeliciousApiServer;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Bookmark sync from the GUI against the local Delicious stand-in server: enabled in
 * Options, then (after the restart the option asks for) Import bookmarks brings the account's
 * bookmarks into the database, and tagging a web site and removing it post and delete it on the
 * server; the manager logged in holds the account's tags and bookmarks, and Clear cache renews them.
 * Needs a display (Xvfb).
 */
public class DeliciousJobTest {

	static DeliciousApiServer server;
	static PostsApi account;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TaggApp.deliciousServer();
		account = TaggApp.deliciousAccount("secret").createPostsApi();
		account.add(new URL("http://127.0.0.1/seed"), "Seed", null, Arrays.asList("seed", "web"), null, true, true);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The server's bookmarks, url to space-joined tags. */
	static Map<String, String> onServer() throws Exception {
		Map<String, String> posts = new HashMap<String, String>();
		for (Post post : account.all(null, 0, 0, null, null, false)) {
			posts.put(post.getHref().toExternalForm(), String.join(" ", post.getTag()));
		}
		return posts;
	}

	static void clickLater(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static SettingsDialog deliciousTab(Tagg app) throws Exception {
		clickLater(TaggApp.button(app, "Options"));
		final SettingsDialog dialog = TaggApp.showing(SettingsDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.selectTab(8);
			}
		});
		return dialog;
	}

	@Test
	public void enableImportTagAndRemoveAWebSite() throws Exception {
		Tagg app = TaggApp.start();
		final SettingsDialog dialog = deliciousTab(app);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.deliciousSettings.txtUserName.setText("alice");
				dialog.deliciousSettings.txtPassword.setText("secret");
				dialog.deliciousSettings.cbxDeliciousEnabled.doClick();
				dialog.btnOK.doClick();
			}
		});
		assertTrue(TaggConfig.getInstance().getDeliciousEnabled());
		assertEquals("alice", TaggConfig.getInstance().getDeliciousUsername());
		// the next start finds the option on and logs in (Tagg's constructor)
		Tagg.deliciousManager = new DeliciousManager();
		assertTrue(Tagg.deliciousManager.isInit());
		assertTrue(Tagg.deliciousManager.getTags().containsAll(Arrays.asList("seed", "web")));

		deliciousTab(app);
		clickLater(TaggApp.button(dialog.deliciousSettings, "Import bookmarks"));
		assertEquals("1 bookmarks successfully imported.", TaggApp.reply(JOptionPane.OK_OPTION));
		clickLater(dialog.btnOK);
		TaggApp.idle();
		assertEquals("Seed", Tagg.database.runSearch(new String[] {"seed"}, null, false, false, null, null, false).get(0).getDescription());

		// Tag a web site: the address, then tags in the metadata widget
		final String site = server.getEndpoint() + "page";
		clickLater(TaggApp.button(app, "Tag a web site"));
		final JPnlAddUrl addUrl = TaggApp.showing(JPnlAddUrl.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TaggApp.find(addUrl, JTextField.class).setText(site);
			}
		});
		clickLater(TaggApp.button(addUrl, "OK"));
		for (int i = 0; i < 100 && (Tagg.metaWidget == null || !Tagg.metaWidget.metadataPanel.isShowing()); i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Tagg.metaWidget.metadataPanel.txtAddTag.setText("java,swing");
			}
		});
		java.lang.reflect.Field add = BasicMetaDataPanel.class.getDeclaredField("btnProcessTags");
		add.setAccessible(true);
		clickLater((AbstractButton) add.get(Tagg.metaWidget.metadataPanel));
		TaggApp.idle();
		clickLater(TaggApp.button(SwingUtilities.getWindowAncestor(Tagg.metaWidget.metadataPanel), "OK"));
		TaggApp.idle();
		for (int i = 0; i < 50 && !onServer().containsKey(site); i++) {
			Thread.sleep(100);
		}
		assertEquals("java swing", onServer().get(site));

		// Remove it: found by its tag, selected, then "Remove from database"
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SearchDBPanel.getInstance().getSearchField().setText("swing");
			}
		});
		final SearchTableGridView grid = (SearchTableGridView) SearchDBPanel.getInstance().resultsView;
		for (int i = 0; i < 100 && grid.getRowCount() != 1; i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				grid.setRowSelectionInterval(0, 0);
			}
		});
		clickLater(Tagg.basicMetaDataPanel.btnRemove);
		TaggApp.reply(JOptionPane.YES_OPTION);
		for (int i = 0; i < 50 && onServer().containsKey(site); i++) {
			Thread.sleep(100);
		}
		assertFalse(onServer().containsKey(site));
		assertTrue(onServer().containsKey("http://127.0.0.1/seed"));
		// and from the bookmarks the manager holds
		TaggApp.waitFor(() -> Tagg.deliciousManager.getPosts().size() == 1);

		// a bookmark added elsewhere is seen once Options > Delicious > Clear cache renews the cache
		account.add(new URL("http://127.0.0.1/later"), "Later", null, Arrays.asList("later"), null, true, true);
		deliciousTab(app);
		clickLater(TaggApp.button(dialog.deliciousSettings, "Clear cache"));
		assertEquals("Delicious cache cleared.", TaggApp.reply(JOptionPane.OK_OPTION));
		clickLater(dialog.btnOK);
		assertEquals(2, Tagg.deliciousManager.getPosts().size());
	}
}
