package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.database.JPnlTagPicker;
import com.welsavex.widget.MetadataWidget;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 25: the floating metadata widget, opened by -widget on a file, saves what is typed into it
 * (a rating at once, tags on OK, tags ticked in its own tag picker) and closes on OK. Needs a display (Xvfb).
 */
public class MetadataWidgetJobTest {

	static File song;
	static MetadataWidget widget;

	@BeforeClass
	public static void start() throws Exception {
		song = new File(Files.createTempDirectory("widget").toFile().getCanonicalFile(), "song.txt");
		Files.write(song.toPath(), "la".getBytes());
		TaggApp.start("-widget", song.getPath());
		widget = MetadataWidget.getInstance();
	}

	static TaggedItemModel stored() throws Exception {
		return Tagg.database.filesToModelMap(Arrays.asList(song), false, false, null).get(song);
	}

	static void waitFor(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 100 && !check.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(check.call());
	}

	static JCheckBox box(Container c) {
		for (Component child : c.getComponents()) {
			JCheckBox b = child instanceof JCheckBox ? (JCheckBox) child : child instanceof Container ? box((Container) child) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void aRatingAndTypedTagsAreSavedAndOkCloses() throws Exception {
		SwingUtilities.invokeAndWait(() -> widget.showWidget());
		assertEquals(song.getPath(), widget.metadataPanel.txtFileName.getText());
		assertFalse(widget.metadataPanel.btnRemove.isVisible());
		SwingUtilities.invokeAndWait(() -> widget.metadataPanel.rating.setValue(3));
		waitFor(() -> stored().getID() != null && stored().getRating() == 3);
		SwingUtilities.invokeAndWait(() -> {
			widget.metadataPanel.txtAddTag.setText("calm,night");
			TaggApp.button(widget, "OK").doClick();
		});
		waitFor(() -> stored().getKeywords() != null && Arrays.asList(stored().getKeywords().split(",")).containsAll(Arrays.asList("calm", "night")));
		assertFalse(widget.isShowing());
	}

	@Test
	public void aTagTickedInTheWidgetsTagPickerIsSaved() throws Exception {
		SwingUtilities.invokeAndWait(() -> widget.showWidget());
		SwingUtilities.invokeLater(widget.metadataPanel.btnAddTag::doClick);
		JPnlTagPicker picker = TaggApp.showing(JPnlTagPicker.class);
		JCheckBox tick = box(picker);
		SwingUtilities.invokeAndWait(() -> {
			tick.doClick();
			TaggApp.button(picker, "OK").doClick();
		});
		waitFor(() -> stored().getKeywords() != null && Arrays.asList(stored().getKeywords().split(",")).contains(tick.getText()));
		SwingUtilities.invokeAndWait(() -> widget.hideWidget());
	}
}
