/*
 * Callbacks from an import scan: before, for each new file, and after.
 */
package com.welsavex.metadata;

import com.welsavex.TaggedItemModel;

public interface QuickTagListener {
	public void searchStarting();
	public void itemFound(TaggedItemModel model);
	public void searchCompleted();
}
