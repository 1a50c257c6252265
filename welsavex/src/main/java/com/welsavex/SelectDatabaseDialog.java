/*
 * Lists the database names reported by Tagg.database, preselects the configured one, and switches
 * the whole application to whichever name the user confirms. OK, Enter (OK is the default button)
 * and a double click all go through processSelection, which runs recacheDB with the selected name
 * and then hides the dialog. Cancel hides it and raises the isCancelled flag, while Escape hides
 * it without raising the flag. Local and server modes differ in which configuration value is
 * preselected, saved and put in the title, and a Swing timer repaints the list every five seconds.
 */
package com.welsavex;

import com.welsavex.database.DatabaseHelper;
import com.welsavex.gui.CustomButton;
import com.welsavex.monitor.JPnlFreshFiles;
import com.welsavex.monitor.JPnlRecentlyOpened;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides a simple dialog for selecting one of the available databases.
 *
 */
public class SelectDatabaseDialog extends EscapeDialog {
    /**
     * TableLayout sizes in pixels, with -1 meaning fill: the two 110-pixel button columns sit
     * between two fill columns so they stay centred, the list row takes the spare height, and the
     * message row starts at height 0 so it is hidden.
     */
    double[][] size = {{4, -1, 110, 2, 110, -1}, // Columns
		    {2, 0, 2, -1, 6, 22, 6}}; // Rows

    /**
     * Same rows as size[1] except that the message row is 32 pixels; setTxtMessage swaps these in
     * to reveal the message.
     */
    double[] messageRowSize = {2, 32, 2, -1, 6, 22, 6};
    JList dbList = new JList();

    CustomButton okButton = new CustomButton("OK");
    CustomButton cancelButton = new CustomButton("Cancel");

    Font plainFont;
    Font boldFont;
    JLabel txtMessage = new JLabel();

    /**
     * Only decides whether single selection is forced; otherwise JList keeps its default
     * multiple-interval selection, but processSelection still acts on one name.
     */
    boolean multiSelect = false;
    /**
     * Set to true only by cancel(); closing with Escape or confirming leaves it as it was.
     */
    boolean isCancelled = false;

    // constructor
    public SelectDatabaseDialog(Frame owner, boolean modal, boolean multiSelect) {
	super(owner, modal);

	setSize(520, 340);
	setTitle("Select a Database");
	setResizable(false);
	this.multiSelect = multiSelect;

	// Set layout
	this.getContentPane().setLayout(new TableLayout(size));

	// Set initial font for panel
	plainFont = TaggResources.PRIMARY_FONT_PLAIN;
	boldFont = okButton.getFont().deriveFont(Font.PLAIN, 12);
	this.setFont(plainFont);

	dbList.setBackground(TaggResources.SECONDARY_COLOR);
	dbList.setForeground(TaggResources.FONT_COLOR);

	dbList.setFont(plainFont);
	// A fixed 42-pixel height means the list does not ask a renderer for each row's preferred
	// height.
	dbList.setFixedCellHeight(42);

	// set selection mode
	if (!multiSelect)
	{
	    dbList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	dbList.addListSelectionListener(new ListSelectionListener() {

	    public void valueChanged(ListSelectionEvent e)
	    {
	    }
	});

	// double click selects the database
	dbList.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseReleased(MouseEvent e)
	    {
		// Checked on release, so the second click of a double click confirms; a third quick click
		// has count 3 and does nothing.
		if (e.getClickCount() == 2)
		{
		    processSelection();
		}
	    }
	});

	// Add items to interface

	txtMessage.setFont(plainFont);
	// Spans columns 1 to 5 of row 1, which stays zero pixels tall until setTxtMessage resizes it.
	this.getContentPane().add(txtMessage, "1,1,5,1");

	JScrollPane scrlDB = new JScrollPane(dbList);
	scrlDB.setBorder(BorderFactory.createLineBorder(Color.lightGray));

	this.getContentPane().add(scrlDB, "1,3,5,3");

	okButton.setFont(plainFont);
	// Each button gets its own listener instance, which tells the two buttons apart by event
	// source.
	okButton.addActionListener(new ButtonListener());
	okButton.setMnemonic(KeyEvent.VK_O);
	okButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
	this.getContentPane().add(okButton, "2,5");

