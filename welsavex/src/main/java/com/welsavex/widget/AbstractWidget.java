/*
 * Hosts this rounded panel in an undecorated, always-on-top dialog, with an optional header
 * holding a title and close button, drag-to-move, and an optional corner handle for resizing. A
 * subclass sets the size fields, adds its content, then calls one createDialog overload. That
 * overload stores the dialog in dialog and w and ends with positionDialog, which places the dialog
 * by currentPos inside the usable screen area and shows it. The inner mouse handlers read w,
 * dialog, windowRef, ARC and alpha from the enclosing widget. closeAction, escapeAction and
 * widgetMoved are empty hooks that run before hiding or after a drag ends.
 */
package com.welsavex.widget;

import com.sun.jna.platform.WindowUtils;
import com.welsavex.EscapeDialog;
import com.welsavex.RoundedBorder;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

public class AbstractWidget extends JPanel implements ActionListener  {



	/**
	 * Screen anchor used by positionDialog; each value maps to an x and y computed from the usable
	 * screen size and the widget size.
	 */
	public enum WIDGET_POSITION {
		BOTTOM_LEFT, 
		BOTTOM_RIGHT, 
		BOTTOM_MIDDLE, 
		TOP_LEFT, 
		TOP_MIDDLE};
		  
	
	/**
	 * Always this panel; the mouse handlers test whether a press, converted into its coordinates,
	 * falls inside it.
	 */
	JPanel  windowRef     = null;
	 
	public EscapeDialog dialog = null;
	
	/**
	 * Usable screen area from getMaximumWindowBounds, which leaves out areas such as taskbars.
	 * screenX and screenY hold its origin, which is added to every anchor position.
	 */
	public double screenWidth 	= 0;
	public double screenHeight 	= 0;
	int screenX = 0;
	int screenY = 0;
	
	WIDGET_POSITION currentPos 	= WIDGET_POSITION.TOP_MIDDLE;
	
	/**
	 * Used to compute anchor positions and the dialog's maximum size; subclasses overwrite these
	 * in their constructors before calling createDialog.
	 */
	int   		widgetWidth     = 300;
	int   		widgetHeight    = 38;	
	
	/**
	 * Corner radius of the border; the window mask uses ARC-1 so its outline follows the drawn
	 * border.
	 */
	int ARC = 8;
	
	/**
	 * Window opacity, applied through WindowUtils only when the config enables transparency and
	 * the platform supports window alpha.
	 */
	float alpha = 0.85f;
	
	/**
	 * Window hosting this panel; it is null until createDialog runs, and the handlers raise, move
	 * and resize it.
	 */
	Window w = null;
	   
    JPanel    pnlHeader = new JPanel();
    public JButton btnClose = new JButton();    
    
    JLabel lblResize = new JLabel(TaggResources.IMAGE_CORNER);
    
    JLabel   lblTitle  = new JLabel();
    
    boolean alwaysOnTop = true;
    
	Font  font = TaggResources.PRIMARY_FONT_PLAIN;
	
    BorderLayout bl = new BorderLayout();
    
