/*
 * Provides a free-text search term with a remove button. Typing notifies listeners once the text
 * is longer than two characters, or when it is cleared. Pressing Enter or leaving the field wraps
 * text that contains a space in double quotes, and the remove button fires criteriaRemoved. For
 * AdvancedSearchSupport it exposes the text field and returns null for the type combo and date
 * pickers. One static FilterListMenu is shared by all instances, and a right or middle click opens
 * the tag menu at the caret.
 */
package com.welsavex.gui.criteria;

import com.welsavex.Logger;
import com.welsavex.TagMenu;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.database.AdvancedSearchSupport;
import com.welsavex.metadata.FilterListMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

public class FreeFormCriteria extends JPanel implements ISearchCriteria, AdvancedSearchSupport {

    JTextField txtCriteria = new JTextField();
    JButton btnRemove = new JButton(TaggResources.IMAGE_ORANGE_MINUS);
    private List<CriteriaListener> listeners = new ArrayList<CriteriaListener>();
    /**
     * Static, so the same menu is installed on every instance's field, and focusLost asks whether
     * that shared menu is showing.
     */
    static FilterListMenu filterListMenu = new FilterListMenu();

    public FreeFormCriteria(String val) {
        // The no-argument constructor builds the component first; autoSize then widens it to fit
        // the given text.
        this();
        txtCriteria.setText(val);
        autoSize();
    }

    public FreeFormCriteria() {
        filterListMenu.install(txtCriteria, null);

        txtCriteria.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        // Starts at 80 pixels wide; autoSize only ever enlarges the panel beyond its default.
        txtCriteria.setPreferredSize(new Dimension(80, 18));
        setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        btnRemove.setBorder(null);
        btnRemove.setFocusPainted(false);
        btnRemove.setBackground(Color.white);
        btnRemove.setOpaque(false);

        btnRemove.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeCriteriaAction();
            }
        });

        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                evt.consume();
            }
        });

        txtCriteria.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                // Typing "ca" stays silent and "cat" notifies; setText also passes through these
                // handlers.
                if (txtCriteria.getText().length() > 2) {
                    criteriaChangedAction();
                }
            }

            public void removeUpdate(DocumentEvent e) {
                // A deletion notifies when more than two characters remain or the field becomes
                // empty; shortening to one or two characters is not reported.
                if (txtCriteria.getText().length() > 2 || txtCriteria.getText().length() == 0) {
                    criteriaChangedAction();
                }
            }

            public void changedUpdate(DocumentEvent e) {
                if (txtCriteria.getText().length() > 2) {
                    criteriaChangedAction();
                }
            }
        });

        txtCriteria.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {

                // don't validate if we are still showing menu.
                if (filterListMenu.getMenu().isShowing()) {
                    return;
                }

                String val = txtCriteria.getText();
                boolean isChanged = false;

                if (val.length() > 0) {
                    // Adds whichever quote is missing at each end, so my cat becomes "my cat"; a
                    // value without a space is left as it is.
                    if (val.contains(" ")) {
                        if (!val.startsWith("\"")) {
                            val = "\"" + val;
                            isChanged = true;
                        }
                        if (!val.endsWith("\"")) {
                            val = val + "\"";
                            isChanged = true;
                        }
                    }

                }

                if (isChanged) {
                    // setText sends document events, so the handlers above may notify listeners of
                    // the quoted text.
                    txtCriteria.setText(val);
                }
            }
        });

        txtCriteria.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    String val = txtCriteria.getText();
                    if (val.length() > 0) {
                        if (val.contains(" ")) {
                            if (!val.startsWith("\"")) {
                                val = "\"" + val;
                            }
                            if (!val.endsWith("\"")) {
                                val = val + "\"";
                            }
                        }
                    }

                    // Enter always sets the text and notifies, even when the text is empty or
                    // unchanged; the document events from setText can notify once more.
                    txtCriteria.setText(val);
                    criteriaChangedAction();
                }

            }
        });

        setLayout(new BorderLayout());
        txtCriteria.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));


        txtCriteria.setBackground(TaggResources.SECONDARY_COLOR.brighter());
        txtCriteria.setForeground(TaggResources.FONT_COLOR);
        txtCriteria.setCaretColor(TaggResources.FONT_COLOR);
        btnRemove.setBackground(TaggResources.SECONDARY_COLOR.brighter());


        txtCriteria.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                // Opens the menu on a middle or right press. When getOS() returns 2, it also opens
                // on a popup trigger or on a press whose modifiers are exactly Ctrl.
                if (e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3 || (TaggConfig.getInstance().getOS() == 2 && (e.isPopupTrigger() || e.getModifiersEx() == MouseEvent.CTRL_DOWN_MASK))) {
                    showMenu();
                }
            }
        });

        btnRemove.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        add(txtCriteria, BorderLayout.CENTER);
        add(btnRemove, BorderLayout.EAST);
        setPreferredSize(new Dimension(120, 18));
    }

    private void showMenu() {
        try {
            // get pixel position of caret from UI.
            int caretPos = txtCriteria.getCaretPosition();

            TextUI mapper = txtCriteria.getUI();
            // modelToView gives the caret's pixel rectangle; the menu opens at its x position and
            // a fixed 21 pixels down.
            Rectangle r = mapper.modelToView(txtCriteria, caretPos);
            TagMenu.getInstance().showMenu(this, r.x, 21, false);
        } catch (BadLocationException ble) {
            // If the caret position cannot be mapped, the error is logged and no menu is shown.
            Logger.getInstance().log(ble);
        }
    }

    public JTextComponent getSearchField() {
        return txtCriteria;
    }

    /**
     * Returns null, as do both date picker getters, since this criterion has no type choice or
     * date range.
     */
    public JComboBox getSearchTypes() {
        return null;
    }

    public JXDatePicker getFromDatePicker() {
        return null;
    }

    public JXDatePicker getToDatePicker() {
        return null;
    }

    public void initFocus() {
        txtCriteria.requestFocusInWindow();
    }

    public JComponent getGUI() {
        return this;
    }

    public void addCriteriaListener(CriteriaListener listener) {
        this.listeners.add(listener);
    }

    public void removeCriteriaAction() {
        for (CriteriaListener cl : listeners) {
            cl.criteriaRemoved(this);
        }

    }

    public String getCriteriaValue() {
        // Surrounding spaces are trimmed; any quotes added on Enter or focus loss are kept.
        String val = txtCriteria.getText().trim();
        return val;
    }

    public void setValue(String val) {
        // Notifies listeners only through the document events that setText sends, so text of one
        // or two characters is not reported.
        txtCriteria.setText(val);
        autoSize();
    }

    public void criteriaChangedAction() {
        for (CriteriaListener cl : listeners) {
            cl.criteriaChanged(this);
        }
    }

    public void hideRemoveButton() {
        // Hides the button so this term cannot be removed from the panel.
        btnRemove.setVisible(false);
    }

    private void autoSize() {
        String txt = txtCriteria.getText().trim();
        if (txt.length() > 0) {
            // Width is the text's pixel width plus 36, so text 100 pixels wide gives 136. It is
            // applied only above 80, the default width, and empty text leaves the size unchanged.
            int txtWidth = SwingUtilities.computeStringWidth(txtCriteria.getFontMetrics(TaggResources.PRIMARY_FONT_PLAIN), txt) + 36;
            if (txtWidth > 80) {
                this.setPreferredSize(new Dimension(txtWidth, 18));
                setMinimumSize(new Dimension(txtWidth, 18));
                revalidate();
            }
        }
    }
}
