/*
 * Offers a popup of completion options in a text area whenever the text just before an edit ends
 * with a dot. After install attaches it to a JTextArea, every document change runs
 * processCriteria. That method records the insert position in currentPos and shows the popup.
 * Choosing an item goes through ContextMenuListener to processMenuSelection, which inserts the
 * item's text at that recorded position.
 */
package com.welsavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CriteriaFinder implements DocumentListener, MouseListener
{    
    JTextArea textField = null;
    JPopupMenu mnuPopup = new JPopupMenu();
    /**
     * Document offset where a chosen option is inserted, updated each time the popup is shown.
     */
    int currentPos = 0;
    
    public CriteriaFinder()
    {
        initMenu();
    }
    
    
    /**
     * Must run before any edit or menu choice, since both use textField.
     */
    public void install(JTextArea textField)
    {
        this.textField = textField;
        
        this.textField.getDocument().addDocumentListener(this);
    }
    
    public void initMenu()
    {
        JMenuItem mnuRoot = new JMenuItem("option-1");
        JMenuItem mnuJava = new JMenuItem("option-2");
        JMenuItem mnuOpt3 = new JMenuItem("option-3");
        // A JMenuItem's action command defaults to its label, so choosing an item inserts that
        // label.
        mnuRoot.addActionListener(new ContextMenuListener(this));
        mnuJava.addActionListener(new ContextMenuListener(this));
        mnuOpt3.addActionListener(new ContextMenuListener(this));
        mnuPopup.add(mnuRoot);
        mnuPopup.add(mnuJava);
        mnuPopup.add(mnuOpt3);
    }
    
    public void processMenuSelection(String value)
    {
        // This insert fires insertUpdate again on the same listener.
        textField.insert(value, currentPos);
    }
    
    public void insertUpdate(DocumentEvent e)
    {
        processCriteria(e.getOffset());
    }
    
    public void removeUpdate(DocumentEvent e)
    {
        processCriteria(e.getOffset());
    }
    
    public void changedUpdate(DocumentEvent e)
    {
        processCriteria(e.getOffset());
    }
    
    
    private void processCriteria(int offset)
    {
        // Steps one past the edited character when the text allows, so typing '.' into "a" gives
        // offset 2 and "a." is examined.
        if (offset+1 <= textField.getText().length()) offset++;
        String text = textField.getText();
        String upToCaret = text.substring(0, offset);
        int pos = upToCaret.lastIndexOf(" ");
        // Keeps the last word with its leading space: in "x foo." the space is at 1, leaving "
        // foo.".
        if (pos >0) upToCaret = upToCaret.substring(pos, offset);
        
        // * show the options popup after a '.' is typed
        if (upToCaret.endsWith("."))
        {
            currentPos = offset;
            String[] tokens = upToCaret.split("\\.");
            java.awt.Point magic = textField.getCaret().getMagicCaretPosition();
            // The magic caret position can be null, so the popup then falls back to the area's
            // left edge.
            int caretX = (magic != null) ? magic.x : 0;
            mnuPopup.show(textField, textField.getX() + caretX, textField.getY() + 16);
        }
    }

    
    public void mouseClicked(MouseEvent evt)
    {
    }
    
    public void mousePressed(MouseEvent evt)
    {
        
    }
    
    public void mouseReleased(MouseEvent evt)
    {
    }
    
    public void mouseEntered(MouseEvent evt)
    {
        
    }
    
    public void mouseExited(MouseEvent evt)
    {
        
    }
    
    public class ContextMenuListener implements ActionListener
    {        
        CriteriaFinder adaptee = null;
        
        public ContextMenuListener(CriteriaFinder adaptee)
        {
            this.adaptee = adaptee;
        }
        
        public void actionPerformed(ActionEvent evt)
        {
            adaptee.processMenuSelection(evt.getActionCommand());
        }
    }    
}
