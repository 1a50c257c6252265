/*
 * Drives the tag cloud, the tag browser and the search box's tag menu by posting Swing events and
 * clicks on the event thread, then checks the search text, the results and the stored settings.
 * tagFiles tags four files in one temporary folder once for the class: holiday on beach.txt,
 * sunset.png and song.mp3, sun on the first two, music on song.mp3 and work on report.pdf. The
 * tests share that database and the one app and panel, so each starts from whatever search and
 * cloud state the one before left.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tag cloud and the tag browser show the database's tags and a click on one
 * searches for it (with Ctrl, or in a cloud narrowed to the results, it is added to the search);
 * the cloud's refresh, zoom and collapse; the search box's tag menu inserts a used tag, loads a
 * saved search or makes a search folder. Needs a display (Xvfb).
 */
public class TagCloudJobTest {

	/**
	 * Set once by tagFiles and read by every test and helper.
	 */
	static Tagg app;
	static SearchDBPanel panel;

	@BeforeClass
	public static void tagFiles() throws Exception {
		app = TaggApp.start();
		panel = SearchDBPanel.getInstance();
		File dir = Files.createTempDirectory("cloud").toFile();
		// The expected result lists below follow from these tags: holiday gives three files,
		// holiday with sun gives two, music and work one each.
		TaggApp.tag("holiday,sun", new File(dir, "beach.txt"), new File(dir, "sunset.png"));
		TaggApp.tag("holiday,music", new File(dir, "song.mp3"));
		TaggApp.tag("work", new File(dir, "report.pdf"));
		TaggApp.idle();
	}

