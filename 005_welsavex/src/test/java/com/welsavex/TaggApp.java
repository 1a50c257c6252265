package com.welsavex;

import com.welsavex.database.JPnlDerbyLocation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program through {@link Tagg#main} in a fresh home folder, once per test JVM (surefire
 * forks one per test class), answering the first-run database-location question with OK as a user
 * would. Needs a display (Xvfb).
 */
public final class TaggApp {

	private static Tagg app;
	public static File home;

	public static synchronized Tagg start(String... args) throws Exception {
		if (app == null) {
			home = Files.createTempDirectory("tagg-home").toFile();
			System.setProperty("user.home", home.getPath());
			Thread answer = answer(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows()) {
						if (w instanceof JPnlDerbyLocation && w.isShowing()) {
							button((Container) w, "OK").doClick();
						}
					}
				}
			});
			Tagg.main(args);
			answer.interrupt();
			app = (Tagg) TaggConfig.getInstance().getMainFrame();
			idle();
		}
		return app;
	}

	/** Runs the check every 100 ms on the event thread, until the returned thread is interrupted. */
	public static Thread answer(final Runnable check) {
		Thread t = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					SwingUtilities.invokeLater(check);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Presses the button with this text in the first showing option pane or dialog that has one. */
	public static boolean pressInDialog(String text) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				AbstractButton b = button((Container) w, text);
				if (b != null) {
					b.doClick();
					return true;
				}
			}
		}
		return false;
	}

	/** The first button below the container whose text is this one. */
	public static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Waits until the event queue has run everything posted so far. */
	public static void idle() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}
