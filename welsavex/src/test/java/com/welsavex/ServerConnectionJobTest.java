package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsavex.database.DerbyStore;
import com.welsavex.database.ServerConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Test;

/**
 * Welsavex Server > Connect to Server works on the tag store a Derby network server serves
 * on 127.0.0.1 (here the program's own store, served from the same engine), and Disconnect goes
 * back to the local store. Losing the server while connected leaves the program on the local store.
 */
public class ServerConnectionJobTest {

	@Test(timeout = 180000)
	public void connectToTheServerAndDisconnect() throws Exception {
		final Tagg app = TaggApp.start();
		TaggApp.tag("team", new File(Files.createTempDirectory("server").toFile(), "minutes.txt"));
		String db = TaggConfig.getInstance().getDatabaseFileName();

		int port = DerbyStore.freePort();
		NetworkServerControl server = DerbyStore.serve(port);
		try {
			// a port nothing listens on: the user is told, and the program stays local
			connect(String.valueOf(DerbyStore.freePort()));
			assertTrue(TaggApp.reply(JOptionPane.OK_OPTION).startsWith("Unable to create a connection to the server."));
			TaggApp.idle();
			assertFalse(TagUtils.isConnectedToServer());
			assertFalse(TaggConfig.getInstance().getRemoteServerReconnect());

			connectAndPick(port);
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

	/** The server goes away while connected: the user is told, and the program goes on over the local store. */
	@Test(timeout = 180000)
	public void losingTheServerGoesOnOverTheLocalStore() throws Exception {
		TaggApp.start();
		TaggApp.tag("trip", new File(Files.createTempDirectory("lost").toFile(), "tickets.txt"));
		int port = DerbyStore.freePort();
		NetworkServerControl server = DerbyStore.serve(port);
		connectAndPick(port);
		assertTrue(TagUtils.isConnectedToServer());
		server.shutdown();

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SearchDBPanel.getInstance().searchBox.setText("trip");
			}
		});
		assertTrue(TaggApp.reply(JOptionPane.OK_OPTION).startsWith("You're connection to the Welsavex server has been terminated."));
		assertEquals(Arrays.asList("tickets.txt"), TaggApp.search("trip "));
		// back to the local store as Disconnect leaves it, for the other test
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Tagg.serverMenuItem.doClick();
			}
		});
		TaggApp.idle();
	}

	/** Connects to 127.0.0.1 on this port and picks the program's own database there. */
	private static void connectAndPick(int port) throws Exception {
		connect(String.valueOf(port));
		final SelectDatabaseDialog choose = TaggApp.showing(SelectDatabaseDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				choose.dbList.setSelectedValue(TaggConfig.getInstance().getDatabaseFileName(), false);
				choose.okButton.doClick();
			}
		});
		TaggApp.idle();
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
				List<JTextField> fields = TaggApp.all(dialog.getContentPane(), JTextField.class);
				fields.get(0).setText("127.0.0.1");
				fields.get(1).setText(port);
				TaggApp.button(dialog.getContentPane(), "OK").doClick();
			}
		});
	}
}
