package com.welsavex;

import java.util.List;

import javax.swing.JComponent;

/**
 * Contract every search results view fulfils, so the multi-view can fill, select, focus and size
 * each view in the same way. getTaggedItems and getSelectedTags return TaggedItemModel rows.
 * setModel replaces a view's contents, while mergeUpdates changes only the rows that match.
 */
public interface ISearchResultsView {    
    /**
     * All view classes must provide this method to allow table search results (Model) to be applied to view
     * @param tableModel SearchTableModel (Model) instance
     */
    void setModel(SearchTableModel tableModel);
        
    /**
     * Returns List of currently selected rows
     * @return List of TaggedItemModel instances, one for each row selected
     */
    List<TaggedItemModel> getSelectedTags();
      
    /**
     * Highlights all rows
     */
    void selectAll();
    
    /** 
     * Clear all settings on results view
     **/
    void reset();
    
    /** Set the keyboard focus to this component **/
    void setFocus();
    
    /** Print search results **/
    void printResults();
    
    /**
     * Returns a handle to the visual component as JComponent
     * @return handle to visual component
     */
    JComponent getComponent();
    
    /**
     * Returns the most optimum height to display this view, as a double. Used by MultiView to determine widget positioning
     * @return preferred height as double
     */
    double getOptimumHeight();
    
    /**
     * Resize contents
     */
    void resize();
    
    /** Invoked in order to clear the selection of the widget **/
    void clearSelection(); 
    
    /** True if in widget view **/
    boolean isWidgetView();
    
    /** Force to widget view mode **/
    void setWidgetView(boolean widgetView);
    
    /** Return the list of tagged items currently displayed on this widget **/
    List<TaggedItemModel> getTaggedItems();
    
    /**
     * Gives focus to this widget as if a user has pressed the keyboard shortcut
     * @param isModifierDown shift/ctrl key are held
     */
    void hotkeyFocus(boolean isModifierDown);    
    
    /**
     * Merge updates relating to this single view (single ones)
     * @param updates List of TaggedItemModel instances to merge
     */
    void mergeUpdates(List<TaggedItemModel> updates);
    
    /**
     * Notify this view that changes have occurred to the underlying file system
     */
    void fileSystemChanged(String volumeID);
    
    /**
     * Automatically selects the first item in the view (if it has one)
     */
    void autoSelectFirstRow();
}