	// ----------------------------------
	//    Public Methods    
	// ----------------------------------	
    
	
	public AbstractWidget(boolean showHeader)
	{
		
		// Non-opaque so no square background is painted behind the rounded border.
		setOpaque(false);
		
		windowRef = this;
	   
		GraphicsEnvironment ge 	= GraphicsEnvironment.getLocalGraphicsEnvironment();
	    Rectangle r = ge.getMaximumWindowBounds();
	    screenWidth = r.getWidth();
		screenHeight = r.getHeight();
		screenX = r.x;
		screenY = r.y;
		
		
		lblTitle.setFont(font.deriveFont(Font.PLAIN, 9));
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitle.setOpaque(false);
		lblTitle.setIcon(TaggResources.IMAGE_WIDGET_TITLE);
		
		pnlHeader.setLayout(new BorderLayout());
        pnlHeader.setOpaque(false);
        pnlHeader.add(lblTitle, BorderLayout.CENTER);
        
        
        
        btnClose.setBorder(null);
        btnClose.setFocusPainted(false);
        btnClose.setHorizontalAlignment(SwingConstants.RIGHT);
        btnClose.setFont(font);
        btnClose.setOpaque(false);      
        btnClose.setIcon(TaggResources.IMAGE_CLOSE);                
        btnClose.addActionListener(this);
        pnlHeader.add(btnClose, BorderLayout.EAST);
                		
		
		setLayout(bl);
		if (showHeader) add(pnlHeader,BorderLayout.NORTH);
		
		// One handler serves both the panel and its header, so a press on either starts the same
		// drag with the same stored offsets.
		MouseInputHandler handler = new MouseInputHandler();
		
		addMouseListener(handler);
		addMouseMotionListener(handler);
		
		pnlHeader.addMouseListener(handler);
		pnlHeader.addMouseMotionListener(handler);		
		 
		setBorder(new RoundedBorder(ARC, false, Color.white, Color.gray));
			
	}
	
	
	
	
	/**
	 * Adds a bottom strip whose right-hand corner label resizes the dialog while dragged, through
	 * MouseResizeInputHandler.
	 */
	public void setResizable()
	{
		// Pnl Header bottom panel for control of resize
		JPanel pnlResizer = new JPanel();
		pnlResizer.setOpaque(false);
		pnlResizer.setLayout(new BorderLayout());
	    pnlResizer.add(lblResize, BorderLayout.EAST);
	            
		// add mouse handler for resizing widget
        MouseResizeInputHandler resizeHandler = new MouseResizeInputHandler();
		lblResize.addMouseListener(resizeHandler);
		lblResize.addMouseMotionListener(resizeHandler);
		add(pnlResizer, BorderLayout.SOUTH);
	}
	
	protected void setTitle(String title)
	{
		lblTitle.setText(title);
	}
	
	public void widgetMoved() {}
			
	@Override
	public void actionPerformed(ActionEvent evt) 
	{
		// The subclass hook runs first, then the dialog is hidden; hiding needs a dialog from
		// createDialog.
		if (evt.getSource() == btnClose)
		{	
			closeAction();
			hideWidget();
		} 
	}
	
	/**
	 * Owned variant: the dialog is tied to the given frame, may be modal, and gets no window mask
	 * and no transparency. Escape runs escapeAction and then hides the widget. Because
	 * positionDialog runs last, the dialog is shown from inside this call.
	 */
	public void createDialog(Frame owner, boolean modal)
	{
		dialog  = new EscapeDialog(owner, modal)
		{	
			@Override
			public void onEscape()
			{
				escapeAction();
				hideWidget();	
			}
		};


		dialog.setUndecorated(true); 				
		dialog.setTitle("");	
		dialog.setDefaultCloseOperation(EscapeDialog.HIDE_ON_CLOSE); 	
		dialog.getContentPane().add(this);
		dialog.pack();     	
		dialog.setResizable(false);
		dialog.setAlwaysOnTop(alwaysOnTop);
		dialog.setMaximumSize(new Dimension(widgetWidth, widgetHeight));		
		w = dialog;
		
		positionDialog();
	}
	
	
	public void createDialog(boolean escapable)
	{
		
		this.createDialog(escapable, true);
	}
	
	
	/**
	 * Free-standing variant: escapable is passed to EscapeDialog. With useMask the window is
	 * clipped to a rounded rectangle, and alpha is applied when transparency is enabled.
	 */
	public void createDialog(boolean escapable, boolean useMask)
	{
		
		dialog  = new EscapeDialog(escapable)
		{	
			@Override
			public void onEscape()
			{
				escapeAction();
				hideWidget();
			}
		};

	
		dialog.setUndecorated(true); 			

		dialog.setDefaultCloseOperation(EscapeDialog.HIDE_ON_CLOSE); 
	
		dialog.getContentPane().add(this);
		// pack must run before the mask is built, since the mask is taken from the packed width
		// and height.
		dialog.pack();  
		
		dialog.setResizable(false);
		dialog.setAlwaysOnTop(alwaysOnTop);
	
		dialog.setMaximumSize(new Dimension(widgetWidth, widgetHeight));
		
		
		if (useMask)
		{					
			// The mask is one pixel shorter than the dialog and uses an arc of ARC-1. For example,
			// a 620x140 dialog gets a 620x139 mask with arc 7.
			Shape mask = new Area(new RoundRectangle2D.Float(
					0, 
					0, 
					dialog.getWidth(),
					dialog.getHeight()-1, 
					ARC-1,
					ARC-1));
			
			WindowUtils.setWindowMask(dialog, mask);	
			
		}	
		
		if (TaggConfig.getInstance().getEnableTransparency() && WindowUtils.isWindowAlphaSupported())
		{
			WindowUtils.setWindowAlpha(dialog, alpha);
		}		
		
		w = dialog;
		
		positionDialog();

	}

