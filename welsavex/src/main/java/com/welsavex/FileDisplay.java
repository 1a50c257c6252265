/*
 * Shows plain file search results as a sorted, custom-rendered list, alongside sibling lists for
 * folders, images, PDFs and bookmarks held by a shared SearchTableMultiView. setModel keeps only
 * entries of object type 0 that have an extension not claimed by the picture or PDF views, sorts
 * them, and loads them into the list model. A selection listener copies the list selection into
 * the selection field, which getSelectedTags returns and mergeUpdates keeps current. Mouse and key
 * handlers launch files, open a context menu, clear the sibling lists' selections, and move focus
 * down to the next non-empty sibling. An inner renderer lays each row out with TableLayout and
 * caches system icons by extension, and a transfer handler exports the selected rows as files for
 * dragging.
 */
package com.welsavex;

import com.welsavex.database.WelsavexDatabase;
import com.welsavex.gui.StarJLabel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;

/**
 * Panel with a thin spacer on top and the result list in the centre; it is its own list selection
 * listener, so valueChanged runs on every selection change of lstResults.
 */
public class FileDisplay extends JPanel implements ISearchResultsView, ListSelectionListener {

	/**
	 * Used both as the list's fixed cell height and as the per-row unit in getOptimumHeight.
	 */
	public static final int ROW_SIZE = 20; // height of each row
	/**
	 * The renderer never puts icons for this extension or STR_LNK into iconCache, so each such
	 * file gets its own system icon lookup on every paint.
	 */
	public static String STR_EXE = "exe";
	public static String STR_LNK = "lnk";
	
	/**
	 * Mirror of the list selection: rebuilt by valueChanged, cleared by reset, entries swapped by
	 * mergeUpdates, and returned directly by getSelectedTags.
	 */
	ArrayList<TaggedItemModel> selection = new ArrayList<TaggedItemModel>();
	/**
	 * Holds the same items as fileList, in its sorted order; the key handler and renderer read
	 * rows from here.
	 */
	DefaultListModel lstModel = new DefaultListModel();
	JList lstResults = new JList(lstModel);
	FileDisplayRenderer fileDisplayRenderer = new FileDisplayRenderer();
	// Sorted list of the file items shown in this view
	List<TaggedItemModel> fileList = new ArrayList<TaggedItemModel>();
	Font font = TaggResources.PRIMARY_FONT_PLAIN;
	ModelComparator modelComparator = new ModelComparator();
	/**
	 * Position of the last mouse press, compared against the release position in mouseReleased.
	 */
	Point mouseLoc = new Point();
	/**
	 * Renderer columns: a 4 px margin, file and path sharing the free space, description and
	 * keywords at 0 until shrinkColumnsToFit sizes them, and 80 px for the rating stars.
	 */
	public double [] colWidths = new double [] {4, TableLayout.FILL, TableLayout.FILL, 0, 0, 80};
	/**
	 * Parent view, used to reach the sibling lists, the holder's item count and the widget-mode
	 * flag.
	 */
	SearchTableMultiView multiViewRef = null; 

