package com.welsavex;

import com.pagosoft.plaf.PgsLookAndFeel;
import com.welsavex.database.DatabaseHelper;
import com.welsavex.database.InternalDataBackup;
import com.welsavex.database.JPnlImportExport;
import com.welsavex.database.JPnlTagPicker;
import com.welsavex.database.ServerConfig;
import com.welsavex.database.TagLibrary;
import com.welsavex.database.WelsavexDatabase;
import com.welsavex.database.derby.DerbyDBBackup;
import com.welsavex.database.derby.LicenseThread;
import com.welsavex.delicious.DeliciousManager;
import com.welsavex.dialogs.JPnlAddUrl;
import com.welsavex.gui.CustomMenuUI;
import com.welsavex.gui.PlainTabUI;
import com.welsavex.gui.ShortKeyManager;
import com.welsavex.gui.TipOfDayManager;
import com.welsavex.metadata.JPnlTagLibrary;
import com.welsavex.monitor.DictionaryThread;
import com.welsavex.monitor.IdleDetector;
import com.welsavex.monitor.JPnlFreshFiles;
import com.welsavex.monitor.JPnlQuickTagging;
import com.welsavex.monitor.JPnlRecentlyOpened;
import com.welsavex.monitor.LiveChanges;
import com.welsavex.monitor.PollingThread;
import com.welsavex.monitor.VolumeManager;
import com.welsavex.monitor.VolumeModel;
import com.welsavex.monitor.VolumeThread;
import com.welsavex.parsers.ADSParser;
import com.welsavex.parsers.EXIFParserJava;
import com.welsavex.parsers.IPTCParser;
import com.welsavex.parsers.MP3Parser;
import com.welsavex.parsers.MSOfficeParser;
import com.welsavex.parsers.PDFParser;
import com.welsavex.parsers.ParserUtils;
import com.welsavex.parsers.XMPParser;
import com.welsavex.security.TGSecurityManager;
import com.welsavex.widget.MetadataWidget;
import com.welsavex.widget.ProgressWidget;
import com.welsavex.widget.WelsavexWidget;

import de.ksquared.system.keyboard.GlobalKeyListener;
import de.ksquared.system.keyboard.KeyAdapter;
import de.ksquared.system.keyboard.KeyEvent;

import info.clearthought.layout.TableLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.jdesktop.swingx.tips.TipLoader;
import org.jdesktop.swingx.tips.TipOfTheDayModel;

/**
 * The frame is the action listener for its own buttons and menu items and dispatches on the event
 * source in actionPerformed. Almost every collaborator is reached through a singleton such as
 * TaggConfig, SearchDBPanel, TagMenu or SplashScreen.
 */
public class Tagg extends JFrame implements ActionListener, TagMenuListener
{
    /**
     * Application modes passed to TaggConfig.setApplicationMode when the tab selection changes:
     * MODE_EDIT for Search, MODE_INSERT for Tag Files and MODE_FRESH for Fresh Files. processArgs
     * resets the mode to 0, which is MODE_EDIT.
     */
    public static final int MODE_EDIT           = 0;
    public static final int MODE_INSERT         = 1;
    public static final int MODE_TOOLS          = 2;
    public static final int MODE_FRESH          = 3;

    public enum Edition
    {
        DESKTOP, PORTABLE, SERVER, FREE;
    }

    /**
     * Both are compile-time constants, so every edition check in this class resolves to the
     * DESKTOP branch. Choosing another edition means changing this value, which also changes
     * APP_NAME, the set of tabs, the server menu, the database setup and which threads start.
     */
    public static final Edition edition         = Edition.DESKTOP;
    public static final Edition subEdition      = Edition.DESKTOP;

    public static final int SHARED_LOCK_RETRY_ATTEMPTS  = 80;
    public static final int SHARED_LOCK_WAIT_TIME       = 500;

    public static boolean DIAGNOSTIC_MODE       = false;    // prints shutdown progress to the console
    /**
     * Not final, because the constructor replaces it with an edition-specific name before any
     * dialog or window title uses it.
     */
    public static String APP_NAME               = "WelsaVex";
    public final static String EXP_PANEL_TAG_NAME="Add Tags(Comma Separated) - F7";

    public final static String DEFAULT_DBNAME   = "default.xml";

    /**
     * Static so that the static helpers can reach them. splitPane holds the tabs and the metadata
     * panel side by side; splitPaneVert stacks splitPane above the tag-cloud container.
     */
    static JSplitPane splitPane                 = null;
    static JSplitPane splitPaneVert             = null;
    /**
     * Distance in pixels kept below the vertical divider when no saved position exists. With a
     * 768-pixel-high frame the divider starts at 768 - 300 = 468.
     */
    public static int splitPaneVertLocation     = 300;
    /**
     * Non-null only after the constructor has built a tray icon. secondaryMain uses this to decide
     * whether the running frame can be restored.
     */
    static TrayIcon trayIcon                    = null;
    static JButton btnServer                    = null;

    public static BasicMetaDataPanel basicMetaDataPanel      = null;
    public static ImageIcon appMainIcon         = null;
    static JTabbedPane tbTagCloud               = null;
    static JMenuItem serverMenuItem             = null;

    public static FeedbackGlassPane feedGlass   = null;

    private JTabbedPane tabPaneMaster           = new JTabbedPane();
    /**
     * Vertical divider position remembered by hideCloudTemporary and collapseCloud just before
     * they push the cloud down, so the restore paths can put it back.
     */
    private int lastSplitPaneYPos               = 0;

    SearchDBPanel searchPanel                   = null;                           // search database
    FindMediaPanel fmp                          = null;                           // find media and tag

    JPnlFreshFiles pnlFreshFiles                = null;                     // file monitoring
    JPnlRecentlyOpened pnlRecentlyOpened        = null;

    StatusPanel statusPanel                     = null;                       // status
    HeaderPanel headerPanel                     = null;

    DatabaseConfig.DatabaseFileFilter databaseFileFilter = new DatabaseConfig.DatabaseFileFilter(); // database filter

    JMenuBar masterMenu                         = new JMenuBar();       // menu
    JPanel pnlSearchMeta                        = new JPanel();
    JButton btnExit                             = null;
    JButton btnOptions                          = null;
    ImageIcon registeredImg                     = null;
    ImageIcon trialImg                          = null;
    JButton btnHelp                             = null;
    JButton btnQuickTag                         = null;
    JButton btnAddURL                           = null;
    ImageIcon appIcon                           = null;
    JButton btnSelectDB                         = null;
    JLabel registeredLabel                      = null;

    SplitPaneListener splitPaneListener         = new SplitPaneListener();
    Font font                                   = null;

    TGSecurityManager tGSecurityManager         = null;         // trial management

    double[][] size                             = {{TableLayout.FILL}, {45, TableLayout.FILL, 110, 18}};
    /**
     * TableLayout spec for the header: the first array gives eleven column widths and the second
     * three row heights. The header buttons sit in row 1 (40 pixels high) at columns 1 to 7,
     * column 8 fills the remaining width and the registration label goes in column 9.
     */
    double[][] headerSize                       = {{4, 110, 130, 130, 120, 140, 110, 100, TableLayout.FILL, 120, 40},
                                                    {4, 40, 2}};
    /**
     * Cloud container layout: columns of fill, 2 and 142 pixels, and rows of 20 pixels and fill.
     * The heading strip spans all three columns of row 0, and the cloud tabs span all three
     * columns of row 1.
     */
    double[][] cloudSize                        = {{TableLayout.FILL, 2, 142}, {20, TableLayout.FILL} };

    /**
     * Set once the tray icon has been built. windowIconified hides the frame only when this is
     * true and the tray option still applies.
     */
    boolean taskTrayInit                        = false;
    /**
     * Time in milliseconds of the last maintenance run. A value of 0 makes idleAction start
     * maintenance on its next call, whatever the hourly limit says.
     */
    public static long maintLastRun             = 0l;
    /**
     * Background workers shared across the application. startAllThreads creates them,
     * stopAllThreads signals them, and shutDown calls stopAllThreads before closing the database.
     */
    public static IdleDetector idleDetector     = null;
    public static MaintenanceThread maintenanceThread   = null;
    public static DictionaryThread dictionaryThread     = null;
    public static LiveChanges liveChangesThread = null;
    public static LicenseThread licenseThread   = null;
    public static VolumeThread volumeThread     = null;
    public static PollingThread pollingThread   = null;

    public static DeliciousManager deliciousManager=null;

    public static String defaultCharSet = Charset.defaultCharset().name();

    /**
     * Floating widget shown while the frame is hidden. processArgs, the global key hook,
     * hideWelsavex and getTaggWidget each create it lazily on first use.
     */
    public static WelsavexWidget taggWidget     = null;
    public static MetadataWidget metaWidget     = null;
    JMenuItem quickTagMenuItem                  = null;
    JMenuItem exitMenuItem                      = null;
    JMenuItem newDBMenuItem                     = null;
    JMenuItem selDBMenuItem                     = null;
    JMenuItem confDBMenuItem                    = null;
    JMenuItem taggSettingsMenuItem              = null;
    JMenuItem helpManual                        = null;
    JMenuItem taggOnline                        = null;
    JMenuItem mnuTipOfDay                       = null;
    JMenuItem requestFeatureMenuItem            = null;
    JMenuItem bugReportMenuItem                 = null;
    JMenuItem aboutMenuItem                     = null;
    JMenuItem mnuSync                           = null;
    JMenuItem mnuExport                         = null;

    JButton btnCloudCollapse                    = new JButton();
    JPanel pnlCloudContainer                    = new JPanel();

    /**
     * True while the vertical divider is pushed down to hide the cloud. It is shared by the
     * temporary hide and restore methods, collapseCloud and componentResized; shutDown skips
     * saving the divider position while it is true.
     */
    boolean isCloudHidden                       = false;

    /**
     * Static record of whether the metadata panel is collapsed. componentResized reapplies the
     * collapsed divider position while it is true.
     */
    public static boolean isMetaHidden          = false;

    public static ProgressWidget progressWidget = null;
    /**
     * Volatile because a long file walk reads it while other code may set it. True makes
     * traverseFilesObj and the selection loop in processArgs stop adding files; processArgs clears
     * it before it loads a selection file.
     */
    public static volatile boolean abortWidgetProcessing
                                                = false;
    public static ToolsPanel pnlTools           = null;

    /**
     * The single database helper, held statically. initDatabase creates it, most file and search
     * paths read it, and shutDown closes it.
     */
    public static WelsavexDatabase database     = null;

    JMenu mnuSavedSearches                      = null;

    public static TagLibrary tagLibrary         = null;
    public static JPnlTagLibrary pnlLibrary     = null;

    /**
     * Set by main from a -startmini first argument before the frame is constructed, so that the
     * constructor can skip the splash screen.
     */
    private static boolean startMini            = false;

    public static JPnlTagPicker tagPicker       = null;

    private JPnlQuickTagging pnlQuickTagging    = null;

    /**
     * Stays true until startAllThreads finishes. While it is true, componentResized and
     * collapseCloud do not save settings, so sizing done during construction is not written back
     * as if the user had chosen it.
     */
    private static volatile boolean startingUp  = true;
    /**
     * Set when processArgs or the global key hook iconifies or hides the frame for the widget. The
     * constructor also skips the splash screen when it is already true.
     */
    private static boolean isStartingMinimized  = false;

    public static long timeMeasure              = System.currentTimeMillis();
    public static long timeTotal                = System.currentTimeMillis();

    /**
     * Database size recorded for change detection in idleAction; a value of 0 turns that check
     * off.
     */
    public static int md5TriggerDBSize          = 0;

    /**
     * True while the floating widget is open because of the shortcut rather than because the main
     * window was hidden. The shortcut paths set and clear it.
     */
    public static boolean isShortcutKey         = false;

    /**
     * Handles arguments for a frame that is already running. When a tray icon exists, any first
     * argument other than -widget restores and raises the frame, while -widget or an empty
     * argument list iconifies it; the arguments then go through processArgs. Without a tray icon,
     * the method only logs and shows an error message.
     */
    static void secondaryMain(String[] args)
    {
        if (trayIcon != null)
        {
            if (args != null && args.length > 0 && !args[0].equalsIgnoreCase("-widget"))
            {
                ((JFrame)TaggConfig.getInstance().getMainFrame()).setVisible(true);
                ((JFrame)TaggConfig.getInstance().getMainFrame()).toFront();
                ((JFrame)TaggConfig.getInstance().getMainFrame()).setExtendedState(Frame.NORMAL);
            }
            else
            {
                ((JFrame)TaggConfig.getInstance().getMainFrame()).setState(Frame.ICONIFIED);
                ((JFrame)TaggConfig.getInstance().getMainFrame()).setExtendedState(Frame.ICONIFIED);
            }

            final Tagg instance = (Tagg)TaggConfig.getInstance().getMainFrame();

            processArgs(args);
        }
        else
        {
            Logger.getInstance().log(Logger.LOG_ERROR, "Already running other instance of Welsavex");
            javax.swing.JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Already running other instance of Welsavex", "Information", JOptionPane.INFORMATION_MESSAGE, null);
        }
    }

