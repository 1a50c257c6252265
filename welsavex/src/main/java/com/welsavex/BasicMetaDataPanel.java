/*
 * Shows and edits the metadata of whatever items are selected elsewhere in the application: file
 * name, alias, description, rating, tags, plugin preview and embedded metadata. setTags stores a
 * getCopy() of each incoming model in one of three lists, chosen by TaggConfig's application mode
 * (1, 0 or 3), and displayCurrentItems fills the widgets from that list while isSystemChange is
 * raised so listeners ignore the programmatic changes. User edits switch a hidden per-field combo
 * in mapActionCombos to "New Value". saveTags then copies only those flagged fields onto the
 * models and writes them in a SwingWorker, which also refreshes the library panels and resets
 * every combo. Tag edits arrive through the AssignedTagsListener callbacks, and new tag names are
 * queued in freshTags until the worker records them as recent tags.
 */
package com.welsavex;

import com.welsavex.database.AdvancedSearchSupport;
import com.welsavex.gui.CustomButton;
import com.welsavex.gui.CustomScrollBar;
import com.welsavex.gui.ExpandableContainer;
import com.welsavex.gui.ExpandablePanel;
import com.welsavex.gui.IconTextField;
import com.welsavex.gui.PlainTabUI;
import com.welsavex.gui.ShortKeyManager;
import com.welsavex.gui.VerticalLabelUI;
import com.welsavex.metadata.AssignedTags;
import com.welsavex.metadata.AssignedTagsListener;
import com.welsavex.metadata.ExpandablePanelEvent;
import com.welsavex.metadata.FilterListMenu;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.TextUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Registered as the listener of assignedTags, so tag clicks there reach
 * tagAdded/tagRemoved/tagsChanged. As AdvancedSearchSupport it offers only txtAddTag as a search
 * field. As ActionListener it serves btnAddTag and btnProcessTags.
 */
public class BasicMetaDataPanel extends JPanel implements  AssignedTagsListener, AdvancedSearchSupport, ActionListener{
	
	/**
	 * Layout for pnlActions. The columns FILL, 100, 2, 100, FILL center two 100px cells with a 2px
	 * gap between them. The rows are a 2px spacer and a 22px button row. btnRemove spans
	 * "1,1,3,1", so it is 100+2+100 = 202px wide.
	 */
	double size[][] = {{TableLayout.FILL, 100, 2, 100, TableLayout.FILL}, // Columns
	{2,  22}}; // Rows
	public JTextField txtAlias = new JTextField();
	public CustomButton btnUpdate =  new CustomButton("Save");
	public CustomButton btnRemove = new CustomButton("Remove from database");
	public JTextArea txtFileName = new JTextArea();
	public JTextArea txtDescription = new JTextArea();

	/**
	 * One selection list per application mode: 0 uses lstSearchPanelCurrentTag, 1 uses
	 * lstFindPanelCurrentTag and 3 uses lstFreshFilesPanelCurrentTag. setTags replaces these lists
	 * rather than filling them, so a reference taken from getTags before a new selection arrives
	 * goes stale.
	 */
	public List<TaggedItemModel> lstSearchPanelCurrentTag = new ArrayList<TaggedItemModel>();
	public List<TaggedItemModel> lstFindPanelCurrentTag = new ArrayList<TaggedItemModel>();
	public List<TaggedItemModel> lstFreshFilesPanelCurrentTag = new ArrayList<TaggedItemModel>();
	
	/**
	 * Tag names added during this session, waiting for the save worker to apply them as recent
	 * tags and then clear the list. Callers wrap check-then-add and isEmpty-then-clear in
	 * synchronized(freshTags), because the worker clears the list while the UI adds to it.
	 */
	protected List<String> freshTags = Collections.synchronizedList(new ArrayList<String>());
	private JButton btnProcessTags = new JButton(TaggResources.IMAGE_TICK);
	
	boolean searchTagsChanged = false;
	boolean findTagsChanged = false;
	Font plainFont;

	public JRater rating = new JRater();
	public JTabbedPane holderTabbedPane = new JTabbedPane();
	public JTabbedPane metadataTabbedPane = new JTabbedPane();
	public AssignedTags assignedTags = new AssignedTags();
	
	public ExpandableContainer expContainerMetadata = new ExpandableContainer();
	JButton btnAddTag = new JButton("..");
	public IconTextField txtAddTag = new IconTextField();
	/**
	 * Raised while code itself writes to txtAlias, txtDescription, rating or txtAddTag.
	 * trapUserEdits returns early while it is set, so filling the form neither flags fields as new
	 * nor triggers the immediate save that rating changes cause. Every setter resets it in a
	 * finally block.
	 */
	public volatile boolean isSystemChange = false;
	
	/**
	 * Document listeners that turn any insert, remove or change in the alias and description
	 * fields into a trapUserEdits call for that field.
	 */
	TrapEditsListener trapEditsAliasListener = new TrapEditsListener(txtAlias);
	TrapEditsListener trapEditsDescListener = new TrapEditsListener(txtDescription);
	
/**
 * Scratch list reused by activatePlugin. It is cleared and refilled with the distinct file
 * extensions of the current selection on each call.
 */
ArrayList<String> fileTypes = new ArrayList<String>();
	JPanel pnlImportedMetadata = new JPanel();
		/**
		 * Two-column table model for the Embedded Tags tab. It is created in the constructor and
		 * replaced row by row through clearImportedMetadata and displayImportedMetadata.
		 */
		DefaultTableModel importedTableModel = null;
	JTable tblImportedMetadata = null;
		/**
		 * Two blank column names, because the table header is removed and only the column count
		 * matters.
		 */
		Vector importedColNames = new Vector();
		MetadataRenderer metadataRenderer = new MetadataRenderer();
	
	/**
	 * One hidden combo per key in actionKeys. Each acts as a dirty flag for its field:
	 * ACTION_ITEM_NEW means "write this field on save" and ACTION_ITEM_EXISTING means "leave the
	 * stored value". Selections are compared with ==, which works because the same String
	 * instances from ACTION_ITEM_NEW and ACTION_ITEM_EXISTING are added as items and passed to
	 * setSelectedItem.
	 */
	public Map<String, JComboBox> mapActionCombos = new HashMap<String, JComboBox>();

	public final String TAG_ACTION = "TAG_ACTION";
	public final String ALIAS_ACTION = "ALIAS_ACTION";
	public final String RATING_ACTION = "RATING_ACTION";
	public final String PREVIEW_ACTION = "PREVIEW_ACTION";
	public final String DESC_ACTION = "DESC_ACTION";
	
	/**
	 * The constructor builds one combo for each entry here, so any key looked up through
	 * mapActionCombos.get must appear in this array.
	 */
	public String[] actionKeys = {TAG_ACTION, ALIAS_ACTION, RATING_ACTION, DESC_ACTION, PREVIEW_ACTION};	
	
	public final String ACTION_ITEM_NEW = "New Value";
	public final String ACTION_ITEM_EXISTING = "Existing value";
	
	static ArrayList<TaggedItemModel> filesToInsert = new ArrayList<TaggedItemModel>();
	/**
	 * Passed as the first argument of every setCaption call and used as the File panel's caption
	 * when buildExpandablePanels creates it. Those calls therefore must see the same value the
	 * panel was built with.
	 */
	public static String FILE_EXPAND_CAPTION = "File"; 

	
	JPanel pnlBasic = new JPanel();
	/**
	 * colOrig is the default tab foreground, read after the first tab is added. It restores the
	 * Embedded Tags tab colour. colOlive marks that tab as holding data in the light theme.
	 */
	public Color colOrig = null;
	public Color colOlive = new Color(100, 144, 100);
	
	public TaggPluginManager taggPluginManager = null;
	Border simpleBorder = BorderFactory.createLineBorder(TaggResources.colGray);
	public JButton btnMetaCollapse = new JButton();
	public JLabel lblBasicMetaHidden = new JLabel(" Properties");
	public JPanel pnlActions = new JPanel();
	RoundedBorder recentRoundedBorder = new RoundedBorder(12, new Insets(2, 6, 2, 6), Color.gray, Color.lightGray);
	/**
	 * Second AssignedTags showing recently used tags with a rounded border. Its clicks go to
	 * recentTagsListener rather than to this panel.
	 */
	AssignedTags recentTags = new AssignedTags(recentRoundedBorder);
	RecentAssignedTagListener recentTagsListener = new RecentAssignedTagListener();
	public JLabel lblTitle= new JLabel("Properties");
	public JPanel pnlHidden = new JPanel();
	public ExpandablePanel descExpPanel = null; 
	public JPanel pnlMetaCollapse = new JPanel();
 private boolean isWidgetView = false;
	
	private JPanel pnlPreview = new JPanel();

	private JTabbedPane pluginPreviewTab = null;
	public JPanel pnlScrlHolder = new JPanel();
	/**
	 * Vertical-only scroller around pnlScrlHolder, which holds expContainerMetadata and a filler
	 * label.
	 */
	public JScrollPane metaScrollPane = new JScrollPane(pnlScrlHolder);
	

