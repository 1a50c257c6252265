/*
 * Sets up a resizable 420 by 340 dialog titled for searching the system, passing owner and
 * modality to EscapeDialog.
 */
package com.welsavex;

import com.welsavex.gui.CustomButton;

import java.awt.Frame;

public class SearchSystemDialog extends EscapeDialog {

    CustomButton okButton = new CustomButton("OK");
    CustomButton cancelButton = new CustomButton("Cancel");

    public SearchSystemDialog(Frame owner, boolean modal) {
        super(owner, modal);

        setSize(420, 340);

        setTitle("Search your system");
        setResizable(true);
    }
}
