/*
 * Lets the user browse, add, edit and remove custom application launchers, each with a name, an
 * executable and a parameter string, all stored through TaggConfig. Selecting a list entry copies
 * its fields into the text boxes and switches to update mode. Insert clears them and switches to
 * insert mode. Save then either updates the entry named by originalName or adds a new one, and
 * refuses a name that already exists. Edits to any text field enable Save through a shared
 * document listener, which the loadingFields flag silences while fields are filled
 * programmatically. Every successful change ends with loadCustomCommands, which refills the list
 * and resets the buttons.
 */
package com.welsavex;

import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

public class CustomLauncherConfig extends JPanel
{
	/**
	 * Column 1 (180 px) holds the list, columns 2–3 hold the fields, and column 4 (64 px) holds
	 * Browse. Rows are indexed from 0, so row 12 is the button panel and rows 2–11 run alongside
	 * the list.
	 */
	double size[][] = {{4, 180, 220, TableLayout.FILL, 64, 4},
			{ 2,  // top padding
                                50,  // Info Text
					20,  // label
					20,  // field
					20,  // label
					20,  // field and button
					20,  // label                                        				
					20,  // field 
					20,  // label macros
                                20,  // macro1
                                20,  // macro2
                                TableLayout.FILL,
                                24, // button panel
					1
			}};


	/**
	 * Three 100-pixel buttons in columns 1, 3 and 5, separated by 2-pixel gaps and centred by the
	 * FILL columns.
	 */
	double buttonPanelSize[][] = { { TableLayout.FILL, 100, 2, 100, 2, 100, TableLayout.FILL},// Columns
					 { 24 } // Rows
	};


	GradientTextArea infoText = new GradientTextArea(
	"Use this tab to configure your Custom Applications.  You can open any tagged" +
	" file with these applications by activating the context menu with the right-mouse button inside the Search and Tag Files screens.");	

	JList commandsList = new JList();
	JTextField commandNameField = new JTextField();
	JTextField commandExecField = new JTextField();
    JTextField txtCommandParams = new JTextField();
    
	CustomButton insertButton = new CustomButton("Insert");
	CustomButton removeButton = new CustomButton("Remove");
	CustomButton saveButton = new CustomButton("Save");

	CustomButton browseButton = new CustomButton("Browse");

	/**
	 * In INSERT_MODE the fields describe a new launcher. In UPDATE_MODE they edit the launcher
	 * named by originalName.
	 */
	final int INSERT_MODE = 1;
	final int UPDATE_MODE = 2;

	int currentMode = INSERT_MODE;

	/**
	 * Name of the launcher loaded from the list. Update and remove use it as the key, so renaming
	 * in the field does not change which entry they target.
	 */
	String originalName = "";
	int numCustomApps = 0;

	/**
	 * True only while the selection listener writes fields, so those writes do not count as user
	 * edits that would enable Save.
	 */
	boolean loadingFields = false;

	Font plainFont = null;

