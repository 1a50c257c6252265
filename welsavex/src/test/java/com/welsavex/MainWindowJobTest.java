/*
 * Starts the application once for the whole class, with one file tagged quarterly, and drives the
 * main window by posting synthetic key events and clicking its buttons and menu items. Key events
 * go to the current focus owner, after which the test waits with TaggApp.idle or polls a condition
 * with TaggApp.waitFor. The help-links test calls TaggApp.guard and then checks the commands
 * recorded in TaggApp.execs. The widget test turns widgets on and sets the option back in a
 * finally block.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's keys, help links and tip of the day; hiding and restoring it;
 * the About box; the trial badge links to the purchase page.
 */
public class MainWindowJobTest {

	/**
	 * Shared by every test in the class, so whatever window state one test leaves is what the next
	 * one sees.
	 */
	static Tagg app;

	@BeforeClass
	public static void start() throws Exception {
		app = TaggApp.start();
		TaggApp.tag("quarterly", new File(Files.createTempDirectory("keys").toFile(), "report.txt"));
	}

	@AfterClass
	public static void unguard() {
		// the test JVM ends with System.exit
		System.setSecurityManager(null);
	}

	/**
	 * Posts the event to the focus owner, or to the main window when nothing has focus. Digit
	 * codes carry their character, so Alt+6 arrives with keyChar '6', while other keys get
	 * CHAR_UNDEFINED. TaggApp.idle then lets the event be handled before the caller checks
	 * anything.
	 */
	static void key(int id, int code, int modifiers) throws Exception {
		Component target = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(target == null ? app : target, id,
				System.currentTimeMillis(), modifiers, code, code >= '0' && code <= '9' ? (char) code : KeyEvent.CHAR_UNDEFINED));
		TaggApp.idle();
	}

	/**
	 * A condition for TaggApp.waitFor that becomes true once the component holds the keyboard
	 * focus.
	 */
	static Callable<Boolean> focusOn(final Component c) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == c;
			}
		};
	}

	/**
	 * Looks up a hint label on the main window's layered pane by its exact text; null when no such
	 * hint is there.
	 */
	static JLabel hint(String text) {
		for (Component c : app.getLayeredPane().getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
				return (JLabel) c;
			}
		}
		return null;
	}

	@Test
	public void functionKeysMoveTheFocusAndAltDigitsSwitchTabs() throws Exception {
		final JTabbedPane tabs = (JTabbedPane) Tagg.splitPane.getLeftComponent();
		// Waits for the window to be focused so the posted keys reach a component inside it.
		TaggApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.isFocused();
			}
		});
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F7, 0);
		TaggApp.waitFor(focusOn(Tagg.basicMetaDataPanel.txtAddTag));
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F2, 0);
		TaggApp.waitFor(focusOn(SearchDBPanel.getInstance().searchBox));
		// The search must show the single file tagged in start before F3 moves the focus to the
		// results.
		SearchDBPanel.getInstance().searchBox.setText("quarterly");
		TaggApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SearchDBPanel.getInstance().resultsTableModel.getRowCount() == 1;
			}
		});
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F3, 0);
		TaggApp.waitFor(focusOn(SearchDBPanel.getInstance().resultsView.getComponent()));

		// holding Ctrl+Alt shows the short-key hints; any other key hides them
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
		assertTrue(hint("Alt-1").isShowing());
		assertTrue(hint("F3").isShowing());
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ALT, 0);
		assertNull(hint("Alt-1"));

		// Alt+6 selects index 5, so Alt+n picks tab n-1.
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_6, InputEvent.ALT_DOWN_MASK);
		TaggApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getSelectedIndex() == 5;
			}
		});
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_1, InputEvent.ALT_DOWN_MASK);
		TaggApp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getSelectedIndex() == 0;
			}
		});
	}

	@Test
	public void helpLinksLookForABrowser() throws Exception {
		TaggApp.guard();
		TaggApp.execs.clear();
		// These five links, plus F1 and the trial badge below, make the seven expected attempts,
		// each a single which call.
		for (AbstractButton link : Arrays.asList(app.helpManual, app.taggOnline, app.requestFeatureMenuItem,
				app.bugReportMenuItem, app.btnHelp)) {
			link.doClick();
		}
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F1, 0);
		// the trial badge: the purchase page
		app.registeredLabel.dispatchEvent(new MouseEvent(app.registeredLabel, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 1, 1, 1, false));
		// on Linux the first browser of the list is looked for with `which` (refused here, so no
		// page is ever opened)
		assertEquals(Collections.nCopies(7, "which"), TaggApp.execs);
	}

	@Test
	public void tipOfTheDayFromTheHelpMenu() throws Exception {
		// The tip dialog is expected to read tips.properties from the working directory. When that
		// file is absent, it is copied from the parent folder and deleted in finally; a file
		// already present is left alone.
		File tips = new File("tips.properties");
		boolean copied = !tips.exists();
		if (copied) {
			Files.copy(new File("../tips.properties").toPath(), tips.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					app.mnuTipOfDay.doClick();
				}
			});
			JXTipOfTheDay tip = TaggApp.showing(JXTipOfTheDay.class);
			// The tip panel is a component, so its enclosing dialog is looked up in order to press
			// Close.
			JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(tip);
			assertTrue(tip.getModel().getTipCount() > 0);
			TaggApp.button(dialog, "Close").doClick();
		} finally {
			if (copied) {
				tips.delete();
			}
		}
	}

	@Test
	public void hideShowsTheWidgetWhoseRestoreBringsTheWindowBack() throws Exception {
		TaggConfig.getInstance().setEnableWidgets(true);
		try {
			// With widgets enabled, Exit only hides the window and shows the widget.
			app.exitMenuItem.doClick();
			assertFalse(app.isVisible());
			assertTrue(Tagg.taggWidget.isShowing());
			restore(Tagg.taggWidget).doClick();
			assertTrue(app.isVisible());

			// closing the window only hides it
			app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
			assertFalse(app.isVisible());
			restore(Tagg.taggWidget).doClick();
			assertTrue(app.isVisible());
		} finally {
			TaggConfig.getInstance().setEnableWidgets(false);
		}
	}

	/**
	 * Searches nested containers depth-first for the button with the restore tooltip; returns null
	 * if there is none.
	 */
	static AbstractButton restore(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && "Restore Welsavex application".equals(((AbstractButton) child).getToolTipText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = restore((Container) child);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void aboutBoxShowsTheTrial() throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.aboutMenuItem.doClick();
			}
		});
		// The menu click ran through invokeLater, so this thread can wait here for the panel to
		// appear.
		AboutPanel about = TaggApp.showing(AboutPanel.class);
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(about);
		assertTrue(dialog.getTitle(), dialog.getTitle().startsWith("About WelsaVex"));
		assertEquals("* Unregistered *", about.regLab.getText());
		TaggApp.button(dialog, "OK").doClick();
		TaggApp.idle();
		// After the About box closes, the registered label still shows the trial image.
		assertSame(app.trialImg, app.registeredLabel.getIcon());
	}
}
