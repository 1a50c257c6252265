/*
 * Builds small PES files byte by byte and checks that PESReader renders one into an image of the
 * requested size and refuses a file without the PES header.
 */
package com.welsavex.gui.formats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Previews of PES embroidery files for the thumbnail view.
 */
public class PESReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void drawsTheStitchesScaledIntoTheThumbnail() throws Exception {
		int pecStart = 12;
		// Eight header bytes, then byte 8 holding the offset where the PEC part begins, with the
		// stitch data placed 532 bytes past that offset.
		byte[] pes = new byte[pecStart + 532 + 8];
		System.arraycopy("#PES0001".getBytes("US-ASCII"), 0, pes, 0, 8);
		pes[8] = (byte) pecStart;
		// a square of 10 x 10 (in 0.1 mm), then the end mark
		byte[] stitches = {0x0A, 0x00, 0x00, 0x0A, 0x76, 0x00, (byte) 0xFF, 0x00};
		System.arraycopy(stitches, 0, pes, pecStart + 532, stitches.length);
		File file = tmp.newFile("rose.pes");
		Files.write(file.toPath(), pes);

		BufferedImage image = new PESReader().pesToImage(file.getPath(), 40, 30);
		assertEquals(40, image.getWidth());
		assertEquals(30, image.getHeight());
		// The corner stays opaque white while a point near the bottom centre is drawn on, so the
		// stitches land inside the 40 by 30 frame.
		assertEquals(0xFFFFFFFF, image.getRGB(0, 0));
		assertNotEquals(0xFFFFFFFF, image.getRGB(20, 28));
	}

	@Test(expected = IOException.class)
	public void aFileThatIsNoPESIsRefused() throws Exception {
		File file = tmp.newFile("rose.pes");
		Files.write(file.toPath(), "not embroidery".getBytes("US-ASCII"));
		new PESReader().pesToImage(file.getPath(), 40, 30);
	}
}
