/*
 * Shows one row per file being archived, holding the path, its size in bytes and a progress count.
 * Cell renderers prefix the path, format the size and draw the progress as a bar. addFile appends
 * a row, selects it and scrolls to it, and setStatus then writes progress into that last row. The
 * size and progress columns hold Long values, which the renderers cast to.
 */
package com.welsavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ArchiveProgressTable extends JPanel {
	
	String TEXT_ARCHIVING = "Archiving ";
	String TEXT_BYTES = " Bytes";
	String TEXT_KILOBYTES = " KB";
	String TEXT_MEGABYTES = " MB";
	
	JTable table = null;
	ProgressTableModel tableModel = null;
	
	/**
	 * colNames is reused by clear(), so the column names survive a reset.
	 */
	Vector colNames = new Vector();
	Vector data = new Vector();
	
	ProgressRenderer renderer = new ProgressRenderer();
	
	JScrollPane scrollPane = null;
	
	Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;
	
	ResultsTableHeaderRenderer typeHeaderRenderer = new ResultsTableHeaderRenderer();
		
	public ArchiveProgressTable(){
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		colNames.add("Action");
		colNames.add("Size");
		colNames.add("Status");

		this.setBackground(TaggResources.SECONDARY_COLOR);
		
		tableModel = new ProgressTableModel(data, colNames);
		table = new JTable(tableModel);
		table.setShowGrid(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		table.setBackground(TaggResources.SECONDARY_COLOR);
		table.setForeground(TaggResources.FONT_COLOR);
		
		table.setFont(plainFont);

		setupRenderers();
	
		scrollPane = new JScrollPane(table);
		scrollPane.setBackground(TaggResources.SECONDARY_COLOR);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		this.add(scrollPane, BorderLayout.CENTER);
		
	}
		
	/**
	 * Status and size columns are pinned to 80 and 100 pixels by equal minimum, maximum and
	 * preferred widths, leaving the remaining width to the action column.
	 */
	private void setupRenderers(){
		TableColumn tc = table.getColumnModel().getColumn(2);
		tc.setCellRenderer(renderer);
		
		//set the width for status column.
		tc.setMinWidth(80);
		tc.setMaxWidth(80);
		tc.setPreferredWidth(80);
		tc.setHeaderRenderer(typeHeaderRenderer);
		
		//set size column width
		tc = table.getColumnModel().getColumn(1);
		tc.setCellRenderer(new FileLengthRenderer());
		tc.setMinWidth(100);
		tc.setMaxWidth(100);
		tc.setPreferredWidth(100);
		tc.setHeaderRenderer(typeHeaderRenderer);
	
		//get the action column.
		tc = table.getColumnModel().getColumn(0);
		tc.setCellRenderer(new FileNameRenderer());
		tc.setHeaderRenderer(typeHeaderRenderer);
	}

	public class ProgressTableModel extends DefaultTableModel{
	
		public ProgressTableModel(Vector data, Vector names){
			super(data, names);
		}

		/**
		 * Returning false for every cell keeps the table read-only, so no editor replaces the
		 * renderers.
		 */
		public boolean isCellEditable(int row, int column){
			return false;
		}
	}

	public class FileNameRenderer extends DefaultTableCellRenderer {
		
		/**
		 * One label is reused for every cell, so each call must set its text and background
		 * afresh.
		 */
		JLabel label = new JLabel();
		Color highlightedColor = UIManager.getColor("Table.selectionBackground");
		Font font = TaggResources.PRIMARY_FONT_PLAIN;
	
		public FileNameRenderer() {
			label.setOpaque(true);
			label.setFont(font);
		}
	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			label.setText(TEXT_ARCHIVING + (String) value);
			if (isSelected) {
				label.setBackground(highlightedColor);
				if(TaggConfig.getInstance().getDarkContrast()){
					label.setForeground(TaggResources.SECONDARY_COLOR);
				}
			} else {
				label.setBackground(null);
				label.setForeground(TaggResources.FONT_COLOR);
			}
	
			return label;
		}
	}
	
	
	public class FileLengthRenderer extends DefaultTableCellRenderer {
		
		JLabel label = new JLabel();
		DecimalFormat df = new DecimalFormat("0.##");
		Color highlightedColor = UIManager.getColor("Table.selectionBackground");
		Font font = TaggResources.PRIMARY_FONT_PLAIN;
	
		public FileLengthRenderer() 
		{
			label.setOpaque(true);
			label.setFont(font);
		}
	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)	
		{
			// The value must be a Long, as addFile stores. Sizes under 1024 show as bytes, 1024 to
			// 999,999 as KB and 1,000,000 or more as MB, dividing by 1024 per step: 999,999 shows
			// as 976.56 KB and 1,000,000 as 0.95 MB.
			long size = (Long)value;
			
			if(size < 1024){
					
				label.setText(size + TEXT_BYTES);	
				
			}else if(size >= 1024 && size < 1000000){
				
				label.setText(df.format((float)size/1024f) + TEXT_KILOBYTES);	
				
			}else{
				
				label.setText(df.format((float)size/1024f/1024f) + TEXT_MEGABYTES);	
			}
	
			if (isSelected) {
				label.setBackground(highlightedColor);
				if(TaggConfig.getInstance().getDarkContrast()){
					label.setForeground(TaggResources.SECONDARY_COLOR);
				}				
			} else {
				label.setBackground(null);
				label.setForeground(TaggResources.FONT_COLOR);
			}
	
			return label;
		}
	}

