package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.gui.criteria.BooleanCriteria;
import com.welsavex.gui.criteria.FreeFormCriteria;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On the Search tab, typing searches the tags (search-as-you-type), the From date
 * and the advanced criteria narrow the search, F5 runs it again and New
 * search clears it; the quick type buttons list one type each and show each type's count. Needs a
 * display (Xvfb).
 */
public class SearchJobTest {

	static SearchDBPanel panel;
	static File dir;

	@BeforeClass
	public static void tagFiles() throws Exception {
		TaggApp.start();
		panel = SearchDBPanel.getInstance();
		dir = Files.createTempDirectory("search").toFile();
		File beach = file("beach.txt");
		beach.createNewFile();
		beach.setLastModified(System.currentTimeMillis() - 10 * 86400000L);
		TaggApp.tag("holiday,sun", beach, file("sunset.png"));
		TaggApp.tag("work", file("report.pdf"), file("budget.xls"));
		TaggApp.tag("holiday,music", file("song.mp3"));
	}

	@Test
	public void typingSearchesAndTheFiltersNarrowIt() throws Exception {
		assertEquals(Arrays.asList("beach.txt", "song.mp3", "sunset.png"), TaggApp.search("holiday"));

		// a From date typed into the picker and committed leaves out the older file
		pick(panel.dpFrom, new Date(System.currentTimeMillis() - 5 * 86400000L));
		assertEquals(Arrays.asList("song.mp3", "sunset.png"), TaggApp.results());
		pick(panel.dpFrom, null);
		assertEquals(3, TaggApp.results().size());

		// F5 runs the search again, finding an item tagged since
		TaggApp.tag("holiday", file("later.txt"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(panel.searchBox,
						KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED));
			}
		});
		TaggApp.idle();
		assertTrue(TaggApp.results().contains("later.txt"));

		// New search empties the box and, as "Show all tagged files by default" is on, lists all
		click(panel.btnErase);
		assertEquals("", panel.searchBox.getText());
		assertEquals(6, TaggApp.results().size());
	}

	@Test
	public void aTrailingOperatorAfterATermKeepsTheResults() throws Exception {
		assertEquals(Arrays.asList("song.mp3"), TaggApp.search("music"));
		// " |" typed after the word adds no term
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					panel.searchBox.getDocument().insertString(panel.searchBox.getDocument().getLength(), " |", null);
				} catch (BadLocationException e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals(Arrays.asList("song.mp3"), TaggApp.results());
	}

	@Test
	public void theCriteriaBuilderSearchesWithAndOrNot() throws Exception {
		TaggConfig.getInstance().setEnhancedSearchBar(true);
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					panel.pnlSearchCriteria.clear();
					// the first box typed in, a tag added from the cloud, AND turned into NOT
					TaggApp.find(panel.pnlSearchCriteria, FreeFormCriteria.class).getSearchField().setText("holiday");
					panel.pnlSearchCriteria.addTagCriteria("sun");
					TaggApp.find(TaggApp.find(panel.pnlSearchCriteria, BooleanCriteria.class), JComboBox.class).setSelectedItem("NOT");
				}
			});
			assertEquals(Arrays.asList("song.mp3"), TaggApp.results());
			assertEquals("holiday -sun", panel.searchBox.getText());
		} finally {
			TaggConfig.getInstance().setEnhancedSearchBar(false);
		}
	}

	@Test
	public void theQuickTypeButtonsListOneTypeWithItsCount() throws Exception {
		assertEquals(Arrays.asList("sunset.png"), pressed(panel.btnShowAllImages));
		assertEquals("Images (1)", panel.btnShowAllImages.getText());
		assertEquals(Arrays.asList("report.pdf"), pressed(panel.btnShowAllPDF));
		assertEquals(Arrays.asList("song.mp3"), pressed(panel.btnShowAllAudio));
		assertEquals(Arrays.asList("budget.xls"), pressed(panel.btnShowAllOffice));
		assertEquals("Web (0)", panel.btnShowAllWeb.getText());
		List<String> all = pressed(panel.btnShowAllFiles);
		assertTrue(all.containsAll(Arrays.asList("beach.txt", "budget.xls", "report.pdf", "song.mp3", "sunset.png")));
		assertEquals("Files (" + all.size() + ")", panel.btnShowAllFiles.getText());
	}

	// helpers

	static File file(String name) {
		return new File(dir, name);
	}

	/** Types the date (or clears it) in the picker's editor and presses Enter. */
	static void pick(final JXDatePicker picker, final Date date) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				picker.getEditor().setText(date == null ? "" : picker.getFormats()[0].format(date));
				picker.getEditor().postActionEvent();
			}
		});
	}

	static void click(final JButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static List<String> pressed(JButton button) throws Exception {
		click(button);
		return TaggApp.results();
	}
}
