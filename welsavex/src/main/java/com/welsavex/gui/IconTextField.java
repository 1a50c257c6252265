/*
 * Text field that paints an icon at (x, y), by default (2, 2), on top of its normal painting. It
 * reports a left inset of 22 so the typed text starts to the right of the icon.
 */
package com.welsavex.gui;

import com.welsavex.TaggResources;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

public class IconTextField extends JTextField {

	private ImageIcon icon = TaggResources.IMAGE_MAG3;
	private int x = 2;
	private int y = 2;

	public IconTextField() {
		super();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.drawImage(icon.getImage(), x, y, this);
	}

	@Override
	public Insets getInsets() {
		Insets current = super.getInsets();
		current.left = 22;
		return current;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public void setIcon(ImageIcon icon, int x, int y) {
		this.icon = icon;
		this.x = x;
		this.y = y;
	}

}
