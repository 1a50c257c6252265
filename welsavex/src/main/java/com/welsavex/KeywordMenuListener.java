package com.welsavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Inserts the chosen keyword, taken from the action command, into the search box.
 */
public class KeywordMenuListener implements ActionListener {

    /**
     * Fired when user selects a menu item.  Inserts the keyword beneath the cursor's
     * position.  If the character is not a space then it adds a space before or after
     * the selected keyword.
     *
     */
    public void actionPerformed(ActionEvent evt) {

	String val = evt.getActionCommand();

        String docText = SearchDBPanel.getInstance().searchBox.getText();

        int length = docText.length();
        String temp = "";
	Document doc = SearchDBPanel.getInstance().searchBox.getDocument();
	doc.getLength();
        String selectedText = SearchDBPanel.getInstance().searchBox.getSelectedText();

	//replace selection with new text
	if(selectedText != null) {

            int selStart = SearchDBPanel.getInstance().searchBox.getSelectionStart();
            int selEnd = SearchDBPanel.getInstance().searchBox.getSelectionEnd();

            // A selection is replaced by the keyword as is, with no spaces added.
            String before = docText.substring(0, selStart);
            String after = docText.substring(selEnd, length);

            String output = before + val + after;
            SearchDBPanel.getInstance().searchBox.setText(output);

	    //no selection, just inject at caret positio
	} else {

            try {
                int caretPos = SearchDBPanel.getInstance().searchBox.getCaretPosition();

                 //add leading space if preceeding character is not a space AND character content
                 //available before caret position
                 if(caretPos > 0) {
                     temp = docText.substring(caretPos -1, caretPos);
                     if(!temp.equals(" "))  {
                         val = " " + val;
                     }
                 }

                 //add trailing space if succeeding character is not a space AND character count OK
                 if(caretPos < docText.length()) {
                     temp = docText.substring(caretPos, caretPos + 1);
                     if(!temp.equals(" ")) {
                         val += " ";
                     }
                 }

                 // If the offset is rejected, the exception is swallowed and nothing is inserted.
                 doc.insertString(caretPos, val, null);

            } catch (BadLocationException ble) {
                //exception will be when offset is not correct
            }
        }
    }

}
