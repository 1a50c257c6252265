package com.welsavex.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Display a check box in a table cell: ticked for Boolean.TRUE, greyed out where the cell cannot
 * be edited.
 */
public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

	public CheckBoxRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setSelected(Boolean.TRUE.equals(value));
		setEnabled(table.isCellEditable(row, column));
		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
		return this;
	}
}
