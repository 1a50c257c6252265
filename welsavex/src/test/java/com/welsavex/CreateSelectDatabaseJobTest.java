/*
 * One app is started for the class. Creating drives the New Database menu item and
 * CreateDatabaseDialog, and switching drives the header's Select DB button and
 * SelectDatabaseDialog. Each outcome is read back from the window title, the active name in
 * TaggConfig and the database list. Dialogs that may block are opened with invokeLater, and
 * TaggApp.showing fetches them once visible.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Database > Create Database makes a new database the active one, and the header's
 * Select DB button switches to another.
 */
public class CreateSelectDatabaseJobTest {

	static Tagg app;

	@BeforeClass
	public static void start() throws Exception {
		app = TaggApp.start();
	}

	@Test
	public void createDatabaseFromTheMenu() throws Exception {
		final CreateDatabaseDialog dialog = openCreateDialog("personal files");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.okButton.doClick();
			}
		});
		TaggApp.idle();
		// OK with a free name closes the dialog.
		assertTrue(!dialog.isShowing());
		assertEquals("Welsavex Desktop - [personal files]", app.getTitle());
		assertEquals("personal files", TaggConfig.getInstance().getDatabaseFileName());
		assertTrue(Tagg.database.getAllDatabaseNamesVector().contains("personal files"));

		// a name in use, in any case, is refused and the dialog stays open
		final CreateDatabaseDialog again = openCreateDialog("Personal Files");
		// A taken name brings up a modal error, so the click is queued and this thread answers it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				again.okButton.doClick();
			}
		});
		// The expected text is the localized message under the "database name exists" key.
		assertEquals(TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-database-name-exists"),
				TaggApp.reply(JOptionPane.OK_OPTION));
		TaggApp.idle();
		assertTrue(again.isShowing());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				again.cancelButton.doClick();
			}
		});
		// count ignores case, so exactly one match shows "Personal Files" added nothing beside
		// "personal files".
		assertEquals(1, count("Personal Files"));
	}

	@Test
	public void selectDatabaseFromTheHeader() throws Exception {
		String before = TaggConfig.getInstance().getDatabaseFileName();
		// "photos" gets one tagged file, then the previous database is reopened, so only the
		// dialog below can make "photos" active again.
		Tagg.database.createDatabase("photos", false, false, true);
		TaggConfig.getInstance().addDatabaseName("photos");
		Tagg.database.setDatabase("photos");
		TaggApp.tag("sea", new File(Files.createTempDirectory("select").toFile(), "beach.jpg"));
		Tagg.database.setDatabase(before);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.btnSelectDB.doClick();
			}
		});
		final SelectDatabaseDialog dialog = TaggApp.showing(SelectDatabaseDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.dbList.setSelectedValue("photos", false);
				dialog.okButton.doClick();
			}
		});
		TaggApp.idle();
		assertEquals("Welsavex Desktop - [photos]", app.getTitle());
		assertEquals("photos", TaggConfig.getInstance().getDatabaseFileName());
		// Row 0 of the results is the file tagged while "photos" was open, which shows the switch
		// opened that database's data.
		assertEquals("beach.jpg", Tagg.database.displayAll().get(0).getFile());
	}

	/**
	 * Opens the dialog from the menu, then types the name on the event thread and returns the
	 * dialog without pressing OK.
	 */
	private static CreateDatabaseDialog openCreateDialog(final String name) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.newDBMenuItem.doClick();
			}
		});
		final CreateDatabaseDialog dialog = TaggApp.showing(CreateDatabaseDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.dbConfig.txtDatabaseNameField.setText(name);
			}
		});
		return dialog;
	}

	/**
	 * Counts names equal to the given one regardless of case. For example, "personal files" and
	 * "Personal Files" both match "Personal Files".
	 */
	private static int count(String name) {
		int n = 0;
		for (Object db : Tagg.database.getAllDatabaseNamesVector()) {
			n += name.equalsIgnoreCase((String) db) ? 1 : 0;
		}
		return n;
	}
}
