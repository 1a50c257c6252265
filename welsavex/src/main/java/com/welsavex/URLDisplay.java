/*
 * Shows the bookmark results of a search as a JList with one row per item whose object type is 2,
 * sorted by ModelComparator and drawn by the inner renderer. setModel fills the list from a
 * SearchTableModel. valueChanged copies the JList selection into the selection field. mergeUpdates
 * swaps updated models into both the rows and that selection. Mouse and key handlers open the
 * selected URL and offer a tag-editing and copy menu. They also clear the selections of the
 * sibling displays held by the shared SearchTableMultiView, so a plain click leaves only this list
 * selected.
 */
package com.welsavex;

import com.welsavex.gui.StarJLabel;
import com.welsavex.widget.MetadataWidget;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class URLDisplay extends JPanel implements ISearchResultsView, ListSelectionListener {

	public static final int URL_SOURCE_TYPE_DELICIOUS = 0;
	public static final int URL_SOURCE_TYPE_FIREFOX = 1;
	public static final int URL_SOURCE_TYPE_INTERNETEXPLORER = 2;
	
	/**
	 * Fixed pixel height of each list row; getOptimumHeight also uses it to size the panel.
	 */
	public static final int ROW_SIZE = 18;
	
	/**
	 * Items currently selected in lstResults. valueChanged rebuilds it, and mergeUpdates replaces
	 * entries in it with their updated models.
	 */
	ArrayList<TaggedItemModel> selection = new ArrayList<TaggedItemModel>();
	URLDisplayRenderer renderer = new URLDisplayRenderer();
	
	double[][] size = { { TableLayout.FILL },	// Main Components
			{ 18, TableLayout.FILL } };
	
	int type = URL_SOURCE_TYPE_INTERNETEXPLORER;
	
	DefaultListModel lstModel = new DefaultListModel();
	JList lstResults = new JList(lstModel);
	Font font = TaggResources.PRIMARY_FONT_PLAIN;
	
	ModelComparator modelComparator = new ModelComparator();
	SearchTableMultiView multiViewRef = null;
	/**
	 * Bookmark items kept by the last setModel call, in sorted order; the same objects are added
	 * to lstModel.
	 */
	List<TaggedItemModel> hits = new ArrayList<TaggedItemModel>();
	
	public URLDisplay(int type, SearchTableMultiView ref) {
		multiViewRef = ref;
		this.type = type;
		this.setBackground(TaggResources.SECONDARY_COLOR);

		setLayout(new BorderLayout());	
		
		lstResults.setFixedCellHeight(ROW_SIZE);
		lstResults.addListSelectionListener(this);
		lstResults.addMouseListener(new MouseAdapter() {
			
            public void mouseClicked(MouseEvent evt) {
              // A double-click opens the selected item's URL, but only when its path is non-null
              // and non-empty.
              if (evt.getClickCount() > 1) {
            	  TaggedItemModel item = (TaggedItemModel) lstResults.getSelectedValue();
            	  if (item != null && item.getFileAndPath() != null &&  item.getFileAndPath().length() > 0) {
            		  TaggConfig.getInstance().openURL(item.getFileAndPath());            		  
            		  if (isWidgetView() && TaggConfig.getInstance().getCloseResultsWidgetOnLaunch()) {
            			  Tagg.getTaggWidget().getResultsWidget().hideWidget();            			  
            		  }
            	  }
              }
              else {
            	  // TODO : replace hack code (check for selection in a better way than checking for pop-up button)
				if (evt.getButton() == 1 && evt.getModifiersEx() != InputEvent.CTRL_DOWN_MASK && evt.getModifiersEx() != InputEvent.SHIFT_DOWN_MASK) {
					// Clears the image, file, PDF and folder views so that a plain click leaves a
					// selection only in this list.
					multiViewRef.imgDisplay.searchViewPanel.clearSelection();
					multiViewRef.fileDisplayHolder.searchViewPanel.clearSelection();
					multiViewRef.pdfFileDisplay.searchViewPanel.clearSelection();
					multiViewRef.folderDisplayHolder.searchViewPanel.clearSelection();				
      	  	  	}				
				else if (evt.getButton() == MouseEvent.BUTTON3 || 
          			evt.getButton() == MouseEvent.BUTTON2 ||
          			(TaggConfig.getInstance().getOS() == 2 && (evt.isPopupTrigger() || evt.getModifiersEx() == InputEvent.CTRL_DOWN_MASK))) {

					final JPopupMenu menu = new JPopupMenu();
					
					// mnuEditTags 
					JMenuItem mnuEditTags = new JMenuItem("Edit Tags", TaggResources.IMAGE_SMALL_TAG);
					mnuEditTags.addActionListener(new ActionListener() {				
						public void actionPerformed(ActionEvent event) {					
							// Uses the selection gathered across all views of the multi-view, not
							// only this list's selection.
							ArrayList selection = multiViewRef.getSelectedTags();
							if (selection.size() > 0 && selection.size() > 0) {							
								Tagg.metaWidget = MetadataWidget.getInstance();
								Tagg.metaWidget.metadataPanel.setTags(selection);
								// The argument is the negation of isWidgetView, so the metadata
								// widget is shown differently inside and outside widget view.
								Tagg.metaWidget.showWidget(!isWidgetView());			
							}	
						}						
					});
					mnuEditTags.setFont(TaggResources.PRIMARY_FONT_PLAIN);
					mnuEditTags.setBackground(Color.white);
					menu.add(mnuEditTags);				
					
					// Copy to Clipboard
					JMenuItem mnuCopyPathClip = new JMenuItem("Copy URL to clipboard", null);
					mnuCopyPathClip.setFont(TaggResources.PRIMARY_FONT_PLAIN);
					mnuCopyPathClip.setIcon(TaggResources.IMAGE_ALL_WEB);
					mnuCopyPathClip.addActionListener(new ActionListener(){						
						public void actionPerformed(ActionEvent evt) {
							ArrayList selectedTags = multiViewRef.getSelectedTags();
							if (selectedTags != null && selectedTags.size() > 0) {
								// Keeps the URL of the last item. The item is offered only
								// for a single selection, so that is the one item.
								Iterator iter = selectedTags.iterator();
								String path = "";
								while(iter.hasNext()) {
									// getFile is copied, which setModel has already stored as this
									// item's fileAndPath.
									path = ((TaggedItemModel) iter.next()).getFile();
								}				

								// store to clipboard
								StringSelection ss = new StringSelection(path);
								Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
								clip.setContents(ss,null);					
							}
						}									
					});
					mnuCopyPathClip.setBackground(Color.white);
					// only offer copying when a single item is selected
					ArrayList selectedTags = multiViewRef.getSelectedTags();
					if (selectedTags != null) {
						if (selectedTags.size() == 1) {
							menu.add(mnuCopyPathClip);
						}
					}
												
					// The menu appears at the click point, relative to the list that received the
					// click.
					menu.show((JComponent) evt.getSource(), evt.getX(), evt.getY());
				}
              }
            }
        });
		lstResults.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter opens the selected URL, but unlike the double-click it does not check for
				// an empty path or hide the results widget.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					TaggedItemModel item = (TaggedItemModel) lstResults.getSelectedValue();
					if (item != null) {
						TaggConfig.getInstance().openURL(item.getFileAndPath());					
					}					
				} 
			}
		});		
		lstResults.setPreferredSize(getSize());
		lstResults.setCellRenderer(renderer);
		add(lstResults, BorderLayout.CENTER);

	}

	public boolean isWidgetView() {
		return multiViewRef.isWidgetView();
	} 
	
	public void setWidgetView(boolean widgetView) {
		
	}
	
	/**
	 * Moves keyboard focus to this list and selects its first row; does nothing when the list is
	 * empty. With a modifier held, the other views keep their selections so they add to this one.
	 */
	public void hotkeyFocus(boolean isModifierDown) {
		if (lstResults.getModel().getSize() > 0) {
			SearchDBPanel.getInstance().filterListMenu.getMenu().setVisible(false);
			SearchDBPanel.getInstance().filterListMenu.getMenu().transferFocus();
			lstResults.requestFocusInWindow();
			lstResults.setSelectedIndex(0);
			if (!isModifierDown) {
				multiViewRef.fileDisplayHolder.searchViewPanel.clearSelection();
				multiViewRef.folderDisplayHolder.searchViewPanel.clearSelection();	
				multiViewRef.pdfFileDisplay.searchViewPanel.clearSelection();
				multiViewRef.imgDisplay.searchViewPanel.clearSelection();
			}
		}
	}	
	
	/**
	 * Selects row 0 and requests focus when the list has rows; an empty list is left untouched.
	 */
	public void autoSelectFirstRow() {
		if (!lstModel.isEmpty()) {
			lstResults.requestFocus();
			lstResults.setSelectedIndex(0);
		}		
	}
	
	public List<TaggedItemModel> getTaggedItems() {
		return hits;
	}
	
	/**
	 * Ensures the ratings column and the label column are set to the preferred widths.
	 */
	private void shrinkColumnsToFit() {

		int size = multiViewRef.fileDisplay.lstModel.getSize();		
		if (size > 0) {
			double[] colWidths = multiViewRef.fileDisplay.colWidths;
			renderer.setColumnWidths(colWidths);
		}
		else {
			double[] colWidths = { 24, 160, 160, 0, 80, 80 };
			int numTagsInFirstRow = lstModel.getSize();
			FontMetrics fm = getFontMetrics(font);
			boolean hasRating = false;

			int maxWidth = (getWidth() - 24 - 80 - 80 - 4);
			colWidths[1] = (int)(maxWidth / 2);
			colWidths[2] = (int)(maxWidth / 2);

			// resize the column widths to fit components
			renderer.setColumnWidths(colWidths);
		}
	}	
	
	public void fileSystemChanged(final String file) {
	}	
	
	/**
	 * For each row, it finds the first update whose non-null ID equals the row's ID, sorts that
	 * update's keywords, and puts it in place of the row. It also swaps the update into every
	 * matching selection entry so getSelectedTags returns the new objects. Updates whose ID
	 * matches no row are ignored.
	 */
	public void mergeUpdates(List<TaggedItemModel> updates) {		
		int numItems = lstModel.getSize();
		for(int i=0;i<numItems;i++) {
			TaggedItemModel model = (TaggedItemModel) lstModel.getElementAt(i);
			for (TaggedItemModel updatedModel : updates) {
				if (updatedModel.getID() != null) {
					if (updatedModel.getID().equals(model.getID())) {					
						updatedModel.sortKeywords();
						lstModel.setElementAt(updatedModel, i);
						int numSel = selection.size();
						for(int s=0;s<numSel;s++) {
							TaggedItemModel selectedItem = selection.get(s);
							if (updatedModel.getID().equals(selectedItem.getID())) {
								selection.set(s, updatedModel);
							}
						}
						// Stops at the first matching update for this row; later updates with the
						// same ID are not applied to it.
						break;
					}
				}
			}
		}
	}		
	
	/**
	 * Rebuilds the list from scratch, keeping only rows of object type 2 and copying getFile into
	 * fileAndPath so the renderer and the open actions read the URL from there.
	 */
	public void setModel(SearchTableModel tableModel) {	
		hits.clear();
		int num = tableModel.getRowCount();
		lstModel.removeAllElements();
		
		for(int i=0;i<num;i++) {
			TaggedItemModel model = (TaggedItemModel) tableModel.getValueAt(i, 0);
			if (model.getObjType() == 2) {			
				model.setFileAndPath(model.getFile());
				hits.add(model);
			}
		}			
		try {
			// Marks the bulk add as one adjusting change, so valueChanged skips the metadata push
			// until the block finishes.
			lstResults.setValueIsAdjusting(true);
			Collections.sort(hits, modelComparator);
			Iterator<TaggedItemModel> iter = hits.iterator();
			while(iter.hasNext()) {
				lstModel.addElement(iter.next());
			}
		}
		finally {
			// Runs in finally, so the bookmark count shown by the holder and the adjusting flag
			// are updated even if sorting throws.
			multiViewRef.socialBookmarksHolder.setNumberItems(hits.size());
			lstResults.setValueIsAdjusting(false);
	        this.revalidate();
		}
	}		

	/**
	 * Rebuilds selection from the JList on every event. The metadata panel is fed only on the
	 * final, non-adjusting event and only outside widget view, and it receives the combined
	 * selection of the results view.
	 */
	public void valueChanged(ListSelectionEvent e) {		
		selection.clear();
		Object[] selectedValues = lstResults.getSelectedValues();
		
		if (selectedValues != null) {
			for(int i=0;i<selectedValues.length;i++) {
				selection.add((TaggedItemModel) selectedValues[i]);
			}

			if (!e.getValueIsAdjusting()) {
				if (!multiViewRef.isWidgetView()) {
					Tagg.basicMetaDataPanel.setTags(SearchDBPanel.getInstance().resultsView.getSelectedTags());					
				}
			}
		}
	}
		
	/**
	 * Returns the same list instance that valueChanged clears and refills, not a snapshot.
	 */
	public ArrayList getSelectedTags() {
		return selection;
	}
	
	/**
	 * Selects indices 0 to size−1 inside an adjusting block, so valueChanged pushes metadata once,
	 * when the block ends.
	 */
	public void selectAll() {
		try {
			lstResults.setValueIsAdjusting(true);
			int[] selection = new int[lstModel.getSize()];
			for(int i=0;i<lstModel.getSize();i++) {
				selection[i] = i;
			}
			lstResults.setSelectedIndices(selection);
		}
		finally {
			lstResults.setValueIsAdjusting(false);
		}
	}

	/**
	 * Empties only the cached selection; the JList keeps its highlighted rows until the next
	 * selection event.
	 */
	public void reset() {
		selection.clear();
	}
	
	public void setFocus() {		
	}	

	public void printResults() {		
	}
	
	public JComponent getComponent() {
		return this;
	}
	
	/**
	 * Row heights plus one extra row and 6 pixels of padding; for example, 3 rows give 3×18+18+6 =
	 * 78, and an empty list gives 24.
	 */
	public double getOptimumHeight() {
		if (lstModel.getSize() > 0) {
			return (lstModel.getSize() * ROW_SIZE) + ROW_SIZE + 6;
		}
		else {
			return 18 + 6;
		}
	}
	
	public void resize() {
	}	
	
	public void clearSelection() {		
		lstResults.clearSelection();
	}	
	
	/**
	 * Renderer class for Searching view.
	 */
	class URLDisplayRenderer extends JPanel implements ListCellRenderer {

		JLabel lblDesc = new JLabel();
		JLabel lblUrl = new JLabel();
		JLabel lblTags = new JLabel();
		StarJLabel lblStar = new StarJLabel(0);
		
		Font font = TaggResources.PRIMARY_FONT_PLAIN;
		/**
		 * Columns are a 4-pixel gap, description and URL splitting the free width, a 120-pixel
		 * column with nothing added to it, tags at 120, and stars at 80.
		 */
		double[][] size = { { 4, TableLayout.FILL, TableLayout.FILL, 120, 120, 80 },	// Main Components
			    { ROW_SIZE } };		
		
		ImageIcon imgTag = TaggResources.IMAGE_SMALL_TAG;
		
		/**
		 * Default Constructor
		 */
		public URLDisplayRenderer() {
			
			lblDesc.setIcon(TaggResources.IMAGE_WEBSITE_SMALL);
			lblDesc.setFont(font);
			lblTags.setFont(font);
			lblUrl.setFont(font);
			
			setLayout(new TableLayout(size));

			lblDesc.setForeground(TaggResources.FONT_COLOR);
			lblUrl.setForeground(TaggResources.FONT_COLOR);
			lblTags.setForeground(TaggResources.FONT_COLOR);

			add(lblDesc, "1, 0"); // Description
			add(lblUrl, "2, 0"); // URL
			add(lblTags, "4, 0"); // Tags
			add(lblStar, "5, 0"); // Star Ratings			

		}

		public void setColumnWidths(double[] colWidths) {
		}		
		
		/**
		 * Returns the text of the first JLabel child whose horizontal span contains the mouse x,
		 * or an empty string when none does; the y position is ignored.
		 */
		public String getToolTipText(MouseEvent e) {
			String tip = "";
			
			Component comps[] = getComponents();
			Point p = e.getPoint();
			int px = (int) p.getX();
			
			for (int c = 0; c < comps.length; c++) {
				if (comps[c] instanceof JLabel) {
					JLabel jc = (JLabel) comps[c];
					if (px >= jc.getX() && px <= (jc.getX() + jc.getWidth())) {
						tip = jc.getText();
						break;
					}
				}
			}

			return tip;
		}	

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			TaggedItemModel model = null;
			if (value != null) {
				model = (TaggedItemModel) value;
				lblDesc.setText(model.getDescription());
				lblTags.setText(model.getKeywords());
				lblUrl.setText(model.getFileAndPath() == null ? "" : model.getFileAndPath());

				// The tag icon and tooltip appear only when the item has keywords.
				if (model.getKeywords().length() > 0) {
					lblTags.setIcon(imgTag);
					lblTags.setToolTipText(lblTags.getText());
				}
				else {
					lblTags.setIcon(null);
					lblTags.setToolTipText("");
				}
			}
			
			if (isSelected) {
				setBackground(list.getSelectionBackground());				
				lblDesc.setForeground(TaggResources.SELECTED_FONT_COLOR);
				lblTags.setForeground(TaggResources.SELECTED_FONT_COLOR);
				lblUrl.setForeground(TaggResources.SELECTED_FONT_COLOR);
			} else {
				setBackground(TaggResources.SECONDARY_COLOR);
				setForeground(TaggResources.FONT_COLOR);
				lblDesc.setForeground(TaggResources.FONT_COLOR);
				lblTags.setForeground(TaggResources.FONT_COLOR);
				lblUrl.setForeground(TaggResources.FONT_COLOR);
			}			

			// Stars are shown only for a rating above zero; a null or zero rating hides the star
			// label.
			if (model.getRating() != null) {
				lblStar.setNumStars(model.getRating());
				if (model.getRating().intValue() > 0) {
					lblStar.setVisible(true);
				}
				else {
					lblStar.setVisible(false);					
				}
			}
			else {
				lblStar.setVisible(false);				
			}
			return this;
		}		
		
	}
	
}
