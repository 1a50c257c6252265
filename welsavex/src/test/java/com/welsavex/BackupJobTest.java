/*
 * Starts the app, tags two files in a temporary folder, and drives the Backup tab on the Swing
 * event thread to zip them into a folder that does not exist yet. It then checks the archive's
 * entry names. A second backup under the same name, declined at the prompt, must leave the zip
 * untouched. Clicks that open a modal prompt go through invokeLater, so this thread stays free to
 * answer the prompt with TaggApp.reply.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Backup tab zips the files tagged in the chosen databases, each under
 * "<database>/<its path>".
 */
public class BackupJobTest {

	/**
	 * Two minutes, so that a prompt that never appears fails the test instead of hanging it.
	 */
	@Test(timeout = 120000)
	public void runBackupToAZip() throws Exception {
		Tagg app = TaggApp.start();
		File dir = Files.createTempDirectory("backup").toFile();
		File a = new File(dir, "a.txt");
		File b = new File(dir, "docs/b.txt");
		b.getParentFile().mkdirs();
		Files.write(a.toPath(), "alpha".getBytes());
		Files.write(b.toPath(), "beta".getBytes());
		TaggApp.tag("keep", a, b);
		String db = TaggConfig.getInstance().getDatabaseFileName();

		// tabPaneMaster is private, so reflection is the only way to select the Backup tab on the
		// running frame.
		java.lang.reflect.Field tabs = Tagg.class.getDeclaredField("tabPaneMaster");
		tabs.setAccessible(true);
		((JTabbedPane) tabs.get(app)).setSelectedComponent(BackupPanel.getInstance());
		final BackupPanel panel = BackupPanel.getInstance();
		final File folder = new File(dir, "backups");
		// invokeAndWait makes the database list, folder and generated name settle before the
		// assertion below reads txtBackupName.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.loadDatabaseList();
				panel.txtBackupDir.setText(folder.getPath());
				panel.btnGenName.doClick();
			}
		});
		// The generated name must be "taggbackup-", then any text without a colon, then ".zip".
		assertTrue(panel.txtBackupName.getText().matches("taggbackup-[^:]*\\.zip"));
		run(panel);
		assertEquals("Backup directory does not exist, create?", TaggApp.reply(JOptionPane.YES_OPTION));
		// Polls at most 100 times at 100 ms, about ten seconds, for Backup to be enabled again
		// after the run.
		for (int i = 0; i < 100 && !panel.btnBackup.isEnabled(); i++) {
			Thread.sleep(100);
		}
		TaggApp.idle();

		File zip = new File(folder, panel.txtBackupName.getText());
		List<String> entries = new ArrayList<String>();
		ZipFile archive = new ZipFile(zip);
		for (Enumeration<? extends ZipEntry> e = archive.entries(); e.hasMoreElements();) {
			entries.add(e.nextElement().getName());
		}
		archive.close();
		Collections.sort(entries);
		// Each entry is the database name, a slash and the file's absolute path without its
		// leading "/". For example, database "work" and /tmp/backup1/a.txt give
		// "work/tmp/backup1/a.txt". After sorting, a.txt comes before docs/b.txt.
		assertEquals(Arrays.asList(db + "/" + a.getPath().substring(1), db + "/" + b.getPath().substring(1)), entries);

		// the same name again is only overwritten when the user agrees
		long made = zip.lastModified();
		run(panel);
		assertEquals("A backup file already exists with this name, do you want to overwrite this file?",
				TaggApp.reply(JOptionPane.NO_OPTION));
		TaggApp.idle();
		assertTrue(panel.btnBackup.isEnabled());
		// An unchanged modification time shows the declined overwrite wrote nothing to the zip.
		assertEquals(made, zip.lastModified());
	}

	/**
	 * Queued with invokeLater and not run with invokeAndWait, because the click may block in a
	 * modal prompt that only the test thread can answer.
	 */
	private static void run(final BackupPanel panel) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.btnBackup.doClick();
			}
		});
	}
}
