package com.welsavex.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.TagTreeView;
import com.welsavex.Tagg;
import com.welsavex.dialogs.JPnlChangeTag;
import com.welsavex.metadata.JPnlTagLibrary;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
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
		final Window dialog = waitForWindow(JPnlChangeTag.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<JTextField> fields = find(dialog, JTextField.class);
				fields.get(1).setText("genre.rock");
				try {
					clickButton(dialog, "OK");
				} catch (NullPointerException e) {
					// OK renames, refreshes the dictionary, then re-runs the search of the main
					// window, which this test does not build.
				}
			}
		});
		waitUntil("rename reached the library", new Check() {
			public boolean done() throws Exception {
				List<String> library = db.getCurrentTagLibrary();
				return library.contains("genre.rock") && !library.contains("rock");
			}
		});
		assertNotNull("the tab shows the new name", pathOf("genre.rock"));
	}

	@Test
	public void removeAfterConfirming() throws Exception {
		clickOnSelected("jazz", "Remove");
		final Window confirm = waitForWindow(null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				find(confirm, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION);
			}
		});
		waitUntil("removal reached the library", new Check() {
			public boolean done() throws Exception {
				return !db.getCurrentTagLibrary().contains("jazz");
			}
		});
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

		flushEvents();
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

	private interface Check {
		boolean done() throws Exception;
	}

	private static void waitUntil(String what, Check check) throws Exception {
		for (int i = 0; i < 100 && !check.done(); i++) {
			Thread.sleep(100);
		}
		assertTrue(what, check.done());
		flushEvents();
	}

	private static void flushEvents() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Selects the tag, then clicks the button later, since the button opens a modal dialog. */
	private static void clickOnSelected(String tag, final String button) throws Exception {
		select(tag);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				clickButton(panel, button);
			}
		});
	}

	private static AbstractButton universalBox() {
		for (AbstractButton button : find(panel, AbstractButton.class)) {
			if ("Universal (all databases)".equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no universal box");
	}

	private static void select(final String tag) throws Exception {
		flushEvents();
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

	/** A showing window of the type, or for null any showing dialog. */
	private static Window waitForWindow(Class<?> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (type == null ? w instanceof JDialog : type.isInstance(w))) {
					return w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog appeared");
	}

	private static void clickButton(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				button.doClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}
}
