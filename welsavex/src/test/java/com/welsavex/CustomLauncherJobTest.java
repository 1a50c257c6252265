/*
 * Opens Options once for the class on tab 3 and keeps its launcherPanel and dialog in static
 * fields. save() types an entry as a user would and presses Save later, so a refusal prompt can be
 * answered from the test thread. One test closes Options, tags a file, finds it by search, opens
 * the grid's context menu with a right click and presses the entry. The OS is forced to Windows
 * for the click, and the test waits for the launched program's output file. The other test checks
 * that a name differing only in case is refused and that Remove asks for confirmation.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An entry made in Options > Custom Application Launcher appears in the search results'
 * context menu and runs its program on the selected file, with $File expanded. The program runs
 * only on Windows and Mac (customExec has no other branch), so the menu item is pressed as on
 * Windows. Needs a display (Xvfb).
 */
public class CustomLauncherJobTest {

	/**
	 * Set once in openTheLauncherTab and shared by both tests.
	 */
	static SettingsDialog dialog;
	static CustomLauncherConfig launcher;

	@BeforeClass
	public static void openTheLauncherTab() throws Exception {
		Tagg app = TaggApp.start();
		final javax.swing.AbstractButton options = TaggApp.button(app, "Options");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				options.doClick();
			}
		});
		dialog = TaggApp.showing(SettingsDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Tab 3 is the Custom Application Launcher tab that launcherPanel belongs to.
				dialog.selectTab(3);
			}
		});
		launcher = dialog.launcherPanel;
	}

	/** Fills the fields as a user types them and presses Save. */
	static void save(final String name, final String exec, final String params) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				launcher.insertButton.doClick();
				launcher.commandNameField.setText(name);
				launcher.commandExecField.setText(exec);
				launcher.txtCommandParams.setText(params);
			}
		});
		// Save is queued, not run and waited on, because a taken name raises a modal message the
		// caller must answer.
		clickLater(launcher.saveButton);
		TaggApp.idle();
	}

	static void clickLater(final javax.swing.AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Reads each list row as text, in list order.
	 */
	static List<String> listed() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < launcher.commandsList.getModel().getSize(); i++) {
			names.add(String.valueOf(launcher.commandsList.getModel().getElementAt(i)));
		}
		return names;
	}

	@Test
	public void anEntryRunsOnTheSelectedResultFromTheContextMenu() throws Exception {
		// "$File.touched" expands to the selected file's path plus ".touched". For example,
		// dir/note.txt gives dir/note.txt.touched, which /bin/touch creates.
		save("Touch it", "/bin/touch", "$File.touched");
		assertEquals("/bin/touch", TaggConfig.getInstance().getCustomApp("Touch it").getExec());
		assertTrue(listed().contains("Touch it"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.btnOK.doClick();
			}
		});

		File dir = Files.createTempDirectory("launcher").toFile().getCanonicalFile();
		TaggApp.tag("launchme", new File(dir, "note.txt"));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SearchDBPanel.getInstance().getSearchField().setText("launchme");
			}
		});
		final SearchTableGridView grid = (SearchTableGridView) SearchDBPanel.getInstance().resultsView;
		// Polls at most 100 times at 100 ms for the search to show exactly one row.
		for (int i = 0; i < 100 && grid.getRowCount() != 1; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, grid.getRowCount());

		// A one-element array lets the event-thread task hand the found menu item back to this
		// thread.
		final JMenuItem[] item = new JMenuItem[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Rectangle row = grid.getCellRect(0, 1, true);
				// A right-button MOUSE_CLICKED two pixels inside row 0, column 1, with
				// popupTrigger false. The isShowing assertion below confirms this click opens
				// contextMenu.
				grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						row.x + 2, row.y + 2, 1, false, MouseEvent.BUTTON3));
				for (Component c : grid.contextMenu.getComponents()) {
					if (c instanceof JMenuItem && "Touch it".equals(((JMenuItem) c).getText())) {
						item[0] = (JMenuItem) c;
					}
				}
			}
		});
		assertTrue(grid.contextMenu.isShowing());
		assertNotNull(item[0]);

		// The real OS is saved and restored in finally, so only this click sees Windows.
		int os = TaggConfig.getInstance().getOS();
		TaggConfig.getInstance().currentOperatingSystem = TaggConfig.OS_WINDOWS;
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					item[0].doClick();
				}
			});
		} finally {
			TaggConfig.getInstance().currentOperatingSystem = os;
		}
		File touched = new File(dir, "note.txt.touched");
		// The program runs apart from the event thread, so this waits at most 50 times 100 ms for
		// its file.
		for (int i = 0; i < 50 && !touched.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(touched.exists());
	}

	@Test
	public void aTakenNameIsRefusedAndRemoveAsksFirst() throws Exception {
		save("Viewer", "/bin/true", "");
		// "viewer" differs from "Viewer" only in case and is refused: the earlier exec stays, and
		// no "viewer" entry exists.
		save("viewer", "/bin/false", "");
		assertTrue(TaggApp.reply(JOptionPane.OK_OPTION).contains("already exists"));
		assertEquals("/bin/true", TaggConfig.getInstance().getCustomApp("Viewer").getExec());
		assertNull(TaggConfig.getInstance().getCustomApp("viewer"));

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				launcher.commandsList.setSelectedValue("Viewer", false);
			}
		});
		clickLater(launcher.removeButton);
		// Answering NO leaves the entry listed. The second Remove, answered YES, deletes it from
		// both the settings and the list.
		assertTrue(TaggApp.reply(JOptionPane.NO_OPTION).contains("Viewer"));
		assertTrue(listed().contains("Viewer"));
		clickLater(launcher.removeButton);
		TaggApp.reply(JOptionPane.YES_OPTION);
		TaggApp.idle();
		assertNull(TaggConfig.getInstance().getCustomApp("Viewer"));
		assertTrue(!listed().contains("Viewer"));
	}
}
