package com.welsavex.gui;

import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * A customized MetalScrollBarUI that hides the increment/decrement buttons after they are
 * installed.
 *
 */
public class CustomScrollBar extends MetalScrollBarUI 
{
	/**
	 * The default constructor.
	 */
	public CustomScrollBar() {
		super();
	}
	
	/**
	 * Hides the increment and decrement buttons of the scrollbar.
	 */
	protected void installComponents()
    {
    	super.installComponents();
    	// Buttons are still installed for the base UI but are hidden. The null check covers the
    	// case where none were created.
    	if ((incrButton != null) && (decrButton != null)) {
    		incrButton.setVisible (false);
    		decrButton.setVisible (false);
    	}
    }
}
