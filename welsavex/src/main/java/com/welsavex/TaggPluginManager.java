/*
 * Discovers tagging plugins, builds the tabbed panel that shows them, and answers which plugin or
 * tab handles a given file extension. The constructor scans a plugins directory for jars, reads
 * each jar's Main-Class, and stores every ITaggPlugin instance in activePlugins under its name.
 * createGUI then adds one tab per plugin in map order, plus a final "File Details" tab backed by
 * the inner UnsupportedFormat plugin, and records extension-to-tab positions in tabLocator.
 * getTabIndex depends on that map, so createGUI must run before tab lookups. The other methods
 * walk activePlugins to gather filters, extensions and images, or to enable, reset and resize
 * every plugin at once.
 */
package com.welsavex;

import com.welsavex.gui.CustomTabUI;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

/*** 
*
* Manages the plugins
* 
*/
public class TaggPluginManager {

	/**
	 * Plugins keyed by their getName(); a later plugin with the same name replaces the earlier
	 * one.
	 */
	private HashMap<String, ITaggPlugin> activePlugins = new HashMap<String, ITaggPlugin>();	
	/**
	 * Extension string to tab position, filled only by createGUI. It includes the "UNSUPPORTED"
	 * entry that getTabIndex falls back to.
	 */
	private HashMap<String, Integer> tabLocator = new HashMap<String, Integer>();
	/**
	 * Cache of extension images merged from all plugins, filled on the first getExtensionImages
	 * call that finds it empty.
	 */
	private HashMap extensionImages = new HashMap();
	public JTabbedPane pluginPane = new JTabbedPane(JTabbedPane.BOTTOM);
	static ImageIcon allFilesIcon = TaggResources.IMAGE_ALLFILES;	
	/**
	 * Static, so it is shared by every manager instance; getExtensionStrings appends to it and
	 * nothing here clears it.
	 */
	static Vector allValidExtensions = new Vector();
	private static TaggPluginManager instance = null;
	

	/**
	 * Scanning runs immediately, so even a manager built directly, bypassing getInstance, starts
	 * with the jar plugins already loaded.
	 */
	public TaggPluginManager() {
		identifyPlugins();		
	}

	/**
	 * The shared manager, made on first use.
	 */
	public static synchronized TaggPluginManager getInstance() {
		if (instance == null) {
			instance = new TaggPluginManager();
		}
		return instance;
	}

