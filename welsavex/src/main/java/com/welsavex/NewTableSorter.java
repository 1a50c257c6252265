package com.welsavex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorting decorator for a table model. Clicking a column header sorts by that column ascending,
 * a second click descending and a third restores the model's own order; clicking another column
 * starts again at ascending. Rows are read and written through the view order.
 * <p>
 * Values compare as follows: null before anything else, then numbers by value (so a Long sorts
 * before the "" that stands for no value), then strings ignoring case; two other values of the
 * same Comparable class by their natural order, anything else by its string form ignoring case.
 * Equal values keep the model's order.
 */
public class NewTableSorter extends AbstractTableModel {

	private static final int DESCENDING = -1;
	private static final int NOT_SORTED = 0;
	private static final int ASCENDING = 1;

	private TableModel tableModel;
	private JTableHeader tableHeader;
	private MouseListener headerListener = new HeaderListener();
	private TableModelListener modelListener = new ModelListener();

	private int sortColumn = -1;
	private int sortStatus = NOT_SORTED;
	/** Model row of each view row; null until needed after a change. */
	private Integer[] viewToModel;
	private boolean usingClassicArrow = false;

	public NewTableSorter(TableModel tableModel) {
		setTableModel(tableModel);
	}

	/**
	 * Wraps another model. The sort column is kept if the new model still has it.
	 */
	public void setTableModel(TableModel tableModel) {
		if (this.tableModel != null) {
			this.tableModel.removeTableModelListener(modelListener);
		}
		this.tableModel = tableModel;
		if (this.tableModel != null) {
			this.tableModel.addTableModelListener(modelListener);
			if (sortColumn >= this.tableModel.getColumnCount()) {
				sortColumn = -1;
				sortStatus = NOT_SORTED;
			}
		}
		viewToModel = null;
		fireTableStructureChanged();
	}

	/**
	 * Listens for clicks on this header to change the sorting.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(headerListener);
		}
		this.tableHeader = tableHeader;
		if (this.tableHeader != null) {
			this.tableHeader.addMouseListener(headerListener);
		}
	}

	/**
	 * The classic arrow is a bevelled outline; otherwise it is a flat filled triangle.
	 */
	public void setUsingClassicArrow(boolean usingClassicArrow) {
		this.usingClassicArrow = usingClassicArrow;
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	/**
	 * The arrow for a header cell: pointing up when the column sorts ascending, down when
	 * descending, null when the column does not sort.
	 */
	public Icon getHeaderRendererIcon(int column, int size) {
		if (column != sortColumn || sortStatus == NOT_SORTED) {
			return null;
		}
		return new Arrow(sortStatus == DESCENDING, size, usingClassicArrow);
	}

	/**
	 * JTable.setModel registers itself again each time the same sorter is set anew; a listener
	 * already registered is not added twice, so each change reaches it once.
	 */
	@Override
	public void addTableModelListener(TableModelListener l) {
		for (TableModelListener registered : getTableModelListeners()) {
			if (registered == l) {
				return;
			}
		}
		super.addTableModelListener(l);
	}

	private void setSorting(int column, int status) {
		sortColumn = status == NOT_SORTED ? -1 : column;
		sortStatus = status;
		viewToModel = null;
		fireTableDataChanged();
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	private boolean isSorting() {
		return sortStatus != NOT_SORTED && sortColumn >= 0;
	}

	private int modelIndex(int viewIndex) {
		if (!isSorting()) {
			return viewIndex;
		}
		if (viewToModel == null) {
			int rows = tableModel.getRowCount();
			Integer[] order = new Integer[rows];
			for (int i = 0; i < rows; i++) {
				order[i] = i;
			}
			final int column = sortColumn;
			final int direction = sortStatus;
			Arrays.sort(order, new Comparator<Integer>() {
				public int compare(Integer row1, Integer row2) {
					int result = compareValues(tableModel.getValueAt(row1, column), tableModel.getValueAt(row2, column));
					if (result != 0) {
						return direction * result;
					}
					return row1.compareTo(row2);
				}
			});
			viewToModel = order;
		}
		return viewToModel[viewIndex];
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
		}
		boolean number1 = o1 instanceof Number;
		boolean number2 = o2 instanceof Number;
		if (number1 && number2) {
			if (o1.getClass() == o2.getClass() && o1 instanceof Comparable) {
				return ((Comparable) o1).compareTo(o2);
			}
			return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
		}
		if (number1 != number2) {
			return number1 ? -1 : 1;
		}
		if (o1 instanceof String && o2 instanceof String) {
			return ((String) o1).compareToIgnoreCase((String) o2);
		}
		if (o1.getClass() == o2.getClass() && o1 instanceof Comparable) {
			return ((Comparable) o1).compareTo(o2);
		}
		return o1.toString().compareToIgnoreCase(o2.toString());
	}

	// TableModel, read through the view order

	public int getRowCount() {
		return tableModel == null ? 0 : tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel == null ? 0 : tableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}

	/**
	 * Passes the wrapped model's changes on. While sorted, any change re-sorts and is passed on
	 * as a change of all rows; a change of the columns ends the sorting.
	 */
	private class ModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			viewToModel = null;
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				sortColumn = -1;
				sortStatus = NOT_SORTED;
				fireTableStructureChanged();
			} else if (isSorting()) {
				fireTableDataChanged();
			} else {
				fireTableChanged(new TableModelEvent(NewTableSorter.this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
			}
		}
	}

	private class HeaderListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			JTableHeader header = (JTableHeader) e.getSource();
			int viewColumn = header.columnAtPoint(e.getPoint());
			if (viewColumn == -1) {
				return;
			}
			int column = header.getColumnModel().getColumn(viewColumn).getModelIndex();
			if (column != sortColumn) {
				setSorting(column, ASCENDING);
			} else if (sortStatus == ASCENDING) {
				setSorting(column, DESCENDING);
			} else {
				setSorting(column, NOT_SORTED);
			}
		}
	}

	/**
	 * A triangle of the given size, pointing down for descending.
	 */
	private static class Arrow implements Icon {
		private boolean descending;
		private int size;
		private boolean classic;

		Arrow(boolean descending, int size, boolean classic) {
			this.descending = descending;
			this.size = size;
			this.classic = classic;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			int w = size / 2;
			int h = size / 3;
			int left = x + (size - w) / 2;
			int top = y + (size - h) / 2;
			int[] xs = { left, left + w, left + w / 2 };
			int[] ys = descending ? new int[] { top, top, top + h } : new int[] { top + h, top + h, top };
			Color background = (c == null || c.getBackground() == null) ? Color.lightGray : c.getBackground();
			if (classic) {
				// Lit from the top left: the edges facing up and left are light, the others dark.
				Color light = background.brighter();
				Color dark = background.darker().darker();
				g.setColor(descending ? light : dark);
				g.drawLine(xs[0], ys[0], xs[1], ys[1]);
				g.setColor(light);
				g.drawLine(xs[0], ys[0], xs[2], ys[2]);
				g.setColor(dark);
				g.drawLine(xs[1], ys[1], xs[2], ys[2]);
			} else {
				g.setColor(background.darker().darker());
				g.fillPolygon(xs, ys, 3);
			}
		}

		public int getIconWidth() {
			return size;
		}

		public int getIconHeight() {
			return size;
		}
	}
}
