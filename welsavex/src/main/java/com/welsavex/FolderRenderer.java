/*
 * Renders a table cell as a panel holding a small folder button over a vertical gradient, or over
 * the table's selection colour for selected rows. The same panel instance is returned for every
 * cell, so getTableCellRendererComponent sets drawGradient and the colours before each cell is
 * drawn, and paint reads that flag.
 */
package com.welsavex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class FolderRenderer extends JPanel implements TableCellRenderer, ActionListener {

	JButton folderButton = new JButton(TaggResources.IMAGE_FOLDER);
	
	/**
	 * Used as preferred, minimum and maximum size so the button stays 18 by 14 pixels.
	 */
	Dimension bestSize = new Dimension(18, 14);
	GradientPaint gPaint = TaggResources.PRIMARY_GRADIENT_PAINT;
	boolean drawGradient = true;
	
	public FolderRenderer() {
		folderButton.addActionListener(this);
		folderButton.setBackground(TaggResources.SECONDARY_COLOR);
		folderButton.setPreferredSize(bestSize);
		folderButton.setMaximumSize(bestSize);
		folderButton.setMinimumSize(bestSize);
		// Non-opaque with an empty border, so the panel's painted background shows around the
		// icon.
		folderButton.setOpaque(false);
		folderButton.setBorder(BorderFactory.createEmptyBorder());
		setBackground(TaggResources.SECONDARY_COLOR);
		add(folderButton);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setBackground(UIManager.getColor("Table.selectionBackground"));
			folderButton.setBackground(UIManager.getColor("Table.selectionBackground"));
			folderButton.setForeground(UIManager.getColor("Table.selectionBackground"));
			setBackground(UIManager.getColor("Table.selectionBackground"));
			drawGradient = false;
		} else {
			setBackground(TaggResources.SECONDARY_COLOR);
			drawGradient = true;
		}
		return this;
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		// Uses the selection colour when the row is selected or gPaint is null; the fill comes
		// before super.paint so the button is drawn on top.
		if (gPaint != null && drawGradient) {
			g2.setPaint(gPaint);
			g2.fillRect(0,0,getWidth(), getHeight());
		} else {
			g2.setColor(UIManager.getColor("Table.selectionBackground"));
			g2.fillRect(0,0,getWidth(), getHeight());
		}
		super.paint(g);
	}

	public void actionPerformed(ActionEvent e) {
		System.out.println(e);
	}
}
