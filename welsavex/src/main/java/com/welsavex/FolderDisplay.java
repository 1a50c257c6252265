/*
 * Displays only the folder entries of a search result in a sorted JList, each row showing the
 * folder name or path, description, keywords and star rating. setModel filters the table model,
 * fills the list and reports the count to the enclosing multi-view. valueChanged keeps the
 * selection list in step with the JList, and mergeUpdates swaps in changed items by ID. Mouse and
 * key handlers launch entries, open the context menu and forward Delete to the metadata panel.
 * When arrowing past either end of the list they pass focus to the sibling views held by the
 * multi-view, clearing those views' selections as needed.
 */
package com.welsavex;

import com.welsavex.gui.StarJLabel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Multi-view list widget that shows the folder results of a search **/
@SuppressWarnings("unchecked")
public class FolderDisplay extends JPanel implements ISearchResultsView, ListSelectionListener {    
    /**
     * Mirror of the JList's selected rows: rebuilt on every selection event, emptied by reset and
     * patched in place by mergeUpdates. getSelectedTags hands out this same list rather than a
     * copy.
     */
    ArrayList<TaggedItemModel> selection = new ArrayList<TaggedItemModel>();
    /**
     * Rows actually shown; setModel fills it from fileList in sorted order, and mergeUpdates
     * replaces entries by position.
     */
    DefaultListModel lstModel = new DefaultListModel();
    JList lstResults = new JList(lstModel);
    FolderDisplayRenderer folderDisplayRenderer = new FolderDisplayRenderer();    
    /**
     * Folder entries (object type 1) taken from the last table model and sorted with
     * modelComparator; backs getTaggedItems, getOptimumHeight and the column-width check.
     */
    private List<TaggedItemModel> fileList = new ArrayList<>();
    Font font = TaggResources.PRIMARY_FONT_PLAIN;
    /**
     * Row height in pixels, shared by the list's fixed cell height, the renderer's single
     * TableLayout row and getOptimumHeight.
     */
    public static final int ROW_SIZE = 18;
    ModelComparator modelComparator = new ModelComparator();
    /**
     * Pointer position recorded on press, so mouseReleased can tell whether the pointer moved
     * before release.
     */
    Point mouseLoc = new Point();
    /**
     * Enclosing multi-view: the handlers read its widget mode and use its sibling views for
     * clearing selections and handing off focus, and setModel reports the row count to its folder
     * holder.
     */
    SearchTableMultiView multiViewRef = null;

