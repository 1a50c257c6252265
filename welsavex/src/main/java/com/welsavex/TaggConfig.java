/*
 * Holds the application's one shared configuration object. This covers the XMLBeans settings
 * document, which is either loaded from the user's Tagg directory or created there with defaults.
 * It also covers the licence level derived from the stored registration code, the OS and JVM
 * details, and the right-click context menu. getInstance creates the object lazily, and init()
 * must run next: it sets appSettings and allTags, which most accessors read, decides the licence,
 * and builds the menu. Plain getters and setters pass through to allTags in memory only, while the
 * editors for custom apps, saved searches, search folders, databases and bookmarks call
 * saveSettings themselves. Saved searches and search folders belong to a database through an id
 * compared, ignoring case, with the current default database name; trial licences see at most the
 * first ten saved searches and three custom apps.
 */
package com.welsavex;

import com.kagi.acg.DecodeRegCode;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ProgressMonitor;
import javax.swing.filechooser.FileSystemView;

import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlString;

/**
 * TaggConfig - class which holds a set of configuration data (which is used by several classes)
 * - applies the singleton pattern
 *
 */
public class TaggConfig {
    /**_____________________________________________________
     * The singleton instance of the configuration class
     */
    private static TaggConfig instance;
    /**_____________________________________________________
     * OS type
     */
    public static final int OS_UNKNOWN = 0;
    /**_____________________________________________________
     * OS type
     */
    public static final int OS_WINDOWS = 1;
    /**_____________________________________________________
     * OS type
     */
    public static final int OS_MAC = 2;
    /**_____________________________________________________
     * OS type
     */
    public static final int OS_LINUX = 3;
    /**_____________________________________________________
     * Trial level license
     */
    public static final int LICENSE_TYPE_TRIAL = 1;
    /**_____________________________________________________
     * Full level license
     */
    public static final int LICENSE_TYPE_FULL = 2;
    /**
     * Plain font applied to every context menu item; createContextMenu reloads it from
     * TaggResourceManager on each rebuild.
     */
    Font plainFont = null;
    /**_____________________________________________________
     * The current license level
     */
    int currentLicense = LICENSE_TYPE_TRIAL;
    /**_____________________________________________________
     * Current application settings
     */

    ApplicationSettingsDocument appSettings;
    /**_____________________________________________________
     * Shortcut reference to root node of application settings
     */

    ApplicationSettingsDocument.ApplicationSettings allTags;
    /**_____________________________________________________
     * The number of currently tagged items
     */

    private int numTaggedItems = 0;
    /**_____________________________________________________
     * The current application mode (0 = search database, 1 = find media)
     */
    int applicationMode = 0;
    /**_____________________________________________________
     * The current OS
     */
    int currentOperatingSystem = OS_UNKNOWN;
    /**_____________________________________________________
     * The current application version
     */
    String applicationVersion = "2.0.2";
    /**_____________________________________________________
     * The migration level
     */
    String migrationLevel = "200";
    /**_____________________________________________________
     * The schema level of the Derby database and of the settings it writes
     */
    public static final String MIGRATIONLEVEL = "401";
    /**_____________________________________________________
     * The decoder configuration the registration codes are checked with
     */
    private static final String REG_CODE_CONFIGURATION = "SUPPLIERID:YOUR_SUPPLIER_ID%E:4%N:1%H:1%COMBO:ee%"+
        "SDLGTH:10%CONSTLGTH:2%CONSTVAL:SL%SEQL:2%ALTTEXT:Contact licensing@vendor.example"+
        " to obtain your registration code%SCRMBL:U3,,U1,,U6,,U9,,U2,,U7,,D0,,U8,,S0,,D2,,C1,,U4,,S1,,C0,,U0,,U5,,D1,,D3,,"+
        "%ASCDIG:2%MATH:1M,,1M,,1M,,1M,,1M,,1M,,2A,,2A,,2A,,R,,R,,1S,,1S,,1S,,2A,,2A,,2A,,1M,,%BASE:26%"+
        "BASEMAP:XCIMHQWVOTADRSJEYKPLGFBNUZ%REGFRMT:PROD-^#####-#####-#####-#####-#####-#[-#]";
    /**_____________________________________________________
     * The licence type of the code last checked by getLicensedUsers (null when none was valid)
     */
    public AboutPanel.LIC_CONST licenseType = null;
    /**_____________________________________________________
     * I18N resource
     */
    ResourceBundle resources = null;
    /**_____________________________________________________
     * Backups
     */
    public static final int BCK_1 = 1;
    /**_____________________________________________________
     * Backups
     */
    public static final int BCK_2 = 2;
    /**_____________________________________________________
     * Backups
     */
    public static final int BCK_3 = 4;
    /**_____________________________________________________
     * Backups
     */
    public static final int BCK_4 = 8;
    /**_____________________________________________________
     * Backups
     */
    public static final int BCK_5 = 16;
    /**_____________________________________________________
     * Junk/Temp deletions
     */
    public static final int JNK_6 = 256;
    /**_____________________________________________________
     * Junk/Temp deletions
     */
    public static final int JNK_7 = 512;
    /**_____________________________________________________
     * The main initial frame
     */

    static JFrame mainFrame = null;
    /**_____________________________________________________
     * The current jvm version number
     */
    String jvmVersion = "";
    /**_____________________________________________________
     * The current jvm vendor
     */
    String jvmVendor = "";
    /**_____________________________________________________
     * The current settings file name
     */
    String currentSettingsFileName = "taggsettings.xml";
    /**_____________________________________________________
     * A list of all volumes mounted on the system
     */
    File[] volumes = File.listRoots();
    /**_____________________________________________________
     * A cache of volumes mounted on the system
     */
    HashMap volumeCache = new HashMap();
    /**_____________________________________________________
     * The file system view for getting icons and volume titles
     */
    FileSystemView fsv = FileSystemView.getFileSystemView();
    /**_____________________________________________________
     * The right click context menu
     */
    JPopupMenu contextMenu = null;
    /**_____________________________________________________
     * List of custom menu items
     */
    ArrayList customMenuItems = new ArrayList();
    /**_____________________________________________________
     * JMenuItem
     */

    JMenuItem removeTag = null;
    /**_____________________________________________________
     * JMenuItem
     */

    JMenuItem printTag = null;
    /**_____________________________________________________
     * JMenuItem
     */

    JMenuItem selectAll = null;
    /**_____________________________________________________
     * JMenuItem
     */

    JMenuItem copyTo = null;
    /**_____________________________________________________
     * JMenuItem
     */

    JMenuItem expandAll = null;
    /**_____________________________________________________
     * JMenuItem
     */

    JMenuItem collapseAll = null;
    /**_____________________________________________________
     * JMenuItem
     */

    JMenuItem launchFile = null;
    /**_____________________________________________________
     * JMenuItem
     */

    JMenuItem openFolder = null;
    /**_____________________________________________________
     * The last location where files were copied
     */

    String lastCopyDir = null;
    /**_____________________________________________________
     * The saved searches
     */

    Vector savedSearches = new Vector();
    /**
     * Prefix of the error message openURL logs when no browser could be started or the launch call
     * throws.
     */
    private static final String errMsg = "Error attempting to launch web browser";
    /**
     * Created on the first getSettingsDialog call with the main frame as owner and reused after
     * that; isSettingsDialogCreated reports whether that has happened yet.
     */
    SettingsDialog taggSettingsDialog = null;
    /**_____________________________________________________
     * All application keywords
     */

    ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword[] allKeywords;
    /**_____________________________________________________
     * Categories
     */

