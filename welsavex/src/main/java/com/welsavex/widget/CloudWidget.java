/*
 * Shows a 620x140 TagCloudPanel in a masked, escapable, resizable dialog, which becomes visible at
 * the default anchor during construction. The panel is registered as an observer of the dictionary
 * thread. showWidget(int) nudges the dialog once, on the first call, and triggers a single
 * dictionary update.
 */
package com.welsavex.widget;

import com.welsavex.RoundedBorder;
import com.welsavex.TagCloudPanel;
import com.welsavex.Tagg;
import com.welsavex.TaggResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

public class CloudWidget extends AbstractWidget  {
	
	public TagCloudPanel cloudPanel = null;
	
	boolean init = false;
		
	// ----------------------------------
	//    Public Methods    
	// ----------------------------------	
	
	public CloudWidget()
	{
		super(true);
		
		alpha = 0.95f;
			
		widgetWidth     = 620;
		widgetHeight    = 140; 
		
		Dimension dim = new Dimension(widgetWidth, widgetHeight);
		cloudPanel = new TagCloudPanel();
		cloudPanel.setIsWidgetView(true);
		cloudPanel.setPreferredSize(dim);	
		cloudPanel.setMinimumSize(dim);		
		add(cloudPanel, BorderLayout.CENTER); 
		setTitle("");	
		
		// When the secondary colour is not white, the panel becomes opaque with a brighter fill
		// and a matching border.
		if (TaggResources.SECONDARY_COLOR != Color.white)
		{
			setOpaque(true);
			this.setBackground(TaggResources.SECONDARY_COLOR.brighter());
			
			setBorder(new RoundedBorder(
					ARC, true, TaggResources.SECONDARY_COLOR.brighter(), Color.lightGray, true));
		}
		
		createDialog(true);
		
		Tagg.dictionaryThread.addDictionaryObserver(cloudPanel);
		
		setResizable();
		
		dialog.setResizable(true);
		
	
	}
	
	/**
	 * Only the first call moves the dialog nudgeY down and 6 pixels left and asks the dictionary
	 * thread to update; for example, 810,0 with nudgeY 40 becomes 804,40. Later calls reshow the
	 * dialog where it is.
	 */
	public void showWidget(int nudgeY)
	{
		
		Point p = dialog.getLocation();
		
		if (!init)
		{
			p.y += nudgeY;
			p.x -= 6;
			Tagg.dictionaryThread.update(true);
			init = true;
		}
		
		dialog.setLocation(p);		
		
		dialog.setVisible(true);
	
	}

				
}
