package com.welsavex;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

/**
 * Stacks five result views, each wrapped in a DisplayHolder that owns one row of this panel's
 * single-column TableLayout. A row is 24 px when collapsed (header strip only) and larger when
 * expanded.
 */
public class SearchTableMultiView extends JPanel implements ISearchResultsView {

	// Search results views
	FileDisplay fileDisplay = null;
	FolderDisplay folderDisplay = null;
	URLDisplay socialBookmarks = null;
	PictureDisplay pictureDisplay = null;
	PDFDisplay pdfDisplay = null;
	
	
	
	// Layout 
	double masterSize[][] = { 
						{TableLayout.FILL}, 
						{ 24.0, 24.0, 24.0, 24.0, 24.0 }};
	/**
	 * Shared with every DisplayHolder: each holder resizes its own row through tl.setRow(index,
	 * ...), so a holder's index must equal the row it was added to.
	 */
	TableLayout tl = null;
	
	// Display holders
	public DisplayHolder imgDisplay = null;  // Pictures
	public DisplayHolder pdfFileDisplay = null; // Pdf
	public DisplayHolder fileDisplayHolder = null; // Files
	public DisplayHolder folderDisplayHolder = null; // Folders
	public DisplayHolder socialBookmarksHolder = null; // URL's
	
	// Images for display holder
	ImageIcon iconFile = TaggResources.IMAGE_SR_FILE;
	ImageIcon iconImage = TaggResources.IMAGE_SR_IMAGE;
	ImageIcon iconWeb = TaggResources.IMAGE_SR_WEB;
	
	
	/**
	 * Reused by getSelectedTags, which clears and refills it on each call. A list returned earlier
	 * therefore changes under any caller that keeps it.
	 */
	ArrayList<TaggedItemModel> selection = new ArrayList<TaggedItemModel>();
	
	/*
	 * Flag to determine if this multiview is visibly marked as a widget
	 */
	public boolean widgetView = false;
	
	public SearchTableMultiView() {
		super();
		
		setBackground(TaggResources.SECONDARY_COLOR);
		// Initialize search results views
		fileDisplay = new FileDisplay(this);
		socialBookmarks = new URLDisplay(0, this);
		pictureDisplay = new PictureDisplay(this);
		folderDisplay = new FolderDisplay(this);
		pdfDisplay = new PDFDisplay(this);
		
		// Initialize layout
		tl = new TableLayout(masterSize);
		setLayout(tl);
		
		// Initialize and add files view to panel
		fileDisplayHolder = new DisplayHolder("Files",fileDisplay, 0, null);
		// Index 0 passed above must match row 0 here; the same pairing holds for rows 1 to 4
		// below.
		add(fileDisplayHolder, "0,0");	
			
		// Initialize and add folders view to panel
		folderDisplayHolder = new DisplayHolder("Folders", folderDisplay, 1, null);
		add(folderDisplayHolder,"0,1");
		
		// Initialize and add pdf view to panel
		pdfFileDisplay = new DisplayHolder("PDF",pdfDisplay, 2, null);
		add(pdfFileDisplay,"0,2");
		
		
		// Initialize and add pictures view to panel
		imgDisplay = new DisplayHolder("Pictures", pictureDisplay, 3, null); 
		add(imgDisplay, "0,3");


		// Add social bookmarks to the panel
		socialBookmarksHolder = new DisplayHolder("Web", socialBookmarks, 4, null);
		add(socialBookmarksHolder, "0,4");

		
		
	}
	
	/**
	 * Passes the keyboard focus request on to the first individual view
	 * that has results.
	 * 
	 * @param isModifierDown whether or not to use the modifier for this focus request
	 */
	public void hotkeyFocus(boolean isModifierDown) {
		// Pass it to the first panel with results
		// no reason to set focus for a view with nothing in it
		if (fileDisplay.getTaggedItems().size() > 0) {
			fileDisplay.hotkeyFocus(isModifierDown);
		} else if (folderDisplay.getTaggedItems().size() > 0) {
			folderDisplay.hotkeyFocus(isModifierDown);
		} else if (pictureDisplay.getTaggedItems().size() > 0) {
			pictureDisplay.hotkeyFocus(isModifierDown);
		} else if (pdfDisplay.getTaggedItems().size() > 0) {
			pdfDisplay.hotkeyFocus(isModifierDown);
		} else if (socialBookmarks.getTaggedItems().size() > 0) {
			socialBookmarks.hotkeyFocus(isModifierDown);
		}
		
	}
	
	
	/**
	 * Every row is collapsed to 24 px before the views take the new model, so a row stays a strip
	 * unless something expands it afterwards.
	 */
	public void setModel(SearchTableModel model){
		
		// Reset empty display holders
		imgDisplay.collapse();
		fileDisplayHolder.collapse();
		socialBookmarksHolder.collapse();
		folderDisplayHolder.collapse();
		pdfFileDisplay.collapse();
		
		// Reset all of the search tables
		fileDisplay.setModel(model);
		folderDisplay.setModel(model);
		socialBookmarks.setModel(model);
		pictureDisplay.setModel(model);
		pdfDisplay.setModel(model);
		
		
	}

