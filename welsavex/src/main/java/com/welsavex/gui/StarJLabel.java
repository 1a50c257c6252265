package com.welsavex.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * A label that shows a rating as a row of filled stars, one per point.
 */
public class StarJLabel extends JLabel {

	private static final int STAR_SIZE = 12;
	private static final int STAR_GAP = 2;

	private int numStars = 0;

	private Color starColor = new Color(255, 170, 0);
	private Color edgeColor = new Color(200, 120, 0);

	public StarJLabel(int numStars) {
		super();
		setNumStars(numStars);
	}

	/**
	 * A null rating shows no stars.
	 */
	public void setNumStars(Integer numStars) {
		this.numStars = numStars == null ? 0 : Math.max(0, numStars.intValue());
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		Insets in = getInsets();
		return new Dimension(in.left + in.right + numStars * (STAR_SIZE + STAR_GAP),
				in.top + in.bottom + STAR_SIZE + STAR_GAP);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Insets in = getInsets();
		// The stars are centred vertically and start at the left inset.
		int y = in.top + (getHeight() - in.top - in.bottom - STAR_SIZE) / 2;
		for (int i = 0; i < numStars; i++) {
			Polygon star = createStar(in.left + i * (STAR_SIZE + STAR_GAP), y, STAR_SIZE);
			g2.setColor(starColor);
			g2.fillPolygon(star);
			g2.setColor(edgeColor);
			g2.drawPolygon(star);
		}
		g2.dispose();
	}

	/**
	 * A five-pointed star inside the square at (x, y) of the given size, first point up.
	 */
	public static Polygon createStar(int x, int y, int size) {
		Polygon p = new Polygon();
		double cx = x + size / 2.0;
		double cy = y + size / 2.0;
		double outer = size / 2.0;
		double inner = outer * 0.4;
		for (int i = 0; i < 10; i++) {
			double r = (i % 2 == 0) ? outer : inner;
			double angle = -Math.PI / 2 + i * Math.PI / 5;
			p.addPoint((int) Math.round(cx + r * Math.cos(angle)), (int) Math.round(cy + r * Math.sin(angle)));
		}
		return p;
	}
}
