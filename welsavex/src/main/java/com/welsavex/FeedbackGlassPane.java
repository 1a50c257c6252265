/*
 * Paints a centred rounded box sized to the message text, with a gradient fill, a glossy strip
 * along its top and the message drawn in grey at the component's centre. Each paint recomputes the
 * box from the font metrics, so a new message from setMessageText shows up on the next repaint.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class FeedbackGlassPane extends JComponent 
{
	private String messageText;
	
	Color lightGrey = new Color(250,250,250);
	
	Font font=  null;
	
	GradientPaint gp, gpGloss;

	int arc=20;
	
	public FeedbackGlassPane(String message)
	{
		super();
		
		gpGloss = new GradientPaint(1, 249, Color.white, 1, 300, TaggResources.PRIMARY_COLOR);
		
		messageText = message;	
		
		font = TaggResources.PRIMARY_FONT_PLAIN;
		// The shared primary font is resized to 28 point.
		font = font.deriveFont(Font.PLAIN, 28);	
	}
	
	protected void paintComponent(Graphics g) 
	{
		//Set anti-aliasing and quality rendering on
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		Dimension size = this.getSize();

		int h = size.height;
		int w = size.width;
		
		g.setFont(font);
		
		FontMetrics metrics = g.getFontMetrics();
		Rectangle2D stringBounds = metrics.getStringBounds(messageText, g);
				
		// Frame width and height
		int preferredWidth = (int) stringBounds.getWidth() + metrics.getHeight();
		// Padding equals one line height on each axis; text 200 by 30 with line height 34 gives a
		// box of 234 by 64, shrunk if the component is smaller.
		int preferredHeight = (int) stringBounds.getHeight() + metrics.getHeight();
		w = Math.min(preferredWidth, w);
		h = Math.min(preferredHeight, h);

		// Get X, Y of top corner (left) - centered
		int x = (size.width - w) / 2;
		int y = (size.height - h) / 2;

		// Draw rounded rect
		gp = new GradientPaint(x, y, TaggResources.PRIMARY_COLOR, x + 100, y + 220, lightGrey);
		g2d.setColor(Color.gray);
		// The grey outline sits one pixel outside the filled box on every side.
		g2d.drawRoundRect(x-1, y-1, w+2, h+2, arc, arc);
		g2d.setPaint(gp);
		g2d.fillRoundRect(x, y, w, h, arc, arc);
	
		// Draw gloss section
		gpGloss = new GradientPaint(1, y, Color.white, 1, y + 30, TaggResources.PRIMARY_COLOR);
		g2d.setPaint(gpGloss);
		// The gloss is a 20 pixel strip whose gradient runs from white at the box top over 30
		// pixels.
		g2d.fillRoundRect(x + 2, y + 2, w - 2, 20, arc, arc);

		// Draw text in centre of frame
		x = (size.width - (int) stringBounds.getWidth()) / 2;
		// Half of ascent minus descent shifts the baseline so the glyphs sit vertically centred.
		y = size.height / 2 + (metrics.getAscent() - metrics.getDescent()) / 2;		
		g2d.setColor(Color.gray);
		g2d.drawString(messageText, x, y);
	}
	
	public void setMessageText(String message)
	{
		messageText = message;
	}
}
