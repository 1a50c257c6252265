/*
 * Builds the options dialog, whose tabs edit the application's settings. It reads starting values
 * from the TaggConfig singleton and writes them back only when OK is pressed. The constructor lays
 * out the button row and each tab, then calls initStates to copy the stored values into the
 * controls. One ButtonListener serves the buttons and several check boxes: clicks on those boxes
 * only raise change flags, and the OK branch later uses the flags to decide which searches, caches
 * and widgets to refresh around saving. Cancel and Escape hide the dialog without writing
 * anything.
 */
package com.welsavex;

import com.welsavex.delicious.DeliciousSettings;
import com.welsavex.gui.CustomButton;
import com.welsavex.gui.PDFThumbManager;
import com.welsavex.gui.PlainTabUI;
import com.welsavex.gui.ThumbNailPanel;
import com.welsavex.monitor.FreshFilesConfig;
import com.welsavex.security.TGSecurityManager;
import com.welsavex.widget.WidgetSettings;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SettingsDialog extends EscapeDialog {
    //component declarations

    CustomButton btnOK = new CustomButton("OK");
    CustomButton btnCancel = new CustomButton("Cancel");
    /**
     * Public so callers can switch tabs directly; tabs are added in constructor order, giving
     * General index 0 through Fresh Files index 10.
     */
    public JTabbedPane appSettingsPane = new JTabbedPane();

    //General settings panel 
    double generalSize[][] = {{4, TableLayout.FILL, 4}, {2, 50, 28, 28, 28, 0, 0, 28, 28, 28}};
    /**
     * Heading for the General tab, placed in row 1 of generalSize, the 50-pixel row.
     */
    GradientTextArea generalInfoText = new GradientTextArea("General Settings");
    JCheckBox cbxMonitorFileSystem = new JCheckBox("Monitor file system for changes");
    JCheckBox cbxShowTips = new JCheckBox("Show tips on startup");
    JCheckBox cbxDarkTheme = new JCheckBox("Dark contrast Look and Feel (Requires Application Restart)");
    JPanel generalSettingsPanel = new JPanel();

    //Search settings panel
    double searchSize[][] = {{4, TableLayout.FILL, 4}, {2, 50, 160, 40, 2, 20, 2, 70, 1, 60}};
    GradientTextArea searchInfoText = new GradientTextArea("Use this tab to dictate the behaviour of the Search Database screen.");
    JPanel searchSettingsPanel = new JPanel();
    JPanel searchFieldsPanel = new JPanel();
    JPanel searchOtherPanel = new JPanel();
    JCheckBox searchFileNames = new JCheckBox("File Name");
    JCheckBox searchDirectoryNames = new JCheckBox("Directory");
    JCheckBox searchKeywords = new JCheckBox("Tags");
    JCheckBox searchImported = new JCheckBox("Imported Metadata");
    JCheckBox searchVolumeLabel = new JCheckBox("Volume Label");
    JCheckBox searchDescription = new JCheckBox("Description");
    JCheckBox searchAlias = new JCheckBox("Alias");
    JCheckBox partialTagSearch = new JCheckBox("Partial Tag matching");
    JCheckBox advancedSearchBox = new JCheckBox("Advanced Search Box (Restart Welsavex Required)");
    JCheckBox displayAllTags = new JCheckBox("Show all tagged files by default");
    JCheckBox autoHideTagGraph = new JCheckBox("Auto-Hide graph nodes");
    JCheckBox cbxRenderReflections = new JCheckBox("Render reflections in thumbnails");
    JCheckBox cbxDisplayEmbeddedTags = new JCheckBox("Display embedded metadata keywords in cloud");
    JCheckBox cbxCacheThumbs = new JCheckBox("Cache thumbnail images");
    JCheckBox cbxHideInternalStructs = new JCheckBox("Hide internal tag structs");
    JCheckBox cbxExtractPathTags = new JCheckBox("Extract tags from file paths");
    JCheckBox cbxLargeThumbnails = new JCheckBox("Display Large Thumbnails");
    JCheckBox cbxExtractEmbedded = new JCheckBox("Extract embedded metadata from files");
    /**
     * Created in the constructor because its model must first be bounded and loaded from
     * TaggConfig; null until then.
     */
    JSpinner spnFontSize = null;
    /**
     * Change flags set between opening the dialog and pressing OK; the OK branch reads them to
     * choose which follow-up refreshes to run.
     */
    boolean displayAllTagsChanged = false;
    boolean displayTagCloudChanged = false;
    boolean displayTagGraphChanged = false;
    boolean displayUsedTagCloudChanged = false;
    boolean largeIconsChanged = false;

    //Tag File settings panel 
    double tagFileSize[][] = {{4, TableLayout.FILL, 4}, {2, 50, 20, 20, 20, 1}};
    /**
     * Heading for the tagFileSize grid, whose single FILL column sits between two 4-pixel margins
     * and whose row 1 is 50 pixels tall.
     */
    GradientTextArea infoText = new GradientTextArea("Use this tab to dictate the behaviour of the Tag Files screen.");
    JCheckBox recursiveSearching = new JCheckBox("Recursive Directory Searching");
    JCheckBox autoExpandDirs = new JCheckBox("Auto Expand Directories");
    JPanel tagFilesSettingsPanel = new JPanel();

    //Other fields
    CustomLauncherConfig launcherPanel;
    SavedSearchesConfig savedSearchesConfig;
    /**
     * Built at field initialisation, unlike most tab panels which the constructor creates, so it
     * exists before the tab listener can call loadBookmarks.
     */
    BookmarkSettings bookmarkSettings = new BookmarkSettings();
    SearchFolderConfig folderConfig;
    PluginList pluginList;
    DatabaseConfig databaseConfig;
    DeliciousSettings deliciousSettings;
    Font plainFont;
    /**
     * getResource resolves the relative path against this class's package, so the image must sit
     * in a resources folder beside the class; if getResource returns null, building the ImageIcon
     * fails while the dialog is being constructed.
     */
    ImageIcon pluginIcon = new ImageIcon(getClass().getResource("resources/plugin.png"));
    /**
     * One shared listener instance that tells its sources apart by identity, so every component
     * needing handling must be registered with this same object.
     */
    ButtonListener buttonListener = new ButtonListener();
    WidgetSettings widgetSettings;
    /**
     * Assigned from FreshFilesConfig.getInstance, so the Fresh Files tab holds whatever shared
     * instance that call returns.
     */
    FreshFilesConfig freshFilesConfig;
    JButton btnClearCache = new JButton("Clear cache");

    //main panel declaration
    double size[][] = {{2, TableLayout.FILL, 90, 90, TableLayout.FILL, 2},
        {2, TableLayout.FILL, 24, 2}};

    public SettingsDialog(Frame owner, boolean modal) {
        super(owner, modal);
        setSize(640, 560);
        setTitle("Options");
        setResizable(true);
        // The main grid has two FILL columns around two 90-pixel button columns, which centres OK
        // and Cancel; with a 4-pixel gap between the six columns, a 624-pixel-wide content pane
        // leaves (624 - 184 - 20) / 2 = 210 pixels per FILL column. Row 1 takes the remaining
        // height for the tabs and row 2 is the 24-pixel button row.
        TableLayout tl = new TableLayout(size);
        tl.setHGap(4);
        tl.setVGap(4);
        getContentPane().setBackground(TaggResources.SECONDARY_COLOR);
        plainFont = TaggResources.PRIMARY_FONT_PLAIN;
        this.setFont(plainFont);
        appSettingsPane.setFont(plainFont);
        appSettingsPane.setForeground(TaggResources.FONT_COLOR);
        appSettingsPane.setBackground(TaggResources.SECONDARY_COLOR);
        appSettingsPane.setForeground(TaggResources.FONT_COLOR);
        getContentPane().setLayout(tl);
        btnOK.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnOK.setFont(plainFont);
        btnOK.addActionListener(buttonListener);
        // Alt+O and Alt+C trigger the buttons; Enter also triggers OK through the default button
        // set at the end of the constructor.
        btnOK.setMnemonic(KeyEvent.VK_O);
        // Column 2, row 2 is the first 90-pixel button cell; Cancel takes column 3 of the same
        // row.
        getContentPane().add(btnOK, "2,2");
        btnCancel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnCancel.addActionListener(buttonListener);
        btnCancel.setMnemonic(KeyEvent.VK_C);
        btnCancel.setFont(plainFont);
        getContentPane().add(btnCancel, "3,2");

        //General Settings panel
        TableLayout generalLayout = new TableLayout(generalSize);
        // generalSize rows are 2, 50, 28, 28, 28, 0, 0, 28, 28, 28 pixels: the heading uses row 1,
        // the font spinner row 3 and file-system monitoring row 4, and the zero-height rows 5 and
        // 6 collapse so tips, dark theme and embedded extraction follow in rows 7 to 9.
        generalLayout.setVGap(4);
        generalLayout.setHGap(2);
        generalSettingsPanel.setLayout(generalLayout);
        generalSettingsPanel.setBackground(TaggResources.SECONDARY_COLOR);
        generalInfoText.setFont(plainFont);
        generalSettingsPanel.add(generalInfoText, "1,1");

        // The no-argument model starts at 0 with no bounds and a step of 1. setValue does not
        // clamp, so a stored size outside 1 to 32 is still shown; the bounds only stop the arrows
        // from stepping past them.
        SpinnerNumberModel model = new SpinnerNumberModel();
        model.setMinimum(1);
        model.setMaximum(32);
        // The stored size is boxed into the model, and the OK handler casts getValue back to
        // Integer.
        model.setValue(TaggConfig.getInstance().getDefaultFontSize());
        spnFontSize = new JSpinner(model);
        spnFontSize.setFont(plainFont);
        JPanel pnlFont = new JPanel();
        pnlFont.setOpaque(false);
        pnlFont.add(spnFontSize);

        JLabel lblFont = new JLabel("Font size in points - Requires restart (Default 11pt)");
        lblFont.setFont(plainFont);
        lblFont.setForeground(TaggResources.FONT_COLOR);
        pnlFont.add(lblFont);
        // LEFT,CENTER keeps the spinner panel at its preferred width at the left of column 1,
        // centred vertically in the 28-pixel row 3.
        generalSettingsPanel.add(pnlFont, "1,3,LEFT,CENTER");

        cbxMonitorFileSystem.setFont(plainFont);
        cbxMonitorFileSystem.setForeground(TaggResources.FONT_COLOR);
        cbxMonitorFileSystem.setSelected(TaggConfig.getInstance().getMonitorFileSystem());
        cbxMonitorFileSystem.setOpaque(false);
        generalSettingsPanel.add(cbxMonitorFileSystem, "1,4,LEFT,CENTER");

        cbxShowTips.setFont(plainFont);
        cbxShowTips.setForeground(TaggResources.FONT_COLOR);
        cbxShowTips.setSelected(TaggConfig.getInstance().getShowTips());
        cbxShowTips.setOpaque(false);
        generalSettingsPanel.add(cbxShowTips, "1,7,LEFT,CENTER");

        cbxDarkTheme.setFont(plainFont);
        cbxDarkTheme.setForeground(TaggResources.FONT_COLOR);
        cbxDarkTheme.setBackground(TaggResources.SECONDARY_COLOR);
        generalSettingsPanel.add(cbxDarkTheme, "1,8,LEFT,CENTER");

        cbxExtractEmbedded.setFont(plainFont);
        cbxExtractEmbedded.setForeground(TaggResources.FONT_COLOR);
        cbxExtractEmbedded.setBackground(TaggResources.SECONDARY_COLOR);
        generalSettingsPanel.add(cbxExtractEmbedded, "1,9,LEFT,CENTER");

        // Routes to the listener branch that clears the PDF thumbnail cache at once, without
        // waiting for OK.
        btnClearCache.addActionListener(buttonListener);

        GradientPaint gradient = new GradientPaint(0, 1, new Color(240, 240, 240), 0, 40, new Color(180, 180, 180));
        // PlainTabUI replaces the look-and-feel tab renderer; tabs then take indices in the order
        // they are added, so General is 0 and Databases 1.
        appSettingsPane.setUI(new PlainTabUI());
        appSettingsPane.addTab("General", null, generalSettingsPanel, "General");
        databaseConfig = new DatabaseConfig(false);
        appSettingsPane.addTab("Databases", null, databaseConfig, "Databases");

        //Search settings panel        
        TableLayout searchlayout = new TableLayout(searchSize);
        // searchSize rows are 2, 50, 160, 40, 2, 20, 2, 70, 1, 60 pixels in one FILL column
        // between 4-pixel margins; the heading takes row 1 and the search-field box the 160-pixel
        // row 2.
        searchlayout.setVGap(4);
        searchlayout.setHGap(2);
        searchSettingsPanel.setLayout(searchlayout);
        searchSettingsPanel.setBorder(new GradientBorder());
        searchInfoText.setFont(plainFont);
        searchInfoText.setForeground(TaggResources.FONT_COLOR);
        searchSettingsPanel.add(searchInfoText, "1,1");
        searchSettingsPanel.setBackground(TaggResources.SECONDARY_COLOR);

        // Titled border drawn with the plain font and the theme font colour so its caption matches
        // the check boxes inside.
        TitledBorder b = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), "Search Fields",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                plainFont);
        b.setTitleColor(TaggResources.FONT_COLOR);
        searchFieldsPanel.setBorder(b);
        // Seven rows, one per field check box, filled in the order the boxes are added: file name,
        // directory, tags, imported metadata, description, volume label and alias. Moving an add
        // call moves the box in the grid.
        searchFieldsPanel.setLayout(new GridLayout(7, 1));
        searchFileNames.setBackground(TaggResources.SECONDARY_COLOR);
        searchFileNames.setFont(plainFont);
        searchFileNames.setForeground(TaggResources.FONT_COLOR);
        searchFileNames.setOpaque(false);
        searchFieldsPanel.add(searchFileNames);

        searchDirectoryNames.setBackground(TaggResources.SECONDARY_COLOR);
        searchDirectoryNames.setFont(plainFont);
        searchDirectoryNames.setForeground(TaggResources.FONT_COLOR);
        searchDirectoryNames.setOpaque(false);
        searchFieldsPanel.add(searchDirectoryNames);

        searchKeywords.setBackground(TaggResources.SECONDARY_COLOR);
        searchKeywords.setFont(plainFont);
        searchKeywords.setForeground(TaggResources.FONT_COLOR);
        searchKeywords.setOpaque(false);

        searchImported.setBackground(TaggResources.SECONDARY_COLOR);
        searchImported.setFont(plainFont);
        searchImported.setForeground(TaggResources.FONT_COLOR);
        searchImported.setOpaque(false);
        // Tags and imported metadata are added only after both are styled, still landing in grid
        // rows three and four.
        searchFieldsPanel.add(searchKeywords);
        searchFieldsPanel.add(searchImported);

        searchVolumeLabel.setBackground(TaggResources.SECONDARY_COLOR);
        searchVolumeLabel.setFont(plainFont);
        searchVolumeLabel.setForeground(TaggResources.FONT_COLOR);
        searchVolumeLabel.setOpaque(false);

        searchDescription.setBackground(TaggResources.SECONDARY_COLOR);
        searchDescription.setFont(plainFont);
        searchDescription.setForeground(TaggResources.FONT_COLOR);
        searchDescription.setOpaque(false);

        searchAlias.setBackground(TaggResources.SECONDARY_COLOR);
        searchAlias.setFont(plainFont);
        searchAlias.setForeground(TaggResources.FONT_COLOR);
        searchAlias.setOpaque(false);

        partialTagSearch.setBackground(TaggResources.SECONDARY_COLOR);
        partialTagSearch.setFont(plainFont);
        partialTagSearch.setForeground(TaggResources.FONT_COLOR);
        partialTagSearch.setOpaque(false);

        advancedSearchBox.setBackground(TaggResources.SECONDARY_COLOR);
        advancedSearchBox.setFont(plainFont);
        advancedSearchBox.setForeground(TaggResources.FONT_COLOR);
        advancedSearchBox.setOpaque(false);

        // Description is added before volume label, so the grid shows it first even though volume
        // label is styled first.
        searchFieldsPanel.add(searchDescription);
        searchFieldsPanel.add(searchVolumeLabel);
        searchFieldsPanel.add(searchAlias);
        searchFieldsPanel.setOpaque(false);
        searchFieldsPanel.setFont(plainFont);
        searchFieldsPanel.setForeground(TaggResources.FONT_COLOR);
        searchSettingsPanel.add(searchFieldsPanel, "1,2");

        TitledBorder b2 = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), "Display Options",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                plainFont);
        b2.setTitleColor(TaggResources.FONT_COLOR);
        searchOtherPanel.setBorder(b2);
        // Eight rows for the eight boxes added to this panel: show all tags, reflections, embedded
        // keywords, cache thumbnails, hide structs, large thumbnails, partial tag matching and
        // advanced search box.
        searchOtherPanel.setLayout(new GridLayout(8, 1));
        searchOtherPanel.setOpaque(false);

        displayAllTags.setBackground(TaggResources.SECONDARY_COLOR);
        displayAllTags.setFont(plainFont);
        displayAllTags.setForeground(TaggResources.FONT_COLOR);
        displayAllTags.setOpaque(false);
        // Any model change sets the flag, including the setSelected call in initStates; the OK
        // handler overwrites the flag with a comparison against the stored value before it reads
        // it.
        displayAllTags.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                displayAllTagsChanged = true;
            }
        });

        searchOtherPanel.add(displayAllTags);

        // Constraint 1,3,1,9 spans rows 3 to 9: 40+2+20+2+70+1+60 = 195 pixels of rows plus six
        // 4-pixel gaps, 219 pixels in all, for the eight display check boxes.
        searchSettingsPanel.add(searchOtherPanel, "1,3,1,9");

        TitledBorder b3 = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), "Tag Graph Options",
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                plainFont);
        b3.setTitleColor(TaggResources.FONT_COLOR);

        autoHideTagGraph.setBackground(TaggResources.SECONDARY_COLOR);
        autoHideTagGraph.setFont(plainFont);
        autoHideTagGraph.setForeground(TaggResources.FONT_COLOR);
        autoHideTagGraph.setOpaque(false);
        // No listener branch matches this source, so its clicks change nothing until OK saves its
        // value.
        autoHideTagGraph.addActionListener(buttonListener);

        cbxRenderReflections.setBackground(TaggResources.SECONDARY_COLOR);
        cbxRenderReflections.setFont(plainFont);
        cbxRenderReflections.setForeground(TaggResources.FONT_COLOR);
        cbxRenderReflections.setOpaque(false);
        // As with autoHideTagGraph, no branch matches this source; OK saves the value without
        // raising a refresh flag.
        cbxRenderReflections.addActionListener(buttonListener);
        searchOtherPanel.add(cbxRenderReflections);

        cbxDisplayEmbeddedTags.setBackground(TaggResources.SECONDARY_COLOR);
        cbxDisplayEmbeddedTags.setFont(plainFont);
        cbxDisplayEmbeddedTags.setForeground(TaggResources.FONT_COLOR);
        cbxDisplayEmbeddedTags.setOpaque(false);
        // A click sets displayUsedTagCloudChanged, which makes OK update the dictionary thread,
        // reset the tag cloud and rebuild the tag menu.
        cbxDisplayEmbeddedTags.addActionListener(buttonListener);
        searchOtherPanel.add(cbxDisplayEmbeddedTags);

        cbxCacheThumbs.setBackground(TaggResources.SECONDARY_COLOR);
        cbxCacheThumbs.setFont(plainFont);
        cbxCacheThumbs.setForeground(TaggResources.FONT_COLOR);
        cbxCacheThumbs.setOpaque(false);
        // Also raises displayUsedTagCloudChanged when clicked, as do the internal structs and path
        // tags boxes below.
        cbxCacheThumbs.addActionListener(buttonListener);
        searchOtherPanel.add(cbxCacheThumbs);

        cbxHideInternalStructs.setBackground(TaggResources.SECONDARY_COLOR);
        cbxHideInternalStructs.setFont(plainFont);
        cbxHideInternalStructs.setForeground(TaggResources.FONT_COLOR);
        cbxHideInternalStructs.setOpaque(false);
        cbxHideInternalStructs.addActionListener(buttonListener);
        searchOtherPanel.add(cbxHideInternalStructs);

        cbxExtractPathTags.setBackground(TaggResources.SECONDARY_COLOR);
        cbxExtractPathTags.setFont(plainFont);
        cbxExtractPathTags.setForeground(TaggResources.FONT_COLOR);
        cbxExtractPathTags.setOpaque(false);
        cbxExtractPathTags.addActionListener(buttonListener);

        cbxLargeThumbnails.setBackground(TaggResources.SECONDARY_COLOR);
        cbxLargeThumbnails.setFont(plainFont);
        cbxLargeThumbnails.setForeground(TaggResources.FONT_COLOR);
        searchOtherPanel.add(cbxLargeThumbnails);

        searchOtherPanel.add(partialTagSearch);
        searchOtherPanel.add(advancedSearchBox);

        cbxLargeThumbnails.setOpaque(false);
        // Clicks set largeIconsChanged, so OK clears the PDF thumbnail cache and pushes the new
        // thumbnail size to both thumbnail classes.
        cbxLargeThumbnails.addActionListener(buttonListener);



        //Tag Files settings panel
        appSettingsPane.addTab("Search", null, searchSettingsPanel, "Search Database");
        // tagFileSize rows are 2, 50, 20, 20, 20, 1: heading in row 1, recursive searching in row
        // 2 and directory expansion in row 4, leaving row 3 as a 20-pixel spacer.
        TableLayout layout = new TableLayout(tagFileSize);
        layout.setVGap(4);
        layout.setHGap(2);
        tagFilesSettingsPanel.setLayout(layout);
        tagFilesSettingsPanel.setBorder(new GradientBorder());
        infoText.setFont(plainFont);
        infoText.setForeground(TaggResources.FONT_COLOR);

        tagFilesSettingsPanel.setBackground(TaggResources.SECONDARY_COLOR);
        tagFilesSettingsPanel.add(infoText, "1,1");

        recursiveSearching.setOpaque(false);
        recursiveSearching.setFont(plainFont);
        recursiveSearching.setForeground(TaggResources.FONT_COLOR);

        autoExpandDirs.setOpaque(false);
        autoExpandDirs.setFont(plainFont);
        autoExpandDirs.setForeground(TaggResources.FONT_COLOR);
        tagFilesSettingsPanel.add(recursiveSearching, "1,2");
        tagFilesSettingsPanel.add(autoExpandDirs, "1,4");
        // launcherPanel and savedSearchesConfig must exist before initStates runs at the end of
        // the constructor, because it calls their load methods.
        launcherPanel = new CustomLauncherConfig();
        savedSearchesConfig = new SavedSearchesConfig();
        appSettingsPane.addTab("Custom Application Launcher", null, launcherPanel, "Custom Application Launcher");

        folderConfig = new SearchFolderConfig();
        appSettingsPane.addTab("Search Folders", null, folderConfig, "Search Folders");
        appSettingsPane.addTab("Saved Searches", null, savedSearchesConfig, "Saved Searches");
        appSettingsPane.addTab("Bookmarks", null, bookmarkSettings, "Bookmarks");
        pluginList = new PluginList();
        // Indices continue from Search at 2: launcher 3, search folders 4, saved searches 5,
        // bookmarks 6, plugins 7.
        appSettingsPane.addTab("Plugins", pluginIcon, pluginList, "Plugins");
        deliciousSettings = new DeliciousSettings();
        appSettingsPane.addTab("Delicious", TaggResources.IMAGE_DELICIOUS, deliciousSettings, "Del.icio.us");
        widgetSettings = new WidgetSettings();

        appSettingsPane.addTab("Desktop Widgets", null, widgetSettings, "Widgets");
        freshFilesConfig = FreshFilesConfig.getInstance();
        // Fresh Files is the last tab added, index 10, making eleven tabs in all for selectTab.
        appSettingsPane.addTab("Fresh Files", null, freshFilesConfig, "Fresh Files");
        // Runs after every panel it touches has been built, overwriting the constructor's initial
        // selections with the stored config.
        this.initStates();
        //reload the contents of the folder, saved search or bookmark tab whenever it is selected
        appSettingsPane.addChangeListener(new ChangeListener() {

            // Selecting one of these three tabs re-runs its load method, so each visit re-reads
            // its list; any other tab type matches none of the instanceof tests and triggers
            // nothing.
            public void stateChanged(ChangeEvent e) {
                if (appSettingsPane.getSelectedComponent() instanceof SearchFolderConfig) {
                    folderConfig.loadSearchFolders();
                } else if (appSettingsPane.getSelectedComponent() instanceof SavedSearchesConfig) {
                    savedSearchesConfig.loadSearches();
                } else if (appSettingsPane.getSelectedComponent() instanceof BookmarkSettings) {
                    bookmarkSettings.loadBookmarks();
                }
            }
        });
        // The tab pane spans columns 1 to 4 of row 1, across both FILL columns and both button
        // columns.
        getContentPane().add(appSettingsPane, "1,1,4,1");
        // Enter anywhere in the dialog activates OK and so runs the save path.
        getRootPane().setDefaultButton(btnOK);
    }

    @Override
    public void onEscape() {
        // Escape behaves like Cancel: the dialog is hidden and TaggConfig is left untouched.
        setVisible(false);
    }

    /**
     * Copies stored values from the TaggConfig singleton into the controls and reloads the
     * launcher commands and saved searches; re-running it resets the controls to the stored
     * values. setSelected fires change events but not action events, so the action-driven flags
     * stay unset while displayAllTags's change listener still fires.
     */
    public void initStates() {
        TaggConfig tConf = TaggConfig.getInstance();
        cbxShowTips.setSelected(tConf.getShowTips());
        cbxDarkTheme.setSelected(tConf.getDarkContrast());
        cbxExtractEmbedded.setSelected(tConf.getExtractEmbeddedMetadata());
        searchFileNames.setSelected(tConf.getSearchFileNames());
        searchAlias.setSelected(tConf.getSearchAlias());
        partialTagSearch.setSelected(tConf.getPartialtagsearch());
        advancedSearchBox.setSelected(tConf.getEnhancedSearchBar());
        searchDirectoryNames.setSelected(tConf.getSearchDirectoryNames());
        searchKeywords.setSelected(tConf.getSearchKeywords());
        searchImported.setSelected(tConf.getSearchImported());
        searchVolumeLabel.setSelected(tConf.getSearchVolumeLabel());
        searchDescription.setSelected(tConf.getSearchDescription());
        displayAllTags.setSelected(tConf.getDisplayAllTags());
        autoHideTagGraph.setSelected(tConf.getAutoHideGraphNodes());
        cbxDisplayEmbeddedTags.setSelected(tConf.getShowEmbeddedTags());
        cbxCacheThumbs.setSelected(tConf.getCacheThumbnails());
        cbxHideInternalStructs.setSelected(tConf.getHideInternalStructs());
        cbxExtractPathTags.setSelected(tConf.getAutoTagParentDir());
        cbxRenderReflections.setSelected(tConf.getRenderReflections());
        recursiveSearching.setSelected(tConf.getRecursiveDirectorySearching());
        autoExpandDirs.setSelected(tConf.getAutoExpandDirectories());
        launcherPanel.loadCustomCommands();
        savedSearchesConfig.loadSearches();
        cbxLargeThumbnails.setSelected(tConf.getLargeThumbNails());
    }

    /**
     * Indices follow tab creation order, 0 for General up to 10 for Fresh Files, and an index at
     * or above the tab count is ignored. A negative index passes the check; JTabbedPane accepts -1
     * as clearing the selection but throws IndexOutOfBoundsException below that.
     */
    public void selectTab(int index) {
        if (index < appSettingsPane.getTabCount()) {
            appSettingsPane.setSelectedIndex(index);
        }
    }

    /**
     * Handles OK, Cancel, the cache button and the check boxes registered with buttonListener,
     * dispatching on the event source; only the OK branch writes to TaggConfig.
     */
    public class ButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Order matters in this branch: values go into the in-memory config first, then the
            // search and cloud refreshes run, then saveSettings persists everything, and only
            // after that are the widget and thumbnail sizes updated and the dialog hidden.
            if (e.getSource() == btnOK) {
                TaggConfig tConf = TaggConfig.getInstance();
                tConf.setMonitorFileSystem(cbxMonitorFileSystem.isSelected());
                tConf.setShowTips(cbxShowTips.isSelected());
                tConf.setDarkContrast(cbxDarkTheme.isSelected());
                tConf.setExtractEmbeddedMetadata(cbxExtractEmbedded.isSelected());
                tConf.setSearchFileNames(searchFileNames.isSelected());
                tConf.setSearchAlias(searchAlias.isSelected());
                tConf.setPartialtagsearch(partialTagSearch.isSelected());
                tConf.setEnhancedSearchBar(advancedSearchBox.isSelected());
                tConf.setSearchDirectoryNames(searchDirectoryNames.isSelected());
                tConf.setSearchKeywords(searchKeywords.isSelected());
                tConf.setSearchImported(searchImported.isSelected());
                tConf.setSearchVolumeLabel(searchVolumeLabel.isSelected());
                tConf.setSearchDescription(searchDescription.isSelected());
                // Compared before setDisplayAllTags overwrites the stored value: stored true with
                // the box cleared gives true, so the branch below clears the search without
                // running it again.
                displayAllTagsChanged = displayAllTags.isSelected() != tConf.getDisplayAllTags();
                tConf.setDisplayAllTags(displayAllTags.isSelected());

                // The cast relies on the spinner model holding Integer values, as set up in the
                // constructor; the size is written only when it differs from the stored one.
                int fontSize = (Integer) spnFontSize.getValue();
                if (fontSize != tConf.getDefaultFontSize()) {
                    tConf.setDefaultFontSize(fontSize);
                }

                tConf.setAutoHideGraphNodes(autoHideTagGraph.isSelected());
                tConf.setShowEmbeddedTags(cbxDisplayEmbeddedTags.isSelected());
                tConf.setCacheThumbnails(cbxCacheThumbs.isSelected());
                tConf.setHideInternalStructs(cbxHideInternalStructs.isSelected());
                tConf.setAutoTagParentDir(cbxExtractPathTags.isSelected());
                tConf.setRenderReflections(cbxRenderReflections.isSelected());

                // Turning the option on clears the search and runs it again through iSearch(true);
                // turning it off only clears it.
                if (displayAllTagsChanged) {
                    if (displayAllTags.isSelected()) {
                        SearchDBPanel.getInstance().clearSearch();
                        SearchDBPanel.getInstance().iSearch(true);
                    } else {
                        SearchDBPanel.getInstance().clearSearch();
                    }
                    displayAllTagsChanged = false;
                }

                // Raised by clicks on the embedded tags, thumbnail cache, internal structs or path
                // tags boxes; a box clicked twice still leaves it set, so this rebuild runs even
                // when the final value matches the stored one.
                if (displayUsedTagCloudChanged) {
                    //rebuild dictionary cache
                    Tagg.dictionaryThread.update();
                    SearchDBPanel.getInstance().cloud.resetCloud(TaggConfig.getInstance().getDatabaseFileName());
                    // The menu rebuild is queued with invokeLater, so it runs on the event
                    // dispatch thread after this handler returns.
                    SwingUtilities.invokeLater(new java.lang.Runnable() {

                        public void run() {
                            TagMenu.getInstance().build();
                        }
                    });
                }

                tConf.setRecursiveSearching(recursiveSearching.isSelected());
                tConf.setAutoExpandDirectories(autoExpandDirs.isSelected());

                //get the username and password for Delicious
                String userName = deliciousSettings.txtUserName.getText();
                // getPassword returns a fresh char array that is copied into a String and then
                // filled with zero chars; when the array is null, the empty string is what gets
                // encoded and stored.
                char pw[] = deliciousSettings.txtPassword.getPassword();
                String pword = "";
                if (pw != null) {
                    pword = new String(pw);
                    for (int i = 0; i < pw.length; i++) {
                        pw[i] = (char) 0;
                    }
                }
                // The password goes through encodeSub before reaching the config, so the stored
                // value is the encoded form.
                TGSecurityManager tsm = new TGSecurityManager();
                pword = tsm.encodeSub(pword);

                //set Delicious and other properties
                tConf.setDeliciousUsername(userName == null ? "" : userName);
                tConf.setDeliciousPW(pword);
                tConf.setDeliciousEnabled(deliciousSettings.cbxDeliciousEnabled.isSelected());
                tConf.setDeliciousProxyEnabled(deliciousSettings.cbxDeliciousProxyEnabled.isSelected());
                tConf.setDeliciousProxyHost(deliciousSettings.txtProxyHost.getText());
                tConf.setDeliciousProxyPort(deliciousSettings.txtProxyPort.getText());
                // The cast relies on the poll spinner holding Integer values; a running
                // deliciousManager, when there is one, is told to pick up the new poll setting.
                tConf.setDeliciousPoll((Integer) deliciousSettings.spnPoll.getValue());
                if (Tagg.deliciousManager != null) {
                    Tagg.deliciousManager.updatePoll();
                }

                tConf.setEnableWidgets(widgetSettings.cbxWidgetsEnabled.isSelected());
                tConf.setEnableTransparency(widgetSettings.cbxTransparencyEnabled.isSelected());
                tConf.setShortcutControlOnly(widgetSettings.cbxShortcutControl.isSelected());

                // The previous auto-hide value is captured before the setter so a real change can
                // be detected; widgetChange then drives the widget reset after saving.
                boolean widgetChange = false;
                boolean autoHide = tConf.getAutoHideSearchWidget();

                tConf.setAutoHideSearchWidget(widgetSettings.cbxAutohideSearch.isSelected());
                if (tConf.getAutoHideSearchWidget() != autoHide) {
                    widgetChange = true;
                    if (widgetSettings.cbxAutohideSearch.isSelected()) {
                        // Enabling creates a timer only when a widget exists and has none, so
                        // enabling again never starts a second timer.
                        if (Tagg.taggWidget != null && Tagg.taggWidget.autoHideTimer == null) {
                            Tagg.taggWidget.createTimer();
                        }
                    } else //disabling of auto-hide
                    {
                        // Disabling stops the timer and clears the reference, so a later enable
                        // passes the null check above and creates a fresh one, then calls
                        // autoShow.
                        if (Tagg.taggWidget != null && Tagg.taggWidget.autoHideTimer != null) {
                            Tagg.taggWidget.autoHideTimer.stop();
                            Tagg.taggWidget.autoHideTimer = null;
                            //keep it open
                            Tagg.taggWidget.autoShow();
                        }
                    }
                }

                tConf.setLargeThumbNails(cbxLargeThumbnails.isSelected());
                // The fresh files panel persists its excluded volumes itself, before the shared
                // config is saved.
                freshFilesConfig.persistExcludeVols();

                //persist configuration settings
                TaggConfig.getInstance().saveSettings();

                //ensure widget is restored to correct state
                if (widgetChange && Tagg.getTaggWidget() != null && TaggConfig.getInstance().getEnableWidgets()) {
                    // Runs only when the auto-hide setting changed, a widget exists and widgets
                    // are enabled, and only after the config has been saved.
                    Tagg.getTaggWidget().reset();
                }

                // getThumbnailSize is read after setLargeThumbNails has stored the new choice, and
                // the cache is cleared before either static size is changed.
                if (largeIconsChanged) {
                    //thumbnail dimensions changed: clear the cache and update the static thumbnail sizes
                    PDFThumbManager.clearCache();
                    PDFThumbManager.setThumbnailSize(tConf.getThumbnailSize());
                    ThumbNailPanel.setThumbnailSize(tConf.getThumbnailSize());
                }
                setVisible(false);
            } else if (e.getSource() == btnCancel) {
                // Cancel writes nothing; edits stay in the controls until initStates is run again.
                setVisible(false);
            } else if (e.getSource() == cbxDisplayEmbeddedTags) {
                displayUsedTagCloudChanged = true;
            } else if (e.getSource() == cbxCacheThumbs) {
                displayUsedTagCloudChanged = true;
            } else if (e.getSource() == cbxHideInternalStructs) {
                displayUsedTagCloudChanged = true;
            } else if (e.getSource() == cbxExtractPathTags) {
                displayUsedTagCloudChanged = true;
            } else if (e.getSource() == btnClearCache) {
                // Clears the PDF thumbnail cache at once, independent of OK or Cancel.
                PDFThumbManager.clearCache();
            } else if (e.getSource() == cbxLargeThumbnails) {
                // Marks a thumbnail size change for the OK branch to act on.
                largeIconsChanged = true;
            }


        }
    }
}