	public HashMap<String, ITaggPlugin> getActivePlugins() {
		return activePlugins;
	}


/**
* Used to load a plugin class by name
*/
	public void loadPlugin(String name) throws ClassNotFoundException {
		try {
			// The class needs a public no-argument constructor. Every exception, including a
			// missing class, is caught and logged below, so callers never receive one despite the
			// throws clause.
			ITaggPlugin plugin = (ITaggPlugin) Class.forName(name).newInstance();
			if (plugin != null && plugin.getName() != null) {
				activePlugins.put(plugin.getName(), plugin);
			}
		} catch (Exception e) {e.printStackTrace();com.welsavex.Logger.getInstance().log(com.welsavex.Logger.LOG_ERROR, "TaggPluginManager", "loadPlugin", e.toString());}

	}

/**
* Load all available plugins placed in the plugins directory
*/
	public void identifyPlugins() {
		File pluginFiles = null;
		// OS code 2 uses the plugins folder inside the application bundle; code 1 and any other
		// value use ./plugins relative to the working directory.
		if (TaggConfig.getInstance().getOS() == 1)
			pluginFiles = new File("./plugins");
		else if (TaggConfig.getInstance().getOS() == 2)
			pluginFiles = new File("./Tagg.app/Contents/Resources/java/plugins");
		else
			pluginFiles = new File("./plugins");
		if (pluginFiles.isDirectory()) {
			String[] children = pluginFiles.list();
			for (int i=0; i<children.length; i++) {
			  // The test is only a case-insensitive "jar" suffix, with no dot required.
			  if (children[i].toLowerCase().endsWith("jar")) {
			  	try {
						// replaceAll treats "%20" as a regex; it has no special characters, so
						// each literal "%20" becomes a space.
						String fileName = (pluginFiles.getPath() + File.separator + children[i]).replaceAll("%20", " ");
						JarFile jarfile = new JarFile(fileName);
						Manifest manifest;
						// The manifest is fetched before the finally block closes the jar, so it
						// stays usable after the close. The class loader below reopens the jar by
						// its file name.
						try {
							manifest = jarfile.getManifest();
						} finally {
							jarfile.close();
						}
						Attributes attr = manifest != null ? manifest.getMainAttributes() : null;
						String pluginMainClass = attr != null ? attr.getValue("Main-Class") : null;
						if (pluginMainClass != null) {
							try {
								JarClassLoader jarLoader = new JarClassLoader(fileName);
								// The true flag asks the loader to resolve (link) the class while
								// loading it.
								Class mainClass = jarLoader.loadClass(pluginMainClass, true);
								Object instanceObject = mainClass.newInstance();
								// A Main-Class that is not an ITaggPlugin is dropped without any
								// message.
								if (instanceObject instanceof ITaggPlugin) {
									ITaggPlugin plugin = (ITaggPlugin) instanceObject;	
									if (plugin.getName() != null)							
										activePlugins.put(plugin.getName(), plugin);
									else
										System.out.println("Plugin name is null " + fileName);
								}
							} catch (NoClassDefFoundError nce) {
								// NoClassDefFoundError is an Error, not an Exception, so it needs
								// its own catch to keep one broken jar from stopping the scan.
								nce.printStackTrace();
								System.out.println("error loading plugin.. " + fileName);
							} catch (Exception error) {
								error.printStackTrace();
								System.out.println("error loading plugin " + fileName);
								com.welsavex.Logger.getInstance().log(error);
							}
						} else {
							System.out.println("error loading plugin no main class: " + fileName);
						}
				} catch (IOException e) {

					e.printStackTrace();
					System.out.println("error loading plugin ");
					com.welsavex.Logger.getInstance().log(e);
				}
			
			  }
			}
		}
	}

/**
* Put interface on screen for plugins
*/
	public JTabbedPane createGUI() {
		// tabName, delimit, i and y are only used inside the loop.
		int i = 0;
		int y = 0;
		String tabName = "";
		String delimit = "";
		int tabIndex = 0;
		Font font = TaggResources.PRIMARY_FONT_PLAIN;
		font = font.deriveFont(Font.PLAIN, 10);
		pluginPane.setUI(new CustomTabUI(false));
		pluginPane.setFont(font);
		pluginPane.setPreferredSize(new Dimension(100, 200));

		// tabIndex advances once per addTab call, so each stored value is the position of the tab
		// just added for that plugin.
		for (String key : activePlugins.keySet()) {
			tabName = "";
			ITaggPlugin currentPlugin = activePlugins.get(key);
			String[] extensions = currentPlugin.getSupportedFileExtensions(); 
			i = extensions.length;
			for (y=0; y<i; y++) {
				if (y < i-1) {
					delimit = ":";
				} else {
					delimit = "";
				}
				tabName=(extensions[y] + delimit).toLowerCase();
				// Extensions are stored as the plugin returns them. If two plugins share an
				// extension, the one iterated later wins.
				tabLocator.put(extensions[y], tabIndex);
			}
			pluginPane.addTab(currentPlugin.getName(), null, currentPlugin.createGUI(), currentPlugin.getName());
			tabIndex++;
		}  				
		// The fallback plugin is added last, so its tab is always the final one, at index equal to
		// the number of plugins present before this point.
		ITaggPlugin unsupportedPlugin = new UnsupportedFormat();
		String[] extensions = unsupportedPlugin.getSupportedFileExtensions(); 
		tabLocator.put(extensions[0], tabIndex);		
		pluginPane.addTab("File Details", unsupportedPlugin.createGUI());
		pluginPane.setForeground(TaggResources.FONT_COLOR);
		// From here on, every loop over activePlugins also visits this plugin, under the name
		// "Unsupported Format Default".
		activePlugins.put(unsupportedPlugin.getName(), unsupportedPlugin);	
		// Called after the fallback plugin is added, so the cached image map is built from the
		// full plugin set.
		getExtensionImages();
		pluginPane.setBackground(TaggResources.SECONDARY_COLOR);		
		return pluginPane;
	}

/**
* Return tab index from extension
*/
	public int getTabIndex(String fileExtension) {
		// The argument is lowercased before lookup. An unknown extension, for example "xyz", falls
		// back to the "UNSUPPORTED" entry, which is the File Details tab.
		Integer tabIndex = tabLocator.get(fileExtension.toLowerCase());
		if (tabIndex != null)
			return tabIndex;
		else
			return tabLocator.get("UNSUPPORTED");
	}

/**
* Return extensions images for all plugins
*/
	public HashMap getExtensionImages() {
		// An empty cache triggers a rebuild; if every plugin returns no images, the rebuild
		// repeats on each call.
		if (extensionImages.size() < 1) {
			for (String key : activePlugins.keySet()) {
				ITaggPlugin currentPlugin = activePlugins.get(key);
				HashMap temp = currentPlugin.getExtensionImages();
				Iterator itImages = temp.keySet().iterator();
				while (itImages.hasNext()) {
					Object ikey = itImages.next();
					extensionImages.put(ikey, temp.get(ikey));
				}
			}
		}
		return extensionImages;
	}
 
