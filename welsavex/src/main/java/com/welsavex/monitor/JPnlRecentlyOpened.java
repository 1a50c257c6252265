/*
 * A panel that shows the database's recently opened files in a read-only table, shared through a
 * lazily created instance. Each row holds id, opened time, canonical path, volume and the
 * FreshFileModel itself; columns 0 and 4 are squeezed to zero width so only time, path and volume
 * show. A double-click launches the selected file through SearchDBPanel, while a popup click opens
 * a ResultsContextMenu whose actions read the selection through the inner RecentPopupMenu.
 * addToRecentlyOpenedGrid records a new open in the database and puts it on top, and refresh
 * rebuilds every row from the database.
 */
package com.welsavex.monitor;

import com.welsavex.DatabaseException;
import com.welsavex.FileModifiedRenderer;
import com.welsavex.ISearchResultsView;
import com.welsavex.LaunchException;
import com.welsavex.NetworkDriveList;
import com.welsavex.ResultsContextMenu;
import com.welsavex.ResultsTableHeaderRenderer;
import com.welsavex.SearchDBPanel;
import com.welsavex.SearchTableModel;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class JPnlRecentlyOpened extends JPanel
{
    /**
     * Created on the first getInstance call; getInstance is synchronized so concurrent first calls
     * share one panel.
     */
    private static JPnlRecentlyOpened instance;
    
    JTable tblFileList = null;
    
    /**
     * Kept as a field because refresh must pass the same column names to setDataVector again.
     */
    Vector cols = new Vector();
    DefaultTableModel mdlFileList = null;
    ResultsTableHeaderRenderer typeHeaderRenderer = new ResultsTableHeaderRenderer();
    
    /**
     * Built on the first popup click and reused after that.
     */
    RecentPopupMenu popupMenu = null;

    public JPnlRecentlyOpened()
    {
        this.setBackground(TaggResources.SECONDARY_COLOR);
        setLayout(new BorderLayout());
        
        cols.add("id");
        cols.add("Opened");
        cols.add("File");
        cols.add("Volume");
        cols.add("Model");
        
        // Every cell is read-only, so a double-click reaches the launch handler rather than
        // starting an edit.
        mdlFileList = new DefaultTableModel(new Vector(),cols)
        {
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        };
        
        this.tblFileList = new JTable(mdlFileList);
        this.tblFileList.setBorder(BorderFactory.createEmptyBorder());
        this.tblFileList.setShowGrid(false);
        this.tblFileList.setBackground(TaggResources.SECONDARY_COLOR);
        this.tblFileList.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        this.tblFileList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.tblFileList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt) {
                //double click
                if(evt.getClickCount() == 2){
                    // With several rows selected, only the first selected row is launched; its
                    // FreshFileModel comes from hidden column 4.
                    int row = tblFileList.getSelectedRow();
                    if(row >= 0) {
                        FreshFileModel model = (FreshFileModel)tblFileList.getValueAt(row, 4);
                        File file = new File(model.canonicalPath);
                        // The stored canonical path goes through TagUtils.getPathFromCanonical
                        // before launch, and the file name is passed separately.
                        String path = TagUtils.getPathFromCanonical(file);
                        try {
                            SearchDBPanel.getInstance().GoodOSExec(path, file.getName(), false);
                        } catch(LaunchException le) {
                            // A failed launch is reported; the list is left as it is.
                            le.printStackTrace();
                            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
                                    "Unable to launch " + file.getName(), "Launch File",
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                
                } else if(evt.getButton() == MouseEvent.BUTTON3 || evt.getButton() == MouseEvent.BUTTON2 || 
                    (TaggConfig.getInstance().getOS() == 2 && (evt.isPopupTrigger() || evt.getModifiersEx() == MouseEvent.CTRL_DOWN_MASK))) {
                    // Reached on button 3 or 2, or, when the OS code is 2, on a popup trigger or a
                    // click with only Ctrl held.
                    if(popupMenu == null) {
                        popupMenu = new RecentPopupMenu();
                    }
                    // A new context menu is built per click and bound to popupMenu, so its actions
                    // see the table selection; remove and print are disabled here.
                    ResultsContextMenu contextMenu = new ResultsContextMenu();
                    contextMenu.setView(popupMenu);
                    contextMenu.removeTag.setEnabled(false);
                    contextMenu.printTag.setEnabled(false);
                    
                    JMenuItem mnuClear = new JMenuItem("Clear List");
                    mnuClear.setBackground(Color.white);
                    mnuClear.setIcon(TaggResources.IMAGE_NOTE);
                    mnuClear.setFont(TaggResources.PRIMARY_FONT_PLAIN);
                    mnuClear.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            try {
                                // Deletes every recent record in the database, then reloads; if
                                // the database call fails, the table is left unchanged.
                                Tagg.database.removeAllRecentlyOpened();
                                refresh();
                            } catch(DatabaseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    contextMenu.add(mnuClear);
                    
                    // The event source is the table, since this listener is only added to it.
                    contextMenu.show((JComponent)evt.getSource(), evt.getX(), evt.getY());
                }
            }
        });
        this.tblFileList.setForeground(TaggResources.FONT_COLOR);
        
        JScrollPane spScroll = new JScrollPane(this.tblFileList);
        spScroll.setBorder(BorderFactory.createEmptyBorder());
        spScroll.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
        this.add(spScroll,BorderLayout.CENTER);
        
        // Columns are sized before rows load; both depend on the table built above.
        sizeColumns();
        loadRecentFiles();
    }
    
    public static synchronized JPnlRecentlyOpened getInstance() {
        if(instance == null) {
            instance = new JPnlRecentlyOpened();
        }
        return instance;
    }
    
    private void sizeColumns() {
        // Column 0 (id) is hidden by fixing its minimum, preferred and maximum widths at zero;
        // column 4 is hidden the same way.
        TableColumn column = this.tblFileList.getColumnModel().getColumn(0);
        column.setMinWidth(0);
        column.setPreferredWidth(0); 
        column.setMaxWidth(0);

        column = this.tblFileList.getColumnModel().getColumn(1);
        column.setMinWidth(40);
        column.setPreferredWidth(40);
        // FileModifiedRenderer draws the Opened value, which holds a millisecond time taken from
        // System.currentTimeMillis.
        column.setCellRenderer(new FileModifiedRenderer());
        column.setHeaderRenderer(typeHeaderRenderer);

        column = this.tblFileList.getColumnModel().getColumn(2);
        // The path column gets a 380-pixel minimum, so it takes most of the width next to the two
        // 40-pixel columns.
        column.setMinWidth(380);
        column.setHeaderRenderer(typeHeaderRenderer);

        column = this.tblFileList.getColumnModel().getColumn(3);
        column.setMinWidth(40);
        column.setPreferredWidth(40);
        column.setHeaderRenderer(typeHeaderRenderer);

        column = this.tblFileList.getColumnModel().getColumn(4);
        column.setMinWidth(0);
        column.setPreferredWidth(0); 
        column.setMaxWidth(0);
    }
    
    /**
     * Records a newly opened file: resolves its volume, stores a record, shows it as the top row,
     * then drops one older row for the same file.
     */
    public synchronized void addToRecentlyOpenedGrid(File file) {
        try {
            this.tblFileList.clearSelection();
            String path = file.getCanonicalPath();
            String vol = null;
            // A path with no ':' (no drive letter) is looked up through NetworkDriveList from its
            // UNC form before asking VolumeManager for the volume; a path like "C:\docs\a.txt"
            // goes to VolumeManager directly.
            if(!path.contains(":")) {
                //handle network drives
                String networkPath = NetworkDriveList.getInstance().fromUNCName(path);
                vol = VolumeManager.getInstance().getVolumeForPath(networkPath);
            } else {
                vol = VolumeManager.getInstance().getVolumeForPath(path);
            }
            
            FreshFileModel model = new FreshFileModel();
            model.canonicalPath = path;
            model.volume = vol;
            model.created = System.currentTimeMillis();
            
            // The database returns -1 when the record is not created, and then nothing is added to
            // the table.
            int id = Tagg.database.createRecentFile(model);
            model.id = id;
            if(id != -1) {
                Vector row = new Vector();
                row.add(id);
                row.add(model.created);
                row.add(model.canonicalPath);
                row.add(model.volume);
                row.add(model);
                // Inserted at row 0 so the newest open is always on top.
                mdlFileList.insertRow(0, row);
            } else {
                return;
            }
            
            //remove any duplicates
            int numRows = mdlFileList.getRowCount();
            // Starts at 1 to skip the row just added, and removes only the first older row whose
            // path and volume match ignoring case, then stops.
            for(int i=1;i<numRows;i++) {
                String f = (String)mdlFileList.getValueAt(i, 2);
                String v = (String)mdlFileList.getValueAt(i, 3);
                if(f.equalsIgnoreCase(model.canonicalPath) && v.equalsIgnoreCase(model.volume)) {
                    //found a duplicate
                    mdlFileList.removeRow(i);
                    break;
                }
            }
            
        } catch(IOException ioe) {
            // Thrown by getCanonicalPath; in that case no record is made and the table is
            // unchanged.
            ioe.printStackTrace();
        } catch(DatabaseException dbe) {
            dbe.printStackTrace();
        }
        
        
    }
    
    public synchronized void refresh() {
        // setDataVector replaces the columns as well as the rows, so the table builds new columns
        // and loses widths and renderers; sizeColumns must run again before rows are loaded.
        mdlFileList.setDataVector(new Vector(), cols);
        sizeColumns();
        loadRecentFiles();
    }
    
    private synchronized void loadRecentFiles() {
        try {
            boolean valid = true;
            // Rows are appended in the order the database returns them.
            ArrayList<FreshFileModel> freshFiles = Tagg.database.getAllRecentFiles();
            for(FreshFileModel model:freshFiles) {
                Vector row = new Vector();
                row.add(model.id);
                row.add(model.created);
                row.add(model.canonicalPath);
                row.add(model.volume);
                row.add(model);
                row.add(valid);
                mdlFileList.addRow(row);
            }
        } catch(DatabaseException dbe) {
            dbe.printStackTrace();
        }
    }
    
    //these methods make the recently used modal look like a "results view" for the context menu
    public class RecentPopupMenu implements ISearchResultsView {

        @Override
        public void mergeUpdates(List<TaggedItemModel> updates) { /* unused for recently used modal */ }

        @Override
        public void fileSystemChanged(String file) { /* unused for recently used modal */ }

        @Override
        public void autoSelectFirstRow() { /* unused for recently used modal */ }

        @Override
        public void setModel(SearchTableModel model) { /* unused for recently used modal */ }

        @Override
        public ArrayList getSelectedTags() {
            // Returns a new list holding the items found by getTaggedItems for the current
            // selection.
            return new ArrayList<TaggedItemModel>(getTaggedItems());
        }
        
        /**
         * Selects every row in the table, which the context menu's actions then read through
         * getTaggedItems.
         */
        public void selectAll() { JPnlRecentlyOpened.this.tblFileList.selectAll(); }
        
        public void reset() { /* unused for recently used modal */ }
        
        public void setFocus() { /* unused for recently used modal */ }
        
        public void printResults() { /* unused for recently used modal */ }

        @Override
        public JComponent getComponent() { return null; /* unused for recently used modal */ }

        @Override
        public double getOptimumHeight() { return 24.0; }

        @Override
        public void resize() { /* unused for recently used modal */ }

        @Override
        public void clearSelection() { /* unused for recently used modal */ }

        @Override
        public boolean isWidgetView() { return false; }

        @Override
        public void hotkeyFocus(boolean isModifierDown) { /* unused for recently used modal */ }

        @Override
        public void setWidgetView(boolean widgetView) { /* unused for recently used modal */ }

        public void setBorder(Border border) { /* unused for recently used modal */ }

        @Override
        public List<TaggedItemModel> getTaggedItems() {
            // Maps the selected rows to tagged items for the context menu; the other
            // ISearchResultsView methods here do nothing or return fixed values.
            ArrayList<TaggedItemModel> selection = new ArrayList<TaggedItemModel>();
            List<File> files = new ArrayList<File>();
            int numSelection = tblFileList.getSelectedRowCount();
            if(numSelection > 0) {
                // Each selected row gives a File built from the canonical path in its hidden
                // FreshFileModel.
                int selRows[] = tblFileList.getSelectedRows();
                for(int i=0;i<selRows.length;i++) {
                    FreshFileModel model = (FreshFileModel)tblFileList.getValueAt(selRows[i], 4);
                    files.add(new File(model.canonicalPath));
                }
            }
            // the stored item where there is one, as the -widget start builds its selection
            try {
                // The database lookup runs even with no rows selected, using an empty file list;
                // if it fails, the returned list is empty.
                selection.addAll(Tagg.database.filesToModelMap(files, true, true, null).values());
            } catch (DatabaseException dbe) {
                dbe.printStackTrace();
            }
            return selection;
        }
        
        
        
    }

}
