/*
 * Builds the file-browsing half of the tagging screen: two tabs, one holding a tree rooted at a
 * single chosen folder and one holding a tree of the whole file system, plus a bookmarks combo, a
 * refresh button and a right-click menu. Selecting tree nodes looks each file up in its tree
 * model's tagged-file cache and hands the matching TaggedItemModel objects to
 * Tagg.basicMetaDataPanel, which shows and edits their tags. Expanding branches re-highlights
 * files already held in selectedTaggedItems and, for branches seen before, re-reads the cache from
 * Tagg.database. The two trees keep parallel state: each has its own model, init flag,
 * visited-branch list and "system change" flag, which stops the selection listener from reacting
 * while code, not the user, changes the selection. "Select all files" runs a CancelableTask that
 * walks every selected directory, queries the database for all found files and replaces the
 * selection.
 */
package com.welsavex;

import com.welsavex.gui.CustomButton;
import com.welsavex.gui.PlainTabUI;
import com.welsavex.gui.VerticalSplitBar;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The file browsing panel.  Offers a tree of a single chosen folder and a tree of the whole file system,
 * from which files are selected for tagging.
 */
public class FindMediaPanel extends JPanel {
  /**
   * Single shared panel created lazily by getInstance.
   */
  private static FindMediaPanel instance;
  JLabel toolsInfoText = new JLabel("Select a File(s) from the panel below,  once selected enter some tags into the 'Add Tags' field on the right.");
  /**
   * Tree path under the pointer on the last mouse press in either tree; overwritten by each press,
   * including presses on empty space, which leave it null.
   */
  TreePath selPath = null;
  /**
   * File of the last double-clicked or right-clicked tree node; the popup menu's actions use the
   * trees' own selection instead.
   */
  File lastSelectedFile = null;
  JTextField searchPath = new JTextField("");
  JLabel statusLabel = new JLabel();
  int numFiles = 0;
  public JProgressBar taggingProgress = new JProgressBar();
  /**
   * TableLayout sizes in pixels, with FILL taking the remaining space; the constructor builds a
   * layout from this array but installs a BorderLayout on the panel.
   */
  double[][] size = {
      { 2, 121, 80, 4, 175, TableLayout.FILL, 95 }, // Columns
      { 4, 20, 0, 300, TableLayout.FILL, 14, 15, 10 }
      }; // Rows
  /**
   * Models for the current selection. Synchronized because the select-all tasks replace it, and
   * the checkSelection methods hold its lock while iterating, as a synchronized list requires.
   */
  List<TaggedItemModel> selectedTaggedItems = Collections.synchronizedList(new ArrayList<TaggedItemModel>());
  /**
   * File-system tree; stays hidden and without this panel's listeners until initTree runs.
   */
  JTree tree = new JTree();
  /**
   * Model of the file-system tree; null until initTree, and replaced by the refresh button. Its
   * taggedFiles map is the cache that selection lookups read.
   */
  public FileSystemTreeModel fileSystemModel = null;
  Cursor busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  
  /**
   * Function bar grid: refresh button (42 px), split bar (14), "Bookmarks" label (72), a 2 px gap,
   * then the combo spanning the FILL column through the 90 px column; only row 1 (22 px) holds
   * components.
   */
  double[][] functionPanelSize = {
      { 42, 14, 72, 2, TableLayout.FILL, 8, 90 }, // Columns
      { 2, 22, 2 }
      }; // Rows
  /**
   * Table renderer that puts the tag icon on String cells.
   */
  TagsRenderer tagsRenderer = new TagsRenderer();
  /**
   * Right-click menu shared by both trees; the mouse handlers enable or disable its bookmark item
   * depending on which tree shows it.
   */
  JPopupMenu popupMenu = new JPopupMenu();
  JMenuItem mnuSelectAll = null;
  JMenuItem mnuBookmark = null;
  /**
   * Replaced with a fresh instance each time "Select all files" is chosen on the file-system tab;
   * walkFS reads this field's abort flag.
   */
  SelectAllInDirTask selectAllInDirTask = new SelectAllInDirTask();
  /**
   * Folder-tab counterpart of selectAllInDirTask, read by walkFSFolder.
   */
  SelectAllInDirTaskFolder selectAllInDirTaskFolder = new SelectAllInDirTaskFolder();
  //Set while the program itself changes a tree's selection, so the selection listeners ignore the change.
  public boolean treeSystemChange = false;
  public boolean folderTreeSystemChange = false;
  //Branches already expanded once; expanding one of them again re-reads its tags from the database.
  ArrayList<TreePath> visitedBranches = new ArrayList<TreePath>();
  ArrayList<TreePath> visitedBranchesFolder = new ArrayList<TreePath>();
  /**
   * Holds File entries: one built from an empty path first, then one per saved bookmark.
   */
  DefaultComboBoxModel mdlBookmarks = new DefaultComboBoxModel();
  JComboBox cboBookmark = new JComboBox(mdlBookmarks);
  BookmarkRenderer bookmarkRenderer = new BookmarkRenderer();
  /**
   * True while code fills or extends the bookmark combo, so the item listener does not treat the
   * automatic selection of a newly added first item as the user choosing a bookmark.
   */
  boolean loadingBookmarks = false;
  ArrayList<String> cacheHistory = new ArrayList<String>();
  
  JPanel pnlFileSystem = new JPanel();
  /**
   * Scroll pane around pnlFileSystem, which holds the file-system tree.
   */
  public JScrollPane spTags = null;
  /**
   * Tab 0 is "Browse a Folder" and tab 1 is "Browse File System"; several methods branch on
   * getSelectedIndex against these two indexes.
   */
  public JTabbedPane tbTagFiles = new JTabbedPane();
  
  
  private JPanel pnlBrowseFolder = new JPanel();
  /**
   * Tree for the folder tab; it has no model until initFolderTree builds one from txtFolder.
   */
  private JTree browseFolderTree = new JTree();
  private JLabel lblFolder = new JLabel("Current Folder: "); 
  private JTextField txtFolder = new JTextField();
  private CustomButton btnBrowse = new CustomButton("Browse");
  /**
   * Model for the folder tree, rooted at the single folder typed or chosen; rebuilt whenever that
   * folder changes.
   */
  private FileSystemTreeModel folderTreeModel = null;
  JScrollPane scrlFolder = null;
  
  /**
   * Folder the current folder tree was built from; initFolderTree skips the rebuild when the typed
   * path equals it.
   */
  private String lastFolderPath = null;
  /**
   * Set once the folder tree's listeners are installed, so later rebuilds swap only the model and
   * do not add listeners a second time.
   */
  private boolean folderTreeInit = false;
  /**
   * Set once initTree has run; reloadTagsTable does nothing before then.
   */
  private boolean fileSystemTreeInit = false;
  
