package com.welsavex.database;

import com.welsavex.FeedbackGlassPane;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.monitor.DictionaryThread;

import java.awt.Window;
import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Opens a Derby tag store in a folder the way Tagg.initDatabase does (a first run answers the
 * database-location dialog with OK) and makes it Tagg.database, with a main frame, feedback pane
 * and dictionary to report to. Needs a display (Xvfb).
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
		stopEngine();
		Thread answer = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JPnlDerbyLocation && w.isShowing()) {
							final JPnlDerbyLocation dialog = (JPnlDerbyLocation) w;
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									dialog.okButton.doClick();
								}
							});
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		answer.setDaemon(true);
		answer.start();
		DatabaseHelper dbh = new DatabaseHelper(dir.getPath());
		answer.interrupt();
		Tagg.database = dbh;
		return dbh;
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
