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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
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

/**
 * Panel for inserting, renaming and removing search folders. currentMode decides whether Save adds
 * a new folder or renames originalSearchFolder.
 */
public class SearchFolderConfig extends JPanel {

    /**
     * TableLayout sizes: -1 fills the leftover space and other entries are pixels. The constraint
     * strings below name cells as "col1,row1,col2,row2" using indexes into these arrays, so
     * inserting a row or column shifts every constraint after it.
     */
    double size[][] = {{4, 0, 100, -1, 200, 4},
                       {2, 50, 40, 20, 20, -1, 20, 20, 2, 2, 4, 24, 1}};

    /**
     * The fill columns on each side centre three 100-pixel buttons separated by 2-pixel gaps. The
     * buttons go in columns 1, 3 and 5.
     */
    double buttonPanelSize[][] = {{-1, 100, 2, 100, 2, 100, -1},
                                  {24}};

    GradientTextArea infoText = new GradientTextArea
        ("Use this tab to configure your search folders. You can Update and Remove existing folders " +
         "from this screen as well as Insert new ones.\nSearch folders must be empty before they can be removed.");

    JList searchFoldersList = new JList();
    JTextField folderNameField = new JTextField();
    JLabel numSearchesInFolder = new JLabel();

    CustomButton insertButton = new CustomButton("Insert");
    CustomButton removeButton = new CustomButton("Remove");
    CustomButton saveButton = new CustomButton("Save");

    final int INSERT_MODE = 1;
    final int UPDATE_MODE = 2;
    /**
     * Starts in insert mode, matching the state that loadSearchFolders resets to.
     */
    int currentMode = INSERT_MODE;

    /**
     * Name of the folder picked from the list, used as the key for rename and remove. It is empty
     * in insert mode.
     */
    String originalSearchFolder = "";

    Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;

    //Used to decide when to enable the Save button or not
    boolean loadingFields = false;

    public SearchFolderConfig() {

        //==========================================================================================
        // LAYOUT SETUP
        //==========================================================================================

        TableLayout layout = new TableLayout(size);
        layout.setVGap(4);
        layout.setHGap(2);
        setLayout(layout);

        //Set the background for this panel
        setBackground(TaggResources.SECONDARY_COLOR);

        //Set the colour scheme for the Search Folders list
        searchFoldersList.setBackground(TaggResources.SECONDARY_COLOR);
        searchFoldersList.setFont(plainFont);
        searchFoldersList.setForeground(TaggResources.FONT_COLOR);

        searchFoldersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        searchFoldersList.addListSelectionListener(new ListSelectionListener() {

            //Load the selected search folder
            public void valueChanged(ListSelectionEvent e) {
                // Skip intermediate events while the selection is still changing, so the folder
                // and its count load once.
                if(!e.getValueIsAdjusting()) {
                    // getFirstIndex is the first row whose state changed, which can be a row just
                    // deselected. The loaded value comes from getSelectedValue instead.
                    int index = e.getFirstIndex();

                    //Check to ensure if item is actually selected and not the entire list
                    if(index >= 0 && searchFoldersList.getSelectedIndex() != -1) {
                        // setText below fires the document listener. This flag stops that listener
                        // from enabling Save for a name the user has not edited.
                        loadingFields = true;
                        currentMode = UPDATE_MODE;
                        originalSearchFolder = searchFoldersList.getSelectedValue().toString();
                        folderNameField.setText(originalSearchFolder);
                        // Queries the database on every selection.
                        numSearchesInFolder.setText("There are currently " + Tagg.database.countSearchFolderSearches(originalSearchFolder) + " searches saved in this folder.");
                        saveButton.setEnabled(false);
                        insertButton.setEnabled(true);
                        removeButton.setEnabled(true);
                        loadingFields = false;
                    }
                }
            }
        });

        //Add the description panel for this tab at top
        add(infoText, "1,1,4,1");

        JLabel catLabel = new JLabel("Search Folders");
        catLabel.setFont(plainFont);
        catLabel.setForeground(TaggResources.FONT_COLOR);
        add(catLabel, "2,2,3,2");

        //Add a scroller for the Search Folders list
        JScrollPane scrollPane = new JScrollPane(searchFoldersList);
        scrollPane.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        add(scrollPane, "3,2,4,5");

        JLabel searchNameLabel = new JLabel("Folder Name");
        searchNameLabel.setFont(plainFont);
        searchNameLabel.setForeground(TaggResources.FONT_COLOR);
        add(searchNameLabel, "2,6,3,6");
        folderNameField.getDocument().addDocumentListener(new SearchDocumentListener());
        folderNameField.setFont(plainFont);
        folderNameField.setForeground(TaggResources.FONT_COLOR);
        folderNameField.setBackground(TaggResources.colGray);
        folderNameField.setCaretColor(TaggResources.FONT_COLOR);
        folderNameField.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        add(folderNameField, "3,6,4,6");

        //Add the buttons at the bottom of this section
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new TableLayout(buttonPanelSize));