	/**
	 * Rebuilds the mask from the dialog's current size, since a mask set earlier keeps the old
	 * shape after a resize. Does nothing before createDialog.
	 */
	public void recalcMask()
	{
		if (dialog != null)
		{
			Shape mask = new Area(new RoundRectangle2D.Float(
					0, 
					0, 
					dialog.getWidth(),
					dialog.getHeight()-1, 
					ARC-1,
					ARC-1));
			
			WindowUtils.setWindowMask(dialog, mask);
		}
	}
	
	public void escapeAction() {}
	
	/**
	 * Both require a dialog from createDialog; before that, dialog is null.
	 */
	public void hideWidget()
	{
		dialog.setVisible(false);
	}
	
	public void showWidget()
	{
		dialog.setVisible(true);
	}
	
	public void closeAction() {}
	
	/**
	 * Places the dialog by currentPos, shifts it by the usable area's origin and shows it. For
	 * example, BOTTOM_MIDDLE with a 1920x1040 area and a 300x38 widget gives x = 960-150 = 810 and
	 * y = 1040-38 = 1002. Subclasses may override this; createDialog calls it last.
	 */
	public void positionDialog()
	{
		if (currentPos == WIDGET_POSITION.BOTTOM_LEFT)
		{
			dialog.setLocation(0, (int)(screenHeight - widgetHeight));
		}
		else if (currentPos == WIDGET_POSITION.BOTTOM_MIDDLE)
		{
			dialog.setLocation((int)(screenWidth / 2 - widgetWidth/2), 
					   (int)(screenHeight - widgetHeight));					
		}
		else if (currentPos == WIDGET_POSITION.BOTTOM_RIGHT)
		{
			dialog.setLocation((int)(screenWidth - widgetWidth), (int)(screenHeight - widgetHeight));					     
		}
		else if (currentPos == WIDGET_POSITION.TOP_LEFT)
		{
			dialog.setLocation(0, 0);					     
		}	
		else if (currentPos == WIDGET_POSITION.TOP_MIDDLE)
		{
			dialog.setLocation((int)(screenWidth / 2 - widgetWidth/2), 0);					
		}		
		// The anchors above are relative to 0,0; adding screenX and screenY moves them into the
		// usable area when it does not start at the screen origin.
		dialog.setLocation(dialog.getX() + screenX, dialog.getY() + screenY);
		
		dialog.setVisible(true);
	}
	
	
	 /**
	  * Moves the window while the panel or header is dragged. A press records where inside the
	  * window it landed, and each drag places the window so that point stays under the pointer.
	  */
	 public class MouseInputHandler implements MouseInputListener 
	    {

	        private boolean isMovingWindow;
	        private int dragOffsetX;
	        private int dragOffsetY;
	        /**
	         * A press within this many pixels of the top, left or right edge does not start a
	         * move.
	         */
	        private static final int BORDER_DRAG_THICKNESS = 1;

