/*
 * Drives the Import/Export dialog of a running app from start to finish. A two-item TaggedFrog CSV
 * is imported into a fresh database and exported to a file. That export is then imported into a
 * second and a third fresh database, and the same items are expected each time. Each step presses
 * a dialog button, picks the file in the chooser and reads the message that follows. A file in
 * neither format must report failure.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.database.JPnlImportExport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Tools > Import/Export reads tagged items from a CSV file in either format it knows
 * (TaggedFrog's "x;file;tag;tag", or its own export) and exports the current database.
 */
public class ImportExportJobTest {

	@Test(timeout = 120000)
	public void importExportAndImportAgain() throws Exception {
		final Tagg app = TaggApp.start();
		File dir = Files.createTempDirectory("csv").toFile();
		File a = new File(dir, "a.txt");
		File b = new File(dir, "b.txt");
		a.createNewFile();
		b.createNewFile();
		File frog = new File(dir, "frog.csv");
		// Each line is the marker x, the file path, then its tags: a.txt gets work and home, b.txt
		// only home.
		Files.write(frog.toPath(), ("x;" + a.getPath() + ";work;home\nx;" + b.getPath() + ";home\n").getBytes("UTF-8"));
		use("first");

		final JPnlImportExport dialog = open(app);
		assertEquals("Import completed.", run(dialog, "Import from CSV", frog));
		// The keywords are expected back as home,work although the CSV lists work first.
		assertEquals("a.txt:home,work b.txt:home", items());

		File out = new File(dir, "out");
		// Export is given the name out, and the test then reads out.csv, so it expects the .csv
		// suffix to be added.
		assertEquals("Export completed.", run(dialog, "Export to CSV", out));
		List<String> lines = Files.readAllLines(new File(dir, "out.csv").toPath());
		assertEquals("\"OBJECTTYPEID\",\"PATH\",\"VOLUMELABEL\",\"FILE\",\"CSVTAGS\",\"RATING\",\"DESCRIPTION\",\"ALIAS\"", lines.get(0));
		// The quoted header plus one line per item.
		assertEquals(3, lines.size());

		// A new empty database, so the import cannot pass by finding the items already present.
		use("second");
		assertEquals("Import completed.", run(dialog, "Import from CSV", new File(dir, "out.csv")));
		assertEquals("a.txt:home,work b.txt:home", items());

		// a first line in neither format
		File other = new File(dir, "other.csv");
		Files.write(other.toPath(), "just text\n".getBytes("UTF-8"));
		assertEquals("Import failed.", run(dialog, "Import from CSV", other));

		// its own export followed by blank lines
		Files.write(new File(dir, "out.csv").toPath(), "\n\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
		use("third");
		assertEquals("Import completed.", run(dialog, "Import from CSV", new File(dir, "out.csv")));
		assertEquals("a.txt:home,work b.txt:home", items());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TaggApp.button(dialog.getContentPane(), "Close").doClick();
			}
		});
	}

	/**
	 * invokeLater rather than invokeAndWait leaves this thread free to wait for the dialog in
	 * TaggApp.showing.
	 */
	private static JPnlImportExport open(final Tagg app) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.mnuExport.doClick();
			}
		});
		return TaggApp.showing(JPnlImportExport.class);
	}

	/** Presses the button, picks the file and returns the message that follows. */
	private static String run(final JPnlImportExport dialog, final String button, File file) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TaggApp.button(dialog.getContentPane(), button).doClick();
			}
		});
		TaggApp.choose(file);
		return TaggApp.reply(JOptionPane.OK_OPTION);
	}

	/** Creates a database and makes it the active one, as Create Database does. */
	private static void use(String name) throws Exception {
		// Creates the database, records it in the config's name list and as the current file, then
		// opens it.
		Tagg.database.createDatabase(name, false, false, true);
		TaggConfig.getInstance().addDatabaseName(name);
		TaggConfig.getInstance().setDatabaseFileName(name);
		Tagg.database.setDatabase(name);
	}

	private static String items() {
		List<String> items = new ArrayList<String>();
		// One file:keywords entry per item, sorted so the result does not depend on the order
		// displayAll returns.
		for (TaggedItemModel item : Tagg.database.displayAll()) {
			items.add(item.getFile() + ":" + item.getKeywords());
		}
		Collections.sort(items);
		return String.join(" ", items);
	}
}
