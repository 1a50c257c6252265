package de.ksquared.system.keyboard;

/**
 * STAND-IN for the listener adapter of the ksquared system-hook library (see GlobalKeyListener):
 * empty handlers for the key events of the global hook.
 */
public class KeyAdapter {

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
	}
}
