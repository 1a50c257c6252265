package com.welsavex.plugins.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welsavex.TaggedItemModel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Previewing a selected bitmap in the image plug-in: BMP files are read through the BMP reader
 * and shown scaled into the preview cell.
 */
public class ImagePluginTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void previewsASelectedBmp() throws Exception {
		BufferedImage picture = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		File bmp = new File(tmp.getRoot(), "red.bmp");
		ImageIO.write(picture, "bmp", bmp);

		ImagePlugin plugin = new ImagePlugin();
		plugin.thumbPanel.setSize(200, 214);
		ArrayList tags = new ArrayList();
		tags.add(new TaggedItemModel("1", "red.bmp", bmp.getParent(), "DATA", "red.bmp", "", "", 0, 0));
		plugin.setTags(tags);

		final JLabel image = (JLabel) plugin.thumbPanel.currentImages.get(0);
		final JLabel caption = (JLabel) plugin.thumbPanel.currentLabels.get(0);
		long end = System.currentTimeMillis() + 5000;
		while (image.getIcon() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		SwingUtilities.invokeAndWait(() -> { });

		assertNotNull(image.getIcon());
		// scaled to the 200 px cell width, keeping the 2:1 shape
		assertEquals(200, image.getIcon().getIconWidth(), 2);
		assertEquals(100, image.getIcon().getIconHeight(), 2);
		assertEquals("red.bmp", caption.getText());
	}
}
