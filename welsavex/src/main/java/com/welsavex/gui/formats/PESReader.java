package com.welsavex.gui.formats;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a preview of a Brother PES embroidery file. The stitches are read from the PEC block that
 * the PES header points to; each thread gets its own colour.
 */
public class PESReader {

	/**
	 * Returns a white width x height image with the design scaled to fit and centred.
	 */
	public BufferedImage pesToImage(String path, int width, int height) throws IOException {
		byte[] data = Files.readAllBytes(new File(path).toPath());
		if (data.length < 12 || data[0] != '#' || data[1] != 'P' || data[2] != 'E' || data[3] != 'S') {
			throw new IOException("not a PES file: " + path);
		}
		int pecStart = (data[8] & 0xFF) | (data[9] & 0xFF) << 8 | (data[10] & 0xFF) << 16 | (data[11] & 0xFF) << 24;
		int pos = pecStart + 532;
		if (pecStart < 0 || pos > data.length) {
			throw new IOException("no stitch data in " + path);
		}

		// each stitch is {x, y, colour index, 1 if the needle moved without sewing}
		List<int[]> stitches = new ArrayList<int[]>();
		int x = 0, y = 0, colour = 0;
		while (pos + 1 < data.length) {
			int b1 = data[pos++] & 0xFF;
			int b2 = data[pos++] & 0xFF;
			if (b1 == 0xFF && b2 == 0x00) {
				break;
			}
			if (b1 == 0xFE && b2 == 0xB0) {
				pos++;
				colour++;
				continue;
			}
			boolean jump = false;
			int dx, dy;
			if ((b1 & 0x80) != 0) {
				jump = (b1 & 0x30) != 0;
				dx = ((b1 & 0x0F) << 8) + b2;
				if ((dx & 0x800) != 0) dx -= 0x1000;
				b2 = pos < data.length ? data[pos++] & 0xFF : 0;
			} else {
				dx = b1 >= 0x40 ? b1 - 0x80 : b1;
			}
			if ((b2 & 0x80) != 0) {
				jump |= (b2 & 0x30) != 0;
				dy = ((b2 & 0x0F) << 8) + (pos < data.length ? data[pos++] & 0xFF : 0);
				if ((dy & 0x800) != 0) dy -= 0x1000;
			} else {
				dy = b2 >= 0x40 ? b2 - 0x80 : b2;
			}
			x += dx;
			y += dy;
			stitches.add(new int[] {x, y, colour, jump ? 1 : 0});
		}

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		if (stitches.isEmpty()) {
			g.dispose();
			return image;
		}

		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int[] s : stitches) {
			minX = Math.min(minX, s[0]);
			maxX = Math.max(maxX, s[0]);
			minY = Math.min(minY, s[1]);
			maxY = Math.max(maxY, s[1]);
		}
		// 2 pixels of margin on every side; a single point is drawn at scale 1
		double scale = Math.min((width - 4) / (double) Math.max(1, maxX - minX), (height - 4) / (double) Math.max(1, maxY - minY));
		double offX = (width - (maxX - minX) * scale) / 2 - minX * scale;
		double offY = (height - (maxY - minY) * scale) / 2 - minY * scale;

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setStroke(new BasicStroke(1f));
		int[] last = null;
		for (int[] s : stitches) {
			if (last != null && s[3] == 0 && last[2] == s[2]) {
				g.setColor(Color.getHSBColor((s[2] * 0.618f) % 1f, 0.75f, 0.8f));
				g.drawLine((int) Math.round(last[0] * scale + offX), (int) Math.round(last[1] * scale + offY),
						(int) Math.round(s[0] * scale + offX), (int) Math.round(s[1] * scale + offY));
			}
			last = s;
		}
		g.dispose();
		return image;
	}
}
