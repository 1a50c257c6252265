/*
 * Lets the user list, create, rename, remove and re-index databases, laid out either as a full
 * settings tab or, when useAsDialog is true, as a compact dialog body whose upper rows shrink to
 * zero height. Picking a list entry, or calling displayCurrentDB, loads that entry's name and
 * shared flag into the fields and switches currentMode to update mode. Create clears the form into
 * insert mode, and Save then goes through save() to update() or insert(); each of these, like
 * Remove, ends in loadDatabases(), which also refreshes the separate selection dialog. The
 * loadingFields flag is shared with the document listener so that text set by code does not enable
 * Save. Turning the shared flag on or off rewrites the stored file paths between UNC and
 * mapped-drive form before the store is updated.
 */
package com.welsavex;

import static com.welsavex.TaggResources.FONT_COLOR;
import static com.welsavex.TaggResources.IMAGE_DATABASE_GO_SMALL;
import static com.welsavex.TaggResources.IMAGE_DBDEL;
import static com.welsavex.TaggResources.IMAGE_SMALL_DISK;
import static com.welsavex.TaggResources.PRIMARY_FONT_PLAIN;
import static com.welsavex.TaggResources.SECONDARY_COLOR;
import static com.welsavex.TaggResources.colGray;
import static com.welsavex.database.derby.ConnectionManager.DB_DEFAULT;

import com.welsavex.database.DatabaseHelper;
import com.welsavex.database.derby.ConnectionManager.DB_MODE;
import com.welsavex.gui.CustomButton;
import com.welsavex.monitor.JPnlFreshFiles;
import com.welsavex.monitor.JPnlRecentlyOpened;
import com.welsavex.monitor.VolumeManager;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * The ActionListener this class implements serves only the Re-Index button; every other button has
 * its own anonymous listener.
 */
public class DatabaseConfig extends JPanel implements ActionListener {

    /**
     * TableLayout sizes: the first array holds the seven columns and the second the fifteen rows,
     * each in pixels or FILL. Constraints below read "col1, row1, col2, row2", so "3, 6, 5, 6"
     * spans columns 3 to 5 (FILL plus 200 plus 16 pixels) on the 24-pixel row 6.
     */
    double size[][] = {{4, 0, 100, TableLayout.FILL, 200, 16, 4,}, {2, 32, 40, 24, 24, TableLayout.FILL, 24, 24, 24, 24, TableLayout.FILL, 2, 4,24,1}};
    /**
     * Replaces the rows in dialog mode: rows 1 to 5 become 0 pixels, so the info text, the
     * "Databases" label and the list area take no space, and the form starts at the 22-pixel name
     * row 6.
     */
    double dialogRowSize[] = {2, 0, 0, 0, 0, 0, 22, 20, 20, 20, TableLayout.FILL, 2, 4,24,1};
    /**
     * Columns for the button strip: the 100, 100, 100 and 140 pixel cells at columns 1, 3, 5 and 7
     * hold Create, Remove, Save and Re-Index, with 2-pixel gaps between them and FILL columns at
     * both ends to centre the row.
     */
    double buttonPanelSize[][] = {{TableLayout.FILL, 100, 2, 100, 2, 100, 2, 140,TableLayout.FILL}, {24}};

    GradientTextArea txtInfo = new GradientTextArea("Use this tab to configure your databases. ");
    JList lstDatabase = new JList();
    JTextField txtDatabaseNameField = new JTextField();

    /**
     * Holds the folder for a new database. Create fills it with the documents folder plus "Tagg",
     * the ".." chooser can replace it, and it is blanked whenever an existing database is loaded.
     */
    public JLabel lblDBLocation = new JLabel();

    JLabel lblShared = new JLabel("Restrict Tagging");
    JCheckBox cbxSharedDB = new JCheckBox(" (Only files accessible over the network can be tagged)");
    JPanel pnlSharedFolders = new JPanel();
    CustomButton btnInsert = new CustomButton("Create");
    CustomButton btnRemove = new CustomButton("Remove");
    CustomButton btnSave = new CustomButton("Save");
    CustomButton btnReIndex = new CustomButton("Re-Index");

    JButton btnChangeLocation = new JButton("..");

    /**
     * currentMode picks what Save does: INSERT_MODE creates a database from the name field, while
     * UPDATE_MODE renames or reconfigures the database held in originalDatabaseName.
     */
    final int INSERT_MODE = 1;
    final int UPDATE_MODE = 2;
    int currentMode = INSERT_MODE;

