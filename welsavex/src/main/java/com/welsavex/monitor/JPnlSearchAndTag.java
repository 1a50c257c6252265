/*
 * Builds a "Search & Tag" dialog stacking a Start/Stop bar, an embedded rule editor, a titled list
 * of saved rules and an OK/Cancel bar, all placed with TableLayout. The constructor finishes by
 * calling loadRules, which reads every rule from the database file named in TaggConfig and refills
 * the list model only when the result differs. RulesListRenderer draws each RuleModel as one row
 * whose columns line up with the header panel's columns. Cancel and Escape both just hide the
 * dialog.
 */
package com.welsavex.monitor;

import com.welsavex.EscapeDialog;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class JPnlSearchAndTag extends EscapeDialog implements ActionListener {

	/**
	 * Column widths then row heights for the dialog. -1 is TableLayout's fill value, so the middle
	 * column takes whatever width is left after the two 2-pixel margins and the gaps. Components
	 * go in column 1 at rows 0, 1, 4 and 5.
	 */
	double[][] size = {{2, -1, 2}, {42, 180, 4, 16, 140, 32}};
	/**
	 * The two 110-pixel button cells, with a 2-pixel spacer between them, sit between two fill
	 * columns that split the spare width, which keeps OK and Cancel centred as the dialog is
	 * resized.
	 */
	double[][] funcPanelSize = {{-1, 110, 2, 110, -1}, {24}};
	
	JButton btnOK = new JButton("OK");
	JButton btnCancel = new JButton("Cancel");
	JPanel pnlFunc = new JPanel();
	
	JButton btnStart = new JButton("Start");
	JButton btnStop = new JButton("Stop");
	JButton btnSaveRule = new JButton("Save");
	JButton btnNewRule = new JButton("New");
	
	DefaultListModel dlmRules = new DefaultListModel();
	JList lstRules = new JList(dlmRules);
	
	JPanel pnlRulesHeader = new JPanel();
	/**
	 * The first four widths match the renderer's, and the last two sum to 132 in both (132 + 0
	 * here, 32 + 100 there). Both fill columns therefore get the same width in header and rows, so
	 * the captions stay over their values.
	 */
	double[][] rulesHeaderSize = {{120, -1, 120, -1, 132, 0}, {24}};
	
	public JPnlSearchAndTag() {
		super(TaggConfig.getInstance().getMainFrame(), true);
		this.setSize(860, 440);
		this.setTitle("Search & Tag");
		this.setResizable(true);
		
		btnOK.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		btnCancel.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		
		TableLayout tl = new TableLayout(size);
		tl.setHGap(4);
		tl.setVGap(2);
		
		this.setLayout(tl);
		
		this.setBackground(TaggResources.SECONDARY_COLOR);
		this.getContentPane().setBackground(TaggResources.SECONDARY_COLOR);
		
		TableLayout tlFunc = new TableLayout(funcPanelSize);
		tlFunc.setHGap(2);
		tlFunc.setVGap(2);		
		pnlFunc.setLayout(tlFunc);
		
		btnOK.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnCancel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		
		// Makes Enter anywhere in the dialog fire btnOK, routing through actionPerformed.
		this.getRootPane().setDefaultButton(btnOK);
		
		pnlFunc.add(btnOK, "1,0");
		pnlFunc.add(btnCancel, "3,0");
		pnlFunc.setBackground(TaggResources.SECONDARY_COLOR);
		
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		
		JPanel pnlWeb = new JPanel();
		BorderLayout bl = new BorderLayout();
		bl.setHgap(4);
		bl.setVgap(2);
		pnlWeb.setLayout(bl);
		
		JPanel pnlRun = new JPanel();
		pnlRun.add(btnStart);
		pnlRun.add(btnStop);
		pnlRun.setOpaque(false);
		
		this.add(pnlRun, "1,0");
		
		// Only the content pane of this rule dialog is reused. It is reparented into
		// pnlCreateRule, so the editor's fields appear inline without that dialog being shown.
		JPnlRuleDialog pnlRuleDialog = new JPnlRuleDialog(true);
		Container container = pnlRuleDialog.getContentPane();

		JPanel pnlCreateRule = new JPanel();
		pnlCreateRule.setLayout(new BorderLayout());
		pnlCreateRule.add(container, BorderLayout.CENTER);
		pnlCreateRule.setOpaque(false);
		
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), "Create a Rule");
        border.setTitleColor(TaggResources.FONT_COLOR);
        border.setTitleFont(TaggResources.PRIMARY_FONT_PLAIN);
        pnlCreateRule.setBorder(border);
        
        JPanel pnlSave = new JPanel();
        pnlSave.add(btnNewRule);
        pnlSave.add(btnSaveRule);
        pnlSave.setOpaque(false);
        
        // The New/Save buttons go below the embedded editor, inside the same titled border.
        pnlCreateRule.add(pnlSave, BorderLayout.SOUTH);

        this.add(pnlCreateRule, "1,1");
		
		lstRules.setBorder(BorderFactory.createEmptyBorder());
		lstRules.setBackground(TaggResources.SECONDARY_COLOR);
		lstRules.setCellRenderer(new RulesListRenderer());
		JScrollPane scrlRules = new JScrollPane(lstRules);
		scrlRules.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));

		JPanel pnlRules = new JPanel();
		pnlRules.setLayout(new BorderLayout());
		TitledBorder border2 = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), "Saved Rules");
        border2.setTitleColor(TaggResources.FONT_COLOR);
        border2.setTitleFont(TaggResources.PRIMARY_FONT_PLAIN);
        pnlRules.setOpaque(false);
        pnlRules.setBorder(border2);
        
		TableLayout tlRules = new TableLayout(rulesHeaderSize);
		tlRules.setVGap(2);
		tlRules.setHGap(2);
		pnlRulesHeader.setLayout(tlRules);
		
		JLabel lblFilter = new JLabel("When Files of type");
		lblFilter.setForeground(TaggResources.FONT_COLOR);
		lblFilter.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		JLabel lblPath = new JLabel("Appear In");
		lblPath.setForeground(TaggResources.FONT_COLOR);
		lblPath.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		JLabel lblSub = new JLabel("(Include sub folders)");
		lblSub.setForeground(TaggResources.FONT_COLOR);
		lblSub.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		JLabel lblTags = new JLabel("Add these tags");
		lblTags.setForeground(TaggResources.FONT_COLOR);
		lblTags.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		
		pnlRulesHeader.setBackground(TaggResources.SECONDARY_COLOR);
		pnlRulesHeader.add(lblFilter, "0,0");
		pnlRulesHeader.add(lblPath, "1,0");
		pnlRulesHeader.add(lblSub, "2,0");
		pnlRulesHeader.add(lblTags, "3,0");
		
		pnlRules.add(pnlRulesHeader, BorderLayout.NORTH);
		pnlRules.add(scrlRules, BorderLayout.CENTER);
		this.add(pnlRules, "1,4");
		this.add(pnlFunc, "1,5");

		// Runs last, once lstRules and its renderer exist, so the list is filled before the dialog
		// is first shown.
		loadRules();
		
	}
	
	/**
	 * Buttons are told apart by identity of the event source, not by their text.
	 */
	public void actionPerformed(ActionEvent evt) {
		if(evt.getSource() == btnCancel) {
			this.setVisible(false);
		}
		else if(evt.getSource() == btnOK) {

		}
	}
	
	public void onEscape() {
		this.setVisible(false);
	}
	
	/**
	 * Synchronized so overlapping reloads on this dialog don't interleave clear and addElement on
	 * the shared model.
	 */
	public synchronized void loadRules() {
		
		ArrayList<RuleModel> rules = Tagg.database.getAllRules(TaggConfig.getInstance().getDatabaseFileName());
		
		// Compares by position. With 3 rules shown and 3 fetched, only an element that differs by
		// equals forces a reload. With 3 shown and 4 fetched, the size check alone does. With 0
		// and 0, nothing changes.
		int numRules = dlmRules.getSize();
		boolean dataChanged = false;
		
		//Only reload the list when the rules have changed.
		if(rules.size() == numRules) {
			for(int i = 0; i < numRules; i++) {
				// The cast holds because this method is the only code shown that adds to dlmRules,
				// and it adds only RuleModel objects.
				if(!((RuleModel) dlmRules.getElementAt(i)).equals(rules.get(i))) {
					dataChanged = true;
					break;
				}
			}
		}
		else {
			dataChanged = true;
		}
		if(dataChanged) {
			dlmRules.clear();
			for(RuleModel rule : rules) {
				dlmRules.addElement(rule);
			}
			// After a refill, old indices may point at different rules, so the selection is
			// cleared. When nothing changed, the current selection is kept.
			lstRules.setSelectedIndex(-1);
		}
	}
	
    /**
     * One panel and its child components are reused for every row. JList paints the returned
     * component once per cell, so each call must reset every field and colour it uses.
     */
    public class RulesListRenderer implements ListCellRenderer {

        double[][] size = {{120, -1, 120, -1, 32, 100}, {24}};

        JPanel pnlCell = new JPanel();
        JLabel lblExt = new JLabel();
        JLabel lblPath = new JLabel();
        JLabel lblTags = new JLabel();
        JCheckBox cbxSub = new JCheckBox();

        public RulesListRenderer() {

            pnlCell.setBackground(TaggResources.SECONDARY_COLOR);

            lblExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
            lblPath.setFont(TaggResources.PRIMARY_FONT_PLAIN);
            lblTags.setFont(TaggResources.PRIMARY_FONT_PLAIN);
            cbxSub.setFont(TaggResources.PRIMARY_FONT_PLAIN);

            lblExt.setForeground(TaggResources.FONT_COLOR);
            lblPath.setForeground(TaggResources.FONT_COLOR);
            lblTags.setForeground(TaggResources.FONT_COLOR);

            TableLayout tl = new TableLayout(size);
            tl.setVGap(2);
            tl.setHGap(2);

            pnlCell.setLayout(tl);

            pnlCell.add(lblExt, "0,0");
            pnlCell.add(lblPath, "1,0");
            pnlCell.add(cbxSub, "2,0");
            pnlCell.add(lblTags, "3,0");

            // Non-opaque so the panel's background, including the selection colour, shows behind
            // the check box.
            cbxSub.setOpaque(false);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // A null value skips the text update, so the cell shows whatever the previous row left
            // in the labels.
            if(value != null) {
                RuleModel model = (RuleModel) value;

                lblExt.setText(model.ext);
                lblPath.setText(model.path);
                lblTags.setText(model.csvtags);
                cbxSub.setSelected(model.includeSubFolders);
            }

            // Colours are set in both branches because the shared labels keep whatever the last
            // painted row gave them. Selected rows take the look-and-feel's table selection
            // background and draw text in SECONDARY_COLOR.
            if(isSelected) {
                pnlCell.setBackground(UIManager.getColor("Table.selectionBackground"));
                lblExt.setForeground(TaggResources.SECONDARY_COLOR);
                lblPath.setForeground(TaggResources.SECONDARY_COLOR);
                lblTags.setForeground(TaggResources.SECONDARY_COLOR);
            }
            else {
                pnlCell.setBackground(TaggResources.SECONDARY_COLOR);
                lblExt.setForeground(TaggResources.FONT_COLOR);
                lblPath.setForeground(TaggResources.FONT_COLOR);
                lblTags.setForeground(TaggResources.FONT_COLOR);
            }

            return pnlCell;
        }

    }
	

}