	public TreeMap getExtensionComboImages() {	
		// Both this call and the loop below iterate the same activePlugins key set, so the nth
		// filter belongs to the nth plugin as long as the map is unchanged between them.
		Vector fileFilters = getFileFilters();
		HashMap comboImages = new HashMap();		
		int filterCount = 0;
		comboImages.put("All Files", allFilesIcon);		
		Iterator it = activePlugins.keySet().iterator();
		while (it.hasNext()) {		
			Object key = it.next();
			ITaggPlugin currentPlugin = activePlugins.get(key);
			HashMap temp = currentPlugin.getExtensionImages();
			FileFilter currentFilter = (FileFilter) fileFilters.get(filterCount);
			filterCount ++;
			Iterator itImages = temp.keySet().iterator();
			// Only the first key the plugin's image map yields is used, so each filter gets one
			// icon.
			if (itImages.hasNext()) {
				Object ikey = itImages.next();
				comboImages.put(currentFilter.getDescription(), temp.get(ikey));
			}
		}
						
		// The TreeMap orders entries by filter description, with "All Files" sorted among them.
		return new TreeMap(comboImages);
	}
	
	
/**
* Return file extension description strings from all plugins
*/
	public TreeMap getExtensionStrings() {
		HashMap extensionFilterStrings = new HashMap();
		Iterator it = activePlugins.keySet().iterator();
		while (it.hasNext()) {		
			Object key = it.next();
			ITaggPlugin currentPlugin = activePlugins.get(key);
			FileFilter currentFilter = currentPlugin.getFileFilter();
			if (currentFilter != null) {
				String filterDesc = currentFilter.getDescription();
				String[] ext = currentPlugin.getSupportedFileExtensions();
				// Each call appends again, so repeated calls add repeated entries to the shared
				// list.
				for (int i=0; i<ext.length; i++)
					allValidExtensions.add(ext[i].toLowerCase());
				// Plugins whose getFileFilter returns null are skipped entirely; this includes the
				// File Details plugin.
				extensionFilterStrings.put(filterDesc, ext);					
			}				
		}
		return new TreeMap(extensionFilterStrings);
	}
	
