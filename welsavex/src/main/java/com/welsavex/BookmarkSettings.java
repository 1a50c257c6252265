/*
 * Panel for managing bookmarked directories stored in TaggConfig: the list shows the current
 * bookmarks, the text field edits one value, and Insert, Remove and Save act on it. currentMode
 * drives the flow. Selecting a row enters update mode and loads its value into the field, while
 * Insert or any reload returns to insert mode with an empty field. Save adds or renames a bookmark
 * only after checking that the value is a directory, and when renaming that it is not already
 * listed. It then reloads both this list and the one on FindMediaPanel. loadingFields keeps the
 * document listener from enabling Save while the code itself fills the field.
 */
package com.welsavex;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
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

public class BookmarkSettings extends JPanel{

	/**
	 * TableLayout grid of 7 columns and 13 rows; the constraints below are 'col,row' or
	 * 'col1,row1,col2,row2'. Column 3 and row 5 are FILL, so the list grows with the panel while
	 * the 200-px column 4 and the 18-px browse column 6 stay fixed.
	 */
	double size [ ][ ] =
        {
			{4,  0,100 ,TableLayout.FILL,200,2,18  }, 		// columns
			        {2, 50 , 40 , 20 , 20 ,TableLayout.FILL, 20 , 20 , 2 , 2  , 4, 24, 1} 	// rows
   };
	
	/**
	 * Three 100-px buttons at columns 1, 3 and 5 with 2-px gaps, centred by the FILL columns at
	 * both ends.
	 */
	double buttonPanelSize [ ][ ] =
		{ 	{TableLayout.FILL ,100 , 2 , 100 , 2 , 100 , TableLayout.FILL  }, //columns
			{24} // rows
		};

	GradientTextArea infoText = new GradientTextArea("Use this tab to configure your bookmarks. You can Update and Remove existing bookmarks from this screen as well as Insert new ones.");
	
	JList bookmarksList = new JList();
	
	JTextField txtBookmark = new JTextField();
	
	JButton insertButton = new JButton("Insert");
	JButton removeButton = new JButton("Remove");
	JButton saveButton = new JButton("Save");
	
	JButton btnBrowse = new JButton("...");
	
	/**
	 * currentMode takes one of these. In INSERT_MODE Save adds a new bookmark, in UPDATE_MODE it
	 * renames originalSearchFolder, and Remove acts only in UPDATE_MODE.
	 */
	final int INSERT_MODE = 1;
	final int UPDATE_MODE = 2;

	int currentMode = INSERT_MODE;
	
	/**
	 * Value of the selected bookmark, used as the key for updateBookmark and removeBookmark; empty
	 * in insert mode.
	 */
	String originalSearchFolder = "";
	
	Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;
	
	/**
	 * True while code writes the field from a selection, so SearchDocumentListener ignores those
	 * edits.
	 */
	boolean loadingFields = false; 
	
