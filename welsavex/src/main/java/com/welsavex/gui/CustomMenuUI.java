package com.welsavex.gui;

import com.pagosoft.plaf.PgsMenuUI;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JMenuItem;

/**
 *  A customized PgsMenuUI class that sets the text color on menus.
 *
 */
public class CustomMenuUI extends PgsMenuUI 
{
	/**
	 * The default constructor.
	 */
	public CustomMenuUI() {
		super();
	}
	
	/**
	 * Renders the menu item text.
	 */
	protected void paintText (Graphics g, JMenuItem menuItem, Rectangle textRect, String text)
	{
		// In dark-contrast mode, selected menu text uses the application font colour. This is set
		// before every text paint.
		if (TaggConfig.getInstance().getDarkContrast()) {
			super.selectionForeground = TaggResources.FONT_COLOR;
		}
		super.paintText(g,menuItem,textRect,text);
	}
}