	/**
	 * @return the widgetView
	 */
	public boolean isWidgetView() {
		return widgetView;
	}

	/**
	 * @param widgetView the widgetView to set
	 */
	public void setWidgetView(boolean widgetView) {
		this.widgetView = widgetView;
	}

	public List<TaggedItemModel> getTaggedItems() {
		return new ArrayList<TaggedItemModel>();
	}
	
	/**
	 * @see com.welsavex.ISearchResultsView.autoSelectFirstRow()
	 */
	public void autoSelectFirstRow() {
		// table should have keyboard focus
		// select first row
		// set first index in array to highlighted
		if (fileDisplay.getTaggedItems().size() > 0) {
			fileDisplay.autoSelectFirstRow();
			fileDisplay.lstResults.requestFocusInWindow();
		} else if (folderDisplay.getTaggedItems().size() > 0) {
			folderDisplay.autoSelectFirstRow();
		} else if (pdfDisplay.getTaggedItems().size() > 0) {
			pdfDisplay.autoSelectFirstRow();
		} else if (pictureDisplay.getTaggedItems().size() > 0) {
			pictureDisplay.autoSelectFirstRow();
		} else if (socialBookmarks.getTaggedItems().size() > 0) {
			socialBookmarks.autoSelectFirstRow();
		} 
	}
	
	
	/**
	 * Returns an arraylist of selected TaggedItemModels from each of the displays
	 * 
	 * @return returns a selected list of tags, files, pictures, bookmarks, etc.
	 */
	public ArrayList<TaggedItemModel> getSelectedTags() {
		
		// Clear the selection on the panel, since this is reuseable
		selection.clear();
		
		// return the selected tags from each display
		if (fileDisplay.getSelectedTags().size() > 0) {
			// The result keeps this order: files, pictures, folders, web, PDF.
			selection.addAll(fileDisplay.getSelectedTags());
		}
		
		if (pictureDisplay.getSelectedTags().size() > 0) {
			selection.addAll(pictureDisplay.getSelectedTags());
		}
		
		if (folderDisplay.getSelectedTags().size() > 0) {
			selection.addAll(folderDisplay.getSelectedTags());
		}
		
		if (socialBookmarks.getSelectedTags().size() > 0) {
			selection.addAll(socialBookmarks.getSelectedTags());
		}
		
		if (pdfDisplay.getSelectedTags().size() > 0) {
			selection.addAll(pdfDisplay.getSelectedTags());
		}

		
		return selection;
	}
	
	public void selectAll() {
		fileDisplay.selectAll();
		pictureDisplay.selectAll();
		folderDisplay.selectAll();
		socialBookmarks.selectAll();
		pdfDisplay.selectAll();
	}

	/**
	 * @see com.welsavex.ISearchResultsView.resize()
	 */
	public void resize() {
		
		// Make sure the displays get resized
		fileDisplay.resize();
		socialBookmarks.resize();
		pictureDisplay.resize();
		folderDisplay.resize();
		pdfDisplay.resize();
	}


	public void reset() {
		
		// reset all displays
		fileDisplay.reset();
		socialBookmarks.reset();
		pictureDisplay.reset();
		folderDisplay.reset();
		pdfDisplay.reset();

	}
	/**
	 * @see com.welsavex.ISearchResultsView.setFocus()
	 */
	public void setFocus() {
		// Focus always goes to the file view, even when it has no results.
		fileDisplay.setFocus(); // set focus on the first item
		
	}
	
	public void printResults() {
		JOptionPane.showMessageDialog(
				TaggConfig.getInstance().getMainFrame(),
				"Printing not available from this view",
				Tagg.APP_NAME, JOptionPane.INFORMATION_MESSAGE);
				
	}
	
	/**
	 * Header row with a 24x24 toggle button and a title. The wrapped view sits below and spans
	 * both columns. The index selects the row of the outer layout to resize.
	 */
	public class DisplayHolder extends JPanel implements ActionListener {
		
		// Display name.
		String name = null;
		
		// Button to minimize/maximize display under category
		ImageIcon imgExpand = TaggResources.IMAGE_ORANGE_PLUS;
		ImageIcon imgCollapse = TaggResources.IMAGE_ORANGE_MINUS;
		JButton btnExpand = new JButton(imgExpand);
		
		// Layout
		double size[][] = {     {24.0, TableLayout.FILL}, // Columns
				                {24.0, TableLayout.FILL}}; // Rows

		// Index of the display in the table layout
		int index = 0;
		
		public ISearchResultsView searchViewPanel = null;

		// display name
		JLabel lblName = null;
		
