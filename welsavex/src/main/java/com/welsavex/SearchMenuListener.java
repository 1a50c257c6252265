/*
 * Fills whichever search view the menu currently references with one saved search, namely its
 * terms, file type filter and from/to dates, and then runs the search if that view is a widget.
 * The model given at construction supplies every value, and each control is set only if the view
 * exposes it. The search panel's autofill flag is raised while loading and lowered in the finally
 * block on every exit path.
 */
package com.welsavex;

import com.welsavex.database.AdvancedSearchSupport;
import com.welsavex.widget.WelsavexWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

public class SearchMenuListener implements ActionListener {

    SavedSearchModel model = null;

    public SearchMenuListener(SavedSearchModel model) {
        this.model = model;
    }

    public void actionPerformed(ActionEvent evt) {
        try {
            AdvancedSearchSupport ref = TagMenu.getInstance().getRef();
            // With no referenced view there is nothing to fill; the finally block still lowers the
            // autofill flag.
            if(ref == null) return;

            //Set the visual criteria
            if(ref instanceof SearchDBPanel) {
                SearchDBPanel.getInstance().savedSearchesAutoFilling = true;
                SearchDBPanel.getInstance().clearSearch();
            }
            if(ref.getSearchField() != null) {
                ref.getSearchField().setText(model.searchTerms);
                if(ref instanceof SearchDBPanel) {
                    // The database panel also parses the same terms into its criteria controls, so
                    // both stay consistent.
                    SearchDBPanel.getInstance().pnlSearchCriteria.parseCriteria(model.searchTerms);
                }
            }
            if(ref.getSearchTypes() != null) {
                ref.getSearchTypes().setSelectedItem(model.fileTypeFilter);
            }

            // Dates are stored as millisecond strings, with null or "0" meaning no bound; for
            // example "1000" becomes one second past the epoch.
            if(model.searchFromDate != null && !model.searchFromDate.equals("0")) {
                Date date = new Date(Long.valueOf(model.searchFromDate).longValue());
                if(ref.getFromDatePicker() != null) {
                    ref.getFromDatePicker().setDate(date);
                }
            } else {
                // With no stored bound the picker gets today's date, and its editor text is
                // blanked so it appears empty.
                if(ref.getFromDatePicker() != null) {
                    ref.getFromDatePicker().setDate(new Date());
                    ref.getFromDatePicker().getEditor().setText("");
                }
            }
            if(model.searchToDate != null && !model.searchToDate.equals("0")) {
                Date date = new Date(Long.valueOf(model.searchToDate).longValue());
                if(ref.getToDatePicker() != null) {
                    ref.getToDatePicker().setDate(date);
                }
            } else {
                if(ref.getToDatePicker() != null) {
                    ref.getToDatePicker().setDate(new Date());
                    ref.getToDatePicker().getEditor().setText("");
                }
            }

            // Only widget views run the search here.
            if(ref instanceof WelsavexWidget) {
                ((WelsavexWidget) ref).doSearch();
            }
        } finally {
            SearchDBPanel.getInstance().savedSearchesAutoFilling = false;
        }
    }
}