        //Button to Insert new Search Folder
        insertButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        insertButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                //Set the mode so that save button knows what to do
                currentMode = INSERT_MODE;

                // If the field held text, this fires removeUpdate, which enables Save. The calls
                // below run afterwards and disable it again.
                folderNameField.setText("");
                originalSearchFolder = "";
                // With nothing selected, the selection listener skips loading, so the cleared
                // field stays empty.
                searchFoldersList.clearSelection();
                insertButton.setEnabled(true);
                removeButton.setEnabled(false);
                saveButton.setEnabled(false);
                folderNameField.requestFocus();
            }
        });
        insertButton.setMnemonic(KeyEvent.VK_I);
        insertButton.setFont(plainFont);
        insertButton.setIcon(TaggResources.IMAGE_ADD);
        buttonPanel.add(insertButton, "1,0");

        //Button to Remove existing Search Folder
        removeButton.setBorder(BorderFactory.createLineBorder( Color.lightGray ));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                //Determine if remove option is valid
                if(currentMode != UPDATE_MODE) return;

                int answer = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), "Permanently remove Search Folder \'" + originalSearchFolder + "\'?", "Confirm Search Folder Removal", JOptionPane.YES_NO_OPTION);

                //Remove the Search Folder if user confirmed deletion
                if(answer == JOptionPane.YES_OPTION) {
                    //First check to see if the current Search Folder is empty
                    boolean isEmptyFolder = true;
                    // Emptiness is checked against every saved search rather than the count shown
                    // in the label. Names are compared ignoring case, so a search filed under
                    // "Work" blocks removing "work".
                    ArrayList currentSearches = Tagg.database.getSavedSearchesAL();
                    Iterator cSearchIter = currentSearches.iterator();
                    while(cSearchIter.hasNext()) {
                        SavedSearchModel model = (SavedSearchModel)cSearchIter.next();
                        if(model.searchFolderName.equalsIgnoreCase(originalSearchFolder)) {
                            isEmptyFolder = false;
                            break;
                        }
                    }

                    if(isEmptyFolder) {
                        //Delete the search folder
                        try {
                            // The finally block restores the default cursor whether the delete
                            // succeeds or throws.
                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            Tagg.database.removeSearchFolderEXC(originalSearchFolder);

                            //Set the mode so that save button knows what to do
                            currentMode = INSERT_MODE;

                            folderNameField.setText("");
                            searchFoldersList.clearSelection();
                            insertButton.setEnabled(true);
                            removeButton.setEnabled(false);
                            saveButton.setEnabled(false);

                            //Refresh Search Folders list
                            loadSearchFolders();

                            //Rebuild search menu from Menubar to ensure it remains up to date
                            TagMenu.getInstance().buildSearchMenu();

                        } catch(DatabaseException dbe) {
                            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), dbe.getMessage(), "Information", JOptionPane.INFORMATION_MESSAGE);
                        } finally {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    } else {
                        JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Search folder must be empty before it can be deleted.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        });
        removeButton.setMnemonic(KeyEvent.VK_R);
        removeButton.setFont(plainFont);
        removeButton.setIcon(TaggResources.IMAGE_MINUS);
        buttonPanel.add(removeButton, "3,0");

        //Button to Save Information
        saveButton.setBorder(BorderFactory.createLineBorder( Color.lightGray ));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                // Update mode renames originalSearchFolder to the trimmed field text.
                if(currentMode == UPDATE_MODE) {
                    //Determine if update is valid
                    String folderName = folderNameField.getText().trim();
                    // A blank name, or one equal to the original ignoring case and surrounding
                    // spaces, saves nothing. A change of letter case alone is therefore never
                    // written.
                    if(folderName.length() > 0 && !originalSearchFolder.trim().equalsIgnoreCase(folderName)) {

                        //Ensure that we aren't creating a new Search Folder with an existing name
                        boolean valid = true;
                        // Duplicates are checked against the names shown in the list, not re-read
                        // from the database. The original name cannot match here, since the check
                        // above already rejected it.
                        int numSearches = searchFoldersList.getModel().getSize();
                        for(int i=0; i < numSearches; i++) {
                            if(((String)searchFoldersList.getModel().getElementAt(i)).equalsIgnoreCase(folderName)) {
                                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
                                                              "Search Folder called \'" + folderName + "\' already exists.",
                                                              "Information", JOptionPane.INFORMATION_MESSAGE);
                                valid = false;
                                break;
                            }
                        }

                        //Don't do update if name already exists
                        if(!valid) return;

                        try {
                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            // The change is written before the menu and list are rebuilt, so both
                            // show the new name.
                            Tagg.database.updateSearchFolderEXC(originalSearchFolder, folderName);

                            //Rebuild search menu from Menubar to ensure it remains up to date
                            TagMenu.getInstance().buildSearchMenu();

                            //Reset controls
                            insertButton.setEnabled(true);
                            // These states last only until loadSearchFolders below, which returns
                            // to insert mode with Remove and Save disabled.
                            removeButton.setEnabled(true);
                            saveButton.setEnabled(false);

                            //Refresh Search Folders list
                            loadSearchFolders();
                        } catch(DatabaseException dbe) {
                            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), dbe.getMessage(), "Information", JOptionPane.INFORMATION_MESSAGE);
                        } finally {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }

                    } else {
                        //Do nothing here
                        return;
                    }
                } else {
                    //Determine if insert is valid
                    String folderName = folderNameField.getText().trim();
                    if(folderName.length() > 0) {
                        //Ensure that we aren't creating a new Search Folder with an existing name
                        boolean isValid = true;
                        // Unlike the rename check, insert compares against names read fresh from
                        // the database.
                        ArrayList<String> searchFoldersData = Tagg.database.getAllSearchFolderNamesAL();
                        for(String sFolder : searchFoldersData) {
                            if(sFolder.equalsIgnoreCase(folderName)) {
                                isValid = false;
                                break;
                            }
                        }

                        if(isValid) {
                            try {
                                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                //Write changes to the database
                                Tagg.database.addSearchFolderEXC(folderName);

                                //Rebuild search menu from Menubar to ensure it remains up to date
                                TagMenu.getInstance().buildSearchMenu();

                                //Reset controls
                                insertButton.setEnabled(true);
                                // Overwritten by loadSearchFolders below, which leaves Remove and
                                // Save disabled.
                                removeButton.setEnabled(true);
                                saveButton.setEnabled(false);

                                //Refresh Search Folders list
                                loadSearchFolders();
                            } catch(DatabaseException dbe) {
                                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), dbe.getMessage(), "Information", JOptionPane.INFORMATION_MESSAGE);
                            } finally {
                                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            }
                        } else {
                            // The text comes from the resource bundle, unlike the literal message
                            // used for a duplicate rename.
                            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
                                                          TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-search-folder-exists"),
                                                          TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
                                                          JOptionPane.INFORMATION_MESSAGE, null);
                        }
                    } else {
                        //Do nothing here
                        return;
                    }
                }
            }
        });
        saveButton.setMnemonic(KeyEvent.VK_S);
        saveButton.setFont(plainFont);
        // Save stays disabled until the user edits the name field.
        saveButton.setEnabled(false);
        saveButton.setIcon(TaggResources.IMAGE_SMALL_DISK);
        buttonPanel.add(saveButton, "5,0");

        buttonPanel.setOpaque(false);

        //Display the number of searches currently saved in this Search Folder
        numSearchesInFolder.setFont(plainFont);
        numSearchesInFolder.setForeground(TaggResources.FONT_COLOR);
        add(numSearchesInFolder, "3,7,4,7");

        //Add a divider bar to separate the buttons from the sections above
        add(new DividerBar(), "0,10,5,10");

        add(buttonPanel, "2,11,4,11");

        //Load all the Search Folders from the database up in the list
        loadSearchFolders();
    }

    /**
     * Rebuilds the list from the database and returns the panel to insert mode with an empty
     * field. Called at construction and after each successful insert, rename or remove.
     */
    public void loadSearchFolders() {
        Vector folderList = new Vector();
        ArrayList<String> searchFoldersData = Tagg.database.getAllSearchFolderNamesAL();
        for(String sFolder : searchFoldersData) {
            folderList.add(sFolder);
        }

        // Replaces the whole list model, so any earlier selection is gone.
        searchFoldersList.setListData(folderList);

        //Reset the controls so they look fresh
        currentMode = INSERT_MODE;
        folderNameField.setText("");
        originalSearchFolder = "";
        searchFoldersList.clearSelection();
        numSearchesInFolder.setText("");
        // setText above may fire removeUpdate, which enables Save. These
        // calls must stay after it to leave it disabled.
        insertButton.setEnabled(true);
        removeButton.setEnabled(false);
        saveButton.setEnabled(false);
    }

    /**
     * CLASS SEARCH DOCUMENT LISTENER
     */
    protected class SearchDocumentListener implements DocumentListener {

        /**
         * Any edit by the user enables Save. Edits made while loadingFields is true leave the
         * buttons as they are.
         */
        public void insertUpdate(DocumentEvent e) {
            if(!loadingFields) {
                insertButton.setEnabled(true);
                if(currentMode == INSERT_MODE) {
                    removeButton.setEnabled(false);
                }
                saveButton.setEnabled(true);
            }
        }

        /**
         * In insert mode this disables Remove, as insertUpdate does.
         */
        public void removeUpdate(DocumentEvent e) {
            if(!loadingFields) {
                insertButton.setEnabled(true);
                if(currentMode == INSERT_MODE) {
                    removeButton.setEnabled(false);
                }
                saveButton.setEnabled(true);
            }
        }

        /**
         * Fired for attribute changes rather than text changes. It handles the buttons the same
         * way as removeUpdate.
         */
        public void changedUpdate(DocumentEvent e) {
            if(!loadingFields) {
                insertButton.setEnabled(true);
                if(currentMode == INSERT_MODE) {
                    removeButton.setEnabled(false);
                }
                saveButton.setEnabled(true);
            }
        }
    }
}
