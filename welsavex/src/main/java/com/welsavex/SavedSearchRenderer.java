/*
 * Draws every list entry with one reused label that shows the saved-search icon beside the value's
 * text, or a blank cell for null or empty values. Selected rows get the shared primary colour
 * background.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SavedSearchRenderer extends JLabel implements ListCellRenderer {
    /**
     * Resolved relative to this class's package, so the image must sit in a resources folder
     * beside it.
     */
    URL imgFile=this.getClass().getResource("resources/savedicon.png");    
    /**
     * Loads the icon directly from the resource URL so it also resolves inside a packaged jar.
     */
    ImageIcon icon=new ImageIcon(imgFile);

    public SavedSearchRenderer() {// constructor
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setHorizontalTextPosition(RIGHT);
        setIcon(this.icon);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        if (value != null) {
            setText(value.toString()); 
            // An empty string yields a blank cell without icon, matching the null case.
            if (value.toString().length()>0){
            	setIcon(this.icon);
            } else {
            	setIcon(null);
            	setText("");
            }
        } else {
            setIcon(null);
            setText("");
        }
        setBackground((isSelected) ? TaggResources.PRIMARY_COLOR : Color.white);
        setForeground(Color.black);
        return this;
    }
}
