/*
 * Writes a hand-built two-page PDF, selects it in PDFPlugin, and waits for the background render
 * before checking pixel colours and the page label. It then clicks Next and checks the second
 * page. rendered waits for a new image object and joins the render thread, so the label set at the
 * end of rendering is in place before it is asserted.
 */
package com.welsavex.plugins.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welsavex.TaggedItemModel;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Previewing a selected PDF in the PDF plug-in: ICEpdf renders its first page into the
 * preview, and the page buttons step through the pages.
 */
public class PDFPluginTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A PDF of two 200x100 pages, the first filled blue on its left half, the second red. */
	static byte[] twoPages() throws Exception {
		// Fills x from 0 to 100 on a 200-wide page, which is the left half; the red stream fills
		// the whole page.
		String blue = "0 0 1 rg 0 0 100 100 re f";
		String red = "1 0 0 rg 0 0 200 100 re f";
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R >>",
				"<< /Length " + blue.length() + " >>\nstream\n" + blue + "\nendstream",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 6 0 R >>",
				"<< /Length " + red.length() + " >>\nstream\n" + red + "\nendstream"};
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		// Cross-reference section for objects 0 to 6, where object 0 is the free-list head.
		StringBuilder xref = new StringBuilder("xref\n0 7\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			// Each object's offset is the builder length before it is appended, zero-padded to ten
			// digits; this is exact because every character is one ASCII byte.
			xref.append(String.format("%010d 00000 n \n", out.length()));
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		// startxref must point at the xref keyword.
		int start = out.length();
		out.append(xref).append("trailer\n<< /Size 7 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return out.toString().getBytes("US-ASCII");
	}

	static BufferedImage rendered(PDFPlugin plugin, BufferedImage before) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Compares by identity with before, so after Next the previous page image is not mistaken
		// for the new one; gives up after 10 s.
		while ((plugin.pagePanel.getImage() == null || plugin.pagePanel.getImage() == before)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Waits for the render thread to end, since it updates the page label only after setting
		// the image.
		plugin.pdfThread.join(10000);
		return plugin.pagePanel.getImage();
	}

	@Test
	public void rendersTheFirstPageThenTheNext() throws Exception {
		File pdf = tmp.newFile("pages.pdf");
		Files.write(pdf.toPath(), twoPages());

		PDFPlugin plugin = new PDFPlugin();
		ArrayList tags = new ArrayList();
		tags.add(new TaggedItemModel("1", "pages.pdf", pdf.getParent(), "DATA", "pages.pdf", "", "", 0, 0));
		plugin.setTags(tags);

		BufferedImage page = rendered(plugin, null);
		assertNotNull(page);
		// A 200×100 page should keep a 2:1 shape.
		assertEquals(2.0, (double) page.getWidth() / page.getHeight(), 0.1);
		assertEquals(Color.blue.getRGB(), page.getRGB(page.getWidth() / 4, page.getHeight() / 2));
		// Three quarters across lies in the unfilled half, which the white fill of the preview
		// buffer leaves white.
		assertEquals(Color.white.getRGB(), page.getRGB(page.getWidth() * 3 / 4, page.getHeight() / 2));
		assertEquals("1 of 2", plugin.lblPageCount.getText());

		plugin.btnNext.doClick();
		page = rendered(plugin, page);
		assertEquals(Color.red.getRGB(), page.getRGB(page.getWidth() / 2, page.getHeight() / 2));
		assertEquals("2 of 2", plugin.lblPageCount.getText());
	}
}
