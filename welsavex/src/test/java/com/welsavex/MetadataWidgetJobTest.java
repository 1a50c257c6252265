/*
 * Starts the app with -widget on a temporary song file and drives the one MetadataWidget instance
 * that all three tests share. Actions run on the event thread with invokeAndWait. Results are
 * checked by polling the database through stored() with TaggApp.waitFor rather than read at once.
 * Because the widget is shared, its recent-tags list carries the tags saved by earlier tests.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.database.JPnlTagPicker;
import com.welsavex.metadata.AssignedTags;
import com.welsavex.widget.MetadataWidget;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The floating metadata widget, opened by -widget on a file, saves what is typed into it
 * (a rating at once, tags on OK, tags ticked in its own tag picker) and closes on OK; opened again, it
 * shows the recently used tags. Needs a display (Xvfb).
 */
public class MetadataWidgetJobTest {

	static File song;
	static MetadataWidget widget;

	@BeforeClass
	public static void start() throws Exception {
		// The canonical path is what the widget is expected to show in its file name field, and
		// what stored() looks up.
		song = new File(Files.createTempDirectory("widget").toFile().getCanonicalFile(), "song.txt");
		Files.write(song.toPath(), "la".getBytes());
		TaggApp.start("-widget", song.getPath());
		widget = MetadataWidget.getInstance();
	}

	/**
	 * Reads the song's database item; its ID stays null until the item has been saved, which the
	 * first test waits for.
	 */
	static TaggedItemModel stored() throws Exception {
		return Tagg.database.filesToModelMap(Arrays.asList(song), false, false, null).get(song);
	}

	@Test
	public void aRatingAndTypedTagsAreSavedAndOkCloses() throws Exception {
		SwingUtilities.invokeAndWait(() -> widget.showWidget());
		assertEquals(song.getPath(), widget.metadataPanel.txtFileName.getText());
		assertFalse(widget.metadataPanel.btnRemove.isVisible());
		SwingUtilities.invokeAndWait(() -> widget.metadataPanel.rating.setValue(3));
		// A rating is saved without pressing OK, so the test polls until it appears.
		TaggApp.waitFor(() -> stored().getID() != null && stored().getRating() == 3);
		SwingUtilities.invokeAndWait(() -> {
			widget.metadataPanel.txtAddTag.setText("calm,night");
			TaggApp.button(widget, "OK").doClick();
		});
		TaggApp.waitFor(() -> stored().getKeywords() != null && Arrays.asList(stored().getKeywords().split(",")).containsAll(Arrays.asList("calm", "night")));
		assertFalse(widget.isShowing());
	}

	@Test
	public void recentlyUsedTagsShowWhenTheWidgetOpensOnAnotherFile() throws Exception {
		File other = new File(song.getParentFile(), "other.txt");
		other.createNewFile();
		SwingUtilities.invokeAndWait(() -> widget.showWidget());
		SwingUtilities.invokeAndWait(() -> {
			widget.metadataPanel.txtAddTag.setText("dusk");
			TaggApp.button(widget, "OK").doClick();
		});
		// the save reloads the recently used tags while the widget is hidden
		AssignedTags recent = widget.metadataPanel.recentTags;
		// The first recent label must read the tag just saved, followed by a space.
		TaggApp.waitFor(() -> recent.getComponentCount() > 0 && "dusk ".equals(((AssignedTagLabel) recent.getComponent(0)).getLabel()));
		Thread.sleep(1000);
		Tagg.processArgs(new String[] {"-widget", other.getPath()});
		// Passes once every recent-tag label lies within the panel's height, so that none is cut
		// off at the bottom.
		TaggApp.waitFor(() -> {
			for (Component label : recent.getComponents()) {
				if (label.getY() + label.getHeight() > recent.getHeight()) {
					return false;
				}
			}
			return true;
		});
		SwingUtilities.invokeAndWait(() -> widget.hideWidget());
	}

	@Test
	public void aTagTickedInTheWidgetsTagPickerIsSaved() throws Exception {
		SwingUtilities.invokeAndWait(() -> widget.showWidget());
		// The click runs later because it opens the tag picker, which TaggApp.showing then waits
		// for from this thread.
		SwingUtilities.invokeLater(widget.metadataPanel.btnAddTag::doClick);
		JPnlTagPicker picker = TaggApp.showing(JPnlTagPicker.class);
		// Ticks the first check box in the picker; its text is the tag then expected among the
		// keywords.
		JCheckBox tick = TaggApp.find(picker, JCheckBox.class);
		SwingUtilities.invokeAndWait(() -> {
			tick.doClick();
			TaggApp.button(picker, "OK").doClick();
		});
		TaggApp.waitFor(() -> stored().getKeywords() != null && Arrays.asList(stored().getKeywords().split(",")).contains(tick.getText()));
		SwingUtilities.invokeAndWait(() -> widget.hideWidget());
	}
}
