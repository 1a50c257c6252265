/*
 * Public string fields describe one saved search: id, filters, folder, name, terms, date range.
 */
package com.welsavex;

public class SavedSearchModel {
	public String id;
    public String fileTypeFilter;
    public String searchFolderName;
    public String searchName;
    public String searchTerms;
    public String searchFromDate;
    public String searchToDate;
    
}
