/*
 * Drives the Quick Tagging dialog through the Swing event thread. It opens the dialog from the
 * main window's button, picks a temporary folder in the browse dialog, runs the search, checks the
 * suggested tags in the preview and applies them, answering both message dialogs. The folder holds
 * two image files in nested folders and one file with an unknown extension. The preview and the
 * database must therefore hold only the two images.
 */
package com.welsavex.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.TaggedItemModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Quick Tagging walks a chosen folder, suggests tags from the folder and file names of the
 * file types it knows, and adds the ticked files to the database. Needs a display (Xvfb).
 */
public class QuickTaggingJobTest {

	@Test
	public void aFolderIsQuickTaggedIntoTheDatabase() throws Exception {
		Tagg app = TaggApp.start();
		File dir = Files.createTempDirectory("qt").toFile().getCanonicalFile();
		File trip = new File(dir, "Holiday Photos/Paris_Trip");
		trip.mkdirs();
		File eiffel = new File(trip, "eiffel-tower_night.jpg");
		Files.write(eiffel.toPath(), "a".getBytes());
		File beach = new File(dir, "Holiday Photos/beach sunset.png");
		Files.write(beach.toPath(), "b".getBytes());
		File unknown = new File(dir, "Holiday Photos/notes.xyz");
		Files.write(unknown.toPath(), "c".getBytes());
		// as where no Fresh Files tab started the live-changes service (the portable edition)
		Tagg.liveChangesThread = null;

		SwingUtilities.invokeLater(TaggApp.button(app, "Quick Tag")::doClick);
		JPnlQuickTagging dialog = TaggApp.showing(JPnlQuickTagging.class);
		SwingUtilities.invokeAndWait(dialog.btnSearchFolder::doClick);
		// Browse opens a folder chooser, so the click is queued with invokeLater and the test
		// thread answers the chooser through TaggApp.choose.
		SwingUtilities.invokeLater(dialog.btnBrowse::doClick);
		TaggApp.choose(dir);
		TaggApp.idle();
		assertEquals(dir.getPath(), dialog.txtFolderSearch.getText());

		SwingUtilities.invokeAndWait(dialog.btnOK::doClick);
		// Polls every 100 ms, at most 100 times (about ten seconds), until OK is enabled and the
		// preview holds exactly two rows; if that never happens the assertions below report what
		// was there.
		for (int i = 0; i < 100 && !(dialog.btnOK.isEnabled() && dialog.tblPreview.getRowCount() == 2); i++) {
			Thread.sleep(100);
		}
		List<String> found = new ArrayList<String>();
		for (int r = 0; r < dialog.tblPreview.getRowCount(); r++) {
			found.add(dialog.tblPreview.getValueAt(r, 3) + ":" + dialog.tblPreview.getValueAt(r, 4));
		}
		// Rows are sorted so the walk order does not matter. The eiffel image two folders down is
		// expected to get Holiday and Photos but nothing from Paris_Trip, with its own words
		// listed as eiffel,night,tower rather than in name order.
		java.util.Collections.sort(found);
		assertEquals(Arrays.asList("beach sunset.png:Holiday,Photos,beach,sunset", "eiffel-tower_night.jpg:Holiday,Photos,eiffel,night,tower"), found);

		SwingUtilities.invokeLater(dialog.btnApply::doClick);
		// The first reply answers Yes to the confirmation that mentions adding 2 files; the second
		// acknowledges the result message.
		assertTrue(TaggApp.reply(JOptionPane.YES_OPTION).contains("add 2 files"));
		assertEquals("Files added.", TaggApp.reply(JOptionPane.OK_OPTION));
		TaggedItemModel stored = Tagg.database.filesToModelMap(Arrays.asList(eiffel), false, false, null).get(eiffel);
		assertEquals("Holiday,Photos,eiffel,night,tower", stored.getKeywords());
		// A model still comes back for the .xyz file, but with a null ID, so it was never stored.
		assertNull(Tagg.database.filesToModelMap(Arrays.asList(unknown), false, false, null).get(unknown).getID());
		SwingUtilities.invokeAndWait(dialog.btnCancel::doClick);
	}
}