	public FileDisplay(SearchTableMultiView ref) {
		super();
		multiViewRef = ref;		
		setLayout(new BorderLayout());
		
		lstResults.setBackground(TaggResources.SECONDARY_COLOR);
		lstResults.setFixedCellHeight(ROW_SIZE);
		lstResults.setDragEnabled(true);
		// Supplies the dragged rows as a file list; see FileDisplayTransferHandler below.
		lstResults.setTransferHandler(new FileDisplayTransferHandler());
		lstResults.addListSelectionListener(this);
		lstResults.setCellRenderer(fileDisplayRenderer);
		lstResults.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent evt) {
				// A double click in the main view launches through SearchDBPanel's own selection;
				// in widget view only the single selected value is launched, and the results
				// widget may then be hidden per config.
				if (evt.getClickCount() > 1) {
					if (!multiViewRef.isWidgetView()) {
						SearchDBPanel.getInstance().launchSelectedFile();
					} else {
						Object selection = lstResults.getSelectedValue(); 
						if (selection != null) {
							TaggedItemModel item = (TaggedItemModel) selection;
							 SearchDBPanel.getInstance().launchFile(item.getPath(), item.getFile(), item.getVolume(), item.getFileCheckCode());		
							 if (TaggConfig.getInstance().getCloseResultsWidgetOnLaunch()) {
									Tagg.getTaggWidget().getResultsWidget().hideWidget();
							 }
						}
					}
				} else if ((evt.getButton()==MouseEvent.BUTTON2) || (evt.getButton()==MouseEvent.BUTTON3) 
						|| (((TaggConfig.getInstance().getOS() == 2) && ((evt.isPopupTrigger() || (evt.getModifiersEx()==MouseEvent.CTRL_DOWN_MASK)))))) {
					// Without Ctrl or Shift and with at most one row selected, the row under the
					// cursor is selected so the menu acts on it; an existing multi-selection is
					// left alone.
					if (!((evt.getModifiersEx() == MouseEvent.CTRL_DOWN_MASK) || (evt.getModifiersEx() == MouseEvent.SHIFT_DOWN_MASK))) {
						if (lstResults.getSelectedValues().length <= 1) {
							lstResults.setSelectedIndex(lstResults.locationToIndex(evt.getPoint()));
						}
					}
					// The menu gets the multi view so its actions can work on the whole result
					// set.
					ResultsContextMenu contextMenu = new ResultsContextMenu(); 
					contextMenu.setView(multiViewRef);
					contextMenu.show((JComponent)evt.getSource(), evt.getX(), evt.getY());
				} else if ((evt.getButton()==MouseEvent.BUTTON1) && (evt.getModifiersEx() != MouseEvent.CTRL_DOWN_MASK) && (evt.getModifiersEx() != MouseEvent.SHIFT_DOWN_MASK)) { // left click
					multiViewRef.folderDisplayHolder.searchViewPanel.clearSelection();
					multiViewRef.imgDisplay.searchViewPanel.clearSelection();
					multiViewRef.socialBookmarksHolder.searchViewPanel.clearSelection();
					multiViewRef.pdfFileDisplay.searchViewPanel.clearSelection();
				}
			}
			public void mouseReleased(MouseEvent e) {
			    // Swing fires no mouseClicked when the pointer moves between press and release, so
			    // a moved right or middle button release is routed to mouseClicked by hand.
			    if (((e.getButton()==MouseEvent.BUTTON2) || (e.getButton()==MouseEvent.BUTTON3)) && ((mouseLoc.x != e.getX()) || (mouseLoc.y != e.getY()))) { // cursor moved, so it was treated as a pressed/dragged instead of right-click
				mouseClicked(e);
			    }
			}
			// Records where the press happened for the comparison in mouseReleased.
			public void mousePressed(MouseEvent e) { // get mouse pressed location
			    mouseLoc.x = e.getX(); 
			    mouseLoc.y = e.getY();
			}

		});
		lstResults.addKeyListener(new KeyAdapter(){

			public void keyPressed(KeyEvent e) {
				// Enter behaves the same as a double click.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (!multiViewRef.isWidgetView()) {
						SearchDBPanel.getInstance().launchSelectedFile();
					} else {
						Object selection = lstResults.getSelectedValue(); 
						if (selection != null) {
							TaggedItemModel item = (TaggedItemModel) selection;
							 SearchDBPanel.getInstance().launchFile(item.getPath(), item.getFile(), item.getVolume(), item.getFileCheckCode());					
	                         if (TaggConfig.getInstance().getCloseResultsWidgetOnLaunch()) {
	                        	 Tagg.getTaggWidget().getResultsWidget().hideWidget();
						}
					}
				  }
				} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					// Delete presses the metadata panel's remove button, but only outside widget
					// view.
					if (!multiViewRef.isWidgetView()) {
						Tagg.basicMetaDataPanel.btnRemove.doClick();
					}
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					// Down on the last row hands focus to the first non-empty sibling, in the
					// order folders, PDFs, images, bookmarks; Shift or Ctrl is passed on so that
					// sibling leaves the other lists selected.
					if (lstResults.getSelectedIndex() == lstResults.getModel().getSize()-1) {
						// select next list below
						if (multiViewRef.folderDisplayHolder.searchViewPanel.getTaggedItems().size() > 0) {
							multiViewRef.folderDisplayHolder.searchViewPanel.hotkeyFocus(e.isShiftDown() || e.isControlDown());
						} else if (multiViewRef.pdfFileDisplay.searchViewPanel.getTaggedItems().size() > 0) {
							multiViewRef.pdfFileDisplay.searchViewPanel.hotkeyFocus(e.isShiftDown() || e.isControlDown());
						} else if (multiViewRef.imgDisplay.searchViewPanel.getTaggedItems().size() > 0) {
							multiViewRef.imgDisplay.searchViewPanel.hotkeyFocus(e.isShiftDown() || e.isControlDown());
						} else if (multiViewRef.socialBookmarksHolder.searchViewPanel.getTaggedItems().size() > 0) {
							multiViewRef.socialBookmarksHolder.searchViewPanel.hotkeyFocus(e.isShiftDown() || e.isControlDown());
						}
					}
				} else {
					// Letter key pressed, so find the next file starting with this letter
					char c = e.getKeyChar();
					// Type-ahead: the search starts one past the current row (or at 0 when none is
					// selected) and matches the first character in either case, with no
					// wrap-around. Example: rows "a.txt", "b.doc", "Ab.pdf" with row 0 selected;
					// pressing 'a' scans from row 1 and selects row 2.
					if (c != KeyEvent.CHAR_UNDEFINED) {
						int startPos = lstResults.getSelectedIndex();
						if (startPos == -1) {
							startPos = 0;
						} else {
							startPos += 1;
						}
						int numElements = lstResults.getModel().getSize();
						for (int i = startPos; i < numElements; i++) {
							TaggedItemModel model = (TaggedItemModel) lstModel.get(i);
							if (model.getFile().startsWith(String.valueOf(c).toLowerCase()) || model.getFile().startsWith(String.valueOf(c).toUpperCase())) {
								lstResults.setSelectedIndex(i);
								break;
							}
						}
					}
				}
			}
			
		});
		lstResults.setPreferredSize(getSize());
		JLabel lblSpacer = new JLabel();
		// Gives a 4 px gap above the list.
		lblSpacer.setPreferredSize(new Dimension(10,4));
		lblSpacer.setBackground(Color.orange);
		setBackground(TaggResources.SECONDARY_COLOR);
		add(lblSpacer, BorderLayout.NORTH);
		add(lstResults, BorderLayout.CENTER);
	}
	
	public void clearSelection() {
		// Clearing is deferred to the event dispatch thread, so the resulting valueChanged runs
		// after the current event has finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				lstResults.clearSelection();
			}
		});
	}
	
	/**
	 * Called by sibling lists when the Down key leaves them; does nothing on an empty list,
	 * otherwise hides the filter menu, takes focus and selects the first row.
	 */
	public void hotkeyFocus(boolean isModifierDown) {
		  if (lstResults.getModel().getSize() > 0) {
			    SearchDBPanel.getInstance().filterListMenu.getMenu().setVisible(false);
			    SearchDBPanel.getInstance().filterListMenu.getMenu().transferFocus();
			    lstResults.requestFocusInWindow();
			    lstResults.setSelectedIndex(0);
			    // deselect other lists if no modifiers pressed
				if (!isModifierDown) {
					multiViewRef.folderDisplayHolder.searchViewPanel.clearSelection();
					multiViewRef.imgDisplay.searchViewPanel.clearSelection();
					multiViewRef.socialBookmarksHolder.searchViewPanel.clearSelection();
					multiViewRef.pdfFileDisplay.searchViewPanel.clearSelection();
				}
		  }
	}
	
	public boolean isWidgetView() {
		return this.multiViewRef.isWidgetView();
	}
	
	public void setWidgetView(boolean widget) {
	}
	
	public void fileSystemChanged(String file) {
	}

	/**
	 * Selects the first row, if there is one; this fires valueChanged like any user selection.
	 */
	public void autoSelectFirstRow() {
		if (!lstModel.isEmpty()) {
			lstResults.setSelectedIndex(0);
		}
	}

	/**
	 * Replaces every displayed item whose ID equals an update's ID with the update, after sorting
	 * the update's keywords. Updates with a null ID never match. The inner break stops after the
	 * first matching update, so a later update with the same ID is ignored for that row. Matching
	 * selection entries are replaced too, so getSelectedTags returns the new objects.
	 */
	public void mergeUpdates(List<TaggedItemModel> updates) {
		// find items in this list that match items on updates
		int numItems = lstModel.getSize();
		
		for (int i = 0; i < numItems; i++) {
			TaggedItemModel model = (TaggedItemModel) lstModel.getElementAt(i);
			for (TaggedItemModel updatedModel : updates) {
				if ((updatedModel.getID() != null) && updatedModel.getID().equals(model.getID())) {
					updatedModel.sortKeywords();
					lstModel.setElementAt(updatedModel, i);
					// Also update the selection if needed
					int numSel = selection.size();
					for (int s = 0; s < numSel; s++) {
						TaggedItemModel selectedItem = selection.get(s);
						if (updatedModel.getID().equals(selectedItem.getID())) {
							selection.set(s, updatedModel);
						}
					}
					break;
				}
			}			
		}
	}

	public void setModel(SearchTableModel newModel) {
		// Drops the old selection before the rows it refers to are removed.
		reset();
		
		int num = newModel.getRowCount();
		lstModel.removeAllElements();
		fileList.clear();
		
		// Filter out files shown as pictures or PDFs
		String fileName, ext;
		for (int i = 0; i < num; i++) {
			TaggedItemModel model = (TaggedItemModel) newModel.getValueAt(i,0);
			
			fileName = model.getFile();
			ext = "";
			// Names with no dot, or whose only leading dot is at index 0 (such as ".profile"), are
			// skipped.
			if (fileName.indexOf('.') > 0) {
				ext = TagUtils.getExtFromFileName(fileName);
				// Only object type 0 is kept, and files whose extension the picture or PDF view
				// accepts are left to that view.
				if (!PictureDisplay.validExts.contains(ext) && !PDFDisplay.validExts.contains(ext) && (model.getObjType() == 0)) {
					fileList.add(model);
				}
			}
		}
		
		Collections.sort(fileList, modelComparator);
		
		try {
			// Marks the bulk add as one adjusting change; the finally block clears the flag even
			// if adding throws.
			lstResults.setValueIsAdjusting(true);
			for (TaggedItemModel item : fileList) {
				lstModel.addElement(item);
			}
		} finally {
			lstResults.setValueIsAdjusting(false);
		}		
		// Pass the item count to the holder view
		multiViewRef.fileDisplayHolder.setNumberItems(fileList.size());
	}

	/**
	 * Returns the live sorted list, not a copy.
	 */
	public List getTaggedItems() {
		return fileList;
	}

	/**
	 * Description width is the widest text plus 6 px, capped at 100; keywords are widest plus 6
	 * plus 32 for the tag icon, capped at 240; the rating column collapses to 0 when no item has a
	 * positive rating. Example: widest keywords 150 px gives 188; 230 px gives 268, which is
	 * capped to 240. An empty list leaves the keyword column at 32.
	 */
	private void shrinkColumnsToFit() {
		// Shrinks tag column and keywords to fit their contents, up to a max of 240 px for keywords
		this.colWidths = new double [] {4, TableLayout.FILL, TableLayout.FILL, 0, 0, 80};
		int w, numRows;
		FontMetrics fm = getFontMetrics(font);
		boolean hasRating = false;
		
		numRows = lstModel.getSize();
		for (int i = 0; i < numRows; i++) {
			TaggedItemModel item = (TaggedItemModel) lstModel.getElementAt(i);
			
			// A null description is measured as an empty string.
			w = fm.stringWidth((item.getDescription() == null) ? "" : item.getDescription())+6;
			if (w > this.colWidths[3]) {
				this.colWidths[3] =  w;
			}
			
			w = fm.stringWidth(item.getKeywords())+6;
			if (w > this.colWidths[4]) {
				this.colWidths[4] = w; 
			}
			
			if (!hasRating && (item.getRating() > 0)) {
				hasRating = true;
			}
		}
		this.colWidths[4] += 32; // room for the tag icon
		
		if (!hasRating) {
			this.colWidths[5] = 0;
		}
		
		if (this.colWidths[4] > 240) {
			this.colWidths[4] = 240;
		}
		
		if (this.colWidths[3] > 100) {
			this.colWidths[3] = 100;
		}
		// Pushes the widths into the renderer's TableLayout, so every later painted row uses them.
		this.fileDisplayRenderer.setColumnWidths(this.colWidths);
	}
	
	/**
	 * Rebuilds the selection on every event, including adjusting ones, but refreshes the metadata
	 * panel only on the final event and only outside widget view. The tags come from resultsView,
	 * which may combine several lists.
	 */
	public void valueChanged(ListSelectionEvent e) {
		selection.clear();
		Object [] selectedValues = lstResults.getSelectedValues();
		if (selectedValues != null) {
			for (int i = 0; i < selectedValues.length; i++) {
				selection.add((TaggedItemModel)selectedValues[i]);
			}
			if (!e.getValueIsAdjusting()) {
				// If the widget view is showing, don't update the metaDataPanel
				if (!multiViewRef.isWidgetView()) {
					Tagg.basicMetaDataPanel.setTags(SearchDBPanel.getInstance().resultsView.getSelectedTags());
				}
			}
		}
	}
	
	/**
	 * Returns the live selection list, not a copy.
	 */
	public ArrayList getSelectedTags() {
		return selection;
	}

	/**
	 * Selects every index from 0 to size - 1 as one adjusting change; an empty list gives an empty
	 * array.
	 */
	public void selectAll() {
		try {
			lstResults.setValueIsAdjusting(true);
			
			int [] selection = new int[lstModel.getSize()];
			for (int i = 0; i < lstModel.getSize(); i++) {
				selection[i] = i;
			}
			lstResults.setSelectedIndices(selection);
		} finally {
			lstResults.setValueIsAdjusting(false);
		}
	}
	
	public void reset() {
		selection.clear();
	}

	public void setFocus() {
		lstResults.requestFocusInWindow();
	}
	
	public void printResults() {
		
	}
	
	public JComponent getComponent() {
		return this;
	}
	
    /**
     * Rows times ROW_SIZE, plus one more row and 6 px. Example: 3 files give 3 * 20 + 20 + 6 = 86;
     * an empty list gives a fixed 26.
     */
    public double getOptimumHeight() {
      if (fileList.size() > 0) {
        return (fileList.size() * ROW_SIZE) + ROW_SIZE + 6;
      } else {
        return 26;
      }
	}
	
	@Override
	public void resize() {
		// Do nothing
	}

	/**
	 * One panel instance is reused to paint every row, so each call to
	 * getListCellRendererComponent must reset every label it may have set for an earlier row.
	 */
	class FileDisplayRenderer extends JPanel implements ListCellRenderer {

		JLabel lblFile = new JLabel();
		JLabel lblPath = new JLabel();
		JLabel lblDesc = new JLabel();
		JLabel lblTags = new JLabel();
		StarJLabel lblStar = new StarJLabel(1);
		
		// IMPORTANT NOTE: If you change column widths here, make sure you change them in shrinkColumnsToFit() above
		double [][] size = new double [][] {{ 4, TableLayout.FILL, TableLayout.FILL, 120, 120, 80},
											{ 18 } };

		
		FileSystemView fsv = FileSystemView.getFileSystemView();
		/**
		 * Shown for files that fail the existence checks, and also stored in iconCache as a marker
		 * that the extension's icon is not usable.
		 */
		Icon spacerIcon = TaggResources.IMAGE_DRIVE_ERROR;
		/**
		 * Keyed by extension, so all files sharing an extension show the same cached icon.
		 */
		public Map<String, Icon> iconCache = new HashMap<String, Icon>();
		ImageIcon imgTag = TaggResources.IMAGE_SMALL_TAG;
		/**
		 * Read once when the renderer is built; changing the config later does not affect this
		 * renderer.
		 */
		boolean doChecks = false;
		
		public FileDisplayRenderer() {
			setLayout(new TableLayout(size));
			doChecks = TaggConfig.getInstance().getCheckFileExistence();
			setBackground(TaggResources.SECONDARY_COLOR);
			lblStar.setBackground(TaggResources.SECONDARY_COLOR);
			lblFile.setFont(font);
			lblFile.setHorizontalTextPosition(SwingConstants.RIGHT);
			lblFile.setHorizontalAlignment(SwingConstants.LEFT);
			lblFile.setForeground(TaggResources.FONT_COLOR);
			lblPath.setFont(font);
			lblPath.setForeground(TaggResources.FONT_COLOR);
			lblPath.setHorizontalAlignment(SwingConstants.LEFT);
			lblDesc.setFont(font);
			lblDesc.setForeground(TaggResources.FONT_COLOR);
			lblDesc.setHorizontalAlignment(SwingConstants.LEFT);
			lblTags.setFont(font);
			lblTags.setForeground(TaggResources.FONT_COLOR);
			lblTags.setHorizontalAlignment(SwingConstants.LEFT);
			lblStar.setForeground(TaggResources.FONT_COLOR);
			add(lblFile, "1,0"); // column, row
			add(lblPath, "2,0");
			add(lblDesc, "3,0");
			add(lblTags, "4,0");
			add(lblStar, "5,0");
		}
		
		/**
		 * Replaces the layout's column sizes; the row size stays 18.
		 */
		public void setColumnWidths(double [] colWidths) {
			TableLayout layout = ((TableLayout)getLayout());
			layout.setColumn(colWidths);
		}
		
		/**
		 * Returns the text of the first label whose horizontal span contains the pointer; the y
		 * coordinate is ignored, and an empty string is returned when no label matches.
		 */
		public String getToolTipText(MouseEvent e) {
			String tip = "";
			Component [] comps = getComponents();
			double px;
			Point p = e.getPoint();
			px = p.getX();
			
			for (int c = 0; c < comps.length; c++) {
				if (comps[c] instanceof JLabel) {
					JLabel jc = (JLabel)comps[c];
					if ((px >= jc.getX()) && (px <= jc.getX()+jc.getWidth())) {
						tip = jc.getText();
						break;
					}
				}
			}
			return tip;
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			TaggedItemModel model; 
			
			if (value != null) {
				Icon icon;
				model = (TaggedItemModel) value;
				// A non-blank tag name is shown instead of the file name.
				lblFile.setText (((model.getTagName() != null) && (model.getTagName().trim().length() > 0)) ? model.getTagName() : model.getFile());

				Integer checkCode = model.getFileCheckCode();
				// Without existence checks, look up the icon directly
				if (!doChecks) {
					if (iconCache.containsKey(model.getExt())) {
						lblFile.setIcon(iconCache.get(model.getExt()));	
					} else {
						File file = new File(model.getFileAndPath());
						icon = null;
						// Clears the icon left over from the previously painted row before the
						// lookup.
						lblFile.setIcon(null);
						if (file.exists()) {
							try {
								icon = fsv.getSystemIcon(file);
								lblFile.setIcon(icon);
                                if (!model.getExt().equals(STR_EXE) && !model.getExt().equals(STR_LNK)) {
                                	iconCache.put(model.getExt(), icon);
                                }
							} catch (Exception e) {
								;
							}
						}
					}
				} else if ((checkCode == WelsavexDatabase.IND_OK) && (iconCache.containsKey(model.getExt())) && (iconCache.get(model.getExt()) != spacerIcon)) {
					lblFile.setIcon(iconCache.get(model.getExt()));
				} else if  (checkCode != null) {
					// An OK status triggers a fresh existence check; if no icon results, the
					// spacer is shown and cached for the extension, so later OK rows of that
					// extension skip the cache.
					if (checkCode == WelsavexDatabase.IND_OK) {
						File file = new File(model.getFileAndPath());
						icon = null;
						if (doChecks && TagUtils.fileExists(file)) {
							try {
								icon = fsv.getSystemIcon(file);
							} catch (Exception e) { 
								;
							}
						}						
						if (icon != null) {
							lblFile.setIcon(icon);
                            if (!model.getExt().equals(STR_EXE) && !model.getExt().equals(STR_LNK)) {
                            	iconCache.put(model.getExt(), icon);
                            }
						} else if (doChecks) {
							lblFile.setIcon(spacerIcon);
							iconCache.put(model.getExt(), spacerIcon);
						} else {
							lblFile.setIcon(null);
						}
					} else if (doChecks) {
						lblFile.setIcon(spacerIcon);
					} else {
						lblFile.setIcon(null);
					}
				} else if (doChecks) {
					lblFile.setIcon(spacerIcon);
				} else {
					lblFile.setIcon(null);
				}
				
				// Stars are shown only for a positive rating; a null or zero rating hides them.
				if (model.getRating() != null) {
					if (model.getRating() > 0) {
						lblStar.setNumStars(model.getRating()); 
						lblStar.setVisible(true);
					} else {
						lblStar.setVisible(false);
					}
				} else {
					lblStar.setVisible(false);
				}

				if ((model.getDescription() == null) || (model.getDescription().length() <= 0)) {
					lblDesc.setText("");
				} else {
					lblDesc.setText(model.getDescription());
				}
				lblPath.setText(model.getPath());
				lblPath.setToolTipText(lblPath.getText());
				// Keywords get the tag icon only when present, and both are cleared otherwise, so
				// no icon is left over from an earlier row.
				if ((model.getKeywords() == null) || (model.getKeywords().length() <= 0)) {
					lblTags.setText("");
					lblTags.setIcon(null);
				} else {
					lblTags.setText(model.getKeywords());
					lblTags.setIcon(imgTag);
				}
			}
			
			// The panel and star label take the list's selection colours, while the text labels
			// use the app's own selected and plain font colours.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				this.lblStar.setBackground(list.getSelectionBackground());
				this.lblFile.setForeground(TaggResources.SELECTED_FONT_COLOR);
				this.lblPath.setForeground(TaggResources.SELECTED_FONT_COLOR);
				this.lblDesc.setForeground(TaggResources.SELECTED_FONT_COLOR);
				this.lblTags.setForeground(TaggResources.SELECTED_FONT_COLOR);
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
				this.lblStar.setBackground(list.getBackground());
				this.lblFile.setForeground(TaggResources.FONT_COLOR);
				this.lblPath.setForeground(TaggResources.FONT_COLOR);
				this.lblDesc.setForeground(TaggResources.FONT_COLOR);
				this.lblTags.setForeground(TaggResources.FONT_COLOR);
			}
			// Keeps the panel painting its own background, so the colour set above shows.
			setOpaque(true);
			
			lblFile.setFont(font);
			lblDesc.setFont(font);
			lblPath.setFont(font);
			lblTags.setFont(font);
			return this;			
		}		
	}

	
	// Drag/drop of the selected files into external locations
	public class FileDisplayTransferHandler extends TransferHandler {
		
		DataFlavor fileFlavor = DataFlavor.javaFileListFlavor;
		
		/**
		 * Drags only ever offer a copy.
		 */
		public int getSourceActions(JComponent c){
			return TransferHandler.COPY;
		}
		
		/**
		 * Builds each file from path, separator and file name, skipping rows where either is null;
		 * returns null when nothing is left, so no drag starts.
		 */
		public Transferable createTransferable(JComponent c){
			File file;
			ArrayList<File> fileSelection = new ArrayList<File>();
			TaggedItemModel item;
			Object [] selectedVals = lstResults.getSelectedValues();
			if (selectedVals != null) {
				int numSelections = selectedVals.length;
				for (int i = 0; i < numSelections; i++) {
					item = (TaggedItemModel) selectedVals[i];
					if ((item.getPath() == null) || (item.getFile() == null)) continue;
					file = new File(item.getPath() + File.separator + item.getFile());
					fileSelection.add(file);
				}
			}
			if (fileSelection.size() < 1) {
				return null;
			}
			return new FileDisplayTransferable(fileSelection);
		}
		
	}
	
	/**
	 * Wraps the file list in FileListTransferable; it adds nothing of its own.
	 */
	public class FileDisplayTransferable extends FileListTransferable {
		
		public FileDisplayTransferable(ArrayList files) {
			super(files);
		}
		
	}
}
