/*
 * Modal dialog on the main frame for exporting the configured database to a CSV file and importing
 * a CSV file into it. The constructor builds an Export box, an Import box and a Close bar.
 * actionPerformed opens a CSVFileFilter chooser for the pressed button, passes the chosen path and
 * the current database file name to the dialog's ImportExportManager, and reports success or
 * failure in a message box. The static mruPath carries the last export directory across dialogs
 * and sets where both choosers start.
 */
package com.welsavex.database;

import com.welsavex.EscapeDialog;
import com.welsavex.TagUtils;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class JPnlImportExport extends EscapeDialog implements ActionListener{
	/**
	 * Rows are 100 pixels each for the Export and Import boxes, then 32 for the Close bar, all in
	 * column 1 between 2-pixel margins.
	 */
	double size[][] =
	{
	{2,
		TableLayout.FILL,
		2},
	{100, 100, 32}};

	/**
	 * Close sits alone in a fixed 110-pixel middle column between FILL columns, which centres it.
	 */
	double funcPanelSize[][] =
	{
		{TableLayout.FILL,
			110,
			TableLayout.FILL},
		{24}};

	CustomButton btnCancel = new CustomButton("Close");
	JPanel pnlFunc = new JPanel();

	JTabbedPane tbHolder = new JTabbedPane();
	
	JPanel pnlExport = new JPanel();
	double exportPanelSize[][] =
	{
		{TableLayout.FILL},
		{24}};
	
	DefaultComboBoxModel exportDBModel = new DefaultComboBoxModel();
	JComboBox cboExportDatabase = new JComboBox(exportDBModel);
	CustomButton btnExport = new CustomButton("Export to CSV");
	CustomButton btnImport = new CustomButton("Import from CSV");
	
	JLabel lblExport = new JLabel("Exports the current database to a Comma Separated Values (CSV) file.");
	JLabel lblImport = new JLabel("Imports files listed in a CSV file into the current database.");
	
	/**
	 * One manager per dialog; it holds the chosen import format only while an import runs.
	 */
	ImportExportManager importExportManager = new ImportExportManager();
	
	/**
	 * Static, so it outlives this dialog and is shared by every instance. Only the export branch
	 * writes it, and both choosers start there once it is set.
	 */
	public static String mruPath = null;
	
	public JPnlImportExport()
	{
		// Always modal and owned by the main frame taken from TaggConfig.
		super(TaggConfig.getInstance().getMainFrame(), true);
		
		this.setSize(420,270);
		this.setTitle("Import/Export");
		this.setResizable(false);
		
		btnExport.setPreferredSize(new Dimension(120, 22));
		btnImport.setPreferredSize(new Dimension(120, 22));
		
		btnCancel.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		TableLayout tlFunc = new TableLayout(funcPanelSize);
		tlFunc.setHGap(2);
		tlFunc.setVGap(2);
  		pnlFunc.setLayout(tlFunc);
  		
  		btnCancel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
  		pnlFunc.add(btnCancel,"1,0");

  		pnlFunc.setBackground(TaggResources.SECONDARY_COLOR);
		
  		btnCancel.addActionListener(this);
  		
  		TableLayout tl = new TableLayout(size);
		tl.setHGap(4);
		tl.setVGap(2);
  		// JDialog forwards setLayout and add to the content pane, so the cell strings below refer
  		// to size.
  		this.setLayout(tl);
  		
  		this.setBackground(TaggResources.SECONDARY_COLOR);
  		
  		this.getContentPane().setBackground(TaggResources.SECONDARY_COLOR);
  		
  		// do Export panel
  		JPanel pnlHolder = new JPanel();
  		TitledBorder exportBorder = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), "Export");
  		exportBorder.setTitleColor(TaggResources.FONT_COLOR);
  		exportBorder.setTitleFont(TaggResources.PRIMARY_FONT_PLAIN);
  		
  		pnlHolder.setBorder(exportBorder);
  		pnlHolder.setOpaque(false);
  		pnlHolder.setLayout(new BorderLayout());
  		JPanel pnlDB = new JPanel();
  		pnlDB.setOpaque(false);
  		pnlDB.setLayout(new BorderLayout());
  		lblExport.setFont(TaggResources.PRIMARY_FONT_PLAIN);
  		lblExport.setForeground(TaggResources.FONT_COLOR);
  		
  		lblImport.setFont(TaggResources.PRIMARY_FONT_PLAIN);
  		lblImport.setForeground(TaggResources.FONT_COLOR);
  		pnlDB.add(lblExport, "Center");
  		
  		btnExport.addActionListener(this);
  		btnImport.addActionListener(this);
  		
  		pnlHolder.add(pnlDB, "Center");
  		JPanel pnlExBtn = new JPanel();
  		pnlExBtn.setOpaque(false);
  		pnlExBtn.add(btnExport);
  		pnlHolder.add(pnlExBtn, "South");
  		// The Export box goes in row 0, and the Close bar spans from column 1 into the right
  		// margin of row 2.
  		add(pnlHolder, "1,0");
  		add(pnlFunc, "1,2,2,2");
  		
  		JPanel pnlImportHolder = new JPanel();
  		TitledBorder importBorder = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), "Import");
  		importBorder.setTitleColor(TaggResources.FONT_COLOR);
  		importBorder.setTitleFont(TaggResources.PRIMARY_FONT_PLAIN);
  		
  		pnlImportHolder.setBorder(importBorder);
  		pnlImportHolder.setOpaque(false);
  		pnlImportHolder.setLayout(new BorderLayout());
  		pnlImportHolder.add(lblImport, "North");
  		
  		JPanel pnlImporter = new JPanel();
  		pnlImporter.setOpaque(false);
  		pnlImporter.add(btnImport);
  		
  		pnlImportHolder.add(pnlImporter, "Center");
  		
  		add(pnlImportHolder, "1,1");
  		
  		btnCancel.setMnemonic('C');
  	}

	private void init() {
		
		exportDBModel.addElement("");
		
	}
	
	/**
	 * Standard handler for custom components.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == btnCancel) {
			setVisible(false);
		} else if (evt.getSource() == btnExport) {
			// Export always uses the configured database file name, not a choice made by the user.
			String db = TaggConfig.getInstance().getDatabaseFileName();
			// Open a file chooser.
			JFileChooser			fileChooser = new JFileChooser();

			if (mruPath != null) {
				fileChooser.setCurrentDirectory(new File(mruPath));
			}
			// set file selection options
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new CSVFileFilter());
			fileChooser.setMultiSelectionEnabled(false);

			// Sets the title display for the FileChooser
			fileChooser.setDialogTitle("Save As");
			// An open-style chooser is relabelled to act as the save dialog.
			fileChooser.setApproveButtonText("Save");

			// Displays the FileChooser
			if (fileChooser.showOpenDialog(TaggConfig.getInstance().getMainFrame()) == JFileChooser.APPROVE_OPTION)
			{
				File			theFile = fileChooser.getSelectedFile();

				if (theFile != null)
				{
					try {
						// If resolving the canonical path throws, nothing is exported, no message
						// shows and mruPath stays unchanged. Otherwise mruPath takes the chooser's
						// file, even after a failed export.
						String output = theFile.getCanonicalPath();
						// Adds the extension only when it is missing in any letter case: tags
						// becomes tags.csv, while Tags.CSV is kept as is.
						if (!output.toLowerCase().endsWith(".csv")) {
							output += ".csv";
						}
						boolean success = importExportManager.exportToCSV(db, output);
						if (success) {
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
									"Export completed.",
									TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
									JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
									"Export failed.",
									TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
									JOptionPane.INFORMATION_MESSAGE);
						}
						// save the directory into MRU
						mruPath = TagUtils.getPathFromCanonical(theFile, true, false);
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
		} else if (evt.getSource() == btnImport) {
			String db = TaggConfig.getInstance().getDatabaseFileName();
			// Open a file chooser.
			JFileChooser			fileChooser = new JFileChooser();

			// start in the most recently used directory
			if (mruPath != null) {
				fileChooser.setCurrentDirectory(new File(mruPath));
			}
			// set file selection options
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileChooser.setFileFilter(new CSVFileFilter());
			fileChooser.setMultiSelectionEnabled(false);

			// Sets the title display for the FileChooser
			fileChooser.setDialogTitle("Select a CSV file to import");

			// Displays the FileChooser
			if (fileChooser.showOpenDialog(TaggConfig.getInstance().getMainFrame()) == JFileChooser.APPROVE_OPTION)
			{
				File			theFile = fileChooser.getSelectedFile();

				if (theFile != null)
				{
					try {
						// A false result from the manager covers both a read error and a first
						// line that matches neither layout.
						String input = theFile.getCanonicalPath();
						boolean success = importExportManager.importFromCSV(db, input);
						if (success) {
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
									"Import completed.",
									TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
									JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
									"Import failed.",
									TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
									JOptionPane.INFORMATION_MESSAGE);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onEscape()	{
		setVisible(false);
	}
	
	public class CSVFileFilter extends FileFilter
	{
		// Accept all directories and all CSV files.
		public boolean accept(File pathname)
		{
			// Directories must pass the filter so the user can navigate into them.
			if (pathname.isDirectory()) {
				return true;
			}
			// Matches .csv anywhere after the first character, case-sensitively: a.csv and
			// a.csv.bak pass, while .csv and A.CSV do not.
			if (pathname.getName().indexOf(".csv") > 0) {
				return true;
			}

			return false;
		}

		// The description of this filter
		public String getDescription()
		{
			return "CSV Files";
		}
	}
}