	public BookmarkSettings(){
		
		TableLayout layout = new TableLayout(size);
		layout.setVGap(4);
		layout.setHGap(2);
		
		this.setLayout(layout);
		this.setBackground(TaggResources.SECONDARY_COLOR);
		
		bookmarksList.setBackground(TaggResources.SECONDARY_COLOR);
		bookmarksList.setFont(plainFont);
		bookmarksList.setForeground(TaggResources.FONT_COLOR);
		bookmarksList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		bookmarksList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				if(!e.getValueIsAdjusting()){
					int index = e.getFirstIndex();
					
					// getSelectedIndex is -1 after clearSelection, so the event that clearing
					// fires is ignored here instead of switching to update mode.
					if(index >= 0 && bookmarksList.getSelectedIndex() != -1) {
						// setText fires remove and insert events; without this flag they would
						// enable Save for a value the user has not changed.
						loadingFields = true;
						currentMode = UPDATE_MODE;
						originalSearchFolder = bookmarksList.getSelectedValue().toString();
						txtBookmark.setText(originalSearchFolder);
						// Save starts disabled; Remove is enabled because a bookmark is now
						// selected.
						saveButton.setEnabled(false);
						insertButton.setEnabled(true);
						removeButton.setEnabled(true);
						loadingFields = false;
					}
				}
			}
		});
	
		// The info text spans columns 1 to 6 of the 50-px row 1.
		add(infoText, "1,1,6,1");
		
		JLabel catLabel = new JLabel("Bookmarks");
		catLabel.setFont(plainFont);
		catLabel.setForeground(TaggResources.FONT_COLOR);
		add(catLabel ,"2,2,3,2");
		
		JScrollPane scrollPane = new JScrollPane(bookmarksList);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		add(scrollPane ,"3,2,6,5");
		
		JLabel searchNameLabel = new JLabel("Bookmark value");
		searchNameLabel.setFont(plainFont);
		searchNameLabel.setForeground(TaggResources.FONT_COLOR);
		add(searchNameLabel,"2,6,3,6");

		txtBookmark.getDocument().addDocumentListener(new SearchDocumentListener());
		txtBookmark.setFont(plainFont);
		txtBookmark.setForeground(TaggResources.FONT_COLOR);
		txtBookmark.setBackground(TaggResources.colGray);
		txtBookmark.setCaretColor(TaggResources.FONT_COLOR);
		txtBookmark.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		add(txtBookmark ,"3,6,4,6");
		
		btnBrowse.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnBrowse.setToolTipText("Browse for a directory");
		btnBrowse.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
					JFileChooser dirChooser = new JFileChooser();
					// Only directories can be chosen; writing the canonical path into the field
					// fires the document listener, which enables Save.
					dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int returnVal = dirChooser.showOpenDialog((TaggConfig.getInstance().getMainFrame()));
					if(returnVal == JFileChooser.APPROVE_OPTION){
						if(dirChooser.getSelectedFile() != null){
							try{
								txtBookmark.setText(dirChooser.getSelectedFile().getCanonicalPath());
							}catch(IOException ioe){
								ioe.printStackTrace();
							}
						}
					
					}
			
			}
		});
		add(btnBrowse,"6,6");
		
		//  add buttons
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new TableLayout(buttonPanelSize));
		
		insertButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		insertButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// The field is cleared before Save is disabled. Clearing a non-empty field fires
				// removeUpdate, which enables Save, and the later setEnabled(false) undoes that.
				// clearSelection is ignored by the list listener.
				currentMode = INSERT_MODE;
				txtBookmark.setText("");
				originalSearchFolder = "";
				bookmarksList.clearSelection();
				insertButton.setEnabled(true);
				removeButton.setEnabled(false);
				saveButton.setEnabled(false);
				txtBookmark.requestFocus();
			}
		});
		insertButton.setMnemonic(KeyEvent.VK_I);
		insertButton.setFont(plainFont);
		insertButton.setIcon(TaggResources.IMAGE_ADD);
		buttonPanel.add(insertButton,"1,0");
		
		removeButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		removeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Remove does nothing unless a bookmark is selected. After a confirmed removal the
				// field is reset and both bookmark lists reload from TaggConfig.
				if(currentMode == UPDATE_MODE){
					int answer = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), "Permanently remove bookmark '" + originalSearchFolder + "'?", "Confirm Bookmark Removal",JOptionPane.YES_NO_OPTION);		
					if(answer == JOptionPane.YES_OPTION){
						try{
							// The finally block restores the default cursor even if the removal or
							// the reload throws.
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							// remove the bookmark then reload the lists
							TaggConfig.getInstance().removeBookmark(originalSearchFolder);
							currentMode = INSERT_MODE;
							txtBookmark.setText("");
							bookmarksList.clearSelection();
							insertButton.setEnabled(true);
							removeButton.setEnabled(false);
							saveButton.setEnabled(false);
							loadBookmarks();
							FindMediaPanel.getInstance().loadBookmarks();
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
		buttonPanel.add(removeButton,"3,0");
		
		saveButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				 if(currentMode == UPDATE_MODE){
					String folderName = txtBookmark.getText().trim();
					// check to see if updating existing bookmark
					if(folderName.length() > 0 && !originalSearchFolder.trim().equalsIgnoreCase(folderName)){
					
						boolean valid = true;
					
						// check to make sure that this is a unique bookmark value
						int numSearches = bookmarksList.getModel().getSize();
						// The comparison ignores case, so renaming to /media/music is refused when
						// /media/Music is already listed.
						for(int i=0;i<numSearches;i++)
						{	
							if(((String)bookmarksList.getModel().getElementAt(i)).equalsIgnoreCase(folderName)){
								JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),"Bookmark with value '" + folderName + "' already exists.","Information", JOptionPane.INFORMATION_MESSAGE);
								valid = false;
								break;
							}
						}
						if(!valid){
							return;
						}
						// make sure this is a valid path	
						File dir = new File(folderName.trim());
						// The directory must exist at save time; a missing path or a plain file
						// shows a message and nothing is stored.
						valid = dir.isDirectory();
						
						if(valid){
							
							try{
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								// value is unique so update it
								TaggConfig.getInstance().updateBookmark(originalSearchFolder,folderName);
								// reload bookmarks on the find media panel
								FindMediaPanel.getInstance().loadBookmarks();
								insertButton.setEnabled(true);
								removeButton.setEnabled(true);
								saveButton.setEnabled(false);
								// loadBookmarks then resets the panel to insert mode with an empty
								// field and no selection.
								loadBookmarks();
							}finally{
								setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						}else{
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),"Invalid value for bookmark, a valid directory must be entered","Information", JOptionPane.INFORMATION_MESSAGE);
							return;	
						}
					}
				}else{
					// Insert mode: a blank field is ignored and a non-directory shows a message;
					// otherwise the value is added and both lists reload.
					String folderName = txtBookmark.getText().trim();
					if(folderName.length() > 0){
						
						File dir = new File(folderName.trim());
						if(!dir.isDirectory()){
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),"Invalid value for bookmark, a valid directory must be entered","Information", JOptionPane.INFORMATION_MESSAGE);
						}else{
							try{
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								// add the new bookmark
								TaggConfig.getInstance().addBookmark(folderName);
								// reload bookmarks on the find media panel
								FindMediaPanel.getInstance().loadBookmarks();
								insertButton.setEnabled(true);
								removeButton.setEnabled(true);
								saveButton.setEnabled(false);
								loadBookmarks();
							}finally{
								setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}	
						}
					}
				} 
			}
		});
		saveButton.setMnemonic(KeyEvent.VK_S);
		saveButton.setFont(plainFont);
		saveButton.setEnabled(false);
		saveButton.setIcon(TaggResources.IMAGE_SMALL_DISK);
		buttonPanel.add(saveButton,"5,0");
		
		buttonPanel.setOpaque(false);

		add(new DividerBar() ,"0,10,6,10");
		add(buttonPanel ,"2,11,6,11");
		
		loadBookmarks();
	
	}
	
	/**
	 * Rebuilds the list from TaggConfig.getBookmarks, then resets to insert mode with an empty
	 * field, no selection, and Save and Remove disabled. It is called on construction and after
	 * each change. The bookmarks are copied into a Vector for setListData, and a null list gives
	 * an empty list.
	 */
	public void loadBookmarks(){
		// load bookmarks
		Vector bookmarkList = new Vector();
		ArrayList <String> bookmarks = TaggConfig.getInstance().getBookmarks();
		if(bookmarks != null){
			for(String bookmark : bookmarks){
				bookmarkList.add(bookmark);
			}
		}
		bookmarksList.setListData(bookmarkList);
		currentMode = INSERT_MODE;
		txtBookmark.setText("");
		originalSearchFolder ="";
		bookmarksList.clearSelection();
		insertButton.setEnabled(true);
		removeButton.setEnabled(false);
		saveButton.setEnabled(false);
	}
	
	
	/**
     * Listen for document changes for the bookmark value field
     * @see javax.swing.event.DocumentListener
     * 
     */
	protected class SearchDocumentListener implements DocumentListener{
		/**
		 * Any user edit enables Save and Insert. In insert mode Remove stays disabled; in update
		 * mode its state is left as it is. All three callbacks apply this same rule.
		 */
		public void insertUpdate(DocumentEvent e){
			if(!loadingFields){
				insertButton.setEnabled(true);
				if(currentMode == INSERT_MODE){
					removeButton.setEnabled(false);
				}
				saveButton.setEnabled(true);
			}
		}
		public void removeUpdate(DocumentEvent e){
			if(!loadingFields){
				insertButton.setEnabled(true);
				if(currentMode == INSERT_MODE){
					removeButton.setEnabled(false);
				}
				saveButton.setEnabled(true);
			}
		}
		public void changedUpdate(DocumentEvent e){
			if(!loadingFields){
				insertButton.setEnabled(true);
				if(currentMode == INSERT_MODE){
					removeButton.setEnabled(false);
				}
				saveButton.setEnabled(true);
			}
		}
	}
}
