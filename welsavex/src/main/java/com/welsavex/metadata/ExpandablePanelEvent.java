/*
 * Event object carrying only a string id, set at construction and read through getId.
 */
package com.welsavex.metadata;

public class ExpandablePanelEvent {
    
    String id;
    
    public ExpandablePanelEvent(String id) {
        this.id = id;
    }
    
    public String getId() {
        return id;
    }
}
