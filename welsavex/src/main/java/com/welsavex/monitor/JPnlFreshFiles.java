/*
 * Shows files that the file system monitor reports as new in a table, stores them in the database
 * as fresh files, and lets the user manage auto-tagging rules in a split pane below the table.
 * Created, deleted and renamed file events first pass through isValidFile, which applies the
 * monitored-folder, ignored-folder and ignored-extension filters. For a created file, processRules
 * tags it in each database whose enabled rules match. Unless that write reaches the current
 * database, the file is stored as a fresh file and inserted at the top of the table. Selecting
 * rows looks the files up and shows their tags in Tagg.basicMetaDataPanel. The popup menu clears
 * rows or adds ignore filters, then reloads the filters and rebuilds the table from the database.
 */
package com.welsavex.monitor;

import com.welsavex.DatabaseException;
import com.welsavex.FileExistsException;
import com.welsavex.FileModifiedRenderer;
import com.welsavex.LaunchException;
import com.welsavex.NetworkDriveList;
import com.welsavex.ResultsTableHeaderRenderer;
import com.welsavex.SearchDBPanel;
import com.welsavex.SettingsDialog;
import com.welsavex.SimpleImageRenderer;
import com.welsavex.TagExistsException;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.DatabaseHelper;
import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * One instance serves as the file event sink and as the listener for every toolbar button and the
 * configure button. actionPerformed tells the buttons apart by comparing the event source against
 * each field.
 */
public class JPnlFreshFiles extends JPanel implements FileSystemListener, ActionListener{

   /**
    * Lazily created by getInstance and kept for the life of the application, so every caller
    * shares one table and one set of filter lists.
    */
   private static JPnlFreshFiles instance;

   JPanel pnlFileList =  new JPanel();
   JPanel pnlFileFilters = new JPanel();
   JSplitPane splitPane = null;

   JTable tblFileList = null;
   /**
    * Column order that the rest of the class relies on by index: 0 id, 1 creation time in
    * milliseconds, 2 canonical path string, 3 volume, 4 the FreshFileModel itself, 5 the
    * valid-path flag. Changing this order breaks the casts in getValueAt callers and the widths
    * set in sizeColumns.
    */
   Vector cols = new Vector();
   /**
    * Built in the constructor as an anonymous subclass whose isCellEditable returns false, so the
    * user cannot type over paths or hidden model objects.
    */
   DefaultTableModel mdlFileList = null;

   ResultsTableHeaderRenderer typeHeaderRenderer = new ResultsTableHeaderRenderer();

   JPanel pnlRules =  new JPanel();
   DefaultListModel dlmRules = new DefaultListModel();
   JList lstRules = new JList(dlmRules);

   CustomButton btnAdd = new CustomButton("Add rule");
   CustomButton btnEdit = new CustomButton("Edit rule");
   CustomButton btnDel = new CustomButton("Delete rule");

   /**
    * Header grid whose column widths repeat the array used by RulesListRenderer, so the header
    * labels sit above the matching cells of each rule row. A -1 entry is a fill column that shares
    * the leftover width.
    */
   double rulesHeaderSize[][] = {{120,-1,120,-1,32,100}, {24}};
   JPanel pnlRulesHeader = new JPanel();

   /**
    * Created on the first popup click and then reused. setPath rebuilds its per-file items before
    * each showing.
    */
   FreshPopup popupMenu = null;

   /**
    * Folder prefixes whose files are ignored. It starts as the list returned by
    * LiveChanges.getFilterOutPaths, and loadFilterExtensions appends the folder filters stored in
    * the database.
    */
   List<String> filterOutPaths = null;
   /**
    * Extension suffixes to ignore, loaded from the database. While this is null, isValidFile skips
    * the extension check.
    */
   List<String> filterOutExts= null;

   CustomButton btnRunRuleDir = new CustomButton("Run rule on a folder");
   CustomButton btnRunAgainstFresh = new CustomButton("Run rule on fresh files");

   CustomButton btnConfig = new CustomButton("Configure");

   /**
    * Lowercased copy of the monitored directories from the configuration, built on first use by
    * isValidFile. clearUserDefinedPaths sets it back to null so the next check reads the
    * configuration again.
    */
   private List<String> userDefinedPaths = null;

