/*
 * Tests the Tag Files tab end to end: start builds a temporary folder docs holding report.txt,
 * notes.txt and plan.doc, a Word-format file written with POI whose summary holds an author, and
 * opens that folder through the Browse chooser. Each test then selects a file in the folder tree
 * with pick, edits it through the metadata panel and waits on the database with TaggApp.waitFor,
 * using stored and keywords to read back what was saved. All tests share the folder, the tree and
 * the database, so files created or tagged by one stay visible to the others.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.database.JPnlTagPicker;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Files picked on the Tag Files tab reach the metadata panel, where they are tagged
 * (typed, completed, picked, recent), described, rated, untagged and removed from the database.
 * Needs a display (Xvfb).
 */
public class TagFilesJobTest {

	/**
	 * Set once in start and shared by every test.
	 */
	static Tagg app;
	static FindMediaPanel panel;
	static BasicMetaDataPanel meta;
	static JTree folderTree;
	static File dir, docs, report, notes, plan;

	@BeforeClass
	public static void start() throws Exception {
		app = TaggApp.start();
		// Canonical so the File objects compared below with the tree's nodes and the database keys
		// name the same resolved path.
		dir = Files.createTempDirectory("tagfiles").toFile().getCanonicalFile();
		docs = new File(dir, "docs");
		docs.mkdir();
		report = new File(docs, "report.txt");
		Files.write(report.toPath(), "q3".getBytes());
		notes = new File(docs, "notes.txt");
		Files.write(notes.toPath(), "n".getBytes());
		plan = new File(docs, "plan.doc");
		// The summary stream written here is what the embedded-tags test reads back as
		// MSOffice.Author.
		POIFSFileSystem doc = new POIFSFileSystem();
		SummaryInformation summary = PropertySetFactory.newSummaryInformation();
		summary.setAuthor("Ada");
		summary.write(doc.getRoot(), SummaryInformation.DEFAULT_STREAM_NAME);
		try (OutputStream out = new FileOutputStream(plan)) {
			doc.writeFilesystem(out);
		}

		panel = FindMediaPanel.getInstance();
		meta = Tagg.basicMetaDataPanel;
		// tabPaneMaster is private, so it is read by reflection; its second tab holds the Tag
		// Files panel.
		java.lang.reflect.Field tabs = Tagg.class.getDeclaredField("tabPaneMaster");
		tabs.setAccessible(true);
		JTabbedPane master = (JTabbedPane) tabs.get(app);
		edt(() -> {
			master.setSelectedIndex(1);
			panel.tbTagFiles.setSelectedIndex(0);
		});
		// Browse a Folder: the Browse button's chooser is answered with the test folder
		clickLater(TaggApp.button(panel, "Browse"));
		TaggApp.choose(dir);
		TaggApp.idle();
		folderTree = TaggApp.find(panel.tbTagFiles.getComponentAt(0), JTree.class);
		// The browsed folder becomes the first child of the tree's root, which pick relies on.
		assertEquals(dir, folderTree.getModel().getChild(folderTree.getModel().getRoot(), 0));
	}

	/**
	 * Waits until r has run on the event thread; an exception from r arrives wrapped in
	 * InvocationTargetException.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Returns at once, for buttons whose click opens a dialog, chooser or confirmation the test
	 * then has to answer.
	 */
	static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * The tests take a model with a null ID as a file that is not in the database.
	 */
	static TaggedItemModel stored(File f) throws Exception {
		return Tagg.database.filesToModelMap(Arrays.asList(f), false, false, null).get(f);
	}

	/**
	 * True once the file is stored and its keywords equal expected, a null keyword string counting
	 * as "".
	 */
	static Callable<Boolean> keywords(File f, String expected) {
		return () -> {
			TaggedItemModel m = stored(f);
			return m.getID() != null && expected.equals(m.getKeywords() == null ? "" : m.getKeywords());
		};
	}

	/** Picks the file (or the docs folder) in the folder tree, as a click on its row does. */
	static void pick(File f) throws Exception {
		edt(() -> {
			panel.tbTagFiles.setSelectedIndex(0);
			// Root, test folder, docs: the path the tree builds after Browse; expanding it makes
			// the file rows exist, and passing docs selects the folder itself.
			TreePath docsPath = new TreePath(new Object[] {folderTree.getModel().getRoot(), dir, docs});
			folderTree.expandPath(docsPath);
			folderTree.setSelectionPath(f.equals(docs) ? docsPath : docsPath.pathByAddingChild(f));
		});
		TaggApp.idle();
	}

