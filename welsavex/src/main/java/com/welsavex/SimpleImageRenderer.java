package com.welsavex;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the icon mapped to the cell value in imageRules, otherwise the value as text, centered
 * either way.
 */
public class SimpleImageRenderer extends JLabel implements TableCellRenderer {
  private HashMap imageRules;
  GradientPaint gPaint = null;
  boolean drawGradient = true;


  public SimpleImageRenderer(HashMap images) {
    imageRules = images;
    setFont(TaggResources.PRIMARY_FONT_PLAIN);
    setForeground(TaggResources.FONT_COLOR);
    setBackground(TaggResources.SECONDARY_COLOR);
    setOpaque(true);

  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setOpaque(true);
    if (isSelected) {
      setBackground(UIManager.getColor("Table.selectionBackground"));
      setForeground(Color.black);
      drawGradient = false;
    }
    else {
      setBackground(TaggResources.SECONDARY_COLOR);
      setForeground(TaggResources.FONT_COLOR);
      drawGradient = true;
    }
    // With no rules or a null value, the icon is cleared and the value (if any) is shown as text,
    // since this label is reused across cells.
    if (imageRules != null && value != null) {
      String sValue = value.toString();
      // The lookup uses the value object itself (equals and hashCode), not its string form.
      if (imageRules.containsKey(value)) {
        setHorizontalAlignment(JLabel.CENTER);
        setIcon((ImageIcon)imageRules.get(value));
        setText("");
      }
      else {
        setIcon(null);
        setHorizontalAlignment(JLabel.CENTER);
        setText(value.toString());
      }
    }
    else {
      setIcon(null);
      setHorizontalAlignment(JLabel.CENTER);
      setText(value == null ? "" : value.toString());
    }

    return this;

  } // eof getTableCellRendererComponent method

  public void paint(Graphics g) {
    super.paint(g);
  }

  /**
   * Passing null shows every value as text.
   */
  public void setImageRules(HashMap rules) {
    imageRules = rules;
  } // eof setImageRules method

}