	public Vector getAllValidExtensions() {
		return allValidExtensions;
	}


/**
* Return plugins that support given extensions
*/
	public ArrayList getPlugin(ArrayList fileExtensions) {
		// A plugin qualifies only if it supports every requested extension. Matching uses
		// case-sensitive equals.
		int matches = 0;
		Iterator it = activePlugins.keySet().iterator();
		ArrayList<ITaggPlugin> supportedPlugins = new ArrayList<ITaggPlugin>();
		while (it.hasNext()) {		
			matches = 0;
			Object key = it.next();
			ITaggPlugin currentPlugin = activePlugins.get(key.toString());
 			String[] extensions = currentPlugin.getSupportedFileExtensions();
 			int numExt = fileExtensions.size();
 			// The break counts each requested extension at most once per plugin. With
 			// ["mp3","wav"], a plugin listing only "mp3" gets 1 of 2 matches and is excluded. An
 			// empty request gives 0 of 0, so every plugin qualifies.
 			for (int i=0; i<numExt; i++) {
 				for (int x=0; x<extensions.length; x++) {
 					if (extensions[x].equals(fileExtensions.get(i).toString())) {
 						matches++;
 						break;
 					}
 				}		
 			}
 			if (matches == numExt) {
				supportedPlugins.add(currentPlugin);
			}					
		}
		return supportedPlugins;
	}


/**
* Return the plugin that can display general file details 
*/ 
	public ITaggPlugin getFileDetailsPlugin() {
		// This name is the one UnsupportedFormat.getName returns, so the lookup finds a plugin
		// only after createGUI has registered it.
		return activePlugins.get("Unsupported Format Default");
	}

/**
* Return a list of all file extensions that can be tagged by plugins
*/
	public ArrayList<String> getSupportedFileFormats() {
		// Duplicates are kept, and extensions appear in the plugins' own case.
		ArrayList<String> fileFormats = new ArrayList<String>();
		for (String key : activePlugins.keySet()) {
			ITaggPlugin currentPlugin = activePlugins.get(key);
			if (currentPlugin != null) {
				String[] extensions = currentPlugin.getSupportedFileExtensions(); 
				int i = extensions.length;
				for (int y=0; y<i; y++) {
					fileFormats.add(extensions[y]);
				}
			}
		}  
		return fileFormats;
	}

/**
* Return the file filters of all plugins
*/
	public Vector getFileFilters() {
		Vector fileFilters = new Vector();
		Iterator it = activePlugins.keySet().iterator();
		while (it.hasNext()) {		
			Object key = it.next();
			ITaggPlugin currentPlugin = activePlugins.get(key);
			fileFilters.add(currentPlugin.getFileFilter());
		}
		return fileFilters;
	}
	
/**
* enable all plugins and every tab except the last one
*/	
	public void enablePlugins() {
		Iterator it = activePlugins.keySet().iterator();
		while (it.hasNext()) {		
			Object key = it.next();
			ITaggPlugin currentPlugin = activePlugins.get(key);
			currentPlugin.setEnabled(true);
		}
		// When more than one tab exists, the last tab, the File Details tab after createGUI, is
		// left out. A single tab is still enabled.
		int numTabs = pluginPane.getTabCount();
		if (numTabs > 1)
			numTabs--;
		for (int i=0; i<numTabs; i++) {
			pluginPane.setEnabledAt(i, true);
		}
	}
	
/**
* reset all plugins
*/	
	public void resetPlugins() {
		Iterator it = activePlugins.keySet().iterator();
		while (it.hasNext()) {		
			Object key = it.next();
			ITaggPlugin currentPlugin = activePlugins.get(key);
			currentPlugin.reset();
		}
		// Selects the last tab, File Details after createGUI. With no tabs this passes -1, which
		// clears the selection.
		pluginPane.setSelectedIndex(pluginPane.getTabCount() -1);
	}
		
/**
* resize all plugins
*/	
	public void resizePlugins() {
		Iterator it = activePlugins.keySet().iterator();
		while (it.hasNext()) {		
			Object key = it.next();
			ITaggPlugin currentPlugin = activePlugins.get(key);
			currentPlugin.resize();
		}		
	}
	
/**
* Shows general file details for formats no plugin supports
*/
	private class UnsupportedFormat implements ITaggPlugin
	{
		// file extensions this plugin supports
		public String[] supportedFileExtensions = { "UNSUPPORTED" };

		/**
		 * Created once per instance and reused, so the setters below update the same components
		 * placed by createGUI.
		 */
		JPanel pluginPanel = new JPanel();
		JLabel message = new JLabel("");
		JTextArea fileNameTextArea = new JTextArea();
		JTextArea directoryTextArea = new JTextArea();
		JLabel fileSizeLabel = new JLabel();
		JLabel lastModifiedLabel = new JLabel();
		JLabel fileVolumeLabel = new JLabel();
		/**
		 * TableLayout sizes: columns are 2-pixel margins around two fill (-1) columns. Rows are
		 * fixed pixel heights, with row 3 at 25 and a final 2-pixel row.
		 */
		double[][] size = {{2, -1, -1, 2}, {15, 15, 15, 25, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 2}};
		/**
		 * Base font comes from the message label's default font.
		 */
		Font font = message.getFont();

