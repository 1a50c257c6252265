/*
 * Dialog that stores the current search criteria under a user-chosen name and search folder. The
 * constructor lays out the fields with TableLayout, fills the folder list from Tagg.database and
 * shows itself. On OK, addSearch rejects a folder-and-name pair that already exists, ignoring
 * case; otherwise it writes the search, refreshes the settings dialog's list if that dialog
 * exists, rebuilds the search menu and closes. A database error or a duplicate leaves the dialog
 * open behind a message box.
 */
package com.welsavex;

import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveSearchDialog extends EscapeDialog {
    JLabel catLabel = new JLabel("Choose a Search Folder");
    JLabel keyLabel = new JLabel("Enter a name for this search");
    JComboBox catBox = new JComboBox();
    JTextField txtSearchName = new JTextField();
    CustomButton okButton = new CustomButton("OK");
    CustomButton cancelButton = new CustomButton("Cancel");
    Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;
    
    /**
     * First array holds column widths, second row heights, in pixels; -1 is TableLayout's fill
     * value, so columns 3 and 5 split the width left over. Rows 1 and 3 hold the two 22-pixel
     * input lines, and row 5 the 28-pixel button row.
     */
    double[][] size = {{4, 40, 80, -1, 4, -1, 80, 40, 4},
                   {4, 22, 4, 22,8, 28, 4}};
    String searchName = null;
    /**
     * Criteria passed in by the caller and written unchanged alongside the chosen name and folder.
     */
    String searchCategory = null;
    String searchTerms = null;
    String filterType = null;
    String fromDate = null;
    String toDate = null;
    
    public SaveSearchDialog(Frame mainFrame, boolean modal, String searchTerms, String filterType, String fromDate, String toDate) {

        super(mainFrame, modal);
        setSize(620, 120);
        setResizable(false);
        setTitle("Save a search");

        setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
        
        this.searchTerms = searchTerms;
        this.filterType = filterType;
        this.fromDate = fromDate;
        this.toDate = toDate;
        TableLayout tl = new TableLayout(size);
        getContentPane().setLayout(tl);
        ((JComponent)getContentPane()).setBorder(new GradientBorder());

        catLabel.setForeground(TaggResources.FONT_COLOR);
        catLabel.setFont(plainFont);
        // Constraints read as first column, first row, last column, last row, so the label spans
        // columns 1 and 2 of row 1.
        getContentPane().add(catLabel, "1,1,2,1");
        catBox.setFont(plainFont);
        catBox.setBackground(TaggResources.SECONDARY_COLOR);
        catBox.setForeground(TaggResources.FONT_COLOR);
        getContentPane().add(catBox, "5,1,6,1");
        keyLabel.setFont(plainFont);
        keyLabel.setForeground(TaggResources.FONT_COLOR);
        getContentPane().add(keyLabel, "1,3,3,3");
        txtSearchName.setFont(plainFont);
        txtSearchName.setBackground(TaggResources.colGray);
        getContentPane().add(txtSearchName, "5,3,7,3");
        
        

        // Under dark contrast the field keeps the colGray background set above; otherwise it takes
        // the secondary color.
        if (TaggConfig.getInstance().getDarkContrast() != true) {
            txtSearchName.setBackground(TaggResources.SECONDARY_COLOR);
        }
        
        txtSearchName.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));
        txtSearchName.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        txtSearchName.setForeground(TaggResources.FONT_COLOR);
        txtSearchName.setCaretColor(TaggResources.FONT_COLOR);
        catBox.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        
        
        okButton.setFont(plainFont);
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.addActionListener(new ActionListener() {
                                       public void actionPerformed(ActionEvent e) {
                                           
                                           // A blank or whitespace-only name makes OK do nothing,
                                           // and the dialog stays open.
                                           if (txtSearchName.getText().trim().length() > 0) {
                                               addSearch();
                                           }
                                       }
                                   });
        okButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        okButton.setPreferredSize(new Dimension(100, 22));
        JPanel pnlFuncs = new JPanel();
        pnlFuncs.setOpaque(false);
        pnlFuncs.add(okButton);
        pnlFuncs.add(cancelButton);
        cancelButton.setFont(plainFont);
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.addActionListener(new ActionListener() {
                                           public void actionPerformed(ActionEvent e) {
                                               setVisible(false);
                                               dispose();
                                           }

                                       });
        cancelButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        cancelButton.setPreferredSize(new Dimension(100, 22));
        setBackground(TaggResources.SECONDARY_COLOR);
        getContentPane().setBackground(TaggResources.SECONDARY_COLOR);
        // The button panel spans columns 3 to 5, across the middle of row 5.
        getContentPane().add(pnlFuncs, "3,5,5,5");

        // Folders are loaded before the dialog is shown, so the combo box is filled when it first
        // appears.
        loadSearchFolders();
        
        // Pressing Enter in the dialog triggers OK, with the same blank-name check.
        getRootPane().setDefaultButton(okButton);
        // Showing happens at the end of the constructor, so creating the dialog is enough to open
        // it.
        setVisible(true);
    }
    
    /**
     * Escape hides and disposes the dialog, the same as Cancel.
     */
    public void onEscape() {
        setVisible(false);
        dispose();
    }
    
    private void addSearch() {
        String searchName = txtSearchName.getText().trim();
        // The folder is the text of the combo box's current selection.
        String searchFolder = catBox.getSelectedItem().toString();
        boolean isValid = true;
        
        // A match needs both folder and name equal ignoring case: with "Work"/"Taxes" already
        // saved, "work"/"TAXES" is rejected, while "Taxes" in another folder is allowed.
        ArrayList currentSearches = Tagg.database.getSavedSearchesAL();
        Iterator cSearchIter = currentSearches.iterator();

        while (cSearchIter.hasNext()) {
            SavedSearchModel model = (SavedSearchModel)cSearchIter.next();

            if (model.searchFolderName.equalsIgnoreCase(searchFolder) && model.searchName.equalsIgnoreCase(searchName)) {
                isValid = false;
                break;
            }

        }
        
        if (isValid) {
            try {
                // If the write throws, control jumps to the catch below, so the refreshes and the
                // close are skipped.
                Tagg.database.addSearchEXC(searchFolder, searchName, searchTerms, filterType, fromDate, toDate);
                SavedSearchModel model = new SavedSearchModel();
                model.fileTypeFilter = filterType;
                model.id = TaggConfig.getInstance().getDatabaseFileName();
                model.searchFolderName = searchFolder;
                model.searchName = searchName;
                model.searchTerms = searchTerms;
                model.searchFromDate = fromDate;
                model.searchToDate = toDate;
                
                // The settings list is refreshed only if that dialog has been created.
                if (TaggConfig.getInstance().isSettingsDialogCreated()) {
                    TaggConfig.getInstance().getSettingsDialog().savedSearchesConfig.loadSearches();
                }
                
                // Rebuilding the menu after the write lets the new search appear without a
                // restart.
                TagMenu.getInstance().buildSearchMenu();
                setVisible(false);
                dispose();

            }
            catch (Exception dbe) {
                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-adding-search") + "\n" + dbe.getMessage(), TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE, null);
            }
        }
        else {
            // After this message the dialog stays open so another name can be tried.
            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-saved-search-exists"), TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE, null);
        }
    }
    
    /**
     * Copies the names into a Vector for DefaultComboBoxModel, which selects the first name when
     * the list is not empty.
     */
    private void loadSearchFolders() {
        ArrayList<String> searchFoldersData = Tagg.database.getAllSearchFolderNamesAL();
        Vector sfnVector = new Vector();
        for (String sFolder : searchFoldersData) {
            sfnVector.add(sFolder);
        }

        catBox.setModel(new DefaultComboBoxModel(sfnVector));
    }

}
