/*
 * Shows search results as a headerless one-column table whose every cell holds a TaggedItemModel,
 * drawn by a single reusable panel renderer. Results arrive through setModel(SearchTableModel),
 * which copies each item into the read-only model and reinstalls the renderer. Selection changes
 * feed displayCurrentSelection, which fills selectedTags and pushes those items to the metadata
 * panel. The mouse, key and context-menu handlers then act on selectedTags, so they only see what
 * the last selection event stored. Dragging exports the selected rows as a file list.
 */
package com.welsavex;

import com.welsavex.database.WelsavexDatabase;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SearchTableListView extends JTable implements ISearchResultsView{
	/**
	 * Column names shared by every model this table installs; holding exactly one entry keeps each
	 * model at one column, so column 0 always holds the item.
	 */
	final Vector columns = new Vector();
	final Vector data = new Vector();
	ReadonlyTableModel dtm;
	int numResults;
	/**
	 * Items for the current selection in ascending row order; filled by displayCurrentSelection
	 * and cleared when the selection becomes empty, and read by the launch, delete and
	 * context-menu handlers.
	 */
	ArrayList<TaggedItemModel> selectedTags = new ArrayList<TaggedItemModel>();
	/**
	 * One renderer instance paints every row, so it must reset all its fields on each call.
	 */
	ResultsRenderer resultsRenderer = new ResultsRenderer();
	ResultsContextMenu contextMenu = new ResultsContextMenu();
	
	public SearchTableListView(){
		columns.add("col1");
		dtm = new ReadonlyTableModel(data, columns);
		setModel(dtm);
		setGridColor(TaggResources.colGray);
		ListSelectionModel rowSM = getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener(){

			public void valueChanged(ListSelectionEvent e) {
				// Acting only on the final event of a drag or shift-range avoids rebuilding the
				// metadata pane for every intermediate row.
				if (e.getValueIsAdjusting()) return;
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if(!lsm.isSelectionEmpty()){
					try{
						// The finally block restores the normal cursor even if loading the
						// selection throws.
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        				displayCurrentSelection();
        				requestFocus();
					}
					finally{
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
				else{
					selectedTags.clear();
				}
			
			}
		
		});
		addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				// Object type 0 launches the file and type 1 opens the directory; a double-click
				// on any other type does nothing here.
				if(e.getClickCount() == 2 && e.getButton() == e.BUTTON1){
					if(selectedTags.size() > 0){
						TaggedItemModel item = selectedTags.get(0);
						if(item.getObjType() == 0){
							
							SearchDBPanel.getInstance().launchFile(item.getPath(), item.getFile(), item.getVolume(), item.getFileCheckCode());
						}
						else if(item.getObjType() == 1){
							SearchDBPanel.getInstance().openDirectory(item.getPath());
						}
					}
				}
				else if(e.getButton() == e.BUTTON2 || e.getButton() == e.BUTTON3 ||
						(TaggConfig.getInstance().getOS() == 2 &&
								(e.isPopupTrigger() || e.getModifiersEx() == e.CTRL_DOWN_MASK))){
					// The menu is only offered when the table has rows.
					if(getRowCount() > 0){
						
						contextMenu.buildMenu();
						contextMenu.show((JComponent)e.getSource(), e.getX(), e.getY());
					}
				}
			}
		});
		addKeyListener(new KeyAdapter(){
			/**
			 * Launches the selected item on Enter, triggers removal on Delete
			 */
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					if(selectedTags.size() > 0){
						TaggedItemModel item = selectedTags.get(0);
						// Enter differs from double-click: type 2 opens the file name as a URL,
						// type 1 opens the directory, and every other type is launched as a file.
						if(item.getObjType() == 2){
							TaggConfig.getInstance().openURL(item.getFile());
						}
						else if(item.getObjType() == 1){
							SearchDBPanel.getInstance().openDirectory(item.getPath());
						}
						else{
							SearchDBPanel.getInstance().launchFile(item.getPath(), item.getFile(), item.getVolume(), item.getFileCheckCode());
						}
					}
					// Consuming Enter keeps JTable's own Enter binding from moving the selection
					// to the next row.
					e.consume();
				}
				else if(e.getKeyCode() == KeyEvent.VK_DELETE){
					if(selectedTags.size() > 0){
						// Delete reuses the metadata panel's remove button, so removal follows the
						// same path as clicking it.
						Tagg.basicMetaDataPanel.btnRemove.doClick();
					}
				}
			}
		});
		JTableHeader header = getTableHeader();
		// A zero preferred size hides the header while keeping the column model.
		header.setPreferredSize(new Dimension(0,0));
		setDragEnabled(true);
		setTransferHandler(new ResultsTableTransferHandler());
		// The renderer's fixed rows add up to 2+18+2+15+2+15+2+15+2+15+2 = 88 pixels, so a height
		// of 92 leaves 4 pixels for the filler row.
		setRowHeight(92);
		contextMenu.setView(this);
	}

	public void resize() {
	}

	/**
	 * Installing a fresh empty model drops all rows and the item selection; the column renderer is
	 * set again only by the next setModel(SearchTableModel) call.
	 */
	public void reset() {
		selectedTags.clear();
		dtm = new ReadonlyTableModel(new Vector(), columns);
		setModel(dtm);
	}
	
	public boolean isWidgetView(){
		return false;
	}
	
	public void setWidgetView(boolean view){
		;
	}

	/**
	 * Only takes focus and selects row 0 when there are results, so an empty table never gets a
	 * selection interval on a missing row.
	 */
	public void hotkeyFocus(boolean isModifierDown) {
		if (getRowCount() > 0) {
			requestFocusInWindow();
			autoSelectFirstRow();
		}
	}

	public List<TaggedItemModel> getTaggedItems() {
		ArrayList<TaggedItemModel> items = new ArrayList<TaggedItemModel>();
		return items;
	}

	public void fileSystemChanged(String file) {
		;
	}

	/**
	 * Each row is compared with every update by ID, and updates with a null ID never match. If
	 * several updates share an ID, the last one in the list ends up in the row. Matched items get
	 * their keywords sorted before being stored.
	 */
	public void mergeUpdates(List<TaggedItemModel> updates){
		int numRows = dtm.getRowCount();
		for(int i=0; i < numRows; i++){
			TaggedItemModel model = (TaggedItemModel)dataModel.getValueAt(i, 0);
			for(TaggedItemModel updatedModel : updates){
				if(updatedModel.getID() != null &&
				   updatedModel.getID().equals(model.getID())){
					updatedModel.sortKeywords();
					dtm.setValueAt(updatedModel, i, 0);
				}
			}
		}
	}

	/**
	 * Copies only column 0 of the incoming model, wrapping each item in a one-element row vector.
	 * For example, 3 results give a data vector of three single-item rows.
	 */
	public void setModel(SearchTableModel model){
		numResults = model.getRowCount();

		Vector tableData = new Vector();
		for(int i=0; i < numResults; i++){
			TaggedItemModel item = (TaggedItemModel)model.getValueAt(i, 0);
			Vector rowData = new Vector();
			rowData.add(item);
			tableData.add(rowData);
		}

		// Replacing the data fires a structure change, which makes JTable rebuild its columns and
		// lose the custom renderer, so the renderer is set again right after.
		dtm.setDataVector(tableData, columns);
		TableColumn column = getColumnModel().getColumn(0);
		column.setCellRenderer(resultsRenderer);
	}
	
	public void setFocus(){
		requestFocus();
	}
	
	public void printResults(){
		PrintUtilities.printComponent(this);
	}

	public double getOptimumHeight(){
		return -1;
	}
	
	public JComponent getComponent(){
		return this;
	}

	/**
	 * Selecting row 0 fires the selection listener, which loads that item into the metadata panel.
	 */
	public void autoSelectFirstRow() {
		if(getSelectionModel() != null){
			getSelectionModel().setSelectionInterval(0, 0);
		}
	}


	/**
	 * Lays out one result as a grid: a title row with the rating, then description, file name,
	 * folder and volume rows, each preceded by an icon in column 3.
	 */
	public class ResultsRenderer extends JPanel implements TableCellRenderer{
		JLabel tagNameLabel = new JLabel();
		JLabel fileTypeLabel = new JLabel();
		JLabel fileNameLabel = new JLabel();
		JLabel filePathLabel = new JLabel();
		JTextArea descArea = new JTextArea();
		JLabel volumeLabel = new JLabel();
		JRater rating = new JRater();
		Font titleFont = getFont().deriveFont(Font.BOLD, 12);
		Font regFont = TaggResources.PRIMARY_FONT_PLAIN;
		Font regFontBold = getFont().deriveFont(Font.BOLD, 11);
		/**
		 * Maps a file extension to the ImageIcon shown in place of the extension text.
		 */
		HashMap icons = Tagg.basicMetaDataPanel.taggPluginManager.getExtensionImages();
		TaggedItemModel item;
		JButton folderButton = new JButton();
		/**
		 * Column widths add up to 4+40+2+16+4+4+100+4 = 174 fixed pixels, and -1 gives the rest to
		 * column 5, which holds the description, name and path text; row 10 likewise takes the
		 * leftover height.
		 */
		double[][] size = {{4, 40, 2, 16, 4, -1, 4, 100, 4}, 
                {2, 18, 2, 15, 2, 15, 2, 15, 2, 15, -1, 2}};
		TableLayout layout = new TableLayout(size);
		JTable ref;
		JPanel instance = this;
		ResultsTableMouseAdapter resultsAdapter;					   

		public ResultsRenderer(){
			resultsAdapter = new ResultsTableMouseAdapter(instance);
			setLayout(layout);
			setBackground(TaggResources.SECONDARY_COLOR);
			tagNameLabel.setOpaque(false);
			tagNameLabel.setFont(titleFont);
			tagNameLabel.setForeground(TaggResources.FONT_COLOR);
			fileTypeLabel.setOpaque(false);
			fileTypeLabel.setFont(regFont);
			fileTypeLabel.setForeground(TaggResources.FONT_COLOR);
			fileNameLabel.setOpaque(false);
			fileNameLabel.setFont(regFont);
			fileNameLabel.setForeground(TaggResources.FONT_COLOR);
			filePathLabel.setOpaque(false);
			filePathLabel.setFont(regFont);
			filePathLabel.setForeground(TaggResources.FONT_COLOR);
			descArea.setOpaque(false);
			descArea.setFont(regFont.deriveFont(Font.BOLD, 12));
			descArea.setForeground(TaggResources.FONT_COLOR);
			descArea.setLineWrap(true);
			descArea.setEditable(false);
			descArea.setWrapStyleWord(true);
			volumeLabel.setOpaque(false);
			volumeLabel.setFont(regFont);
			volumeLabel.setForeground(TaggResources.FONT_COLOR);
			volumeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			// TableLayout constraints read column, row, end column, end row, so the title spans
			// columns 1 to 6 of row 1.
			add(tagNameLabel, "1,1,6,1");
			rating.setBackground(TaggResources.SECONDARY_COLOR);
			rating.setOpaque(false);
	
			ShapeSliderUI ui = new ShapeSliderUI();
			ui.setPrimaryColor(Color.gray);
			rating.setUI(ui);
			add(rating, "7,1,8,1,RIGHT,CENTER");
			add(new JLabel(TaggResources.IMAGE_PEN), "3,3");
			add(descArea, "5,3,7,3");
			add(fileTypeLabel, "1,3");
			add(new JLabel(TaggResources.IMAGE_SMALL_DISK), "3,5");
			add(fileNameLabel, "5,5,7,5");
			folderButton.setIcon(TaggResources.IMAGE_FOLDER);
			folderButton.setToolTipText("Click to open folder");
			folderButton.setBorder(BorderFactory.createEmptyBorder());
			folderButton.setOpaque(false);
			add(folderButton, "3,7");
			add(filePathLabel, "5,7,7,7");
			add(new JLabel(TaggResources.IMAGE_DATABASE), "3,9");
			add(volumeLabel, "5,9");
			tagNameLabel.addMouseListener(resultsAdapter);
			fileTypeLabel.addMouseListener(resultsAdapter);
			fileNameLabel.addMouseListener(resultsAdapter);
			filePathLabel.addMouseListener(resultsAdapter);
			descArea.addMouseListener(resultsAdapter);
			volumeLabel.addMouseListener(resultsAdapter);
			addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					if(e.getClickCount() == 2 && e.getButton() == e.BUTTON1){
						if(selectedTags.size() > 0){
							TaggedItemModel item = selectedTags.get(0);
							SearchDBPanel.getInstance().launchFile(item.getPath(), item.getFile(), 
													item.getVolume(), item.getFileCheckCode());
						}
					}
					else if(e.getButton() == e.BUTTON2 || e.getButton() == e.BUTTON3 ||
							(TaggConfig.getInstance().getOS() == 2 &&
									(e.isPopupTrigger() || e.getModifiersEx() == e.CTRL_DOWN_MASK))){
						contextMenu.buildMenu();
						contextMenu.show((JComponent)e.getSource(), e.getX(), e.getY());
					}
				}
			});
		}

		
		/**
		 * Launches a parent folder.
		 */
		private void launchFolder(){
			// Uses the lowest selected row, so with several rows selected only the first one's
			// folder is opened.
			ListSelectionModel rowSelection = getSelectionModel();
			if(rowSelection != null){
				final int row = rowSelection.getMinSelectionIndex();
				final TaggedItemModel item = (TaggedItemModel)getValueAt(row, 0);
				SearchDBPanel.getInstance().launchFolder(item.getVolume(), 
														 item.getFileCheckCode(), 
														 item.getPath());
			}
		}
		
		
		/**
		 * Sets the selected color.
		 */
		public void setSelected(){
			setBackground(UIManager.getColor("Table.selectionBackground"));
		}
		
		
		/**
		 * Selects all the items in the results list.
		 */
		public void selectAll(){
			// Selects from row 0 to the last row, which needs at least one row.
			setRowSelectionInterval(0, getRowCount() - 1);
		}
		
		
		/**
		 * Sets the display fields
		 */
		public void setFields(TaggedItemModel item){
			// Because the panel is reused for every row, each label is given its text on every
			// call rather than only when a value exists.
			this.item = item;
			tagNameLabel.setText(item.getTagName());
			// The volume icon and tooltip follow the item's file check code: none when OK, a
			// drive-error icon when the volume is missing, a bullet-error icon when the file is
			// missing.
			if(item.getFileCheckCode() == WelsavexDatabase.IND_OK){
				volumeLabel.setIcon(null);
				volumeLabel.setToolTipText("");
			}
			else if(item.getFileCheckCode() == WelsavexDatabase.IND_VOLUME_MISSING){
				volumeLabel.setIcon(TaggResources.IMAGE_DRIVE_ERROR);
				volumeLabel.setToolTipText(TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-missing-volume"));
			}
			else if(item.getFileCheckCode() == WelsavexDatabase.IND_FILE_MISSING){
				volumeLabel.setIcon(TaggResources.IMAGE_BULLET_ERROR);
				volumeLabel.setToolTipText(TaggConfig.getInstance().getResources().getString("Tagg.ERROR-cannot-locate"));
			}
			// A known extension shows its icon with empty text; an unknown one shows the extension
			// text and clears any icon left from a previous row.
			if(icons.containsKey(item.getExt())){
				fileTypeLabel.setText("");
				fileTypeLabel.setIcon((ImageIcon)icons.get(item.getExt()));
			}
			else{
				fileTypeLabel.setText(item.getExt());
				fileTypeLabel.setIcon(null);
			}
			fileNameLabel.setText(item.getFile());
			filePathLabel.setText(item.getPath());
			descArea.setText(item.getDescription());
			volumeLabel.setText(item.getVolume());
			rating.setValue(item.getRating());
		}

		
		/**
		 * Both branches set every color the other branch changes, so a row painted after a
		 * selected row does not keep the selection colors.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof TaggedItemModel){
				final TaggedItemModel item = (TaggedItemModel)value;
				setFields(item);
				if(isSelected){
					setBorder(BorderFactory.createEmptyBorder());
					setBackground(UIManager.getColor("Table.selectionBackground"));
					rating.setBackground(UIManager.getColor("Table.selectionBackground"));
					descArea.setForeground(TaggResources.SELECTED_FONT_COLOR);
					tagNameLabel.setForeground(TaggResources.SELECTED_FONT_COLOR);
					volumeLabel.setForeground(TaggResources.SELECTED_FONT_COLOR);
					fileTypeLabel.setForeground(TaggResources.SELECTED_FONT_COLOR);
					filePathLabel.setForeground(TaggResources.SELECTED_FONT_COLOR);
					fileNameLabel.setForeground(TaggResources.SELECTED_FONT_COLOR);
				}
				else{
					setBorder(new GradientBorder(true));
					setBackground(TaggResources.SECONDARY_COLOR);
					rating.setBackground(TaggResources.SECONDARY_COLOR);
					descArea.setForeground(TaggResources.FONT_COLOR);
					tagNameLabel.setForeground(TaggResources.FONT_COLOR);
					volumeLabel.setForeground(TaggResources.FONT_COLOR);
					fileTypeLabel.setForeground(TaggResources.FONT_COLOR);
					filePathLabel.setForeground(TaggResources.FONT_COLOR);
					fileNameLabel.setForeground(TaggResources.FONT_COLOR);
				}
			}
			return this;
		}
	}
	
	
	public ArrayList<TaggedItemModel> getSelectedTags(){
		return selectedTags;
	}
	
	/**
	 * Displays the metadata pane for a single selected item
	 * or for multiple selected items
	 */
	public void displayCurrentSelection(){
        // One row is selected exactly when the lowest and highest selected indexes are equal; a
        // min index of -1 means nothing is selected and neither branch runs.
        ListSelectionModel rowSelection = getSelectionModel();
        int selectedRow = rowSelection.getMinSelectionIndex();
        if(selectedRow >= 0 && selectedRow == rowSelection.getMaxSelectionIndex()){
        	TaggedItemModel item = (TaggedItemModel)getValueAt(selectedRow, 0);
        	if(item != null){
        		selectedTags.clear();
        		selectedTags.add(item);
        		List<TaggedItemModel> models = new ArrayList<TaggedItemModel>(1);
        		models.add(item);
        		// The single-item case passes a new one-element list, while the multi-row case
        		// passes selectedTags itself, so the metadata panel then holds this view's live
        		// list.
        		Tagg.basicMetaDataPanel.setTags(models);
        		// A negative tab index means no plugin tab for this extension, and the current tab
        		// is left as is.
        		int tabIndex = Tagg.basicMetaDataPanel.taggPluginManager.getTabIndex(item.getExt());
        		if(tabIndex >= 0){
        			Tagg.basicMetaDataPanel.taggPluginManager.pluginPane.setSelectedIndex(tabIndex);
        		}
        	}
        }
        else if(selectedRow >= 0 && selectedRow != rowSelection.getMaxSelectionIndex()){
            int minRow = rowSelection.getMinSelectionIndex();
            int maxRow = rowSelection.getMaxSelectionIndex();
        	selectedTags.clear();
            // Scans the whole min..max range and keeps only selected rows, so gaps in a
            // Ctrl-selection are skipped; rows 2 and 5 selected with 3 and 4 not gives two items.
            for(int i=minRow; i <= maxRow; i++){
               	if(rowSelection.isSelectedIndex(i)){
                   	TaggedItemModel item = (TaggedItemModel)getValueAt(i, 0);
                   	selectedTags.add(item);
               	}
            }
            Tagg.basicMetaDataPanel.setTags(selectedTags);
    		// Index 0 exists here because the min row is itself selected; the plugin tab follows
    		// the first selected item's extension.
    		TaggedItemModel item = selectedTags.get(0);
    		int tabIndex = Tagg.basicMetaDataPanel.taggPluginManager.getTabIndex(item.getExt());
    		if(tabIndex >= 0){
    			Tagg.basicMetaDataPanel.taggPluginManager.pluginPane.setSelectedIndex(tabIndex);
    		}
        }
	}

	public class ResultsTableTransferHandler extends TransferHandler{
		DataFlavor fileFlavor = DataFlavor.javaFileListFlavor;


		@Override
		public int getSourceActions(JComponent c){
			// Only copying is offered, so a drop never moves or deletes the listed files.
			return TransferHandler.COPY;
		}

		@Override
		public Transferable createTransferable(JComponent c){
			ArrayList<File> fileSelection = new ArrayList<File>();
			final ListSelectionModel rowSelection = getSelectionModel();
			// With no selection both indexes are -1, so the loop runs once with row -1, finds it
			// unselected, and returns an empty file list.
			int minRow = rowSelection.getMinSelectionIndex();
			int maxRow = rowSelection.getMaxSelectionIndex();
			for(int i=minRow; i <= maxRow; i++){
				if(rowSelection.isSelectedIndex(i)){
					TaggedItemModel item = (TaggedItemModel)getValueAt(i, 0);
					Integer fileCheck = item.getFileCheckCode();
					// Only items whose check code is OK are dragged, so a selection of only
					// missing files yields an empty list. The path and file name are joined with the
					// platform separator.
					if(fileCheck == WelsavexDatabase.IND_OK){
						fileSelection.add(new File(item.getPath(), item.getFile()));
					}
				}
			}
			ResultsTableTransferable transferable = new ResultsTableTransferable(fileSelection);
			return transferable;
		}
	}

	public class ResultsTableTransferable implements Transferable{
		/**
		 * javaFileListFlavor is the only flavor offered, and drop targets receive the stored
		 * java.util.List of File objects.
		 */
		DataFlavor[] flavors = {DataFlavor.javaFileListFlavor};
		ArrayList files;

		public ResultsTableTransferable(ArrayList files){
			this.files = files;
		}

		public DataFlavor[] getTransferDataFlavors() {
	        return flavors;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			 // Only the file-list flavor is accepted.
			 return flavor.equals(flavors[0]);
		}

		public Object getTransferData(DataFlavor flavor)
	            throws UnsupportedFlavorException, IOException {
			// Returns the list passed to the constructor, whichever flavor is requested.
			return files;
	    }
	}
	

	/**
	 * Attached to the renderer's labels and text area so that clicks on them follow the same
	 * double-click launch and popup rules as the panel.
	 */
	public class ResultsTableMouseAdapter extends MouseAdapter{
		JPanel panel;
		
		public ResultsTableMouseAdapter(JPanel panel){
			this.panel = panel;
		}
		
		public void mouseClicked(MouseEvent e){
			if(e.getClickCount() == 2 && e.getButton() == e.BUTTON1){
				// Acts on the first stored item, launching it as a file whatever its object type.
				if(selectedTags.size() > 0){
					TaggedItemModel item = selectedTags.get(0);
					SearchDBPanel.getInstance().launchFile(item.getPath(), item.getFile(), 
											item.getVolume(), item.getFileCheckCode());
				}
			}
			else if(e.getButton() == e.BUTTON2 || e.getButton() == e.BUTTON3 ||
					(TaggConfig.getInstance().getOS() == 2 &&
							(e.isPopupTrigger() || e.getModifiersEx() == e.CTRL_DOWN_MASK))){
				// The menu is rebuilt before each showing so it reflects the current selection.
				contextMenu.buildMenu();
				contextMenu.show((JComponent)e.getSource(), e.getX(), e.getY());
			}
		}
	}
	
	
	/**
	 * Custom model to allow table cells to be non-editable
	 *
	 */
	public class ReadonlyTableModel extends DefaultTableModel{
		public ReadonlyTableModel(Vector data, Vector cols){
			super(data, cols);
		}
		
		   public boolean isCellEditable(int row, int column)
		   {
		       // Returning false for every cell means a double-click never starts an editor, so
		       // the click reaches the mouse listeners instead.
		       return false;
		   }
	}
}
