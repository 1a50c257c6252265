package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.dialogs.JPnlAddUrl;
import com.welsavex.widget.MetadataWidget;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "Tag a web site" reads the page's title over HTTP (from a server on 127.0.0.1 the test
 * starts) and opens the metadata widget on the address; its OK stores the address with the tags.
 * Needs a display (Xvfb).
 */
public class TagWebSiteJobTest {

	static ServerSocket server;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		// the page goes out in one write with its headers: the program reads the title only from
		// what has arrived with them (it stops when the reader is not ready)
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread serve = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					String path = in.readLine().split(" ")[1];
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					}
					String page = path.equals("/garden")
							? "<html><head>\n<title>Garden Notes</title>\n</head><body>roses</body></html>\n"
							: "<html><body>no title here</body></html>\n";
					s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + page.getBytes("UTF-8").length
							+ "\r\nConnection: close\r\n\r\n" + page).getBytes("UTF-8"));
				} catch (Exception e) {
					// closed
				}
			}
		});
		serve.setDaemon(true);
		serve.start();
		base = "http://127.0.0.1:" + server.getLocalPort();
		TaggApp.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	/** Presses "Tag a web site", enters the address and presses OK; returns the widget it opens. */
	static MetadataWidget tagWebSite(String url) throws Exception {
		Tagg app = TaggApp.start();
		SwingUtilities.invokeLater(app.btnAddURL::doClick);
		JPnlAddUrl dialog = TaggApp.showing(JPnlAddUrl.class);
		SwingUtilities.invokeAndWait(() -> {
			TaggApp.find(dialog, JTextField.class).setText(url);
			TaggApp.button(dialog, "OK").doClick();
		});
		TaggApp.idle();
		assertFalse(dialog.isShowing());
		MetadataWidget widget = MetadataWidget.getInstance();
		assertTrue(widget.isShowing());
		return widget;
	}

	static TaggedItemModel stored(String url) {
		for (TaggedItemModel m : Tagg.database.displayAll()) {
			if (m.getObjType() == 2 && url.equals(m.getFile())) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void aWebSiteIsStoredWithItsTitleAndTags() throws Exception {
		String url = base + "/garden";
		MetadataWidget widget = tagWebSite(url);
		assertEquals(url, widget.metadataPanel.txtFileName.getText());
		assertEquals("Garden Notes", widget.metadataPanel.txtDescription.getText());

		SwingUtilities.invokeAndWait(() -> {
			widget.metadataPanel.txtAddTag.setText("garden,roses");
			TaggApp.button(widget, "OK").doClick();
		});
		for (int i = 0; i < 100 && stored(url) == null; i++) {
			Thread.sleep(100);
		}
		TaggedItemModel item = stored(url);
		assertEquals("garden,roses", item.getKeywords());
		assertEquals("Garden Notes", item.getDescription());
		assertFalse(widget.isShowing());
	}

	@Test
	public void aPageWithoutTitleIsDescribedByItsAddress() throws Exception {
		String url = base + "/plain";
		MetadataWidget widget = tagWebSite(url);
		assertEquals(url, widget.metadataPanel.txtDescription.getText());
		SwingUtilities.invokeAndWait(() -> widget.hideWidget());
	}
}
