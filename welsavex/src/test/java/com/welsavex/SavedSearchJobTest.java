/*
 * Drives Save this search, its dialog and the Saved Searches menu against one running app, with
 * three files tagged "holiday" in tagFiles and one of them dated more than a week back. A press
 * that opens a modal dialog is queued with click(..., false), and the test thread then finds the
 * dialog with TaggApp.showing and fills it; click(..., true) waits until the press is done. What
 * was saved is read back from Tagg.database, and the menus are checked by their item texts.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "Save this search" stores the search's terms, file type and dates in a search
 * folder, and the Saved Searches menu lists it, makes new search folders and runs a chosen search
 * again with its file type and dates. Needs a display (Xvfb).
 */
public class SavedSearchJobTest {

	static Tagg app;
	static SearchDBPanel panel;
	/**
	 * 86400000 is one day in milliseconds, so this is seven days before the class loads.
	 */
	static Date weekAgo = new Date(System.currentTimeMillis() - 7 * 86400000L);

	@BeforeClass
	public static void tagFiles() throws Exception {
		app = TaggApp.start();
		panel = SearchDBPanel.getInstance();
		File dir = Files.createTempDirectory("saved").toFile();
		File old = new File(dir, "old.txt");
		old.createNewFile();
		// Eight days back, one day before weekAgo, so a From date of weekAgo leaves old.txt out.
		old.setLastModified(weekAgo.getTime() - 86400000L);
		TaggApp.tag("holiday", old, new File(dir, "sunset.png"), new File(dir, "beach.txt"));
	}

