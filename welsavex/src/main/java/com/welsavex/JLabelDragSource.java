package com.welsavex;

import com.welsavex.gui.JLabelTransferable;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.InputEvent;

import javax.swing.JLabel;

/**
 * JLabelDragSource - lets a tag label of the cloud be dragged; the drag carries the label through
 * JLabelTransferable (the tag name as text). Made after JThumbLabelDragSource.
 */
public class JLabelDragSource implements DragGestureListener {

    protected JLabel label;

    /**
     * Registers this object as the label's gesture listener, with copy as the only drag action.
     *
     * @param label - the component that needs to be enabled for DnD
     */
    public JLabelDragSource(JLabel label) {
        this.label = label;
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
                label,
                DnDConstants.ACTION_COPY,
                this);
    }

    /**
     * Starts the drag only when the gesture was made with the left mouse button.
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
        int modifiers = dge.getTriggerEvent().getModifiers();
        if ((modifiers & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
            dge.startDrag(null, new JLabelTransferable(label));
        }
    }
}
