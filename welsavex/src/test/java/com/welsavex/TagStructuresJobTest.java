package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dotted tags form structures in the tag cloud, where clicking a structure steps down a
 * level; Options > Search > "Hide internal tag structs" hides the internal ("I-") ones.
 */
public class TagStructuresJobTest {

	static Tagg app;
	static TagCloudPanel cloud;

	@BeforeClass
	public static void start() throws Exception {
		app = TaggApp.start();
		TaggApp.tag("Audio.music.genre.rock,I-Notes.draft,live", new File(Files.createTempDirectory("structs").toFile(), "song.mp3"));
		cloud = SearchDBPanel.getInstance().cloud;
		for (int i = 0; i < 100 && !cloudTags().contains("live:leaf"); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void clickingAStructureStepsDown() throws Exception {
		assertTrue(cloudTags().toString(), cloudTags().contains("Audio"));
		click("Audio");
		assertEquals(Arrays.asList("Audio.music"), cloudTags());
		click("Audio.music");
		click("Audio.music.genre");
		assertEquals(Arrays.asList("Audio.music.genre.rock:leaf"), cloudTags());
	}

	@Test
	public void internalStructuresAreHiddenOnRequest() throws Exception {
		options(true, false);
		for (int i = 0; i < 100 && !cloudTags().contains("I-Notes"); i++) {
			Thread.sleep(100);
		}
		assertTrue(cloudTags().toString(), cloudTags().contains("I-Notes"));
		click("I-Notes");
		assertEquals(Arrays.asList("I-Notes.draft:leaf"), cloudTags());

		options(true, true);
		assertFalse(cloudTags().contains("I-Notes"));
		assertTrue(cloudTags().contains("Audio"));
	}

	/**
	 * Tools > Options, Search tab: ticks "Display embedded metadata keywords in cloud" and "Hide
	 * internal tag structs" as asked, with "Show all tagged files by default" off (so no search
	 * result fills the cloud with its own tags), then OK.
	 */
	private static void options(final boolean showEmbedded, final boolean hideInternal) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.taggSettingsMenuItem.doClick();
			}
		});
		final SettingsDialog settings = TaggApp.showing(SettingsDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (settings.displayAllTags.isSelected()) {
					settings.displayAllTags.doClick();
				}
				if (settings.cbxDisplayEmbeddedTags.isSelected() != showEmbedded) {
					settings.cbxDisplayEmbeddedTags.doClick();
				}
				if (settings.cbxHideInternalStructs.isSelected() != hideInternal) {
					settings.cbxHideInternalStructs.doClick();
				}
				settings.btnOK.doClick();
			}
		});
		TaggApp.idle();
	}

	private static void click(final String tag) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (JLabel label : labels(cloud.pnlCloud)) {
					if (tag.equals(label.getName())) {
						label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
						return;
					}
				}
				throw new AssertionError("no " + tag + " in the cloud");
			}
		});
		TaggApp.idle();
	}

	/** The tags the cloud shows, by their names (a leaf ends in ":leaf"). */
	private static List<String> cloudTags() throws Exception {
		final List<String> tags = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (JLabel label : labels(cloud.pnlCloud)) {
					tags.add(label.getName());
				}
			}
		});
		return tags;
	}

	private static List<JLabel> labels(Container c) {
		List<JLabel> found = new ArrayList<JLabel>();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && child.getName() != null) {
				found.add((JLabel) child);
			} else if (child instanceof Container) {
				found.addAll(labels((Container) child));
			}
		}
		return found;
	}
}
