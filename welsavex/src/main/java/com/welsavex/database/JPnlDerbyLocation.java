/*
 * Dialog that asks where the internal database directory should live. The constructor lays out an
 * explanatory text, a path field filled from TaggConfig by init, a Change button and OK/Cancel
 * buttons, and actionPerformed handles all three buttons. Only OK stores anything: it creates the
 * directory if needed and saves it in the settings. Cancel ends the whole program, whereas Escape
 * just hides the dialog without saving.
 */
package com.welsavex.database;

import com.welsavex.EscapeDialog;
import com.welsavex.GradientTextArea;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for choosing the directory of the internal database.
 *
 */
public class JPnlDerbyLocation extends EscapeDialog implements ActionListener
{
	/**
	 * Outer TableLayout sizes, columns first and then rows, in pixels or FILL. The info panel
	 * takes cell 1,1 and the 22-pixel button row takes cell 1,3.
	 */
	double size[][] =
	{
	{4,
		TableLayout.FILL,
		4},
	{2,
		TableLayout.FILL,
		2,
		22,
		4}};

	/**
	 * Button bar: two 100-pixel buttons sit in columns 2 and 4, centred between FILL columns.
	 */
	double pnlButtonSize[][] =
	{
	{4,
		TableLayout.FILL,
		100,
		2,
		100,
		TableLayout.FILL,
		4},
	{22}};
	
	/**
	 * Info panel: the text spans columns 1-5 of the 52-pixel row and the label sits in row 3. The
	 * path field spans columns 1-3 of row 5, beside the 62-pixel Change column.
	 */
	double serverInfoSize[][] =
	{
	{4,
		TableLayout.FILL,
		2,
		TableLayout.FILL,
		2,
		62,
		4},
	{
		2,
		52,
		2,
		22,
		2,
		22,
		2,
		22}};


	CustomButton okButton = new CustomButton("OK");
	CustomButton cancelButton = new CustomButton("Cancel");

	Font plainFont;

	JLabel lblServerLoc = new JLabel("Default location");
	JTextField txtServerName = new JTextField();
	CustomButton btnBrowse = new CustomButton("Change");

	GradientTextArea infoText = new GradientTextArea("Welsavex uses an internal database to store your tags, this database will be created in the directory below. If you wish, you can change this location by clicking the 'Change' button.");

	JTextField txtPort = new JTextField();
	

	public JPnlDerbyLocation(Frame owner, boolean modal)
	{
		super(owner, modal);

		// Sets size and title
		this.setSize(640,200);
		this.setTitle("Welsavex");

		this.setResizable(true);

		this.getContentPane().setLayout(new TableLayout(size));

		plainFont = TaggResources.PRIMARY_FONT_PLAIN;

		this.setFont(plainFont);

		// build labels.
		lblServerLoc.setFont(plainFont);
		lblServerLoc.setForeground(TaggResources.FONT_COLOR);
		
		// database location.
		txtServerName.setFont(plainFont);
		txtServerName.setForeground(TaggResources.FONT_COLOR);
		txtServerName.setBackground(TaggResources.colGray);
		txtServerName.setCaretColor(TaggResources.FONT_COLOR);
		txtServerName.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		btnBrowse.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnBrowse.setFont(plainFont);
		btnBrowse.addActionListener(this);
		
		JPanel pnlServerInfo = new JPanel();
		pnlServerInfo.setOpaque(false);
		pnlServerInfo.setLayout(new TableLayout(serverInfoSize));
		pnlServerInfo.add(infoText, "1,1,5,1");
		
		pnlServerInfo.add(lblServerLoc, "1,3");
		pnlServerInfo.add(txtServerName, "1,5,3,5");
		pnlServerInfo.add(btnBrowse, "5,5");
		
		getContentPane().add(pnlServerInfo, "1,1");

		// save the location.
  		okButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		okButton.setFont(plainFont);
  		okButton.addActionListener(this);
		okButton.setMnemonic('O');
		
		// exit the application.
		cancelButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
  		cancelButton.addActionListener(this);
		cancelButton.setMnemonic('C');
		cancelButton.setFont(plainFont);

  		JPanel pnlButtons = new JPanel();
		this.getContentPane().setBackground(TaggResources.SECONDARY_COLOR);
  		pnlButtons.setBackground(TaggResources.SECONDARY_COLOR);
  		pnlButtons.setLayout(new TableLayout(pnlButtonSize));
  		
  		pnlButtons.add(okButton,"2,0");
  		pnlButtons.add(cancelButton,"4,0");

  		getContentPane().add(pnlButtons,"1,3");
  	
  		// make the OK button the default button
  		getRootPane().setDefaultButton(okButton);
  		
  		// init runs last, so the field shows the stored location once the layout is built.
  		init();
  	}

	private void init() {
		String dbLoc = TaggConfig.getInstance().getDatabaseFileLocation();
		txtServerName.setText(dbLoc);
		
	}

	/**
	 * Standard handler for custom components.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == okButton) {
			// save changes.
			String		dbLoc = txtServerName.getText().trim();
			// If the field is empty or blank, OK does nothing and the dialog stays open.
			if (dbLoc.length() > 0) {
				File		dbDir = new File(dbLoc);
				if (!dbDir.exists()) {
					// mkdirs may fail; the check below catches that, and also a path that names an
					// existing file.
					dbDir.mkdirs();
				}

				// prompt if the directory is unusable.
				if (!dbDir.exists() || !dbDir.isDirectory()) {
		  			JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
		  					"Please select a valid directory.",
		  					TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
		  					JOptionPane.INFORMATION_MESSAGE, null);
		  			return;
				}
					
				// The location is stored and the settings are saved before the dialog hides.
				TaggConfig.getInstance().setDatabaseFileLocation(dbLoc);
				TaggConfig.getInstance().saveSettings();
				setVisible(false);
			}
		} else if (evt.getSource() == cancelButton) {
			// Cancel terminates the application with status 0 instead of just closing the dialog.
			System.exit(0);
		} else if (evt.getSource() == btnBrowse) {
			// Browsing only fills the text field with the canonical path; nothing is stored until
			// OK is pressed.
			JFileChooser			fileChooser = new JFileChooser();

			// set file selection options
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);

			// set home directory
			fileChooser.setCurrentDirectory(new File(TaggConfig.getInstance().getUserHomeDocsDirectory()));

			// Sets the title display for the FileChooser
			fileChooser.setDialogTitle("Select a directory");

			// Displays the FileChooser
			if (fileChooser.showOpenDialog(TaggConfig.getInstance().getMainFrame()) == JFileChooser.APPROVE_OPTION)
			{
				File			theFile = fileChooser.getSelectedFile();

				if (theFile.isDirectory())
				{

					try
					{
						txtServerName.setText(theFile.getCanonicalPath());
					}
					catch (IOException ioe)
					{
						// If the canonical path cannot be resolved, the field keeps its previous
						// text.
						ioe.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Escape hides the dialog without saving, and unlike Cancel it does not exit.
	 */
	@Override
	public void onEscape()
	{
		setVisible(false);
	}
	
}
