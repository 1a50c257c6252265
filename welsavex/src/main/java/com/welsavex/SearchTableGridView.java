/*
 * Shows search results in a JTable with seventeen columns; the last column holds the
 * TaggedItemModel itself, and several others copy its fields or are hidden at zero width. The
 * table's model is a NewTableSorter wrapping a SearchTableModel. setModel rebuilds the rows from a
 * results model and reinstalls the sorter, after which sizeColumns and restoreColSizes apply
 * renderers and widths again. Every non-adjusting selection change runs displayCurrentSelection,
 * which fills the shared selectedTags list and hands the items to Tagg.basicMetaDataPanel; the
 * mouse, key, popup and drag handlers then act on that list or on the selected rows. Column widths
 * are kept in TaggConfig as a comma-separated string, except in widget view.
 */
package com.welsavex;

import com.welsavex.database.WelsavexDatabase;
import com.welsavex.widget.MetadataWidget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The search grid view.
 */
public class SearchTableGridView extends JTable implements ISearchResultsView {

    /** Keep track of selected tags. */
    ArrayList<TaggedItemModel> selectedTags = new ArrayList<TaggedItemModel>();
    /** The base sorter. */
    NewTableSorter sorter;
    /** The image renderer. */
    SimpleImageRenderer imageRenderer = new SimpleImageRenderer(Tagg.basicMetaDataPanel.taggPluginManager
            .getExtensionImages());
    /** The folder renderer. */
    FolderRenderer folderRenderer = new FolderRenderer();
    /** Image renderer. */
    ImageRenderer errorImageRenderer = new ImageRenderer();
    /** Custom column header renderer. */
    ResultsTableHeaderRenderer typeHeaderRenderer = new ResultsTableHeaderRenderer();
    /** Custom cell renderer. */
    ResultsTableCellRenderer renderer = new ResultsTableCellRenderer();
    /** Unified context menu. */
    ResultsContextMenu contextMenu = new ResultsContextMenu();
    /** Column names. */
    Vector cols = new Vector();

    /**
     * When true, restoreColSizes and saveColSizes do nothing, and the Edit Tags popup action
     * passes the negation of this flag to showWidget.
     */
    public boolean widgetView = false;

