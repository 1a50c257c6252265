/*
 * Stacks ExpandablePanels in a single-column TableLayout and opens or closes each one by changing
 * the height of its row. add() works out each panel's full height, appends a row for the panel
 * plus a trailing row, and registers the container as a listener on the panel. When a panel's
 * expand button fires, expandableActionPerformed finds that panel's row and sets it to either the
 * collapsed height or the stored full height. It then schedules a revalidate. The maps alPanels,
 * idToIndex and originalHeights are all keyed by panel id and shared by these methods.
 */
package com.welsavex.gui;

import com.welsavex.TaggResources;
import com.welsavex.metadata.ExpandableContainerListener;
import com.welsavex.metadata.ExpandablePanelEvent;

import info.clearthought.layout.TableLayout;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ExpandableContainer extends JPanel implements ExpandableContainerListener {
	public Map<String, ExpandablePanel> alPanels = new HashMap<String, ExpandablePanel>();
	/**
	 * Starts with one zero-height row, so panel rows begin at index 1.
	 */
	double[][] size = new double[][] { { TableLayout.FILL }, { 0.0 } };
	TableLayout tl = null;
	Map<String, Integer> idToIndex = new HashMap<String, Integer>();
	Map<String, Double> originalHeights = new HashMap<String, Double>();
	/**
	 * Row height used for a closed panel. expandableActionPerformed treats a row as closed only
	 * when its height equals this exactly.
	 */
	final static double COLLAPSED_HEIGHT = 18.0;

	public ExpandableContainer() {
		tl = new TableLayout(size);
		this.setLayout(tl);
		setOpaque(false);
	}

	public void add(ExpandablePanel panel) {
		// Only a panel whose layout is TableLayout is accepted, because its row sizes are read to
		// find its full height. Any other panel is reported on the console and skipped.
		if (panel.getLayout() != null && panel.getLayout() instanceof TableLayout) {
			if (!alPanels.containsValue(panel)) {
				alPanels.put(panel.getId(), panel);

				if (panel == null || idToIndex.containsKey(panel.getId())) {
					System.out.println("ExpandablePanel labels must be unique.");
					return;
				}

				// get prefSize of this panel
				TableLayout tlPanel = (TableLayout) panel.getLayout();
				// The full height is the sum of the panel's row sizes. For a panel with rows {18,
				// 54}, this gives 72.
				double[] rowHeights = tlPanel.getRow();
				double maxHeight = 0;
				for (int i = 0; i < rowHeights.length; i++) {
					maxHeight += (double) rowHeights[i];
				}

				// Tags panel should expand to fill space vertically
				if (panel.getId().equals("tagsPanel"))
					maxHeight = TableLayout.FILL;

				// The height is stored so that reopening a panel restores it. The tags panel
				// stores FILL instead, so it takes the remaining vertical space.
				originalHeights.put(panel.getId(), new Double(maxHeight));

				// increase TableLayout row size
				double[] rows = tl.getRow();
				// Each call adds two rows: the panel's row and a new trailing row. The existing
				// rows are kept as they are. Starting from {0.0}, the first panel gives {0.0, h1,
				// 1.0} at index 1. A second panel gives {0.0, h1, 1.0, h2, 1.0} at index 3.
				double[] newSize = new double[rows.length + 2];
				int rowIndex = 0;
				System.arraycopy(rows, 0, newSize, 0, rows.length);
				if (panel.getInitialStateCollapsed())
					newSize[newSize.length - 2] = COLLAPSED_HEIGHT;
				else
					newSize[newSize.length - 2] = maxHeight;
				newSize[newSize.length - 1] = 1.0; // backing space at the bottom
				tl.setRow(newSize);
				rowIndex = newSize.length - 2;

				// The constraint "0,<row>" puts the panel in column 0 of its new row. That index
				// is stored under the panel's id for later resizing.
				this.add(panel, "0," + String.valueOf(rowIndex));
				idToIndex.put(panel.getId(), rowIndex);
				panel.addExpandableContainerListener(this);
			} else {
				System.out.println("Expandable Container already contains panel.");
				return;
			}
		} else {
			System.out.println("ExpandablePanel must use TableLayout.");
			return;
		}
	}

	public void setCaption(final String id, final String caption) {
		if (alPanels.containsKey(id)) {
			ExpandablePanel xp = alPanels.get(id);
			xp.setCaption(caption);
			xp.revalidate();
		}
	}

	public void expandableActionPerformed(ExpandablePanelEvent epe) {
		// Events from ids that were never added have no index, so they are ignored.
		Integer id = idToIndex.get(epe.getId());

		if (id != null) {
			double[] row = tl.getRow();
			double currentVal = row[id.intValue()];

			// A row at the collapsed height is opened to its stored height. Any other height,
			// including FILL, is closed to 18.
			if (currentVal == COLLAPSED_HEIGHT) {
				Double height = originalHeights.get(epe.getId());
				if (height != null)
					row[id.intValue()] = height.doubleValue();

				if (epe.getId().equals("Preview")) {
					ExpandablePanel panel = alPanels.get(epe.getId());
					panel.sizeChanged();
				}
				//	If add comma separated tags expand icon is pressed, use a fixed height
				if (epe.getId().equals("Add Tags(Comma Separated) - F7")) {
					// This panel always opens to a fixed 200, overriding the height stored for it.
					row[id.intValue()] = 200;
				}

			} else {

				// collapse fully
				row[id.intValue()] = COLLAPSED_HEIGHT;
			}

			tl.setRow(row);
			// revalidate is queued on the Swing event thread, so the relayout happens after the
			// current event finishes.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ExpandableContainer.this.revalidate();
				}
			});
		}
	}

	/**
	 * Expansion is read from the button icon rather than the row height. The result is true
	 * whenever the icon is not the right arrow, and false for an unknown name.
	 */
	public boolean isExpanded(String name) {
		boolean expanded = false;
		if (alPanels.containsKey(name)) {
			ExpandablePanel panel = alPanels.get(name);
			if (panel != null) {
				expanded = (panel.btnExpand.getIcon() != TaggResources.IMAGE_ARROW_RIGHT);
			}
		}
		return expanded;
	}
}
