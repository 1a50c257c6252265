package com.welsavex.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Flow panel for a scroll pane: its width follows the viewport, the components wrap onto as many
 * rows as needed and the panel grows in height, so it scrolls vertically only.
 */
public class ScrollableFlowPanel extends JPanel implements Scrollable {

	public ScrollableFlowPanel() {
		super(new FlowLayout());
	}

	/**
	 * The height of the rows FlowLayout makes at the viewport's width.
	 */
	@Override
	public Dimension getPreferredSize() {
		Container parent = getParent();
		int width = (parent instanceof JViewport) ? parent.getWidth() : getWidth();
		if (width <= 0 || !(getLayout() instanceof FlowLayout)) {
			return super.getPreferredSize();
		}
		FlowLayout layout = (FlowLayout) getLayout();
		int hgap = layout.getHgap();
		int vgap = layout.getVgap();
		Insets insets = getInsets();
		int maxWidth = width - (insets.left + insets.right + hgap * 2);

		int height = insets.top + insets.bottom + vgap;
		int x = 0;
		int rowHeight = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = c.getPreferredSize();
			// The same test FlowLayout uses to keep a component on the current row.
			if (x == 0 || x + d.width <= maxWidth) {
				if (x > 0) {
					x += hgap;
				}
				x += d.width;
				rowHeight = Math.max(rowHeight, d.height);
			} else {
				height += rowHeight + vgap;
				x = d.width;
				rowHeight = d.height;
			}
		}
		height += rowHeight + vgap;
		return new Dimension(width, height);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
