/*
 * Runs as a background thread that checks the mouse pointer every ten seconds and counts an
 * unmoved pointer as idle time. Any movement resets the counters and reports activity to Tagg and
 * every registered IdleListener, while two idle minutes report idleness the same way and restart
 * the count.
 */
package com.welsavex.monitor;

import com.welsavex.Tagg;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Detects whether the user is idle
 */
public class IdleDetector extends Thread {

	volatile boolean abort = false;

	Point lastPoint = null;
	long minutesIdle = 0;
	long IDLE_TRIGGER_MINUTES = 2;
	private List<IdleListener> listeners = new ArrayList<IdleListener>();
	/**
	 * Counts unmoved checks in 10-second steps; every 60 seconds it rolls into minutesIdle.
	 */
	private long secs = 0;

	public IdleDetector() {
		setName("Idle detector thread");
		PointerInfo info = MouseInfo.getPointerInfo();
		if (info != null) {
			lastPoint = info.getLocation();
		}
	}

	public void addListener(IdleListener listener) {
		listeners.add(listener);
	}

	private void doIdleAction() {
		Tagg.idleAction();
		for (IdleListener listener : listeners) {
			listener.idleAction();
		}
	}

	private void doUserActive() {
		Tagg.userActive();
		for (IdleListener listener : listeners) {
			listener.userActive();
		}
	}

	@Override
	public void run() {
		while (!abort) {
			try {
				PointerInfo info = MouseInfo.getPointerInfo();
				if (info != null) {
					Point loc = info.getLocation();
					// When no earlier position was known, lastPoint is null and the first reading
					// counts as activity.
					if (!loc.equals(lastPoint)) {
						minutesIdle = 0;
						secs = 0;
						lastPoint = loc;
						doUserActive();
					} else {
						// pointer has not moved since the last check
						secs += 10;
						// Six unmoved checks make one idle minute, so idleness is reported after
						// about twelve.
						if (secs >= 60) {
							minutesIdle++;
							secs = 0;
						}
					}
				}

				// user has reached the idle timer
				if (minutesIdle >= IDLE_TRIGGER_MINUTES) {
					doIdleAction();
					// Resetting repeats the idle report every two further idle minutes while the
					// pointer stays still.
					minutesIdle = 0;
				}
				Thread.sleep(10000);
			} catch (Exception e) {
				// ignored; the loop ends once abort is set
			}
		}
	}

	public void doAbort() {
		abort = true;
		// The interrupt wakes the thread from its sleep so the loop sees abort promptly.
		interrupt();
	}
}
