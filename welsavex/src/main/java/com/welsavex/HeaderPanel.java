/*
 * Header panel that fills its whole area with a vertical gradient after the superclass has
 * painted.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;

public class HeaderPanel extends BackgroundPanel {
	/**
	 * Runs from SECONDARY_COLOR at y 0 to colGray at y 80; since the paint is acyclic, rows below
	 * 80 are solid colGray.
	 */
	GradientPaint gp3 = new GradientPaint(0, 0, TaggResources.SECONDARY_COLOR, 0, 80, TaggResources.colGray);
	
	public HeaderPanel() {
		this.setBorder(BorderFactory.createEmptyBorder());
		setBackground(Color.gray);
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension size = getSize();
		Graphics2D g2 = (Graphics2D)g;
		g2.setPaint(gp3);
		g2.fillRect(0, 0, (int)size.getWidth(), (int)size.getHeight());
	}
}
