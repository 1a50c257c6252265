/*
 * Puts a component that uses TableLayout beneath a header row. The header holds an expand button,
 * a caption and an optional combo box. The panel's own two-row layout gives 18 to the header and
 * the content's summed row heights plus 4 to the body. Pressing the button swaps the arrow icon
 * and sends an event carrying the panel id to each registered ExpandableContainerListener. The
 * panel never hides its content itself; a listener such as ExpandableContainer resizes its row.
 */
package com.welsavex.gui;

import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.metadata.ExpandableContainerListener;
import com.welsavex.metadata.ExpandablePanelEvent;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExpandablePanel extends JPanel implements ActionListener {
	public JButton btnExpand = new JButton();
	JLabel lblCaption = null;
	Vector containerListeners = new Vector();
	String id = "";
	Dimension dimBtnSize = new Dimension(18, 18);
	boolean initialStateCollapsed = false;
	/**
	 * Header columns are 20 for the button, FILL for the caption and 60 for the combo box. The row
	 * sizes are replaced in the constructor.
	 */
	double[][] defaultSize = new double[][] { { 20, TableLayout.FILL, 60 }, { 20, -1 } };
	double[] rowHeights = new double[] { 0 };
	public static ImageIcon iconRight = TaggResources.IMAGE_ARROW_RIGHT;
	ImageIcon iconDown = TaggResources.IMAGE_ARROW_DOWN2;
	JComponent comp = null;

	public ExpandablePanel(String label, final JComponent comp, final JComboBox cbxAction) {
		// If comp does not use TableLayout, the constructor stops here. The id stays empty,
		// nothing is added, and the panel keeps JPanel's default FlowLayout, so
		// ExpandableContainer.add rejects it.
		if (comp.getLayout() == null || !(comp.getLayout() instanceof TableLayout))
			return;
		this.comp = comp;
		this.id = label;
		setOpaque(false);

		TableLayout tlExpPanel = new TableLayout(defaultSize);
		TableLayout tlPanel = (TableLayout) comp.getLayout();
		double[] rowHeights = tlPanel.getRow();
		double maxHeight = 0;
		for (int i = 0; i < rowHeights.length; i++) {
			maxHeight += (double) rowHeights[i];
		}
		// The body row is the content's total height plus 4. Content rows {25, 25} give a layout
		// of {18, 54}.
		double[] newSize = new double[] { 18, -1 };
		newSize[1] = maxHeight + 4;
		// This panel's body row uses FILL instead of a fixed height.
		if (this.getId().equals("Add Tags(Comma Separated) - F7"))
			newSize[1] = TableLayout.FILL;
		tlExpPanel.setRow(newSize);

		this.setLayout(tlExpPanel);

		lblCaption = new JLabel(label);
		lblCaption.setOpaque(false);
		lblCaption.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblCaption.setForeground(TaggResources.FONT_COLOR);

		btnExpand.setBorderPainted(false);
		btnExpand.setFocusPainted(false);
		btnExpand.setOpaque(false);
		btnExpand.setIcon(iconDown);
		btnExpand.setMinimumSize(dimBtnSize);
		btnExpand.setPreferredSize(dimBtnSize);
		btnExpand.setMaximumSize(dimBtnSize);

		add(btnExpand, "0,0");
		add(lblCaption, "1,0");

		if (cbxAction != null)
			this.add(cbxAction, "2,0");

		// The constraint "0,1,2,1" makes the content span all three header columns in row 1.
		add(comp, "0,1,2,1");
		btnExpand.addActionListener(this);
	}

	public ExpandablePanel(String label, JComponent comp, boolean initialStateCollapsed, JComboBox cbxAction) {

		// The flag is set after delegating, because ExpandableContainer.add reads it to choose the
		// starting row height. The right arrow marks the panel as starting closed.
		this(label, comp, cbxAction);

		this.initialStateCollapsed = initialStateCollapsed;

		if (this.initialStateCollapsed) {
			btnExpand.setIcon(iconRight);
		}
	}

	public boolean getInitialStateCollapsed() {
		return initialStateCollapsed;
	}

	/**
	 * Changes only the icon. The flag stays as it is and no listener is notified.
	 */
	public void setInitialStateCollapsedIcon(boolean val) {

		if (val) {
			btnExpand.setIcon(iconRight);
		} else {
			btnExpand.setIcon(iconDown);
		}
	}

	public String getId() {
		return id;
	}

	public void addExpandableContainerListener(ExpandableContainerListener ecl) {
		this.containerListeners.add(ecl);
	}

	/**
	 * The toggle compares icon identity with iconRight. Closing the panel with id "Preview" (any
	 * case) also saves previewExpanded as false in TaggConfig. Each listener gets its own new
	 * event.
	 */
	public void actionPerformed(ActionEvent evt) {
		int numListeners = containerListeners.size();

		if (btnExpand.getIcon() == iconRight) {
			btnExpand.setIcon(iconDown);
		} else {
			btnExpand.setIcon(iconRight);

			if (this.getId().equalsIgnoreCase("Preview")) {
				TaggConfig.getInstance().setPreviewExpanded(false);
				TaggConfig.getInstance().saveSettings();
			}
		}

		for (int i = 0; i < numListeners; i++) {
			ExpandableContainerListener ecl = (ExpandableContainerListener) containerListeners.get(i);
			ecl.expandableActionPerformed(new ExpandablePanelEvent(this.getId()));
		}
	}

	public void setCaption(String caption) {
		this.lblCaption.setText(caption);
	}

	/**
	 * ExpandableContainer calls this when the "Preview" panel is reopened.
	 */
	public void sizeChanged() {
		// For subclasses to implement
	}
}
