package com.welsavex.monitor;

import static org.junit.Assert.assertEquals;

import com.welsavex.ResultsContextMenu;
import com.welsavex.SearchDBPanel;
import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.widget.MetadataWidget;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Every file the program opens is listed on the Recently Opened tab, newest first and
 * once each, and "Clear List" empties it. (Outside Windows and macOS the program opens nothing,
 * but the launch is still logged.) Edit Tags on a listed file opens the metadata widget on its stored
 * tags. Needs Xvfb.
 */
public class RecentlyOpenedJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 120000)
	public void openedFilesAreListedUntilCleared() throws Exception {
		TaggApp.start();
		final JPnlRecentlyOpened panel = JPnlRecentlyOpened.getInstance();
		File a = tmp.newFile("a.txt");
		File b = tmp.newFile("b.txt");
		TaggApp.tag("holiday", a);
		SearchDBPanel.getInstance().GoodOSExec(tmp.getRoot().getPath(), "a.txt");
		SearchDBPanel.getInstance().GoodOSExec(tmp.getRoot().getPath(), "b.txt");
		SearchDBPanel.getInstance().GoodOSExec(tmp.getRoot().getPath(), "a.txt");
		assertEquals(Arrays.asList(a.getCanonicalPath(), b.getCanonicalPath()), listed(panel));
		List<String> stored = new ArrayList<String>();
		for (FreshFileModel model : Tagg.database.getAllRecentFiles()) {
			stored.add(model.canonicalPath);
		}
		assertEquals(listed(panel), stored);

		// Edit Tags (the metadata panel is hidden on this tab) opens the widget on the stored item,
		// and its save updates it
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, panel)).setSelectedComponent(panel);
				panel.tblFileList.setRowSelectionInterval(0, 0);
			}
		});
		rightClick(panel);
		TaggApp.button(TaggApp.showing(ResultsContextMenu.class), "Edit Tags").doClick();
		final MetadataWidget widget = Tagg.metaWidget;
		assertEquals(Arrays.asList("holiday"), widget.metadataPanel.assignedTags.getCurrentTags());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				widget.metadataPanel.txtAddTag.setText("beach");
				TaggApp.button(widget, "OK").doClick();
			}
		});
		TaggApp.waitFor(() -> Arrays.asList(Tagg.database.filesToModelMap(Arrays.asList(a), false, false, null).get(a)
				.getKeywordsArray()).containsAll(Arrays.asList("holiday", "beach")));

		rightClick(panel);
		TaggApp.button(TaggApp.showing(ResultsContextMenu.class), "Clear List").doClick();
		assertEquals(0, Tagg.database.getAllRecentFiles().size());
		assertEquals(new ArrayList<String>(), listed(panel));
	}

	private static void rightClick(final JPnlRecentlyOpened panel) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.tblFileList.dispatchEvent(new MouseEvent(panel.tblFileList, MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			}
		});
	}

	private static List<String> listed(final JPnlRecentlyOpened panel) throws Exception {
		final List<String> rows = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < panel.mdlFileList.getRowCount(); i++) {
					rows.add((String) panel.mdlFileList.getValueAt(i, 2));
				}
			}
		});
		return rows;
	}
}
