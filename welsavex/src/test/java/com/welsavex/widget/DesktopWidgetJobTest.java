/*
 * Tags a file with beach and sand, turns on widgets and transparency, and clicks File > Hide; the
 * main window must then be hidden and the search widget showing. A search for beach, run on the
 * event thread, must put exactly that file into the results widget. The Cloud button opens the tag
 * cloud, and clicking its sand label must extend the search box to "beach sand". Restore must
 * bring the main window back.
 */
package com.welsavex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * With widgets enabled (transparent), hiding the main window shows the desktop search
 * widget; it runs a search into its results widget, opens the tag cloud widget, whose tags go into
 * its search box, and restores the main window. Needs a display (Xvfb).
 */
public class DesktopWidgetJobTest {

	/**
	 * Depth-first search of a component tree for the first label whose name starts with the tag
	 * and a colon, so "sand" matches a name "sand:3" but not "sandy:3"; returns null when nothing
	 * matches.
	 */
	static JLabel tagLabel(Container c, String tag) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && child.getName() != null && child.getName().startsWith(tag + ":")) {
				return (JLabel) child;
			}
			JLabel found = child instanceof Container ? tagLabel((Container) child, tag) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theSearchWidgetSearchesShowsTheCloudAndRestores() throws Exception {
		Tagg app = TaggApp.start();
		TaggApp.tag("beach,sand", new File(Files.createTempDirectory("widget").toFile(), "beach.txt"));
		// Options > Desktop Widgets: Enable Widgets, Enable Transparency
		TaggConfig.getInstance().setEnableWidgets(true);
		TaggConfig.getInstance().setEnableTransparency(true);

		// File > Hide
		JMenu file = app.getJMenuBar().getMenu(0);
		// Finds the item by its text rather than its position. getItem returns null for
		// separators, which are skipped, and every item named Hide is clicked.
		for (int i = 0; i < file.getItemCount(); i++) {
			if (file.getItem(i) != null && "Hide".equals(file.getItem(i).getText())) {
				SwingUtilities.invokeAndWait(file.getItem(i)::doClick);
			}
		}
		assertFalse(app.isShowing());
		WelsavexWidget widget = Tagg.taggWidget;
		assertTrue(widget.isShowing());

		SwingUtilities.invokeAndWait(() -> {
			widget.txtSearchBox.setText("beach");
			widget.btnGo.doClick();
		});
		assertTrue(widget.resultsWidget.isShowing());
		assertEquals(1, widget.resultsWidget.resultsTableModel.getRowCount());
		assertEquals("beach.txt", ((TaggedItemModel) widget.resultsWidget.resultsTableModel.getValueAt(0, 0)).getFile());

		SwingUtilities.invokeAndWait(widget.btnCloud::doClick);
		assertTrue(widget.cloudWidget.isShowing());
		JLabel sand = null;
		// Retries every 100 ms, up to 100 times, because the cloud panel may not have built its
		// tag labels yet when it first shows.
		for (int i = 0; i < 100 && sand == null; i++) {
			Thread.sleep(100);
			sand = tagLabel(widget.cloudWidget.cloudPanel, "sand");
		}
		JLabel click = sand;
		// A MOUSE_RELEASED with button 1 is sent straight to the label; it appends the tag after a
		// space to the text already in the box, turning "beach" into "beach sand".
		SwingUtilities.invokeAndWait(() -> click.dispatchEvent(new MouseEvent(click, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
		assertEquals("beach sand", widget.txtSearchBox.getText());

		SwingUtilities.invokeAndWait(widget.btnRestore::doClick);
		assertTrue(app.isShowing());
	}
}
