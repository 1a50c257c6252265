package com.welsavex.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.SettingsDialog;
import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Fresh Files tab lists files that live monitoring reports as new, and its
 * right-click menu clears or ignores them; its "Configure" button sets which files count as fresh.
 * Live monitoring is started as Tagg.configureLiveChanges starts it on Windows, and is given a
 * folder of the test to watch (Linux has no drive volumes for it to watch). Needs Xvfb.
 */
public class FreshFilesJobTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static JPnlFreshFiles panel;

	@BeforeClass
	public static void startMonitoring() throws Exception {
		// folders made before the watch starts: a folder made later is watched only once its creation is seen
		tmp.newFolder("j26", "letters");
		tmp.newFolder("j28", "mine");
		tmp.newFolder("j28", "other");
		TaggApp.start();
		Tagg.configureLiveChanges();
		Tagg.liveChangesThread.addMonitorDirs(Arrays.asList(tmp.getRoot().getPath()));
		panel = JPnlFreshFiles.getInstance();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, panel)).setSelectedComponent(panel);
			}
		});
	}

	@Test(timeout = 120000)
	public void newFilesAreListedThenIgnoredOrCleared() throws Exception {
		TaggConfig.getInstance().setMonitorAllDrives(true);
		File dir = new File(tmp.getRoot(), "j26/letters");
		File letter = create(dir, "letter.doc");
		File sheet = create(dir, "sheet.xls");
		File notes = create(dir.getParentFile(), "notes.txt");
		File memo = create(dir.getParentFile(), "memo.rtf");
		// each folder's events come on their own, so memo may be listed before sheet
		waitListed(letter, sheet, notes, memo);

		// Ignore files with extension .xls
		rightClick(sheet);
		menuAndOk(panel.popupMenu.mnuIgnoreExt);
		assertTrue(Tagg.database.getAllFreshFilesFilters().contains("xls"));
		assertEquals(paths(memo, notes, letter), listedOf(sheet, memo, notes, letter));

		// Ignore files inside.. the letters folder
		rightClick(letter);
		JMenuItem folder = null;
		for (int i = 0; i < panel.popupMenu.mnuPath.getItemCount(); i++) {
			if (panel.popupMenu.mnuPath.getItem(i).getText().equals(dir.getCanonicalPath())) {
				folder = panel.popupMenu.mnuPath.getItem(i);
			}
		}
		menuAndOk(folder);
		assertTrue(Tagg.database.getAllFreshFoldersFilters().contains(dir.getCanonicalPath()));
		assertEquals(paths(memo, notes), listedOf(memo, notes, letter));

		// Clear selected, then Clear All
		rightClick(notes);
		menu(panel.popupMenu.mnuRemove);
		assertEquals(paths(memo), listedOf(memo, notes));
		rightClick(memo);
		// the selected file shows in the metadata panel; a double click opens it (and logs it)
		assertEquals(memo.getCanonicalPath(), ((TaggedItemModel) Tagg.basicMetaDataPanel.getTags().get(0)).getFileAndPath());
		mouse(2, MouseEvent.BUTTON1, memo);
		assertEquals(memo.getCanonicalPath(), JPnlRecentlyOpened.getInstance().mdlFileList.getValueAt(0, 2));
		rightClick(memo);
		menu(panel.popupMenu.mnuRemoveAll);
		assertEquals(0, Tagg.database.getAllFreshFiles().size());
		assertEquals(paths(), listed());
	}

	@Test(timeout = 120000)
	public void configureSetsWhichFilesAreFresh() throws Exception {
		File mine = new File(tmp.getRoot(), "j28/mine");
		File other = new File(tmp.getRoot(), "j28/other");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.btnConfig.doClick();
			}
		});
		final SettingsDialog options = TaggApp.showing(SettingsDialog.class);
		assertTrue(options.appSettingsPane.getSelectedComponent() instanceof FreshFilesConfig);
		final FreshFilesConfig config = FreshFilesConfig.getInstance();
		click(config.btnMonitorDir);
		click(config.btnAddMonPath);
		TaggApp.choose(mine);
		click(config.btnAddExt);
		TaggApp.input(".bak");
		click(TaggApp.button(options, "OK"));
		TaggApp.idle();
		assertTrue(!TaggConfig.getInstance().getMonitorAllDrives());
		assertTrue(Arrays.asList(TaggConfig.getInstance().getMonitorDirs()).contains(mine.getCanonicalPath()));
		assertTrue(Tagg.database.getAllFreshFilesFilters().contains("bak"));

		create(other, "elsewhere.txt");
		create(mine, "old.bak");
		File report = create(mine, "report.txt");
		waitListed(report);
		Thread.sleep(4000);
		Set<String> rows = listed();
		assertTrue(rows.contains(report.getCanonicalPath()));
		assertTrue(!rows.contains(new File(mine, "old.bak").getCanonicalPath()));
		assertTrue(!rows.contains(new File(other, "elsewhere.txt").getCanonicalPath()));
	}

	private static File create(File dir, String name) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), name.getBytes("US-ASCII"));
		return file;
	}

	private static Set<String> paths(File... files) throws Exception {
		Set<String> paths = new HashSet<String>();
		for (File file : files) {
			paths.add(file.getCanonicalPath());
		}
		return paths;
	}

	/** The paths in the Fresh Files grid. */
	private static Set<String> listed() throws Exception {
		final Set<String> rows = new HashSet<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < panel.mdlFileList.getRowCount(); i++) {
					rows.add((String) panel.mdlFileList.getValueAt(i, 2));
				}
			}
		});
		return rows;
	}

	/** Which of these files the grid lists. */
	private static Set<String> listedOf(File... files) throws Exception {
		Set<String> rows = listed();
		rows.retainAll(paths(files));
		return rows;
	}

	private static void waitListed(File... files) throws Exception {
		while (!listed().containsAll(paths(files))) {
			Thread.sleep(200);
		}
		Thread.sleep(500);
	}

	private static void rightClick(File file) throws Exception {
		mouse(1, MouseEvent.BUTTON3, file);
	}

	private static void mouse(final int clicks, final int button, File file) throws Exception {
		final String path = file.getCanonicalPath();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				int row = 0;
				while (!panel.mdlFileList.getValueAt(row, 2).equals(path)) {
					row++;
				}
				JTable table = panel.tblFileList;
				table.clearSelection();
				Rectangle cell = table.getCellRect(row, 2, true);
				if (button == MouseEvent.BUTTON1) {
					table.setRowSelectionInterval(row, row);
				}
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						cell.x + 2, cell.y + 2, clicks, button == MouseEvent.BUTTON3, button));
			}
		});
	}

	private static void menu(final AbstractButton item) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.popupMenu.setVisible(false);
				item.doClick();
			}
		});
	}

	/** Presses a menu item that ends in an information message, and answers it. */
	private static void menuAndOk(final AbstractButton item) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.popupMenu.setVisible(false);
				item.doClick();
			}
		});
		click(TaggApp.button(TaggApp.showing(JOptionPane.class), "OK"));
		TaggApp.idle();
	}

	/** Presses a button on the event thread without waiting, as it may open a modal dialog. */
	private static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		TaggApp.idle();
	}
}
