/*
 * Shows a modal dialog for creating or editing one tagging rule: a file-type filter, a folder,
 * whether sub folders count, the tags to add and an enabled flag. A caller fills the fields from a
 * RuleModel with setModel. OK runs save, which copies the fields back into that same model object,
 * checks that filter, path and tags are not blank, then updates or creates the rule in the
 * database and reloads the rules in JPnlFreshFiles. The quick filter combo is built from the
 * plugin manager's extension map plus a built-in "MS Office" entry, and picking an entry rewrites
 * the filter field. With nonDialogUse set, the enabled row and the OK/Cancel buttons are left out.
 */
package com.welsavex.monitor;

import com.welsavex.DatabaseException;
import com.welsavex.EscapeDialog;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.metadata.FilterListMenu;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 *
 * This panel provides the ability to add and edit rules
 *
 */
public class JPnlRuleDialog extends EscapeDialog implements ActionListener {
	
	
	
	
	//size 
	double[][] size = { 
			{ 2, 200, TableLayout.FILL, 36 ,36,2}, // Columns
			{ 2, 24, 24, 24,24,24,24,24 } }; 
	
	/**
	 * Two 110 pixel columns between two FILL columns keep the OK and Cancel buttons (columns 1 and
	 * 2) centred in the row whatever the dialog width.
	 */
	double[][] funcPanelSize = { 
			{ TableLayout.FILL, 110, 110,TableLayout.FILL }, // Columns
			{ 24} }; 
			
	//components
	JTextField txtExt = new JTextField();
	JTextField txtPath = new JTextField();
	JTextField txtTags = new JTextField();
	JLabel lblExt = new JLabel("When files of type e.g *.doc");
	JLabel lblPath = new JLabel("Appear in folder");
	JLabel lblTags = new JLabel("Add these tags");
	JLabel lblSub = new JLabel("Include sub folders");
	JLabel lblEnabled = new JLabel("Rule Enabled");
	JButton btnBrowse = new JButton("..");
	JCheckBox cbxSubFolders= new JCheckBox();
	JCheckBox cbxEnabled= new JCheckBox();
	JButton btnOK = new JButton("OK");
	JButton btnCancel = new JButton("Cancel");
	/**
	 * Replaced by setModel; save writes into whichever model is current, so the caller's own
	 * RuleModel object is changed in place.
	 */
	RuleModel model = new RuleModel();
	JPanel pnlFunc = new JPanel();
	
	JComboBox cboQuickFilters = new JComboBox();
	
	/**
	 * Lazily filled the first time a quick filter is selected and not reloaded afterwards. It is
	 * separate from the local map of the same name in loadQuickFilters. Keys are group names and
	 * values are String arrays of bare extensions.
	 */
	TreeMap ext = null;
	
