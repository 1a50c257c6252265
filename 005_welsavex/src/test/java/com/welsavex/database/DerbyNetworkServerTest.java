package com.welsavex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Connect to Server (job 41): a client ConnectionManager reaches a tag store served by Derby's
 * network server on 127.0.0.1 and takes one of the licensed seats there (job 12). Needs a display
 * (Xvfb).
 */
public class DerbyNetworkServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 180000)
	public void clientWorksOnTheServedStore() throws Exception {
		DatabaseHelper db = DerbyStore.open(tmp.newFolder("store"));
		File shared = new File(tmp.newFolder("docs"), "shared.txt");
		shared.createNewFile();
		List<TaggedItemModel> models = new ArrayList<TaggedItemModel>(db.filesToModelMap(Arrays.asList(shared), true, true, null).values());
		models.get(0).setKeywords("team");
		db.updateTags(models);
		// the seat count a registration stores on the server
		db.setLicenseInfo("seat-test", 1);

		int port;
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("127.0.0.1"), port);
		server.start(null);
		try {
			for (int i = 0; ; i++) {
				try {
					server.ping();
					break;
				} catch (Exception notYet) {
					if (i > 100) {
						throw notYet;
					}
					Thread.sleep(100);
				}
			}

			// as ServerConfig.switchToRemote does
			ConnectionManager client = new ConnectionManager("127.0.0.1", String.valueOf(port));
			Connection test = client.getConnectionFromPool();
			assertNotNull(test);
			client.returnConnectionToPool(test);
			db.connManager.emptyPool();
			db.connManager = client;
			db.setDatabase(ConnectionManager.DB_DEFAULT);

			List<TaggedItemModel> found = db.runSearch(new String[] {"team"}, null, false, false, null, null, false);
			assertEquals(1, found.size());
			assertEquals("shared.txt", found.get(0).getFile());
			assertTrue(db.getLiveConnections().containsKey(TaggConfig.getInstance().getHostName()));
		} finally {
			db.connManager.emptyPool();
			server.shutdown();
			DerbyStore.stopEngine();
		}
	}
}
