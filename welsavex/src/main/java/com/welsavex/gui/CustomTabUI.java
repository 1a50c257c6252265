package com.welsavex.gui;

import com.pagosoft.plaf.PgsLookAndFeel;
import com.pagosoft.plaf.PgsTabbedPaneUI;
import com.pagosoft.plaf.PgsUtils;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;

/**
 *	A customized PgsTabbedPaneUI class that sets the border and background
 *	paints on the tabs. 
 *
 */
public class CustomTabUI extends PgsTabbedPaneUI 
{	
	// The color that will be used for the 'selected' bar.
	private Color selectedTabCol = new Color (220,220,220);
	
	/**
	 * Placed at fixed y coordinates 1 to 19 and not cyclic, so anything below y=19 gets the end
	 * colour.
	 */
	public GradientPaint g1 = new GradientPaint (0,1,new Color(220,220,220),0,19,new Color(180,180,180));
	
	// When true, tabs will be drawn, otherwise not.
	private boolean renderTabs = true;
	
	/**
	 * The default constructor.
	 */
	public CustomTabUI() {
		super();
		
		// Only this constructor and the boolean one pick the dark-contrast selected colour; the
		// Color and GradientPaint ones do not.
		if (TaggConfig.getInstance().getDarkContrast()) {
			selectedTabCol = new Color (160,160,160);
		}
	}
	
	/**
	 * Constructor
	 * @param renderTabs
	 * 	If true the tabs will be rendered, else nothing will be drawn.
	 */
	public CustomTabUI (boolean renderTabs) {
		super();
		
		if (TaggConfig.getInstance().getDarkContrast()) {
			selectedTabCol = new Color (160,160,160);
		}
		this.renderTabs = renderTabs;
	}

	/**
	 * A constructor that sets the color used for the tab's 'selected' bar.
	 * @param selectedCol
	 * 	The color used for the tab's 'selected' bar.
	 */
	public CustomTabUI(Color selectedCol) {
		super();
		
		selectedTabCol = selectedCol;
	}
	
	/**
	 * Constructor that takes a gradient paint for the tab background.
	 * @param gPaint
	 */
	public CustomTabUI (GradientPaint gPaint) {
		super();
		g1 = gPaint;
	}
	
	/**
	 * Paints the background and border of the tab content.
	 */
	public void paintContentBorder (Graphics g, int tabPlacement, int selectedIndex)
	{
        int width = tabPane.getWidth();	
        int height = tabPane.getHeight();
        Insets insets = tabPane.getInsets();
        Insets tabAreaInsets = getTabAreaInsets (tabPlacement);
        
        int x = insets.left;
        int y = insets.top;
        int w = width - insets.right - insets.left;
        int h = height - insets.top - insets.bottom;

        switch(tabPlacement)
        {
        case 2: // '\002'
            x += calculateTabAreaWidth (tabPlacement, runCount, maxTabWidth);
            if (true)
                x -= tabAreaInsets.right;
            w -= x - insets.left;
            break;

        case 3: // '\003'
            // calculateTabAreaHeight always returns 0 here, so top and bottom placements are
            // shifted only by the tab area insets. For example, with insets.top=2 and
            // tabAreaInsets.bottom=1, a top content area starts at y=1 and is 1 px taller.
            h -= calculateTabAreaHeight (tabPlacement, runCount, maxTabHeight);
            if (true)
                h += tabAreaInsets.top;
            break;

        case 4: // '\004'
            w -= calculateTabAreaWidth (tabPlacement, runCount, maxTabWidth);
            if (true)
                w += tabAreaInsets.left;
            break;

        case 1: // '\001'
        default:
            y += calculateTabAreaHeight (tabPlacement, runCount, maxTabHeight);
            if (true)
                y -= tabAreaInsets.bottom;
            h -= y - insets.top;
            break;
        }
        
        Color color = null;
        // Fill colour priority: contentAreaColor, then TabbedPane.selected, then the tab pane
        // background.
        color = UIManager.getColor ("TabbedPane.contentAreaColor");
        Color color1 = UIManager.getColor ("TabbedPane.selected");
        if (color != null)
            g.setColor (color);
        else
        if (color1 == null)
            g.setColor (tabPane.getBackground());
        else
            g.setColor (color1);
        
        g.fillRect (x,y,w,h);
        
        // Border around selected tab page content.
        g.setColor (TaggResources.colGray);
        PgsUtils.drawRoundRect (g,x,y,w-1,h-1);
	        
        // -1 means no tab is selected, so no joining line is drawn.
        if(selectedIndex > -1)
        {
            Rectangle r = getTabBounds (selectedIndex, calcRect);
            g.setColor (UIManager.getColor ("TabbedPane.selected"));
            switch(tabPlacement)
            {
            case 1: // '\001'
                g.fillRect (r.x + 1, (r.y + r.height) - 2, r.width - 2, 1);
                break;

            case 2: // '\002'
                g.fillRect ((r.x + r.width) - 2, r.y + 1, 1, r.height - 1);
                break;

            case 3: // '\003'
                g.fillRect (r.x + 1, r.y + 1, r.width - 1, 1);
                break;

            case 4: // '\004'
                g.fillRect (r.x + 1, r.y + 1, 1, r.height - 1);
                break;
            }
        }
	}
	
	private boolean isSubTab() {
	        // Only Boolean.TRUE counts; a missing or other value is treated as false.
	        return Boolean.TRUE.equals (tabPane.getClientProperty ("pgs.isSubTab"));
	 }
	
