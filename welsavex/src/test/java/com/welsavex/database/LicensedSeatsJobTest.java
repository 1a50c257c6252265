package com.welsavex.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.database.derby.LicenseThread;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * On a tag store served on 127.0.0.1 a client host takes a seat only while the live
 * connections are fewer than the licensed users (plus the server's own); the licence thread frees
 * the seats of hosts silent for more than 10 minutes. Needs a display (Xvfb).
 */
public class LicensedSeatsJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	void seat(DatabaseHelper db, String host, long ping) throws Exception {
		Connection conn = db.connManager.getConnectionFromPool();
		PreparedStatement insert = conn.prepareStatement("INSERT INTO app.LiveConnections (hostName, ping) VALUES (?, ?)");
		insert.setString(1, host);
		insert.setLong(2, ping);
		insert.executeUpdate();
		insert.close();
		db.connManager.returnConnectionToPool(conn);
	}

	@Test(timeout = 180000)
	public void seatsAreLimitedAndIdleHostsFreed() throws Exception {
		DatabaseHelper db = DerbyStore.open(tmp.newFolder("store"));
		db.setLicenseInfo("seat-test", 1);
		int port = DerbyStore.freePort();
		NetworkServerControl server = DerbyStore.serve(port);
		LicenseThread licenseThread = new LicenseThread();
		try {
			long now = System.currentTimeMillis();
			seat(db, "desk-1", now);
			seat(db, "desk-2", now - 11 * 60 * 1000);
			// as ServerConfig.switchToRemote does, on the store opened above
			db.connManager.emptyPool();
			db.connManager = new ConnectionManager("127.0.0.1", String.valueOf(port));

			// one licensed user plus the client's own slot: both taken
			assertFalse(db.isValidLicensee());

			Tagg.database = db;
			licenseThread.start();
			for (int i = 0; i < 100 && db.getLiveConnections().containsKey("desk-2"); i++) {
				Thread.sleep(100);
			}
			assertFalse(db.getLiveConnections().containsKey("desk-2"));
			assertTrue(db.getLiveConnections().containsKey("desk-1"));
			// the seat freed is taken by this client
			assertTrue(db.isValidLicensee());
			assertTrue(db.getLiveConnections().containsKey(TaggConfig.getInstance().getHostName()));
		} finally {
			licenseThread.doAbort();
			licenseThread.interrupt();
			db.connManager.emptyPool();
			server.shutdown();
			DerbyStore.stopEngine();
		}
	}
}
