/*
 * Swing table model built from row and column vectors, letting users edit cells in only one
 * column.
 */
package com.welsavex;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SearchTableModel extends DefaultTableModel {

  
  public SearchTableModel(Vector data, Vector columns) {

		super(data, columns);
  }


  /**
   * Only column 4 is editable.
   */
  public boolean isCellEditable(int row, int col) {
		// The index is zero-based, so this is the fifth column for every row.
		if(col == 4)
			return true;
		else
			return false;
  }
}
