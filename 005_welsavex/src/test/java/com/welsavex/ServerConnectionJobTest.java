package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.database.ServerConfig;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Test;

/**
 * Job 41: Welsavex Server > Connect to Server works on the tag store a Derby network server serves
 * on 127.0.0.1 (here the program's own store, served from the same engine), and Disconnect goes
 * back to the local store.
 */
public class ServerConnectionJobTest {

	@Test(timeout = 180000)
	public void connectToTheServerAndDisconnect() throws Exception {
		final Tagg app = TaggApp.start();
		File doc = new File(Files.createTempDirectory("server").toFile(), "minutes.txt");
		doc.createNewFile();
		TaggedItemModel model = Tagg.database.filesToModelMap(Arrays.asList(doc), true, true, null).get(doc);
		model.setKeywords("team");
		Tagg.database.updateTags(Arrays.asList(model));
		String db = TaggConfig.getInstance().getDatabaseFileName();

		int port = freePort();
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("127.0.0.1"), port);
		server.start(null);
		try {
			for (int i = 0; !pings(server); i++) {
				assertTrue("server up", i < 100);
				Thread.sleep(100);
			}

			// a port nothing listens on: the user is told, and the program stays local
			connect(String.valueOf(freePort()));
			assertTrue(TaggApp.reply(JOptionPane.OK_OPTION).startsWith("Unable to create a connection to the server."));
			TaggApp.idle();
			assertFalse(TagUtils.isConnectedToServer());
			assertFalse(TaggConfig.getInstance().getRemoteServerReconnect());

			connect(String.valueOf(port));
			final SelectDatabaseDialog choose = TaggApp.showing(SelectDatabaseDialog.class);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					choose.dbList.setSelectedValue(TaggConfig.getInstance().getDatabaseFileName(), false);
					choose.okButton.doClick();
				}
			});
			TaggApp.idle();
			assertTrue(TagUtils.isConnectedToServer());
			assertEquals("Welsavex Desktop - [" + db + "] - Connected to Server", app.getTitle());
			assertEquals("Disconnect from Server", Tagg.serverMenuItem.getText());
			assertEquals(String.valueOf(port), TaggConfig.getInstance().getRemoteServerPort());
			assertEquals(db, TaggConfig.getInstance().getRemoteDatabaseName());
			assertEquals("minutes.txt", Tagg.database.runSearch(new String[] {"team"}, null, false, false, null, null, false).get(0).getFile());

			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Tagg.serverMenuItem.doClick();
				}
			});
			TaggApp.idle();
			assertFalse(TagUtils.isConnectedToServer());
			assertEquals("Welsavex Desktop - [" + db + "]", app.getTitle());
			assertEquals("Connect to Server", Tagg.serverMenuItem.getText());
			assertFalse(TaggConfig.getInstance().getRemoteServerReconnect());
		} finally {
			server.shutdown();
		}
	}

	/** Welsavex Server > Connect to Server, with 127.0.0.1 and this port, then OK. */
	private static void connect(final String port) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Tagg.serverMenuItem.doClick();
			}
		});
		final ServerConfig dialog = TaggApp.showing(ServerConfig.class);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				List<JTextField> fields = fields(dialog.getContentPane());
				fields.get(0).setText("127.0.0.1");
				fields.get(1).setText(port);
				TaggApp.button(dialog.getContentPane(), "OK").doClick();
			}
		});
	}

	private static List<JTextField> fields(Container c) {
		List<JTextField> found = new ArrayList<JTextField>();
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField) {
				found.add((JTextField) child);
			} else if (child instanceof Container) {
				found.addAll(fields((Container) child));
			}
		}
		return found;
	}

	private static boolean pings(NetworkServerControl server) {
		try {
			server.ping();
			return true;
		} catch (Exception notYet) {
			return false;
		}
	}

	private static int freePort() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}
}