    ApplicationSettingsDocument.ApplicationSettings.Categories.Category[] allCategories;
    /**_____________________________________________________
     * Search folder names
     */
    ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] allSearchFolders;

    boolean newKeywords = false;
    /**_____________________________________________________
     * Flag to identify whether the settings file needs migration (false when it has just been created)
     */
    boolean migrationRequired = true;
    /**
     * True when init() has just created the settings file.
     */
    boolean isFirstTimeUse = false;
    /**
     * Set by the "do not show this message again" choice of RestrictMessageDialog.
     */
    boolean displayExitPrompt = false;
    /**
     * Set once by the constructor to the file chooser's default directory; the settings file, the
     * default database, the backup directory and the Tagg directory are all built from it with
     * File.separator.
     */
    String userHomeDirectory = null;
    /**
     * The user's documents directory, under which the Tagg directory (settings, databases,
     * caches, logs) lies. It is the file chooser's default directory, as userHomeDirectory.
     */
    String userHomeDocsDirectory = null;
    /**
     * Name of the directory below userHomeDirectory that holds settings, the default database and
     * backups, e.g. "/home/u" gives "/home/u/Tagg".
     */
    String taggSubDir = "Tagg";

    /**_____________________________________________________
     * Static access to the singleton tag config instance
     * @return The singleton tag config instance
     */
    public static synchronized TaggConfig getInstance() {
    	// Lazy creation inside a synchronized static method, so concurrent first callers share one
    	// instance; construction only reads system properties and the bundle, and init() still has
    	// to be called to load settings.
    	if (instance == null) {
            instance = new TaggConfig();
    	}
    	return instance;
    }

    /**_____________________________________________________
     * Instansiate a new configuration object
     *
     */
    public TaggConfig() {
        // A new JFileChooser starts in the platform's default directory, which is taken as the
        // user's home; the docs directory starts as the same path.
        userHomeDirectory = (new JFileChooser()).getCurrentDirectory().getPath();
        userHomeDocsDirectory = userHomeDirectory;
        // Turns the bare file name into a full path, e.g. "/home/u" becomes
        // "/home/u/Tagg/taggsettings.xml"; init() may later switch it to the relative legacy name.
        currentSettingsFileName = userHomeDirectory + File.separator +taggSubDir +File.separator+ currentSettingsFileName;
        // The OS name is lowercased and tested by substring in the order windows, mac, linux, e.g.
        // "Mac OS X" becomes "mac os x" and matches OS_MAC; anything else stays OS_UNKNOWN, which
        // the branches below treat as neither Windows nor Mac.
        String osName = System.getProperty("os.name").toLowerCase();
        jvmVersion = System.getProperty("java.version").toLowerCase();
        jvmVendor = System.getProperty("java.vendor").toLowerCase();
        if (osName.indexOf("windows") > -1) {
            currentOperatingSystem = OS_WINDOWS;
        } else if (osName.indexOf("mac") > -1) {
            currentOperatingSystem = OS_MAC;
        } else if (osName.indexOf("linux") > -1) {
            currentOperatingSystem = OS_LINUX;
        } else {
            currentOperatingSystem = OS_UNKNOWN;
        }
        // The bundle supplies dialog titles and messages; ResourceBundle.getBundle throws
        // MissingResourceException when it cannot be found, so construction fails instead of
        // leaving resources null.
        resources = ResourceBundle.getBundle("com.welsavex.TaggResources");
        System.out.println("jvm version: " + jvmVersion);
    }

    /**_____________________________________________________
     * Explicitly initialize the singleton
     *
     */
    public void init() {
        // Loads settings in one of three ways: parse the file under the Tagg directory, parse a
        // legacy taggsettings.xml in the working directory, or create a new file with defaults.
        // Any failure is logged and the process exits, because allTags must be set before the
        // licence code below reads it.
        try {
        	File settingsFile = new File(currentSettingsFileName);
        	if (!settingsFile.exists()){
        		// When the Tagg file is missing, a taggsettings.xml in the working directory is
        		// adopted and currentSettingsFileName is switched to that relative name, so later
        		// saveSettings calls write back to that file instead of the Tagg directory.
        		File oldSet = new File("taggsettings.xml");
        		if (oldSet.exists()){
        			appSettings = ApplicationSettingsDocument.Factory.parse(oldSet);
                    allTags = appSettings.getApplicationSettings();
                    currentSettingsFileName = "taggsettings.xml";
        		}else{
        			// Only with no settings file at all: the Tagg directory is created with its
        			// parents, then createConfigFile writes a default document; migrationRequired
        			// is cleared so migrate() leaves the new file alone, and isFirstTimeUse tells
        			// the rest of the application it is a fresh install.
        			File configDir = new File(userHomeDirectory + File.separator +taggSubDir);
                    if (!configDir.exists()){
                    	configDir.mkdirs();
                    }

            		createConfigFile();
            		migrationRequired = false;
            		isFirstTimeUse = true;
        		}
        	}else{
//        		parse existing settings
            	appSettings = ApplicationSettingsDocument.Factory.parse(settingsFile);
            	allTags = appSettings.getApplicationSettings();
        	}
        } catch (Exception e) {
        	// Exits with status 0 after logging; continuing would dereference a null allTags a few
        	// lines below.
        	Logger.getInstance().log(e);
            System.exit(0);
        }
        // The stored code and email must both be non-empty, otherwise the level is trial. A decode
        // exception is caught, but the isRegCodeValidated test after it still decides between full
        // and trial.
        String regCode = allTags.getUserRegCode();
        String email = allTags.getUserEmail();
        DecodeRegCode decodeCode = new DecodeRegCode(false,REG_CODE_CONFIGURATION);
        if (email !=null && email.length()>0 && regCode !=null &&  regCode.length()>0){
        	try{
        		decodeCode.decode(regCode);
        		decodeCode.setEmail(email);
        	}catch (Exception e){
        		currentLicense = LICENSE_TYPE_TRIAL;
        	}
        	if (decodeCode.isRegCodeValidated()){
        		currentLicense = LICENSE_TYPE_FULL;
        	}else{
        		currentLicense = LICENSE_TYPE_TRIAL;
        	}
        }else{
        	currentLicense = LICENSE_TYPE_TRIAL;
        }
        // validateLicense runs a second check that can lower the level to trial or apply the
        // promotional key, so the value set above is not final until it returns.
        validateLicense();
        // The menu is built after the licence is known because the number of custom app entries
        // depends on it.
        createContextMenu();
    }
    /**
     * Refreshes the cached search folder, keyword and category arrays from the current document
     * and rebuilds the saved searches menu; it expects the SearchFolders, Keywords and Categories
     * elements to exist, and unlike refreshSearchFolders it leaves allSearchFolders unsorted.
     */
    public void recache(){
        ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
        allSearchFolders = folders.getSearchFolderNameArray();
        SavedSearchesMenu.getInstance().buildMenu(true);
        ApplicationSettingsDocument.ApplicationSettings.Keywords keywordsgroup = allTags.getKeywords();
		allKeywords = keywordsgroup.getKeywordArray();
		ApplicationSettingsDocument.ApplicationSettings.Categories cats = allTags.getCategories();
        allCategories = cats.getCategoryArray();
    }

    /**
     * Re-reads the settings file and replaces appSettings and allTags, so in-memory edits not yet
     * saved are dropped; cached arrays keep pointing into the old document until recache or
     * refreshSearchFolders runs. On failure the old document stays and the error is only logged.
     */
    public void reparse(){
        try {
            File settingsFile = new File(currentSettingsFileName);
            appSettings = ApplicationSettingsDocument.Factory.parse(settingsFile);
            allTags = appSettings.getApplicationSettings();
        } catch (Exception e) {
        	Logger.getInstance().log(e);
        }
    }
    /**
     * The dialog is owned by whatever getMainFrame returns at the first call, so setMainFrame
     * should have run by then; later calls return the same object.
     */
    public SettingsDialog getSettingsDialog(){
    	if (taggSettingsDialog == null){
    		taggSettingsDialog = new SettingsDialog(getMainFrame(), true);
    	}
        return taggSettingsDialog;
    }
    public String getUserRegCode(){
    	return allTags.getUserRegCode();
    }

    public String getUserEmail(){
    	return allTags.getUserEmail();
    }
    /**
     * LICENSE_TYPE_TRIAL or LICENSE_TYPE_FULL as left by init and validateLicense, or whatever
     * setCurrentLicense stored last.
     */
    public int getCurrentLicense(){
    	return currentLicense;
    }
    public String getUserHomeDirectory(){
    	return userHomeDirectory;
    }
    public String getSubDir(){
    	return taggSubDir;
    }
    public String getUserHomeDocsDirectory(){
    	return userHomeDocsDirectory;
    }
    /**
     * The directory the application runs from (a portable install keeps its Tagg directory there).
     */
    public String getAppHomeDir(){
    	// Absolute form of the user.dir property, the process's working directory, not the
    	// location of the application's files.
    	return new File(System.getProperty("user.dir")).getAbsolutePath();
    }
    /**
     * The root of the volume the application runs from, such as "F:\" or "/", which relative
     * (portable) paths are joined to.
     */
    public String getCurrentRootMapping(){
    	// Climbs getParentFile until none is left, e.g. "F:\Apps\Tagg" goes to "F:\Apps" and then
    	// "F:\", while "/opt/tagg" ends at "/".
    	File root = new File(getAppHomeDir());
    	while (root.getParentFile() != null){
    		root = root.getParentFile();
    	}
    	return root.getPath();
    }
    public String getCurrentSettingsFileName(){
    	return currentSettingsFileName;
    }
    public boolean getIsFirstTimeUse(){
    	return isFirstTimeUse;
    }
    public boolean isSettingsDialogCreated(){
    	return taggSettingsDialog != null;
    }
    public void setDisplayExitPrompt(boolean val){
    	displayExitPrompt = val;
    }
    public String getHostName(){
    	try{
    		// Falls back to "" after logging when the local host name cannot be resolved.
    		return InetAddress.getLocalHost().getHostName();
    	}catch (UnknownHostException e){
    		Logger.getInstance().log(e);
    		return "";
    	}
    }
    /**
     * Thumbnail size of the thumbnail views and caches: 200x200 with large thumbnails, else
     * 128x128.
     */
    public Dimension getThumbnailSize(){
    	if (getLargeThumbNails()){
    		return new Dimension(200, 200);
    	}
    	return new Dimension(128, 128);
    }
    /**
     * Decodes the code with REG_CODE_CONFIGURATION, as init() does. A code the decoder does not
     * validate, or the revoked code, gives 0 users and no licence type. A validated code is the
     * single-user licence (SL) this configuration issues.
     */
    public int getLicensedUsers(String regCode, String email){
    	// licenseType is reset first, so every early return leaves it null; only the success path
    	// at the end sets it.
    	licenseType = null;
    	// Both values must be non-empty; either one missing returns 0 without creating a decoder.
    	if (email == null || email.length() < 1 || regCode == null || regCode.length() < 1){
    		return 0;
    	}
        DecodeRegCode decodeCode = new DecodeRegCode(false,REG_CODE_CONFIGURATION);
    	try{
    		decodeCode.decode(regCode);
    		decodeCode.setEmail(email);
    	}catch (Exception e){
    		return 0;
    	}
    	// The revoked code is refused even when the decoder validates it.
    	if (!decodeCode.isRegCodeValidated() || regCode.equals("REVOKED-REG-CODE-PLACEHOLDER")){
    		return 0;
    	}
    	licenseType = AboutPanel.LIC_CONST.SL;
    	return 1;
    }
    /**
     * Looks up a display name for the volume holding path. Cached root strings are tried first,
     * and the first cached key that occurs anywhere in path wins. Otherwise the roots are listed
     * again: on Windows the matching root's display name is fetched and cached, on Mac the name is
     * cut from the path, and other systems get "Unknown".
     */
    public String getVolumeLabel(String path){
    	// A null path gives "Unknown" without touching the cache.
    	if (path == null){
    		return "Unknown";
    	}
    	String volume = null;
    	Iterator iter = volumeCache.keySet().iterator();
    	while(iter.hasNext()){
    		Object key = iter.next();
			if (path.indexOf(key.toString()) != -1) {
				volume = (String)volumeCache.get(key);
				break;
        	}
    	}

    	if (volume !=null){
    		return volume;
    	}

    	volumes = File.listRoots();
    	// Only Windows fills volumeCache, e.g. path "D:\music\a.mp3" contains root "D:\", so its
    	// system display name is stored under "D:\" and later D: paths are answered from the
    	// cache.
    	if (TaggConfig.getInstance().getOS() == TaggConfig.OS_WINDOWS) {
            for (int v = 0; v < volumes.length; v++) {
            	if (path.indexOf(volumes[v].toString()) != -1) {
        			volume = fsv.getSystemDisplayName(volumes[v]);
        			volumeCache.put(volumes[v].toString(),volume);
        			break;
            	}
            }
        }
    	// Mac names are worked out on each call, e.g. for "/Volumes/Backup/photos/a.jpg" "Volumes"
    	// is found at index 1, removing "/Volumes/" leaves "Backup/photos/a.jpg", and the text
    	// before the first slash, "Backup", is returned; paths outside /Volumes give "/".
    	if (TaggConfig.getInstance().getOS() == TaggConfig.OS_MAC) {
        	if (path.indexOf("Volumes") > 0){
        		String macOSXVolume = path.replaceAll("/Volumes/", "");
        		volume = macOSXVolume.substring(0, macOSXVolume.indexOf("/"));
        	}else{
        		volume = "/";
        	}
        }
    	// Linux, unknown systems and Windows paths without a matching root end here.
    	if(volume == null){
    		volume = "Unknown";
    	}
		return volume;
	}
    public String getDefaultResultsView(){
    	return allTags.getDefaultResultsView();
    }

    public int getSearchAsTypeResolution(){
    	return allTags.getSearchAsTypeResolution();
    }
    public void setDefaultResultsView(String view){
    	allTags.setDefaultResultsView(view);
    }

    public void setSearchAsTypeResolution(int res){
       allTags.setSearchAsTypeResolution(res);
    }

    public void setCurrentLicense(int license){
    	currentLicense = license;
    }
    /**
     * Second licence pass, run at the end of init. It applies only when email and code are each
     * longer than four characters. It can lower the level to trial or settle the promotional key,
     * but it never raises an ordinary validated code, which keeps the level set earlier.
     */
    public void validateLicense(){
    	String regCode = getUserRegCode();
        String email = getUserEmail();
        String configuration = "SUPPLIERID:YOUR_SUPPLIER_ID%E:4%N:1%H:1%COMBO:ee%"+
        "SDLGTH:10%CONSTLGTH:2%CONSTVAL:SL%SEQL:2%ALTTEXT:Contact licensing@vendor.example"+
        " to obtain your key code%SCRMBL:U3,,U1,,U6,,U9,,U2,,U7,,D0,,U8,,S0,,D2,,C1,,U4,,S1,,C0,,U0,,"+
        "U5,,D1,,D3,,%ASCDIG:2%MATH:1M,,1M,,1M,,1M,,1M,,1M,,2A,,2A,,2A,,R,,R,,1S,,1S,,1S,,2A,,2A,,2A,,1M,,"+
        "%BASE:26%BASEMAP:XCIMHQWVOTADRSJEYKPLGFBNUZ%REGFRMT:PROD-^#####-#####-#####-#####-#####-#[-#]";
        // The decoder is built from the inline configuration string above rather than from
        // REG_CODE_CONFIGURATION.
        DecodeRegCode decodeCode = new DecodeRegCode(false,configuration);
        if (email != null && regCode != null && email.length()>4  && regCode.length() > 4){
        	try{
        		decodeCode.decode(regCode);
        		decodeCode.setEmail(email);
        	}catch (Exception e){
        		setCurrentLicense(LICENSE_TYPE_TRIAL);
        	}
        	Date today = new Date(System.currentTimeMillis());
        	// cut-off date for the promotional key below
        	Calendar cal = Calendar.getInstance();
	    	// cal keeps the current time of day but takes its year, month and day from the fixed
	    	// cut-off, so the comparison below is against that moment on the cut-off day.
	    	cal.setTime(today);
	    	cal.set(Calendar.YEAR, 2007);
	    	cal.set(Calendar.MONTH, Calendar.OCTOBER);
	    	cal.set(Calendar.DATE, 1);
        	// Unvalidated or revoked codes drop to trial, even when init had set full.
        	if (!decodeCode.isRegCodeValidated() || regCode.equals("REVOKED-REG-CODE-PLACEHOLDER")){
        		setCurrentLicense(LICENSE_TYPE_TRIAL);
        	}

        	// the promotional key only grants a full license before the cut-off date
        	if (regCode.equals("PROMO-REG-CODE-PLACEHOLDER")){
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(System.currentTimeMillis());

                // cal2 holds the current instant, and before(cal) is true only while now is
                // earlier than the cut-off; the promotional key's result replaces whatever the
                // validation check above set.
                if (cal2.before(cal)){
                	setCurrentLicense(LICENSE_TYPE_FULL);
                }else{
                	setCurrentLicense(LICENSE_TYPE_TRIAL);
                }
        	}
    	}
    }
    /**
     * Writes appSettings to currentSettingsFileName. Opening the FileOutputStream truncates the
     * file at once. Errors are logged and not rethrown, so callers cannot tell whether the write
     * succeeded.
     */
    public void saveSettings() {
       	FileLock lock = null;

    	try {
    		File file = new File(currentSettingsFileName);
    		FileOutputStream fos = new FileOutputStream(file);
        	// Plain write on systems other than Windows and Mac, and on Mac JVMs whose version
        	// starts with "1.4"; Windows and other Mac JVMs take the locked path. E.g. OS_LINUX
        	// makes the test true, a plain write, while OS_MAC with "1.5.0" gives true && (false
        	// || false) = false, the locked path.
        	if (getInstance().getOS() != TaggConfig.OS_WINDOWS && (getInstance().getOS() != TaggConfig.OS_MAC ||
				getInstance().getJVMVersion().startsWith("1.4"))){
        		appSettings.save(fos);

        		if (fos != null){
        			fos.close();
        		}
        	}else{
        		// windows needs the file lock
        		// try to aquire lock on settings file
                lock = fos.getChannel().lock();
                // The document is saved only while the exclusive lock on the stream's channel is
                // held, and the lock is released before the stream closes.
                if (lock != null && lock.isValid()) {
                	appSettings.save(fos);
    			    lock.release();
                	if (fos != null){
            			fos.close();
            		}
                }else{
                    // Without a valid lock nothing is saved; the error is logged, shown in a
                    // dialog, and the method returns.
                    Logger.getInstance().log(Logger.LOG_ERROR, "Error saving settings file.\nUnable to aquire file lock.");
                    JOptionPane.showMessageDialog(TaggConfig.getMainFrame(),
                            "Error saving settings file.\nUnable to aquire file lock. ",
                            TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                            JOptionPane.INFORMATION_MESSAGE, null);
                    return;
                }
        	}
        }catch (Exception e){
        	Logger.getInstance().log(e);
        }finally{
        	// On the success path the lock was already released, so isValid is false and nothing
        	// happens; this only releases a lock still held when save or close threw.
        	if (lock != null && lock.isValid()) {
                 try{
                	 lock.release();
                 }catch (IOException ioe){
                     Logger.getInstance().log(ioe);
                 }
            }
        }
    }
    public ResourceBundle getResources() {
        return resources;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }
    public boolean getSearchFileNames(){
    	return allTags.getSearchFileNames();
    }
    public boolean getSearchDirectoryNames(){
    	return allTags.getSearchDirectoryNames();
    }
    public boolean getSearchKeywords(){
    	return allTags.getSearchKeywords();
    }
    public boolean getSearchVolumeLabel(){
    	return allTags.getSearchVolumeLabel();
    }
    public boolean getSearchDescription(){
    	return allTags.getSearchDescription();
    }
    public int getNumberSavedSearches(){
    	return allTags.getNumberSavedSearches();
    }
    public boolean getMinimizeToWindowsTaskTray(){
    	return allTags.getMinimizeToWindowsTaskTray();
    }
    public boolean getAllowDuplicateTagNames(){
    	return allTags.getAllowDuplicateTagNames();
    }
    public boolean getDisplayAllTags(){
    	return allTags.getDisplayAllTags();
    }
    public boolean getDisplayTagCloud(){
    	return allTags.getDisplayTagCloud();
    }
    public boolean getDisplayTagGraph(){
    	return allTags.getDisplayTagGraph();
    }
    public int getDefaultFontSize(){
    	// An unset or non-positive size reads as 11, the same default createConfigFile and migrate
    	// write.
    	if (allTags.getDefaultFontSize() < 1){
    		return 11;
    	}
    	return allTags.getDefaultFontSize();
    }
    public String getMigrationlevel(){
    	return allTags.getMigrationlevel();
    }
    public boolean getAutoHideGraphNodes(){
		return allTags.getAutoHideGraphNodes();
	}
    public boolean getDisplayOnlyUsedTagsInCloud(){
    	return allTags.getDisplayOnlyUsedTagsInCloud();
    }
    public String getBackupDir(){
		return allTags.getBackupDir();
	}
    /*
     * Bit flags for the backup and cleanup preferences:
     * BCK_1 .. BCK_5: backups
     * JNK_6, JNK_7: junk/temp deletions
     */
    public int getFlag(){
    	return allTags.getFlag();
    }
    public int getBackupFlag(){
    	// strip the junk/temp flags so only the backup setting remains
    	int flag = allTags.getFlag();
    	// E.g. the default flag 1|256|512 = 769 becomes 1 once JNK_6 and JNK_7 are cleared, and 1
    	// is returned; BCK_1|BCK_2 returns 3.
    	flag = flag & ~JNK_6;
    	flag = flag & ~JNK_7;
    	// Only the values 1 to 5 pass through; anything else returns -1, such as BCK_4 alone (8)
    	// or no backup bit at all (0).
    	switch (flag){
    	case 1: return 1;
    	case 2: return 2;
    	case 3: return 3;
    	case 4: return 4;
    	case 5: return 5;
    	default: return -1;
    	}
    }
    public boolean getCheckFileExistence(){
    	return allTags.getCheckFileExistence();
    }
    public void setMainFrame(JFrame jframe){
    	mainFrame = jframe;
    }
    public static JFrame getMainFrame(){
    	return mainFrame;
    }
    public String getJVMVersion() {
        return jvmVersion;
    }
    public String getJVMVendor() {
        return jvmVendor;
    }

    public boolean getRecursiveDirectorySearching(){
    	return allTags.getRecursiveDirectorySearching();
    }
    public int getApplicationMode(){
    	return applicationMode;
    }
    public void setApplicationMode(int mode){
    	applicationMode = mode;
    }
    public int getOS() {
        return currentOperatingSystem;
    }
    public String getDatabaseFileName() {
            return allTags.getDefaultDatabase();
    }
    public void setDatabaseFileName(String dbName) {
    	allTags.setDefaultDatabase(dbName);
    }
    public void setNumTaggedItems(int num){
    	numTaggedItems = num;
    }
    public int getNumTaggedItems(){
    	return numTaggedItems;
    }
    public int getNumCustomApps(){
    	// Expects the CustomApps element to exist, as createConfigFile always adds it.
    	ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps =	allTags.getCustomApps().getAppArray();
    	return apps.length;
    }
    public Vector getCustomAppLauncherNames(){
        Vector customApps = new Vector();
        ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps =	allTags.getCustomApps().getAppArray();
        for (int i =0;i<apps.length;i++){
                customApps.add(apps[i].getName());
        }
        return customApps;
    }
    /**
     * Exact, case-sensitive match on the name; the first match wins and null means none.
     */
    public ApplicationSettingsDocument.ApplicationSettings.CustomApps.App getCustomApp(String appName){
    	ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps =	allTags.getCustomApps().getAppArray();
    	for(int i =0;i<apps.length;i++){
    		if (apps[i].getName().equals(appName)){
    			return apps[i];
    		}
    	}
    	return null;
    }
    /**
     * Compares names ignoring case, so "Editor" counts as existing when "editor" is stored,
     * although getCustomApp would not find it under that spelling.
     */
    public boolean customAppNameExists(String name){
    	boolean exists = false;
    	ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps =	allTags.getCustomApps().getAppArray();
    	for (int i = 0;i<apps.length;i++){
    		if (apps[i].getName().equalsIgnoreCase(name)){
    			exists = true;
    			break;
    		}
    	}

    	return exists;
    }
    /**
     * Only the first app named exactly origName is changed. A change is saved and the context menu
     * rebuilt, so its items and the App objects they hold match the document. No match changes
     * nothing and does not save.
     */
    public void updateCustomApp(String origName, String newName, String command, String ext, String params){
    	ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps = allTags.getCustomApps().getAppArray();
        for (int i=0;i<apps.length;i++){
			if (apps[i].getName().equals(origName)){
				apps[i].setName(newName);
				apps[i].setExec(command);
				apps[i].setSupportedExt(ext);
				apps[i].setParams(params);
				saveSettings();
				createContextMenu();
				break;
			}
        }
    }
    /**
     * The index from the snapshot array is passed to removeApp, then the file is saved and the
     * menu rebuilt; the loop stops at once because later indices have shifted.
     */
    public void removeCustomApp(String origName){
    	ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps = allTags.getCustomApps().getAppArray();
    	for (int i=0;i<apps.length;i++){
      		if (apps[i].getName().equals(origName)){
      			allTags.getCustomApps().removeApp(i);
      			saveSettings();
      			createContextMenu();
      			break;
      		}
      	}
    }
    /**
     * Appends without a name check, and customAppNameExists is the case-insensitive test to use
     * beforehand. The new app is saved and appears in the rebuilt menu, subject to the trial limit
     * of three.
     */
    public void addCustomApp(String name,String command,String ext,String params){
		ApplicationSettingsDocument.ApplicationSettings.CustomApps.App newApp = allTags.getCustomApps().addNewApp();
		newApp.setName(name);
		newApp.setExec(command);
		newApp.setSupportedExt(ext);
		newApp.setParams(params);
		saveSettings();
		createContextMenu();
    }
    /**
     * Refills and returns the shared savedSearches vector, so a vector returned by an earlier call
     * changes too. Only searches whose id matches the current database, ignoring case, are listed,
     * then sorted with Collections.sort; with no SavedSearches element the result is empty.
     */
    public Vector getSavedSearchesNames(){
    	savedSearches.clear();
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
    	if (searches != null){
    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
    		int numSearches = allSearches.length;

    		// Trial licences look only at the first ten entries in document order before
    		// filtering, e.g. with twelve searches where the current database owns entries eleven
    		// and twelve, nothing is listed. A full licence scans all of them, and any other level
    		// value lists none.
    		if (getCurrentLicense() == LICENSE_TYPE_TRIAL) {
                if (numSearches > 10) {
                    for (int i = 0; i < 10; i++) {
                    	if (allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
                    		savedSearches.add(allSearches[i].getSearchName().getStringValue());
                    	}
                    }
                }else {
                    for (int i = 0; i < numSearches; i++) {
                        if (allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
                    		savedSearches.add(allSearches[i].getSearchName().getStringValue());
                    	}
                    }
                }
            }else if (getCurrentLicense() == LICENSE_TYPE_FULL){
                for (int i = 0; i < allSearches.length; i++) {
                	if (allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
                		savedSearches.add(allSearches[i].getSearchName().getStringValue());
                	}
                }
            }

    		Collections.sort(savedSearches);
    	}
    	return savedSearches;
    }
    public ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] getDatabaseNames(){
    	if (allTags.getDatabases() != null){
    		return allTags.getDatabases().getDatabaseNameArray();
    	}
    	return null;
    }
    /**
     * Counts every stored search across all databases, with no licence limit, unlike
     * getSavedSearches.
     */
    public int getTotalNumberOfSavedSearches(){
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
    	if (searches != null){
    		return searches.getSearchArray().length;
    	}
    	return 0;
    }
    /**
     * Same licence and database filtering as getSavedSearchesNames, but returns the Search objects
     * in document order without sorting; hits counts the kept entries so the array is sized
     * exactly. Returns null only when the SavedSearches element is missing.
     */
    public ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] getSavedSearches(){
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
    	int hits = 0;
    	int trialHit = 0;
    	ArrayList tempList = new ArrayList();
    	if (searches != null){
    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
    		int numSearches = allSearches.length;
    		if (getCurrentLicense() == LICENSE_TYPE_TRIAL) {
                if (numSearches > 10) {
                    for (int i = 0; i < 10; i++) {
                    	if (allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
                    		tempList.add(allSearches[i]);
                    		hits++;
                    	}
                    }
                }else {
                    for (int i = 0; i < numSearches; i++) {
                        if (allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
                        	tempList.add(allSearches[i]);
                    		hits++;
                    	}
                    }
                }
            }else if (getCurrentLicense() == LICENSE_TYPE_FULL){
                for (int i = 0; i < numSearches; i++) {
                	if (allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
                		tempList.add(allSearches[i]);
                		hits++;
                	}
                }
            }

    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] filteredSearches =
    			new ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[hits];
    		for (int i =0;i<hits;i++){
    			filteredSearches[i] = (ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search)tempList.get(i);
    		}
    		return filteredSearches;
    	}
    	return null;
    }
    /**
     * The name is matched ignoring case within the current database; "" when nothing matches or
     * the element is missing.
     */
    public String getSavedSearchTerms(String searchName){
    	String searchTerms="";
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
    	if (searches != null){
    		// return the hit search terms
       		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
    		for (int i = 0;i<allSearches.length;i++){
    			if (allSearches[i].getSearchName().getStringValue().equalsIgnoreCase(searchName) &&  allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
    				searchTerms = allSearches[i].getSearchTerms();
    				break;
    			}
    		}
    	}
    	return searchTerms;
    }
    /**
     * The name is trimmed but the folder is not. Folder and name compare ignoring case, and the id
     * must be the current database; addSearch relies on this to refuse duplicates.
     */
    public boolean searchNameExists(String cat, String searchName){
    	boolean isFound = false;
    	String target = searchName.trim();
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
    	if (searches != null){
    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
    		for (int i = 0;i<allSearches.length;i++){
    			if (allSearches[i].getSearchFolderName().equalsIgnoreCase(cat) && allSearches[i].getSearchName().getStringValue().equalsIgnoreCase(target) && allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
    				isFound = true;
    				break;
    			}
    		}
    	}
    	return isFound;
    }

    /**
     * Unlike getSavedSearchTerms, the name must match exactly, including case; "" when nothing
     * matches.
     */
    public String getSavedSearchesFilter(String searchName){
    	String filter = "";
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
    	if (searches != null){
    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
    		for (int i = 0;i<allSearches.length;i++){
    			if (allSearches[i].getSearchName().getStringValue().equals(searchName) && allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
    				filter = allSearches[i].getFileTypeFilter();
    				break;
    			}
    		}
    	}
    	return filter;
    }
    /**
     * Exact, case-sensitive name within the current database; null otherwise.
     */
    public ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search getSearch(String searchName){
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches  = allTags.getSavedSearches();
    	if (searches != null){
    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
    		for (int i = 0;i<allSearches.length;i++){
    			if (allSearches[i].getSearchName().getStringValue().equals(searchName) && allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
    				return allSearches[i];
    			}
    		}
    	}
    	return null;
    }
    /**
     * Deletes every saved search whose id equals database, ignoring case. After each removal the
     * scan restarts from a fresh array, because removeSearch shifts later indices; the loop ends
     * when a whole pass finds no match, e.g. three matches take four passes and three saves.
     */
    public void removeAllSearches(String database){
    	boolean hasMore = true;

		while (hasMore){
			ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
			if (searches != null){
				ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
				int i;
				for (i = 0;i<allSearches.length;i++){
					if (allSearches[i].getSearchName().getId().equalsIgnoreCase(database)){
						searches.removeSearch(i);
						saveSettings();
						break;
					}
				}
				if (i == allSearches.length){
					hasMore = false;
				}
			}else{
				hasMore = false;
			}
		}
	}
    /**
     * Moves saved searches from one database id to another; the file is saved once even when
     * nothing matched.
     */
    public void renameAllSearchesID(String originalDBName, String newDBName){
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
    	if (searches != null){
    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
    		for (int i = 0;i<allSearches.length;i++){
    			if (allSearches[i].getSearchName().getId().equalsIgnoreCase(originalDBName)){
    				allSearches[i].getSearchName().setId(newDBName);
    			}
    		}
    		saveSettings();
    	}
    }
    /**
     * Removes the first search in the current database whose folder and name match, ignoring case,
     * and saves.
     */
    public void removeSearch(String originalFolder, String origName){
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
		if (searches != null){
			ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
			for (int i = 0;i<allSearches.length;i++){
				if (allSearches[i].getSearchFolderName().equalsIgnoreCase(originalFolder) && allSearches[i].getSearchName().getStringValue().equalsIgnoreCase(origName) && allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
					searches.removeSearch(i);
					saveSettings();
					break;
				}
			}
		}
    }
	/**
	 * Drops the first exact match from the list in memory only; nothing is saved here, and
	 * searches or folders with that id are left for removeAllSearches and removeAllSearchFolders.
	 */
	public void removeDatabase(String originalDatabase) {
    	ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] dbNames = allTags.getDatabases().getDatabaseNameArray();
    	for (int i = 0;i<dbNames.length;i++){
    		if (dbNames[i].getStringValue().equals(originalDatabase)){
    			allTags.getDatabases().removeDatabaseName(i);
    			break;
    		}
    	}
	}

	/**
	 * Matches the exact name in the current database and overwrites name, terms, filter and folder
	 * in place; the new name is not checked against existing ones.
	 */
	public void updateSearch(String origName,String newName,String searchTerms, String filter,String searchFolder){
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
		if (searches != null){
			ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
			for (int i = 0;i<allSearches.length;i++){
				if (allSearches[i].getSearchName().getStringValue().equals(origName) && allSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
					allSearches[i].getSearchName().setStringValue(newName);
					allSearches[i].setSearchTerms(searchTerms);
					allSearches[i].setFileTypeFilter(filter);
					allSearches[i].setSearchFolderName(searchFolder);

					saveSettings();
					break;
				}
			}
		}
    }
	/**
	 * Renaming removes the entry and appends a new one, so the renamed database moves to the end
	 * of the list. Saved search and folder ids are not touched here; renameAllSearchesID and
	 * renameAllSearchFolderID update those.
	 */
	public void updateDatabaseName(String origName,String newName){
    	ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] dbNames = allTags.getDatabases().getDatabaseNameArray();
		for (int i = 0;i<dbNames.length;i++){
			if (dbNames[i].getStringValue().equals(origName)){
				allTags.getDatabases().removeDatabaseName(i);
				ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName dbName = allTags.getDatabases().addNewDatabaseName();
				dbName.setStringValue(newName);
				saveSettings();
				break;
			}
		}
    }
    /**
     * Nothing happens when the SavedSearches element is missing. The new search gets the current
     * database as its id, so it is only visible while that database is selected.
     */
    public void addSearch(String searchCategory, String searchName, String searchTerms, String filter) throws DatabaseException{
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
    	if (searches != null){
//    		 make sure a name doesn't exist
    		if (searchNameExists(searchCategory,searchName)){
    			throw new DatabaseException ("A saved search already exists with this name.");
    		}

    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search search = searches.addNewSearch();
    		search.setSearchFolderName(searchCategory);

    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName newName = search.addNewSearchName();


    		newName.setStringValue(searchName);
    		newName.setId(getDatabaseFileName());

    		search.setSearchName(newName);
    		search.setSearchTerms(searchTerms);
    		search.setFileTypeFilter(filter);
    		saveSettings();
    	}
    }

    /**
     * Counts searches in folder, ignoring case, for the current database; 0 when there are none or
     * the element is missing.
     */
    public int countSearchFolderSearches(String folder){
       	ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
       	int hits = 0;
    	if (searches != null){
    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] currentSearches = searches.getSearchArray();
    		if (currentSearches != null){
    			int numSearches = currentSearches.length;
        		for (int i =0;i<numSearches;i++){
        			if (currentSearches[i].getSearchFolderName().equalsIgnoreCase(folder) && currentSearches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
        				hits++;
        			}
        		}
    		}
    	}
    	return hits;
    }
    /**
     * Adds a folder for an explicit database id. The name is trimmed, and a folder with the same
     * name and id, both ignoring case, raises DatabaseException. After saving, the cache is
     * refreshed from all folders, including other databases', and sorted with
     * SearchFolderNameComparator.
     */
    public void addSearchFolder(String folder,String db) throws DatabaseException{
       	ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
       	boolean exists = false;
    	String newFolder = folder.trim();
    	if (folders != null){
    		ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] currentFolders = folders.getSearchFolderNameArray();
    		int numCats = currentFolders.length;
    		for (int i =0;i<numCats;i++){
    			if (currentFolders[i].getStringValue().equalsIgnoreCase(newFolder) && currentFolders[i].getId().equalsIgnoreCase(db)){
    				exists = true;
    				break;
    			}
    		}
    	}

    	if (!exists){
    		ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName newSearchFolder = folders.addNewSearchFolderName();
    		newSearchFolder.setStringValue(newFolder);
    		newSearchFolder.setId(db);
			saveSettings();
    		allSearchFolders = folders.getSearchFolderNameArray();
			Arrays.sort(allSearchFolders,new SearchFolderNameComparator());
    	}else{
    		throw new DatabaseException ("Search Folder already exists");
    	}
    }

    /**
     * Same as the two-argument version, with the current database as the id.
     */
    public void addSearchFolder(String folder) throws DatabaseException{
       	ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
       	boolean exists = false;
    	String newFolder = folder.trim();
    	if (folders != null){
    		ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] currentFolders = folders.getSearchFolderNameArray();
    		if (currentFolders != null){
    			int numCats = currentFolders.length;
        		for (int i =0;i<numCats;i++){
        			if (currentFolders[i].getStringValue().equalsIgnoreCase(newFolder) && currentFolders[i].getId().equalsIgnoreCase(getDatabaseFileName())){
        				exists = true;
        				break;
        			}
        		}
    		}
    	}

    	if (!exists){
    		ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName newSearchFolder = folders.addNewSearchFolderName();
    		newSearchFolder.setStringValue(newFolder);
    		newSearchFolder.setId(getDatabaseFileName());
			saveSettings();
    		allSearchFolders = folders.getSearchFolderNameArray();
			Arrays.sort(allSearchFolders,new SearchFolderNameComparator());
    	}else{
    		throw new DatabaseException ("Search Folder already exists");
    	}
    }
    /**
     * Null-safe refresh of the cache that also sorts it, usable before settings are loaded.
     */
    public void refreshSearchFolders() {
    	if (allTags != null){
        	ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
        	if (folders != null){
            	allSearchFolders = folders.getSearchFolderNameArray();
    			Arrays.sort(allSearchFolders,new SearchFolderNameComparator());
            }
        }
	}
    /**
     * A folder of the current database is removed only when no search from getSavedSearches still
     * names it, and that list holds only the current database's entries, limited to ten on trial;
     * otherwise DatabaseException. When no folder matches the name, nothing is removed and no
     * error is raised.
     */
    public void removeSearchFolder(String folderName) throws DatabaseException{
    	ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
       	ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] currentFolders = folders.getSearchFolderNameArray();
    	int numCats = currentFolders.length;
    	ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] searches = getSavedSearches();
		int numSearches = searches.length;
		boolean emptyFolder = true;
		for (int i =0;i<numSearches;i++){
			if (searches[i].getSearchFolderName().equalsIgnoreCase(folderName) && searches[i].getSearchName().getId().equalsIgnoreCase(getDatabaseFileName())){
				emptyFolder = false;
				break;
			}
		}
		if (emptyFolder){
			for (int i = 0;i<numCats;i++){
	    		if (currentFolders[i].getStringValue().equalsIgnoreCase(folderName) && currentFolders[i].getId().equalsIgnoreCase(getDatabaseFileName())){
	    			folders.removeSearchFolderName(i);
					saveSettings();
					allSearchFolders = folders.getSearchFolderNameArray();
	     			Arrays.sort(allSearchFolders,new SearchFolderNameComparator());
	    			break;
	    		}
	    	}
		}else{
			throw new DatabaseException ("Search Folder contains existing saved searches, \nplease remove saved searches before removing the folder.");
		}
    }
    /**
     * Same restart-after-removal loop as removeAllSearches, over search folders whose id equals
     * database, ignoring case.
     */
    public void removeAllSearchFolders(String database){
     	boolean hasMore = true;
		while (hasMore){
			ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
			ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] currentFolders = folders.getSearchFolderNameArray();
			if (currentFolders != null){
				int numFolders = currentFolders.length;
				int i = 0;
				for (i = 0;i<numFolders;i++){
					if (currentFolders[i].getId().equalsIgnoreCase(database)){
						folders.removeSearchFolderName(i);
						saveSettings();
						break;
					}
				}

				if (i == numFolders){
					hasMore = false;
				}
			}else{
				hasMore = false;
			}
		}
	}
	/**
	 * Saves once whenever the folder array exists, even when no id matched.
	 */
	public void renameAllSearchFolderID(String originalDBName, String newDBName){
		ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
		ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] currentFolders = folders.getSearchFolderNameArray();
		if (currentFolders != null){
			int numFolders = currentFolders.length;
			for (int i = 0;i<numFolders;i++){
				if (currentFolders[i].getId().equalsIgnoreCase(originalDBName)){
					currentFolders[i].setId(newDBName);
				}
			}
			saveSettings();
		}
	}

   /**
    * Like removeSearchFolder(String) with the database given explicitly; the emptiness check runs
    * over getSavedSearches(), which holds current-database entries, and also requires the given
    * id.
    */
   public void removeSearchFolder(String database, String folderName) throws DatabaseException{
    	ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
       	ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] currentFolders = folders.getSearchFolderNameArray();
       	if (currentFolders != null){
    		int numCats = currentFolders.length;
        	ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] searches = getSavedSearches();
    		int numSearches = searches.length;
    		boolean emptyFolder = true;
    		for (int i =0;i<numSearches;i++){
    			if (searches[i].getSearchFolderName().equalsIgnoreCase(folderName) && searches[i].getSearchName().getId().equalsIgnoreCase(database)){
    				emptyFolder = false;
    				break;
    			}
    		}
    		if (emptyFolder){
    			for (int i = 0;i<numCats;i++){
    	    		if (currentFolders[i].getStringValue().equalsIgnoreCase(folderName) && currentFolders[i].getId().equalsIgnoreCase(database)){
    	    			folders.removeSearchFolderName(i);
    					saveSettings();
    					allSearchFolders = folders.getSearchFolderNameArray();
    	     			Arrays.sort(allSearchFolders,new SearchFolderNameComparator());
    	    			break;
    	    		}
    	    	}
    		}else{
    			throw new DatabaseException ("Search Folder contains existing saved searches, \nplease remove saved searches before removing the folder.");
    		}
       	}
    }
   /**
    * Renaming first rejects a new name already used in the current database, ignoring case, so
    * changing only the case, e.g. "Music" to "music", throws because the folder matches itself.
    */
   public void updateSearchFolder(String origFolder, String newFolder) throws DatabaseException{
       	ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
      	ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] currentFolders = folders.getSearchFolderNameArray();
      	int numCats = currentFolders.length;
    	for (int i =0;i<numCats;i++){
    		if (currentFolders[i].getStringValue().equalsIgnoreCase(newFolder) && currentFolders[i].getId().equalsIgnoreCase(getDatabaseFileName())){
    			throw new DatabaseException ("Search Folder already exists");
        	}
    	}
    	// The old entry is removed and a new one appended, so the folder moves to the end and
    	// allSearchFolders is left unsorted. Searches from getSavedSearches that named the old
    	// folder, ignoring case, get the new name; the file is saved three times. Nothing happens
    	// when origFolder is not found.
    	for (int i = 0;i<numCats;i++){
			if (currentFolders[i].getStringValue().equalsIgnoreCase(origFolder) && currentFolders[i].getId().equalsIgnoreCase(getDatabaseFileName())){
				folders.removeSearchFolderName(i);
				saveSettings();
				folders = allTags.getSearchFolders();
				ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName newSearchFolder = folders.addNewSearchFolderName();
				newSearchFolder.setStringValue(newFolder);
				newSearchFolder.setId(getDatabaseFileName());
				saveSettings();
				allSearchFolders = folders.getSearchFolderNameArray();

				// cater for renaming folders which contain saved searches
				ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = getSavedSearches();
				int numSavedSearches = allSearches.length;
				for (int k =0;k<numSavedSearches;k++){
					if (allSearches[k].getSearchFolderName().equalsIgnoreCase(origFolder)){
						allSearches[k].setSearchFolderName(newFolder);
					}
				}
				saveSettings();
				break;
			}
		}
    }
    /**
     * Rebuilds the popup from scratch on each call and keeps each item in its field, which
     * getContextMenu later enables or disables by mode. The listeners act on FindMediaPanel in
     * mode 1 and on SearchDBPanel in mode 0.
     */
    public JPopupMenu createContextMenu(){
    	contextMenu = new JPopupMenu();
    	plainFont = TaggResourceManager.getInstance().getFontResource("PRIMARY_FONT_PLAIN");
		launchFile = new JMenuItem("Launch File", TaggResourceManager.getInstance().getImageResource("IMAGE_LIGHTNING"));
		launchFile.setFont(plainFont);
		launchFile.addActionListener(new ActionListener() {
         	public void actionPerformed(ActionEvent event) {
         		if (getApplicationMode() == 1) {
					FindMediaPanel.getInstance().launchSelectedFile();
				}else if (getApplicationMode() == 0) {
					SearchDBPanel.getInstance().launchSelectedFile();
				}
            }
	    });
		contextMenu.add(launchFile);
		// Open Folder exists only on Windows; getContextMenu repeats the same OS test because
		// openFolder stays null elsewhere.
		if (getOS() == TaggConfig.OS_WINDOWS){
	    	openFolder = new JMenuItem("Open Folder", TaggResourceManager.getInstance().getImageResource("IMAGE_FOLDER"));
	    	openFolder.setFont(plainFont);
	    	openFolder.addActionListener(new ActionListener() {
         	public void actionPerformed(ActionEvent event) {
         		if (getApplicationMode() == 0) {
         			SearchDBPanel.getInstance().launchSelectedFolder();
				}
	        }
		    });
	    	contextMenu.add(openFolder);
	    }
		contextMenu.addSeparator();
		expandAll = new JMenuItem("Expand All", TaggResourceManager.getInstance().getImageResource("IMAGE_ADD"));
		expandAll.setFont(plainFont);
		expandAll.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent event) {
	        	if (getApplicationMode() == 1) {
			    }
	        }
		});
		contextMenu.add(expandAll);
		collapseAll = new JMenuItem("Collapse All", TaggResourceManager.getInstance().getImageResource("IMAGE_MINUS"));
		collapseAll.setFont(plainFont);
		collapseAll.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent event) {
	    		if (getApplicationMode() == 1) {
			    }
	    	}
	    });
		contextMenu.add(collapseAll);
		contextMenu.addSeparator();
		selectAll = new JMenuItem("Select All", TaggResourceManager.getInstance().getImageResource("IMAGE_TICK"));
		selectAll.setFont(plainFont);
		selectAll.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent event) {
	        	if (getApplicationMode() == 0) {
	        		SearchDBPanel.getInstance().resultsView.selectAll();
				}
	        }
		});
		contextMenu.add(selectAll);
		copyTo = new JMenuItem("Copy File(s) to..", TaggResourceManager.getInstance().getImageResource("IMAGE_DISK_MULTIPLE"));
		copyTo.setFont(plainFont);
		copyTo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	// Copy takes the selection from the panel of the current mode and only starts when
            	// at least one item is selected.
            	if (getApplicationMode() == 1) {
                    List selection = FindMediaPanel.getInstance().getSelectedFiles();
			        if (selection.size() > 0) {
			            copyFiles(selection);
			        }
				}else if (getApplicationMode() == 0) {
					List selection = SearchDBPanel.getInstance().resultsView.getSelectedTags();
			        if (selection.size() > 0) {
			            copyFiles(selection);
			        }
				}
            }
	    });
		contextMenu.add(copyTo);
		removeTag = new JMenuItem("Remove Tagged File(s)", TaggResourceManager.getInstance().getImageResource("IMAGE_CROSS"));
		removeTag.setFont(plainFont);
		removeTag.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent event) {
	            // Removal goes through the metadata panel's remove button, so the same handling
	            // runs as for a click on it; only in mode 0 with a selection.
	            if (getApplicationMode()==0 && SearchDBPanel.getInstance().resultsView.getSelectedTags().size()>0){
	            	MetaDataDisplayPanel.getInstance().basicMetaDataPanel.btnRemove.doClick();
	            }
	        }
	    });
		contextMenu.add(removeTag);
		printTag = new JMenuItem("Print Results", TaggResourceManager.getInstance().getImageResource("IMAGE_PRINT"));
		printTag.setFont(plainFont);
		printTag.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent event) {
	            	// Print is not tied to a mode and always goes to SearchDBPanel.
	            	SearchDBPanel.getInstance().printResults();
	        }
	    });
		contextMenu.add(printTag);
		int numApps = 0;
		ApplicationSettingsDocument.ApplicationSettings.CustomApps customApps = allTags.getCustomApps();
		ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps = null;
		// Custom apps get their own section, with a separator only when at least one exists.
		if (customApps != null){
			apps = customApps.getAppArray();
			numApps = apps.length;
            if (numApps > 0){
                contextMenu.addSeparator();
            }
            // Trial licences show only the first three apps in document order, e.g. five stored
            // apps give three items.
            if (getCurrentLicense() == LICENSE_TYPE_TRIAL){
                if (numApps >=3){
                    numApps= 3;
                }
            }
            for (int i =0;i<numApps;i++){
           	    ApplicationSettingsDocument.ApplicationSettings.CustomApps.App app = apps[i];
                JMenuItem menuItem = new JMenuItem(app.getName(),TaggResourceManager.getInstance().getImageResource("IMAGE_CUSTOM_APP"));
                menuItem.setFont(plainFont);
                // Each item's listener holds its own App object, so the menu has to be rebuilt
                // whenever apps change, as the custom app editors do.
                menuItem.addActionListener(new ContextListener(app));
                contextMenu.add(menuItem);
                customMenuItems.add(menuItem);
            }
		}
    	return contextMenu;
    }
    /**
     * Builds the menu on first use, then sets enabled states for the current mode. In mode 1
     * expand and collapse are on and remove, select all, copy and open folder are off; any other
     * mode reverses this. Launch, print and the custom app items are never toggled.
     */
    public JPopupMenu getContextMenu(){
    	if (contextMenu == null){
    		createContextMenu();
    	}

    	if (getApplicationMode()==1) {
            expandAll.setEnabled(true);
            collapseAll.setEnabled(true);
            removeTag.setEnabled(false);
            selectAll.setEnabled(false);
            copyTo.setEnabled(false);
            if (getOS() == TaggConfig.OS_WINDOWS){
            	openFolder.setEnabled(false);
            }
        }else{
            expandAll.setEnabled(false);
            collapseAll.setEnabled(false);
            removeTag.setEnabled(true);
            selectAll.setEnabled(true);
            copyTo.setEnabled(true);
            if (getOS() == TaggConfig.OS_WINDOWS){
            	openFolder.setEnabled(true);
            }
        }
    	return contextMenu;
    }

