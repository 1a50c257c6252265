/*
 * Builds and runs the application's single search panel. It holds a search box (or a criteria
 * panel), advanced date and file-type filters, quick-search buttons for each media type, a tag
 * cloud, a tag browser and a results view that can be swapped. Each edit restarts a Swing timer
 * and re-tokenizes the text into currentKeywords. When the timer fires, iSearch aborts any running
 * SearcherThread and starts a new one, which queries the database and narrows the previous result
 * when the new terms extend the old ones. Results go to displaySearchResults, which on the event
 * thread applies the date filter, fills the shared table model and repaints the cloud. Quick
 * searches override TaggConfig flags only briefly, restoring them in finally blocks. Selected
 * results can be launched as files, folders or custom commands.
 */
package com.welsavex;

import com.welsavex.database.AdvancedSearchSupport;
import com.welsavex.database.DatabaseHelper;
import com.welsavex.database.WelsavexDatabase;
import com.welsavex.gui.HorizontalSplitBar;
import com.welsavex.gui.ShortKeyManager;
import com.welsavex.gui.criteria.CriteriaListener;
import com.welsavex.gui.criteria.JPnlSearchCriteria;
import com.welsavex.metadata.FilterListMenu;
import com.welsavex.monitor.JPnlRecentlyOpened;
import com.welsavex.parsers.ParserUtils;
import com.welsavex.widget.RollOverBorder;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Singleton search panel, reached only through getInstance because the constructor is private. It
 * is its own ActionListener for every button, the file-type combo and both date pickers, so
 * actionPerformed dispatches on the event source. As AdvancedSearchSupport it hands out the search
 * field, combo and pickers through getters. As CriteriaListener it rebuilds the query when the
 * criteria panel changes.
 */
