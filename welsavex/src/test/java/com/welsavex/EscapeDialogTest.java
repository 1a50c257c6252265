/*
 * Shows a non-modal EscapeDialog with no owner, waits for it to take the focus, then sends a real
 * Escape press and release through java.awt.Robot. One test checks that the default onEscape hides
 * the dialog; the other checks that an overriding onEscape runs instead and the dialog stays
 * visible. Each test assigns the shared dialog field, and tearDown disposes it on the event
 * thread.
 */
package com.welsavex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Escape pressed in an EscapeDialog runs its onEscape: by default the dialog hides, a subclass
 * decides for itself. Needs a display (Xvfb).
 */
public class EscapeDialogTest {

	private EscapeDialog dialog;

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
	}

	private void showAndPressEscape() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.setSize(200, 100);
				dialog.setVisible(true);
				dialog.toFront();
			}
		});
		// Polls up to 50 times at 100 ms, giving the dialog about five seconds to gain focus,
		// since the Robot's key goes to whatever window is focused.
		for (int i = 0; i < 50 && !dialog.isFocused(); i++) {
			Thread.sleep(100);
		}
		assertTrue("dialog never got the focus", dialog.isFocused());
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		// Lets the event queue handle the key events before the caller checks the dialog.
		robot.waitForIdle();
	}

	@Test
	public void escapeHidesTheDialog() throws Exception {
		dialog = new EscapeDialog((Frame) null, false);
		showAndPressEscape();
		assertFalse(dialog.isVisible());
	}

	@Test
	public void escapeRunsTheOverridingOnEscape() throws Exception {
		final AtomicBoolean escaped = new AtomicBoolean();
		dialog = new EscapeDialog((Frame) null, false) {
			@Override
			public void onEscape() {
				escaped.set(true);
			}
		};
		showAndPressEscape();
		assertTrue(escaped.get());
		assertTrue(dialog.isVisible());
	}
}
