/*
 * Dialog that hands either the user's home folder or a chosen folder to an ImportThread, lists
 * each file it reports with suggested tags in an editable, sortable preview table, and writes the
 * checked rows to the database. Run Quick Tag replaces the ImportThread with a new one and
 * registers this dialog as its QuickTagListener; searchStarting clears the table, itemFound
 * appends rows through insertMatch, and searchCompleted re-enables the buttons. The table has six
 * columns in a fixed order (check, volume, path, file, tags, hidden TaggedItemModel), and every
 * handler reads cells by those indices, so colNames and those indices must stay in step. The popup
 * menu and the tags cell editor change the check and tag cells before apply collects rows that are
 * both checked and tagged. The search mode and folder are kept in TaggConfig and restored by
 * setFirstTimeUse.
 */
package com.welsavex.monitor;

import com.welsavex.EscapeDialog;
import com.welsavex.NewTableSorter;
import com.welsavex.ResultsTableHeaderRenderer;
import com.welsavex.SearchDBPanel;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;
import com.welsavex.gui.CheckBoxRenderer;
import com.welsavex.metadata.ImportThread;
import com.welsavex.metadata.QuickTagListener;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts as its own ActionListener for every button and radio button, and as the QuickTagListener of
 * whichever ImportThread is current.
 */
public class JPnlQuickTagging extends EscapeDialog implements ActionListener, QuickTagListener {

  /**
   * TableLayout sizes for the dialog: a 2-pixel margin either side of a filling column, and rows
   * of 260 pixels for the search options, the rest for the preview and 32 pixels for the button
   * bar. Constraint strings such as "1,2,2,2" below address these cells as column,row or as a
   * column,row span.
   */
  double size[][] = { {2.0, TableLayout.FILL, 2.0}, {260.0, TableLayout.FILL, 32.0} };
  /**
   * Button bar grid: the two 110-pixel cells in columns 1 and 3 hold Run and Close, and the
   * filling columns on each side centre them.
   */
  double funcPanelSize[][] = { {TableLayout.FILL, 110, 2.0, 110, TableLayout.FILL}, {24.0} };

  JButton btnOK = new JButton("Run Quick Tag");
  JButton btnCancel = new JButton("Close");
  JPanel pnlFunc = new JPanel();
  JPanel pnlSearch = new JPanel();
  /**
   * Search panel grid: a 24-pixel indent column for the radio buttons and a filling column for
   * their descriptions; row 0 holds the 120-pixel info text.
   */
  double searchSize[][] = { {24.0, TableLayout.FILL}, {120.0, 24.0, 42.0, 24.0, 42.0, 24.0, 24.0, 24.0, 24.0} };
  double folderSize[][] = { {80.0, 320.0, 32.0}, {24.0} };

  /**
   * Anonymous subclass turns on text antialiasing before the normal paint, so the HTML headings
   * render smoothly.
   */
  JLabel lblInfoText = new JLabel("<html><h2>Getting Started</h2><h3>Welsavex can automatically assign tags to your files based on their file type, path and name. Already tagged files will be ignored.</h3><h4>Where would you like to search?</h4></html>") {
    public void paint(java.awt.Graphics g) {
			((java.awt.Graphics2D)g).
				setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING,
				java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      super.paint(g);
    }
  };
  JRadioButton btnSearchMyDocs = new JRadioButton("Only search My Personal Documents");
  JRadioButton btnSearchMyPC = new JRadioButton("Search My Computer");
  JRadioButton btnSearchFolder = new JRadioButton("Search a Folder");
  ButtonGroup grpSearch = new ButtonGroup();
  JLabel lblSearchDocs = new JLabel("This option will search your documents including Pictures, Music, Videos and Downloads");
  JLabel lblSearchPC = new JLabel("<html><p>This option will search your entire computer for common file types including office documents, images, music and video files.</p></html>");
  JPanel pnlFolderSearch = new JPanel();
  JLabel lblSearchFolder = new JLabel("Folder to search");
  JTextField txtFolderSearch = new JTextField();
  JButton btnBrowse = new JButton("..");
  JPanel pnlPreview = new JPanel();
  JTable tblPreview = null;
  QuickTagTableModel tableModel = null;
  /**
   * Replaced by a new instance on every run; the Stop button and the listener registration always
   * act on the current one.
   */
  private ImportThread importThread = new ImportThread();
  private Vector<String> colNames = new Vector<String>();
  ResultsTableHeaderRenderer typeHeaderRenderer = new ResultsTableHeaderRenderer();
  NewTableSorter sorter;
  JPanel pnlPreviewFuncs = new JPanel();
  JButton btnApply = new JButton("Add to Database");
  JLabel lblResults = new JLabel();
  JProgressBar progress = new JProgressBar();
  JButton btnAbort = new JButton("Stop");
  /**
   * Shared checkbox editor for column 0; sizeColumns reattaches it whenever the columns are
   * rebuilt.
   */
  DefaultCellEditor checkBoxEditor = new DefaultCellEditor(new JCheckBox());
  JPopupMenu mnuPopup = null;
  private JButton btnEditTypes = new JButton("File Types");
  /**
   * Created on the first use of the File Types button and then reused.
   */
  private JPnlEditFileTypes pnlFileTypes = null;

