package com.welsavex;

import com.welsavex.database.DatabaseHelper;

import info.clearthought.layout.TableLayout;

import java.awt.Font;
import java.text.NumberFormat;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Provides a status bar showing the number of items in the database.
 */
public class StatusPanel extends JPanel {
    /**
     * Both strings are read once, when the panel is built. The text reads label1, count, label2,
     * separated by spaces.
     */
    String numberLabel1 = TaggConfig.getInstance().getResources().getString("Tagg.LABEL-databaseContains1");
    String numberLabel2 = TaggConfig.getInstance().getResources().getString("Tagg.LABEL-databaseContains2");

    JLabel statusText = new JLabel();
    String spacer = " ";

    int itemCount = 0;

    /**
     * The text sits in the fill column 2 of a single 18-pixel row.
     */
    double[][] size = {{16, 16, TableLayout.FILL, 12, 12}, // Columns
		    {18}}; // Rows

    /**
     * The constructor is public, so other instances can exist beside the shared one.
     */
    private static StatusPanel instance;

    /**
     * Constructs a new StatusPanel instance with the default values as
     * specified.
     */
    public StatusPanel() {
	// Contrast is checked only at construction.
	if (TaggConfig.getInstance().getDarkContrast())
	{
	    setBackground(TaggResources.SECONDARY_COLOR.darker());
	}

	TableLayout layout = new TableLayout(size);
	setLayout(layout);

	statusText.setHorizontalAlignment(JLabel.CENTER);
	Font font = TaggResources.PRIMARY_FONT_PLAIN;
	statusText.setFont(font);
	statusText.setForeground(TaggResources.FONT_COLOR);

	add(statusText, "2,0");

	displayCount();
    }

    public static synchronized StatusPanel getInstance()
    {
	if (instance == null)
	{
	    instance = new StatusPanel();
	}
	return instance;
    }

    public synchronized int getTaggedItemsCount()
    {
	return itemCount;
    }

    /**
     * The label is updated before the per-type counts. Those are refreshed only when both the
     * database and the metadata panel exist, and a database error leaves them stale.
     */
    public synchronized void setTaggedItemsCount(int count)
    {
	this.itemCount = count;
	displayCount();

	// update file type counts

	if (Tagg.database != null && Tagg.basicMetaDataPanel != null)
	{
	    try
	    {
		Map<String, Integer> fileTypeCounts = Tagg.database.getFileTypeCounts();
		// The total entry is overwritten with the count passed in.
		fileTypeCounts.put(DatabaseHelper.COUNT_ALL, count);
		SearchDBPanel.getInstance().setFileTypeCounts(fileTypeCounts);
	    }
	    catch (DatabaseException dbe)
	    {
		dbe.printStackTrace();
	    }
	}
    }

    /**
     * Increments the file count and displays the new value in the status panel.
     * This method is used when a new file is added to the database.
     * 
     * @param val
     *            Value to be added.
     */
    public void increment(int val)
    {
	itemCount += val;
	displayCount();
    }

    /**
     * Decrements the file count and displays the new value in the status panel.
     * This method is used when a new file is removed from the database.
     * 
     * @param val
     *            Value to be subtracted.
     */
    public void decrement(int val)
    {
	// The count never goes below zero, so 3 minus 5 gives 0.
	if (itemCount > 0)
	{
	    itemCount = Math.max(0, itemCount - val);
	}
	displayCount();
    }

    private void displayCount()
    {
	// Uses the default locale's grouping, e.g. 12345 becomes "12,345" in English.
	String formattedString = NumberFormat.getInstance().format(itemCount);
	statusText.setText(numberLabel1 + spacer + formattedString + spacer + numberLabel2);
    }

}
