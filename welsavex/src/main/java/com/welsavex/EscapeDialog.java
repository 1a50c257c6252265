/*
 * Gives a dialog an Escape key binding: bindEscape maps Escape in the root pane to an action that
 * calls onEscape, which hides the dialog. Both owner constructors always bind it, while the third
 * binds it only when escapable is true.
 */
package com.welsavex;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Dialog whose Escape key calls {@link #onEscape()}, which hides it unless a subclass overrides it.
 */
public class EscapeDialog extends JDialog {

	public EscapeDialog(Frame owner, boolean modal) {
		super(owner, modal);
		bindEscape();
	}

	public EscapeDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		bindEscape();
	}

	public EscapeDialog(boolean escapable) {
		super();
		if (escapable) {
			bindEscape();
		}
	}

	private void bindEscape() {
		// WHEN_IN_FOCUSED_WINDOW lets Escape work whichever child has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		getRootPane().getActionMap().put("escape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				onEscape();
			}
		});
	}

	public void onEscape() {
		setVisible(false);
	}
}
