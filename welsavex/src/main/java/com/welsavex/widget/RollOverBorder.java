/*
 * Mouse listener that gives a button a light gray line border while the pointer is over it, then
 * removes it on exit.
 */
package com.welsavex.widget;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

public class RollOverBorder extends MouseAdapter {
	
	Border goBtnBorder = BorderFactory.createLineBorder(java.awt.Color.lightGray);
	JButton btn;

	public RollOverBorder(JButton btn) {
		
		this.btn = btn;
		
	}
	
   	public void mouseEntered(MouseEvent e) {
		
		// Only a borderless button gets the gray border; one that already has a border keeps it.
		if (btn.getBorder() == null) btn.setBorder(goBtnBorder);
		
	}

	public void mouseExited(MouseEvent e) {
		
		// Clears whatever border is set, so the button is borderless after every exit.
		if (btn.getBorder() != null) btn.setBorder(null);
		
	}

}
