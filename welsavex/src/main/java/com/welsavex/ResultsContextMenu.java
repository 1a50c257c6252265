/*
 * Right-click menu for the search result views; each action works on the models returned by the
 * current view's getSelectedTags. buildMenu assembles the items in this order: an optional Edit
 * Tags entry, then launch, open folder, select all, copy, remove from database and print. These
 * are followed by one item per configured custom application and a copy-paths-to-clipboard item.
 * setView changes which view the actions address but rebuilds the menu only for widget views, so
 * otherwise the items chosen at construction stay. Most handlers do nothing while no view is set.
 */
package com.welsavex;

import com.welsavex.monitor.JPnlRecentlyOpened;
import com.welsavex.widget.MetadataWidget;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileSystemView;

public class ResultsContextMenu extends JPopupMenu  {
	/**
	 * Assigned in buildMenu once TaggResources has been loaded.
	 */
	Font plainFont = null;
	
	ISearchResultsView multiViewRef = null;
		
	public JMenuItem removeTag;
	public JMenuItem printTag;
    
	public ResultsContextMenu() {
		buildMenu();
	}
	
   	/**
   	 * removeAll makes a rebuild replace the items instead of adding to them. The first branch
   	 * reads multiViewRef at build time; from the constructor it is still null, so only the
   	 * hidden-metadata branch can add Edit Tags there.
   	 */
   	public void buildMenu() {
		removeAll();
		if(TaggResources.PRIMARY_FONT_PLAIN == null)
		TaggResources.getInstance();
		plainFont = TaggResources.PRIMARY_FONT_PLAIN;
		// In widget view, Edit Tags also reruns the search after showing the widget.
		if(multiViewRef != null && multiViewRef.isWidgetView()==true) {

			JMenuItem mnuEditTags = new JMenuItem("Edit Tags", TaggResources.IMAGE_SMALL_TAG);
			mnuEditTags.setFont(plainFont);
			mnuEditTags.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					List<TaggedItemModel> selection = multiViewRef.getSelectedTags();
					if(selection.size()>0) {
						Tagg.metaWidget = MetadataWidget.getInstance();
						Tagg.metaWidget.setTags(selection);
						Tagg.metaWidget.showWidget();
						SearchDBPanel.getInstance().iSearch(true);
					}
				}
			});
			mnuEditTags.setBackground(Color.white);
			add(mnuEditTags);
			addSeparator();
		} else if(Tagg.isMetaHidden == true) {
			JMenuItem mnuEditTags = new JMenuItem("Edit Tags", TaggResources.IMAGE_SMALL_TAG);
			mnuEditTags.setFont(plainFont);
			mnuEditTags.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					List<TaggedItemModel> currentSelection = multiViewRef.getSelectedTags();
					if(currentSelection.size() >0) {
						Tagg.metaWidget = MetadataWidget.getInstance();
						Tagg.metaWidget.setTags(currentSelection);
						Tagg.metaWidget.showWidget(true);
					}
				}
			});
			mnuEditTags.setBackground(Color.white);
			add(mnuEditTags);
			addSeparator();
		}
		      
		// Type 0 entries are launched as files and type 1 as folders; other types are ignored.
		// Views from the recently opened list run GoodOSExec directly and show an error dialog on
		// LaunchException. Other views go through launchFile with the volume and check code.
		JMenuItem launchFile = new JMenuItem("Launch File",TaggResources.IMAGE_LIGHTNING);
		launchFile.setFont(plainFont);
		launchFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(multiViewRef != null) {
					List<TaggedItemModel> currentSelection = multiViewRef.getSelectedTags();
					if(currentSelection !=null && currentSelection.size() > 0) {
						for(TaggedItemModel selected : currentSelection) {
							if(selected.getObjType() == 0 ) {
								// file entries
								if(multiViewRef instanceof JPnlRecentlyOpened.RecentPopupMenu) {
									try {
										SearchDBPanel.getInstance().GoodOSExec(selected.getPath(), selected.getFile(),false);
									} catch (LaunchException le) {
										JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
												"Unable to launch " + selected.getFile(), "Launch File",
												JOptionPane.ERROR_MESSAGE);
									}
								} else {
									SearchDBPanel.getInstance().launchFile(selected.getPath(), selected.getFile(),selected.getVolume(),selected.getFileCheckCode());
								}
							} else if(selected.getObjType() == 1) {
								// folder entries
								SearchDBPanel.getInstance().launchFolder(selected.getVolume(),selected.getFileCheckCode(), selected.getPath());
							}
						}
					}
				}
			}
		});
		launchFile.setBackground(Color.white);
		add(launchFile);
		// The Open Folder item is added only when TaggConfig reports OS code 1.
		if(TaggConfig.getInstance().getOS()==1) {
			JMenuItem openFolder = new JMenuItem("Open Folder",TaggResources.IMAGE_FOLDER);
			openFolder.setFont(plainFont);
			openFolder.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if(multiViewRef != null) {
						List<TaggedItemModel> currentSelection = multiViewRef.getSelectedTags();
						if(currentSelection != null && currentSelection.size() > 0) {
						for(TaggedItemModel selectedValue : currentSelection) {
							SearchDBPanel.getInstance().launchFolder(selectedValue.getVolume(),selectedValue.getFileCheckCode(), selectedValue.getPath());
						}
						}
					}
				}
			});
			openFolder.setBackground(Color.white);
			add(openFolder);
		}
		
 		addSeparator();
		
		JMenuItem selectAll = new JMenuItem("Select All",TaggResources.IMAGE_TICK);
		selectAll.setFont(plainFont);
		selectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(multiViewRef != null) {
					multiViewRef.selectAll();
				}
			}
		});
		selectAll.setBackground(Color.white);
		add(selectAll);
		
		JMenuItem copyTo = new JMenuItem("Copy File(s) to..", TaggResources.IMAGE_DISK_MULTIPLE);
		copyTo.setFont(plainFont);
		copyTo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(multiViewRef != null) {
					// The cast requires the view to return an ArrayList from getSelectedTags.
					ArrayList selection = (ArrayList)multiViewRef.getSelectedTags();
					
					if(selection.size() > 0) {
						TaggConfig.getInstance().copyFiles(selection);
					}
				}
			}
		});
		copyTo.setBackground(Color.white);
		add(copyTo);
		
		
		removeTag = new JMenuItem("Remove from database",TaggResources.IMAGE_CROSS);
		removeTag.setFont(plainFont);
		removeTag.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				
				if(multiViewRef != null) {
					ArrayList selection = (ArrayList)multiViewRef.getSelectedTags();
					if(selection.size() > 0) {
						try {
						// Items are deleted only on YES; choosing NO or closing the dialog leaves
						// everything unchanged.
						int n = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(),
									TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-remove-question"),
									TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
									JOptionPane.YES_NO_OPTION);
						if(n == JOptionPane.YES_OPTION) {
							int numDeleted = Tagg.database.deleteTaggedItemEXC(selection);
							// Decremented by the count the database reports, which may differ from
							// the selection size. The search, dictionary and tag tables are then
							// refreshed. A DatabaseException skips the status update and refreshes
							// the rest after reporting the error.
							StatusPanel.getInstance().decrement(numDeleted);
							SearchDBPanel.getInstance().iSearch(true);
							Tagg.dictionaryThread.update();
							FindMediaPanel.getInstance().reloadTagsTable(true);
							FindMediaPanel.getInstance().reloadTagsTableFolder(true);
							// In widget view, clicking the widget's Go button reruns its search.
							if(multiViewRef.isWidgetView() && Tagg.taggWidget != null) Tagg.taggWidget.btnGo.doClick();
							
						}
						} catch(DatabaseException dbe) {
							dbe.printStackTrace();
							JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
									"Unable to remove the selected items from the database.",
									TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
									JOptionPane.ERROR_MESSAGE);
							SearchDBPanel.getInstance().iSearch(true);
							Tagg.dictionaryThread.update();
							FindMediaPanel.getInstance().reloadTagsTable(true);
							FindMediaPanel.getInstance().reloadTagsTableFolder(true);
						}
					}
				}
			}
		});
		removeTag.setBackground(Color.white);
		add(removeTag);
		printTag = new JMenuItem("Print Results",TaggResources.IMAGE_PRINT);
		printTag.setFont(plainFont);
		printTag.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if(multiViewRef != null) {
					multiViewRef.printResults();
				}
			}
		});
		printTag.setBackground(Color.white);
		add(printTag);
		
		// One item is added per custom app, each with a ContextListener bound to that app. The
		// separator before them appears only when at least one app exists. When the app's
		// executable file exists, the item uses that file's system icon instead of the default
		// icon.
		int numApps = 0;
		ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps = TaggConfig.getInstance().getCustomApps();		
		if(apps != null) {
			numApps = apps.length;
			if(numApps>0) {
				this.addSeparator();
			}
			ApplicationSettingsDocument.ApplicationSettings.CustomApps.App app;
			JMenuItem menuItem;
			for (int i =0;i<numApps;i++) {
				app = apps[i];
				
				menuItem = new JMenuItem(app.getName(), TaggResources.IMAGE_CUSTOM_APP);
				menuItem.setFont(plainFont);
				menuItem.addActionListener(new ContextListener(app));			
				menuItem.setBackground(Color.white);
				File appFile = new File(app.getExec());
				if(appFile.exists()) {
					menuItem.setIcon(FileSystemView.getFileSystemView().getSystemIcon(appFile));
				}
				add(menuItem);
			}
		}
		JMenuItem mnuCopyPathClip = new JMenuItem("Copy file path(s) to clipboard", null);
		mnuCopyPathClip.setFont(plainFont);
		mnuCopyPathClip.setIcon(TaggResources.IMAGE_FOLDER_GREY);
		mnuCopyPathClip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ArrayList selection = null;
				if(multiViewRef != null) {
					selection = (ArrayList)multiViewRef.getSelectedTags();					
				}
				if(selection !=null && selection.size() > 0) {
					// comma-separated list of full paths
					Iterator iter = selection.iterator();
					String path = "";
					while(iter.hasNext()) {
						path+=((TaggedItemModel)iter.next()).getFileAndPath()+",";
					}
					// Drops the trailing comma, e.g. "a/x.jpg,b/y.png," becomes "a/x.jpg,b/y.png".
					if(path.endsWith(",")) path = path.substring(0,path.length()-1);
					StringSelection ss = new StringSelection(path);
					Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
					clip.setContents(ss,null);
				}
			}
		});
		mnuCopyPathClip.setBackground(Color.white);
		// This separator appears whenever the app array is non-null, even an empty one.
		if(apps != null) {
			addSeparator();
		}
		add(mnuCopyPathClip);				
	}
   	/**
   	 * Stores the view that all handlers read. Only widget views trigger a rebuild, which adds
   	 * their Edit Tags item.
   	 */
   	public void setView(ISearchResultsView multiView) {
   		multiViewRef = multiView;
   		if(multiView.isWidgetView()) {
   			buildMenu();
   		}
   	}
   	
   	
   	/**
   	 * Passes the selection to customExec together with the app's executable, supported extensions
   	 * and parameters.
   	 */
   	private class ContextListener implements ActionListener {
   		ApplicationSettingsDocument.ApplicationSettings.CustomApps.App app = null;
		
		public ContextListener(ApplicationSettingsDocument.ApplicationSettings.CustomApps.App app) {
			this.app =app;
		}

		public void actionPerformed(ActionEvent evt) {
			ArrayList selection = null;
			if(multiViewRef != null) {
				selection = (ArrayList)multiViewRef.getSelectedTags();					
			}
			if(selection !=null && selection.size() > 0) {
				String exec = app.getExec();
				SearchDBPanel.getInstance().customExec(selection, exec,app.getSupportedExt(), app.getParams());
			}
		
		}
   	} 	
	
}
