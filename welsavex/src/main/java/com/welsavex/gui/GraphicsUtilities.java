package com.welsavex.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Image helpers for the thumbnails. Scaling is done by swingx's GraphicsUtilities.
 */
public class GraphicsUtilities {

	/**
	 * A white opaque image of the given size. It is opaque so that it can be written as a JPEG.
	 */
	public static BufferedImage createBlankBI(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	/**
	 * Scales the image so its larger side is newSize, which must be smaller than that side.
	 */
	public static BufferedImage createThumbnailFast(BufferedImage image, int newSize) {
		return org.jdesktop.swingx.graphics.GraphicsUtilities.createThumbnailFast(image, newSize);
	}
}
