/*
 * Swing component that paints one horizontal line in the default border colour, shifted by
 * optional offsets.
 */
package com.welsavex;

import java.awt.Graphics;

import javax.swing.JComponent;

public class DividerBar extends JComponent
{
	int xOff=0;
	int yOff=0;

	public void paint(Graphics g)
	{
		g.setColor(TaggResources.colDefaultBorder);
		// The line ends at the component's full width, so a nonzero xOff shortens it.
		g.drawLine(xOff,0+yOff,this.getWidth(),0+yOff);
	}
	public DividerBar(int xoffset,int yoffset)
	{
		xOff=xoffset;
		yOff=yoffset;
	}
	public DividerBar()
	{
	}
}
