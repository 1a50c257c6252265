/*
 * Swing border that takes no space: getBorderInsets returns the same zero Insets for every
 * component.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class GradientBorder extends AbstractBorder {
	Insets insets = new Insets(0,0,0,0);
	GradientPaint gp = TaggResources.PRIMARY_GRADIENT_PAINT;
	
	public GradientBorder() { }
	
	public GradientBorder(boolean forRenderer) {
		if (forRenderer) {
			this.gp = TaggResources.PRIMARY_GRADIENT_PAINT_RENDERER;
		}
	}
	
	/**
	 * Gradient runs from white at the origin to PRIMARY_COLOR at the point (y1, y2), so y1 is used
	 * as an x coordinate.
	 */
	public GradientBorder(int y1, int y2) {
		gp = new GradientPaint(0,0,Color.white, y1, y2, TaggResources.PRIMARY_COLOR);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
	}
	
	public Insets getBorderInsets(Component c) {
		return insets;
	}
	
}
