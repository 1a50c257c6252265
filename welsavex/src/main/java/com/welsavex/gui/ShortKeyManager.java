package com.welsavex.gui;

import com.welsavex.TaggResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Shows the short-cut keys as small hint labels over the components they reach, above all other
 * content of their window, while the user holds the hint key; hides them again afterwards.
 */
public class ShortKeyManager {

	private static ShortKeyManager instance = null;

	private List<ShortKey> shortKeys = new ArrayList<ShortKey>();
	private boolean showing = false;

	private Font font = TaggResources.PRIMARY_FONT_PLAIN.deriveFont(Font.BOLD, 10f);
	private Color background = new Color(255, 255, 200);
	private Color foreground = Color.darkGray;

	private ShortKeyManager() {
	}

	public static synchronized ShortKeyManager getInstance() {
		if (instance == null) {
			instance = new ShortKeyManager();
		}
		return instance;
	}

	/**
	 * Hint at the component's top left corner, shown only while the component is showing.
	 */
	public void install(JComponent comp, String label) {
		install(comp, label, 0, 0, false);
	}

	/**
	 * Hint placed x, y pixels from the component's top left corner, shown only while the
	 * component is showing.
	 */
	public void install(JComponent comp, String label, int x, int y) {
		install(comp, label, x, y, false);
	}

	/**
	 * Hint placed x, y pixels from the component's top left corner (y may be negative to sit above
	 * it). With whenParentShowing the hint shows as soon as the component's parent is showing,
	 * as for the pages of a tabbed pane, whose hints sit over their tabs.
	 */
	public void install(JComponent comp, String label, int x, int y, boolean whenParentShowing) {
		JLabel hint = new JLabel(label);
		hint.setFont(font);
		hint.setOpaque(true);
		hint.setBackground(background);
		hint.setForeground(foreground);
		hint.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
				BorderFactory.createEmptyBorder(0, 2, 0, 2)));
		shortKeys.add(new ShortKey(comp, hint, x, y, whenParentShowing));
	}

	/**
	 * Puts the hint of every installed component that can be seen into its window's layered pane.
	 * Repeated calls while the hints show do nothing.
	 */
	public void showShortKeys() {
		if (showing) {
			return;
		}
		showing = true;
		for (ShortKey key : shortKeys) {
			Component comp = key.comp;
			boolean visible = comp.isShowing()
					|| (key.whenParentShowing && comp.getParent() != null && comp.getParent().isShowing());
			JRootPane root = SwingUtilities.getRootPane(comp);
			if (!visible || root == null) {
				continue;
			}
			JLayeredPane layeredPane = root.getLayeredPane();
			Point p = SwingUtilities.convertPoint(comp, key.x, key.y, layeredPane);
			Dimension size = key.hint.getPreferredSize();
			// Kept inside the window.
			p.x = Math.max(0, Math.min(p.x, layeredPane.getWidth() - size.width));
			p.y = Math.max(0, Math.min(p.y, layeredPane.getHeight() - size.height));
			key.hint.setBounds(p.x, p.y, size.width, size.height);
			layeredPane.add(key.hint, JLayeredPane.POPUP_LAYER);
			key.layeredPane = layeredPane;
			layeredPane.repaint(p.x, p.y, size.width, size.height);
		}
	}

	/**
	 * Removes all hints shown. Cheap when none show, since it runs on every key event.
	 */
	public void hideShortKeys() {
		if (!showing) {
			return;
		}
		showing = false;
		for (ShortKey key : shortKeys) {
			if (key.layeredPane != null) {
				key.layeredPane.remove(key.hint);
				key.layeredPane.repaint(key.hint.getBounds());
				key.layeredPane = null;
			}
		}
	}

	private static class ShortKey {
		JComponent comp;
		JLabel hint;
		int x;
		int y;
		boolean whenParentShowing;
		JLayeredPane layeredPane = null;

		ShortKey(JComponent comp, JLabel hint, int x, int y, boolean whenParentShowing) {
			this.comp = comp;
			this.hint = hint;
			this.x = x;
			this.y = y;
			this.whenParentShowing = whenParentShowing;
		}
	}
}