  public JButton refreshButton = null;
  
  
  /**
   * Builds both tabs and the function bar, wires the listeners, restores the last tab and folder
   * from TaggConfig and loads the bookmarks. Neither tree is populated here unless the tab restore
   * fires the tab listener.
   */
  public FindMediaPanel() {
    super();
    setBackground(TaggResources.SECONDARY_COLOR);
    Font font = TaggResources.PRIMARY_FONT_PLAIN;
    TableLayout tl = new TableLayout(size);
    tl.setHGap(2);
    tl.setVGap(2);
    setBorder(new GradientBorder());
    // Read-only display field with the panel's background colour.
    searchPath.setEditable(false);
    searchPath.setBackground(TaggResources.SECONDARY_COLOR);
    searchPath.setFont(font);
    JLabel currentDirLabel = new JLabel("Browse a File/Directory");
    currentDirLabel.setFont(font);
    JLabel keyLabel = new JLabel("Tagged file ");
    keyLabel.setFont(font);
    keyLabel.setIcon(TaggResources.IMAGE_SMALL_TAG);
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    statusLabel.setFont(font);
    // Hidden until initTree gives it a model, so no empty default tree is shown.
    tree.setVisible(false);
    JPanel systemBrowsePanel = new JPanel();
    systemBrowsePanel.setOpaque(false);
    systemBrowsePanel.setLayout(new BorderLayout());
    refreshButton = new JButton(TaggResources.IMAGE_SYNC);
    refreshButton.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
    refreshButton.setFont(font);
    refreshButton.setToolTipText("Checks for file changes made by other users and changes to file system volumes.");
    
    // Refresh rebuilds the file-system tree from scratch. It expects initTree to have run, because
    // it calls reset on the existing model before replacing it.
    refreshButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Scrolls to the top first, so row 0 is the path passed to reset and the root expanded
        // afterwards.
        tree.scrollRowToVisible(0);
        // Hands the old model its top row path before the model is discarded; a fresh model then
        // re-reads volumes and files.
        fileSystemModel.reset(tree.getPathForRow(0));
        fileSystemModel = new FileSystemTreeModel();
        
        tree.setModel(fileSystemModel);
        
        try {
          tree.setCursor(busyCursor);
          // With recache true, the tagged-file cache is rebuilt from the database for every row
          // now visible in the new model.
          reloadTagsTable(true);
          TreePath tp = tree.getPathForRow(0);
          tree.expandPath(tp);
          
        } finally {
          tree.setCursor(defaultCursor);
          // Clears the bookmark combo so it no longer names a folder that the rebuilt tree may not
          // have expanded.
          cboBookmark.setSelectedIndex(-1);
        }
      }
    });
    
    
    
    //////////
    //NOTE: Function Panel
    //////////
    
    JPanel functionPanel = new JPanel();
    // Opaque so the bar paints SECONDARY_COLOR rather than the tab's background.
    functionPanel.setOpaque(true);
    TableLayout functionLayout = new TableLayout(functionPanelSize);
    functionPanel.setBackground(TaggResources.SECONDARY_COLOR);
    functionPanel.setLayout(functionLayout);
    functionPanel.add(refreshButton, "0,1");
    functionPanel.add(new VerticalSplitBar(), "1,1");
    JLabel lblBookmarks = new JLabel("Bookmarks");
    lblBookmarks.setForeground(TaggResources.FONT_COLOR);
    lblBookmarks.setFont(font);
    functionPanel.add(lblBookmarks, "2,1");
    cboBookmark.setFont(font);
    // Final combo background: white unless dark contrast is on and SECONDARY_COLOR is a different
    // object from Color.white, in which case gray. The second check overrides the first in light
    // mode.
    if ( TaggResources.SECONDARY_COLOR != Color.white ) {
      cboBookmark.setBackground(TaggResources.colGray);
    } else {
      cboBookmark.setBackground(Color.white);
    }
    if ( ! TaggConfig.getInstance().getDarkContrast() ) {
      cboBookmark.setBackground(Color.white);
    }
    cboBookmark.setForeground(TaggResources.FONT_COLOR);
    cboBookmark.setEditable(false);
    cboBookmark.setRenderer(bookmarkRenderer);
    cboBookmark.setMaximumRowCount(20);
    cboBookmark.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
    // Picking a bookmark expands and selects that folder in the file-system tree through
    // expandToDir.
    cboBookmark.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        // Only SELECTED events act, because a combo change also fires DESELECTED for the old item;
        // events raised while loadingBookmarks is set are ignored.
        if ( !loadingBookmarks && e.getStateChange() == ItemEvent.SELECTED ){
          expandToDir((File)e.getItem());
        }
      }
    });
    // TableLayout constraint "col1,row1,col2,row2": the combo spans columns 4 to 6 of row 1,
    // taking the FILL width plus the 90 px column.
    functionPanel.add(cboBookmark, "4,1,6,1");
    systemBrowsePanel.add(functionPanel, BorderLayout.NORTH);
    
    //Layout the tree with a scrollpane in the middle
    double[][] fsSize = {
        {TableLayout.FILL, 100},
        {TableLayout.FILL}
    };
    // Two columns, FILL and 100 px; the tree spans both ("0,0,1,0") and fills the panel the scroll
    // pane wraps.
    pnlFileSystem.setLayout(new TableLayout(fsSize));
    pnlFileSystem.add(tree, "0,0,1,0");
    
    // The scroll pane wraps the panel rather than the tree itself; scrolling in steps of 20 px per
    // unit.
    spTags = new JScrollPane(pnlFileSystem);
    spTags.getVerticalScrollBar().setUnitIncrement(20);
    spTags.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
    spTags.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
    spTags.setBackground(TaggResources.SECONDARY_COLOR);
    systemBrowsePanel.add(spTags, BorderLayout.CENTER);
    
    
    BorderLayout borderLayout = new BorderLayout();
    borderLayout.setHgap(2);
    borderLayout.setVgap(2);
    
    setLayout(borderLayout);
    
    btnBrowse.setPreferredSize(new Dimension(120, 22));
    // Browse opens a directory-only chooser. On approval the chosen path goes into txtFolder, and
    // initFolderTree rebuilds the folder tree from it.
    btnBrowse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Choose a directory");
        // Starts the chooser in the typed folder when one is present; otherwise the chooser's
        // default directory is used.
        if ( txtFolder.getText().trim().length() > 0 ) {
          chooser.setCurrentDirectory(new File(txtFolder.getText()));
        }
        int returnVal = chooser.showOpenDialog(TaggConfig.getInstance().getMainFrame());
        if(returnVal == JFileChooser.APPROVE_OPTION) {
          txtFolder.setText(chooser.getSelectedFile().getPath());
          initFolderTree();
        }
      }
    });
    
    // Leaving the folder field or pressing Enter in it both rebuild the folder tree.
    // initFolderTree ignores paths that do not exist and paths equal to the current one, so
    // repeated events are cheap.
    txtFolder.addFocusListener(new FocusListener(){
      public void focusLost(FocusEvent evt) {
        initFolderTree();
      }
      public void focusGained(FocusEvent evt) {}
    });
    
    txtFolder.addKeyListener(new KeyAdapter(){
      @Override
      public void keyReleased(KeyEvent evt) {
        if ( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
          initFolderTree();
        }
      }
    });
    
    pnlBrowseFolder.setBackground(TaggResources.SECONDARY_COLOR);
    JPanel pnlChangeFolder = new JPanel();
    BorderLayout blFolder = new BorderLayout();
    blFolder.setHgap(4);
    blFolder.setVgap(4);
    pnlChangeFolder.setLayout(blFolder);
    lblFolder.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    lblFolder.setForeground(TaggResources.FONT_COLOR);
    if ( TaggConfig.getInstance().getDarkContrast() ){
      txtFolder.setBackground(TaggResources.colGray);
    }
    txtFolder.setForeground(TaggResources.FONT_COLOR);
    txtFolder.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    txtFolder.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));
    if ( ! TaggConfig.getInstance().getDarkContrast() ){
      txtFolder.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
    }
    txtFolder.setCaretColor(TaggResources.FONT_COLOR);
    btnBrowse.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    pnlChangeFolder.add(new JLabel(), BorderLayout.NORTH);
    pnlChangeFolder.add(lblFolder, BorderLayout.WEST);
    pnlChangeFolder.add(txtFolder, BorderLayout.CENTER);
    pnlChangeFolder.add(btnBrowse, BorderLayout.EAST);
    pnlChangeFolder.setPreferredSize(new Dimension(800, 26));
    pnlChangeFolder.setBackground(TaggResources.SECONDARY_COLOR);
    
    // Empty until initFolderTree installs a FileSystemTreeModel.
    browseFolderTree.setModel(null);
    
    scrlFolder = new JScrollPane(browseFolderTree);
    scrlFolder.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));
    scrlFolder.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
    scrlFolder.setBackground(TaggResources.SECONDARY_COLOR);
    browseFolderTree.setBackground(TaggResources.SECONDARY_COLOR);
    
    // Folder field bar above the folder tree, separated by a vertical split.
    JSplitPane spltBrowseFolder = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnlChangeFolder, scrlFolder);
    pnlBrowseFolder.setLayout(new BorderLayout());
    pnlBrowseFolder.add(spltBrowseFolder, BorderLayout.CENTER);
    tbTagFiles.addTab("Browse a Folder", pnlBrowseFolder);
    
    tbTagFiles.addTab("Browse File System", systemBrowsePanel);
    // Switching tabs builds the newly shown tree on first use, clears the hidden tree's selection
    // and saves which tab is active.
    tbTagFiles.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        // Does nothing unless the application mode is 1.
        if ( TaggConfig.getInstance().getApplicationMode() != 1 ) { return; }
        // Tab 0: build the folder tree if needed and drop the file-system tree's highlighting.
        if ( tbTagFiles.getSelectedIndex() == 0 ) {
          if ( ! folderTreeInit ) {
            initFolderTree();
          }
          clearCurrentHighlighting();
          TaggConfig.getInstance().setBrowseFolders( true );
          TaggConfig.getInstance().saveSettings();
        } else {
          // Tab 1: initTree returns at once once it has run, so this guard only saves that call.
          if ( ! fileSystemTreeInit ) {
            initTree();
          }
          clearCurrentHighlightingFolder();
          TaggConfig.getInstance().setBrowseFolders( false );
          TaggConfig.getInstance().saveSettings();
        }
        // Resets the folder tree's cursor in case a busy cursor was left from an expansion or
        // rebuild.
        browseFolderTree.setCursor(defaultCursor);
        scrlFolder.setCursor(defaultCursor);
      }
    });
    tbTagFiles.setForeground(TaggResources.FONT_COLOR);
    tbTagFiles.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    tbTagFiles.setUI(new PlainTabUI());
    // Restores the last used tab. Tab 0 is already selected after the first addTab, so only
    // choosing index 1 changes the selection and fires the listener above.
    if ( TaggConfig.getInstance().getBrowseFolders() ) {
      tbTagFiles.setSelectedIndex(0);
    } else {
      tbTagFiles.setSelectedIndex(1);
    }
    JPanel pnlHolder = new JPanel();
    pnlHolder.setBackground(TaggResources.SECONDARY_COLOR);
    pnlHolder.setLayout(new BorderLayout());
    pnlHolder.add(tbTagFiles, BorderLayout.CENTER);
    toolsInfoText.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    toolsInfoText.setForeground(TaggResources.FONT_COLOR);
    toolsInfoText.setIcon(TaggResources.IMAGE_INFO);
    add(toolsInfoText, BorderLayout.NORTH);
    add(pnlHolder);
    createPopupMenu();
    
    // Fills the bookmark combo from saved settings with loadingBookmarks set, so no folder is
    // expanded while loading.
    loadBookmarks();
    // The saved folder path is only placed in the field; the folder tree is built later, when
    // initFolderTree reads it.
    String browsePath = TaggConfig.getInstance().getBrowseFolderPath();
    if ( browsePath != null && browsePath.length() > 0 ) {
      txtFolder.setText(browsePath);
    }
  }
  
  
  
  /**
   * Does nothing; the layouts resize the panel.
   */
  public void resize() {
  }
  
  
  //////////
  //NOTE: loadBookmarks.
  //////////
  
  public void loadBookmarks(){
    // Rebuilds the combo from TaggConfig bookmarks, ignoring a null list. The flag is cleared in
    // finally so a failure cannot leave the combo's listener switched off.
    try {
      loadingBookmarks = true;
      // Removing all items may fire selection events; the loadingBookmarks flag keeps them from
      // reaching expandToDir.
      cboBookmark.removeAllItems();
      // An entry built from an empty path comes first, so the saved bookmarks start at index 1.
      cboBookmark.addItem(new File(""));
      ArrayList<String> bookmarks = TaggConfig.getInstance().getBookmarks();
      if ( bookmarks != null ) {
        for ( String bookmark : bookmarks ){
          cboBookmark.addItem(new File(bookmark));
        }
      }
    } finally {
      loadingBookmarks = false;
    }
  }
  

  
  /**
   * Builds the shared right-click menu with two actions: select every file below the chosen
   * folders, and bookmark the chosen folders of the file-system tree.
   */
  private void createPopupMenu() {
    mnuSelectAll = new JMenuItem("Select all files");
    mnuSelectAll.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    // Starts a new select-all task for whichever tab is active.
    mnuSelectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        //Browse Folder
        if ( tbTagFiles.getSelectedIndex() == 0 ) {
          // Sets the running task's abort flag so its walk stops and clears what it found, then
          // replaces the task, because the walk methods read the abort flag from the current
          // field.
          selectAllInDirTaskFolder.doAbort();
          selectAllInDirTaskFolder = new SelectAllInDirTaskFolder();
          selectAllInDirTaskFolder.start();
        } else {
          //Browse File System
          selectAllInDirTask.doAbort();
          selectAllInDirTask = new SelectAllInDirTask();
          selectAllInDirTask.start();
        }
      }
    });
    mnuSelectAll.setBackground(Color.white);
    popupMenu.add(mnuSelectAll);
    mnuBookmark = new JMenuItem("Add to Bookmarks");
    mnuBookmark.setFont(TaggResources.getInstance().PRIMARY_FONT_PLAIN);
    // Bookmarks every selected directory of the file-system tree; the folder tree disables this
    // item before showing the menu.
    mnuBookmark.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        TreePath [] paths = tree.getSelectionPaths();
        if ( paths != null ) {
          for ( int i = 0; i < paths.length; i++ ) {
            File dir = (File)paths[i].getLastPathComponent();
            // Plain files in the selection are skipped; only directories become bookmarks.
            if ( dir.isDirectory() ) {
              try {
                loadingBookmarks = true;
                // The canonical path is stored. The combo gets the File only when addBookmark
                // returns true, and the flag stops that addition from expanding the folder.
                if ( TaggConfig.getInstance().addBookmark(dir.getCanonicalPath())) {
                  mdlBookmarks.addElement(dir);
                }
              } catch ( IOException ioe ) {
                ioe.printStackTrace();
              } finally {
                loadingBookmarks = false;
              }
            }
          }
          // Leaves no bookmark selected, so the combo does not show one as the current location.
          cboBookmark.setSelectedIndex(-1);
        }
      }
    });
    mnuBookmark.setBackground(Color.white);
    popupMenu.add(mnuBookmark);
  }
  
  /**
   * Synchronized so concurrent first calls still create only one panel.
   */
  public static synchronized FindMediaPanel getInstance() {
    if (instance == null) {
      instance = new FindMediaPanel();
    }
    return instance;
  }
  
  
  //////////
  //NOTE: initFolderTree.
  //////////
  
  public void initFolderTree() {
    // Builds the folder tree from the path in txtFolder, with that folder as the only root. It
    // returns early when the path does not exist or equals lastFolderPath. The first build
    // installs the tree's listeners; later builds only swap the model and renderer. The chosen
    // path is saved to settings, and the first two rows are expanded on the event thread.
    File[] roots = new File[1];
    String path = txtFolder.getText().trim();
    // A path that does not exist leaves the current tree unchanged.
    if ( ! new File(path).exists() ){ return; }
    try {   
      browseFolderTree.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      roots[0] = new File(path);
      // Same folder as last time: the existing tree stays, and finally still restores the cursor.
      if ( lastFolderPath != null && path.equals(lastFolderPath) ){
        return;
      }
      // A one-element roots array makes the typed folder the tree's single top node.
      folderTreeModel = new FileSystemTreeModel(FileSystemView.getFileSystemView(), roots);
      // Listeners are added only on the first build; a second pass would attach each listener
      // twice and double every reaction.
      if ( ! folderTreeInit ) {
        browseFolderTree.setBackground(TaggResources.SECONDARY_COLOR);
        browseFolderTree.setForeground(TaggResources.FONT_COLOR);
        browseFolderTree.setEditable(false);
        // Mirrors the file-system tree's expansion handling, adapted to the folder tree and its
        // own flag, cache and visited list.
        browseFolderTree.addTreeExpansionListener(new TreeExpansionListener() {
          public void treeExpanded(TreeExpansionEvent event) {
            browseFolderTree.setCursor(defaultCursor);
            try {
              // checkSelectionFolder adds selection paths for already selected files now visible,
              // so the flag must be set or the selection listener would treat those additions as
              // user clicks.
              folderTreeSystemChange = true;
              checkSelectionFolder(event.getPath());
            } finally {
              folderTreeSystemChange = false;
            }
            // The finally block has cleared the flag by this point. A branch expanded before
            // re-reads tags from the database (recache true); a new branch only repaints.
            if (! folderTreeSystemChange) {
              if ( visitedBranchesFolder.contains(event.getPath())) {
                reloadTagsTableFolder(true);
              } else {
                reloadTagsTableFolder(false);
              }
            }
            // Records the branch so that its next expansion triggers a recache.
            if ( event.getPath() != null && ! visitedBranchesFolder.contains(event.getPath())) {
              visitedBranchesFolder.add(event.getPath());
            }
          }
          // Collapse repaints without re-reading the cache, unless code is changing the tree.
          public void treeCollapsed(TreeExpansionEvent event) {
            browseFolderTree.setCursor(defaultCursor);
            if (! folderTreeSystemChange) {
              reloadTagsTableFolder(false);
            }
          }
        });
        // Shows the busy cursor before an expand or collapse; the expansion listener above sets it
        // back afterwards.
        browseFolderTree.addTreeWillExpandListener(new TreeWillExpandListener() {
          public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
            browseFolderTree.setCursor(busyCursor);
          }
          public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
            browseFolderTree.setCursor(busyCursor);
          }
        });
        // Discontiguous selection allows Ctrl-click picks across branches, which the listener
        // merges into the panel's tag list.
        browseFolderTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // Turns tree selection changes into the list shown in the tags panel, using the cached
        // models of folderTreeModel.
        browseFolderTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
          public void valueChanged(TreeSelectionEvent e) {
            TreePath [] selectedPaths = browseFolderTree.getSelectionPaths();
            // An empty selection clears the model list and the highlighting, and passes the empty
            // list to the tags panel.
            if ( selectedPaths == null ) {
              if ( Tagg.DIAGNOSTIC_MODE ) {
                System.out.println("selected paths are null");
              }
              selectedTaggedItems.clear();
              clearCurrentHighlightingFolder();
              Tagg.basicMetaDataPanel.setTags(selectedTaggedItems);
              return;
            }
            //Be careful of StackOverFlow - this is called from checkSelection.
            if (! folderTreeSystemChange) {
              // Splits the event's changed paths into files added and files removed; added files
              // are de-duplicated, and non-File nodes are ignored.
              ArrayList<File> filesAdded = new ArrayList<File>();
              ArrayList<File> filesRemoved = new ArrayList<File>();
              TreePath [] newPaths = e.getPaths();
              if ( Tagg.DIAGNOSTIC_MODE ) {
                System.out.println("newPaths.length = " + newPaths.length);
              }
              // Example: shift-selecting rows A to C after A delivers B and C as added paths; a
              // plain click on D after A delivers D as added and A as removed.
              for ( int i = 0; i < newPaths.length; i++ ) {
                if ( e.isAddedPath(newPaths[i]) ) {
                  Object obj = newPaths[i].getLastPathComponent();
                  if ( obj instanceof File ) {
                    File file = (File)obj;
                    if (! filesAdded.contains(file)) {
                      filesAdded.add(file);
                    }
                  }
                } else if ( !  e.isAddedPath(newPaths[i]) ) {
                  Object obj = newPaths[i].getLastPathComponent();
                  if ( obj instanceof File ) {
                    File file = (File)obj;
                    filesRemoved.add(file);
                  }
                }
              }
              // Additions take priority. When an event both adds and removes, only the added files
              // are processed.
              if ( filesAdded.size() > 0 ) {
                // Only files with an entry in the tree's tagged-file cache produce models; the
                // others are dropped. After this, selectedTaggedItems holds just the newly added
                // files' models.
                Map<File, TaggedItemModel> models = retrieveModelsFromCache(  filesAdded, folderTreeModel );
                selectedTaggedItems.clear();
                for ( TaggedItemModel model: models.values() ) {
                  selectedTaggedItems.add(model);
                }
                // Multi-selection: the new models are appended to the tags panel's current list,
                // skipping ones already present, so earlier picks stay. Example: A is selected,
                // then Ctrl-click B gives [A, B] in the panel while selectedTaggedItems holds [B].
                if (selectedPaths.length > 1) {
                  List<TaggedItemModel> currentItems = (List<TaggedItemModel>)Tagg.basicMetaDataPanel.getTags();
                  for (TaggedItemModel model :  selectedTaggedItems) {
                    if (! currentItems.contains(model)) {
                      currentItems.add(model);
                    }
                  }
                  Tagg.basicMetaDataPanel.setTags((ArrayList)currentItems);
                } else {
                  // Single selection replaces the panel's list after each model refreshes its
                  // metadata.
                  for (TaggedItemModel model :  selectedTaggedItems) {
                    model.updateMetadata();
                  }
                  Tagg.basicMetaDataPanel.setTags(selectedTaggedItems);
                  // A selected file with no model, on a shared database, gets an explanatory
                  // message instead of a silent empty tag list.
                  if ( selectedTaggedItems.size() == 0 && filesAdded.size() > 0 &&  Tagg.database.isShared() ) {
                    JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "" +
                        "The current database is a shared database.  Files can only be tagged if they are accessable to other users on the network.\n\r" +
                        "The selected file cannot be tagged.  ", "Information",
                        JOptionPane.INFORMATION_MESSAGE, null);
                  }
                }
              } else if ( filesRemoved.size() > 0 ) {
                // Removals only: the deselected files' cached models are taken out of the panel's
                // current list.
                List currentItems = (List)Tagg.basicMetaDataPanel.getTags();
                Map<File, TaggedItemModel> models = retrieveModelsFromCache(  filesRemoved, folderTreeModel );
                selectedTaggedItems.clear();
                for ( TaggedItemModel model: models.values() ) {
                  selectedTaggedItems.add(model);
                }
                currentItems.removeAll(selectedTaggedItems);
                Tagg.basicMetaDataPanel.setTags((ArrayList)currentItems);
              }
            }
          }
        });
        // Double-clicking a file launches it; right-clicking a directory shows the menu with
        // bookmarking disabled, since bookmarks always target the file-system tree.
        browseFolderTree.addMouseListener(new MouseAdapter() {
          @Override
          public void mousePressed(MouseEvent e) {
            // Does nothing unless the tree already has a selection.
            TreePath [] selectedPaths = browseFolderTree.getSelectionPaths();
            if ( selectedPaths == null ) { return; }
            // Row -1 means the press landed on empty space; getPathForRow then gives null and the
            // handler returns.
            int selRow = browseFolderTree.getRowForLocation(e.getX(), e.getY());
            selPath = browseFolderTree.getPathForRow(selRow);
            if (selPath == null ) {
              return;
            }  
            if ( selRow != -1) {
              // A double click on a directory does nothing, because the isFile check fails.
              if (e.getClickCount() > 1 && selPath.getLastPathComponent() instanceof File ) {
                lastSelectedFile = (File)selPath.getLastPathComponent();
                if ( lastSelectedFile != null && lastSelectedFile.isFile() ) {
                  try {
                    String path = TagUtils.getPathFromCanonical(lastSelectedFile);
                    SearchDBPanel.getInstance().GoodOSExec(path, lastSelectedFile.getName());
                  } catch ( LaunchException le ) {
                    Logger.getInstance().log(le);
                    JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "" +
                        "Unable to launch file.", "Information",
                        JOptionPane.INFORMATION_MESSAGE, null);
                  }
                }
              } else if ( e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3 ) {
                // Right-clicking a plain file shows no menu.
                if ( selPath != null && selPath.getLastPathComponent() instanceof File ) {
                    lastSelectedFile = (File)selPath.getLastPathComponent();
                    if ( lastSelectedFile.isDirectory() ) {
                      // The bookmark action reads the file-system tree's selection, so it is
                      // disabled here.
                      mnuBookmark.setEnabled(false);
                      popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
                    }
                }
              }
            }
          }
        });
        // Marks the listeners installed, so later folder changes only swap the model.
        folderTreeInit = true;
      }
      // A new renderer is set with each model.
      browseFolderTree.setModel(folderTreeModel);
      FileSystemTreeRenderer renderer = new FileSystemTreeRenderer();
      browseFolderTree.setCellRenderer(renderer);
      
      // Recorded only after a successful build, so the same-path check compares against the tree
      // actually shown.
      lastFolderPath = path;
      try {
        // A settings save failure is printed and does not undo the rebuilt tree.
        TaggConfig.getInstance().setBrowseFolderPath(path);
        TaggConfig.getInstance().saveSettings();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } finally {
      browseFolderTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    // Rows are expanded after the model change has been processed, opening the root and its first
    // child row.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          browseFolderTree.expandRow(0);
          browseFolderTree.expandRow(1);
          browseFolderTree.repaint();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
  
  /**
   * Builds the tree for whichever tab is showing.
   */
  public void init() {
    if ( tbTagFiles.getSelectedIndex() == 0 ) {
      initFolderTree();  
    } else {
      initTree();
    }
  }
  
  //////////
  //NOTE: initTree.
  //////////
  
  private void initTree() {
    // Builds the file-system tree and attaches its listeners once; later calls return at once. The
    // model's default constructor covers all volumes, the root is hidden, and row 0 is expanded on
    // the event thread.
    if ( fileSystemTreeInit ) {
      return;
    }
    // The no-argument model covers the whole file system, unlike the single-root folder model.
    fileSystemModel = new FileSystemTreeModel();
    FileSystemTreeRenderer renderer = new FileSystemTreeRenderer();
    tree.setModel(fileSystemModel);
    tree.setVisible(true);
    // Expansion is queued until after the model change has been processed.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        tree.expandRow(0);
        tree.repaint();
      }
    });
    // Set before the listeners are attached; nothing here depends on the order.
    fileSystemTreeInit = true;
    tree.setBackground(TaggResources.SECONDARY_COLOR);
    tree.setForeground(TaggResources.FONT_COLOR);
    tree.setEditable(false);
    // On expansion, selected files that are now visible are re-highlighted and the tag cache is
    // refreshed for branches seen before.
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent event) {
        tree.setCursor(defaultCursor);
        try {
          treeSystemChange = true;
          // The walk is skipped when the tags panel is empty, since there would be nothing to
          // re-select.
          if ( Tagg.basicMetaDataPanel.getTags().size() > 0 ) {
            checkSelection(event.getPath());
          }
        } finally {
          treeSystemChange = false;
        }
        // The flag has been reset by finally. A visited branch recaches its visible rows; for a
        // new branch, reloadTagsTable(false) stops after the diagnostic print.
        if (! treeSystemChange) {
          if ( visitedBranches.contains(event.getPath())) {
            reloadTagsTable(true);
          } else {
            reloadTagsTable(false);
          }
        }
        // Remembers the branch so a later re-expansion re-reads its tags.
        if ( event.getPath() != null && ! visitedBranches.contains(event.getPath())) {
          visitedBranches.add(event.getPath());
        }
      }
      // Collapse calls reloadTagsTable(), whose recache is false, unless code is changing the
      // tree.
      public void treeCollapsed(TreeExpansionEvent event) {
        tree.setCursor(defaultCursor);
        if (! treeSystemChange) {
          reloadTagsTable();
        }
      }
    });
    // Busy cursor for the time the tree is loading children.
    tree.addTreeWillExpandListener(new TreeWillExpandListener() {
      public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        tree.setCursor(busyCursor);
      }
      public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        tree.setCursor(busyCursor);
      }
    });
    // Discontiguous selection, as in the folder tree.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    // Same selection handling as the folder tree, but reading fileSystemModel's cache and ignoring
    // events while treeSystemChange is set.
    tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        TreePath [] selectedPaths = tree.getSelectionPaths();
        // A cleared selection empties the model list and the panel.
        if ( selectedPaths == null ) {
          if ( Tagg.DIAGNOSTIC_MODE ) {
            System.out.println("selected paths are null");
          }
          selectedTaggedItems.clear();
          clearCurrentHighlighting();
          Tagg.basicMetaDataPanel.setTags(selectedTaggedItems);
          return;
        }
        //Be careful of StackOverFlow - this is called from checkSelection.
        if (! treeSystemChange) {
          // Collects added files once each and removed files as listed, skipping any node that is
          // not a File.
          ArrayList<File> filesAdded = new ArrayList<File>();
          ArrayList<File> filesRemoved = new ArrayList<File>();
          TreePath [] newPaths = e.getPaths();
          if ( Tagg.DIAGNOSTIC_MODE ) {
            System.out.println("newPaths.length = " + newPaths.length);
          }
          for ( int i = 0; i < newPaths.length; i++ ) {
            if ( e.isAddedPath(newPaths[i]) ) {
              Object obj = newPaths[i].getLastPathComponent();
              if ( obj instanceof File ) {
                File file = (File)obj;
                if (! filesAdded.contains(file)) {
                  filesAdded.add(file);
                }
              }
            } else if ( !  e.isAddedPath(newPaths[i]) ) {
              Object obj = newPaths[i].getLastPathComponent();
              if ( obj instanceof File ) {
                File file = (File)obj;
                filesRemoved.add(file);
              }
            }
          }
          // Additions win when an event holds both; models come from the cache, and uncached files
          // are dropped.
          if ( filesAdded.size() > 0 ) {
            Map<File, TaggedItemModel> models = retrieveModelsFromCache(  filesAdded, fileSystemModel );
            selectedTaggedItems.clear();
            for ( TaggedItemModel model: models.values() ) {
              selectedTaggedItems.add(model);
            }
            // More than one selected path merges the new models into the panel's list; a single
            // path replaces it.
            if (selectedPaths.length > 1) {
              List<TaggedItemModel> currentItems = (List<TaggedItemModel>)Tagg.basicMetaDataPanel.getTags();
              for (TaggedItemModel model :  selectedTaggedItems) {
                if (! currentItems.contains(model)) {
                  currentItems.add(model);
                }
              }
              Tagg.basicMetaDataPanel.setTags((ArrayList)currentItems);
            } else {
              for (TaggedItemModel model :  selectedTaggedItems) {
                model.updateMetadata();
              }
              Tagg.basicMetaDataPanel.setTags(selectedTaggedItems);
              if ( selectedTaggedItems.size() == 0 && filesAdded.size() > 0 &&  Tagg.database.isShared() ) {
                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "" +
                    "The current database is a shared database.  Files can only be tagged if they are accessable to other users on the network.\n\r" +
                    "The selected file cannot be tagged.  ", "Information",
                    JOptionPane.INFORMATION_MESSAGE, null);
              }
            }
          } else if ( filesRemoved.size() > 0 ) {
            // Only deselections: the removed files' models are taken out of the panel's current
            // list.
            List currentItems = (List)Tagg.basicMetaDataPanel.getTags();
            Map<File, TaggedItemModel> models = retrieveModelsFromCache(  filesRemoved, fileSystemModel );
            selectedTaggedItems.clear();
            for ( TaggedItemModel model: models.values() ) {
              selectedTaggedItems.add(model);
            }
            currentItems.removeAll(selectedTaggedItems);
            Tagg.basicMetaDataPanel.setTags((ArrayList)currentItems);
          }
        }
      }
    });
    // Double-click launches a file; right-click on a directory shows the menu with bookmarking
    // enabled.
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        TreePath [] selectedPaths = tree.getSelectionPaths();
        if ( selectedPaths == null ) { return; }
        int selRow = tree.getRowForLocation(e.getX(), e.getY());
        selPath = tree.getPathForRow(selRow);
        if (selPath == null ) {
          return;
        }  
        if ( selRow != -1) {
          if (e.getClickCount() > 1 && selPath.getLastPathComponent() instanceof File ) {
            lastSelectedFile = (File)selPath.getLastPathComponent();
            if ( lastSelectedFile != null && lastSelectedFile.isFile() ) {
              try {
                String path = TagUtils.getPathFromCanonical(lastSelectedFile);
                SearchDBPanel.getInstance().GoodOSExec(path, lastSelectedFile.getName());
              } catch ( LaunchException le ) {
                Logger.getInstance().log(le);
                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "" +
                    "Unable to launch file.", "Information",
                    JOptionPane.INFORMATION_MESSAGE, null);
              }
            }
          } else if ( e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3 ) {
            if ( selPath != null && selPath.getLastPathComponent() instanceof File ) {
                lastSelectedFile = (File)selPath.getLastPathComponent();
                if ( lastSelectedFile.isDirectory() ) {
                  // Bookmarking is available here because its action reads this tree's selection.
                  mnuBookmark.setEnabled(true);
                  popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
                }
            }
          }
        }
      }
    });
    tree.setCellRenderer(renderer);
    // Hides the model's root, so the volumes under it appear as top-level rows.
    tree.setRootVisible(false);
    // Expands row 0 again once the hidden root is applied; row 0 is now the first visible volume
    // level.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        tree.expandRow(0);
        tree.repaint();
      }
    });
  }


  //////////
  //NOTE: retrieveModelsFromCache.
  //////////
  
  private Map<File, TaggedItemModel> retrieveModelsFromCache( ArrayList<File> files, FileSystemTreeModel fsm ) {
    // Looks up each file in the model's taggedFiles cache by File key and returns file-to-model
    // pairs for the ones found. Missing files are left out. A null cache gives an empty map.
    Map models = new HashMap();
    // A null cache is logged and treated as having no tagged files.
    if ( fsm.taggedFiles == null ) {
      System.out.println("fsm.taggedfiles is null");
      return models;
    }
    // Duplicate files in the list map to one entry, because the map is keyed by File.
    for ( File f: files) {
      Object o = fsm.taggedFiles.get(f);
      if ( o != null ) {
        TaggedItemModel model = (TaggedItemModel)o;
        models.put(f, model);
      }
    }
    return models;
  }



  /**
   * Re-selects every tree node under path whose file matches a selected type-0 item, the type
   * launchSelectedFile opens as a file. Callers set treeSystemChange so these additions do not
   * re-enter the selection listener.
   */
  private synchronized void checkSelection(TreePath path) {
    if ( Tagg.DIAGNOSTIC_MODE ) {
      System.out.println("checkSelection");
    }
    // Maps canonical path to tree path for every file visible under path, in branches already
    // expanded.
    Map<String, TreePath> visibleFiles = new HashMap<String, TreePath>();
    traverseAllExpanded(path, visibleFiles, (FileSystemTreeModel)tree.getModel());
    if ( visibleFiles.size() > 0 ) {
      // Iterating a synchronized list needs the list's own lock, or a select-all task could change
      // it mid-loop.
      synchronized ( selectedTaggedItems ) {
      for (TaggedItemModel item :  selectedTaggedItems) {
        // Only type-0 items are matched; folder items are skipped.
        if ( item.getObjType() == 0 ) {
          for ( String file: visibleFiles.keySet() ) {
            if ( item.getFileAndPath().equals(file) ) {
              // Exact canonical match: select it and skip the UNC check for this file.
              tree.getSelectionModel().addSelectionPath(visibleFiles.get(file));
              continue;
            }
            // On a shared database, items store network names, so the local path is also tried in
            // its NetworkDriveList UNC form.
            if ( Tagg.database.isShared() && item.getFileAndPath().equals(NetworkDriveList.getInstance().toUNCName(file))) {
              tree.getSelectionModel().addSelectionPath(visibleFiles.get(file));
            }
          }
        }
      }
      }
    }
  }

  /**
   * Folder-tree version of checkSelection, without method synchronization; the same matching by
   * canonical path or UNC name applies.
   */
  private  void checkSelectionFolder( TreePath path) {
    Map<String, TreePath> visibleFiles = new HashMap<String, TreePath>();
    traverseAllExpandedFolder(path, visibleFiles, (FileSystemTreeModel)browseFolderTree.getModel());
    if ( visibleFiles.size() > 0 ) {
      synchronized ( selectedTaggedItems ) {
        for (TaggedItemModel item :  selectedTaggedItems) {
          if ( item.getObjType() == 0 ) {
            for ( String file: visibleFiles.keySet() ) { 
              if ( item.getFileAndPath().equals(file) ) {
                browseFolderTree.getSelectionModel().addSelectionPath(visibleFiles.get(file));
                continue;
              }
              if ( Tagg.database.isShared() && item.getFileAndPath().equals(NetworkDriveList.getInstance().toUNCName(file))) {
                browseFolderTree.getSelectionModel().addSelectionPath(visibleFiles.get(file));
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Recursively collects visible files under tp into files, keyed by canonical path. It descends
   * only into non-leaf nodes the tree has expanded, so collapsed or never-opened branches are not
   * read. Non-File nodes stop the walk at that node.
   */
  private synchronized void traverseAllExpandedFolder( TreePath tp, Map<String, TreePath> files, FileSystemTreeModel model ) {
    if (tp == null) { return; }
    Object node = tp.getLastPathComponent();
    // An invisible path ends the walk: its children cannot be shown either.
    if ( ! browseFolderTree.isVisible(tp) ) { return; }
    if ( ! (node instanceof File) ) { return; }
    File f = (File)node;
    if(f.isFile() ) {
      try {
        // Canonical paths are used as keys to match item paths stored in canonical form; a path
        // that cannot be resolved is printed and left out.
        files.put(f.getCanonicalPath(), tp);
      } catch ( IOException ioe ) {
        ioe.printStackTrace();
      }
    }
    // hasBeenExpanded keeps the walk to children the tree has already loaded.
    if(!model.isLeaf(node) && browseFolderTree.hasBeenExpanded(tp)) {
        int count = model.getChildCountQuick(node);
        for(int i=0; i<count; i++) {
          Object o = model.getChild(node, i);
          if ( o != null ) {
            TreePath path = tp.pathByAddingChild(o);
            traverseAllExpandedFolder(path, files, model);
          }
        }
    }
  }

  /**
   * File-system-tree version of the walk, with the same visibility and expansion limits.
   */
  private synchronized void traverseAllExpanded( TreePath tp, Map<String, TreePath> files, FileSystemTreeModel model ) {
    if (tp == null) { return; }
    Object node = tp.getLastPathComponent();
    // Hidden paths end the recursion, including the root hidden by setRootVisible(false).
    if ( ! tree.isVisible(tp) ) { return; }
    // Every node reached here is cast to File with no type check.
    File f = (File)node;
    if(f.isFile() ) {
      try {
        files.put(f.getCanonicalPath(), tp);
      } catch ( IOException ioe ) {
        ioe.printStackTrace();
      }
    }
    // Descends only into expanded directories, visiting each non-null child.
    if(!model.isLeaf(node) && tree.hasBeenExpanded(tp)) {
        int count = model.getChildCountQuick(node);
        for(int i=0; i<count; i++) {
          Object o = model.getChild(node, i);
          if ( o != null ) {
            TreePath path = tp.pathByAddingChild(o);
            traverseAllExpanded(path, files, model);
          }
        }
    }
  }

  
  /**
   * Clearing fires the selection listener with no paths, which also empties selectedTaggedItems
   * and the tags panel.
   */
  public void clearCurrentHighlightingFolder() {
    browseFolderTree.clearSelection();
  }
  
  public void clearCurrentHighlighting() {
    tree.clearSelection();
  }
  
  /**
   * Calls the one-argument form with recache false, which stops after the diagnostic print.
   */
  private void reloadTagsTable() {
    reloadTagsTable(false);
  }

  /**
   * Calls the two-argument form with no saved models, so a recache covers every visible row.
   */
  public void reloadTagsTable(boolean recache) {
    reloadTagsTable(recache, null);
  }
  
  
  
  
  /**
   * Refreshes fileSystemModel.taggedFiles from the database. With no modelsSaved, the whole cache
   * is replaced by a lookup of every visible row. With modelsSaved, only visible rows whose names
   * match a saved model are re-read and merged in. It does nothing before initTree, or when
   * recache is false.
   */
  public void reloadTagsTable(boolean recache, List<TaggedItemModel> modelsSaved) {
    if ( Tagg.DIAGNOSTIC_MODE ) {
      System.out.println("reloadTagsTable recache=" + recache);
    }
    // Nothing to refresh until the file-system tree exists.
    if ( ! fileSystemTreeInit ) {
      return;
    }
    if(recache) {
      if ( modelsSaved == null ) {
        // Visible rows only; files in collapsed branches are not queried, so their cache entries
        // are lost when the map is replaced.
        int rowCount = tree.getRowCount();
        ArrayList<File> filesToCheck = new ArrayList<File>();
        for ( int i = 0; i < rowCount; i++ ) {
          Object obj = tree.getPathForRow(i).getLastPathComponent();
          if ( obj instanceof File ) {
            File file = (File)obj;
            filesToCheck.add(file);
          }
        }
        // With no visible File rows the old cache is kept rather than cleared.
        if ( filesToCheck.size() > 0 ) {
          // The cache is cleared before the query, so if the query throws, the cache stays empty.
          fileSystemModel.taggedFiles.clear();
          try {
            fileSystemModel.taggedFiles = Tagg.database.filesToModelMap( filesToCheck, false, false, null );
          } catch( DatabaseException dbe ) {
            dbe.printStackTrace();
          }
        }
      } else {
        // Partial refresh after a save: only rows named like a saved model are re-queried.
        ArrayList<File> filesToCheck = new ArrayList<File>();
        int rowCount = tree.getRowCount();
        for ( int i = 0; i < rowCount; i++ ) {
          Object obj = tree.getPathForRow(i).getLastPathComponent();
          if ( obj instanceof File ) {
            File file = (File)obj;
            // Matching is by file name only, ignoring case and folder. Example: a saved "song.mp3"
            // matches visible rows /a/song.mp3 and /b/Song.MP3, and a file is added once per
            // matching model.
            for (TaggedItemModel model : modelsSaved) {
              if (model.getFile().equalsIgnoreCase(file.getName())) {
                filesToCheck.add(file);
              }
            }
          }
        }
        try {
          Map<File, TaggedItemModel> latestChanges = Tagg.database.filesToModelMap( filesToCheck, false, false, null );
          // Fresh entries overwrite old ones; cached files not returned keep their previous
          // models.
          if ( latestChanges != null ) {
            for ( File f: latestChanges.keySet()  ){
              fileSystemModel.taggedFiles.put(f, latestChanges.get(f));
            }
          }
        } catch( DatabaseException dbe ) {
          dbe.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Calls the two-argument folder form with no saved models.
   */
  public void reloadTagsTableFolder(boolean recache) {
    reloadTagsTableFolder(recache, null);
  }
  
  /**
   * Folder-tree version of reloadTagsTable working on folderTreeModel's cache. Unlike that
   * version, it repaints the folder tree afterwards whenever the tree exists, recache or not.
   */
  public void reloadTagsTableFolder(boolean recache, List<TaggedItemModel> modelsSaved) {
    if ( Tagg.DIAGNOSTIC_MODE ) {
      System.out.println("reloadTagsTableFolder recache=" + recache);
    }
    // Nothing to refresh until the folder tree has been built.
    if ( ! folderTreeInit ) {
      return;
    }
    if(recache) {
      if ( modelsSaved == null ) {
        int rowCount = browseFolderTree.getRowCount();
        ArrayList<File> filesToCheck = new ArrayList<File>();
        for ( int i = 0; i < rowCount; i++ ) {
          Object obj = browseFolderTree.getPathForRow(i).getLastPathComponent();
          if ( obj instanceof File ) {
            File file = (File)obj;
            filesToCheck.add(file);
          }
        }
        //We only want to reload all if we have files to load against.
        if ( filesToCheck.size() > 0 ) {
          // As in the file-system version, a failed query leaves the cleared cache empty.
          folderTreeModel.taggedFiles.clear();
          try {
            folderTreeModel.taggedFiles = Tagg.database.filesToModelMap( filesToCheck, false, false, null );
          } catch( DatabaseException dbe ) {
            dbe.printStackTrace();
          }
        }
      } else {
        // Re-reads only visible rows whose file name matches a saved model, ignoring case.
        ArrayList<File> filesToCheck = new ArrayList<File>();
        int rowCount = browseFolderTree.getRowCount();
        for ( int i = 0; i < rowCount; i++ ) {
          Object obj = browseFolderTree.getPathForRow(i).getLastPathComponent();
          if ( obj instanceof File ) {
            File file = (File)obj;
            for (TaggedItemModel model : modelsSaved) {
              if (model.getFile().equalsIgnoreCase(file.getName())) {
                filesToCheck.add(file);
              }
            }
          }
        }
        try {
          // Merges the results into the existing cache; a null result changes nothing.
          Map<File, TaggedItemModel> latestChanges = Tagg.database.filesToModelMap( filesToCheck, false, false, null );
          if ( latestChanges != null ) {
            for ( File f: latestChanges.keySet()  ){
              folderTreeModel.taggedFiles.put(f, latestChanges.get(f));
            }
          }
        } catch( DatabaseException dbe ) {
          dbe.printStackTrace();
        }
      }
    }
    // The repaint is queued so the tag icons reflect the refreshed cache.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        browseFolderTree.repaint();
      }
    });
  }
  
  // launch the selected file, as SearchDBPanel does; a multiple selection is ignored
  public void launchSelectedFile() {
    // Launches only when exactly one item is selected; none or several do nothing.
    if ( selectedTaggedItems.size() == 1 ) {
      TaggedItemModel item = selectedTaggedItems.get(0);
      // Type 0 opens as a file and type 1 as a folder; other types do nothing.
      if ( item.getObjType() == 0 ) {
        SearchDBPanel.getInstance().launchFile(item.getPath(), item.getFile(), item.getVolume(), item.getFileCheckCode());
      } else if ( item.getObjType() == 1 ) {
        SearchDBPanel.getInstance().launchFolder(item.getVolume(), item.getFileCheckCode(), item.getPath());
      }
    }
  }

  // runs the given executable on every selected file
  public void customExec(String exec, String exts) {
    // Passes a copy of the selection, so the action sees a fixed list even if the selection
    // changes meanwhile.
    SearchDBPanel.getInstance().customExec(new ArrayList(selectedTaggedItems), exec, exts, null);
  }

  /**
   * Returns the live synchronized list, not a copy.
   */
  public List getSelectedFiles() {
    return selectedTaggedItems;
  }
  
  
  /**
   * Opens the file-system tree at dir and selects it. It runs only when dir exists and the OS
   * setting is 1, and only acts for paths containing a colon. The tree path is built as names:
   * desktop root, the node holding the file system roots, then each cumulative prefix of the
   * canonical path. findByName then matches these names node by node.
   */
  private void expandToDir(File dir) {
    if ( dir.exists() ) {
      try {
        TaggConfig.getInstance().getMainFrame().setCursor(busyCursor);
        // The canonical path is split on backslashes into its parts.
        String canPath = dir.getCanonicalPath();
        if ( TaggConfig.getInstance().getOS() == 1  ) {
          //Expand out to requested, TreePath to it, selectpath to it, repaint and expand if possible.
          String [] paths = canPath.split("\\\\");
          // Two extra slots hold the desktop root and the node that contains the file system
          // roots.
          if ( paths != null ) {
            String [] matchPaths = new String [paths.length + 2];
            FileSystemView fsv = FileSystemView.getFileSystemView();
            // First root of the FileSystemView, matched as names[0] against tree row 0.
            File desktop = fsv.getRoots()[0];
            matchPaths[0] = desktop.getCanonicalPath();
            boolean fileSystemRootFound = false;
            // Finds the desktop child whose own children include a file system root; that child's
            // name becomes matchPaths[1].
            File[] files = desktop.listFiles();
            for ( int f = 0; f < files.length; f++ ) {
              File [] children = files[f].listFiles();
              if ( children != null ) {
                for ( int c = 0; c < children.length; c++ ) {
                  if (fsv.isFileSystemRoot(children[c]) ) {
                    matchPaths[1] = files[f].toString();
                    fileSystemRootFound = true;
                    break;
                  }
                }
              }
              if ( fileSystemRootFound ) {
                break;
              }
            }
            //matchPaths[1] holds the node that contains the file system roots
            if ( matchPaths[1] == null ) {
              // Without that node no tree path can be built, so nothing is expanded.
              return;
            }
            // Example: "C:\Music\Jazz" splits into "C:", "Music", "Jazz". "C:" becomes "C:\" in
            // matchPaths[2]; then "C:\Music" in matchPaths[3] with no extra separator; then
            // "C:\Music" plus the separator plus "Jazz" in matchPaths[4].
            for ( int i = 0; i < paths.length; i++ ) {
              // A drive part such as "C:" gets its trailing backslash so it matches the root's
              // name.
              if ( paths[i].endsWith(":") ) {
                paths[i] = paths[i] + "\\";
              }
              if ( i > 0 ) {
                String sep = File.separator;
                // A prefix shorter than 4 characters is a drive root that already ends in a
                // backslash, so no separator is added.
                if ( matchPaths[i + 1].length() < 4 ) {
                  //filesystem root found with File.getCanonical has a trailing slash,
                  //so if we already have it, don't double it!
                  sep = "";
                }
                matchPaths[i + 2] = matchPaths[i + 1] + sep + paths[i];
              } else {
                matchPaths[i + 2] = paths[i];
              }
            }
            // Only paths with a drive colon are looked up in the tree.
            if (canPath.indexOf(":") != -1  )  {
              // Walks the tree from row 0, matching each level's toString against matchPaths; null
              // means some level had no match.
              TreePath tp = findByName(tree, matchPaths);
              if (tp != null) {
                tree.expandPath(tp);
                tree.setSelectionPath(tp);
                tree.scrollPathToVisible(tp);
                // Example: with 20 visible rows, the match at row 50 and 200 rows in all, 150 rows
                // remain below, so row 70 is scrolled into view and the match sits near the top
                // rather than at the bottom edge.
                int visRows = tree.getVisibleRowCount();
                int currentRow = tree.getRowForPath(tp);
                // Matches within the first visible screenful need no extra scroll.
                if ( currentRow > visRows ) {
                  int maxRows = tree.getRowCount();
                  int trailingRows = maxRows - currentRow;
                  // When fewer than a screenful of rows follow the match, it scrolls toward the
                  // last row instead.
                  if ( maxRows - currentRow > visRows ) {
                    tree.scrollRowToVisible(currentRow + visRows );
                  } else {
                    tree.scrollRowToVisible(currentRow + trailingRows);
                  }
                }
              }
            }
          }
        }
      } catch ( IOException ioe ) {
        ioe.printStackTrace();
      } finally {
        TaggConfig.getInstance().getMainFrame().setCursor(defaultCursor);
      }
    }
    
  }
  
  
  /**
   * Depth-first search: when parent's node, as a string if byName, equals nodes[depth], it either
   * returns parent at the last depth or tries each child at depth + 1. Children come from
   * listFiles on disk, not from the tree model, and the first full match wins. Returns null when
   * this branch does not match.
   */
  private TreePath find2(JTree tree, TreePath parent, Object[] nodes, int depth, boolean byName) {
    // Every node compared is cast to File.
    File node = (File)parent.getLastPathComponent();
    Object o = node;
    
    // If by name, convert node to a string
    if(byName) {
      o = o.toString();
    }
    
    // If equal, go down the branch
    if(o.equals(nodes[depth])) {
      
      // If at end, return match
      if(depth == nodes.length-1) {
        // All names matched; parent is the target path.
        return parent;
      }
      
      // Traverse children
      File[] children = node.listFiles();
      // A node that cannot be listed (null) ends this branch with no match.
      if(children != null && children.length>=0) {
        for(int i=0; i<children.length; i++) {
          // Builds child paths from the disk listing so the search can reach branches the tree has
          // not loaded yet.
          TreePath path = parent.pathByAddingChild(children[i]);
          TreePath result = find2(tree, path, nodes, depth+1, byName);
          // Found a match
          if(result != null) {
            return result;
          }
        }
      }
    }
    
    // No match at this branch
    return null;
  }
  
  // Finds the path in tree as specified by the array of names. The names array is a
  // sequence of components starting from the root and in sequence down to the end node.
  private TreePath findByName(JTree tree, String[] names) {
    // Selects row 0 to obtain a path to the first row as the search start, which changes the tree
    // selection as a side effect.
    tree.setSelectionRow(0);
    TreePath root = tree.getSelectionPath();
    return find2(tree, root, names, 0, true);
  }
  
  /**
   * Recursively adds every non-directory file under dir to files, as canonical Files, updating the
   * task's progress label per file. When the current file-system select-all task is aborted, the
   * walk clears everything collected and returns. An unreadable directory (null listing) is
   * skipped.
   */
  private void walkFS(File dir, ArrayList<File> files) {
    if ( dir.isDirectory() ) {
      File [] dirFiles = dir.listFiles();
      if ( dirFiles == null ) { return; }
      for ( int i = 0; i < dirFiles.length; i++ ) {
        if ( dirFiles[i].isDirectory() ) {
          walkFS(dirFiles[i], files);
          // Abort is checked after each subdirectory finishes, so a deep tree stops at the next
          // directory boundary; the clear leaves the caller nothing to select.
          if ( selectAllInDirTask.abort ) {
            files.clear();
            return;
          }
        } else {
          try {
            // Canonical form lets these Files match the tree's cache keys and the canonical paths
            // used in checkSelection.
            File f = new File(dirFiles[i].getCanonicalPath());
            files.add(f);
            selectAllInDirTask.setProgressLabel(f.getName());
          }
          catch ( IOException ioe ) {
            ioe.printStackTrace();
          }
        }
      }
    }
  }
  
  /**
   * Same walk as walkFS, but it reads the abort flag of the folder tab's select-all task.
   */
  private void walkFSFolder(File dir, ArrayList<File> files) {
    if ( dir.isDirectory() ) {
      File [] dirFiles = dir.listFiles();
      if ( dirFiles == null ) { return; }
      for ( int i = 0; i < dirFiles.length; i++ ) {
        if ( dirFiles[i].isDirectory() ) {
          walkFSFolder(dirFiles[i], files);
          // Aborting empties the list at the next subdirectory boundary.
          if ( selectAllInDirTaskFolder.abort ) {
            files.clear();
            return;
          }
        } else {
          try {
            File f = new File(dirFiles[i].getCanonicalPath());
            files.add(f);
            selectAllInDirTaskFolder.setProgressLabel(f.getName());
          }
          catch ( IOException ioe ) {
            ioe.printStackTrace();
          }
        }
      }
    }
  }
  
  /**
   * Renders String table cells as the text with the small tag icon; any other value gives an
   * empty, icon-less cell. Colours follow selection.
   */
  public class TagsRenderer extends JLabel implements TableCellRenderer {
    ImageIcon imgTag = TaggResources.IMAGE_SMALL_TAG;
    public TagsRenderer() {
      setOpaque(true); //MUST do this for background to show up.
      setFont(TaggResources.PRIMARY_FONT_PLAIN);
      setHorizontalTextPosition(SwingConstants.RIGHT);
    }
    /**
     * The single label is reused for every cell, so icon and text are reset on each call.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (isSelected) {
        setBackground(UIManager.getColor("Table.selectionBackground"));
        setForeground(TaggResources.SELECTED_FONT_COLOR);
      } else {
        setBackground(TaggResources.SECONDARY_COLOR);
        setForeground(TaggResources.FONT_COLOR);
      }
      if (value != null && value instanceof String) {
        setIcon(imgTag);
        setText((String) value);
      } else {
        setIcon(null);
        setText("");
      }
      return this;
    }
  }
  
  
 
  /**
   * Selects every file below the directories selected in the file-system tree. It walks them on
   * disk, queries the database for all found files, replaces selectedTaggedItems, highlights
   * visible matches and sends the list to the tags panel. treeSystemChange is set throughout so
   * the highlighting does not re-enter the selection listener.
   */
  public class SelectAllInDirTask extends CancelableTask {
    /**
     * Stops the walk at its next check and hides the progress label.
     */
    public void doAbort() {
      abort = true;
      progressLabel.setVisible(false);
    }
    /**
     * The walk, the database lookup and the re-selection run in sequence; the finally block
     * restores the flag and queues a repaint and a focus change on the event thread.
     */
    public synchronized void executeTask() {
      doInterrupt = false;
      try {
        // Set first so the tree's selection listener ignores the paths checkSelection adds later.
        treeSystemChange = true;
        TreePath [] selectedPaths = tree.getSelectionPaths();
        // No selection: return early, though finally still repaints and moves focus.
        if ( selectedPaths == null ) {
          return;
        }
        setProgressLabel("Please wait...");
        ArrayList<File> files = new ArrayList<File>();
        for ( int i = 0; i < selectedPaths.length; i++ ) {
          // Each selected node's path string is walked; a node that is a plain file adds nothing,
          // since the walk only lists directories.
          String dir = selectedPaths[i].getLastPathComponent().toString();
          walkFS(new File(dir), files);
        }
        // An aborted walk has already emptied the list; nothing is selected.
        if ( abort ) {
          return;
        }
        setProgressLabel("Extracting metadata...");
        try {
          // The progress label is passed on so the database lookup can report progress; on a
          // database error the old selection stays.
          Collection<TaggedItemModel> models = Tagg.database.filesToModelMap(files, false, true, progressLabel).values();
          selectedTaggedItems.clear();
          for ( TaggedItemModel model: models) {
            selectedTaggedItems.add(model);
          }
        } catch( DatabaseException dbe ) {
          dbe.printStackTrace();
          return;
        }
        // Highlights every found file already visible under each selected node.
        for ( int i = 0; i < selectedPaths.length; i++ ) {
          checkSelection(selectedPaths[i]);
        }
        Tagg.basicMetaDataPanel.setTags(selectedTaggedItems);
      } finally {
        // Cleared even after an early return, so user selections are handled again.
        treeSystemChange = false;
        // Repaint and focus are queued on the event thread; focus goes to the add-tag field so
        // tags can be typed at once.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            tree.repaint();
            Tagg.basicMetaDataPanel.txtAddTag.requestFocusInWindow();
          }
        });
      }
    }
  }
  
  /**
   * Folder-tab version of the select-all task, using browseFolderTree, walkFSFolder,
   * checkSelectionFolder and folderTreeSystemChange.
   */
  public class SelectAllInDirTaskFolder extends CancelableTask {
    public void doAbort() {
      abort = true;
      progressLabel.setVisible(false);
    }
    public synchronized void executeTask() {
      doInterrupt = false;
      try {
        // Set first so the folder tree's selection listener ignores the highlighting done below.
        folderTreeSystemChange = true;
        TreePath [] selectedPaths = browseFolderTree.getSelectionPaths();
        if ( selectedPaths == null ) {
          return;
        }
        setProgressLabel("Please wait...");
        ArrayList<File> files = new ArrayList<File>();
        for ( int i = 0; i < selectedPaths.length; i++ ) {
          String dir = selectedPaths[i].getLastPathComponent().toString();
          // Only directory nodes contribute files.
          walkFSFolder(new File(dir), files);
        }
        if ( abort ) {
          return;
        }
        setProgressLabel("Extracting metadata...");
        try {
          Collection<TaggedItemModel> models = Tagg.database.filesToModelMap(files, false, true, progressLabel).values();
          selectedTaggedItems.clear();
          for ( TaggedItemModel model: models) {
            selectedTaggedItems.add(model);
          }
        } catch( DatabaseException dbe ) {
          dbe.printStackTrace();
          return;
        }
        for ( int i = 0; i < selectedPaths.length; i++ ) {
          checkSelectionFolder(selectedPaths[i]);
        }
        Tagg.basicMetaDataPanel.setTags(selectedTaggedItems);
      } finally {
        folderTreeSystemChange = false;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            browseFolderTree.repaint();
            Tagg.basicMetaDataPanel.txtAddTag.requestFocusInWindow();
          }
        });
      }
    }
  }
  
  /**
   * Shows each bookmark File with a folder icon and its path text.
   */
  class BookmarkRenderer extends JLabel implements ListCellRenderer {
    ImageIcon  imgFolder = TaggResources.IMAGE_FOLDER;
    public BookmarkRenderer() {
      setOpaque(true);
      setIcon(imgFolder);
    }

    /**
     * Uses the list's colours; when dark contrast is on, a selected row uses SECONDARY_COLOR for
     * the text.
     */
    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        // Without dark contrast a selected row keeps whatever foreground the reused label last
        // had.
        if ( TaggConfig.getInstance().getDarkContrast() ) {
          setForeground(TaggResources.SECONDARY_COLOR);
        }
      } else {
        setBackground(list.getBackground());
        setForeground(TaggResources.FONT_COLOR);
      }

      // The label is reused for every row, so a non-File value clears the text.
      if ( value instanceof File) {
        File file = (File) value;
        setText(file.toString());
      } else {
        setText("");
      }

      return this;
    }
  }
  
}
