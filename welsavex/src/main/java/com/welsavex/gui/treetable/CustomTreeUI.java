/*
 * Makes each tree row as wide as the enclosing scroll pane's viewport, so rows stretch across the
 * visible area. The node-dimensions handler takes the base UI's size for a row and replaces only
 * its width. It finds the scroll pane by walking up the tree's parents the first time it is
 * needed.
 */
package com.welsavex.gui.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreePath;

/**
 * Custom tree UI that stretches each node to the width of the enclosing scroll pane's viewport.
 */
public class CustomTreeUI extends BasicTreeUI {
   
	JScrollPane sp = null;
	static int max = 0;
    protected AbstractLayoutCache.NodeDimensions createNodeDimensions() {
    	
        return new NodeDimensionsHandler() {        
            public Rectangle getNodeDimensions(Object value, int row,
                    int depth, boolean expanded, Rectangle size) {
                Rectangle dimension = super.getNodeDimensions(value,
                        row, depth, expanded, size);       
                
                // The lookup waits until a size is requested because the tree may not be inside a
                // scroll pane yet; once found, the pane is kept.
                if (sp == null) {
                    sp = getScrollPane();
                }
                
                if(sp != null) {
                	
                	// Example: a viewport 800 wide and a row starting at x 40 give 800 - 40 - 16 =
                	// 744.
                	int width = sp.getViewport().getWidth() - getRowX(row, depth) - 16;
                	if(width > 0) {
                		dimension.width = width;
                	} else {
                		// A narrow viewport, or one with width 0 before layout, falls back to 640.
                		dimension.width = 640;
                	}
                } else {
                	
                	dimension.width = 640;
                }                
               
                return dimension;
            }
        };
    }
    
    private JScrollPane getScrollPane() {
        Component c = tree.getParent();
        while (c != null && !(c instanceof JScrollPane)) {
            c = c.getParent();
        }
        if (c instanceof JScrollPane) {
            return (JScrollPane) c;
        }
        return null;
    }
    
    protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {
    	
    	super.paintVerticalPartOfLeg(g, clipBounds, insets, path);
    }
    
    protected void paintHorizontalLine(Graphics g, JComponent c, int y,
            int left, int right)  { 

    	super.paintHorizontalLine(g, c, y, left, right);
    }
    
}
