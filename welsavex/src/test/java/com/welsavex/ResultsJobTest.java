/*
 * Checks the search results views against one running app, the search panel singleton and a
 * temporary folder of files tagged once in tagFiles. Each test first picks its view with a view
 * button and runs its own search through TaggApp, so no test depends on another's run order. Views
 * are driven on the event thread: a context menu is reached through a synthetic right-click on the
 * grid, and any action that opens a dialog is pressed with invokeLater so the test thread stays
 * free to answer it. Only the removal test deletes data, one "trip" item, and no other test
 * searches for that tag.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.gui.ThumbNail;
import com.welsavex.monitor.FreshFileModel;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The results of a search shown in the list, grid and thumbnail views, printed, and
 * acted on from the context menu (select all, copy paths and files, remove, launch, edit tags) and
 * by double-click; web results copy their URL. Needs a display (Xvfb).
 */
public class ResultsJobTest {

	/**
	 * Set once in tagFiles and shared by every test.
	 */
	static SearchDBPanel panel;
	static File dir;

	@BeforeClass
	public static void tagFiles() throws Exception {
		TaggApp.start();
		panel = SearchDBPanel.getInstance();
		// Canonical, so file(...) paths compare equal to the canonical paths kept for recently
		// opened files and to the copied clipboard text.
		dir = Files.createTempDirectory("results").toFile().getCanonicalFile();
		// A text file, a picture and a PDF, so the thumbnail view shows one item in each of three
		// sections.
		TaggApp.tag("holiday", file("beach.txt"), file("sunset.png"), file("report.pdf"));
		TaggApp.tag("trip", file("plan.txt"), file("map.txt"));
		// A web item, object type 2, whose file and full path are both the URL; it is stored
		// straight through updateTags and found by its "cooking" keyword.
		TaggedItemModel web = new TaggedItemModel();
		web.setObjType(2);
		web.setFile("http://127.0.0.1/recipes");
		web.setFileAndPath(web.getFile());
		web.setDescription("Recipes");
		web.setKeywords("cooking");
		Tagg.database.updateTags(new ArrayList<TaggedItemModel>(Arrays.asList(web)));
	}

	@Test
	public void theViewsShowTheResultsAndPrint() throws Exception {
		click(panel.multiView);
		assertEquals(3, TaggApp.search("holiday").size());
		SearchTableMultiView thumbs = (SearchTableMultiView) panel.resultsView;
		assertEquals("Files (1 Item)", thumbs.fileDisplayHolder.lblName.getText());
		assertEquals("Pictures (1 Item)", thumbs.imgDisplay.lblName.getText());
		assertEquals("PDF (1 Item)", thumbs.pdfFileDisplay.lblName.getText());
		assertEquals("MultiView", TaggConfig.getInstance().getDefaultResultsView());
		// Queued rather than run with invokeAndWait, which would block on the message box until
		// something closes it; TaggApp.reply answers it from the test thread.
		later(new Runnable() {
			public void run() {
				panel.printResults();
			}
		});
		assertEquals("Printing not available from this view", TaggApp.reply(JOptionPane.OK_OPTION));

		// Switching views also stores the choice as the default results view, as the two asserts
		// on it show.
		click(panel.listView);
		assertEquals(3, ((SearchTableListView) panel.resultsView).getRowCount());
		assertEquals("ListView", TaggConfig.getInstance().getDefaultResultsView());

		// Print Results from the grid's context menu reaches the print dialog (with no printer
		// installed, Java's message that there is no print service)
		click(panel.gridView);
		SearchTableGridView grid = (SearchTableGridView) panel.resultsView;
		assertEquals(3, grid.getRowCount());
		final AbstractButton print = TaggApp.button(rightClick(grid), "Print Results");
		later(new Runnable() {
			public void run() {
				print.doClick();
			}
		});
		// Waits for the print dialog or the no-printer message, then closes it without printing.
		Dialog dialog = printDialog();
		dialog.dispose();
	}