public class SearchDBPanel extends JPanel
    implements ActionListener, AdvancedSearchSupport, CriteriaListener {

    /**
     * Created lazily by getInstance. launchFile sets the wait cursor through this field rather
     * than through this, so it relies on getInstance having already run.
     */
    private static SearchDBPanel instance;

    /**
     * Names the two placeholders that parseParams replaces in the arguments of custom commands:
     * $File becomes the full file path and $Path the item's directory.
     */
    public enum CUSTOM_PARAMETERS {
        $File, $Path};

    /**
     * Label of the combo entry inserted at index 0 ahead of the sorted filter descriptions.
     * SearcherThread maps this label to no extension filter, and clearSearch resets the combo to
     * index 0, which is this entry.
     */
    private static String STR_ALL_FILES = "All Files";

    /**
     * Hint text placed in row 0 of the outer layout, spanning columns 1 to 7 above the search
     * pane.
     */
    JLabel txtUsage = new JLabel("  "
                                 + "Enter a tag into the search box below "
                                 + "or select one from the tag cloud or tag browser.");
    public JTextField searchBox;
    public JPnlSearchCriteria pnlSearchCriteria = new JPnlSearchCriteria();
    JButton saveButton;
    JButton editSearchButton;
    /**
     * File-type selector. Its items are the "All Files" label followed by the plugin filter
     * descriptions. A selection change reaches actionPerformed, which may force a new search, and
     * the selected string is looked up in filterTypes by SearcherThread.
     */
    public JComboBox searchTypes;
    /**
     * Maps a combo display string to the String[] extension filter that SearcherThread passes to
     * runSearch; filled once from the plugin manager in the constructor.
     */
    TreeMap filterTypes;
    FileTypeComboRenderer comboRenderer;
    /**
     * True only while the save-search dialog is being built in the saveButton branch; reset in
     * finally even if the dialog throws.
     */
    boolean savedSearchesIsChanging = false;
    /**
     * While true, the combo's action and focus-lost handlers skip their forced search unless
     * display-all is on. clearSearch raises it around its combo reset so that reset does not
     * trigger a search.
     */
    public boolean savedSearchesAutoFilling = false;
    JList searchResults = new JList();
    JLabel searchStatus = new JLabel();
    JProgressBar progressBar = new JProgressBar();
    /**
     * Search text as last read. iSearch stores the raw box text and buildKeywords stores the
     * trimmed, comma-replaced text. The combo handlers only re-search when this is non-null and
     * not blank.
     */
    String keywords;

    // record our last search
    String lastSearch = "";
    /**
     * Terms of the last search that ran, in order. SearcherThread compares the new terms against a
     * copy of this list to decide whether it can narrow the previous result. Clearing it anywhere
     * forces the next search to start fresh.
     */
    ArrayList<String> lastSearchTerms = new ArrayList<String>();
    /**
     * Backing list of the file-type combo; replaced in the constructor by createFileTypes plus the
     * "All Files" entry at index 0.
     */
    Vector fileTypes = new Vector();

    // advanced search control
    int advSearchIndex = 3;
    /**
     * Height of outer layout row 3 (the search pane) when the advanced options are expanded;
     * advSearchCollapsedSize is its collapsed height. These fields must stay declared before size,
     * whose initializer reads them in textual order.
     */
    int advSearchExpSize = 84;
    int advSearchCollapsedSize = 60;
    
    // quick search control
    int qSearchIndex = 5;
    /**
     * Height of outer layout row 5 (quick search) when its buttons are shown;
     * qSearchCollapsedSize, 20, leaves only the toggle row visible.
     */
    int qSearchExpSize = 46;
    int qSearchCollapsedSize = 20;

    /**
     * Column and row sizes of the panel's TableLayout. Row 3 starts at advSearchCollapsedSize (60)
     * and row 5 at qSearchCollapsedSize (20). The btnRefine and btnQSearch toggles compare those
     * exact values to decide which way to switch, so an initial value that differs from both sizes
     * would make the first click collapse rather than expand.
     */
    double[][] size =
        {
	    {2, TableLayout.FILL, 40, 2, 20, 2, 20, 2},
	    {34, 0, 4, advSearchCollapsedSize, 3, qSearchCollapsedSize, 3, TableLayout.FILL, 20, 0}
	};
    
    /**
     * Inner layout of searchPane: the erase button in column 1, the search box or criteria panel
     * across columns 3 to 7 of row 0, the save button in column 9, and the refine panel across all
     * columns of row 3.
     */
    double[][] searchPaneSize =
	{
	    {1, 24, 2, TableLayout.FILL, 20, 30, 2, 104, 2, 24},
	    {36, 3, 16, 58, 1}
	};

    /**
     * One-row layout of the refine panel: the date-from label and picker, the "to" label and
     * picker, then the file-type label and combo in columns 1 to 6.
     */
    double[][] refineSize =
    {
        {27, 110, 120, 40, 120, 70, 120},
        {22}
    };

    /**
     * Two-row layout of the quick-search holder: the toggle button and label on row 0, the
     * media-type buttons spanning row 1.
     */
    double[][] quickSearchSize =
    {
        {27, 80, TableLayout.FILL},
        {22, 24}
    };
    
    /**
     * Expands and collapses the quick-search row; its label forwards clicks to it.
     */
    JButton btnQSearch = new JButton();
    
    Vector columnNames = new Vector();
    /**
     * The one table model shared by every results view. Each row is a one-column Vector holding a
     * TaggedItemModel, under the single column name "model" added in the constructor.
     */
    SearchTableModel resultsTableModel;
    int selectedRow;

    // delay of the search-as-you-type timer
    int resolution = 256;
    /**
     * Search-as-you-type trigger. Each document change restarts it and iSearch stops it in its
     * finally block, so a burst of typing ends in one iSearch(false) about resolution milliseconds
     * after the last keystroke.
     */
    Timer searchFieldTimer;

    /**
     * Tokens parsed from the search box by buildKeywords, cleared and rebuilt on each edit; a
     * SearcherThread copies it when constructed.
     */
    ArrayList<String> currentKeywords = new ArrayList<String>();
    /**
     * Most recently started search worker. iSearch aborts it before replacing it, but abort only
     * sets a flag, so a database call in progress finishes and its result is then discarded.
     */
    SearcherThread searchThread = null;
    /**
     * Current view of resultsTableModel; the list, grid and multi view buttons replace it and give
     * the new view the same model.
     */
    public ISearchResultsView resultsView;
    
    JButton listView = new JButton();
    JButton gridView = new JButton();
    JButton multiView = new JButton();
    
    JScrollPane viewScrollPane;
    JPanel searchPane = new JPanel();
    /**
     * Tag cloud. Clicking a tag edits the search box through the listener registered in the
     * constructor, and displaySearchResults repaints it with the tags of the current results.
     */
    public TagCloudPanel cloud = new TagCloudPanel();

    JButton btnErase = new JButton();
    /**
     * Popup menu installed on the search box; removeUpdate hides it when the box becomes blank.
     */
    FilterListMenu filterListMenu = new FilterListMenu();

    /**
     * Which quick-search button produced the results on display, or NONE after a typed search or a
     * clear. iSearch replays the button when a forced search finds an empty box, and cloud clicks
     * prepend that type's expansion terms.
     */
    public enum SHOW_SEARCH_TYPE {
	FILES, IMAGES, AUDIO, VIDEO, MSOFFICE, PDF, WEB, NONE
    };

    JButton btnShowAllFiles = new JButton("Files");
    JButton btnShowAllImages = new JButton("Images");
    JButton btnShowAllAudio = new JButton("Audio");
    JButton btnShowAllVideo = new JButton("Video");
    JButton btnShowAllOffice = new JButton("MS Office");
    JButton btnShowAllPDF = new JButton("PDF");
    JButton btnShowAllWeb = new JButton("Web");
    /**
     * Starts as NONE. Each quick-search branch sets it in its finally block; iSearch, clearSearch
     * and criteriaRemoved reset it.
     */
    SHOW_SEARCH_TYPE lastSearchType = SHOW_SEARCH_TYPE.NONE;

    Border simpleBorder = BorderFactory.createLineBorder(Color.white);
    /**
     * Set false at the start of each result display and true only when the tag cloud was repainted
     * from the result tags.
     */
    private boolean isFiltered = false;
    
    JPanel pnlRefine = new JPanel();
    JXDatePicker dpFrom = null;
    JXDatePicker dpTo = null;
    JButton btnRefine = new JButton();
    
    JPanel pnlQuickSearch = new JPanel();
    TagTreeView tagTreeView = null;
    private JSplitPane spltBrowser = null;
    
    // expansion list for MS Office documents
    public static String[] officeTerms = { "msoffice", "|.doc", "|.docx", 
	"|.docm", "|.dotx", "|.dot", "|.ppt", "|.pptx", "|.pptm", "|.potx", 
	"|.potm", "|.xls", "|.xlsx", "|.xlsm", "|.mdb", "|.accdb" };

    // expansion list for all Images 
    public static String[] imageTerms = { ".bmp", "|.png", "|.gif", "|.jpg", 
					  "|.jpeg", "|.ico" };

    // expansion list for all pdf's
    public static String[] pdfTerms = { ".pdf" };

    // expansion list for all audio
    public static String[] audioTerms = { ".aiff", "|.au", "|.cda", "|.flac",
	"|.mid", "|.mod", "|.mp3", "|.ogg", "|.wav", "|.wma" };

    // expansion list for all video
    public static String[] videoTerms = { ".avi", "|.divx", "|.dvx", "|.flv",
	 "|.mov", "|.mp4", "|.mpeg", "|.mpg", "|.swf", "|.wmv"};

    /**
     * Copy of the config's search-file-names flag, taken by iSearch only while no worker is alive.
     * SearcherThread writes it back when it finishes, undoing the temporary true that iSearch sets
     * after a quick search.
     */
    boolean searchFileNames = false;

    /**
     * Builds the whole panel. Tagg.basicMetaDataPanel must already exist because filterTypes, the
     * combo renderer and createFileTypes read its plugin manager. resultsTableModel is created
     * before any view receives it. If display-all is configured, the database's full list is shown
     * once the event queue runs the display task.
     */
    private SearchDBPanel() {
	TableLayout tl2 = new TableLayout(searchPaneSize);
	tl2.setVGap(2);
	searchPane.setLayout(tl2);
	searchPane.setOpaque(false);
	
        Font font = TaggResources.PRIMARY_FONT_PLAIN;	

        searchBox = new JTextField();
        searchBox.setName("searchBox");
        searchBox.setFont(font);
        searchBox.setForeground(TaggResources.FONT_COLOR);
        searchBox.setBackground(TaggResources.SECONDARY_COLOR.brighter());
        searchBox.setOpaque(true);
        searchBox.setMargin(new Insets(4, 4, 4, 4));
        searchBox.setCaretColor(TaggResources.FONT_COLOR);
        SearchBorder searchFieldBorder = new SearchBorder();
	pnlSearchCriteria.addCriteriaListener(this);

        // In dark contrast both border colours are the secondary colour; otherwise col is
        // Color.white, which makes SearchBorder skip its square rectangle and paint only the
        // rounded one.
        if (TaggConfig.getInstance().getDarkContrast()) {
            searchFieldBorder.setCol(TaggResources.SECONDARY_COLOR);
            searchFieldBorder.setColGrey(TaggResources.SECONDARY_COLOR);
        }
        else {
            searchFieldBorder.setCol(Color.white);
            searchFieldBorder.setColGrey(new Color(230, 230, 230));
        }

        searchBox.setBorder(searchFieldBorder);
        columnNames.add("model");
        // Starts empty with the single "model" column; displaySearchResults later replaces the
        // data but always reuses these column names.
        resultsTableModel = new SearchTableModel(new Vector(), columnNames);
        setLayout(new TableLayout(size));
	
        // Every insert, remove or attribute change restarts the search timer and re-tokenizes the
        // text; see SearchFieldDocumentListener.
        searchBox.getDocument().addDocumentListener(new SearchFieldDocumentListener());

        // When a key release leaves the box empty, clearSearch resets the whole panel at once
        // instead of waiting for the timer.
        searchBox.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent evt)
                {
                    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                    {
                    }
                }

                public void keyReleased(KeyEvent evt)
                {
                    if (searchBox.getDocument().getLength() == 0)
                    {
                        clearSearch();
                    }
                }
            });

        // Shows the tag menu on a press of button 2 or button 3, or, when the configured OS code
        // is 2, on a popup trigger or a press with exactly the Ctrl modifier held.
        searchBox.addMouseListener(new MouseAdapter()
            {
            public void mousePressed(MouseEvent e)
                {
                if (e.getButton() == MouseEvent.BUTTON2
                    || e.getButton() == 3
                    || ( (TaggConfig.getInstance().getOS() ==  2)
                        &&
                        ( (e.isPopupTrigger()) || (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK)))
                    )
                    {
			try
                        {
                            // The menu's x comes from the caret's on-screen rectangle so it opens
                            // under the insertion point; y is fixed at 21. modelToView can throw
                            // BadLocationException, which is only logged.
                            int caretPos = searchBox.getCaretPosition();
                            TextUI mapper = searchBox.getUI();
                            Rectangle r = mapper.modelToView(searchBox, caretPos);
                            TagMenu.getInstance().showMenu(SearchDBPanel.getInstance(), r.x, 21);
                        }
                        catch (BadLocationException ble)
                        {
                            Logger.getInstance().log(ble);
                        }
                    }
                }
            });
        
        filterListMenu.install(searchBox, null);
        
        // The stored view name picks the initial view: "GridView" gives grid, "MultiView" gives
        // multi, any other non-null value gives list, and a missing setting gives multi.
        if (TaggConfig.getInstance().getDefaultResultsView() != null) {
            if (TaggConfig.getInstance().getDefaultResultsView().equals("GridView")) {
        	resultsView = ResultsViewFactory.createGridView();
            }
            else if (TaggConfig.getInstance().getDefaultResultsView().equals("MultiView")) {
        	resultsView = ResultsViewFactory.createMultiView();
            }
            else { // default is list view
        	resultsView = ResultsViewFactory.createListView();
            }
        }
        else { // we default to multiview
    	    resultsView = ResultsViewFactory.createMultiView();
        }
        
        // Every view from ResultsViewFactory must also be a JComponent, because the scroll pane
        // and the view-switch branches cast it.
        viewScrollPane = new JScrollPane((JComponent) resultsView);

        viewScrollPane.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
        viewScrollPane.setBackground(TaggResources.SECONDARY_COLOR);

        viewScrollPane.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));

        // The thumbnail view scrolls 20 pixels per unit; the multiView switch branch repeats this
        // because it builds a new view.
        if (resultsView instanceof SearchTableMultiView) {
            viewScrollPane.getVerticalScrollBar().setUnitIncrement(20);
        }

        btnErase.setIcon(TaggResources.IMAGE_NOTE);
        btnErase.setOpaque(false);
        btnErase.setPreferredSize(new Dimension(32, 32));
        btnErase.setBorder(null);
        btnErase.setMaximumSize(new Dimension(32, 32));
        btnErase.setToolTipText("New search");
        btnErase.addActionListener(this);
        btnErase.setMnemonic(KeyEvent.VK_N);
        btnErase.setFocusPainted(false);
        btnErase.addMouseListener(new RollOverBorder(btnErase));

        // Tag clicks from the cloud rewrite the search box. A plain click starts a new query from
        // the tag. A modifier click appends to the current text. If text is selected, only the
        // selection is replaced. Setting the text fires the document listener, so the search then
        // runs through the timer like typed input.
        cloud.addTagActionListener(new TagActionListener() {
		public void tagActionPerformed(String tag, boolean isModifier) {
		    String currentSearchText = searchBox.getText().trim();
		    // Without the modifier the existing text is dropped, so the else branch below always
		    // takes the empty-text path and the tag becomes the whole query.
		    if (!isModifier) {
			currentSearchText = "";
		    }

                    // The selection is read before any setText call, because replacing the text
                    // would collapse it.
                    int start = searchBox.getSelectionStart();
                    int end = searchBox.getSelectionEnd();

		    tag = tag.trim();
		    // Multi-word tags are quoted so buildKeywords keeps them as one phrase term; for
		    // example, tax return becomes "tax return".
		    if (tag.indexOf(" ") != -1) {
			tag = "\"" + tag + "\"";
		    }
		    
		    // With a selection, only the selected range is replaced by the tag.
		    if ((start >= 0) && (end > start)) {
			String text = searchBox.getText();
			searchBox.setText(text.substring(0, start) + tag + text.substring(end));
		    }
                    else {
			if (currentSearchText.length() == 0) {
			    // With an empty query after a quick search, the type's expansion list goes in
			    // front of the tag. For example, after the PDF button, clicking "tax return"
			    // yields .pdf "tax return". FILES, WEB and NONE have no case here and leave the
			    // tag alone.
			    if (lastSearchType != SHOW_SEARCH_TYPE.NONE) {
				switch (lastSearchType) {
				case IMAGES:
				    String imgTags = "";
				    for (int i = 0; i < imageTerms.length; i++) {
					imgTags += imageTerms[i] + " ";
				    }
				    tag = imgTags + tag;
				    break;
				case PDF:
				    String pdfTags = "";
				    for (int i = 0; i < pdfTerms.length; i++) {
					pdfTags += pdfTerms[i] + " ";
				    }
				    tag = pdfTags + tag;
				    break;
				case AUDIO:
				    String audioTags = "";
				    for (int i = 0; i < audioTerms.length; i++) {
					audioTags += audioTerms[i] + " ";
				    }
				    tag = audioTags + tag;
				    break;
				case VIDEO:
				    String videoTags = "";
				    for (int i = 0; i < videoTerms.length; i++) {
					videoTags += videoTerms[i] + " ";
				    }
				    tag = videoTags + tag;
				    break;
				case MSOFFICE:
				    String officeTags = "";
				    for (int i = 0; i < officeTerms.length; i++) {
					officeTags += officeTerms[i] + " ";
				    }
				    tag = officeTags + tag;
				    break;
				}
			    }
			    searchBox.setText(tag); 
			    // With the enhanced search bar the tag also becomes a criteria entry, and the box
			    // text is replaced by the generated query so the hidden text box and the visible
			    // criteria stay in step.
			    if (TaggConfig.getInstance().getEnhancedSearchBar()) {
				pnlSearchCriteria.addTagCriteria(tag);
				searchBox.setText(pnlSearchCriteria.generateCriteria());
			    }
			}
			else {
			    // Appends after a single space so buildKeywords sees the tag as a separate token.
			    searchBox.setText(currentSearchText + " " + tag);
			    if (TaggConfig.getInstance().getEnhancedSearchBar()) {
				pnlSearchCriteria.addTagCriteria(tag);
				searchBox.setText(pnlSearchCriteria.generateCriteria());
			    }
			}
		    }
		}
	    });

	// The erase button sits in column 1 of the search pane's first row, left of the search input.
	searchPane.add(btnErase, "1,0");

	JPanel pnlSHolder = new JPanel();
	pnlSHolder.setBackground(Color.white);
	pnlSHolder.setLayout(new BorderLayout());

	tagTreeView = new TagTreeView();
	
	// The tag browser sits on the left of the results; initTagBrowser later sets the divider to 20
	// or 200 pixels.
	spltBrowser = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tagTreeView, viewScrollPane);
        txtUsage.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        txtUsage.setForeground(TaggResources.FONT_COLOR);
        add(txtUsage, "1,0,7,0");
	spltBrowser.setDividerSize(3);
	pnlSHolder.add(spltBrowser, BorderLayout.CENTER);
        // The results area fills outer row 7, the only FILL row, so it takes all height the other
        // rows leave.
        add(pnlSHolder, "1,7,7,7");
 
        // The status line shows the result count or "No Results" after each display.
        searchStatus.setHorizontalAlignment(JLabel.CENTER);
        searchStatus.setFont(font);
        searchStatus.setForeground(TaggResources.FONT_COLOR);
        
	// The search pane occupies outer row 3, whose height the btnRefine branch switches between 60
	// and 84.
	add(searchPane, "1,3,6,3");

        JPanel pnlQSearch = new JPanel();
        pnlQSearch.setLayout(new TableLayout(quickSearchSize));
        pnlQSearch.setOpaque(false);

        btnQSearch.setFont(font);
        btnQSearch.setForeground(TaggResources.FONT_COLOR);
        btnQSearch.setBorder(null);
        btnQSearch.addActionListener(this);
        btnQSearch.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
        btnQSearch.setToolTipText("Quick Search");
        btnQSearch.setOpaque(false);
        btnQSearch.setFocusPainted(false);
        btnQSearch.setHorizontalTextPosition(SwingConstants.RIGHT);

        pnlQSearch.add(btnQSearch, "0,0");
        
	JLabel lblQSearch = new JLabel("Quick Search");
        lblQSearch.setFont(font);
        lblQSearch.setForeground(TaggResources.FONT_COLOR);
        lblQSearch.setPreferredSize(new Dimension(80, 22));
	lblQSearch.setMaximumSize(new Dimension(80, 22));
        // Clicking the label calls btnQSearch.doClick, which runs the same toggle code in
        // actionPerformed.
        lblQSearch.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    btnQSearch.doClick();
                }
            });
        pnlQSearch.add(lblQSearch, "1,0,l,t");
        
	// Divider bars in rows 4 and 6 frame the quick-search row.
	add(new HorizontalSplitBar(), "0,4,6,4");
	add(pnlQSearch, "1,5,6,5");
	add(new HorizontalSplitBar(), "0,6,6,6");
        
        // search box short cut
        ShortKeyManager.getInstance().install(searchBox, "F2", 26, 2);
        // Registers the Alt-N shortcut display for the erase button; btnErase also has the N
        // mnemonic set above.
        ShortKeyManager.getInstance().install(btnErase, "Alt-N", 8, -8);

	JPanel pnlTest = new JPanel();
	pnlTest.setLayout(new GridLayout(1, 1));
	    
	// Only one input is shown: the criteria panel when the enhanced search bar is on, otherwise
	// the plain box. searchBox still holds the query text in both modes, because the criteria
	// handlers write the generated query into it.
	if (TaggConfig.getInstance().getEnhancedSearchBar()) {
	    pnlTest.add(pnlSearchCriteria);
	}
	else {
	    pnlTest.add(searchBox);
	}

	searchPane.add(pnlTest, "3,0,7,0");
	
	// create our file types
	fileTypes = createFileTypes();
        // insert our "All Files" selection at pos 0
        fileTypes.insertElementAt(STR_ALL_FILES, 0);

	// "All Files" was inserted at index 0 after the descriptions were sorted, so it stays first
	// and is what clearSearch selects with index 0.
	searchTypes = new JComboBox(fileTypes);
        searchTypes.setBackground(TaggResources.SECONDARY_COLOR);
        searchTypes.setForeground(TaggResources.FONT_COLOR);
        searchTypes.setFont(font);
        searchTypes.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
	searchTypes.addActionListener(this);

	// The condition groups as (not auto-filling and keywords non-blank) or display-all. With
	// display-all on, leaving the combo forces a search even with an empty box.
	searchTypes.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent e) {
		    if (!savedSearchesAutoFilling
			&& (keywords != null) &&
			(keywords.trim().length() > 0)
			|| (TaggConfig.getInstance().getDisplayAllTags()))
			{
			    iSearch(true);
			}
		}
		
	    }
            );
	
        // Keys must match the combo's display strings exactly, because SearcherThread looks up the
        // selected item's toString in this map.
        filterTypes = Tagg.basicMetaDataPanel.taggPluginManager.getExtensionStrings();

	// combo renderer showing the file type images
        comboRenderer = new FileTypeComboRenderer(Tagg.basicMetaDataPanel.taggPluginManager.getExtensionComboImages());
        searchTypes.setRenderer(comboRenderer);

	JLabel searchFilterLabel = new JLabel("File type:");
	searchFilterLabel.setFont(font);
	searchFilterLabel.setForeground(TaggResources.FONT_COLOR);
	searchFilterLabel.setHorizontalAlignment(JLabel.LEFT);
	searchPane.add(new HorizontalSplitBar(), "0,1,9,1");
	
        btnRefine.setFont(font);
        btnRefine.setForeground(TaggResources.FONT_COLOR);
        btnRefine.setBorder(null);
        btnRefine.addActionListener(this);
        btnRefine.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
        btnRefine.setToolTipText("Advanced Search");
        btnRefine.setOpaque(false);
        btnRefine.setFocusPainted(false);
        btnRefine.setHorizontalTextPosition(SwingConstants.RIGHT);

        // Toggle for the advanced options; its label forwards clicks the same way as the
        // quick-search label.
        searchPane.add(btnRefine, "1,2");
        
	JLabel lblAdvanced = new JLabel("Advanced Search");
        lblAdvanced.setFont(font);
        lblAdvanced.setForeground(TaggResources.FONT_COLOR);
        lblAdvanced.setPreferredSize(new Dimension(120, 22));
	lblAdvanced.setMaximumSize(new Dimension(120, 22));
        lblAdvanced.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    btnRefine.doClick();
                }
            });

        searchPane.add(lblAdvanced, "3,2,l,t");

        // Transparent panel holding the date range and file-type combo; it fills row 3 of the
        // search pane, visible once btnRefine expands the outer row.
        pnlRefine.setOpaque(false);
        TableLayout tl = new TableLayout(refineSize);
        tl.setVGap(2);
        pnlRefine.setLayout(tl);

        JLabel lblFilter = new JLabel("Filter");
        lblFilter.setFont(font);
        
        JLabel lblDateFrom = new JLabel("Modified date from");
        lblDateFrom.setFont(font);
        lblDateFrom.setForeground(TaggResources.FONT_COLOR);
        // A date change reaches actionPerformed, which may force a refresh; applyAdvancedFilter
        // later reads this picker's editor text and date.
        dpFrom = new JXDatePicker();
        dpFrom.getEditor().setBackground(TaggResources.SECONDARY_COLOR);
        dpFrom.getEditor().setForeground(TaggResources.FONT_COLOR);
        dpFrom.setBorder(null);
        dpFrom.getEditor().setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        dpFrom.getEditor().setFont(font);
        dpFrom.addActionListener(this);
        pnlRefine.add(lblDateFrom, "1,0");
        pnlRefine.add(dpFrom, "2,0");
        
        JLabel lblDateTo = new JLabel("to");
        lblDateTo.setForeground(TaggResources.FONT_COLOR);
        lblDateTo.setHorizontalAlignment(JLabel.CENTER);
        lblDateTo.setFont(font);
        // Upper bound of the modified-date range; left empty, the filter uses the current time as
        // the bound.
        dpTo = new JXDatePicker();
        dpTo.getEditor().setForeground(Color.gray);
        dpTo.setBorder(null);
        dpTo.getEditor().setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        dpTo.getEditor().setFont(font);
        dpTo.addActionListener(this);
        dpTo.getEditor().setBackground(TaggResources.SECONDARY_COLOR);
        dpTo.getEditor().setForeground(TaggResources.FONT_COLOR);
        pnlRefine.add(lblDateTo, "3,0");
        pnlRefine.add(dpTo, "4,0");
        
        searchFilterLabel.setHorizontalAlignment(JLabel.CENTER);
        pnlRefine.add(searchFilterLabel, "5,0");
        pnlRefine.add(searchTypes, "6,0");
	
	searchPane.add(pnlRefine, "0,3,9,3");
	
	// Opens the save-search dialog with the current text, file type and date range.
	saveButton = new JButton();
	saveButton.setIcon(TaggResources.IMAGE_BULLET_DISK);
	saveButton.setBorder(null);
	saveButton.setOpaque(false);
	saveButton.setToolTipText("Save this search");
	saveButton.setFocusPainted(false);
	saveButton.addActionListener(this);
	// Emptying both traversal key sets makes Tab arrive as an ordinary key event on this button,
	// which the listener below turns into focusing the results view.
	saveButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
					 Collections.EMPTY_SET);
	saveButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
					 Collections.EMPTY_SET);
	saveButton.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent e)  {
		    // Key code 9 is the Tab key code in AWT, so tabbing off the save button jumps focus
		    // into the results.
		    if (e.getKeyCode() == 9) {
			resultsView.setFocus();
		    }
		}
	    });
	saveButton.addMouseListener(new RollOverBorder(saveButton));

	searchPane.add(saveButton, "9,0");
                
	// add our quick access buttons
	btnShowAllFiles.setFocusPainted(false);
	btnShowAllFiles.setFont(font);
	btnShowAllFiles.setForeground(TaggResources.FONT_COLOR);
	btnShowAllFiles.setBorder(null);
	btnShowAllFiles.setToolTipText("Show all files");
	btnShowAllFiles.setIcon(TaggResources.IMAGE_ALL_FILES);	
	btnShowAllFiles.setIconTextGap(8);
	btnShowAllFiles.setOpaque(false);
	btnShowAllFiles.addMouseListener(new RollOverBorder(btnShowAllFiles));
	
	btnShowAllImages.setFocusPainted(false);
	btnShowAllImages.setFont(font);
	btnShowAllImages.setForeground(TaggResources.FONT_COLOR);
	btnShowAllImages.setBorder(null);
	btnShowAllImages.setToolTipText("Show all Image files");
	btnShowAllImages.setOpaque(false);
	btnShowAllImages.setIcon(TaggResources.IMAGE_ALL_IMAGE);
	btnShowAllImages.setIconTextGap(8);
	btnShowAllImages.addMouseListener(new RollOverBorder(btnShowAllImages));

	btnShowAllOffice.setFocusPainted(false);
	btnShowAllOffice.setFont(font);
	btnShowAllOffice.setForeground(TaggResources.FONT_COLOR);
	btnShowAllOffice.setBorder(null);
	btnShowAllOffice.setToolTipText("Show all Office documents");
	btnShowAllOffice.setOpaque(false);
	btnShowAllOffice.setIcon(TaggResources.IMAGE_ALL_MSOFFICE);
	btnShowAllOffice.setIconTextGap(8);
	btnShowAllOffice.addMouseListener(new RollOverBorder(btnShowAllOffice));

	btnShowAllPDF.setFocusPainted(false);
	btnShowAllPDF.setFont(font);
	btnShowAllPDF.setForeground(TaggResources.FONT_COLOR);
	btnShowAllPDF.setBorder(null);
	btnShowAllPDF.setToolTipText("Show all PDF files");
	btnShowAllPDF.setOpaque(false);
	btnShowAllPDF.setIcon(TaggResources.IMAGE_ALL_PDF);
	btnShowAllPDF.setIconTextGap(8);
	btnShowAllPDF.addMouseListener(new RollOverBorder(btnShowAllPDF));

	btnShowAllAudio.setFocusPainted(false);
	btnShowAllAudio.setFont(font);
	btnShowAllAudio.setForeground(TaggResources.FONT_COLOR);
	btnShowAllAudio.setBorder(null);
	btnShowAllAudio.setToolTipText("Show all Audio files");
	btnShowAllAudio.setIcon(TaggResources.IMAGE_ALL_AUDIO);	
	btnShowAllAudio.setIconTextGap(8);
	btnShowAllAudio.setOpaque(false);
	btnShowAllAudio.addMouseListener(new RollOverBorder(btnShowAllAudio));

	btnShowAllVideo.setFocusPainted(false);
	btnShowAllVideo.setFont(font);
	btnShowAllVideo.setForeground(TaggResources.FONT_COLOR);
	btnShowAllVideo.setBorder(null);
	btnShowAllVideo.setToolTipText("Show all Video files");
	btnShowAllVideo.setIcon(TaggResources.IMAGE_ALL_VIDEO);
	btnShowAllVideo.setIconTextGap(8);
	btnShowAllVideo.setOpaque(false);
	btnShowAllVideo.addMouseListener(new RollOverBorder(btnShowAllVideo));

	btnShowAllWeb.setFocusPainted(false);
	btnShowAllWeb.setFont(font);
	btnShowAllWeb.setForeground(TaggResources.FONT_COLOR);
	btnShowAllWeb.setBorder(null);
	btnShowAllWeb.setToolTipText("Show all Web url's");
	btnShowAllWeb.setIcon(TaggResources.IMAGE_ALL_WEB);
	btnShowAllWeb.setIconTextGap(8);
	btnShowAllWeb.setOpaque(false);
	btnShowAllWeb.addMouseListener(new RollOverBorder(btnShowAllWeb));

	// All quick-search buttons route to actionPerformed, where each branch overrides search
	// settings and runs a fixed term list.
	btnShowAllFiles.addActionListener(this);
	btnShowAllImages.addActionListener(this);
	btnShowAllOffice.addActionListener(this);
	btnShowAllPDF.addActionListener(this);
	btnShowAllAudio.addActionListener(this);
	btnShowAllVideo.addActionListener(this);
	btnShowAllWeb.addActionListener(this);

	// Centered flow with 6-pixel gaps lays out the quick-search buttons on row 1 of the
	// quick-search holder.
	FlowLayout fl = new FlowLayout();
	fl.setHgap(6);
	fl.setVgap(0);
	fl.setAlignment(FlowLayout.CENTER);
	pnlQuickSearch.setLayout(fl);
	pnlQuickSearch.setOpaque(false);

        // One shared 110 by 22 size keeps the buttons equal width when setFileTypeCounts adds
        // counts to their labels.
        Dimension dimSize = new Dimension(110, 22);
        btnShowAllFiles.setPreferredSize(dimSize);
        btnShowAllImages.setPreferredSize(dimSize);
        btnShowAllOffice.setPreferredSize(dimSize);
        btnShowAllPDF.setPreferredSize(dimSize);
        btnShowAllAudio.setPreferredSize(dimSize);
        btnShowAllVideo.setPreferredSize(dimSize);
        btnShowAllWeb.setPreferredSize(dimSize);

	pnlQuickSearch.add(btnShowAllFiles);
	pnlQuickSearch.add(btnShowAllImages);
	pnlQuickSearch.add(btnShowAllOffice);
	pnlQuickSearch.add(btnShowAllAudio);
	pnlQuickSearch.add(btnShowAllVideo);
	pnlQuickSearch.add(btnShowAllPDF);
	pnlQuickSearch.add(btnShowAllWeb);
	pnlQSearch.add(pnlQuickSearch, "0,1,2,1");
	
        // Status text spans columns 0 and 1 of the bottom row; the three view buttons sit
        // right-aligned in columns 2, 4 and 6.
        add(searchStatus, "0,8,1,8");

        listView.setBorder(BorderFactory.createEmptyBorder());
        listView.setOpaque(false);
        listView.setBackground(Color.white);
        listView.setToolTipText("Switch to list view");
        listView.setFont(font);
        listView.setPreferredSize(new Dimension(22, 18));
        listView.addActionListener(this);
        listView.setIcon(TaggResources.IMAGE_LISTVIEW);
        listView.addMouseListener(new RollOverBorder(listView));
        
	// Switching view keeps the current results, because the new view gets the same
	// resultsTableModel.
	add(listView,  "6,8,RIGHT,CENTER");

        gridView.addActionListener(this);
        gridView.setBorder(BorderFactory.createEmptyBorder());
        gridView.setOpaque(false);
        gridView.setIcon(TaggResources.IMAGE_TABLE);
        gridView.setToolTipText("Switch to grid view");
        gridView.setPreferredSize(new Dimension(22, 18));
        gridView.setFont(font);
        gridView.addMouseListener(new RollOverBorder(gridView));
        
	add(gridView,  "4,8,RIGHT,CENTER");

        multiView.addActionListener(this);
        multiView.setBorder(BorderFactory.createEmptyBorder());
        multiView.setOpaque(false);
        multiView.setIcon(TaggResources.IMAGE_MULTI);
        multiView.setToolTipText("Switch to thumbnail view");
        multiView.setPreferredSize(new Dimension(22, 18));
        multiView.setFont(font);
        multiView.addMouseListener(new RollOverBorder(multiView));
        
	add(multiView,  "2,8,RIGHT,CENTER");

        // controls the responsiveness of our keyword searcher
        resolution = TaggConfig.getInstance().getSearchAsTypeResolution();
        // A Swing Timer repeats by default, which is why iSearch stops it after each run; the
        // delay is the configured resolution, replacing the 256 set on the field.
        searchFieldTimer = new Timer(resolution, new TimerActionListener());

        // With display-all configured, the panel opens with every database entry listed;
        // currentKeywords is emptied first so no stale tokens remain.
        if (TaggConfig.getInstance().getDisplayAllTags()) {
            currentKeywords.clear();
            displaySearchResults(Tagg.database.displayAll());
        }

	// show the starting tag browser state
	initTagBrowser();

    }

    /**
     * Applies the saved browser state. Minimized means a 20-pixel divider with the browser
     * contents hidden and the plus icon shown; otherwise the divider goes to 200 and the hidden
     * strip gets zero width.
     */
    public void initTagBrowser() {
	if (TaggConfig.getInstance().getMinimizeTagBrowser()) {
	    tagTreeView.tbHolder.setVisible(false);
	    tagTreeView.lblBrowser.setVisible(false);
	    tagTreeView.btnToggleBrowser.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
	    spltBrowser.setDividerLocation(20);
	    tagTreeView.pnlHidden.setPreferredSize(new Dimension(20, 100));
	    tagTreeView.lblBrowserHidden.setVisible(true);
	} else {
	    tagTreeView.pnlHidden.setPreferredSize(new Dimension(0, 100));
	    spltBrowser.setDividerLocation(200);
	}
    }

    /**
     * A divider beyond 20 pixels counts as expanded, so a click collapses it. Either way the new
     * state is saved to the config at once, so initTagBrowser restores it next time.
     */
    public void toggleBrowser() {
	if (spltBrowser.getDividerLocation() > 20) {
	    spltBrowser.setDividerLocation(20);
	    tagTreeView.tbHolder.setVisible(false);
	    tagTreeView.lblBrowser.setVisible(false);
	    tagTreeView.lblBrowserHidden.setVisible(true);
	    tagTreeView.btnToggleBrowser.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
	    tagTreeView.pnlHidden.setPreferredSize(new Dimension(20, 100));
	    TaggConfig.getInstance().setMinimizeTagBrowser(true);
	    TaggConfig.getInstance().saveSettings();
	}
	else {
	    spltBrowser.setDividerLocation(200);
	    tagTreeView.tbHolder.setVisible(true);
	    tagTreeView.lblBrowser.setVisible(true);
	    tagTreeView.lblBrowserHidden.setVisible(false);
	    tagTreeView.btnToggleBrowser.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
	    tagTreeView.pnlHidden.setPreferredSize(new Dimension(0, 100));
	    TaggConfig.getInstance().setMinimizeTagBrowser(false);
	    TaggConfig.getInstance().saveSettings();
	}
    }

    /**
     * Passes the range and value straight to progressBar.
     */
    public void setProgressMinimum(int min) {
        progressBar.setMinimum(min);
    }

    public void setProgressMaximum(int max) {
        progressBar.setMaximum(max);
    }

    public void setProgressValue(int value) {
        progressBar.setValue(value);
    }

    /**
     * Getters required by AdvancedSearchSupport; they return the live components, not copies.
     */
    public JTextComponent getSearchField() {
        return searchBox;
    }

    public JComboBox getSearchTypes() {
        return searchTypes;
    }

    public JXDatePicker getFromDatePicker() {
        return dpFrom;
    }

    public JXDatePicker getToDatePicker() {
        return dpTo;
    }
    
    /**
     * Dispatches every button, combo and picker event by comparing the source with each component.
     * Quick-search branches save the config flags they change and restore them in finally, so a
     * failing search cannot leave file-name or imported searching switched.
     */
    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() == btnShowAllFiles) {
	    searchBox.setText("");
	    pnlSearchCriteria.clear();
	    boolean searchImp = TaggConfig.getInstance().getSearchImported();
	    boolean searchFiles = TaggConfig.getInstance().getSearchFileNames();
	    // A single whitespace-only term is sent with imported searching off and file-name
	    // searching on; the finally block restores both saved values and sets lastSearchType even
	    // if runSearch throws.
	    String[] terms = { "   " };
	    try {
		TaggConfig.getInstance().setSearchImported(false);
                TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (!searchFiles) {
		    TaggConfig.getInstance().setSearchFileNames(true);
		}
		displaySearchResults(Tagg.database.runSearch(terms, null, false, false, null, null, false));
	    }
	    finally {
		TaggConfig.getInstance().setSearchImported(searchImp);
		TaggConfig.getInstance().setSearchFileNames(searchFiles);
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		lastSearchType = SHOW_SEARCH_TYPE.FILES;
	    }
	}
	else if (evt.getSource() == btnErase) {
	    // clearSearch already raised and dropped savedSearchesAutoFilling; it is raised again only
	    // around the focus request so the combo handlers that check it skip their forced search
	    // meanwhile.
	    clearSearch();
	    savedSearchesAutoFilling = true;
	    searchBox.requestFocusInWindow();
	    savedSearchesAutoFilling = false;
	}
	else if (evt.getSource() == searchTypes) {
	    // Same grouping as the focus handler: with display-all on, any combo change forces a
	    // search; otherwise only when not auto-filling and the last keywords are non-blank.
	    if (!savedSearchesAutoFilling
		&& (keywords != null)
		&& (keywords.trim().length() > 0)
		|| TaggConfig.getInstance().getDisplayAllTags())
		{
		    iSearch(true);
		}
	}
	else if (evt.getSource() == saveButton) {
	    // The dates are stored as millisecond strings. An empty from-field gives "0", and an empty
	    // to-field gives null rather than "0". For example, only a from-date set yields from
	    // "1200000000000"-style digits and to null.
	    try {
		savedSearchesIsChanging = true;
                long fromTime = 0;
                long toTime = 0;
                String from = dpFrom.getEditor().getText();
                String to = dpTo.getEditor().getText();
                if (from != null 
                    && from.length() > 0) {
                    fromTime = dpFrom.getDate().getTime();
                }
                if (to != null 
                    && to.length() > 0) {
                    toTime = dpTo.getDate().getTime();
                }
                from = String.valueOf(fromTime);
                if (toTime > 0) {
                    to = String.valueOf(toTime);
                }
                else {
                    to = null;
                }
		new SaveSearchDialog(TaggConfig.getInstance().getMainFrame(), true, searchBox.getText(), searchTypes.getSelectedItem().toString(),
                                     from, to);
	    }
	    finally {
		savedSearchesIsChanging = false;
	    }
	}
	else if (evt.getSource() == listView) {
            // Each switch builds a new view, gives it the shared model and saves the choice, so
            // the next start opens in the same view.
            resultsView = ResultsViewFactory.createListView();
            resultsView.setModel(resultsTableModel);
            viewScrollPane.setViewportView((JComponent)resultsView);
            TaggConfig.getInstance().setDefaultResultsView("ListView");
            TaggConfig.getInstance().saveSettings();
        }
	else if (evt.getSource() == gridView) {
            resultsView = ResultsViewFactory.createGridView();
            resultsView.setModel(resultsTableModel);
            viewScrollPane.setViewportView((JComponent)resultsView);
            TaggConfig.getInstance().setDefaultResultsView("GridView");
            TaggConfig.getInstance().saveSettings();
        }
	else if (evt.getSource() == multiView) {
            resultsView = ResultsViewFactory.createMultiView();
            resultsView.setModel(resultsTableModel);
            viewScrollPane.setViewportView((JComponent)resultsView);
            viewScrollPane.getVerticalScrollBar().setUnitIncrement(20);
            TaggConfig.getInstance().setDefaultResultsView("MultiView");
            TaggConfig.getInstance().saveSettings();
        }
	else if (evt.getSource() == btnShowAllImages) {
	    boolean searchFileNames = TaggConfig.getInstance().getSearchFileNames();
	    boolean searchImp = TaggConfig.getInstance().getSearchImported();
	    try {
		TaggConfig.getInstance().setSearchImported(false);
		TaggConfig.getInstance().setSearchFileNames(true);
		searchBox.setText("");
		pnlSearchCriteria.clear();
                TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		displaySearchResults(Tagg.database.runSearch(imageTerms, null, false, false, null, null, true));
	    }
	    finally {
		TaggConfig.getInstance().setSearchImported(searchImp);
		TaggConfig.getInstance().setSearchFileNames(searchFileNames);
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		lastSearchType = SHOW_SEARCH_TYPE.IMAGES;
	    }
	}
	else if (evt.getSource() == btnShowAllOffice) {
	    boolean searchFileNames = TaggConfig.getInstance().getSearchFileNames();
	    boolean searchImp = TaggConfig.getInstance().getSearchImported();
	    try {
		TaggConfig.getInstance().setSearchFileNames(true);
		searchBox.setText("");
		pnlSearchCriteria.clear();
		TaggConfig.getInstance().setSearchImported(false);
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		displaySearchResults(Tagg.database.runSearch(officeTerms, null, false, false, null, null, true));
	    }
	    finally {
		TaggConfig.getInstance().setSearchFileNames(searchFileNames);
		TaggConfig.getInstance().setSearchImported(searchImp);
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		lastSearchType = SHOW_SEARCH_TYPE.MSOFFICE;
	    }
	}
	else if (evt.getSource() == btnShowAllPDF) {
	    boolean searchFileNames = TaggConfig.getInstance().getSearchFileNames();
	    boolean searchImp = TaggConfig.getInstance().getSearchImported();
	    try {
		searchBox.setText("");
		pnlSearchCriteria.clear();
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		TaggConfig.getInstance().setSearchFileNames(true);
		TaggConfig.getInstance().setSearchImported(false);
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		displaySearchResults(Tagg.database.runSearch(pdfTerms, null, false, false, null, null, true));
	    }
	    finally {
		TaggConfig.getInstance().setSearchFileNames(searchFileNames);
		TaggConfig.getInstance().setSearchImported(searchImp);
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		lastSearchType = SHOW_SEARCH_TYPE.PDF;
	    }
	}	
	else if (evt.getSource() == btnShowAllAudio) {
	    boolean searchFileNames = TaggConfig.getInstance().getSearchFileNames();
	    boolean searchImp = TaggConfig.getInstance().getSearchImported();
	    try {
		TaggConfig.getInstance().setSearchFileNames(true);
		TaggConfig.getInstance().setSearchImported(false);
		searchBox.setText("");
		pnlSearchCriteria.clear();
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		displaySearchResults(Tagg.database.runSearch(audioTerms, null, false, false, null, null, true));
	    }
	    finally {
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		TaggConfig.getInstance().setSearchFileNames(searchFileNames);
		TaggConfig.getInstance().setSearchImported(searchImp);
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		lastSearchType = SHOW_SEARCH_TYPE.AUDIO;
	    }
	}
	else if (evt.getSource() == btnShowAllVideo) {
	    boolean searchFileNames = TaggConfig.getInstance().getSearchFileNames();
	    boolean searchImp = TaggConfig.getInstance().getSearchImported();
	    try {
		TaggConfig.getInstance().setSearchFileNames(true);
		TaggConfig.getInstance().setSearchImported(false);
		searchBox.setText("");
		pnlSearchCriteria.clear();
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		displaySearchResults(Tagg.database.runSearch(videoTerms, null, false, false, null, null, true));
	    }
	    finally {
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		TaggConfig.getInstance().setSearchFileNames(searchFileNames);
		TaggConfig.getInstance().setSearchImported(searchImp);
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		lastSearchType = SHOW_SEARCH_TYPE.VIDEO;
	    }
	}
	else if (evt.getSource() == btnShowAllWeb) {
	    // Web links use one fixed marker term and leave the file-name and imported flags
	    // untouched, unlike the other quick searches.
	    String[] terms = { "**tg-all-web**" };
	    try {
		searchBox.setText("");
		pnlSearchCriteria.clear();
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		displaySearchResults(Tagg.database.runSearch(terms, null, false, false, null, null, false));
	    }
	    finally {
		TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		lastSearchType = SHOW_SEARCH_TYPE.WEB;
	    }
	}
        else if (evt.getSource() == btnRefine) {
            // getRow returns the row sizes, which are edited and handed back with setRow. Row 3
            // equal to 60 expands to 84, anything else collapses to 60, and the icon tracks the
            // new state.
            double[] rows = ((TableLayout) getLayout()).getRow();
            if (rows[advSearchIndex] == advSearchCollapsedSize) {
                rows[advSearchIndex] = advSearchExpSize;
                ((TableLayout) getLayout()).setRow(rows);
                btnRefine.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
            }
            else {
                rows[advSearchIndex] = advSearchCollapsedSize;
                ((TableLayout) getLayout()).setRow(rows);
                btnRefine.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
            }
		
            // Revalidation is queued on the event thread so the layout is recomputed after setRow
            // takes effect.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SearchDBPanel.this.revalidate();
                }
            });		 
        }
        else if ((evt.getSource() == dpFrom)
                 || (evt.getSource() == dpTo)) {
            // refresh current search
            if (((searchBox.getText() != null)
                 && (searchBox.getText().trim().length() > 2))
                || (lastSearchType != SearchDBPanel.SHOW_SEARCH_TYPE.NONE))
                {
                    // A date change refreshes results when the trimmed text is longer than two
                    // characters or a quick search is on display; in the second case iSearch
                    // replays that button.
                    iSearch(true);
                }
            else if ((searchBox.getText() != null)
                     && (searchBox.getText().trim().length() == 0)
                     && (dpFrom.getEditor().getText().length() > 0)
                     && (dpTo.getEditor().getText().length() > 0)) {
		// Date-only search: setText fires the document listener, which clears currentKeywords, so
		// the whitespace term is added only afterwards to give the worker one token to search
		// with.
		searchBox.setText("  ");
                currentKeywords.add("   ");
		// Display-all is forced on briefly so iSearch does not treat the blank box as a clear. The
		// saved value is restored in finally whatever iSearch does.
		boolean showAll = TaggConfig.getInstance().getDisplayAllTags();

		try {
		    if (!showAll) {
			TaggConfig.getInstance().setDisplayAllTags(true);
		    }
		    iSearch(true);
                }
                finally {
		    TaggConfig.getInstance().setDisplayAllTags(showAll);
                }
            }
        }
        else if (evt.getSource() == btnQSearch) {
            // Same toggle as btnRefine but for row 5, switching between 20 and 46 and swapping the
            // icon to match.
            double[] rows = ((TableLayout) getLayout()).getRow();
            if (rows[qSearchIndex] == qSearchCollapsedSize) {
                rows[qSearchIndex] = qSearchExpSize;
                ((TableLayout) getLayout()).setRow(rows);
                btnQSearch.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
            }
            else {
                rows[qSearchIndex] = qSearchCollapsedSize;
                ((TableLayout) getLayout()).setRow(rows);
                btnQSearch.setIcon(TaggResources.IMAGE_ORANGE_PLUS);
            }
		
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SearchDBPanel.this.revalidate();
                }
            });		 
        }
    } // end of actionPerformed()

    
    // launch the selected file.  Here, we handle multiple selection files
    // by ignoring the request
    public void launchSelectedFile() {
        // Object type 0 launches a file and 1 opens its folder; any other type does nothing.
        List<TaggedItemModel> selectedTags = resultsView.getSelectedTags();
	if (selectedTags.size() == 1) {
	    TaggedItemModel item = selectedTags.get(0);
	    if (item.getObjType() == 0) {
		// launch our file
 		launchFile(item.getPath(), item.getFile(), item.getVolume(), item.getFileCheckCode());
	    }
	    else if (item.getObjType() == 1) {
		// launch our folder
 		launchFolder(item.getVolume(), item.getFileCheckCode(), item.getPath());
	    }
	}
    }

    /**
     * fileChecks carries the database's existence status for the item. A missing file or volume
     * produces a message or a mount prompt; any other status launches directly. The wait cursor is
     * always reset in finally, including after the early returns.
     */
    public void launchFile(String directory, String file, String volume, Integer fileChecks) {
	try {
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
	    if ((fileChecks == WelsavexDatabase.IND_VOLUME_MISSING)
		|| (fileChecks == WelsavexDatabase.IND_FILE_MISSING)) {
		if (TaggConfig.getInstance().getOS() == 1) {
		    String vol = "";
		    // When the configured OS code is 1, a missing file only shows a message and returns,
		    // while a missing volume asks the user to insert it and launches on OK.
		    if (fileChecks == WelsavexDatabase.IND_FILE_MISSING) {
			String message = TaggConfig.getInstance().getResources().getString("Tagg.ERROR-cannot-locate") + "'" +
			    file + "'";
			JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
						      message, TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
						      JOptionPane.INFORMATION_MESSAGE);
			return;
		    } else if (fileChecks == WelsavexDatabase.IND_VOLUME_MISSING) {
			// The volume label is the text before its last "(" trimmed; for example, "Backup Disk
			// (E:)" appears as "Backup Disk" in the prompt.
			String message = TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-missing-volume")
			    + " '" + volume.substring(0, volume.lastIndexOf("(")).trim()
			    + "' into drive " + vol;

			int result = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(),
					message,
					TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.INFORMATION_MESSAGE);
			if (result == JOptionPane.OK_OPTION) {
			    try {
				GoodOSExec(directory, file);
			    }
			    catch (LaunchException launchError) {
				Logger.getInstance().log(launchError);
				JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
							      launchError, TaggConfig.getInstance().getResources()
							      .getString("Tagg.ERROR-TITLE"),
							      JOptionPane.INFORMATION_MESSAGE,
							      null);
			    }
			}
		    }
		}// end windows
		else if (TaggConfig.getInstance().getOS() == 2) {
		    // Lists mounted volume names from the children of /Volumes; for example,
		    // /Volumes/Backup becomes "Backup".
		    File volRoot = new File("/Volumes");
		    ArrayList<String> volumeNames = new ArrayList<String>();
		    if (volRoot.exists() && volRoot.isDirectory()) {
			File[] children = volRoot.listFiles();
			for (int i = 0; i < children.length; i++) {
			    volumeNames.add(children[i].getPath().replaceAll("/Volumes/", ""));
			}
		    }
		    
		    // locate our volume name
		    if (directory.indexOf("Volumes") > 0) {
			// The volume name is the first path segment after /Volumes. For example,
			// "/Volumes/Backup/docs" gives "Backup". A path at the volume root is the name
			// itself.
			String fileVol = directory.replaceAll("/Volumes/", "");
			if (fileVol.indexOf("/") != -1) {
			    fileVol = fileVol.substring(0, fileVol.indexOf("/"));
			}
			// A match means the volume is mounted, so only the file itself is absent.
			int numVolumes = volumeNames.size();
			for (int i = 0; i < numVolumes; i++) {
			    // If a mounted volume has the path's volume name, the volume is present. In that
			    // case only the file itself is missing, so no mount prompt is shown.
			    if (fileVol.equals(volumeNames.get(i))) {
				String message = TaggConfig.getInstance().getResources().getString("Tagg.ERROR-cannot-locate") + "'" +
				    file + "'";
				JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
							      message, TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
							      JOptionPane.INFORMATION_MESSAGE);
				return;
			    }
			}
			
			// we have a missing volume
			String message = TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-missing-volume")
			    + " "
                                + fileVol;
			
			// No mounted volume matched, so the user is asked to attach it; OK tries the launch,
			// and GoodOSExec reports again if the file is still absent.
			int result = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(),
								   message,
								   TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
								   JOptionPane.OK_CANCEL_OPTION,
								   JOptionPane.INFORMATION_MESSAGE);
			if (result == JOptionPane.OK_OPTION) {
			    try {
				GoodOSExec(directory, file);
			    }
			    catch (LaunchException launchError) {
				Logger.getInstance().log(launchError);
				JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
							      launchError, TaggConfig.getInstance().getResources()
							      .getString("Tagg.ERROR-TITLE"),
							      JOptionPane.INFORMATION_MESSAGE,
							      null);
			    }
			}
		    }// end -- we have a volume 
		    
		    else {
			// A path without "Volumes" after its first character cannot be mapped to a volume, so
			// the file is reported as not found.
			String message = TaggConfig.getInstance().getResources().getString("Tagg.ERROR-cannot-locate") + "'" +
			    file + "'";
			JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
						      message, TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
						      JOptionPane.INFORMATION_MESSAGE);
			return;
		    }
		}
	    }
	    else {
		// Normal status: launch directly, showing any LaunchException message to the user after
		// logging it.
		try {
		    GoodOSExec(directory, file);
		}
                catch (LaunchException launchError) {
		    Logger.getInstance().log(launchError);
		    JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
						  launchError, TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
						  JOptionPane.INFORMATION_MESSAGE,
						  null);
		}
	    }
	}
        finally {
            instance.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }		
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still build only one panel.
     */
    public static synchronized SearchDBPanel getInstance() {
        if (instance == null) {
            instance = new SearchDBPanel();
        }
        return instance;
    }
    
    /**
     * A timer to start the searches.  This gives the user the
     * impression of having the application search as they type.
     *
     */
    public class TimerActionListener implements ActionListener {
	/**
	 * The non-forced call runs a search only if the text has changed since lastSearch and is
	 * longer than one character.
	 */
	public void actionPerformed(ActionEvent e) {
	    iSearch(false);
	}
    }
    
    public Vector getFileTypes() {
        return fileTypes;
    }

    /**
     * Collects the description of each non-null plugin file filter and sorts them with natural
     * String order, which is case-sensitive.
     */
    private Vector createFileTypes() {
        Vector types = new Vector();
	
        Vector fileFilters = Tagg.basicMetaDataPanel.taggPluginManager.getFileFilters();
        Iterator it = fileFilters.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            FileFilter currentFilter = (FileFilter) fileFilters.get(fileFilters.indexOf(key));

            if (currentFilter == null) {
                continue;
            }
            else {
                types.add(currentFilter.getDescription());
            }
        }

	Collections.sort(types);
        return types;
    }

    /**
     * Opens the directory in Explorer by running explorer.exe with the quoted path; a failure to
     * start the process is only logged.
     */
    public void openDirectory(String directory) {
	try {
	    String command = "explorer.exe \"" + directory + " \" ";
	    Runtime.getRuntime().exec(command);
	}
        catch (IOException e) {
	    Logger.getInstance().log(e);
	}
    }    

    /**
     * Turns a command-line template into arguments for one item. For example, template -o $File
     * with file C:\a\b.txt gives -o and C:\a\b.txt. "$File" gives the path quoted, and $File.bak
     * gives C:\a\b.txt.bak. $Path and "$Path" give the directory, matched case-sensitively. A null
     * template gives an empty list.
     */
    private List parseParams(String path, String fileAndPath, String params) {
	List<String> finalParams = new ArrayList<String>();
        if (params == null) {
            return finalParams;
        }
	params = params.trim();
	// Splitting on single spaces turns double spaces into empty tokens, which the final branch
	// drops; quoted paths inside the template are not kept together.
	String[] tokens = params.split(" ");
	for (int t = 0; t < tokens.length; t++) {
	    if (tokens[t].trim().equalsIgnoreCase("$File")) {
		finalParams.add(fileAndPath);
	    }
            else if (tokens[t].trim().equalsIgnoreCase("\"$File\"")){
		finalParams.add("\"" + fileAndPath + "\"");
            }
            else if (tokens[t].trim().contains("\"$File\"")) {
		int pos = tokens[t].indexOf("\"$File\"");
		// 7 is the length of "$File" with its quotes. Text after the placeholder is kept inside
		// the closing quote; for example, "$File".bak gives "C:\a\b.txt.bak" in quotes.
		if ((pos + 7) < tokens[t].length()) {
		    finalParams.add("\"" + fileAndPath + tokens[t].substring(pos+7) + "\"");
		} else {
                    if (pos != 0) {
                        finalParams.add("\"" + tokens[t].substring(0, pos) + fileAndPath + "\"");
                    }
                }
            }
            else if (tokens[t].trim().contains("$File")) {
		int pos = tokens[t].indexOf("$File");
		// 5 is the length of $File; a suffix such as .txt is appended directly to the path.
		if ((pos + 5) < tokens[t].length()) {
		    finalParams.add(fileAndPath + tokens[t].substring(pos+5));
		} else {
                    if (pos != 0) {
                        finalParams.add(tokens[t].substring(0, pos) + fileAndPath);
                    }
                }
            }
	    else if (tokens[t].trim().equals("$Path")) {
		finalParams.add(path);
	    }
            else if (tokens[t].trim().equals("\"$Path\"")) {
		finalParams.add("\"" + path + "\"");
            }
            else if (tokens[t].trim().length() > 0) {
		finalParams.add(tokens[t]);
	    }
	}
	return finalParams;
    }

    // runs the given executable on every selected result
    public void customExec(String exec, String ext) {
	// Runs the command on every selected result with no parameter template, so each item's full
	// path becomes the single argument.
	customExec(new ArrayList(resultsView.getSelectedTags()), exec, ext, null);
    }

    // runs the given executable on every selected item
    public void customExec(ArrayList selection, String exec, String ext, String params) {
	// cmd starts as executable plus one argument. With OS code 1, the template (if any) decides
	// the arguments, and an executable containing a space is quoted once. With OS code 2, the
	// command is run through open -a, and only items whose extension occurs in ext are launched.
	String[] cmd = new String[2];
	Runtime rt = Runtime.getRuntime();
	cmd[0] = exec;
	int numTags = selection.size();
	String fileAndPath = "";
	
	for (int i = 0; i < numTags; i++)
	    {
		if (TaggConfig.getInstance().getOS() ==  1)
		    {
			TaggedItemModel item = (TaggedItemModel) selection.get(i);
			fileAndPath = item.getFileAndPath() ;
			List finalParams = parseParams(item.getPath(), fileAndPath, params);
			if (finalParams.size() > 0) {
			    cmd = new String[finalParams.size() + 1];
			    if (exec.contains(" ") && !exec.startsWith("\"")) {
				exec = "\"" + exec + "\"";
			    }
			    cmd[0] = exec;
			    for (int t = 1; t <= finalParams.size(); t++) {
				cmd[t] = (String)finalParams.get(t - 1);
			    }
			} else {
			    cmd[1] = fileAndPath;
			}

			try
			    {
                                 Process proc = rt.exec(cmd);
                                 
                                 // Both child streams get a gobbler thread started on them, so the
                                 // child's error and standard output are drained while it runs.
                                 StreamGobbler errorGobbler = new StreamGobbler(proc.getErrorStream(), "ERROR");
                                 // Create a third stream gobbler to help eat up any possible output from our child process:
                                 StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), "OUTPUT");
                                 errorGobbler.start();
                                 outputGobbler.start();
			    }
			catch (Exception e)
			    {
                                e.printStackTrace();
				Logger.getInstance().log(e);
			    }
			finally {
			    // Runs in finally, so the file enters the recently opened list even when starting
			    // the process failed.
			    JPnlRecentlyOpened.getInstance().addToRecentlyOpenedGrid(new File(fileAndPath));
			}
		    }
		else if (TaggConfig.getInstance().getOS() ==  2)
		    {
			TaggedItemModel item = (TaggedItemModel) selection.get(i);
                        fileAndPath = item.getFileAndPath();
                        String extension = item.getExt();
                        // ext is matched by substring, so an item qualifies when its extension
                        // appears anywhere in ext; the parameter template is not used on this
                        // path.
                        if (ext.indexOf(extension) != -1) {
                            String[] cmds = null;
                            // open -a AppName filename
                            try {
                                cmds = new String[4];
                                cmds[0] = "open";
                                cmds[1] = "-a";
                                cmds[2] = exec;
                                cmds[3] = fileAndPath.trim();
                                rt.exec(cmds);
                            }
                            catch (Exception e) {
                                Logger.getInstance().log(e);
                            }
                        }
                    }			
	    } // end of for ()
    }

    /**
     * Runs the path through cmd.exe /C as a three-element command array.
     */
    public void GoodOSExec(String fileAndPath) throws LaunchException {
	String[] cmd = new String[3];
	try {
	    cmd[0] = "cmd.exe";
	    cmd[1] = "/C";
	    cmd[2] = fileAndPath;
	    
	    Runtime rt = Runtime.getRuntime();
	    rt.exec(cmd);
	}
	catch (Throwable t) {
	}
    }

    /**
     * Default launch: records the file in the recently opened list.
     */
    public void GoodOSExec(String directory, String file) throws LaunchException {
        GoodOSExec(directory, file, true);
    }
    
    /**
     * Opens a file with the system's default handler. A missing file gets a message and no
     * exception. With OS code 1, Desktop.open is tried first and rundll32 ShellExec_RunDLL is the
     * fallback. With OS code 2, open runs with both streams drained. Any Throwable becomes a
     * LaunchException naming the file, which callers show.
     */
    public void GoodOSExec(String directory, String file, boolean log) throws LaunchException {
	try {
            // double check and see whether the path to our document exists
            if (!new File(directory + File.separator + file).exists()) {
                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
                                              "Unable to open file " + directory + "\\" + file, "Information",
                                              JOptionPane.INFORMATION_MESSAGE,
                          null);
                return;
            }
            
            // Only recorded after the existence check passes, so missing files never enter the
            // recently opened list.
            if (log) {
                JPnlRecentlyOpened.getInstance().addToRecentlyOpenedGrid(new File(directory + File.separator + file));
            }
            
            if (TaggConfig.getInstance().getOS() == 1) {
		Desktop desktop = null;
		// rundll32 is used both when Desktop is unsupported and when Desktop.open throws.
		if (Desktop.isDesktopSupported()) {
		    desktop = Desktop.getDesktop();
		    if (desktop != null) {
                        try {
                            // this will open the file
                            desktop.open(new File(directory + "\\" + file));
                        }
                        catch (Exception e) {
                            String[] params = { "\"" + directory + "\\" + file + "\"" };
                            String[] cmd = { "rundll32", "SHELL32.DLL", "ShellExec_RunDLL", params[0] };
                            Runtime.getRuntime().exec( cmd );
                        }
		    }
		}
		else {
		    String[] params = { "\"" + directory + "\\" + file + "\"" };
		    String[] cmd = { "rundll32", "SHELL32.DLL", "ShellExec_RunDLL", params[0] };
		    Runtime.getRuntime().exec( cmd );
		}
	    }
	    else if (TaggConfig.getInstance().getOS() == 2) {
		// The command is open followed by directory/file joined with a forward slash.
		String[] cmds = new String[2];			
		String[] params = { directory + "/" + file };
		cmds[0] = "open";
		cmds[1] = params[0];
		
		Runtime rt = Runtime.getRuntime();
		Process proc = rt.exec(cmds);
		// any error message?
		StreamGobbler errorGobbler = new 
		    StreamGobbler(proc.getErrorStream(), "ERROR");            
		
		// any output?
		StreamGobbler outputGobbler = new 
		    StreamGobbler(proc.getInputStream(), "OUTPUT");
		// kick them off
		errorGobbler.start();
		outputGobbler.start();		
	    }
	}
        catch (Throwable t) {
	    // The localized unable-to-launch text plus the quoted file name becomes the exception
	    // message that launchFile displays.
	    throw new LaunchException(TaggConfig.getInstance().getResources().getString("Tagg.ERROR-unableToLaunch") + " '" + file + "'");
	}
    }

    /**
     * Central search entry for the timer, combo, pickers and other callers. forceSearch re-runs
     * even unchanged text and drops the narrowing history. Every path stops the timer and restores
     * the default cursors in the outer finally.
     */
    public void iSearch(boolean forceSearch) {
	TaggConfig tConf = TaggConfig.getInstance();
	// Only captured when no worker is alive: while one runs, the config may hold a temporary true
	// set below, and capturing that would make the worker's restore keep it.
	if ((searchThread == null) || !searchThread.isAlive()) {
	    searchFileNames = tConf.getSearchFileNames();
	}
	try {
	    searchStatus.setText("");
	    keywords = searchBox.getText();
	    // A forced search on a blank box with display-all off cannot search anything: it replays
	    // the last quick-search button, or clears the panel if there was none.
	    if (forceSearch
		&& (searchBox.getText().trim().length() == 0)
		&& !tConf.getDisplayAllTags()) {
		// nothing typed, repeat the last quick search if there was one
		if (lastSearchType != SHOW_SEARCH_TYPE.NONE) {
		    if (lastSearchType == SHOW_SEARCH_TYPE.FILES) {
			btnShowAllFiles.doClick();
		    }
		    else if (lastSearchType == SHOW_SEARCH_TYPE.AUDIO) {
			btnShowAllAudio.doClick();
		    }
		    else if (lastSearchType == SHOW_SEARCH_TYPE.IMAGES) {
			btnShowAllImages.doClick();
		    }
		    else if (lastSearchType == SHOW_SEARCH_TYPE.MSOFFICE) {
			btnShowAllOffice.doClick();
		    }
		    else if (lastSearchType == SHOW_SEARCH_TYPE.PDF) {
			btnShowAllPDF.doClick();
		    }
		    else if (lastSearchType == SHOW_SEARCH_TYPE.VIDEO) {
			btnShowAllVideo.doClick();
		    }
		    else if (lastSearchType == SHOW_SEARCH_TYPE.WEB) {
			btnShowAllWeb.doClick();
		    }
		    return;
		}
		clearSearch();
		return;
	    }

	    // Groups as (trimmed length over 1 and different from lastSearch, ignoring case) or
	    // forced. For example, typing "a" never searches on the timer, "ab" does, and a second
	    // timer firing on "ab" is skipped.
	    if ((keywords.trim().length() > 1)
		&& !keywords.trim().equalsIgnoreCase(lastSearch)
		|| forceSearch) {
		try {
		    // After a quick search, file-name searching is switched on for this typed search; the
		    // worker's finally puts back the value captured above.
		    if (lastSearchType != SHOW_SEARCH_TYPE.NONE) {
			tConf.setSearchFileNames(true);
		    }
		    lastSearchType = SHOW_SEARCH_TYPE.NONE;
		    // A typed search resets the metadata panel's fields and search tags; forced refreshes
		    // keep them.
		    if (!forceSearch) {
			Tagg.basicMetaDataPanel.resetCurrentSearchTags();
			Tagg.basicMetaDataPanel.resetFields();
		    }
		    tConf.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    if (searchThread != null) {
			searchThread.doAbort();
		    }
		    // Forced searches clear the term history before the worker is constructed, so its copy
		    // is empty and it cannot take the narrowing path.
		    if (forceSearch) {
			lastSearchTerms.clear();
			lastSearch = "";
			Tagg.basicMetaDataPanel.taggPluginManager.resetPlugins();
		    }
		    // lastSearch is updated now, before the worker runs, so a timer firing on the same
		    // text is skipped by the check above.
		    lastSearch = searchBox.getText();
		    if (searchThread != null) {
			searchThread.doAbort();
		    }
		    // The new worker copies currentKeywords and lastSearchTerms in its field initializers,
		    // here on the calling thread, before start.
		    searchThread = new SearcherThread();
		    searchThread.start();
		}
		catch (Exception xe) {
		    Logger.getInstance().log(xe);
		    JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
						  xe, TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
						  JOptionPane.INFORMATION_MESSAGE,
						  null);
		}
		finally {
		    // Hides the main frame's glass pane whether the worker started or the start failed.
		    Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
		    previousGlassPane.setVisible(false);
		}
	    }
	    else {
		try {
		    // Below two characters, or unchanged text: an emptied box aborts the running worker,
		    // and changed text empties the results and history.
		    if ((keywords.trim().length() == 0) && (searchThread != null)) {
			searchThread.doAbort();
		    }
		    if (!keywords.trim().equalsIgnoreCase(lastSearch)) {
			resultsTableModel.setDataVector(new Vector(), columnNames);
			resultsView.reset();
			lastSearchTerms.clear();
			lastSearch = "";
		    }
		    // With display-all on and no tokens, the full database list replaces the cleared
		    // results.
		    if ((currentKeywords.size() < 1) && TaggConfig.getInstance().getDisplayAllTags()) {
			currentKeywords.clear();
			displaySearchResults(Tagg.database.displayAll());
		    }
		}
		finally {
		    Component previousGlassPane = tConf.getMainFrame().getGlassPane();
		    previousGlassPane.setVisible(false);
		}
	    }
	}
	finally {
	    // Stopping the repeating timer keeps it from firing again until the next edit restarts it.
	    searchFieldTimer.stop();
	    tConf.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    searchBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    }

    /**
     * Runs one database search off the event thread. It picks narrowing or fresh mode from its
     * copies of the term lists, maps the selected file type to an extension filter and hands the
     * result to displaySearchResults unless aborted. Its finally block writes the captured
     * file-name flag back to the config.
     */
    private class SearcherThread extends Thread {
        /**
         * Written by doAbort on the event thread and read by this worker, hence volatile.
         */
        volatile boolean abort = false;
        // The terms as they stood when the search was asked for, on the event thread; typing goes
        // on changing the panel's lists while this thread runs.
        final ArrayList<String> currentKeywords = new ArrayList<String>(SearchDBPanel.this.currentKeywords);
        final ArrayList<String> previousTerms = new ArrayList<String>(lastSearchTerms);

        public SearcherThread() {
            setName("Search Thread");
        }

        public void doAbort() {
            abort = true;
        }

        public void run() {
            
            try {
                List<TaggedItemModel> rs = null;
                // Aborted before running: the shared history is wiped so the next search starts
                // fresh.
                if (abort) {
                    lastSearchTerms.clear();
                    lastSearch = "";
                    return;
                }
                else {
                    // Counts leading terms equal, ignoring case, to the previous ones, stopping at
                    // the first difference. For example, previous [cat] and current [cat, dog]
                    // give 1 match out of 1 previous term with a longer new list, so the search
                    // narrows with runSearch's third argument true.
                    int lastSearchTermsSize = previousTerms.size();
                    int matches = 0;
                    if (lastSearchTermsSize > 0) {
                        for (int i = 0; i < currentKeywords.size(); i++) {
                            if (lastSearchTermsSize > i) {
                                String item = previousTerms.get(i).toString();
                                if (item.equalsIgnoreCase(currentKeywords.get(i).toString())) {
                                    matches++; // increment the number of separate matches
                                }
                                else {
                                    break;
                                }
                            }
                        }
                    }
                
                    // All previous terms are a prefix of the new ones and at least one term was
                    // added, so the new search narrows the last result; runSearch gets true as its
                    // third argument. Identical terms take the fresh-search path.
                    if (matches > 0
                        && matches == lastSearchTermsSize
                        && currentKeywords.size() > lastSearchTermsSize) {
                        // we must be building upon our existing terms
                        int numNewKeys = currentKeywords.size();
                        if (numNewKeys > lastSearchTermsSize) {
                            // In narrowing mode the shared history becomes the full new term list,
                            // so the next keystroke compares against it.
                            lastSearchTerms.clear();
                            for (int y = 0; y < numNewKeys; y++) {
                                lastSearchTerms.add(currentKeywords.get(y));
                            }

                            // The file type becomes an extension filter. A known description uses
                            // its mapped array, "All Files" uses null, "*.*" uses the array mapped
                            // to "All Files", and any other string has each "*." removed and is
                            // used alone; for example, "*.txt" gives txt.
                            String key = searchTypes.getSelectedItem().toString();
                            if (filterTypes.containsKey(key)) {
                                rs = Tagg.database.runSearch(currentKeywords.toArray(), 
                                                                 (String[]) filterTypes.get(key), true, false, null, null, false);	
                            }
                            else if (key.equals(STR_ALL_FILES)) {
                                rs = Tagg.database.runSearch(currentKeywords.toArray(), 
                                                             null, true, false, null, null, false);
                            }
                            else if (key.equals("*.*")) {
                                rs = Tagg.database.runSearch(currentKeywords.toArray(), 
                                                                 (String[]) filterTypes.get(STR_ALL_FILES), 
                                                 true, false, null, null, false);	
                            }
                            else {
                                key = key.replaceAll("\\*\\.", "");
                                // filter our nasties
                                String[] customFilter = new String[1];
                                customFilter[0] = key;
                                rs = Tagg.database.runSearch(currentKeywords.toArray(),
                                                 customFilter, true, false, null, null, false);	
                            }
                        }           
                    }
                    else {
			// no match with our existing terms, start a fresh
                        lastSearchTerms.clear();
                        for (int i = 0; i < currentKeywords.size(); i++) {
                            lastSearchTerms.add(currentKeywords.get(i));
                        }    
					
			// Fresh mode uses the same mapping of the file type as narrowing, with runSearch's
			// third argument false.
			String key = searchTypes.getSelectedItem().toString();
                        if (filterTypes.containsKey(key)) {
                            rs = Tagg.database.runSearch(currentKeywords.toArray(), 
                                                             (String[]) filterTypes.get(key), false, false, null, null, false);	
                        }
                        else if (key.equals(STR_ALL_FILES)) {
                            rs = Tagg.database.runSearch(currentKeywords.toArray(), 
                                                         null, false, false, null, null, false);
                        }
                        else if (key.equals("*.*")) {
                            rs = Tagg.database.runSearch(currentKeywords.toArray(), 
                                                             (String[]) filterTypes.get(STR_ALL_FILES), false, false, null, null, false);	
                        }
                        else {
                            key = key.replaceAll("\\*\\.", "");
                            // filter our nasties
                            String[] customFilter = new String[1];
                            customFilter[0] = key;
                            rs = Tagg.database.runSearch(currentKeywords.toArray(),
                                                         customFilter, false, false, null, null, false);	
                        } 
                    }
                    // display our search results
                    if (!abort) {
                        displaySearchResults(rs);
                    }
                }
            }
            finally {
                // reset
                TaggConfig.getInstance().setSearchFileNames(searchFileNames);
            }
	}
    }


    // our doc listener
    class SearchFieldDocumentListener
        implements DocumentListener {
        
        /**
         * Every insertion restarts the timer and re-tokenizes at once, so currentKeywords is
         * current when the timer fires.
         */
        public void insertUpdate(DocumentEvent e) {
            // restart the search-as-you-type timer
            searchFieldTimer.restart();
	    
            buildKeywords();
        }
	
        // handles text deletion
        public void removeUpdate(DocumentEvent e) {
            // restart the search-as-you-type timer
            searchFieldTimer.restart();
	    
            // An emptied box returns focus to it and hides the filter menu; currentKeywords keeps
            // its old tokens until the next rebuild.
            if (searchBox.getText().trim().length() < 1) {
                // no search, hide the filter menu
                searchBox.requestFocusInWindow();
                filterListMenu.getMenu().setVisible(false);
            }
            else {
                buildKeywords();
            }
            
            // Any deletion empties the history and lastSearch, so the next search is fresh and is
            // not skipped as unchanged.
            lastSearchTerms.clear();
            lastSearch = "";
        }
        
        /**
         * Attribute changes restart the timer too; a blank box also empties the results and
         * history here.
         */
        public void changedUpdate(DocumentEvent e) {
            // restart the search-as-you-type timer
            searchFieldTimer.restart();
	    
            if (searchBox.getText().trim().length() < 1) {
                // no search, clear the current list
                resultsTableModel.setDataVector(new Vector(), columnNames);
                resultsView.reset();
                lastSearchTerms.clear();
                lastSearch = "";
            }
            else {
                buildKeywords();
            }
        }
	
	
        /**
         * Tokenizes the box text. A minus at token start marks exclusion and a bar marks OR,
         * applied to the next word or quoted phrase. For example, -foo bar |baz "x y" gives -foo,
         * bar, |baz and x y. A minus inside a word such as e-mail stays part of it.
         */
        public synchronized void buildKeywords() {
            currentKeywords.clear();
            keywords = searchBox.getText().trim();
	    
	    // our token protection scheme  
	    keywords = keywords.replaceAll(",", "%82");
	    
            // Commas were replaced before splitting, so a comma never separates terms.
            char[] keyChars = keywords.toCharArray();
            int len = keyChars.length;
            boolean exclude = false;
            boolean orMode = false;
	    
            for (int x = 0; x < len; x++) {
                // Exclusion also empties the term history, so a query with an exclusion is always
                // run fresh rather than narrowed.
                if (keyChars[x] == '-') {
                    exclude = true;
                    lastSearchTerms.clear();
                }
                else if (keyChars[x] == '|') {
                    orMode = true;
                }
                else if (keyChars[x] == '"') {
                    // continue to the next quote char and record a phrase
                    int endQuote = keywords.indexOf("\"", x + 1);
                    // A phrase takes its prefix flag and clears the history. With no closing
                    // quote, the quote character is skipped and the rest is tokenized as plain
                    // words.
                    if (endQuote != -1) {
                        if (exclude) {
                            currentKeywords.add("-" + keywords.substring(x + 1, endQuote));
                            exclude = false;
                        }
                        else if (orMode) {
                            currentKeywords.add("|" + keywords.substring(x + 1, endQuote));
                            orMode = false;
                        } 
                        else {
                            currentKeywords.add(keywords.substring(x + 1, endQuote));
                        }
                        lastSearchTerms.clear();
                        // x is set to one past the closing quote and the loop's x++ then skips
                        // that character, normally the separating space.
                        if ((endQuote + 1) < len) {
                            x = endQuote + 1;
                        }
                        else {
                            x = len;
                        }
                    }
                    else {
                        lastSearchTerms.clear();
                    }
                }
                else {
                    // A plain word runs to the next space. Empty pieces from repeated spaces are
                    // dropped here, and each prefix flag resets after one word.
                    int nextSpace = keywords.indexOf(" ", x);
                    if (nextSpace != -1) {
                        if (exclude) {
                            String nextKey = keywords.substring(x, nextSpace).trim();
                            if (nextKey.length() > 0) {
                                currentKeywords.add("-" + nextKey);
                            }
                            exclude = false;
                        }
                        else {
                            if (orMode) {
                                String nextKey = keywords.substring(x, nextSpace).trim();
                                if (nextKey.length() > 0) {
                                    currentKeywords.add("|" + nextKey);
                                }
                                orMode = false;
                            }
                            else {
                                String nextKey = keywords.substring(x, nextSpace).trim();
                                if (nextKey.length() > 0) {
                                    currentKeywords.add(nextKey);
                                }
                            }
                        }
                        // x lands on the space and the loop's x++ moves past it to the next word.
                        x = nextSpace;
                    }
                    else {
                        // nextSpace == -1, no more spaces
                        if (exclude) {
                            currentKeywords.add("-" + keywords.substring(x, len));
                            exclude = false;
                        }
                        else {
                            if (orMode) {
                                currentKeywords.add("|" + keywords.substring(x, len));
                                orMode = false;
                            }
                            else {
                                currentKeywords.add(keywords.substring(x, len));
                            }
                        }
                        // The last word ends at the text's end, so x is set so that the loop
                        // exits.
                        x = len - 1;

                    }
                }
            }				
        }
    }

    /**
     * Queued on the event thread: the tag structure config is reloaded first so the rebuilt cloud
     * uses its latest changes.
     */
    public void clearCloud() {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    // make sure it is active with latest changes
		    TagStructureConfig.getInstance().reload();
		    cloud.resetCloud(TaggConfig.getInstance().getDatabaseFileName());
		}
	    }
            );
    }

    // implement criteria listener interface
    public void criteriaRemoved(JComponent comp) {
	// Criteria events matter only with the enhanced bar on. The generated query is written into
	// searchBox, which fires the document listener and the timer like typing.
	if (!TaggConfig.getInstance().getEnhancedSearchBar()) {
	    return;
	}

	String query = pnlSearchCriteria.generateCriteria();
	searchBox.setText(query);

	// An empty criteria set resets results, history, metadata panel, plugins, cloud and tag
	// browser. Unlike clearSearch, it leaves the file-type combo and dates as they are.
	if (query.trim().length() == 0) {
	    currentKeywords.clear();
	    lastSearchTerms.clear();
	    lastSearch = "";
	    displaySearchResults(null);
	    savedSearchesAutoFilling = true;
	    Tagg.basicMetaDataPanel.resetFields();
	    Tagg.basicMetaDataPanel.resetCurrentSearchTags();
	    Tagg.basicMetaDataPanel.taggPluginManager.resetPlugins();
	    searchBox.requestFocusInWindow();
	    cloud.resetPaging();
	    cloud.resetCloud(TaggConfig.getInstance().getDatabaseFileName());
	    lastSearchType = SHOW_SEARCH_TYPE.NONE;
	    tagTreeView.reset();
	}
    }
    
    /**
     * A change is handled like a removal: the query is regenerated from the remaining criteria.
     */
    public void criteriaChanged(JComponent comp) {
	if (!TaggConfig.getInstance().getEnhancedSearchBar()) {
	    return;
	}

	criteriaRemoved(null);
    }

    /**
     * Full reset including the metadata panel fields.
     */
    public void clearSearch() {
        clearSearch(false);
    }
    
    /**
     * Resets text, tokens, history, results, file type, dates, cloud, browser and quick-search
     * state. retainSelection true keeps the metadata panel's fields, search tags and plugins.
     */
    public void clearSearch(boolean retainSelection) {
	try {
	    currentKeywords.clear();
	    lastSearchTerms.clear();
	    lastSearch = "";
	    displaySearchResults(null);
	    searchBox.setText("");
	    // setSelectedIndex fires the combo's action event, so the flag is raised first to stop
	    // that event from forcing a search; finally drops it even if a reset step throws.
	    savedSearchesAutoFilling = true;
	    searchTypes.setSelectedIndex(0);
            dpFrom.setDate(null);
            dpTo.setDate(null);
            if (!retainSelection) {
                Tagg.basicMetaDataPanel.resetFields();
                Tagg.basicMetaDataPanel.resetCurrentSearchTags();
                Tagg.basicMetaDataPanel.taggPluginManager.resetPlugins();
            }
            searchBox.requestFocusInWindow();
            cloud.resetPaging();
            cloud.resetCloud(TaggConfig.getInstance().getDatabaseFileName());
            lastSearchType = SHOW_SEARCH_TYPE.NONE;
            tagTreeView.reset();
	    if (TaggConfig.getInstance().getEnhancedSearchBar()) {
		pnlSearchCriteria.clear();
	    }
        }
	finally {	   
	    savedSearchesAutoFilling = false;
	}
    }

    // apply our advanced filter
    public List<TaggedItemModel> applyAdvancedFilter(List<TaggedItemModel> data, JXDatePicker dpFrom, JXDatePicker dpTo) {
	// Keeps items whose modified time is after the from-date and at most the to-date. Both editors
	// empty returns the list unchanged. An empty to-editor means now. For example, from 1000 keeps
	// modified 1001 but not 1000, and items with modified 0 or less are always dropped.
	long fromTime = 0;
	long toTime = 0;
        String from = dpFrom.getEditor().getText();
        String to = dpTo.getEditor().getText();
        if (from != null 
	    && from.length() > 0) {
            fromTime = dpFrom.getDate().getTime();
        }
        if (to != null 
	    && to.length() > 0) {
            toTime = dpTo.getDate().getTime();
        }

	if ((fromTime == 0) && (toTime == 0)) {
	    return data;
	}

        if (toTime == 0) {
            toTime = new Date().getTime();
        }

	// we have a valid range, filter the results
        ArrayList<TaggedItemModel> shortlisted = new ArrayList<TaggedItemModel>();
        if (data != null) {
            for (TaggedItemModel model : data) {
		if ((model.modified > 0)
		    && model.modified > fromTime && model.modified <= toTime) {
		    shortlisted.add(model);
		}
            }
        }

        return shortlisted;
    }

    /**
     * All result display passes through here and runs on the event thread, so workers may call it.
     * It filters by date, replaces the model rows, updates the status and existence checks, resets
     * the view, then repaints the cloud from the results' tags.
     */
    public synchronized void displaySearchResults(final List<TaggedItemModel> data) {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    try {
                        isFiltered = false;
			List<TaggedItemModel> advData = null;
			advData = data;

			// Empty or null data skips the date filter and leads to an empty model and "No
			// Results".
			if ((data != null) && data.size() > 0) {
			    advData = applyAdvancedFilter(data, dpFrom, dpTo);
			}

			Vector rowData = null;
			if (advData != null && advData.size() > 0) {
			    rowData = new Vector(advData.size());
			    for (TaggedItemModel model : advData) {
				Vector cData = new Vector(1);
				cData.add(model);
				rowData.add(cData);
			    }
			}
			else {
			    rowData = new Vector();
			}
			
			resultsTableModel.setDataVector(rowData, columnNames);
			
			// The count is taken after the date filter, so it reflects what is listed.
			if (resultsTableModel.getRowCount() > 0) {
			    searchStatus.setText(resultsTableModel.getRowCount() + " Item(s) found");
			}
			else {
			    searchStatus.setText("No Results");
			}
			
			// check our files, we simply set an index here
			if (TaggConfig.getInstance().getCheckFileExistence()) {
			    // When existence checking is on, TagUtils checks the files in the model before the
			    // view is handed the model.
			    TagUtils.checkFiles(resultsTableModel);
			}		    

			resultsView.reset();
			resultsView.setModel(resultsTableModel);
			
			// index all embedded tags to dynamically refill our tag cloud
			int numRows = resultsTableModel.getRowCount();
			List mappedKeys = null;

			// Embedded metadata tags are collected only when the config enables them; mappedKeys
			// stays null otherwise and that part of the loop is skipped.
			if (TaggConfig.getInstance().getShowEmbeddedTags()) {
			    mappedKeys = ParserUtils.getMappedKeywordKeys();
			}
			
			ArrayList<String> filteredTags = new ArrayList<String>();
			for (int i = 0; i < numRows; i++) {
			    TaggedItemModel model = (TaggedItemModel) resultsTableModel.getValueAt(i, 0);
			    String tags = model.getKeywords();
			    // Stored keywords are comma-separated; each non-empty piece gets the ":leaf-fil"
			    // suffix before going to the cloud.
			    if (tags.length() > 0) {
				String[] parsedTags = tags.split(",");
				if (parsedTags != null) {
				    for (int t = 0; t < parsedTags.length; t++) {
					if (!parsedTags[t].equals("")) {
					    filteredTags.add(parsedTags[t] + ":leaf-fil");
					}
				    }
				}
			    }
			    
			    if (mappedKeys != null) {
				// we process embedded tags too
				Map<String, String> mTags = ((TaggedItemModel) resultsTableModel.getValueAt(i,
											    0)).getImportedMetadata();
				
				if (mTags != null) {
				    for (String key : mTags.keySet()) {
					if (mappedKeys.contains(key)) {
					    // parse and filter our tags ...
					    String tag = mTags.get(key).trim();
					    // Spaces become commas so a metadata value such as "sun beach" yields two
					    // tags.
					    tag = tag.replaceAll(" ", ",");
					    String[] allTags = null;
					    if (tag.indexOf(",") != -1) {
						allTags = tag.split(",");
					    }
					    else {
						allTags = new String[1];
						allTags[0] = tag;
					    }
					    
					    // add our embedded tags to our tag cloud
					    for (int y = 0; y < allTags.length; y++) {
						if (!allTags[y].trim().equals("")) {
						    String currentTag = allTags[y].trim() + ":leaf-fil";
						    // skip tags that are already listed
						    if (currentTag.length() > 0) {
							// Embedded tags are added only if not already in the list, so one
							// already collected from stored keywords is not repeated.
							if (!filteredTags.contains(currentTag)) {
							    filteredTags.add(currentTag);
							}
						    }
						}
					    } // end of for ()
					} // if (mappedKeys.contains()
				    } // end of for ()
				} // end of if (mTags != null)
			    } // end of if (mappedKeys != null)
			}
			
			// now display our tag cloud with filters
			if (filteredTags.size() > 0) {
			    // Sorted tags repaint the cloud only when at least one was found; otherwise the
			    // cloud keeps its previous content and isFiltered stays false.
			    Collections.sort(filteredTags);
			    cloud.paintCloud(TaggConfig.getInstance().getDatabaseFileName(), filteredTags);
                            isFiltered = true;
			}
		    }
		    finally {
                        // remove our wait cursor
                        Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
                        previousGlassPane.setVisible(false);
                        // Each display scrolls the results back to the top, also if building the
                        // cloud throws.
                        viewScrollPane.getVerticalScrollBar().setValue(0);
		    }
		}
	    }
            );
    }

    /**
     * Acts only on exactly one selected item, opening its folder whatever its object type.
     */
    public void launchSelectedFolder() {
        List<TaggedItemModel> selectedTags = resultsView.getSelectedTags();
	if (selectedTags.size() == 1) {
	    TaggedItemModel item = selectedTags.get(0);
	    // launch our folder
	    launchFolder(item.getVolume(), item.getFileCheckCode(), item.getPath());
	}
    }

    /**
     * Only OS code 1 is handled. A path without a colon opens directly. Otherwise status OK or
     * file-missing opens the folder, volume-missing asks for the volume first, and any other
     * status does nothing.
     */
    public void launchFolder(String volume, Integer fileChecks, String path) {
	if (TaggConfig.getInstance().getOS() == 1) {
	    if (path.indexOf(":") == -1) {
		openDirectory(path);
	    } else {
		String vol = volume.substring(volume.lastIndexOf("("), volume.lastIndexOf(")"));
		if (fileChecks.equals(WelsavexDatabase.IND_OK)
		    || fileChecks.equals(WelsavexDatabase.IND_FILE_MISSING)) {
		    openDirectory(path);
		}
		else {
		    String message = "";
		    if (fileChecks.equals(WelsavexDatabase.IND_VOLUME_MISSING))
			{
			    message = TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-missing-volume")
				+ " '" + volume.substring(0, volume.lastIndexOf("(")).trim()
				+ "' into drive " + vol;
			    
			    int result = JOptionPane.showConfirmDialog(TaggConfig.getInstance().getMainFrame(),
						       message,
						       TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"),
						       JOptionPane.OK_CANCEL_OPTION,
						       JOptionPane.INFORMATION_MESSAGE);
			    
			    if (result == JOptionPane.OK_OPTION) {
				openDirectory(path);
			    }	
			}
		}
	    }
	} // end if (TaggConfig.getInstance().getOS() == 1
    }

    /**
     * Printing is delegated to the current view.
     */
    protected void printResults() {
        resultsView.printResults();
    }

    /**
     * Quotes multi-word values, as with the two-argument form given false.
     */
    public synchronized void insertTag(String val) {
	insertTag(val, false);
    }

    /**
       Inserts a tag into the search box, replacing the selection or
       placing it at the caret; multi-word tags are quoted unless
       ignoreWhitespace is set.
    */
    public synchronized void insertTag(String val, boolean ignoreWhitespace)
    {
      // Text is read through getInstance, which is this panel once constructed.
      String docText = getInstance().searchBox.getText();
      int length = docText.length();
      String temp = "";

      // add quotes to delimit multiple words
      if (!ignoreWhitespace) {
	  if (val.indexOf(" ") != -1) {
	      val = "\"" + val + "\"";
	  }
      }

      Document doc = searchBox.getDocument();
      String selectedText = searchBox.getSelectedText();
      // With a selection the value replaces it directly without space padding.
      if (selectedText != null)
        {
          int selStart = searchBox.getSelectionStart();
          int selEnd = searchBox.getSelectionEnd();
          String before = docText.substring(0, selStart);
          String after = docText.substring(selEnd, length);
          String output = before + val + after;
          searchBox.setText(output);
        } else
          {
            try
            {
                int caretPos = searchBox.getCaretPosition();
                if (caretPos > 0)
                {
                  // Spaces are added only where the neighbour is not already a space. For example,
                  // "abc def" with the caret at 3 adds a space before the value but not after,
                  // giving "abc tag def". The character after the caret is checked only when it is
                  // not the last character.
                  temp = docText.substring(caretPos - 1, caretPos);
                  if (!temp.equals(" "))
                    val = " " + val;
                }
                if (caretPos + 1 < docText.length())
                {
                  temp = docText.substring(caretPos, caretPos + 1);
                  if (!temp.equals(" "))
                    val = val + " ";
                }
                doc.insertString(caretPos, val, null);
            }
            catch (BadLocationException ble)
            {}
          }
    }

    /**
     * Appends each media type's count from the map to its quick-search button label, for example
     * "Audio (42)".
     */
    public void setFileTypeCounts(Map fileTypeCounts) {
	btnShowAllAudio.setText("Audio (" + fileTypeCounts.get(DatabaseHelper.COUNT_AUDIO) + ")");
	btnShowAllVideo.setText("Video (" + fileTypeCounts.get(DatabaseHelper.COUNT_VIDEO) + ")");
	btnShowAllImages.setText("Images (" + fileTypeCounts.get(DatabaseHelper.COUNT_IMAGE) + ")");
	btnShowAllPDF.setText("PDF (" + fileTypeCounts.get(DatabaseHelper.COUNT_PDF) + ")");
	btnShowAllOffice.setText("MS Office (" + fileTypeCounts.get(DatabaseHelper.COUNT_OFFICE) + ")");
	btnShowAllWeb.setText("Web (" + fileTypeCounts.get(DatabaseHelper.COUNT_WEB) + ")");
	btnShowAllFiles.setText("Files (" + fileTypeCounts.get(DatabaseHelper.COUNT_ALL) + ")");
    }

    // cool border stuff
    public class SearchBorder implements Border
    {
        /**
         * Default colours. The constructor replaces both; col is compared with Color.white only to
         * decide whether the square outline is drawn.
         */
        Color col = new Color(200, 200, 200);
        Color colGrey = new Color(240, 240, 240);

        public boolean isBorderOpaque()
        { return false; }

        /**
         * A 4-pixel left inset only, so text starts slightly right of the border.
         */
        public Insets getBorderInsets(Component c)
        { return new Insets(0, 4, 0, 0); }

        /**
         * Paints in colGrey. The square rectangle is drawn unless col is the Color.white constant
         * by reference (the light scheme); the rounded rectangle with 8-pixel arcs is always
         * drawn.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
		g.setColor(colGrey);
		if (col != Color.white) {
            g.drawRect(x, y, width-1, height-1);
		}
                g.drawRoundRect(x, y, width-1, height-1, 8, 8);
        }

        public void setCol(Color col)
        { this.col = col; }

        public void setColGrey(Color col)
        { this.colGrey = col; }
    }

}// SearchDBPanel
