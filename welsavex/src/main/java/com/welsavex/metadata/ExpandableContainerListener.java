/*
 * Single callback contract that receives an ExpandablePanelEvent when an expandable action is
 * performed.
 */
package com.welsavex.metadata;

public interface ExpandableContainerListener {
    public void expandableActionPerformed(ExpandablePanelEvent event);
}