   /**
    * Builds the table, the rules list and the toolbars, then loads the filters, the stored fresh
    * files and the rules, in that order. Private so that only getInstance can create the panel.
    */
   private JPnlFreshFiles() {
      this.setBackground(TaggResources.SECONDARY_COLOR);
      this.setLayout(new BorderLayout());

      cols.add("id");
      cols.add("Date");
      cols.add("File");
      cols.add("Volume");
      cols.add("Model");
      cols.add("");
      // The model starts with no rows and the six column names above. Rows come from
      // loadFreshFiles and addToFreshFilesGrid.
      mdlFileList = new DefaultTableModel(new Vector(), cols) {
         @Override
         public boolean isCellEditable(int row, int col) {
            return false;
         }
      };
      tblFileList = new JTable(mdlFileList);
      tblFileList.setBorder(BorderFactory.createEmptyBorder());
      tblFileList.setBackground(TaggResources.SECONDARY_COLOR);
      tblFileList.setForeground(TaggResources.FONT_COLOR);
      tblFileList.setShowGrid(false);
      tblFileList.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      tblFileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // Arrow keys change the selection through the table's own key handling, which runs after
      // this listener. processKeySelection is therefore queued with invokeLater so it reads the
      // selection after it has moved.
      tblFileList.addKeyListener(new KeyAdapter() {
         @Override
         public void keyPressed(final KeyEvent evt) {
            if (evt.getKeyCode()==KeyEvent.VK_DOWN || evt.getKeyCode()==KeyEvent.VK_UP ) {
               super.keyPressed(evt);
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     processKeySelection();
                  }
               });
            }
         }
      });

      tblFileList.addMouseListener( new MouseAdapter(){
         @Override
         public void mouseClicked(MouseEvent evt){

            // Every click, whatever the button, first pushes the current selection to the metadata
            // panel.
            int[] selectedRows = tblFileList.getSelectedRows();
            if (selectedRows!=null)  {
               processKeySelection();
            } else {
               Tagg.basicMetaDataPanel.resetFields();
            }

            // Opens the popup on a middle or right button click. It also opens when the configured
            // OS value is 2 and the event is a popup trigger, or when Ctrl is the only held
            // modifier. getModifiersEx must equal CTRL_DOWN_MASK exactly, so Ctrl with Shift does
            // not count.
            if (evt.getButton() == MouseEvent.BUTTON2 ||  evt.getButton() == MouseEvent.BUTTON3 ||
               (TaggConfig.getInstance().getOS()== 2
               && (evt.isPopupTrigger()
               || evt.getModifiersEx()==InputEvent.CTRL_DOWN_MASK))) {
               // With fewer than two rows selected, the row under the pointer becomes the
               // selection, so the menu acts on the clicked file. A larger multi-selection is
               // kept, so "Clear selected" can act on all of those rows.
               if (tblFileList.getSelectedRowCount()<2) {
                  Point p = evt.getPoint();
                  int row = tblFileList.rowAtPoint(p);
                  if (row>=0) {
                     tblFileList.setRowSelectionInterval(row, row);
                     processKeySelection();
                  }
               }
               if (popupMenu==null) {
                  popupMenu = new FreshPopup();
               }
               int[] selection = tblFileList.getSelectedRows();
               // The per-file items (ignore by extension, ignore by folder) are only filled when
               // exactly one row is selected. Otherwise setPath(null) disables them.
               if (selection!=null && selection.length==1 ) {
                  FreshFileModel model = (FreshFileModel)tblFileList.getValueAt(selection[0], 4);
                  popupMenu.setPath(model.canonicalPath);
               } else {
                  popupMenu.setPath(null);
               }
               popupMenu.show((JComponent)evt.getSource(), evt.getX(), evt.getY());
            }

            // A double-click opens the selected file through SearchDBPanel's launcher, passing the
            // folder and the file name separately. A launch failure is only printed.
            if (evt.getClickCount()==2) {
               int row = tblFileList.getSelectedRow();
               if (row >=0) {
                  FreshFileModel model = (FreshFileModel)tblFileList.getValueAt(row, 4);
                  File file = new File(model.canonicalPath);
                  String path = TagUtils.getPathFromCanonical(file);
                  try {
                     SearchDBPanel.getInstance().GoodOSExec(path, file.getName());
                  } catch (LaunchException le) {
                     le.printStackTrace();
                  }
               }

            }
         }
      });

      // Must run after the table exists, because it addresses columns 0 to 5 of the model built
      // above.
      sizeColumns();

      pnlFileList.setLayout(new BorderLayout());
      JScrollPane spScroll = new JScrollPane(tblFileList);
      spScroll.setBorder(BorderFactory.createEmptyBorder());
      spScroll.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
      spScroll.setBackground(TaggResources.SECONDARY_COLOR);
      pnlFileList.add(spScroll);

      // Double-clicking a rule opens it in the rule editor, the same as the Edit rule button.
      lstRules.addMouseListener( new MouseAdapter(){
         @Override
         public void mouseClicked(MouseEvent evt) {
            if (evt.getClickCount()>1) {
               doEdit();
            }
         }
      });

      //PNLRULES
      pnlRules.setLayout(new BorderLayout());
      lstRules.setBorder(BorderFactory.createEmptyBorder());
      lstRules.setBackground(TaggResources.SECONDARY_COLOR);
      JScrollPane scrlRules = new JScrollPane(lstRules);
      scrlRules.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
      pnlRules.add(scrlRules,BorderLayout.CENTER);

      //TOOLBAR
      JPanel pnlActions = new JPanel();
      // Toolbar grid: three 100-pixel cells for add, edit and delete, a fill column, then two
      // 140-pixel run buttons in cells 4 and 6. Column 5 stays empty as a 2-pixel spacer.
      double size[][] = {{100,100,100,-1,140,2,140}, {22}};
      TableLayout tl = new TableLayout(size);
      tl.setHGap(2);
      pnlActions.setLayout(tl);
      btnAdd.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      btnEdit.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      btnDel.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      btnRunRuleDir.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      btnRunAgainstFresh.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      btnAdd.setBorder(BorderFactory.createLineBorder(Color.gray));
      btnEdit.setBorder(BorderFactory.createLineBorder(Color.gray));
      btnDel.setBorder(BorderFactory.createLineBorder(Color.gray));
      btnRunRuleDir.setBorder(BorderFactory.createLineBorder(Color.gray));
      btnRunAgainstFresh.setBorder(BorderFactory.createLineBorder(Color.gray));
      pnlActions.add(btnAdd,"0,0");
      pnlActions.add(btnEdit,"1,0");
      pnlActions.add(btnDel,"2,0");
      pnlActions.add(btnRunAgainstFresh,"4,0");
      pnlActions.add(btnRunRuleDir,"6,0");
      btnAdd.addActionListener(this);
      btnEdit.addActionListener(this);
      btnDel.addActionListener(this);
      btnRunRuleDir.addActionListener(this);
      btnRunAgainstFresh.addActionListener(this);
      pnlActions.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
      pnlActions.setBackground(TaggResources.SECONDARY_COLOR);
      pnlRules.setBackground(TaggResources.SECONDARY_COLOR);

      TableLayout tlRules = new TableLayout(rulesHeaderSize);
      tlRules.setVGap(2);
      tlRules.setHGap(2);
      pnlRulesHeader.setLayout(tlRules);
      JLabel lblFilter = new JLabel("When Files of type");
      lblFilter.setForeground(TaggResources.FONT_COLOR);
      lblFilter.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      JLabel lblPath = new JLabel("Appear In");
      lblPath.setForeground(TaggResources.FONT_COLOR);
      lblPath.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      JLabel lblSub = new JLabel("(Include sub folders)");
      lblSub.setForeground(TaggResources.FONT_COLOR);
      lblSub.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      JLabel lblTags = new JLabel("Add these tags");
      lblTags.setForeground(TaggResources.FONT_COLOR);
      lblTags.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      JLabel lblEnabled = new JLabel("Rule Enabled");
      lblEnabled.setForeground(TaggResources.FONT_COLOR);
      lblEnabled.setFont(TaggResources.PRIMARY_FONT_PLAIN);
      pnlRulesHeader.setBackground(TaggResources.SECONDARY_COLOR);
      pnlRulesHeader.add(lblFilter, "0,0");
      pnlRulesHeader.add(lblPath, "1,0");
      pnlRulesHeader.add(lblSub, "2,0");
      pnlRulesHeader.add(lblTags, "3,0");
      // Column 4 of the header is left empty, and the enabled label goes in column 5, the same
      // cells RulesListRenderer uses for its checkbox.
      pnlRulesHeader.add(lblEnabled, "5,0");
      pnlRules.add(pnlRulesHeader, BorderLayout.NORTH);
      pnlRules.add(pnlActions, BorderLayout.SOUTH);

      //holder for the rules section
      JPanel pnlRulesHolder = new JPanel();
      pnlRulesHolder.setLayout(new BorderLayout());

      JLabel lblRules = new JLabel("Auto-Tagging Rules");
      lblRules.setBackground(TaggResources.SECONDARY_COLOR);
      lblRules.setForeground(TaggResources.FONT_COLOR);
      lblRules.setHorizontalAlignment(SwingConstants.CENTER);
      lblRules.setFont(TaggResources.PRIMARY_FONT_PLAIN.deriveFont(14f).deriveFont(Font.BOLD));
      pnlRulesHolder.setBackground(TaggResources.SECONDARY_COLOR);
      pnlRulesHolder.add(lblRules, BorderLayout.NORTH);
      pnlRulesHolder.add(pnlRules, BorderLayout.CENTER);

      //holder for filelist
      JPanel pnlFileHolder = new JPanel();
      pnlFileHolder.setBackground(TaggResources.SECONDARY_COLOR);
      BorderLayout bl2 = new BorderLayout();
      pnlFileHolder.setLayout(bl2);
      pnlFileHolder.add(pnlFileList, BorderLayout.CENTER);

      JPanel pnlAddHolder = new JPanel();
      BorderLayout bl = new BorderLayout();
      pnlAddHolder.setLayout(bl);
      JPanel pnlAddMon = new JPanel();
      pnlAddMon.setOpaque(false);
      btnConfig.setPreferredSize(new Dimension(140, 22));
      btnConfig.addActionListener(this);
      pnlAddMon.add(btnConfig);
      pnlAddHolder.add(pnlAddMon,BorderLayout.WEST);
      pnlAddHolder.setBackground(TaggResources.SECONDARY_COLOR);

      pnlFileHolder.add(pnlAddHolder,BorderLayout.SOUTH);

      pnlFileHolder.add(pnlFileList, BorderLayout.CENTER);

      JPanel pnlMonitorSettings = new JPanel();
      pnlMonitorSettings.setBackground(TaggResources.SECONDARY_COLOR);

      // The file list sits above the rules section. Both are wrapped in holder panels that carry
      // their own titles and toolbars.
      splitPane = new JSplitPane(
      JSplitPane.VERTICAL_SPLIT,
      pnlFileHolder,
      pnlRulesHolder);
      splitPane.setOneTouchExpandable(false);
      // The divider starts 420 pixels from the top. A resize weight of 1 gives all extra height to
      // the file list, so the rules area keeps its size when the window grows.
      splitPane.setDividerLocation(420);
      splitPane.setDividerSize(4);
      splitPane.setResizeWeight(1);
      // The divider is looked up as the third child of the split pane. The instanceof check means
      // that if a look and feel puts something else there, the colour change is skipped.
      if (splitPane.getComponent(2) instanceof BasicSplitPaneDivider) {
         BasicSplitPaneDivider sp = (BasicSplitPaneDivider)splitPane.getComponent(2);
         sp.setBackground(Color.orange);
      }
      this.add(splitPane, BorderLayout.CENTER);
      lstRules.setCellRenderer(new RulesListRenderer());

      // Creates the LiveChanges instance on Tagg if none exists yet, so its base ignore-folder
      // list can be taken. loadFilterExtensions then appends the folders stored in the database.
      if (filterOutPaths==null) {
         if (Tagg.liveChangesThread==null) {
            Tagg.liveChangesThread = new LiveChanges();
         }
         filterOutPaths = Tagg.liveChangesThread.getFilterOutPaths();
      }
      // Filters are loaded before the stored rows and the rules, matching the order refresh relies
      // on later.
      loadFilterExtensions();
      loadFreshFiles();
      loadRules();
   }



   /**
    * Synchronized on the class, so two first calls arriving together still build only one panel.
    */
   public synchronized static JPnlFreshFiles getInstance() {
      if (instance==null) {
         instance = new JPnlFreshFiles();
      }
      return instance;
   }

   /**
    * Turns the selected rows into File objects from the canonical path held in each row's
    * FreshFileModel, then asks the database for their tagged item models. It shows those models in
    * the metadata panel, or resets the panel when the lookup returns nothing or throws.
    */
   private void processKeySelection() {
     int[] selectedRows = tblFileList.getSelectedRows();
     if (selectedRows!=null) {
         ArrayList<TaggedItemModel> selectedModels = new ArrayList<TaggedItemModel>();
         List<File> selectedFiles = new ArrayList<File>(selectedRows.length);
         try{
            // The finally block restores the default cursor even if reading a row fails.
            TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            for (int i=0;i<selectedRows.length;i++) {
               FreshFileModel model = (FreshFileModel)tblFileList.getValueAt(selectedRows[i], 4);
               selectedFiles.add(new File(model.canonicalPath));
            }
         } finally {
            TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         }

         try {
            selectedModels.clear();
            // Only the values of the returned map are used. Files the database does not know
            // produce no model, so an all-unknown selection resets the panel.
            Collection<TaggedItemModel> models = Tagg.database.filesToModelMap(selectedFiles, true, true, null).values();
            for (TaggedItemModel model:models) {
               selectedModels.add(model);
            }
         } catch (DatabaseException dbe) {dbe.printStackTrace();}

         if (selectedModels.size()>0) {
            Tagg.basicMetaDataPanel.setTags(selectedModels);
         } else {
            Tagg.basicMetaDataPanel.resetFields();
         }
      }
   }

   /**
    * Hands the selected RuleModel object itself to the shared rule dialog from TagUtils, so edits
    * apply to the instance shown in the list. With no selection it shows an information message
    * instead.
    */
   private void doEdit(){
      if (lstRules.getSelectedValue()!=null)
      {
         JPnlRuleDialog ruleDialog = TagUtils.getJPnlRuleDialog();
         RuleModel model = (RuleModel)lstRules.getSelectedValue();
         ruleDialog.setModel(model);

         ruleDialog.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
         ruleDialog.setVisible(true);


      }else {
         JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
                                    "No Rule selected!",
                                    TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
                                    JOptionPane.INFORMATION_MESSAGE, null);
      }
   }

   /**
    * Opens the same shared dialog on a fresh RuleModel, so a new rule and an edited rule go
    * through one editor.
    */
   private void doNew(){
      JPnlRuleDialog ruleDialog = TagUtils.getJPnlRuleDialog();
      RuleModel model = new RuleModel();
      ruleDialog.setModel(model);
      ruleDialog.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
      ruleDialog.setVisible(true);
   }

   /**
    * Deletes the selected rule only after the user confirms. A rule whose id is -1 is left alone:
    * it is neither removed from the database nor from the list. After a removal, loadRules reloads
    * the list from the database.
    */
   private void doDelete(){
      if (lstRules.getSelectedValue()!=null)
      {
         int result = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(),
         "Remove this rule?",
         "Confirmation",
         JOptionPane.YES_NO_OPTION,
         JOptionPane.INFORMATION_MESSAGE);

         if (result==JOptionPane.YES_OPTION) {
            RuleModel model = (RuleModel)lstRules.getSelectedValue();
            if (model.id!=-1) {
               try {
                  Tagg.database.removeRule(model);
                  loadRules();
               }catch (DatabaseException dbe) {dbe.printStackTrace();}

            }

         }


      }
      else
      {
         JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
            "No Rule selected!",
            TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
            JOptionPane.INFORMATION_MESSAGE,
            null);
      }
   }

   /**
    * Applies the selected rules to every row in the fresh file table, not just the selected rows,
    * reading each path from column 2. The work runs on an ApplyRuleThread so the event thread is
    * not held up. An empty table starts no thread.
    */
   private void doApplyRuleAgainstFresh() {
      if (lstRules.getSelectedValue()!=null) {
         ArrayList<RuleModel> rules = new ArrayList<RuleModel>();
         // Several rules can be selected at once, and all of them go to the thread in list order.
         Object[] selection = lstRules.getSelectedValues();
         for (int i=0;i<selection.length;i++) {
            RuleModel model = (RuleModel)selection[i];
            rules.add(model);
         }

         List<File> filesToProcess = new ArrayList<File>();

         int numRows = mdlFileList.getRowCount();
         if (numRows>0) {
            for (int i=0;i<numRows;i++) {
               String canonicalPath = (String)mdlFileList.getValueAt(i,2);
               filesToProcess.add(new File(canonicalPath));
            }
            if (filesToProcess.size()>0) {
               ApplyRuleThread applyRuleThread = new ApplyRuleThread();
               applyRuleThread.setRules(rules);
               applyRuleThread.setFilesToProcess(filesToProcess);
               applyRuleThread.start();
            }
         }
      } else {
         JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
            "Please select a rule to apply.",
            TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
            JOptionPane.INFORMATION_MESSAGE,
            null);
      }

   }

   /**
    * Asks for one folder and runs the selected rules over it on an ApplyRuleThread. Cancelling the
    * chooser does nothing.
    */
   private void doApplyRule(){

      if (lstRules.getSelectedValue()!=null) {
         ArrayList<RuleModel> rules = new ArrayList<RuleModel>();
         Object[] selection = lstRules.getSelectedValues();
         for (int i=0;i<selection.length;i++) {
            RuleModel model = (RuleModel)selection[i];
            rules.add(model);
         }
         JFileChooser fileChooser = new JFileChooser();
         fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         fileChooser.setMultiSelectionEnabled(false);
         fileChooser.setDialogTitle("Where should this rule be applied?");
         if (fileChooser.showOpenDialog(TaggConfig.getInstance().getMainFrame())==JFileChooser.APPROVE_OPTION ) {

            File selectedFile = fileChooser.getSelectedFile();
            // Re-checks that the chosen path is a directory before starting the thread. A typed
            // name that does not exist as a folder is dropped here.
            if (selectedFile.isDirectory()) {
               ApplyRuleThread applyRuleThread = new ApplyRuleThread();
               applyRuleThread.setRules(rules);
               applyRuleThread.setDirectory(selectedFile);
               applyRuleThread.start();
            }
         }
      } else {
         JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
            "Please select a rule to apply.",
            TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
            JOptionPane.INFORMATION_MESSAGE,
            null);
      }
   }

   /**
    * Dispatches by source identity. Each listed button was registered with this instance in the
    * constructor, so any other source is ignored.
    */
   public void actionPerformed(ActionEvent evt) {
      if (evt.getSource()==btnEdit) {
         doEdit();
      } else if (evt.getSource()==btnAdd) {
         doNew();
      } else if (evt.getSource()==btnDel) {
         doDelete();
      } else if (evt.getSource()==btnRunRuleDir) {
         doApplyRule();
      } else if (evt.getSource()==btnRunAgainstFresh) {
         doApplyRuleAgainstFresh();
      } else if (evt.getSource()==btnConfig) {
         // Opens the shared settings dialog with tab index 10 preselected, centred on the main
         // frame.
         SettingsDialog settings = TaggConfig.getInstance().getSettingsDialog();
         settings.appSettingsPane.setSelectedIndex(10);
         settings.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
         settings.setVisible(true);
      }
   }

   /**
    * Call this after the monitored directories change in the configuration. The next isValidFile
    * call rebuilds the lowercased cache from the new list.
    */
   public void clearUserDefinedPaths() {
      userDefinedPaths=null;
   }

   /**
    * Decides whether a path should be handled, checking in order: a dot anywhere, a
    * monitored-folder prefix, an extension on the name itself, no temporary markers, no ignored
    * folder, and no ignored extension. Most checks only set valid to false, so later checks still
    * run.
    */
   private boolean isValidFile(String canonicalFilePath) {

      boolean valid = true;
      // Rejects paths without any dot before lowercasing.
      if (!canonicalFilePath.contains(".")) return false;
      // Lowercased once here, so the monitored-folder and ignored-folder checks below are
      // effectively case-insensitive.
      canonicalFilePath = canonicalFilePath.toLowerCase();
      // When not every drive is monitored, the path must start with one of the monitored
      // directories. The match is a plain text prefix, so a folder entry "c:\work" also accepts
      // "c:\workshop\a.txt".
      if (!TaggConfig.getInstance().getMonitorAllDrives()){
         valid = false;
         if (userDefinedPaths==null) {
            userDefinedPaths = new ArrayList<String>();
            String dirs[] = TaggConfig.getInstance().getMonitorDirs();
            for (int i=0;i<dirs.length;i++) {
               userDefinedPaths.add(dirs[i].toLowerCase());
            }
         }
         for (String p:userDefinedPaths) {
            if (canonicalFilePath.startsWith(p)) {
               valid=true;
            }
         }
         if (!valid) return false;
      }

      // Requires the last dot to come after the last separator, so the file name itself has an
      // extension. Example: "c:\my.dir\readme" has its dot at index 5 and its last separator at
      // index 9, so it is rejected even though it passed the dot check above.
      int pos = canonicalFilePath.lastIndexOf(File.separator);
      int dot = canonicalFilePath.lastIndexOf(".");
      if (pos>=0 && dot<pos) return false;

      // Paths containing "~$" or ".tmp" anywhere, including in folder names, are rejected.
      if (canonicalFilePath.contains("~$")) {
         valid = false;
      }else if (canonicalFilePath.contains(".TMP") || canonicalFilePath.contains(".tmp")) {
         valid = false;
      }


      // Ignored folders are lowercased at compare time and matched as prefixes; the first hit ends
      // the loop.
      for (String path:filterOutPaths) {
         if (canonicalFilePath.startsWith(path.toLowerCase())) {
            valid = false;
            break;
         }
      }

      // Ignored extensions are matched as suffixes of the lowercased path, exactly as stored in
      // the database.
      if (filterOutExts!=null) {
         Iterator iter = filterOutExts.iterator();
         while (iter.hasNext()) {
            String ext = (String)iter.next();
            if (canonicalFilePath.endsWith(ext)) {
               valid = false;
               break;
            }
         }
      }

      return valid;
   }

   /**
    * Adds nothing to the table directly: processRules decides whether the new file is tagged by
    * rules or listed as fresh.
    */
   public void fileCreated(String canonicalFilePath) {

      if (isValidFile(canonicalFilePath)) {
         File file = new File(canonicalFilePath);
         processRules(file);
      }
   }

   /**
    * Finds the first table row whose path equals the deleted path, ignoring case. It deletes that
    * row's database record when the row has an id, removes the row, and drops the matching item
    * from the metadata panel.
    */
   public synchronized void  fileDeleted(String canonicalFilePath) {
      if (isValidFile(canonicalFilePath)) {
         int numRows = mdlFileList.getRowCount();
         for (int i=0;i<numRows;i++) {
            String file = (String)mdlFileList.getValueAt(i, 2);
            if (file.equalsIgnoreCase(canonicalFilePath)) {
               FreshFileModel model = (FreshFileModel)mdlFileList.getValueAt(i, 4);
               try {
                  if (model.id!=-1) {
                     Tagg.database.removeFreshFile(model);
                  }
               }catch(DatabaseException dbe) {dbe.printStackTrace();}
               mdlFileList.removeRow(i);
               boolean inList = false;
               List selection = Tagg.basicMetaDataPanel.getTags();
               // In a shared database, the path is replaced by its UNC form when one exists before
               // it is compared with the panel's items. The model has already left the table, so
               // this change does not touch any row.
               boolean shared = Tagg.database.isShared();
               if (shared) {
                  String uncPath = NetworkDriveList.getInstance().toUNCName(model.canonicalPath);
                  if (uncPath!=null) {
                     model.canonicalPath = uncPath;
                  }
               }
               if (selection.size() > 0) {
                  Iterator iter = selection.iterator();

                  while (iter.hasNext()) {
                     TaggedItemModel item = (TaggedItemModel)iter.next();
                     if (item.getFileAndPath().equalsIgnoreCase(model.canonicalPath)) {
                        // The loop ends right after the removal, so the iterator is never advanced
                        // over the changed list.
                        selection.remove(item);
                        inList =true;
                        break;
                     }
                  }
                  if (inList) {
                     // The panel is only reset when an item was actually removed. Otherwise the
                     // current selection display is left as is.
                     Tagg.basicMetaDataPanel.setTags((ArrayList)selection);
                  }

               }
               // Only the first matching row is handled.
               break;
            }
         }

      }
   }

   /**
    * When the old path is valid, the matching row gets the new path. If the new path fails
    * isValidFile, the fresh file record is deleted and the table is rebuilt; otherwise the model
    * and its database record are updated. When the old path is not valid, the rename is treated as
    * a file creation if the new name contains ".xls" and not ".TMP", both case-sensitive. Example:
    * "book.tmp" renamed to "book.xls" goes to fileCreated.
    */
   public synchronized void  fileRenamed(String from, String to) {
      if (isValidFile(from)) {
         int numRows = mdlFileList.getRowCount();

         for (int i=0;i<numRows;i++) {
            String file = (String)mdlFileList.getValueAt(i, 2);
            if (file.equalsIgnoreCase(from)) {
               // The path column is changed before the validity check on the new name, but refresh
               // rebuilds every row from the database, so the changed row is discarded on that
               // branch.
               mdlFileList.setValueAt(to, i, 2);
               FreshFileModel model = (FreshFileModel)mdlFileList.getValueAt(i, 4);
               if (!isValidFile(to)) {
                  try {
                     Tagg.database.removeFreshFile(model);
                     refresh();
                     return;
                  }catch (DatabaseException dbe) {return;}
               }
               model.canonicalPath = to;
               mdlFileList.setValueAt(model,i, 4);
               try {
                  Tagg.database.updateFreshFile(model);
               }catch (DatabaseException dbe) {dbe.printStackTrace();}
               break;
            }
         }
      } else if (to.contains(".xls") && !to.contains(".TMP")) {
         fileCreated(to);
      }
   }

   /**
    * Moves are not handled; only create, delete and rename change the table.
    */
   public void fileMoved(String from, String to){}

   public void doInitialFocus() {
      tblFileList.requestFocusInWindow();
   }

   /**
    * Stores the file as a fresh file with the current time and the volume from VolumeManager, then
    * inserts it at the top of the table. Nothing happens while connected to the server. A database
    * id of -1 means the record was not created, and then no row is added.
    */
   private synchronized void addToFreshFilesGrid(File file) {
      if (TagUtils.isConnectedToServer()) return;

      try {
         String path = file.getCanonicalPath();
         String vol = VolumeManager.getInstance().getVolumeForPath(path);
         FreshFileModel model = new FreshFileModel();
         model.canonicalPath = path;
         model.created = System.currentTimeMillis();
         model.volume = vol;
         if (model.created<=0) return;
         int id = Tagg.database.createFreshFile(model);
         if (id!=-1) {

            model.id = id;
            Vector row = new Vector();
            row.add(id);
            row.add(model.created);
            row.add(model.canonicalPath);
            row.add(model.volume);
            row.add(model);
            // The selected row index is read before the insert, because inserting at 0 moves every
            // existing row down by one.
            int rowIndex = tblFileList.getSelectedRow();
            mdlFileList.insertRow(0, row);
            // keep the previously selected first row selected after the insert
            if (rowIndex==0) {
               tblFileList.getSelectionModel().setSelectionInterval(1,1);
            }
         }
      } catch (IOException ioe) {
         ioe.printStackTrace();
      } catch (DatabaseException dbe) {
         dbe.printStackTrace();
      }
   }

   /**
    * Reloads the ignored extensions from the database and re-fetches the LiveChanges folder list,
    * appending each stored folder filter that is not already present by exact string equality. The
    * popup menu calls this right after adding a filter so the next isValidFile call sees it.
    */
   public synchronized void loadFilterExtensions() {
      try {
         filterOutExts = Tagg.database.getAllFreshFilesFilters();
         ArrayList<String> customPaths = Tagg.database.getAllFreshFoldersFilters();
         if (Tagg.liveChangesThread==null) Tagg.liveChangesThread = new LiveChanges();
         filterOutPaths = Tagg.liveChangesThread.getFilterOutPaths();
         for (String path:customPaths) {
            if (!filterOutPaths.contains(path)) filterOutPaths.add(path);
         }
      } catch (DatabaseException dbe) {
         dbe.printStackTrace();
      }
   }

   /**
    * Empties the table from the top, then reloads every stored fresh file and the rules. The table
    * selection is lost.
    */
   public synchronized void refresh() {

      while (mdlFileList.getRowCount()>0) {
         mdlFileList.removeRow(0);
      }
      loadFreshFiles();
      loadRules();
   }
   /**
    * Appends one row per stored fresh file and never clears the table; callers start from an empty
    * model. The last column is false only in a shared database when the path has no UNC form,
    * which sizeColumns renders as an error bullet.
    */
   private synchronized void loadFreshFiles() {

      try {
         boolean valid = true;
         ArrayList<FreshFileModel> freshFiles = Tagg.database.getAllFreshFiles();
         for (FreshFileModel model:freshFiles) {
            valid = true;
            Vector row = new Vector();
            row.add(model.id);
            row.add(model.created);
            row.add(model.canonicalPath);
            row.add(model.volume);
            row.add(model);
            if (Tagg.database.isShared()) {
               String uncPath = NetworkDriveList.getInstance().toUNCName(model.canonicalPath);
               if (uncPath == null)  valid = false;
            }
            row.add(valid);
            mdlFileList.addRow(row);
         }
      } catch (DatabaseException dbe) {
         dbe.printStackTrace();
      }

   }

   /**
    * Reads the rules of the current database and compares them with the list model position by
    * position using equals. The list is rebuilt, and its selection cleared, only when the count
    * differs or any element differs. Example: three rules shown and the same three returned leaves
    * the list and the user's selection untouched; a fourth rule triggers a rebuild.
    */
   public synchronized void loadRules() {
      ArrayList<RuleModel> rules = Tagg.database.getAllRules(TaggConfig.getInstance().getDatabaseFileName());
      int numRules = dlmRules.getSize();
      boolean dataChanged = false;
      if (rules.size()==numRules) {
         for (int i=0;i<numRules;i++) {
            if (!dlmRules.getElementAt(i).equals(rules.get(i))) {
               dataChanged = true;
               break;
            }
         }
      } else {
         dataChanged = true;
      }
      if (dataChanged) {
         dlmRules.clear();
         for (RuleModel rule:rules) {
            dlmRules.addElement(rule);
         }
         lstRules.setSelectedIndex(-1);
      }
   }

   /**
    * Builds a TaggedItemModel whose keywords come from every given rule that matches the file's
    * extension, without writing anything to the database. It returns null if rules is null, the
    * file has no extension, no rule matches, the path cannot be resolved, or a shared database
    * gives no UNC name.
    */
   public synchronized TaggedItemModel processFile(ArrayList<RuleModel> rules, File file) {
      TaggedItemModel model = null;
      try {
          String canPath = file.getCanonicalPath();
          String path = TagUtils.getPathFromCanonical(file, true, false);
          String ext = TagUtils.getExtFromFileName(canPath);
          if (rules!=null&&ext!=null && ext.length()>0)
          {
             // the rules passed in are applied regardless of their enabled flag and folder
             for (RuleModel rule:rules) {

                 //process the extensions
                 String[] exts = rule.ext.split(",");
                 for (int i=0;i<exts.length;i++) {

                    String ruleExt = exts[i];
                    if (!ruleExt.equals("*.*")) {
                       ruleExt = ruleExt.replaceAll("\\*\\.", "");
                    }
                    if (ruleExt.equalsIgnoreCase(ext) || ruleExt.equals("*.*")) {
                       boolean actionRule = true;
                       if (rule.includeSubFolders && path.toLowerCase().startsWith(rule.path.toLowerCase())) {
                          actionRule = true;
                       }
                       else if (path.equalsIgnoreCase(rule.path)) {
                          actionRule=true;
                       }
                       if (actionRule) {
                          // One model is created on the first match and then reused, so tags from
                          // several matching rules collect on the same item.
                          if (model==null) {
                             boolean shared = Tagg.database.isShared();
                             if (shared) {
                                String uncPath = NetworkDriveList.getInstance().toUNCName(canPath);
                                if (uncPath!=null) {
                                   model = new TaggedItemModel(uncPath, true, true);
                                }

                             } else {
                                model = new TaggedItemModel(canPath, true, true);
                             }
                          }
                          if (model!=null) {
                             // Tags are split on commas and trimmed one by one before being added
                             // as keywords.
                             String[] tags = rule.csvtags.split(",");
                             for (int t=0;t<tags.length;t++) {
                                model.addKeyword(tags[t].trim());
                             }
                          }
                          // Stops checking this rule's other extension entries once one matched,
                          // so each rule adds its tags at most once.
                          break;
                       }

                    }
                 }
             }
         }
      } catch (IOException ioe){ioe.printStackTrace();}
      return model;
   }

   /**
    * For each database name, applies that database's enabled rules whose extension matches and
    * whose folder matches the file's folder. The folder must be equal to the rule's folder, or
    * start with it when the rule includes sub folders, ignoring case in both. Matching tags are
    * collected on one model per database and written through DatabaseHelper. The file is added to
    * the fresh list unless the write to the current database completes.
    */
   private synchronized void processRules(File file) {
      try {
         String canPath = file.getCanonicalPath();
         String path = TagUtils.getPathFromCanonical(file, true, Tagg.database.isShared());
         String ext = TagUtils.getExtFromFileName(canPath);
         boolean processed = false;
         // In a shared database, a folder without ':' is mapped back with fromUNCName before it is
         // compared with rule folders.
         if (Tagg.database.isShared() && path.indexOf(":")==-1) {
            path = NetworkDriveList.getInstance().fromUNCName(path);
         }
         Vector dbNames = Tagg.database.getAllDatabaseNamesVector();
         for (Iterator dbIter=dbNames.iterator();dbIter.hasNext();){
            String dbName = (String)dbIter.next();
            ArrayList<RuleModel> rules = Tagg.database.getAllRules(dbName);
            if (rules!=null) {
               TaggedItemModel model = null;
               if (ext!=null && ext.length()>0) {
                  for (RuleModel rule:rules) {

                     if (!rule.enabled) continue;

                     //process the extensions
                     String[] exts = rule.ext.split(",");
                     for (int i=0;i<exts.length;i++) {

                        String ruleExt = exts[i];
                        if (!ruleExt.equals("*.*")) {
                           ruleExt = ruleExt.replaceAll("\\*\\.", "");
                        }
                        if (ruleExt.equalsIgnoreCase(ext) || ruleExt.equals("*.*")) {
                           boolean actionRule = false;
                           if (rule.includeSubFolders && path.toLowerCase().startsWith(rule.path.toLowerCase())) {
                              actionRule = true;
                           }
                           else if (path.equalsIgnoreCase(rule.path)) {
                              actionRule=true;
                           }

                           if (actionRule) {
                              if (model==null) {
                                 DatabaseHelper dbHelper = (DatabaseHelper)Tagg.database;
                                 // Whether this particular database is shared decides between the
                                 // UNC path and the canonical path. If it is shared and no UNC
                                 // name exists, the model stays null and the next matching rule
                                 // tries the conversion again.
                                 boolean shared = dbHelper.isDBShared(dbName);
                                 if (shared) {
                                    String uncPath = NetworkDriveList.getInstance().toUNCName(canPath);
                                    if (uncPath!=null) {
                                       model = new TaggedItemModel(uncPath, true, true);
                                    }

                                 } else {
                                    model = new TaggedItemModel(canPath, true, true);
                                 }
                              }
                              if (model!=null) {
                                 String[] tags = rule.csvtags.split(",");
                                 for (int t=0;t<tags.length;t++) {
                                    model.addKeyword(tags[t].trim());
                                 }
                              }
                              break;
                           }

                        }
                     }
                  }
               }
               // A database gets a write only when at least one of its rules produced a model.
               if (model!=null) {
                  ArrayList<TaggedItemModel> newModels = new ArrayList<TaggedItemModel>();
                  newModels.add(model);
                  try {
                     // In the portable edition nothing is written, so processed stays false and
                     // the file always ends up in the fresh list. The dictionary thread is still
                     // told to update.
                     if (Tagg.edition!=Tagg.Edition.PORTABLE){
                        DatabaseHelper dbHelper = (DatabaseHelper)Tagg.database;
                        boolean shared = dbHelper.isDBShared(dbName);
                        dbHelper.createTaggedItemEXC(dbHelper.getDBId(dbName), shared, newModels, true, true, true);
                        // processed becomes true only for the database whose name equals the
                        // configured database file name. Writes to other databases do not keep the
                        // file out of the fresh list.
                        if (dbName.equalsIgnoreCase(TaggConfig.getInstance().getDatabaseFileName())) {
                           processed = true;
                        }
                     }
                     Tagg.dictionaryThread.update();
                  }catch (DatabaseException dbe) {
                     dbe.printStackTrace();
                  } catch (FileExistsException fee) {
                     fee.printStackTrace();
                  } catch (TagExistsException tee) {
                     tee.printStackTrace();
                  }

               }
            }

         }

         if (!processed) {
            addToFreshFilesGrid(file);
         }
      }catch (IOException ioe) {
         ioe.printStackTrace();
      }
   }

   /**
    * Columns 0 and 4 are hidden by giving them zero minimum, preferred and maximum widths; they
    * stay in the model so code can read the id and the FreshFileModel. Column 1 renders the stored
    * milliseconds through FileModifiedRenderer. Column 5 maps TRUE to no image and FALSE to the
    * error bullet.
    */
   private void sizeColumns() {
      TableColumn column = tblFileList.getColumnModel().getColumn(  0);
      column.setMinWidth(0);
      column.setPreferredWidth(0);
      column.setMaxWidth(0);

      column = tblFileList.getColumnModel().getColumn(  1);
      column.setMinWidth(84);
      column.setPreferredWidth(84);
      column.setCellRenderer(new FileModifiedRenderer());
      column.setHeaderRenderer(typeHeaderRenderer);

      column = tblFileList.getColumnModel().getColumn(  2);
      column.setMinWidth(380);
      column.setHeaderRenderer(typeHeaderRenderer);

      column = tblFileList.getColumnModel().getColumn(  3);
      column.setMinWidth(40);
      column.setPreferredWidth(40);
      column.setHeaderRenderer(typeHeaderRenderer);

      column = tblFileList.getColumnModel().getColumn(  4);
      column.setMinWidth(0);
      column.setPreferredWidth(0);
      column.setMaxWidth(0);

      column = tblFileList.getColumnModel().getColumn(5);
      column.setMinWidth(30);
      column.setPreferredWidth(30);
      column.setMaxWidth(30);
      column.setHeaderRenderer( typeHeaderRenderer);
      HashMap hmValidPath = new HashMap();
      hmValidPath.put(Boolean.TRUE, null);
      hmValidPath.put(Boolean.FALSE,TaggResources.IMAGE_BULLET_ERROR);
      SimpleImageRenderer simpleImageRenderer = new SimpleImageRenderer(hmValidPath);
      column.setCellRenderer(simpleImageRenderer);
   }

   /**
    * Deletes the database record of each row whose canonical path starts with the given folder
    * text, with case kept. The table is then rebuilt from the database instead of removing rows
    * one at a time, so a row whose delete failed shows up again. The wait cursor on this panel is
    * restored in finally.
    */
   public synchronized void removeAllFilesByPath(String path) {
      if (mdlFileList.getRowCount()>0) {
         try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            int numRows = mdlFileList.getRowCount();
            FreshFileModel model;
            for (int r=0;r<numRows;r++) {
               model = (FreshFileModel)mdlFileList.getValueAt(r, 4);
               try {
                  if (model.canonicalPath.startsWith(path)) {
                     Tagg.database.removeFreshFile(model);
                  }
               }catch (DatabaseException dbe) {dbe.printStackTrace();}

            }
            refresh();
         } finally {
            this.setCursor(Cursor.getDefaultCursor());
         }
      }
   }

   /**
    * Same flow as removeAllFilesByPath, but rows are chosen by a plain suffix match on the path.
    * The popup passes the extension without its dot, so "txt" selects "report.txt".
    */
   public synchronized void removeAllFilesByExt(String ext) {
      if (mdlFileList.getRowCount()>0) {
         try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            int numRows = mdlFileList.getRowCount();
            FreshFileModel model;
            for (int r=0;r<numRows;r++) {
               model = (FreshFileModel)mdlFileList.getValueAt(r, 4);
               try {
                  if (model.canonicalPath.endsWith(ext)) {
                     Tagg.database.removeFreshFile(model);
                  }
               }catch (DatabaseException dbe) {dbe.printStackTrace();}

            }
            refresh();
         } finally {
            this.setCursor(Cursor.getDefaultCursor());
         }
      }
   }

   /**
    * Deletes every row's fresh file record, rebuilds the table and empties the metadata panel. The
    * panel is cleared in finally, so it is emptied even if the rebuild throws.
    */
   public synchronized void removeAllFiles() {
      if (mdlFileList.getRowCount()>0) {
         try {
            int numRows = mdlFileList.getRowCount();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            FreshFileModel model;
            for (int r=0;r<numRows;r++) {
               model = (FreshFileModel)mdlFileList.getValueAt(r, 4);
               try {
                  Tagg.database.removeFreshFile(model);
               }catch (DatabaseException dbe) {dbe.printStackTrace();}

            }
            refresh();
         } finally {
            Tagg.basicMetaDataPanel.setTags(new ArrayList<TaggedItemModel>());
            this.setCursor(Cursor.getDefaultCursor());
         }
      }
   }

   /**
    * All selected rows are read before refresh, because the rebuild clears the table and makes the
    * selected view indexes meaningless.
    */
   public synchronized void removeSelectedFiles() {
      if (tblFileList.getSelectedRowCount()>0) {
         try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            int[] selRows = tblFileList.getSelectedRows();
            FreshFileModel model;
            for (int r=0;r<selRows.length;r++) {
               model = (FreshFileModel)tblFileList.getValueAt(selRows[r], 4);
               try {
                  Tagg.database.removeFreshFile(model);
               }catch (DatabaseException dbe) {dbe.printStackTrace();}

            }
            refresh();
         } finally {
            this.setCursor(Cursor.getDefaultCursor());
         }
      }
   }

   /**
    * A single cell panel is reused for every rule row, as Swing renderers are, so each call must
    * set every text, checkbox and colour again. Its grid array matches rulesHeaderSize so the
    * cells line up with the header.
    */
   public class RulesListRenderer implements ListCellRenderer {

      double size[][] = {{120,-1,120,-1,32,100}, {24}};

      JPanel pnlCell = new JPanel();
      JLabel lblExt = new JLabel();
      JLabel lblPath = new JLabel();
      JLabel lblTags = new JLabel();
      JCheckBox cbxSub = new JCheckBox();
      JCheckBox cbxEnabled = new JCheckBox();

      public RulesListRenderer() {
         pnlCell.setBackground(TaggResources.SECONDARY_COLOR);

         lblExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
         lblPath.setFont(TaggResources.PRIMARY_FONT_PLAIN);
         lblTags.setFont(TaggResources.PRIMARY_FONT_PLAIN);
         cbxSub.setFont(TaggResources.PRIMARY_FONT_PLAIN);
         cbxEnabled.setFont(TaggResources.PRIMARY_FONT_PLAIN);
         lblExt.setForeground(TaggResources.FONT_COLOR);
         lblPath.setForeground(TaggResources.FONT_COLOR);
         lblTags.setForeground(TaggResources.FONT_COLOR);
         TableLayout tl = new TableLayout(size);
         tl.setVGap(2);
         tl.setHGap(2);
         pnlCell.setLayout(tl);
         pnlCell.add(lblExt,"0,0");
         pnlCell.add(lblPath, "1,0");
         pnlCell.add(cbxSub, "2,0");
         pnlCell.add(lblTags,"3,0");
         pnlCell.add(cbxEnabled, "5,0");
         cbxSub.setOpaque(false);
         cbxEnabled.setOpaque(false);
      }
      @Override
      public Component getListCellRendererComponent(JList list,
                                                    Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus)
      {
         // A null value keeps the texts from the previous row; only the colours below are set.
         if (value!=null)
         {
            RuleModel model = (RuleModel)value;
            lblExt.setText(model.ext);
            lblPath.setText(model.path);
            lblTags.setText(model.csvtags);
            cbxSub.setSelected(model.includeSubFolders);
            cbxEnabled.setSelected(model.enabled);
         }

         if (isSelected) {
            pnlCell.setBackground(UIManager.getColor("Table.selectionBackground"));
            // With dark contrast on, selected rows switch their labels to SECONDARY_COLOR text on
            // the table selection background.
            if (TaggConfig.getInstance().getDarkContrast()) {
               lblExt.setForeground(TaggResources.SECONDARY_COLOR);
               lblPath.setForeground(TaggResources.SECONDARY_COLOR);
               lblTags.setForeground(TaggResources.SECONDARY_COLOR);
            } else{
               lblExt.setForeground(TaggResources.FONT_COLOR);
               lblPath.setForeground(TaggResources.FONT_COLOR);
               lblTags.setForeground(TaggResources.FONT_COLOR);
            }
         } else {
            pnlCell.setBackground(TaggResources.SECONDARY_COLOR);
            lblExt.setForeground(TaggResources.FONT_COLOR);
            lblPath.setForeground(TaggResources.FONT_COLOR);
            lblTags.setForeground(TaggResources.FONT_COLOR);
         }
         return pnlCell;
      }
   }

   /**
    * Popup for the fresh file table. The clear items act on the table through the outer panel's
    * remove methods. The ignore items add a filter to the database, reload the filters, and purge
    * matching rows.
    */
   public class FreshPopup extends JPopupMenu implements ActionListener{
      JMenuItem mnuRemove = new JMenuItem("Clear selected");
      JMenuItem mnuRemoveAll = new JMenuItem("Clear All");
      JMenuItem mnuIgnoreExt = new JMenuItem("Ignore files with extension ");
      JMenu mnuPath = new JMenu("Ignore files inside..");
      /**
       * One listener is shared by every folder item; it reads the clicked item's text as the
       * folder to ignore.
       */
      MnuPathListener mnuPathListener = new MnuPathListener();

      public FreshPopup() {
         mnuRemoveAll.setBackground(Color.white);
         mnuRemove.setBackground(Color.white);
         mnuIgnoreExt.setBackground(Color.white);
         mnuPath.setBackground(Color.white);
         buildMenu();
      }

      public void buildMenu() {
         mnuRemove.setFont(TaggResources.PRIMARY_FONT_PLAIN);
         mnuRemoveAll.setFont(TaggResources.PRIMARY_FONT_PLAIN);
         mnuIgnoreExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
         mnuPath.setFont(TaggResources.PRIMARY_FONT_PLAIN);
         mnuRemove.addActionListener(this);
         mnuRemoveAll.addActionListener(this);
         mnuIgnoreExt.addActionListener(this);
         this.add(mnuRemove);
         this.add(mnuRemoveAll);
         this.add(mnuIgnoreExt);
         this.add(mnuPath);
      }

      /**
       * Prepares the per-file items for one path. null disables the extension and folder items.
       * Otherwise the extension is stored in the extension item's name, which actionPerformed
       * later reads as the filter text, and the folder submenu is rebuilt.
       */
      public void setPath(String canonicalPath) {
         if (canonicalPath==null) {
            mnuIgnoreExt.setText("Ignore files with extension");
            mnuIgnoreExt.setEnabled(false);
            mnuPath.setEnabled(false);
            return;
         }
         mnuIgnoreExt.setEnabled(true);
         mnuPath.setEnabled(true);
         String ext = TagUtils.getExtFromFileName(canonicalPath);
         // The path is split on the file separator. Example: "C:\docs\a\f.txt" gives "C:\", "C:\docs"
         // and "C:\docs\a" as folder items. Only the first one keeps its trailing separator, so the
         // drive root reads as a root.
         String[] parts = canonicalPath.split(java.util.regex.Pattern.quote(File.separator));
         // The separator is quoted because on Windows a lone backslash would be read as a regular
         // expression escape.
         if (parts!=null) {
            mnuIgnoreExt.setText("Ignore files with extension ."+ext);
            mnuIgnoreExt.setName(ext);

            mnuPath.removeAll();
            String aggregatePath = "";
            // The last part is the file name, so only the parent folders get menu items.
            int numParts = parts.length-1;

            // one menu item per parent folder of the file
            for (int i=0;i<numParts;i++)  {
               aggregatePath = aggregatePath +parts[i]+ File.separator;

               String currentPath = null;
               // For every item after the first, the trailing separator added above is cut off.
               if (i>0) {
                  currentPath = aggregatePath.substring(0, aggregatePath.length()-1);
               } else {
                  currentPath = aggregatePath;
               }
               JMenuItem mnuItemPath = new JMenuItem(currentPath);
               mnuItemPath.setFont(TaggResources.PRIMARY_FONT_PLAIN);
               mnuItemPath.setBackground(Color.white);
               mnuItemPath.addActionListener(mnuPathListener);
               mnuPath.add(mnuItemPath);
            }
         } else {
            mnuPath.removeAll();
         }

      }


      /**
       * Clear items delegate to the outer panel. For the extension item, a DatabaseException from
       * createFreshFileFilter is reported as an existing filter. On success, the settings pane and
       * filters are reloaded before rows with that extension are purged, so later file events are
       * already filtered.
       */
      public void actionPerformed(ActionEvent evt) {

         if (evt.getSource()==mnuRemove) {
            removeSelectedFiles();
         } else if (evt.getSource()==mnuRemoveAll) {
            removeAllFiles();
         } else if (evt.getSource()==mnuIgnoreExt) {

            try {
               Tagg.database.createFreshFileFilter(mnuIgnoreExt.getName());
               JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
                  "Filter added.",
                  TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
                  JOptionPane.INFORMATION_MESSAGE,
                  null);
               FreshFilesConfig.getInstance().loadSettings();
               loadFilterExtensions();
               removeAllFilesByExt(mnuIgnoreExt.getName());
            } catch (DatabaseException dbe) {
               JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
                  "This filter already exists.",
                  TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
                  JOptionPane.INFORMATION_MESSAGE,
                  null);
            }

         }
      }
      /**
       * Same sequence as the extension item, using the clicked item's text as the folder prefix.
       * That text has no trailing separator except for the first, root-level item.
       */
      public class MnuPathListener implements ActionListener{
         public void actionPerformed(ActionEvent evt) {
            try {
               Tagg.database.createFreshFolderFilter(((JMenuItem)evt.getSource()).getText());
               JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
                  "Filter added.",
                  TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
                  JOptionPane.INFORMATION_MESSAGE,
                  null);
               FreshFilesConfig.getInstance().loadSettings();
               loadFilterExtensions();
               removeAllFilesByPath(((JMenuItem)evt.getSource()).getText());
            } catch (DatabaseException dbe) {
               JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
                  "This filter already exists.",
                  TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
                  JOptionPane.INFORMATION_MESSAGE,
                  null);
            }
         }
       }
    }

}
