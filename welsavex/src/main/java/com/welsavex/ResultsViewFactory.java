/*
 * Hands out one shared view per kind, creating it on the first request so every later caller gets
 * the same component and its state.
 */
package com.welsavex;

/**
 * Factory that creates each view type once and returns the cached instance afterwards.
 */
public class ResultsViewFactory {
	
	/**
	 * Null until the first createGridView call and never reset afterwards, so the instance lasts
	 * for the program's lifetime.
	 */
	private static SearchTableGridView gridView = null;
	
	private static SearchTableListView listView = null;
	
	private static SearchTableMultiView multiView = null;
	
	public static ISearchResultsView createGridView() {
		
		if (gridView != null) {
			return gridView;
		}
		
		gridView = new SearchTableGridView();
		
		return gridView;
	}
	
	public static ISearchResultsView createListView() {
		
		if (listView != null) {
			return listView;
		}
		
		listView = new SearchTableListView();
		
		return listView;
	}

	public static ISearchResultsView createMultiView() {
		
		if (multiView != null) {
			return multiView;
		}
		
		multiView = new SearchTableMultiView();
		
		return multiView;
	}	
}
