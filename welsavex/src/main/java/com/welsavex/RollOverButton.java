/*
 * Adds hover feedback to an existing button: entering shows a gray line border, and leaving swaps
 * in an empty border of the same width.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

public class RollOverButton {
	
	JButton button = null;
	
	public RollOverButton(JButton button) {
		this.button = button;
		this.button.addMouseListener(new ROMouseAdapter());
	}
	
	public class ROMouseAdapter extends MouseAdapter {

		/**
		 * Same one-pixel inset as the hover border, so swapping them doesn't shift the button's
		 * content.
		 */
		Border normalBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		
		Border hoverBorder = BorderFactory.createLineBorder(Color.gray, 1);
		
		@Override
		public void mouseEntered(MouseEvent evt) {
			button.setBorder(hoverBorder);
		}
		
		@Override
		public void mouseExited(MouseEvent evt) {
			button.setBorder(normalBorder);			
		}
	}
}
