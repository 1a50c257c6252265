/*
 * Shows a dialog that asks for a new search folder name. When OK is pressed, it checks the name
 * against the stored folder names, ignoring case, and then saves it to the database. After a save
 * it rebuilds the search menu and closes. A duplicate name or a DatabaseException shows a message
 * and leaves the dialog open. Cancel, Escape and a successful save each close the dialog with
 * setVisible(false) followed by dispose().
 */
package com.welsavex;

import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NewSearchFolderDialog extends EscapeDialog {

	JLabel keyLabel = new JLabel("Enter a new search folder name");
	JTextField newCategoryText = new JTextField();
	CustomButton okButton = new CustomButton("OK");
	CustomButton cancelButton = new CustomButton("Cancel");

	Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;

	/**
	 * TableLayout sizes in pixels: column widths first, then row heights, and row 1 has zero
	 * height. The label spans columns 1–3 of row 3 (40+80+80 = 200 px), and the field spans
	 * columns 5–7 (80+80+40 = 200 px).
	 */
	double[][] size = {{4, 40, 80, 80, 4, 80, 80, 40, 4},
			{4, 0, 4, 22, 16, 22, 4}};

	String newValue = null;

	public NewSearchFolderDialog(Frame owner, boolean modal) {
		super(owner, modal);

		setSize(420, 100);
		setResizable(false);

		setTitle("Create a new Search Folder");
		setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());

		TableLayout tl = new TableLayout(size);
		getContentPane().setLayout(tl);
		getContentPane().setBackground(TaggResources.SECONDARY_COLOR);

		// add the folder name label
		keyLabel.setFont(plainFont);
		keyLabel.setForeground(TaggResources.FONT_COLOR);
		getContentPane().add(keyLabel, "1,3,3,3");

		// add the folder name field
		newCategoryText.setFont(plainFont);
		newCategoryText.setForeground(TaggResources.FONT_COLOR);
		newCategoryText.setBackground(TaggResources.colGray);
		newCategoryText.setCaretColor(TaggResources.FONT_COLOR);
		newCategoryText.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		// The gray background set above applies only in dark contrast. Otherwise it is replaced by
		// the secondary color, while the border stays gray.
		if (!TaggConfig.getInstance().getDarkContrast()){
			newCategoryText.setBackground(TaggResources.SECONDARY_COLOR);
		}
		getContentPane().add(newCategoryText, "5,3,7,3");

		// add the ok and cancel buttons
		okButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		okButton.setFont(plainFont);
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Trimming makes a blank entry such as "   " count as empty, so OK then does
				// nothing and the dialog stays open.
				String searchFolderName = newCategoryText.getText().trim();
				if (searchFolderName.length() > 0){
					try {
						boolean isValid = true;
						// Names are compared without case, so an existing "Work" rejects "work",
						// and the loop stops at the first match.
						ArrayList<String> searchFoldersData = Tagg.database.getAllSearchFolderNamesAL();
						for (String sFolder : searchFoldersData) {
							if (sFolder.equalsIgnoreCase(searchFolderName)){
								isValid = false;
								break;
							}
						}
						if (isValid) {
							Tagg.database.addSearchFolderEXC(searchFolderName);
							// The menu is rebuilt only after the insert succeeds, so the new
							// folder appears in it, and only this path closes the dialog.
							TagMenu.getInstance().buildSearchMenu();
							setVisible(false);
							dispose();
						}
						else {
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
									TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-search-folder-exists"),
									TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
									JOptionPane.INFORMATION_MESSAGE, null);
						}
					}
					catch (DatabaseException dbe){
						// The database error text is appended to the localized message, and the
						// dialog stays open so the user can retry.
						JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
								TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-adding-folder") + "\n" + dbe.getMessage(),
								TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
								JOptionPane.INFORMATION_MESSAGE, null);
					}
				}
			}
		});
		getContentPane().add(okButton, "3,5");

		cancelButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		cancelButton.setFont(plainFont);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				setVisible(false);
				dispose();
			}
		});
		getContentPane().add(cancelButton, "5,5");

		// Pressing Enter anywhere in the dialog runs the OK listener.
		getRootPane().setDefaultButton(okButton);

		// The dialog is shown from inside the constructor, so a modal instance blocks the caller
		// here until the dialog is hidden.
		setVisible(true);
	}

	/**
	 * Escape handling from EscapeDialog, closing the dialog the same way Cancel does.
	 */
	@Override
	public void onEscape() {
		setVisible(false);
		dispose();
	}
}