	/** Types into the tag field and presses its "Add tag(s)" button. */
	static void typeTags(String tags) throws Exception {
		// btnProcessTags is private, hence reflection.
		java.lang.reflect.Field add = BasicMetaDataPanel.class.getDeclaredField("btnProcessTags");
		add.setAccessible(true);
		edt(() -> meta.txtAddTag.setText(tags));
		clickLater((AbstractButton) add.get(meta));
		TaggApp.idle();
	}

	@Test
	public void aPickedFileIsTaggedMarkedInTheTreeAndItsTagsListedAsRecent() throws Exception {
		pick(report);
		assertEquals(report.getPath(), meta.txtFileName.getText());

		// Commas separate tags and the quotes keep "year end" as one tag, stored without them as
		// "work,year end".
		typeTags("work,\"year end\"");
		TaggApp.waitFor(keywords(report, "work,year end"));
		// The tree model marks a file as tagged once its taggedFiles entry carries a database ID.
		TaggApp.waitFor(() -> {
			TaggedItemModel shown = ((FileSystemTreeModel) folderTree.getModel()).taggedFiles.get(report);
			return shown != null && shown.getID() != null;
		});
		List<String> recent = new ArrayList<String>();
		for (Component label : meta.recentTags.getComponents()) {
			recent.add(((AssignedTagLabel) label).label.trim());
		}
		assertTrue(recent.toString(), recent.containsAll(Arrays.asList("work", "year end")));
	}

	@Test
	public void typingOffersLibraryTagsToComplete() throws Exception {
		pick(notes);
		String tag = null;
		// Takes the first library tag that is not internal ("I-"), has no space and is longer than
		// two characters, so two typed letters are a true prefix; if none qualifies tag stays null
		// and substring throws.
		for (String t : Tagg.tagLibrary.getCurrentLibraryTags()) {
			if (tag == null && !t.startsWith("I-") && !t.contains(" ") && t.length() > 2) {
				tag = t;
			}
		}
		String typed = tag.substring(0, 2);
		edt(() -> {
			meta.txtAddTag.requestFocusInWindow();
			meta.txtAddTag.setText(typed);
			// The key press makes the field offer completions for the text already set.
			meta.txtAddTag.dispatchEvent(new KeyEvent(meta.txtAddTag, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_A, 'a'));
		});
		TaggApp.idle();
		JPopupMenu menu = TaggApp.find(app.getLayeredPane(), JPopupMenu.class);
		// The completion popup may sit in the frame's layered pane or in a window of its own, so
		// both are tried.
		AbstractButton first = (AbstractButton) (menu != null ? menu : TaggApp.showing(JPopupMenu.class)).getComponent(0);
		assertTrue(first.getText().toLowerCase().startsWith(typed.toLowerCase()));
		edt(first::doClick);
		assertEquals(first.getText(), meta.txtAddTag.getText());
		// Emptied so the next pick starts with a blank field.
		edt(() -> meta.txtAddTag.setText(""));
	}

	@Test
	public void aliasAndDescriptionAreSavedWhenTheSelectionMovesAndARatingAtOnce() throws Exception {
		pick(notes);
		edt(() -> {
			meta.txtAlias.setText("Meeting notes");
			meta.txtDescription.setText("from Monday");
		});
		// Moving the selection away is what saves notes' alias and description; the rating below
		// is saved without moving.
		pick(report);
		TaggApp.waitFor(() -> "Meeting notes".equals(stored(notes).getTagName()) && "from Monday".equals(stored(notes).getDescription()));
		pick(notes);
		edt(() -> meta.rating.setValue(4));
		TaggApp.waitFor(() -> stored(notes).getRating() == 4);
	}

	@Test
	public void aTagPickedInTheTagPickerIsAddedAndRemovedByItsLabel() throws Exception {
		pick(plan);
		clickLater(meta.btnAddTag);
		JPnlTagPicker picker = TaggApp.showing(JPnlTagPicker.class);
		// The first check box is ticked, and its text is the keyword the file must then hold.
		JCheckBox box = TaggApp.find(picker, JCheckBox.class);
		edt(() -> {
			box.doClick();
			TaggApp.button(picker, "OK").doClick();
		});
		TaggApp.waitFor(keywords(plan, box.getText()));

		// The one assigned-tag label's delete button removes the tag from the file.
		TaggApp.waitFor(() -> meta.assignedTags.getComponentCount() == 1);
		clickLater(((AssignedTagLabel) meta.assignedTags.getComponent(0)).btnDel);
		TaggApp.waitFor(keywords(plan, ""));
	}