	public CustomLauncherConfig()
	{
		TableLayout layout = new TableLayout(size);
		layout.setVGap(4);
		layout.setHGap(2);


		plainFont = TaggResources.PRIMARY_FONT_PLAIN;

		setLayout(layout);
		setBackground(TaggResources.SECONDARY_COLOR);

		commandsList.setBackground(TaggResources.SECONDARY_COLOR);
		commandsList.setForeground(TaggResources.FONT_COLOR);
		commandsList.setFont(plainFont);
		commandsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JLabel commandName = new JLabel("Command Name");

		commandsList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Intermediate events from a drag selection are ignored, so fields load once per
				// settled selection.
				if (!e.getValueIsAdjusting())
				{
					int index = e.getFirstIndex();

					if (index >= 0)
					{
						// clearSelection also fires this listener. Skipping index -1 stops the
						// Insert, Remove and Save resets from reloading any entry.
						if (commandsList.getSelectedIndex() != -1)
						{
							// Load selected custom command
						try
						{
							loadingFields = true;
							String commandName = commandsList.getSelectedValue().toString();

							ApplicationSettingsDocument.ApplicationSettings.CustomApps.App app = TaggConfig.getInstance().getCustomApp(commandName);
							commandNameField.setText(app.getName());
							commandExecField.setText(app.getExec());							
					        txtCommandParams.setText(app.getParams());							
							
							currentMode = UPDATE_MODE;

							originalName = app.getName();

							removeButton.setEnabled(true);
							insertButton.setEnabled(true);
							// Save is disabled right after loading and is enabled again only by a
							// real edit through SearchDocumentListener.
							saveButton.setEnabled(false);
						}
						finally
						{
							// Resetting in finally keeps the listeners active even if looking up
							// or copying the launcher throws.
							loadingFields = false;
						}
						}
					}
				}
			}
		});

		browseButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JFileChooser chooser = new JFileChooser();
				chooser.addChoosableFileFilter(new ProgramFilter());		

				// When getOS() returns 2, directories can also be chosen as the executable;
				// otherwise only files can.
				if (TaggConfig.getInstance().getOS() == 2)
				{
					chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				}
				else
				{
					chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				}

				int returnVal = chooser.showOpenDialog(TaggConfig.getInstance().getMainFrame());

				if(returnVal == JFileChooser.APPROVE_OPTION) 
				{
					// The path is written only on approval, so cancelling the chooser leaves the
					// existing text untouched.
					commandExecField.setText(chooser.getSelectedFile().getPath());
				}
			}
		});

		browseButton.setMnemonic(KeyEvent.VK_B);

		add(infoText, "1,1,4,1");

		JScrollPane scrollPane = new JScrollPane(commandsList);
		scrollPane.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));

		// The list spans rows 2 to 11 of column 1, so it sits beside every label, field and macro
		// line.
		add(scrollPane, "1,2,1,11");

		commandName.setFont(plainFont);
		commandName.setForeground(TaggResources.FONT_COLOR);
		add(commandName, "2,2,4,2");

		commandNameField.setFont(plainFont);
		commandNameField.setForeground(TaggResources.FONT_COLOR);
		commandNameField.setBackground(TaggResources.colGray);
		commandNameField.setCaretColor(TaggResources.FONT_COLOR);
		commandNameField.getDocument().addDocumentListener(new SearchDocumentListener()); 
		commandNameField.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		add(commandNameField, "2,3,4,3");

		JLabel execLabel = new JLabel("Executable command");
		execLabel.setFont(plainFont);
		execLabel.setForeground(TaggResources.FONT_COLOR);
		add(execLabel, "2,4,4,4");

		commandExecField.getDocument().addDocumentListener(new SearchDocumentListener()); 
		commandExecField.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		commandExecField.setFont(plainFont);
		commandExecField.setForeground(TaggResources.FONT_COLOR);
		commandExecField.setBackground(TaggResources.colGray);
		commandExecField.setCaretColor(TaggResources.FONT_COLOR);
		// The executable field spans columns 2–3 only, leaving column 4 free for the Browse button
		// on the same row.
		add(commandExecField, "2,5,3,5");

		browseButton.setFont(plainFont);
		add(browseButton, "4,5");

		JLabel lblParams = new JLabel("Parameters");                    
		lblParams.setForeground(TaggResources.FONT_COLOR);
		lblParams.setFont(plainFont);              
		add(lblParams, "2,6,4,6");

		txtCommandParams.getDocument().addDocumentListener(new SearchDocumentListener());                 
		txtCommandParams.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		txtCommandParams.setFont(plainFont);                  
		txtCommandParams.setForeground(TaggResources.FONT_COLOR);
		txtCommandParams.setBackground(TaggResources.colGray);
		txtCommandParams.setCaretColor(TaggResources.FONT_COLOR);
		add(txtCommandParams, "2,7,4,7");                
        
		JLabel lblMacroTitle = new JLabel("Parameter Macros");
		lblMacroTitle.setFont(plainFont);
		lblMacroTitle.setForeground(TaggResources.FONT_COLOR);
		add(lblMacroTitle, "2,8,4,8");
        
		JLabel lblMacros = new JLabel("$File = The fully qualified filename e.g. C:\\docs\\work.doc");
		lblMacros.setFont(plainFont);
		lblMacros.setForeground(TaggResources.FONT_COLOR);
		add(lblMacros, "2,9,4,9");
        
		JLabel lblMacros2 = new JLabel("$Path = The directory of the file e.g. C:\\docs");
		lblMacros2.setFont(plainFont);
		lblMacros2.setForeground(TaggResources.FONT_COLOR);
		add(lblMacros2, "2,10,4,10");        
        
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new TableLayout(buttonPanelSize));

		insertButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		insertButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Clearing non-empty fields fires removeUpdate, which enables Save. The explicit
				// setEnabled calls below run after the clears, so Save ends up disabled.
				currentMode = INSERT_MODE;

				commandNameField.setText("");
				commandExecField.setText("");
                                txtCommandParams.setText("");
				commandsList.clearSelection();

				removeButton.setEnabled(false);
				insertButton.setEnabled(true);
				saveButton.setEnabled(false);

				commandNameField.requestFocus();
			}
		});

		insertButton.setMnemonic(KeyEvent.VK_I);
		insertButton.setFont(plainFont);
		insertButton.setIcon(TaggResources.IMAGE_ADD);
		buttonPanel.add(insertButton, "1,0");

		removeButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// In insert mode no launcher is loaded, so Remove does nothing.
				if (currentMode == UPDATE_MODE)
				{
					int answer = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), "Permanently remove custom Application '" + originalName + "'?", "Confirm Custom Application Removal", JOptionPane.YES_NO_OPTION);

					if (answer == JOptionPane.YES_OPTION)
					{
						try
						{
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							// The stored launcher is removed by originalName, not by whatever is
							// now typed in the name field.
							TaggConfig.getInstance().removeCustomApp(originalName);

							// Any drift is corrected at once, because loadCustomCommands resets
							// numCustomApps from the list size.
							numCustomApps--;

							currentMode = INSERT_MODE;

							commandNameField.setText("");
							commandExecField.setText("");
                                                        txtCommandParams.setText("");
							commandsList.clearSelection();

							removeButton.setEnabled(false);
							insertButton.setEnabled(true);
							saveButton.setEnabled(false);

							loadCustomCommands();
						}
						finally
						{
							setCursor(Cursor.getDefaultCursor());
						}

					}
				}
			}
		});

		removeButton.setMnemonic(KeyEvent.VK_R);
		removeButton.setFont(plainFont);
		removeButton.setIcon(TaggResources.IMAGE_MINUS);
		buttonPanel.add(removeButton, "3,0");

		saveButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		saveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Blank or whitespace-only names fall through both branches and save nothing, with
				// no message.
				if (currentMode == UPDATE_MODE)
				{
					String name = commandNameField.getText().trim();

					if (name.length() > 0)
					{
						// The comparison ignores case, so renaming "Editor" to "editor" skips the
						// duplicate check and updates in place; a genuinely different name must
						// not already exist.
						if (!originalName.trim().equalsIgnoreCase(name))
						{
							if (!TaggConfig.getInstance().customAppNameExists(name))
							{
								try
								{
									setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
									TaggConfig.getInstance().updateCustomApp(originalName, commandNameField.getText(), commandExecField.getText(), "", txtCommandParams.getText());
									// originalName follows the rename so that later saves or
									// removes target the new name.
									originalName = commandNameField.getText();
									removeButton.setEnabled(true);
									insertButton.setEnabled(true);
									saveButton.setEnabled(false);

									loadCustomCommands();
								}
								finally
								{
									setCursor(Cursor.getDefaultCursor());
								}

							}
							else
							{
								JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Custom Application name '" + name + "' already exists.", "Information", JOptionPane.INFORMATION_MESSAGE);
							}							
						}
						else
						{
							try
							{
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								TaggConfig.getInstance().updateCustomApp(originalName, commandNameField.getText(), commandExecField.getText(), "", txtCommandParams.getText());
								originalName = commandNameField.getText();
								removeButton.setEnabled(true);
								insertButton.setEnabled(true);
								saveButton.setEnabled(false);

								loadCustomCommands();
							}
							finally
							{
								setCursor(Cursor.getDefaultCursor());
							}
						}
					}
				}
				else
				{
					// Insert mode uses the same rules: the trimmed name must be non-empty and must
					// not already exist.
					String name = commandNameField.getText().trim();

					if (name.length() > 0)
					{
						if (!TaggConfig.getInstance().customAppNameExists(name))
						{
							try
							{
                                                            // After the add, the fields are cleared and the
                                                            // panel stays in insert mode, ready for another
                                                            // entry.
                                                            TaggConfig.getInstance().addCustomApp(commandNameField.getText(), commandExecField.getText(), "", txtCommandParams.getText());

								currentMode = INSERT_MODE;

                                                            commandNameField.setText("");
                                                            commandExecField.setText("");
                                                            txtCommandParams.setText("");
                                                            commandsList.clearSelection();

                                                            removeButton.setEnabled(false);
                                                            insertButton.setEnabled(true);
                                                            saveButton.setEnabled(false);

                                                            loadCustomCommands();
                                                    }
                                                    finally
                                                    {
								setCursor(Cursor.getDefaultCursor());
							}

						}
						else
						{
							// A duplicate name leaves the fields as typed so the user can change
							// the name and save again.
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Custom Application name '" + name + "' already exists.", "Information", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			}
		});

		saveButton.setMnemonic(KeyEvent.VK_S);
		saveButton.setFont(plainFont);
		saveButton.setIcon(TaggResources.IMAGE_SMALL_DISK);
		buttonPanel.add(saveButton, "5,0");

		buttonPanel.setOpaque(false);

		add(buttonPanel, "1,12,3,12");

		// loadCustomCommands on the next line resets these, leaving Remove disabled at start-up.
		insertButton.setEnabled(true);
		removeButton.setEnabled(true);

		loadCustomCommands();
	}

	/**
	 * Reloads names from TaggConfig into the list, resets numCustomApps to their count, and
	 * returns the buttons to the no-selection state: Insert on, Remove and Save off.
	 */
	public void loadCustomCommands()
	{
		Vector  names = TaggConfig.getInstance().getCustomAppLauncherNames();
		numCustomApps = names.size();
		commandsList.setListData(names);

		removeButton.setEnabled(false);
		insertButton.setEnabled(true);
		saveButton.setEnabled(false);
	}
	
	/**
	 * Any insert, remove or attribute change in the three text fields enables Save. In insert mode
	 * Remove is forced off; in update mode it keeps its current state.
	 */
	protected class SearchDocumentListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			if (!loadingFields)
			{
				insertButton.setEnabled(true);
				if (currentMode == INSERT_MODE) removeButton.setEnabled(false);
                                                saveButton.setEnabled(true);
                                        }
                }
                
                public void removeUpdate(DocumentEvent e)
                {
                    if (!loadingFields)
                    {
                        insertButton.setEnabled(true);
                    	if (currentMode == INSERT_MODE) removeButton.setEnabled(false);
                                                saveButton.setEnabled(true);                                
                    }
                }
                
                public void changedUpdate(DocumentEvent e)
                {
                    if (!loadingFields)
                    {
                        insertButton.setEnabled(true);
                    	if (currentMode == INSERT_MODE) removeButton.setEnabled(false);
                                                saveButton.setEnabled(true);
                    }
                }                 
                         		
           }
    // Filters for custom apps
	public class ProgramFilter extends FileFilter
	{
                    //Custom apps can be .exe or .app
		public boolean accept(File f)
		{
			// Directories are always accepted so the chooser can navigate into them. Files pass
			// only with a recognised extension, and files with none are rejected.
			if (f.isDirectory())
			{
			    return true;
			}
                     
			// getExtension lowercases its result, so "Setup.EXE" yields "exe" and is accepted.
			String extension = getExtension(f);
			if (extension != null)
			{
			    if (extension.equals("exe") ||
				extension.equals("app"))
			    {
			            return true;
			    }
			    else
			    {
			            return false;
			    }
			}
			
			return false;
		}
		

		public String getExtension(File f)
		{
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');

			// i > 0 rejects names that only start with a dot, such as ".profile". i < length - 1
			// rejects a trailing dot, such as "tool.". Both return null.
			if (i > 0 && i < s.length() - 1) 
			{
			    ext = s.substring(i+1).toLowerCase();
			}

			return ext;
		}

		public String getDescription() 
		{
		    // Label shown for this filter in the chooser's file-type list.
		    return "Programs";
		}
	
	}
}
