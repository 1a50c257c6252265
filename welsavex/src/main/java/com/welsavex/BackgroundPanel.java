/*
 * A Swing panel that draws an optional image at its natural size inside its border insets, over
 * the normal panel background, on each repaint.
 */
package com.welsavex;

import java.awt.Graphics;

/**
 * This class can be used to have a background image in a JPanel
 * 
 */
public class BackgroundPanel extends javax.swing.JPanel {
	
	javax.swing.ImageIcon image;
	boolean stretchImage = false;
	
	public BackgroundPanel(){
	}
	
	public BackgroundPanel(String backgroundImage){
		// The string is taken as an image file name.
		image = new javax.swing.ImageIcon(backgroundImage);
	}
	
	public BackgroundPanel(javax.swing.ImageIcon backgroundImage){
		image = backgroundImage;
	}
	
	public void setImage(String image){
		this.image = new javax.swing.ImageIcon(image);
	}
	
	public void setStretchImage(boolean stretch){
		this.stretchImage = stretch;
	}
	
	public void paintComponent(Graphics g){
		// Painting the default background first keeps it from covering the image.
		super.paintComponent(g);
		java.awt.Insets insets = getInsets();
		if (image != null){
			// Insets of 5 and a 100x50 icon cover x 5 to 105, y 5 to 55.
			g.drawImage(image.getImage(), insets.left, insets.top, image.getIconWidth(), image.getIconHeight(), this);
		}
	}

}
