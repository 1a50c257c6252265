package com.welsavex;

import com.welsavex.gui.StarJLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Slider look for ratings: one star per step from the minimum to the maximum, filled up to the
 * current value. Clicking or dragging over a star sets the value to that star.
 */
public class ShapeSliderUI extends BasicSliderUI {

	private static final int STAR_SIZE = 12;
	private static final int STAR_GAP = 2;

	Color primaryColor = new Color(255, 170, 0);
	Color emptyColor = new Color(200, 200, 200);

	public ShapeSliderUI() {
		// The slider is handed over in installUI.
		super(null);
	}

	/**
	 * The fill colour of the stars up to the current value.
	 */
	public void setPrimaryColor(Color col) {
		primaryColor = col;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int numStars = slider.getMaximum() - slider.getMinimum();
		int filled = slider.getValue() - slider.getMinimum();
		int cell = getCellWidth();
		Insets in = slider.getInsets();
		int y = in.top + (slider.getHeight() - in.top - in.bottom - STAR_SIZE) / 2;
		for (int i = 0; i < numStars; i++) {
			Polygon star = StarJLabel.createStar(in.left + i * cell + (cell - STAR_SIZE) / 2, y, STAR_SIZE);
			if (i < filled) {
				g2.setColor(primaryColor);
				g2.fillPolygon(star);
				g2.setColor(primaryColor.darker());
			} else {
				g2.setColor(emptyColor);
			}
			g2.drawPolygon(star);
		}
		g2.dispose();
	}

	@Override
	public Dimension getPreferredHorizontalSize() {
		int numStars = slider.getMaximum() - slider.getMinimum();
		return new Dimension(numStars * (STAR_SIZE + STAR_GAP), STAR_SIZE + STAR_GAP);
	}

	@Override
	public Dimension getMinimumHorizontalSize() {
		return getPreferredHorizontalSize();
	}

	@Override
	protected TrackListener createTrackListener(JSlider slider) {
		return new StarListener();
	}

	/**
	 * Width of one star's share of the slider, never below the star itself.
	 */
	private int getCellWidth() {
		int numStars = Math.max(1, slider.getMaximum() - slider.getMinimum());
		Insets in = slider.getInsets();
		int width = slider.getWidth() - in.left - in.right;
		return Math.max(STAR_SIZE, Math.min(width / numStars, STAR_SIZE + STAR_GAP * 4));
	}

	/**
	 * The value of the star under x: the first star gives minimum + 1. Left of the first star
	 * gives the minimum, right of the last gives the maximum.
	 */
	private int valueForX(int x) {
		int pos = x - slider.getInsets().left;
		if (pos < 0) {
			return slider.getMinimum();
		}
		int value = slider.getMinimum() + pos / getCellWidth() + 1;
		return Math.min(value, slider.getMaximum());
	}

	private class StarListener extends TrackListener {
		@Override
		public void mousePressed(MouseEvent e) {
			if (!slider.isEnabled()) {
				return;
			}
			if (slider.isRequestFocusEnabled()) {
				slider.requestFocus();
			}
			slider.setValueIsAdjusting(true);
			slider.setValue(valueForX(e.getX()));
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (!slider.isEnabled()) {
				return;
			}
			slider.setValue(valueForX(e.getX()));
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (!slider.isEnabled()) {
				return;
			}
			slider.setValueIsAdjusting(false);
		}
	}
}
