/*
 * Renders the result table headers with a single reused opaque label. Each call resets the font,
 * the 18-pixel height, the background (chosen by the dark-contrast setting) and the text. For
 * NewTableSorter models it also sets a 16-pixel sort icon supplied by the sorter. paint installs a
 * vertical white-to-primary gradient on the Graphics before delegating to JLabel's painting.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ResultsTableHeaderRenderer extends JLabel implements TableCellRenderer {
	/**
	 * Vertical gradient running from white at y=0 to the primary colour at y=40.
	 */
	GradientPaint gPaint = new GradientPaint(0.0f,0.0f,Color.white,0.0f,40.0f,TaggResources.PRIMARY_COLOR);
	Font font = TaggResources.PRIMARY_FONT_PLAIN;
	/**
	 * Only the 18-pixel height is fixed here.
	 */
	Dimension prefSize = new Dimension(0,18);
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setOpaque(true);
		setPreferredSize(prefSize);
		setFont(font);
		if(TaggConfig.getInstance().getDarkContrast()) {
			setBackground(TaggResources.colGray.darker());
		} else {
			setBackground(TaggResources.colLightGray);
		}
		setForeground(TaggResources.FONT_COLOR);
		// A null header value shows as empty text.
		if(value !=null) {
			setText(value.toString());
		} else {
			setText("");
		}
		// The icon is updated only for NewTableSorter models; for any other model, the icon left
		// by the previous call remains.
		if(table.getModel() instanceof NewTableSorter) {
			Icon icon = ((NewTableSorter)table.getModel()).getHeaderRendererIcon(column,16);
			if(icon !=null) {
				setIcon(icon);
			} else {
				setIcon(null);
			}
		}
		return this;
	}
	
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;	
		if(gPaint !=null)
			g2.setPaint(gPaint);	
		super.paint(g);
	}
	
}
