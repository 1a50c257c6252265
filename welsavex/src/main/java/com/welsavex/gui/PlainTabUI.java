/*
 * A Swing tabbed-pane delegate built on the Pgs look-and-feel paints the content area as a flat
 * fill with a rounded outline. It fills the selected tab with TaggResources.SECONDARY_COLOR,
 * outlines tabs on their top and two sides, and shades unselected tabs with a vertical grey
 * gradient. The outline colour is chosen once, when the delegate is built, from the dark-contrast
 * setting. paintTabBackground reads that setting again on every paint.
 */
package com.welsavex.gui;

import com.pagosoft.plaf.PgsTabbedPaneUI;
import com.pagosoft.plaf.PgsUtils;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;

/**
 * A tabbed pane UI delegate with a rather plain look'n'feel.
 * 
 */
public class PlainTabUI extends PgsTabbedPaneUI {

	/**
	 * The gradient uses fixed coordinates from y 1 to y 19 of the graphics context, whatever the
	 * tab's position, and keeps its end colour beyond y 19.
	 */
	public GradientPaint g1 = new GradientPaint(0f, 1f, new Color(220, 220, 220),
			0f, 19f, new Color(180, 180, 180));

	Color lineCol = Color.lightGray;

	public PlainTabUI() {

		if (TaggConfig.getInstance().getDarkContrast()) {

			lineCol = TaggResources.colGray;

		}

	}

	@Override
	public void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		// The content rectangle starts as the whole pane minus its insets. The switch then cuts
		// away the tab area on whichever side the tabs sit.
		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		Insets insets = tabPane.getInsets();
		Insets tabAreaInsets = getTabAreaInsets(tabPlacement);

		int x = insets.left;
		int y = insets.top;
		int w = width - insets.right - insets.left;
		int h = height - insets.top - insets.bottom;

		boolean adjustForInsets = true;

		switch (tabPlacement) {
		case LEFT:
			x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			if (adjustForInsets)
				x -= tabAreaInsets.right;
			w -= (x - insets.left);
			break;
		case RIGHT:
			w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			if (adjustForInsets)
				w += tabAreaInsets.left;
			break;
		case BOTTOM:
			h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			if (adjustForInsets)
				h += tabAreaInsets.top;
			break;
		case TOP:
		default:
			// For example, with a top inset of 2, a tab area 24 high and a bottom tab-area inset
			// of 0, the content starts at y 26 and loses 24 pixels of height.
			y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			if (adjustForInsets)
				y -= tabAreaInsets.bottom;
			h -= (y - insets.top);
		}

		// Fill colour priority is TabbedPane.contentAreaColor, then TabbedPane.selected, then the
		// pane background.
		Color contentColor = UIManager.getColor("TabbedPane.contentAreaColor");
		Color selectedColor = UIManager.getColor("TabbedPane.selected");
		if (contentColor != null) {
			g.setColor(contentColor);
		} else if (selectedColor == null) {
			g.setColor(tabPane.getBackground());
		} else {
			g.setColor(selectedColor);
		}
		g.fillRect(x, y, w, h);

		g.setColor(lineCol);
		// Width and height are reduced by one so the outline stays inside the filled area.
		PgsUtils.drawRoundRect(g, x, y, w - 1, h - 1);
		if (selectedIndex > -1) {
			// calcRect is the shared rectangle reused by the base delegate. A one-pixel line in
			// the selected colour is drawn along the selected tab's edge.
			Rectangle rectangle = getTabBounds(selectedIndex, calcRect);
			g.setColor(UIManager.getColor("TabbedPane.selected"));
			switch (tabPlacement) {
			case TOP:
				g.fillRect(rectangle.x + 1, rectangle.y + rectangle.height - 2, rectangle.width - 2, 1);
				break;
			case LEFT:
				g.fillRect(rectangle.x + rectangle.width - 2, rectangle.y + 1, 1, rectangle.height - 1);
				break;
			case BOTTOM:
				g.fillRect(rectangle.x + 1, rectangle.y + 1, rectangle.width - 1, 1);
				break;
			case RIGHT:
				g.fillRect(rectangle.x + 1, rectangle.y + 1, 1, rectangle.height - 1);
			}
		}
	}

	private boolean isSubTab() {
		return Boolean.TRUE.equals(tabPane.getClientProperty("pgs.isSubTab"));
	}

	private boolean isButtonStyle() {
		return Boolean.TRUE.equals(tabPane.getClientProperty("pgs.isButtonStyle"));
	}

	@Override
	public void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {

		Graphics2D graphics2d = (Graphics2D) g;

		int offset = 1;

		// A selected tab is filled here rather than in paintTabBackground, which skips selected
		// tabs.
		if (isSelected) {

			offset = 2;

			graphics2d.setColor(TaggResources.SECONDARY_COLOR);

			graphics2d.fillRect(x, y, w - 2, h);

		}

		graphics2d.setColor(lineCol);
		graphics2d.drawLine(x, y, x + w - 2, y);
		// No bottom line is drawn. With h 20 at y 0, the side lines end at 19 for an unselected
		// tab and at 18 for a selected one.
		graphics2d.drawLine(x, y, x, y + h - offset);
		graphics2d.drawLine(x + w - 2, y, x + w - 2, y + h - offset);

	}

	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {

		if (!isSelected) {

			GradientPaint paint = g1;

			if (TaggConfig.getInstance().getDarkContrast()) {

				// Uses a darker gradient on each paint while dark contrast is on.
				paint = new GradientPaint(0f, 1f, new Color(180, 180, 180), 0f, 19f, new Color(
						120, 120, 120));

			}

			Graphics2D graphics2d = (Graphics2D) g;

			graphics2d.setPaint(paint);

			graphics2d.fillRect(x + 1, y + 1, w - 2, h - 1);

		}

	}

}
