/*
 * Runs in the background and, once a minute, removes hosts from the database helper's
 * live-connection map whose last ping is more than ten minutes old. The volatile abort flag set by
 * doAbort is checked at the start of each pass, so the thread stops within one delay period.
 */
package com.welsavex.database.derby;

import com.welsavex.Tagg;
import com.welsavex.database.DatabaseHelper;

import java.util.HashMap;
import java.util.Iterator;

public class LicenseThread extends Thread {

	volatile boolean abort = false;
	int idleMinutes = 10;
	long delayMillis = 60000;
	
	public LicenseThread() {
		setName("License Thread");
	}
	public void doAbort() {
		abort = true;
	}
	@SuppressWarnings("unchecked")
	public void run() {
		
		while (!abort) {
			if (Tagg.database != null) {
				DatabaseHelper dbHelper = Tagg.database;
				HashMap hmLiveConns = dbHelper.getLiveConnections();

				// drop connections that have not pinged within the idle period
				Iterator<String> iter = hmLiveConns.keySet().iterator();
				// Ten minutes is 600000 ms, so a host last pinged eleven minutes ago is removed.
				long idle = idleMinutes * 60 * 1000;
				while (iter.hasNext()) {
					String host = iter.next();
					Long ping = (Long) hmLiveConns.get(host);
					if (ping < (System.currentTimeMillis() - idle)) {
						dbHelper.removeConnection(host);
					}
				}
			}
			try {
				sleep(delayMillis);
			} catch (InterruptedException e) {
				
			}
		}
	}
}
