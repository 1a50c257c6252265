/*
 * Shows a tag name with add and remove buttons. Either click calls tagLabelActionPerformed on each
 * registered TagLabelListener in registration order, passing the tag name with 1 for the remove
 * button or 2 for the add button.
 */
package com.welsavex;

import com.welsavex.metadata.TagLabelListener;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AssignedTagLabel extends JPanel implements ActionListener{
	
	Vector listeners = new Vector();
	JLabel lblTag = null;
	String label = null;
	public JButton btnDel = new JButton();
	public JButton btnAdd = new JButton();
	Dimension btnDim = new Dimension(8,8);
	/**
	 * The first column (-1, TableLayout's fill) takes the remaining width for the name, then come
	 * a 4 px gap, the 12 px add button, a 1 px gap and the 12 px remove button. The rows leave a 1
	 * px margin above and below.
	 */
	static double size[][] = {{-1,4,12,1,12}, {1, -1, 1}};
	
	public AssignedTagLabel(String tagName){
		btnDel.setBorder(null);
		btnDel.setOpaque(false);
		
		btnDel.setIcon(TaggResources.IMAGE_SUBTRACTTAG);
		btnDel.setRolloverIcon(TaggResources.IMAGE_SUBTRACTTAG_R);
		
		btnDel.setFocusPainted(false);
		btnDel.addActionListener(this);
			
		btnDel.setToolTipText("Remove tag from all selected files");		
		
		btnAdd.setBorder(null);
		btnAdd.setOpaque(false);
		
		btnAdd.setIcon(TaggResources.IMAGE_ADDTAG);
		
		btnAdd.setRolloverIcon(TaggResources.IMAGE_ADDTAG_R);
		
		btnAdd.setFocusPainted(false);
		btnAdd.addActionListener(this);
				
		btnAdd.setToolTipText("Add tag to all selected files");
		
		lblTag = new JLabel(tagName);
		label = tagName;
		
		lblTag.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		
		setLayout(new TableLayout(size));

		add(lblTag, "0,1");
		add(btnAdd, "2,1");
		add(btnDel, "4,1");
	}
	
	public String getLabel(){
		return this.label;
	}
	
	public void addTagLabelListener(TagLabelListener listener){
		// Duplicates are kept, so a listener added twice is notified twice per click.
		listeners.add(listener);
	}
	
	public void actionPerformed(ActionEvent evt){
		if(evt.getSource() == btnDel){			
			//tell listeners to delete this tag label
			for(int i=0;i<listeners.size();i++){
				((TagLabelListener)listeners.get(i)).tagLabelActionPerformed(label,1);
			}
		}else if(evt.getSource() == btnAdd){
			//add tag label to selected files
			for(int i=0;i<listeners.size();i++){
				((TagLabelListener)listeners.get(i)).tagLabelActionPerformed(label,2);
			}
		}
	}
}