	/**
	 * Builds the whole panel. The order matters: the action combos and taggPluginManager must
	 * exist before buildExpandablePanels, because the panels receive combos from mapActionCombos
	 * and the Preview panel asks the plugin manager for its GUI.
	 */
	public BasicMetaDataPanel() {
		
	  plainFont = TaggResources.PRIMARY_FONT_PLAIN;
	  taggPluginManager = new TaggPluginManager ();
	  
	  // Each combo starts with ACTION_ITEM_NEW at index 0, so it initially selects "New Value".
	  // The later resetActionCombos calls switch them all to "Existing value".
	  for(int i = 0; i < actionKeys.length; i++){
	  JComboBox cbxAction = new JComboBox();
	  cbxAction.setBorder(BorderFactory.createEmptyBorder());
	  cbxAction.setFont(plainFont.deriveFont(9f));
	  cbxAction.setOpaque(false);
	  cbxAction.addItem(ACTION_ITEM_NEW);
	  cbxAction.addItem(ACTION_ITEM_EXISTING);
	  // Kept invisible. The combos serve as per-field change markers that checkForUnsavedChanges
	  // and the persist methods read.
	  cbxAction.setVisible(false);
	  
	  mapActionCombos.put(actionKeys[i], cbxAction);
	  }


	  setMinimumSize(new Dimension(300, 100));
	  
	  setBackground(TaggResources.SECONDARY_COLOR);
	  assignedTags.reset();
	  setLayout(new BorderLayout());
	  setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
	  
	  txtAlias.setFont(plainFont);
	  assignedTags.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	  txtDescription.setFont(plainFont);
	  txtDescription.setLineWrap(true);
	  txtDescription.setWrapStyleWord(true);
	  // Leaving the description field flushes any flagged edits through checkForUnsavedChanges.
	  // Typing alone only flags the field.
	  txtDescription.addFocusListener(new FocusListener(){

	  public void focusLost(FocusEvent evt) {
	  checkForUnsavedChanges();
	  
	  }

	  public void focusGained(FocusEvent evt) {
	  }});
	  
	  txtFileName.setFont(plainFont);
	  txtFileName.setLineWrap(true);
	  txtFileName.setEditable(false);
	  txtFileName.setOpaque(false);
	  txtFileName.setForeground(TaggResources.FONT_COLOR);
	  ShapeSliderUI ui = new ShapeSliderUI();
	  ui.setPrimaryColor(Color.gray);
	  rating.setUI(ui);
	  rating.setBackground(TaggResources.SECONDARY_COLOR);
	  rating.setOpaque(false);
	  txtAlias.getDocument().addDocumentListener(this.trapEditsAliasListener);

	  txtAlias.addFocusListener(new FocusListener(){
	  public void focusGained(FocusEvent evt) {}
	  public void focusLost(FocusEvent evt) {
	  }
	  });
	  
	  // Pressing Enter in the alias field saves the flagged edits at once, instead of waiting for
	  // the selection to change.
	  txtAlias.addKeyListener(new KeyAdapter() {
	  @Override
	  public void keyReleased(KeyEvent evt) {
		  if (evt.getKeyCode()== KeyEvent.VK_ENTER) {
		   checkForUnsavedChanges();
		  }
	  }
	  
	  });
	  
	  
	  holderTabbedPane.setUI(new PlainTabUI());
	  holderTabbedPane.setFont(plainFont);
	  holderTabbedPane.setForeground(TaggResources.FONT_COLOR);
		// Must run before lblFiller and metaScrollPane are set up here and before the
		// expandableActionPerformed calls below, which address panels by the captions created in
		// buildExpandablePanels.
		buildExpandablePanels();
	  
	   pnlScrlHolder.setBackground(TaggResources.SECONDARY_COLOR);

	   pnlScrlHolder.setLayout(new BorderLayout());
	   pnlScrlHolder.add(expContainerMetadata, BorderLayout.CENTER);
		JLabel lblFiller = new JLabel("");
		// A 4px strip on the east side keeps the metadata container clear of the right edge of the
		// scroll area.
		lblFiller.setPreferredSize(new Dimension(4, 0));
	   pnlScrlHolder.add(lblFiller, BorderLayout.EAST);
		metaScrollPane.setBackground(TaggResources.SECONDARY_COLOR);
		metaScrollPane.setBorder(BorderFactory.createEmptyBorder());
		metaScrollPane.getViewport().setOpaque(false);
		// 8px wide scroll bar. Integer.MAX_VALUE as the preferred height lets the scroll pane
		// stretch it to any height.
		metaScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, Integer.MAX_VALUE));
  	metaScrollPane.getVerticalScrollBar().setUI(new CustomScrollBar());
  	metaScrollPane.getVerticalScrollBar().setUnitIncrement(16);
		
  	txtAddTag.setMaximumSize(new Dimension(100, 22));
  	txtAddTag.setPreferredSize(new Dimension(100, 22));
  	
  	// With no horizontal scrolling, content is laid out to the viewport width, and the wrapping
  	// text areas rely on that.
  	metaScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    
    TableLayout tl = new TableLayout(size);
    tl.setHGap(1);
    tl.setVGap(1);
    pnlActions.setLayout(tl);
  	pnlActions.setOpaque(false);

  	btnUpdate.setBorder(simpleBorder);
  	btnRemove.setBorder(simpleBorder);

  	// Only btnRemove is placed in the action row. It takes the middle three columns of the size
  	// table.
  	pnlActions.add(btnRemove, "1,1,3,1");
  	pnlBasic.setOpaque(false);
  	pnlBasic.setLayout(new BorderLayout());

  	pnlBasic.add(metaScrollPane, BorderLayout.CENTER);

     metadataTabbedPane.setUI(new PlainTabUI());
	 metadataTabbedPane.addTab("Basic", pnlBasic);
	 metadataTabbedPane.setFont(plainFont.deriveFont(9f));
	 metadataTabbedPane.setForeground(TaggResources.FONT_COLOR);
	 
	  // Sends an ExpandablePanelEvent to the container for each named panel. The captions must
	  // match exactly those given in buildExpandablePanels, for example "Add Tags(Comma Separated)
	  // - F7".
	  expContainerMetadata.expandableActionPerformed(new ExpandablePanelEvent("Add Tags(Comma Separated) - F7"));
	  expContainerMetadata.expandableActionPerformed(new ExpandablePanelEvent("Description"));
	  expContainerMetadata.expandableActionPerformed(new ExpandablePanelEvent("Rating"));
	  expContainerMetadata.expandableActionPerformed(new ExpandablePanelEvent("Preview"));
	 
	  importedColNames.add("");
	  importedColNames.add("");
	  
	  // Read-only cells: the embedded metadata is for display only.
	  importedTableModel = new DefaultTableModel(new Vector(), importedColNames){
	 
	  	@Override
	  	public boolean isCellEditable(int row, int column) {
	  	return false;
	  	}};
	  	
	  	tblImportedMetadata = new JTable(importedTableModel);
	  	tblImportedMetadata.setBackground(TaggResources.SECONDARY_COLOR);
	  	// No header, since the column names are blank and title rows carry the group names.
	  	tblImportedMetadata.setTableHeader(null);
	  	tblImportedMetadata.setGridColor(TaggResources.colGray);
	  	tblImportedMetadata.setFont(plainFont.deriveFont(9f));
	  	pnlImportedMetadata.setLayout(new BorderLayout());

	  	JScrollPane scrlMetadata = new JScrollPane(tblImportedMetadata);
	  	scrlMetadata.setBackground(TaggResources.SECONDARY_COLOR);
	  	scrlMetadata.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
	  	scrlMetadata.setOpaque(true);
	  	scrlMetadata.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
	  	pnlImportedMetadata.add(scrlMetadata, BorderLayout.CENTER);
	  	pnlImportedMetadata.setBackground(TaggResources.SECONDARY_COLOR);
	 
	 // Embedded Tags becomes index 1 of metadataTabbedPane, after Basic at 0. The
	 // setForegroundAt(1, ...) and getSelectedIndex() == 1 checks elsewhere depend on this order.
	 metadataTabbedPane.addTab("Embedded Tags", pnlImportedMetadata);
	 metadataTabbedPane.setBackground(TaggResources.SECONDARY_COLOR);
	 JPanel pnlEditMetadataPanel = new JPanel();
	 pnlEditMetadataPanel.setLayout(new BorderLayout());
	 pnlEditMetadataPanel.setOpaque(true);
	 pnlEditMetadataPanel.setBackground(TaggResources.SECONDARY_COLOR);
	 pnlBasic.add(pnlActions, BorderLayout.SOUTH);
	 holderTabbedPane.setBorder(null);
	 holderTabbedPane.addTab(TaggConfig.getInstance().getResources().getString("Tagg.LABEL-editMetadata"), metadataTabbedPane);
	 // Read after holderTabbedPane gets its first tab, because getForegroundAt(0) needs a tab at
	 // index 0.
	 colOrig = holderTabbedPane.getForegroundAt(0);
	 
	 // Loads embedded metadata lazily when the Embedded Tags tab is chosen. This happens only for
	 // a single selected item whose getID() is null. updateMetadata is called first, and the table
	 // is refilled only if the resulting map is non-empty. In any mode other than 0, 1 or 3,
	 // currentSelection stays null and nothing happens.
	 metadataTabbedPane.addChangeListener(new ChangeListener(){
	 public void stateChanged(ChangeEvent evt) {
	
	 if(metadataTabbedPane.getSelectedIndex() == 1){
	 List<TaggedItemModel> currentSelection = null;
	 if(TaggConfig.getInstance().getApplicationMode() == 1){
	 currentSelection = lstFindPanelCurrentTag;
	 }else if(TaggConfig.getInstance().getApplicationMode() == 0){
	 currentSelection = lstSearchPanelCurrentTag;
	 }else if(TaggConfig.getInstance().getApplicationMode() == 3){
	 currentSelection = lstFreshFilesPanelCurrentTag;
	 }
	 
	 if(currentSelection != null && currentSelection.size() == 1 && currentSelection.get(0).getID() == null){
	 TaggedItemModel model = currentSelection.get(0);
	 model.updateMetadata();
	 
	 if(model.getImportedMetadata() != null && model.getImportedMetadata().size() > 0){
	 displayImportedMetadata(model.getImportedMetadata());
	 }
	 }
	 }
	 }
	 
	 });
	 
	 btnMetaCollapse.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
	 btnMetaCollapse.setBorder(null);
	 btnMetaCollapse.setFocusPainted(false);
	 btnMetaCollapse.setOpaque(false);

	
	 btnMetaCollapse.setHorizontalAlignment(SwingConstants.RIGHT);
	 btnMetaCollapse.setToolTipText("Expand/Collapse Metadata Panel");
	 lblBasicMetaHidden.setUI(new VerticalLabelUI(true));
	 lblBasicMetaHidden.setOpaque(true);
	 lblBasicMetaHidden.setBackground(TaggResources.colDockPane);
	 lblBasicMetaHidden.setForeground(TaggResources.FONT_COLOR);
	 lblBasicMetaHidden.setFont(TaggResources.PRIMARY_FONT_PLAIN);
	 lblBasicMetaHidden.setHorizontalAlignment(SwingConstants.LEFT);
	 lblBasicMetaHidden.setVisible(true);
	 pnlHidden.setOpaque(true);
	 pnlHidden.setBackground(TaggResources.colDockPane);
	 // Side strip layout: one 14px column, with a 24px top row and the label in the filling row
	 // below it.
	 double[][] metaSideSize = { {14},
	 {24, TableLayout.FILL} // Rows
	 };
	
	 pnlHidden.setLayout(new TableLayout(metaSideSize));
	 lblBasicMetaHidden.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
	 pnlHidden.add(lblBasicMetaHidden, "0,1");
	 pnlMetaCollapse.setOpaque(false); 
	 lblTitle.setFont(TaggResources.PRIMARY_FONT_PLAIN);
	      lblTitle.setForeground(TaggResources.FONT_COLOR);
		  lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
	  
	   BorderLayout metaLayout = new BorderLayout();
	   // Title bar: the title label fills the width and btnMetaCollapse takes a fixed 24px column
	   // on the right.
	   double metaSize[][] = {{TableLayout.FILL, 24},  // Columns
	   {TableLayout.FILL}}; // Rows
	   TableLayout metaTl = new TableLayout(metaSize);
	   pnlMetaCollapse.setLayout(metaTl);
	   lblTitle.setOpaque(true);
	   pnlMetaCollapse.add(lblTitle, "0,0");
	   pnlMetaCollapse.setOpaque(true);
	   pnlMetaCollapse.add(btnMetaCollapse, "1,0");
	   pnlMetaCollapse.setBorder(null);
	   JPanel pnlHolder = new JPanel();
	  	pnlHolder.setOpaque(false);
	  	pnlHolder.setLayout(new BorderLayout());
	  	pnlHolder.add(pnlMetaCollapse, BorderLayout.NORTH);
	  	pnlHolder.add(holderTabbedPane, BorderLayout.CENTER);
	  // A Swing component has a single parent, so adding lblBasicMetaHidden here takes it out of
	  // pnlHidden, where it was placed above.
	  pnlHolder.add(lblBasicMetaHidden, BorderLayout.EAST);
	  add(pnlHolder, BorderLayout.CENTER);
	  
	  btnRemove.setMnemonic(KeyEvent.VK_R);
	  btnRemove.setToolTipText("Remove from database");
	  btnUpdate.setToolTipText("Save to database");
	  btnUpdate.setFont(plainFont);
	  btnRemove.setFont(plainFont);
	  btnUpdate.setMnemonic(KeyEvent.VK_S);
	  btnUpdate.setPreferredSize(new Dimension(120, 22));
	  btnRemove.setPreferredSize(new Dimension(120, 22));
	  btnUpdate.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent e) {
	  	}});

	  // Removal goes through removeTaggedFiles, which asks for confirmation before deleting
	  // anything.
	  btnRemove.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent e) {

			 removeTaggedFiles();
	  }});
	  
	  // Picks the background for the side strip, title bar and labels from the contrast setting:
	  // SECONDARY_COLOR for the normal theme, colDockPane for dark contrast.
	  if (!TaggConfig.getInstance().getDarkContrast()) {
		  pnlHidden.setBackground(TaggResources.SECONDARY_COLOR);
		  lblBasicMetaHidden.setBackground(TaggResources.SECONDARY_COLOR);
		  pnlMetaCollapse.setBackground(TaggResources.SECONDARY_COLOR);
		  lblTitle.setBackground(TaggResources.SECONDARY_COLOR);
	   
	  }else {
		  pnlHidden.setBackground(TaggResources.colDockPane);
		  lblBasicMetaHidden.setBackground(TaggResources.colDockPane);
		  pnlMetaCollapse.setBackground(TaggResources.colDockPane);
		  lblTitle.setBackground(TaggResources.colDockPane);
	  }
	  
	  // Both buttons start disabled. displayCurrentItems enables them once a non-empty selection
	  // is shown.
	  btnUpdate.setEnabled(false);
	  btnRemove.setEnabled(false);
	
	
	}

			/**
			 * AdvancedSearchSupport hooks. The tag entry field is the only search input; there is
			 * no type combo or date pickers, so callers get null for those.
			 */
			public JTextComponent getSearchField() {
				return txtAddTag;
			}

			public JComboBox getSearchTypes() {
				return null;
			}

			public JXDatePicker getFromDatePicker() {
				return null;
			}

			public JXDatePicker getToDatePicker() {
				return null;
			}

  /**
   * Deletes the selected items of the current mode from the database after a confirmation. Items
   * with a non-null getID() are always candidates. In mode 0 only, items without an ID but with
   * getObjType() == 2 are collected separately and used only when no ID-bearing item exists.
   * Example: a search selection with one stored item and one such type-2 item deletes only the
   * stored item. When both lists are empty, an error dialog is shown and nothing is deleted.
   */
  public void removeTaggedFiles(){

   List<TaggedItemModel> tagsToRemove = new ArrayList<TaggedItemModel>();
   List<TaggedItemModel> urlsToRemove = new ArrayList<TaggedItemModel>();
  	
  	if(TaggConfig.getInstance().getApplicationMode() == 1){
  	
  	for (TaggedItemModel item: lstFindPanelCurrentTag){
  	
  		if (item.getID() != null){
  		
  			tagsToRemove.add(item);  			
  		}
  	}

  	}else if(TaggConfig.getInstance().getApplicationMode() == 0){
   for (TaggedItemModel item: lstSearchPanelCurrentTag){
  	 
  		 if (item.getID() != null){
  		  		
  		  			tagsToRemove.add(item);  			
  		  		}else if (item.getObjType() == 2) {
  		  			urlsToRemove.add(item);
  		  		}
  		
  	
  	}
  }else if(TaggConfig.getInstance().getApplicationMode() == 3){
   for (TaggedItemModel item: lstFreshFilesPanelCurrentTag){
  	 
  		 if (item.getID() != null){
  		  		
  		  			tagsToRemove.add(item);  			
  		  		}
  		
  	
  	}
  }

  	if(tagsToRemove == null || tagsToRemove.size() < 1){
  		
  		if (urlsToRemove.size() > 0) {
  			tagsToRemove = urlsToRemove;
  		}else {
  			JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-nofilestoremove"), 
  				TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.ERROR_MESSAGE, null);
  			return;
  		}
  	
  	}
  	
  	// showConfirmDialog returns 0 (YES_OPTION) for Yes. Any other answer, including closing the
  	// dialog, skips the deletion.
  	int n = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(),
    TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-remove-question"),
    TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
    JOptionPane.YES_NO_OPTION);
  	
  	if(n == 0){
  	
  	try {
  	
  		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  	 	FeedbackGlassPane feedGlass = Tagg.feedGlass;
  		feedGlass.setMessageText("Updating..");
  		TaggConfig.getInstance().getMainFrame().setGlassPane(feedGlass);
  		TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);
  		
  		// The returned count is passed to StatusPanel so its total drops by exactly the number of
  		// rows deleted.
  		int numDeleted = Tagg.database.deleteTaggedItemEXC(tagsToRemove); //Remove from database
  		StatusPanel.getInstance().decrement(numDeleted);
  		// The form is cleared before the search is rerun, so no deleted item stays on screen.
  		resetFields(); //clear form
  		SearchDBPanel.getInstance().iSearch(true);
  		Tagg.dictionaryThread.update();
  		
  	} catch (DatabaseException dbe) {
  		Logger.getInstance().log(dbe);
  		JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), 
  			TaggConfig.getInstance().getResources().getString("Tagg.ERROR-removing-tag") +" : \n"+dbe, 
  		    TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                      JOptionPane.INFORMATION_MESSAGE, null);
  		
  		return;
  		
  	} finally {
  		
  	  		
  		// The finally block runs on success, on the DatabaseException path (despite its return)
  		// and on any other exception. It hides the feedback pane, refreshes both Find tables and
  		// restores the default cursor.
  		Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
  		previousGlassPane.setVisible(false);
  		FindMediaPanel.getInstance().reloadTagsTable(true);
  		FindMediaPanel.getInstance().reloadTagsTableFolder(true);
  		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  			  	
  	}
  	}
  }
  
  /**
   * Creates the collapsible sections in this order: File, Preview, tags entry, recently used tags,
   * Alias, Description, Rating. Each section is wrapped in an ExpandablePanel and added to
   * expContainerMetadata. Every section except File receives one of the hidden action combos. The
   * captions given here are the names the constructor and sizeChanged later use to address panels.
   */
  private void buildExpandablePanels() {
	  
	  //******************* File panel ****************************************
	  JPanel generalPanel = new JPanel();
	  // A 4px left margin, a filling content column and a 2px right margin. The single 28px row
	  // holds the read-only file name.
	  double size[][] = {{4, TableLayout.FILL, 2},  // Columns
	  {28, 2}}; // Rows
	  generalPanel.setOpaque(false);
	  generalPanel.setLayout(new TableLayout(size));
	  generalPanel.add(txtFileName, "1,0");
	  
	  ExpandablePanel expFile = new ExpandablePanel(FILE_EXPAND_CAPTION, generalPanel, null);

	  expContainerMetadata.add(expFile);
	  
	  //******************* Preview panel ****************************************
	  
	  double previewSize[][] = { {8, TableLayout.FILL, 2},  // Columns
			  {300, 4}}; // Rows
			  
	  // The preview area has a fixed height of 300px for the plugin tabs, with an 8px left margin.
	  pnlPreview.setLayout(new TableLayout(previewSize));
	  pluginPreviewTab = taggPluginManager.createGUI();
	  pnlPreview.add(pluginPreviewTab, "1,0");
	  pnlPreview.setBackground(TaggResources.SECONDARY_COLOR);
	  boolean isExpanded = TaggConfig.getInstance().getPreviewExpanded();
	  // Reacts when the Preview panel is opened or closed. On opening, it hands the current mode's
	  // selection to activatePlugin (an empty list in other modes) and stores the expanded state
	  // in the settings. On closing, it only stores the collapsed state, so the next start reopens
	  // the panel the same way.
	  ExpandablePanel expPreview = new ExpandablePanel( "Preview", pnlPreview, isExpanded, mapActionCombos.get(PREVIEW_ACTION)) {

		@Override
		public void sizeChanged() {
			if (expContainerMetadata.isExpanded("Preview")) {
				
				List<TaggedItemModel> currentSelection = new ArrayList<TaggedItemModel>();
				if (TaggConfig.getInstance().getApplicationMode() == 1) {
					currentSelection = lstFindPanelCurrentTag;
				}else if (TaggConfig.getInstance().getApplicationMode() == 0) {
					currentSelection = lstSearchPanelCurrentTag;
				}else if (TaggConfig.getInstance().getApplicationMode() == 3) {
					currentSelection = lstFreshFilesPanelCurrentTag;
				}
						
				activatePlugin(currentSelection);
				TaggConfig.getInstance().setPreviewExpanded(true);
				TaggConfig.getInstance().saveSettings();					
			}else {
				TaggConfig.getInstance().setPreviewExpanded(false);
				TaggConfig.getInstance().saveSettings();	
			}
			
		}
	};
	  
	  // Keeps the arrow icon consistent with the expanded state read from the settings.
	  expPreview.setInitialStateCollapsedIcon(!isExpanded);
	  expContainerMetadata.add(expPreview);

	  
	  //******************* Add tags panel ****************************************
	  JPanel tagsPanel = new JPanel();
	  tagsPanel.setName("tagsPanel");
	  
	  // Columns 4, 28, FILL, 16, 16 and rows 22, 2, 18, 18, 120, 4. txtAddTag spans columns 1–2 of
	  // row 0, and the two 16px buttons sit in columns 3 and 4. The "Current Tags" label is in row
	  // 2. The tag list spans rows 3–4, giving it 18 + 120 = 138px.
	  double tagsSize[][] = {{4, 28, TableLayout.FILL, 16, 16},  // Columns
	  {22, 2, 18, 18, 120, 4}}; // Rows
	 
	  JScrollPane jsp = new JScrollPane(assignedTags);
	  tagsPanel.setOpaque(false);
	  tagsPanel.setLayout(new TableLayout(tagsSize));
	  jsp.getViewport().setOpaque(false);
	  assignedTags.setOpaque(false);
	  // Clicks on tags in assignedTags call back into tagAdded, tagRemoved or tagsChanged on this
	  // panel.
	  assignedTags.addAssignedTagListener(this);
	  tagsPanel.setBorder(BorderFactory.createEmptyBorder(2, 2,2, 2));
	  jsp.setBorder( BorderFactory.createLineBorder(TaggResources.colGray));
	  jsp.setOpaque(false);
	  tagsPanel.add(jsp, "1,3,4,4");
	  JLabel lblAddTags = new JLabel("Current Tags");
	  lblAddTags.setFont(plainFont.deriveFont(9f));
	  lblAddTags.setForeground(TaggResources.FONT_COLOR);
	  tagsPanel.add(lblAddTags, "1,2,4,2");
	  txtAddTag.setFont(plainFont.deriveFont(13f));
	  txtAddTag.setForeground(TaggResources.FONT_COLOR);
	  txtAddTag.setBackground(TaggResources.TEXTFIELD_BGCOLOR);
	  txtAddTag.setCaretColor(TaggResources.FONT_COLOR);
	  ShortKeyManager.getInstance().install(txtAddTag, "F7", 20, -24, true);
	  
	  // Typing into the tag field flags TAG_ACTION as new. Emptying the field while it is flagged
	  // reverts it to "Existing value", so a cleared field does not force a save.
	  txtAddTag.getDocument().addDocumentListener(new DocumentListener() {

		@Override
		public void insertUpdate(DocumentEvent e) {
			if(e.getLength()>0) {
				mapActionCombos.get(TAG_ACTION).setSelectedItem(ACTION_ITEM_NEW);
			}
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			if(txtAddTag.getText().length() == 0 &&
					mapActionCombos.get(TAG_ACTION).getSelectedItem()==ACTION_ITEM_NEW ) {
				mapActionCombos.get(TAG_ACTION).setSelectedItem(ACTION_ITEM_EXISTING);
			}
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			
		}});
	  
	  txtAddTag.addKeyListener(new KeyAdapter() {
	  @Override
	  public void keyReleased(KeyEvent evt) {
	  	  	
	  	if (evt.getKeyCode()== KeyEvent.VK_ENTER) {
	  		
			saveEnteredTags();
			
	  	}	  		  	  		
	  	}
	  });
	  
	  FilterListMenu filterListMenu = new FilterListMenu();
	  filterListMenu.install(txtAddTag, null);
	  
	  JLabel lblAddLabel = new JLabel("Add");
	  lblAddLabel.setFont(plainFont);
	  txtAddTag.setBorder( BorderFactory.createLineBorder(TaggResources.colGray));
	  txtAddTag.setIcon(TaggResources.IMAGE_SMALL_TAG, 4, 4);
	  tagsPanel.add(txtAddTag, "1,0,2,0");
	  btnAddTag.setToolTipText("Assign tags");
	  btnAddTag.addActionListener(this);
	  btnAddTag.setText("");
	  btnAddTag.setIcon(TaggResources.IMAGE_ADDTAG);
	  btnAddTag.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));
	  
	  btnProcessTags.setToolTipText("Add tag(s)");
	  btnProcessTags.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));
	  btnProcessTags.addActionListener(this);
	  
	  tagsPanel.add(btnProcessTags,"3,0");
	  tagsPanel.add(btnAddTag,"4,0");
	  // Opens TagMenu for the tag field on a middle or right click, or on the extra trigger
	  // conditions checked for OS value 2. modelToView turns the caret offset into view
	  // coordinates, so the menu lines up horizontally with the caret. A BadLocationException from
	  // that mapping is logged and no menu is shown.
	  txtAddTag.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {

				if ((e.getButton() == MouseEvent.BUTTON2) || (e.getButton() == MouseEvent.BUTTON3)
						|| (TaggConfig.getInstance().getOS() == 2 && (e.isPopupTrigger() || e.getModifiersEx() == 128))) {

					try {
						int caretPos = txtAddTag.getCaretPosition();
						TextUI mapper = txtAddTag.getUI();
						Rectangle r = mapper.modelToView(txtAddTag, caretPos);

						// getCaller() is used because inside this anonymous MouseAdapter, this
						// would refer to the adapter rather than the panel.
						TagMenu.getInstance().showMenu(getCaller(), r.x, 21, false);
					} catch (BadLocationException ble) {
						Logger.getInstance().log(ble);
					}
				}
			}	
		}); 
	  // The tag entry section is created expanded (true), with a matching icon.
	  ExpandablePanel expTags = new ExpandablePanel("Add Tags(Comma Separated) - F7", tagsPanel, true, mapActionCombos.get(TAG_ACTION));
	  expTags.setInitialStateCollapsedIcon(false);
	  expContainerMetadata.add(expTags);
	  
	 //*******************Recently used tags ************************************************************
	  recentTags.addAssignedTagListener(recentTagsListener);
		JPanel recentTagsPanel = new JPanel();
		double recentSize[][] = { {4, TableLayout.FILL, 2},  // Columns
		{74, 4}}; // Rows
		recentTagsPanel.setBackground(TaggResources.SECONDARY_COLOR);
		recentTagsPanel.setLayout(new TableLayout(recentSize));
		recentTags.setShowUsages(false);
		recentTags.setOpaque(false);
		JScrollPane scrlTags = new JScrollPane(recentTags);
		recentTags.setBorder(null);
		recentTags.setBackground(TaggResources.SECONDARY_COLOR);
		scrlTags.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		scrlTags.getViewport().setOpaque(false);
		scrlTags.setBackground(TaggResources.SECONDARY_COLOR);
		scrlTags.getVerticalScrollBar().setUnitIncrement(10);

		recentTagsPanel.add(scrlTags, "1,0");
		// Created collapsed. It is given the same combo instance as the Alias panel.
		ExpandablePanel expRecentTags = new ExpandablePanel("Recently used Tags", recentTagsPanel, false, mapActionCombos.get(ALIAS_ACTION));
		expContainerMetadata.add(expRecentTags);

	  //******************** Alias panel ********************************************************************
	  JPanel aliasPanel = new JPanel();
	  double aliasSize[][] = { {4, TableLayout.FILL, 2},  // Columns
	  {20, 4}}; // Rows
	  aliasPanel.setOpaque(false);
	  aliasPanel.setLayout(new TableLayout(aliasSize));
	 
	  txtAlias.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
	  txtAlias.setBackground(TaggResources.TEXTFIELD_BGCOLOR);
	  txtAlias.setCaretColor(TaggResources.FONT_COLOR);
	  txtAlias.setForeground(TaggResources.FONT_COLOR);
	  aliasPanel.add(txtAlias, "1,0");
	  ExpandablePanel expAlias = new ExpandablePanel("Alias", aliasPanel, true, mapActionCombos.get(ALIAS_ACTION));
	  expContainerMetadata.add(expAlias);
	  //********************* Descriptions panel ****************************************************************
	  
	  JPanel descPanel = new JPanel();
	  descPanel.setName("descPanel");
	  double descSize[][] = { {4, TableLayout.FILL, 2},  // Columns
	  {64, 4}}; // Rows
	  descPanel.setOpaque(false);
	  descPanel.setLayout(new TableLayout(descSize));
	  txtDescription.setBorder( BorderFactory.createLineBorder(TaggResources.colGray));
	  txtDescription.setCaretColor(TaggResources.FONT_COLOR);
	  txtDescription.getDocument().addDocumentListener(this.trapEditsDescListener);
	  txtDescription.setBackground(TaggResources.TEXTFIELD_BGCOLOR);
	  txtDescription.setForeground(TaggResources.FONT_COLOR);
	  
	  JScrollPane scrlDesc = new JScrollPane(txtDescription);
	  scrlDesc.setBorder(null);
	  descPanel.add(scrlDesc, "1,0");
	  
	  String expCaption = TaggConfig.getInstance().getResources().getString("Tagg.LABEL-metadatadescription");
	  descExpPanel = new ExpandablePanel(expCaption, descPanel, false, mapActionCombos.get(DESC_ACTION));
	  descExpPanel.setInitialStateCollapsedIcon(true);
	  expContainerMetadata.add(descExpPanel);
	 
	  //********************** Rating panel *********************************************
	  JPanel ratingPanel = new JPanel();	  
	  double ratingSize[][] = { {8, TableLayout.FILL, 2},  // Columns
	  {12, 4}}; // Rows
	  ratingPanel.setOpaque(false);
	  ratingPanel.setLayout(new TableLayout(ratingSize));
	  // Every rating change goes through trapUserEdits. Unlike the text fields, a user change
	  // there is saved straight away.
	  rating.addChangeListener(new ChangeListener(){
	  
	  public void stateChanged(ChangeEvent e) {
	  trapUserEdits(rating);
	  }});
	  
	  ratingPanel.add(rating, "1,0");
	  
	  ExpandablePanel expRating = new ExpandablePanel("Rating", ratingPanel, false, mapActionCombos.get(RATING_ACTION));
	  expRating.setInitialStateCollapsedIcon(true);
	  expContainerMetadata.add(expRating);
	  
  }
  
	/**
	 * Parses the tag field and saves it. The text is trimmed. If it contains a space but no comma
	 * or double quote, it is wrapped in quotes so the words form one tag, for example red car
	 * becomes "red car". With a comma, as in red car, blue, no quoting is added. Each
	 * comma-separated piece must pass TagUtils.validTag; the first failure shows a dialog and
	 * aborts before anything changes. The normalized string is then split again, each tag is
	 * applied with its quotes stripped, and saveTags runs once at the end. A blank field does
	 * nothing.
	 */
	public void saveEnteredTags(){
		String tags = txtAddTag.getText().trim();
		
		if (tags.contains(" ")&& !tags.contains(",") && !tags.contains("\"")) { //add double quotes if tag contains spaces
			tags = "\"" + tags +"\"";
		}
		
		if(tags.length()>0) {
		
			String testTags[] = tags.split(",");
			
			for(int i = 0; i < testTags.length; i++) {
				
				try {
					TagUtils.validTag(testTags[i]);
				}catch (ValidationException e) {
					
					JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
							"Invalid tags entered, use commas to separate tags and double quotes to identify multi-word tags.",
					    TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
					                    JOptionPane.INFORMATION_MESSAGE, null);
					return;	
				}
				
				
			}
			
			
			
			String validated = TagUtils.validateKeywordString(tags);

				if(validated.length()>0) {
					String[] allTags = validated.split(",");
				
					for(int i = 0; i < allTags.length; i++) {
						
						recentTagAdded(allTags[i].replaceAll("\"", ""));
				
						}
					
					saveTags();
				}
		}	
	}
	
	/**
	 * Lets anonymous listeners inside this class pass the panel itself, since their own this is
	 * the listener.
	 */
	public BasicMetaDataPanel getCaller() {
		return this;
	}
	
	
	/**
	 * Empties the Find list in place and redraws. The form shows an empty selection only when mode
	 * 1 is active.
	 */
	public void resetFindPanelCurrentTag(){
		lstFindPanelCurrentTag.clear();
		displayCurrentItems();
	}
	

	public void actionPerformed(ActionEvent evt){
		
	
		
	  if (evt.getSource() == btnAddTag) {
	
	  this.launchTagPicker();
	  
	  }else if(evt.getSource() == btnProcessTags) {
		 saveEnteredTags(); 
	  
	}
	  }
	  
	/**
	 * Opens the tag picker preset to the tag string of assignedTags. If getSelection() is
	 * non-null, that string replaces the keywords of every selected item through
	 * tagsChanged(String), the tags the picker reports as added are queued in freshTags, and
	 * saveTags runs. A null selection leaves everything unchanged.
	 */
	public void launchTagPicker() {
	  
	  Tagg.tagPicker.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
	  Tagg.tagPicker.setSelection(this.assignedTags.getTagString());
	  
	  Tagg.tagPicker.setVisible(true);
	  String selectedTags = Tagg.tagPicker.getSelection();
	  
	  if (selectedTags != null){
	  
	  this.tagsChanged(selectedTags);
	  synchronized (freshTags) {
	    freshTags.addAll(Tagg.tagPicker.getAddedTags());
	  }
	  this.saveTags();
	  
	  }
	 }
	  
	  
	/**
	 * Clears every field and the embedded table and returns the File caption to its default.
	 * isSystemChange is raised first. Without it, rating.setValue(0) would reach trapUserEdits and
	 * trigger a save of rating 0, and clearing the text fields would flag alias and description as
	 * new.
	 */
	public void resetFields(){
	  try{
	  	metadataTabbedPane.setForegroundAt(1, colOrig); // reset imported metadata tab colour
	    isSystemChange = true;
	  
	  	resetActionCombos();
	  	
	  	  txtAlias.setText("");
	  	  assignedTags.reset();
	  	  clearImportedMetadata();
	  	  expContainerMetadata.setCaption(this.FILE_EXPAND_CAPTION, this.FILE_EXPAND_CAPTION);
	  	  txtFileName.setText("");
	  	  txtFileName.setToolTipText("");
	  	  txtDescription.setText("");
	  	  rating.setValue(0);
	  	  txtAddTag.setText("");
	  
	  }finally{
	  
	  	isSystemChange = false;
	  
	  }
  }
  
  /**
   * Appends a value to the File caption, for example "3" gives "File - 3".
   */
  public void setSelectionLabel(String val){
  
  	expContainerMetadata.setCaption(this.FILE_EXPAND_CAPTION, this.FILE_EXPAND_CAPTION + " - " + val);
  		  
  }
  
	/**
	 * Returns the live list for the current mode. Other modes get a fresh empty list that is not
	 * stored, so adding to it has no effect.
	 */
	public List<TaggedItemModel> getTags(){
		
		if (TaggConfig.getInstance().getApplicationMode() == 1) {
			return this.lstFindPanelCurrentTag;
		} else if (TaggConfig.getInstance().getApplicationMode() == 0) {
			return this.lstSearchPanelCurrentTag;
		} else if (TaggConfig.getInstance().getApplicationMode() == 3) {
			return this.lstFreshFilesPanelCurrentTag;
		}else {
			return new ArrayList<TaggedItemModel>();
		}

	}
	
	
	
	 /**
	  * Takes a new selection. checkForUnsavedChanges must run first: it writes the pending flagged
	  * edits to the previous selection before that list is replaced. Each incoming model is stored
	  * as item.getCopy() in a new list, which replaces the list for the current mode. The list's
	  * contents are therefore the models of the save and display methods. In modes other than 0, 1
	  * or 3 the copies are discarded, but the form is still redrawn.
	  */
	 public synchronized void setTags(List<TaggedItemModel> tags) {

	 checkForUnsavedChanges(); // Save changes to current selection/s
	
	 resetActionCombos();
	 
	 if(Tagg.DIAGNOSTIC_MODE) {
		 
		 // stackTrace[1] is the frame of the method that called setTags.
		 StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
			String caller = stackTrace[1].getMethodName();
			
	 }
	 
	
	 ArrayList<TaggedItemModel> copyOfModels = new ArrayList<TaggedItemModel>();
	 try {
	 this.isSystemChange = true;
	 
	 	 for (TaggedItemModel item : tags) {
	 	 				
	 	 				copyOfModels.add(item.getCopy());
	 	 				
	 	 			}
	 	 

	 if(TaggConfig.getInstance().getApplicationMode() == 1){
	 
	
	 		lstFindPanelCurrentTag = copyOfModels;
	
	 }else if(TaggConfig.getInstance().getApplicationMode() == 0){
	 
	
	 		lstSearchPanelCurrentTag = copyOfModels;
	 	 	resetActionCombos();
	
	 }else if(TaggConfig.getInstance().getApplicationMode() == 3){
	 
	
		 lstFreshFilesPanelCurrentTag = copyOfModels;
	 
	 }
	 
	 
	 this.displayCurrentItems();
	
	}finally{
	
	 isSystemChange = false;
	
	 }
	}
	 
	 /**
	  * Flushes pending edits. It returns at once when the current mode has no selected items, and
	  * then the combos keep their state. Otherwise, if any combo shows "New Value", saveTags runs
	  * once, and afterwards all combos are reset. The persist methods read the combos
	  * synchronously inside saveTags, before its worker starts, so this reset does not lose the
	  * edits.
	  */
	 public void checkForUnsavedChanges(){
	
		int numSelections = 0;
	if(TaggConfig.getInstance().getApplicationMode() == 1){
	 
	
	 numSelections = lstFindPanelCurrentTag.size();
	
	}else if(TaggConfig.getInstance().getApplicationMode() == 0){
	 
	
	 numSelections = lstSearchPanelCurrentTag.size();
	
	} else if(TaggConfig.getInstance().getApplicationMode() == 3){
	 
		 numSelections = this.lstFreshFilesPanelCurrentTag.size();
	}
	 
	 
	
	 if(numSelections <= 0) return;
	 Iterator iterChanges = mapActionCombos.values().iterator();
	 boolean prompted = false;
	 while(iterChanges.hasNext()){
	 JComboBox cbo = (JComboBox) iterChanges.next();
	 Object selectedItem = cbo.getSelectedItem();
	 if (selectedItem == ACTION_ITEM_NEW && !prompted ){
	 saveTags();
	 prompted = true;
	 break;
	 }
	 }
	 resetActionCombos();
	 }
	 
	/**
	 * Marks every field as unchanged, so the next save leaves the stored alias, description and
	 * rating alone unless the user edits them again.
	 */
	protected void resetActionCombos(){
	 Iterator iter = mapActionCombos.values().iterator();
	 while(iter.hasNext()){
	 JComboBox cbxAction = (JComboBox) iter.next();
	 cbxAction.setSelectedItem(ACTION_ITEM_EXISTING);
	 }
	} 

	public void displayCurrentItems(){
		displayCurrentItems(false);
	}
	
  /**
   * Fills the form from the current mode's list. Unless retainSelection is set, resetFields clears
   * the form first. An empty selection disables both buttons and leaves the plugins reset. With
   * several items, the File caption shows the count, alias is locked to a placeholder message,
   * description and rating are blanked, and the union of tags goes to assignedTags. With one item,
   * every field mirrors the model, and embedded metadata is fetched first if that tab is showing
   * and the item has no ID. Remove stays disabled in mode 3. All widget writes happen under
   * isSystemChange.
   */
  public void displayCurrentItems(boolean retainSelection){
  	 
  	if(Tagg.DIAGNOSTIC_MODE) {
  		 
 		 StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
 			String caller = stackTrace[1].getMethodName();
 			System.out.println("displayCurrentItems " + caller);
  	}  
  	
  	List<TaggedItemModel> currentSelection = null;
  	int numSelections = 0;
	 metadataTabbedPane.setForegroundAt(1, colOrig); // reset imported metadata tab colour
  	if(TaggConfig.getInstance().getApplicationMode() == 1){
 
  		currentSelection = lstFindPanelCurrentTag;
  	}else if(TaggConfig.getInstance().getApplicationMode() == 0){
 
  		currentSelection = lstSearchPanelCurrentTag;
  	} else if(TaggConfig.getInstance().getApplicationMode() == 3){
		 
  		currentSelection = lstFreshFilesPanelCurrentTag;
  	
  	}else {
  		currentSelection = new ArrayList<TaggedItemModel>();
  	}
  	
  	if (!retainSelection) {
  		resetFields();
  	}
  	
  	taggPluginManager.resetPlugins();
  	// Default caption. The single-item branch below changes it only for object types 0, 1 and 2,
  	// so other types keep this one.
  	expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, FILE_EXPAND_CAPTION);
  	
  	if(currentSelection == null || currentSelection.size() < 1){
  		
  		btnUpdate.setEnabled(false);
  		btnRemove.setEnabled(false);
  		return;
  	}else {
  		
  		if(TaggConfig.getInstance().getApplicationMode() == 3){
  		btnRemove.setEnabled(false);
  		}else {
  			btnRemove.setEnabled(true);
  		}
  		btnUpdate.setEnabled(true);
  	}
  	
  	try {
	  	isSystemChange = true;
	
	  	numSelections = currentSelection.size();
	
	  	if(numSelections > 1){
	  		
	  		expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, numSelections + " items selected");
	  		txtFileName.setText("Multiple values.");
	  		txtFileName.setToolTipText("");
	  		// The placeholder is a resource string. persistAlias compares the field against the
	  		// same string and skips writing it, so no item is renamed to the placeholder.
	  		txtAlias.setText(TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-file-names"));
	  		txtAlias.setEditable(false);
	  		txtDescription.setText("");
	  		rating.setValue(0);
	  		assignedTags.reset();
	  		clearImportedMetadata();
	  		assignedTags.setTags(currentSelection);
	  		activatePlugin(currentSelection);
	  		txtAddTag.setText("");
	  		
	  		
	  	}else {
	  			  		
	  		TaggedItemModel item = currentSelection.get(0);
	  		
	  		// Object type 0 keeps the "File" caption, 1 shows "Folder" and 2 shows "Url".
	  		if (item.getObjType() == 0) {
	  			expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, FILE_EXPAND_CAPTION);
	  		}else if (item.getObjType() == 1){
	  			expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, "Folder");
	  		}else if (item.getObjType() == 2) {
	  			expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, "Url");
	  		}	 
	  		
	  		txtFileName.setText(item.getFileAndPath());
	  		txtFileName.setToolTipText(item.getFileAndPath());
	  		txtAlias.setText(item.getTagName());
	  		txtAlias.setEditable(true);
	  		txtDescription.setText(item.getDescription());
	  		rating.setValue(item.getRating());
	  		assignedTags.reset();
	  		clearImportedMetadata();
	  		assignedTags.setTags(currentSelection);
	  		
	  		if(this.metadataTabbedPane.getSelectedIndex() == 1 && item.getID() == null){ // retrieves metadata without user action on tab
	  			item.updateMetadata();
	  			
	  		}	  		
	  		
	  		displayImportedMetadata(item.getImportedMetadata());
	  		activatePlugin(currentSelection);
	  		txtAddTag.setText("");
	  		
	  	}
  	
  	} finally {
  	
  		isSystemChange = false;
  			
  	}
  	

  }
  
  /**
   * Rebuilds the recent-tags list: reset it, fetch the recently used tags from the database, hand
   * them over, then clear the fetched list. A DatabaseException is only printed, which leaves the
   * list empty after the reset. When called from saveTags, this runs inside the save worker while
   * freshTags is locked.
   */
  public void loadRecentTags(){
		try {
		recentTags.reset();
		List recentTagsList = Tagg.database.getRecentlyUsedTags();
		recentTags.setAllTags(recentTagsList);
		recentTagsList.clear();
		
		}catch (DatabaseException e) {
		e.printStackTrace();
		} 
	}
  
  /**
   * setDataVector also replaces the columns, and by default JTable then rebuilds its column model.
   * The custom renderer must therefore be set again on both columns after every clear.
   */
  protected void clearImportedMetadata(){
	  importedTableModel.setDataVector(new Vector(), importedColNames);
	  tblImportedMetadata.getColumnModel().getColumn(0).setCellRenderer(metadataRenderer);
	  tblImportedMetadata.getColumnModel().getColumn(1).setCellRenderer(metadataRenderer);
	}
  
  /**
   * Fills the Embedded Tags table from a metadata map, grouped by the text between the first '-'
   * and the first '.' of each key. Keys are sorted with a TreeMap, and a grey title row is
   * inserted whenever that group changes. Example: keys a-X.1, a-X.2, a-Y.1 give the rows [X],
   * [X.1, v], [X.2, v], [Y], [Y.1, v]. Every key needs a '.' after its first '-' (or anywhere, if
   * it has no '-'), or substring throws, and values must be Strings. A non-empty map colours the
   * tab, while a null or empty map restores colOrig.
   */
  protected void displayImportedMetadata(Map metadata){
  	
	  clearImportedMetadata();
	  
	  if(Tagg.DIAGNOSTIC_MODE) {
		
		 StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
			String caller = stackTrace[1].getMethodName();
			System.out.println("displayImportedMetadata " + metadata + " : " + caller);
	  }
	  
  	if (metadata != null && metadata.size() > 0){
  		
	  	Map sortedMap = new TreeMap(metadata);
	  	Iterator iter = sortedMap.keySet().iterator();
	  	// Starting from "" means a key whose group text is empty, such as a-.x, gets no title row
	  	// of its own.
	  	String lastRoot = "";
	  	while(iter.hasNext()){
	  		String key = (String) iter.next();
	  		String root = key.substring(key.indexOf('-') + 1, key.indexOf('.'));
	  		if(!lastRoot.equals(root)){
	  			lastRoot = root;
	  			Vector titleRow = new Vector();
	  			// Both cells of a title row carry the :title: marker. The renderer shows the text
	  			// before the marker on a grey background, so the second cell renders empty.
	  			titleRow.add(root + ":title:"); //add dummy marker to title row
	  			titleRow.add(":title:");
	  			importedTableModel.addRow(titleRow);
	  			
	  		}
	  		Vector row = new Vector(2);
	  		row.add(key.substring(key.indexOf('-') + 1));
	  		row.add((String)sortedMap.get(key));
	  		importedTableModel.addRow(row);
	  	}
	  	
	  	if (!TaggConfig.getInstance().getDarkContrast()) {
	  		metadataTabbedPane.setForegroundAt(1, colOlive); // make imported metadata tab colour olive green
		}else {
			metadataTabbedPane.setForegroundAt(1, Color.orange);
		}
	  	
  		
  	}else {
  		metadataTabbedPane.setForegroundAt(1, colOrig); // reset imported metadata tab colour
  	}
  }
  
  /**
   * Feeds the selection to preview plugins. It collects the distinct extensions, for example [jpg,
   * png, jpg] gives fileTypes [jpg, png]. When matching plugins exist and the Preview panel is
   * expanded, each non-null plugin gets the items, and an exception in one plugin is printed
   * without stopping the others. The tab selected afterwards is the one for key, which holds the
   * extension of the last item (jpg here). The file details plugin gets the items in every case.
   * The items are cast to ArrayList, so the list passed in must be one.
   */
  protected void activatePlugin(List items) {
	  taggPluginManager.resetPlugins();
	  if (items == null) return;

	  int numSelections = items.size();
	  fileTypes.clear();
	  String key = "";
	  for (int i = 0; i < numSelections; i++) {
	    key = ((TaggedItemModel) items.get(i)).getExt();
	    if (!fileTypes.contains(key)) fileTypes.add(key);
	  }
	  
	  ArrayList plugins = taggPluginManager.getPlugin(fileTypes);
	  boolean pluginExpanded = expContainerMetadata.isExpanded("Preview");
	  if (plugins.size() > 0 && pluginExpanded) {	
	    for (int i = 0; i < plugins.size(); i++) {
	      ITaggPlugin plugin = (ITaggPlugin) plugins.get(i);
	 
	      if (plugin != null) {
	        if (items != null) {
	          try {
	            plugin.setTags((ArrayList) items);
	            
	          }
	          catch (Exception e) {
	            e.printStackTrace();
	          }
	        }
	      }
	    }
	    
	    int tabIndex = taggPluginManager.getTabIndex(key);

	    if (tabIndex >= 0) {
	      taggPluginManager.pluginPane.setSelectedIndex(tabIndex);
	    }
	  }else {
		  taggPluginManager.resetPlugins();
	  }
	  
	  taggPluginManager.getFileDetailsPlugin().setTags((ArrayList) items);
	 
	}
  
 
 /**
  * Turns a user edit into a pending change and ignores anything made while isSystemChange is set.
  * The edited component decides which combo becomes "New Value". A rating change is saved
  * immediately, while alias and description wait for focus loss, Enter or the next setTags through
  * checkForUnsavedChanges.
  */
 public void trapUserEdits(JComponent comp){
	  
  	
  	if(!isSystemChange){
  		
  		if(TaggConfig.getInstance().getApplicationMode() == 1){

			findTagsChanged = true;

		} else if (TaggConfig.getInstance().getApplicationMode() == 0) {

			searchTagsChanged = true;
		}
  		
  		if(comp != null){
  			
  			if(comp == rating){
  			
  				mapActionCombos.get(RATING_ACTION).setSelectedItem(ACTION_ITEM_NEW);
  			
  			}else if(comp == txtAlias){
  			
  				mapActionCombos.get(ALIAS_ACTION).setSelectedItem(ACTION_ITEM_NEW);
  			
  			}else if(comp == txtDescription){
  			
  				mapActionCombos.get(DESC_ACTION).setSelectedItem(ACTION_ITEM_NEW);
  			}
  			
  	  			
  		}
  		
  		if (comp == rating) {
  	  		saveTags();
  	  	}
  	}
  	}
  
  /**
   * Adds the text of the tag field to the given items via assignedTags.addTags after
   * TagUtils.removeDuplicates. An empty field returns true without touching the items. If addTags
   * returns false, that is returned and the text stays. On success the field is cleared and focus
   * moves on. A ValidationException shows its message in a dialog and returns false.
   */
  public boolean persistKeywordsX(List itemsToSave){
  	boolean success = true;
	  String newTags = txtAddTag.getText();
	
		 if (!newTags.equals("")){
	 
	 	newTags = TagUtils.removeDuplicates(newTags);
	 	
	 try {
	 		success = assignedTags.addTags(newTags, itemsToSave);
	 		
	 	if(!success) return success;
	 	
		 txtAddTag.setText("");
		 txtAddTag.transferFocus();
	 	
		 }catch(ValidationException ve){
		 
		 	JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), 
		     TaggConfig.getInstance().getResources().getString("Tagg.ERROR-adding-invalidtags") + "\n" + ve.getMessage(),
		     "Information", JOptionPane.INFORMATION_MESSAGE,null);
		  	return false;
		 
		 }
	 
		 }
	 
		  
		 
		 if(mapActionCombos.get(TAG_ACTION).getSelectedItem() == ACTION_ITEM_EXISTING) return success;
	
	
	return success;
	}


	/**
	 * Only in mode 0, empties the search selection in place, so holders of the same list see it
	 * emptied.
	 */
	public void resetCurrentSearchTags(){
			if(TaggConfig.getInstance().getApplicationMode() == 0){
			
				if(lstSearchPanelCurrentTag != null)
			 		this.lstSearchPanelCurrentTag.clear();
			
			}
	}
	
  /**
   * Copies the alias text onto every selected item, unless the field still shows the
   * multi-selection placeholder or ALIAS_ACTION is not flagged as new. This only changes the
   * models; the database write happens in saveTags.
   */
  protected void persistAlias(List alCurrentTags){
 
  	String alias = txtAlias.getText();
  
  	if(alias.equals(TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-file-names"))) return;
  
	  if(mapActionCombos.get(ALIAS_ACTION).getSelectedItem() == ACTION_ITEM_EXISTING) return;
 
	  if (alCurrentTags != null && alCurrentTags.size() > 0){
	  
	  int numTags = alCurrentTags.size();
	  
	  for( int i = 0; i < numTags; i++ ) {
	  TaggedItemModel item = (TaggedItemModel) alCurrentTags.get(i);
	  item.setTagName(alias);

	  }
	  }
	  
	
	}
	
  /**
   * Copies the description onto every selected item when DESC_ACTION is flagged. With several
   * items selected, one edited description replaces the description of all of them.
   */
  protected void persistDescription(List alCurrentTags){
 
  	String desc = txtDescription.getText();
  
	  if(mapActionCombos.get(DESC_ACTION).getSelectedItem() == ACTION_ITEM_EXISTING) return;
 
	  if (alCurrentTags != null && alCurrentTags.size() > 0){
	  

	  int numTags = alCurrentTags.size();
	  
	  for( int i = 0; i < numTags; i++ ) {
	  TaggedItemModel item = (TaggedItemModel) alCurrentTags.get(i);
	  item.setDescription(desc);
	  
	  }
	  }
	  
	
	}
	
  
	/**
	 * Copies the rating onto every selected item when RATING_ACTION is flagged. Nothing happens
	 * for a null or empty list.
	 */
	protected void persistRating(List alCurrentTags){
	 
	if(alCurrentTags != null && alCurrentTags.size() >= 1){
	
		Integer ratingInteger = rating.getValue();
	
	if(mapActionCombos.get(RATING_ACTION).getSelectedItem() == ACTION_ITEM_EXISTING) return;
	 
	 int numTags = alCurrentTags.size();
	
	for( int i = 0; i < numTags; i++ ) {
	
		TaggedItemModel item = (TaggedItemModel) alCurrentTags.get(i);
		item.setRating(ratingInteger);
	
	}
	 
	}
	 
	}
  
  
	/**
	 * AssignedTagsListener callback with no tag. It only flags TAG_ACTION as new (and sets the
	 * mode's changed flag), so the next flush saves the tags.
	 */
	public void tagsChanged() {
		List<TaggedItemModel> currentSelection = new LinkedList<TaggedItemModel>();
		if (TaggConfig.getInstance().getApplicationMode() == 1) {
			findTagsChanged = true;
			currentSelection = lstFindPanelCurrentTag;
		} else if (TaggConfig.getInstance().getApplicationMode() == 0) {
			currentSelection = lstSearchPanelCurrentTag;
			searchTagsChanged = true;
		}

		mapActionCombos.get(TAG_ACTION).setSelectedItem(ACTION_ITEM_NEW);
		
	}


  
	/**
	 * Saves the current mode's selection. The persist methods first copy the flagged fields onto
	 * the models on the calling thread. The worker then writes the models. If freshTags is
	 * non-empty, it applies them as recent tags, clears them and reloads the recent list. With
	 * more than one item, the feedback glass pane is shown while the worker runs. An empty
	 * selection resets the combos, and the worker skips the database calls.
	 */
	protected void saveTags() {
		List<TaggedItemModel> currentSelection = null;
		int numSelection = 0;

		if (TaggConfig.getInstance().getApplicationMode() == 1) {

			numSelection = lstFindPanelCurrentTag.size();
			currentSelection = lstFindPanelCurrentTag;

		} else if (TaggConfig.getInstance().getApplicationMode() == 0) {

			numSelection = lstSearchPanelCurrentTag.size();
			currentSelection = lstSearchPanelCurrentTag;

		} else if (TaggConfig.getInstance().getApplicationMode() == 3) {

			numSelection = lstFreshFilesPanelCurrentTag.size();

			currentSelection = lstFreshFilesPanelCurrentTag;

		}

		if (numSelection <= 0) {
			
			resetActionCombos();
		}
		
		
		persistAlias(currentSelection);
		persistDescription(currentSelection);
		persistRating(currentSelection);

		final List<TaggedItemModel> modelsToSave = currentSelection;

		if (numSelection > 1) {
			FeedbackGlassPane fgp = Tagg.feedGlass;
			fgp.setMessageText("Updating database..");
			TaggConfig.getInstance().getMainFrame().setGlassPane(fgp);
			TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);
		}

		SwingWorker worker = new SwingWorker() {

			public Object construct() {
				try {

					if (modelsToSave != null && modelsToSave.size() > 0) {
						
						Tagg.database.updateTags(modelsToSave);
						

						if (!freshTags.isEmpty()) {
							synchronized (freshTags) {
								Tagg.database.applyRecentTags(freshTags);
								freshTags.clear();
								loadRecentTags();
							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					// The error dialog is posted through invokeLater so it is shown on the event
					// dispatch thread, wherever construct() runs.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
									"The changes could not be saved to the database:\n" + e,
									TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.ERROR_MESSAGE);
						}
					});
					return this;
					
				} finally {
					
					// The finally block runs after success, after the error path's return and for
					// an empty selection. It clears the change flags, refreshes the Find tables,
					// the dictionary and the search results with the saved models, and hides
					// whichever glass pane is current.
					resetActionCombos();
					// update the library panels
					FindMediaPanel.getInstance().reloadTagsTable(true, modelsToSave);
					FindMediaPanel.getInstance().reloadTagsTableFolder(true, modelsToSave);
					Tagg.dictionaryThread.update();
					FindMediaPanel.getInstance().repaint();
					SearchDBPanel.getInstance().resultsView.mergeUpdates(modelsToSave);
					TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(false);
					
				}

				return this;
			} //end construct method

		};

		worker.start();
	   
	  }
	 
	
	/**
	 * Removes the tag from every item of the current mode's selection, flags TAG_ACTION as new and
	 * saves at once.
	 */
	public void tagRemoved(String tag){
		List currentSelection = null;
		if(TaggConfig.getInstance().getApplicationMode() == 1){
			currentSelection = lstFindPanelCurrentTag;
			
				}else if(TaggConfig.getInstance().getApplicationMode() == 0){
			currentSelection = lstSearchPanelCurrentTag; 
			
			searchTagsChanged = true;
			
				}else if(TaggConfig.getInstance().getApplicationMode() == 3){
			currentSelection = this.lstFreshFilesPanelCurrentTag;
				}
			
	
		mapActionCombos.get(TAG_ACTION).setSelectedItem(ACTION_ITEM_NEW);;
		Iterator selection = currentSelection.iterator();
	 
		while(selection.hasNext()){
			 TaggedItemModel item = (TaggedItemModel) selection.next();
			 item.removeKeyword(tag);
		}
		
		saveTags();
		
	}
	
	
	/**
	 * Adds the tag to every selected item and queues it in freshTags if it is not there yet, so
	 * the save worker records it as recently used. Then it saves at once.
	 */
	public void tagAdded(String tag){
		List currentSelection = null;
		if(TaggConfig.getInstance().getApplicationMode() == 1){
			currentSelection = lstFindPanelCurrentTag;
			
				}else if(TaggConfig.getInstance().getApplicationMode() == 0){
			currentSelection = lstSearchPanelCurrentTag; 
			
			searchTagsChanged = true;
			
				}else if(TaggConfig.getInstance().getApplicationMode() == 3){
			currentSelection = this.lstFreshFilesPanelCurrentTag;
				}

		mapActionCombos.get(TAG_ACTION).setSelectedItem(ACTION_ITEM_NEW);;
		Iterator selection = currentSelection.iterator();
	 
		while(selection.hasNext()){
			 TaggedItemModel item = (TaggedItemModel) selection.next();
			 item.addKeyword(tag);
		}
		
		
		synchronized (freshTags) {
			if(!freshTags.contains(tag)) {
				freshTags.add(tag);
			}
		}
		
		saveTags();
		
	}
	

	/**
	 * Adds a tag from the entry field or the recent list to every selected item, without saving.
	 * Callers follow with saveTags. Quotes are stripped first, so "red car" is stored as red car.
	 * displayCurrentItems clears the form and the combos and empties the tag field, which reverts
	 * TAG_ACTION. That is why TAG_ACTION is set to "New Value" again after the redraw.
	 */
	public void recentTagAdded(String tag){
		tag = tag.replaceAll("\"", ""); //strip quotes from tag if it contains spaces
		List currentSelection = null;
		
		if(TaggConfig.getInstance().getApplicationMode() == 1){
			currentSelection = lstFindPanelCurrentTag;
			
				}else if(TaggConfig.getInstance().getApplicationMode() == 0){
			currentSelection = lstSearchPanelCurrentTag; 
			
			searchTagsChanged = true;
			
				}else if(TaggConfig.getInstance().getApplicationMode() == 3){
			currentSelection = this.lstFreshFilesPanelCurrentTag;
				}

		mapActionCombos.get(TAG_ACTION).setSelectedItem(ACTION_ITEM_NEW);;
		Iterator selection = currentSelection.iterator();
	 
		while(selection.hasNext()){
			 TaggedItemModel item = (TaggedItemModel) selection.next();
			 item.addKeyword(tag);
		}
			   	
		displayCurrentItems(); //update gui list/tags
		mapActionCombos.get(TAG_ACTION).setSelectedItem(ACTION_ITEM_NEW);;
		
		synchronized (freshTags) {
			if(!freshTags.contains(tag)) {
				freshTags.add(tag);
			}
		}

	}
	
	/**
	 * Replaces the whole keyword string of every selected item with the given string. Only when at
	 * least one item's getKeywords() differed is TAG_ACTION flagged and the form redrawn. Example:
	 * if the picker returns exactly the keywords every item already has, nothing is flagged.
	 * getKeywords() must not return null.
	 */
	public void tagsChanged(String tag) {
		List currentSelection = null;
		if (TaggConfig.getInstance().getApplicationMode() == 1) {
			currentSelection = lstFindPanelCurrentTag;

		} else if (TaggConfig.getInstance().getApplicationMode() == 0) {
			currentSelection = lstSearchPanelCurrentTag;

			searchTagsChanged = true;

		} else if (TaggConfig.getInstance().getApplicationMode() == 3) {
			currentSelection = this.lstFreshFilesPanelCurrentTag;
		}
		boolean diff = false;
		List<TaggedItemModel> models = new LinkedList<TaggedItemModel>();
		Iterator selection = currentSelection.iterator();
		while (selection.hasNext()) {
			TaggedItemModel item = (TaggedItemModel) selection.next();
			if (!item.getKeywords().equals(tag)) {
				diff = true;
			}
			item.setKeywords(tag);
			models.add(item);
		}
		if (diff) {
			mapActionCombos.get(TAG_ACTION).setSelectedItem(ACTION_ITEM_NEW);
			displayCurrentItems();
			mapActionCombos.get(TAG_ACTION).setSelectedItem(ACTION_ITEM_NEW);
		}
	}
  
  
	/**
	 * A single shared renderer for both columns of the embedded table. Selected cells use the
	 * look-and-feel selection colour. A cell containing :title: shows only the text before the
	 * marker on titleColor, which also covers the selection colour. Values must be Strings.
	 * Because the label is reused, setText is called for each non-null value and the tooltip is
	 * set only for normal cells.
	 */
	public class MetadataRenderer extends JLabel implements TableCellRenderer {
		Color titleColor = TaggResources.colGray;
	  public MetadataRenderer(){
	  	setOpaque(true);
	  	setFont(TaggResources.PRIMARY_FONT_PLAIN);
	  	setForeground(TaggResources.FONT_COLOR);
	  }
	  
	  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	  
	  	if (isSelected){
	 
	  	setBackground(UIManager.getColor("Table.selectionBackground"));
	  	}else{
	
	  	setBackground(TaggResources.SECONDARY_COLOR);
	
	
	  	}
	   	
	  	if(value != null){
	
	  	int titleInd = ((String)value).indexOf(":title:");
	
	  	if(titleInd != -1){
	
	  	setText(((String)value).substring(0, titleInd));
	  	setBackground(titleColor);
	
	   	}else{
	 
	  	setText((String) value);
	  	setToolTipText(getText());
	
	   		}
	  	}
	
	  	return this;
	  	}
	   	
	}
  
  
	/**
	 * Forwards insert, remove and change events of one text component to trapUserEdits. The stored
	 * source tells trapUserEdits which field's combo to flag.
	 */
	public class TrapEditsListener implements DocumentListener {

	 JTextComponent source = null;
	
	 public TrapEditsListener(JTextComponent comp){
		source = comp;
	
	 }
	
	 public void insertUpdate(DocumentEvent e) {
	
		 trapUserEdits(source);
	 
	 }
	
	 public void removeUpdate(DocumentEvent e) {
	
		 trapUserEdits(source);
	 }
	
	 public void changedUpdate(DocumentEvent e) {
	
		 trapUserEdits(source);
	 }

	}

	/**
	 * Listener for the recent-tags list. A clicked tag is added to the current selection and
	 * saved. A removal there only triggers a save of pending changes and does not remove any
	 * keyword from the items. tagsChanged does nothing.
	 */
	public class RecentAssignedTagListener implements AssignedTagsListener{

		public void tagsChanged() {
			
		}

		public void tagRemoved(String tag) {
			
			saveTags();
		}

		public void tagAdded(String tag) {

			recentTagAdded(tag);
			saveTags();
		}	
	}
  
  
}
