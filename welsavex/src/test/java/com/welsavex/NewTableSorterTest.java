/*
 * Wraps a four-row DefaultTableModel in a NewTableSorter and attaches the JTable's header so
 * header clicks reach the sorter. Synthetic clicks then check the cycle of ascending, descending
 * and unsorted, the order of a column that mixes Long values with empty text, when the header
 * arrow icon is shown, and that an edit through the sorted view lands on the right model row.
 */
package com.welsavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Before;
import org.junit.Test;

/**
 * Header clicks on a table whose model is wrapped in a NewTableSorter, as the results grid and the
 * quick-tagging preview use it.
 */
public class NewTableSorterTest {

	private DefaultTableModel model;
	private NewTableSorter sorter;
	private JTableHeader header;

	@Before
	public void setUp() {
		// Column 0 holds names, column 1 a modified date: a Long, or "" when there is none.
		model = new DefaultTableModel(new Object[][] {
				{ "b", 30L }, { "A", "" }, { "c", 4L }, { null, 100L } }, new Object[] { "Name", "Modified" });
		sorter = new NewTableSorter(model);
		JTable table = new JTable(sorter);
		header = table.getTableHeader();
		sorter.setTableHeader(header);
		sorter.setUsingClassicArrow(true);
	}

	private void clickHeader(int column) {
		// Every column has the first column's width, so the click lands 5 pixels inside the
		// requested column; with the default width of 75, column 1 is clicked at x 80.
		int x = header.getColumnModel().getColumn(0).getWidth() * column + 5;
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 5, 1, false));
	}

	private Object[] column(int column) {
		Object[] values = new Object[sorter.getRowCount()];
		for (int row = 0; row < values.length; row++) {
			values[row] = sorter.getValueAt(row, column);
		}
		return values;
	}

	@Test
	public void headerClicksSortAscendingThenDescendingThenUnsorted() {
		clickHeader(0);
		// Ascending order puts null before any name.
		assertArrayEquals(new Object[] { null, "A", "b", "c" }, column(0));
		assertNotNull(sorter.getHeaderRendererIcon(0, 16));
		assertNull(sorter.getHeaderRendererIcon(1, 16));

		clickHeader(0);
		assertArrayEquals(new Object[] { "c", "b", "A", null }, column(0));
		assertNotNull(sorter.getHeaderRendererIcon(0, 16));

		clickHeader(0);
		// The third click restores model order.
		assertArrayEquals(new Object[] { "b", "A", "c", null }, column(0));
		// The arrow icon is present only while its column is sorted.
		assertNull(sorter.getHeaderRendererIcon(0, 16));
	}

	@Test
	public void mixedColumnSortsNumbersByValueBeforeEmptyText() {
		clickHeader(1);
		// Longs compare by value, 4 then 30 then 100, with the empty string after them; descending
		// order reverses all of it, putting the empty string first.
		assertArrayEquals(new Object[] { 4L, 30L, 100L, "" }, column(1));
		// Rows move as a whole.
		assertArrayEquals(new Object[] { "c", "b", null, "A" }, column(0));

		clickHeader(1);
		assertArrayEquals(new Object[] { "", 100L, 30L, 4L }, column(1));
	}

	@Test
	public void editsThroughTheSortedViewReachTheRowShown() {
		clickHeader(1);
		// View row 0 is the model's "c" row.
		sorter.setValueAt("ticked", 0, 0);
		assertArrayEquals(new Object[] { "ticked", "b", null, "A" }, column(0));
		assertArrayEquals(new Object[] { "b", "A", "ticked", null }, new Object[] {
				model.getValueAt(0, 0), model.getValueAt(1, 0), model.getValueAt(2, 0), model.getValueAt(3, 0) });
	}
}
