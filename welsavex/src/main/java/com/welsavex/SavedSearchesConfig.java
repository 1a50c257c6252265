/*
 * Swing panel for listing, inserting, updating and removing saved searches kept in Tagg.database.
 * loadSearches reads every saved search, fills the list and the folder combo in matching order,
 * and resets the form to insert mode. Picking a list entry copies that search into the editing
 * fields and switches to update mode, remembering its original name and folder as the key for
 * later updates or removal. Edits enable Save through the listeners, which ignore changes while
 * loadingFields is set. Every successful database change is followed by recacheDBData,
 * loadSearches and a rebuild of the search menu.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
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

import org.jdesktop.swingx.JXDatePicker;

public class SavedSearchesConfig extends JPanel{

	/* Layout Constraints */
	double[][] size = {{4, 0, 100, TableLayout.FILL, 200, 4}, /* Columns */
			{2, 30, 40, 20, 20,TableLayout.FILL,20,20,20,20,20,20,4,24,1}};  /* Rows */
	
	/**
	 * One row with three 100-pixel button cells at columns 1, 3 and 5, separated by 2-pixel gaps,
	 * with FILL columns on both sides that keep the buttons centred.
	 */
	double[][] buttonPanelSize = {{TableLayout.FILL,100,2,100,2,100,TableLayout.FILL},{24}};
	
	GradientTextArea infoText = new GradientTextArea("Use this tab to configure your Saved Searches. You can Update and " +
			"Remove existing searches from this screen as well as Insert  new Searches.  " +
			"Search terms should be space separated.");
	
	JList searchesList = new JList();
	
	JTextField searchNameField = new JTextField();
	
	JTextField searchTermsField = new JTextField();
	
	JXDatePicker dpFrom = new JXDatePicker();
	
	JXDatePicker dpTo = new JXDatePicker();
	
	JComboBox filterCombo;
	/**
	 * Descriptions of the plugin file filters, sorted, with "All Files" inserted at index 0; the
	 * combo is built from this vector.
	 */
	Vector fileTypes = new Vector();
	FileTypeComboRenderer comboRenderer;
	
	CustomButton insertButton = new CustomButton("Insert");
	CustomButton removeButton = new CustomButton("Remove");
	CustomButton saveButton = new CustomButton("Save");
	
	JComboBox searchFolders = new JComboBox();
	/**
	 * Values for currentMode. INSERT_MODE makes Save add a new search, and UPDATE_MODE makes Save
	 * rewrite the search recorded in originalName and originalFolder.
	 */
	final int INSERT_MODE = 1,
				UPDATE_MODE = 2;
	
	int currentMode = INSERT_MODE;
	
	/**
	 * Name and folder of the search last picked from the list; they stay the database key for
	 * update and remove even after the user edits the fields.
	 */
	String originalName = "";
	String originalFolder = "";
	
	int numSavedSearches = 0,
		numSavedSearchesAllowed = 10;
		
	Font plainFont;
	
	/**
	 * Set while the selection listener fills the fields, so the document and combo listeners do
	 * not treat that programmatic filling as a user edit that enables Save.
	 */
	boolean loadingFields = false;
	
	/**
	 * Holds the models in the same order as the names in searchesList, so list index i refers to
	 * model i; loadSearches replaces it.
	 */
	ArrayList<SavedSearchModel> savedSearchesModels;
		
	public SavedSearchesConfig(){
		savedSearchesModels = null;
		
		plainFont = TaggResources.PRIMARY_FONT_PLAIN;
		
		TableLayout layout = new TableLayout(size);
		layout.setVGap(4);
		layout.setHGap(2);
		setLayout(layout);
		
		setBackground(TaggResources.SECONDARY_COLOR);
		
		searchesList.setBackground(TaggResources.SECONDARY_COLOR);
		searchesList.setFont(plainFont);
		searchesList.setForeground(TaggResources.FONT_COLOR);
		searchesList.setSelectionMode(ListSelectionModel. SINGLE_SELECTION );
		JLabel searchTermsLabel = new JLabel("Search Terms");
		
		searchesList.addListSelectionListener(new ListSelectionListener(){

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Works only once a selection has settled, so each click loads the fields a single
				// time.
				if (!e.getValueIsAdjusting()){
				    int index = e.getFirstIndex();
				    
				    // A cleared selection, as from clearSelection in the Insert, Remove or
				    // loadSearches paths, ends here and leaves the fields as they are.
				    if (index < 0 || searchesList.getSelectedIndex() == -1) return;
				    
					String searchName = searchesList.getSelectedValue().toString();
					
					SavedSearchModel search = null;
					
					// The list holds the model names in the same order as the models, so the
					// selected index picks the model even when two folders share a name.
					search = savedSearchesModels.get(searchesList.getSelectedIndex());
					
					if (search != null){
						try{
							loadingFields = true;
						
							/* enable editing fields */
							searchNameField.setEnabled(true);
							searchTermsField.setEnabled(true);
							filterCombo.setEnabled(true);
							searchFolders.setEnabled(true);
						
							searchNameField.setText(search.searchName);
							searchTermsField.setText(search.searchTerms);
							selectComboItem(search.fileTypeFilter);
							searchFolders.setSelectedItem(search.searchFolderName);
							// Dates are stored as strings of epoch milliseconds. A null value or
							// "0" means no bound, and the picker is cleared; "1000", for example,
							// becomes new Date(1000).
							if (search.searchFromDate != null && !search.searchFromDate.equals("0")){
								dpFrom.setDate(new Date(Long.valueOf(search.searchFromDate).longValue()));
							}else{
								dpFrom.setDate(null);	
							}
							
							if (search.searchToDate != null && !search.searchToDate.equals("0")){
								dpTo.setDate(new Date(Long.valueOf(search.searchToDate).longValue()));
							}else{
								dpTo.setDate(null);	
							}
							
							// The mode and the key are set only after the fields are filled,
							// inside the try, so loadingFields resets in finally even if a date
							// string fails to parse.
							currentMode = UPDATE_MODE;
							originalName = search.searchName;
							originalFolder = search.searchFolderName;
											
							// Enable appropriate buttons
							saveButton.setEnabled(false);
							insertButton.setEnabled(true);
							removeButton.setEnabled(true);
						}finally{
							loadingFields = false;
						}
					}
				}
			}
		
		});
		
		add(infoText,"1,1,4,1");
		
		JLabel savedLabel = new JLabel("Saved Searches");
		savedLabel.setFont(plainFont);
		savedLabel.setForeground(TaggResources.FONT_COLOR);
		add(savedLabel, "2,2,3,2");
		
		JScrollPane scrollPane = new JScrollPane(searchesList);
		
		scrollPane.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		add(scrollPane,"3,2,4,5");
		
		JLabel searchNameLabel = new JLabel("Search Name");
		searchNameLabel.setFont(plainFont);
		searchNameLabel.setForeground(TaggResources.FONT_COLOR);
		add(searchNameLabel, "2,6,3,6");
		
		searchNameField.getDocument().addDocumentListener(new SearchDocumentListener());
		searchNameField.setFont(plainFont);
		searchNameField.setForeground(TaggResources.FONT_COLOR);
		searchNameField.setBackground(TaggResources.colGray);
		searchNameField.setCaretColor(TaggResources.FONT_COLOR);
		searchNameField.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		add(searchNameField, "3,6,4,6");
		
		searchTermsLabel.setFont(plainFont);
		searchTermsLabel.setForeground(TaggResources.FONT_COLOR);
		add(searchTermsLabel, "2,7,3,7");
		
		searchTermsField.getDocument().addDocumentListener(new SearchDocumentListener()); 
		searchTermsField.setFont(plainFont);
		searchTermsField.setForeground(TaggResources.FONT_COLOR);
		searchTermsField.setBackground(TaggResources.colGray);
		searchTermsField.setCaretColor(TaggResources.FONT_COLOR);
		searchTermsField.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		add(searchTermsField, "3,7,4,7");
		
		JLabel filterLabel = new JLabel("File Type Filter");
		filterLabel.setFont(plainFont);
		filterLabel.setForeground(TaggResources.FONT_COLOR);
		add(filterLabel, "2,8,3,8");
		
		fileTypes = createFileTypes();
		// Inserted after sorting so "All Files" is always index 0, which is the reset value used
		// by Insert, Remove and loadSearches.
		fileTypes.insertElementAt("All Files", 0);
		
		filterCombo = new JComboBox(fileTypes);
		filterCombo.setBackground(TaggResources.colGray);
		filterCombo.setFont(plainFont);
		filterCombo.setForeground(TaggResources.FONT_COLOR);
		filterCombo.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent evt){
				if (!loadingFields){
					saveButton.setEnabled(true);
				}
			}
		});
		// The renderer draws the plugin manager's extension images beside the filter descriptions.
		comboRenderer = new FileTypeComboRenderer(Tagg.basicMetaDataPanel.taggPluginManager.getExtensionComboImages());
		
		filterCombo.setRenderer(comboRenderer);
		
		filterCombo.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		add(filterCombo, "3,8");
		
		ArrayList<String> searchFoldersData = Tagg.database.getAllSearchFolderNamesAL();
		searchFolders.removeAllItems();
		for (String sFolder: searchFoldersData){
			searchFolders.addItem(sFolder);
		}
		
		JLabel savedFolderLabel = new JLabel("Search Folder");
		savedFolderLabel.setFont(plainFont);
		savedFolderLabel.setForeground(TaggResources.FONT_COLOR);
		add(savedFolderLabel, "2,9,3,9");
		
		searchFolders.setFont(plainFont);
		searchFolders.setForeground(TaggResources.FONT_COLOR);
		searchFolders.setBackground(TaggResources.SECONDARY_COLOR);
		searchFolders.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent evt){
				if (!loadingFields){
					saveButton.setEnabled(true);
				}
			}
		});
		
		searchFolders.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		add(searchFolders, "3,9");
		
		JLabel lblFromDate = new JLabel("From Date");
		lblFromDate.setFont(plainFont);
		lblFromDate.setForeground(TaggResources.FONT_COLOR);
		add(lblFromDate, "2,10,3,10");
		
		dpFrom.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		dpFrom.getEditor().setBorder(null);
		dpFrom.getEditor().setFont(plainFont);
		dpFrom.getEditor().setForeground(TaggResources.FONT_COLOR);
		dpFrom.getEditor().setBackground(TaggResources.SECONDARY_COLOR);
		dpFrom.getEditor().setCaretColor(TaggResources.FONT_COLOR);
		dpFrom.getEditor().getDocument().addDocumentListener(new SearchDocumentListener());
		
		add(dpFrom, "3,10");
		
		JLabel lblToDate = new JLabel("To Date");
		lblToDate.setFont(plainFont);
		lblToDate.setForeground(TaggResources.FONT_COLOR);
		add(lblToDate, "2,11,3,11");
		
		dpTo.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		dpTo.getEditor().setBorder(null);
		dpTo.getEditor().setFont(plainFont);
		dpTo.getEditor().setForeground(TaggResources.FONT_COLOR);
		dpTo.getEditor().setBackground(TaggResources.SECONDARY_COLOR);
		dpTo.getEditor().setCaretColor(TaggResources.FONT_COLOR);
		dpTo.getEditor().getDocument().addDocumentListener(new SearchDocumentListener());
		
		add(dpTo, "3,11");

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new TableLayout(buttonPanelSize));
		
		insertButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		insertButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Clearing the text fields fires the document listeners, which enable Save. Save
				// is therefore disabled last, after all the clears. Clearing the list selection
				// does not reload fields, because of the check for index -1 in the selection
				// listener. The folder choice is kept.
				currentMode = INSERT_MODE;
				searchNameField.setText("");
				searchTermsField.setText("");
				dpFrom.setDate(null);
				dpTo.setDate(null);
				filterCombo.setSelectedIndex(0);
				searchesList.clearSelection();
				insertButton.setEnabled(true);
				removeButton.setEnabled(false);
				saveButton.setEnabled(false);
				searchNameField.requestFocus();
			}
		});
		insertButton.setMnemonic(KeyEvent.VK_I);
		insertButton.setFont(plainFont);
		insertButton.setIcon(TaggResources.IMAGE_ADD);
		
		buttonPanel.add(insertButton, "1,0");
		
		removeButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Acts only on a search picked from the list; in insert mode the button has
				// nothing to remove.
				if (currentMode == UPDATE_MODE){
					int answer = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), "Permanently remove search '"+originalName+"'?", "Confirm Search Removal", JOptionPane.YES_NO_OPTION);
					if (answer == JOptionPane.YES_OPTION){
						try{
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							// Deletes by the remembered folder and name, not by the current field
							// text, so edits made before pressing Remove do not change which
							// search is removed.
							Tagg.database.removeSearchEXC(originalFolder, originalName);// Update database
														
							currentMode = INSERT_MODE;
							searchNameField.setText("");
							searchTermsField.setText("");
							filterCombo.setSelectedIndex(0);
							searchFolders.setSelectedIndex(0);
							
							searchesList.clearSelection();
							insertButton.setEnabled(true);
							removeButton.setEnabled(false);
							saveButton.setEnabled(false);
												
							// Refresh cached data and display
							Tagg.database.recacheDBData();
							
							// Reload Saved Searches Data, Search Menu and Saved Searches Config panel
							loadSearches();
							TagMenu.getInstance().buildSearchMenu();
							
						}catch(DatabaseException dbe){
							// On failure the form is left unchanged, so the user still sees the
							// search that was not removed.
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),"Unable to remove search '"+originalName+"'.\n"+dbe.getMessage(), TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE,null);
							dbe.printStackTrace();
						}finally{
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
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
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){	
				
				String folder = null;
				
				// Update mode needs a non-blank name, non-blank terms and a selected folder;
				// otherwise Save does nothing and shows no message.
				if(currentMode == UPDATE_MODE){
					String searchName = searchNameField.getText().trim();
					
					if (searchName.length() > 0 &&
							searchTermsField.getText().trim().length()>0 &&
							searchFolders.getSelectedItem() != null){
						
						folder = searchFolders.getSelectedItem().toString();
						// The same name (ignoring case and surrounding spaces) in the same folder
						// skips the duplicate check, so a search can be saved under its own name
						// while its terms, filter or dates change.
						if (originalName.trim().equalsIgnoreCase(searchName) && originalFolder.equalsIgnoreCase(folder)){ // Name has not changed
							// Update search in database
							try{					
								String dFrom = null, dTo= null;
								
								if(dpFrom.getDate() != null ){
									// A chosen date is passed as its epoch millisecond string and
									// no date is passed as null; the selection listener reads this
									// form back.
									dFrom = dpFrom.getEditor().getText() == null ? null : String.valueOf(dpFrom.getDate().getTime());
								}
								
								if (dpTo.getDate() != null){
									dTo = dpTo.getEditor().getText() == null ? null : String.valueOf(dpTo.getDate().getTime());
								}
								
								// The first two arguments locate the existing row and the rest are
								// its new values. loadSearches afterwards resets the form to
								// insert mode, so the panel does not stay on the edited search.
								Tagg.database.updateSearchEXC(originalFolder, originalName, searchNameField.getText(), searchTermsField.getText(), filterCombo.getSelectedItem().toString(), folder,dFrom, dTo);
								
								insertButton.setEnabled(true);
								removeButton.setEnabled(true);
								saveButton.setEnabled(false);
								
								// Refresh cached data and display
								Tagg.database.recacheDBData();
								
								// Reload Saved Searches Data, Search Menu and Saved Searches Config panel
								loadSearches();
								TagMenu.getInstance().buildSearchMenu();
							}catch(DatabaseException dbe){
								JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-adding-search")+"\n"+dbe.getMessage(), TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE,null);
								dbe.printStackTrace();
							}
						}else{	
							
							// Check to see that we don't already have a search with this name
							boolean isValid = true;
							// Scans every saved search for the target folder and name, both
							// compared ignoring case. Because the search being renamed keeps its
							// old name or folder, it cannot match itself here.
							ArrayList currentSearches = Tagg.database.getSavedSearchesAL();
							
							for(Iterator<SavedSearchModel> cSearchIter = currentSearches.iterator(); cSearchIter.hasNext();){
								
								SavedSearchModel model = cSearchIter.next();
								
								if(model.searchFolderName.equalsIgnoreCase(folder)&&model.searchName.equalsIgnoreCase(searchName)){
									isValid = false;
									break;
								}
							}
							
							if(isValid){
								try{
									setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
									String dFrom = null, dTo= null;
									
									if(dpFrom.getDate() != null ){
										dFrom = dpFrom.getEditor().getText() == null ? null : String.valueOf(dpFrom.getDate().getTime());
									}
									
									if (dpTo.getDate() != null){
										dTo = dpTo.getEditor().getText() == null ? null : String.valueOf(dpTo.getDate().getTime());
									}
									
									// The row is still located by its original folder and name, so
									// a rename or a move to another folder changes that same row
									// rather than adding a new one.
									Tagg.database.updateSearchEXC(originalFolder, originalName, searchNameField.getText(), searchTermsField.getText(), filterCombo.getSelectedItem().toString(), folder,dFrom, dTo);
									
									insertButton.setEnabled(true);
									removeButton.setEnabled(true);
									saveButton.setEnabled(false);
									
									// Refresh cached data and display
									Tagg.database.recacheDBData();
									
									// Reload Saved Searches Data, Search Menu and Saved Searches Config panel
									loadSearches();
									TagMenu.getInstance().buildSearchMenu();
									
								}catch(DatabaseException dbe){
									JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-adding-search")+"\n"+dbe.getMessage(), TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE,null);
									dbe.printStackTrace();
								}finally{
									setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
								}	
							}else{
								JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),"Search name '"+searchName+"' already exists.","Information",JOptionPane.INFORMATION_MESSAGE);
							}
						}
					}
				}else{
					// In insert mode a blank name, blank terms or no selected folder makes Save
					// return silently.
					String searchName = searchNameField.getText().trim();
					
					if (searchName.length() > 0 &&
							searchTermsField.getText().trim().length()>0 &&
							searchFolders.getSelectedItem() != null){
							
							folder = searchFolders.getSelectedItem().toString();
					}else{
						return;
					}
					
					
					// Check to see that we don't already have a search with this name
					boolean isValid = true;
					// The duplicate test is the same as in update mode: the folder and the trimmed
					// name, both compared ignoring case. The value stored is the untrimmed field
					// text.
					ArrayList currentSearches = Tagg.database.getSavedSearchesAL();
					
					for(Iterator<SavedSearchModel> cSearchIter = currentSearches.iterator(); cSearchIter.hasNext();){
						
						SavedSearchModel model = cSearchIter.next();
						
						if(model.searchFolderName.equalsIgnoreCase(folder)&&model.searchName.equalsIgnoreCase(searchName)){
							isValid = false;
							break;
						}
					}
					
					if(isValid){
						// Add search to database
						try{
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							String dFrom = null, dTo = null;
		
							if (dpFrom.getDate() != null){
								dFrom = dpFrom.getEditor().getText() == null ? null : String.valueOf(dpFrom.getDate().getTime());
							}
							if (dpTo.getDate() != null){
								dTo = dpTo.getEditor().getText() == null ? null : String.valueOf(dpTo.getDate().getTime());
							}
							
							
							Tagg.database.addSearchEXC(folder, searchNameField.getText(), searchTermsField.getText(),filterCombo.getSelectedItem().toString(),dFrom, dTo);
						}catch(DatabaseException dbe){
							// The failure is logged and shown, then the method returns so the
							// reset and reload below do not run.
							Logger.getInstance().log(dbe);
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-adding-search")+"\n"+dbe.getMessage(), TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE,null);
							return;
						}finally{
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}				

						// This reset runs only after a successful add; after an error message the
						// entered values are kept.
						currentMode = INSERT_MODE;
						searchNameField.setText("");
						searchTermsField.setText("");
						filterCombo.setSelectedIndex(0);
						searchFolders.setSelectedIndex(0);
						
						searchesList.clearSelection();
						insertButton.setEnabled(true);
						removeButton.setEnabled(false);
						saveButton.setEnabled(false);
											
						// Refresh cached data and display
						Tagg.database.recacheDBData();
						
						// Reload Saved Searches Data, Search Menu and Saved Searches Config panel
						loadSearches();
						TagMenu.getInstance().buildSearchMenu();
					}else{
						JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-saved-search-exists"), TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE,null);
					}	
				}				
			}
		});
		// Save starts disabled and is only enabled by the edit listeners after a field changes.
		saveButton.setMnemonic(KeyEvent.VK_S);
		saveButton.setFont(plainFont);
		saveButton.setEnabled(false);
		saveButton.setIcon(TaggResources.IMAGE_SMALL_DISK);
		
		buttonPanel.add(saveButton, "5,0");
		
		buttonPanel.setOpaque(false);
		
		add(new DividerBar(),"0,12,5,12");
		
		add(buttonPanel,"2,13,4,13");
		
		// Fills the list and the folder combo and leaves the form in insert mode with Save, Remove
		// and the selection cleared.
		loadSearches();
	}
	
	/**
	 * This method will select the saved search in the JList that matches the search name parameter
	 * @param searchName name of the saved search to select
	 */
	public void selectSearch(String searchName){
		// Selects the first list entry whose text equals searchName exactly, including case. That
		// selection fires the list listener, which loads the fields and enters update mode. With
		// no match, nothing changes; if two folders hold the same name, the earlier entry wins.
		int numItems = searchesList.getModel().getSize();
		for (int y = 0; y < numItems; y++){
			if (searchesList.getModel().getElementAt(y).toString().equals(searchName)){
				searchesList.setSelectedIndex(y);
				break;
			}
		}
	}
	
	private void selectComboItem(String val){	

		// For a non-editable JComboBox, a value that is not among the items leaves the previous
		// choice selected.
		filterCombo.setSelectedItem(val);

	}
	
	/**
	 * Collects the description of each non-null plugin FileFilter and sorts them in natural String
	 * order, in which uppercase letters come before lowercase ones.
	 */
	private Vector createFileTypes(){
		Vector types = new Vector();
		
		Vector fileFilters = Tagg.basicMetaDataPanel.taggPluginManager.getFileFilters();
		Iterator it = fileFilters.iterator();
		while (it.hasNext()){
			Object key = it.next();
			FileFilter currentFilter =  (FileFilter)fileFilters.get(fileFilters.indexOf(key));
			if (currentFilter != null){
				types.add(currentFilter.getDescription());
			}
		}
		Collections.sort(types);
		return types;
	}
	
	public void loadSearches(){
		// Names are added in model order so a list index maps straight to savedSearchesModels,
		// which the selection listener depends on.
		savedSearchesModels = Tagg.database.getSavedSearchesAL();
		Vector names = new Vector();
		for (SavedSearchModel model:savedSearchesModels){
			names.add(model.searchName);
		}
		searchesList.setListData(names);
		
		// Removing and adding items can fire the folder combo's action listener and enable Save;
		// the buttons are set at the end of this method, so they end in the insert-mode state.
		searchFolders.removeAllItems();
		ArrayList<String> searchFoldersData = Tagg.database.getAllSearchFolderNamesAL();
		for (String sFolder: searchFoldersData){
			searchFolders.addItem(sFolder);
		}
			
		currentMode = INSERT_MODE;
		searchNameField.setText("");
		searchTermsField.setText("");
		filterCombo.setSelectedIndex(0);
		// The folder list may be empty, so index 0 is selected only when at least one folder
		// exists.
		if(searchFoldersData.size() > 0){
			searchFolders.setSelectedIndex(0);
		}
		searchesList.clearSelection();
		insertButton.setEnabled(true);
		removeButton.setEnabled(false);
		saveButton.setEnabled(false);
	}
	
	/**
	 * Any user edit enables Save. In INSERT_MODE, any edit disables Remove; in UPDATE_MODE Remove
	 * keeps its state. Remove itself acts only in UPDATE_MODE.
	 */
	protected class SearchDocumentListener implements DocumentListener {
		
		/**
		 * Used by the name and terms fields and by the editors of both date pickers, so typing a
		 * date also counts as an edit.
		 */
		public void insertUpdate(DocumentEvent e){
			if (!loadingFields){
				insertButton.setEnabled(true);
				
				// In update mode Remove keeps its state, so the picked search can still be removed
				// after its fields are changed.
				if (currentMode == INSERT_MODE) removeButton.setEnabled(false);
				
				saveButton.setEnabled(true);
			}
		}
		
		public void removeUpdate(DocumentEvent e){
			if (!loadingFields){
				insertButton.setEnabled(true);
			
				if (currentMode == INSERT_MODE) removeButton.setEnabled(false);
				
				saveButton.setEnabled(true);
			}
		}

		/**
		 * Same response as insertUpdate and removeUpdate; attribute changes to a plain text
		 * document are handled like any other edit.
		 */
		public void changedUpdate(DocumentEvent e){
			if (!loadingFields){
				insertButton.setEnabled(true);
				if (currentMode == INSERT_MODE) removeButton.setEnabled(false);
				
				saveButton.setEnabled(true);
			}
		}
	}
		
}
