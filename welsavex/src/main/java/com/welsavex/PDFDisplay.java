/*
 * Displays search results as thumbnails, keeping only items whose file extension is in validExts.
 * setModel reads column 0 of each table row, keeps PDF files, sorts them with ModelComparator,
 * reports the count to the multi view and hands the list to the inherited thumbnail panel.
 * mergeUpdates swaps in changed models by ID, both in imageList and in the visible thumbnails.
 * Selection state lives in the inherited selectedThumbs. The select and clear methods recolor the
 * thumbnails and, outside widget view, push the selected models to the metadata panel. Several
 * interface methods have empty bodies.
 */
package com.welsavex;

import com.welsavex.gui.ThumbNail;
import com.welsavex.gui.ThumbNailPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class PDFDisplay extends ThumbNailPanel implements ISearchResultsView {
	List<TaggedItemModel> imageList = new ArrayList<TaggedItemModel>();
	/**
	 * All instances share this static list, and each construction adds "pdf" again; the contains
	 * check below gives the same answer either way.
	 */
	public static ArrayList<String> validExts = new ArrayList<String>();
	ModelComparator modelComparator = new ModelComparator();
	
	public PDFDisplay(SearchTableMultiView ref){
		super(ref);
		validExts.add("pdf");
		THUMB_WIDTH = (int)TaggConfig.getInstance().getThumbnailSize().getWidth();
		paintBorder = true;
		super.setIsPDF(true);
	}
	
	@Override
	public void hotkeyFocus(boolean isModifierDown) {
		// Hides the filter menu, moves focus off it and selects the first thumbnail. Without a
		// modifier key, it also clears the file, folder, bookmark and image views, so the
		// selection sits only here.
		if (imageList.size() > 0){
			SearchDBPanel.getInstance().filterListMenu.getMenu().setVisible(false);
			SearchDBPanel.getInstance().filterListMenu.getMenu().transferFocus();
			if (getCurrentThumbs().size() > 0){
				ThumbNail thumb = (ThumbNail)getCurrentThumbs().get(0);
				thumb.setSelected();
				if (!isModifierDown){
					multiViewRef.fileDisplayHolder.searchViewPanel.clearSelection();
					multiViewRef.folderDisplayHolder.searchViewPanel.clearSelection();
					multiViewRef.socialBookmarksHolder.searchViewPanel.clearSelection();
					multiViewRef.imgDisplay.searchViewPanel.clearSelection();
				}
			}
		}
	}
	
	public void fileSystemChanged(String file) {
	}

	public void mergeUpdates(List<TaggedItemModel> updates) {
		for (int i = 0; i < imageList.size(); i++) {
			TaggedItemModel model = imageList.get(i);
			for (TaggedItemModel updatedModel : updates) {
				// Updates with a null ID never match. For each stored item, only the first update
				// with an equal ID is applied, because of the break. Any thumbnail showing that ID
				// gets the new model and refreshes.
				if (updatedModel.getID() != null && updatedModel.getID().equals(model.getID())) {
					updatedModel.sortKeywords();
					model = updatedModel;
					imageList.set(i, updatedModel);
					List<ThumbNail> thumbs = getCurrentThumbs();
					for (ThumbNail thumbnail : thumbs) {
						if (thumbnail.model.getID().equals(model.getID())){
							thumbnail.model = updatedModel;
							thumbnail.refreshModel();
						}
					}
					break;
				}
			}
		}
	}

	public void setModel(SearchTableModel tableModel) {
		reset();
		// collect the items with a pdf extension
		int num = tableModel.getRowCount();
		imageList.clear();

		for (int i = 0; i < num; i++){
			TaggedItemModel model = (TaggedItemModel)tableModel.getValueAt(i, 0);
			String fileName = model.getFile();
			// Requires a dot after the first character, so "a.pdf" passes while ".pdf" and
			// "report" are skipped before the extension lookup.
			if (fileName.indexOf('.') > 0){
				String ext = TagUtils.getExtFromFileName(fileName);
				if (validExts.contains(ext))
					imageList.add(model);
			}
		}
		// Sorting happens before setTaggedItems, so the thumbnails are built in comparator order.
		Collections.sort(imageList, modelComparator);
		multiViewRef.pdfFileDisplay.setNumberItems(imageList.size());
		setTaggedItems(imageList);
		revalidate();
	}

	public List getTaggedItems() {
		return imageList;
	}

	public boolean isWidgetView() {
		return multiViewRef.isWidgetView();
	}

	public void setWidgetView(boolean widgetView) {
	}

	public void autoSelectFirstRow() {
		List<ThumbNail> thumbs = getCurrentThumbs();
		if (thumbs == null || thumbs.isEmpty())
			return;
		thumbs.get(0).setSelected();
	}

	public void clearSelection() {
		// Restores the normal background on every selected thumbnail before the set is emptied.
		Iterator iter = selectedThumbs.iterator();
		while (iter.hasNext()){
			ThumbNail thumb = (ThumbNail)iter.next();
			thumb.setBackground(TaggResources.SECONDARY_COLOR);
		}
		selectedThumbs.clear();
		if (!multiViewRef.isWidgetView())
			Tagg.basicMetaDataPanel.setTags(multiViewRef.getSelectedTags());
	}

	public void resize() {
		// Rebuilds the thumbnails from the stored list, such as after a size change; an empty list
		// is left as is.
		if (imageList != null && imageList.size() > 0){
			super.reset();
			setTaggedItems(imageList);
			revalidate();
		}
	}

	public JComponent getComponent() {
		return this;
	}

	public double getOptimumHeight() {
		return calculateOptimumHeight();
	}

	@Override
	public void reset() {
		super.reset();
	}

	public void setFocus() {
	}

	public void printResults() {
	}

	public void selectAll() {
		// Clearing first stops thumbnails that were already selected from being added twice.
		selectedThumbs.clear();
		Iterator iter = getCurrentThumbs().iterator();
		while (iter.hasNext()){
			ThumbNail t = (ThumbNail)iter.next();
			t.setBackground(ThumbNail.selectedBGColor);
			selectedThumbs.add(t);
		}
		if (!multiViewRef.isWidgetView())
			Tagg.basicMetaDataPanel.setTags(SearchDBPanel.getInstance().resultsView.getSelectedTags());
	}

	/**
	 * Returns the models of the selected thumbnails in the iteration order of selectedThumbs; the
	 * list is empty when nothing is selected.
	 */
	public ArrayList getSelectedTags() {
		ArrayList<TaggedItemModel> selection = new ArrayList<TaggedItemModel>();
		Iterator iter = selectedThumbs.iterator();
		while (iter.hasNext()){
			ThumbNail thumb = (ThumbNail)iter.next();
			selection.add(thumb.model);
		}
		return selection;
	}

}
