/*
 * Shows a small dialog whose "Save to" label holds a directory path, starting from the user's home
 * documents directory, and lets the user replace it by picking a folder through a chooser button.
 * Callers read the result through getDBLocation, which returns whatever text the label holds. All
 * three buttons share one ButtonListener, which tells them apart by event source; Cancel and
 * Escape only hide the dialog.
 */
package com.welsavex;

import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SelectConfigDestDialog extends EscapeDialog {

	/**
	 * Column widths come first, then row heights; the location label spans columns 2 to 4, so 110
	 * + 2 + 110 = 222 pixels, and the OK and Cancel buttons sit in the two 110-pixel columns of
	 * row 9.
	 */
	double size[][] = { { 4.0, TableLayout.FILL, 110.0, 2.0, 110.0, TableLayout.FILL, 4.0 },
			{ 2.0, 22.0, 2.0, 22.0, 2.0, 18.0, 2.0, 22.0, 2.0, 22.0 } };
			//{width list}, { height list}
	
	JList dbList = new JList();
	CustomButton okButton = new CustomButton("OK");
	CustomButton cancelButton = new CustomButton("Cancel");
	JLabel dbName = new JLabel("Database name e.g Travel Photos:");
	JTextField dbTextField = new JTextField();
	JCheckBox makeActiveDB = new JCheckBox("Make active database");
	Font plainFont;
	Font boldFont;
	JLabel dbLocation = new JLabel();
	JButton btnChangeLocation = new JButton();

	ButtonListener buttonListener = new ButtonListener();

	public SelectConfigDestDialog(Frame owner, boolean modal) {
		
		super(owner, modal);
		// The size is fixed and resizing is off, so the two fill columns share whatever
		// content-pane width is left after the 230 fixed pixels.
		setSize(330, 155);
		setTitle("Welsavex configuration database");
		setResizable(false);
		getContentPane().setLayout(new TableLayout(size));

		plainFont = TaggResources.PRIMARY_FONT_PLAIN;
		boldFont = okButton.getFont().deriveFont(Font.PLAIN, 12);
		setFont(plainFont);
		dbName.setFont(plainFont);

		dbTextField.setFont(plainFont);
		dbLocation.setFont(plainFont);
		makeActiveDB.setFont(plainFont);
		makeActiveDB.setSelected(true);
		makeActiveDB.setHorizontalTextPosition(SwingConstants.LEFT);
		makeActiveDB.setHorizontalAlignment(SwingConstants.LEFT);

		
		// This text is the default value of getDBLocation until the user picks another directory.
		dbLocation.setText(TaggConfig.getInstance().getUserHomeDocsDirectory());
		JLabel saveTo = new JLabel("Save to: ");
		saveTo.setFont(plainFont);
		
		// Allow the user to change file location
		getContentPane().add(saveTo, "1,5");
		getContentPane().add(dbLocation, "2,5,4,5");
		
		/*
		 * Directory chooser button icon
		 */
		btnChangeLocation.setIcon(TaggResources.IMAGE_FIND);
		btnChangeLocation.setFont(plainFont);
		btnChangeLocation.addActionListener(buttonListener);
		btnChangeLocation.setBorder(BorderFactory.createEmptyBorder()); // no border
		btnChangeLocation.setOpaque(false); // transparent
		btnChangeLocation.setFocusPainted(false);
		btnChangeLocation.setToolTipText("Change directory");
		getContentPane().add(btnChangeLocation, "5,5");

		okButton.setFont(plainFont);
		okButton.addActionListener(buttonListener);
		okButton.setMnemonic(KeyEvent.VK_O);
		getContentPane().add(okButton, "2,9");

		cancelButton.addActionListener(buttonListener);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setFont(plainFont);
		getContentPane().add(cancelButton, "4,9");

		// Pressing Enter anywhere in the dialog fires the OK button.
		getRootPane().setDefaultButton(okButton);

	}
	
	/**
	 * Close the dialog
	 */
	public void onEscape() {
		// Close the dialog.
		this.setVisible(false);
	}
	
	/**
	 * Return the directory location where the database is about to be saved.
	 * 
	 * @return String containing absolute path of database folder/directory.
	 */
	public String getDBLocation() {
		// Only the chooser branch of ButtonListener changes this text, so it is either the initial
		// default or the last canonical path picked.
		return dbLocation.getText();
	}

	public class ButtonListener implements ActionListener
	{
	
		//Change button listener
		public void actionPerformed(ActionEvent e)
		{
			// Sources are compared by identity, so a button not named here falls through with no
			// effect.
			if(e.getSource() == okButton) 
			{
				// nothing is done here for the OK button
			}
			else if(e.getSource() == cancelButton)
			{
				setVisible(false);
			}
			else if(e.getSource() == btnChangeLocation) 
			{
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setMultiSelectionEnabled(false);
				fileChooser.setDialogTitle("Select a directory");
				// The chooser is parented to the main frame rather than this dialog, and a new one
				// is built on each click.
				int returnVal = fileChooser.showOpenDialog(TaggConfig.getInstance().getMainFrame());
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					
					File selectedFile = fileChooser.getSelectedFile();
					String dir = null;
					try {
						// The label is set only after the canonical path resolves; if
						// getCanonicalPath throws, the previous location is kept unchanged.
						dir = selectedFile.getCanonicalPath();
						dbLocation.setText(dir);
					} catch (IOException ioe) {
					}
				}
			}
		}

	}
}
