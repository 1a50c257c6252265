/*
 * Renders a table cell as a centred icon that flags a missing volume or a missing file, with a
 * matching localized tooltip, and leaves the cell blank otherwise. getTableCellRendererComponent
 * records whether the row is selected in drawGradient. paint then reads that flag to choose
 * between the gradient and the table selection colour before the label draws itself.
 */
package com.welsavex;

import com.welsavex.database.WelsavexDatabase;

import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that shows an icon when a volume or file is missing, over a gradient background
 */
public class ImageRenderer extends JLabel implements TableCellRenderer {
    ImageIcon missingFileIcon = TaggResources.IMAGE_BULLET_ERROR;
    ImageIcon missingVolIcon = TaggResources.IMAGE_DRIVE_ERROR;
    GradientPaint gPaint = TaggResources.PRIMARY_GRADIENT_PAINT;
    /**
     * True for unselected cells; reset on every call to getTableCellRendererComponent, so it
     * always reflects the cell most recently prepared.
     */
    boolean drawGradient = true;

    public ImageRenderer() {
        super();
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setOpaque(true);
        if (isSelected){
            setBackground(UIManager.getColor("Table.selectionBackground"));
            drawGradient=false;
        } else {
            setBackground(TaggResources.SECONDARY_COLOR);
            drawGradient = true;
        }

        if (value!=null) {
             // The value is compared with ==, so only the two exact marker objects from
             // WelsavexDatabase produce an icon; any other value, even an equal one, falls to the
             // blank branch.
             if(value==WelsavexDatabase.IND_VOLUME_MISSING) {
                setIcon(missingVolIcon);
                setToolTipText(TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-missing-volume"));
             } else if(value==WelsavexDatabase.IND_FILE_MISSING) {
                  setIcon(missingFileIcon);
                  setToolTipText(TaggConfig.getInstance().getResources().getString("Tagg.ERROR-cannot-locate"));
             } else {
                setIcon(null);
                setToolTipText("");
             }
         } else {
             setIcon(null);
             setToolTipText("");
         }

        if (isSelected) {
            setBackground(UIManager.getColor("Table.selectionBackground"));
        } else {
            setBackground(TaggResources.SECONDARY_COLOR);
        }
        return this;
    }
    
    /**
     * Fills the whole cell first and then lets the label paint on top. When gPaint is null, the
     * selection colour is used even for unselected cells.
     */
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        if(this.gPaint!=null && this.drawGradient) {
            //only set gPaint if not selected
            g2.setPaint(this.gPaint);
            g2.fillRect(0, 0, this.getWidth(), (int)this.getHeight());        
        } else {
            //set as selected color when item selected (no gradient)
            g2.setColor(UIManager.getColor("Table.selectionBackground"));
            g2.fillRect(0, 0, this.getWidth(), (int)this.getHeight());
        }
        super.paint(g);
    }
}