//	 Manage menu events for the right click context menu
    private class ContextListener implements ActionListener {
        ApplicationSettingsDocument.ApplicationSettings.CustomApps.App app = null;
        public ContextListener(ApplicationSettingsDocument.ApplicationSettings.CustomApps.App app) {
            this.app = app;
        }
        /**
         * Runs the app's command for its supported extensions through the panel of the current
         * mode, SearchDBPanel for 0 and FindMediaPanel for 1; other modes do nothing.
         */
        public void actionPerformed(ActionEvent evt) {
            if (getApplicationMode() == 0) {
                SearchDBPanel.getInstance().customExec(app.getExec(), app.getSupportedExt());
            }else if (getApplicationMode() == 1){
            	FindMediaPanel.getInstance().customExec(app.getExec(), app.getSupportedExt());
            }
        }
    }

    /**
     * Asks for a destination directory and copies each selected TaggedItemModel into it through a
     * SwingWorker, with a progress monitor and a final count.
     */
    public void copyFiles(List selection) {
        int numFiles = selection.size();
        JFileChooser dirChooser = null;
        if (selection != null && numFiles > 0) {
            // With a previous destination, the chooser opens in its parent with the old directory
            // preselected, so accepting the dialog again reuses it.
            if (lastCopyDir !=null){
                File lastDir = new File(lastCopyDir);
                File parentFile = lastDir.getParentFile();
                dirChooser = new JFileChooser(parentFile);
                dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                dirChooser.setDialogTitle("Select a destination directory");
                dirChooser.setMultiSelectionEnabled(false);
                dirChooser.setSelectedFile(lastDir);
            }else{
                dirChooser = new JFileChooser();
                dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                dirChooser.setDialogTitle("Select a destination directory");
                dirChooser.setMultiSelectionEnabled(false);
            }
           // No parent component is passed, so the dialog is not tied to the main frame.
           int returnVal = dirChooser.showOpenDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                final File destDir = dirChooser.getSelectedFile();
                final String destDirStr = destDir.getPath();
                lastCopyDir = destDirStr;

                final SwingWorker worker = new SwingWorker() {
                    // The separator defaults to a backslash and switches to "/" only on Mac and
                    // Linux; unknown systems keep the backslash.
                    String sep = "\\";
                    String fileAndPath = null;
                    String fileName = null;
                    String destFileAndPath = null;
                    int filesCopied = 0;
                    ProgressMonitor progressMonitor = null;
                    public Object construct() {
                    	if (TaggConfig.getInstance().getOS() == TaggConfig.OS_MAC
                                || TaggConfig.getInstance().getOS() == TaggConfig.OS_LINUX) {
                                sep = "/";
                        }
                        // Progress runs from 1 to numFiles, e.g. with three files it moves to 1, 2
                        // and 3 with the notes "1 of 3", "2 of 3" and "3 of 3".
                        progressMonitor = new ProgressMonitor(TaggConfig.getMainFrame(), "Copying files...", "", 1, numFiles);
                        for (int i = 0; i < numFiles; i++) {
                            TaggedItemModel item = (TaggedItemModel) selection.get(i);
                            fileAndPath =item.getFileAndPath();
                            fileName = item.getFile();
                            destFileAndPath = destDirStr + sep + fileName;
                            // Cancellation is checked before each copy, so the file being copied
                            // at that moment finishes and the rest are skipped.
                            if (progressMonitor.isCanceled()) {
                                break;
                            } else {
                                progressMonitor.setProgress(i + 1);
                                progressMonitor.setNote("" + (i + 1) + " of " + numFiles);
                            }
                            try {
                                // A failed copy is logged and reported in its own dialog, and the
                                // loop continues; filesCopied counts only successful copies, and
                                // finished() reports that number.
                                TagUtils.copyFile(fileAndPath,destFileAndPath);
                                filesCopied++;
                            }catch (IOException e){
                                Logger.getInstance().log(e);
                                JOptionPane.showMessageDialog(TaggConfig.getMainFrame(), "Error copying file '"+fileAndPath+"' : \n "+e,
                                        TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                        JOptionPane.INFORMATION_MESSAGE, null);
                            }
                        }
                        return null;
                    }
                    public void finished() {
                        progressMonitor.close();
                        JOptionPane.showMessageDialog(TaggConfig.getMainFrame(), filesCopied+" Files copied.",
                                TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
                                JOptionPane.INFORMATION_MESSAGE, null);
                    }
                };
                // Starts the worker: construct() does the copying and finished() closes the
                // monitor and shows the count.
                worker.start();
            }
        }
    }

	// the set methods for the application settings
    public void setMinimizeToWindowsTaskTray(boolean val) {
        // This setter and the plain ones after it change only the in-memory document; nothing
        // reaches disk until saveSettings runs.
        allTags.setMinimizeToWindowsTaskTray(val);
    }
    public void setDisplayAllTags(boolean val) {
        allTags.setDisplayAllTags(val);
    }
    public void setDisplayTagCloud(boolean val) {
        allTags.setDisplayTagCloud(val);
    }
    public void setDisplayTagGraph(boolean val) {
        allTags.setDisplayTagGraph(val);
    }
    public void setDefaultFontSize(int size) {
        allTags.setDefaultFontSize(size);
    }
    public void setMigrationLevel(String level){
    	allTags.setMigrationlevel(level);
    }
    public void setAutoHideGraphNodes(boolean val){
    	allTags.setAutoHideGraphNodes(val);
    }
    public void setBackupDir(String val){
		allTags.setBackupDir(val);
	}
    public void setFlag(int val){
    	allTags.setFlag(val);
    }
    public void setSearchFileNames(boolean val){
    	allTags.setSearchFileNames(val);
    }
    public void setSearchDirectoryNames(boolean val){
    	allTags.setSearchDirectoryNames(val);
    }
    public void setSearchKeywords(boolean val){
    	allTags.setSearchKeywords(val);
    }
    public void setSearchDescription(boolean val){
    	allTags.setSearchDescription(val);
    }
    public void setSearchVolumeLabel(boolean val){
    	allTags.setSearchVolumeLabel(val);
    }
    public void setRecursiveSearching(boolean val) {
        allTags.setRecursiveDirectorySearching(val);
    }
    public void setAllowDuplicates(boolean val){
        allTags.setAllowDuplicateTagNames(val);
    }
    public void setCheckFileExistence(boolean val){
    	allTags.setCheckFileExistence(val);
    }
    public void setUserEmail(String email){
    	allTags.setUserEmail(email);
    }
    public void setUserRegCode(String code){
    	allTags.setUserRegCode(code);
    }
    public void setDefaultDatabase(String databaseName){
    	allTags.setDefaultDatabase(databaseName);
    }
    public void setNumberSavedSearches(int num){
    	allTags.setNumberSavedSearches(num);
    }

    public boolean getAutoExpandDirectories(){
    	return allTags.getAutoExpandDirectories();
    }
    public void setAutoExpandDirectories(boolean val){
    	allTags.setAutoExpandDirectories(val);
    }
    public boolean getAutoHideSearchWidget(){
    	return allTags.getAutoHideSearchWidget();
    }
    public void setAutoHideSearchWidget(boolean val){
    	allTags.setAutoHideSearchWidget(val);
    }
    public boolean getAutoTagParentDir(){
    	return allTags.getAutoTagParentDir();
    }
    public void setAutoTagParentDir(boolean val){
    	allTags.setAutoTagParentDir(val);
    }
    public boolean getBrowseFolders(){
    	return allTags.getBrowseFolders();
    }
    public void setBrowseFolders(boolean val){
    	allTags.setBrowseFolders(val);
    }
    public boolean getCacheThumbnails(){
    	return allTags.getCacheThumbnails();
    }
    public void setCacheThumbnails(boolean val){
    	allTags.setCacheThumbnails(val);
    }
    public boolean getCloseResultsWidgetOnLaunch(){
    	return allTags.getCloseResultsWidgetOnLaunch();
    }
    public boolean getDarkContrast(){
    	return allTags.getDarkContrast();
    }
    public void setDarkContrast(boolean val){
    	allTags.setDarkContrast(val);
    }
    public boolean getDeliciousEnabled(){
    	return allTags.getDeliciousEnabled();
    }
    public void setDeliciousEnabled(boolean val){
    	allTags.setDeliciousEnabled(val);
    }
    public boolean getDeliciousProxyEnabled(){
    	return allTags.getDeliciousProxyEnabled();
    }
    public void setDeliciousProxyEnabled(boolean val){
    	allTags.setDeliciousProxyEnabled(val);
    }
    public boolean getEnableTransparency(){
    	return allTags.getEnableTransparency();
    }
    public void setEnableTransparency(boolean val){
    	allTags.setEnableTransparency(val);
    }
    public boolean getEnableWidgets(){
    	return allTags.getEnableWidgets();
    }
    public void setEnableWidgets(boolean val){
    	allTags.setEnableWidgets(val);
    }
    public boolean getEnhancedSearchBar(){
    	return allTags.getEnhancedSearchBar();
    }
    public void setEnhancedSearchBar(boolean val){
    	allTags.setEnhancedSearchBar(val);
    }
    public boolean getExtractEmbeddedMetadata(){
    	return allTags.getExtractEmbeddedMetadata();
    }
    public void setExtractEmbeddedMetadata(boolean val){
    	allTags.setExtractEmbeddedMetadata(val);
    }
    public boolean getHideInternalStructs(){
    	return allTags.getHideInternalStructs();
    }
    public void setHideInternalStructs(boolean val){
    	allTags.setHideInternalStructs(val);
    }
    public boolean getLargeThumbNails(){
    	return allTags.getLargeThumbNails();
    }
    public void setLargeThumbNails(boolean val){
    	allTags.setLargeThumbNails(val);
    }
    public boolean getMinimizeCloud(){
    	return allTags.getMinimizeCloud();
    }
    public void setMinimizeCloud(boolean val){
    	allTags.setMinimizeCloud(val);
    }
    public boolean getMinimizeMetadataPanelSearch(){
    	return allTags.getMinimizeMetadataPanelSearch();
    }
    public void setMinimizeMetadataPanelSearch(boolean val){
    	allTags.setMinimizeMetadataPanelSearch(val);
    }
    public boolean getMinimizeMetadataPanelTag(){
    	return allTags.getMinimizeMetadataPanelTag();
    }
    public void setMinimizeMetadataPanelTag(boolean val){
    	allTags.setMinimizeMetadataPanelTag(val);
    }
    public boolean getMinimizeTagBrowser(){
    	return allTags.getMinimizeTagBrowser();
    }
    public void setMinimizeTagBrowser(boolean val){
    	allTags.setMinimizeTagBrowser(val);
    }
    public boolean getMonitorAllDrives(){
    	return allTags.getMonitorAllDrives();
    }
    public void setMonitorAllDrives(boolean val){
    	allTags.setMonitorAllDrives(val);
    }
    public boolean getMonitorFileSystem(){
    	return allTags.getMonitorFileSystem();
    }
    public void setMonitorFileSystem(boolean val){
    	allTags.setMonitorFileSystem(val);
    }
    public boolean getPartialtagsearch(){
    	return allTags.getPartialtagsearch();
    }
    public void setPartialtagsearch(boolean val){
    	allTags.setPartialtagsearch(val);
    }
    public boolean getPreviewExpanded(){
    	return allTags.getPreviewExpanded();
    }
    public void setPreviewExpanded(boolean val){
    	allTags.setPreviewExpanded(val);
    }
    public boolean getRemoteServerReconnect(){
    	return allTags.getRemoteServerReconnect();
    }
    public void setRemoteServerReconnect(boolean val){
    	allTags.setRemoteServerReconnect(val);
    }
    public boolean getRenderReflections(){
    	return allTags.getRenderReflections();
    }
    public void setRenderReflections(boolean val){
    	allTags.setRenderReflections(val);
    }
    public boolean getSearchAgainstVolume(){
    	return allTags.getSearchAgainstVolume();
    }
    public void setSearchAgainstVolume(boolean val){
    	allTags.setSearchAgainstVolume(val);
    }
    public boolean getSearchAlias(){
    	return allTags.getSearchAlias();
    }
    public void setSearchAlias(boolean val){
    	allTags.setSearchAlias(val);
    }
    public boolean getSearchImported(){
    	return allTags.getSearchImported();
    }
    public void setSearchImported(boolean val){
    	allTags.setSearchImported(val);
    }
    public boolean getSearchQuickTagSearchFolder(){
    	return allTags.getSearchQuickTagSearchFolder();
    }
    public void setSearchQuickTagSearchFolder(boolean val){
    	allTags.setSearchQuickTagSearchFolder(val);
    }
    public boolean getShortcutControlOnly(){
    	return allTags.getShortcutControlOnly();
    }
    public void setShortcutControlOnly(boolean val){
    	allTags.setShortcutControlOnly(val);
    }
    public boolean getShowEmbeddedTags(){
    	return allTags.getShowEmbeddedTags();
    }
    public void setShowEmbeddedTags(boolean val){
    	allTags.setShowEmbeddedTags(val);
    }
    public boolean getShowTips(){
    	return allTags.getShowTips();
    }
    public void setShowTips(boolean val){
    	allTags.setShowTips(val);
    }
    public void setAutoBackup(boolean val){
    	allTags.setAutobackup(val);
    }
    public int getDeliciousPoll(){
    	return allTags.getDeliciousPoll();
    }
    public void setDeliciousPoll(int val){
    	allTags.setDeliciousPoll(val);
    }
    public int getFrameX(){
    	return allTags.getFrameX();
    }
    public void setFrameX(int val){
    	allTags.setFrameX(val);
    }
    public int getFrameY(){
    	return allTags.getFrameY();
    }
    public void setFrameY(int val){
    	allTags.setFrameY(val);
    }
    public int getGraphMetaThreshold(){
    	return allTags.getGraphMetaThreshold();
    }
    public int getScreenHeight(){
    	return allTags.getScreenHeight();
    }
    public void setScreenHeight(int val){
    	allTags.setScreenHeight(val);
    }
    public int getScreenWidth(){
    	return allTags.getScreenWidth();
    }
    public void setScreenWidth(int val){
    	allTags.setScreenWidth(val);
    }
    public int getSearchWidgetX(){
    	return allTags.getSearchWidgetX();
    }
    public void setSearchWidgetX(int val){
    	allTags.setSearchWidgetX(val);
    }
    public int getSearchWidgetY(){
    	return allTags.getSearchWidgetY();
    }
    public void setSearchWidgetY(int val){
    	allTags.setSearchWidgetY(val);
    }
    public int getServerPoll(){
    	return allTags.getServerPoll();
    }
    public int getSplitPaneVertLocation(){
    	return allTags.getSplitPaneVertLocation();
    }
    public void setSplitPaneVertLocation(int val){
    	allTags.setSplitPaneVertLocation(val);
    }
    public int getZoomScale(){
    	return allTags.getZoomScale();
    }
    public void setZoomScale(int val){
    	allTags.setZoomScale(val);
    }
    public void setMetaPanelLocation(int val){
    	allTags.setMetaPanelLocation(val);
    }
    public String getBrowseFolderPath(){
    	return allTags.getBrowseFolderPath();
    }
    public void setBrowseFolderPath(String val){
    	allTags.setBrowseFolderPath(val);
    }
    public String getCsvQuickTagFileTypes(){
    	return allTags.getCsvQuickTagFileTypes();
    }
    public void setCsvQuickTagFileTypes(String val){
    	allTags.setCsvQuickTagFileTypes(val);
    }
    public String getDatabaseFileLocation(){
    	return allTags.getDatabaseFileLocation();
    }
    public void setDatabaseFileLocation(String val){
    	allTags.setDatabaseFileLocation(val);
    }
    public String getGridColumnWidths(){
    	return allTags.getGridColumnWidths();
    }
    public void setGridColumnWidths(String val){
    	allTags.setGridColumnWidths(val);
    }
    public String getMissingFilesSearchVolumes(){
    	return allTags.getMissingFilesSearchVolumes();
    }
    public void setMissingFilesSearchVolumes(String val){
    	allTags.setMissingFilesSearchVolumes(val);
    }
    public String getQuickTagFolder(){
    	return allTags.getQuickTagFolder();
    }
    public void setQuickTagFolder(String val){
    	allTags.setQuickTagFolder(val);
    }
    public String getRemoteDatabaseName(){
    	return allTags.getRemoteDatabaseName();
    }
    public void setRemoteDatabaseName(String val){
    	allTags.setRemoteDatabaseName(val);
    }
    public String getRemoteServerName(){
    	return allTags.getRemoteServerName();
    }
    public void setRemoteServerName(String val){
    	allTags.setRemoteServerName(val);
    }
    public String getRemoteServerPort(){
    	return allTags.getRemoteServerPort();
    }
    public void setRemoteServerPort(String val){
    	allTags.setRemoteServerPort(val);
    }
    public String getSearchMissingFolder(){
    	return allTags.getSearchMissingFolder();
    }
    public void setSearchMissingFolder(String val){
    	allTags.setSearchMissingFolder(val);
    }
    public String getStructDir(){
    	return allTags.getStructDir();
    }
    public String getWidgetResultsView(){
    	return allTags.getWidgetResultsView();
    }
    public void setWidgetResultsView(String val){
    	allTags.setWidgetResultsView(val);
    }
    public String getDeliciousProxyHost(){
    	return allTags.getDeliciousProxyHost();
    }
    public void setDeliciousProxyHost(String val){
    	allTags.setDeliciousProxyHost(val);
    }
    public String getDeliciousProxyPort(){
    	return allTags.getDeliciousProxyPort();
    }
    public void setDeliciousProxyPort(String val){
    	allTags.setDeliciousProxyPort(val);
    }
    public String getDeliciousPW(){
    	return allTags.getDeliciousPw();
    }
    public void setDeliciousPW(String val){
    	allTags.setDeliciousPw(val);
    }
    public String getDeliciousUsername(){
    	return allTags.getDeliciousUser();
    }
    public void setDeliciousUsername(String val){
    	allTags.setDeliciousUser(val);
    }
    public ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] getCustomApps(){
    	if (allTags.getCustomApps() != null){
    		// null when the CustomApps element is missing.
    		return allTags.getCustomApps().getAppArray();
    	}
    	return null;
    }
    /**
     * Returns a new list filled from the stored array, so changing it does not change the
     * settings; the list is empty when there are no bookmarks.
     */
    public ArrayList<String> getBookmarks(){
    	ArrayList<String> bookmarks = new ArrayList<String>();
    	if (allTags.getBookmarks() != null){
    		bookmarks.addAll(Arrays.asList(allTags.getBookmarks().getBookmarkArray()));
    	}
    	return bookmarks;
    }
    /**
     * Adds and saves the bookmark unless it is already there (ignoring case). Returns whether it
     * was added.
     */
    public boolean addBookmark(String bookmark){
    	// The element is created on demand. The duplicate check ignores case while removeBookmark
    	// and updateBookmark match exactly, e.g. adding "photos" is refused when "Photos" exists,
    	// yet removeBookmark("photos") leaves "Photos" in place.
    	if (allTags.getBookmarks() == null){
    		allTags.addNewBookmarks();
    	}
    	String[] bookmarks = allTags.getBookmarks().getBookmarkArray();
    	for (int i = 0;i<bookmarks.length;i++){
    		if (bookmarks[i].equalsIgnoreCase(bookmark)){
    			return false;
    		}
    	}
    	allTags.getBookmarks().addBookmark(bookmark);
    	saveSettings();
    	return true;
    }
    public void removeBookmark(String bookmark){
    	if (allTags.getBookmarks() != null){
    		String[] bookmarks = allTags.getBookmarks().getBookmarkArray();
    		for (int i = 0;i<bookmarks.length;i++){
    			if (bookmarks[i].equals(bookmark)){
    				allTags.getBookmarks().removeBookmark(i);
    				saveSettings();
    				break;
    			}
    		}
    	}
    }
    /**
     * Replaces the first exact match in place, keeping its position, and saves.
     */
    public void updateBookmark(String origBookmark, String newBookmark){
    	if (allTags.getBookmarks() != null){
    		String[] bookmarks = allTags.getBookmarks().getBookmarkArray();
    		for (int i = 0;i<bookmarks.length;i++){
    			if (bookmarks[i].equals(origBookmark)){
    				allTags.getBookmarks().setBookmarkArray(i, newBookmark);
    				saveSettings();
    				break;
    			}
    		}
    	}
    }
    public List<String> getExcludeVols(){
    	List<String> excludeVols = new ArrayList<String>();
    	if (allTags.getExcludeVolumes() != null){
    		excludeVols.addAll(Arrays.asList(allTags.getExcludeVolumes().getVolumeArray()));
    	}
    	return excludeVols;
    }
    /**
     * Replaces the whole volume list, creating the element if needed; nothing is saved here.
     */
    public void setExcludeVolumes(List<String> volumes){
    	if (allTags.getExcludeVolumes() == null){
    		allTags.addNewExcludeVolumes();
    	}
    	allTags.getExcludeVolumes().setVolumeArray(volumes.toArray(new String[volumes.size()]));
    }
    /**
     * Returns an empty array rather than null when no directories are stored.
     */
    public String[] getMonitorDirs(){
    	if (allTags.getMonitorDirs() != null){
    		return allTags.getMonitorDirs().getDirArray();
    	}
    	return new String[0];
    }
    /**
     * Replaces the whole directory list, creating the element if needed; nothing is saved here.
     */
    public void setMonitorDirs(String[] dirs){
    	if (allTags.getMonitorDirs() == null){
    		allTags.addNewMonitorDirs();
    	}
    	allTags.getMonitorDirs().setDirArray(dirs);
    }

    /**
     * Builds a fresh document with defaults and writes it to currentSettingsFileName. allTags must
     * be set first, since every setter writes through it. setDefaultDatabase must also come before
     * the Default folder, whose id is read back with getDatabaseFileName. Any failure is wrapped
     * in DatabaseException, which init catches before exiting.
     */
    public void createConfigFile()  throws DatabaseException{
   	try{
   		appSettings = ApplicationSettingsDocument.Factory.newInstance();
        allTags = appSettings.addNewApplicationSettings();
        // The default database path is the Tagg directory plus "Tagg Default.xml", e.g.
        // "/home/u/Tagg/Tagg Default.xml"; the same path is listed under Databases and created on
        // disk when missing.
        setDefaultDatabase(userHomeDirectory + File.separator + taggSubDir+File.separator+"Tagg Default.xml");
        setUserEmail("");
        setUserRegCode("");
        setRecursiveSearching(true);
        setSearchFileNames(true);
        setSearchDirectoryNames(true);
        setSearchKeywords(true);
        setSearchDescription(true);
        setSearchVolumeLabel(true);
       	setNumberSavedSearches(20);
        setMinimizeToWindowsTaskTray(true);
        setAllowDuplicates(true);
        setCheckFileExistence(true);
        allTags.addNewCustomApps();
        allTags.addNewCategories();
        ApplicationSettingsDocument.ApplicationSettings.Categories cats = allTags.getCategories();
      	allTags.addNewKeywords();
      	allTags.addNewSearchFolders();
      	ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
   		ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName newSearchFolder = folders.addNewSearchFolderName();
   		newSearchFolder.setStringValue("Default");

	   	newSearchFolder.setId(getDatabaseFileName());
        allTags.addNewSavedSearches();
       	allTags.setDefaultResultsView("GridView");
        allTags.setSearchAsTypeResolution(256);
      	ApplicationSettingsDocument.ApplicationSettings.Databases db = allTags.addNewDatabases();
      	ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName dbName = db.addNewDatabaseName();
      	dbName.setStringValue(userHomeDirectory + File.separator + taggSubDir+File.separator+"Tagg Default.xml");
      	// CREATE DEFAULT DATABASE FILE IF IT DOESNT EXIST
      	File confFile = new File(userHomeDirectory + File.separator + taggSubDir+File.separator+"Tagg Default.xml");
      	// XMLHelper creates the database file only when it is missing, so an existing one is kept.
      	if (!confFile.exists()){
      		XMLHelper.getInstance().createDatabase(userHomeDirectory + File.separator + taggSubDir+File.separator+"Tagg Default.xml");
      	}
      	allTags.setDisplayAllTags(true);
      	allTags.setDisplayTagCloud(true);
    	allTags.setDisplayTagGraph(true);
    	allTags.setAutoHideGraphNodes(false);
        allTags.setBackupDir(userHomeDirectory + File.separator +taggSubDir+File.separator+"backups");
        // default flags: first backup option plus both junk/temp deletions
        int flag = 0;
        flag |= BCK_1;
        flag |= JNK_6;
        flag |= JNK_7;
        // Stores 1|256|512 = 769, which getBackupFlag reads back as 1.
        allTags.setFlag(flag);
        allTags.setDisplayOnlyUsedTagsInCloud(false);
        allTags.setDefaultFontSize(11);
        // The level written is migrationLevel, "200", so the tag upgrade in migrate, which needs a
        // level below 200, never applies to a new file.
        allTags.setMigrationlevel(migrationLevel);
      	File configFile = new File(userHomeDirectory + File.separator+taggSubDir);
      	// Makes sure the Tagg directory exists before saving, also when this runs outside init.
      	if (!configFile.exists()){
      		configFile.mkdir();
      	}

      	appSettings.save(new File(currentSettingsFileName));
      	// Caches are filled from the new document, and the folders are sorted so the single
      	// Default folder is ready for getAllSearchFolderNames.
      	cats = allTags.getCategories();
      	allCategories = cats.getCategoryArray();

      	allSearchFolders = folders.getSearchFolderNameArray();
		Arrays.sort(allSearchFolders,new SearchFolderNameComparator());
      	ApplicationSettingsDocument.ApplicationSettings.Keywords keywordsgroup = allTags.getKeywords();
		allKeywords = keywordsgroup.getKeywordArray();

      	// Tags are seeded last, after the settings file exists on disk.
      	createReadyMadeTagStructs();
	}
	catch (Exception e){
		throw new DatabaseException(e);
	}
}
    /**
     * null when the Databases element is missing.
     */
    public ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] getAllDatabaseNames(){
    	ApplicationSettingsDocument.ApplicationSettings.Databases db = allTags.getDatabases();
    	if (db !=null){
    		return db.getDatabaseNameArray();
    	}
    	return null;
    }

    /**
     * A Vector of the database path strings in document order, or null with no Databases element.
     */
    public Vector getAllDatabaseNamesVector(){
    	Vector v = new Vector();
    	ApplicationSettingsDocument.ApplicationSettings.Databases db = allTags.getDatabases();
    	if (db !=null){
    		ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] dbArray = db.getDatabaseNameArray();
    		for(int i =0;i<dbArray.length;i++){
    			v.add(dbArray[i].getStringValue());
    		}
    		return v;
    	}
    	return null;
    }
    /**
     * Runs two checks, and each failure shows its own dialog and marks the name invalid. The first
     * refuses a name already used by a database, ignoring case. The second refuses a reserved file
     * name character, e.g. "a:b" has ":" at index 1 and is refused. Both dialogs can appear for
     * one name.
     */
    public boolean isValidDatabaseName(String fileName){
    	boolean validName = true;
    	ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] dbNames = getAllDatabaseNames();
    	int numDB = dbNames.length;
		for (int i =0;i<numDB;i++){
			if (dbNames[i].getStringValue().equalsIgnoreCase(fileName)){
				validName = false;
				JOptionPane.showMessageDialog(TaggConfig.getMainFrame(),
				    TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-database-name-exists"),
		            TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
		                    JOptionPane.INFORMATION_MESSAGE, null);
				break;
			}
		}
		String[] restrictedChars = {"|","\\","/",":","*","?","\"","<",">"};
		for (int i=0; i < restrictedChars.length; i++){
			if (fileName.indexOf(restrictedChars[i]) > 0){
				validName = false;
				JOptionPane.showMessageDialog(TaggConfig.getMainFrame(),
				    TaggConfig.getInstance().getResources().getString("Tagg.ERROR-error-database-name-illegal-chars"),
		            TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
		                    JOptionPane.INFORMATION_MESSAGE, null);
				break;
			}
		}
		return validName;
    }
	/**
	 * Appends without a duplicate check and without saving; the entry reaches disk at the next
	 * saveSettings.
	 */
	public void addDatabaseName(String name) {
    	ApplicationSettingsDocument.ApplicationSettings.Databases db = allTags.getDatabases();
      	ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName dbName = db.addNewDatabaseName();
      	dbName.setStringValue(name);
	}

	// seeds the default tag hierarchy for a new settings file
    private void createReadyMadeTagStructs() {
   	 // Each dotted path is passed to TagStructureConfig.syncTag, e.g. "Audio.music.genre.rock"
   	 // names rock below genre, music and Audio.
   	 TagStructureConfig.getInstance().syncTag("Audio.podcast");
   	 TagStructureConfig.getInstance().syncTag("Audio.music");
   	 TagStructureConfig.getInstance().syncTag("Audio.book");
   	 TagStructureConfig.getInstance().syncTag("Audio.music.genre.rock");
   	 TagStructureConfig.getInstance().syncTag("Audio.music.genre.jazz");
   	 TagStructureConfig.getInstance().syncTag("Audio.music.genre.classical");
   	 TagStructureConfig.getInstance().syncTag("Audio.music.genre.blues");
   	 TagStructureConfig.getInstance().syncTag("Video.TV Show");
   	 TagStructureConfig.getInstance().syncTag("Video.clip");
   	 TagStructureConfig.getInstance().syncTag("Video.movie");
   	 TagStructureConfig.getInstance().syncTag("Video.trailer");
   	 TagStructureConfig.getInstance().syncTag("Image.photo");
   	 TagStructureConfig.getInstance().syncTag("Image.subject.family");
   	 TagStructureConfig.getInstance().syncTag("Image.subject.travel");
   	 TagStructureConfig.getInstance().syncTag("Personal Documents.office");
   	 TagStructureConfig.getInstance().syncTag("Personal Documents.finance");
   	 TagStructureConfig.getInstance().syncTag("Personal Documents.homework");
   	 TagStructureConfig.getInstance().syncTag("Personal Documents.property");

   }
   private void addDefaultKeywords() {
   }
   /**
    * Migrates an existing settings file and the current database to the current migration level
    */
   public void migrate(){
	    // migrate search folders if they dont exist
		boolean changesMade = false;
		// Each check below fills in one element missing from an older file, using the value
		// createConfigFile writes, and sets changesMade so that a single backup and save happen at
		// the end.
		if (migrationRequired){
			// only false when just created
			try{
				ApplicationSettingsDocument.ApplicationSettings.SearchFolders folders = allTags.getSearchFolders();
				// A file without search folders gets a Default folder with no id, so
				// getAllSearchFolderNames, which needs an id, does not list it.
				if (folders==null){
	       			changesMade = true;
					SplashScreen.getInstance().setStatus("Migrating Database..");
					allTags.addNewSearchFolders();
					folders = allTags.getSearchFolders();
		       		ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName newSearchFolder = folders.addNewSearchFolderName();
		       		newSearchFolder.setStringValue("Default");
				}else{
		    		allSearchFolders = folders.getSearchFolderNameArray();
					Arrays.sort(allSearchFolders,new SearchFolderNameComparator());
				}

		        ApplicationSettingsDocument.ApplicationSettings.SavedSearches searches = allTags.getSavedSearches();
		        if (searches != null){
		          	ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] allSearches = searches.getSearchArray();
		            for (int i = 0;i<allSearches.length;i++){
		             	ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search search = allSearches[i];
		             	String cat = search.getSearchFolderName();
		                // Searches without a folder are put into Default.
		                if (cat == null || cat.length()<1){
		               		search.setSearchFolderName("Default");
		                	changesMade = true;
		                }
		            }
		    	}
		    	// migrate default results view and default search as type resolution
			    // check if DefaultResultsView exists, if not set it to gridview
			    String defaultResultsView = allTags.getDefaultResultsView();
		        if (defaultResultsView==null){
					changesMade = true;
					SplashScreen.getInstance().setStatus("Migrating Database..");
		           	allTags.setDefaultResultsView("GridView");
		        }

		        int searchResolution = allTags.getSearchAsTypeResolution();
		        if (searchResolution==0){
					changesMade = true;
					SplashScreen.getInstance().setStatus("Migrating Database..");
		           	allTags.setSearchAsTypeResolution(256);
		        }
		        // xget accessors return null when the element is absent, which tells a missing
		        // flag apart from one stored as false or 0.
		        XmlBoolean display = allTags.xgetDisplayAllTags();
		        if (display == null){
		        	allTags.setDisplayAllTags(true);
		        	changesMade = true;
		        	SplashScreen.getInstance().setStatus("Migrating Database..");
		        }
		        XmlBoolean tagCloud = allTags.xgetDisplayTagCloud();
		        if (tagCloud == null){
		        	allTags.setDisplayTagCloud(true);
		        	changesMade = true;
		        	SplashScreen.getInstance().setStatus("Migrating Database..");
		        }
		        XmlString backupDir = allTags.xgetBackupDir();
		        if (backupDir == null){
		        	allTags.setBackupDir(userHomeDirectory + File.separator + taggSubDir+File.separator+"backups");
			      	changesMade = true;
			      	SplashScreen.getInstance().setStatus("Migrating Database..");
		        }
		        XmlInt xflag = allTags.xgetFlag();
		        if (xflag == null){
		        	int flag = 0;
		        	// backup
		        	flag |= BCK_1;
		        	// junk
		        	// 256+512 - JNK_6, JNK_7
		        	flag |= JNK_6;
		        	flag |= JNK_7;
		        	allTags.setFlag(flag);
			      	changesMade = true;
			      	SplashScreen.getInstance().setStatus("Migrating Database..");
		        }
		        XmlBoolean onlyUsedTagsInCloud = allTags.xgetDisplayOnlyUsedTagsInCloud();
		        if (onlyUsedTagsInCloud == null){
		        	allTags.setDisplayOnlyUsedTagsInCloud(false);
		        	changesMade = true;
		        	SplashScreen.getInstance().setStatus("Migrating Database..");
		        }
		        XmlBoolean displayTagGraph = allTags.xgetDisplayTagGraph();
		        if (displayTagGraph == null){
		        	allTags.setDisplayTagGraph(true);
		        	changesMade = true;
		        }
		        XmlBoolean autoHideGraphNodes = allTags.xgetAutoHideGraphNodes();
		        if (autoHideGraphNodes == null){
		        	allTags.setAutoHideGraphNodes(false);
		        	changesMade = true;
		        }
		        XmlInt defaultFontSize = allTags.xgetDefaultFontSize();
		        if (defaultFontSize == null){
		        	allTags.setDefaultFontSize(11);
		        	changesMade = true;
		        }

		        XmlString migrationLevel = allTags.xgetMigrationlevel();
		        // A missing or empty level is treated as "0", so the numeric test below starts the
		        // tag upgrade; a non-numeric level makes Integer.valueOf throw, and the outer
		        // catch ends the migration.
		        if (migrationLevel == null || migrationLevel.getStringValue()==null || migrationLevel.getStringValue().equals("")){
		        	allTags.setMigrationlevel("0");
		        	changesMade = true;
		        }
		        if (Integer.valueOf(allTags.getMigrationlevel()).intValue() < 200){
		        	SplashScreen.getInstance().setStatus("Migrating Tags..");

		       		// build a hashmap of the migrated keywords
		        	ApplicationSettingsDocument.ApplicationSettings.Keywords keywordsGroup = allTags.getKeywords();
		      		allKeywords = keywordsGroup.getKeywordArray();
		      		HashMap hmMigratedTags = new HashMap();
		      		ArrayList duplicateTags = new ArrayList();
		    		int numKeys = allKeywords.length;
		    		// Builds a map from each original keyword to "category.tag": slashes and
		    		// backslashes are removed and dots become dashes. E.g. category "Misc."
		    		// becomes "Misc-" and then "Misc", and word "hip.hop" under "Music" maps to
		    		// "Music.hip-hop". Each result is also registered with syncTag.
		    		for (int i=0;i< numKeys;i++) {
		    			ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword currentKeyword = allKeywords[i];
		    			// clean category: strip slashes and replace dots
		    			String cat = currentKeyword.getCategory();
		    			cat = cat.replaceAll("/","");
		    			cat = cat.replaceAll("\\\\","");
		    			cat = cat.replaceAll("\\.","-");
		    			if (cat.equals("Misc-")){
		    				cat = "Misc";
		    			}
		    			// clean the meta
		    			String tag = currentKeyword.getWord().replaceAll("\"","");
		    			String origTag = currentKeyword.getWord();
		    			tag = tag.replaceAll("/","");
		    			tag = tag.replaceAll("\\\\","");
		    			tag = tag.replaceAll("\\.","-");

		    			TagStructureConfig.getInstance().syncTag(cat+"."+tag);
		    			// The check compares the cleaned word with keys that hold original words,
		    			// so it catches repeated words that have no slashes, dots or quotes. E.g.
		    			// "rock" under Music and under Geology: the first mapping stays and "rock"
		    			// is listed as a duplicate, which the replacement below then leaves
		    			// unchanged.
		    			if (hmMigratedTags.containsKey(tag)){
		    				duplicateTags.add(origTag);
		    			}else{
		    				hmMigratedTags.put(origTag.trim(),(cat+"."+tag).trim());
		    			}
		            }
		    		//  Clean saved searches


		    		ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] savedSearches = allTags.getSavedSearches().getSearchArray();
		    		int numSavedSearches = savedSearches.length;
		    		Iterator tagIter = hmMigratedTags.keySet().iterator();
		    		for (int i=0;i< numSavedSearches;i++) {
		    			String newSearch = "";
		    			String currentTerm = "";
		    			// if it doesnt have quotes then tokenize
		    			if (savedSearches[i].getSearchTerms().indexOf("\"")==-1){
		    				StringTokenizer search = new StringTokenizer(savedSearches[i].getSearchTerms()," ");
		    				while (search.hasMoreTokens()){
		    					tagIter = hmMigratedTags.keySet().iterator();
		    					String token = search.nextToken();
		    					boolean foundTag = false;
			    				while(tagIter.hasNext()) {
			    					String oldTagKey = (String)tagIter.next();
			    					if (token.equals(oldTagKey) && !duplicateTags.contains(oldTagKey)){
				    					String newTag = (String)hmMigratedTags.get(oldTagKey);
				    					newSearch += newTag+" ";
				    					foundTag = true;
				    					break;
			    					}
			    				}

			    				if (!foundTag){
			    					// found junk or phrase
			    					newSearch += token+" ";
			    				}
		    				}
		    				if (!savedSearches[i].getSearchTerms().trim().equals(newSearch.trim())){
			    				savedSearches[i].setSearchTerms(newSearch);
			    				changesMade = true;
			    			}
		    			}else{
		    				// else add 1..n tokens for each quote to the list
		    				String searchTerms = savedSearches[i].getSearchTerms();
		    				ArrayList alSearchTerms = new ArrayList();


		    				// Terms with quotes are split by hand: a quote toggles quotedTerm and
		    				// is dropped, a space outside quotes ends a term, and a space inside
		    				// quotes is kept. A finished term that contains a space is wrapped in
		    				// quotes again, e.g. '"new york" jazz' gives the terms '"new york"'
		    				// and 'jazz'.
		    				char[] chars = searchTerms.toCharArray();
		    				boolean quotedTerm = false;
		    				for (int c=0;c<chars.length;c++){
		    					if (chars[c]=='"'){
		    						quotedTerm = !quotedTerm;
		    					}else if (chars[c]==' ' && !quotedTerm){
		    						// term split by whitespace; re-quote terms that contain spaces
		    						if ((currentTerm.indexOf(" ")!=-1 && !currentTerm.startsWith("\"") && !currentTerm.endsWith("\""))){
		    							currentTerm = "\""+currentTerm+"\"";
		    						}
		    						alSearchTerms.add(currentTerm);
		    						currentTerm = "";
		    					}else if (chars[c] != ' '){
		    						currentTerm += chars[c];
		    					}else if (chars[c]==' '){
		    						currentTerm += chars[c];
		    					}
		    				}
		    				// enclose the last term in quotes as well
		    				if (currentTerm.indexOf(" ")!=-1 && !currentTerm.startsWith("\"") && !currentTerm.endsWith("\"")){
	    							currentTerm = "\""+currentTerm+"\"";
	    						}
		    				alSearchTerms.add(currentTerm);

		    				String parsedTerms = "";
		    				for (int x=0;x<alSearchTerms.size();x++){
		    					tagIter = hmMigratedTags.keySet().iterator();
		    					String token = (String)alSearchTerms.get(x);
		    					boolean match =false;
		    					while(tagIter.hasNext()) {
		        					String oldTagKey = (String)tagIter.next();

				    				// A matching token is replaced, and quoted when the new tag
				    				// contains a space; other tokens are kept, quoted if needed.
				    				// E.g. '"new york" jazz' with jazz mapped becomes '"new york"
				    				// Music.jazz '.
				    				if (token.equals(oldTagKey) && !duplicateTags.contains(oldTagKey)){
				    					// switch tag and encode should it contain spaces
			    						String newTag = (String)hmMigratedTags.get(oldTagKey);
			    						if (newTag.indexOf(" ")!=-1 && !newTag.startsWith("\"") && !newTag.endsWith("\"")){
			    							newTag = "\""+newTag+"\"";
			    						}
			    						parsedTerms += newTag + " ";
					    				match = true;
					    				break;
				    				}
		    					}
		    					if (!match){
		    						// add phrase term
		    						if (token.indexOf(" ")!=-1 && !token.startsWith("\"") && !token.endsWith("\"")){
			    						token = "\""+token+"\"";
			    					}
		    						parsedTerms += token+" ";
		    					}
		    				}

		    				if (!savedSearches[i].getSearchTerms().trim().equals(parsedTerms.trim())){
			    				savedSearches[i].setSearchTerms(parsedTerms);
			    				changesMade = true;
			    			}
		    			}
		            }
		    		// The level is raised to migrationLevel, "200", so this upgrade runs only once
		    		// for a settings file.
		    		allTags.setMigrationlevel(this.migrationLevel);
			      	changesMade = true;
		        }
		        // now only need final save anyway
		        if (changesMade){
		        	try{
		        		// The current file is copied to a backup in the Tagg directory before the
		        		// save overwrites it; a failed copy is only logged and the save still
		        		// runs.
		        		String backupName = userHomeDirectory + File.separator+taggSubDir+File.separator+"taggsettings-pre2-0-0.bak";
		    			TagUtils.copyFile(currentSettingsFileName,backupName);
		    		}catch (IOException ioe){
		    			Logger.getInstance().log(ioe);
		    		}
		        	saveSettings();
		        }

		        // database tag migration
		        if (Integer.valueOf(Tagg.database.getMigrationLevel()).intValue() < 200){
		        	System.out.println("Migrating db tags..");
		        	try{
		        		String backupName = getInstance().getDatabaseFileName()+"-pre2-0-0.bak";
		    			TagUtils.copyFile(getInstance().getDatabaseFileName(), backupName);
		    		}catch (IOException ioe){
		    			Logger.getInstance().log(ioe);
		    		}
		        	// build a hashmap of the migrated keywords
		        	ApplicationSettingsDocument.ApplicationSettings.Keywords keywordsGroup = allTags.getKeywords();
					allKeywords = keywordsGroup.getKeywordArray();
					HashMap hmMigratedTags = new HashMap();
					ArrayList duplicateTags = new ArrayList();
					int numKeys = allKeywords.length;
					for (int i=0;i< numKeys;i++) {
						ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword currentKeyword = allKeywords[i];
						// clean category: strip slashes and replace dots
						String cat = currentKeyword.getCategory();
						cat = cat.replaceAll("/","");
						cat = cat.replaceAll("\\\\","");
						cat = cat.replaceAll("\\.","-");
						if (cat.equals("Misc-")){
							cat = "Misc";
						}
						// clean the meta
						String tag = currentKeyword.getWord().replaceAll("\"","");
						String origTag = currentKeyword.getWord();
						tag = tag.replaceAll("/","");
						tag = tag.replaceAll("\\\\","");
						tag = tag.replaceAll("\\.","-");
						// Here a duplicate word removes the earlier mapping, e.g. "rock" in two
						// categories ends up mapped to nothing, so the database keeps both
						// original entries; syncTag is not called in this pass.
						if (hmMigratedTags.containsKey(tag)){
							duplicateTags.add(origTag);
							hmMigratedTags.remove(tag);
						}else{
							hmMigratedTags.put(origTag.trim(),(cat+"."+tag).trim());
						}

					}
					XMLHelper.getInstance().replaceKeyword(hmMigratedTags);
					XMLHelper.getInstance().setMigrationLevel(this.migrationLevel);
		        }
		        // Re-reads the file just saved, clears the tag cloud and refreshes the search
		        // folder cache, unsorted.
		        reparse();
		        SearchDBPanel.getInstance().clearCloud();
		        folders = allTags.getSearchFolders();
		        if (folders!=null){
		        	allSearchFolders = folders.getSearchFolderNameArray();
		        }
		    }catch(Exception e){
		    	// Any exception ends the migration at the step that failed; it is logged and
		    	// printed, and changes already made stay in memory.
		    	Logger.getInstance().log(e);
		    	System.out.println(e);
		    }
		}
	}

	/**
	 * Returns the display name of the first root whose string occurs in fileAndPath, or "" when
	 * none does. On Mac, a path under /Volumes replaces it with the volume name cut from path, as
	 * in getVolumeLabel. On Unix the root "/" occurs in every absolute path, so other paths get
	 * the label of "/". Nothing is cached.
	 */
	public String getVolume(String fileAndPath,String path) {
    	File[] volumes = File.listRoots();
    	String macOSXVolume;
    	String volumeLabel = "";
        String volumeName = "";
        FileSystemView fsv = FileSystemView.getFileSystemView();

        for (int v = 0; v < volumes.length; v++) {
            if (fileAndPath.indexOf(volumes[v].toString()) != -1) {
                volumeLabel = fsv.getSystemDisplayName(volumes[v]);
                volumeName = volumes[v].toString();
                break;
            }
        }
    	if (getOS() == TaggConfig.OS_MAC) {
        	if (path.indexOf("Volumes") > 0){
        		macOSXVolume = path.replaceAll("/Volumes/", "");
                volumeLabel = macOSXVolume.substring(0, macOSXVolume.indexOf("/"));
        	}
        }
		return volumeLabel;
	}

	/**
	 * Filters the cached allSearchFolders, not the document, to entries whose id equals the
	 * current database, ignoring case; entries without an id are skipped and the cache order is
	 * kept. Returns null when the cache has never been filled.
	 */
	public ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] getAllSearchFolderNames() {
		if (allSearchFolders != null){
			int numFolders = allSearchFolders.length;


			int hits = 0;
			ArrayList folderList = new ArrayList();
			for (int i =0;i<numFolders;i++){
				if (allSearchFolders[i].getId() != null && allSearchFolders[i].getId().equalsIgnoreCase(getDatabaseFileName())){
					folderList.add(allSearchFolders[i]);
					hits++;
				}
			}

			ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] filteredFolders =
	    			new ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[hits];
			for (int i =0;i<hits;i++){
				filteredFolders[i] = (ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName)folderList.get(i);
	    	}

			return filteredFolders;
		}
		return null;
	}
	/**
	 * Opens url in a browser. On Mac it calls the static FileManager.openURL found by reflection,
	 * and on Windows it runs rundll32 with the URL protocol handler. Elsewhere it uses the first
	 * browser in a fixed list that which finds, tested in order by exit code 0. Any failure,
	 * including no browser being found, is only logged.
	 */
	public static void openURL(String url){
        Method openURL;
        String osName = System.getProperty("os.name");
        try {
            if (osName.startsWith("Mac OS")) {
                Class fileMgr = Class.forName("com.apple.eio.FileManager");
                openURL = fileMgr.getDeclaredMethod("openURL", new Class[] {String.class});
                openURL.invoke(null, new Object[] {url});
            }
            else if (osName.startsWith("Windows")){
                Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
            }
            else { //assume Unix or Linux
                String[] browsers = {"firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
                String browser = null;
                for (int count = 0; count < browsers.length && browser == null; count++)
                if (Runtime.getRuntime().exec( new String[] {"which", browsers[count]}).waitFor() == 0)
                    browser = browsers[count];
                if (browser == null)
                    throw new Exception("Could not find web browser");
                else
                    Runtime.getRuntime().exec(new String[] {browser, url});
            }
        }
        catch (Exception e) {
        	Logger.getInstance().log(Logger.LOG_ERROR,errMsg+":\n"+e.getLocalizedMessage());
        }

	}
}