	@Test
	public void theEmbeddedTagsTabShowsWhatTheFileHolds() throws Exception {
		// Turned on only here; finally turns it off and goes back to the first metadata tab so
		// later picks are not affected.
		TaggConfig.getInstance().setExtractEmbeddedMetadata(true);
		try {
			pick(plan);
			edt(() -> meta.metadataTabbedPane.setSelectedIndex(1));
			List<String> rows = new ArrayList<String>();
			for (int r = 0; r < meta.tblImportedMetadata.getRowCount(); r++) {
				rows.add(meta.tblImportedMetadata.getValueAt(r, 0) + "=" + meta.tblImportedMetadata.getValueAt(r, 1));
			}
			assertTrue(rows.toString(), rows.contains("MSOffice.Author=Ada"));
		} finally {
			TaggConfig.getInstance().setExtractEmbeddedMetadata(false);
			edt(() -> meta.metadataTabbedPane.setSelectedIndex(0));
		}
	}

	@Test
	public void removeFromDatabaseAsksFirst() throws Exception {
		File gone = new File(docs, "gone.txt");
		Files.write(gone.toPath(), "g".getBytes());
		// Reset so the tree lists gone.txt, which was created after the folder was loaded.
		edt(() -> ((FileSystemTreeModel) folderTree.getModel()).reset(new TreePath(new Object[] {folderTree.getModel().getRoot(), dir, docs})));
		pick(gone);
		typeTags("old");
		TaggApp.waitFor(keywords(gone, "old"));

		clickLater(meta.btnRemove);
		// No leaves the file stored; Yes removes it and empties the panel's file name.
		TaggApp.reply(JOptionPane.NO_OPTION);
		assertNotNull(stored(gone).getID());
		clickLater(meta.btnRemove);
		TaggApp.reply(JOptionPane.YES_OPTION);
		TaggApp.waitFor(() -> stored(gone).getID() == null);
		assertEquals("", meta.txtFileName.getText());
	}

	@Test
	public void selectAllFilesOfAFolderHandsThemAllToThePanel() throws Exception {
		pick(docs);
		clickLater(panel.mnuSelectAll);
		// Counts every file in docs when evaluated, gone.txt included if it exists, since removal
		// only leaves the database.
		TaggApp.waitFor(() -> meta.getTags().size() == docs.list().length
				&& meta.txtFileName.getText().startsWith("Multiple"));
	}

	@Test
	public void aFolderOfTheFileSystemTreeIsBookmarkedAndTheTreeRefreshed() throws Exception {
		edt(() -> panel.tbTagFiles.setSelectedIndex(1));
		TaggApp.idle();
		List<Object> path = new ArrayList<Object>();
		// Builds the path from the file system root down to dir, each parent inserted in front,
		// then puts the model's root first.
		for (File f = dir; f != null; f = f.getParentFile()) {
			path.add(0, f);
		}
		path.add(0, panel.fileSystemModel.getRoot());
		edt(() -> {
			TreePath tp = new TreePath(path.toArray());
			// The parent is expanded so the row for dir exists before it is selected.
			panel.tree.expandPath(tp.getParentPath());
			panel.tree.setSelectionPath(tp);
			panel.mnuBookmark.doClick();
		});
		assertTrue(TaggConfig.getInstance().getBookmarks().contains(dir.getPath()));
		assertEquals(dir, panel.mdlBookmarks.getElementAt(panel.mdlBookmarks.getSize() - 1));
		// a folder bookmarked already is not listed twice
		int bookmarks = panel.mdlBookmarks.getSize();
		edt(panel.mnuBookmark::doClick);
		assertEquals(bookmarks, panel.mdlBookmarks.getSize());

		FileSystemTreeModel before = panel.fileSystemModel;
		// Refresh sets a new model on the tree and leaves no bookmark chosen.
		edt(panel.refreshButton::doClick);
		assertTrue(panel.fileSystemModel != before);
		assertTrue(panel.tree.getModel() == panel.fileSystemModel);
		assertNull(panel.cboBookmark.getSelectedItem());
	}
}
