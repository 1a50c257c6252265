/*
 * Shows a titled, resizable 640x480 panel in a non-modal dialog owned by the given frame, centred
 * on the main frame instead of a screen anchor.
 */
package com.welsavex.widget;

import com.welsavex.TaggConfig;

import java.awt.Dimension;
import java.awt.Frame;

public class GraphWidget extends AbstractWidget  {
	
		
	// ----------------------------------
	//    Public Methods    
	// ----------------------------------	
	
	public GraphWidget(Frame owner)
	{
		super(true); // closebox
		
		alpha = 0.95f;
			
		widgetWidth     = 640;
		widgetHeight    = 480; 
		
		Dimension dim = new Dimension(widgetWidth, widgetHeight);
		
		setMinimumSize(dim);
		setPreferredSize(dim);	
				
		setTitle("Tag Graph");	
		
		setResizable();

		createDialog(owner, false); // not modal, so the user can still click around in other windows
	}
	
	/**
	 * Runs from createDialog in the constructor in place of anchor placement, and shows the dialog
	 * on every call.
	 */
	@Override
	public void positionDialog()
	{
		dialog.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
		dialog.setVisible(true);
	}

				
}
