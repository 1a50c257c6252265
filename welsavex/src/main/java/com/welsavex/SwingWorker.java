package com.welsavex;

import javax.swing.SwingUtilities;

/**
 * Runs {@link #construct()} on a background thread, then {@link #finished()} on the event thread.
 */
public abstract class SwingWorker {

	public abstract Object construct();

	public void finished() {
	}

	public void start() {
		new Thread(new Runnable() {
			public void run() {
				try {
					construct();
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		}).start();
	}
}