    /**
     * Constructor.
     */
    public SearchTableGridView() {

        // Field initializers have already run when this body starts, and imageRenderer reads
        // Tagg.basicMetaDataPanel, so that panel must exist before this view is built.
        Font font = TaggResources.PRIMARY_FONT_PLAIN;
        // The order of these seventeen names fixes the column indexes. setModel builds each row in
        // the same order, and sizeColumns and every getValueAt call address columns by these
        // numbers, so all of them must change together. Indexes 0, 3, 9 and 10 have empty headers.
        cols.add("");
        cols.add("TagName");
        cols.add("Name");
        cols.add("");
        cols.add("Path");
        cols.add("Volume");
        cols.add("Description");
        cols.add("Tags");
        cols.add("ID");
        cols.add("");
        cols.add("");
        cols.add("Rating");
        cols.add("Size");
        cols.add("Modified");
        cols.add("objtype");
        cols.add("metadata");
        cols.add("Model");

        // The table starts with no rows; setModel replaces this model when results arrive.
        dataModel = new SearchTableModel(new Vector(), cols);
        // Use a special sort class for the table.
        sorter = new NewTableSorter(dataModel);
        sorter.setUsingClassicArrow(true);
        setModel(sorter);

        setIntercellSpacing(new Dimension());
        setShowGrid(false);
        setFont(font);
        // Drags go through ResultsTableTransferHandler, which exports the selected rows as a list
        // of files.
        setDragEnabled(true);
        setTransferHandler(new ResultsTableTransferHandler());
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JTableHeader header = getTableHeader();

        sorter.setTableHeader(header);

        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {

            }
        });

        // Fires when any header press ends, including after the user drags a column border, so the
        // current widths are written to the settings each time.
        header.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                saveColSizes();
            }

        });

        // Column reordering stays off because sizeColumns, restoreColSizes and saveColSizes
        // address columns by position in the column model; moved columns would receive the wrong
        // renderers and widths.
        getTableHeader().setReorderingAllowed(false);

        ListSelectionModel rowSM = getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting())
                    return;
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // An empty selection leaves selectedTags and the metadata panel as they were.
                if (!lsm.isSelectionEmpty()) {
                    // Show a wait cursor while the selection is displayed.
                    try {
                        // The finally block puts back the default cursor even when
                        // displayCurrentSelection throws.
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        displayCurrentSelection();
                    } finally {
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }

                }
            }
        });

        addMouseListener(new MouseAdapter() {

            // Popup implementation
            public void mouseClicked(final MouseEvent e) {
                // A double-click acts only on the first entry of selectedTags. A type 2 item is
                // opened as a URL taken from its file field, a type 1 item opens its directory,
                // and any other type is launched with its path, file, volume and check code.
                if (e.getClickCount() == 2) {
                    if (selectedTags.size() > 0) {
                        TaggedItemModel item = selectedTags.get(0);
                        if (item.getObjType() == 2) {
                            TaggConfig.getInstance().openURL(item.getFile());
                        } else
                            if (item.getObjType() == 1) {
                                SearchDBPanel.getInstance().openDirectory(item.getPath());
                            } else {
                                SearchDBPanel.getInstance().launchFile(item.getPath(), item.getFile(), item
                                        .getVolume(), item.getFileCheckCode());
                            }
                    }
                } else
                    if (((e.getButton() == MouseEvent.BUTTON2)
                            || (e.getButton() == MouseEvent.BUTTON3) || (TaggConfig.getInstance().getOS() == 2 && (e
                            .isPopupTrigger() || (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK))))
                            && getRowCount() > 0) {

                        // The popup opens for button 2 or 3, or, when getOS() returns 2, for a
                        // popup trigger or a click whose modifiers equal exactly CTRL_DOWN_MASK,
                        // and only when the table has rows. The row under the pointer becomes the
                        // selection unless several rows are already selected, so a multi-row
                        // selection survives the click. A click below the last row gives -1 and
                        // changes nothing. Setting the row runs the selection listener, which
                        // refreshes selectedTags before the menu is chosen.
                        int row = rowAtPoint(e.getPoint());
                        if (row >= 0 && getSelectedRowCount() <= 1) {
                            setRowSelectionInterval(row, row);
                        }
                        // Counts the type 2 items. Example: three selected items of which two are
                        // type 2 give a count of 2, which differs from 3, so the general context
                        // menu opens instead of the URL menu.
                        int urlCounter = 0;

                        for (int i = 0; i < selectedTags.size(); i++) {
                            TaggedItemModel model = (TaggedItemModel) selectedTags.get(i);
                            if (model.getObjType() == 2) {
                                urlCounter++;
                            }
                        }
                        // Go into 'URL edit mode' if all selected items are URLs.
                        if (selectedTags.size() > 0 && urlCounter == selectedTags.size()) {

                            // This menu is built anew for each popup. Edit Tags is always added,
                            // and Copy URL only when exactly one item is selected.
                            final JPopupMenu menu = new JPopupMenu();

                            JMenuItem mnuEditTags = new JMenuItem("Edit Tags", TaggResources.IMAGE_SMALL_TAG);
                            mnuEditTags.setFont(TaggResources.PRIMARY_FONT_PLAIN);

                            mnuEditTags.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent evt) {
                                    // The MetadataWidget instance is fetched on first use and kept
                                    // in Tagg.metaWidget for later popups.
                                    if (Tagg.metaWidget == null) {
                                        Tagg.metaWidget = MetadataWidget.getInstance();
                                    }

                                    // The widget's panel receives this view's selectedTags list
                                    // object.
                                    Tagg.metaWidget.metadataPanel.setTags(selectedTags);

                                    Tagg.metaWidget.showWidget(!isWidgetView());

                                }
                            });

                            mnuEditTags.setBackground(Color.white);
                            menu.add(mnuEditTags);

                            JMenuItem mnuCopyPathClip = new JMenuItem("Copy URL to clipboard", null);
                            mnuCopyPathClip.setFont(TaggResources.PRIMARY_FONT_PLAIN);

                            mnuCopyPathClip.setIcon(TaggResources.IMAGE_ALL_WEB);
                            mnuCopyPathClip.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent evt) {
                                    if (selectedTags != null && selectedTags.size() > 0) {
                                        Iterator iter = selectedTags.iterator();

                                        // The copy item is added only when exactly one tag is
                                        // selected, so the loop ends with path holding that tag's
                                        // URL.
                                        String path = "";
                                        while (iter.hasNext()) {

                                            path = ((TaggedItemModel) iter.next()).getFile();
                                        }

                                        StringSelection ss = new StringSelection(path);
                                        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
                                        clip.setContents(ss, null);
                                    }
                                }
                            });

                            mnuCopyPathClip.setBackground(Color.white);
                            if (selectedTags != null && selectedTags.size() == 1)
                                menu.add(mnuCopyPathClip);

                            menu.show((JComponent) e.getSource(), e.getX(), e.getY());
                        } else {
                            // The shared context menu is rebuilt on every popup, just before it is
                            // shown.
                            contextMenu.buildMenu();
                            // Launch context menu for all selected items.
                            contextMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                        }
                    }
            }
        });

        // Add keyboard shortcut.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Enter acts like a double-click: type 2 opens as a URL, type 1 opens its
                    // directory, and anything else is launched as a file.
                    if (selectedTags.size() > 0) {

                        TaggedItemModel item = (TaggedItemModel) selectedTags.get(0);

                        if (item.getObjType() == 2) {
                            TaggConfig.getInstance().openURL(item.getFile());
                        } else if (item.getObjType() == 1) {
                            SearchDBPanel.getInstance().openDirectory(item.getPath());
                        } else {
                            SearchDBPanel.getInstance().launchFile(item.getPath(), item.getFile(), item.getVolume(),
                                    item.getFileCheckCode());
                        }

                    }
                    // Consuming the event stops JTable's own Enter key binding from running after
                    // this listener, so the selection does not move to the next row.
                    e.consume();
                    // Care for 'remove' events here.
                } else
                    if (e.getKeyCode() == KeyEvent.VK_DELETE) {

                        if (selectedTags.size() > 0) {
                            // Delete goes through the metadata panel's remove button, so it takes
                            // the same path as pressing that button. Nothing happens when no item
                            // is selected.
                            Tagg.basicMetaDataPanel.btnRemove.doClick();
                        }
                    }
            }
        });

        setBackground(TaggResources.SECONDARY_COLOR);
        // sizeColumns sets the default widths first and restoreColSizes then overrides them with
        // any saved widths, so these two calls must stay in this order.
        sizeColumns();

        restoreColSizes();

        contextMenu.setView(this);
    }

    /**
     * Retrieve any selected tagged items.
     * 
     * @return List of tagged items.
     */
    public List<TaggedItemModel> getTaggedItems() {
        return new ArrayList<TaggedItemModel>();
    }

    /**
     * isModifierDown is not read. With at least one row, the table takes focus and row 0 becomes
     * the selection, which runs the selection listener and updates the metadata panel.
     */
    public void hotkeyFocus(boolean isModifierDown) {
        if (getRowCount() > 0) {
            requestFocusInWindow();
            autoSelectFirstRow();
        }
    }

    /**
     * Always select the first row in the table.
     */
    public void autoSelectFirstRow() {
        // The interval is set even on an empty table; displayCurrentSelection then returns early
        // because the sorter reports no rows.
        if (getSelectionModel() != null) {
            getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    /**
     * Notify the metadata panel which item is selected by the
     * user (or otherwise).
     */
    public void displayCurrentSelection() {

        // Selection indexes are passed to the sorter, and column 16 yields the TaggedItemModel
        // itself. When the lowest and highest selected index are equal, selectedTags becomes that
        // one item. A wider span collects every selected index in between, so gaps in a
        // Ctrl-selection are skipped. Example: rows 2, 5 and 6 selected give min 2 and max 6, and
        // the loop keeps 2, 5 and 6. In both cases the plugin tab for the first item's extension
        // is selected when getTabIndex finds one.
        ListSelectionModel rowSelection = getSelectionModel();

        int selectedRow =  rowSelection.getMinSelectionIndex();

        // Select single row.
        if (selectedRow >= 0 && selectedRow == rowSelection.getMaxSelectionIndex()) {
            if (sorter.getRowCount() < 1) {
                return;
            } else {
            	// Don't question the cast.
                TaggedItemModel model = (TaggedItemModel) sorter.getValueAt(selectedRow, 16);
                // For type 2 items the file field holds the URL, and fileAndPath is set to that
                // same text before the panel sees the item.
                if (model.getObjType() == 2) {
                    model.setFileAndPath(model.getFile());
                }
                List<TaggedItemModel> models = new ArrayList<TaggedItemModel>(1);
                models.add(model);
                // The panel receives a new one-item list. selectedTags is refreshed only after the
                // panel and the tab have been updated.
                Tagg.basicMetaDataPanel.setTags(models);
                int tabIndex = Tagg.basicMetaDataPanel.taggPluginManager.getTabIndex(model.getExt());
                if (tabIndex >= 0) {
                    Tagg.basicMetaDataPanel.taggPluginManager.pluginPane.setSelectedIndex(tabIndex);
                }

                selectedTags.clear();
                selectedTags.add(model);
            }
        } else
            if (selectedRow >= 0 && selectedRow != rowSelection.getMaxSelectionIndex()) {
                // Select range of rows.
                int minRow =  rowSelection.getMinSelectionIndex();
                int maxRow =  rowSelection.getMaxSelectionIndex();


                // Cleared before the loop, so the list holds only the rows selected now.
                selectedTags.clear();

                for (int i = minRow; i <= maxRow; i++) {
                    if (rowSelection.isSelectedIndex(i)) {
                        // Don't question the cast.
                        TaggedItemModel model = (TaggedItemModel) sorter.getValueAt(i, 16);
                        selectedTags.add(model);
                    }
                }

                // Here the panel receives selectedTags itself, not a new list as in the single-row
                // case.
                Tagg.basicMetaDataPanel.setTags(selectedTags);

                // Index 0 is the lowest selected row, because the loop runs upward. The list
                // cannot be empty here, since the minimum index is itself selected.
                TaggedItemModel item = (TaggedItemModel) selectedTags.get(0);

                int tabIndex = Tagg.basicMetaDataPanel.taggPluginManager.getTabIndex(item.getExt());
                if (tabIndex >= 0) {
                    Tagg.basicMetaDataPanel.taggPluginManager.pluginPane.setSelectedIndex(tabIndex);
                }
            }
    }

    public void resize() {

    }

    public boolean isWidgetView() {
        return widgetView;
    }

    public void setWidgetView(boolean view) {
        widgetView = view;
    }

    /**
     * Layout the columns for the grid.
     */
    private void sizeColumns() {

        // Setting min, preferred and max width to zero hides columns 1, 8, 10, 14, 15 and 16,
        // while their values stay in the model for code that reads them by index. Equal min and
        // max widths lock columns 0, 9, 11, 12 and 13. The block runs only when the sorter reports
        // columns; the row height of 20 is set either way.
        if (sorter != null && sorter.getColumnCount() > 0) {
            TableColumn column = null;

            // Set the tags column.
            column = getColumnModel().getColumn(7);
            column.setMinWidth(80);
            column.setPreferredWidth(80);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(typeHeaderRenderer);

            // Set the tag name column.
            column = getColumnModel().getColumn(1);
            column.setMinWidth(0);
            column.setPreferredWidth(0);
            column.setMaxWidth(0);

            column.setCellRenderer(renderer);
            column.setHeaderRenderer(typeHeaderRenderer);

            // Set the file name column.
            column = getColumnModel().getColumn(2);
            column.setMinWidth(120);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(typeHeaderRenderer);

            // Set the file path column.
            column = getColumnModel().getColumn(4);
            column.setMinWidth(140);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(typeHeaderRenderer);

            // Set the image icon column.
            column = getColumnModel().getColumn(0);
            column.setMinWidth(30);
            column.setPreferredWidth(30);
            column.setMaxWidth(30);
            column.setCellRenderer(imageRenderer);
            column.setHeaderRenderer(typeHeaderRenderer);

            // Column 3 holds a second copy of the path but shows a folder icon. Its editor puts a
            // button in the cell, and pressing it runs FolderListener.
            column = getColumnModel().getColumn(3);
            column.setMinWidth(30);
            column.setPreferredWidth(30);
            column.setMaxWidth(72);
            column.setCellEditor(new FolderCellEditor());
            column.setCellRenderer(folderRenderer);
            column.setHeaderRenderer(typeHeaderRenderer);

            // Set the error icon column.
            column = getColumnModel().getColumn(9);
            column.setMinWidth(20);
            column.setPreferredWidth(20);
            column.setMaxWidth(20);
            column.setCellRenderer(errorImageRenderer);
            column.setHeaderRenderer(typeHeaderRenderer);

            // Column 8 (ID)
            column = getColumnModel().getColumn(8);
            column.setMinWidth(0);
            column.setPreferredWidth(0);
            column.setMaxWidth(0);

            // Set the volume column.
            column = getColumnModel().getColumn(5);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(typeHeaderRenderer);
            column.setPreferredWidth(80);
            // Column 10 (full file path)
            column = getColumnModel().getColumn(10);
            column.setMinWidth(0);
            column.setPreferredWidth(0);
            column.setMaxWidth(0);

            column = getColumnModel().getColumn(6);
            column.setCellRenderer(renderer);
            column.setHeaderRenderer(typeHeaderRenderer);

            // Set the rating column.
            column = getColumnModel().getColumn(11);
            // A new rating, size and modified renderer is created on every call, while the other
            // columns reuse the renderer fields.
            column.setCellRenderer(new RatingRenderer());
            column.setHeaderRenderer(typeHeaderRenderer);
            column.setPreferredWidth(64);
            column.setMinWidth(64);
            column.setMaxWidth(64);

            // Set the file size column.
            column = getColumnModel().getColumn(12);
            column.setCellRenderer(new FileSizeRenderer());
            column.setHeaderRenderer(typeHeaderRenderer);
            column.setPreferredWidth(40);
            column.setMinWidth(40);
            column.setMaxWidth(40);

            column = getColumnModel().getColumn(13);
            column.setCellRenderer(new FileModifiedRenderer());
            column.setHeaderRenderer(typeHeaderRenderer);
            column.setPreferredWidth(120);
            column.setMinWidth(120);
            column.setMaxWidth(120);

            // The object type.
            column = getColumnModel().getColumn(14);
            column.setMinWidth(0);
            column.setPreferredWidth(0);
            column.setMaxWidth(0);
            // The imported metadata.
            column = getColumnModel().getColumn(15);
            column.setMinWidth(0);
            column.setPreferredWidth(0);
            column.setMaxWidth(0);
            // Column 16 (Model object)
            column = getColumnModel().getColumn(16);
            column.setMinWidth(0);
            column.setPreferredWidth(0);
            column.setMaxWidth(0);
        }

        setRowHeight(20);
    }

    /**
     * Notify the UI that a file system change occurred for the given file. If this
     * file is displayed then perform a new search to refresh the results.
     * @param file The file name of interest
     */
    public void fileSystemChanged(String file) {
        // With a shared database, the given name is swapped for the UNC name when NetworkDriveList
        // returns a non-empty one; otherwise it is used as given.
        if (dataModel != null) {
            int numRows = dataModel.getRowCount();
            if (Tagg.database.isShared()) {
                String uncFile = NetworkDriveList.getInstance().toUNCName(file);
                if (uncFile != null && uncFile.length() > 0) {
                    file = uncFile;
                }
            }

            // Matching ignores case and accepts either the full file name or the folder path. The
            // loop keeps going after a match, so iSearch(true) runs once for each matching row.
            for (int i = 0; i < numRows; i++) {
                TaggedItemModel model = (TaggedItemModel) dataModel.getValueAt(i, 16);
                if (model.getFileAndPath().equalsIgnoreCase(file) || model.getPath().equalsIgnoreCase(file)) {
                    SearchDBPanel.getInstance().iSearch(true);
                }
            }
        }
    }

    /**
     * For each row, the first update with the same non-null ID replaces the item in column 16 and
     * the display columns copied from it: rating, tag name, description and keywords. Other
     * columns, such as path or size, keep their values. The same object then replaces matching
     * entries in selectedTags and in the metadata panel's lstFindPanelCurrentTag, so all three
     * hold one instance. Updates with a null ID never match, and the work grows as rows times
     * updates.
     */
    public void mergeUpdates(List<TaggedItemModel> updates) {
        if (dataModel != null) {
            int numRows = dataModel.getRowCount();

            for (int i = 0; i < numRows; i++) {
                TaggedItemModel model = (TaggedItemModel) dataModel.getValueAt(i, 16);
                // Find the associated tag - by ID
                for (TaggedItemModel updatedModel : updates) {
                    if (updatedModel.getID() != null && updatedModel.getID().equals(model.getID())) {
                        // Merge updates with grid.
                        updatedModel.sortKeywords();
                        // The update's keywords are sorted first, so column 7 receives them in
                        // sorted order.
                        dataModel.setValueAt(updatedModel, i, 16);
                        dataModel.setValueAt(updatedModel.getRating(), i, 11);
                        dataModel.setValueAt(updatedModel.getTagName(), i, 1);
                        dataModel.setValueAt(updatedModel.getDescription(), i, 6);
                        dataModel.setValueAt(updatedModel.getKeywords(), i, 7);

                        int numSel = selectedTags.size();
                        // Merge updates with multiple selection.
                        for (int s = 0; s < numSel; s++) {
                            TaggedItemModel selectedItem = selectedTags.get(s);
                            if (updatedModel.getID().equals(selectedItem.getID())) {
                                selectedTags.set(s, updatedModel);
                            }
                        }
                        // Merge updates with 'stored' current selections
                        // that are in the metadata panel's memory.
                        numSel = Tagg.basicMetaDataPanel.lstFindPanelCurrentTag.size();
                        if (numSel > 0) {
                            for (int s = 0; s < numSel; s++) {
                                TaggedItemModel selectedItem = Tagg.basicMetaDataPanel.lstFindPanelCurrentTag.get(s);
                                if (selectedItem != null && selectedItem.getID() != null
                                        && selectedItem.getID().equals(updatedModel.getID())) {
                                    Tagg.basicMetaDataPanel.lstFindPanelCurrentTag.set(s, updatedModel);
                                }
                            }
                        }
                        // The loop stops at the first matching update for this row; any later
                        // update with the same ID is ignored.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuild the grid rows from the given search results.
     * @param model The search results.
     */
    public void setModel(SearchTableModel model) {

        // Each result's TaggedItemModel is read from column 0 of the given model and laid out in
        // the seventeen-column order of cols.
        int numItems = model.getRowCount();
        Vector output = new Vector(numItems);
        for (int i = 0; i < numItems; i++) {
            // Create a row for each result.

            TaggedItemModel item = (TaggedItemModel) model.getValueAt(i, 0);
            Vector row = new Vector();

            row.add(item.getExt());
            row.add(item.getTagName());
            row.add(item.getFile());
            row.add(item.getPath());
            // The path goes in twice: column 3 backs the folder button and column 4 shows the
            // text.
            row.add(item.getPath());
            row.add(item.getVolume());
            row.add(item.getDescription());
            row.add(item.getKeywords());
            row.add(item.getID());
            row.add(item.getFileCheckCode());
            // Column 10 joins path and file with the platform separator.
            row.add(item.getPath() + File.separator + item.getFile());
            row.add(item.getRating());
            // Only type 0 items get a size, read from disk with File.length, which gives 0 for a
            // missing file. Any exception also leaves 0, and FileSizeRenderer shows 0 as blank.
            if (item.getObjType() == 0) {
                long fSize = 0;
                try {
                    fSize = new File(item.getFileAndPath()).length();
                } catch (Exception e) {
                }
                row.add(fSize);
            } else {
                row.add(new Long(0));
            }

            // Values of three or more characters are parsed as a long, and shorter or null ones
            // store an empty string, so column 13 holds either a Long or a String. A longer
            // non-numeric value makes Long.valueOf throw NumberFormatException out of this method.
            if (item.getModified() != null && item.getModified().length() > 2) {
                row.add(Long.valueOf(item.getModified()));
            } else {
                row.add("");
            }
            row.add(item.getObjType());
            row.add(item.getImportedMetadata());
            // The item itself goes last, in column 16, where displayCurrentSelection, mergeUpdates
            // and FolderListener read it.
            row.add(item);

            output.add(row);
        }
        // Create the new model with fresh search results.
        SearchTableModel gridModel = new SearchTableModel(output, cols);

        dataModel = gridModel;

        sorter.setTableModel(dataModel);
        // JTable keeps its model in dataModel, so after this call dataModel refers to the sorter
        // rather than gridModel. Installing a model also makes JTable rebuild its columns when it
        // creates them from the model, as it does by default. That is why renderers, the editor
        // and widths are applied again next.
        super.setModel(sorter);
        sizeColumns();
        restoreColSizes();

    }

    /**
     * Retrieve the currently selected tag(s).
     * @return List The selected tag(s).
     */
    public ArrayList<TaggedItemModel> getSelectedTags() {
        // Returns the field itself, so callers share the list this view keeps changing.
        return selectedTags;
    }

    /**
     * Select all rows in the table.
     */
    public void selectAll() {
        // Selecting through setRowSelectionInterval runs the selection listener, so selectedTags
        // fills with every row. An empty table is left alone.
        if (getRowCount() > 0) {
            setRowSelectionInterval(0, getRowCount() - 1);
        }
    }

    /**
     * Clear any selections and redisplay the table.
     */
    public void reset() {
        // Only selectedTags is cleared; the table's selection model keeps its rows.
        selectedTags.clear();
        // Size the columns, etc.
        sizeColumns();

        restoreColSizes();
    }

    /**
     * Give the results grid focus.
     */
    public void setFocus() {
        requestFocus();
    }

    /**
     * Print the table.
     */
    public void printResults() {
        // Print the table.
        PrintUtilities.printComponent(this);
    }

    /**
     * Handled by parent container.
     */
    public double getOptimumHeight() {
        return -1;
    }

    /**
     * Get the component reference.
     * @return This table.
     */
    public JComponent getComponent() {
        return this;
    }

    /**
     * Listener for folder button presses.
     */
    class FolderListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            // Nothing happens unless getOS() returns 1. Every lookup below uses the table's
            // selected row and goes through the sorter.
            if (TaggConfig.getInstance().getOS() == 1) {

                // Ignore button presses on url rows.
                TaggedItemModel model =
                        (TaggedItemModel) sorter.getValueAt(
                        getSelectedRow(),
                        16);
                if (model != null) {
                    if (model.getObjType() == 2) {
                        return;
                    }
                }

                String volume = (String) getModel().getValueAt(getSelectedRow(), 5);
                // An unknown volume, in any case, gives an empty drive text. Otherwise the text
                // runs from the last "(" up to, but not including, the last ")". Example: "Backup
                // (E:)" has "(" at 7 and ")" at 10, so substring(7, 10) gives "(E:".
                String vol = "";
                if (volume.equalsIgnoreCase("unknown")) {
                    vol = "";
                } else {
                    vol = volume.substring(volume.lastIndexOf("("),
                            volume.lastIndexOf(")"));
                }
                int result = 0;
                // The column 9 check code picks the action. IND_OK opens the folder from column 4.
                // IND_VOLUME_MISSING asks the user to insert the volume named before the last "("
                // and opens the folder on OK. IND_FILE_MISSING shows a notice. Any other code does
                // nothing.
                Integer fileChecks = (Integer) getModel().getValueAt(getSelectedRow(), 9);
                if (fileChecks.equals(WelsavexDatabase.IND_OK)) {
                    SearchDBPanel.getInstance().openDirectory(
                            (String) getModel().getValueAt(getSelectedRow(), 4));
                } else {
                    String message = "";
                    if (fileChecks.equals(WelsavexDatabase.IND_VOLUME_MISSING)) {
                        message = TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-missing-volume")
                                + " '" + volume.substring(0, volume.lastIndexOf("(")).trim() + "' into drive " + vol;

                        result = JOptionPane.showConfirmDialog(
                                TaggConfig.getInstance().getMainFrame(),
                                message,
                                TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.INFORMATION_MESSAGE);
                        if (result == JOptionPane.OK_OPTION) {
                            SearchDBPanel.getInstance().openDirectory(
                                    (String) getModel().getValueAt(getSelectedRow(), 4));
                        }
                    } else {
                        if (fileChecks.equals(WelsavexDatabase.IND_FILE_MISSING)) {

                            message = TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-missing-file");
                            JOptionPane.showMessageDialog(
                                    TaggConfig.getInstance().getMainFrame(),
                                    message,
                                    "Information",
                                    JOptionPane.INFORMATION_MESSAGE,
                                    null);

                        }
                    }
                }
            }
        }
    }

    /**
     * Button to open a file system folder.
     */
    class FolderCellEditor extends AbstractCellEditor implements TableCellEditor {

        JButton folderButton = new JButton(TaggResources.IMAGE_FOLDER);
        Dimension bestSize = new Dimension(18, 14);
        JPanel holder = new JPanel();

        /**
         * The button is fixed at 18 by 14 pixels and wrapped in holder, which is the component the
         * table shows while the cell is edited.
         */
        public FolderCellEditor() {
            folderButton.setOpaque(false);
            folderButton.setBorder(BorderFactory.createEmptyBorder());

            // Each editor wires its button to a new FolderListener, which reads the table's
            // selected row rather than the row handed to the editor.
            folderButton.addActionListener(new FolderListener());

            folderButton.setPreferredSize(bestSize);
            folderButton.setMaximumSize(bestSize);
            folderButton.setMinimumSize(bestSize);

            holder.add(folderButton);
        }

        public Object getCellEditorValue() {
            return null;
        }

        public Component getTableCellEditorComponent(
                JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {

            // The panel takes the selection colour or the grid background, so the edited cell
            // blends with its row.
            if (isSelected) {
                holder.setBackground(UIManager.getColor("Table.selectionBackground"));
            } else {
                holder.setBackground(TaggResources.SECONDARY_COLOR);
            }
            return holder;
        }
    }

    public class ResultsTableTransferHandler extends TransferHandler {

        DataFlavor fileFlavor = DataFlavor.javaFileListFlavor;

        /**
         * Only COPY is offered, so a drop cannot ask for the rows to be moved.
         */
        public int getSourceActions(JComponent c) {
            return TransferHandler.COPY;
        }

        public Transferable createTransferable(JComponent c) {

            ArrayList<File> fileSelection = new ArrayList<File>();

            ListSelectionModel rowSelection = getSelectionModel();

            // Walks from the lowest to the highest selected index, skipping unselected gaps. File
            // name, folder and check code come from columns 2, 4 and 9 through the sorter.
            int minRow =  rowSelection.getMinSelectionIndex();
            int maxRow =  rowSelection.getMaxSelectionIndex();


            for (int i = minRow; i <= maxRow; i++) {
                if (rowSelection.isSelectedIndex(i)) {

                    String tagFile = (String) sorter.getValueAt(i, 2);
                    String tagPath = (String) sorter.getValueAt(i, 4);
                    Integer fileCheck = (Integer) sorter.getValueAt(i, 9);
                    // Only drag valid entries.
                    if (fileCheck == WelsavexDatabase.IND_OK) {
                        // Paths are joined with File.separator, as column 10 is. Only rows whose
                        // check code is IND_OK are dragged.
                        fileSelection.add(new File(tagPath + File.separator + tagFile));
                    }
                }
            }
            // When no row passes the check, null is returned and Swing has nothing to export.
            if (fileSelection.size() < 1) {
                return null;
            }

            return new ResultsTableTransferable(fileSelection);
        }
    }

    public class ResultsTableTransferable implements Transferable {

        /**
         * Only the Java file-list flavor is offered.
         */
        DataFlavor[] flavors = {
            DataFlavor.javaFileListFlavor
        };
        ArrayList files;

        public ResultsTableTransferable(ArrayList files) {
            this.files = files;

        }

        public DataFlavor[] getTransferDataFlavors() {
            return flavors;
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return flavor.equals(flavors[0]);
        }

        public Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException, IOException {
            // Returns the list given to the constructor for any requested flavor.
            return files;
        }
    }

    /**
     * Custom File Size column renderer.
     */
    public class FileSizeRenderer extends JLabel implements TableCellRenderer {

        NumberFormat nf = null;
        Font font = TaggResources.PRIMARY_FONT_PLAIN;

        public FileSizeRenderer() {
            // The number format uses the default locale, so large byte counts show with that
            // locale's digit grouping.
            nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(1);
            setFont(font);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            setOpaque(true);

            if (value != null && value instanceof Long) {
                long sizeInBytes = ((Long) value).longValue();
                String units = " Bytes";
                // Sizes above 1024 are divided by 1024 with integer division, and divided again
                // when the KB figure is still above 1024. Example: 5,000,000 bytes gives 4882 KB
                // and then 4 MB, while exactly 1024 stays in bytes. Zero, such as the 0 stored for
                // items that are not type 0, and non-Long values show as blank.
                if (sizeInBytes > 1024) {
                    sizeInBytes = sizeInBytes / 1024;
                    units = " KB";
                    if (sizeInBytes > 1024) {
                        units = " MB";
                        sizeInBytes /= 1024;
                    }
                }
                if (sizeInBytes > 0) {
                    setText(nf.format(sizeInBytes) + units);
                } else {
                    setText("");
                }
            } else {
                setText("");
            }

            if (isSelected) {
                setBackground(UIManager.getColor("Table.selectionBackground"));
                setForeground(TaggResources.SELECTED_FONT_COLOR);
            } else {
                setBackground(TaggResources.SECONDARY_COLOR);
                setForeground(TaggResources.FONT_COLOR);

            }
            return this;

        }
    }

    public class RatingRenderer extends JRater implements TableCellRenderer {

        GradientPaint gPaint = TaggResources.PRIMARY_GRADIENT_PAINT;

        public RatingRenderer() {

            setOpaque(false); // So we may paint our own background.

            // Set the ui.
            ShapeSliderUI ui = new ShapeSliderUI();
            ui.setPrimaryColor(Color.gray);
            setUI(ui);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            if (value != null) {
                // The value must be an Integer; null shows as zero.
                setValue(((Integer) value).intValue());
            } else {
                setValue(0);
            }

            if (isSelected) {
                setBackground(UIManager.getColor("Table.selectionBackground"));
            } else {
                setBackground(
                        TaggResources.SECONDARY_COLOR);

            }
            return this;

        }

        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            if (gPaint != null) {
                // Since the component is not opaque, the gradient is filled over the whole cell
                // here before the rater draws on top of it.
                g2.setPaint(gPaint);
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            super.paint(g);

        }
    }

    /**
     * Reads the string that saveColSizes writes and applies each entry as the preferred width of
     * the column at the same position. Nothing is applied in widget view.
     */
    private void restoreColSizes() {

        TableColumnModel model = getTableHeader().getColumnModel();
        String colWidths = TaggConfig.getInstance().getGridColumnWidths();

        if (!isWidgetView()) {
            try {
                // Widths are applied by position; none are saved yet in a new settings file. A
                // non-number, or more entries than columns throws; the exception is printed and
                // widths already applied stay.
                if (colWidths != null && colWidths.length() > 0) {
                    String[] tokens = colWidths.split(",");
                    for (int i = 0; i < tokens.length; i++) {
                        model.getColumn(i).setPreferredWidth(Integer.valueOf(tokens[i]).intValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records each column's current width, including the zero width of hidden columns, as a
     * comma-separated list. Example: widths 30, 0 and 120 build ",30,0,120", and substring(1)
     * drops the leading comma to store "30,0,120". The local cols string hides the field of the
     * same name. Nothing is stored in widget view or when the table has no columns.
     */
    private void saveColSizes() {

        int numCols = getColumnCount();
        String cols = "";

        TableColumnModel model = getTableHeader().getColumnModel();
        if (!isWidgetView()) {
            for (int i = 0; i < numCols; i++) {
                int w = model.getColumn(i).getWidth();
                cols += "," + String.valueOf(w);
            }
            if (cols.length() > 0) {
                TaggConfig.getInstance().setGridColumnWidths(cols.substring(1));
            }
        }
    }

}
