/*
 * Singleton modal dialog that collects a server name, a port and a reconnect choice, and the two
 * methods that move the shared Tagg.database between a remote server and the local database file.
 * OK hides the dialog and calls switchToRemote with nulls, so the typed values are used.
 * switchToRemote tests a new ConnectionManager, swaps it into the current DatabaseHelper, has a
 * database chosen, restarts the polling thread and records the outcome through
 * Tagg.setRemoteConnected. switchToLocal reverses this by putting the old pool in standalone mode
 * and building a new DatabaseHelper on the configured file. Both change the static Tagg.database,
 * Tagg.pollingThread and config settings.
 */
package com.welsavex.database;

import com.welsavex.EscapeDialog;
import com.welsavex.SelectDatabaseDialog;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.gui.CustomButton;
import com.welsavex.monitor.PollingThread;

import info.clearthought.layout.TableLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServerConfig extends EscapeDialog implements ActionListener
{
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one dialog and its
	 * field values.
	 */
	private static ServerConfig instance = null;
	
	/**
	 * Content pane grid: the server info panel sits in the FILL row at cell 1,1 and the 22-pixel
	 * button row at cell 1,3.
	 */
	double[][]      size = { {   4, TableLayout.FILL, 4 },
	                         { 2, TableLayout.FILL, 2, 22, 4 } };
	
	double[][] pnlButtonSize = { { 4, TableLayout.FILL, 100, 2, 100, TableLayout.FILL, 4 }, { 22 } };
	
	/**
	 * Server info grid: labels go in column 1 and text fields in column 3, and rows 1, 3 and 5
	 * hold the name, the port and the reconnect checkbox.
	 */
	double[][] serverInfoSize = { { 4, TableLayout.FILL, 2, TableLayout.FILL, 4 },
    				              // name        port        chk
	                              { 2,            22,      2,         22,   2, 22 }
	                            };

	CustomButton okButton       = new CustomButton("OK");
	CustomButton cancelButton   = new CustomButton("Cancel");

	Font plainFont;

	JLabel     lblServerName     = new JLabel("Server name");
	JLabel     lblServerPort     = new JLabel("Server port");
	JTextField txtServerName     = new JTextField();
	JTextField txtServerPort     = new JTextField();
	JCheckBox  cbxReconnect      = new JCheckBox("Reconnect on startup");
	
	/**
	 * Shown both when the test connection returns nothing and when creating it throws.
	 */
	String connFailMessage = "Unable to create a connection to the server.\n\r" +
	                         "Please ensure that the server is running and\n\r" +
	                         "the port is not being blocked by a firewall.";
	
	public static synchronized ServerConfig getInstance()
	{
		if (instance == null)
		{
			instance = new ServerConfig();
		}
		return instance;
	}
	
	private ServerConfig()
	{
		super(TaggConfig.getInstance().getMainFrame(),true);
		setSize(400,145);
		setTitle("Connect to a Welsavex Server");
		setResizable(true);


		getContentPane().setLayout(new TableLayout(size));

		plainFont = TaggResources.PRIMARY_FONT_PLAIN;
		setFont(plainFont);
		lblServerName.setFont(plainFont);
		lblServerName.setForeground(TaggResources.FONT_COLOR);
		lblServerPort.setFont(plainFont);
		lblServerPort.setForeground(TaggResources.FONT_COLOR);
		
		txtServerName.setFont(plainFont);
		txtServerName.setForeground(TaggResources.FONT_COLOR);
		txtServerName.setBackground(TaggResources.SECONDARY_COLOR);
		txtServerName.setCaretColor(TaggResources.FONT_COLOR);
		
		txtServerPort.setFont(plainFont);
		txtServerPort.setForeground(TaggResources.FONT_COLOR);
		txtServerPort.setBackground(TaggResources.SECONDARY_COLOR);
		txtServerPort.setCaretColor(TaggResources.FONT_COLOR);
		
		txtServerName.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		txtServerPort.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		cbxReconnect.setFont(plainFont);
		cbxReconnect.setForeground(TaggResources.FONT_COLOR);
		cbxReconnect.setSelected(true);
		cbxReconnect.setOpaque(false);
		cbxReconnect.setToolTipText("Automatically reconnect to the server when Welsavex starts up.");
		
		JPanel pnlServerInfo = new JPanel();
		pnlServerInfo.setOpaque(false);
		pnlServerInfo.setLayout(new TableLayout(serverInfoSize));
		pnlServerInfo.add(lblServerName, "1, 1");
		pnlServerInfo.add(txtServerName, "3, 1");
		pnlServerInfo.add(lblServerPort, "1, 3");
		pnlServerInfo.add(txtServerPort, "3, 3");
		pnlServerInfo.add(cbxReconnect,  "1, 5");
		
		getContentPane().add(pnlServerInfo, "1, 1");
		
		okButton.setBorder(BorderFactory.createLineBorder(java.awt.Color.lightGray));
		okButton.setFont(plainFont);
		okButton.addActionListener(this);
		okButton.setMnemonic(KeyEvent.VK_O);
		cancelButton.setBorder(BorderFactory.createLineBorder(java.awt.Color.lightGray));
		cancelButton.addActionListener(this);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setFont(plainFont);

		JPanel pnlButtons = new JPanel();
		getContentPane().setBackground(TaggResources.SECONDARY_COLOR);
		pnlButtons.setBackground(TaggResources.SECONDARY_COLOR);
		pnlButtons.setLayout(new TableLayout(pnlButtonSize));
		pnlButtons.add(okButton, "2, 0");
		pnlButtons.add(cancelButton, "4, 0");

		getContentPane().add(pnlButtons, "1, 3");
		// Pressing Enter in either text field triggers OK.
		getRootPane().setDefaultButton(okButton);
		// The fields are filled from config only here, when the single instance is built.
		init();
	}
	
	private void init()
	{
		txtServerName.setText(TaggConfig.getInstance().getRemoteServerName());
		String port = TaggConfig.getInstance().getRemoteServerPort();
		// A missing or blank stored port falls back to 1527, while the stored name is shown as it
		// is.
		if (port != null && !port.trim().equals(""))
		{
			txtServerPort.setText(port);
		}
		else
		{
			port = "1527";
			txtServerPort.setText(port);
		}
	}
	
	public void switchToLocal(boolean force)
	{
		// Precondition: Tagg.database must be a DatabaseHelper, otherwise this cast throws.
		DatabaseHelper dbHelper = (DatabaseHelper)Tagg.database;
		try
		{
			// Any exception while draining the old pool or changing its mode is swallowed, so the
			// switch to the local file goes ahead.
			dbHelper.connManager.emptyPool();
			dbHelper.connManager.setMode(ConnectionManager.DB_MODE.MODE_STANDALONE);
		}
		catch (Exception e)
		{
			//ignore
		}
		dbHelper= null;
		Tagg.database = null;
		Tagg.database = new DatabaseHelper(TaggConfig.getInstance().getDatabaseFileLocation());
		SelectDatabaseDialog selectDB = new SelectDatabaseDialog(TaggConfig.getInstance().getMainFrame(), false, false);
		// This selector is used only to recache the configured local database; it is created
		// non-modal and is never shown.
		selectDB.recacheDB(TaggConfig.getInstance().getDatabaseFileName());
		Tagg.setRemoteConnected(false);
		// The dictionary refresh and the polling shutdown are skipped when those threads were
		// never started.
		if (Tagg.dictionaryThread != null)
		{
			Tagg.dictionaryThread.update();
		}
		if (Tagg.pollingThread != null)
		{
			// Unlike in switchToRemote, the stopped polling thread is not replaced here.
			Tagg.pollingThread.doAbort();
			Tagg.pollingThread.interrupt();
		}
	}
	
	/**
	 * Connects to a remote server. Null server name or port fall back to the
	 * values entered in the dialog; without a database name the user is asked
	 * to pick one.
	 */
	public void switchToRemote(String serverName, String serverPort, String databaseName)
	{
		// Dialog values are read first and replaced by any non-null argument; e.g.
		// switchToRemote("srv", null, null) uses "srv" with the port typed in the dialog.
		String parsedName = txtServerName.getText().trim();
		String parsedPort = txtServerPort.getText().trim();
		boolean success = false;
		
		if (serverName != null)
		{
			parsedName = serverName;
		}
		
		if (serverPort != null)
		{
			parsedPort = serverPort;
		}
		
		// If either value ends up empty, the method returns without touching the connection, the
		// config or the remote flag.
		if (parsedName.length() > 0 && parsedPort.length() > 0)
		{
			try
			{
				ConnectionManager conMgr = new ConnectionManager(parsedName, parsedPort);
				// A non-null pooled connection is the only test that the server can be reached.
				if (conMgr.getConnectionFromPool() != null) // did it connect?
				{
					// If the database is not a DatabaseHelper, nothing is switched and success
					// stays false, so the finally block marks the remote connection as down and
					// turns off reconnect.
					if (Tagg.database instanceof DatabaseHelper)
					{
						DatabaseHelper dbHelper = (DatabaseHelper)Tagg.database;
						// The old pool is emptied before the new manager takes its place.
						dbHelper.connManager.emptyPool();
						dbHelper.connManager = conMgr;
						// When a database name is given, it is recached directly, with no dialog
						// and nothing written to config.
						if (databaseName != null)
						{
							SelectDatabaseDialog selectDB = new SelectDatabaseDialog(TaggConfig.getInstance().getMainFrame(), false, false);
							selectDB.recacheDB(databaseName);
						}
						else
						{
							// Persist ports/names to config
							TaggConfig.getInstance().setRemoteServerName(parsedName);
							TaggConfig.getInstance().setRemoteServerPort(parsedPort);
							TaggConfig.getInstance().setRemoteServerReconnect(cbxReconnect.isSelected());
							// This selector is modal, so setVisible blocks until the user picks a
							// database or cancels.
							SelectDatabaseDialog selectDB = new SelectDatabaseDialog(TaggConfig.getInstance().getMainFrame(), true, false);
							selectDB.loadDatabaseList();
							selectDB.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
							selectDB.setVisible(true);
							
							if (selectDB.isCancelled())
							{
								// Cancelling falls back to the local database, and the return
								// still passes through finally, which with success false clears
								// the remote flag and the reconnect setting and then saves
								// settings.
								switchToLocal(true);
								return;
							}
						}
						
						success = true;
						
						if (Tagg.dictionaryThread != null)
						{
							Tagg.dictionaryThread.update();
						}
						
						if (Tagg.pollingThread != null)
						{
							Tagg.pollingThread.doAbort();
							Tagg.pollingThread.interrupt();
						}
						
						// A new daemon polling thread at minimum priority replaces any old one,
						// and as a daemon it will not keep the JVM running on exit.
						Tagg.pollingThread = new PollingThread();
						Tagg.pollingThread.setPriority(Thread.MIN_PRIORITY);
						Tagg.pollingThread.setDaemon(true);
						Tagg.pollingThread.start();
						
						setVisible(false);
					}
				}
				else
				{
					success = false;
					JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
												  connFailMessage,
												  TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
												  JOptionPane.INFORMATION_MESSAGE,
												  null);
					// A failed test connection also reverts to the local database, whereas an
					// exception in the catch below leaves the current database in place.
					switchToLocal(false);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				success = false;
				JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
						  connFailMessage,
						  TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
						  JOptionPane.INFORMATION_MESSAGE,
						  null);
			}
			finally
			{
				// Runs on every path once a name and port were present, including the return after
				// a cancel.
				Tagg.setRemoteConnected(success);
				if (!success)
				{
					// Any failure turns off reconnect on startup and saves settings, overriding
					// any reconnect choice stored above.
					TaggConfig.getInstance().setRemoteServerReconnect(false);
					TaggConfig.getInstance().saveSettings();
				}
			}
		}
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == cancelButton)
		{
			setVisible(false);
		}
		else if (evt.getSource() == okButton)
		{
			// Passing nulls makes switchToRemote use the typed name and port and then show the
			// database selector.
			setVisible(false);
			switchToRemote(null, null, null);
		}
	}

	@Override
	public void onEscape()
	{
		setVisible(false);
	}
}
