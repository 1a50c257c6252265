package com.welsavex;

import com.welsavex.gui.ThumbLabel;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JThumbLabelDragSource - drag source handlers for JThumbLabel. 
 */

public class JThumbLabelDragSource implements DragGestureListener,
                    DragSourceListener {
    /**
     * The file of this thumb is what every drag carries.
     */
    protected ThumbLabel thumb;

    /**
     * // The component is registered with the DragSource
     *
     * @param thumb - the component that needs to be enabled for DnD
     */
    public JThumbLabelDragSource(ThumbLabel thumb) {
        // Registers this object as the thumb's gesture listener, with copy as the only drag action
        // offered.
        this.thumb = thumb;
        // Get the DragSource
        DragSource dragSource = DragSource.getDefaultDragSource();
        // Create a DragGestureRecognizer and register it with the component.
        dragSource.createDefaultDragGestureRecognizer(
                thumb,
                DnDConstants.ACTION_COPY,
                this);
    }

    /**
     * a drag gesture has been initiated - prepare a Transferable
     * and invoke startDrag on the DragGestureEvent
     * @param dge DragGestureEvent
     */
    public void dragGestureRecognized(DragGestureEvent dge) {
        if(ThumbDnDUtils.isDebugEnabled()) {
            ThumbDnDUtils.debugPrintln(
                    "Initiating event is " + dge.getTriggerEvent()); // NOI18N
        ThumbDnDUtils.debugPrintln("Complete event set is:"); // NOI18N
        Iterator iter = dge.iterator();
        while(iter.hasNext())
            ThumbDnDUtils.debugPrintln("\t" + iter.next());
        }
        
        // Get the selected file to use as the Transferable.
        java.util.List<File> files = new ArrayList<File>();
        // The transfer always holds exactly one file, the thumb's own.
        files.add(thumb.file);
            Transferable transferable = new FileListTransferable(files);
            // Only start the drag when the gesture was made with the left mouse button
            int modifiers = dge.getTriggerEvent().getModifiers();
            int dragMask = InputEvent.BUTTON1_MASK;
            boolean isDragTrigger = (modifiers & dragMask) == dragMask;

            // Gestures made with any other button start no drag.
            if(isDragTrigger)
            dge.startDrag(null, transferable, this);
    }

    /**
     * <code>dragEnter</code>
     *
     * @param dsde <code>DragSourceDragEvent</code>
     */
    public void dragEnter(DragSourceDragEvent dsde) {
        // The source-side callbacks only log. Nothing in this class changes when a drag enters,
        // leaves or ends.
        ThumbDnDUtils.debugPrintln("Drag Source: dragEnter, drop action = " // NOI18N
                + ThumbDnDUtils.showActions(dsde.getDropAction()));
    }
 
    /**
     * <code>dragOver</code>
     *
     * @param dsde <code>DragSourceDragEvent</code>
     */
    public void dragOver(DragSourceDragEvent dsde) {
        ThumbDnDUtils.debugPrintln("Drag Source: dragOver, drop action = " // NOI18N
    	    + ThumbDnDUtils.showActions(dsde.getDropAction()));
    }

    /**
     * <code>dragExit</code>
     *
     * @param dse <code>DragSourceEvent</code>
     */
    public void dragExit(DragSourceEvent dse) {
        ThumbDnDUtils.debugPrintln("Drag Source: dragExit");
    }


    /**
     * <code>dropActionChanged</code>
     *
     * @param dsde <code>DragSourceDragEvent</code>
     */
    public void dropActionChanged(DragSourceDragEvent dsde) {
        ThumbDnDUtils.debugPrintln("Drag Source: dropActionChanged, drop action = " // NOI18N
    	    + ThumbDnDUtils.showActions(dsde.getDropAction()));
    }

    /**
     * <code>dragDropEnd</code>
     *
     * @param dsde <code>DragSourceDropEvent</code>
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {
        ThumbDnDUtils.debugPrintln("Drag Source: drop completed, drop action = " // NOI18N
                + ThumbDnDUtils.showActions(dsde.getDropAction()) + ", success: " + dsde.getDropSuccess());
    }
}
