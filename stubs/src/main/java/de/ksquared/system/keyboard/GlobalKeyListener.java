package de.ksquared.system.keyboard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the global keyboard hook of the ksquared system-hook library, which no package
 * registry serves (it was a native, Windows-only hook). No global hook is installed here: the
 * listeners are held and never fired, so the application's system-wide shortcut is inactive.
 */
public class GlobalKeyListener {

	private final List<KeyAdapter> listeners = new CopyOnWriteArrayList<KeyAdapter>();

	public void addKeyListener(KeyAdapter listener) {
		listeners.add(listener);
	}
}
