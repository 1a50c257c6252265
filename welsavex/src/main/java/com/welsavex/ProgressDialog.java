/*
 * Lays out a Swing dialog with a message label filling the center and a Cancel button in a panel
 * along the bottom edge.
 */
package com.welsavex;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProgressDialog extends JDialog
{

	JLabel message = new JLabel();
	JButton cancelButton = new JButton("Cancel");

	/**
	 * Sets no text, size or owner. The message label starts empty.
	 */
	public ProgressDialog()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(message, BorderLayout.CENTER);

		// The panel's default FlowLayout keeps the button at its preferred size instead of
		// stretching it across the whole south edge.
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
}