	        public void mousePressed(MouseEvent ev) 
	        {
	            Point dragWindowOffset = ev.getPoint();
	            if( AbstractWidget.this.w != null) { AbstractWidget.this.w.toFront(); }

	            Point convertedDragWindowOffset = SwingUtilities.convertPoint(AbstractWidget.this.w, dragWindowOffset, AbstractWidget.this.windowRef);

	            Frame f = null;
	            Dialog d = null;

	            if(   AbstractWidget.this.w != null    &&     AbstractWidget.this.w instanceof Frame) 
	            {
	                f = (Frame)   AbstractWidget.this.w;
	            } 
	            else if(   AbstractWidget.this.w != null    &&     AbstractWidget.this.w instanceof Dialog) 
	            {
	                d = (Dialog)   AbstractWidget.this.w;
	            }

	            int frameState = (f != null) ? f.getExtendedState() : 0;

	            if(  AbstractWidget.this.windowRef.contains(convertedDragWindowOffset)) {
	                if( ((f != null && (frameState & Frame.MAXIMIZED_BOTH) == 0) || d != null 
	                ) && dragWindowOffset.y >= BORDER_DRAG_THICKNESS && dragWindowOffset.x >= BORDER_DRAG_THICKNESS && dragWindowOffset.x < AbstractWidget.this.w.getWidth()-BORDER_DRAG_THICKNESS) {
	                    isMovingWindow = true;
	                    dragOffsetX = dragWindowOffset.x;
	                    dragOffsetY = dragWindowOffset.y;
	                }
	            } 
	            else if ((f != null && f.isResizable() && (frameState & Frame.MAXIMIZED_BOTH) == 0) ||
	                    d != null && d.isResizable()
	            ) {
	                dragOffsetX = dragWindowOffset.x;
	                dragOffsetY = dragWindowOffset.y;
	            }
	        }

	        public void mouseReleased(MouseEvent ev) 
	        {
	            // widgetMoved runs after every release, not only after an actual move; any
	            // exception it throws is caught so the release still ends the drag.
	            isMovingWindow = false;
	            try
	            {
	            	AbstractWidget.this.widgetMoved();
	            }
	            catch (Exception e)
	            {
	            	
	            }
	        }

	        public void mouseDragged(MouseEvent ev) 
	        {
	            if( isMovingWindow ) {
	                // Screen coordinates from MouseInfo are used because the event point is
	                // relative to a component that moves with the window. For example, a press at
	                // 20,10 with the pointer at 500,300 puts the window at 480,290.
	                Point windowPt = MouseInfo.getPointerInfo().getLocation();
	                windowPt.x -= dragOffsetX;
	                windowPt.y -= dragOffsetY;
	                AbstractWidget.this.w.setLocation(windowPt);
	                
	            }
	        }

	        public void mouseClicked(MouseEvent e) {}
	        public void mouseEntered(MouseEvent e) {}
	        public void mouseExited(MouseEvent e) {}
	        public void mouseMoved(MouseEvent e) {}
	    }
	    
	    /**
	     * Resizes the dialog while the corner label is dragged: the bottom-right corner follows
	     * the pointer and the location stays fixed.
	     */
	    public class MouseResizeInputHandler implements MouseInputListener 
	    {

	        private boolean isResizingWindow;
	        private int dragOffsetX;
	        private int dragOffsetY;
	        private static final int BORDER_DRAG_THICKNESS = 1;