public class ProgressRenderer extends DefaultTableCellRenderer{
		
		JProgressBar progressBar = new JProgressBar();
		Dimension dim = new Dimension(20,10);
		Color highlightedColor = UIManager.getColor("Table.selectionBackground");
		public ProgressRenderer(){
			progressBar.setPreferredSize(dim);
			progressBar.setMinimumSize(dim);
			progressBar.setMaximumSize(dim);
			progressBar.setForeground(Color.red);
			this.progressBar.setOpaque(false);			
			progressBar.setBorderPainted(false);
			
			this.progressBar.setBorder(BorderFactory.createEmptyBorder(0,4,0,4));
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				
			// Size and progress are shifted down together so that both fit in an int.
			long l = ((Long)table.getValueAt(row, 1)).longValue();
			long currentVal = ((Long)table.getValueAt(row, 2)).longValue();
			// The shift is how far the size exceeds 31 bits. A size under 2^31 has at least 33
			// leading zeros, so the shift is 0. A size of 10,737,418,240 has 30, so the shift is 3
			// and the maximum becomes 1,342,177,280.
			int shift = Math.max(0, 33 - Long.numberOfLeadingZeros(l));

			this.progressBar.setMinimum(0);
			this.progressBar.setMaximum((int)(l >> shift));
			this.progressBar.setValue((int)(currentVal >> shift));
			
			if (isSelected) {
				progressBar.setBackground(highlightedColor);
			} else {
				progressBar.setBackground(null);
			}
			
			return progressBar;
		}
	}

	public void clear(){
		// setDataVector makes the JTable rebuild its columns from the model, dropping the
		// renderers and widths, so setupRenderers must run again.
		this.tableModel.setDataVector(new Vector(), colNames);
		
		setupRenderers();
	}

	public void scrollToRow(int row, int col){
		if(table != null){
			// Row indices outside the table are ignored, and includeSpacing true scrolls to the
			// cell together with its gaps.
			if(row>=0 && row < table.getRowCount()){			
				//scroll to file
				Rectangle rect = table.getCellRect(row,col,true);
				
				scrollPane.getViewport().scrollRectToVisible(rect);	
			}
		}		
	}

	public void addFile(String file){
		Vector row = new Vector();
		row.add(file);
		
		File f = new File(file);
		// File.length gives 0 for a missing file, so such a row shows 0 Bytes and a zero-width
		// progress range.
		long fSize = f.length();
		
		row.add(Long.valueOf(fSize));
		row.add(Long.valueOf(0));
		
		tableModel.addRow(row);
		
		int lastRow = table.getRowCount() - 1;
		
		// Because the table uses SINGLE_SELECTION, this leaves only the new row selected.
		// setStatus updates the last added row.
		table.addRowSelectionInterval(lastRow, lastRow);
		scrollToRow(lastRow, 0);
	}
	
	public void setStatus(long status){
		// Writes to the last added row, so a row must exist; with none, the row index is -1.
		tableModel.setValueAt(Long.valueOf(status), tableModel.getRowCount() - 1, 2);
	}

}
