/*
 * Builds and shows a clickable tag cloud for the dictionary of the configured database, with a
 * zoom slider, a breadcrumb of the current tag-structure level, page buttons and, when Delicious
 * is enabled, a bundle list. A dictionary arriving through dbDictionaryChanged is cached in
 * loadedDictionaries and its frequency bands are computed by calculateRange. resetCloud then
 * gathers root-level names and hands them to paintCloud, which turns each into a bordered label
 * whose font follows its band. Clicking a branch label calls stepDown to paint its children and
 * extend the breadcrumb, while clicking a leaf notifies the registered TagActionListeners. Cloud
 * state such as lastTags, range, isFiltered and the page index is shared by these methods, and the
 * repaint methods are synchronized on the panel.
 */
package com.welsavex;

import com.welsavex.delicious.Bundle;
import com.welsavex.gui.BundleRenderer;
import com.welsavex.gui.ScrollableFlowPanel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 *  Manages and displays tag clouds
 */
public class TagCloudPanel extends JPanel implements DictionaryObserver,
		ActionListener {
	/**
	 * Name of the root breadcrumb entry; BranchListener relies on its 14 characters plus the
	 * joining period when it strips the first 15 characters of a breadcrumb button name.
	 */
	public static String STR_TSTRUCT = "Tag Structures";
	/**
	 * Suffix on entries of a filtered list; paintCloud counts these to size labels, gives them the
	 * filtered border and sets isFiltered. Because it begins with ":leaf", such entries are also
	 * treated as leaves.
	 */
	public static final String AUTO_FILTER_PREFIX = ":leaf-fil";
	/**
	 * Marker appended to a label name to say the label is a leaf; TagMouseOver sends leaf names to
	 * listeners instead of stepping down into them.
	 */
	public static final String STR_LEAF = ":leaf";
	public static final String STR_PERIOD = ".";
	/**
	 * Property given to each label's TransferHandler, so dragging a label exports its name value,
	 * such as "jazz:leaf".
	 */
	public static final String propertyName = "name";
	// Loaded dictionaries cache
	TreeMap<String, Map> loadedDictionaries = new TreeMap<String, Map>();
	// Should we redraw?
	boolean redraw = true;
	// Stored min-max ranged values for each dictionary
	HashMap<String, ArrayList<Point>> dictRanges = new HashMap<String, ArrayList<Point>>();
	// Stored font sizes
	ArrayList<Font> fontSizes = new ArrayList<Font>();
	/**
	 * Receivers of leaf clicks, called in registration order by notifyTagAction.
	 */
	ArrayList<TagActionListener> tagActionListeners = new ArrayList<TagActionListener>();
	// Font size scale
	float scale = 4f;

	// UI Components
	ImageIcon imgNext = TaggResources.IMAGE_NEXT;
	ImageIcon imgDelicious = TaggResources.IMAGE_DELICIOUS;
	/**
	 * Flow panel holding one small bordered panel per shown tag plus the page buttons; every paint
	 * empties and refills it.
	 */
	ScrollableFlowPanel pnlCloud = new ScrollableFlowPanel();
	JPanel pnlFunctions = new JPanel();
	JSlider zoomSlider = new JSlider();
	JButton btnRefresh = new JButton(TaggResources.IMAGE_SYNC);
	Font font = null;
	/**
	 * TableLayout spec for pnlFunctions: ten column widths and three row heights in pixels, with
	 * -1 letting the last column take the remaining width. The constructor puts the zoom icons and
	 * slider in columns 0 to 2, the refresh button in column 4 and the breadcrumb panel across
	 * columns 5 to 9 and all three rows.
	 */
	double[][] size = { {
			16,
			80,
			16,
			6,
			22,
			65,
			2,
			120,
			2,
			-1 },
			{
					1,
					28,
					1 } };
	/**
	 * Breadcrumb path, starting with STR_TSTRUCT and followed by the full dotted tag of each level
	 * entered; displayPosition turns it into buttons.
	 */
	ArrayList<String> currentTagPosition = new ArrayList<String>();
	JPanel pnlPosition = new JPanel();
	JMenu currentStructMenu = null;
	BranchListener branchListener = new BranchListener();
	/**
	 * Tag list of the last paint, reused by updateCloud when the zoom changes.
	 */
	ArrayList<String> lastTags = new ArrayList<String>();
	Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;
	/**
	 * Every tag name gathered by the last resetCloud from structures, the dictionary and
	 * Delicious; resetCloud also checks it to avoid adding dotted and Delicious tags twice.
	 */
	List<String> allTags = new ArrayList<String>();
	/**
	 * Border for tags starting "I-"; the constructor replaces these borders depending on the
	 * contrast setting.
	 */
	RoundedBorder roundedBorderInternal = new RoundedBorder(12, new Insets(-2,
			-2, -2, -2), TaggResources.SECONDARY_COLOR, new Color(160, 160, 224),
			true);
	RoundedBorder roundedBorderFiltered = new RoundedBorder(12, new Insets(-2,
			-2, -2, -2), new Color(40, 80, 130), new Color(40, 80, 130), true);
	RoundedBorder roundedBorder = new RoundedBorder(12, new Insets(-2, -2, -2,
			-2), new Color(40, 130, 40), new Color(40, 130, 40), true);
	/**
	 * Frequency bands as (low, high) points, rebuilt by each calculateRange call and stored in
	 * dictRanges.
	 */
	ArrayList<Point> range = new ArrayList<Point>();
	JPanel pnlTagBundles = new JPanel();
	DefaultListModel bundleModel = new DefaultListModel();
	JList lstBundles = new JList(bundleModel);

	/**
	 * Size of the "=" button shown beside internal leaf tags.
	 */
	Dimension metaValDim = new Dimension(20, 16);
	IntMetadataValListener metadataValListener = new IntMetadataValListener();
	TagMouseOver tagMouseOver = new TagMouseOver();
	/**
	 * Distinct values of embedded tags keyed by tag, reloaded on every dictionary change;
	 * IntMetadataValListener looks keys up here.
	 */
	Map<String, ArrayList> embMetaValues = new HashMap<String, ArrayList>();

	/**
	 * Set by the first dbDictionaryCompleted so that only that call paints.
	 */
	boolean isInit = false;
	boolean isWidgetView = false;
	/**
	 * True while the cloud shows a filtered list; it hides the page buttons, stops
	 * dbDictionaryChanged from repainting over the filter and makes every leaf click count as a
	 * modifier action.
	 */
	private boolean isFiltered = false;
	/**
	 * Drag sources for the labels on screen, held here and cleared at the start of every paint.
	 */
	private Set<JLabelDragSource> currentDragSource = new HashSet<JLabelDragSource>();
	private int cloudPageIndex = 0; // Page Index zero based
	/**
	 * Tags per page; only a level with more than this is split into pages.
	 */
	private int tagsPerPage = 1500;
	/**
	 * Page count computed by the last paint; at least 1.
	 */
	private int totalPages = 1;
	private JButton btnNextPage = new JButton("Next Page");
	private JButton btnPrevPage = new JButton("Previous Page");
	
	/**
	 * Scroll pane around pnlCloud; page and refresh actions scroll it back to the top.
	 */
	JScrollPane scrlCloud = null;

	/**
	 * Constructor for class
	 */
	public TagCloudPanel() {
		super();
		setLayout(new BorderLayout());
		// With dark contrast off, the plain and filtered borders get the same outlines as the dark
		// branch but a lighter filtered fill, and only this branch also replaces the internal
		// border.
		if (!TaggConfig.getInstance().getDarkContrast()) {
			roundedBorder = new RoundedBorder(12, new Insets(-2, -2, -2, -2),
					new Color(80, 120, 80), new Color(120, 160, 120), true);
			roundedBorderFiltered = new RoundedBorder(12, new Insets(-2, -2, -2,
					-2), new Color(80, 80, 120), new Color(170, 170, 210), true);
			roundedBorderInternal = new RoundedBorder(12, new Insets(-2, -2,
					-2, -2), TaggResources.SECONDARY_COLOR.darker(), new Color(
					120, 120, 184), true);
		} else {
			roundedBorder = new RoundedBorder(12, new Insets(-2, -2, -2, -2),
					new Color(80, 120, 80), new Color(120, 160, 120), true);
			roundedBorderFiltered = new RoundedBorder(12, new Insets(-2, -2, -2,
					-2), new Color(80, 80, 120), new Color(120, 120, 160), true);
		}

		roundedBorder.setCloudUse(true);
		roundedBorderFiltered.setCloudUse(true);
		roundedBorderInternal.setCloudUse(true);
		pnlCloud.setBackground(TaggResources.SECONDARY_COLOR);
		

		zoomSlider.setOpaque(false);
		zoomSlider.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		// The slider value, from -8 to 16, is added to every font size; a saved value of 0 or
		// below starts the slider at 0, so a saved negative zoom is not restored.
		zoomSlider.setMinimum(-8);
		zoomSlider.setMaximum(16);
		int zoomScale = TaggConfig.getInstance().getZoomScale();
		if (zoomScale > 0) {
			zoomSlider.setValue(zoomScale);
		} else {
			zoomSlider.setValue(0);
		}
		zoomSlider.setPreferredSize(new Dimension(120, 18));
		// While the slider drags only fontSizes is rebuilt; once released, the value is saved and
		// updateCloud repaints lastTags with the new fonts.
		zoomSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				setScale(zoomSlider.getValue());
				if (zoomSlider.getValueIsAdjusting() == false) {
					TaggConfig.getInstance()
							.setZoomScale(zoomSlider.getValue());
					TaggConfig.getInstance().saveSettings();
					updateCloud();
				}
			}
		});
		// Fills fontSizes before any paint can index into it.
		setScale(zoomSlider.getValue());
		setBorder(new GradientBorder());
		scrlCloud = new JScrollPane(pnlCloud);
		scrlCloud.setBorder(BorderFactory.createEmptyBorder());
		scrlCloud.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
		scrlCloud.getVerticalScrollBar().setUnitIncrement(20);
		add(scrlCloud, BorderLayout.CENTER);
		// Must be assigned before initBundles, which derives its small font from this field.
		this.font = TaggResources.PRIMARY_FONT_PLAIN;
		JLabel lblCat = new JLabel("Category");
		lblCat.setFont(font);
		pnlFunctions.setLayout(new TableLayout(size));
		JLabel lblZoom = new JLabel("Zoom");
		lblZoom.setFont(font);
		btnRefresh.setBorder(null);
		btnRefresh.setFocusPainted(false);
		btnRefresh.setOpaque(false);
		btnRefresh.setToolTipText("Refresh Tag Cloud");
		btnRefresh.addActionListener(this);

		pnlFunctions.add(btnRefresh, "4,1");
		pnlFunctions.add(new JLabel(TaggResources.IMAGE_MAG1), "0,1");
		pnlFunctions.add(zoomSlider, "1,1");
		pnlFunctions.add(new JLabel(TaggResources.IMAGE_MAG2), "2,1");

		pnlFunctions.setBackground(TaggResources.SECONDARY_COLOR);
		pnlPosition.setOpaque(false);
		pnlFunctions.add(pnlPosition, "5,0,9,2");
		add(pnlFunctions, BorderLayout.SOUTH);
		pnlTagBundles.setBackground(TaggResources.SECONDARY_COLOR);
		pnlTagBundles.setBorder(new GradientBorder());
		pnlTagBundles.setLayout(new BorderLayout());
		// The bundle panel is added only when Delicious is enabled at construction; loadBundles
		// fills its list later, during resetCloud.
		if (TaggConfig.getInstance().getDeliciousEnabled()) {
			add(pnlTagBundles, BorderLayout.EAST);
		}
		initBundles();

		// Appends seven more fonts built from the same base and scale that setScale just used, so
		// fontSizes holds fourteen entries until the next setScale clears it; paintCloud reads
		// none of the extra ones.
		Font font = TaggResources.PRIMARY_FONT_PLAIN;
		float startSize = font.getSize();
		font = font.deriveFont(startSize + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 2 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 4 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 6 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 8 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 12 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 16 + scale);
		fontSizes.add(font);
		
		// Moves one page forward and rebuilds from the root level, since resetCloud repaints the
		// top level with the new cloudPageIndex; the pane then scrolls to the top.
		btnNextPage.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				cloudPageIndex++;
				resetCloud(TaggConfig.getInstance().getDatabaseFileName());
				scrlCloud.getVerticalScrollBar().setValue(0);
			}
		});
		btnNextPage.setFont(TaggResources.PRIMARY_FONT_PLAIN);
	
		// Moves one page back the same way; paintCloud shows this button only when cloudPageIndex
		// is above 0.
		btnPrevPage.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				cloudPageIndex--;
				resetCloud(TaggConfig.getInstance().getDatabaseFileName());
				scrlCloud.getVerticalScrollBar().setValue(0);
			}
		});
		btnPrevPage.setFont(TaggResources.PRIMARY_FONT_PLAIN);
	}

	/**
	 * Initialize the Bundles GUI
	 */
	private void initBundles() {
		// Derived from the font field, so this method must run after the constructor assigns it.
		Font smallFont = font.deriveFont(9f);
		pnlTagBundles.setPreferredSize(new Dimension(256, 64));
		JLabel lblBundles = new JLabel("Bundles");
		lblBundles.setIcon(imgDelicious);
		lblBundles.setFont(smallFont);
		lblBundles.setOpaque(true);
		lblBundles.setForeground(TaggResources.FONT_COLOR);
		lblBundles.setBackground(TaggResources.SECONDARY_COLOR);
		lblBundles.setHorizontalAlignment(SwingConstants.CENTER);
		pnlTagBundles.add(lblBundles, BorderLayout.NORTH);

		JScrollPane scrlBundles = new JScrollPane(lstBundles);
		scrlBundles.setBackground(TaggResources.SECONDARY_COLOR);
		scrlBundles
				.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		scrlBundles.getViewport().setOpaque(false);
		pnlTagBundles.add(scrlBundles, BorderLayout.CENTER);
		lstBundles.setFont(smallFont);
		lstBundles.setForeground(TaggResources.FONT_COLOR);
		lstBundles.setBackground(TaggResources.SECONDARY_COLOR);
		lstBundles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selecting a bundle turns it into a search: its name and then each tag joined by " |", so
		// bundle "web" with tags a and b gives "web |a |b". In widget view the text goes to the
		// widget's search field, otherwise it is inserted into the database search panel after
		// clearing its box.
		lstBundles.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				if (evt.getValueIsAdjusting() == false) {
					Bundle bundle = (Bundle) lstBundles.getSelectedValue();
					if (bundle != null) {
						String toSearch = bundle.name;
						Object[] tags = bundle.tags.toArray();
						if (tags != null) {
							for (int i = 0; i < tags.length; i++) {
								toSearch = toSearch + " |" + tags[i].toString();
							}
						}

						if (isWidgetView) {
							if (Tagg.taggWidget != null) {
								Tagg.taggWidget.getSearchField()
										.setText(toSearch);
							}
						} else {
							SearchDBPanel.getInstance().searchBox.setText("");
							SearchDBPanel.getInstance().insertTag(toSearch,
									true);
						}
					}
					// Clearing the selection lets the same bundle be chosen again; the change
					// event this fires finds no selected value and does nothing.
					lstBundles.clearSelection();
				}
			}
		});
		lstBundles.setCellRenderer(new BundleRenderer());
	}

	/**
	 * Reset the loaded dictionaries
	 */
	public void resetLoadedDictionaries() {
		// Empties the cache, so paintCloud returns early and draws nothing until the next
		// dbDictionaryChanged stores a map.
		loadedDictionaries.clear();
	}

	/**
	 * Loads the Delicious bundles into the bundle list
	 */
	private void loadBundles() {
		// Replaces the list contents with the manager's current bundles; with Delicious disabled
		// or no manager, the list keeps its old contents.
		if (TaggConfig.getInstance().getDeliciousEnabled()
				&& Tagg.deliciousManager != null) {
			bundleModel.clear();
			List bundles = Tagg.deliciousManager.getBundles();
			Iterator bundleIter = bundles.iterator();
			while (bundleIter.hasNext()) {
				Bundle bundle = (Bundle) bundleIter.next();
				bundleModel.addElement(bundle);
			}
			lstBundles.revalidate();
		}
	}

	/**
	 * Triggered when the refresh button is clicked
	 * 
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		// Refresh returns to page 0 and the root level.
		if (evt.getSource() == btnRefresh) {
			cloudPageIndex = 0;
			resetCloud(TaggConfig.getInstance().getDatabaseFileName());
			scrlCloud.getVerticalScrollBar().setValue(0);
		}
	}

	/**
	 * Set the font size scale
	 * 
	 * @param scale
	 */
	public void setScale(float scale) {
		// Rebuilds seven fonts as the base size plus 0, 2, 4, 6, 8, 12 and 16 points plus scale;
		// with a 12-point base and scale 4 they are 16, 18, 20, 22, 24, 28 and 32. Labels already
		// on screen keep their fonts until the next paint.
		this.scale = scale;
		fontSizes.clear();
		Font font = TaggResources.PRIMARY_FONT_PLAIN;
		float startSize = font.getSize();
		font = font.deriveFont(startSize + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 2 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 4 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 6 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 8 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 12 + scale);
		fontSizes.add(font);
		font = font.deriveFont(startSize + 16 + scale);
		fontSizes.add(font);
	}

	/**
	 * Triggered when a dictionary load is complete
	 * 
	 * @param dbName
	 * @param dictionary
	 */
	public void dbDictionaryCompleted(String dbName, TreeMap dictionary) {
		// Only the first completed load is handled here; later loads arrive through
		// dbDictionaryChanged.
		if (!isInit) {
			isInit = true;
			dbDictionaryChanged(dbName, dictionary);
		}
	}
	
	
	/**
	 * Resets the paging index to 0
	 */
	public void resetPaging(){
		// Sets the first page and a single-page count; the next paint recomputes totalPages.
		cloudPageIndex = 0;
		totalPages = 1;
	}

	/**
	 * Triggered when a dictionary changes
	 * 
	 * @param dbName
	 * @param dictionary
	 */
	public void dbDictionaryChanged(final String dbName, TreeMap dictionary) {
		String currentDBName = TaggConfig.getInstance().getDatabaseFileName();
		// Dictionaries for any other database are ignored, so loadedDictionaries only gains
		// entries for the configured file.
		if (dbName.equals(currentDBName)) {
			loadedDictionaries.put(dbName, dictionary);
			// Bands are computed before the repaint is queued, so paintCloud finds them in
			// dictRanges.
			calculateRange(dbName);
			// The repaint runs later on the event thread and is skipped while a filtered list is
			// shown, keeping the filter on screen.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (!isFiltered) {
						resetCloud(dbName);
					}
				}
			});
			// If loading embedded values fails, the previous embMetaValues stays in place.
			try {
				embMetaValues = Tagg.database.getDistinctEmbeddedTagVals();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Adds a tag action listener
	 * 
	 * @param listener
	 */
	public void addTagActionListener(TagActionListener listener) {
		tagActionListeners.add(listener);
	}

	/**
	 * Notifies all tag action listeners that a tag has been acted upon.
	 * 
	 * @param tag
	 * @param isModifier
	 */
	private void notifyTagAction(String tag, boolean isModifier) {
		// Listeners run on the calling thread; isModifier is passed to each unchanged.
		for (TagActionListener listener : tagActionListeners) {
			listener.tagActionPerformed(tag, isModifier);
		}
	}

	/**
	 * Sets the view of the cloud
	 * 
	 * @param isWidget
	 */
	public void setIsWidgetView(boolean isWidget) {
		// Chooses where bundle searches go: the widget's search field or the database search
		// panel.
		isWidgetView = isWidget;
	}

	/**
	 * Calculates the ranges for the percentile chart based on a specific list
	 * of tags
	 * 
	 * @param dbName
	 * @param filteredTags
	 */
	private synchronized void calculateRange(String dbName,
			List<String> filteredTags) {
		// Finds the highest repeat count in the filtered list through getMaxFreq and splits 0 to
		// that maximum into six bands the same way as the dictionary version below.
		int maxFreq = 1;
		int numRanges = 6;
		int rangeSize = 1;
		int lastRange = 0;
		range.clear();
		maxFreq = getMaxFreq(filteredTags);
		rangeSize = maxFreq / numRanges;
		// For a maximum of 20, rangeSize is 3 and the bands are (0,3), (4,6), (7,9), (10,12),
		// (13,15) and (16,21), the last one ending at maximum plus 1. A maximum of 6 or less gives
		// the single band (0,max), so every tag in it gets the smallest font.
		if (maxFreq > numRanges) {
			for (int i = 1; i <= numRanges; i++) {
				int rangeEnd = rangeSize * i;
				if (i == numRanges) {
					rangeEnd = maxFreq + 1;
				}
				range.add(new Point(lastRange, rangeEnd));
				lastRange = rangeEnd + 1;
			}
		} else {
			range.add(new Point(0, maxFreq));
		}
		// dictRanges receives the shared range list itself, so each call changes the bands seen
		// through every stored entry.
		dictRanges.put(dbName, range);
	}

	/**
	 * Calculates maximum ranges based on the database
	 * 
	 * @param dbName
	 */
	private synchronized void calculateRange(String dbName) {
		// Bands for the whole dictionary of dbName, which must already be cached, because
		// getMaxFreq reads its map directly.
		int maxFreq = 1;
		int numRanges = 6;
		int rangeSize = 1;
		int lastRange = 0;
		range.clear();
		maxFreq = getMaxFreq(dbName);
		rangeSize = maxFreq / numRanges;
		if (maxFreq > numRanges) {
			for (int i = 1; i <= numRanges; i++) {
				int rangeEnd = rangeSize * i;
				if (i == numRanges) {
					rangeEnd = maxFreq + 1;
				}
				range.add(new Point(lastRange, rangeEnd));
				lastRange = rangeEnd + 1;
			}
		} else {
			range.add(new Point(0, maxFreq));
		}
		dictRanges.put(dbName, range);
	}

	/**
	 * Gets the max frequency of the map based on the filtered tags
	 * 
	 * @param dictionary
	 * @return
	 */
	private int getMaxFreq(List<String> dictionary) {
		// Counts each distinct string, so [a, a, b] gives a=2 and b=1, and returns the largest
		// count among names not starting "I-"; an empty list returns 0. Entries still carry their
		// ":leaf-fil" suffix here.
		int max = 0;
		TreeMap<String, Integer> map = new TreeMap<String, Integer>();
		for(String tag:dictionary){
			if( map.containsKey(tag)){
				Integer val = (Integer) map.get(tag);
				val = val + 1;
				
				map.put(tag, val);
			}else{
				map.put(tag, 1);
			}
		}
		
		for (String key : map.keySet()) {
			if (!key.startsWith("I-")) {
				int val = Integer.valueOf(map.get(key));
				if(val > max){
					max = val;
				}
			}
		}
		

		return max;
	}

	/**
	 * Gets the max frequency of the map
	 * 
	 * @param dictionary
	 * @return
	 */
	private int getMaxFreq(String dictionary) {
		// Largest frequency among the dictionary's non-internal tags, so "I-" tags never raise the
		// bands; an empty map gives 0.
		int max = 0;
		TreeMap<String, Integer> map = (TreeMap<String, Integer>) loadedDictionaries
				.get(dictionary);
		for (String key : map.keySet()) {
			if (!key.startsWith("I-")) {
				int val = map.get(key);
				if (val > max) {
					max = val;
				}
			}
		}

		return max;
	}

	/**
	 * Returns a list of all the tags
	 * 
	 * @return
	 */
	public List getAllTags() {
		// Returns the live list that each resetCloud clears and refills.
		return allTags;
	}

	/**
	 * Forces the cloud panel to be redisplayed
	 */
	public void validateCloud() {
		// Toggling visibility on the event thread makes Swing lay out and repaint the cloud after
		// labels are added or removed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pnlCloud.setVisible(false);
				pnlCloud.setVisible(true);
			}
		});

	}

	/**
	 * Resets the tag cloud to a base state
	 * 
	 * @param dbName
	 */
	public synchronized void resetCloud(String dbName) {
		// Clears drag sources and the filter flag, then gathers root names from three sources in
		// order: tag structures, dictionary tags and Delicious tags.
		currentDragSource.clear();
		if (Tagg.DIAGNOSTIC_MODE) {
			System.out.println("resetCloud " + dbName);
		}
		isFiltered = false;
		ArrayList structs = TagStructureConfig.getInstance().getTagStructs();
		ArrayList<String> rootLevelTags = new ArrayList<String>();
		allTags.clear();

		// Load out structures
		for (int i = 0; i < structs.size(); i++) {
			TagstructureDocument tagstructureDocument = (TagstructureDocument) structs
					.get(i);

			TagstructureDocument.Tagstructure tagStruct = tagstructureDocument.getTagstructure();
			TagstructureDocument.Tagstructure.Tags.Tag[] tags = tagStruct.getTags().getTagArray();
			// Each structure contributes one root, the part of its first tag before the first
			// period (so "music.jazz" gives "music"), and all of its tags go into allTags.
			if (tags != null) {
				if (tags.length > 0) {
					String name = tags[0].getStringValue();
					if (name.indexOf(".") != -1) {
						name = name.substring(0, name.indexOf("."));
					}
					rootLevelTags.add(name);
					for (int t = 0; t < tags.length; t++) {
						allTags.add(tags[t].getStringValue().trim());
					}
				}
			}
		}

		// Load tags with no structs
		TreeMap<String, Integer> map = (TreeMap<String, Integer>) loadedDictionaries
				.get(TaggConfig.getInstance().getDatabaseFileName());
		// Undotted dictionary tags become root leaves with quotes removed, so "rock" becomes
		// "rock:leaf"; a dotted tag not seen yet adds its first segment as a root branch. The same
		// root can be listed more than once, and paintCloud shows each label name once.
		if (map != null) {
			for (String tag : map.keySet()) {
				if (tag.indexOf(".") == -1) {
					if (tag.indexOf("\"") != -1) {
						tag = tag.replaceAll("\"", "");
					}

					rootLevelTags.add(tag + STR_LEAF);
					allTags.add(tag.trim());
				} else {
					String tagTrim = tag.trim();
					if (!allTags.contains(tagTrim)) {
						allTags.add(tagTrim);
						rootLevelTags.add(tagTrim.substring(0,
								tagTrim.indexOf(".")));
					}
				}
			}
		}

		// Load Delicious tags
		if (TaggConfig.getInstance().getDeliciousEnabled()
				&& Tagg.deliciousManager != null) {
			loadBundles();
			List<String> delTags = Tagg.deliciousManager.getTags();
			System.out.println("delTags=" + delTags.size());
			for (String tag : delTags) {
				if (!allTags.contains(tag)) {
					rootLevelTags.add(tag + ":leaf:del");
					allTags.add(tag);
				}
			}
		}

		// Resets the breadcrumb to the root before painting, because paintCloud draws the
		// breadcrumb.
		currentTagPosition.clear();
		currentTagPosition.add(STR_TSTRUCT);
		paintCloud(dbName, rootLevelTags, true);
		
	}

	/**
	 * Updates the existing cloud
	 */
	private synchronized void updateCloud() {
		// Repaints the same level with the current fonts; the page index is kept.
		paintCloud(TaggConfig.getInstance().getDatabaseFileName(), lastTags);
	}

	/**
	 * Paints a cloud based on a set of tags
	 * 
	 * @param currentLevelTags
	 */
	private synchronized void paintCloud(Map<String, Integer> currentLevelTags) {
		// Paints a flat cloud from a map, used for embedded metadata values; a count of 0 or less
		// leaves the key out. A key "I-name=value" shows only the value with the internal border,
		// and each label is named with the key plus ":leaf", so clicking it sends listeners the
		// whole key. Breadcrumb, paging and lastTags are not changed.
		isFiltered = false;
		pnlCloud.removeAll();
		pnlCloud.invalidate();
		currentDragSource.clear();
		for (String key : currentLevelTags.keySet()) {
			int freq = currentLevelTags.get(key);
			 if(freq > 0){
				 JLabel label = new JLabel(key);
				 label.setName(key + STR_LEAF);
	
				 label.setHorizontalTextPosition(SwingConstants.LEFT);
				 JPanel pnlLabel = new JPanel();
				 pnlLabel.setOpaque(false);
				 pnlLabel.setBorder(roundedBorder);
				 if(key.startsWith("I-") && key.contains("=")){
					 label.setText(key.substring(key.indexOf("=")+1));
					 pnlLabel.setBorder(roundedBorderInternal);
				 }
				
				JLabelDragSource jLabelDragSource = new JLabelDragSource(label);
				currentDragSource.add(jLabelDragSource);
				label.addMouseListener(tagMouseOver);
				pnlLabel.add(label);
				pnlCloud.add(pnlLabel);
			}
		}
		validateCloud();
	}

	
	/**
	 * Paint the cloud based on a set of tags
	 * 
	 * @param dbName
	 * @param currentLevelTags
	 */
	public synchronized void paintCloud(String dbName,
			ArrayList<String> currentLevelTags) {
		paintCloud(dbName, currentLevelTags, false);
	}

	/**
	 * Paint a cloud
	 * 
	 * @param dbName
	 * @param currentLevelTags
	 * @param reset
	 */
	public synchronized void paintCloud(String dbName,
			ArrayList<String> currentLevelTags, boolean reset) {
		// When the configured database has no cached dictionary, this returns with the old labels
		// still showing.
		currentDragSource.clear();
		isFiltered = false;
		List<String> renderedTags = new ArrayList<String>();
		TreeMap<String, ArrayList> currentTags = null;
		if (loadedDictionaries.containsKey(TaggConfig.getInstance()
				.getDatabaseFileName())) {
			currentTags = (TreeMap<String, ArrayList>) loadedDictionaries
					.get(TaggConfig.getInstance().getDatabaseFileName());
		}

		if (currentTags == null) {
			return;
		}
		
		boolean displayUsedTags = true;
		// Saved before painting so updateCloud can redraw this level after a zoom change.
		lastTags = currentLevelTags;
		pnlCloud.removeAll();
		pnlCloud.invalidate();
		TreeMap<String, Integer> map = (TreeMap<String, Integer>) loadedDictionaries
				.get(dbName);
		// A list whose first entry carries ":leaf-fil" is a filtered result, and its bands come
		// from the counts within the list; other levels use the whole dictionary.
		if (currentLevelTags.size() > 0 && currentLevelTags.get(0).endsWith(AUTO_FILTER_PREFIX)) {
			calculateRange(dbName, currentLevelTags);
		} else {
			calculateRange(dbName);
		}
		TreeMap<String, Integer> deliMap = new TreeMap<String, Integer>();
		if (TaggConfig.getInstance().getDeliciousEnabled()) {
			// Counts filtered names for sizing, so ["a:leaf-fil", "a:leaf-fil", "b:leaf-fil"]
			// gives a=2 and b=1. The counts exist only with Delicious enabled; otherwise a
			// filtered tag missing from the dictionary falls back to frequency 1.
			for (String tag : currentLevelTags) {
				if (tag.endsWith(AUTO_FILTER_PREFIX)) {
					tag = tag.substring(0, tag.indexOf(AUTO_FILTER_PREFIX));
					if (deliMap.containsKey(tag)) {
						int count = deliMap.get(tag);
						count++;
						deliMap.put(tag, count);
					} else {
						deliMap.put(tag, 1);
					}
				}
			}
		}
		if (map != null) {
			String tag = null;
			ArrayList rangeValues = dictRanges.get(dbName);
			boolean hideStructs = TaggConfig.getInstance()
					.getHideInternalStructs();
			
			boolean showEmbInCloud = TaggConfig.getInstance().getShowEmbeddedTags();
			
			int tagsProcessed = 0;
			int startIndex = 0;
			int endIndex = 0;
			// Paging applies only when the level has more than tagsPerPage tags. totalPages is the
			// rounded-up quotient: 3200 tags give 3 pages. When the level is smaller, totalPages
			// is 1.
			totalPages = 1;
			if(currentLevelTags.size() > tagsPerPage){
				totalPages = currentLevelTags.size() / tagsPerPage;
				if( currentLevelTags.size() % tagsPerPage > 0){
					totalPages++;
				}
				// Page 1 of 3200 tags gives startIndex 1500 and endIndex 3000, so the loop keeps
				// entries 1501 to 3000 by 1-based count; page 0 leaves both at 0 and the loop
				// stops after entry 1500.
				if (cloudPageIndex > 0) {
					startIndex = ((cloudPageIndex) * tagsPerPage);
					endIndex =  startIndex + tagsPerPage;
				}
			}
			
			for (String currentTag : currentLevelTags) {
				// The count includes entries later skipped as hidden internal tags, so hiding them
				// makes a page shorter rather than pulling in later tags.
				tagsProcessed++;
				if(startIndex == 0){
					if(tagsProcessed > tagsPerPage){
						break;
					}
				}else{
					if(tagsProcessed <= startIndex || tagsProcessed > endIndex){
						continue;
					}
				}
				boolean match = false;
				String origTag = "";
				if (hideStructs && currentTag.startsWith("I-")) {
					continue;
				}
				boolean isLeaf = false;
				// Cuts the marker and everything after it, so "rock:leaf:del" and "jazz:leaf-fil"
				// both become bare names; origTag keeps the full entry for the checks below.
				if (currentTag.indexOf(STR_LEAF) != -1) {
					isLeaf = true;
					origTag = currentTag;
					currentTag = currentTag.substring(0, currentTag.indexOf(STR_LEAF));
				}
				
				// Look for incomplete I-STs
				boolean iStructExists = false;
				// When embedded tags are shown and internal ones are not hidden, an internal tag
				// counts as present if any dictionary key starts with it, so a partial internal
				// structure can still be drawn.
				if( !hideStructs && currentTag.startsWith("I-") && showEmbInCloud){
					// Attempt to find an itemIndex based TS definition
					Set<String> keySet = map.keySet();
					Iterator<String> keyIter = keySet.iterator();
					while (keyIter.hasNext()) {
						String key = (String) keyIter.next();
						if( key.startsWith(currentTag)){
							iStructExists = true;
							break;
						}
					}
					
				}
				
				// Non-internal tags are always treated as existing
				if(!currentTag.startsWith("I-") && !currentTag.endsWith(STR_LEAF)){
					iStructExists = true;
				}
				
				if (map.keySet().contains(currentTag)
						|| deliMap.containsKey(currentTag) || iStructExists) {
					boolean displayMetadataEquals = false;
					tag = currentTag;
					// Uses the dictionary count first, then the filtered count, else 1.
					int freq = 1;
					if( map.containsKey(tag)){
						freq = map.get(tag);
					}else if(deliMap.containsKey(tag)){
						freq = deliMap.get(tag);
					}
					for (int r = 0; r < rangeValues.size(); r++) {
						Point p = (Point) rangeValues.get(r);
						// Both band limits are inclusive. Band r
						// selects fontSizes[r], so only indexes 0 to 5 are reached here.
						if (freq >= p.getX() && freq <= p.getY()) {
							font = fontSizes.get(r);
							match = true;
							break;
						}
					}
					// Internal tags and frequencies outside every band use the smallest font.
					if (!match || tag.startsWith("I-")) {
						font = fontSizes.get(0);
					}
					match = true;
					// For display, "%82" becomes a comma and only the last segment is kept, so
					// "music.jazz" shows "jazz". A filtered entry instead shows its whole name
					// before ":leaf-fil", dotted path included.
					tag = tag.replaceAll("%82", ",");
					int pos = tag.lastIndexOf(STR_PERIOD);
					if (pos != -1) {
						tag = tag.substring(pos + 1, tag.length());
					}
					int leafPos = origTag.indexOf(AUTO_FILTER_PREFIX);
					if (leafPos != -1) {
						tag = origTag.substring(0, leafPos);
						isFiltered = true;
					}
					JLabel label = new JLabel(tag);
					// Leaves are named "tag:leaf" and made draggable, and an internal leaf also
					// gets the "=" metadata button. Branches keep the full dotted name and show
					// their last segment underlined; TagMouseOver uses that name to step down.
					if(isLeaf){
						label.setName(currentTag + STR_LEAF);
						label.setHorizontalTextPosition(SwingConstants.LEFT);
						JLabelDragSource jLabelDragSource = new JLabelDragSource(label);
						currentDragSource.add(jLabelDragSource);
						if(currentTag.startsWith("I-")){
							displayMetadataEquals = true;
						}
					}else{
						label.setName(currentTag);
						if(tag.equals(currentTag)){
							label.setText("<html><u>" + tag + "</u></html>");
						}else{
							int hierPos = currentTag.lastIndexOf(STR_PERIOD);
							if(hierPos != -1){
								hierPos++;
								label.setText("<html><u>" + currentTag.substring(hierPos) + "</u></html>");
							}else{
								label.setText("<html><u>" + currentTag + "</u></html>");
							}
						}
					}
					label.setFont(font);
					label.addMouseListener(tagMouseOver);
					
					boolean exists = false;
					// exists is true when any key of the cached dictionary starts with this tag
					// or, with Delicious enabled, when the filtered counts include it.
					Set<String> currentSet = currentTags.keySet();
					for(String cTag:currentSet){
						if(cTag.startsWith(currentTag)){
							exists = true;
							break;
						}
					}
					if(TaggConfig.getInstance().getDeliciousEnabled()){
						if(!exists){
							if(deliMap.containsKey(currentTag)){
								exists = true;
							}
						}
					}
					
					// With displayUsedTags true, the whole condition comes down to exists.
					if ((!exists && !displayUsedTags) || exists || (exists && currentTag.startsWith("I-"))) {
						// Names are compared in lower case, so the first of "Music" and "music"
						// wins and roots repeated by resetCloud appear once.
						if (!renderedTags.contains(label.getName().toLowerCase())) {
							JPanel pnlLabel = new JPanel();
							pnlLabel.setOpaque(false);
							if (currentTag.startsWith("I-")) {
								label.setText(label.getText().replaceAll("I-", ""));
								pnlLabel.setBorder(roundedBorderInternal);
							} else {
								pnlLabel.setBorder(roundedBorder);
							}
							// The filtered border overrides the other two and marks the cloud as
							// filtered.
							if (origTag.indexOf(AUTO_FILTER_PREFIX) != -1) {
								pnlLabel.setBorder(roundedBorderFiltered);
								isFiltered = true;
							}
							label.setForeground(Color.black);
							pnlLabel.add(label);
							if (displayMetadataEquals) {
								JButton btnEquals = new JButton(
										TaggResources.IMAGE_EQUALS);
								btnEquals.setName(label.getName());
								btnEquals.setFocusPainted(false);
								btnEquals.setOpaque(false);
								btnEquals.setPreferredSize(metaValDim);
								btnEquals.addActionListener(metadataValListener);
								pnlLabel.add(btnEquals);
							}
							pnlCloud.add(pnlLabel);
							label.setTransferHandler(new TransferHandler(propertyName));
							pnlCloud.revalidate();
							renderedTags.add(label.getName().toLowerCase());
						}
					}
				} // end displays tag
				
			
				tag = currentTag;
				// If the database is empty, we'll still use the structs but let them be "empty"
				if ((!match && !displayUsedTags) || origTag.indexOf(":leaf:del") != -1 || (match && currentTag.startsWith("I-"))) {
					tag = tag.replaceAll("%82", ",");
					int pos = tag.lastIndexOf(STR_PERIOD);
					if (pos != -1) {
						tag = tag.substring(pos + 1, tag.length());
					}
					font = fontSizes.get(0);
					JLabel label = null;
					// Delicious tags are forced to be leaves; the ":leaf" added to tag is taken
					// out of the visible text again.
					if(origTag.indexOf(":leaf:del") != -1){
						isLeaf = true;
						tag = tag + ":leaf";
					}
					
					if (isLeaf) {
						// an internal leaf reaches here without the ":leaf" a Delicious tag gets above
						label = new JLabel(tag.replace(STR_LEAF, ""));
						label.setName(currentTag + STR_LEAF);
						JLabelDragSource jLabelDragSource = new JLabelDragSource(label);
						currentDragSource.add(jLabelDragSource);
					}else{
						label = new JLabel(tag);
						label.setName(currentTag);
						label.setText("<html><u>" + tag + "</u></html>");
						label.setHorizontalTextPosition(SwingConstants.LEFT);
	
					}
					label.setFont(font);
					label.addMouseListener(tagMouseOver);
					if (!renderedTags.contains(label.getName().toLowerCase())) {
						JPanel pnlLabel = new JPanel();
						if (currentTag.startsWith("I-")) {
							label.setText(label.getText().replaceAll("I-", ""));
							pnlLabel.setBorder(roundedBorderInternal);
						} else if(origTag.indexOf(":leaf:del") != -1){
							label.setIcon(imgDelicious);
							pnlLabel.setBorder(roundedBorder);
						}else{
							pnlLabel.setBorder(roundedBorder);
						}
						
						
						pnlLabel.setOpaque(false);
						pnlLabel.add(label);
						pnlCloud.add(pnlLabel);
						label.setTransferHandler(new TransferHandler(propertyName));
						renderedTags.add(label.getName().toLowerCase());
					}
				} // end unlinked tag
			} // end for each tag
			
			// Display next/prev pages as needed
			if(!isFiltered){
				if(cloudPageIndex > 0){
					pnlCloud.add(btnPrevPage);
				}
				if(totalPages > 1 && cloudPageIndex < (totalPages -1)){
					pnlCloud.add(btnNextPage);
				}
			}
			
		} // end map not null check
		// The breadcrumb and layout are refreshed even when no dictionary map was found for
		// dbName.
		displayPosition();
		validateCloud();
	}

	/**
	 * Go down a level in the cloud panel
	 * 
	 * @param tag
	 */
	private void stepDown(String tag) {
		boolean displayUsedTags = true;
		String[] tagComponents = tag.split("\\.");
		ArrayList<String> levelTags = new ArrayList<String>();
		// Collects the children of tag from the dictionary keys that start with tag plus a period.
		TreeMap<String, ArrayList> map = (TreeMap<String, ArrayList>) loadedDictionaries
				.get(TaggConfig.getInstance().getDatabaseFileName());
		if (map != null) {

			Set<String> keys = map.keySet();
			Iterator<String> keyIter = keys.iterator();
			while (keyIter.hasNext()) {
				String nextTag = keyIter.next().toString();
				boolean exists = false;

				if (nextTag.startsWith(tag + ".")) {
					TreeMap<String, ArrayList> currentTags = null;
					if (loadedDictionaries.containsKey(TaggConfig
							.getInstance().getDatabaseFileName())) {
						currentTags = (TreeMap<String, ArrayList>) loadedDictionaries.get(TaggConfig
								.getInstance().getDatabaseFileName());
					}

					// currentTags is the same cached map as map, so each key finds itself and
					// exists is true for every child.
					Set<String> currentSet = currentTags.keySet();
					for (String cTag : currentSet) {
						if (cTag.equalsIgnoreCase(nextTag)) {
							exists = true;
							break;
						}
					}
					// If the user is currently filtering, then don't
					// display tags not found in the current data set.
					if ((!exists && !displayUsedTags) || exists) {
						// A key with no further period is a direct child leaf, so "music.jazz"
						// under "music" becomes "music.jazz:leaf". A deeper key adds its next
						// level as a branch, so "music.jazz.bebop" gives "music.jazz"; such
						// branches can repeat, and paintCloud shows them once.
						int pos = nextTag.indexOf(STR_PERIOD, tag.length() + 1);
						if (pos == -1) {
							if (!levelTags.contains(nextTag + STR_LEAF)) {
								levelTags.add(nextTag + STR_LEAF);
							}
						} else {
							pos = nextTag.indexOf(tag);
							if (pos >= 0) {
								pos = pos + 1;
								if(nextTag.length() > tag.length() +1){
									int pos2 = nextTag.indexOf(STR_PERIOD, tag.length() + 1);
									if (pos2 > 0) {
										String level = nextTag.substring(pos + tag.length(), pos2);
										levelTags.add(tag + STR_PERIOD + level);
									}
								}
							}
						}
					}
				}
			}
		}

		// paintCloud draws the breadcrumb before tag is pushed, so displayPosition runs again to
		// show the new level.
		paintCloud(TaggConfig.getInstance().getDatabaseFileName(), levelTags);
		currentTagPosition.add(tag);
		displayPosition();
	}

	/**
	 * Reflect a new position in the cloud page
	 */
	private synchronized void displayPosition() {
		// Builds one button per breadcrumb entry, titled with the entry's last segment and named
		// with the titles so far joined by periods. Entries "Tag Structures", "music" and
		// "music.jazz" give names "Tag Structures", "Tag Structures.music" and "Tag
		// Structures.music.jazz", which BranchListener parses.
		pnlPosition.removeAll();
		FlowLayout flow = new FlowLayout();
		flow.setAlignment(FlowLayout.LEFT);
		pnlPosition.setLayout(flow);
		String title;
		String positionInStruct = "";
		JButton btnBranch;
		for (int i = 0; i < currentTagPosition.size(); i++) {
			title = currentTagPosition.get(i);
			if (title.indexOf(STR_PERIOD) != -1) {
				title = title.substring(title.lastIndexOf(STR_PERIOD) + 1,
						title.length());
			}
			btnBranch = new JButton(title);
			btnBranch.setFont(plainFont);
			btnBranch.setBorder(BorderFactory
					.createLineBorder(TaggResources.colGray));
			btnBranch.setIcon(imgNext);
			btnBranch.setHorizontalTextPosition(SwingConstants.LEFT);
			btnBranch.setFocusPainted(false);
			btnBranch.addActionListener(branchListener);
			if (i == 0) {
				positionInStruct = positionInStruct + title;
			} else {
				positionInStruct = positionInStruct + STR_PERIOD + title;
			}
			btnBranch.setName(positionInStruct);
			pnlPosition.add(btnBranch);
		}

		// Same visibility toggle as validateCloud, here to lay out the breadcrumb again.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pnlPosition.setVisible(false);
				pnlPosition.setVisible(true);
			}
		});
	}
	
	
	

	/**
	 * Listen for a mouse hover
	 */
	public class TagMouseOver extends MouseAdapter {
		/**
		 * Hovering whitens the label text unless the theme background is the Color.white object
		 * itself; leaving restores black, the color paintCloud gives labels.
		 */
		public void mouseEntered(MouseEvent e) {
			JLabel lbl = (JLabel) e.getSource();
			if(TaggResources.SECONDARY_COLOR != Color.white){
				lbl.setForeground(Color.white);				
			}

		}

		public void mouseExited(MouseEvent e) {
			JLabel lbl = (JLabel) e.getSource();
			if(TaggResources.SECONDARY_COLOR != Color.white){
				lbl.setForeground(Color.black);
			}
		}

		public void mousePressed(MouseEvent evt) {

		}

		/**
		 * Acts on release: a name without ":leaf" is a branch and steps down, while a leaf
		 * notifies listeners with the name before ":leaf", as a modifier action when Ctrl or Shift
		 * is held or the cloud is filtered.
		 */
		public void mouseReleased(MouseEvent e) {

			JLabel label = (JLabel) e.getSource();
			if (label.getName().indexOf(STR_LEAF) == -1) {
				stepDown(label.getName());
			} else {
				String tagToInsert = label.getName().substring(0,
						label.getName().indexOf(STR_LEAF)).trim();
				// Add auto quotes?
				if (tagToInsert.indexOf(" ") != -1) {
					tagToInsert = "\"" + tagToInsert + "\"";
				}
				notifyTagAction(label.getName().substring(0,
						label.getName().indexOf(STR_LEAF)),
						e.isControlDown() || e.isShiftDown() || isFiltered);
			}
		}
	}

	/**
	 * Goes to a specific part of the tree causing a jump of x levels
	 */
	public class BranchListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			String branchClicked = ((JButton) evt.getSource()).getName();
			// The root crumb asks the dictionary thread to update and then rebuilds the root
			// level.
			if (branchClicked.equals(STR_TSTRUCT)) {
				Tagg.dictionaryThread.update();
				resetCloud(TaggConfig.getInstance().getDatabaseFileName());
			} else {
				// Removes "Tag Structures." (15 characters), so "Tag Structures.music.jazz"
				// becomes "music.jazz". The breadcrumb is rebuilt with the root and every segment
				// but the last, and stepDown then adds the full path as the last entry.
				branchClicked = branchClicked.substring(15, branchClicked.length());
				String[] tags = branchClicked.split("\\.");
				currentTagPosition.clear();
				currentTagPosition.add(STR_TSTRUCT);
				if (tags.length >= 1) {
					for (int i = 0; i < tags.length - 1; i++) {
						currentTagPosition.add(tags[i]);
					}
				}
				stepDown(branchClicked);
			}
		}
	}

	/**
	 * Generates a tag cloud based on the current selected metadata key
	 */
	public class IntMetadataValListener implements ActionListener {
		/**
		 * triggered when a user clicks the metadata equal button
		 * 
		 * @param evt
		 */
		public void actionPerformed(ActionEvent evt) {
			// The button carries the internal leaf's label name, so removing ":leaf" gives the tag
			// key, for example "I-x:leaf" becomes "I-x".
			String key = ((JButton) evt.getSource()).getName();
			key = key.replaceAll(":leaf", "").trim();
			// Instead of stepping down, we just paint a cloud based on
			// the metadata
			Map metaValues = new TreeMap();
			Iterator iter = embMetaValues.keySet().iterator();
			// Keys match without regard to case; each stored value becomes an entry "key=value"
			// with count 1, which paintCloud(Map) shows as the value alone. With no matching
			// values the cloud is painted empty.
			while (iter.hasNext()) {
				String dictKey = (String) iter.next();
				if (dictKey.equalsIgnoreCase(key)) {
					ArrayList values = embMetaValues.get(dictKey);
					if (values != null && values.size() > 0) {
						for (int i = 0; i < values.size(); i++) {
							String mVal = (String) values.get(i);
							metaValues.put(key + "=" + mVal, 1);
						}
					}
				}
			}
			paintCloud(metaValues);
		}
	}

}
