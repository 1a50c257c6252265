/*
 * Renders result table cells in the resource font and background colors, and fills the whole cell
 * with a gradient before the default painting when one is set.
 */
package com.welsavex;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.table.DefaultTableCellRenderer;

public class ResultsTableCellRenderer extends DefaultTableCellRenderer {

	GradientPaint gPaint = null;
	
	public ResultsTableCellRenderer() {
		super();
		this.setForeground(TaggResources.FONT_COLOR);
		this.setBackground(TaggResources.SECONDARY_COLOR);
	}
	
	@Override
	public void paint(Graphics g) {
		
		Graphics2D g2 = (Graphics2D)g;
		
		if (gPaint != null) {
			g2.setPaint(gPaint);
			g2.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
	
		// Runs after the fill so the cell's text draws over the gradient.
		super.paint(g);	
	}
}
