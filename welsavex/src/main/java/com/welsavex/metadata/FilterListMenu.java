/*
 * Offers tag completion for a text field. Each key press schedules showMenu, which takes the word
 * after the last separator and matches it as a case-insensitive prefix against the library's
 * current tags. The separator is a space for a field named "searchBox" and a comma otherwise.
 * Choosing an item passes its text through ContextMenuListener to processMenuSelection, which
 * replaces that last word in the field. install must run before anything else, since it sets the
 * field that showMenu and processMenuSelection read.
 */
package com.welsavex.metadata;

import com.welsavex.Tagg;
import com.welsavex.TaggResources;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class FilterListMenu {

    private JTextComponent txtField = null;
    private JComponent transferComp = null;
    /**
     * showMenu replaces this with the library's tags each time, so a list given to setValues only
     * lasts until the next showMenu.
     */
    private List<String> lstValues = new ArrayList<String>();
    private JPopupMenu mnuPopup = new JPopupMenu();
    private JMenuItem mnuFirst = null;
    private ContextMenuListener contextMenuListener = null;
    Font font = TaggResources.PRIMARY_FONT_PLAIN;

    public FilterListMenu() {
    }

    public void install(JComboBox field, JComponent comp) {

    }

    public void install(JTextComponent field, JComponent comp) {
        txtField = field;
        transferComp = comp;
        contextMenuListener = new ContextMenuListener(this);
        mnuPopup.setBackground(Color.white);
        txtField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                // Backspace also reaches keyPressed, which refilters; an emptied field is closed
                // here because showMenu returns on an empty filter without hiding the popup.
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    if (txtField.getText().trim().length() == 0) {
                        mnuPopup.setVisible(false);
                    }
                    return;
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    mnuPopup.setVisible(false);
                    mnuPopup.setVisible(true);
                    //select the first item when nothing is selected yet
                    if (mnuPopup.getSelectionModel().getSelectedIndex() == -1) {
                        if (mnuPopup.getComponentCount() > 0) {
                            JMenuItem item = (JMenuItem) mnuPopup.getComponent(0);
                            // Putting the popup and its first item on the selected path highlights
                            // that entry, so Enter or the arrow keys act on the menu.
                            MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[]{mnuPopup, item});
                        }
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    mnuPopup.setVisible(false);
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.isAltDown()) {
                    // Enter and Alt combinations leave the menu as it is
                } else {
                    // keyPressed fires before the typed character reaches the field's text, so
                    // showMenu is deferred until it has.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            showMenu();
                        }
                    });
                }
            }
        });


    }

    public JPopupMenu getMenu() {
        return mnuPopup;
    }

    public void setValues(List values) {
        lstValues = values;
    }

    private void showMenu() {
        String filter = null;
        String allText = txtField.getText().trim();
        String sep = ",";
        List<String> dupeCheck = new ArrayList<String>();
        if (txtField.getName() != null && txtField.getName().equals("searchBox")) {
            sep = " ";
        }
        // With "bird, pel" and a comma separator, the last comma is at 4, so the filter is "pel";
        // "bird," gives pos+1 = 5, the text length, and nothing is shown.
        if (allText.indexOf(sep) != -1) {
            // position of last separator (space or comma)
            int pos = allText.lastIndexOf(sep);
            // if this is end of text, exit
            if (pos + 1 >= allText.length()) {
                return;
            }
            // else the filter is the word after the last separator
            filter = allText.substring(pos + 1, allText.length()).trim();
        } else {
            filter = txtField.getText().trim();
        }

        if (filter == null || filter.equals(",") || filter.length() <= 0) {
            return;
        }
        // The popup is hidden and emptied before each rebuild, so stale matches never stay listed.
        mnuPopup.setVisible(false);
        mnuPopup.removeAll();
        mnuPopup.setBackground(Color.white);

        // Set the current list from tags in library
        lstValues = Tagg.tagLibrary.getCurrentLibraryTags();
        if (lstValues == null) {
            return;
        }
        //Only the first matches are listed; further matches are summarised in a single item
        int menuCount = 0;
        for (String s : lstValues) {
            if (s.toLowerCase().startsWith(filter.toLowerCase())) {
                // A prefix match no longer than the filter equals it apart from case, leaving
                // nothing to complete.
                if (filter.length() >= s.length()) {
                    continue;
                }
                // Case variants of a tag already listed are skipped, as are tags starting with
                // "I-".
                if (dupeCheck.contains(s.toLowerCase()) || s.startsWith("I-")) {
                    continue;
                }
                // menuCount runs from 0 to 30 here, so up to 31 matches are listed; a further
                // match adds one italic note, which has no listener, so choosing it leaves the
                // field unchanged.
                if (menuCount <= 30) {
                    JMenuItem mnu = new JMenuItem(s);
                    mnu.setBackground(Color.white);
                    mnu.setFont(font);
                    if (contextMenuListener == null) {
                        contextMenuListener = new ContextMenuListener(this);
                    }
                    mnu.addActionListener(contextMenuListener);
                    if (menuCount == 0) {
                        mnuFirst = mnu;
                    }
                    mnuPopup.add(mnu);
                    dupeCheck.add(s.toLowerCase());
                    menuCount++;
                } else {
                    JMenuItem mnu = new JMenuItem(s);
                    mnu.setBackground(Color.white);
                    mnu.setFont(font.deriveFont(Font.ITALIC));
                    mnu.setText("(Showing first 30 matches)");
                    mnu.setName("more_matches:" + s);
                    mnuPopup.add(mnu);
                    break;
                }
            }
        }
        dupeCheck.clear();
        if (mnuPopup.getComponentCount() > 0) {
            // Focus goes back to the field so typing can continue while the popup is open.
            mnuPopup.show(txtField, 0, 18);
            txtField.requestFocus(true);
        } else {
            mnuPopup.removeAll();
            mnuPopup.setVisible(false);
        }
    }

    /**
     * For "bird, pel" and the value "pelican bay", the value is quoted and the field becomes
     * "bird,\"pelican bay\""; the text after the last separator is replaced, and any space after
     * the comma is dropped.
     */
    public void processMenuSelection(String value) {
        //automatically add quotes if the word contains a space
        value = value.trim();
        if (value.indexOf(" ") != -1) {
            value = "\"" + value + "\"";
        }
        String currentText = txtField.getText().trim();
        String sep = ",";
        if (txtField.getName() != null && txtField.getName().equals("searchBox")) {
            sep = " ";
        }
        // the search value may actually be a comma-delimited list of keyword tags
        // eg bird, pelican  ("pelican" being the word currently at the cueing point)
        if (currentText.indexOf(sep) != -1) {
            currentText = currentText.substring(0, currentText.lastIndexOf(sep));
            txtField.setText(currentText + sep + value);
        } else {
            txtField.setText(value);
        }
    }

    /**
     * A JMenuItem's action command defaults to its text, so the tag shown is what gets inserted.
     */
    public class ContextMenuListener implements ActionListener {

        FilterListMenu adaptee = null;

        public ContextMenuListener(FilterListMenu adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent evt) {
            adaptee.processMenuSelection(evt.getActionCommand());
        }
    }
}
