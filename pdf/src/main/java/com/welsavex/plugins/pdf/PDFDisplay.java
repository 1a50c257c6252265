/*
 * Swing label that paints a held BufferedImage centred horizontally and 2 pixels below its top
 * edge, with an optional gray outline. It reports the image's size as its preferred size, so a
 * surrounding scroll pane can size itself to the image. setImage also resizes the component
 * directly; the stored file plays no part in painting.
 */
package com.welsavex.plugins.pdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JLabel;

public class PDFDisplay extends JLabel {
	
	public File file = null;
	public BufferedImage bi = null;
	public boolean paintBorder = false;
	
	public PDFDisplay() {
		super();
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public void setImage(BufferedImage bi) {
		this.bi = bi;
		if (bi != null) {
			super.setSize(new Dimension(bi.getWidth(), bi.getHeight()));
		}
	}
	
	public BufferedImage getImage() {
		return bi;
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		if (bi != null) {
			int x = 0;
			if (this.getWidth() > 0) {
				// Centres the image in the current width: a 600-pixel label with a 400-pixel image
				// gives x = 300 - 200 = 100. With zero width the image stays at x = 0.
				x = (this.getWidth() / 2) - (bi.getWidth() / 2);
			}
			g.drawImage(bi, x, 2, null);
			if (paintBorder) {
				if (bi != null) {
					if (bi.getWidth() > 2 && bi.getHeight() > 2) {
						g.setColor(Color.gray);
						g.drawRect(x, 2, bi.getWidth(), bi.getHeight());
					}
				}
			}
		}

		g.dispose();
	}
	
	public Dimension getPreferredSize() {
		if (bi != null) {
			return new Dimension(bi.getWidth(), bi.getHeight());
		} else {
			// With no image the label still asks for a small 32x32 area.
			return new Dimension(32, 32);
		}
	}

}
