/*
 * Builds a dialog that finds database entries whose files are gone and lets the user repoint or
 * delete them in three steps. Run Report registers the dialog as observer of a new
 * MaintenanceThread, and the missing files arrive through fileAdded, newSearchStarted and
 * databaseProcessed into a JTable whose hidden columns carry the data. Search gives the checked
 * rows to a FileThread that looks in one folder or in the checked volumes, and addMatchedFile and
 * searchComplete take its results into the table. Resolve reads the chosen radio button of each
 * file and updates or deletes the database record. All rows for one missing file share a group id
 * in column 1 and a ButtonGroup in rowButtonGroups, so only one resolution per file can be
 * selected. The search mode, folder and volume choices persist in TaggConfig.
 */
package com.welsavex;

import com.welsavex.gui.CheckBoxRenderer;
import com.welsavex.gui.CustomButton;
import com.welsavex.monitor.VolumeManager;
import com.welsavex.monitor.VolumeModel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ToolsPanel extends EscapeDialog implements MaintenanceObserver, ActionListener {
	/**
	 * Match text put into rows with no match; resolve treats a selected row showing exactly this
	 * text as a record to delete rather than relocate.
	 */
	public static final String STR_NOMATCH = "<No Match - Remove from database>";
	static Font font = TaggResources.PRIMARY_FONT_PLAIN;
	
	/**
	 * TableLayout sizes for the dialog, columns first and then rows, where -1 fills the space left
	 * and other values are pixels; the content panel is added across every cell at "0,0,2,2".
	 */
	double[][] size =		{	{   -1, 2, 100	}, 
								{ 	16, 2, -1	} };
	
	/**
	 * Content panel grid: the info text is at row index 1, the results table at 3 to 5, the
	 * search-against and folder controls at 6, the volume list at 7, the buttons at 9 and the
	 * progress bar at 11. Rows 5 and 7 are both -1 and share the leftover height.
	 */
	double [][] missingFilesSize = {	{   2, -1, 2	}, 
							{ 	2, 40, 2, 16, 2, -1, 72, -1, 2, 28, 2, 14, 2, 2	} };
	
	SearchTableModel dataModel = null;
	JTable missingFilesTable = null;
	JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Every getValueAt and setValueAt index below relies on this order: 0 id, 1 group id, 2
	 * Select, 3 Missing File, 4 Match, 5 Resolve radio, and 6 to 13 hidden data. Adding or moving
	 * a name shifts all of those indexes.
	 */
	Vector columnNames = new Vector();
	
	CustomButton btnRunReport = new CustomButton("Step 1 - Run Report");
	JProgressBar searchProgressBar = new JProgressBar();
	
	CustomButton btnSearch = new CustomButton("Step 2 - Search");
	CustomButton btnStop = new CustomButton("Stop");
	CustomButton btnResolve = new CustomButton("Step 3 - Resolve");
	JButton btnReloadVols = new JButton(TaggResources.IMAGE_SYNC);
	
	/**
	 * Next id for a missing-file row; addMissingFile uses it and then increments it, and Run
	 * Report, newSearchStarted and reset set it back to 0.
	 */
	int fileSequence = 0;
	/**
	 * Set by Run Report so that databaseProcessed shows the "no missing files" message for that
	 * report; it is cleared when the message is shown.
	 */
	private boolean displayMissingFileCount = false;

	DefaultCellEditor checkBoxEditor = new DefaultCellEditor(new JCheckBox());
	/**
	 * Maps a missing file's id to the ButtonGroup shared by its own Resolve button and any extra
	 * match rows, so selecting one resolution clears the others.
	 */
	HashMap<Integer, ButtonGroup> rowButtonGroups = new HashMap<Integer, ButtonGroup>();
	JPanel volumePanel = new JPanel();
	
	FileThread fileThread = null;
	/**
	 * True from the start of a file search until Stop or a failed start. While it is set,
	 * fileAdded, newSearchStarted and databaseProcessed return at once, so report callbacks cannot
	 * alter the rows being searched.
	 */
	boolean isSearching = false;
	
	GradientTextArea toolsInfoText = new GradientTextArea("If Welsavex is reporting missing files when you try to launch them then you can " +
			"use this tool to repair the database. Select the 'Step 1 - Run Report' button to begin.");
	
	JPanel pnlFolderSearch = new JPanel();
	JLabel lblFolder = new JLabel("Folder");
	JTextField txtFolder = new JTextField();
	JButton btnChangeFolder = new JButton("..");
	
	ButtonGroup searchAgainst = new ButtonGroup();
	JRadioButton btnFolder = new JRadioButton("Folder"); 
	JRadioButton btnVolume = new JRadioButton("Volume(s)"); 
	
	/**
	 * One check box per system volume; its name holds the volume root used as a search root, and
	 * its text holds the display name saved in settings.
	 */
	List<JCheckBox> volumes = new ArrayList<JCheckBox>();
	JPopupMenu mnuGrid = new JPopupMenu();
	JButton btnClose = new JButton("Close");
	
	private VolumeListener volumeListener = new VolumeListener();
	
	/**
	 * Find missing file tool panel used to resolve files that have moved.
	 *
	 */
	public ToolsPanel() {
		// Builds the table, layouts and listeners, then applies renderers and editors and fills
		// the volume list. loadVolumesPanel runs last because it sets the search-mode radio
		// buttons from saved settings, which overrides the default chosen further down.
		super(TaggConfig.getInstance().getMainFrame(), true);
		setSize(800,600);
		setTitle("Synchronize Database");
		setResizable(true);
		setBackground(TaggResources.SECONDARY_COLOR);
		
		columnNames.add("id");
		columnNames.add("groupid");
		columnNames.add("Select");
		columnNames.add("Missing File");
		columnNames.add("Match");
		columnNames.add("Resolve");
		columnNames.add("missingpath");
		columnNames.add("missingfile");
		columnNames.add("score");
		columnNames.add("matchPath");
		columnNames.add("matchFile");
		columnNames.add("dbId");
		columnNames.add("matchVolume");
		columnNames.add("md5");
		
		dataModel = new SearchTableModel(new Vector(), columnNames);
		missingFilesTable = new JTable(dataModel);
		missingFilesTable.setFont(font);
		missingFilesTable.setForeground(TaggResources.FONT_COLOR);
		missingFilesTable.setShowGrid(false);
        missingFilesTable.setOpaque(true);
        missingFilesTable.getTableHeader().setReorderingAllowed(false);
        missingFilesTable.setBackground(TaggResources.SECONDARY_COLOR);
        
        missingFilesTable.addMouseListener(new MouseAdapter() {  
			public void mouseClicked(MouseEvent e){  
				// A popup shows on a single middle click, on any right click, or, when the
				// configured OS code is 2, on the popup trigger or a click with Ctrl as the only
				// modifier. getModifiersEx is compared for equality, so Ctrl with Shift does not
				// count.
				if (((e.getClickCount()==1 && (e.getButton()==2)) || (e.getButton()==3)) || 
					(TaggConfig.getInstance().getOS()==2 && ((e.isPopupTrigger()) || (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK)))) {
					// Select All and Select None only act on rows, so the menu is not shown over
					// an empty table.
					if (missingFilesTable.getRowCount()>0) {
						mnuGrid.show((JComponent)e.getSource(), e.getX(), e.getY());
					}
				}
			}});
		
		setLayout(new TableLayout(this.size));
		
		JScrollPane scrollPane = new JScrollPane(missingFilesTable);
		scrollPane.setOpaque(true);
		scrollPane.setBackground(TaggResources.SECONDARY_COLOR);
		scrollPane.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
		scrollPane.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));

		JPanel missingFilesPanel = new JPanel();
		missingFilesPanel.setLayout(new TableLayout(missingFilesSize));
		missingFilesPanel.setBackground(TaggResources.SECONDARY_COLOR);
		missingFilesPanel.add(toolsInfoText, "1,1");
		
		if (font==null) {
			font = TaggResources.PRIMARY_FONT_PLAIN;
		}
		this.btnRunReport.setFont(font);
		this.btnRunReport.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		volumePanel.setBackground(TaggResources.SECONDARY_COLOR);
		volumePanel.setOpaque(false);
		JScrollPane spnlVols = new JScrollPane(volumePanel);
		spnlVols.setBackground(TaggResources.SECONDARY_COLOR);
		spnlVols.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
		spnlVols.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		JPanel pnlVolContainer = new JPanel();
		pnlVolContainer.setBackground(TaggResources.SECONDARY_COLOR);
		
		double [][] volsSize = {	{   -1 },
				    				{   24, 2, -1 } };
		
		pnlVolContainer.setLayout(new TableLayout(volsSize));
		
		TitledBorder bord = BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(TaggResources.colGray), 
				"Volumes to search for missing files",TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, font);
		bord.setTitleColor(TaggResources.FONT_COLOR);
		pnlVolContainer.setBorder(bord);
		
		JPanel pnlVolFuncs = new JPanel();
		pnlVolFuncs.setBackground(TaggResources.SECONDARY_COLOR);
		pnlVolFuncs.setLayout(new BorderLayout());
		
		pnlVolContainer.setBackground(TaggResources.SECONDARY_COLOR);
		this.btnReloadVols.setPreferredSize(new Dimension(42,16));
		this.btnReloadVols.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		this.btnReloadVols.setToolTipText("Refresh volume list");
	
		pnlVolFuncs.add(this.btnReloadVols, BorderLayout.WEST);
		pnlVolContainer.add(pnlVolFuncs, "0,0");
		
		pnlVolContainer.add(spnlVols, "0,2");
		
		TitledBorder border = BorderFactory.createTitledBorder(
									BorderFactory.createLineBorder(TaggResources.colGray), 
									"Folder to search for missing files",TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, font);
		border.setTitleColor(TaggResources.FONT_COLOR);
		pnlFolderSearch.setBackground(TaggResources.SECONDARY_COLOR);
		pnlFolderSearch.setBorder(border);
		
		double [][] folderSize = {	{   2, 80, 2, -1, 2, 32 },
									{   -1 } };

		pnlFolderSearch.setLayout(new TableLayout(folderSize));
		this.lblFolder.setFont(font);
		this.lblFolder.setForeground(TaggResources.FONT_COLOR);
		this.txtFolder.setFont(font);
		this.txtFolder.setForeground(TaggResources.FONT_COLOR);

		this.txtFolder.setBackground(TaggResources.SECONDARY_COLOR);
		this.txtFolder.setCaretColor(TaggResources.FONT_COLOR);
		this.btnChangeFolder.setFont(font);
		this.btnChangeFolder.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		this.txtFolder.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		this.btnFolder.setFont(font);
		this.btnFolder.setBackground(TaggResources.SECONDARY_COLOR);
		this.btnFolder.setForeground(TaggResources.FONT_COLOR);
		this.btnFolder.addActionListener((ActionListener)this);

		this.btnVolume.setFont(font);
		this.btnVolume.setBackground(TaggResources.SECONDARY_COLOR);
		this.btnVolume.setForeground(TaggResources.FONT_COLOR);
		this.btnVolume.addActionListener((ActionListener)this);
		
		this.btnChangeFolder.addActionListener((ActionListener)this);
		pnlFolderSearch.add(this.lblFolder, "1,0");
		pnlFolderSearch.add(this.txtFolder, "3,0");
		pnlFolderSearch.add(this.btnChangeFolder, "5,0");

		JPanel pnlSearchAgainst = new JPanel();
		pnlSearchAgainst.setBackground(TaggResources.SECONDARY_COLOR);
		JLabel lblSearch = new JLabel("Search against");
		lblSearch.setFont(font);
		lblSearch.setForeground(TaggResources.FONT_COLOR);
		pnlSearchAgainst.add(lblSearch);
		pnlSearchAgainst.add(this.btnFolder);
		pnlSearchAgainst.add(this.btnVolume);
		this.searchAgainst.add(btnFolder);
		this.searchAgainst.add(btnVolume);
		// Volume search is the default until loadVolumesPanel applies the saved mode.
		this.btnVolume.setSelected(true);
	
		JPanel pnlFolderContainer = new JPanel();
		pnlFolderContainer.setLayout(new BorderLayout());
		pnlFolderContainer.add(pnlSearchAgainst, BorderLayout.NORTH);
		pnlFolderContainer.add(pnlFolderSearch, BorderLayout.CENTER);
		
		missingFilesPanel.add(pnlFolderContainer, "1,6");
		missingFilesPanel.add(pnlVolContainer, "1,7");
		
		this.btnSearch.setFont(font);
		
		this.searchProgressBar.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		missingFilesPanel.add(searchProgressBar, "1,11");
	
		JPanel pnlButtons = new JPanel();

		// The buttons sit in columns 0, 2, 4 and 6 at 110 pixels each. The -1 column at 7 takes
		// the spare width and pushes Close, in column 8, to the right edge.
		double [][] btnsSize = {	{   110, 2, 110, 2, 110, 2, 110, -1, 110 },
									{   24  } };

		pnlButtons.setLayout(new TableLayout(btnsSize));
		pnlButtons.setOpaque(false);

		this.btnReloadVols.setFont(font);
		this.btnReloadVols.addActionListener((ActionListener)this);

		this.btnSearch.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		this.btnResolve.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		this.btnStop.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		
		pnlButtons.add(this.btnRunReport, "0,0");
		pnlButtons.add(this.btnSearch, "2,0");
		pnlButtons.add(this.btnResolve, "4,0");
		
		this.btnClose.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		this.btnClose.setFont(font);
		this.btnClose.addActionListener(this);
		
		pnlButtons.add(this.btnClose, "8,0");
		
		pnlButtons.add(this.btnStop, "6,0");
		missingFilesPanel.add(pnlButtons, "1,9");
			
		this.btnStop.setFont(font);
		// Stop stays disabled until a search starts.
		this.btnStop.setEnabled(false);
		
		this.btnResolve.setFont(font);
		// The table spans rows 3 to 5 of the content panel, so it grows with the fill row 5.
		missingFilesPanel.add(scrollPane, "1,3,1,5");
		
		this.btnResolve.addActionListener(this);
		this.btnRunReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Arms the "no missing files" message for this report. The table is hidden while
				// renderers and editors are applied again and stays disabled until
				// databaseProcessed enables it. Ids restart at 0.
				displayMissingFileCount = true;
				missingFilesTable.setEnabled(false);
				missingFilesTable.setVisible(false);
				fileSequence = 0;
				missingFilesTable.clearSelection();
				setupRenderers();
				setupEditors();
				missingFilesTable.setVisible(true);
				startReport();
			}
		});
		
		this.btnSearch.addActionListener((ActionListener)this);
		this.btnStop.addActionListener((ActionListener)this);
		this.tabbedPane.setFont(font);
		this.tabbedPane.setForeground(TaggResources.FONT_COLOR);
		
		add(missingFilesPanel, "0,0,2,2");
		
		setupRenderers();
		setupEditors();
		
		loadVolumesPanel();
		buildPopupMenu();
	}
	
	/**
	 * Build the table grid's popup menu.
	 */
	private void buildPopupMenu() {
		JMenuItem mnuSelectAll = new JMenuItem("Select All"); 
		mnuSelectAll.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		mnuSelectAll.setBackground(Color. white);
		mnuSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int rows = dataModel.getRowCount();
				for (int i=0;i<rows;i++) {
					// setValueAt on the model skips isCellEditable, so extra match rows, whose
					// Select box cannot be changed by hand, are ticked too.
					dataModel.setValueAt(true, i, 2);
				}
			}
		});
		this.mnuGrid.add(mnuSelectAll);

		JMenuItem mnuSelectNone = new JMenuItem("Select None"); 
		mnuSelectNone.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		mnuSelectNone.setBackground(Color. white);
		mnuSelectNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int rows = dataModel.getRowCount();
				for (int i=0;i<rows;i++) {
					dataModel.setValueAt(false, i, 2);
				}
			}
		});
		this.mnuGrid.add(mnuSelectNone);
	}
	
	/**
	 * Start find missing files database check.
	 */
	private void startReport() {
		try {
			// Only one maintenance run is wanted, so a run that is still alive is aborted before
			// the new one is made.
			if (Tagg.maintenanceThread!=null) {
				if (!Tagg.maintenanceThread.isDead) {
					Tagg.maintenanceThread.doAbort();
				}
			}
			
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			MaintenanceThread mt = new MaintenanceThread();
			mt.attemptSearch = false;
			mt.addMaintenanceObserver(this);
			mt.runAction();
		} finally {
			// The wait cursor is cleared even when the run throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * Handle Actions.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource()==this.btnSearch) {
			
			// All buttons except Stop are locked and the button-group map is reset. A low-priority
			// FileThread then gets the checked missing-file rows as targets before its search
			// roots are chosen.
			this.btnRunReport.setEnabled(false);
			this.btnSearch.setEnabled(false);
			this.btnStop.setEnabled(true);
			this.btnResolve.setEnabled(false);
			reset();
			
			this.isSearching = true;
			fileThread = new FileThread();
			fileThread.setPriority(Thread.MIN_PRIORITY);
			fileThread.setTargets(generateTargets());
			
			// Folder mode needs non-blank text that names an existing directory, and volume mode
			// needs at least one checked volume. Each failure restores the idle button states,
			// clears isSearching and returns without starting the thread.
			if (this.btnFolder.isSelected()) {
				if (this.txtFolder.getText().trim().length()<=0) {
					this.btnStop.setEnabled(false);
					this.btnSearch.setEnabled(true);
					this.btnRunReport.setEnabled(true);
					this.btnResolve.setEnabled(true);
					this.isSearching = false;
					return;
				}
				File dir = new File(this.txtFolder.getText());
				if (!dir.isDirectory()) {
					this.btnStop.setEnabled(false);
					this.btnSearch.setEnabled(true);
					this.btnRunReport.setEnabled(true);
					this.btnResolve.setEnabled(true);
					this.isSearching = false;
					return;
				}
				ArrayList<File> dirs = new ArrayList<File>();
				dirs.add(dir);
				fileThread.setVolumeRootsToSearch(dirs);
			} else {
				List<File> searchVols = new ArrayList<File>();
				for (JCheckBox chkVol: volumes) {
					if (chkVol.isSelected()) {
						// The check box name holds the volume root set in loadVolumesPanel, not
						// the text shown.
						searchVols.add(new File(chkVol.getName()));
					}
				}
				if (searchVols.size()<=0) {
					this.searchProgressBar.setIndeterminate(false);
					this.btnStop.setEnabled(false);
					this.btnSearch.setEnabled(true);
					this.btnRunReport.setEnabled(true);
					this.btnResolve.setEnabled(true);
					this.isSearching = false;
					return;
				}
				fileThread.setVolumeRootsToSearch(searchVols);
			}

			fileThread.start();	
		}
		else if (evt.getSource()==btnStop) {
			// Stop can be pressed when no thread exists, hence the null check. The idle button
			// states are restored at once, without waiting for the thread to end.
			if (this.fileThread!=null) {
				this.fileThread.abort();
			}
			this.searchProgressBar.setIndeterminate(false);
			this.btnStop.setEnabled(false);
			this.btnSearch.setEnabled(true);
			this.btnRunReport.setEnabled(true);
			this.btnResolve.setEnabled(true);
			this.isSearching = false;
		}
		else if (evt.getSource()==this.btnResolve) {
			resolve();
		}
		else if (evt.getSource() == this.btnReloadVols) {
			try {
				TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				loadVolumesPanel();
			} finally {
				// revalidate runs in finally so the rebuilt check boxes are laid out even if
				// loading throws.
				this.volumePanel.revalidate();
				TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		else if (evt.getSource()==this.btnChangeFolder) {
			//get new starting folder
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setCurrentDirectory(new File(TaggConfig.getInstance().getUserHomeDocsDirectory()));
			fileChooser.setDialogTitle("Select a directory");
			
			if (fileChooser.showOpenDialog(TaggConfig.getInstance().getMainFrame())==JFileChooser.APPROVE_OPTION) {
				File selectedFile = fileChooser.getSelectedFile();
				if (selectedFile.isDirectory()) {
					try {
						// The canonical path is shown and saved at once, so the folder survives
						// restarts. An IOException from getCanonicalPath leaves both the text and
						// the settings unchanged.
						this.txtFolder.setText(selectedFile.getCanonicalPath());
						TaggConfig.getInstance().setSearchMissingFolder(this.txtFolder.getText());
						TaggConfig.getInstance().saveSettings();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
		} else if (evt.getSource()==this.btnClose) {
			this.setVisible(false);
		} else if (evt.getSource()==this.btnVolume) {
			// Both radio handlers save btnVolume's state; because the two share a ButtonGroup,
			// choosing Folder saves false.
			TaggConfig.getInstance().setSearchAgainstVolume(this.btnVolume.isSelected());
			TaggConfig.getInstance().saveSettings();
		} else if (evt.getSource()==this.btnFolder) {
			TaggConfig.getInstance().setSearchAgainstVolume(btnVolume.isSelected());
			TaggConfig.getInstance().saveSettings();
		}
	}

	/**
	 * Generate a list of target items to find matches for.
	 * @return the selected missing files as search targets
	 */
	private ArrayList generateTargets() {
		// Only rows with a non-empty id in column 0 (missing-file rows) and Select checked become
		// targets. Extra match rows hold "" there and are skipped. Each target is built from
		// column 6 path, column 7 file name and column 13 md5.
		ArrayList<Target> searchTargets = new ArrayList<Target>();
		int numRows = this.dataModel.getRowCount();
		for (int i=0;i<numRows;i++) {
			Object id = this.dataModel.getValueAt(i, 0);
			Boolean include = (Boolean)this.dataModel.getValueAt(i, 2);
			if (id!=null && (!id.toString().equals("")) && include) {
				int fileId = ((Integer)id).intValue();
				String path = (String)this.dataModel.getValueAt(i, 6);
				String file = (String)this.dataModel.getValueAt(i, 7);
				String md5 = (String)this.dataModel.getValueAt(i, 13);
				Target target = new Target(fileId, file, path, md5, "");
				searchTargets.add(target);
			}
		}
		return searchTargets;
	}
	
	/**
	 * Reset the form variables.
	 */
	private void reset() {
		fileSequence = 0;
		// A new map replaces the old one; radio buttons already in rows keep the groups they were
		// added to.
		rowButtonGroups = new HashMap<Integer, ButtonGroup>();
	}
	
	/**
	 * Add a missing file to the grid.
	 */
	private synchronized void addMissingFile(String pathAndfile, String path, String file, String dbId, String md5) {
		// Each missing file gets id = fileSequence in both column 0 and column 1, so it heads its
		// own group; for example, the third file reported after a reset gets id 2. Its radio
		// button starts alone in a new ButtonGroup stored under that id.
		Vector row = new Vector();
		Integer id = fileSequence;
		
		row.add( id );
		row.add( id );
		row.add( Boolean.TRUE );
		row.add( pathAndfile );
		row.add( "" );

		JRadioButton rb = new JRadioButton();
		rb.setOpaque(false);
		ButtonGroup bg = new ButtonGroup();
		bg.add(rb);
		rowButtonGroups.put(id, bg);
		
		row.add( rb );
		row.add( path );
		row.add( file );
		// Score, match path, match file and match volume (columns 8, 9, 10 and 12) stay null until
		// addMatchedFile fills them. searchComplete and resolve read null there as no match.
		row.add( null );
		row.add( null );
		row.add( null );
		row.add( dbId );
		row.add( null );
		row.add( md5 );
		
		this.dataModel.addRow(row);
		this.dataModel.fireTableDataChanged();
	
		// Incremented only after the row is added, so ids run consecutively from 0 in the order
		// files arrive.
		fileSequence++;
	}
	
	/**
	 * Create a table (grid) row for a found match.
	 * @return the new row
	 */
	private Vector createRow(Integer id, String matchedPath, String matchedFile, Integer score) {
		Vector row = new Vector();
		// Column 0 is "", which marks an extra match row: its Select box is read-only, and
		// generateTargets and resolve never start from it. Column 1 carries the missing file's id
		// to tie the row to its group.
		row.add( "" );
		row.add( id );
		row.add( Boolean.TRUE );
		row.add( "" );

		String vol = VolumeManager.getInstance().getVolumeForPath(matchedPath);
		// For path /a/b, file x.txt and volume V, with / as separator, this shows "[Volume: V]
		// /a/b/x.txt"; the same volume name goes to column 12 for resolve.
		row.add( "[Volume: " + vol + "] " + matchedPath + File.separator + matchedFile );

		JRadioButton rb = new JRadioButton();
		rb.setOpaque(false);
		ButtonGroup bg = null;
		// The new radio button joins the group of its missing file, and a group is created and
		// stored if none is registered, so only one row in the group can be selected.
		if (this.rowButtonGroups.containsKey(id)) {
			bg = (ButtonGroup)this.rowButtonGroups.get(id);
		} else {
			bg = new ButtonGroup();
		}
		if (bg!=null) {
			bg.add(rb);
			this.rowButtonGroups.put(id, bg);
			row.add( rb );
		}
		// Columns 6, 7, 11 and 13 are "" on extra rows; dbId and md5 are only read from
		// missing-file rows.
		row.add( "" );
		row.add( "" );
		row.add( score );
		row.add( matchedPath );
		row.add( matchedFile );
		row.add( "" );
		row.add( vol );
		row.add( "" );

		return row;
	}
	
	/**
	 * Flag when the search has completed.
	 */
	public void searchComplete() {
		int numRows = this.dataModel.getRowCount();
		// Each row without a match file in column 10 gets the STR_NOMATCH text and its radio
		// selected, which makes resolve offer that record for deletion.
		for (int r=0;r<numRows;r++) {
			Object matchedFile = this.dataModel.getValueAt(r, 10);
			if (matchedFile==null || 
				(matchedFile.toString().length()<1)) {
				this.dataModel.setValueAt(STR_NOMATCH, r, 4);
				JRadioButton button = (JRadioButton)this.dataModel.getValueAt(r, 5);
				button.setSelected(true);
			}
		}
		// The table refresh is posted to the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dataModel.fireTableDataChanged();
			}
		});
	}
	
	/**
	 * Deal with newly found match. We have to deal with a file sometimes matching to more than one entry in the grid.
	 */
	public void addMatchedFile(int id, String matchedPath, String matchedFile, int score) {
		// A non-empty Match cell means this file already has a match, so the new one goes into an
		// extra row inside the group. Otherwise the missing-file row itself is filled in. The id
		// is looked up in column 0 to find that missing-file row.
		int idRow = id;
		// Ids equal row positions only until extra match rows are inserted, so the row is found by
		// scanning column 0. If no row holds the id, the id itself is used as the row index.
		for (int r=0;r<this.dataModel.getRowCount();r++) {
			Object rid = this.dataModel.getValueAt(r, 0);
			if (rid instanceof Integer && ((Integer)rid).intValue()==id) {
				idRow = r;
				break;
			}
		}
		Object o = this.dataModel.getValueAt(idRow, 4);
		if (o!=null && o.toString().length()>0) {
			//a new tracked file matches the same missing file. we have to duplicate rows.
			
			//find first row with matching id
			int startIndex = -1;
			int row = -1;
			for (int r=0;r<this.dataModel.getRowCount();r++) {
				Integer rowId = (Integer)this.dataModel.getValueAt(r, 1);
				if (rowId.intValue()==id) {
					startIndex = r;
					break;
				}
			}
			
			//locate where to insert new row but check for duplicates
			for (int r=startIndex; r < this.dataModel.getRowCount(); r++) {
				// row starts each pass as the row count, so if the group runs to the end of the
				// table the new row is appended. Otherwise it is inserted at the first row of the
				// next group: with group 3 on rows 5 and 6 and group 4 starting at row 7, the
				// insert goes to row 7.
				row = this.dataModel.getRowCount();
				Integer rowId = (Integer)this.dataModel.getValueAt(r, 1);
			
				if (rowId.intValue()!=id) {
					row = r;
					break;
				}
				
				//check if row has same path and file
				if (this.dataModel.getValueAt(r, 9)!=null && 
					this.dataModel.getValueAt(r, 10)!=null &&
					((String)this.dataModel.getValueAt(r, 9)).equals(matchedPath) &&
					((String)this.dataModel.getValueAt(r, 10)).equals(matchedFile)) {
						// A match already listed for this file ends the scan with -1, so repeated
						// reports of the same path and file add no row.
						row = -1;
						break;
				}
			}
			
			if (row>-1) {
				this.dataModel.insertRow(row, createRow(Integer.valueOf(id), matchedPath, matchedFile, Integer.valueOf(score)));
			}
			
		} else {
			// The first match fills the missing-file row itself: display text, score, path, file
			// and volume go into columns 4, 8, 9, 10 and 12, and its radio is selected.
			String vol = VolumeManager.getInstance().getVolumeForPath(matchedPath);
			this.dataModel.setValueAt("[Volume: " + vol + "] " + matchedPath + File.separator + matchedFile, idRow, 4);
			
			JRadioButton rb = (JRadioButton)this.dataModel.getValueAt(idRow, 5);
			rb.setSelected(true);
			// A new group replaces any earlier one under this id, and later extra rows for this
			// file join it through createRow.
			ButtonGroup bg = new ButtonGroup();
			bg.add(rb);
			this.rowButtonGroups.put(id, bg);
			this.dataModel.setValueAt(rb, idRow, 5);
			this.dataModel.setValueAt(score, idRow, 8);
			this.dataModel.setValueAt(matchedPath, idRow, 9);
			this.dataModel.setValueAt(matchedFile, idRow, 10);
			this.dataModel.setValueAt(vol, idRow, 12);
		}
		
		// The refresh and the score-based selection run later on the event thread, after all the
		// row changes are made.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dataModel.fireTableDataChanged();
				autoSelectHighestScores();
			}
		});
		
		
	}

	/**
	 * Resolve database file location changes
	 */
	private void resolve() {
		// For each checked missing-file row, the first selected radio found from that row downward
		// decides the outcome. If that row has volume, path and file set, the record is moved; if
		// its Match reads STR_NOMATCH, the record is queued for deletion. For example, a file left
		// unmatched by searchComplete has its own radio selected and null columns 9, 10 and 12, so
		// it lands in the delete list.
		int numRows = this.dataModel.getRowCount();
		int numResolved = 0;
		List<TaggedItemModel> modelsToRemove = new ArrayList<TaggedItemModel>();  
		
		for (int i=0;i<numRows;i++) {
			Object o = this.dataModel.getValueAt(i, 0);
			// Extra rows with "" in column 0 are reached only by the inner loop.
			if (o!=null && !o.toString().equals("")) {
				Integer id = (Integer)this.dataModel.getValueAt(i, 0);
				Boolean include = (Boolean)this.dataModel.getValueAt(i, 2);
				String dbId = (String)this.dataModel.getValueAt(i, 11);
				if (include) {
					for (int r=i;r<numRows;r++) {
						Object ob = this.dataModel.getValueAt(r, 0);
						if ((ob==null || ob.toString().equals("") || (((Integer)ob).intValue()==id.intValue())) &&
							((JRadioButton)this.dataModel.getValueAt(r, 5)).isSelected()) {
							//then a resolution path has been chosen. fix db!
	
							if (dbId.length()>0) {
								try {
									String nVol = (String)this.dataModel.getValueAt(r, 12); 
									String nPath = (String)this.dataModel.getValueAt(r, 9);
									String nFile = (String)this.dataModel.getValueAt(r, 10);
									
									if (nVol!=null && nPath!=null && nFile!=null) {
										TaggedItemModel item = new TaggedItemModel();
										item.setID(dbId);
										item.setFile(nFile);
										item.setPath(nPath);
										item.setVolume(nVol);
										ArrayList<TaggedItemModel> items = new ArrayList<TaggedItemModel>();
										items.add(item);
										// Each move is sent as a one-item list and counted only
										// after the call returns, so a failed update leaves the
										// count unchanged.
										Tagg.database.updateTaggedFileLocation(items);
										numResolved++;
										break;
									} else {
										Object match = this.dataModel.getValueAt(r, 4);
										if (match!=null && match.toString().equals(STR_NOMATCH)) {
											TaggedItemModel item = new TaggedItemModel();
											item.setID(dbId);
											modelsToRemove.add(item);
										}
									}
									
								} catch (DatabaseException dbe) {
									//ignore
								}
							}
							break;
						}
					}
				}
			}
		}
		// Deletions need confirmation and are counted only if the delete call succeeds; declining
		// keeps the records.
		if (modelsToRemove.size()>0) {
			int n = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(), 
					"Are you sure you want to remove tagged files from the database?", 
					TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
					JOptionPane.YES_NO_OPTION);
			if (n==JOptionPane.YES_OPTION) {			
				try {
					Tagg.database.deleteTaggedItemEXC(modelsToRemove);
					numResolved += modelsToRemove.size();
				} catch (DatabaseException dbe) {
					JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Unable to remove tagged files from the database.", "Error", JOptionPane.ERROR_MESSAGE, null);
				}
			}
		}
		// The count covers moves plus confirmed deletions. reset then replaces the button-group
		// map but leaves the rows in place.
		JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), numResolved + " Missing files successfully resolved.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
		reset();
	}
	
	/** 
	 * Load the volumes panel with a check box for each system volume.
	 */
	public void loadVolumesPanel() {
		// The list is rebuilt from scratch on each call, so earlier ticks are dropped and then
		// restored from settings below.
		this.volumePanel.removeAll();
		this.volumes.clear();
		List<VolumeModel> vols = VolumeManager.getInstance().getSystemVolumes();
		// With a non-zero row count GridLayout ignores the column argument, so the check boxes
		// stack in one column. An empty volume list gives GridLayout(0, 2), which is allowed.
		this.volumePanel.setLayout(new GridLayout(vols.size(), 2));
		for (VolumeModel model: vols) {
			JCheckBox cbxVol = new JCheckBox(model.getDisplayName());
			cbxVol.setName(model.getVolumeRoot());
			// VolumeListener saves the ticked set on each click. setSelected called from code
			// fires no action event, so restoring the ticks below does not save them again.
			cbxVol.addActionListener(this.volumeListener);
			
			if (font==null) {
				font = TaggResources.PRIMARY_FONT_PLAIN;
			}
			cbxVol.setFont(font);
			cbxVol.setForeground(TaggResources.FONT_COLOR);
			cbxVol.setOpaque(false);
			// By default every volume is ticked except DVDs.
			if (!model.isDVD()) {
				cbxVol.setSelected(true);
			} else {
				cbxVol.setSelected(false);
			}
			
			this.volumes.add(cbxVol);
			this.volumePanel.add(cbxVol);
		}
		
		//remember settings
		if (TaggConfig.getInstance().getSearchAgainstVolume()) {
			this.btnVolume.setSelected(true);
			this.btnFolder.setSelected(false);
			String csvVols = TaggConfig.getInstance().getMissingFilesSearchVolumes();
			if (csvVols!=null) {
				//update ui with saved selections
				for (JCheckBox cbx: this.volumes) {
					cbx.setSelected(false);
				}
				
				String[] savedVols = csvVols.split(",");
				for (int i=0;i<savedVols.length;i++) {
					for (JCheckBox cbx: this.volumes) {
						if (cbx.getText().equalsIgnoreCase(savedVols[i])) {
							cbx.setSelected(true);
							break;
						}
					}
				}
			}
		} else {
			this.btnVolume.setSelected(false);
			this.btnFolder.setSelected(true);
			this.txtFolder.setText(TaggConfig.getInstance().getSearchMissingFolder());
		}
	}

	/**
	 * A file has been added to the list of missing files. 
	 * @param file the missing file
	 */
	public void fileAdded(MissingFile file) {
		// Ignored while a file search runs.
		if (!this.isSearching) {
			// The separator is added only when the path lacks one, so with / as separator both
			// "/data/" and "/data" joined with "a.txt" give "/data/a.txt".
			if (file.filePath.endsWith(File.separator)) {
				addMissingFile("[Volume: " + file.volumeLabel + "] " + file.filePath + file.fileName, 
						   file.filePath, 
						   file.fileName,
						   file.dbId,
						   file.md5);
			} else {
				addMissingFile("[Volume: " + file.volumeLabel + "] " + file.filePath + File.separator + file.fileName, 
									   	file.filePath, 
									   	file.fileName,
									   	file.dbId,
									   	file.md5);
			}
		}	
	}

	/** 
	 * Setup the cell editors.
	 */
	private void setupEditors() {
		// Select uses the shared check box editor; Resolve gets a new RadioButtonEditor on each
		// call, replacing the previous one.
		TableColumn column = this.missingFilesTable.getColumnModel().getColumn(2);
		column.setCellEditor(this.checkBoxEditor);

		column = this.missingFilesTable.getColumnModel().getColumn(5);
		column.setCellEditor(new RadioButtonEditor(new JCheckBox()));
	}
	
	/**
	 * Setup the cell (and column header) renderers
	 *
	 */
	private void setupRenderers() {
		ResultsTableHeaderRenderer typeHeaderRenderer = new ResultsTableHeaderRenderer();
		
		// Columns 0, 1 and 6 to 13 are set to zero width so they carry data without showing. Only
		// Select (40 pixels), Missing File, Match and Resolve (fixed at 60) are visible.
		TableColumn column = this.missingFilesTable.getColumnModel().getColumn(0);
		column = this.missingFilesTable.getColumnModel().getColumn(0);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);

		column = this.missingFilesTable.getColumnModel().getColumn(1);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);
		
		column = this.missingFilesTable.getColumnModel().getColumn(2);
		column.setPreferredWidth(40);
		column.setMaxWidth(40);
		column.setCellRenderer(new CheckBoxRenderer());
		column.setHeaderRenderer(typeHeaderRenderer);

		column = this.missingFilesTable.getColumnModel().getColumn(3);
		column.setHeaderRenderer(typeHeaderRenderer);

		column = this.missingFilesTable.getColumnModel().getColumn(4);
		column.setHeaderRenderer(typeHeaderRenderer);

		column = this.missingFilesTable.getColumnModel().getColumn(5);
		column.setCellRenderer(new RadioButtonRenderer());
		column.setMinWidth(60);
		column.setPreferredWidth(60);
		column.setMaxWidth(60);
		column.setHeaderRenderer(typeHeaderRenderer);

		column = this.missingFilesTable.getColumnModel().getColumn(6);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);

		column = this.missingFilesTable.getColumnModel().getColumn(7);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);

		column = this.missingFilesTable.getColumnModel().getColumn(8);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);

		column = this.missingFilesTable.getColumnModel().getColumn(9);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);

		column = this.missingFilesTable.getColumnModel().getColumn(10);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);

		column = this.missingFilesTable.getColumnModel().getColumn(11);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);

		column = this.missingFilesTable.getColumnModel().getColumn(12);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);
		
		column = this.missingFilesTable.getColumnModel().getColumn(13);
		column.setMinWidth(0);
		column.setPreferredWidth(00);
		column.setMaxWidth(0);
		
		this.missingFilesTable.setBackground(TaggResources.SECONDARY_COLOR);
		this.missingFilesTable.setRowHeight(20);
	}
	
	/**
	 * Allow escape key to close the dialog.
	 */
	public void onEscape() {
	    // Escape hides the dialog, as Close does, so its rows stay for the next time it is shown.
	    this.setVisible(false);
	}
	
	/**
	 * Within each group, select the match whose score is higher than
	 * the scores of the rows before it.
	 *
	 */
	private void autoSelectHighestScores() {
		// Rows of one group must be contiguous for this pass, and addMatchedFile keeps them so by
		// inserting extra rows right after their group. A null score counts as 0. For example,
		// scores 40, 70, 55 in one group select the 70 row, and the shared ButtonGroup deselects
		// the rest. The first row of a group is never selected here, so if it holds the top score
		// the current choice is left alone.
		int numRows = this.dataModel.getRowCount();
		int currentGroupId = -1;
		int currentMaxScore = 0;
		
		for (int i=0;i<numRows;i++) {
			int groupId = ((Integer)this.dataModel.getValueAt(i, 1)).intValue();
			int score = 0;
			if (this.dataModel.getValueAt(i, 8)!=null) {
				score = ((Integer)this.dataModel.getValueAt(i, 8)).intValue();
			}
			if (currentGroupId == -1) {
				currentGroupId = groupId;
				currentMaxScore = score;
			} else {
				if (groupId == currentGroupId) {
					if (score > currentMaxScore) {
						currentMaxScore = score;
						JRadioButton button = (JRadioButton)this.dataModel.getValueAt(i, 5);
						button.setSelected(true);
					}
				} else {
					currentGroupId = groupId;
					currentMaxScore = score;
				}
			}
		}
	}

	/**
	 * A new search has been started so setup the table for results.
	 */
	public synchronized void newSearchStarted() {
		// Ignored during a file search; otherwise all rows are cleared and ids restart at 0 for a
		// new report.
		if (this.isSearching)
			return;
		
		this.missingFilesTable.setEnabled(false);
		this.missingFilesTable.setVisible(false);
		fileSequence = 0;
		this.dataModel.setRowCount(0);
		setupRenderers();
		setupEditors();
		this.missingFilesTable.setVisible(true);
	}
	
	/**
	 * Implement the MaintenanceObserver Interface.
	 */
	public void databaseProcessed() {
		if (this.isSearching)
			return;
		
		// Re-enables the table that Run Report or newSearchStarted disabled. The empty-report
		// message also needs the Run Report flag, so a report started elsewhere stays silent.
		this.missingFilesTable.setEnabled(true);
		if (displayMissingFileCount && this.dataModel.getRowCount()<1) {
			JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Database has no missing files.", "Information", JOptionPane.INFORMATION_MESSAGE, null);
			displayMissingFileCount = false;
		}
	}
	
	/**
	 * The folder button cell editor.
	 *
	 */
	class FolderCellEditor extends AbstractCellEditor implements TableCellEditor {
		/**
		 * The editor shows a panel holding an 18 by 14 folder button and yields null as its value.
		 */
		JButton folderButton = new JButton(TaggResources.IMAGE_FOLDER);
		Dimension bestSize = new Dimension(18, 14);
		JPanel holder = new JPanel();
		public FolderCellEditor() {
			this.folderButton.setOpaque(true);
			this.folderButton.setPreferredSize(bestSize);
			this.folderButton.setMaximumSize(bestSize);
			this.folderButton.setMinimumSize(bestSize);
			holder.add(folderButton);
		}
		public Object getCellEditorValue() {
			return null;
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column) {
			return holder;
		}
	}
	
	/**
	 * The search data model.
	 *
	 */
	class SearchTableModel extends DefaultTableModel {
		//the search data model
		public SearchTableModel(Vector v, Vector b) {
			super(v,b);
		}
		public boolean isCellEditable(int row, int col) {
			// Select is editable only on missing-file rows (an Integer id in column 0), Resolve on
			// every row, and all other columns never.
			if (col==2) {
				Object id = getValueAt(row, 0);
				if (id instanceof Integer) {
					return true;
				} else {
					return false;
				}
			} else if (col==5) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Display a radio button in a table cell.
	 *
	 */
	class RadioButtonRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value==null) {
				return null;
			}
			// The cell's stored JRadioButton is itself returned as the renderer, so what is drawn
			// is that button's live selected state.
			return (Component)value;
		}
	}
	
	/**
	 * Editor to allow the table cell to have a radio button.
	 *
	 */
	class RadioButtonEditor extends DefaultCellEditor implements ItemListener {
		/**
		 * The button being edited, kept so getCellEditorValue can detach the listener from it.
		 */
		private JRadioButton button;
		
		public RadioButtonEditor(JCheckBox checkBox) {
			// The check box only satisfies DefaultCellEditor's constructor; the editor component
			// is the cell's own radio button.
			super(checkBox);
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, 
									boolean isSelected, int row, int column) {
			if (value==null) {
				return null;
			}
			// The stored button itself becomes the editor, and listening to it lets a click end
			// editing at once.
			button = (JRadioButton)value;
			button.addItemListener(this);
			return (Component)value;
		}
		
		public Object getCellEditorValue() {
			// The listener is removed and the same button object is returned, so the model cell
			// keeps its original component.
			button.removeItemListener(this);
			return button;
		}
		
		public void itemStateChanged(ItemEvent e) {
			super.fireEditingStopped();
			// A repaint is posted so that buttons in other rows of the same group, deselected by
			// the ButtonGroup, are redrawn.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					missingFilesTable.repaint();
				}
			});
		}
	}
	
	private void saveVolumeInfo() {
		// Saves only in volume mode: the ticked display names are joined with commas and the
		// trailing comma is dropped, giving for example "Disk A,Disk B", which loadVolumesPanel
		// later splits.
		if (btnVolume.isSelected()) {
			StringBuilder sb = new StringBuilder();
			for (JCheckBox cbx: this.volumes) {
				if (cbx.isSelected()) {
					sb.append(cbx.getText()).append(",");
				}
			}
			String csvVols = sb.toString();
			if (csvVols.endsWith(",")) {
				csvVols = csvVols.substring(0, csvVols.length()-1);
			}
			TaggConfig.getInstance().setMissingFilesSearchVolumes(csvVols);
			TaggConfig.getInstance().saveSettings();
		}
	}
	
	/**
	 * Listener for volume check boxes; saves the selected volumes. 
	 */
	class VolumeListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			saveVolumeInfo();
		}
	}
}
