/*
 * Panel listing the installed plugins under a heading, with a scrolling list and a button that
 * opens the plugin page through TaggConfig.openURL. The list is filled once, in the constructor,
 * from the plugin manager's active plugins. Each plugin appears as an HTML entry with its name,
 * version and description.
 */
package com.welsavex;

import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PluginList extends JPanel {
	/**
	 * TableLayout sizes: 4-pixel margins around one filling column. The rows are a 2-pixel top
	 * margin, the 32-pixel heading at row 1, a gap, the filling list at row 3, a gap, the 22-pixel
	 * button at row 5 and a bottom margin.
	 */
	double size[][] = 
	{	{4,TableLayout.FILL,4},
		{2,32,4,TableLayout.FILL,2,22,2,}};

	
	GradientTextArea infoText = new GradientTextArea("Currently Installed Plugins.");
	CustomButton pluginUpdates = new CustomButton("Check Welsavex website for new plugins and updates");
	JList allPluginsList = new JList();
	Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;
	
	
	
	
	public PluginList() {
		TableLayout layout = new TableLayout(size);
		layout.setVGap(4);
		layout.setHGap(2);
		setLayout(layout);
		setBackground(TaggResources.SECONDARY_COLOR);
		allPluginsList.setBackground(TaggResources.SECONDARY_COLOR);
		allPluginsList.setFont(plainFont);
		allPluginsList.setForeground(TaggResources.FONT_COLOR);
		add(infoText,"1,1");
		JScrollPane scrlPane = new JScrollPane(allPluginsList);
		scrlPane.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		add(scrlPane,"1,3");
		pluginUpdates.setFont(plainFont);
		pluginUpdates.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				TaggConfig.getInstance().openURL("http://www.vendor.example/plugins.php");				
			}
		});
		pluginUpdates.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		add(pluginUpdates, "1,5");
		loadPluginList();
	}
	
	
	/**
	 * Leaves the list empty if the manager returns null. The TreeMap orders entries by the natural
	 * order of their keys, so the keys must be mutually comparable. The plugin named "Unsupported
	 * Format Default" is left out, and JList's label renderer displays the strings as HTML.
	 */
	private void loadPluginList() {
		HashMap activePlugins = Tagg.basicMetaDataPanel.taggPluginManager.getActivePlugins();
		if(activePlugins == null) {
			return;
		}
		TreeMap sortedMap = new TreeMap(activePlugins);
		Iterator it = sortedMap.keySet().iterator();
		DefaultListModel dlm = new DefaultListModel();
		while(it.hasNext()) {
			Object key = it.next();
			ITaggPlugin currentPlugin = (ITaggPlugin)sortedMap.get(key);
			if(currentPlugin.getName().equals("Unsupported Format Default") == false)
				dlm.addElement("<html><b>"+currentPlugin.getName()+"</b><br>Version: "+currentPlugin.getVersion()+"<br>Description: "+currentPlugin.getDescription()+"</html>");
		}
		allPluginsList.setModel(dlm);
	}
}
