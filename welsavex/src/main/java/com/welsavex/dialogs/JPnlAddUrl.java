/*
 * Modal dialog that takes a web address from the user and hands it to the shared metadata widget
 * as one tagged item. The constructor builds a TableLayout with the address field in row 1 and an
 * OK/Cancel strip in row 3, and both buttons report to actionPerformed. On OK the trimmed text
 * becomes the model's path and file, and its description unless a page title is found. The widget
 * is shown only after this dialog is hidden.
 */
package com.welsavex.dialogs;

import com.welsavex.EscapeDialog;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;
import com.welsavex.gui.CustomButton;
import com.welsavex.gui.IconTextField;
import com.welsavex.widget.MetadataWidget;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class JPnlAddUrl extends EscapeDialog implements ActionListener
{
	/**
	 * TableLayout sizes: -1 fills the remaining space and other numbers are pixels; the fill
	 * column and the 24-pixel row 1 hold the address field, and row 3 holds the buttons.
	 */
	double[][] size = { { 2, -1, 2 }, { 2, 24, 4, 32 } };
	
	/**
	 * Fill columns on both sides centre the two 110-pixel button columns.
	 */
	double [][] funcPanelSize = { { -1, 110, 2, 110, -1 }, { 24 } };
	
	CustomButton btnOK = new CustomButton("OK");
	CustomButton btnCancel = new CustomButton("Cancel");
	JPanel pnlFunc = new JPanel();
	
	IconTextField txtWebSite = new IconTextField();
	
	public JPnlAddUrl () 
	{
		super(TaggConfig.getInstance().getMainFrame(),true);
			
		setSize (520,100);
		setTitle ("Tag a web site");
		
		setResizable(false);
		
		btnOK.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		btnCancel.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		
		TableLayout tl = new TableLayout (size);
		tl.setHGap(4);
		tl.setVGap(2);
		setLayout (tl);
		setBackground (TaggResources.SECONDARY_COLOR);
		getContentPane().setBackground (TaggResources.SECONDARY_COLOR);
		
		// OK/Cancel
		TableLayout tlFunc = new TableLayout (funcPanelSize);
		tlFunc.setHGap(2);
		tlFunc.setVGap(2);
		pnlFunc.setLayout (tlFunc);
		
		btnOK.setBorder (BorderFactory.createLineBorder(Color.lightGray));
		btnCancel.setBorder (BorderFactory.createLineBorder(Color.lightGray));
		// Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(btnOK);
		
		pnlFunc.add (btnOK,"1,0");
		pnlFunc.add (btnCancel,"3,0");
		pnlFunc.setBackground (TaggResources.SECONDARY_COLOR);
		
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		
		add (pnlFunc,"1,3,2,3");
		
		// WebSite
		JPanel pnlWeb = new JPanel();
		BorderLayout bl = new BorderLayout();
		bl.setHgap(4);
		bl.setVgap(2);
		pnlWeb.setLayout (bl);
		
		txtWebSite.setFont (TaggResources.PRIMARY_FONT_PLAIN);
		txtWebSite.setBackground(TaggResources.TEXTFIELD_BGCOLOR);
		txtWebSite.setForeground(TaggResources.FONT_COLOR);
		txtWebSite.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));				
		txtWebSite.setCaretColor(TaggResources.FONT_COLOR);
		txtWebSite.setIcon(TaggResources.IMAGE_ALL_WEB);
		// The prefilled text is not empty, so OK on an untouched field still goes ahead with it.
		txtWebSite.setText("http://");
		
		pnlWeb.setBackground(TaggResources.SECONDARY_COLOR);
		pnlWeb.add (txtWebSite,BorderLayout.CENTER);
		
		add (pnlWeb,"1,1");
		
	}
	
	public void actionPerformed(ActionEvent evt) 
	{
		if (evt.getSource() == btnCancel) {
			setVisible(false);
		}
		else if (evt.getSource() == btnOK) {
			String url = txtWebSite.getText().trim();
			// Whitespace-only input trims to an empty string, so OK does nothing and the dialog
			// stays open.
			if (url.length() > 0) {
				TaggedItemModel model = new TaggedItemModel();
				model.setObjType(2);
				model.setFileAndPath(url);
				model.setFile(url);
				String title = TagUtils.getUrlPageTitle(url);
				// When the title lookup returns null, the address itself becomes the description.
				model.setDescription(title == null ? url : title);
				// The shared widget is created on first use.
				if (Tagg.metaWidget == null) {
					Tagg.metaWidget = MetadataWidget.getInstance();
				}
				List<TaggedItemModel> models = new ArrayList<TaggedItemModel>(1);
				models.add (model);
				Tagg.metaWidget.metadataPanel.setTags(models);
				setVisible (false);
				Tagg.metaWidget.showWidget();
			}
		}
	}
	
	@Override
	public void onEscape() {
		setVisible (false);
	}
}
