package com.welsavex.gui;

import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 *	A rounded button with a gradient background.
 *
 */
public class CustomButton extends JButton 
{
	/**
	 * Shared by every CustomButton: any constructor or setter that changes these affects all
	 * instances.
	 */
	private static Color endColor = new Color (180,180,180);
	private static Color startColor = Color.white;
	private static Color rollOverColor = new Color (160,160,160);
	
	private int outerRoundRectSize = 6;
	private int innerRoundRectSize = 4;					
	private GradientPaint GP;
	private static GradientPaint pressedPaint = null;
	
	// Paints to use with the button.
	public static GradientPaint disabledPaint = new GradientPaint (0,0,new Color(192, 192, 192),0,22,new Color (192, 192, 192),true);
	/**
	 * The third flag makes these gradients cyclic, repeating every 22 px down the button.
	 */
	public static GradientPaint rolloverPaint = new GradientPaint (0,0,startColor.darker(),0,22, endColor,true);
	public static GradientPaint normalPaint = new GradientPaint (0,0,startColor,0,22, endColor,true);
	
	// Outer border paint.
	public static GradientPaint p1 = new GradientPaint (0,0, new Color(100,100,100), 0,21,new Color (0, 0, 0));
	
	// Inner border paint.
	public static GradientPaint p2 = new GradientPaint (0,1, new Color(0, 0, 0,100), 0,19, new Color (0, 0, 0,50));
	
	/**
	 * Default constructor.
	 */
	public CustomButton() {		
		// The look and feel must not fill the background or draw a border, because paintComponent
		// draws both itself.
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);
		this.setFont (TaggResources.PRIMARY_FONT_PLAIN);
		this.setForeground (Color.BLACK);
		// These buttons never take keyboard focus.
		this.setFocusable (false);
	}
	
	/**
	 * Constructor that takes only an icon.
	 * @param icon
	 * 		The ImageIcon that will be drawn on the button.
	 */
	public CustomButton(ImageIcon icon) {		
		super(icon);
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);
		this.setFont (TaggResources.PRIMARY_FONT_PLAIN);
		this.setForeground (Color.BLACK);
		this.setFocusable (false);
	}
	
	/**
	 * Constructor that takes an icon and label.
	 * @param text
	 * 	The text that will be drawn on the button.
	 * @param icon
	 * 	The ImageIcon that will be drawn on the button.
	 */
	public CustomButton(String text, ImageIcon icon) {
		super (icon);
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);
		this.setFont (TaggResources.PRIMARY_FONT_PLAIN);
		this.setForeground (Color.BLACK);
		this.setFocusable (false);
		
		this.setText (text);
	}
	
	public CustomButton(String sLabel) {
		this.setText (sLabel);
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);
		this.setFont (TaggResources.PRIMARY_FONT_PLAIN);
		this.setForeground (Color.BLACK);
		this.setFocusable (false);
	}
	
	/**
	 * Constructor for setting the colors of the button.
	 * @param startColor
	 * 	The starting color of the button's background gradient.
	 * @param endColor
	 * 	The ending color of the button's background gradient.
	 * @param rollOverColor
	 * 	The color of the button when the mouse moves over the button.
	 * @param pressedColor
	 * 	The color of the button when the button is pressed/clicked.
	 */
	public CustomButton (Color startColor, Color endColor, Color rollOverColor, Color pressedColor) {
		// Writes the shared static colours, so every CustomButton sees the change.
		CustomButton.startColor = startColor;
		CustomButton.endColor = endColor;
		CustomButton.rollOverColor = rollOverColor;
		updatePaints();
		rolloverPaint = new GradientPaint (0,0,rollOverColor,0,22, endColor,true);
		pressedPaint = new GradientPaint (0,0,pressedColor,0,22, endColor,true);

		this.setForeground (Color.BLACK);
		this.setFocusable (false);
		this.setContentAreaFilled(false);
		this.setBorderPainted(false);
	}
	
	/**
	 * Renders the button.
	 */
	@Override
	public void paintComponent (Graphics g)
	{
		// Works on a copy so that antialiasing, clip and paint changes do not reach the Graphics
		// passed to super.paintComponent.
		Graphics2D g2d = (Graphics2D)g.create();		
		g2d.setRenderingHint (RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			
		int h = getHeight();
		int w = getWidth();
		ButtonModel model = getModel();
		
		// Sort paints.
		if (!model.isEnabled()) {
			// Text colour follows the enabled state each time the button paints.
			setForeground (Color.GRAY);
			GP = disabledPaint;
		}
		else {
			setForeground (Color.BLACK);
			if (model.isPressed() && pressedPaint != null)
				GP = pressedPaint;
			else if (model.isRollover())
				GP = rolloverPaint;
			else
				GP = normalPaint;
		}
		
		g2d.setPaint (GP);
		
		// Fill button area.
        RoundRectangle2D.Float r2d = new RoundRectangle2D.Float(0,0,w-1,h-1,outerRoundRectSize,outerRoundRectSize);
        // Clipping to the rounded rectangle turns the plain fillRect into a rounded fill. The old
        // clip is restored afterwards so the borders are not cut.
        Shape clip = g2d.getClip();
        g2d.clip(r2d);
        g2d.fillRect(1,1,w-1,h-1);
        g2d.setClip(clip);
        g2d.setPaint (p1);
        // The dark outer border is drawn only in dark-contrast mode.
        if (TaggConfig.getInstance().getDarkContrast())
        	g2d.drawRoundRect (0,0,w-1,h-1,outerRoundRectSize,outerRoundRectSize);
        g2d.setPaint (p2);

        // Draw border
        g2d.drawRoundRect(1,1,w-3,h-3,innerRoundRectSize,innerRoundRectSize);
        g2d.dispose();
											
		// With content filling and border painting off, super draws only the text and icon on top
		// of the custom background.
		super.paintComponent(g);
	}

	/**
	 * Sets the starting color of the button's background gradient.
	 * @param color
	 * 	The color to set.
	 */
	public void setStartColor (Color color) {
		// Static field: affects all buttons.
		startColor = color;
		updatePaints();
	}

	/**
	 * Rebuilds the shared background paints from the current colours.
	 */
	private static void updatePaints() {
		rolloverPaint = new GradientPaint (0,0,startColor.darker(),0,22, endColor,true);
		normalPaint = new GradientPaint (0,0,startColor,0,22, endColor,true);
	}
	
	/**
	 * Sets the ending color of the button's background gradient.
	 * @param color
	 * 	The color to set.
	 */
	public void setEndColor (Color color) {
		endColor = color;
		updatePaints();
	}
	
	/**
	 * Gets the starting color of the button's background gradient.
	 * @return
	 *	The starting color of the button's background gradient.
	 */
	public Color getStartColor() {
		return startColor;
	}
	
	/**
	 * Gets the ending color of the button's background gradient.
	 * @return
	 *	The ending color of the button's background gradient.
	 */
	public Color getEndColor() {
		return endColor;
	}
}