		public String getName() {
			return "Unsupported Format Default";
		}

		public String getDescription() {
			return "Unsupported Format Default";
		}

		public String getVersion() {
			return "1.0";
		}

		public String[] getSupportedFileExtensions() {
			return supportedFileExtensions;
		}

		public FileFilter getFileFilter() {
			return null;
		}

		public String getSearchCriteria() {
			return "";
		}

		public JPanel createGUI() {
			// The bold variant is derived before the field is replaced with the plain 12-point
			// version on the next lines.
			Font boldFont = font.deriveFont(Font.BOLD, 12);
			TableLayout tl = new TableLayout(size);
			tl.setHGap(2);
			tl.setVGap(2);
			font = font.deriveFont(Font.PLAIN, 12);
			pluginPanel.setLayout(tl);
			pluginPanel.setBackground(TaggResources.SECONDARY_COLOR);
			JLabel lblTitle = new JLabel("No Preview Available");
			lblTitle.setHorizontalAlignment(JLabel.CENTER);
			lblTitle.setFont(boldFont);
			lblTitle.setForeground(TaggResources.FONT_COLOR);
			// Constraint strings read "col1,row1,col2,row2", so "1,0,2,0" spans both fill columns
			// in row 0.
			pluginPanel.add(lblTitle, "1,0,2,0");

			JLabel tempLabel = new JLabel("File Name:");
			tempLabel.setFont(boldFont);
			tempLabel.setForeground(TaggResources.FONT_COLOR);
			pluginPanel.add(tempLabel,"1,1,2,1");
			fileNameTextArea.setFont(font);
			fileNameTextArea.setForeground(TaggResources.FONT_COLOR);
			fileNameTextArea.setBackground(TaggResources.colGray);
			fileNameTextArea.setEditable(false);
			fileNameTextArea.setLineWrap(true);
			JScrollPane fileNamePane = new JScrollPane(fileNameTextArea);
			fileNamePane.setBorder(BorderFactory.createEmptyBorder());
			pluginPanel.add(fileNamePane,"1,2,2,3");

			JLabel tempLabel2 = new JLabel("Path:");
			tempLabel2.setFont(boldFont);
			tempLabel2.setForeground(TaggResources.FONT_COLOR);
			pluginPanel.add(tempLabel2,"1,4,2,4");
			directoryTextArea.setFont(font);
			directoryTextArea.setForeground(TaggResources.FONT_COLOR);
			directoryTextArea.setBackground(TaggResources.colGray);
			directoryTextArea.setLineWrap(true);
			directoryTextArea.setEditable(false);
			JScrollPane directoryPane = new JScrollPane(directoryTextArea);
			directoryPane.setBorder(BorderFactory.createEmptyBorder());
			pluginPanel.add(directoryPane,"1,5,2,7");

			JLabel tempLabel3 = new JLabel("File Size:");
			tempLabel3.setFont(boldFont);
			tempLabel3.setForeground(TaggResources.FONT_COLOR);
			pluginPanel.add(tempLabel3,"1,8");
			fileSizeLabel.setFont(font);
			fileSizeLabel.setForeground(TaggResources.FONT_COLOR);
			pluginPanel.add(fileSizeLabel,"1,9");

			JLabel tempLabel4 = new JLabel("Volume:");
			tempLabel4.setFont(boldFont);
			tempLabel4.setForeground(TaggResources.FONT_COLOR);
			pluginPanel.add(tempLabel4,"2,8");
			fileVolumeLabel.setFont(font);
			fileVolumeLabel.setForeground(TaggResources.FONT_COLOR);
			pluginPanel.add(fileVolumeLabel,"2,9");

			JLabel tempLabel5 = new JLabel("Last Modified:");
			tempLabel5.setFont(boldFont);
			tempLabel5.setForeground(TaggResources.FONT_COLOR);
			pluginPanel.add(tempLabel5,"1,10,2,10");
			lastModifiedLabel.setFont(font);
			lastModifiedLabel.setForeground(TaggResources.FONT_COLOR);
			pluginPanel.add(lastModifiedLabel,"1,11,2,11");

			return pluginPanel;
		}

