/*
 * Swaps the sizes the basic label look reports, and paints by running the basic horizontal layout
 * in a box with the component's width and height exchanged, then drawing icon and text through a
 * quarter-turned copy of the Graphics.
 */
package com.welsavex.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label look that draws the text and icon turned by a quarter: reading top to bottom when
 * clockwise, bottom to top otherwise. The label's width and height swap accordingly.
 */
public class VerticalLabelUI extends BasicLabelUI {

	private boolean clockwise;

	/**
	 * Scratch rectangles reused by every paint call; paint zeroes the icon and text ones before
	 * layoutCL fills them.
	 */
	private Rectangle paintIconR = new Rectangle();
	private Rectangle paintTextR = new Rectangle();
	private Rectangle paintViewR = new Rectangle();

	public VerticalLabelUI(boolean clockwise) {
		super();
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension dim = super.getPreferredSize(c);
		return new Dimension(dim.height, dim.width);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		Dimension dim = super.getMinimumSize(c);
		return new Dimension(dim.height, dim.width);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		Dimension dim = super.getMaximumSize(c);
		return new Dimension(dim.height, dim.width);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		if (icon == null && text == null) {
			return;
		}

		FontMetrics fm = g.getFontMetrics();
		Insets insets = c.getInsets();

		// Lay the label out as if it were horizontal, in the turned (height x width) box.
		paintViewR.x = clockwise ? insets.top : insets.bottom;
		paintViewR.y = clockwise ? insets.right : insets.left;
		paintViewR.width = c.getHeight() - (insets.top + insets.bottom);
		paintViewR.height = c.getWidth() - (insets.left + insets.right);
		paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
		paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

		String clippedText = layoutCL(label, fm, text, icon, paintViewR, paintIconR, paintTextR);

		// Rotating a copy leaves the caller's Graphics untransformed; the copy is disposed at the
		// end.
		Graphics2D g2 = (Graphics2D) g.create();
		AffineTransform tr = g2.getTransform();
		if (clockwise) {
			// Together with the translate, turned point (u, v) lands at component (width - v, u),
			// so the turned origin sits at the top-right corner.
			g2.rotate(Math.PI / 2);
			g2.translate(0, -c.getWidth());
		} else {
			// Together with the translate, turned point (u, v) lands at (v, height - u), so the
			// turned origin sits at the bottom-left corner.
			g2.rotate(-Math.PI / 2);
			g2.translate(-c.getHeight(), 0);
		}

		if (icon != null) {
			icon.paintIcon(c, g2, paintIconR.x, paintIconR.y);
		}
		if (text != null) {
			int textX = paintTextR.x;
			// layoutCL gives the text box's top edge, but text is drawn from its baseline, so the
			// ascent is added.
			int textY = paintTextR.y + fm.getAscent();
			if (label.isEnabled()) {
				paintEnabledText(label, g2, clippedText, textX, textY);
			} else {
				paintDisabledText(label, g2, clippedText, textX, textY);
			}
		}
		g2.setTransform(tr);
		g2.dispose();
	}
}
