package com.welsavex.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.TagTreeView;
import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.dialogs.JPnlChangeTag;
import com.welsavex.metadata.JPnlTagLibrary;

import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Tag Library tab over a fresh Derby database: renaming, removing and marking a tag universal
 * reach the database's tag library. Needs a display (Xvfb).
 */
public class JPnlTagLibraryTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static DatabaseHelper db;
	private static JPnlTagLibrary panel;

	@BeforeClass
	public static void openTab() throws Exception {
		db = DerbyStore.open(tmp.newFolder("store"));
		Tagg.tagLibrary = new TagLibrary();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel = new JPnlTagLibrary();
			}
		});
		Tagg.pnlLibrary = panel;
		Tagg.tagLibrary.addTagLibraryObserver(panel);
		db.createTagLibraryEntry(Arrays.asList("rock", "jazz", "music.pop"), false, false);
		Tagg.tagLibrary.libraryChanged();
	}

	@AfterClass
	public static void closeStore() {
		db.shutdown();
	}

	@Test
	public void renameThroughTheChangeTagDialog() throws Exception {
		clickOnSelected("rock", "Rename...");
		final JPnlChangeTag dialog = TaggApp.showing(JPnlChangeTag.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TaggApp.all(dialog, JTextField.class).get(1).setText("genre.rock");
				try {
					TaggApp.button(dialog, "OK").doClick();
				} catch (NullPointerException e) {
					// OK renames, refreshes the dictionary, then re-runs the search of the main
					// window, which this test does not build.
				}
			}
		});
		TaggApp.waitFor(() -> db.getCurrentTagLibrary().contains("genre.rock") && !db.getCurrentTagLibrary().contains("rock"));
		// the tab shows the new name once it has reloaded the library
		TaggApp.waitFor(() -> pathOf("genre.rock") != null);
	}

	@Test
	public void removeAfterConfirming() throws Exception {
		clickOnSelected("jazz", "Remove");
		TaggApp.reply(JOptionPane.YES_OPTION);
		TaggApp.waitFor(() -> !db.getCurrentTagLibrary().contains("jazz"));
		// and the tab has reloaded the library (from the removing thread; a reload later would
		// clear the next test's selection)
		TaggApp.waitFor(() -> pathOf("jazz") == null);
	}

	@Test
	public void markUniversalAndBack() throws Exception {
		select("music.pop");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				universalBox().doClick();
			}
		});
		assertTrue(db.isUniversalTag("music.pop"));
		assertTrue(db.getUniversalTags().contains("music.pop"));

		select("music.pop");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertTrue("the box shows the tag is universal", universalBox().isSelected());
				universalBox().doClick();
			}
		});
		assertFalse(db.isUniversalTag("music.pop"));
	}

	// helpers

	/** Selects the tag, then clicks the button later, since the button opens a modal dialog. */
	private static void clickOnSelected(String tag, final String button) throws Exception {
		select(tag);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TaggApp.button(panel, button).doClick();
			}
		});
	}

	private static AbstractButton universalBox() {
		return TaggApp.button(panel, "Universal (all databases)");
	}

	private static void select(final String tag) throws Exception {
		TaggApp.idle();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TreePath path = pathOf(tag);
				assertNotNull("tag in the tree: " + tag, path);
				panel.getTree().setSelectionPath(path);
			}
		});
	}

	private static TreePath pathOf(String tag) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) panel.getTree().getModel().getRoot();
		Enumeration<?> nodes = root.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			TreePath path = new TreePath(((DefaultMutableTreeNode) nodes.nextElement()).getPath());
			if (TagTreeView.getTag(path).equals(tag)) {
				return path;
			}
		}
		return null;
	}
}