	        public void mousePressed(MouseEvent ev) {

	            Point dragWindowOffset = ev.getPoint();
	            if( AbstractWidget.this.w != null) { AbstractWidget.this.w.toFront(); }

	            Point convertedDragWindowOffset = SwingUtilities.convertPoint(AbstractWidget.this.w, dragWindowOffset, AbstractWidget.this.windowRef);

	            Frame f = null;
	            Dialog d = null;

	            if(   AbstractWidget.this.w != null    &&     AbstractWidget.this.w instanceof Frame) {
	                f = (Frame)   AbstractWidget.this.w;
	            } else if(   AbstractWidget.this.w != null    &&     AbstractWidget.this.w instanceof Dialog) {
	                d = (Dialog)   AbstractWidget.this.w;
	            }

	            int frameState = (f != null) ? f.getExtendedState() : 0;

	            if(  AbstractWidget.this.windowRef.contains(convertedDragWindowOffset)) {
	                if( ((f != null && (frameState & Frame.MAXIMIZED_BOTH) == 0) || d != null 
	                ) && dragWindowOffset.y >= BORDER_DRAG_THICKNESS && dragWindowOffset.x >= BORDER_DRAG_THICKNESS && dragWindowOffset.x < AbstractWidget.this.w.getWidth()-BORDER_DRAG_THICKNESS) {
	                    isResizingWindow = true;
	                    dragOffsetX = dragWindowOffset.x;
	                    dragOffsetY = dragWindowOffset.y;
	                }
	            } 
	            else if ((f != null && f.isResizable() && (frameState & Frame.MAXIMIZED_BOTH) == 0) ||
	                    d != null && d.isResizable()
	            ) {
	                dragOffsetX = dragWindowOffset.x;
	                dragOffsetY = dragWindowOffset.y;
	            }
	        }

	        public void mouseReleased(MouseEvent ev) {
	            isResizingWindow = false;
	           
	        }

	        public void mouseDragged(MouseEvent ev) {
	            if( isResizingWindow ) {


	                // Both branches below reduce to newWidth = pointer x minus dialog x, and the
	                // same for height. For example, a dialog at x=100 with width 300 has x1=400; a
	                // pointer at 450 gives 350, and one at 380 gives 280.
	                Point windowPt = MouseInfo.getPointerInfo().getLocation();
	                
	                // Calculate   our new width and height based on mouse pointer
	                // and dependent on the reference point, which is the 
	                // bottom right corner (extent) of the widget's location and sizing.
	                int x1 = dialog.getX() + dialog.getWidth();	
	                int y1 = dialog.getY() + dialog.getHeight();
	                
	                // initialize a new width height to current
	                int newWidth  = dialog.getWidth();
	                int newHeight = dialog.getHeight();
	                
	                if (windowPt.x > x1)
	                {
	                	newWidth += (windowPt.x - x1); 	
	                }
	                else
	                {
	                	newWidth -= (x1 - windowPt.x); 	
	                }
	                
	                if (windowPt.y > y1)
	                {
	                	newHeight += (windowPt.y - y1); 	
	                }
	                else
	                {
	                	newHeight -= (y1 - windowPt.y); 	
	                }
	                
	                // The size is also set as the preferred size so that the following pack keeps
	                // it instead of returning to the content's size.
	                w.setSize(newWidth, newHeight);
	                w.setPreferredSize(new Dimension(newWidth, newHeight));
	                w.pack();
	                
	                
	                // The mask and alpha are rebuilt at each drag step because the previous mask
	                // keeps the old shape.
	                Shape mask = new Area(new RoundRectangle2D.Float(
	    					0, 
	    					0, 
	    					w.getWidth(),
	    					w.getHeight()-1, 
	    					ARC-1,
	    					ARC-1));
	    		
	    				WindowUtils.setWindowMask(dialog, mask);
	    				
	    				if (TaggConfig.getInstance().getEnableTransparency() && WindowUtils.isWindowAlphaSupported())
	    	    		{
	    	    			WindowUtils.setWindowAlpha(dialog, alpha);
	    	    		}
	                
	             
	                

	            }
	        }

	        public void mouseClicked(MouseEvent e) {}
	        public void mouseEntered(MouseEvent e) {}
	        public void mouseExited(MouseEvent e) {}
	        public void mouseMoved(MouseEvent e) {}
	    }

}
