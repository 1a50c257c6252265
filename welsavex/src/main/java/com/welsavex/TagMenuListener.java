/*
 * Declares one callback that takes no arguments and returns nothing, so callers pass no data.
 */
package com.welsavex;

public interface TagMenuListener {
	public void savedSearchAction();
}