	private boolean isButtonStyle() {
	        return Boolean.TRUE.equals (tabPane.getClientProperty ("pgs.isButtonStyle"));
	 }
	
	/**
	 * Paints the tabs.
	 */
	protected void paintTabArea (Graphics g, int tab_placement, int selected_index)
    {
		// With renderTabs false, nothing is painted for the tabs at all.
		if (renderTabs) {
	        super.paintTabArea (g,tab_placement,selected_index);
		}
    }
	
	// No height for the area
	protected int calculateTabAreaHeight(int tab_placement, int run_count, int max_tab_height) {
		return 0;
	}
	
	/**
	 * Renders the tab background. An unselected tab is filled with TaggResources.SECONDARY_COLOR.
	 * A selected tab is filled with 'selectedTabCol' and then painted over with the gradient 'g1'.
	 * When 'selectedTabCol' is null, a selected tab is filled with TaggResources.colGray and no
	 * gradient is painted.
	 * 
	 * @param g
	 * 	The Graphics to render to.
	 * @param tabPlacement
	 * 	The placement of the tabs: 1 = top, 2 = left, 3 = bottom, 4 = right
	 * @param x
	 * 	The x-coord.
	 * @param y
	 * 	The y-coord.
	 * @param w
	 * 	The width of the tab.
	 * @param h
	 * 	The height of the tab
	 * @param isSelected
	 * 	If true the the currently selected tab will be rendered.
	 */
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected)
	{
		// Default is to not set a color for the selected area.
		Color selectedColor = null;
		
		if (isSelected) {
			if (selectedTabCol != null) {
				selectedColor = selectedTabCol;
			}
			else {
				selectedColor = TaggResources.colGray;
			}
		}
		
		// Unselected tabs always use the secondary colour.
		g.setColor ((isSelected && selectedColor != null) ? selectedColor : TaggResources.SECONDARY_COLOR);
			            	
	    switch (tabPlacement)
	    {
	        case 2: // '\002'
	            g.fillRect (x + 1, y + 1, w - 1, h - 3);
	            break;

	        case 3: // '\003'
	            g.fillRect (x + 1, y, w - 3, h - 1);
	            break;

	        case 4: // '\004'
	            g.fillRect (x, y + 1, w - 2, h - 3);
	            break;

	        case 1: // '\001'
	        default:
	            g.fillRect (x + 1, y + 1, w - 3, h - 1);
	            break;
	    }
	        
	    // Skipped when selectedTabCol is null, leaving the plain gray fill.
	    if (isSelected && selectedTabCol != null) {
	    	if (TaggConfig.getInstance().getDarkContrast()) {
	    		// In dark-contrast mode this replaces g1 on every selected paint, including a
	    		// gradient passed to the constructor.
	    		g1 = new GradientPaint (0,1,new Color(180,180,180),0,19,new Color(120,120,120));
	    	}
	    	Graphics2D g2 = (Graphics2D)g;
	        g2.setPaint (g1);
	        g2.fillRect (x + 1, y + 1, w - 2, h - 2);
	    }
	}
	    
	/**
	 * Renders the border around a tab.
	 */
	public void paintTabBorder (Graphics g, int tabPlacement,int tabIndex,int x, int y, int w, int h, boolean isSelected)
	{
		if(isButtonStyle())
		{
		    if(isSelected)
		    {
		        g.setColor (UIManager.getColor ("TabbedPane.buttonStyle.selectedBorder"));
		        g.drawRect(x + 2, y + 2, w - 4, h - 4);
		    }
		    // The rollover outline is drawn inside the selection outline on a selected tab, and
		    // around the full tab otherwise.
		    if(tabIndex == getRolloverTab())
		    {
		        g.setColor (UIManager.getColor ("TabbedPane.buttonStyle.rolloverBorder"));
		        if(isSelected)
		            g.drawRect (x + 2, y + 2, w - 4, h - 4);
		        else
		            g.drawRect (x, y, w, h);
		    }
		}
		else if (isSubTab() && !isSelected)
		{
		        g.setColor (PgsLookAndFeel.getControlDarkShadow());
		        g.drawLine (x + w - 1, y, x + w - 1, y + h);
		}
		else
		{
	        Graphics2D graphics2d = (Graphics2D)g;
	        graphics2d.setColor (TaggResources.colGray);

		    if(isSubTab())
		    {
		        switch(tabPlacement)
		        {
		        case 2: // '\002'
		            graphics2d.drawRect (x, y, w + 2, h);
		            break;

		        case 3: // '\003'
		            graphics2d.drawRect (x, y - 2, w, h + 2);
		            break;

		        case 4: // '\004'
		            graphics2d.drawRect (x - 2, y, w + 2, h);
		            break;

		        case 1: // '\001'
		        default:
		            // The outline is extended 2 px past the edge facing the content, so it
		            // overlaps the content border instead of leaving a gap.
		            graphics2d.drawRect (x, y, w - 2, h + 2);
		            break;
		        }
		    }
		    else
		    {	    	
		        switch(tabPlacement)
		        {
		        case 2: // '\002'
		        	graphics2d.drawRoundRect (x,y,w+2,h,5,5);
		            break;

		        case 3: // '\003'
		        	graphics2d.drawRoundRect (x,y-2,w,h+2,5,5);
		            break;

		        case 4: // '\004'
		        	graphics2d.drawRoundRect (x-2,y,w+2,h,5,5);
		            break;

		        case 1: // '\001'
		        default:
		            graphics2d.drawRoundRect (x,y,w-2,h+2,5,5);
		            break;
		        }		
		    }
		}
	}
}
