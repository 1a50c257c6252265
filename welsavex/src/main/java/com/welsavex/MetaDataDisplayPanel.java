/*
 * Stacks a metadata panel above a tabbed plugin area, each framed by a titled gradient border.
 * Only the metadata row's height changes. collapse and expand set that height, record it in
 * expanded, revalidate and ask the plugin manager to resize plugins. toggleMetaDataView switches
 * between the two heights, and resetMetaDataView reapplies the current one. Most other public
 * methods forward to the metadata panel or to the plugin tab pane.
 */
package com.welsavex;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.AbstractBorder;

/**
 *
 * This UI element consists of the two controls containing metadata and
 * any plugins which are installed.
 *
 */
public class MetaDataDisplayPanel extends JPanel {

    private static MetaDataDisplayPanel instance;

    /**
     * Columns are the content plus a 2 px strip. Rows are metadata, a 6 px gap and plugins;
     * collapse() and expand() replace the row sizes, and the plugin holder sits in row 2.
     */
    double[][] size = { {TableLayout.FILL, 2}, {340, 6, TableLayout.FILL} };

    /**
     * A 4 px margin on the left, right and bottom and 6 px on top surround infoPane, which sits in
     * cell 1,1.
     */
    double[][] pluginSize = { {4, TableLayout.FILL, 4}, {6, TableLayout.FILL, 4} };

    BasicMetaDataPanel basicMetaDataPanel = new BasicMetaDataPanel();

    JTabbedPane infoPane = new JTabbedPane();

    /**
     * The constructor lays out row 0 at 340 px, not at expand's 256 or collapse's 34, until one of
     * collapse, expand or resetMetaDataView first runs.
     */
    boolean expanded = false;

    JPanel pluginHolder = new JPanel();


    public static synchronized MetaDataDisplayPanel getInstance() {
	if(instance == null) {
	    instance = new MetaDataDisplayPanel();
	}
	return instance;
    }

    public MetaDataDisplayPanel() {
	setBackground(Color.white);
	TableLayout tl = new TableLayout(size);
	setLayout(tl);

	basicMetaDataPanel.setBorder(new CustomBorder("Metadata"));
	add(basicMetaDataPanel, "0,0");

	// The tabbed pane from the field initializer is replaced here, so setSelectedIndex acts on the
	// pane returned by the plugin manager.
	infoPane = TaggPluginManager.getInstance().createGUI();

        pluginHolder.setBorder(new CustomBorder("Plugins"));
        pluginHolder.setBackground(Color.white);
        TableLayout tl2 = new TableLayout(pluginSize);
        pluginHolder.setLayout(tl2);
	pluginHolder.add(infoPane, "1,1");
        add(pluginHolder, "0,2");

    }

    /**
     * When expansion is disallowed, the remove button is disabled only in application mode 1. When
     * it is allowed, the collapse button is shown and remove is enabled only in mode 0. Any other
     * mode leaves the remove button as it was.
     */
    public void setAllowExpansion(boolean allowExpansion) {

	if(!allowExpansion) {

	    if(TaggConfig.getInstance().getApplicationMode() == 1) {
		basicMetaDataPanel.btnRemove.setEnabled(false);
	    }

	} else {
	    basicMetaDataPanel.btnMetaCollapse.setVisible(true);

	    if(TaggConfig.getInstance().getApplicationMode() == 0) {
		basicMetaDataPanel.btnRemove.setEnabled(true);
	    }
	}

    }

    public void setSelectionLabel(String val) {
	basicMetaDataPanel.setSelectionLabel(val);
    }

    public void resetMetaDataView() {

	if(expanded) {
	    expand();
	} else {
	    collapse();
	}

    }

    public void toggleMetaDataView() {

	if(expanded) {
	    collapse();
	    expanded = false;
	} else {
	    expand();
	    expanded = true;
	}

    }

    public void collapse() {

	// With metadata at 34 px and a 6 px gap, the plugin area's FILL row takes all remaining
	// height.
	double[] collapsedRow = { 34, 6, TableLayout.FILL };

	TableLayout tl = (TableLayout)getLayout();

	tl.setRow(collapsedRow);
	expanded = false;

	revalidate();

	basicMetaDataPanel.btnMetaCollapse.setIcon(TaggResourceManager.getInstance().getImageResource("IMAGE_ARROW_OUT"));

	// Plugins are resized after each height change because the FILL row they sit in grows or
	// shrinks by the same amount.
	TaggPluginManager.getInstance().resizePlugins();

    }

    public void expand() {

	double[] expandedRow = { 256, 6, TableLayout.FILL };

	TableLayout tl = (TableLayout)getLayout();

        tl.setRow(expandedRow);
	expanded = true;

	basicMetaDataPanel.btnMetaCollapse.setIcon(TaggResourceManager.getInstance().getImageResource("IMAGE_ARROW_IN"));

	revalidate();

	TaggPluginManager.getInstance().resizePlugins();

    }

    /**
     *
     * @param taggedItem
     */
    public void setTag(TaggedItemModel taggedItem) {
	// A single item is wrapped in a one-element list, so both setTag and setTags reach the
	// metadata panel through the same list-based method.
	basicMetaDataPanel.setTags(Collections.singletonList(taggedItem));
    }

   public void setTags(ArrayList selectedTags) {
	basicMetaDataPanel.setTags(selectedTags);
   }

    public void setSelectedIndex(int index) {

	infoPane.setSelectedIndex(index);
    }

    public void showCurrentTag() {
	basicMetaDataPanel.displayCurrentItems();
    }

    public void resetCurrentTags() {
	basicMetaDataPanel.resetCurrentSearchTags();
    }

    public void resetFields() {
	basicMetaDataPanel.resetFields();
    }

    public String getTags() {
	return "";
    }

    /**
     * Fills the inside with the gradient paint, then draws a grey frame whose top line at y+5
     * breaks for the title. With a title 50 px wide, the line runs from x+1 to x+4 and resumes at
     * x+58. The title starts at x+7 with its baseline at y+10.
     */
    private class CustomBorder extends AbstractBorder {

        String title = null;

        /**
         * Only 8 px at the top is reserved for the title; the side and bottom lines are drawn over
         * the component's own edge pixels.
         */
        Insets insets = new Insets(8,0,0,0);

        Font font;

        Color borderColor = new Color(200,200,200);

        GradientPaint gp;

        public CustomBorder(String title) {
            this.title = title;
            this.font = TaggResourceManager.getInstance().getFontResource("PRIMARY_FONT_PLAIN");
            this.gp = TaggResourceManager.getInstance().getPaintResource("PRIMARY_GRADIENT_PAINT");
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

            g.setFont(font);
            g.setColor(borderColor);

            Graphics2D g2 = (Graphics2D)g;
            g2.setPaint(gp);

            g2.fillRect(x + 1, y + 1, width - 2, height - 2);

            g.setColor(borderColor);

            g.drawLine(x + 1, y + 5, x + 4, y + 5 );

            int stringWidth = g.getFontMetrics().stringWidth(title);

            g.drawLine(x + stringWidth + 8, y + 5, width - 2, y + 5);
            g.drawLine(x, y + 6, x, height - 2);
            g.drawLine(x + 1, height - 1, width - 2, height -1);
            g.drawLine(width - 1, y + 6, width -1, height - 2);

            g.setColor(Color.black);
            g.drawString(title, x + 7, y + 10);

        }

        public Insets getBorderInsets(Component c) {
            return insets;
        }

    }
}
