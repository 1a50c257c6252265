/*
 * Builds a single shared Swing settings panel that edits which files the fresh-files monitor skips
 * and where it watches. Extension and folder filters are written straight to Tagg.database, while
 * the monitored paths are written to TaggConfig. The monitoring mode and excluded volumes go to
 * TaggConfig only when persistExcludeVols is called. Each handler that changes stored filters or
 * paths ends by calling loadSettings, which refills every list from those stores, rebuilds the
 * volume checkboxes and then reapplies the selected mode through enableMonOptions. Volume checkbox
 * edits live only in the panel until persistExcludeVols writes them, and it does so only if the
 * user toggled a box since the last rebuild.
 */
package com.welsavex.monitor;

import com.welsavex.DatabaseException;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Configuration panel for Fresh files.
 */
public class FreshFilesConfig extends JPanel implements ActionListener,
		ItemListener {

	/**
	 * Created lazily by getInstance and null until its first call.
	 */
	static FreshFilesConfig INSTANCE = null;

	/**
	 * TableLayout spec: a filling column between 4-pixel margins, and rows of a 2-pixel margin,
	 * the filling mode panel, then 24/44/32 for the extension label, list and buttons, the same
	 * three heights for the folder label, list and buttons, and a 2-pixel margin. The "1,n"
	 * constraints in the constructor index these rows, so reordering rows means renumbering every
	 * add.
	 */
	double size[][] = { { 4, TableLayout.FILL, 4 },
			{ 2, TableLayout.FILL, 24, 44, 32, 24, 44, 32, 2 } };

	/**
	 * Holds the extension filters read from the database, stored without the leading dot; refilled
	 * by loadSettings.
	 */
	DefaultListModel dlmFileExts = new DefaultListModel();
	JList lstFileExtensions = new JList(dlmFileExts);

	/**
	 * Holds the folder filters read from the database, which are canonical paths when added here.
	 */
	DefaultListModel dlmFolder = new DefaultListModel();
	JList lstFolders = new JList(dlmFolder);

	CustomButton btnAddExt = new CustomButton("Add extension");
	CustomButton btnDeleteExt = new CustomButton("Delete extension");

	CustomButton btnAddFolder = new CustomButton("Add path");
	CustomButton btnDeleteFolder = new CustomButton("Delete path");

	JRadioButton btnMonitorAll = new JRadioButton("All Volumes");
	JRadioButton btnMonitorDir = new JRadioButton("User Defined Paths");

	JPanel volumePanel = new JPanel();
	/**
	 * One checkbox per volume, in the order they sit in volumePanel; a checked box means the
	 * volume is excluded, and its label is the name saved to the config.
	 */
	List<JCheckBox> monitorVols = new ArrayList<JCheckBox>();
	/**
	 * Set only by user toggles in itemStateChanged and cleared at each rebuild; persistExcludeVols
	 * writes exclusions only while it is true.
	 */
	boolean excludeVolsChanged = false;
	/**
	 * True while loadVolumesPanel selects boxes in code, so the item events those setSelected
	 * calls fire are not taken as user changes.
	 */
	boolean volDataIsChanging = false;

	/**
	 * Mirrors TaggConfig.getMonitorDirs; the add and delete handlers write the whole model back to
	 * the config.
	 */
	DefaultListModel dlmMonPath = new DefaultListModel();
	JList lstMonPaths = new JList(dlmMonPath);

	CustomButton btnAddMonPath = new CustomButton("Add path");
	CustomButton btnDeleteMonPath = new CustomButton("Delete path");

	JPanel pnlModeOpts = new JPanel();
	JPanel pnlMonPaths = new JPanel();

	JScrollPane volScrlPane = null;

	/**
	 * private constructor
	 */
	private FreshFilesConfig() {
		super();
		// The size array is ready here because field initializers run before the constructor body.
		setLayout(new TableLayout(size));
		setBackground(TaggResources.SECONDARY_COLOR);

		// Grouping makes the two radio buttons mutually exclusive.
		ButtonGroup btnGrp = new ButtonGroup();
		btnGrp.add(btnMonitorAll);
		btnGrp.add(btnMonitorDir);

		JPanel pnlMode = new JPanel();
		pnlMode.setOpaque(false);
		pnlMode.setBackground(TaggResources.SECONDARY_COLOR);
		pnlMode.setLayout(new BorderLayout());

		// setup the border for the panel
		TitledBorder pnlModeBorder = BorderFactory
				.createTitledBorder("Fresh Files Monitoring Mode (Restart required after any changes)");
		pnlModeBorder.setTitleColor(TaggResources.FONT_COLOR);
		pnlModeBorder.setTitleFont(TaggResources.PRIMARY_FONT_PLAIN);
		pnlModeBorder.setTitlePosition(TitledBorder.DEFAULT_POSITION);
		pnlMode.setBorder(pnlModeBorder);

		btnMonitorAll.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		btnMonitorAll.setForeground(TaggResources.FONT_COLOR);
		btnMonitorAll.setBackground(TaggResources.SECONDARY_COLOR);

		btnMonitorDir.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		btnMonitorDir.setForeground(TaggResources.FONT_COLOR);
		btnMonitorDir.setBackground(TaggResources.SECONDARY_COLOR);

		JPanel pnlOptions = new JPanel();
		pnlOptions.setBackground(TaggResources.SECONDARY_COLOR);

		pnlOptions.add(btnMonitorAll);
		pnlOptions.add(btnMonitorDir);

		pnlMode.add(pnlOptions, BorderLayout.NORTH);

		pnlModeOpts.setOpaque(false);
		pnlModeOpts.setLayout(new GridLayout(1, 2));

		// bunch of stuff for the volume panel

		TitledBorder volBorder = BorderFactory
				.createTitledBorder("Volumes to Ignore");
		volBorder.setTitleFont(TaggResources.PRIMARY_FONT_PLAIN);
		volBorder.setTitleColor(TaggResources.FONT_COLOR);

		volumePanel.setOpaque(false);
		volumePanel.setForeground(TaggResources.FONT_COLOR);
		volumePanel.setFont(TaggResources.PRIMARY_FONT_PLAIN);

		volScrlPane = new JScrollPane(volumePanel);
		volScrlPane.setOpaque(false);
		volScrlPane.setForeground(TaggResources.FONT_COLOR);
		volScrlPane.setBorder(volBorder);
		volScrlPane.getViewport().setBackground(TaggResources.SECONDARY_COLOR);

		pnlModeOpts.add(volScrlPane);

		pnlMonPaths.setOpaque(false);
		pnlMonPaths.setLayout(new BorderLayout());

		TitledBorder monBorder = BorderFactory
				.createTitledBorder("User Defined Paths to monitor");
		monBorder.setTitleFont(TaggResources.PRIMARY_FONT_PLAIN);
		monBorder.setTitleColor(TaggResources.FONT_COLOR);

		lstMonPaths.setBackground(TaggResources.SECONDARY_COLOR);
		lstMonPaths.setForeground(TaggResources.FONT_COLOR);
		lstMonPaths.setFont(TaggResources.PRIMARY_FONT_PLAIN);

		JScrollPane scrlMon = new JScrollPane(lstMonPaths);
		scrlMon.setBorder(monBorder);
		scrlMon.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
		scrlMon.setBackground(TaggResources.SECONDARY_COLOR);

		pnlMonPaths.add(scrlMon, BorderLayout.CENTER);

		JPanel pnlMonFuncs = new JPanel();
		pnlMonFuncs.setOpaque(false);

		btnAddMonPath.addActionListener(this);
		btnAddMonPath.setPreferredSize(new Dimension(80, 24));

		btnDeleteMonPath.setPreferredSize(new Dimension(90, 24));
		btnDeleteMonPath.addActionListener(this);

		pnlMonFuncs.add(btnAddMonPath);
		pnlMonFuncs.add(btnDeleteMonPath);

		pnlMonPaths.add(pnlMonFuncs, BorderLayout.SOUTH);

		// Mode clicks only switch which controls are enabled; the mode itself is saved by
		// persistExcludeVols.
		btnMonitorAll.addActionListener(this);
		btnMonitorDir.addActionListener(this);

		pnlModeOpts.add(pnlMonPaths);

		pnlMode.add(pnlModeOpts, BorderLayout.CENTER);

		add(pnlMode, "1,1");

		JLabel lblFileExt = new JLabel("Ignore files with these extensions:");
		lblFileExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblFileExt.setForeground(TaggResources.FONT_COLOR);

		add(lblFileExt, "1,2");

		lstFileExtensions.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lstFileExtensions.setForeground(TaggResources.FONT_COLOR);
		lstFileExtensions.setBackground(TaggResources.SECONDARY_COLOR);

		JScrollPane scrlExt = new JScrollPane(lstFileExtensions);
		scrlExt.setBorder(BorderFactory.createLineBorder(Color.lightGray));

		add(scrlExt, "1,3");

		btnAddExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		btnAddExt.addActionListener(this);
		btnAddExt.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnAddExt.setToolTipText("Add a new file extension filter");
		btnAddExt.setPreferredSize(new Dimension(80, 24));

		btnDeleteExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		btnDeleteExt.addActionListener(this);
		btnDeleteExt.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnDeleteExt.setToolTipText("Delete a file extension filter");
		btnDeleteExt.setPreferredSize(new Dimension(100, 24));

		JPanel pnlFuncs = new JPanel();
		pnlFuncs.setBackground(TaggResources.SECONDARY_COLOR);
		pnlFuncs.add(btnAddExt);
		pnlFuncs.add(btnDeleteExt);

		add(pnlFuncs, "1,4,l,c");

		btnAddFolder.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		btnAddFolder.addActionListener(this);
		btnAddFolder.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnAddFolder.setToolTipText("Add a new path filter");
		btnAddFolder.setPreferredSize(new Dimension(80, 24));

		btnDeleteFolder.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		btnDeleteFolder.addActionListener(this);
		btnDeleteFolder
				.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		btnDeleteFolder.setToolTipText("Delete a path filter");
		btnDeleteFolder.setPreferredSize(new Dimension(100, 24));

		JLabel lblFileFolder = new JLabel("Ignore files inside these paths:");
		lblFileFolder.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblFileFolder.setForeground(TaggResources.FONT_COLOR);

		add(lblFileFolder, "1,5");

		lstFolders.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lstFolders.setForeground(TaggResources.FONT_COLOR);
		lstFolders.setBackground(TaggResources.SECONDARY_COLOR);

		JScrollPane scrlFolder = new JScrollPane(lstFolders);
		scrlFolder.setBorder(BorderFactory.createLineBorder(Color.lightGray));

		add(scrlFolder, "1,6");

		JPanel pnlFuncsFolder = new JPanel();
		pnlFuncsFolder.setBackground(TaggResources.SECONDARY_COLOR);
		pnlFuncsFolder.add(btnAddFolder);
		pnlFuncsFolder.add(btnDeleteFolder);

		add(pnlFuncsFolder, "1,7,l,c");

		// The stored mode is selected before loadSettings, because loadSettings ends with
		// enableMonOptions, which reads this selection.
		if (TaggConfig.getInstance().getMonitorAllDrives()) {
			btnMonitorAll.setSelected(true);
		} else {
			btnMonitorDir.setSelected(true);
		}

		loadSettings();
	}

	/**
	 * get the singleton
	 * 
	 * @return the singleton instance
	 */
	public synchronized static FreshFilesConfig getInstance() {
		// Synchronized, so two threads cannot both see null and build two panels.
		if (INSTANCE == null) {
			INSTANCE = new FreshFilesConfig();
		}
		return INSTANCE;
	}

	/**
	 * handle user clicks on volume checkboxes
	 */
	public void itemStateChanged(ItemEvent e) {
		// Item events fired during a rebuild are ignored; only real clicks mark the exclusions
		// dirty.
		if (volDataIsChanging == false) {
			excludeVolsChanged = true;
		}
	}

	/**
	 * saves the monitoring mode and, if changed, the excluded volumes into
	 * the config
	 */
	public void persistExcludeVols() {
		// The mode is saved on every call, but the exclusion list is left untouched unless a box
		// was toggled, so switching only the mode keeps the stored exclusions as they were.
		TaggConfig.getInstance().setMonitorAllDrives(btnMonitorAll.isSelected());

		if (excludeVolsChanged) {
			// The list is built from the labels of checked boxes, so unchecking a leftover name
			// that matches no current volume removes it from the config.
			List<String> excludeVolumes = new ArrayList<String>();
			for (JCheckBox chkVol : monitorVols) {
				if (chkVol.isSelected()) {
					excludeVolumes.add(chkVol.getText());
				}
			}
			TaggConfig.getInstance().setExcludeVolumes(excludeVolumes);
		}
	}

	/**
	 * rebuild the volume checkboxes from the system volumes and the excluded
	 * volumes held in the config
	 */
	public void loadVolumesPanel() {
		try {
			// Both flags are set inside the try so the finally block clears volDataIsChanging even
			// if the config or VolumeManager throws.
			volDataIsChanging = true;
			excludeVolsChanged = false;

			// Old boxes are removed from the panel here and from monitorVols at the clear below,
			// keeping the two in step.
			volumePanel.removeAll();

			List<String> excludeVols = TaggConfig.getInstance()
					.getExcludeVols();
			List<VolumeModel> vols = VolumeManager.getInstance()
					.getSystemVolumes();
			// Rows are sized for every volume plus every excluded name, an upper bound since
			// matched names are dropped in the loop. For example, 3 volumes and 2 excluded names
			// with one match give 5 rows for 4 boxes, which GridLayout lays out in one column.
			volumePanel.setLayout(new GridLayout(vols.size() + excludeVols.size(), 2));

			monitorVols.clear();
			for (VolumeModel model : vols) {
				JCheckBox cbxVol = new JCheckBox(model.getDisplayName());
				cbxVol.addItemListener(this);
				cbxVol.setFont(TaggResources.PRIMARY_FONT_PLAIN);
				cbxVol.setForeground(TaggResources.FONT_COLOR);
				cbxVol.setOpaque(false);
				cbxVol.setBackground(TaggResources.SECONDARY_COLOR);
				// DVD volumes start checked, so they appear excluded even when the config does not
				// list them.
				if (model.isDVD()) {
					cbxVol.setSelected(true);
				} else {
					cbxVol.setSelected(false);
				}

				// A stored exclusion checks the box, and the name is removed from the list
				// returned by getExcludeVols so that the next loop sees only names with no
				// matching volume.
				if (excludeVols.contains(model.getDisplayName())) {
					cbxVol.setSelected(true);
					excludeVols.remove(model.getDisplayName());
				}
				volumePanel.add(cbxVol);
				monitorVols.add(cbxVol);
			}

			// Excluded names with no matching volume get a checked box with an item listener.
			// Toggling these boxes also marks the list as changed.
			for (String vol : excludeVols) {
				JCheckBox cbxVol = new JCheckBox(vol);
				cbxVol.addItemListener(this);
				cbxVol.setFont(TaggResources.PRIMARY_FONT_PLAIN);
				cbxVol.setForeground(TaggResources.FONT_COLOR);
				cbxVol.setOpaque(false);
				cbxVol.setBackground(TaggResources.SECONDARY_COLOR);
				cbxVol.setSelected(true);
				volumePanel.add(cbxVol);
				monitorVols.add(cbxVol);
			}
		} finally {
			// Cleared here so later clicks are counted as user changes again.
			volDataIsChanging = false;
		}
	}

	/**
	 * handle actions from button clicks
	 */
	public void actionPerformed(ActionEvent evt) {
		// Handlers are chosen by comparing the event source with each button by identity.
		if (evt.getSource() == btnAddExt) {
			String ext = JOptionPane.showInputDialog(this,
					"Please enter a file extension (e.g .doc)",
					"Add file extension", JOptionPane.INFORMATION_MESSAGE);
			// A cancelled dialog gives null and is ignored, as is any input under 3 characters;
			// the length is checked before trimming.
			if ((ext != null) && (ext.length() >= 3)) {
				ext = ext.trim();
				if ((ext.indexOf(".") != -1)) {
					// Only the text after the last dot is kept, so ".doc" becomes "doc" and
					// "archive.tar.gz" becomes "gz".
					ext = ext.substring(ext.lastIndexOf(".") + 1);
				}
				// An extension containing a comma is rejected with a message, and nothing is
				// stored.
				if ((ext.contains(","))) {
					JOptionPane
							.showMessageDialog(
									TaggConfig.getInstance().getMainFrame(),
									"Invalid file extension",
									TaggConfig
											.getInstance()
											.getResources()
											.getString(
													"Tagg.INFORMATION-TITLE"),
									JOptionPane.INFORMATION_MESSAGE, null);
					return;
				}
				try {
					// The message shown for any DatabaseException here says the filter already
					// exists.
					Tagg.database.createFreshFileFilter(ext);
					loadSettings();
					// After the reload, the fresh-files panel is told to reload its filter
					// extensions as well.
					JPnlFreshFiles.getInstance().loadFilterExtensions();
				} catch (DatabaseException dbe) {
					JOptionPane
							.showMessageDialog(
									TaggConfig.getInstance().getMainFrame(),
									"file filter already exists.",
									TaggConfig
											.getInstance()
											.getResources()
											.getString(
													"Tagg.INFORMATION-TITLE"),
									JOptionPane.INFORMATION_MESSAGE, null);
					dbe.printStackTrace();
				}
			}
		} else if (evt.getSource() == btnDeleteExt) {
			// A null selected value means nothing is selected; with a selection, every selected
			// entry is removed.
			if (lstFileExtensions.getSelectedValue() != null) {
				Object[] vals = lstFileExtensions.getSelectedValues();
				for (int i = 0; i < vals.length; i++) {
					try {
						// A failed removal is printed and the loop goes on to the remaining
						// entries before the reload.
						Tagg.database.removeFreshFileFilter((String) vals[i]);
					} catch (DatabaseException e) {
						e.printStackTrace();
					}
				}

				loadSettings();
				JPnlFreshFiles.getInstance().loadFilterExtensions();
			} else {
				JOptionPane
						.showMessageDialog(
								TaggConfig.getInstance().getMainFrame(),
								"No extension selected.",
								TaggConfig.getInstance().getResources()
										.getString("Tagg.INFORMATION-TITLE"),
								JOptionPane.INFORMATION_MESSAGE, null);
			}
		} else if (evt.getSource() == btnAddFolder) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setDialogTitle("Select a path");

			if (fileChooser.showOpenDialog(TaggConfig.getInstance()
					.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				File selectedFile = fileChooser.getSelectedFile();
				String dir = null;
				try {
					// Canonicalising makes different spellings of the same folder store as one
					// string; an IOException here skips the add without a message.
					dir = selectedFile.getCanonicalPath();
					try {
						Tagg.database.createFreshFolderFilter(dir);
						loadSettings();
						JPnlFreshFiles.getInstance().loadFilterExtensions();
					} catch (DatabaseException dbe) {
						JOptionPane
								.showMessageDialog(
										TaggConfig.getInstance()
												.getMainFrame(),
										"Filter already exists.",
										TaggConfig
												.getInstance()
												.getResources()
												.getString(
														"Tagg.INFORMATION-TITLE"),
										JOptionPane.INFORMATION_MESSAGE, null);
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		} else if (evt.getSource() == btnDeleteFolder) {
			if (lstFolders.getSelectedValue() != null) {
				Object[] vals = lstFolders.getSelectedValues();
				for (int i = 0; i < vals.length; i++) {
					try {
						// A failed removal is printed and the loop goes on, as with extensions.
						Tagg.database.removeFreshFolderFilter((String) vals[i]);
					} catch (DatabaseException e) {
						e.printStackTrace();
					}
				}

				loadSettings();
				JPnlFreshFiles.getInstance().loadFilterExtensions();
			} else {
				JOptionPane
						.showMessageDialog(
								TaggConfig.getInstance().getMainFrame(),
								"No path filter selected.",
								TaggConfig.getInstance().getResources()
										.getString("Tagg.INFORMATION-TITLE"),
								JOptionPane.INFORMATION_MESSAGE, null);
			}
		} else if (evt.getSource() == btnMonitorAll
				|| evt.getSource() == btnMonitorDir) {
			// No reload happens here, so the volume boxes keep any unsaved ticks.
			enableMonOptions();
		} else if (evt.getSource() == btnAddMonPath) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setDialogTitle("Select a path");

			if (fileChooser.showOpenDialog(TaggConfig.getInstance()
					.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
				File selectedFile = fileChooser.getSelectedFile();
				String dir = null;
				try {
					// The canonical path is also what is compared and stored in the monitored-path
					// list.
					dir = selectedFile.getCanonicalPath();

					// check if the path is monitored already
					String[] paths = TaggConfig.getInstance().getMonitorDirs();

					// Duplicates are checked against the config, not the list model, and
					// case-insensitively, so "C:\Data" matches a stored "c:\data".
					boolean dupe = false;

					// A config with no monitored paths yet returns null, handled here as an empty
					// array.
					if (paths == null)
						paths = new String[0];

					for (int i = 0; i < paths.length; i++) {
						if (paths[i].equalsIgnoreCase(dir)) {
							dupe = true;
							break;
						}
					}
					// A duplicate is dropped with no message to the user.
					if (!dupe) {
						// add it to the listbox
						dlmMonPath.addElement(dir);

						// add it to the config
						int num = dlmMonPath.getSize();
						String[] updatedPaths = new String[num];
						for (int i = 0; i < num; i++) {
							updatedPaths[i] = (String) dlmMonPath.get(i);
						}
						TaggConfig.getInstance().setMonitorDirs(updatedPaths);
						// The reload rebuilds the list from the config just written, replacing the
						// element added above.
						loadSettings();
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		} else if (evt.getSource() == btnDeleteMonPath) {
			if (lstMonPaths.getSelectedValue() != null) {
				Object[] vals = lstMonPaths.getSelectedValues();
				for (int i = 0; i < vals.length; i++) {
					// removeElement drops the first matching entry for each selected value.
					dlmMonPath.removeElement(vals[i]);
				}

				// write the remaining paths to the config
				int num = dlmMonPath.getSize();
				String[] updatedPaths = new String[num];
				for (int i = 0; i < num; i++) {
					updatedPaths[i] = (String) dlmMonPath.get(i);
				}
				TaggConfig.getInstance().setMonitorDirs(updatedPaths);
				loadSettings();
			} else {
				JOptionPane
						.showMessageDialog(
								TaggConfig.getInstance().getMainFrame(),
								"No path selected.",
								TaggConfig.getInstance().getResources()
										.getString("Tagg.INFORMATION-TITLE"),
								JOptionPane.INFORMATION_MESSAGE, null);
			}
		}
	}

	/**
	 * load up all the settings held in the database and the config
	 * 
	 */
	public void loadSettings() {
		try {
			// The fresh-files panel's user-defined paths are cleared before anything is reloaded.
			JPnlFreshFiles.getInstance().clearUserDefinedPaths();
			// The volume boxes are rebuilt from the config, which resets excludeVolsChanged, so
			// unsaved box ticks are lost on any reload unless persistExcludeVols runs first.
			loadVolumesPanel();

			dlmFileExts.clear();
			// If either database query throws, the reload stops at that point: later lists keep
			// their old contents and enableMonOptions is not run.
			ArrayList<String> filters = Tagg.database.getAllFreshFilesFilters();
			for (String ext : filters) {
				dlmFileExts.addElement(ext);
			}

			dlmFolder.clear();
			ArrayList<String> folders = Tagg.database
					.getAllFreshFoldersFilters();
			for (String path : folders) {
				dlmFolder.addElement(path);
			}

			dlmMonPath.clear();
			String[] paths = TaggConfig.getInstance().getMonitorDirs();
			if (paths != null) {
				for (int i = 0; i < paths.length; i++) {
					dlmMonPath.addElement(paths[i]);
				}
			}
			// Runs after loadVolumesPanel because it walks the newly built checkboxes.
			enableMonOptions();

		} catch (DatabaseException dbe) {
			dbe.printStackTrace();
		}
	}

	/**
	 * enable and disable the option panels and buttons based on the selected
	 * monitoring mode
	 */
	private void enableMonOptions() {
		// All-volumes mode disables the path list and its buttons and shows the volume boxes; the
		// other mode does the reverse. Boxes are hidden rather than removed, so their ticks
		// survive a mode switch.
		if (btnMonitorAll.isSelected()) {
			lstMonPaths.setEnabled(false);
			btnAddMonPath.setEnabled(false);
			btnDeleteMonPath.setEnabled(false);

			// show and enable all the volume checkboxes
			for (JCheckBox cbx : monitorVols) {
				cbx.setVisible(true);
				cbx.setEnabled(true);
			}
		} else {
			lstMonPaths.setEnabled(true);
			btnAddMonPath.setEnabled(true);
			btnDeleteMonPath.setEnabled(true);

			// hide and disable the volume checkboxes
			for (JCheckBox cbx : monitorVols) {
				cbx.setVisible(false);
				cbx.setEnabled(false);
			}
		}
	}
}