	@Test
	public void aClickInTheCloudSearchesForTheTag() throws Exception {
		// Refreshing first makes the cloud show every database tag, whatever an earlier test
		// searched for.
		click(panel.cloud.btnRefresh);
		assertTrue(cloud().containsAll(Arrays.asList("holiday", "music", "sun", "work")));

		// A plain release (no modifiers) replaces the search with the tag, so the box holds just
		// "holiday".
		release(label("holiday"), 0);
		assertEquals("holiday", panel.searchBox.getText());
		assertEquals(Arrays.asList("beach.txt", "song.mp3", "sunset.png"), TaggApp.results());
		// the cloud now shows the tags of the results, and a click on one adds it to the search
		assertFalse(cloud().contains("work"));
		// With the cloud narrowed to the results, the click adds sun, and only beach.txt and
		// sunset.png carry both tags.
		release(label("sun"), 0);
		assertEquals("holiday sun", panel.searchBox.getText());
		assertEquals(Arrays.asList("beach.txt", "sunset.png"), TaggApp.results());

		// Refresh brings back the database's tags, so work shows again though no current result
		// holds it.
		click(panel.cloud.btnRefresh);
		assertTrue(cloud().contains("work"));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The slider's value is written through to the settings, which the next line
				// checks.
				panel.cloud.zoomSlider.setValue(6);
			}
		});
		assertEquals(6, TaggConfig.getInstance().getZoomScale());
		// Collapse toggles; the second click puts the setting back as it was, so later tests see
		// the cloud expanded.
		click(app.btnCloudCollapse);
		assertTrue(TaggConfig.getInstance().getMinimizeCloud());
		click(app.btnCloudCollapse);
		assertFalse(TaggConfig.getInstance().getMinimizeCloud());
	}

	@Test
	public void aClickInTheTagBrowserSearchesForTheTag() throws Exception {
		// the tag library takes in the tags used, as the maintenance run does
		Tagg.tagLibrary.synchronise();
		TaggApp.idle();
		clickTag("work", 0);
		assertEquals("work", panel.searchBox.getText());
		assertEquals(Arrays.asList("report.pdf"), TaggApp.results());
		// Ctrl adds the tag to the current search instead of replacing it, giving "work music".
		clickTag("music", InputEvent.CTRL_DOWN_MASK);
		assertEquals("work music", panel.searchBox.getText());
		TaggApp.results(); // its search ends here, not in the next test (a late answer would overwrite that one's)

		// Toggled twice, which leaves the browser as it started.
		click(panel.tagTreeView.btnToggleBrowser);
		assertTrue(TaggConfig.getInstance().getMinimizeTagBrowser());
		click(panel.tagTreeView.btnToggleBrowser);
		assertFalse(TaggConfig.getInstance().getMinimizeTagBrowser());
	}

	@Test
	public void theSearchBoxMenuInsertsTagsAndSavedSearches() throws Exception {
		// A saved search "Sunny" with the query "sun" in the folder "Default"; buildSearchMenu
		// rebuilds the menu so it lists it.
		Tagg.database.addSearchEXC("Default", "Sunny", "sun", "All Files", "0", null);
		TagMenu.getInstance().buildSearchMenu();
		TaggApp.search("");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A right-button press at (5,5) is what opens the tag menu on the search box.
				panel.searchBox.dispatchEvent(new MouseEvent(panel.searchBox, MouseEvent.MOUSE_PRESSED,
						System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON3));
			}
		});
		assertTrue(TagMenu.getInstance().isShowing());
		JMenu used = (JMenu) TaggApp.button(TagMenu.getInstance(), "Used Tags");
		// Used tags are grouped under their first letter (holiday under H, music under M, and so
		// on), with an "All" submenu last that lists every tag.
		assertEquals(Arrays.asList("H", "M", "S", "W", "All"), texts(used.getPopupMenu()));
		assertEquals(Arrays.asList("holiday", "music", "sun", "work"),
				texts(((JMenu) TaggApp.button(used.getPopupMenu(), "All")).getPopupMenu()));

		// A tag picked from its letter's submenu replaces the search text.
		click(TaggApp.button(((JMenu) TaggApp.button(used.getPopupMenu(), "M")).getPopupMenu(), "music"));
		assertEquals("music", panel.searchBox.getText());
		assertEquals(Arrays.asList("song.mp3"), TaggApp.results());

		JMenu saved = (JMenu) TaggApp.button(TagMenu.getInstance(), "Saved Searches");
		click(TaggApp.button(((JMenu) TaggApp.button(saved.getPopupMenu(), "Default")).getPopupMenu(), "Sunny"));
		assertEquals("sun", panel.searchBox.getText());
		assertEquals(Arrays.asList("beach.txt", "sunset.png"), TaggApp.results());

		final AbstractButton newFolder = TaggApp.button(saved.getPopupMenu(), "New Search Folder");
		// Posted rather than waited for, so the test thread is free while the dialog is open and
		// can find it with TaggApp.showing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				newFolder.doClick();
			}
		});
		final NewSearchFolderDialog dialog = TaggApp.showing(NewSearchFolderDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.newCategoryText.setText("Beaches");
				dialog.okButton.doClick();
			}
		});
		assertTrue(Tagg.database.getAllSearchFolderNamesAL().contains("Beaches"));
	}

	// helpers

	/** The names of the tags the cloud shows. */
	static List<String> cloud() {
		// Each child of pnlCloud holds tag labels named with the tag first and STR_LEAF after it;
		// split keeps the part before the first STR_LEAF (used as a regular expression), and a
		// name without it is kept whole.
		List<String> tags = new ArrayList<String>();
		for (Component holder : panel.cloud.pnlCloud.getComponents()) {
			if (holder instanceof Container) {
				for (Component label : ((Container) holder).getComponents()) {
					if (label.getName() != null) {
						tags.add(label.getName().split(TagCloudPanel.STR_LEAF)[0]);
					}
				}
			}
		}
		return tags;
	}

	/**
	 * Matching on tag plus STR_LEAF keeps "sun" from matching a longer tag that starts the same
	 * way; unlike cloud, every holder is cast to Container unchecked.
	 */
	static Component label(String tag) {
		for (Component holder : panel.cloud.pnlCloud.getComponents()) {
			for (Component label : ((Container) holder).getComponents()) {
				if (label.getName() != null && label.getName().startsWith(tag + TagCloudPanel.STR_LEAF)) {
					return label;
				}
			}
		}
		// Reached when no label matched, which fails the test.
		throw new AssertionError("no tag " + tag + " in the cloud");
	}

	/** Presses and releases the mouse on the component, as a click on a cloud tag. */
	static void release(final Component c, final int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Only the release is sent, at (2,2) with button 1 and one click; the cloud acts
				// on the release.
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), modifiers,
						2, 2, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * Searches only the rows the tree currently shows, since getRowCount counts visible rows, and
	 * clicks two pixels inside the row's bounds; the AssertionError thrown on the event thread
	 * reaches the caller wrapped by invokeAndWait.
	 */
	static void clickTag(final String tag, final int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTree tree = panel.tagTreeView.tree;
				for (int row = 0; row < tree.getRowCount(); row++) {
					if (tag.equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent()))) {
						Rectangle r = tree.getRowBounds(row);
						tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
								modifiers, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
						return;
					}
				}
				throw new AssertionError("no tag " + tag + " in the tag browser");
			}
		});
	}

	static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Closes any open menu, such as the tag menu, before the click.
				MenuSelectionManager.defaultManager().clearSelectedPath();
				button.doClick();
			}
		});
	}

	/**
	 * JMenu extends JMenuItem, so submenus are listed too; separators and other components are
	 * skipped.
	 */
	static List<String> texts(Container menu) {
		List<String> texts = new ArrayList<String>();
		for (Component c : menu.getComponents()) {
			if (c instanceof JMenuItem) {
				texts.add(((JMenuItem) c).getText());
			}
		}
		return texts;
	}
}