	boolean nonDialogUse = false;
	
	
	/**
	 * @param nonDialogUse when true the enabled option and the OK/Cancel buttons are not shown
	 */
	public JPnlRuleDialog(boolean nonDialogUse) {
		// Modal, with the main frame as owner, so the rest of the application is blocked while the
		// dialog is open.
		super(TaggConfig.getInstance().getMainFrame(), true);
		setSize(520,200);
		setTitle("Tagging Rule");
		setResizable(false);
		this.nonDialogUse = nonDialogUse;
		
		//set layout		
		TableLayout tl = new  TableLayout(size);
		// The main grid has a 2 pixel margin, a 200 pixel label column, a FILL column for the
		// inputs and two 36 pixel columns for the combo and browse button. Rows are a 2 pixel
		// margin followed by 24 pixel rows.
		tl.setHGap(4);
		tl.setVGap(2);
		setLayout(tl);
		setBackground(TaggResources.SECONDARY_COLOR);
		getContentPane().setBackground(TaggResources.SECONDARY_COLOR);
		
		//set fonts
		lblExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblExt.setForeground(TaggResources.FONT_COLOR);
		
		lblPath.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblPath.setForeground(TaggResources.FONT_COLOR);
		
		lblTags.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblTags.setForeground(TaggResources.FONT_COLOR);
		
		lblSub.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblSub.setForeground(TaggResources.FONT_COLOR);
		
		lblEnabled.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblEnabled.setForeground(TaggResources.FONT_COLOR);
		
		txtExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		txtExt.setForeground(TaggResources.FONT_COLOR);
		txtExt.setBackground(TaggResources.colGray);
		txtExt.setCaretColor(TaggResources.FONT_COLOR);
		
		txtPath.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		txtPath.setForeground(TaggResources.FONT_COLOR);
		txtPath.setBackground(TaggResources.colGray);
		txtPath.setCaretColor(TaggResources.FONT_COLOR);
		
		txtTags.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		txtTags.setForeground(TaggResources.FONT_COLOR);
		txtTags.setBackground(TaggResources.colGray);
		txtTags.setCaretColor(TaggResources.FONT_COLOR);
		
		cbxSubFolders.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		cbxSubFolders.setForeground(TaggResources.FONT_COLOR);
		
		cbxEnabled.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		cbxEnabled.setForeground(TaggResources.FONT_COLOR);
		
		btnOK.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		btnCancel.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		
		
		//set colors
		btnOK.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnCancel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnBrowse.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnBrowse.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		
		
		
		txtExt.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		txtPath.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		txtTags.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		// Outside dark contrast mode the text fields get white backgrounds, overriding the gray
		// set above.
		if(!TaggConfig.getInstance().getDarkContrast()){
			txtExt.setBackground(Color.white);
			txtPath.setBackground(Color.white);
			txtTags.setBackground(Color.white);
		}
		
		cbxSubFolders.setBackground(TaggResources.SECONDARY_COLOR);
		cbxEnabled.setBackground(TaggResources.SECONDARY_COLOR);
		cboQuickFilters.setBackground(TaggResources.SECONDARY_COLOR);
		cboQuickFilters.setForeground(TaggResources.FONT_COLOR);
		cboQuickFilters.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		cboQuickFilters.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		cboQuickFilters.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt){
				// Only SELECTED events act, so the deselection caused by setSelectedIndex(-1) in
				// setModel does not overwrite a loaded filter.
				if(evt.getStateChange() == ItemEvent.SELECTED){
					boolean match = false;
					String selection = (String) cboQuickFilters.getSelectedItem();
					if(ext == null)
						ext = Tagg.basicMetaDataPanel.taggPluginManager.getExtensionStrings();
					Iterator iter = ext.keySet().iterator();
					while(iter.hasNext()){
						String key = (String) iter.next();
						// Keys are matched case-insensitively and the loop keeps going, so a later
						// matching key would overwrite the text set by an earlier one.
						if(key.equalsIgnoreCase(selection)){
							String[] filters = (String[]) ext.get(key);
							if(filters != null){
								String exts = "";
								// Builds a comma separated wildcard list, e.g. {"doc","rtf"} gives
								// "*.doc,*.rtf". An empty array leaves exts empty, so the field is
								// untouched and match stays false.
								for(int i = 0; i < filters.length; i++){
									if(i == 0) exts = "*." + filters[0];
									else exts = exts + ",*." + filters[i];
								}
								if(exts.length() > 0){
									txtExt.setText(exts);
									match = true;
								}
							}
						}	
					}
					// The hard-coded Office list is used only when no plugin key matched, so a
					// plugin group named "MS Office" takes precedence.
					if(!match){
						if(selection.equalsIgnoreCase("MS Office"))
							txtExt.setText("*.doc,*.docx,*.dot,*.dotx,*.docm,*.dotm,*.xls,*.xlsx,*.xlsm,*.xltx,*.xltm,*.pptm,*.ppt,*.pptx,*.accdb,*.mdb");
						
					}
				}		
			}
		});
		
		FilterListMenu filterListMenu = new FilterListMenu();
	    filterListMenu.install(txtTags,null);
	   
		//place components 
		add(lblExt, "1,1");
		add(txtExt, "2,1" );
		add(cboQuickFilters, "3,1,4,1");
		
		add(lblPath, "1,2");
		add(txtPath, "2,2" );
		add(btnBrowse, "3,2");
		
		add(lblSub, "1,3");
		add(cbxSubFolders, "2,3");
		
		add(lblTags, "1,4");
		add(txtTags, "2,4" );
		
		if(!this.nonDialogUse){
			add(lblEnabled, "1,5");
			add(cbxEnabled, "2,5");
		}
		
		//create functions panel
		TableLayout tlFunc = new  TableLayout(funcPanelSize);
		tlFunc.setHGap(2);
		tlFunc.setVGap(2);
		pnlFunc.setLayout(tlFunc);
		pnlFunc.add(btnOK, "1,0");
		pnlFunc.add(btnCancel, "2,0");
		pnlFunc.setBackground(TaggResources.SECONDARY_COLOR);
		
		//register components
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		btnBrowse.addActionListener(this);
		
		// The button panel spans columns 1 to 3 of row 6.
		if(!nonDialogUse)
			add(pnlFunc, "1,6,3,6");
		loadQuickFilters();
	}
	
	/**
	 * Initialise the quick filter combo box with entries to quickly select the extensions for commonly used applications
	 */
	private void loadQuickFilters(){
		// Adds "MS Office" first, then the plugin keys in the TreeMap's sorted key order.
		TreeMap ext = Tagg.basicMetaDataPanel.taggPluginManager.getExtensionStrings();
		Iterator iter = ext.keySet().iterator();
		cboQuickFilters.addItem("MS Office");
		while(iter.hasNext()){
			String key = (String) iter.next();
			cboQuickFilters.addItem(key);
		}
	}
	
	/**
	 * Sets the model information onto the dialog's UI
	 * @param model
	 */
	public void setModel(RuleModel model){
		this.model = model;
		// Null model fields are shown as empty text.
		txtExt.setText(this.model.ext == null? "" : this.model.ext);
		txtPath.setText(this.model.path == null? "" : this.model.path);
		txtTags.setText(this.model.csvtags == null? "" : this.model.csvtags);
		cbxSubFolders.setSelected(this.model.includeSubFolders);
		cbxEnabled.setSelected(this.model.enabled);
		cboQuickFilters.setSelectedIndex(-1);
		// Queued with invokeLater so the focus request runs after the current event has finished
		// processing.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				txtExt.requestFocusInWindow();
			}
		});
	}
	
	/**
	 * Escape hides the dialog like Cancel, without saving.
	 */
	public void onEscape(){
		setVisible(false);
	}
	
	private boolean save(){
		boolean success = true;
		model.ext = txtExt.getText();
		String path = txtPath.getText();
		// Strips a single trailing separator, e.g. "C:\docs\" becomes "C:\docs"; "C:\docs\\" would
		// keep one.
		if(path.endsWith("/") || path.endsWith("\\")) path = path.substring(0, path.length()-1);
		model.path = path;
		model.csvtags = txtTags.getText();
		model.includeSubFolders = cbxSubFolders.isSelected();
		model.enabled = cbxEnabled.isSelected();
		// All three fields must be non-blank after trimming, though the untrimmed text is what is
		// stored. The model has already been overwritten at this point even when the check fails.
		if(model.ext.trim().length() > 0 && model.path.trim().length() > 0 && model.csvtags.trim().length() > 0){
			// A positive id marks a rule that already exists in the database; zero or below
			// creates a new one.
			if (model.id > 0 ){	
				try{
					Tagg.database.updateRule(model);
					// Reloads rules so the fresh files panel reflects the change straight away.
					JPnlFreshFiles.getInstance().loadRules();
				}
				catch(DatabaseException dbe){
					dbe.printStackTrace();
					
					JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Error : \n" + dbe, TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE")  , JOptionPane.INFORMATION_MESSAGE,null);
					success = false;
				}
				
			} else{
				try{
					Tagg.database.createRule(model);
					JPnlFreshFiles.getInstance().loadRules();
				}
				catch(DatabaseException dbe){
					dbe.printStackTrace();
					
					JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Error : \n" + dbe, TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE")   , JOptionPane.INFORMATION_MESSAGE,null);
					success = false;
				}
			}
		} else {
			JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Please enter filter, path and tags", TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE")   , JOptionPane.INFORMATION_MESSAGE,null);
			success = false;
		}	
		return success;
	}
	
	public void actionPerformed(ActionEvent evt){
		if(evt.getSource() == btnOK ) {
			boolean success = save();
			// The dialog stays open after a failed save so the user can correct the input.
			if(success)
				setVisible(false); 
		} else if(evt.getSource() == btnCancel ) {
			setVisible(false);
		} else if(evt.getSource() == btnBrowse ) {
			JFileChooser fileChooser = new JFileChooser();
	    	fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    	fileChooser.setMultiSelectionEnabled(false);
	    	fileChooser.setDialogTitle("Select a folder");
		    if (fileChooser.showOpenDialog (TaggConfig.getInstance().getMainFrame()) == JFileChooser.APPROVE_OPTION) {
		    	File selectedFile = fileChooser.getSelectedFile();
		        String dir = null;
		        try {
					// The canonical path resolves relative parts and links; if that throws, the
					// path field keeps its previous text.
					dir = selectedFile.getCanonicalPath();
					txtPath.setText(dir);
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
		    }		
		}
	}
}
