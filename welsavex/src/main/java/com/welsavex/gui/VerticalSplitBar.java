package com.welsavex.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Simple separator bar used for the split pane seperators.
 */
public class VerticalSplitBar extends JLabel {

	/**
	 * Mini split bar used for the split pane seperators.
	 */
	public VerticalSplitBar() {
		
		setMinimumSize(new Dimension(4,16));
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		
		g.setColor(Color.gray);
		// Draws four 2x2 gray dots down a column. The label text and background are never painted.
		g.fillRect(4,4,2,2);
		g.fillRect(4,8,2,2);
		g.fillRect(4,12,2,2);
		g.fillRect(4,16,2,2);
		
	}
}