    /**
     * Name of the database loaded from the list, as the list shows it, without ".xml". It is empty
     * in insert mode and is the key handed to the store by update, remove and the shared-format
     * conversions.
     */
    String originalDatabaseName = ""; 
    Font plainFont;

    /**
     * Every loop over this map casts each value to JCheckBox. clear(), enableSharedResourcePanel,
     * the list listener and displayCurrentDB reset, preselect or enable those boxes.
     */
    HashMap sharedVolumes = new HashMap();
    SharedFolderListener sfl = new SharedFolderListener();
    DatabaseFileFilter databaseFileFilter;
    boolean loadingFields = false; // stop trap document events
    /**
     * Fixed at construction. When true, the info text, list and button strip are not added, and a
     * newly inserted database becomes the active one.
     */
    boolean useAsDialog = false;

    /**
     * Builds the whole form in one pass. The edition and the connection mode decide which controls
     * show, and the last steps fill the list and, in tab mode, load the current database.
     */
    public DatabaseConfig(boolean useAsDialog) {
        setBackground(SECONDARY_COLOR);
        this.useAsDialog = useAsDialog;

        databaseFileFilter = new DatabaseFileFilter();
        plainFont = PRIMARY_FONT_PLAIN;
        
        TableLayout layout = new TableLayout(size);
        layout.setVGap(1);
        
        if (useAsDialog) {
            layout.setRow(dialogRowSize);
            
            btnChangeLocation.setBorder(null);

            // In dialog mode the shared checkbox shows, ticked, for the server edition and for a
            // desktop store that is not standalone. A standalone desktop store hides it and leaves
            // it unticked.
            if (Tagg.edition == Tagg.Edition.DESKTOP) {
                DatabaseHelper dbHelper = (DatabaseHelper) Tagg.database;
                if (dbHelper.connManager.getMode() == DB_MODE.MODE_STANDALONE) {
                    lblShared.setVisible(false);
                    cbxSharedDB.setSelected(false);
                    cbxSharedDB.setVisible(false);
                } else {
                    lblShared.setVisible(true);
                    cbxSharedDB.setSelected(true);
                    cbxSharedDB.setVisible(true);
                }
            } else if (Tagg.edition == Tagg.Edition.SERVER) {
                lblShared.setVisible(true);
                cbxSharedDB.setSelected(true);
                cbxSharedDB.setVisible(true);
            }
            pnlSharedFolders.setVisible(false);
        }

        this.setLayout(layout);
        setBorder(new GradientBorder());

        pnlSharedFolders.setBorder(BorderFactory.createLineBorder(Color.gray));

        lstDatabase.setBackground(SECONDARY_COLOR);
        lstDatabase.setFont(plainFont);
        lstDatabase.setForeground(FONT_COLOR);

        // Single selection keeps originalDatabaseName tied to exactly one list entry.
        lstDatabase.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstDatabase.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Acts only once the selection has settled and an entry is chosen; a drag still in
                // progress or a cleared selection does nothing. Every volume box is reset first,
                // then the entry is loaded with loadingFields set, so the setText calls below do
                // not make SearchDocumentListener enable Save.
                if (!e.getValueIsAdjusting() && lstDatabase.getSelectedValue() != null) {
                    int index = e.getFirstIndex();
                    if (index >= 0 && lstDatabase.getSelectedIndex() != -1) {
                        Iterator iter = sharedVolumes.values().iterator();
                        while (iter.hasNext()) {
                            JCheckBox cbx = (JCheckBox) iter.next();
                            cbx.setSelected(false);
                        }
                        loadingFields = true;
                        currentMode = UPDATE_MODE;
                        originalDatabaseName = lstDatabase.getSelectedValue().toString();

                        // A name that carries a path shows only its last segment in the field,
                        // e.g. "work" + separator + "photos" shows "photos", while
                        // originalDatabaseName keeps the full text.
                        if (originalDatabaseName.indexOf(File.separator) != -1) {
                            txtDatabaseNameField.setText(originalDatabaseName.substring(originalDatabaseName.lastIndexOf(File.separator) + 1));
                        } else {
                            txtDatabaseNameField.setText(originalDatabaseName);
                        }
                        lblDBLocation.setText("");
                        // The shared flag comes from the store for the selected name. Save starts
                        // disabled until the user edits something.
                        cbxSharedDB.setSelected(Tagg.database.isDBShared(originalDatabaseName));
                        btnSave.setEnabled(false);
                        btnInsert.setEnabled(true);
                        btnRemove.setEnabled(true);
                        loadingFields = false;
                    }
                }
            }
        });

        txtInfo.setFont(plainFont);
        // The info text and the list are added only in tab mode; in dialog mode their rows have
        // zero height anyway.
        if (!useAsDialog) {
            this.add(txtInfo, "1,1,4,1");
        }
        
        JLabel catLabel = new JLabel("Databases");
        catLabel.setFont(plainFont);
        catLabel.setForeground(FONT_COLOR);
        this.add(catLabel, "2, 2, 3, 2");
        JScrollPane scrollPane = new JScrollPane(lstDatabase);
        scrollPane.setBorder(BorderFactory.createLineBorder(colGray));
        if (!useAsDialog) {
            this.add(scrollPane, "3, 2, 5, 5");
        }
        
        JLabel searchNameLabel = new JLabel("Database Name");
        searchNameLabel.setFont(plainFont);
        searchNameLabel.setForeground(FONT_COLOR);

        this.add(searchNameLabel, "2, 6, 3, 6");
        txtDatabaseNameField.getDocument().addDocumentListener(new SearchDocumentListener());
        txtDatabaseNameField.setFont(plainFont);
        txtDatabaseNameField.setForeground(FONT_COLOR);
        txtDatabaseNameField.setBackground(colGray);
        // With dark contrast on, the field keeps the gray background set above; otherwise it turns
        // white.
        if (!TaggConfig.getInstance().getDarkContrast()) {
            txtDatabaseNameField.setBackground(Color.white);
        }
        txtDatabaseNameField.setBorder(BorderFactory.createLineBorder(colGray));
        txtDatabaseNameField.setCaretColor(FONT_COLOR);

        this.add(txtDatabaseNameField, "3, 6, 5, 6");

        JLabel lblLocation = new JLabel("Location");
        lblLocation.setFont(plainFont);
        lblLocation.setForeground(FONT_COLOR);
        lblDBLocation.setFont(plainFont);
        lblDBLocation.setForeground(FONT_COLOR);

        // The location label and the ".." button are visible only in the portable edition.
        if (Tagg.edition != Tagg.Edition.PORTABLE) {
            lblDBLocation.setVisible(false);
            btnChangeLocation.setVisible(false);
        }

        this.add(lblDBLocation, "3, 7, 4, 7");

        btnChangeLocation.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnChangeLocation.setMaximumSize(new Dimension(80, 24));
        this.add(btnChangeLocation, "5, 7");
        btnChangeLocation.setToolTipText("Change database location");
        btnChangeLocation.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setCurrentDirectory(new File(TaggConfig.getInstance().getUserHomeDocsDirectory() + File.separator + "Tagg"));
                fileChooser.setDialogTitle("Select a directory");

                // Only an approved directory choice changes the label. The canonical path resolves
                // "." and ".." segments, and if resolving it throws IOException the label keeps
                // its previous text.
                if (fileChooser.showOpenDialog(TaggConfig.getInstance().getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                    File selectedFile = fileChooser.getSelectedFile();
                    String dir = null;
                    try {
                        dir = selectedFile.getCanonicalPath();
                        lblDBLocation.setText(dir);
                    } catch (IOException ioe) {
                    }
                }
            }
        });


            // The shared controls are placed in both modes. Ticking the box only enables Save; its
            // value is read when Save runs.
            lblShared.setFont(plainFont);
            
            lblShared.setForeground(FONT_COLOR);
            this.add(lblShared, "2, 8, 3, 8");
            cbxSharedDB.setFont(plainFont);
            
            cbxSharedDB.setForeground(FONT_COLOR);
            cbxSharedDB.setOpaque(false);
            this.add(cbxSharedDB, "3, 8, 4, 8");
            cbxSharedDB.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnSave.setEnabled(true);
                }
            });

        JLabel lblAutoImport = new JLabel("<html>Enable Auto-import</html>");
        lblAutoImport.setFont(plainFont);
        if (useAsDialog) {
            lblAutoImport.setVisible(false);
        }
        
        JPanel pnlAutoImport = new JPanel();
        pnlAutoImport.setLayout(new BorderLayout());
        pnlAutoImport.setBorder(BorderFactory.createTitledBorder("Auto-Import files containing embedded metadata"));

        JLabel lblVolumes = new JLabel("<html>Only auto import<br>files stored on<br>these volumes.</html>");
        lblVolumes.setFont(plainFont);
        
        if (useAsDialog) {
            lblVolumes.setVisible(false);
        }

        // Volume checkboxes go into a two-row grid.
        pnlSharedFolders.setLayout(new GridLayout(2, 6));
        pnlSharedFolders.setOpaque(false);
        pnlSharedFolders.setBorder(BorderFactory.createLineBorder(colGray));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new TableLayout(buttonPanelSize));
       
        btnInsert.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnInsert.addActionListener(new ActionListener() {
            // clear() blanks lblDBLocation, so the default folder has to be set after it. The
            // volume boxes are then enabled for the new database.
            public void actionPerformed(ActionEvent evt) {
                clear();
                lblDBLocation.setText(TaggConfig.getInstance().getUserHomeDocsDirectory() + File.separator + "Tagg");
                enableSharedResourcePanel(true);
            }
        });

        btnInsert.setMnemonic(KeyEvent.VK_I);
        btnInsert.setFont(plainFont);
        btnInsert.setIcon(IMAGE_DATABASE_GO_SMALL);
        buttonPanel.add(btnInsert, "1,0");
        
        btnRemove.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnRemove.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                // Yes returns JOptionPane.YES_OPTION, which has the same value (0) as OK_OPTION,
                // so only Yes goes on; No or closing the dialog returns.
                int answer = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), "Do you really want to delete " + originalDatabaseName + "?", "Confirm Database Removal", JOptionPane.YES_NO_OPTION);
                if (answer != JOptionPane.OK_OPTION) {
                    return;
                }
                
                // Remove acts only on a database loaded from the list. In insert mode the question
                // is asked but nothing else happens.
                if (currentMode == UPDATE_MODE) {
                    try {
                        String origName = originalDatabaseName;
                        //protect default database from deletion
                        if (origName.equals(DB_DEFAULT)) {
                            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Default database cannot be deleted.");
                            return;
                        }
                        
                        // This is worked out before the removal so that, once the configuration
                        // entry is gone, the panel still knows whether the active database was
                        // removed.
                        boolean activeDB = false;
                        DatabaseConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        
                        if (TaggConfig.getInstance().getDatabaseFileName().equals(originalDatabaseName)) {
                            activeDB = true;
                        }
                        // The backend removal runs first. If it fails, the error is printed and the
                        // configuration entry and the panel are left as they are.
                        if (Tagg.edition == Tagg.Edition.SERVER || Tagg.edition == Tagg.Edition.DESKTOP) { 
                            try {
                                Tagg.database.removeDatabase(originalDatabaseName);
                            } catch (DatabaseException dbe) {
                                dbe.printStackTrace();
                                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "The database could not be removed.");
                                return;
                            }
                        }
                        // The portable edition skips the store call and only drops the
                        // configuration entry.
                        TaggConfig.getInstance().removeDatabase(originalDatabaseName);
                        
                        // Back to a blank insert form. Remove stays disabled until another entry
                        // is picked.
                        currentMode = INSERT_MODE;
                        txtDatabaseNameField.setText("");
                        lblDBLocation.setText("");
                        lstDatabase.clearSelection();
                        btnInsert.setEnabled(true);
                        btnRemove.setEnabled(false);
                        btnSave.setEnabled(false);
                        loadDatabases();
                        
                        // The removed database was the active one, so DB_DEFAULT becomes current:
                        // the setting is saved and re-read, search and cloud are cleared, the
                        // dictionary is rebuilt, and the search tab is refilled when display-all
                        // is on. Failures here are logged, not shown.
                        if (activeDB) {
                            //We need to update the gui with the new database configuration
                            try {
                                DatabaseConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                //Set up the Welsavex with the default database details
                                TaggConfig.getInstance().setDatabaseFileName(DB_DEFAULT);
                                //set the database as active
                                Tagg.database.setDatabase(DB_DEFAULT);
                                TaggConfig.getInstance().saveSettings();
                                TaggConfig.getInstance().reparse();
                                SearchDBPanel.getInstance().clearSearch();
                                SearchDBPanel.getInstance().clearCloud();
                                Tagg.dictionaryThread.update();
                                //if display all is active then populate Search tab    
                                if (TaggConfig.getInstance().getDisplayAllTags()) {
                                    SearchDBPanel.getInstance().displaySearchResults(Tagg.database.displayAll());
                                }
                                // The title shows the active name without ".xml", e.g.
                                // "photos.xml" gives "Welsavex - [photos]".
                                TaggConfig.getInstance().getMainFrame().setTitle("Welsavex - [" + TaggConfig.getInstance().getDatabaseFileName().replaceAll("\\.xml", "") + "]");
                            } catch (Exception dbe) {
                                Logger.getInstance().log(dbe);
                            } finally {
                                DatabaseConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            }
                        }
                        
                    } finally {
                        //restore cursor
                        DatabaseConfig.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        });

        btnRemove.setMnemonic(KeyEvent.VK_R);
        btnRemove.setFont(plainFont);
        btnRemove.setIcon(IMAGE_DBDEL);
        buttonPanel.add(btnRemove, "3,0");

        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });

        btnSave.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnSave.setMnemonic(KeyEvent.VK_S);
        btnSave.setFont(plainFont);
        btnSave.setEnabled(false);
        btnSave.setIcon(IMAGE_SMALL_DISK);
        buttonPanel.add(btnSave, "5,0");
        buttonPanel.setOpaque(false);
        // Re-Index is handled by this class's own actionPerformed.
        btnReIndex.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnReIndex.setFont(plainFont);
        btnReIndex.addActionListener(this);
        btnReIndex.setToolTipText("Performs various database checks, can result in improved performance.");
        buttonPanel.add(btnReIndex, "7,0");

        this.add(new DividerBar(), "0, 12, 5, 12");
        
        if (!useAsDialog) {
            this.add(buttonPanel, "2, 13, 5, 13");
        }
        
        // Fills the list first. The server edition then presets the shared box, the volume boxes
        // start disabled, and in tab mode the active database is selected and loaded.
        loadDatabases();

        if (Tagg.edition == Tagg.Edition.SERVER) {
            cbxSharedDB.setSelected(true);
        }

        enableSharedResourcePanel(false);
        if (!useAsDialog) {
            displayCurrentDB();
        }
    }

    /**
     * Returns the form to insert mode. The server edition presets the shared box and other
     * editions clear it. Volume boxes whose label contains "local disk" or "(c:)" in any case are
     * ticked and all others unticked, e.g. "Local Disk (C:)" is ticked and "Data (D:)" is not.
     */
    public void clear() {
        currentMode = INSERT_MODE;
        txtDatabaseNameField.setText("");
        lblDBLocation.setText("");
        originalDatabaseName = ""; //In insert mode there is no original database name
        lstDatabase.clearSelection();
        if (Tagg.edition == Tagg.Edition.SERVER) {
            cbxSharedDB.setSelected(true);
        } else {
            cbxSharedDB.setSelected(false);
        }
        enableSharedResourcePanel(false);
        btnInsert.setEnabled(true);
        btnRemove.setEnabled(false);
        btnSave.setEnabled(false);

        if (sharedVolumes != null) {
            Iterator sharedVols = sharedVolumes.values().iterator();
            while (sharedVols.hasNext()) {
                JCheckBox cbx = (JCheckBox) sharedVols.next();
                if (cbx.getText().toLowerCase().indexOf("local disk") == -1 && cbx.getText().toLowerCase().indexOf("(c:)") == -1) {
                    cbx.setSelected(false);
                } else {
                    cbx.setSelected(true);
                }
            }
        }
        // The focus request is queued, so it runs after the current event has been handled.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                txtDatabaseNameField.requestFocusInWindow();
            }
        });
    }

    /**
     * Enables or disables the volume panel and each checkbox in sharedVolumes. A panel's enabled
     * flag does not pass to its children, hence the loop.
     */
    protected void enableSharedResourcePanel(boolean enable) {
        pnlSharedFolders.setEnabled(enable);

        Iterator iter = sharedVolumes.values().iterator();
        while (iter.hasNext()) {
            JCheckBox cbx = (JCheckBox) iter.next();
            cbx.setEnabled(enable);
        }
    }

    /**
     * Only a change of name beyond letter case counts as a rename, e.g. "Photos" to "photos" does
     * not. Renaming DB_DEFAULT is refused, which is the only path that returns false.
     */
    private boolean update() {
        boolean updateSuccess = true;

        String databaseName = null;
        databaseName = txtDatabaseNameField.getText().trim();

        if (!originalDatabaseName.trim().equalsIgnoreCase(databaseName)) {
            //cannot rename default database
            if(originalDatabaseName.equalsIgnoreCase(DB_DEFAULT)) {
                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "The default database cannot be renamed.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            
        }

        // The box is compared with the store's current flag, and a change asks before rewriting
        // paths. Answering No skips the conversion, but the new flag still goes to updateDatabase
        // below.
        if (cbxSharedDB.isSelected()) {
            
            boolean wasShared = Tagg.database.isDBShared(originalDatabaseName);
            //may be converting from local to shared, pop up to inform user
            if (!wasShared) {
                int result = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), "Do you want to convert this database to the shared format? ", TaggConfig.getInstance( ).getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (result == JOptionPane.YES_OPTION) {
                    //update the database to the new shared format
                    convertToShared(originalDatabaseName);
                }
            }
        } else {
            //Was previously shared, pop up to verify
            boolean wasShared = Tagg.database.isDBShared(originalDatabaseName);
            if (wasShared) {
                int result = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), "Do you want to convert this database to the mapped drive format? ", TaggConfig.getInstance( ).getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (result == JOptionPane.YES_OPTION) {
                    //update the database to the mapped drive format
                    convertFromShared(originalDatabaseName);
                }
            }
        }

        // the store's rename reselects the list, which resets originalDatabaseName
        String renamedFrom = originalDatabaseName;
        // Old name, shared flag and trimmed new name go to the store in one call.
        Tagg.database.updateDatabase(originalDatabaseName, cbxSharedDB.isSelected(), databaseName);
        // a renamed database keeps its place in the settings' list of databases, once the store
        // no longer knows the old name (a name another database has is refused there)
        if (!renamedFrom.equalsIgnoreCase(databaseName) && !Tagg.database.getAllDatabaseNamesVector().contains(renamedFrom)) {
            TaggConfig.getInstance().updateDatabaseName(renamedFrom, databaseName);
        }
        // After the store call the list is reloaded, the field cleared and the dictionary
        // refreshed; currentMode is left as it was.
        loadDatabases();
        txtDatabaseNameField.setText("");
        Tagg.dictionaryThread.update();
        return updateSuccess;
    }

    // Converts UNC (shared) paths of tagged items back to mapped drive paths
    private boolean convertFromShared(String dbName) {
        // Returns true only when at least one path was converted and the batch write succeeded. No
        // convertible item, or a DatabaseException, gives false.
        boolean success = false;

        ArrayList<TaggedItemModel> convertedModels = new ArrayList<TaggedItemModel>();
        List<TaggedItemModel> skippedModels = new ArrayList<TaggedItemModel>();
        List<TaggedItemModel> models = Tagg.database.getAllModels(dbName);

        for (TaggedItemModel model : models) {
            // Only items whose object type is 0 or 1 are touched; others are neither converted nor
            // reported.
            if (model.getObjType() == 0 || model.getObjType() == 1) {
                // An item is converted only if its UNC path maps back to a drive path and that
                // path resolves to a volume; the volume is then stored along with the path. In
                // every other case the item is skipped.
                String mappedPath = NetworkDriveList.getInstance().fromUNCName(model.getPath());
                if (mappedPath != null) {
                    model.setPath(mappedPath);
                    //need to calculate the mappedVolume corresponding to the mapped path
                    String vol = VolumeManager.getInstance().getVolumeForPath(mappedPath);
                    if (vol != null) {
                        model.setVolume(vol);
                        convertedModels.add(model);
                    } else {
                        skippedModels.add(model);
                    }
                } else {
                    skippedModels.add(model);
                }
            }
        }

        //Update the database
        if (!convertedModels.isEmpty()) {
            // All converted items go to the store in one call. The skipped items are printed only
            // after that write succeeds.
            try {
                Tagg.database.updateTaggedFileLocation(convertedModels);
                success = true;

                System.out.println("converted " + convertedModels.size() + " files");
                for (TaggedItemModel model : skippedModels) {
                    System.out.println("Unable to convert " + model.getFileAndPath());
                }
            } catch (DatabaseException dbe) {
                dbe.printStackTrace();
            }
        }
        return success;
    }

    // Converts mapped drives to UNC (shared) paths
    private boolean convertToShared(String dbName) {
        // Same as convertFromShared but without the volume step: each eligible path goes through
        // toUNCName, and items with no UNC form are skipped.
        boolean success = false;

        ArrayList<TaggedItemModel> convertedModels = new ArrayList<TaggedItemModel>();
        List<TaggedItemModel> skippedModels = new ArrayList<TaggedItemModel>();
        List<TaggedItemModel> models = Tagg.database.getAllModels(dbName);

        for (TaggedItemModel model : models) {
            if (model.getObjType() == 0 || model.getObjType() == 1) {
                String uncPath = NetworkDriveList.getInstance().toUNCName(model.getPath());
                if (uncPath != null) {
                    model.setPath(uncPath);
                    convertedModels.add(model);
                } else {
                    skippedModels.add(model);
                }
            }
        }

        //Update the database
        if (!convertedModels.isEmpty()) {
            try {
                Tagg.database.updateTaggedFileLocation(convertedModels);
                success = true;

                System.out.println("converted " + convertedModels.size() + " files");
                for (TaggedItemModel model : skippedModels) {
                    System.out.println("Unable to convert " + model.getFileAndPath());
                }
            } catch (DatabaseException dbe) {
                dbe.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Every ".xml" is removed from the trimmed name, e.g. "photos.xml" becomes "photos". An empty
     * result returns true with nothing created; a name that isValidDatabaseName rejects, or a
     * DatabaseException, returns false.
     */
    private boolean insert() {
        boolean success = true;
        String databaseName = txtDatabaseNameField.getText().trim().replaceAll("\\.xml", "");

        if (databaseName.length() > 0) {
            try {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                String homeDir = lblDBLocation.getText();

                // a drive root such as "C:\" is reduced to "C:"
                if (homeDir.lastIndexOf(File.separator) == 2) {
                    homeDir = homeDir.substring(0, 2);
                }
                String dbName = null;
                dbName = databaseName;
               if(TaggConfig.getInstance().isValidDatabaseName(dbName)) {

                // A new database takes the shared box's value; auto-import is always off at
                // creation.
                boolean shared = cbxSharedDB.isSelected();
                boolean autoImport = false;
                Tagg.database.createDatabase(dbName, shared, autoImport, true);

                TaggConfig.getInstance().addDatabaseName(dbName);

                // Dialog mode makes the new database active: the remote name is set when connected
                // to a server, the local file name otherwise. Settings are saved before reparse,
                // and then each panel that shows database content reloads.
                if (useAsDialog) {
                    if (TagUtils.isConnectedToServer()) {
                        TaggConfig.getInstance().setRemoteDatabaseName(dbName);
                    } else {
                        TaggConfig.getInstance().setDatabaseFileName(dbName);
                    }

                    TaggConfig.getInstance().saveSettings();
                    TaggConfig.getInstance().reparse();
                    Tagg.database.setDatabase(dbName);
                    SearchDBPanel.getInstance().clearSearch();

                    Tagg.dictionaryThread.update();

                    FindMediaPanel.getInstance().reloadTagsTable(true);
                    FindMediaPanel.getInstance().reloadTagsTableFolder(true);
                    BackupPanel.getInstance().loadDatabaseList();
                    JPnlFreshFiles.getInstance().refresh();
                    JPnlRecentlyOpened.getInstance().refresh();

                    if (Tagg.tagLibrary != null) {
                        Tagg.tagLibrary.libraryChanged();
                    }
                }

                // The list is reloaded while currentMode stays INSERT_MODE and the name stays in
                // the field. Save is disabled until the next edit.
                loadDatabases();
                btnInsert.setEnabled(true);
                btnRemove.setEnabled(true);
                btnSave.setEnabled(false);
               } else {
                    success = false;
               }
            } catch (DatabaseException dbe) {
                Logger.getInstance().log(dbe);
                dbe.printStackTrace();
                success = false;
            } finally {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        return success;
    }

    /**
     * Returns the result of update or insert, or true if currentMode holds neither value.
     */
    public boolean save() {
        boolean success = true;
        //In update mode the selected database is updated, in insert mode a new database is created
        if (currentMode == UPDATE_MODE) {
            success = update();
        } else if (currentMode == INSERT_MODE) {
            success = insert();
        }
        return success;
    }

    /**
     * Handles only the Re-Index button: the store, cast to DatabaseHelper, merges the tags of
     * duplicate entries in the database named in the field. An empty or blank field does nothing.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == btnReIndex) {
            if (txtDatabaseNameField.getText() == null) {
                return;
            }

            String databaseName = txtDatabaseNameField.getText().trim();
            if (databaseName.length() > 0) {
                //merge the tags of duplicate entries in the database
                ((DatabaseHelper) Tagg.database).mergeTagsForDuplicates(databaseName);
                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Re-Index completed", "Information", JOptionPane.INFORMATION_MESSAGE);
            }

        }
    }

    /**
     * Lists every name from the store with ".xml" removed and replaces the list contents. It then
     * has the selection dialog from TagUtils reload, so both show the same databases.
     */
    public void loadDatabases() {
        Vector<String> dbNames = null;
        dbNames = Tagg.database.getAllDatabaseNamesVector();
        Vector folderList = new Vector();
        for (String dbName : dbNames) {
            folderList.add(dbName.replaceAll("\\.xml", ""));
        }
        lstDatabase.setListData(folderList);

        //keep the database selection dialog in sync
        TagUtils.getSelectDBDialog().loadDatabaseList();
    }

    /**
     * Selects the active database by its name without ".xml" and scrolls to it, then clears every
     * volume box. It returns if that name is not in the list; otherwise it loads the fields the
     * same way as the list listener and enters update mode.
     */
    public void displayCurrentDB() {
        lstDatabase.setSelectedValue(TaggConfig.getInstance().getDatabaseFileName().replaceAll("\\.xml", ""), true);
        Iterator iter = sharedVolumes.values().iterator();
        while (iter.hasNext()) {
            JCheckBox cbx = (JCheckBox) iter.next();
            cbx.setSelected(false);
        }
        if (lstDatabase.getSelectedValue() == null) {
            return;
        }

        loadingFields = true;
        currentMode = UPDATE_MODE;

        originalDatabaseName = lstDatabase.getSelectedValue().toString();

        if (originalDatabaseName.indexOf(File.separator) != -1) {
            txtDatabaseNameField.setText(originalDatabaseName.substring(originalDatabaseName.lastIndexOf(File.separator) + 1));
        } else {
            txtDatabaseNameField.setText(originalDatabaseName);
        }
        lblDBLocation.setText("");
        cbxSharedDB.setSelected(Tagg.database.isDBShared(originalDatabaseName));
        btnSave.setEnabled(false);
        btnInsert.setEnabled(true);
        btnRemove.setEnabled(true);
        loadingFields = false;
    }

    /**
     * Directories are always accepted so the chooser can browse. A file passes when ".xml" occurs
     * after its first character, e.g. "photos.xml" and "a.xml.bak" pass, while a file named ".xml"
     * does not.
     */
    public static class DatabaseFileFilter extends FileFilter {

        @Override
        public boolean accept(File pathname) {
            if (pathname.isDirectory()) {
                return true;
            }
            if (pathname.getName().indexOf(".xml") > 0) {
                return true;
            }

            return false;
        }

        @Override
        public String getDescription() {
            return "Welsavex Database";
        }
    }

    /**
     * Any action from a source it is registered with enables Save.
     */
    public class SharedFolderListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            btnSave.setEnabled(true);
        }
    }

    /**
     * Each edit to the name field made while loadingFields is false enables Create and Save. In
     * insert mode Remove is disabled; in update mode it keeps its state. All three document events
     * act the same way.
     */
    protected class SearchDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            if (loadingFields) {
                return;
            }
            btnInsert.setEnabled(true);

            if (currentMode == INSERT_MODE) {
                btnRemove.setEnabled(false);
            }
            btnSave.setEnabled(true);
        }

        public void removeUpdate(DocumentEvent e) {
            if (loadingFields) {
                return;
            }

            btnInsert.setEnabled(true);
            if (currentMode == INSERT_MODE) {
                btnRemove.setEnabled(false);
            }
            btnSave.setEnabled(true);
        }

        public void changedUpdate(DocumentEvent e) {
            if (loadingFields) {
                return;
            }

            btnInsert.setEnabled(true);
            if (currentMode == INSERT_MODE) {
                btnRemove.setEnabled(false);
            }
            btnSave.setEnabled(true);
        }
    }
}
