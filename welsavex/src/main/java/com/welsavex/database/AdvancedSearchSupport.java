package com.welsavex.database;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Used to abstract the data entry fields of the advanced search dialog.
 */
public interface AdvancedSearchSupport {

    JTextComponent getSearchField();

    JComboBox getSearchTypes();

    /**
     * The from and to pickers bound the date range of the search.
     */
    JXDatePicker getFromDatePicker();

    JXDatePicker getToDatePicker();
    
}