		// adds the details for the selected file
		private void setFile(String file, String volume) {
			if (file != null && volume != null) {
				File selectedFile = new File(file);

				String fileName = null;
				String filePath = null;
				NumberFormat nf = NumberFormat.getInstance();
				nf.setMaximumFractionDigits(1);
				if (selectedFile != null) {
					fileName = selectedFile.getName();
					filePath = selectedFile.getPath();
					fileNameTextArea.setText(fileName);
					String displayPath = null;
					// For a path without ":", the name is cut off the end: "/music/a.mp3" becomes
					// "/music/". Paths containing ":" are resolved through the canonical form
					// instead.
					if (filePath.indexOf(":") == -1) {
						try {
							 displayPath = filePath.substring(0, filePath.length() - fileName.length());
						} catch (PatternSyntaxException pse) {
							displayPath = TagUtils.getPathFromCanonical(selectedFile);										
						}
					} else {
						displayPath = TagUtils.getPathFromCanonical(selectedFile);
					}												
					// On OS code 1, a trailing backslash is added only when the path contains
					// none.
					if (TaggConfig.getInstance().getOS() == 1 && displayPath.indexOf("\\") == -1) {
						displayPath = displayPath + "\\";
					}
					directoryTextArea.setText(displayPath);

					boolean fileExists = false;
					fileExists = selectedFile.exists();

					// For a missing file, the size and date labels are left as they were and are
					// not cleared.
					if (fileExists) {
						float fileLength = selectedFile.length();
						String units = "Bytes";
						// Units scale by 1024 at most twice. For example, 2,500,000 bytes becomes
						// 2441.4 KB, then about 2.38 MB, shown as "2.4 MB" with one fraction
						// digit. Exactly 1024 bytes stays "1,024 Bytes".
						if (fileLength > 1024) {
							fileLength = fileLength / 1024;
							units = "KB";
							if (fileLength > 1024) {
								units = "MB";
								fileLength = fileLength / 1024;
							}
						}
						fileSizeLabel.setText(nf.format(fileLength) + " " + units);
						lastModifiedLabel.setText(DateFormat.getDateTimeInstance().format(new Date(selectedFile.lastModified())));
					}
					// Volume was already checked non-null above, so the else branch is never
					// reached.
					if (volume != null) {
						fileVolumeLabel.setText(volume);
					} else {
						fileVolumeLabel.setText("");
					}
				} else {
					reset();
				}
			} else {
				reset();
			}
		}

		public HashMap getExtensionImages() {
			HashMap images = new HashMap();		
			return images;
		}

		private void setFile(String[] files) {
			// no details are shown for several files
		}

		public void reset() {
			fileNameTextArea.setText("");
			directoryTextArea.setText("");
			fileSizeLabel.setText("");
			lastModifiedLabel.setText("");
			fileVolumeLabel.setText("");    
		}

		public ImageIcon getPluginIcon() {
			return null;
		}

		public void setTags(ArrayList tags) {
			// Only a single selection is handled; selecting zero or several items leaves the panel
			// unchanged.
			if (tags.size() == 1) {
				TaggedItemModel item = (TaggedItemModel)tags.get(0);
				// Object type 0 is shown as a file; any other type clears the panel.
				if (item.getObjType() == 0) {
					String file = item.getFileAndPath();
					String vol = item.getVolume();
					setFile(file, vol);
				} else {
					reset();
				}
			}
	
		}

		public void resize() {
			
		}

		public boolean hasWindowSupport() {
			return true;
		}

		public boolean hasMacSupport() {
			return true;
		}
		
		public boolean hasLinuxSupport() {
			return true;
		}
	
		public LinkedHashMap getSearchableFields() {
			return null;
		}
		
		public JComponent getPreview(String file) {
			return null;
		}
		
		public void setEnabled(boolean b) {
			
		}
	}	
}
