package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welsavex.dialogs.JPnlAddUrl;
import com.welsavex.widget.MetadataWidget;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 23: "Tag a web site" reads the page's title over HTTP (from a server on 127.0.0.1 the test
 * starts) and opens the metadata widget on the address; its OK stores the address with the tags.
 * Needs a display (Xvfb).
 */
public class TagWebSiteJobTest {

	static HttpServer server;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String page = exchange.getRequestURI().getPath().equals("/garden")
					? "<html><head>\n<title>Garden Notes</title>\n</head><body>roses</body></html>\n"
					: "<html><body>no title here</body></html>\n";
			byte[] body = page.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		TaggApp.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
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