	@Test
	public void saveThisSearchStoresTermsTypeAndDates() throws Exception {
		TaggApp.search("holiday");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The From date is set after the search, so the saved search must take it from the
				// picker.
				panel.dpFrom.setDate(weekAgo);
			}
		});
		save("Default", "Recent holiday");
		SavedSearchModel saved = saved("Recent holiday");
		assertEquals("Default", saved.searchFolderName);
		assertEquals("holiday", saved.searchTerms);
		assertEquals("All Files", saved.fileTypeFilter);
		// The From date is kept as milliseconds in text; no To date was set, so it stays null.
		assertEquals(String.valueOf(panel.dpFrom.getDate().getTime()), saved.searchFromDate);
		assertNull(saved.searchToDate);
		// the search box's menu and the Saved Searches menu show it
		assertTrue(names(folder(TagMenu.getInstance().mnuSavedSearches, "Default")).contains("Recent holiday"));
		assertTrue(names(folder(app.mnuSavedSearches, "Default")).contains("Recent holiday"));

		// a name taken in that folder (in any case) is refused and the dialog stays open
		click(panel.saveButton, false);
		final SaveSearchDialog dialog = TaggApp.showing(SaveSearchDialog.class);
		// Differs from the saved name only in case and is still refused.
		fill(dialog, "Default", "recent HOLIDAY");
		assertEquals("A saved search with this name already exists.", TaggApp.reply(JOptionPane.OK_OPTION));
		assertTrue(dialog.isShowing());
		click(dialog.cancelButton, true);
		// The refused name added nothing to Default.
		assertEquals(Arrays.asList("Recent holiday"), names(folder(app.mnuSavedSearches, "Default")));
	}

	@Test
	public void theSavedSearchesMenuMakesFoldersAndRunsASearch() throws Exception {
		newFolder("Trips");
		assertTrue(Tagg.database.getAllSearchFolderNamesAL().contains("Trips"));
		newFolder("trips");
		assertEquals("A search folder with this name already exists.", TaggApp.reply(JOptionPane.OK_OPTION));
		click(TaggApp.showing(NewSearchFolderDialog.class).cancelButton, true);
		// "trips" was refused as a case-insensitive duplicate, so one such folder exists.
		assertEquals(1, countIgnoringCase(Tagg.database.getAllSearchFolderNamesAL(), "trips"));

		// Folder, name, terms, file type, From date in milliseconds and no To date; the menu is
		// rebuilt to show it.
		Tagg.database.addSearchEXC("Trips", "Holiday since", "holiday", "All Files",
				String.valueOf(weekAgo.getTime()), null);
		TagMenu.getInstance().buildSearchMenu();
		// Clears the box so the terms shown afterwards can only come from the saved search.
		TaggApp.search("");

		// chosen from the menu bar: the terms, file type and date come back and the search runs
		click(app.mnuSavedSearches, true);
		click(TaggApp.button(folder(app.mnuSavedSearches, "Trips").getPopupMenu(), "Holiday since"), true);
		assertEquals("holiday", panel.searchBox.getText());
		assertEquals("All Files", panel.searchTypes.getSelectedItem());
		assertEquals(panel.dpFrom.getFormats()[0].format(weekAgo), panel.dpFrom.getEditor().getText());
		// old.txt is older than the restored From date, so only the two newer files remain.
		assertEquals(Arrays.asList("beach.txt", "sunset.png"), TaggApp.results());
	}

	@Test
	public void eachOfTwoSameNamedSearchesShowsItsOwnFolder() throws Exception {
		// Two folders, each holding a search named "x" for the same terms.
		for (String f : Arrays.asList("A", "B")) {
			Tagg.database.addSearchFolderEXC(f);
			Tagg.database.addSearchEXC(f, "x", "holiday", "All Files", null, null);
		}
		final SavedSearchesConfig config = TaggConfig.getInstance().getSettingsDialog().savedSearchesConfig;
		final List<String> shown = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Fills the list; selecting an entry sets the folder box to that entry's folder.
				config.loadSearches();
				for (int i = 0; i < config.searchesList.getModel().getSize(); i++) {
					if ("x".equals(config.searchesList.getModel().getElementAt(i))) {
						config.searchesList.setSelectedIndex(i);
						shown.add((String) config.searchFolders.getSelectedItem());
					}
				}
			}
		});
		// Sorted because the list's order is not checked.
		Collections.sort(shown);
		assertEquals(Arrays.asList("A", "B"), shown);

		// new terms saved for A's search leave B's search as it was
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selects each entry in turn and saves only the one that is "x" in folder A, then
				// stops.
				for (int i = 0; i < config.searchesList.getModel().getSize(); i++) {
					config.searchesList.setSelectedIndex(i);
					if ("x".equals(config.searchesList.getSelectedValue()) && "A".equals(config.searchFolders.getSelectedItem())) {
						config.searchTermsField.setText("beach");
						config.saveButton.doClick();
						return;
					}
				}
			}
		});
		List<String> terms = new ArrayList<String>();
		// The list is raw, so each element is cast.
		for (Object o : Tagg.database.getSavedSearchesAL()) {
			SavedSearchModel search = (SavedSearchModel) o;
			if ("x".equals(search.searchName)) {
				terms.add(search.searchFolderName + ":" + search.searchTerms);
			}
		}
		Collections.sort(terms);
		assertEquals(Arrays.asList("A:beach", "B:holiday"), terms);
	}

	// helpers

	/** Presses Save this search and fills in the dialog. */
	static void save(String folder, String name) throws Exception {
		click(panel.saveButton, false);
		SaveSearchDialog dialog = TaggApp.showing(SaveSearchDialog.class);
		fill(dialog, folder, name);
		// Waits up to 50 checks of 100 ms, about five seconds, for OK to close the dialog.
		for (int i = 0; i < 50 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
	}

	static void fill(final SaveSearchDialog dialog, final String folder, final String name) {
		// Queued, because OK may open a modal message the test must answer.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.catBox.setSelectedItem(folder);
				dialog.txtSearchName.setText(name);
				dialog.okButton.doClick();
			}
		});
	}

	/** Chooses New Search Folder in the Saved Searches menu and types the name. */
	static void newFolder(final String name) throws Exception {
		click(app.mnuSavedSearches, true);
		click(TaggApp.button(app.mnuSavedSearches.getPopupMenu(), "New Search Folder"), false);
		final NewSearchFolderDialog dialog = TaggApp.showing(NewSearchFolderDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.newCategoryText.setText(name);
			}
		});
		click(dialog.okButton, false);
		TaggApp.idle();
	}

	static void click(final AbstractButton button, boolean wait) throws Exception {
		Runnable press = new Runnable() {
			public void run() {
				// Clearing the menu path closes open menus before a plain button is pressed; a
				// JMenu keeps it, since pressing one opens its popup.
				if (!(button instanceof JMenu)) {
					MenuSelectionManager.defaultManager().clearSelectedPath();
				}
				button.doClick();
			}
		};
		if (wait) {
			SwingUtilities.invokeAndWait(press);
		} else {
			SwingUtilities.invokeLater(press);
		}
	}

	static SavedSearchModel saved(String name) {
		for (Object o : Tagg.database.getSavedSearchesAL()) {
			if (name.equals(((SavedSearchModel) o).searchName)) {
				return (SavedSearchModel) o;
			}
		}
		// Fails the test when no saved search has that exact name.
		throw new AssertionError("no saved search " + name);
	}

	static JMenu folder(JMenu menu, String name) {
		// Finds the folder's submenu in the menu's popup by its text.
		return (JMenu) TaggApp.button(menu.getPopupMenu(), name);
	}

	static List<String> names(JMenu menu) {
		List<String> names = new ArrayList<String>();
		for (Component c : menu.getMenuComponents()) {
			// Collects the text of each item in the submenu, in menu order.
			names.add(((JMenuItem) c).getText());
		}
		return names;
	}

	static int countIgnoringCase(List<String> names, String name) {
		// Counts names equal to the given one, ignoring case.
		int count = 0;
		for (String n : names) {
			if (n.equalsIgnoreCase(name)) {
				count++;
			}
		}
		return count;
	}
}
