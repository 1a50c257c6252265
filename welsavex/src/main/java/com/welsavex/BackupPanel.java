/*
 * Builds the single Swing panel for manual backups. The user picks a destination folder and zip
 * file name, selects databases from a list, and starts a BackupThread that is given a console list
 * model and an ArchiveProgressTable. actionPerformed handles the clicks of all five buttons; the
 * Run Backup branch checks the inputs, creates a missing folder or confirms an overwrite, then
 * passes the selection to the thread. lockDown switches between the idle state, with inputs and
 * Run Backup enabled, and the running state, where Stop is enabled. The chosen folder is saved to
 * TaggConfig whenever it changes.
 */
package com.welsavex;

import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *  Provides simple interface to manual backups
 */
public class BackupPanel extends JPanel implements ActionListener {
	
	/**
	 * Created lazily by getInstance; the private constructor keeps it the only instance.
	 */
	private static BackupPanel instance;
	
	/**
	 * TableLayout sizes. Columns alternate 2-pixel gaps with a 100-pixel label column (1), a
	 * filling field column (3), a 30-pixel folder-button column (5) and a 90-pixel button column
	 * (7). Rows 0 (32 px info), 1, 3 and 5 are fixed; rows 7, 11 and 13 share the remaining
	 * height; row 9 holds the action buttons.
	 */
	double[][] size = {{2, 100, 2, TableLayoutConstants.FILL, 2, 30 , 2, 90, 2},
						{32, 20, 2, 20, 2, 20, 2, TableLayoutConstants.FILL, 2, 20, 2, TableLayoutConstants.FILL, 2, TableLayoutConstants.FILL}
	};
	
	JLabel lblBackupDir = new JLabel("Backup directory");
	JTextField txtBackupDir = new JTextField();
	CustomButton btnChangeDir = new CustomButton("Change");
	JLabel lblBackupName = new JLabel("Backup file name");
	JTextField txtBackupName = new JTextField();
	CustomButton btnGenName = new CustomButton("Generate");
	JList listDatabases = new JList();
	JLabel lblDB = new JLabel("Select databases to backup");
	CustomButton btnBackup = new CustomButton("Run Backup");
	Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;
	JList txtConsole = new JList();
	/**
	 * Backing model of txtConsole, passed to each BackupThread as its output model.
	 */
	DefaultListModel consoleModel = new DefaultListModel();
	ArchiveProgressTable archiveProgressTable = new ArchiveProgressTable();
	CustomButton btnStop = new CustomButton("Stop");
	/**
	 * The running or last-started backup. Stop aborts it, and a new Run Backup replaces it.
	 */
	BackupThread backupThread = null;
	JButton btnOpenFolder = new JButton(TaggResources.IMAGE_FOLDER);
	
	GradientTextArea infoText = new GradientTextArea("Welsavex can create a zip file containing all of your tagged documents, this is  a fast and convenient way to backup your important files.");
	