  /**
   * Created on first use by the popup's Remove and Add actions, one per mode, and reused across
   * calls.
   */
  private JPnlRemoveQuickTag pnlRemoveTag = null;
  private JPnlRemoveQuickTag pnlAddTag = null;

  /**
   * C'tor
   */
  public JPnlQuickTagging() {
    // Parented on the main frame held by TaggConfig; the second argument is passed through to
    // EscapeDialog.
    super(TaggConfig.getInstance().getMainFrame(), true);
    this.setSize(900, 600);
    this.setTitle("Quick Tagging");
    this.setResizable(true);

    lblInfoText.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    lblInfoText.setForeground(TaggResources.FONT_COLOR);
    btnOK.setMnemonic(KeyEvent.VK_R);
    btnOK.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    btnOK.setIcon(TaggResources.IMAGE_ARROW_RIGHT);
    btnCancel.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    btnCancel.setMnemonic(KeyEvent.VK_C);
    
    btnSearchMyDocs.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    btnSearchMyDocs.setForeground(TaggResources.FONT_COLOR);
    lblSearchDocs.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    lblSearchDocs.setForeground(TaggResources.FONT_COLOR);
    btnSearchMyPC.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    btnSearchMyPC.setForeground(TaggResources.FONT_COLOR);
    lblSearchPC.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    lblSearchPC.setForeground(TaggResources.FONT_COLOR);
    btnSearchFolder.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    btnSearchFolder.setForeground(TaggResources.FONT_COLOR);
    lblSearchFolder.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    lblSearchFolder.setForeground(TaggResources.FONT_COLOR);
    //JTextField fields
    txtFolderSearch.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    txtFolderSearch.setForeground(TaggResources.FONT_COLOR);
    txtFolderSearch.setBackground(TaggResources.colGray);
    txtFolderSearch.setCaretColor(TaggResources.FONT_COLOR);
    btnBrowse.setFont(TaggResources.PRIMARY_FONT_PLAIN);

    TableLayout tl = new TableLayout(size);
    tl.setHGap(4);
    tl.setVGap(2);
    this.setLayout(tl);
    this.setBackground(TaggResources.SECONDARY_COLOR);
    this.getContentPane().setBackground(TaggResources.SECONDARY_COLOR);

    //create functions panel
    TableLayout tlFunc = new TableLayout(funcPanelSize);
    tlFunc.setHGap(2);
    tlFunc.setVGap(2);
    pnlFunc.setLayout(tlFunc);

    btnOK.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    btnCancel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    btnEditTypes.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    btnEditTypes.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    btnEditTypes.setPreferredSize(new Dimension(120, 22));
    btnEditTypes.addActionListener(this);
    btnEditTypes.setMnemonic(KeyEvent.VK_T);
    pnlFunc.add(btnEditTypes, "0,0,l,t");
    pnlFunc.add(btnOK, "1,0");
    pnlFunc.add(btnCancel, "3,0");
    pnlFunc.setBackground(TaggResources.SECONDARY_COLOR);


    btnOK.addActionListener(this);
    btnCancel.addActionListener(this);
    btnSearchFolder.addActionListener(this);
    btnSearchMyDocs.addActionListener(this);
    btnSearchMyPC.addActionListener(this);

    //create search panel
    TableLayout tlSearch = new TableLayout(searchSize);
    tlSearch.setHGap(2);
    tlSearch.setVGap(2);
    pnlSearch.setLayout(tlSearch);
    String userHome = System.getProperty("user.home");
    // Shows the home folder in the label because that is the directory a My Documents run hands to
    // the import thread.
    btnSearchMyDocs.setText(btnSearchMyDocs.getText() + " (" + userHome + ")");
    pnlSearch.add(lblInfoText, "0,0,1,0");
    pnlSearch.add(btnSearchMyDocs, "0,1,1,1");
    pnlSearch.add(lblSearchDocs, "1,2");
    pnlSearch.add(btnSearchFolder, "0,3,1,3");

    //create folder selection panel
    TableLayout tlFolder = new TableLayout(folderSize);
    tlFolder.setHGap(2);
    tlFolder.setVGap(2);
    pnlFolderSearch.setLayout(tlFolder);

    txtFolderSearch.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    btnBrowse.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    btnBrowse.addActionListener(this);
    btnBrowse.setToolTipText("Browse");

    pnlFolderSearch.setBackground(TaggResources.SECONDARY_COLOR);
    pnlFolderSearch.add(lblSearchFolder, "0,0");
    pnlFolderSearch.add(txtFolderSearch, "1,0");
    pnlFolderSearch.add(btnBrowse, "2,0");

    pnlSearch.add(pnlFolderSearch, "1,4");

    grpSearch.add(btnSearchMyDocs);
    grpSearch.add(btnSearchMyPC);
    grpSearch.add(btnSearchFolder);
    // My Documents is the default choice; setFirstTimeUse may switch to folder mode from saved
    // settings.
    this.btnSearchMyDocs.setSelected(true);
    pnlSearch.setBackground(TaggResources.SECONDARY_COLOR);
    btnSearchMyDocs.setBackground(TaggResources.SECONDARY_COLOR);
    btnSearchMyPC.setBackground(TaggResources.SECONDARY_COLOR);
    btnSearchFolder.setBackground(TaggResources.SECONDARY_COLOR);

    Color olive = new Color(180, 200, 180);
    lblSearchDocs.setForeground(olive);
    lblSearchPC.setForeground(olive);
    lblSearchFolder.setForeground(olive);

    //add subpanels to main panel
    add(pnlSearch, "1,0");

    //create centre
    colNames.add("Select");
    colNames.add("Volume");
    colNames.add("Path");
    colNames.add("File");
    colNames.add("Suggested Tags");
    colNames.add("Model");
    
    // Starts empty; rows arrive later through insertMatch. The colNames order fixes the column
    // indices used everywhere else: 0 check, 1 volume, 2 path, 3 file, 4 tags, 5 model.
    tableModel = new QuickTagTableModel(new Vector<TaggedItemModel>(), colNames);
    tblPreview = new JTable();
    tblPreview.setDragEnabled(false);
    tblPreview.setOpaque(true);
    tblPreview.setBackground(TaggResources.SECONDARY_COLOR);
    tblPreview.setForeground(TaggResources.FONT_COLOR);
    tblPreview.setGridColor(TaggResources.SECONDARY_COLOR);
    // A double-click opens the file; a middle or right click, or the platform popup trigger, shows
    // the popup menu.
    tblPreview.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
          int row = tblPreview.getSelectedRow();
          if (row >= 0) {
            //get fully qualified file name
            TaggedItemModel model = (TaggedItemModel) tblPreview.getValueAt(row, 5);
						SearchDBPanel.getInstance().launchFile(model.getPath(), model.getFile(), model.getVolume(), model.getFileCheckCode());
          }
        }

