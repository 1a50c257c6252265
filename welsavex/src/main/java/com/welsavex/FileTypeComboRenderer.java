/*
 * Renders list or combo entries as one reused label showing the value's text in black, with the
 * icon the TreeMap maps to that value if any, and a highlight background when selected.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Component;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class FileTypeComboRenderer extends JLabel implements ListCellRenderer {
	
	TreeMap imageRules;
	
	public FileTypeComboRenderer( TreeMap icons ) {
		setOpaque( true );
		imageRules = icons;
		
		setForeground( Color.gray );
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
	
		setText( value.toString() );
		
		// TreeMap lookup compares keys, so the value must be comparable to them or a
		// ClassCastException results.
		if( imageRules.containsKey( value ) ) {
			
			setHorizontalAlignment( SwingConstants.LEFT );
			setHorizontalTextPosition( SwingConstants.RIGHT );
			
			setIcon( (ImageIcon)imageRules.get( value ) );
			
		} else {
			
			// Clears the icon left from the previously rendered value.
			setIcon( null );
			
			setHorizontalAlignment( SwingConstants.LEFT );
			setHorizontalTextPosition( SwingConstants.RIGHT );
			
		}
		setBackground( isSelected ? TaggResources.PRIMARY_COLOR : Color.white );
		setForeground( Color.black );
		return this;
	}

}
