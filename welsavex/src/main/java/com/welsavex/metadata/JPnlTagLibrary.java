package com.welsavex.metadata;

import com.welsavex.DatabaseException;
import com.welsavex.GradientTextArea;
import com.welsavex.SwingWorker;
import com.welsavex.TagLibraryObserver;
import com.welsavex.TagTreeView;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.dialogs.JPnlChangeTag;
import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The Tag Library tab: the tags of the current database plus the universal tags, as a tree of
 * their dotted parts. The selected tag can be renamed, removed (from the library and from the
 * files tagged with it) or made universal, i.e. part of the library of every database.
 */
public class JPnlTagLibrary extends JPanel implements TagLibraryObserver, ActionListener {

	/**
	 * Info text on top, then the row of buttons, then the tree filling the rest.
	 */
	double[][] size = { { 2, TableLayout.FILL, 2 }, { 40, 4, 24, 4, TableLayout.FILL, 2 } };
	double[][] buttonSize = { { 100, 4, 100, 8, 180, TableLayout.FILL, 160 }, { 24 } };

	JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("Tag Library")));
	CustomButton btnRename = new CustomButton("Rename...");
	CustomButton btnRemove = new CustomButton("Remove");
	JCheckBox chkUniversal = new JCheckBox("Universal (all databases)");
	JLabel lblCount = new JLabel();

	/** The library entries and the universal tags, as last loaded. */
	List<String> libraryTags = new ArrayList<String>();
	List<String> universalTags = new ArrayList<String>();

	GradientTextArea infoText = new GradientTextArea("The tag library holds the tags offered when tagging. Select a tag to rename it, remove it from the library and from the files tagged with it, or make it universal so that every database offers it.");

	public JPnlTagLibrary() {
		setLayout(new TableLayout(size));
		setBackground(TaggResources.SECONDARY_COLOR);
		Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;

		infoText.setIcon(TaggResources.IMAGE_INFO);
		add(infoText, "1,0");

		btnRename.setFont(plainFont);
		btnRemove.setFont(plainFont);
		btnRename.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		btnRemove.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		btnRename.setToolTipText("Rename the selected tag in the library and in the tagged files");
		btnRemove.setToolTipText("Remove the selected tags from the library and from the tagged files");
		chkUniversal.setFont(plainFont);
		chkUniversal.setForeground(TaggResources.FONT_COLOR);
		chkUniversal.setOpaque(false);
		chkUniversal.setToolTipText("A universal tag is in the library of every database");
		lblCount.setFont(plainFont);
		lblCount.setForeground(TaggResources.FONT_COLOR);
		lblCount.setHorizontalAlignment(SwingConstants.RIGHT);
		btnRename.addActionListener(this);
		btnRemove.addActionListener(this);
		chkUniversal.addActionListener(this);

		JPanel pnlButtons = new JPanel(new TableLayout(buttonSize));
		pnlButtons.setOpaque(false);
		pnlButtons.add(btnRename, "0,0");
		pnlButtons.add(btnRemove, "2,0");
		pnlButtons.add(chkUniversal, "4,0");
		pnlButtons.add(lblCount, "6,0");
		add(pnlButtons, "1,2");

		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setBackground(TaggResources.SECONDARY_COLOR);
		tree.setCellRenderer(new LibraryRenderer());
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				updateActions();
			}
		});
		JScrollPane scrlTree = new JScrollPane(tree);
		scrlTree.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		scrlTree.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
		add(scrlTree, "1,4");

		updateActions();
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Lays the tab out again after the main window changed size.
	 */
	public void resize() {
		revalidate();
		repaint();
	}

	/**
	 * Reloads the library and the universal tags from the database; may be called from any
	 * thread.
	 */
	public void libraryChanged() {
		try {
			final List<String> tags = Tagg.database.getCurrentTagLibrary();
			final List<String> universal = Tagg.database.getUniversalTags();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					libraryTags = tags;
					universalTags = universal;
					TagTreeView.loadTree(tree, tags);
					lblCount.setText(tags.size() + (tags.size() == 1 ? " tag" : " tags") + ", " + universal.size() + " universal");
					updateActions();
				}
			});
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent evt) {
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return;
		}
		String tag = TagTreeView.getTag(path);
		if (evt.getSource() == btnRename) {
			// Modal: OK renames the tag in the library and in the tagged files.
			JPnlChangeTag dlgChange = new JPnlChangeTag();
			dlgChange.setOrigTag(tag);
			dlgChange.setLocationRelativeTo(this);
			dlgChange.setVisible(true);
			Tagg.tagLibrary.libraryChanged();
		} else if (evt.getSource() == btnRemove) {
			final List<String> tags = new ArrayList<String>();
			for (TreePath selected : tree.getSelectionPaths()) {
				tags.add(TagTreeView.getTag(selected));
			}
			String what = tags.size() == 1 ? "the tag '" + tag + "'" : tags.size() + " tags";
			int answer = JOptionPane.showConfirmDialog(TaggConfig.getMainFrame(), "Remove " + what
					+ " and the tags below it from the library and from every file tagged with them?", "Confirm Tag Removal", JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				// Off the event thread, so the main window shows its progress pane meanwhile.
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						try {
							Tagg.database.removeTagLibraryEntry(tags, true);
						} catch (DatabaseException e) {
							e.printStackTrace();
						}
						Tagg.tagLibrary.libraryChanged();
						if (Tagg.dictionaryThread != null) {
							Tagg.dictionaryThread.update();
						}
						return null;
					}
				};
				worker.start();
			}
		} else if (evt.getSource() == chkUniversal) {
			try {
				Tagg.database.setUniversalTag(tag, chkUniversal.isSelected());
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
			Tagg.tagLibrary.libraryChanged();
		}
	}

	/**
	 * Rename and remove need a selected tag; the universal box needs exactly one selected tag that
	 * is a library entry, and shows whether it is universal.
	 */
	private void updateActions() {
		int count = tree.getSelectionCount();
		btnRename.setEnabled(count == 1);
		btnRemove.setEnabled(count >= 1);
		String tag = count == 1 ? TagTreeView.getTag(tree.getSelectionPath()) : null;
		chkUniversal.setEnabled(tag != null && libraryTags.contains(tag));
		chkUniversal.setSelected(tag != null && universalTags.contains(tag));
	}

	/**
	 * Shows universal tags in bold.
	 */
	class LibraryRenderer extends DefaultTreeCellRenderer {
		Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;
		Font boldFont = TaggResources.PRIMARY_FONT_PLAIN.deriveFont(Font.BOLD);

		LibraryRenderer() {
			setLeafIcon(TaggResources.IMAGE_SMALL_TAG);
			setOpenIcon(TaggResources.IMAGE_SMALL_TAG);
			setClosedIcon(TaggResources.IMAGE_SMALL_TAG);
			setBackgroundNonSelectionColor(TaggResources.SECONDARY_COLOR);
			setTextNonSelectionColor(TaggResources.FONT_COLOR);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			String tag = TagTreeView.getTag(new TreePath(((DefaultMutableTreeNode) value).getPath()));
			setFont(universalTags.contains(tag) ? boldFont : plainFont);
			return this;
		}
	}
}
