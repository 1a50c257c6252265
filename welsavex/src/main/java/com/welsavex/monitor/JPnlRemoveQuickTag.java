/*
 * A modal dialog for choosing tags: in REMOVE_MODE the user picks tags from a list, and in
 * ADD_MODE the user may also type comma-separated tags. A caller fills the list with setTags or
 * setCurrentTags, shows the dialog, and reads getSelectedTags after it hides. OK rebuilds
 * selectedTags from the list selection plus, in ADD_MODE, the validated typed tags, and hides the
 * dialog only if every typed tag passes. Cancel and Escape hide without touching selectedTags, so
 * it keeps whatever the last OK or setCurrentTags left.
 */
package com.welsavex.monitor;

import com.welsavex.EscapeDialog;
import com.welsavex.TagUtils;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.ValidationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class JPnlRemoveQuickTag extends EscapeDialog implements ActionListener {
    
    /**
     * Fixed at construction; it picks the title, the prompt text and whether the text entry box is
     * shown.
     */
    public enum MODE { REMOVE_MODE, ADD_MODE };
    
    private DefaultListModel model = new DefaultListModel();
    
    /**
     * Initial text only; the constructor sets the final prompt according to the mode.
     */
    private JLabel lblInfo = new JLabel("<html><h3>Select the tags you wish to remove, use control key for multiple selections.</h3></html>");
    
    private JList lstTags = new JList(model);
    
    private JButton btnOK = new JButton("OK");
    private JButton btnCancel = new JButton("Cancel");
    
    /**
     * Result list, rebuilt on each OK and returned by reference from getSelectedTags.
     */
    private List<String> selectedTags = new ArrayList<>();
    
    private MODE mode = MODE.REMOVE_MODE;
    
    private JPanel pnlAddTag = new JPanel();
    /**
     * Exists in both modes but is placed in the layout and read only in ADD_MODE.
     */
    private JTextField txtAddTag = new JTextField();
    
    public JPnlRemoveQuickTag(MODE mode) {
        super(TaggConfig.getInstance().getMainFrame(), true);
        this.setSize(320, 520);
        this.mode = mode;
        if(this.mode == MODE.REMOVE_MODE) {
            this.setTitle("Remove Tag");
            lblInfo.setText("<html><h3>Select the tags you wish to remove, use control key for multiple selections.</h3></html>");
        } else {
            this.setTitle("Add Tag");
            lblInfo.setText("<html><h3>Select the tags you wish to add, use control key for multiple selections.</h3></html>");
        }
        this.setResizable(true);
        
        this.getContentPane().setLayout(new BorderLayout());
        
        this.getContentPane().add(lblInfo, BorderLayout.NORTH);
        this.getContentPane().add(new JScrollPane(lstTags), BorderLayout.CENTER);
        
        btnOK.setPreferredSize(new Dimension(120, 22));
        btnOK.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        btnOK.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnOK.setMnemonic(KeyEvent.VK_O);
        btnOK.addActionListener(this);
        btnCancel.setPreferredSize(new Dimension(120, 22));
        btnCancel.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        btnCancel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnCancel.setMnemonic(KeyEvent.VK_C);
        btnCancel.addActionListener(this);
        
        txtAddTag.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        
        JPanel pnlFuncs = new JPanel();
        pnlFuncs.add(btnOK);
        pnlFuncs.add(btnCancel);
        
        JPanel pnlHolder = new JPanel();
        pnlHolder.setLayout(new BorderLayout());
        pnlHolder.add(pnlFuncs, BorderLayout.SOUTH);
        
        // ADD_MODE places a prompt and the entry box above the buttons, all inside the south
        // holder.
        if(mode == MODE.ADD_MODE) {
            JLabel lblAddTag = new JLabel("<html><h3>And/Or enter tags in the box below:</h3></html>");
            pnlHolder.add(lblAddTag, BorderLayout.NORTH);
            txtAddTag.setPreferredSize(new Dimension(220, 22));
            pnlAddTag.add(txtAddTag);
            pnlHolder.add(pnlAddTag, BorderLayout.CENTER);
        }
        
        this.getContentPane().add(pnlHolder, BorderLayout.SOUTH);
    }
    
    /**
     * Replaces the list entries and clears typed text, but leaves selectedTags from any earlier
     * use.
     */
    public void setTags(List<String> tags) {
        model.clear();
        txtAddTag.setText("");
        for(String tag : tags) {
            model.addElement(tag);
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if(evt.getSource() == btnCancel) {
            setVisible(false);
        } else if(evt.getSource() == btnOK) {
            
            boolean okToClose = true;
            
            selectedTags.clear();
            // Selected values come back in list order and are copied into selectedTags before any
            // typed tags.
            Object[] vals = lstTags.getSelectedValues();
            if(vals != null) {
                for(int i=0;i<vals.length;i++) {
                    selectedTags.add(((String)vals[i]));
                }
            }
            
            if(mode == MODE.ADD_MODE) {
                String freeTags = txtAddTag.getText();
                // Each comma-separated token is trimmed and stripped of double quotes, e.g. "\"big
                // dog\", cat" gives "big dog" and "cat".
                String[] tokens = freeTags.split(",");
                for(int i=0;i<tokens.length;i++) {
                    try {
                        tokens[i] = tokens[i].trim().replaceAll("\"", "");
                        TagUtils.validTag(tokens[i]);
                        // Duplicates are skipped with an exact, case-sensitive check, so "Cat" and
                        // "cat" are both kept.
                        if(!selectedTags.contains(tokens[i])) {
                            selectedTags.add(tokens[i]);
                        }
                    } catch(ValidationException e) {
                        // The first invalid token clears the whole result, list picks included,
                        // and keeps the dialog open so the user can correct the text.
                        selectedTags.clear();
                        okToClose = false;
                        JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Invalid tags entered, use commas to separate tags and double quotes to identify multi-word tags.", 
                                TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.INFORMATION_MESSAGE, null);
                        break;
                    }
                }
            }
            
            if(okToClose) {
                setVisible(false);
            }
        }
    }

    @Override
    public void onEscape() {
        setVisible(false);
    }
    
    /**
     * Clears the previous result and the list, then refills the list; unlike setTags it leaves the
     * typed text as it is.
     */
    public void setCurrentTags(List<String> tags) {
        selectedTags.clear();
        model.clear();
        for(String tag:tags) {
            model.addElement(tag);
        }
    }
    
    /**
     * Returns the live list, so a later OK or setCurrentTags changes what a caller already holds.
     */
    public List<String> getSelectedTags() { return selectedTags; }
}
