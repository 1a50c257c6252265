/*
 * Shows, as thumbnails, the search results whose file extension is in a fixed list, acting as one
 * of the result views inside the multi-view. setModel filters the table model by extension, sorts
 * the kept models with the comparator and passes them to the thumbnail panel. resize rebuilds the
 * thumbnails from the same stored list. mergeUpdates swaps updated models into that list and into
 * the matching thumbnails. The selection methods work on the panel's selectedThumbs set and,
 * outside widget view, push the selected models to the metadata panel.
 */
package com.welsavex;

import com.welsavex.gui.ThumbNail;
import com.welsavex.gui.ThumbNailPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class PictureDisplay extends ThumbNailPanel implements ISearchResultsView {
	/**
	 * Lower-case extensions, without the dot, that setModel accepts; the list is static, so every
	 * instance shares it.
	 */
	public static ArrayList<String> validExts = new ArrayList<String>(10);
	/**
	 * The filtered and sorted models now on screen; resize and getTaggedItems reuse this list
	 * rather than the table model.
	 */
	List<TaggedItemModel> imageList = new ArrayList<TaggedItemModel>();
	ModelComparator modelComparator = new ModelComparator();
	
	public PictureDisplay(SearchTableMultiView ref) {
		super(ref);
		setBackground(TaggResources.SECONDARY_COLOR);
		validExts.add("jpeg");
		validExts.add("jpg");
		validExts.add("jpe");
		validExts.add("gif");
		validExts.add("png");
		validExts.add("bmp");
		
		validExts.add("pes");
		validExts.add("vp3");
		validExts.add("vip");
		validExts.add("hus");
		validExts.add("art");
		validExts.add("sew");
		validExts.add("jef");
		validExts.add("ico");
	}
	
	public void fileSystemChanged(String dirName) {
	}
	
	/**
	 * Each entry is replaced by the first update with a non-null equal ID, and the inner break
	 * stops at that match. Every current thumbnail with that ID is then pointed at the new model,
	 * refreshed and repainted. Updates that match no entry are ignored.
	 */
	public void mergeUpdates(List<TaggedItemModel> updates) {
		for(int i = 0; i < imageList.size(); i++) {
			TaggedItemModel model = imageList.get(i);
			for(TaggedItemModel updatedModel : updates) {
				if(updatedModel.getID() != null && updatedModel.getID().equals(model.getID())) {
					updatedModel.sortKeywords();
					imageList.set(i, updatedModel);
					model = updatedModel;
					List<ThumbNail> thumbs = getCurrentThumbs();
					for(ThumbNail thumbnail : thumbs) {
						if(thumbnail.model.getID().equals(model.getID())) {
							thumbnail.model = updatedModel;
							thumbnail.refreshModel();
							thumbnail.revalidate();
							thumbnail.repaint();
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Rebuilds the view from column 0 of every row. "Photo.JPG" yields "jpg" and is kept, and
	 * "a.tar.pes" yields "pes". ".hidden" is skipped because its only dot is at index 0, and names
	 * without a dot are skipped too.
	 */
	public void setModel(SearchTableModel tableModel) {
		reset();
		int num = tableModel.getRowCount();
		imageList.clear();
		for(int i=0;i<num;i++) {
			TaggedItemModel model = ((TaggedItemModel)tableModel.getValueAt(i, 0));
			String fileName = model.getFile();
			if(fileName.indexOf('.') > 0) {
				// The extension is taken after the last dot and lower-cased, so the match against
				// validExts ignores case.
				String ext = fileName.substring(fileName.lastIndexOf('.')+1).toLowerCase();
				if(validExts.contains(ext)) {
					imageList.add(model);
				}
			}
		}
		Collections.sort(imageList, modelComparator);
		// The item count is reported to imgDisplay before the thumbnails are built from the sorted
		// list.
		multiViewRef.imgDisplay.setNumberItems(imageList.size());
		setTaggedItems(imageList);
		revalidate();
		
	}
	
	/**
	 * Returns the models of the selected thumbnails, in the iteration order of selectedThumbs.
	 */
	public ArrayList getSelectedTags() {
		ArrayList selection =  new ArrayList(selectedThumbs.size());
		Iterator iter = selectedThumbs.iterator();
		while(iter.hasNext()) {
			ThumbNail thumb = (ThumbNail)iter.next();
			selection.add(thumb.model);
		}
		return selection;
	}

	/**
	 * Acts only when there are results. It hides the filter menu and moves focus off it, then
	 * selects the first thumbnail. Without a modifier, the selections in the four other views are
	 * cleared first, so only this view's selection remains.
	 */
	public void hotkeyFocus(boolean isModifierDown) {
		if(imageList.size()>0) {
			SearchDBPanel.getInstance().filterListMenu.getMenu().setVisible(false);
			SearchDBPanel.getInstance().filterListMenu.getMenu().transferFocus();
			if(getCurrentThumbs().size() >0) {
				if(isModifierDown == false) {
					multiViewRef.fileDisplayHolder.searchViewPanel.clearSelection();
					multiViewRef.folderDisplayHolder.searchViewPanel.clearSelection();
					multiViewRef.socialBookmarksHolder.searchViewPanel.clearSelection();
					multiViewRef.pdfFileDisplay.searchViewPanel.clearSelection();
				}
				ThumbNail thumb = (ThumbNail)getCurrentThumbs().get(0);	
				thumb.setSelected();
			}
		}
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
		if(thumbs!=null && !thumbs.isEmpty()) {
			ThumbNail firstThumb = (ThumbNail)thumbs.get(0);
			firstThumb.setSelected();
		}
	}
	
	/**
	 * Restores the unselected background on each selected thumbnail before emptying the set.
	 * Outside widget view it then sends the multi-view's combined selection to the metadata panel.
	 */
	public void clearSelection() {
		Iterator iter = selectedThumbs.iterator();
		while(iter.hasNext()) {
			ThumbNail thumb = (ThumbNail)iter.next();
			thumb.setBackground(TaggResources.SECONDARY_COLOR);
		}
		selectedThumbs.clear();
		if(multiViewRef.isWidgetView()==false)
			Tagg.basicMetaDataPanel.setTags(multiViewRef.getSelectedTags());		
	}

	/**
	 * Replaces the selection with every current thumbnail. The tags sent to the metadata panel
	 * come from SearchDBPanel's resultsView, not from multiViewRef.
	 */
	public void selectAll() {
		selectedThumbs.clear();
		Iterator iter = getCurrentThumbs().iterator();
		while(iter.hasNext()) {
			ThumbNail t= (ThumbNail)iter.next();
			t.setBackground(ThumbNail.selectedBGColor);
			selectedThumbs.add(t);
		}
		if(multiViewRef.isWidgetView()==false)
			Tagg.basicMetaDataPanel.setTags(SearchDBPanel.getInstance().resultsView.getSelectedTags());		
	}

	public void reset() {
		super.reset();
	}
	
	public void setFocus() {
	
		
	}
	
	public void printResults() {
		
	}

	public JComponent getComponent() {
		return this;
	}
	
	public double getOptimumHeight() {
		return calculateOptimumHeight();
	}
	
	/**
	 * Calls super.reset directly so that imageList survives, then rebuilds the thumbnails from it.
	 * It does nothing when the list is empty.
	 */
	public void resize() {
		if((imageList != null) && (imageList.size() >0)) {
			super.reset();
			setTaggedItems(imageList);
			revalidate();
		}
	}
}