    public FolderDisplay(SearchTableMultiView ref) {
        super();
        this.multiViewRef = ref;
        
        this.setLayout(new BorderLayout());

        // A fixed height lets the list size rows without asking the renderer for each row's
        // preferred size.
        this.lstResults.setFixedCellHeight(ROW_SIZE);
        this.lstResults.setDragEnabled(true);
        this.lstResults.setBackground(TaggResources.SECONDARY_COLOR);
        this.lstResults.addListSelectionListener(this);
        this.lstResults.setCellRenderer(this.folderDisplayRenderer);

     // Mouse listener
        this.lstResults.addMouseListener(new MouseAdapter() {
            // Three exclusive cases. A double-click of any button launches the selected entry. A
            // middle or right click, or on OS code 2 a popup trigger or Ctrl alone, opens the
            // context menu. A left click without Ctrl as the sole modifier clears the four sibling
            // views, so only this list keeps a selection.
            public void mouseClicked(MouseEvent evt) {
                //allow both left & right
                if (evt.getClickCount() > 1) {
                    // Outside widget mode the search panel launches its own current selection. In
                    // widget mode the selected row's volume, check code and path go to
                    // launchFolder, and nothing happens when no row is selected.
                    if(!multiViewRef.isWidgetView()) {
                        SearchDBPanel.getInstance().launchSelectedFile();
                    } else {
                        Object selection = lstResults.getSelectedValue();
                        if(selection!=null) {
                            TaggedItemModel item = (TaggedItemModel)selection;
                            SearchDBPanel.getInstance().launchFolder(item.getVolume(), item.getFileCheckCode(), item.getPath());
                        }
                    }
                } else if(evt.getButton()==MouseEvent.BUTTON2 || evt.getButton()==MouseEvent.BUTTON3 || (TaggConfig.getInstance().getOS() == 2 && (evt.isPopupTrigger() || evt.getModifiersEx()==MouseEvent.CTRL_DOWN_MASK))) {
                    //if no modifiers are down, then clear selection and select row
                    if (evt.getModifiersEx()!=MouseEvent.SHIFT_DOWN_MASK && evt.getModifiersEx()!=MouseEvent.CTRL_DOWN_MASK && lstResults.getSelectedValues().length<=1) { //shift mask etc not down
                        // The row under the pointer is selected only when Shift or Ctrl is not the
                        // sole modifier and at most one row is already selected, so right-clicking
                        // inside a multi-selection keeps it intact.
                        lstResults.setSelectedIndex(lstResults.locationToIndex(evt.getPoint()));
                    }
                    // A fresh menu is built for each popup and bound to the multi-view, so its
                    // actions apply there.
                    ResultsContextMenu contextMenu = new ResultsContextMenu();
                    contextMenu.setView(multiViewRef);
                    contextMenu.show((JComponent)evt.getSource(), evt.getX(), evt.getY());
                    
                } else if(evt.getButton()==MouseEvent.BUTTON1 && evt.getModifiersEx()!=MouseEvent.CTRL_DOWN_MASK) {
                    //left click - de-select all others
                    multiViewRef.imgDisplay.searchViewPanel.clearSelection();
                    multiViewRef.fileDisplayHolder.searchViewPanel.clearSelection();
                    multiViewRef.socialBookmarksHolder.searchViewPanel.clearSelection();
                    multiViewRef.pdfFileDisplay.searchViewPanel.clearSelection();
                }                
            }//end mouse-clicked
            public void mouseReleased(MouseEvent e) {
                // Middle and right releases at a different spot from the press are replayed as
                // clicks, since no click event is reported when the pointer moves between press
                // and release. An unmoved release is left to the normal click.
                if ((e.getButton()==MouseEvent.BUTTON2 || e.getButton()==MouseEvent.BUTTON3) && (mouseLoc.x!=e.getX() || mouseLoc.y!=e.getY())) {
                    mouseClicked(e);
                }
            }
            public void mousePressed(MouseEvent e) {
                mouseLoc.x=e.getX();
                mouseLoc.y=e.getY();
            }
        });
        
        // Enter mirrors the double-click launch, and Delete presses the metadata panel's remove
        // button outside widget mode. Up or Down at either end of the list hands focus to a
        // sibling view, passing whether Shift or Ctrl is held so the target can keep the other
        // selections.
        this.lstResults.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode()==KeyEvent.VK_ENTER) {
                    if(!multiViewRef.isWidgetView()) {
                        SearchDBPanel.getInstance().launchSelectedFile();
                    } else {
                        Object selection = lstResults.getSelectedValue();
                        if(selection!=null) {
                            TaggedItemModel item = (TaggedItemModel)selection;
                            SearchDBPanel.getInstance().launchFolder(item.getVolume(), item.getFileCheckCode(), item.getPath());
                        }
                    }
                } else if (e.getKeyCode()==KeyEvent.VK_DELETE) {                    
                    if(!multiViewRef.isWidgetView()) {
                        Tagg.basicMetaDataPanel.btnRemove.doClick();
                    }
                    
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    
                    ///jumping to next window here
                    if (lstResults.getSelectedIndex()==lstResults.getModel().getSize() - 1) {
                        // Past the last row, focus goes to the first non-empty view in the order
                        // PDF, image, social bookmarks; if all three are empty, focus stays here.
                        if(multiViewRef.pdfFileDisplay.searchViewPanel.getTaggedItems().size()>0) {
                            multiViewRef.pdfFileDisplay.searchViewPanel.hotkeyFocus((e.isShiftDown() || e.isControlDown()));
                            
                        } else if(multiViewRef.imgDisplay.searchViewPanel.getTaggedItems().size()>0) {
                            multiViewRef.imgDisplay.searchViewPanel.hotkeyFocus((e.isShiftDown() || e.isControlDown()));
                            
                        } else if(multiViewRef.socialBookmarksHolder.searchViewPanel.getTaggedItems().size()>0) {
                            multiViewRef.socialBookmarksHolder.searchViewPanel.hotkeyFocus((e.isShiftDown() || e.isControlDown()));
                        }
                    }
                    
                //auto-jump to file view
                } else if(e.getKeyCode()==KeyEvent.VK_UP){
                    // Only a selection at row 0 triggers the jump, so Up with no selection (index
                    // -1) stays in this list.
                    if(lstResults.getSelectedIndex()==0) {
                        if(multiViewRef.fileDisplayHolder.searchViewPanel.getTaggedItems().size()>0) {
                            multiViewRef.fileDisplayHolder.searchViewPanel.hotkeyFocus((e.isShiftDown() || e.isControlDown()));
                        }                        
                    }
                }
            }
        });

        this.lstResults.setPreferredSize(getSize());

        add(this.lstResults, BorderLayout.CENTER);
    }
    
    /**
     * This view never reports widget mode itself and ignores setWidgetView; the handlers consult
     * the multi-view's mode instead.
     */
    public boolean isWidgetView() {
        return false;
    }
    
    public void setWidgetView(boolean widgetView) {
        //not used;
    }

    @Override
    public List getTaggedItems() {
        // Returns the live fileList, so its contents change with the next setModel.
        return this.fileList;
    }

    /**
     * Give focus to this control (usually triggered by shift/ctrl key down)
     * 
     * @param isModifierDown boolean true if shift/ctrl modifier keys are held
     */
    public void hotkeyFocus(boolean isModifierDown) {
        // Does nothing on an empty list. Otherwise the filter menu is hidden and gives up focus,
        // then the list takes focus and selects row 0. Without modifiers the four sibling views
        // are cleared; with modifiers their selections remain, giving a combined selection.
        if(lstResults.getModel().getSize()>0) {
            SearchDBPanel.getInstance().filterListMenu.getMenu().setVisible(false);
            SearchDBPanel.getInstance().filterListMenu.getMenu().transferFocus();
            lstResults.requestFocusInWindow();
            this.lstResults.setSelectedIndex(0);
            if(!isModifierDown) {
                this.multiViewRef.fileDisplayHolder.searchViewPanel.clearSelection();
                this.multiViewRef.imgDisplay.searchViewPanel.clearSelection();
                this.multiViewRef.socialBookmarksHolder.searchViewPanel.clearSelection();
                this.multiViewRef.pdfFileDisplay.searchViewPanel.clearSelection();
            }
        }
    }
    
    /** Invoked in order to clear the selection of the widget **/
    public void clearSelection() {
        // Deferred to the event thread, so the JList selection, and through valueChanged the
        // selection field, is still unchanged when this returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                lstResults.clearSelection();
            }
        });
    }
    
    public void autoSelectFirstRow() {
        if(!this.lstModel.isEmpty()) {
            this.lstResults.setSelectedIndex(0);
        }
    }

    public void fileSystemChanged(String volumeID) {
    }

    @Override
    public void mergeUpdates(List<TaggedItemModel> updates) {
        // Each row is matched against the updates by non-null ID. The first match replaces the row
        // after its keywords are sorted, and also replaces any selected entry with that ID.
        // Example: rows A(id 5) and B(id 7) with updates [B'(id 7)] leave row 0 alone and put B'
        // at row 1, and also in the selection if B was selected. Updates with a null ID never
        // match.
        int numItems = this.lstModel.getSize();
        for(int i=0;i<numItems;i++) {
            TaggedItemModel model = (TaggedItemModel)this.lstModel.getElementAt(i);
            for(TaggedItemModel updatedModel : updates) {
                if(updatedModel.getID()!=null && updatedModel.getID().equals(model.getID())) {
                    updatedModel.sortKeywords();
                    this.lstModel.setElementAt(updatedModel, i);
                    int numSel = this.selection.size();
                    
                    //must also sync updates to tag selection
                    for(int s=0;s<numSel;s++) {
                        TaggedItemModel selectedItem = this.selection.get(s);
                        if(updatedModel.getID().equals(selectedItem.getID())) {
                            this.selection.set(s, updatedModel);
                        }
                    }
                    break;                    
                }
            }
        }
    }

    /**
     * All view classes must provide this method to allow table search results (Model) to be applied to view
     * @param tableModel SearchTableModel (Model) instance
     */
    public void setModel(SearchTableModel tableModel) {
        // Clears the selection list first, since its entries refer to the rows about to be
        // removed.
        this.reset();
        int num = tableModel.getRowCount();
        this.lstModel.removeAllElements();
        this.fileList.clear();
                
        for (int i=0;i<num; i++) {            
            // Column 0 of every row must hold a TaggedItemModel; only those with object type 1 are
            // kept as folders.
            TaggedItemModel model = (TaggedItemModel)tableModel.getValueAt(i,0);
            // object type 1 marks a folder entry
            if(model.getObjType()==1) {
                fileList.add(model);
            }
        }

        // Sorting before the JList model is filled means rows appear in comparator order rather
        // than table order.
        Collections.sort(fileList, this.modelComparator);

        //now add sorted list to JList model
        Iterator iter = this.fileList.iterator();
        try {
            // Additions run with the adjusting flag set. The finally block clears the flag and
            // recomputes column widths even if an add fails.
            this.lstResults.setValueIsAdjusting(true);
            while(iter.hasNext()) {
               this.lstModel.addElement((TaggedItemModel)iter.next());
            }
        } finally {
           this.shrinkColumnsToFit();            
           this.lstResults.setValueIsAdjusting(false);
        }        

        multiViewRef.folderDisplayHolder.setNumberItems(this.fileList.size());
    }    
    
    /**
     * Works on the file view's colWidths array itself, so changes land in that view's array. If
     * the file view has rows, column 5 becomes 80 when any folder has a rating above 0 and 0
     * otherwise; ratings [null, 0, 3] set 0, then 0, then 80 and stop. Column 3 becomes 120 when
     * any folder has a non-empty description and is otherwise left as it was. An empty fileList
     * leaves both columns untouched. With no file rows, a default width set is used instead.
     */
    private void shrinkColumnsToFit() {
        // The size tested is that of the file view's model, not this list's.
        int size = this.multiViewRef.fileDisplay.lstModel.getSize();
        if(size>0) {
            double[] colWidths = this.multiViewRef.fileDisplay.colWidths;
            for(TaggedItemModel model : this.fileList){
                if(model.getRating()!=null && model.getRating().intValue()>0) {
                    colWidths[5]=80d;
                    break;
                } else {
                    colWidths[5]=0d;
                }
            }     
            for(TaggedItemModel model : this.fileList){
                if(model.getDescription()!=null && model.getDescription().length()>0) {
                    colWidths[3]=120d;
                    break;
                }
            }   
            this.folderDisplayRenderer.setColumnWidths(colWidths);
        } else {
            double[] colWidths = { 4d, TableLayout.FILL, TableLayout.FILL, 120d, 120d, 80d};
            this.folderDisplayRenderer.setColumnWidths(colWidths);
        }
    }

    /**
     * One panel instance paints every row: each call overwrites the label contents and colours for
     * the row in hand and returns itself. The columns are a 4-pixel spacer, two fill columns
     * shared by the name, then description 120, keywords 120 and stars 80.
     */
    class FolderDisplayRenderer extends JPanel implements ListCellRenderer {        
        JLabel lblFile, lblDesc, lblTags;
        StarJLabel lblStar;
        Icon spacerIcon = TaggResources.IMAGE_FOLDER;
        double[][] size = { {4d, TableLayout.FILL, TableLayout.FILL, 120d, 120d, 80d}, {ROW_SIZE}};
        ImageIcon imgTag = TaggResources.IMAGE_SMALL_TAG;        

        public FolderDisplayRenderer() {            
            lblFile = new JLabel();
            lblDesc = new JLabel();
            lblTags = new JLabel();
            lblStar = new StarJLabel(0);
            this.setBackground(TaggResources.SECONDARY_COLOR);
            this.setLayout(new TableLayout(this.size));
            
            lblFile.setFont(font);
            lblFile.setForeground(TaggResources.FONT_COLOR);
            lblFile.setHorizontalTextPosition(SwingConstants.RIGHT);
            lblFile.setHorizontalAlignment(SwingConstants.LEFT);
            
            lblStar.setBackground(TaggResources.SECONDARY_COLOR);
            
            lblDesc.setFont(font);
            lblDesc.setForeground(Color.gray);
            lblDesc.setHorizontalAlignment(SwingConstants.LEFT);
            
            lblTags.setFont(font);
            lblTags.setForeground(Color.gray);
            lblTags.setHorizontalAlignment(SwingConstants.LEFT);
            
            lblDesc.setBackground(Color.orange);

            // Spans columns 1 to 2 of row 0, so the name takes both fill columns.
            add(lblFile, "1,0,2,0");
            add(lblDesc, "3,0");
            add(lblTags, "4,0");
            add(lblStar, "5,0");
        }
        
         /**
         * Override component to support row-based tooltips
         * @param e MouseEvent
         * @return tooltip as String
         */
        @Override
        public String getToolTipText(MouseEvent e){
            // Returns the text of the first JLabel, in add order, whose horizontal span contains
            // the pointer, or an empty string if none does. Edges are inclusive, so on a shared
            // border the earlier label wins. Example: with the description label at x 200 and
            // width 120, pointer x 250 yields the description.
            String tip = "";
              
            //tooltip repeater
            Component[] comps = this.getComponents();
            Point p = e.getPoint();
            int px = (int)p.getX();
            for (int c=0;c<comps.length;c++) {
                if (comps[c] instanceof JLabel) {
                    JLabel jc=(JLabel)comps[c];
                    if (px>=jc.getX() && px<=jc.getX()+jc.getWidth()) {
                        tip=jc.getText();
                        return tip;
                    }
                }
            }
                
            return tip;
        }//end tooltips
        
        public void setColumnWidths(double[] colWidths) {
            //nothing
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                if (value!=null) {
                        TaggedItemModel model = (TaggedItemModel)value;

                        // Shows the tag name when it is non-blank after trimming, otherwise the
                        // path; the tooltip always carries the full path.
                        lblFile.setText((model.getTagName()!=null && model.getTagName().trim().length()>0 ? model.getTagName() : model.getPath()));
                        lblFile.setToolTipText(model.getPath()); //add full path
                        lblFile.setIcon(spacerIcon);
                        if(model.getKeywords()!=null && model.getKeywords().length() > 0) {
                            lblTags.setText(model.getKeywords());
                            lblTags.setIcon(imgTag);
                        } else {
                            lblTags.setText("");
                            lblTags.setIcon(null);
                        }
                        lblDesc.setText(model.getDescription()==null ? "" : model.getDescription());                        
                        
                        // Stars are shown only for a rating above 0; a null or zero rating hides
                        // them.
                        if(model.getRating()!=null) {
                          lblStar.setNumStars(model.getRating());
                          if(model.getRating().intValue()>0) {
                            lblStar.setVisible(true);  
                          } else {
                              lblStar.setVisible(false);
                          }
                        } else {
                            lblStar.setVisible(false);
                        }
                }
            
    	        // Selection colours apply to the panel, the star background, the name and the
    	        // keywords; the description keeps its gray in both states.
    	        if (isSelected) {
                        setBackground(list.getSelectionBackground());
                        setForeground(list.getSelectionForeground());
                        lblStar.setBackground(list.getSelectionBackground());
                        
                        lblTags.setForeground(TaggResources.SELECTED_FONT_COLOR);
                        lblFile.setForeground(TaggResources.SELECTED_FONT_COLOR);
                        
	        } else {
                        setBackground(list.getBackground());
                        setForeground(list.getForeground());
                        lblStar.setBackground(list.getBackground());
                      
                        lblFile.setForeground(TaggResources.FONT_COLOR);                        
                        lblTags.setForeground(TaggResources.FONT_COLOR);                        
	        }
	        setEnabled(list.isEnabled());
	        setOpaque(true);
    		lblFile.setFont(font);
            lblDesc.setFont(font);
            lblTags.setFont(font);
            
	        return this;
       }
    }
    
    /**
     * List Selection Listener to capture row selections
     * @param e ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent e) {
        // The selection list is rebuilt from scratch on every event, including adjusting ones. The
        // metadata panel is updated only once adjusting ends and only outside widget mode, using
        // the selected tags of the search panel's results view.
        selection.clear();
        Object[] selectedValues = lstResults.getSelectedValues();
        if(selectedValues!=null) {
            for (int i= 0; i<selectedValues.length; i++) {
             selection.add((TaggedItemModel)selectedValues[i]);
            }

            //notify tagg panel that rows are selected
            if(!e.getValueIsAdjusting() && !multiViewRef.isWidgetView()) {
                Tagg.basicMetaDataPanel.setTags(SearchDBPanel.getInstance().resultsView.getSelectedTags());
            }
        }
     }
     
    /**
     * Returns ArrayList of currently selected rows
     * @return ArrayList of TaggedItemModel instances, one for each row selected
     */
    public ArrayList getSelectedTags() {
        return this.selection;
    }
    
    /**
     * Highlights all rows
     */
    public void selectAll() {
        // Selects indices 0 to n-1 (3 rows give {0, 1, 2}) under the adjusting flag, so the
        // metadata panel is updated when the flag is cleared rather than on each intermediate
        // step.
        try {
            this.lstResults.setValueIsAdjusting(true);
            int[] selection = new int[this.lstModel.getSize()];
            for(int i=0;i<this.lstModel.getSize(); i++) selection[i]=i;
            this.lstResults.setSelectedIndices(selection);
        } finally {
            this.lstResults.setValueIsAdjusting(false);
        }
    }
    
    public void reset() {
        // Only the selection list is cleared; the rows highlighted in the JList are left as they
        // are.
        selection.clear();
    }
    
    /** Set the keyboard focus to this component **/
    public void setFocus() {
        this.lstResults.requestFocusInWindow();
    }
    
    public void printResults() {
        
    }
    
    /**
     * Returns a handle to the visual component as JComponent
     * @return handle to visual component
     */
    public JComponent getComponent() {
        return this;       
    }
    
    /**
     * Returns the most optimum height to display this view, as a double. Used by MultiView to determine widget positioning
     * @return preferred height of this widget
     */
    public double getOptimumHeight() {
        // One row per folder plus one extra row and 6 pixels: 3 folders give 3*18+18+6 = 78. With
        // no folders a fixed 24 is returned.
        if(this.fileList.size()>0) {
            return (fileList.size() * ROW_SIZE) + ROW_SIZE + 6; //+6 for buffer padding
        } else {
            return 24; //default 24 height in case no results
        }
    }

    /**
     * Resize contents
     */
   public void resize() {

   }
}