	private BackupPanel() {
		
		infoText.setIcon(TaggResources.IMAGE_INFO);
		
		this.setLayout(new TableLayout(size));
		
		JScrollPane scrlInfo = new JScrollPane(infoText);
		scrlInfo.setBorder(null);
		scrlInfo.getViewport().setBorder(null);
		scrlInfo.setOpaque(false);
		scrlInfo.getViewport().setOpaque(false);
		scrlInfo.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrlInfo.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		
		// The constraint "c1,r1,c2,r2" spans columns 1 through 7 of row 0, so the info text runs
		// across the full width above the controls.
		this.add(scrlInfo, "1,0,7,0");
		
		this.setBackground(TaggResources.SECONDARY_COLOR);

		lblBackupDir.setFont(plainFont);
		lblBackupName.setFont(plainFont);
		btnChangeDir.setFont(plainFont);
		btnGenName.setFont(plainFont);
		lblBackupDir.setForeground(TaggResources.FONT_COLOR);
		lblBackupName.setForeground(TaggResources.FONT_COLOR);
		btnChangeDir.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		btnGenName.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		listDatabases.setFont(plainFont);
		listDatabases.setForeground(TaggResources.FONT_COLOR);
		

		txtBackupDir.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		txtBackupDir.setFont(plainFont);
		txtBackupDir.setBackground(TaggResources.colGray);
		txtBackupDir.setForeground(TaggResources.FONT_COLOR);
		txtBackupName.setFont(plainFont);
		txtBackupName.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		txtBackupName.setBackground(TaggResources.colGray);
		txtBackupName.setForeground(TaggResources.FONT_COLOR);
		
		// With dark contrast the fields keep the gray background set above; otherwise they switch
		// to white.
		if(!TaggConfig.getInstance().getDarkContrast()){
			txtBackupDir.setBackground(Color.white);
			txtBackupName.setBackground(Color.white);
		}
		
		lblDB.setFont(plainFont.deriveFont(Font.BOLD));
		lblDB.setForeground(TaggResources.FONT_COLOR);
		lblDB.setHorizontalAlignment(SwingConstants.CENTER);
		
		btnBackup.setFont(plainFont);
		btnStop.setFont(plainFont);
		btnBackup.setPreferredSize(new Dimension(120, 24));
		
		btnBackup.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		btnStop.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		btnChangeDir.setToolTipText("Change Directory");
		btnChangeDir.setMnemonic(KeyEvent.VK_C);
		btnGenName.setToolTipText("Generate backup file name");
		btnGenName.setMnemonic(KeyEvent.VK_G);
		btnOpenFolder.setToolTipText("Open Folder");
		btnOpenFolder.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		btnBackup.setMnemonic(KeyEvent.VK_B);
		btnBackup.setToolTipText("Start Backup");
		btnStop.setMnemonic(KeyEvent.VK_S);
		btnStop.setToolTipText("Stop current backup");

		txtConsole.setModel(consoleModel);
		txtConsole.setFont(plainFont);
		
		this.add(lblBackupDir, "1,1");
		this.add(txtBackupDir, "3,1");
		this.add(btnChangeDir, "7,1");
		this.add(btnOpenFolder, "5,1");
		this.add(lblBackupName, "1,3");
		this.add(txtBackupName, "3,3,5,3");
		this.add(btnGenName, "7,3");
		this.add(lblDB, "1,5,7,5");
		
		listDatabases.setBackground(TaggResources.SECONDARY_COLOR);
		
		JScrollPane scrlDB = new JScrollPane(listDatabases);
		scrlDB.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
		scrlDB.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		this.add(scrlDB, "1,7,7,7");
		// The extra "R,C" aligns Run Backup to the right and centres it vertically within columns
		// 1 to 5, next to Stop in column 7.
		this.add(btnBackup, "1,9,5,9,R,C");
		this.add(btnStop, "7,9");
		this.add(archiveProgressTable, "1,11,7,11");
		
		txtConsole.setBackground(TaggResources.SECONDARY_COLOR);
		txtConsole.setForeground(TaggResources.FONT_COLOR);

		
		JScrollPane scrlCon = new JScrollPane(txtConsole);
		scrlCon.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		this.add(scrlCon, "1,13,7,13");
		
		btnChangeDir.addActionListener(this);
		btnGenName.addActionListener(this);
		btnBackup.addActionListener(this);
		btnStop.addActionListener(this);
		btnOpenFolder.addActionListener(this);
		
		archiveProgressTable.setBackground(TaggResources.SECONDARY_COLOR);
		
		
		txtBackupDir.addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e) {}
			public void focusLost(FocusEvent e) {
				// Blank text is ignored. Settings are saved only when the text differs from the
				// stored folder, ignoring case, so leaving the field without an edit causes no
				// write.
				if(txtBackupDir.getText() != null && txtBackupDir.getText().trim().length() > 0){
					if(!TaggConfig.getInstance().getBackupDir().equalsIgnoreCase(txtBackupDir.getText())) {
						TaggConfig.getInstance().setBackupDir(txtBackupDir.getText());
						TaggConfig.getInstance().saveSettings();
					}
				}
			}
			
		});
		
		txtBackupDir.setText(TaggConfig.getInstance().getBackupDir());
		
		// Starts in the idle state: a fresh file name, the database list loaded with the current
		// database selected, inputs enabled and Stop disabled.
		generateName();
		loadDatabaseList();
		lockDown(true);
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot build two panels.
	 */
	public static synchronized BackupPanel getInstance(){
		if(instance == null)
			instance = new BackupPanel();
		return instance;
	}

	public void actionPerformed(ActionEvent evt) {

		if(evt.getSource() == btnGenName){
			generateName();
		} else if(evt.getSource() == btnChangeDir){
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setDialogTitle("Select a file");
			int state = fileChooser.showOpenDialog(TaggConfig.getInstance().getMainFrame());
			if( state == JFileChooser.APPROVE_OPTION ) {
				File selectedFile = fileChooser.getSelectedFile();
				try {
					// Stores the canonical path and saves it at once, since setText does not
					// trigger the focus-lost save.
					txtBackupDir.setText(selectedFile.getCanonicalPath());
					TaggConfig.getInstance().setBackupDir(txtBackupDir.getText());
					TaggConfig.getInstance().saveSettings();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if(evt.getSource() == btnOpenFolder){
			File dirToOpen = new File(txtBackupDir.getText()); 
			// lockDown never disables Open Folder, so it also works during a backup. A missing
			// folder gets a message instead.
			if(dirToOpen.isDirectory()){
				openDirectory(txtBackupDir.getText());
			} else {
				JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Directory cannot be found.");
			}
		} else if(evt.getSource() == btnBackup){
			String path = txtBackupDir.getText().trim();
			String file = txtBackupName.getText().trim();
			String destFile = null;
			
			archiveProgressTable.clear();
			// Controls are locked before the checks, so each early return below calls
			// lockDown(true) to restore them.
			lockDown(false);
			
			if(path == null || path.length() <= 0 || file == null || file.length() <= 0){
				JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Unable to create backup file, make sure path and file name are specified.");
				lockDown(true);
				return;
			} else if(path.endsWith(File.separator)){
				destFile = path + file;
			} else {
				destFile = path + File.separator + file;
			}
			File dir = new File(path);
			
			// A missing folder is created, with its parents, only after the user agrees; a refusal
			// or a failed mkdirs ends the action.
			if(!dir.exists()){
				int answer = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), "Backup directory does not exist, create?", Tagg.APP_NAME, JOptionPane.YES_NO_OPTION);
				if(answer == JOptionPane.YES_OPTION){
					boolean success = dir.mkdirs();
					if(!success){
						JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Unable to create backup dirctory.");
						lockDown(true);
						return;
					}
				} else {
					lockDown(true);
					return;
				}
			}
			
			File dest = new File(destFile);
			
			// A new destination is created empty now, and a failure to create it is only printed.
			// An existing file needs explicit consent to overwrite.
			if(!dest.exists()){
				try {
					dest.createNewFile();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			} else {
				int answer = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), "A backup file already exists with this name, do you want to overwrite this file?", Tagg.APP_NAME, JOptionPane.YES_NO_OPTION);
				if(answer != JOptionPane.YES_OPTION){
					lockDown(true);
					return;
				}
			}
			
			Object[] selection = listDatabases.getSelectedValues();
			String outputFile = destFile;
			
			// At least one database must be selected before a thread is started.
			if(selection.length == 0){
					JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "No Databases selected.", Tagg.APP_NAME, JOptionPane.INFORMATION_MESSAGE);
					lockDown(true);
					return;
			}
					
			// The anonymous subclass overrides finished() to restore the idle controls.
			backupThread = new BackupThread(consoleModel, archiveProgressTable, selection, outputFile) {
				public void finished(){
					lockDown(true);
				}
			};
			backupThread.start();
	
		} else if(evt.getSource() == btnStop){
			if(backupThread != null){
				// Controls return to idle as soon as abort() returns.
				backupThread.abort();
				lockDown(true);
			}
		}	
	}
	
	/**
	 * true means idle: the folder and name fields are editable, and Change, Generate and Run
	 * Backup are enabled with Stop disabled. false inverts each of these for a running backup. The
	 * database list and Open Folder are untouched.
	 */
	public void lockDown(boolean lock){
		txtBackupDir.setEditable(lock);
		txtBackupName.setEditable(lock);
		btnChangeDir.setEnabled(lock);
		btnGenName.setEnabled(lock);
		btnBackup.setEnabled(lock);
		btnStop.setEnabled(!lock);
	}
	
	/**
	 * Escape only hides the panel; a running backup keeps running.
	 */
	public void onEscape(){
		this.setVisible(false);
	}
	
	private void generateName(){
		java.util.Date date = new java.util.Date();
		
		// Colons from Date.toString are removed, giving taggbackup-<day month date HHmmss zone
		// year>.zip.
		txtBackupName.setText("taggbackup-" + date.toString().replaceAll(":", "") + ".zip");
	}
	
	public void loadDatabaseList(){
		String currentDB = TaggConfig.getInstance().getDatabaseFileName();
		// Rebuilds the list model on each call, so it can be rerun to refresh; a null vector
		// yields an empty list.
		Vector dbNames = Tagg.database.getAllDatabaseNamesVector();
		
		if(dbNames != null){
			DefaultListModel dlm = new DefaultListModel();
			
			Iterator dbIterator = dbNames.iterator();
			
			while(dbIterator.hasNext()){
				String dbElement = (String)dbIterator.next();
				
				dlm.addElement(dbElement);
			}
			listDatabases.setModel(dlm);
			// Preselects the active database, so a plain Run Backup copies it; the second argument
			// scrolls it into view.
			listDatabases.setSelectedValue(currentDB, true);
		} else {
			DefaultListModel dlm = new DefaultListModel();
			listDatabases.setModel(dlm);
		}
	}
	
	public void openDirectory(String directory){
		try {
			// Launches explorer.exe on the folder. A failed exec is logged, not shown to the user.
			String command = "explorer.exe \"" + directory + " \" ";
			
			Runtime.getRuntime().exec(command);
		
		} catch (IOException e) {
			Logger.getInstance().log(e);
		}
	}
	
}
