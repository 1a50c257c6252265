/*
 * Modal dialog that renames a tag from the text in one field to the text in another. A caller
 * fills the first field through setOrigTag before showing it, and focus is put on the second
 * field. On OK both trimmed values must be non-empty; the database entry is updated, the dialog
 * hidden, and then the dictionary thread and the search panel are refreshed, in that order. Cancel
 * and onEscape only hide the dialog.
 */
package com.welsavex.dialogs;

import com.welsavex.DatabaseException;
import com.welsavex.EscapeDialog;
import com.welsavex.SearchDBPanel;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class JPnlChangeTag extends EscapeDialog implements ActionListener
{
	/**
	 * Row 1 is -1, so the label and field grid takes all height left after the 32-pixel button
	 * row.
	 */
	double[][] size = { { 2, -1, 2 }, { 2, -1, 4, 32 } };
	double [][] funcPanelSize = { { -1, 110, 2, 110, -1 }, { 24 } };
	
	JButton btnOK = new JButton("OK");
	JButton btnCancel = new JButton("Cancel");
	JPanel pnlFunc = new JPanel();
	
	JLabel lblChange = new JLabel("Rename");
	JTextField txtOriginal = new JTextField();
	JLabel lblWith = new JLabel("To");
	JTextField txtNew = new JTextField();
	
	public JPnlChangeTag() 
	{
		super(TaggConfig.getInstance().getMainFrame(),true);
		
		setSize (380,124);
		setTitle ("Change Tag");
		setResizable (false);
		
		btnOK.setFont (TaggResources.PRIMARY_FONT_PLAIN);
		btnCancel.setFont (TaggResources.PRIMARY_FONT_PLAIN);
		
		TableLayout tl = new TableLayout (size);
		tl.setHGap(4);
		tl.setVGap(2);
		setLayout (tl);
		setBackground (TaggResources.SECONDARY_COLOR);
		getContentPane().setBackground (TaggResources.SECONDARY_COLOR);
		
		TableLayout tlFunc = new TableLayout (funcPanelSize);
		tlFunc.setHGap(2);
		tlFunc.setVGap(2);
		pnlFunc.setLayout (tlFunc);
		
		btnOK.setBorder (BorderFactory.createLineBorder(Color.lightGray));
		btnCancel.setBorder (BorderFactory.createLineBorder(Color.lightGray));
		
		pnlFunc.add (btnOK,"1,0");
		pnlFunc.add (btnCancel, "3,0");
		pnlFunc.setBackground (TaggResources.SECONDARY_COLOR);
		
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		
		add (pnlFunc,"1,3,2,3");
		
		// Main Functional Panel
		JPanel pnlHolder = new JPanel();
		
		pnlHolder.setBackground(TaggResources.SECONDARY_COLOR);
		lblChange.setForeground(TaggResources.FONT_COLOR);
		lblWith.setForeground (TaggResources.FONT_COLOR);
		
		txtOriginal.setBackground(TaggResources.TEXTFIELD_BGCOLOR);
		txtOriginal.setForeground(TaggResources.FONT_COLOR);
		txtOriginal.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));				
		txtOriginal.setCaretColor(TaggResources.FONT_COLOR);

		txtNew.setBackground(TaggResources.TEXTFIELD_BGCOLOR);
		txtNew.setForeground(TaggResources.FONT_COLOR);
		txtNew.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));				
		txtNew.setCaretColor(TaggResources.FONT_COLOR);
				
		// GridLayout fills row by row, so the add order below pairs "Rename" with the original
		// field and "To" with the new one.
		GridLayout gl = new GridLayout(2,2);
		gl.setHgap(2);
		gl.setVgap(2);
		pnlHolder.setLayout (gl);
		
		pnlHolder.add (lblChange);
		pnlHolder.add (txtOriginal);
		pnlHolder.add (lblWith);
		pnlHolder.add (txtNew);
		
		add (pnlHolder,"1,1");
		
		// Deferred to a later event because requestFocusInWindow only succeeds once the field is
		// showing, which is not yet the case inside the constructor.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run() {
				txtNew.requestFocusInWindow();
			}
		});
	}
	
	/**
	 * The text is not trimmed here; trimming happens when OK is pressed.
	 */
	public void setOrigTag (String tag) {
		txtOriginal.setText (tag);
	}
	
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == btnCancel) {
			setVisible (false);
		}
		else if (evt.getSource() == btnOK) {
			String source = txtOriginal.getText().trim();
			String target = txtNew.getText().trim();
			
			// Example: " java " to "" fails this check, so nothing is written and the dialog stays
			// open.
			if (source.length() > 0 && target.length() > 0) {
				try {
					Tagg.database.updateTagLibraryEntry (source,target,false);
					// Hiding follows the update, so a DatabaseException skips it: the trace is
					// printed and the dialog remains open.
					setVisible (false);
					// Dependent views are refreshed only after a successful update.
					Tagg.dictionaryThread.update();
					SearchDBPanel.getInstance().iSearch (true);
				}
				catch (DatabaseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onEscape() {
		setVisible (false);
	}
}
