/*
 * List cell renderer that shows a Bundle as HTML, with its name in bold followed by its tags
 * separated by spaces, in a 9-point form of the primary font; the one label is reused for every
 * cell.
 */
package com.welsavex.gui;

import com.welsavex.TaggResources;
import com.welsavex.delicious.Bundle;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class BundleRenderer  extends JLabel implements ListCellRenderer 
{
	Font font = TaggResources.PRIMARY_FONT_PLAIN;
	
	public BundleRenderer()
	{
		setFont (font.deriveFont(9f));
	}
	
	public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{		
		if (value != null) {
			Bundle bundle = (Bundle)value;
			String tags = "";
			for (String s : bundle.tags) {
				// For name "dev" and tags java, swing the text is "<html><b>dev&nbsp;</b>java
				// swing </html>".
				tags += s + " ";
			}
			
			setText ("<html><b>" + bundle.name + "&nbsp;</b>" + tags + "</html>");
		}
		
		if (isSelected) {
    		setOpaque(true);
    		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
    	}
		else {
			setOpaque(false);
		}
		
    	setForeground (TaggResources.FONT_COLOR);
		return this;
	}
}