	cancelButton.addActionListener(new ButtonListener());
	cancelButton.setMnemonic(KeyEvent.VK_C);
	cancelButton.setFont(plainFont);
	cancelButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
	this.getContentPane().add(cancelButton, "4,5");

	loadDatabaseList();

	// Enter in the dialog triggers OK, and so processSelection on the current selection.
	getRootPane().setDefaultButton(okButton);

	getRootPane().setBackground(TaggResources.SECONDARY_COLOR);
	setBackground(TaggResources.SECONDARY_COLOR);
	getContentPane().setBackground(TaggResources.SECONDARY_COLOR);

	// repaint the list periodically
	int delay = 5000;
	ActionListener taskPerformer = new ActionListener() {
	    public void actionPerformed(ActionEvent evt)
	    {
		dbList.repaint();
	    }
	};

	// Repainting lets the row highlight, which reads the configuration at paint time, follow
	// changes made elsewhere.
	new Timer(delay, taskPerformer).start();

	isCancelled = false;
    }

    public void setTxtMessage(String message)
    {
	// Assumes the content pane still has the TableLayout set in the constructor. setRow replaces
	// all seven row sizes, growing row 1 from 0 to 32 pixels; a later call with other text only
	// changes the label.
	TableLayout tl = (TableLayout) this.getContentPane().getLayout();
	tl.setRow(messageRowSize);
	txtMessage.setIcon(TaggResources.IMAGE_INFO);
	txtMessage.setText(message);
    }

    @Override
    public void onEscape()
    {
	// Hides without touching isCancelled, so a caller sees Escape as not cancelled.
	this.setVisible(false);
    }

    /**
     * Retrieves and displays all database names and selects the current one.
     */
    public void loadDatabaseList()
    {
	Vector dbNames = null;
	// A null result and a non-null one both end with a fresh model, empty in the null case.
	dbNames = Tagg.database.getAllDatabaseNamesVector();
	if (dbNames != null)
	{
	    int numDB = dbNames.size();
	    DefaultListModel dlm = new DefaultListModel();
	    for (int i = 0; i < numDB; i++)
	    {
		String dbName = (String) dbNames.get(i);
		dlm.addElement(dbName);
	    }
	    dbList.setModel(dlm);
	}
	else
	{
	    DefaultListModel dlm = new DefaultListModel();
	    dbList.setModel(dlm);
	}

	// Matching uses equals, so case must agree; when the configured name is not in the list,
	// setSelectedValue leaves nothing selected. In server mode the remote database name is
	// matched, otherwise the local database file name.
	if (TagUtils.isConnectedToServer())
	{
	    dbList.setSelectedValue(TaggConfig.getInstance().getRemoteDatabaseName(), true);
	}
	else
	{
	    dbList.setSelectedValue(TaggConfig.getInstance().getDatabaseFileName(), true);
	}
    }

    /**
     * Action for cancel button.
     */
    public void cancel()
    {
	// Nothing in this class clears the flag after the constructor, so it stays true once set.
	isCancelled = true;
	this.setVisible(false);
    }

    public boolean isCancelled()
    {
	return isCancelled;
    }

    // process selection
    public void processSelection() {
	// With nothing selected the dialog just closes and no switch happens.
	if (dbList.getSelectedValue() != null)
	{
	    // With several names selected, getSelectedValue returns the one with the lowest index.
	    String selectedDB = dbList.getSelectedValue().toString();
	    try
	    {
		// The finally block restores the normal cursor even if recacheDB ends by an Error, since
		// it catches only Exceptions itself.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		recacheDB(selectedDB);
	    }
	    finally
	    {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }

	}
	// Reached with or without a switch; isCancelled is left as it was.
	this.setVisible(false);
    }

    /**
     * The configuration is saved first, then the database is switched, then every view reloads
     * from the new database. Any exception is printed and shown to the user and ends the method,
     * so the refresh steps after it are skipped.
     */
    synchronized public void recacheDB(String selectedDB)
    {
	try
	{
	    Tagg.md5TriggerDBSize = 0;

	    // clear tag cloud to reload.
	    SearchDBPanel.getInstance().clearCloud();

	    // Local mode stores the file name and reparses the configuration; server mode stores only
	    // the remote name, without a reparse. Both save before setDatabase below, so a failing
	    // switch still leaves the new name saved.
	    if (!TagUtils.isConnectedToServer())
	    {
		TaggConfig.getInstance().setDatabaseFileName(selectedDB);
		TaggConfig.getInstance().saveSettings();
		TaggConfig.getInstance().reparse();

		// set application title with new local database
		Tagg.setAppTitle(selectedDB, false);
	    }
	    else
	    {
		TaggConfig.getInstance().setRemoteDatabaseName(selectedDB);
		TaggConfig.getInstance().saveSettings();

		Tagg.setAppTitle(selectedDB, true);
	    }
	    // Every refresh below runs after this call, so each reads from the newly selected
	    // database.
	    Tagg.database.setDatabase(selectedDB);

	    // clear search items
	    SearchDBPanel.getInstance().clearSearch();

	    // refresh dictionary and settings panels
	    SearchDBPanel.getInstance().cloud.resetLoadedDictionaries();
	    if (Tagg.taggWidget != null && Tagg.taggWidget.cloudWidget != null)
	    {
		Tagg.taggWidget.cloudWidget.cloudPanel.resetLoadedDictionaries();
	    }

	    if (Tagg.dictionaryThread != null)
	    {
		Tagg.dictionaryThread.update();
	    }

	    // Unlike the other steps, a failing menu build is only printed and the refresh continues.
	    try
	    {
		TagMenu.getInstance().build();
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }

	    SettingsDialog settings = TaggConfig.getInstance().getSettingsDialog();
	    settings.selectTab(1);
	    settings.databaseConfig.loadDatabases();
	    settings.databaseConfig.displayCurrentDB();

	    if (Tagg.pnlTools != null)
	    {
		Tagg.pnlTools.newSearchStarted();
	    }

	    // update info on backup panel

	    BackupPanel.getInstance().loadDatabaseList();

	    // refresh find media panel
	    FindMediaPanel.getInstance().reloadTagsTable(true);
	    FindMediaPanel.getInstance().reloadTagsTableFolder(true);

	    // refresh tag picker
	    if (Tagg.tagPicker != null)
	    {
		Tagg.tagPicker.loadTags();
	    }

	    // Rebuilds this dialog's own list so its preselection follows the configuration just
	    // saved.
	    loadDatabaseList();

	    JPnlFreshFiles.getInstance().refresh();
	    JPnlRecentlyOpened.getInstance().refresh();

	    // Display all if option is set.
	    if (TaggConfig.getInstance().getDisplayAllTags())
	    {
		SearchDBPanel.getInstance().displaySearchResults(Tagg.database.displayAll());
	    }
	    ((DatabaseHelper) Tagg.database).clearRelatedTagsCache();
	    if (Tagg.tagLibrary != null)
	    {
		Tagg.tagLibrary.libraryChanged();
	    }
	    SearchDBPanel.getInstance().cloud.resetPaging();
	    if (Tagg.taggWidget != null && Tagg.taggWidget.cloudWidget != null)
	    {
		Tagg.taggWidget.cloudWidget.cloudPanel.resetPaging();
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    // The message shows the exception's toString, that is its class name followed by its
	    // message.
	    JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
					  "The database could not be selected:\n" + e,
					  TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.ERROR_MESSAGE);
	}
    }

    public class ButtonListener implements ActionListener {
	public void actionPerformed(ActionEvent e)
	{
	    // Events from any other source are ignored.
	    if (e.getSource() == okButton)
	    {
		processSelection();
	    }
	    else if (e.getSource() == cancelButton)
	    {
		cancel();
	    }
	}
    }

    /**
     * One panel is reused for every row, so each call sets the name, colours and opacity afresh to
     * keep one row's look from carrying into the next.
     */
    public class DBListCellRenderer extends JPanel implements ListCellRenderer {
	ImageIcon imgDBSel = TaggResources.IMAGE_DATABASE_SELECTED;

	GradientPaint gp = TaggResources.PRIMARY_GRADIENT_PAINT;

	JLabel lblDBName = new JLabel();
	JLabel lblStatus = new JLabel(" ");

	/**
	 * The name fills the width, followed by a 24-pixel status column and a 4-pixel right margin.
	 */
	double[][] size = {{TableLayout.FILL, 24, 4}, // Columns
			{TableLayout.FILL}}; // Rows

	public DBListCellRenderer()
	{
	    super();
	    setOpaque(false);
	    setFont(boldFont);

	    setOpaque(false);

	    setLayout(new TableLayout(size));

	    add(lblDBName, "0,0");
	    lblDBName.setBackground(Color.blue);
	    lblDBName.setHorizontalAlignment(JLabel.LEFT);

	    lblStatus.setPreferredSize(new Dimension(16, 24));

	    lblStatus.setHorizontalTextPosition(JLabel.RIGHT);
	    add(lblStatus, "1,0");

	    lblDBName.setIcon(TaggResources.IMAGE_DATABASE);
	    setBorder(new BottomBorder());
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
	    // Opaque, so super.paintComponent fills the chosen background over the gradient drawn
	    // first in paintComponent.
	    this.setOpaque(true);
	    // Every ".xml" is removed, not only a trailing one, then only the text after the last
	    // separator is kept: with "/" as separator, "dbs/music.xml" becomes "music".
	    String s = value.toString().replaceAll("\\.xml", "");

	    // Display file's name only.
	    int pos = s.lastIndexOf(File.separator);
	    // Only this branch clears the status icon and tooltip; a name without a separator keeps
	    // whatever they hold.
	    if (pos != -1)
	    {
		String fName = s.substring(pos + 1, s.length());
		lblStatus.setIcon(null);
		lblStatus.setToolTipText("");
		lblDBName.setText("<html><b>" + fName + "</b></html>");
	    }
	    else
	    {
		lblDBName.setText("<html><b>" + s + "</b></html>");
	    }

	    // if in use, highlight the database.

	    if (value.toString().equalsIgnoreCase(TaggConfig.getInstance().getDatabaseFileName()))
	    {
		// Compares the full, unstripped value with the local database file name, ignoring case;
		// the remote name is not consulted.
		lblDBName.setBackground(TaggResources.colLightBlue);
		lblStatus.setBackground(TaggResources.colLightBlue);
		this.setBackground(TaggResources.colLightBlue);
		lblDBName.setOpaque(true);
		lblStatus.setOpaque(true);
	    }
	    else
	    {
		lblDBName.setBackground(Color.white);
		lblStatus.setBackground(Color.white);
		this.setBackground(TaggResources.SECONDARY_COLOR);
		lblDBName.setOpaque(false);
		lblStatus.setOpaque(false);
	    }

	    // A reference comparison: the highlight branch set exactly this Color object, so a
	    // highlighted row keeps its light blue even when selected, and only other rows take
	    // selection colours.
	    if (this.getBackground() != TaggResources.colLightBlue)
	    {
		if (isSelected)
		{
		    this.setBackground(list.getSelectionBackground());
		    this.setForeground(TaggResources.SECONDARY_COLOR);
		}
		else
		{
		    this.setBackground(list.getBackground());
		    this.setForeground(TaggResources.FONT_COLOR);
		}
	    }

	    return this;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
	    Graphics2D g2 = (Graphics2D) g;
	    // The gradient covers the whole cell before the normal panel painting runs on top of it.
	    g2.setPaint(gp);
	    g2.fillRect(0, 0, getWidth(), getHeight());
	    super.paintComponent(g);
	}
    }

    /**
     * Reserves no insets, so the line is drawn over the cell's last pixel row instead of beside
     * its content.
     */
    public class BottomBorder implements Border {

	public boolean isBorderOpaque()
	{
	    return false;
	}

	public Insets getBorderInsets(java.awt.Component c)
	{

	    return new Insets(0, 0, 0, 0);
	}

	public void paintBorder(java.awt.Component c, java.awt.Graphics g, int x, int y, int width, int height)
	{
	    g.setColor(java.awt.Color.lightGray);

	    // The line runs from x to width rather than to x + width, which agree when x is 0; for a
	    // 42-pixel row it lies at y = 41.
	    g.drawLine(x, (y + height) - 1, width, (y + height) - 1);
	}
    }

}
