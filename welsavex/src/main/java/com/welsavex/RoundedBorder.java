/*
 * Draws a rounded outline around a Swing component and, optionally, fills the inside with gradient
 * paints chosen by the constructor used. Setters turn on a translucent overlay and a horizontal
 * divider line. paintBorder paints in a fixed order: optional stepped rectangles under the
 * corners, the antialiased outline in borderCol, the gp3 fill or the gp4 body with a gp5 top
 * strip, the optional gpGlass wash, then the optional line. Every gradient runs from y 0 to about
 * 20 in the Graphics' own coordinates and is acyclic, so anything lower takes the end color.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

public class RoundedBorder extends AbstractBorder {
    private int radius;
    /**
     * Plain fill used when glassFX is off: both ends are colGray, so it is flat unless the from/to
     * constructor replaces it.
     */
    GradientPaint gp3 = new GradientPaint(0f, 0f, TaggResources.colGray, 0, 20f, TaggResources.colGray);
    /**
     * gp4 and gp5 are read only when glassFX is on: gp4 fills the body and gp5 a 22-pixel strip at
     * the top.
     */
    GradientPaint gp4 = new GradientPaint(0f, 0f, TaggResources.colGray, 0, 20f, new Color(180,180,180));
    GradientPaint gp5 = new GradientPaint(0f, 0f, TaggResources.SECONDARY_COLOR, 0, 18f, new Color(200,200,200));
    Color borderCol = Color.gray;
    
    //Graphics for cloud effect...
    GradientPaint gpGlass = new GradientPaint(0f, 0f, new Color(255,255,255,200), 0, 20f, new Color(0,60,0,10));
    
    /**
     * When false, paintBorder skips every fill, including the cloud overlay, and draws only the
     * outline and the optional extras.
     */
    boolean paintGradient = true;
    boolean glassFX = false;
    public boolean glassFX2 = false;
    /**
     * Shared default of 2 pixels top and bottom and 6 left and right, unless a constructor passes
     * its own Insets.
     */
    Insets insets = new Insets(2, 6, 2, 6);
    Color primaryColor = Color.darkGray;
    boolean boldBorder = false;
    private boolean smoothCorners = false;
    private boolean widgetUse = false;
    
    private boolean cloudUse = false;
    
    public RoundedBorder(int radius, boolean paintGradient) {
        this.radius = radius;
        this.paintGradient = paintGradient;
    }
    
    public RoundedBorder(int radius, boolean paintGradient, Color primary, Color secondary, boolean glassFX) {
        this.radius = radius;
        this.paintGradient = paintGradient;
        this.primaryColor = primary;
        this.glassFX = glassFX;
        
        // Compares by reference to the Color.white constant; any other secondary color switches
        // the glass paints to a white-to-gray body and a primary-to-secondary top strip.
        if (TaggResources.SECONDARY_COLOR != Color.white) {
            gp4 = new GradientPaint(0f, 0f, Color.white, 0, 20f, TaggResources.colGray);
            gp5 = new GradientPaint(0f, 0f, primary, 0, 18f, secondary);
        }

    }
    
    //Smooth corners effect...
    public RoundedBorder(int radius, boolean paintGradient, Color primary, Color secondary, boolean glassFX, boolean smoothCorners) {
        this.radius = radius;
        this.paintGradient = paintGradient;
        this.primaryColor = primary;
        this.glassFX = glassFX;
        
        // The body gradient ends lighter than colGray under dark contrast, otherwise light gray;
        // gp5 keeps its field default here.
        if (TaggConfig.getInstance().getDarkContrast()) {
            gp4 = new GradientPaint(0f, 0f, Color.white, 0, 20f, TaggResources.colGray.brighter());
        }
        else {
           gp4 = new GradientPaint(0f, 0f, Color.white, 0, 20f, Color.lightGray);
        }
        // Turns on the stepped rectangles that paintBorder draws before the rounded outline.
        this.smoothCorners = true;
    }
    
    public RoundedBorder(int radius, boolean paintGradient, Color primary, Color secondary) {
        this.radius = radius;
        this.paintGradient = paintGradient;
        this.primaryColor = primary;
    }
    
    public RoundedBorder(int radius, Insets insets) {
        this.radius = radius;
        this.insets = insets;
    }
    
    public RoundedBorder(int radius) {
        this.radius = radius;
    }
    
    public RoundedBorder(int radius, Insets insets, Color fromColor, Color toColor) {
        this(radius,insets,fromColor,toColor,false);
    }
    
    /**
     * The fill shades from fromColor at y 0 to toColor at y 20, so taller areas show toColor below
     * that.
     */
    public RoundedBorder(int radius, Insets insets, Color fromColor, Color toColor, boolean boldBorder) {
        this.radius = radius;
        this.insets = insets;
        gp3 = new GradientPaint(0f, 0f, fromColor, 0, 20f, toColor);
        this.boldBorder = boldBorder;
    }
    
    public void setCloudUse(boolean cloudUse) {
        this.cloudUse = cloudUse;
    }
    
    public void setBorderCol(Color col) {
        borderCol = col;
    }
    
    /**
     * Returns the field itself, so a caller that changes the returned Insets changes this border's
     * insets.
     */
    public Insets getBorderInsets(Component c) {
        return insets;
    }
    
    /**
     * Copies the insets field into every side of the caller's Insets and returns that same object,
     * matching the one-argument overload.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.left = this.insets.left;
        insets.top = this.insets.top;
        insets.right = this.insets.right;
        insets.bottom = this.insets.bottom;
        return insets;
    }
    
    public void setWidgetUse(boolean val) {
       widgetUse = val;
    }
    
    public boolean isBorderOpaque() { return true; }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D)g;

        // Three rectangles, each starting one pixel further in, paint white or the secondary color
        // under the corners before the rounded outline is drawn.
        if (smoothCorners) {

            if (!TaggConfig.getInstance().getDarkContrast()) {
                g2.setColor(Color.white);
            }
            else {
                g2.setColor(TaggResources.SECONDARY_COLOR);
            }
            g2.drawRect(x, y, width-1, height-1);
            g2.drawRect(x+1, y+1, width-3, height-2);
            g2.drawRect(x+2, y+2, width-5, height-3);
        }

        if (TaggResources.SECONDARY_COLOR != Color.white) {
            g2.setColor(TaggResources.colGray);
        }
        else {
            g2.setColor(Color.lightGray);
        }

        // The antialiasing hint stays set on this Graphics for the outline and every fill that
        // follows.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(borderCol);
        // The outline uses height-2, so the bottom row of the area stays unpainted.
        g2.drawRoundRect(x, y, width-1, height-2, radius, radius);
        if (paintGradient == true) {
            
            if (glassFX == false) {
                g2.setPaint(gp3);
                // The fill sits one pixel inside the outline with an arc smaller by 4, e.g. radius
                // 10 gives arc 6, so its corners stay inside the outline's curve.
                g2.fillRoundRect(x+1, y+1, width-2, height-3, radius-4, radius-4);
            }
            else {
                g2.setPaint(gp4);
                g2.fillRoundRect(x+1, y+1, width-2, height-3, radius-4, radius-4);
                g2.setPaint(gp5);
                // The top strip is always 22 pixels high, whatever the component's height.
                g2.fillRoundRect(x+1, y+1, width-3, 22, radius-4, radius-4);
            }
            
            // The glass wash is painted last, over whichever fill ran above, and only when
            // paintGradient is on.
            if (cloudUse) {
                g2.setPaint(gpGlass);
                g2.fillRoundRect(x+1, y+1, width-2, height-3, radius-4, radius-4);
            }
        }
        
        if (widgetUse) {
            if (TaggResources.SECONDARY_COLOR != Color.white) {
                g2.setColor(Color.black);
            }
            else {
                g2.setColor(Color.lightGray);
            }
            
            // The divider is drawn at a fixed y of 13, not relative to y, running from x to width.
            g2.drawLine(x, 13, width, 13);
        }

    }
    

}
