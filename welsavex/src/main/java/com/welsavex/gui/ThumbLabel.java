package com.welsavex.gui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Label showing the thumbnail image of one file. The image is shown as the label's icon; with
 * paintBorder set, a thin line in the foreground colour is drawn around it.
 */
public class ThumbLabel extends JLabel {

	public File file = null;
	public boolean paintBorder = false;
	private BufferedImage image = null;

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * A null image removes the icon.
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
		setIcon(image == null ? null : new ImageIcon(image));
	}

	public BufferedImage getImage() {
		return image;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (paintBorder && image != null) {
			int x = (getWidth() - image.getWidth()) / 2;
			int y = (getHeight() - image.getHeight()) / 2;
			g.setColor(getForeground());
			g.drawRect(x - 1, y - 1, image.getWidth() + 1, image.getHeight() + 1);
		}
	}
}
