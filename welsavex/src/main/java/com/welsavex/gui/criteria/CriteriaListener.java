/*
 * Callbacks a criteria component uses to report that it changed or should be removed.
 */
package com.welsavex.gui.criteria;

import javax.swing.JComponent;

public interface CriteriaListener {

    public void criteriaRemoved(JComponent source);

    public void criteriaChanged(JComponent source);
}