    /**
     * Installs the look and feel before any Swing component exists, records -startmini, then
     * builds and shows the frame and passes the same arguments to processArgs. If installing the
     * look and feel fails, the error is only printed and the default look and feel stays.
     */
    public static void main(String[] args)
    {
        try {
            UIManager.setLookAndFeel( new PgsLookAndFeel() );

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Must run before new Tagg(), because the constructor reads startMini to decide whether to
        // show the splash screen.
        if (args != null && args.length > 0 && args[0].equalsIgnoreCase("-startmini"))
        {
            startMini = true;
        }

        final Tagg app = new Tagg();

        app.setVisible(true);

        // Runs after setVisible, so argument handling that iconifies or hides the frame acts on a
        // window that is already shown.
        processArgs(args);

        // The tip dialog is queued only when the frame did not start iconified, and inside only
        // when the user is past first use and has tips enabled. invokeLater defers it until the
        // events already queued during construction have run.
        if (app.getState() != Frame.ICONIFIED)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (!TaggConfig.getInstance().getIsFirstTimeUse() && TaggConfig.getInstance().getShowTips())
                    {
                        showTipOfDay(true);
                    }
                }
            });
        }
    }

    /**
     * Recursively collects the regular files under a path into allFiles and shows each visited
     * name in the progress widget. For a non-shared database, files are added as given; for a
     * shared one, each file is replaced by its UNC form. A file with no UNC form sets
     * abortWidgetProcessing and closes the widget, and whatever was collected so far stays in the
     * list. Directories whose listing comes back null are skipped.
     */
    public static void traverseFilesObj(File file,
                                      ArrayList allFiles)
    {
        if (progressWidget != null)
        {
            progressWidget.setMessage("Processing: "+file.getName());
            progressWidget.showWidget();
            // paintImmediately draws the new message at once, so it stays visible while this
            // synchronous walk is still running.
            progressWidget.paintImmediately(progressWidget.getX(), progressWidget.getY(), progressWidget.getWidth(), progressWidget.getHeight());
        }

        // Checked after the progress update, so once the flag is set by a shared-path failure,
        // every remaining sibling and parent call returns without touching the list.
        if (abortWidgetProcessing)
        {
            return;
        }

        if (!file.isDirectory())
        {
            try
            {
                if (!database.isShared())
                {
                    allFiles.add(file);

                    return;
                }
                else
                {
                    // A shared database stores paths that other users can reach, so the canonical
                    // local path is converted to UNC form; a null result means the file cannot be
                    // reached that way.
                    String uncPath = NetworkDriveList.getInstance().toUNCName(file.getCanonicalPath());

                    if (uncPath != null)
                    {
                        allFiles.add(new File(uncPath));

                        return;
                    }
                    else
                    {
                        if (progressWidget != null)
                        {
                            progressWidget.setMessage("<html><b>Shared Database Error</b><br>File selection contains file(s) which are not accessible to<br>other users on the network.</html>");
                        }

                        // The flag is set before the widget is closed so the recursive callers
                        // stop at their next check instead of collecting more files.
                        abortWidgetProcessing = true;

                        if (progressWidget != null)
                        {
                            progressWidget.escapeAction();
                            progressWidget.closeAction();
                            progressWidget.hideWidget();
                        }

                        return;
                    }
                }
            }
            catch (IOException ioe)
            {
                // getCanonicalPath can throw; when it does, this file is skipped and the walk
                // carries on.
                ioe.printStackTrace();

                return;
            }
        }
        else
        {
            File[] files = null;

            // listFiles returns null when the path cannot be listed, and the null check below then
            // treats it as an empty directory.
            files = file.listFiles();

            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    traverseFilesObj(files[i], allFiles);
                }
            }
        }
    }

    /**
     * Dispatches on the first argument, matched ignoring case. -shortcut toggles the floating
     * widget, -startmini iconifies the frame, -widget loads files into the metadata widget,
     * -savedsearch puts a saved search's terms in the search box and raises the frame, and
     * -shutdown calls shutDown. Any other argument only resets the application mode.
     */
    public static void processArgs(String[] args)
    {
        // More than two arguments are joined without separators, and if the result starts with
        // -wid, the first two are rewritten to point at the selection file under the user's
        // documents folder. Example: {"-wid", "get", "x"} joins to "-widgetx", so args becomes
        // {"-widget", <docs>/Tagg/tg-selection.tgs, "x"} and the selection-file branch runs.
        if (args.length > 2)
        {
            String strArgs = "";

            for (int i = 0; i < args.length; i++)
            {
                strArgs += args[i];
            }

            if (strArgs.startsWith("-wid"))
            {
                args[0] = "-widget";
                args[1] = TaggConfig.getInstance().userHomeDocsDirectory + File.separator+"Tagg"+File.separator+"tg-selection.tgs";
            }
        }

        if (args != null && args.length > 0)
        {
            // Resets to edit mode for every non-empty argument list, including branches that never
            // touch the metadata panels.
            TaggConfig.getInstance().setApplicationMode(0);     // default to edit metadata

            ArrayList<File> filesToTag      = null;

            // -shortcut toggles the widget. A showing widget is hidden and the frame iconified;
            // otherwise the widget is created if needed, the frame is hidden and the widget is
            // shown with autoShow.
            if (args[0].equalsIgnoreCase("-shortcut"))
            {
                if (taggWidget != null && taggWidget.isShowing())
                {
                    if (taggWidget.isShowing())
                    {
                        taggWidget.hideWidget();

                        isStartingMinimized = true;

                        ((JFrame)TaggConfig.getInstance().getMainFrame()).setState(Frame.ICONIFIED);

                        isShortcutKey = false;
                    }
                }
                else
                {
                    if (taggWidget == null)
                    {
                        taggWidget = new WelsavexWidget();
                    }

                    isStartingMinimized = true;

                    ((JFrame)TaggConfig.getInstance().getMainFrame()).setVisible(false);

                    isShortcutKey = true;

                    taggWidget.autoShow(true);
                }
            }
            else if (args[0].equalsIgnoreCase("-startmini"))
            {
                isStartingMinimized = true;

                ((JFrame)TaggConfig.getInstance().getMainFrame()).setState(Frame.ICONIFIED);
            }
            else if (args[0].equalsIgnoreCase("-widget"))
            {
                ((JFrame)TaggConfig.getInstance().getMainFrame()).setState(Frame.ICONIFIED);

                // The frame is iconified before any check, so even a -widget call with no path
                // leaves it minimized. numItems starts as the argument count and is reused below
                // as the number of items in the selection file.
                File fSelection     = null;
                String toParse      = null;
                String line         = null;
                BufferedReader br   = null;
                int numItems        = args.length;
                String[] toProcess  = null;
                String message      = null;

                // -widget needs at least a second argument, naming either the selection file or a
                // first path.
                if (numItems < 2)
                {
                    return;
                }

                // A second argument that contains the selection file name switches to reading that
                // file; any other value makes args[1] onward plain paths.
                if (args[1].indexOf("tg-selection.tgs") != -1)
                {
                    if (filesToTag == null)
                    {
                        filesToTag= new ArrayList<File>();
                    }

                    // Cleared for this run, so a cancellation left over from an earlier selection
                    // does not stop this one.
                    abortWidgetProcessing = false;

                    // load selection into memory

                    fSelection = new File(args[1]);
                    if (fSelection.exists())
                    {
                        try
                        {
                            if (progressWidget == null)
                            {
                                progressWidget= new ProgressWidget();
                            }

                            progressWidget.showWidget();
                            FileInputStream fis = new FileInputStream(fSelection);
                            InputStreamReader is = new InputStreamReader(fis, "UTF-8");
                            br = new BufferedReader(is);

                            // Only the last non-empty line is kept, because each new line
                            // overwrites toParse; the whole selection therefore has to be on one
                            // line.
                            while ((line = br.readLine()) != null)
                            {
                                if (line != null && line.length() > 0)
                                {
                                    toParse = line;
                                }
                            }

                            br.close();

                            if (toParse != null)
                            {
                                // Items are quoted and separated by ",". Example:
                                // "/a/x.txt","/a/y" splits into "/a/x.txt and /a/y", and removing
                                // the quotes gives /a/x.txt and /a/y. A trailing comma gets a
                                // quote appended first, so "/a/x.txt", becomes "/a/x.txt"," and
                                // the split yields only the one item, because split drops trailing
                                // empty strings.
                                if (toParse.endsWith(","))
                                {
                                    toParse += "\"";
                                }

                                toProcess = toParse.split("\",\"");

                                if (toProcess != null)
                                {
                                    numItems = toProcess.length;

                                    for (int i=0; i<numItems; i++)
                                    {
                                        if (abortWidgetProcessing)
                                        {
                                            return;
                                        }

                                        // This value is for display only: the name after the last
                                        // separator, so /a/x.txt is shown as x.txt. The File built
                                        // below still uses the full path with the quotes removed.
                                        message = toProcess[i].replaceAll("\"", "");

                                        try
                                        {
                                            if (message.contains(File.separator))
                                            {
                                                message = message.substring(message.lastIndexOf(File.separator)+1);
                                            }
                                        }
                                        catch (Exception e){}

                                        progressWidget.setMessage("Processing: "+message);

                                        File file = new File(toProcess[i].replaceAll("\"", ""));

                                        // Items that no longer exist are skipped without any
                                        // message.
                                        boolean exists = file.exists();

                                        if (exists== true)
                                        {
                                            // For a folder, the progress widget is hidden while a
                                            // Yes/No dialog asks whether to tag the folder itself
                                            // (Yes) or every file that traverseFilesObj finds
                                            // under it (No, or closing the dialog).
                                            if (file.isDirectory ())
                                            {
                                                progressWidget.hideWidget();

                                                String promptText= "Add tags to this folder only?"+
                                                                   "\n\r"+
                                                                   "Select 'No' to add tags to all of the files inside the folder.";

                                                int result = JOptionPane.showConfirmDialog(progressWidget,
                                                                promptText,
                                                                TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
                                                                JOptionPane.YES_NO_OPTION,
                                                                JOptionPane.INFORMATION_MESSAGE);

                                                if (result == JOptionPane.YES_OPTION)
                                                {
                                                    filesToTag.add(file);
                                                }
                                                else
                                                {
                                                     traverseFilesObj(file, filesToTag);
                                                }
                                            }
                                            else if (database.isShared())    // shared database only
                                            {
                                                try
                                                {
                                                    String uncPath = NetworkDriveList.getInstance().toUNCName(file.getCanonicalPath());

                                                    if (uncPath == null)
                                                    {
                                                        progressWidget.setMessage("<html><b>Shared Database Error</b><br>Unable to tag "+file+" as it is not accessible to other users on the network.</html>");

                                                        abortWidgetProcessing = true;

                                                        progressWidget.escapeAction();
                                                        progressWidget.closeAction();
                                                        progressWidget.hideWidget();

                                                        return;
                                                    }
                                                    else
                                                    {
                                                        file = new File(uncPath);

                                                        filesToTag.add(file);
                                                    }
                                                }
                                                catch (IOException ioe)
                                                {
                                                    // A failure to resolve the canonical path also
                                                    // aborts the selection and returns.
                                                    Logger.getInstance().log(ioe);

                                                    abortWidgetProcessing = true;

                                                    return;
                                                }
                                            }
                                            else
                                            {
                                                filesToTag.add(file);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        catch (IOException ioe)
                        {
                            ioe.printStackTrace();
                        }
                        finally
                        {
                            // Runs on every exit from the read, including the early returns for an
                            // abort, and only resets the message text. Hiding the widget is left
                            // to the finally block further down.
                            progressWidget.setMessage("Please wait..");

                            if (br != null)
                            {
                                try
                                {
                                    br.close();
                                }
                                catch (Exception e) {}
                            }
                        }
                    }
                    else
                    {
                        Logger.getInstance().log(Logger.LOG_ERROR, "Selection file does not exist");
                    }
                }
                else
                {
                    // Plain-path mode: every argument after the first is a path, and folders are
                    // always expanded through traverseFilesObj without asking.
                    filesToTag = new ArrayList<File>();

                    File file = null;

                    for (int i=1; i<numItems; i++)
                    {
                        file = new File(args[i]);
                        boolean exists = file.exists();

                        if (exists== true)
                        {
                            if (file.isDirectory())
                            {
                                traverseFilesObj(file, filesToTag);
                            }
                            else
                            {
                                // For a shared database, a file without a UNC form stops
                                // processing of the remaining arguments and returns before the
                                // metadata widget is shown.
                                if (database.isShared())    // shared database only
                                {
                                    try
                                    {
                                        String uncPath = NetworkDriveList.getInstance().toUNCName(file.getCanonicalPath());

                                        if (uncPath == null)
                                        {
                                            System.out.println("uncPath is NULL for file "+file);
                                            return;
                                        }
                                        else
                                        {
                                            file = new File(uncPath);
                                        }
                                    }
                                    catch (IOException ioe)
                                    {
                                        Logger.getInstance().log(ioe);

                                        return;
                                    }
                                }

                                Logger.getInstance().log(Logger.LOG_DEBUG, file.getName());

                                filesToTag.add(file);
                            }
                        }
                    }
                }

                // Runs for both modes. An empty list, for example from a missing selection file or
                // items that no longer exist, shows nothing, and the finally block hides the
                // progress widget whenever one exists.
                try
                {
                    if (filesToTag.size() > 0)
                    {
                        if (metaWidget == null)
                        {
                            metaWidget = MetadataWidget.getInstance();
                        }

                        List<TaggedItemModel> models = new ArrayList<TaggedItemModel>();

                        try
                        {
                            // filesToModelMap gives one TaggedItemModel per file, and its values
                            // are copied into a list for the widget. A DatabaseException is
                            // printed, and the widget still opens with whatever models were added,
                            // possibly none.
                            Collection<TaggedItemModel> mods = database.filesToModelMap(filesToTag, true, true, null).values();

                            for (TaggedItemModel model : mods)
                            {
                                models.add(model);
                            }
                        }
                        catch (DatabaseException dbe)
                        {
                            dbe.printStackTrace();
                        }

                        metaWidget.setTags(models);

                        metaWidget.showWidget();
                    }
                }
                finally
                {
                    if (progressWidget != null)
                    {
                        progressWidget.hideWidget();
                    }
                }
            }
            else if (args[0].equalsIgnoreCase("-savedsearch"))
            {
                // Looks up the saved search named by the second argument, ignoring case. The first
                // match fills the search box and restores the frame; if nothing matches, nothing
                // happens.
                if (args.length > 1 && args[1] != null)
                {
                     try
                    {
                        String searchName = args[1];

                        ArrayList savedSearches = database.getSavedSearchesAL();

                        if (savedSearches != null)
                        {
                            int numSearches = savedSearches.size();

                            SavedSearchModel search = null;

                            for (int i=0; i<numSearches; i++)
                            {
                                search = (SavedSearchModel)savedSearches.get(i);

                                if (search.searchName.equalsIgnoreCase(searchName))
                                {
                                    // put the saved search terms into the search box

                                    SearchDBPanel.getInstance().getSearchField().setText(search.searchTerms);

                                    ((JFrame)TaggConfig.getInstance().getMainFrame()).setVisible(true);
                                    ((JFrame)TaggConfig.getInstance().getMainFrame()).toFront();
                                    ((JFrame)TaggConfig.getInstance().getMainFrame()).setExtendedState(Frame.NORMAL);

                                    return;
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if (args[0].equalsIgnoreCase("-shutdown"))
            {
                 ((Tagg)TaggConfig.getInstance().getMainFrame()).shutDown();
            }
        }
    }

    public static int getObjType(String obj)
    {
        int objType = 0;

        obj = obj.toLowerCase();

        if (obj.startsWith("http"))
        {
            objType = 2;
        }
        else
        {
            if (new File(obj).isDirectory())
            {
                objType = 1;
            }
        }

        return objType;
    }

    /**
     * Registers a system-wide key listener from the de.ksquared keyboard library, so the shortcut
     * works even when the application does not have focus. The shortcut cycles the floating widget
     * between created and shown, hidden with the frame iconified, and shown again.
     */
    private void initKeyHook()
    {
        final GlobalKeyListener gkl = new GlobalKeyListener();

        gkl.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent event)
            {
            }

            public void keyReleased(KeyEvent event)
            {
                System.out.println(event);

                // Ctrl+Shift+Alt+T toggles the widget
                if (event.isCtrlPressed() && event.isShiftPressed() && event.isAltPressed() && event.getVirtualKeyCode() == 0x54)
                {
                    // On first use the widget is created, the main frame is hidden and
                    // isShortcutKey marks the widget as opened by the shortcut.
                    if (taggWidget == null)
                    {
                        taggWidget = new WelsavexWidget();

                        isStartingMinimized = true;

                        ((JFrame)TaggConfig.getInstance().getMainFrame()).setVisible(false);

                        isShortcutKey = true;

                        taggWidget.autoShow(true);
                    }
                    else if (taggWidget.isShowing())
                    {
                        // While the widget is showing, its results and cloud pop-ups are hidden
                        // along with it, and the main frame is iconified rather than hidden.
                        if (taggWidget.resultsWidget != null && taggWidget.resultsWidget.isShowing())
                        {
                            taggWidget.resultsWidget.hideWidget();
                        }

                        taggWidget.hideWidget();

                        isStartingMinimized = true;

                        TaggConfig.getInstance().getMainFrame().setState(Frame.ICONIFIED);

                        isShortcutKey = false;

                        if (taggWidget.resultsWidget != null && taggWidget.resultsWidget.isShowing())
                        {
                            taggWidget.resultsWidget.hideWidget();
                        }

                        if (taggWidget.cloudWidget != null && taggWidget.cloudWidget.isShowing())
                        {
                            taggWidget.cloudWidget.hideWidget();
                        }
                    }
                    else
                    {
                        // A widget that exists but is hidden is shown again, with autoShow(true)
                        // applied as on first creation.
                        taggWidget.showWidget();

                        taggWidget.autoShow(true);
                    }
                }
            }
        });
    }

    // Constructor
    @SuppressWarnings("serial")
    public Tagg()
    {
        // Builds the whole application in a fixed order: key hook, configuration and resources,
        // database, license check, tray icon and database migration. Parsers, menus, panels and
        // layout come next, followed by background threads, the tag library and application-wide
        // key handling. Several steps end the process on failure: an expired trial that is still
        // not at license value 2 after the About dialog, a database load that cannot be recovered,
        // and cancelling the portable database selector.
        initKeyHook();

        // APP_NAME is set before any dialog or title uses it; the FREE edition keeps the default
        // name.
        if (edition == Edition.PORTABLE)
        {
            APP_NAME="Welsavex Portable";
        }
        else if (edition == Edition.DESKTOP)
        {
            APP_NAME="Welsavex Desktop";
        }
        else if (edition == Edition.SERVER)
        {
            APP_NAME="Welsavex Server";
        }

        // read in configuration (before the resources, which read the colour scheme and font size
        // from it)

        TaggConfig.getInstance().init();

        // Resources are initialised right after configuration and before any font, colour or image
        // constant from TaggResources is used below.
        TaggResources.getInstance();

        // The splash screen is skipped for a minimized start, whether it was requested through
        // main (startMini) or by earlier argument handling (isStartingMinimized).
        if (startMini == false && isStartingMinimized == false)
        {
            // splash screen
            SplashScreen.getInstance().setVisible(true);
            SplashScreen.getInstance().toFront();
        }

        VolumeManager.getInstance();

        ResourceBundle resBundle = TaggConfig.getInstance().getResources();

        // The frame registers itself before initDatabase and everything after it, because many
        // calls below and the static helpers in this class find the window through
        // TaggConfig.getMainFrame().
        TaggConfig.getInstance().setMainFrame(this);

        initDatabase();

        // populate network file server lookup
        NetworkDriveList.getInstance();

        tbTagCloud = new JTabbedPane();
        tbTagCloud.setUI(new PlainTabUI());

        btnExit                             = new JButton(resBundle.getString("Tagg.BUTTON-exit")+"  ", TaggResources.IMAGE_DOOR);
        btnOptions                          = new JButton(resBundle.getString("Tagg.BUTTON-settings"), TaggResources.IMAGE_COG);
        btnServer                           = new JButton("Connect to Server", TaggResources.IMAGE_SERVER_LARGE);
        registeredImg                       = new ImageIcon(getClass().getResource("resources/registered.png"));
        trialImg                            = new ImageIcon(getClass().getResource("resources/trial.png"));
        btnHelp                             = new JButton(resBundle.getString("Tagg.BUTTON-help"), TaggResources.IMAGE_HELP);
        appIcon                             = new ImageIcon(getClass().getResource("resources/icon.gif"));
        appMainIcon                         = new ImageIcon(getClass().getResource("resources/appicon.png"));
        btnSelectDB                         = new JButton(resBundle.getString("Tagg.BUTTON-selectdb"), TaggResources.IMAGE_DATABASE_GO);
        registeredLabel                     = new JLabel();
        btnAddURL                           = new JButton("Tag a web site");
        btnAddURL.setIcon(TaggResources.IMAGE_WORLD);
        btnQuickTag                         = new JButton("Quick Tag", TaggResources.IMAGE_CLOCK);
        font                                = TaggResources.PRIMARY_FONT_PLAIN;

        registeredLabel.setFont(font.deriveFont(12.0f));

        btnCloudCollapse.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
        btnCloudCollapse.setFocusPainted(false);
        btnCloudCollapse.setBorder(null);
        btnCloudCollapse.setOpaque(false);

        // file properties
        basicMetaDataPanel = new BasicMetaDataPanel();
        basicMetaDataPanel.btnMetaCollapse.addActionListener(this);
        basicMetaDataPanel.loadRecentTags();

        // set up header panel
        headerPanel = new HeaderPanel();

        // The license is validated before the trial check below reads currentLicense.
        TaggConfig.getInstance().validateLicense();

        feedGlass = new FeedbackGlassPane("");

        // License value 1 runs the trial check. When the trial has expired, the user sees a notice
        // and then the About dialog. Start-up continues only if the license value is 2 afterwards;
        // otherwise the process exits.
        if (TaggConfig.getInstance().currentLicense == 1)
        {
            tGSecurityManager = new TGSecurityManager();

            if (tGSecurityManager.trialExpired())
            {
                JOptionPane.showMessageDialog(this,
                            resBundle.getString("Tagg.MESSAGE-trialexpired"),
                            APP_NAME,
                            JOptionPane.INFORMATION_MESSAGE);

                AboutPanel aboutPanel = new AboutPanel();

                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), aboutPanel, "About "+APP_NAME, JOptionPane.PLAIN_MESSAGE);


                if (TaggConfig.getInstance().getCurrentLicense() == 2)
                {
                    registeredLabel.setIcon(registeredImg);

                    MouseListener[] ml = registeredLabel.getMouseListeners();
                    for(int i=0;i<ml.length;i++)
                    {
                        registeredLabel.removeMouseListener(ml[i]);
                    }
                }
                else
                {
                    System.exit(0);
                }
            }
            else
            {
                // Days left is 30 minus the value from getDIU; for example, 12 gives "Trial
                // Version - 18 day(s) left.".
                SplashScreen.getInstance().setVersion("Trial Version - "+(30-tGSecurityManager.getDIU())+" day(s) left.");
            }
        }

        SplashScreen.getInstance().setStatus("Loading Configuration..");

        // The tray icon is built only when the tray option is on and getOS() returns 1. Its popup
        // offers restore and quit, and a plain click restores the frame.
        if (TaggConfig.getInstance().getMinimizeToWindowsTaskTray() && TaggConfig.getInstance().getOS() == 1)
        {
            trayIcon    = new TrayIcon(appIcon.getImage(), APP_NAME, makeTrayIconPopup());
            trayIcon.setToolTip(APP_NAME);
            trayIcon.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent evt)
                {
                    // Popup triggers and the third mouse button are left to the tray popup menu.
                    if (!evt.isPopupTrigger() && (evt.getButton() != MouseEvent.BUTTON3))
                    {
                        Tagg.this.setVisible(true);
                        Tagg.this.toFront();
                        Tagg.this.requestFocus();
                        ((JFrame)TaggConfig.getInstance().getMainFrame()).setExtendedState(Frame.NORMAL);
                    }
                }
            } );

            taskTrayInit = true;

            // add trayIcon to System Tray
            if (SystemTray.isSupported())
            {
                // get the SystemTray instance
                SystemTray tray = SystemTray.getSystemTray();

                if (tray != null)
                {
                    try
                    {
                        // add throws when the tray rejects the icon; the error is printed and
                        // start-up continues.
                        tray.add(trayIcon);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
         }

        try
        {
            SplashScreen.getInstance().setStatus("Loading Database..");

            // A portable install whose database file is missing asks for another database before
            // migration. The selector is modal and exits the process if it is cancelled or closed.
            if (edition == Edition.PORTABLE)
            {
                File dbFile = new File(TaggConfig.getInstance().getDatabaseFileName());

                if (!dbFile.exists())
                {
                    displayDBSelector();
                }
            }

            // Any exception here, from the selector or from migrate, starts recovery: the
            // automatic backup is restored to its latest state and migration is retried once. If
            // there is no backup, the restore fails or the retry fails, a dialog shows the first
            // error and the process exits.
            TaggConfig.getInstance().migrate();
        }
        catch (Exception cacheEx)
        {
            Logger.getInstance().log(cacheEx);

            SplashScreen.getInstance().setStatus("Auto recovering database..");

            InternalDataBackup autoBackup = database.getAutoBackup();

            if (autoBackup != null)
            {
                boolean success = autoBackup.recoverToLatest();

                if (success)
                {
                    try
                    {
                        SplashScreen.getInstance().setStatus("Loading Database..");

                        TaggConfig.getInstance().migrate();
                    }
                    catch (Exception ex)
                    {
                        Logger.getInstance().log(ex);

                        JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Error caching Database : \n" + cacheEx,
                                          TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                          JOptionPane.INFORMATION_MESSAGE,
                                          null);

                        System.exit(0);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Error caching Database : \n" + cacheEx,
                                                      TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                                      JOptionPane.INFORMATION_MESSAGE,
                                                      null);

                    System.exit(0);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Error : \n" + cacheEx,
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null);

                System.exit(0);
            }
        }

        setIconImage(appMainIcon.getImage());

        getContentPane().setLayout(new BorderLayout());

        boolean customPosition = false;

        try
        {
            // The saved size is applied first. A saved location is used only when both coordinates
            // are above 0, so a window saved at x = 0 is centred instead. If anything here throws,
            // the size falls back to 800 by 600.
            setSize(TaggConfig.getInstance().getScreenWidth(), TaggConfig.getInstance().getScreenHeight());

            if (TaggConfig.getInstance().getFrameX() > 0 && TaggConfig.getInstance().getFrameY() > 0)
            {
                setLocation(TaggConfig.getInstance().getFrameX(), TaggConfig.getInstance().getFrameY());
                customPosition = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            setSize(800, 600);
        }

        addWindowListener(new WindowAdapter()
        {
            // Closing the window only hides it and may show the widget; the process ends only
            // through shutDown.
            public void windowClosing(WindowEvent e)
            {
                hideWelsavex();
            }

            // When the tray is in use, minimising hides the frame the same way closing does.
            public void windowIconified(WindowEvent e)
            {
                if (TaggConfig.getInstance().getMinimizeToWindowsTaskTray() && TaggConfig.getInstance().getOS() == 1)
                {
                    if (taskTrayInit == true)
                    {
                        hideWelsavex();
                    }
                }
            }

            // The cloud is validated once the window is first displayed; the null check covers a
            // window opened before the search panel exists.
            public void windowOpened(WindowEvent e)
            {
                 if (searchPanel != null)
                 {
                     searchPanel.cloud.validateCloud();
                 }
            }
        });

        UIDefaults uidefs;

        uidefs = UIManager.getLookAndFeelDefaults();

        // Look-and-feel defaults for tabbed panes, split panes and scroll-bar tracks are set to
        // the secondary colour.
        uidefs.put("TabbedPane.selected", TaggResources.SECONDARY_COLOR);
        uidefs.put("TabbedPane.background", TaggResources.SECONDARY_COLOR);
        uidefs.put("SplitPane.background", TaggResources.SECONDARY_COLOR);

        uidefs.put("ScrollBar.track", TaggResources.SECONDARY_COLOR);
        uidefs.put("ScrollBar.trackHighlight", TaggResources.SECONDARY_COLOR);

        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);

        SplashScreen.getInstance().setStatus(resBundle.getString("Tagg.MESSAGE-splash-gui"));

        SplashScreen.getInstance().setStatus("Registering parsers..");

        // The metadata parsers are registered during construction, before the panels that display
        // file metadata are created.
        ParserUtils.registerParser(new ADSParser());
        ParserUtils.registerParser(new EXIFParserJava());
        ParserUtils.registerParser(new IPTCParser());
        ParserUtils.registerParser(new XMPParser());
        ParserUtils.registerParser(new MSOfficeParser());
        ParserUtils.registerParser(new MP3Parser());
        ParserUtils.registerParser(new PDFParser());

        SplashScreen.getInstance().setStatus(resBundle.getString("Tagg.MESSAGE-splash-menu"));

        // This frame subscribes to TagMenu before the menu bar is built.
        TagMenu.getInstance().addTagMenuListener(Tagg.this);
        setJMenuBar(buildMenu());

        SplashScreen.getInstance().setStatus(resBundle.getString("Tagg.MESAGE-splash-searchpanel"));

        searchPanel         = SearchDBPanel.getInstance();

        SplashScreen.getInstance().setStatus(resBundle.getString("Tagg.MESAGE-splash-tagpanel"));

        fmp                 = FindMediaPanel.getInstance();

        tbTagCloud.setFont(font.deriveFont(9.0f));
        tbTagCloud.setForeground(TaggResources.FONT_COLOR);

        tbTagCloud.addTab(resBundle.getString("Tagg.TAB-cloud"), TaggResources.IMAGE_CLOUD, searchPanel.cloud);

        statusPanel         = statusPanel.getInstance();

        getContentPane().add(statusPanel, BorderLayout.SOUTH);

        searchPanel.setBackground(TaggResources.SECONDARY_COLOR);

        tabPaneMaster.addChangeListener(new ChangeListener()
        {
            // Each tab switch first asks the metadata panel to check for unsaved changes, then
            // sets the application mode and shows or hides the cloud and metadata panel for the
            // new tab. The indices follow the non-portable tab order: 0 Search, 1 Tag Files, 2
            // Fresh Files, 3 Recently Opened, 4 Backup, 5 Tag Library.
            public void stateChanged(ChangeEvent e)
            {
                basicMetaDataPanel.checkForUnsavedChanges();

                if (tabPaneMaster.getSelectedIndex() == 1)
                {
                    // need to change data when entering the Find Media and Tag Media panel
                    basicMetaDataPanel.searchTagsChanged = false;

                    // Tag Files applies its own saved preference for the metadata panel and always
                    // hides the cloud.
                    TaggConfig.getInstance().setApplicationMode(MODE_INSERT);

                    FindMediaPanel.getInstance().init();
                    basicMetaDataPanel.displayCurrentItems();

                    if (TaggConfig.getInstance().getMinimizeMetadataPanelTag())
                    {
                        hideMetadataTemporary();
                    }
                    else
                    {
                        restoreMetadataTemporary();
                    }

                    hideCloudTemporary();

                    FindMediaPanel.getInstance().tree.requestFocusInWindow();
                }
                else if (tabPaneMaster.getSelectedIndex() == 0)
                {
                    // Search restores the cloud unless the user has minimised it, and applies the
                    // Search tab's own metadata preference. Focusing the search box and rebuilding
                    // the tag browser are queued until the tab switch has been handled.
                    TaggConfig.getInstance().setApplicationMode(MODE_EDIT);

                    basicMetaDataPanel.displayCurrentItems();

                    restoreCloudTemporary();

                    if (TaggConfig.getInstance().getMinimizeMetadataPanelSearch())
                    {
                        hideMetadataTemporary();
                    }
                    else
                    {
                        restoreMetadataTemporary();
                    }

                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            searchPanel.searchBox.requestFocus();
                            searchPanel.initTagBrowser();
                        }
                    });
                }
                else if (tabPaneMaster.getSelectedIndex() == 2)
                {
                    // Fresh Files always shows the metadata panel and hides the cloud.
                    basicMetaDataPanel.searchTagsChanged = false;

                    TaggConfig.getInstance().setApplicationMode(MODE_FRESH);

                    basicMetaDataPanel.displayCurrentItems();

                    hideCloudTemporary();

                    restoreMetadataTemporary();

                    pnlFreshFiles.doInitialFocus();
                }
                else if (tabPaneMaster.getSelectedIndex() == 3)
                {
                    // Tabs 3 and 4 hide both the cloud and the metadata panel.
                    hideCloudTemporary();

                    hideMetadataTemporary();
                }
                else if (tabPaneMaster.getSelectedIndex() == 4)
                {
                    hideCloudTemporary();

                    hideMetadataTemporary();
                }
                else if (tabPaneMaster.getSelectedIndex() == 5)
                {
                    // Tag Library also hides both panels, then focuses its tree and selects the
                    // first row.
                    hideCloudTemporary();

                    hideMetadataTemporary();

                    pnlLibrary.getTree().requestFocusInWindow();

                    pnlLibrary.getTree().setSelectionInterval(0, 0);
                }
            }
        });

        tabPaneMaster.setUI(new PlainTabUI());

        tabPaneMaster.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        if (TaggConfig.getInstance().getDarkContrast())
        {
            tabPaneMaster.setForeground(TaggResources.FONT_COLOR);
        }
        tabPaneMaster.setOpaque(false);
        pnlFreshFiles = JPnlFreshFiles.getInstance();
        pnlRecentlyOpened = JPnlRecentlyOpened.getInstance();

        JPanel pnlSearchPane = new JPanel();
        pnlSearchPane.setLayout(new BorderLayout());
        pnlSearchPane.setBackground(Color.white);
        pnlSearchPane.add(searchPanel, BorderLayout.CENTER);

        // Tabs are added in the order the change listener expects, and each one gets an Alt-number
        // mnemonic and a matching short-key label from ShortKeyManager. The portable edition has
        // no Fresh Files or Recently Opened tabs, so Backup and Tag Library get Alt-3 and Alt-4
        // instead of Alt-5 and Alt-6.
        tabPaneMaster.addTab("Search", pnlSearchPane);
        tabPaneMaster.setMnemonicAt(0, java.awt.event.KeyEvent.VK_1);
        ShortKeyManager.getInstance().install(pnlSearchPane, "Alt-1", 3*6+2, -12*2, true);

        tabPaneMaster.addTab("Tag Files", fmp);
        tabPaneMaster.setMnemonicAt(1, java.awt.event.KeyEvent.VK_2);
        ShortKeyManager.getInstance().install(fmp, "Alt-2", 110, -12*2, true);

        // F3 is registered here on the results view; the key itself is handled by the
        // application-wide key listener near the end of the constructor.
        ShortKeyManager.getInstance().install((JComponent)SearchDBPanel.getInstance().resultsView, "F3");

        if (edition != Edition.PORTABLE)
        {
            tabPaneMaster.addTab("Fresh Files", pnlFreshFiles);
            tabPaneMaster.setMnemonicAt(2, java.awt.event.KeyEvent.VK_3);
            ShortKeyManager.getInstance().install(pnlFreshFiles, "Alt-3", 240, -12*2, true);

            tabPaneMaster.addTab("Recently Opened", pnlRecentlyOpened);
            tabPaneMaster.setMnemonicAt(3, java.awt.event.KeyEvent.VK_4);
            ShortKeyManager.getInstance().install(pnlRecentlyOpened, "Alt-4", 340, -12*2, true);
        }

        tabPaneMaster.addTab("Backup", BackupPanel.getInstance());

        if (edition != Edition.PORTABLE)
        {
            tabPaneMaster.setMnemonicAt(4, java.awt.event.KeyEvent.VK_5);
            ShortKeyManager.getInstance().install(BackupPanel.getInstance(), "Alt-5", 440, -12*2, true);
        }
        else
        {
             tabPaneMaster.setMnemonicAt(2, java.awt.event.KeyEvent.VK_3);
             ShortKeyManager.getInstance().install(BackupPanel.getInstance(), "Alt-3", 240, -12*2, true);
        }

        pnlLibrary = new JPnlTagLibrary();

        tabPaneMaster.addTab("Tag Library", pnlLibrary);

        if (edition != Edition.PORTABLE)
        {
            tabPaneMaster.setMnemonicAt(5, java.awt.event.KeyEvent.VK_6);
            ShortKeyManager.getInstance().install(pnlLibrary, "Alt-6", 540, -12*2, true);
        }
        else
        {
            tabPaneMaster.setMnemonicAt(3, java.awt.event.KeyEvent.VK_4);
            ShortKeyManager.getInstance().install(pnlLibrary, "Alt-4", 340, -12*2, true);
        }

        // A resize weight of 1 gives all extra width to the tabs, so the metadata panel keeps its
        // width. The divider starts 300 pixels from the right edge, for example at 724 in a
        // 1024-pixel frame.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabPaneMaster, basicMetaDataPanel);
        splitPane.setOneTouchExpandable(false);
        splitPane.setDividerLocation(getWidth()-300);
        splitPane.setDividerSize(3);
        splitPane.setResizeWeight(1);
        // One listener instance watches both split panes and resizes the metadata scroll holder
        // after any change.
        splitPane.addPropertyChangeListener(splitPaneListener);
        getContentPane().setBackground(TaggResources.SECONDARY_COLOR);

        TableLayout htl = new TableLayout(headerSize);
        htl.setVGap(2);
        htl.setHGap(2);
        headerPanel.setLayout(htl);

        pnlCloudContainer.setLayout(new TableLayout(cloudSize));
        pnlCloudContainer.setOpaque(false);
        btnCloudCollapse.setToolTipText("Expand/Collapse Cloud");
        btnCloudCollapse.addActionListener(this);
        btnCloudCollapse.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        btnCloudCollapse.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel lblHiddenCloud = new JLabel("Tag Cloud");
        lblHiddenCloud.setFont(font);
        lblHiddenCloud.setForeground(TaggResources.FONT_COLOR);
        JPanel pnlHideCloud= new JPanel();
        pnlHideCloud.setOpaque(true);

        if (TaggConfig.getInstance().getDarkContrast() == false)
        {
            lblHiddenCloud.setBackground(TaggResources.SECONDARY_COLOR);
            pnlHideCloud.setBackground(TaggResources.SECONDARY_COLOR);
        }
        else
        {
            lblHiddenCloud.setBackground(TaggResources.colDockPane);
            pnlHideCloud.setBackground(TaggResources.colDockPane);
        }

        pnlHideCloud.add(lblHiddenCloud);
        pnlHideCloud.add(btnCloudCollapse);

        // The constraint "0,0,2,0,r,c" spans columns 0 to 2 of row 0, aligned right horizontally
        // and centred vertically.
        pnlCloudContainer.add(pnlHideCloud, "0,0,2,0,r,c");

        pnlCloudContainer.add(tbTagCloud, "0,1,2,1");

        splitPaneVert = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitPane, pnlCloudContainer);

        splitPaneVert.addPropertyChangeListener(splitPaneListener);

        // colour the divider of the vertical split pane
        if (splitPaneVert.getComponent(2) instanceof BasicSplitPaneDivider )
        {
            // The instanceof test above guards this cast, because child index 2 is only expected
            // to be the divider.
            BasicSplitPaneDivider sp = (BasicSplitPaneDivider)splitPaneVert.getComponent(2);
            sp.setBackground(Color.orange);
        }

        // A saved divider position above 0 is used as is; otherwise the divider goes
        // splitPaneVertLocation pixels above the bottom of the frame.
        int spvPos = TaggConfig.getInstance().getSplitPaneVertLocation();

        if (spvPos > 0)
        {
            splitPaneVert.setDividerLocation(spvPos);
        }
        else
        {
            int loc = (int)this.getSize().getHeight() - splitPaneVertLocation;

            splitPaneVert.setDividerLocation(loc);            
        }

        btnAddURL.addActionListener(this);
        btnAddURL.setOpaque(false);

        btnExit.addActionListener(this);
        btnOptions.setOpaque(false);

        btnOptions.addActionListener(this);

        btnServer.setOpaque(false);
        btnServer.addActionListener(this);

        btnServer.setMnemonic(java.awt.event.KeyEvent.VK_R);

        btnExit.setToolTipText("Hide Welsavex");
        btnExit.setMnemonic(java.awt.event.KeyEvent.VK_I);

        btnOptions.setMnemonic(java.awt.event.KeyEvent.VK_O);

        btnAddURL.setMnemonic(java.awt.event.KeyEvent.VK_W);

        btnHelp.setMnemonic(java.awt.event.KeyEvent.VK_P);

        btnQuickTag.setMnemonic(java.awt.event.KeyEvent.VK_K);
        btnQuickTag.addActionListener(this);

        Dimension headerBtnSize = new Dimension(120, 36);

        btnExit.setFont(font);
        btnExit.setForeground(TaggResources.FONT_COLOR);
        btnExit.setOpaque(false);
        btnExit.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btnExit.setFocusPainted(false);
        btnExit.setPreferredSize(headerBtnSize);

        RollOverButton oButton = new RollOverButton(btnExit);

        // Header slots by column: Hide 1, database 2, quick tag 3, web site 4, server 5, settings
        // 6, help 7 and the registration label 9, matching the widths in headerSize.
        headerPanel.add(btnExit, "1,1,l,c");

        btnSelectDB.setToolTipText("Switch to a different database");
        btnSelectDB.setFont(font);
        btnSelectDB.setForeground(TaggResources.FONT_COLOR);
        btnSelectDB.setOpaque(false);
        btnSelectDB.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        oButton = new RollOverButton(btnSelectDB);
        btnSelectDB.setFocusPainted(false);
        btnSelectDB.addActionListener(this);
        btnSelectDB.setMnemonic(java.awt.event.KeyEvent.VK_D);
        btnSelectDB.setPreferredSize(headerBtnSize);

        headerPanel.add(btnSelectDB, "2,1,l,c");

        btnOptions.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btnOptions.setFont(font);
        btnOptions.setForeground(TaggResources.FONT_COLOR);
        btnOptions.setToolTipText("Configure Welsavex Options");

        oButton = new RollOverButton(btnOptions);
        btnOptions.setFocusPainted(false);
        btnOptions.setPreferredSize(headerBtnSize);
        headerPanel.add(btnOptions, "6,1,l,c");

        btnServer.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btnServer.setFont(font);
        btnServer.setForeground(TaggResources.FONT_COLOR);
        btnServer.setToolTipText("Connect to Server");

        oButton = new RollOverButton(btnServer);
        btnServer.setFocusPainted(false);
        btnServer.setPreferredSize(new Dimension(140, 36));
        headerPanel.add(btnServer, "5,1,l,c");

        btnAddURL.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btnAddURL.setFont(font);
        btnAddURL.setForeground(TaggResources.FONT_COLOR);
        btnAddURL.setToolTipText("Tag a web site");

        oButton = new RollOverButton(btnAddURL);
        btnAddURL.setFocusPainted(false);
        btnAddURL.setPreferredSize(new Dimension(140, 36));
        headerPanel.add(btnAddURL, "4,1,l,c");

        btnHelp.setOpaque(false);
        oButton = new RollOverButton(btnHelp);
        btnHelp.setFocusPainted(false);
        btnHelp.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btnHelp.setFont(font);
        btnHelp.setForeground(TaggResources.FONT_COLOR);
        btnHelp.setToolTipText("Online Help");
        btnHelp.setPreferredSize(headerBtnSize);
        headerPanel.add(btnHelp, "7,1,l,c");

        btnQuickTag.setOpaque(false);
        oButton = new RollOverButton(btnQuickTag);
        btnQuickTag.setFocusPainted(false);
        btnQuickTag.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        btnQuickTag.setFont(font);
        btnQuickTag.setForeground(TaggResources.FONT_COLOR);
        btnQuickTag.setToolTipText("Quick Tag");
        btnQuickTag.setPreferredSize(new Dimension(140, 36));
        headerPanel.add(btnQuickTag, "3,1,l,c");

        // License value 2 shows the registered icon. Value 1 gets the trial icon and a click
        // handler for the purchase page further down.
        if (TaggConfig.getInstance().getCurrentLicense() == 2)
        {

            registeredLabel.setIcon(registeredImg);
        }

        headerPanel.add(registeredLabel, "9,1");

        getContentPane().add(headerPanel, BorderLayout.NORTH);
        splitPaneVert.setDividerSize(3);
        splitPaneVert.setOpaque(true);

        getContentPane().add(splitPaneVert, BorderLayout.CENTER);

        addComponentListener(new ComponentAdapter()
        {
            public void componentMoved(ComponentEvent e)
            {
                // Moves are stored in the configuration right away but written out only by a later
                // saveSettings call.
                TaggConfig.getInstance().setFrameX(getX());
                TaggConfig.getInstance().setFrameY(getY());
            }

            public void componentResized(ComponentEvent e)
            {
                // A resize that reports exactly the saved width and height returns before any
                // panel work, so nothing is re-laid out or saved when the size matches the stored
                // one.
                int width = getWidth();
                int height = getHeight();

                if (width > 0 && height > 0)
                {
                    if (width == TaggConfig.getInstance().getScreenWidth() &&
                        height == TaggConfig.getInstance().getScreenHeight())
                    {

                        return;
                    }
                }

                basicMetaDataPanel.taggPluginManager.resizePlugins();
                SearchDBPanel.getInstance().resultsView.resize();

                // Collapsed panels are pinned again with the same offsets the hide methods use:
                // 156 pixels above the bottom for the cloud and 48 pixels from the right for the
                // metadata panel.
                if (isCloudHidden)
                {
                    splitPaneVert.setDividerLocation(getHeight() - 156);
                }

                if (isMetaHidden)
                {
                    splitPane.setDividerLocation(getWidth()-48);
                }

                // Sizes are persisted only after start-up, so resizes made while the frame is
                // being built are not saved.
                if (!startingUp && width > 0 && height > 0)
                {
                    TaggConfig.getInstance().setScreenWidth(width);

                    TaggConfig.getInstance().setScreenHeight(height);

                    TaggConfig.getInstance().setFrameX(getX());
                    TaggConfig.getInstance().setFrameY(getY());

                    TaggConfig.getInstance().saveSettings();
                }

                SearchDBPanel.getInstance().initTagBrowser();

                if (pnlLibrary != null)
                {
                    pnlLibrary.resize();
                }
            }
        });

        if (TaggConfig.getInstance().getMinimizeCloud())
        {
            // Clearing isCloudHidden first makes collapseCloud take its hide branch; startingUp is
            // still true, so the setting is not saved again.
            isCloudHidden = false;

            collapseCloud();
        }

        if (!customPosition)
        {
            // center also replaces the saved size, so a frame without a saved position is resized
            // as well as centred.
            center(this);
        }

        setAppTitle(TaggConfig.getInstance().getDatabaseFileName(), TagUtils.isConnectedToServer());

        if (TaggConfig.getInstance().getCurrentLicense() == 1)
        {
            registeredLabel.setIcon(trialImg);

            // Added only for license value 1. The About handlers remove every mouse listener from
            // the label once the license value reaches 2.
            registeredLabel.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    TaggConfig.getInstance().openURL("http://www.app-vendor.example/purchase.php");
                }
            });
        }

        btnHelp.addActionListener(this);

        // buildMenu has already created this menu, so the null check matters only if the call
        // order changes. The listener points TagMenu at the search panel each time the menu opens.
        if (mnuSavedSearches == null)
        {
            mnuSavedSearches = new JMenu("Saved Searches");
        }

        mnuSavedSearches.addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent e)
            {
                TagMenu.getInstance().ref = SearchDBPanel.getInstance();
            }

            public void menuDeselected(MenuEvent e)
            {
            }

            public void menuCanceled(MenuEvent e)
            {
            }
        });

        TagMenu.getInstance().buildSearchMenu();

        if (TaggConfig.getInstance().getDeliciousEnabled())
        {
            SplashScreen.getInstance().setStatus("Accessing Delicious..");
            
            deliciousManager = new DeliciousManager();
        }

        TagStructureConfig.getInstance();       // init tag structure configuration

        // If the saved server cannot be reached, the client switches to the local database and
        // clears the reconnect flag, saving it so the next start does not try again.
        if (edition == Edition.DESKTOP && TaggConfig.getInstance().getRemoteServerReconnect())
        {
            try
            {
                ServerConfig.getInstance().switchToRemote(TaggConfig.getInstance().getRemoteServerName(),
                                                          TaggConfig.getInstance().getRemoteServerPort(),
                                                          TaggConfig.getInstance().getRemoteDatabaseName());
            }
            catch (Exception e)
            {
                ServerConfig.getInstance().switchToLocal(true);
                TaggConfig.getInstance().setRemoteServerReconnect(false);
                TaggConfig.getInstance().saveSettings();
            }
        }

        // Threads start only after the UI and the server connection are ready. startAllThreads
        // also hides the splash screen and ends the startingUp phase.
        startAllThreads();

        tagPicker = new JPnlTagPicker(TaggConfig.getInstance().getMainFrame(), true);

        tagLibrary = new TagLibrary();

        // The tag library panel, the search panel's tag tree and the tag picker are all attached
        // before the first-use synchronise and the libraryChanged call.
        tagLibrary.addTagLibraryObserver(pnlLibrary);
        tagLibrary.addTagLibraryObserver(SearchDBPanel.getInstance().tagTreeView);
        tagLibrary.addTagLibraryObserver(tagPicker);

        if (TaggConfig.getInstance().getIsFirstTimeUse())
        {
            tagLibrary.synchronise();
        }

        tagLibrary.libraryChanged();

        // An iconified start shows the floating widget, unless the metadata widget is already
        // visible or the widget may only be opened by the shortcut.
        if (getState() == Frame.ICONIFIED && taggWidget != null && (metaWidget == null || !metaWidget.isVisible()) && !TaggConfig.getInstance().getShortcutControlOnly())
        {
            taggWidget.showWidget();
        }

        // The metadata panel starts in the state saved for the Search tab, which is the first tab
        // added and so the one selected at start.
        if (TaggConfig.getInstance().getMinimizeMetadataPanelSearch())
        {
            hideMetadataTemporary();
        }
        else
        {
            restoreMetadataTemporary();
        }

        // Sees every key event dispatched inside the application. Holding Ctrl and Alt shows the
        // short-key labels, and any other key event hides them. Function keys act on release: F1
        // opens the quick-start page, F2 focuses the search box, F3 focuses the results and
        // scrolls them to the top (with Shift or Ctrl passed as a flag), F7 focuses an add-tag
        // field and F5 refreshes.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
        {
            public void eventDispatched(AWTEvent evt)
            {
                if (evt instanceof java.awt.event.KeyEvent)
                {
                    java.awt.event.KeyEvent event = (java.awt.event.KeyEvent) evt;

                    if (event.isControlDown() && event.isAltDown() && event.getID() == java.awt.event.KeyEvent.KEY_PRESSED)
                    {
                        ShortKeyManager.getInstance().showShortKeys();
                    }
                    else
                    {
                        ShortKeyManager.getInstance().hideShortKeys();
                    }

                    if (event.getKeyCode() == java.awt.event.KeyEvent.VK_F1 && event.getID() == java.awt.event.KeyEvent.KEY_RELEASED)
                    {
                        TaggConfig.getInstance().openURL("http://www.app-vendor.example/quickstart.php");
                        event.consume();
                    }
                    else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_F3 && event.getID() == java.awt.event.KeyEvent.KEY_RELEASED)
                    {
                        SearchDBPanel.getInstance().resultsView.clearSelection();
                         SearchDBPanel.getInstance().resultsView.hotkeyFocus(event.isShiftDown() || event.isControlDown());
                        event.consume();
                        SearchDBPanel.getInstance().viewScrollPane.getVerticalScrollBar().setValue(0);
                    }
                    else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_F2 && event.getID() == java.awt.event.KeyEvent.KEY_RELEASED)
                    {
                         SearchDBPanel.getInstance().searchBox.requestFocusInWindow();
                         event.consume();
                    }
                    else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_F7 && event.getID() == java.awt.event.KeyEvent.KEY_RELEASED)
                    {
                         // F7 goes to the metadata widget's field when that widget is showing, and
                         // otherwise to the main panel's field. F7 and F5 are not consumed.
                         if (metaWidget != null && metaWidget.isShowing())
                         {
                             metaWidget.metadataPanel.txtAddTag.requestFocusInWindow();
                         }
                         else
                         {
                             basicMetaDataPanel.txtAddTag.requestFocusInWindow();
                         }
                    }
                    else if (event.getKeyCode() == java.awt.event.KeyEvent.VK_F5 && event.getID() == java.awt.event.KeyEvent.KEY_RELEASED)
                    {
                         // F5 reruns the search on the Search tab, or presses refresh when Tag
                         // Files shows its second inner tab. Separately, it refreshes the widget's
                         // results if they are showing.
                         if (tabPaneMaster.getSelectedIndex() == 0)
                         {
                             SearchDBPanel.getInstance().iSearch(true);
                         }
                         else if (tabPaneMaster.getSelectedIndex() == 1 && fmp.tbTagFiles.getSelectedIndex() == 1)
                         {
                             fmp.refreshButton.doClick();
                         }

                         if (taggWidget != null && taggWidget.getResultsWidget().isShowing())
                         {
                             // refresh
                             taggWidget.btnGo.doClick();
                         }
                    }
                }
            }
        },
        AWTEvent.KEY_EVENT_MASK);

        // update the dictionary once the UI has been set up

        SwingUtilities.invokeLater(new Runnable()
        {
            // Queued after construction, so the dictionary update runs once the UI is in place.
            // dictionaryThread is still null if startAllThreads threw before creating it.
            public void run()
            {
                if (dictionaryThread != null)
                {
                    dictionaryThread.update();
                }
            }
        });
    }

    // handle menu and button actions
    public void actionPerformed(ActionEvent evt)
    {
        // Dispatches by comparing the event source with each stored button and menu item in turn;
        // sources not listed are ignored. Pairs with the same behaviour, such as the Hide menu
        // item and button, the Options menu item and button, the server menu item and button, and
        // the quick-tag menu item and button, reach the same code.
        Object objSrc = evt.getSource();

        if (objSrc == exitMenuItem)
        {
            hideWelsavex();
        }
        else if (objSrc == newDBMenuItem)
        {
            // The title is refreshed after setVisible returns, so a database created or selected
            // in the dialog appears in the window title.
            CreateDatabaseDialog createDB = TagUtils.getCreateDBDialog();
            createDB.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            createDB.setVisible(true);

            setAppTitle(TaggConfig.getInstance().getDatabaseFileName(), TagUtils.isConnectedToServer());
        }
        else if (objSrc == selDBMenuItem)
        {
            SelectDatabaseDialog selectDB = TagUtils.getSelectDBDialog();
            selectDB.loadDatabaseList();
            selectDB.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            selectDB.setVisible(true);

            setAppTitle(TaggConfig.getInstance().getDatabaseFileName(), TagUtils.isConnectedToServer());
        }
        else if (objSrc == confDBMenuItem)
        {
            SettingsDialog settings = TaggConfig.getInstance().getSettingsDialog();
            // Settings tab 1 is opened for database configuration; tab 0 is used for the general
            // options.
            settings.appSettingsPane.setSelectedIndex(1);
            settings.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            settings.setVisible(true);
        }
        else if (objSrc == taggSettingsMenuItem)
        {
            SettingsDialog settings = TaggConfig.getInstance().getSettingsDialog();
            settings.appSettingsPane.setSelectedIndex(0);
            settings.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            settings.setVisible(true);
        }
        else if (objSrc == mnuSync)
        {
            // The tools dialog is built once; later openings reload its volume list instead of
            // rebuilding the dialog.
            if (pnlTools == null)
            {
                pnlTools = new ToolsPanel();
            }
            else
            {
                pnlTools.loadVolumesPanel();
            }

            pnlTools.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            pnlTools.setVisible(true);
        }
        else if (objSrc == helpManual)
        {
            TaggConfig.getInstance().openURL("http://www.app-vendor.example/quickstart.php");
        }
        else if (objSrc == taggOnline)
        {
            TaggConfig.getInstance().openURL("http://www.app-vendor.example");
        }
        else if (objSrc == mnuTipOfDay)
        {
            showTipOfDay(false);
        }
        else if (objSrc == requestFeatureMenuItem)
        {
            TaggConfig.getInstance().openURL("http://www.app-vendor.example/featurereq.php");
        }
        else if (objSrc == bugReportMenuItem)
        {
            TaggConfig.getInstance().openURL("http://www.app-vendor.example/bugreport.php");
        }
        else if (objSrc == aboutMenuItem)
        {
            AboutPanel aboutPanel = new AboutPanel();
            aboutPanel.setPreferredSize(new Dimension(420, 440));

            // The title suffix appears only for license value 1 with a positive day count; for
            // example, 12 used days gives " - 18 days left in trial.". After the dialog closes, a
            // license value of 2 switches the label to the registered icon and removes its click
            // handlers.
            String trialDIU = "";

            if (TaggConfig.getInstance().currentLicense == 1)
            {
                int diu = ((Tagg)TaggConfig.getInstance().getMainFrame()).tGSecurityManager.getDIU();

                if (diu > 0)
                {
                    trialDIU = " - " + String.valueOf(30-diu) + " days left in trial.";
                }
            }

            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), aboutPanel, "About WelsaVex "+trialDIU, JOptionPane.PLAIN_MESSAGE);

            if (TaggConfig.getInstance().getCurrentLicense() == 2)
            {
                registeredLabel.setIcon(registeredImg);

                MouseListener[] ml = registeredLabel.getMouseListeners();
                for(int i=0;i<ml.length;i++)
                {
                    registeredLabel.removeMouseListener(ml[i]);
                }
            }
        }
        else if (objSrc == btnExit)
        {
            hideWelsavex();
        }
        else if (objSrc == btnOptions)
        {
            SettingsDialog settings = TaggConfig.getInstance().getSettingsDialog();
            settings.appSettingsPane.setSelectedIndex(0);
            settings.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            settings.setVisible(true);
        }
        else if (objSrc == btnSelectDB)
        {
            // Unlike the Select Database menu item, this button shows the dialog without reloading
            // its database list first.
            SelectDatabaseDialog settings = TagUtils.getSelectDBDialog();
            settings.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            settings.setVisible(true);

            setAppTitle(TaggConfig.getInstance().getDatabaseFileName(), TagUtils.isConnectedToServer());
        }
        else if (objSrc == btnHelp)
        {
            TaggConfig.getInstance().openURL("http://www.app-vendor.example/quickstart.php");
        }
        else if (objSrc == btnCloudCollapse)
        {
            collapseCloud();
        }
        else if (objSrc == basicMetaDataPanel.btnMetaCollapse)
        {
            // only the Search and Tag Files tabs toggle the metadata panel

            if (tabPaneMaster.getSelectedIndex() < 2)
            {
                toggleMetadata();
            }
        }
        else if (objSrc == serverMenuItem || objSrc == btnServer)
        {
            doServerAction();
        }
        else if (objSrc == quickTagMenuItem)
        {
            // One quick-tagging dialog instance is kept and reused, with setFirstTimeUse(false)
            // applied on every opening.
            if (pnlQuickTagging == null)
            {
                pnlQuickTagging = new JPnlQuickTagging();
            }

            pnlQuickTagging.setFirstTimeUse(false);
            pnlQuickTagging.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            pnlQuickTagging.setVisible(true);
        }
        else if (objSrc == btnAddURL)
        {
            // A new add-URL dialog is built on each click.
            JPnlAddUrl pnlAddUrl = new JPnlAddUrl();
            pnlAddUrl.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            pnlAddUrl.setVisible(true);
        }
        else if (objSrc == mnuExport)
        {
            JPnlImportExport pnlImportExport = new JPnlImportExport();
            pnlImportExport.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            pnlImportExport.setVisible(true);
        }
        else if (objSrc == btnQuickTag)
        {
            if (pnlQuickTagging == null)
            {
                pnlQuickTagging = new JPnlQuickTagging();
            }

            pnlQuickTagging.setFirstTimeUse(false);
            pnlQuickTagging.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            pnlQuickTagging.setVisible(true);
        }
    }

    /**
     * Undoes hideCloudTemporary when the user switches back to Search, but only if they have not
     * chosen to keep the cloud minimised. It restores lastSplitPaneYPos and does not change the
     * configuration.
     */
    private void restoreCloudTemporary()
    {
        if (!(TaggConfig.getInstance().getMinimizeCloud()) && isCloudHidden && splitPaneVert != null)
        {
            splitPaneVert.setDividerLocation(lastSplitPaneYPos);
            btnCloudCollapse.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
            isCloudHidden = false;
        }
    }

    /**
     * Remembers the current divider and pushes it 156 pixels above the bottom, for example to 612
     * in a 768-pixel frame. An already hidden cloud is left alone, so the remembered position is
     * not overwritten.
     */
    private void hideCloudTemporary()
    {
        if (isCloudHidden == false && splitPaneVert != null)
        {
           lastSplitPaneYPos = splitPaneVert.getDividerLocation();
           splitPaneVert.setDividerLocation(getHeight()-156);
           btnCloudCollapse.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
           isCloudHidden = true;
        }
    }

    /**
     * User toggle for the cloud: switches between the remembered divider position and the
     * collapsed position 156 pixels above the bottom, stores the choice with setMinimizeCloud and
     * saves it once start-up is over. Reopening the cloud also resets it for the current database.
     */
    private void collapseCloud()
    {
         if (isCloudHidden)
         {
             isCloudHidden = false;
             splitPaneVert.setDividerLocation(lastSplitPaneYPos);
             btnCloudCollapse.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
             TaggConfig.getInstance().setMinimizeCloud(isCloudHidden);

             if (!startingUp)
             {
               TaggConfig.getInstance().saveSettings();
             }

             SearchDBPanel.getInstance().cloud.resetCloud(TaggConfig.getInstance().getDatabaseFileName());
         }
         else
         {
             isCloudHidden = true;
             lastSplitPaneYPos = splitPaneVert.getDividerLocation();
             splitPaneVert.setDividerLocation(getHeight()-156);
             btnCloudCollapse.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
             TaggConfig.getInstance().setMinimizeCloud(isCloudHidden);

             if (!startingUp)
             {
                TaggConfig.getInstance().saveSettings();
             }
         }
    }

    /**
     * Collapses the metadata panel to a 48-pixel strip (divider at 976 in a 1024-pixel frame),
     * hides its tabs and shows the hidden label, without changing any saved preference.
     */
    private void hideMetadataTemporary()
    {
        if (!(isMetaHidden) && splitPane != null)
        {
            splitPane.setDividerLocation(getWidth()-48);
            basicMetaDataPanel.holderTabbedPane.setVisible(false);
            basicMetaDataPanel.btnMetaCollapse.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
            basicMetaDataPanel.lblBasicMetaHidden.setVisible(true);
            basicMetaDataPanel.lblTitle.setVisible(false);

            isMetaHidden = true;
        }
    }

    /**
     * Reopens the panel with its divider 310 pixels from the right edge.
     */
    private void restoreMetadataTemporary()
    {
        if (isMetaHidden == true && splitPane != null)
        {
            splitPane.setDividerLocation(getWidth()-310);
            basicMetaDataPanel.holderTabbedPane.setVisible(true);
            basicMetaDataPanel.btnMetaCollapse.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
            basicMetaDataPanel.lblBasicMetaHidden.setVisible(false);
            basicMetaDataPanel.lblTitle.setVisible(true);

            isMetaHidden = false;
        }

        // Runs even when nothing was restored, so the hidden label is switched off whenever the
        // button shows the minus icon.
        if (basicMetaDataPanel.btnMetaCollapse.getIcon() == TaggResources.IMAGE_ORANGE_MINUS)
        {
            basicMetaDataPanel.lblBasicMetaHidden.setVisible(false);
        }
    }

    /**
     * User toggle for the metadata panel on tabs 0 and 1. The button icon decides the direction
     * (minus means the panel is open), and each tab keeps its own saved preference, which the tab
     * change listener reads. Opening puts the divider 300 pixels from the right edge. The tag
     * browser is rebuilt afterwards because the space left for the tabs has changed.
     */
    private void toggleMetadata()
    {
        if (tabPaneMaster.getSelectedIndex() == 0)
        {
            if (basicMetaDataPanel.btnMetaCollapse.getIcon() == TaggResources.IMAGE_ORANGE_MINUS)
            {
                splitPane.setDividerLocation(getWidth()-48);
                basicMetaDataPanel.holderTabbedPane.setVisible(false);
                basicMetaDataPanel.btnMetaCollapse.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
                TaggConfig.getInstance().setMinimizeMetadataPanelSearch(true);

                basicMetaDataPanel.lblBasicMetaHidden.setVisible(true);
                basicMetaDataPanel.lblTitle.setVisible(false);

                isMetaHidden = true;
            }
            else
            {
                splitPane.setDividerLocation(getWidth()-300);
                basicMetaDataPanel.holderTabbedPane.setVisible(true);
                basicMetaDataPanel.btnMetaCollapse.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
                TaggConfig.getInstance().setMinimizeMetadataPanelSearch(false);

                basicMetaDataPanel.lblBasicMetaHidden.setVisible(false);
                basicMetaDataPanel.lblTitle.setVisible(true);

                isMetaHidden = false;
            }
        }
        else if (tabPaneMaster.getSelectedIndex() == 1)
        {
            if (basicMetaDataPanel.btnMetaCollapse.getIcon() == TaggResources.IMAGE_ORANGE_MINUS)
            {
                splitPane.setDividerLocation(getWidth()-48);
                basicMetaDataPanel.holderTabbedPane.setVisible(false);
                basicMetaDataPanel.btnMetaCollapse.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
                TaggConfig.getInstance().setMinimizeMetadataPanelTag(true);

                basicMetaDataPanel.lblBasicMetaHidden.setVisible(true);
                basicMetaDataPanel.lblTitle.setVisible(false);

                isMetaHidden = true;
            }
            else
            {
                splitPane.setDividerLocation(getWidth()-300);
                basicMetaDataPanel.holderTabbedPane.setVisible(true);
                basicMetaDataPanel.btnMetaCollapse.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
                TaggConfig.getInstance().setMinimizeMetadataPanelTag(false);

                basicMetaDataPanel.lblBasicMetaHidden.setVisible(false);
                basicMetaDataPanel.lblTitle.setVisible(true);

                isMetaHidden = false;
            }
        }

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                SearchDBPanel.getInstance().initTagBrowser();
            }
        });
    }

    /**
     * Uses the server menu item's text as the connection state, which setRemoteConnected keeps in
     * step. When the text reads Disconnect from Server, reconnect-on-start is turned off and the
     * database switches to local; otherwise the server dialog opens.
     */
    private void doServerAction()
    {
        if (serverMenuItem.getText().equals("Disconnect from Server"))
        {
            TaggConfig.getInstance().setRemoteServerReconnect(false);

            ServerConfig.getInstance().switchToLocal(false);
        }
        else
        {
            ServerConfig serverConfig = ServerConfig.getInstance();
            serverConfig.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            serverConfig.setVisible(true);
        }
    }

    /**
     * Creates the database helper only when none exists yet. Before opening it, a Derby backup is
     * made if one is required, and the server edition also turns automatic backups on. Only the
     * DESKTOP and SERVER editions create a helper here.
     */
    public static void initDatabase()
    {
        SplashScreen.getInstance().setStatus("Initializing database..");

        if (database == null)
        {
                DerbyDBBackup derbyDBBackup = new DerbyDBBackup();

               if (edition == Edition.DESKTOP)
                {
                    // backup
                    derbyDBBackup.createDBBackupIfRequired();

                    database = new DatabaseHelper(TaggConfig.getInstance().getDatabaseFileLocation());
                }
                else if (edition == Edition.SERVER)
                {
                    TaggConfig.getInstance().setAutoBackup(true);

                    // backup
                    derbyDBBackup.createDBBackupIfRequired();

                    database = new DatabaseHelper(TaggConfig.getInstance().getDatabaseFileLocation());
                }
        }

        SplashScreen.getInstance().setStatus("Database ready..");
    }

    /**
     * Rebuilds the Saved Searches menu from the database. It adds one submenu per search folder
     * and places each saved search under its folder, storing the search terms as the item's
     * component name. A separator and a New Search Folder item close the menu.
     */
    public void savedSearchAction()
    {
        Font plainFont          = TaggResources.PRIMARY_FONT_PLAIN;
        ImageIcon searchFolderIcon
                                = TaggResources.IMAGE_FIND;

        JMenu menu              = null;
        JMenuItem mnuSearch     = null;

        mnuSavedSearches.removeAll();
        mnuSavedSearches.setHorizontalTextPosition(SwingConstants.LEFT);
        mnuSavedSearches.setFont(plainFont);
        mnuSavedSearches.setMnemonic(java.awt.event.KeyEvent.VK_V);

        Map<String, JMenu> ssMenus = new HashMap<String, JMenu>();

        ArrayList<String> searchFoldersData = database.getAllSearchFolderNamesAL();

        JMenuItem menuItemNewKey = null;

        for (String sFolder : searchFoldersData)
        {
            JMenu menu1 = new JMenu(sFolder);
            menu1.setBackground(Color.white);
            menu1.setFont(plainFont);
            menu1.setHorizontalTextPosition(SwingConstants.RIGHT);
            menu1.setIcon(searchFolderIcon);

            // If two folders share a name, both submenus are added, but the map keeps only the
            // later one, so every search for that name goes there.
            ssMenus.put(sFolder, menu1);

            mnuSavedSearches.add(menu1);
        }

        ArrayList savedSearches = database.getSavedSearchesAL();

        if (savedSearches != null)
        {
            int numSearches = savedSearches.size();

            SavedSearchModel search = null;

            for (int i=0; i<numSearches; i++)
            {
                search = (SavedSearchModel)savedSearches.get(i);

                // Searches whose folder name has no submenu are left out of the menu.
                if (ssMenus.containsKey(search.searchFolderName))
                {
                    menu = ssMenus.get(search.searchFolderName);

                    mnuSearch = new JMenuItem(search.searchName);
                    mnuSearch.setName(search.searchTerms);
                    mnuSearch.setFont(plainFont);
                    mnuSearch.setBackground(Color.white);
                    mnuSearch.addActionListener(new SearchMenuListener(search));
                    mnuSearch.setHorizontalTextPosition(SwingConstants.LEFT);

                    menu.add(mnuSearch);
                }
            }
        }

        menuItemNewKey = new JMenuItem("New Search Folder");
        menuItemNewKey.setMnemonic(java.awt.event.KeyEvent.VK_F);
        menuItemNewKey.setBackground(Color.white);
        menuItemNewKey.setFont(plainFont);
        menuItemNewKey.setIcon(TaggResources.IMAGE_ADD);
        menuItemNewKey.setHorizontalTextPosition(SwingConstants.RIGHT);
        mnuSavedSearches.addSeparator();

        menuItemNewKey.addActionListener(new NewSearchFolderMenuListener());
        mnuSavedSearches.add(menuItemNewKey);
    }

    // builds the main menu bar
    private JMenuBar buildMenu()
    {
        // Builds File, Database, Saved Searches, the server menu (desktop edition only), Tools and
        // Help into masterMenu and wires every item to actionPerformed. The item fields set here
        // are the ones actionPerformed compares against, so this must run before any menu action.
        // Saved Searches only gets its styling here; savedSearchAction fills in its items.
        JMenu fileMenu                  = new JMenu("File");

        fileMenu.setMnemonic(java.awt.event.KeyEvent.VK_F);
        fileMenu.setFont(font);
        fileMenu.setOpaque(false);
        fileMenu.setForeground(TaggResources.FONT_COLOR);

        CustomMenuUI cm = new CustomMenuUI();
        fileMenu.setUI(cm);

        quickTagMenuItem                = new JMenuItem("Quick Tagging");
        quickTagMenuItem.setHorizontalTextPosition(JMenuItem.LEFT);
        quickTagMenuItem.addActionListener(this);
        quickTagMenuItem.setFont(font);
        quickTagMenuItem.setBackground(Color.white);
        quickTagMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_Q);
        quickTagMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        quickTagMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
        quickTagMenuItem.setIcon(TaggResources.IMAGE_SMALL_TAG);
        fileMenu.add(quickTagMenuItem);

        exitMenuItem                    = new JMenuItem("Hide");
        exitMenuItem.setHorizontalTextPosition(JMenuItem.LEFT);
        exitMenuItem.addActionListener(this);
        exitMenuItem.setFont(font);
        exitMenuItem.setBackground(Color.white);
        exitMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_I);
        exitMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        exitMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
        exitMenuItem.setIcon(TaggResources.IMAGE_DOOR_SMALL);
        fileMenu.add(exitMenuItem);

        masterMenu.add(fileMenu);

        JMenu dbMenu=new JMenu("Database");
        dbMenu.setUI(new CustomMenuUI());
        dbMenu.setForeground(TaggResources.FONT_COLOR);
        dbMenu.setMnemonic(java.awt.event.KeyEvent.VK_A);
        dbMenu.setFont(font);
        dbMenu.setBackground(Color.white);
        dbMenu.setOpaque(false);

        masterMenu.add(dbMenu);

        newDBMenuItem = new JMenuItem("Create Database");
        newDBMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        newDBMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
        newDBMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_N);
        newDBMenuItem.setFont(font);
        newDBMenuItem.setBackground(Color.white);
        newDBMenuItem.setIcon(TaggResources.IMAGE_DATABASE_NEW_SMALL);
        newDBMenuItem.addActionListener(this);
        dbMenu.add(newDBMenuItem);

        selDBMenuItem = new JMenuItem("Select Database");
        selDBMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        selDBMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
        selDBMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_S);
        selDBMenuItem.setFont(font);
        selDBMenuItem.setBackground(Color.white);
        selDBMenuItem.setIcon(TaggResources.IMAGE_DATABASE_GO_SMALL);
        selDBMenuItem.addActionListener(this);
        dbMenu.add(selDBMenuItem);

        confDBMenuItem = new JMenuItem("Configure Databases");
        confDBMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        confDBMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
        confDBMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_C);
        confDBMenuItem.setFont(font);
        confDBMenuItem.setBackground(Color.white);
        confDBMenuItem.setIcon(TaggResources.IMAGE_SPANNER_SMALL);
        confDBMenuItem.addActionListener(this);
        dbMenu.add(confDBMenuItem);

        if (mnuSavedSearches == null)
        {
            mnuSavedSearches = new JMenu("Saved Searches");
        }

        mnuSavedSearches.setBackground(Color.white);
        mnuSavedSearches.setForeground(TaggResources.FONT_COLOR);
        mnuSavedSearches.setOpaque(false);

        mnuSavedSearches.setUI(new CustomMenuUI());

        masterMenu.add(mnuSavedSearches);

        JMenu serverMenu=new JMenu("Welsavex Server");
        serverMenu.setUI(new CustomMenuUI());
        serverMenu.setForeground(TaggResources.FONT_COLOR);
        serverMenu.setMnemonic(java.awt.event.KeyEvent.VK_G);
        serverMenu.setFont(font);
        serverMenu.setBackground(Color.white);
        serverMenu.setOpaque(false);

        // serverMenuItem is created only here, and only for the desktop edition.
        if (edition == Edition.DESKTOP)
        {
            masterMenu.add(serverMenu);

            serverMenuItem = new JMenuItem("Connect to Server");
            serverMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
            serverMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
            serverMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_C);
            serverMenuItem.setFont(font);
            serverMenuItem.setBackground(Color.white);
            serverMenuItem.setIcon(TaggResources.IMAGE_SERVER_SMALL);
            serverMenuItem.addActionListener(this);
            serverMenu.add(serverMenuItem);
        }

        JMenu toolsMenu = new JMenu("Tools");
        toolsMenu.setUI(new CustomMenuUI());
        toolsMenu.setMnemonic(java.awt.event.KeyEvent.VK_T);
        toolsMenu.setFont(font);
        toolsMenu.setForeground(TaggResources.FONT_COLOR);
        toolsMenu.setBackground(Color.white);
        toolsMenu.setOpaque(false);

        taggSettingsMenuItem = new JMenuItem("Options");
        taggSettingsMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_O);
        taggSettingsMenuItem.setFont(font);
        taggSettingsMenuItem.setBackground(Color.white);
        taggSettingsMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        taggSettingsMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
        taggSettingsMenuItem.setIcon(TaggResources.IMAGE_COG_SMALL);
        taggSettingsMenuItem.addActionListener(this);
        taggSettingsMenuItem.setForeground(TaggResources.FONT_COLOR);
        toolsMenu.add(taggSettingsMenuItem);

        mnuSync = new JMenuItem("Synchronize Database");
        mnuSync.setMnemonic(java.awt.event.KeyEvent.VK_S);
        mnuSync.setFont(font);
        mnuSync.setBackground(Color.white);
        mnuSync.setHorizontalTextPosition(SwingConstants.RIGHT);
        mnuSync.setHorizontalAlignment(SwingConstants.LEFT);
        mnuSync.setIcon(TaggResources.IMAGE_SYNC);
        mnuSync.addActionListener(this);
        toolsMenu.add(mnuSync);

        mnuExport = new JMenuItem("Import/Export");
        mnuExport.setMnemonic(java.awt.event.KeyEvent.VK_X);
        mnuExport.setFont(font);
        mnuExport.setBackground(Color.white);
        mnuExport.setHorizontalTextPosition(SwingConstants.RIGHT);
        mnuExport.setHorizontalAlignment(SwingConstants.LEFT);
        mnuExport.setIcon(TaggResources.IMAGE_TRUCK);
        mnuExport.addActionListener(this);
        toolsMenu.add(mnuExport);

        masterMenu.add(toolsMenu);

        JMenu helpMenu                  = new JMenu("Help");
        helpMenu.setUI(new CustomMenuUI());
        helpMenu.setMnemonic(java.awt.event.KeyEvent.VK_H);
        helpMenu.setFont(font);
        helpMenu.setForeground(TaggResources.FONT_COLOR);
        helpMenu.setBackground(Color.white);
        helpMenu.setOpaque(false);
        helpManual                      = new JMenuItem("Online Help");
        helpManual.setHorizontalTextPosition(JMenuItem.RIGHT);
        helpManual.setHorizontalAlignment(JMenuItem.LEFT);
        helpManual.setMnemonic(java.awt.event.KeyEvent.VK_P);
        helpManual.setFont(font);
        helpManual.setBackground(Color.white);
        helpManual.setIcon(TaggResources.IMAGE_HELP_SMALL);
        helpManual.addActionListener(this);

        taggOnline = new JMenuItem("WelsaVex website");
        taggOnline.setHorizontalTextPosition(JMenuItem.RIGHT);
        taggOnline.setHorizontalAlignment(JMenuItem.LEFT);
        taggOnline.setIcon(TaggResources.IMAGE_WEBSITE_SMALL);
        taggOnline.setMnemonic(java.awt.event.KeyEvent.VK_W);
        taggOnline.setFont(font);
        taggOnline.setBackground(Color.white);
        taggOnline.addActionListener(this);

        mnuTipOfDay = new JMenuItem("Show Tip of the day");
        mnuTipOfDay.setHorizontalTextPosition(JMenuItem.RIGHT);
        mnuTipOfDay.setHorizontalAlignment(JMenuItem.LEFT);
        mnuTipOfDay.setIcon(TaggResources.IMAGE_ALL_FILES);
        mnuTipOfDay.setMnemonic(java.awt.event.KeyEvent.VK_D);
        mnuTipOfDay.setFont(font);
        mnuTipOfDay.setBackground(Color.white);
        mnuTipOfDay.addActionListener(this);

        requestFeatureMenuItem = new JMenuItem("Request a Feature");
        requestFeatureMenuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
        requestFeatureMenuItem.setHorizontalAlignment(JMenuItem.LEFT);
        requestFeatureMenuItem.setIcon(TaggResources.IMAGE_REQUEST_SMALL);
        requestFeatureMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_W);
        requestFeatureMenuItem.setFont(font);
        requestFeatureMenuItem.setBackground(Color.white);
        requestFeatureMenuItem.addActionListener(this);

        bugReportMenuItem = new JMenuItem("Report a bug");
        bugReportMenuItem.setIcon(TaggResources.IMAGE_BUG);
        bugReportMenuItem.setHorizontalTextPosition(JMenuItem.LEFT);
        bugReportMenuItem.setHorizontalTextPosition(JMenuItem.RIGHT);
        bugReportMenuItem.setHorizontalAlignment(JMenuItem.LEFT);
        bugReportMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_W);
        bugReportMenuItem.setFont(font);
        bugReportMenuItem.setBackground(Color.white);
        bugReportMenuItem.addActionListener(this);

        aboutMenuItem = new JMenuItem("About WelsaVex");
        aboutMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_A);
        aboutMenuItem.setFont(font);
        aboutMenuItem.setBackground(Color.white);
        aboutMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        aboutMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
        aboutMenuItem.setIcon(TaggResources.IMAGE_LOGO_SMALL);
        aboutMenuItem.addActionListener(this);

        helpMenu.add(helpManual);
        helpMenu.add(taggOnline);
        helpMenu.add(mnuTipOfDay);
        helpMenu.addSeparator();
        helpMenu.add(requestFeatureMenuItem);
        helpMenu.add(bugReportMenuItem);
        helpMenu.addSeparator();
        helpMenu.add(aboutMenuItem);

        masterMenu.add(helpMenu);

        masterMenu.setFont(font);
        // Dark contrast uses the gray resource colour for the menu bar; otherwise it uses light
        // gray (230, 230, 230).
        if (TaggConfig.getInstance().getDarkContrast())
        {
            masterMenu.setBackground(TaggResources.colGray);
        }
        else
        {
            masterMenu.setBackground(new Color(230, 230, 230));
        }
        masterMenu.setBorder(null);

        return masterMenu;
    }

    /**
     * Loads tips from tips.properties in the working directory and shows one picked at random;
     * when the file is absent, nothing is shown. withManager is true for the start-up call, which
     * passes a TipOfDayManager to the dialog.
     */
    private static void showTipOfDay(boolean withManager)
    {
        try
        {
            Properties tips = new Properties();

            if (new File("tips.properties").exists())
            {
                FileInputStream tipsStream = new FileInputStream("tips.properties");

                try
                {
                    tips.load(tipsStream);
                }
                finally
                {
                    tipsStream.close();
                }

                TipOfTheDayModel model = TipLoader.load(tips);

                JXTipOfTheDay totd = new JXTipOfTheDay(model);

                if (model.getTipCount() > 0)
                {
                    // Picks a random index within range. With 5 tips, Math.random()*5 gives 0 up
                    // to just under 5, the cast and +1 give 1 to 5, and the -1 below turns that
                    // into index 0 to 4.
                    int rndTip = 1 + (int)(Math.random() * ((model.getTipCount()-1)+1));
                    totd.setCurrentTip(rndTip-1);
                }

                if (withManager)
                {
                    TipOfDayManager tipOfDayManager = new TipOfDayManager();

                    totd.showDialog(TaggConfig.getInstance().getMainFrame(), tipOfDayManager);
                }
                else
                {
                    totd.showDialog(TaggConfig.getInstance().getMainFrame());
                }
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    /**
     * Keeps the server menu item and header button labels in step with the connection.
     * doServerAction reads the menu text back as the state, so the exact Disconnect from Server
     * string matters.
     */
    public static void setRemoteConnected(boolean val)
    {
        if (val)
        {
            serverMenuItem.setText("Disconnect from Server");
            btnServer.setText("Disconnect");
            btnServer.setToolTipText("Disconnect from Server");
        }
        else
        {
            serverMenuItem.setText("Connect to Server");
            btnServer.setText("Connect to Server");
            btnServer.setToolTipText("Connect to Server");
        }
    }

    /**
     * Reacts to any property change of either split pane by queuing a resize of the metadata
     * panel's scroll holder to the panel width minus 22 pixels, for example 278 for a 300-pixel
     * panel. invokeLater makes the resize run after the current event has been handled.
     */
    private class SplitPaneListener implements PropertyChangeListener
    {
        String eventname = JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY;

        public void propertyChange(PropertyChangeEvent pce)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    basicMetaDataPanel.pnlScrlHolder.revalidate();
                    basicMetaDataPanel.pnlScrlHolder.setPreferredSize(new Dimension(basicMetaDataPanel.getWidth()-22, basicMetaDataPanel.getHeight()));
                }
            });
        }
    }

    // hide application
    private void hideWelsavex()
    {
        // Hides the frame. Unless the shortcut-only setting is on, it then shows the floating
        // widget when widgets are enabled, creating it on first use, or hides an existing widget
        // when they are not.
        setVisible(false);

        if (TaggConfig.getInstance().getShortcutControlOnly())
        {
            return;
        }

        if (TaggConfig.getInstance().getEnableWidgets())
        {
            if (taggWidget == null)
            {
                taggWidget = new WelsavexWidget();
            }

            if (!TaggConfig.getInstance().getShortcutControlOnly())
            {
                taggWidget.showWidget();
            }
        }
        else if (taggWidget != null)
        {
            taggWidget.hideWidget();
        }
    }

    // exit application
    public synchronized void shutDown()
    {
        // Does the shutdown on a new thread so the glass pane message can be painted while the
        // work runs. The order matters: file watches are removed, window geometry and divider
        // positions are saved, plugins are reset, threads are stopped, the database is closed, and
        // System.exit is queued on the event thread last.
        Thread tShutdown = new Thread()
        {
            public void run()
            {
                setName("shutdown thread");

                feedGlass.setMessageText("Shutting down, please wait..");

                setGlassPane(feedGlass);

                getGlassPane().setVisible(true);

                try
                {
                    // Failures while removing the watches are printed and do not stop the
                    // shutdown.
                    liveChangesThread.removeAllWatches();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (maintenanceThread != null && !maintenanceThread.isDead)
                {
                    feedGlass.setMessageText("Shutting down, please wait..");

                    setGlassPane(feedGlass);

                    getGlassPane().setVisible(true);
                }

                // get the size
                int width = getWidth();
                int height = getHeight();

                // Geometry is saved only when the frame reports a positive size.
                if (width > 0 && height > 0)
                {
                    TaggConfig.getInstance().setScreenWidth(width);

                    TaggConfig.getInstance().setScreenHeight(height);

                    TaggConfig.getInstance().setFrameX(getX());
                    TaggConfig.getInstance().setFrameY(getY());
                }

                // The vertical divider is saved only while the cloud is shown, because the
                // collapsed position is derived from the frame height.
                if (!isCloudHidden)
                {
                    TaggConfig.getInstance().setSplitPaneVertLocation(splitPaneVert.getDividerLocation());
                }

                TaggConfig.getInstance().setMetaPanelLocation(splitPane.getDividerLocation());

                if (DIAGNOSTIC_MODE)
                {
                    System.out.println("TaggConfig.getInstance().saveSettings()");
                }

                TaggConfig.getInstance().saveSettings();

                basicMetaDataPanel.taggPluginManager.resetPlugins();

                if (DIAGNOSTIC_MODE)
                {
                    System.out.println("shutting down threads");
                }

                // Threads are stopped first, so the maintenance, license and polling threads,
                // which stopAllThreads waits for, have ended before the database closes.
                stopAllThreads();

                if (DIAGNOSTIC_MODE)
                {
                    System.out.println("shutting down database");
                }

                database.shutdown();   // close down DB

                if (DIAGNOSTIC_MODE)
                {
                    System.out.println("goodbye");
                }

                getGlassPane().setVisible(false);

                javax.swing.SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        System.exit(0);
                    }
                });
            }
        };

        tShutdown.start();
    }

    /**
     * Aborts the current maintenance thread and spins until its isDead flag is set, then starts a
     * fresh thread at minimum priority. The method returns only after the old thread has reported
     * itself dead.
     */
    public static void restartMaintThread()
    {
        if (maintenanceThread != null)
        {
            maintenanceThread.doAbort();

            while (maintenanceThread.isDead == false)
            {

            }
        }

        maintenanceThread = new MaintenanceThread();
        maintenanceThread.setPriority(Thread.MIN_PRIORITY);
        maintenanceThread.start();
    }

    /**
     * Signals every running worker first, then waits in turn for the maintenance thread's isDead
     * flag and for the license and polling threads to stop being alive. The idle, dictionary,
     * volume and live-changes threads are signalled but not waited for.
     */
    private static void stopAllThreads()
    {
        if (idleDetector != null)
        {
            idleDetector.doAbort();
        }

        if (maintenanceThread != null)
        {
            maintenanceThread.doAbort();
        }

        if (dictionaryThread != null)
        {
            dictionaryThread.doAbort();

            if (DIAGNOSTIC_MODE)
            {
                System.out.println("shutting down dictionaryThread");
            }
        }

        if (volumeThread != null)
        {
            // interrupt wakes these threads if they are blocked in sleep or wait, so they can see
            // the abort request.
            volumeThread.doAbort();
            volumeThread.interrupt();
        }

        if (liveChangesThread != null)
        {
            liveChangesThread.kill();
        }

        if (maintenanceThread != null)
        {
            if (DIAGNOSTIC_MODE)
            {
                System.out.println("shutting down maintenanceThread");
            }

            while (maintenanceThread.isDead == false)
            {
            }
        }

        if (licenseThread != null)
        {
            licenseThread.doAbort();
            licenseThread.interrupt();

            if (DIAGNOSTIC_MODE)
            {
                System.out.println("shutting down licenseThread");
            }

            while (licenseThread.isAlive())
            {

            }
        }

        if (pollingThread != null)
        {
            pollingThread.doAbort();
            pollingThread.interrupt();

            if (DIAGNOSTIC_MODE)
            {
                System.out.println("shutting down pollingThread");
            }

            while (pollingThread.isAlive())
            {
            }
        }
    }

    /**
     * Collects the roots of readable, non-DVD volumes whose display name is not on the exclusion
     * list and passes them to the live-changes monitor. synchronized keeps concurrent calls from
     * interleaving.
     */
    public static synchronized void activateFileSystemHooks()
    {
        List<String> filteredDirs   = new ArrayList<String>();
        List<VolumeModel> vols      = VolumeManager.getInstance().getSystemVolumes();
        List<String> excludeVols    = TaggConfig.getInstance().getExcludeVols();

        for (VolumeModel model : vols)
        {
            if (model.isDVD() == false && model.getVolumeFile().canRead())
            {
                if (!excludeVols.contains(model.getDisplayName()))
                {
                    filteredDirs.add(model.getVolumeRoot());
                }
            }
        }

        if (liveChangesThread != null)
        {
            liveChangesThread.addMonitorDirs(filteredDirs);
        }
    }

    /**
     * Starts the idle detector, the volume thread and, for the server edition, the polling and
     * license threads; the idle, polling and volume threads run at minimum priority. The
     * dictionary thread is created with the cloud and the tag menu as observers. File monitoring
     * is set up on its own thread only when getOS() returns 1 and monitoring is enabled. The
     * finally block ends the start-up phase and hides the splash screen even if a step throws.
     */
    private static void startAllThreads()
    {
        try
        {
            if (SplashScreen.getInstance().isVisible())
            {
                SplashScreen.getInstance().setStatus("Starting idle thread..");
            }

            idleDetector = new IdleDetector();
            idleDetector.setName("idle detector");
            idleDetector.setPriority(Thread.MIN_PRIORITY);
            idleDetector.start();

            if (SplashScreen.getInstance().isVisible())
            {
                SplashScreen.getInstance().setStatus("Starting dictionary thread..");
            }

            dictionaryThread = new DictionaryThread();
            dictionaryThread.addDictionaryObserver(SearchDBPanel.getInstance().cloud);
            dictionaryThread.addDictionaryObserver(TagMenu.getInstance());

            if (SplashScreen.getInstance().isVisible())
            {
                SplashScreen.getInstance().setStatus("Starting volume manager..");
            }

            if (edition == Edition.SERVER)
            {
                pollingThread = new PollingThread();
                // The polling thread is a daemon, so it does not keep the JVM running on its own.
                pollingThread.setDaemon(true);
                pollingThread.setPriority(Thread.MIN_PRIORITY);
                pollingThread.start();
            }

            volumeThread = new VolumeThread();
            volumeThread.setPriority(Thread.MIN_PRIORITY);
            volumeThread.start();
            volumeThread.addVolumeObserver(VolumeManager.getInstance());

            // The null check means at most one license thread is started.
            if (edition == Edition.SERVER && licenseThread == null)
            {
                licenseThread = new LicenseThread();
                licenseThread.start();
            }

            if (SplashScreen.getInstance().isVisible())
            {
                SplashScreen.getInstance().setStatus("Starting live changes thread..");
            }

            if (TaggConfig.getInstance().getOS() == 1 &&  TaggConfig.getInstance().getMonitorFileSystem())
            {
                Thread lc = new Thread()
                {
                    public void run()
                    {
                        configureLiveChanges();
                    }
                };

                lc.start();
            }
        }
        finally
        {

            if (SplashScreen.getInstance().isVisible())
            {
                SplashScreen.getInstance().setStatus("Ready..");

                SplashScreen.getInstance().setVisible(false);

                startingUp = false;
            }
            else
            {
                startingUp = false;
            }
        }
    }

    /**
     * Lazy accessor that creates the widget on first use.
     */
    public static WelsavexWidget getTaggWidget()
    {
        if (taggWidget == null)
        {
            taggWidget = new WelsavexWidget();
        }

        return taggWidget;
    }

    /**
     * Creates the live-changes monitor on the first call, points it at the volume roots and
     * subscribes Fresh Files and the volume thread to it. It then builds the list of directories
     * known to any database and a map from each directory to the names of the databases that
     * contain it. Example: databases A and B both listing /data give distinctDirs [/data] and
     * {/data: [A, B]}.
     */
    public static void configureLiveChanges()
    {
        if (liveChangesThread == null)
        {
            liveChangesThread = new LiveChanges();
            activateFileSystemHooks();
        }
        else
        {
            activateFileSystemHooks();
        }

        liveChangesThread.addFileSystemListener(JPnlFreshFiles.getInstance());
        volumeThread.addVolumeObserver(liveChangesThread);

        Vector dbNames = database.getAllDatabaseNamesVector();
        Iterator iter = dbNames.iterator();

        List<String> distinctDirs = new ArrayList<String>();

        Map<String, List> dirToDatabases = new HashMap<String, List>();

        while (iter.hasNext())
        {
            String databaseName = (String)iter.next();

            List<String> disDirs = null;

            // The current database is queried with the no-argument form of getDistinctDirs; other
            // databases are queried by name.
            if (!databaseName.equalsIgnoreCase(TaggConfig.getInstance().getDatabaseFileName()))   // if not current database
            {
                disDirs = database.getDistinctDirs(databaseName);
            }
            else
            {
                disDirs = database.getDistinctDirs();
            }

            for (String dir : disDirs)
            {
                // A directory without a colon is treated as a UNC name and converted back through
                // fromUNCName before it is compared and stored.
                if (dir.indexOf(":") == -1)
                {
                    dir = NetworkDriveList.getInstance().fromUNCName(dir);
                }

                if (!distinctDirs.contains(dir))
                {
                    distinctDirs.add(dir);
                }

                if (dirToDatabases.containsKey(dir))
                {
                    List dbList = (ArrayList)dirToDatabases.get(dir);

                    if (!dbList.contains(databaseName))
                    {
                        dbList.add(databaseName);

                        dirToDatabases.put(dir, dbList);
                    }
                }
                else
                {
                    List<String> dbList = new ArrayList<String>(1);

                    dbList.add(databaseName);

                    dirToDatabases.put(dir, dbList);
                }
            }
        }

        liveChangesThread.setDistinctDirs(distinctDirs, dirToDatabases);
    }

    /**
     * Starts a maintenance thread with MD5 processing when no run is recorded or the last one was
     * at least 3600000 ms (60 × 60 × 1000, one hour) ago, and only if the previous thread has
     * finished. When md5TriggerDBSize is set, a change in database size clears maintLastRun to
     * force a run.
     */
    public static void idleAction()
    {
        long currentTime = System.currentTimeMillis();

        if (DIAGNOSTIC_MODE)
        {
            System.out.println("idleAction - maintLastRun "+maintLastRun);
        }

        // force a maintenance run when the database size has changed
        if (md5TriggerDBSize > 0)
        {
            int dbSize = database.getDBSize();

            if (dbSize != md5TriggerDBSize)
            {
                md5TriggerDBSize = dbSize;

                maintLastRun = 0l;
            }
        }

        if (maintLastRun == 0l || (currentTime - maintLastRun >= 3600000)) // at most once an hour
        {
            if (maintenanceThread == null)
            {
                maintenanceThread = new MaintenanceThread();
            }

            if (maintenanceThread.isDead)
            {
                maintenanceThread = new MaintenanceThread();
                maintenanceThread.setPriority(Thread.MIN_PRIORITY);

                maintenanceThread.processMD5 = true;
                maintenanceThread.start();

                System.out.println("running maint script");
            }
        }
    }

    /**
     * Aborts a running maintenance thread only when it is doing MD5 processing, as idleAction
     * starts it; other maintenance runs continue.
     */
    public static void userActive()
    {
        if (maintenanceThread != null && !maintenanceThread.isDead && maintenanceThread.processMD5)
        {
            maintenanceThread.doAbort();
        }
    }

    /**
     * Sizes the frame to at least half the usable screen and at most all of it, then centres it.
     * Example: with 1920 by 1040 usable and an 800 by 600 frame, the width is max(960, 800) = 960
     * and the height max(520, 600) = 600. The frame is placed 480 pixels left of and 300 pixels
     * above the centre point.
     */
    public static void center(JFrame frame)
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Point center    = ge.getCenterPoint();
        Rectangle bounds= ge.getMaximumWindowBounds();
        int w           = Math.max(bounds.width / 2,
                                                Math.min(frame.getWidth(),
                                                bounds.width));
        int h           = Math.max(bounds.height / 2,
                                                Math.min(frame.getHeight(),
                                                bounds.height));
        int x           = center.x - w / 2;
        int y           = center.y - h / 2;
        frame.setBounds(x, y, w, h);
        frame.validate();
    }

    /**
        * Popup menu for the tray icon to restore the frame
        * or quit the application
        */
    public PopupMenu makeTrayIconPopup()
    {
        PopupMenu popup = new PopupMenu();
        MenuItem item = new MenuItem("Restore Welsavex");
        item.addActionListener(new RestoreListener(true));
        popup.add(item);

        item = new MenuItem("Quit Welsavex");
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                shutDown();
            }
        });
        popup.add(item);

        return popup;
    }

    /**
     * Restores and raises the frame. The tray popup passes true, so every menu click restores;
     * with false, only a "Left" action command on a hidden frame would restore it.
     */
    private class RestoreListener implements ActionListener
    {
        protected boolean from_menu;

        public RestoreListener(boolean fromMenu)
        {
            this.from_menu = fromMenu;
        }

        public void actionPerformed(final ActionEvent evt)
        {
            if (from_menu)
            {
                Tagg.this.setVisible(true);
                Tagg.this.toFront();
                ((JFrame)TaggConfig.getInstance().getMainFrame()).setExtendedState(Frame.NORMAL);
            }
            else if(evt.getActionCommand().equals("Left") && !Tagg.this.isVisible())
            {
                Tagg.this.setVisible(true);
                Tagg.this.toFront();
                Tagg.this.requestFocus();
                ((JFrame)TaggConfig.getInstance().getMainFrame()).setExtendedState(Frame.NORMAL);
            }
        }
    }

    /**
     * Shows a modal, always-on-top database chooser when the configured database is missing.
     * Choosing an existing database other than the current one saves it and reparses the
     * configuration, while Cancel or closing the dialog exits the process.
     */
    public static void displayDBSelector()
    {
        SelectDatabaseDialog selectDB = new SelectDatabaseDialog(TaggConfig.getInstance().getMainFrame(), true, false)
        {
            public void processSelection()
            {
                String selectedDB = dbList.getSelectedValue().toString();

                File dbFile = new File(selectedDB);

                // A selection whose file is missing, or whose name matches the current database
                // ignoring case, leaves the dialog open.
                if (dbFile.exists())
                {
                    if (!selectedDB.equalsIgnoreCase(TaggConfig.getInstance().getDatabaseFileName()))
                    {
                        TaggConfig.getInstance().setDatabaseFileName(selectedDB);

                        TaggConfig.getInstance().saveSettings();

                        TaggConfig.getInstance().reparse();

                        setVisible(false);
                    }
                }
            }

            public void cancel()
            {
                setVisible(false);

                System.exit(0);
            }
        };

        selectDB.setTitle("Welsavex database not found");
        selectDB.setTxtMessage("<html><body><font color=\"red\">Unable to locate database, please select a different database from the list below.</font></body></html>");
        selectDB.setModal(true);
        selectDB.loadDatabaseList();
        selectDB.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
        selectDB.setAlwaysOnTop(true);
        selectDB.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });

        selectDB.setVisible(true);
    }

    /**
     * Example: "Welsavex Desktop - [default.xml]", with " - Connected to Server" added when
     * remote.
     */
    public static void setAppTitle(String dbName, boolean remote)
    {
        if (remote)
        {
            ((JFrame)TaggConfig.getInstance().getMainFrame()).setTitle(APP_NAME+" - ["+dbName+"] - Connected to Server");
        }
        else
        {
            ((JFrame)TaggConfig.getInstance().getMainFrame()).setTitle(APP_NAME+" - ["+dbName+"]");
        }
    }

    /**
     * Constructs a NewSearchFolderDialog owned by the main frame each time the New Search Folder
     * item is chosen.
     */
    public class NewSearchFolderMenuListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            new NewSearchFolderDialog(TaggConfig.getInstance().getMainFrame(), true);
        }
    }
}
