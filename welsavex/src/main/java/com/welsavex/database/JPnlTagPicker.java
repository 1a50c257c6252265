/*
 * Modal tag picker dialog that shows the tag library as one checkbox per tag inside a scroll pane
 * and returns the ticked tags as a comma-joined string. loadTags, which libraryChanged also runs,
 * rebuilds the checkboxes from the database. setSelection then ticks the boxes that match a
 * caller's string, and clicks on the boxes update selectedTags and addedTags through
 * TagSelectionListener. OK stores the selection in confirmedSelection while Cancel and Escape set
 * it to null, so getSelection gives its answer once the dialog has been hidden.
 */
package com.welsavex.database;

import com.welsavex.DatabaseException;
import com.welsavex.EscapeDialog;
import com.welsavex.TagLibraryObserver;
import com.welsavex.Tagg;
import com.welsavex.TaggResources;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JPnlTagPicker extends EscapeDialog implements ActionListener,
                                                           TagLibraryObserver
{
	private JPanel        pnlTags            = new JPanel();
	private JButton       okButton           = new JButton("OK");
	private JButton       cancelButton       = new JButton("Cancel");
	/**
	 * TableLayout spec for the button row: 100-pixel OK and Cancel columns at indexes 2 and 4,
	 * centred by the FILL columns on each side, in one 20-pixel row at index 1.
	 */
	private double[][]    pnlButtonSize      = { { 4, TableLayout.FILL, 100, 4, 100, TableLayout.FILL, 4 },
                                                 { 2, 20, 6 } };
	/**
	 * Tags currently ticked, in the order they were added, compared case-sensitively and kept free
	 * of repeats.
	 */
	private List<String>  selectedTags       = new ArrayList<String>();
	private TagSelectionListener tagSelectionListener = new TagSelectionListener();
	/**
	 * Null until OK is pressed and set back to null by Cancel or Escape; getSelection uses null to
	 * signal that nothing was confirmed.
	 */
	private List<String>  confirmedSelection = null;

	/**
	 * Tags the user has ticked since the last setSelection; unticking a box does not remove its
	 * tag from this list.
	 */
	private List<String>        addedTags = new ArrayList<String>();
	/**
	 * Checkboxes built by the last loadTags, which setSelection uses to tick or clear boxes by
	 * their text.
	 */
	private List<JCheckBox> currentChks = new ArrayList<JCheckBox>();

	public JPnlTagPicker(Frame parent, boolean makeModal)
	{
		super(parent,makeModal);
		setSize(320,440);
		setTitle("Assign tags");
		setResizable(false);
		init();
	}

	public JPnlTagPicker(Dialog parent)
	{
		super(parent, "", true);
		setSize(320,440);
		setTitle("Assign tags");
		setResizable(false);
		init();
	}

	private void init()
	{
		JPanel pnlHolder = new JPanel();
		pnlHolder.setBackground(TaggResources.SECONDARY_COLOR);
		pnlHolder.setLayout(new BorderLayout());
		// Placing the tag grid at NORTH of a BorderLayout holder gives it its preferred height, so
		// the rows are not stretched to fill the scroll viewport.
		pnlHolder.add(pnlTags, BorderLayout.NORTH);

		JScrollPane scrlPane = new JScrollPane(pnlHolder);
		scrlPane.setBackground(TaggResources.SECONDARY_COLOR);
		scrlPane.getViewport().setBackground(TaggResources.SECONDARY_COLOR);

		BorderLayout layout = new BorderLayout();
		layout.setHgap(4);
		layout.setVgap(4);
		getContentPane().setLayout(layout);
		getContentPane().setBackground(TaggResources.SECONDARY_COLOR);
		getContentPane().add(scrlPane, BorderLayout.CENTER);
		scrlPane.getVerticalScrollBar().setUnitIncrement(16);

		okButton.setBorder(BorderFactory.createLineBorder(java.awt.Color.lightGray));
		okButton.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		cancelButton.setBorder(BorderFactory.createLineBorder(java.awt.Color.lightGray));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setFont(TaggResources.PRIMARY_FONT_PLAIN);

		JPanel pnlButtons = new JPanel();
		pnlButtons.setBackground(TaggResources.SECONDARY_COLOR);
		pnlButtons.setLayout(new TableLayout(pnlButtonSize));
		pnlButtons.add(okButton, "2,1");
		pnlButtons.add(cancelButton, "4,1");

		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == okButton)
		{
			// This stores a reference to selectedTags, not a copy, so later clicks or a
			// setSelection call change what getSelection returns.
			confirmedSelection = selectedTags;
			setVisible(false);
		}
		else if (evt.getSource() == cancelButton)
		{
			confirmedSelection = null;
			setVisible(false);
		}
	}

	/**
	 * Sets the current selection from a comma delimited string of tags
	 * and ticks the matching checkboxes.
	 *
	 * @param tags comma delimited tags
	 */
	public void setSelection(String tags)
	{
		addedTags.clear();
		selectedTags.clear();
		for (JCheckBox chk : currentChks)
		{
			chk.setSelected(false);
		}
		// Example: " a, b,,a " splits into " a", " b", "", "a "; trimming, dropping the empty
		// entry and skipping the repeat leaves [a, b].
		String[] allTags = tags.split(",");
		for (int i = 0; i < allTags.length; i++)
		{
			String tag = allTags[i].trim();
			if (!tag.isEmpty() && !selectedTags.contains(tag))
			{
				selectedTags.add(tag);
			}
		}

		// Matching is exact and case-sensitive, so a tag with no checkbox stays in selectedTags
		// and is still returned by getSelection.
		for (JCheckBox chk  : currentChks)
		{
			for (String tag : selectedTags)
			{
				if (chk.getText().equals(tag))
				{
					chk.setSelected(true);
					break;
				}
			}
		}
	}

	public List<String> getAddedTags()
	{
		return addedTags;
	}

	public String getSelection()
	{
		// Returns null when nothing was confirmed, an empty string when OK was pressed with
		// nothing ticked, and otherwise the tags joined by commas, e.g. [a, b] gives "a,b".
		String output = null;
		boolean firstProcessed = false;
		if (confirmedSelection != null)
		{
			output = "";
			for (String s : confirmedSelection)
			{
				if (!firstProcessed)
				{
					output = s;
					firstProcessed = true;
				}
				else
				{
					output += "," + s;
				}
			}
		}
		return output;
	}

	public void libraryChanged()
	{
		loadTags();
	}

	public void loadTags()
	{
		try
		{
			// Because currentChks is cleared first, setSelection("") only resets the selection
			// lists and leaves the old checkboxes alone, since they are about to be discarded.
			currentChks.clear();
			setSelection("");
			List<String> dupeCheck = new ArrayList<String>();
			List<String> allTags = Tagg.database.getCurrentTagLibrary();
			pnlTags.removeAll();

			if (allTags.size() > 0)
			{
				// Internal tags are not shown
				int numTags = allTags.size();
				for (String tag : allTags)
				{
					if (tag.startsWith("I-"))
					{
						numTags--;
					}
				}
				// If every library tag is internal, the panel is left empty and no checkboxes are
				// built.
				if (numTags >= 1)
				{
					GridLayout gl = new GridLayout(numTags,1);
					pnlTags.removeAll();
					pnlTags.setLayout(gl);
					pnlTags.setBackground(TaggResources.SECONDARY_COLOR);
					for (String tag : allTags)
					{
						if (tag.startsWith("I-"))
						{
							continue;
						}
						
						// Repeats are detected case-insensitively, so for library entries "Red"
						// and "red" only the one listed first gets a checkbox.
						if (!dupeCheck.contains(tag.toLowerCase()))
						{
							JCheckBox chkTag = new JCheckBox(tag);
							chkTag.setBackground(TaggResources.SECONDARY_COLOR);
							chkTag.setForeground(TaggResources.FONT_COLOR);
							// One shared listener keeps selectedTags and addedTags in step with
							// each click.
							chkTag.addActionListener(tagSelectionListener);
							if (selectedTags.contains(tag))
							{
								chkTag.setSelected(true);
							}
							pnlTags.add(chkTag);
							currentChks.add(chkTag);
							dupeCheck.add(tag.toLowerCase());
						}
					}
					dupeCheck.clear();
				}
			}
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}
	}

	public class TagSelectionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			// Only the tag checkboxes register this listener, so the cast holds, and the checkbox
			// text is the tag name.
			JCheckBox chkBox = (JCheckBox) evt.getSource();
			String tag = chkBox.getText();
			if (chkBox.isSelected())
			{
				if (!selectedTags.contains(tag))
				{
					selectedTags.add(tag);
					// Both lists are updated together and skipped when the tag is already
					// selected, so neither of them gets a repeat.
					addedTags.add(tag);
				}
			}
			else
			{
				if (selectedTags.contains(tag))
				{
					selectedTags.remove(tag);
				}
			}
		}
	}

	@Override
	public void onEscape()
	{
		// Escape acts like Cancel, so getSelection will return null.
		confirmedSelection = null;
		setVisible(false);
	}

}
