/*
 * Renders a table cell holding a millisecond timestamp, given as a Long or a numeric String, as
 * "dd/MM/yyyy HH:mm:ss" text. Each call first sets the selection or row colours, then fills the
 * same reused label.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class FileModifiedRenderer extends JLabel implements TableCellRenderer {

    SimpleDateFormat  dateFormatter  = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    Font              font           = TaggResources.PRIMARY_FONT_PLAIN;
    Color             bgColor        = TaggResources.SECONDARY_COLOR;

    /**
     * The given colour is kept only as the unselected background and is applied on each render
     * call; the no-argument constructor instead sets colours directly, and its bgColor stays at
     * the default.
     */
    public FileModifiedRenderer(Color color) {
        super();
        bgColor = color;
        setFont(font);
    }

    public FileModifiedRenderer() {
        super();
        setBackground(TaggResources.SECONDARY_COLOR);
        setForeground(TaggResources.FONT_COLOR);
        setFont(font);
    }

    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        setOpaque(true);

        if (isSelected) {
            setBackground(UIManager.getColor("Table.selectionBackground"));
            setForeground(TaggResources.SELECTED_FONT_COLOR);
        } else {
            setBackground(bgColor);
            setForeground(TaggResources.FONT_COLOR);
        }

        // Any value other than a Long or String renders as an empty cell.
        if ((value == null) || !(value instanceof Long || value instanceof String)) {
            setText("");
            return this;
        }

        long time = 0;

        // An empty string leaves time at 0, which the check below turns into a blank cell.
        if (value instanceof String) {
            String str = (String) value;
            if (!str.equals("")) {
                time = Long.valueOf(str);
            }
        } else {
            time = (Long) value;
        }


        // Zero or negative times show nothing, so 0 renders "" rather than a 1970 date.
        if (time < 1) {
            setText("");
        } else {
            String formattedDate = dateFormatter.format(new Date(time));
            setText(formattedDate);
        }

        return this;
    }
}
