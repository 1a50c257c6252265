/*
 * Callback pair telling a listener when a tagged item is selected or deselected.
 */
package com.welsavex;

public interface ISelectedFiles {
    public void fileSelected(TaggedItemModel item);
    public void fileDeselected(TaggedItemModel item);   
}
