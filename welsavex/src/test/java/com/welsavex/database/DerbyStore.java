package com.welsavex.database;

import com.welsavex.FeedbackGlassPane;
import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.monitor.DictionaryThread;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JFrame;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Opens a Derby tag store in a folder the way Tagg.initDatabase does (a first run answers the
 * database-location dialog with OK) and makes it Tagg.database, with a main frame, feedback pane
 * and dictionary to report to; serves it over Derby's network server. Needs a display (Xvfb).
 */
public final class DerbyStore {

	private static boolean configured = false;

	public static DatabaseHelper open(File dir) throws Exception {
		configure();
		TaggConfig config = TaggConfig.getInstance();
		for (Object name : config.getAllDatabaseNamesVector()) {
			if (!ConnectionManager.DB_DEFAULT.equals(name)) {
				config.updateDatabaseName((String) name, ConnectionManager.DB_DEFAULT);
			}
		}
		config.setDefaultDatabase(ConnectionManager.DB_DEFAULT);
		config.setDatabaseFileLocation(dir.getPath());
		if (config.getMainFrame() == null) {
			config.setMainFrame(new JFrame());
		}
		if (Tagg.feedGlass == null) {
			Tagg.feedGlass = new FeedbackGlassPane("");
		}
		if (Tagg.dictionaryThread == null) {
			Tagg.dictionaryThread = new DictionaryThread();
		}
		DatabaseHelper dbh = create(dir);
		Tagg.database = dbh;
		return dbh;
	}

	/**
	 * Opens the store in this folder with the settings as they are, as Tagg.initDatabase does
	 * (a first run answers the database-location question with OK), the engine booting anew.
	 */
	public static DatabaseHelper create(File dir) throws Exception {
		stopEngine();
		Thread answer = TaggApp.okDatabaseLocation();
		try {
			return new DatabaseHelper(dir.getPath());
		} finally {
			answer.interrupt();
		}
	}

	/**
	 * Shuts the embedded engine down, so the next store boots under its own derby.system.home.
	 */
	public static void stopEngine() {
		try {
			DriverManager.getConnection("jdbc:derby:;shutdown=true");
		} catch (SQLException expected) {
		}
	}

	/** A port nothing listens on now. */
	public static int freePort() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	/** Starts Derby's network server on 127.0.0.1 and this port, serving the engine's stores. */
	public static NetworkServerControl serve(int port) throws Exception {
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("127.0.0.1"), port);
		server.start(null);
		for (int i = 0; ; i++) {
			try {
				server.ping();
				return server;
			} catch (Exception notYet) {
				if (i > 100) {
					throw notYet;
				}
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Settings as after a first start. (Before each open the databases listed are renamed to the
	 * default Derby database, so a first run imports no XML database.)
	 */
	private static void configure() throws Exception {
		if (configured) {
			return;
		}
		TaggConfig config = TaggConfig.getInstance();
		File legacy = new File(config.getUserHomeDirectory() + File.separator + "Tagg", "Tagg Default.xml");
		legacy.getParentFile().mkdirs();
		legacy.createNewFile();
		config.init();
		TaggResources.getInstance();
		configured = true;
	}
}
