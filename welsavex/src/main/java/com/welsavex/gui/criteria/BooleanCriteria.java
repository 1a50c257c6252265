/*
 * Shows a combo box offering AND, OR and NOT, and turns the chosen operator into a short query
 * fragment. The constructor selects the entry that matches the initial state before any listener
 * is attached. Each later user selection updates state and notifies every registered
 * CriteriaListener through criteriaChanged. getCriteriaValue maps state to a fragment that starts
 * with a space.
 */
package com.welsavex.gui.criteria;

import com.welsavex.TaggResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *
 * simple class for displaying boolean dropdown on search table.
 */
public class BooleanCriteria extends JPanel implements ISearchCriteria {

    /**
     * The constant order differs from the combo order (AND, OR, NOT); the constructor maps by
     * index and the item listener by text.
     */
    public static enum BooleanState {

        BOOLEAN_AND, BOOLEAN_NOT, BOOLEAN_OR
    }
    private List<CriteriaListener> listeners = new ArrayList<CriteriaListener>();
    private DefaultComboBoxModel model = new DefaultComboBoxModel();
    private JComboBox cbxBool = new JComboBox(model);
    private BooleanState state = BooleanState.BOOLEAN_AND;

    public BooleanCriteria(BooleanState initialState) {
        super();
        setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        setBackground(TaggResources.SECONDARY_COLOR);
        cbxBool.setBackground(Color.white);
        cbxBool.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        cbxBool.setBackground(TaggResources.SECONDARY_COLOR.brighter());
        cbxBool.setForeground(TaggResources.FONT_COLOR);
        model.addElement("AND");
        model.addElement("OR");
        model.addElement("NOT");

        // A null initialState matches no branch, so the combo shows its first entry, AND, while
        // state stays null and getCriteriaValue falls back to " ".
        state = initialState;
        if (state == BooleanState.BOOLEAN_AND) {
            cbxBool.setSelectedIndex(0);
        } else if (state == BooleanState.BOOLEAN_OR) {
            cbxBool.setSelectedIndex(1);
        } else if (state == BooleanState.BOOLEAN_NOT) {
            cbxBool.setSelectedIndex(2);
        }
        cbxBool.setBorder(null);

        // Added after the initial selection, so building the component notifies no listener.
        cbxBool.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // A change fires a DESELECTED event for the old entry and a SELECTED event for the
                // new one; filtering on SELECTED gives one notification per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    String item = (String) cbxBool.getSelectedItem();
                    if (item.equals("AND")) {
                        state = BooleanState.BOOLEAN_AND;
                    } else if (item.equals("OR")) {
                        state = BooleanState.BOOLEAN_OR;
                    } else if (item.equals("NOT")) {
                        state = BooleanState.BOOLEAN_NOT;
                    }
                    criteriaChangedAction();
                }
            }
        });

        cbxBool.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
            }
        });

        setLayout(new BorderLayout());
        add(cbxBool, BorderLayout.CENTER);

        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                // Mouse presses on the panel around the combo are consumed.
                evt.consume();
            }
        });

        setPreferredSize(new Dimension(64, 18));
    }

    public JComponent getGUI() {
        return this;
    }

    public void addCriteriaListener(CriteriaListener listener) {
        this.listeners.add(listener);
    }

    /**
     * AND yields only a space, OR " |" and NOT " -"; any other state also gives a space.
     */
    public String getCriteriaValue() {
        if (state == BooleanState.BOOLEAN_AND) {
            return " ";
        } else if (state == BooleanState.BOOLEAN_OR) {
            return " |";
        } else if (state == BooleanState.BOOLEAN_NOT) {
            return " -";
        } else {
            return " ";
        }
    }

    public void criteriaChangedAction() {
        // Listeners are notified in the order they were added.
        for (CriteriaListener cl : listeners) {
            cl.criteriaChanged(this);
        }
    }
}
