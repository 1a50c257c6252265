/*
 * Paints the main tabbed pane with flat colour fills in place of the inherited look. The focus
 * indicator and content border are left empty. Colours depend on TaggConfig's dark contrast
 * setting. With it off, the tab strip uses green (120,170,120) and tab text is white. With it on,
 * the strip stays gray (100,100,100) and text uses TaggResources.FONT_COLOR. The selected tab is
 * filled with selectedTabCol and has a darker lower band.
 */
package com.welsavex.gui;

import com.pagosoft.plaf.PgsTabbedPaneUI;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

//The Main Tagg tabbedPane
public class MasterTabUI extends PgsTabbedPaneUI {

	/**
	 * Static, so a change affects every tab pane using this UI.
	 */
	public static Color selectedTabCol = new Color(80, 130, 80);

	Color twoToneGray = new Color(100, 100, 100);
	Color fontGray = new Color(60, 60, 60);
	Color twoToneSelected = new Color(60, 110, 60);
	Color fontCol = null;

	public MasterTabUI() {
		if (!TaggConfig.getInstance().getDarkContrast())
			fontCol = Color.white;
	}

	@Override
	public void paintTabArea(Graphics g, int tabRunOverlay, int selectedRun) {
		Graphics2D graphics2d = (Graphics2D) g;

		// The lighter green is assigned on each paint when dark contrast is off. Nothing here sets
		// it back, so it also holds for later paints.
		if (!TaggConfig.getInstance().getDarkContrast()) {
			twoToneGray = new Color(120, 170, 120);
		}

		graphics2d.setColor(twoToneGray);
		// Fills a 26-pixel band across the full width behind the tabs before the tabs are painted
		// on top.
		graphics2d.fillRect(0, 0, tabPane.getWidth(), 26);

		graphics2d.setColor(twoToneGray);
		graphics2d.fillRect(0, 12, tabPane.getWidth(), 14);

		super.paintTabArea(g, tabRunOverlay, selectedRun);
	}

	public void mySetRolloverTab(int tabIndex) {
	}

	public void paintText(Graphics g, int tabPlacement, Font font, FontMetrics fm, int x, String text, Rectangle rect,
			boolean isSelected) {
		// Text is drawn at a fixed height: the baseline is 4 + rect.height - 1, so a 16-pixel rect
		// gives 19. Text is also moved 1 pixel left.
		rect.y = 4;

		Graphics2D graphics2d = (Graphics2D) g;
		graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		graphics2d.setFont(font);

		if (fontCol != null)
			graphics2d.setColor(fontCol);
		else
			graphics2d.setColor(TaggResources.FONT_COLOR);
		graphics2d.drawString(text, rect.x - 1, rect.y + rect.height - 1);
		// Antialiasing is switched off again so later drawing on the same Graphics is not
		// affected.
		graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	public void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect, boolean isSelected) {
	}

	@Override
	public void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect) {
		super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
		g.setColor(twoToneGray);
	}

	public void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
	}

	private boolean isSubTab() {
		return Boolean.TRUE.equals(tabPane.getClientProperty("pgs.isSubTab"));
	}

	private boolean isButtonStyle() {
		return Boolean.TRUE.equals(tabPane.getClientProperty("pgs.isButtonStyle"));
	}

	@Override
	public void paintTabBorder(
		Graphics g,
		int tabPlacement,
		int tabIndex,
		int x,
		int y,
		int width,
		int height,
		boolean isSelected) {

		Graphics2D graphics2d = (Graphics2D) g;

		if (isSelected)
			graphics2d.setColor(selectedTabCol);
		else
			graphics2d.setColor(twoToneGray);

		// Each tab gets a block from y = 1 that is 24 pixels tall. A selected tab then gets a
		// darker band over y = 12 to 26. An unselected tab is filled again one pixel taller, to y
		// = 26.
		graphics2d.fillRect(x, 1, width, 24);

		if (isSelected) {
			graphics2d.setColor(twoToneSelected);
			graphics2d.fillRect(x, 12, width, 14);

		} else {
			graphics2d.setColor(twoToneGray);
			graphics2d.fillRect(x, 1, width, 25);
		}
	}
}
