package com.welsavex.gui;

import com.welsavex.TaggResources;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * A class that represents a horizontal bar that can be
 * rendered as a divider line.
 * 
 */
public class HorizontalSplitBar extends JLabel {
  /**
   * Only a gray line 2 pixels down is painted. The label text and background are not painted.
   */
  protected void paintComponent(Graphics g) {
        g.setColor(TaggResources.colGray);
        g.drawLine(0,2,getWidth(),2);
    }
}