		// whether the display holder was last expanded by the user
		boolean isExpanded = true;
		
		public DisplayHolder(String name, ISearchResultsView searchView, int index, ImageIcon icon) {
			
			// Init display holder
			this.name = name;
			this.index = index;
			setLayout(new TableLayout(size));

			searchViewPanel = searchView;
			
			// Image / plus button
			btnExpand.setOpaque(false);
			Dimension dim = new Dimension(24,24);
			btnExpand.setMinimumSize(dim);
			btnExpand.setPreferredSize(dim);
			btnExpand.setMaximumSize(dim);
			btnExpand.setSize(dim);
			btnExpand.setIcon(imgExpand);
			btnExpand.setBorder(null);
			btnExpand.setFocusPainted(true);
			add(btnExpand,"0,0");
			
			// Title label
			lblName = new JLabel(name);
			lblName.setFont(TaggResources.PRIMARY_FONT_PLAIN.deriveFont(12F).deriveFont(Font.BOLD));
			// Light gray title on a non-white background, gray on the Color.white background.
			if (TaggResources.SECONDARY_COLOR != Color.white ) {
				lblName.setForeground(Color.lightGray);
			} else {
			lblName.setForeground(Color.gray);
			}
			add(lblName,"1,0");
			
			
			// Search view
			add(searchView.getComponent(),"0,1,1,1");
			
			// Add action listener for buttonn
			btnExpand.addActionListener(this);
			setBackground(TaggResources.SECONDARY_COLOR);

			// Starts the title as "Name (0 Items)". With a count of 0 the row is not expanded.
			setNumberItems(0);
		}
		
		/**
		 * Affects only later expand/collapse calls; the icon already on the button is not changed.
		 */
		public void setImageExpand(ImageIcon icon) {
			imgExpand = icon;
		}
		
		public void setImageCollapse(ImageIcon icon) {
			imgCollapse = icon;
		}
		
		/**
		 * Sets the display Holder name to a number of items in results
		 * @param num number of items displayed in this holder
		 */
		public void setNumberItems(int num) {
			// Singular only for exactly one, e.g. "Files (1 Item)", "Files (0 Items)", "Files (3
			// Items)".
			if (num == 1) {
				lblName.setText(name + " (" + num + " Item)");
			} else {
				lblName.setText(name + " (" + num + " Items)");
			}
			// Auto-expands only while the user has not collapsed this holder. A count of 0 never
			// collapses it.
			if (num > 0 && isExpanded) {
				expand();
			}
		}
		
		/**
		 * Toggles between min / max of holder.
		 */
		public void actionPerformed(ActionEvent evt) {
			// a row height other than 24 means the holder is expanded
			if (tl.getRow(index) != 24) {
				collapse();
				isExpanded = false;
			} else {
				expand();
				isExpanded = true;
			}
		}
		
		/**
		 * Subroutine performed to expand display holder to fill in available space
		 */
		private void expand() {
			if (searchViewPanel != null) {
				
				double optHeight = searchViewPanel.getOptimumHeight();
				// Heights under 24, including the 0 a view may report, fall back to filling the
				// free space.
				if (optHeight < 24) {
					optHeight = TableLayout.FILL;
				}
				// The row gets the view's exact height, e.g. 180 px for a reported 180.
				tl.setRow(index, optHeight);
			} else {
				tl.setRow(index, TableLayout.FILL);
				
			}
			btnExpand.setIcon(imgCollapse);
			revalidate();
				
		}
		
		/**
		 * Subroutine performed to collapse display holder to little strip on top
		 */
		private void collapse() {
			// 24 px matches the header row, and actionPerformed reads this value to decide the
			// toggle state.
			tl.setRow(index, 24);
			btnExpand.setIcon(imgExpand);
			revalidate();
		}
		
	}
	
	@Override
	public double getOptimumHeight() {
		// If this view were wrapped in a holder, expand() would treat 0 as under 24 and use FILL.
		return 0.0;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void fileSystemChanged(String absoluteFileSystemPath) {
		
	}

	public void clearSelection() {
		fileDisplay.lstResults.clearSelection();
		pictureDisplay.clearSelection();
		folderDisplay.clearSelection();
		pdfDisplay.clearSelection();
		socialBookmarks.clearSelection();
		
	}

	@Override
	public void mergeUpdates(List<TaggedItemModel> updates) {
		// Sends the updates to each of the results sections
		fileDisplay.mergeUpdates(updates);
		// Each view gets the full update list.
		socialBookmarks.mergeUpdates(updates);
		pictureDisplay.mergeUpdates(updates);
		folderDisplay.mergeUpdates(updates);
		pdfDisplay.mergeUpdates(updates);
		
	}
	 
	
	/**
	 * Draws nothing. AbstractBorder's default insets are zero, so it takes no space.
	 */
	public class HeaderBorder extends AbstractBorder {
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			
		}
	}
}
