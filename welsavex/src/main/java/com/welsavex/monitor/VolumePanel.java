/*
 * A dialog that shows one check box per current system volume and lets the user choose which
 * volumes to scan. The constructor lays out a scrolling box list above an OK/Cancel row, then
 * fills the list. loadVolumes can be called again to rebuild the boxes while keeping ticks by
 * display name. Each box carries its volume's root as its component name, so OK turns the ticked
 * boxes into a set of roots that getSelectedVolsFiles returns as Files; Cancel and Escape leave
 * that set empty.
 */
package com.welsavex.monitor;

import com.welsavex.EscapeDialog;
import com.welsavex.TaggResources;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VolumePanel extends EscapeDialog implements ActionListener {
    Font plainFont;
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");
    /**
     * Columns are a 4px margin, the filling width and a 4px margin; the rows give a filling cell
     * at 1,1 for the list and a 22px cell at 1,3 for the buttons.
     */
    double[][] size = {{4,TableLayout.FILL,4}, {2,TableLayout.FILL,2,22,4}};
    Font font = TaggResources.PRIMARY_FONT_PLAIN;
    /**
     * Used as a set: keys are the roots of the ticked boxes and every value is empty, and HashMap
     * order means the returned Files have no fixed order.
     */
    HashMap<String,String> selectedVols = new HashMap<String,String>();
    ArrayList<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();
    List<VolumeModel> vols = null;
    JPanel pnlVolumes = new JPanel();
    
    public VolumePanel(Frame owner, boolean modal) {
        super(owner, modal);
        setSize(500,265);
        setTitle("Select volumes to scan");
        setResizable(true);
        getContentPane().setLayout(new TableLayout(size));
        plainFont = TaggResources.PRIMARY_FONT_PLAIN;

        okButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        okButton.setFont(plainFont);
        okButton.setMnemonic(KeyEvent.VK_O);
        
        cancelButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.setFont(plainFont);
        
        // Two 120px cells with a 2px gap sit between filling columns, which keeps OK and Cancel
        // centred.
        double[][] pnlButtonSize = {{4,TableLayout.FILL,120,2,120,TableLayout.FILL,4}, {22}};
        JPanel pnlButtons = new JPanel();
                
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        getContentPane().setBackground(Color.white);
        pnlButtons.setBackground(Color.white);
        pnlButtons.setLayout(new TableLayout(pnlButtonSize));
        pnlButtons.add(okButton, "2,0");
        pnlButtons.add(cancelButton, "4,0");
        
        getContentPane().add(pnlButtons,"1,3");
        getRootPane().setDefaultButton(okButton);
        
        JScrollPane scrl = new JScrollPane(pnlVolumes);
        scrl.getViewport().setBackground(Color.white);
        pnlVolumes.setBackground(Color.white);
        scrl.setBackground(Color.white);
        scrl.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        getContentPane().add(scrl,"1,1");
        
        loadVolumes();
    }
    
    public void loadVolumes() {
        // Holds the manager's live list, so a rebuild there shows up the next time this method
        // runs.
        vols = VolumeManager.getInstance().getSystemVolumes();
        
        // get current selected vols so we can reflect the current selection
        ArrayList<String> currentSelection = new ArrayList<String>();
        // Ticks are remembered by box text, which is the display name, so a volume whose name
        // changes loses its tick.
        Iterator currentIter = checkBoxes.iterator();
        while (currentIter.hasNext()) {
            JCheckBox cbx = (JCheckBox)currentIter.next();
            if (cbx.isSelected()) {
                currentSelection.add(cbx.getText());
            }
        }
        
        pnlVolumes.removeAll();
        // With the row count fixed at 20, GridLayout uses ceil(count/20) columns: up to 20 volumes
        // stay in one column, and 21 to 40 use two.
        pnlVolumes.setLayout(new GridLayout(20,2));
        checkBoxes.clear();
        
        Iterator iter = vols.iterator();
        while (iter.hasNext()) {
            VolumeModel model = (VolumeModel)iter.next();
            String dispName = model.getDisplayName();

            JCheckBox cbxVol = new JCheckBox(dispName);
            cbxVol.setFont(font);
            cbxVol.setBackground(Color.white);
            // The component name stores the root so that OK can report roots, while the visible
            // text stays the display name.
            cbxVol.setName(model.getVolumeRoot());
            if (currentSelection.contains(dispName)) {
                cbxVol.setSelected(true);
            }            
            pnlVolumes.add(cbxVol);
            checkBoxes.add(cbxVol);
        }
        pnlVolumes.repaint();
    }
    
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == okButton) {
            // The earlier result is discarded, so only boxes ticked now are reported.
            selectedVols.clear();
            
            Iterator iter = checkBoxes.iterator();
            while (iter.hasNext()) {
                JCheckBox cbx = (JCheckBox)iter.next();
                if (cbx.isSelected()) {
                    selectedVols.put(cbx.getName(), "");
                }
            }
            setVisible(false);
        } else if (evt.getSource() == cancelButton) {
            selectedVols.clear();
            setVisible(false);
        }
    }

    @Override
    public void onEscape() {
        // Escape behaves exactly like Cancel and leaves no selection.
        selectedVols.clear();
        setVisible(false);
    }
    
    /**
     * Builds new Files on every call from the stored roots; the list is empty before OK and after
     * Cancel or Escape.
     */
    public List<File> getSelectedVolsFiles() {
        List<File> selection = new ArrayList<File>();
        Iterator iter = selectedVols.keySet().iterator();
        while (iter.hasNext()) {
            String name = (String)iter.next();
            selection.add(new File(name));
        }
        return selection;
    }
}
