package com.welsavex.gui.criteria;

import com.welsavex.TaggResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Fixed-size box showing one tag on a borderless button, with a remove button on its right. Its
 * value is the tag text as given.
 */
public class TagCriteria extends JPanel implements ISearchCriteria
{

    private List<CriteriaListener> listeners = new ArrayList<CriteriaListener>();
    JButton btnCriteria = new JButton();
    JButton btnRemove = new JButton(TaggResources.IMAGE_ORANGE_MINUS);

    public TagCriteria(String tag)
    {
        this.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));

        // set the background to white
        this.setBackground(Color.white);
        btnCriteria.setText(tag);

        btnCriteria.setBorder(null);
        btnCriteria.setFocusPainted(false);
        btnCriteria.setOpaque(false);

        this.setLayout(new BorderLayout());
        this.add(btnCriteria, BorderLayout.CENTER);

        // add the remove button to the TagCriteria
        btnRemove.setBorder(null);
        btnRemove.setFocusPainted(false);
        this.add(btnRemove, BorderLayout.EAST);

        // Set the mouse listener to consume all back clicks, so they wont pass up to the parent panel
        this.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mousePressed(MouseEvent evt)
            {
                // Having a mouse listener makes this panel the target of presses on its empty
                // area, so they do not reach the parent's handler that adds a box.
                evt.consume();
            }
        });

        // set the listener, inform listeners of its death.
        btnRemove.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                removeCriteriaAction();
            }
        });

        // Fixed at 124 by 18 pixels whatever the tag length.
        this.setPreferredSize(new Dimension(124, 18));

    }

    /**
     * Listeners get this component. JPnlSearchCriteria removes it together with the entry after
     * it.
     */
    public void removeCriteriaAction()
    {
        // send a removed message out to all of the listeners
        for (CriteriaListener cl : listeners)
        {
            cl.criteriaRemoved(this);
        }
    }

    @Override
    public JComponent getGUI()
    {
        return this;
    }

    @Override
    public void addCriteriaListener(CriteriaListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public String getCriteriaValue()
    {
        return btnCriteria.getText();
    }
}