        if(evt.getButton() == MouseEvent.BUTTON2 || 
           evt.getButton() == MouseEvent.BUTTON3 ||
           evt.isPopupTrigger()) {
          //if ctrl key is pressed, ignore and allow multiple rows to be selected
          if(!(evt.isControlDown() || evt.isShiftDown())) {
            //not multiple, so set selection to this row
            int row = tblPreview.rowAtPoint(evt.getPoint());
            // A click outside any row gives -1 and leaves the selection alone. If more than one
            // row is already selected, that selection is kept so the popup acts on all of them;
            // otherwise the clicked row becomes the selection.
            if (row >= 0) {
              if(tblPreview.getSelectedRowCount() <= 1) {
                tblPreview.setRowSelectionInterval(row, row);
              }
            }
          }
          // mnuPopup is built by createPopupMenu at the end of the constructor, so it exists by
          // the time any click arrives.
          mnuPopup.show((JComponent)evt.getSource(), evt.getX(), evt.getY());
        }
      }
    });

    // Registers with the initial ImportThread; each run registers again on its replacement.
    importThread.addQuickTagListener(this);
    pnlPreview.setLayout(new BorderLayout());
    JScrollPane scrlPreview = new JScrollPane(tblPreview);
    scrlPreview.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
    scrlPreview.setBorder(BorderFactory.createLineBorder(Color.lightGray));

		// Progress bar and Stop button sit above the results; Stop stays disabled until
		// searchStarting enables it.
		JPanel pnlProgress = new JPanel();
		BorderLayout bl = new BorderLayout();
    bl.setHgap(2);
    bl.setVgap(2);

		if(TaggConfig.getInstance().getDarkContrast()) {
			pnlProgress.setBackground(TaggResources.SECONDARY_COLOR);
		} else {
			pnlProgress.setBackground(Color.white);
		}

    progress.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    progress.setPreferredSize(new Dimension(220, 18));
    progress.setMaximumSize(new Dimension(220, 18));
    btnAbort.setEnabled(false);
    btnAbort.addActionListener(this);
    pnlProgress.add(progress, BorderLayout.CENTER);
    pnlProgress.add(btnAbort, BorderLayout.EAST);
    pnlProgress.setBorder(null);
    pnlProgress.setBackground(TaggResources.SECONDARY_COLOR);

    pnlPreview.add(pnlProgress, BorderLayout.NORTH);
    pnlPreview.add(scrlPreview, BorderLayout.CENTER);

    // The JTable's model is the sorter wrapping tableModel. Every row index used below comes from
    // tblPreview and every read and write goes through it, so they all address the same displayed
    // rows.
    sorter = new NewTableSorter(tableModel);
    sorter.setUsingClassicArrow(true);
    sorter.setTableHeader(tblPreview.getTableHeader());
    tblPreview.getTableHeader().setReorderingAllowed(false);
    tblPreview.setModel(sorter);
    // Must follow setModel, because it configures the columns the table created for the sorter.
    sizeColumns();

    lblResults.setForeground(TaggResources.FONT_COLOR);
    lblResults.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    btnApply.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    btnApply.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    btnApply.addActionListener(this);
    btnApply.setMnemonic(KeyEvent.VK_A);
    btnApply.setIcon(TaggResources.IMAGE_ADDTAG);
    btnAbort.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    btnAbort.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    btnAbort.setPreferredSize(new Dimension(64, 22));
    
    // Preview footer grid: the results count goes in the 120-pixel column 3 and the Apply button
    // in the 124-pixel column 6, with filling columns between them.
    double size[][] = { {124.0, TableLayout.FILL, 2.0, 120.0, 2.0, TableLayout.FILL, 124.0},
                        {2.0, 22.0} };
    TableLayout tlPreview = new TableLayout(size);
    pnlPreviewFuncs.setLayout(tlPreview);
		if(TaggConfig.getInstance().getDarkContrast()) {
			pnlPreviewFuncs.setBackground(TaggResources.SECONDARY_COLOR);
		} else {
			pnlPreviewFuncs.setBackground(Color.white);
		}

    // Only searchCompleted enables this button, so Apply cannot be used before a search has
    // finished.
    btnApply.setEnabled(false);
    pnlPreviewFuncs.add(lblResults, "3,1");
    pnlPreviewFuncs.add(btnApply, "6,1");
    pnlPreviewFuncs.setBackground(TaggResources.SECONDARY_COLOR);
    pnlPreview.add(pnlPreviewFuncs, BorderLayout.SOUTH);

    add(pnlPreview, "1,1");
    add(pnlFunc, "1,2,2,2");

    // Syncs the folder field and browse button with the default radio choice, which disables them.
    enableSearchFolderPanel();

    createPopupMenu();

    // Queued on the event thread so focus lands on Run once the dialog can take it.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        btnOK.requestFocusInWindow();
      }
    });
  }

  /**
   * Creates the panel's popup menu
   */
  private void createPopupMenu() {
    mnuPopup = new JPopupMenu();
    JMenuItem mnuSelectAll = new JMenuItem("Select All");
    mnuSelectAll.setBackground(Color.white);
    mnuSelectAll.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    mnuSelectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Checks every row through the table, so the value lands in the check column of each
        // displayed row; an empty table is left as it is.
        if(tblPreview.getRowCount() > 0) {
          int numRows = tblPreview.getRowCount();
          for (int r = 0; r < numRows; r++) {
            tblPreview.setValueAt(true, r, 0);
          }
        }
      }
    });

    JMenuItem mnuSelectNone = new JMenuItem("Select None");
    mnuSelectNone.setBackground(Color.white);
    mnuSelectNone.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    mnuSelectNone.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if(tblPreview.getRowCount() > 0) {
          int numRows = tblPreview.getRowCount();
          for (int r = 0; r < numRows; r++) {
            tblPreview.setValueAt(false, r, 0);
          }
        }
      }
    });

    // Remove Tag(s): collects the distinct tags of the selected rows, lets the user pick some,
    // then deletes those from each selected row.
    JMenuItem mnuRemoveTag = new JMenuItem("Remove Tag(s)");
    mnuRemoveTag.setBackground(Color.white);
    mnuRemoveTag.setFont(TaggResources.PRIMARY_FONT_PLAIN);
    mnuRemoveTag.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if(pnlRemoveTag == null) {
          pnlRemoveTag = new JPnlRemoveQuickTag(JPnlRemoveQuickTag.MODE.REMOVE_MODE);
        }
        // Tags are gathered case-insensitively and the first spelling seen is kept, so "Rock" in
        // one row and "rock" in another yield only "Rock". The list is then sorted in natural
        // String order, which puts uppercase before lowercase.
        int[] rows = tblPreview.getSelectedRows();
        List<String> distinctTags = new ArrayList<String>();
        List<String> dupesLower = new ArrayList<String>();
        for (int i = 0; i < rows.length; i++) {
          String tags = (String) tblPreview.getValueAt(rows[i], 4);
          if(tags != null && tags.trim().length() > 0) {
            String[] tokens = tags.split(",");
            if(tokens != null) {
              for (int x = 0; x < tokens.length; x++) {
                String tok = tokens[x].trim();
                if(!dupesLower.contains(tok.toLowerCase())) {
                  distinctTags.add(tok);
                  dupesLower.add(tok.toLowerCase());
                }
              }
            }
          }
        }
        dupesLower.clear();
        Collections.sort(distinctTags);

        pnlRemoveTag.setCurrentTags(distinctTags);
        pnlRemoveTag.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
        pnlRemoveTag.setVisible(true);

        // Read as soon as setVisible returns; an empty list leaves every row untouched.
        List<String> removeTags = pnlRemoveTag.getSelectedTags();

        if(!removeTags.isEmpty()) {
          for (int i = 0; i < rows.length; i++) {
            boolean tagsChanged = false;
            // Each comma token is compared trimmed and case-insensitively but kept as written.
            // Example: with "rock" removed, "Music, Rock ,Live" builds "Music,Live," and becomes
            // "Music,Live" once the trailing comma is cut.
            String tags = (String) tblPreview.getValueAt(rows[i], 4);
            StringBuilder sb = new StringBuilder();
            if(tags != null && tags.trim().length() > 0) {
              String[] tokens = tags.split(",");
              for (int t = 0; t < tokens.length; t++) {
                boolean valid = true;
                for(String remTag : removeTags) {
                  if(tokens[t].trim().equalsIgnoreCase(remTag)) {
                    valid = false;
                    break;
                  }
                }
                if(valid) {
                  sb.append(tokens[t]).append(",");
                } else {
                  tagsChanged = true;
                }
              }
            }
            // Only rows that lost a tag are written back. A row left with no tags is also
            // unchecked, so apply skips it.
            if(tagsChanged) {
              tags = sb.toString();
              if(tags.endsWith(",")) {
                tags = tags.substring(0, tags.length()-1);
              }
              tblPreview.setValueAt(tags, rows[i], 4);
              if(tags.trim().length() == 0) {
                tblPreview.setValueAt(false, rows[i], 0);
              }
            }
            sb = null;
          }
        }
      }
    });

    // Add Tag(s): offers the library tags plus the selected rows' tags, then appends the chosen
    // ones to every selected row.
    JMenuItem mnuAddTag = new JMenuItem("Add Tag(s)");
    mnuAddTag.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if(pnlAddTag == null) {
          pnlAddTag = new JPnlRemoveQuickTag(JPnlRemoveQuickTag.MODE.ADD_MODE);
        }

        //first remove any tags found in library that are internal library flags (start with "I-")
        List<String> libTags = Tagg.tagLibrary.getCurrentLibraryTags();
        Iterator iter = libTags.iterator();
        while(iter.hasNext()) {
          String tag = (String) iter.next();
          if(tag.startsWith("I-")) {
            iter.remove();
          }
        }

        int[] rows = tblPreview.getSelectedRows();
        List<String> dupesLower = new ArrayList<String>();
        // A row tag joins the list when the list does not already contain it. That check is
        // case-sensitive, while dupesLower only guards against repeats among the row tags
        // themselves.
        for (int i = 0; i < rows.length; i++) {
          String tags = (String) tblPreview.getValueAt(rows[i], 4);
          if(tags != null && tags.trim().length() > 0) {
            String[] tokens = tags.split(",");
            if(tokens != null) {
              for (int x = 0; x < tokens.length; x++) {
                String tok = tokens[x].trim();
                if(!dupesLower.contains(tok.toLowerCase())) {
                  if(!libTags.contains(tok)) {
                    libTags.add(tok);
                    dupesLower.add(tok.toLowerCase());
                  }
                }
              }
            }
          }
        }

        dupesLower.clear();
        Collections.sort(libTags);

        pnlAddTag.setCurrentTags(libTags);
        pnlAddTag.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
        pnlAddTag.setVisible(true);

        List<String> addedTags = pnlAddTag.getSelectedTags();

        // The selection is read again after the dialog closes, and the chosen tags go to those
        // rows.
        rows = tblPreview.getSelectedRows();

        for(int row=0;row<rows.length;row++) {
          String tags = (String) tblPreview.getValueAt(rows[row], 4);
          if(tags == null) {
            tags = "";
          }
          // Tags are joined with a comma unless the text is empty or already ends in one. Examples
          // with "Beach": "" gives "Beach", "Sea," gives "Sea,Beach" and "Sea" gives "Sea,Beach".
          // The check column is left as it is.
          for(String tag : addedTags) {
            if(tags.endsWith(",")) {
              tags = tags + tag;
            } else {
              if(tags.length() == 0) {
                tags = tags + tag;
              } else {
                tags = tags + "," + tag;
              }
            }
          }
          tblPreview.setValueAt(tags, rows[row], 4);
        }

        addedTags.clear();
      }
    });
    mnuAddTag.setBackground(Color.white);
    mnuAddTag.setFont(TaggResources.PRIMARY_FONT_PLAIN);

    // Menu order: the two check actions, a separator, then the two tag actions.
    mnuPopup.add(mnuSelectAll);
    mnuPopup.add(mnuSelectNone);
    mnuPopup.addSeparator();
    mnuPopup.add(mnuRemoveTag);
    mnuPopup.add(mnuAddTag);
  }

  /**
   * Hides the dialog when escape is pressed
   */
  public void onEscape() {
    // Hides the dialog instead of disposing it, so the same instance keeps its results and thread
    // when shown again.
    setVisible(false);
  }

  /**
   * Enable/disable the search folder panel fields after selecting search folder
   *
   */
  private void enableSearchFolderPanel() {
    // The folder field and browse button are usable only in folder mode.
    btnBrowse.setEnabled(btnSearchFolder.isSelected());
    txtFolderSearch.setEnabled(btnSearchFolder.isSelected());
  }

  /**
   * Restores the saved search folder settings; if not first time use, sets the button text to "Close"
   * and shows the regular info text
   */
  public void setFirstTimeUse(boolean val) {
    // Restores folder mode and the last folder from TaggConfig; when folder mode is off, the field
    // is cleared.
    btnSearchFolder.setSelected(TaggConfig.getInstance().getSearchQuickTagSearchFolder());
    if(btnSearchFolder.isSelected()) {
      txtFolderSearch.setText(TaggConfig.getInstance().getQuickTagFolder());
      txtFolderSearch.setEnabled(true);
      btnBrowse.setEnabled(true);
    } else {
      txtFolderSearch.setText("");
    }
    // When val is false, the Close caption and the regular heading replace the getting-started
    // text; when val is true, both stay as built.
    if(!val) {
      btnCancel.setText("Close");
      lblInfoText.setText("<html><h2>Quick Tagging</h2><h3>Welsavex can automatically assign tags to your files based on their file type, name and location.  Already tagged files will be ignored.</h3><h4>Where would you like to search?</h4></html>");
    }
  }

  /**
   * Sizes the table columns
   *
   */
  private void sizeColumns() {
    // Column 0 is pinned at 40 pixels and uses the checkbox renderer and the shared editor.
    TableColumn column = tblPreview.getColumnModel().getColumn(0);
    column.setMinWidth(40);
    column.setPreferredWidth(40);
    column.setMaxWidth(40);
    column.setHeaderRenderer(typeHeaderRenderer);
    column.setCellRenderer(new CheckBoxRenderer());
    column.setCellEditor(checkBoxEditor);

    column = tblPreview.getColumnModel().getColumn(1);
    column.setMinWidth(16);
    column.setPreferredWidth(80);
    column.setHeaderRenderer(typeHeaderRenderer);

    column = tblPreview.getColumnModel().getColumn(2);
    column.setPreferredWidth(180);
    column.setHeaderRenderer(typeHeaderRenderer);

    column = tblPreview.getColumnModel().getColumn(3);
    column.setPreferredWidth(180);
    column.setHeaderRenderer(typeHeaderRenderer);

    // Tags column: a custom renderer, a text editor, and a listener that reruns
    // resetSelectionFlags each time an edit is committed. A cancelled edit changes nothing.
    column = tblPreview.getColumnModel().getColumn(4);
    column.setPreferredWidth(240);
    column.setHeaderRenderer(typeHeaderRenderer);
    column.setCellRenderer(new QuickTagsRenderer());
    column.setCellEditor(new DefaultCellEditor(new JTextField()));
    column.getCellEditor().addCellEditorListener(new CellEditorListener() {
      public void editingStopped(ChangeEvent e) {
        resetSelectionFlags();
      }

      public void editingCanceled(ChangeEvent e) {
      }
    });

    // Zero minimum, preferred and maximum widths hide the model column while it stays readable at
    // index 5.
    column = tblPreview.getColumnModel().getColumn(5);
    column.setMinWidth(0);
    column.setPreferredWidth(0);
    column.setMaxWidth(0);
  }

  /**
   * Resets the selection flags after edit of a quick tag cell
   */
  private void resetSelectionFlags() {
    // The edited cell is in the lead row; only that row is checked again when it has tags.
    int edited = tblPreview.getSelectionModel().getLeadSelectionIndex();
    // Walks every row: a blank tag string unchecks its row, and the edited row is checked again if
    // it now has tags. Example: editing row 2 to "Beach" checks row 2, while any row whose tags
    // are "" or only spaces is unchecked. Null tag cells are not Strings and keep their flag.
    int num = tblPreview.getRowCount();
    for (int i = 0; i < num; i++) {
      Object o = tblPreview.getValueAt(i, 4);
      if (o instanceof String) {
        if (((String) o).trim().length() == 0) { //fix selections
          tblPreview.setValueAt(Boolean.valueOf(false), i, 0);
        } else if (i == edited) {
          tblPreview.setValueAt(Boolean.valueOf(true), i, 0);
        }
      }
    }
  }

  /**
   * Handle a user action
   */
  public void actionPerformed(ActionEvent evt) {
    // Run stops the current thread and starts a fresh one on the chosen directory. Run and Apply
    // stay disabled until searchCompleted.
    if (evt.getSource() == btnOK) {
      if (btnSearchMyDocs.isSelected()) {
        lblResults.setText("");
        // The old thread is told to abort before the field is replaced. The new instance needs its
        // own listener registration, since the earlier one was made on the old instance.
        importThread.doAbort();
        importThread = new ImportThread();
        importThread.addQuickTagListener(this);
        String userHome = System.getProperty("user.home");
        importThread.setDirectory(new File(userHome));
        importThread.start();
        btnOK.setEnabled(false);
        btnApply.setEnabled(false);
      } else if (btnSearchFolder.isSelected()) {
        String folder = txtFolderSearch.getText().trim();
        // An empty path and a path that is not an existing directory both show the same message
        // and start nothing.
        if (folder.length() <= 0) {
          JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Please select a valid folder.",
          TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.INFORMATION_MESSAGE, null);
          return;
        } else {
          if (!(new File(folder).exists()) || !(new File(folder).isDirectory())) {
            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Please select a valid folder.",
            TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.INFORMATION_MESSAGE, null);
            return;
          }
        }
        lblResults.setText("");
        importThread.doAbort();
        importThread = new ImportThread();
        importThread.addQuickTagListener(this);
        importThread.setDirectory(new File(folder));
        importThread.start();

        btnOK.setEnabled(false);
        btnApply.setEnabled(false);
      }
    } else if (evt.getSource() == btnCancel) {
      setVisible(false);
      return;
    } else if (evt.getSource() == btnBrowse) {
      // The chooser starts at the field's current text when it has any. An approved choice is
      // stored as its canonical path, shown in the field and saved to settings; if resolving the
      // canonical path fails, the field keeps its old text.
      JFileChooser fileChooser = new JFileChooser();
      fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      fileChooser.setMultiSelectionEnabled(false);
      fileChooser.setDialogTitle("Select a folder");
      if (txtFolderSearch.getText() != null && txtFolderSearch.getText().length() > 0) {
        fileChooser.setCurrentDirectory(new File(txtFolderSearch.getText()));
      }

      int dialogVal = fileChooser.showOpenDialog(TaggConfig.getInstance().getMainFrame());
      if (dialogVal == JFileChooser.APPROVE_OPTION) {
        File selectedFile = fileChooser.getSelectedFile();
        String dir = null;
        try {
          dir = selectedFile.getCanonicalPath();
          txtFolderSearch.setText(dir);
          TaggConfig.getInstance().setQuickTagFolder(dir);
          TaggConfig.getInstance().saveSettings();
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
      }
    } else if (evt.getSource() == btnSearchFolder || evt.getSource() == btnSearchMyDocs || evt.getSource() == btnSearchMyPC) {
      // Any radio change saves whether folder mode is on, then updates the folder widgets.
      TaggConfig.getInstance().setSearchQuickTagSearchFolder(btnSearchFolder.isSelected());
      TaggConfig.getInstance().saveSettings();
      enableSearchFolderPanel();
    } else if (evt.getSource() == btnAbort) {
      // Stop signals the current thread to abort.
      if (importThread != null) {
        importThread.doAbort();
      }
    } else if(evt.getSource() == btnApply) {
      apply();
    } else if(evt.getSource() == btnEditTypes) {
      // Created once and reused on later clicks.
      if(pnlFileTypes == null) {
        pnlFileTypes = new JPnlEditFileTypes();
      }
      pnlFileTypes.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
      //The following ensures the set focus for the add button action is on the EDT
      javax.swing.SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          pnlFileTypes.getAddTag().requestFocusInWindow();
        }
      });

      pnlFileTypes.setVisible(true);
    }
  }

  /**
   * Handle import thread events
   */
  public void searchStarting() {
    // Shows an indeterminate bar, enables Stop and empties the table before rows arrive.
    progress.setIndeterminate(true);
    btnAbort.setEnabled(true);
    reset();
  }

  /**
   * Reset results table
   */
  private void reset() {
    // setDataVector with colNames replaces the column structure, so sizeColumns reapplies widths,
    // renderers and editors; the count label is cleared too.
    tableModel.setDataVector(new Vector(), colNames);
    tableModel.fireTableDataChanged();
    sizeColumns();
    lblResults.setText("");
  }

  /**
   * Handle import thread events
   */
  public void searchCompleted() {
    progress.setIndeterminate(false);
    btnAbort.setEnabled(false);
    // Reports the row count, for example "42 files found.", or "No files found." for zero, then
    // re-enables Run and Apply.
    if(tblPreview.getRowCount() > 0) {
      lblResults.setText(tblPreview.getRowCount() + " files found.");
    } else {
      lblResults.setText("No files found.");
    }
    btnOK.setEnabled(true);
    btnApply.setEnabled(true);
  }

  /**
   * Handle import thread events
   */
  public void itemFound(TaggedItemModel model) {
    // Each found model becomes one row, with its volume, path, file and keywords copied into the
    // visible columns.
    insertMatch(model.getVolume(), model.getPath(), model.getFile(), model.getKeywords(), model);
  }

  /**
   * Insert a row in the table
   */
  private synchronized void insertMatch(String vol, String path, String file, String tags, TaggedItemModel model) {
    
    // Synchronized on the dialog, so concurrent callers add rows one at a time. A row starts
    // checked only when it has at least one character of suggested tags; "" or null gives an
    // unchecked row. Values are added in colNames order, with the model last in hidden column 5.
    Vector row = new Vector();
    if(tags != null && tags.length() >= 1) {
      row.add(Boolean.valueOf(true));
    } else {
      row.add(Boolean.valueOf(false));
    }
    row.add(vol);
    row.add(path);
    row.add(file);
    row.add(tags);
    row.add(model);
    tableModel.addRow(row);
    lblResults.setText(tableModel.getRowCount() + " files found.");
  }

  /**
   * Adds the selected files with their tags to the database after confirmation
   *
   */
  private void apply() {
    // Walks every displayed row and keeps those that are checked and have non-blank tags after
    // double quotes are stripped, so "Beach",Sea becomes Beach,Sea. The cleaned tags are written
    // into the row's model before it is queued.
    int rowCount = sorter.getRowCount();
    List<TaggedItemModel> models = new ArrayList<TaggedItemModel>();
    for (int i = 0; i < rowCount; i++) {
      Boolean isSelected = (Boolean) tblPreview.getValueAt(i, 0);
      String tags = (String) tblPreview.getValueAt(i, 4);
      if (tags != null) {
        tags = tags.replaceAll("\"", "");
      }
      TaggedItemModel model = (TaggedItemModel) tblPreview.getValueAt(i, 5);
      if (isSelected) {
        if(tags != null && tags.trim().length() > 0) {
          model.setKeywords(tags);
          models.add(model);
        }
      }
    }

    // Nothing is written unless the user confirms; with no qualifying rows, only a notice is
    // shown.
    if (models.size() > 0) {
      int result = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(),
      "Do you really want to add " + models.size() + " files to this database?", TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
      if (result == JOptionPane.YES_OPTION) {
        boolean success = false;
        try {
          // Shows the wait cursor during a single batch insert of all collected models; the three
          // flags are passed through as given.
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          Tagg.database.createTaggedItemEXC(models, true, false, false);
          success = true;
        } catch (Exception dbe) {
          dbe.printStackTrace();
        } finally {
          // Runs whether or not the insert failed: the tag library and dictionary are refreshed
          // either way. Only a successful insert clears the table and shows the confirmation; a
          // failed one keeps the rows and shows an error.
          if(success) {
            reset();
          }
          Tagg.tagLibrary.synchronise();
          Tagg.dictionaryThread.update();
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          if(success) {
            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
            "Files added.", TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE);
          } else {
            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
            "The files could not be added to the database.", TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    } else {
      JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
      "No Files selected.", TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE);
    }
  }


  /**
   * File Matches Table Model
   */
  class QuickTagTableModel extends DefaultTableModel {

    public QuickTagTableModel(Vector data, Vector columnNames) {
      super(data, columnNames);
    }

    public boolean isCellEditable(int row, int col) {
      // Only the check column and the tags column can be edited; all other columns, including the
      // hidden model, are read-only.
      if (col == 0 || col == 4) {
        return true;
      }
      return false;
    }
  }

  /**
   * QT Table Cell Renderer
   */
  class QuickTagsRenderer implements TableCellRenderer {

    /**
     * A single label instance is reused for every cell, so each call resets its text, font and
     * colours.
     */
    Color validCol = new Color(240, 250, 240);
    Color invalidCol = new Color(250, 240, 240);
    JLabel lblQuickTags = new JLabel();
    Font boldFont = TaggResources.PRIMARY_FONT_PLAIN.deriveFont(Font.BOLD);

    public QuickTagsRenderer() {
    }

    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      lblQuickTags.setOpaque(true);
      // Non-empty values are shown in the plain font; a null or empty value shows a bold
      // placeholder instead.
      if (value != null && value.toString().length() >= 1) {
        lblQuickTags.setText((String) value);
        lblQuickTags.setBackground(validCol);
        lblQuickTags.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      } else {
        lblQuickTags.setText("<No Tags Suggested>");
        lblQuickTags.setBackground(invalidCol);
        lblQuickTags.setFont(boldFont);
      }

      // Selected cells use the look-and-feel selection colour, with black text in dark-contrast
      // mode; other cells use the panel colours.
      if (isSelected) {
        lblQuickTags.setBackground(UIManager.getColor("Table.selectionBackground"));
				if(TaggConfig.getInstance().getDarkContrast()) {
					lblQuickTags.setForeground(Color.black);
				}
      } else {
				lblQuickTags.setBackground(TaggResources.SECONDARY_COLOR);
				lblQuickTags.setForeground(TaggResources.FONT_COLOR);
      }

      return lblQuickTags;
    }
  }
}
