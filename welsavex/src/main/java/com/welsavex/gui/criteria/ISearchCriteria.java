package com.welsavex.gui.criteria;

import javax.swing.JComponent;

public interface ISearchCriteria {

    /**
     * Return the GUI component to include in the search panel.
     */
    public JComponent getGUI();

    public void addCriteriaListener(CriteriaListener listener);

    /**
     * Text this criterion contributes, which may be an operator fragment rather than a search
     * term.
     */
    public String getCriteriaValue();
}