	@Test
	public void theContextMenuActsOnTheSelectedResults() throws Exception {
		click(panel.gridView);
		assertEquals(Arrays.asList("map.txt", "plan.txt"), TaggApp.search("trip"));
		final SearchTableGridView grid = (SearchTableGridView) panel.resultsView;

		// Select All from the menu selects both "trip" rows.
		press(TaggApp.button(rightClick(grid), "Select All"));
		assertEquals(2, grid.getSelectedTags().size());
		press(TaggApp.button(rightClick(grid), "Copy file path(s) to clipboard"));
		String paths = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		// The paths are joined with commas, so two files split into two pieces.
		assertEquals(2, paths.split(",").length);
		assertTrue(paths.contains(file("map.txt").getPath()));

		File dest = Files.createTempDirectory("copied").toFile();
		// Copy opens a folder chooser, so the press is queued; the chooser is answered with dest
		// and then a message reports the count.
		pressLater(TaggApp.button(rightClick(grid), "Copy File(s) to.."));
		TaggApp.choose(dest);
		assertEquals("2 Files copied.", TaggApp.reply(JOptionPane.OK_OPTION));
		assertEquals(2, dest.list().length);

		// a launch is recorded in Recently Opened. On Linux no volume is known, so the file check
		// would report the volume missing (handled on Windows and Mac only): it is turned off here
		TaggConfig.getInstance().setCheckFileExistence(false);
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Reruns the search now that the existence check is off, before any row is
					// selected.
					panel.iSearch(true); // as F5 does
				}
			});
			TaggApp.results();
			select(grid, 0);
			// Row 0 is launched from the menu and row 1 below by a double-click: a left-button
			// click event with a click count of 2 inside the row's third cell.
			press(TaggApp.button(rightClick(grid), "Launch File"));
			select(grid, 1);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Rectangle row = grid.getCellRect(1, 2, true);
					grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							row.x + 2, row.y + 2, 2, false, MouseEvent.BUTTON1));
				}
			});
			assertTrue(recentlyOpened().containsAll(Arrays.asList(file("map.txt").getPath(), file("plan.txt").getPath())));
		} finally {
			TaggConfig.getInstance().setCheckFileExistence(true);
		}

		select(grid, 0);
		String removed = grid.getSelectedTags().get(0).getFile();
		pressLater(TaggApp.button(rightClick(grid), "Remove from database"));
		// NO keeps the item, so a direct database query still finds both.
		TaggApp.reply(JOptionPane.NO_OPTION);
		assertEquals(2, Tagg.database.runSearch(new String[] {"trip"}, null, false, false, null, null, false).size());
		pressLater(TaggApp.button(rightClick(grid), "Remove from database"));
		TaggApp.reply(JOptionPane.YES_OPTION);
		TaggApp.waitFor(() -> TaggApp.results().size() == 1); // the dialog returns, then the search reruns
		List<String> left = TaggApp.results();
		assertFalse(left.contains(removed));
	}

	@Test
	public void editTagsOpensTheMetadataWidgetWhenThePanelIsHidden() throws Exception {
		click(panel.gridView);
		assertEquals(3, TaggApp.search("holiday").size());
		SearchTableGridView grid = (SearchTableGridView) panel.resultsView;
		// Edit Tags is left out of the menu while the metadata panel is shown; collapsing the
		// panel adds it.
		assertNull(TaggApp.button(rightClick(grid), "Edit Tags"));
		click(Tagg.basicMetaDataPanel.btnMetaCollapse);
		try {
			select(grid, 0);
			press(TaggApp.button(rightClick(grid), "Edit Tags"));
			TaggApp.idle();
			assertTrue(Tagg.metaWidget.isShowing());
			assertEquals(grid.getSelectedTags().get(0).getFile(),
					Tagg.metaWidget.metadataPanel.getTags().get(0).getFile());
		} finally {
			// Hides the widget and expands the panel again so later tests see the usual layout.
			Tagg.metaWidget.setVisible(false);
			click(Tagg.basicMetaDataPanel.btnMetaCollapse);
		}
	}

	@Test
	public void aWebResultCopiesItsUrl() throws Exception {
		click(panel.gridView);
		assertEquals(Arrays.asList("http://127.0.0.1/recipes"), TaggApp.search("cooking"));
		SearchTableGridView grid = (SearchTableGridView) panel.resultsView;
		select(grid, 0);
		press(TaggApp.button(rightClick(grid), "Copy URL to clipboard"));
		assertEquals("http://127.0.0.1/recipes",
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void shiftClickSelectsTheRangeOfPicturesAndNoOther() throws Exception {
		TaggApp.tag("shots", file("a.png"), file("b.png"), file("c.png"));
		click(panel.multiView);
		assertEquals(3, TaggApp.search("shots").size());
		final PictureDisplay pictures = ((SearchTableMultiView) panel.resultsView).pictureDisplay;
		// The thumbnails may arrive after the search returns, so the test waits for all three.
		TaggApp.waitFor(() -> pictures.getCurrentThumbs().size() == 3);
		final List<ThumbNail> thumbs = pictures.getCurrentThumbs();
		// the first clicked, the third Ctrl-clicked, then the second Shift-clicked
		final int[] modifiers = {0, InputEvent.CTRL_DOWN_MASK, InputEvent.SHIFT_DOWN_MASK};
		// Trace: a plain click on 0 selects it, Ctrl-click adds 2, and Shift-click on 1 selects
		// the range from 0 to 1 only, dropping 2.
		final int[] order = {0, 2, 1};
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < 3; i++) {
					ThumbNail thumb = thumbs.get(order[i]);
					thumb.dispatchEvent(new MouseEvent(thumb, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
							modifiers[i], 2, 2, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
		assertEquals(Arrays.asList(thumbs.get(0), thumbs.get(1)), pictures.selectedThumbs);
		// The unselected thumbnail must not keep the selected background colour.
		assertFalse(thumbs.get(2).getBackground() == ThumbNail.selectedBGColor);
	}

	// helpers

	static File file(String name) {
		return new File(dir, name);
	}

	static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static void later(Runnable run) {
		SwingUtilities.invokeLater(run);
	}

	static void press(AbstractButton item) throws Exception {
		click(item);
	}

	/**
	 * For items whose action opens a dialog the test must answer.
	 */
	static void pressLater(final AbstractButton item) {
		later(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	static void select(final SearchTableGridView grid, final int row) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				grid.setRowSelectionInterval(row, row);
			}
		});
	}

	/** Right-clicks the grid's first row, as a user opens the context menu, and returns the menu. */
	static JPopupMenu rightClick(final SearchTableGridView grid) throws Exception {
		// A one-element array lets the Runnable hand the menu back to the calling thread.
		final JPopupMenu[] menu = new JPopupMenu[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Clears any old menu path so only the popup opened here is found.
				MenuSelectionManager.defaultManager().clearSelectedPath();
				Rectangle row = grid.getCellRect(0, 2, true);
				// A right-button click on row 0, third cell, opens the grid's context menu.
				grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						row.x + 2, row.y + 2, 1, false, MouseEvent.BUTTON3));
				for (MenuElement element : MenuSelectionManager.defaultManager().getSelectedPath()) {
					if (element instanceof JPopupMenu) {
						menu[0] = (JPopupMenu) element;
					}
				}
				// Closes the popup again; its items still act through doClick.
				MenuSelectionManager.defaultManager().clearSelectedPath();
			}
		});
		// Null when no popup was opened.
		return menu[0];
	}

	static List<String> recentlyOpened() throws Exception {
		List<String> paths = new ArrayList<String>();
		for (FreshFileModel model : Tagg.database.getAllRecentFiles()) {
			// Canonical paths, which is why dir is made canonical.
			paths.add(model.canonicalPath);
		}
		return paths;
	}

	/** The print dialog, or Java's message in its place when no printer is installed. */
	static Dialog printDialog() throws Exception {
		// Up to 100 checks 100 ms apart, about ten seconds, before failing.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing()) {
					Dialog d = (Dialog) w;
					// The print dialog's class is matched by name since it is not a public type.
					if (d.getClass().getName().equals("sun.print.ServiceDialog")) {
						return d;
					}
					JOptionPane pane = TaggApp.find(d, JOptionPane.class);
					// String.valueOf also handles a message that is not a string.
					if (pane != null && String.valueOf(pane.getMessage()).contains("print service")) {
						return d;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no print dialog");
	}
}
