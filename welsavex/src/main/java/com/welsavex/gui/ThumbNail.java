/*
 * Shows one search result as a Swing tile: a title label on top, an image label in the centre, and
 * an info area below with the path, an optional star rating and optional keywords. The constructor
 * builds the tile from a TaggedItemModel, render() later loads and scales the image according to
 * the file extension, and refreshModel() updates the text and rating after the model changes.
 * Selection lives in the owning ThumbNailPanel's selectedThumbs collection, which all tiles of
 * that panel share. A tile counts as selected when its background is the selectedBGColor object
 * itself. The mouse and key handlers change that collection and then send the selection's tags to
 * the metadata panel.
 */
package com.welsavex.gui;

import com.welsavex.JThumbLabelDragSource;
import com.welsavex.ResultsContextMenu;
import com.welsavex.SearchDBPanel;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;
import com.welsavex.gui.formats.PESReader;
import com.welsavex.monitor.MonitorUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.filechooser.FileSystemView;

import sun.awt.shell.ShellFolder;

/**
 * The tile listens to mouse events on itself, on its image label and on its title label, so a
 * click on any of these goes through mouseClicked.
 */
public class ThumbNail extends JPanel implements MouseListener {

    /**
     * Direction codes that the key handler passes to ThumbNailPanel.processCursor; an arrow key
     * and its keypad arrow map to the same code.
     */
    public static final int CURSOR_RIGHT = 0;
    public static final int CURSOR_LEFT = 1;
    public static final int CURSOR_UP = 2;
    public static final int CURSOR_DOWN = 3;

    /**
     * Shared by all tiles; setSelected and the shift-click path reset previously selected tiles to
     * this border.
     */
    public static Border
            deselectedBorder = BorderFactory.createLineBorder(TaggResources.colGray);
    /**
     * Selection is tested by reference against this object in mouseClicked and setBackground, so
     * only a background set to this exact Color instance counts as selected, not an equal colour.
     */
    public static Color selectedBGColor = TaggResources.HIGHLIGHT_COLOR;
    /**
     * One renderer shared by all tiles, used by render() to build the mirrored strip placed under
     * an image.
     */
    public static ReflectionRenderer refRen = new ReflectionRenderer();
    public static Font
            font = TaggResources.PRIMARY_FONT_PLAIN,
            fontTitle = TaggResources.PRIMARY_FONT_PLAIN.deriveFont(12f);

    /**
     * Three columns, a fixed 56-pixel middle between two fill columns, and one 18-pixel row; the
     * star label is placed in cell 1,0 so it stays centred.
     */
    static double thumbLayoutSize[][] = {{TableLayout.FILL, 56, TableLayout.FILL}, {18}};
    /**
     * Each thumbnail's rating holder has its own layout, which keeps an entry for the star label
     * it holds.
     */
    TableLayout layout = new TableLayout(thumbLayoutSize);

    public static ImageIcon
            imgTag = TaggResources.IMAGE_SMALL_TAG;

    /**
     * blankDim sizes a tile whose image cannot be shown, initialDim is the title label's preferred
     * size, and initialInfoDim is the info panel's preferred size.
     */
    public static Dimension
            blankDim = new Dimension(8, 8),
            initialDim = new Dimension(64, 18),
            initialInfoDim = new Dimension(64, 44);

    /**
     * Static, and every constructor call overwrites it, so render() on any tile uses the value
     * passed to the most recently constructed tile.
     */
    public static boolean renderReflection = true;
    public static FileSystemView fsv = FileSystemView.getFileSystemView();
    /**
     * Scratch image shared by all tiles for the PDF branch; render() sets it to null before
     * building a new one.
     */
    static BufferedImage pdfTempBiSource = null;
    /**
     * Tile size for a file that no longer exists.
     */
    static Dimension notFoundDim = new Dimension(32, 32);
    /**
     * Tile size used when image reading throws an IOException.
     */
    static Dimension unSuppDim = new Dimension(128, 128);

    /**
     * Holds the rendered image; render() checks getImage() to skip decoding when an image is
     * already present.
     */
    ThumbLabel label = new ThumbLabel();
    /**
     * Target width in pixels; render() may lower it permanently to fit a narrower source image.
     */
    public int thumbWidth = 32;

    public File file = null;

    JLabel lblFile = new JLabel();
    JLabel lblTags = new JLabel();
    public TaggedItemModel model = null;
    /**
     * Press position stored by mousePressed and compared in mouseReleased.
     */
    Point mouseLoc = new Point();
    public ThumbNailPanel thumbPanel = null;

    JLabel fPath = new JLabel();
    /**
     * Stays null until the model has a positive rating; then either the constructor or
     * refreshModel creates it.
     */
    StarJLabel starLabel = null;
    JPanel pnlRatingHolder = new JPanel();

    /**
     * Three rows: the path, the rating holder and, if keywords exist, the tags row.
     */
    GridLayout gridLayout = new GridLayout(3, 1);

    /* Creates a new instance of ThumbNail */
    public ThumbNail(File file, int thumbWidth,
            boolean renderReflection,
            TaggedItemModel model,
            ThumbNailPanel tPanel,
            boolean paintBorder) {

        this.thumbPanel = tPanel;

        this.model = model;

        this.file = file;

        this.thumbWidth = thumbWidth;
        ThumbNail.renderReflection = renderReflection;

        this.setLayout(new BorderLayout());

        this.setBorder(deselectedBorder);
        this.setBackground(TaggResources.SECONDARY_COLOR);

        this.label.paintBorder = paintBorder;
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setForeground(TaggResources.FONT_COLOR);
        label.setFont(font);
        // Placeholder text shown until render() sets an image and clears the text on the event
        // thread.
        label.setText("Loading..");
        label.setFile(file);

        // Registers the image label as a drag source; the created object is not kept.
        new JThumbLabelDragSource(label);

        lblFile.setForeground(TaggResources.FONT_COLOR);
        lblFile.setPreferredSize(initialDim);
        this.add(lblFile, BorderLayout.NORTH);

        this.add(label, BorderLayout.CENTER);
        // Shows the tag name when it is non-blank after trimming, otherwise the file name; for
        // example, a tag name of only spaces shows model.getFile().
        lblFile.setText(
                model.getTagName() != null && model.getTagName().trim().length() > 0
                ? model.getTagName() : model.getFile());
        lblFile.setHorizontalAlignment(JLabel.CENTER);
        lblFile.setFont(fontTitle);

        JPanel pnlInfo = new JPanel();
        pnlInfo.setOpaque(false);

        pnlInfo.setLayout(gridLayout);

        // Replaces the label created in the field initializer, so fPath refers to the label
        // actually placed in the info panel.
        fPath = new JLabel(model.getPath());
        fPath.setForeground(Color.gray);
        fPath.setFont(font);
        fPath.setForeground(TaggResources.FONT_COLOR);
        fPath.setHorizontalAlignment(JLabel.CENTER);
        fPath.setToolTipText(model.getPath());
        pnlInfo.add(fPath);

        pnlRatingHolder.setForeground(TaggResources.FONT_COLOR);
        pnlRatingHolder.setLayout(layout);
        pnlRatingHolder.setOpaque(false);

        // A null or zero rating adds no star label, but the empty rating holder still takes its
        // grid row.
        if (model != null && model.getRating() != null
                && model.getRating().intValue() > 0) {

            starLabel = new StarJLabel(model.getRating());
            pnlRatingHolder.add(starLabel, "1,0");

        }

        pnlInfo.add(pnlRatingHolder);
        // The tags row is added only for non-empty keywords; otherwise lblTags remains the field's
        // initial label with no parent, which refreshModel uses to detect the missing row.
        if (model != null && model.getKeywords() != null
                && model.getKeywords().length() > 0) {

            lblTags = new JLabel();
            lblTags.setOpaque(false);
            lblTags.setFont(font);
            // Dark-contrast mode overrides the default tag text colour with white.
            if (TaggConfig.getInstance().getDarkContrast()) {
                lblTags.setForeground(Color.white);
            }

            lblTags.setHorizontalAlignment(JLabel.CENTER);

            lblTags.setText(model.getKeywords());

            lblTags.setToolTipText(model.getKeywords());

            lblTags.setIcon(imgTag);
            pnlInfo.add(lblTags);
        }

        // Fixed 64x44 preferred size for the three-row info area, with a one-pixel empty bottom
        // border.
        pnlInfo.setPreferredSize(initialInfoDim);
        pnlInfo.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
        this.add(pnlInfo, BorderLayout.SOUTH);

        label.addMouseListener(this);
        lblFile.addMouseListener(this);
        this.addMouseListener(this);

        // The listener is on the tile itself; key events reach it because setSelected and
        // mouseClicked call requestFocusInWindow on the tile.
        this.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                switch (evt.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        // Enter launches the file only when exactly one tile is selected.
                        if (thumbPanel.selectedThumbs.size() == 1) {
                            SearchDBPanel.getInstance().launchSelectedFile();
                        }
                        break;
                    case KeyEvent.VK_RIGHT:
                    case KeyEvent.VK_KP_RIGHT:
                        thumbPanel.processCursor(CURSOR_RIGHT, evt.isShiftDown());
                        break;
                    case KeyEvent.VK_LEFT:
                    case KeyEvent.VK_KP_LEFT:
                        thumbPanel.processCursor(CURSOR_LEFT, evt.isShiftDown());
                        break;
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_KP_UP:
                        thumbPanel.processCursor(CURSOR_UP, evt.isShiftDown());
                        break;
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_KP_DOWN:
                        thumbPanel.processCursor(CURSOR_DOWN, evt.isShiftDown());
                        break;
                    case KeyEvent.VK_DELETE:
                        // Delete acts as if the metadata panel's remove button had been pressed.
                        Tagg.basicMetaDataPanel.btnRemove.doClick();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Updates the tile after the model changes: updates or lazily creates the star label, adds the
     * tags row if it was missing, and resets the tag and title text. A star label, once created,
     * is kept and given each new rating value rather than removed.
     */
    public void refreshModel() {

        if (model != null) {

            if (starLabel != null) {
                starLabel.setNumStars(model.getRating());
            } else if (model.getRating() != null && model.getRating().intValue() > 0) {
                starLabel = new StarJLabel(model.getRating());
                pnlRatingHolder.add(starLabel, "1,0");
            }

            // An item without keywords when the thumb was built has no tags row yet.
            if (lblTags.getParent() == null && model.getKeywords() != null
                    && model.getKeywords().length() > 0) {
                lblTags.setFont(font);
                if (TaggConfig.getInstance().getDarkContrast()) {
                    lblTags.setForeground(Color.white);
                }
                lblTags.setHorizontalAlignment(JLabel.CENTER);
                lblTags.setIcon(imgTag);
                // fPath's parent is the info panel built in the constructor, so the late tags row
                // goes into the next grid row after the rating holder.
                fPath.getParent().add(lblTags);
            }
            // Runs whether or not the row was just added, so cleared keywords empty the text of an
            // existing row.
            lblTags.setText(model.getKeywords());
            lblTags.setToolTipText(model.getKeywords());

            lblFile.setText(
                    model.getTagName() != null && model.getTagName().trim().length() > 0
                    ? model.getTagName() : model.getFile());
        }
    }

    /**
     * Makes this tile the only selection: resets the border and background of every previously
     * selected tile, clears the shared set, marks and adds this tile, sends the results view's
     * selected tags to the metadata panel, and takes key focus so arrow keys reach this tile's key
     * listener.
     */
    public void setSelected() {

        Iterator iter = thumbPanel.selectedThumbs.iterator();
        while (iter.hasNext()) {
            ThumbNail tn = (ThumbNail) iter.next();
            tn.setBorder(deselectedBorder);
            tn.setBackground(TaggResources.SECONDARY_COLOR);
        }
        thumbPanel.selectedThumbs.clear();

        this.setBackground(selectedBGColor);
        thumbPanel.selectedThumbs.add(this);

        Tagg.basicMetaDataPanel.setTags(
                SearchDBPanel.getInstance().resultsView.getSelectedTags());

        this.requestFocusInWindow();

    }

    /**
     * Single clicks are handled by button: left click toggles or extends the selection, middle or
     * right click opens the context menu. Clicks with a count of two or more select only this tile
     * and launch its file. mouseReleased also calls this method after a press and release at
     * different points.
     */
    public void mouseClicked(MouseEvent e) {

        if (e.getClickCount() < 2) {

            if (e.getButton() == MouseEvent.BUTTON1) {

                // Reference check against selectedBGColor: a left click on a selected tile always
                // turns it off.
                if (this.getBackground() == selectedBGColor) {

                    this.setBackground(TaggResources.SECONDARY_COLOR);

                    // Ctrl-click removes only this tile from the shared set; a plain click clears
                    // the whole selection, leaving nothing selected.
                    if (((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK)
                            == InputEvent.CTRL_DOWN_MASK)) {

                        if (thumbPanel.selectedThumbs.contains(this)) {
                            thumbPanel.selectedThumbs.remove(this);
                        }

                    } else {

                        Iterator iter = thumbPanel.selectedThumbs.iterator();
                        while (iter.hasNext()) {
                            ThumbNail t = (ThumbNail) iter.next();
                            t.setBackground(TaggResources.SECONDARY_COLOR);
                        }
                        thumbPanel.selectedThumbs.clear();

                    }

                } else {

                    // Unselected tile: Ctrl adds it, Shift selects a range, and a plain click
                    // makes it the only selection.
                    this.setBackground(selectedBGColor);

                    if (((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK)
                            == InputEvent.CTRL_DOWN_MASK)) {

                        if (!thumbPanel.selectedThumbs.contains(this)) {
                            thumbPanel.selectedThumbs.add(this);
                            thumbPanel.setSelectedThumbnail(this);
                        }

                    } else if (e.isShiftDown()) {

                        // The anchor is the lowest index in getCurrentThumbs() among the selected
                        // tiles, and the range runs inclusively between the anchor and this tile.
                        // Example: with tiles 7 and 4 selected, a shift-click on tile 2 gives
                        // anchor 4, r1 = 2, r2 = 4, so tiles 2, 3 and 4 end up selected and tile 7
                        // is dropped. With nothing selected, minIndex stays Integer.MAX_VALUE, so
                        // every tile from this one to the end is selected.
                        int minIndex = Integer.MAX_VALUE;

                        int r1, r2, selectionIndex = 0;

                        selectionIndex = thumbPanel.getCurrentThumbs().indexOf(this);

                        Iterator iter = thumbPanel.selectedThumbs.iterator();
                        while (iter.hasNext()) {
                            int index = thumbPanel.getCurrentThumbs().indexOf(
                                    (ThumbNail) iter.next());
                            if (index < minIndex) {
                                minIndex = index;
                            }
                        }

                        r1 = selectionIndex > minIndex ? minIndex : selectionIndex;
                        r2 = selectionIndex < minIndex ? minIndex : selectionIndex;

                        // The old selection is cleared before the range is applied, so the result
                        // is exactly the range.
                        iter = thumbPanel.selectedThumbs.iterator();
                        while (iter.hasNext()) {
                            ThumbNail tn = (ThumbNail) iter.next();
                            tn.setBorder(deselectedBorder);
                            tn.setBackground(TaggResources.SECONDARY_COLOR);
                        }
                        thumbPanel.selectedThumbs.clear();

                        int numThumbs = thumbPanel.getCurrentThumbs().size();
                        for (int i = 0; i < numThumbs; i++) {

                            if (i >= r1 && i <= r2) {

                                // The contains check keeps the shared set free of duplicates.
                                ThumbNail t = (ThumbNail) thumbPanel.getCurrentThumbs().get(i);

                                t.setBackground(selectedBGColor);
                                if (!thumbPanel.selectedThumbs.contains(t)) {
                                    thumbPanel.selectedThumbs.add(t);
                                }
                            }
                        }

                    } else {

                        Iterator iter = thumbPanel.selectedThumbs.iterator();
                        while (iter.hasNext()) {
                            ((ThumbNail) iter.next()).setBackground(TaggResources.SECONDARY_COLOR);
                        }
                        thumbPanel.selectedThumbs.clear();
                        thumbPanel.selectedThumbs.add(this);
                        thumbPanel.setSelectedThumbnail(this);
                    }
                }

                // The whole modifier value is compared, not a mask bit, so only exactly Ctrl or
                // exactly Shift keeps the selections in the folder, file and bookmark holders; a
                // click with no modifier or with combined modifiers such as Ctrl+Shift clears
                // them.
                if (e.getButton() == MouseEvent.BUTTON1
                        && e.getModifiersEx() != InputEvent.CTRL_DOWN_MASK
                        && e.getModifiersEx() != InputEvent.SHIFT_DOWN_MASK) {

                    thumbPanel.multiViewRef.folderDisplayHolder.searchViewPanel.clearSelection();
                    thumbPanel.multiViewRef.fileDisplayHolder.searchViewPanel.clearSelection();
                    thumbPanel.multiViewRef.socialBookmarksHolder.searchViewPanel.clearSelection();
                }

                // Runs after every left-click change, including one that leaves nothing selected.
                Tagg.basicMetaDataPanel.setTags(
                        SearchDBPanel.getInstance().resultsView.getSelectedTags());

                this.requestFocusInWindow();

            } else if (e.getButton() == MouseEvent.BUTTON2
                    || e.getButton() == MouseEvent.BUTTON3
                    || (TaggConfig.getInstance().getOS() == 2
                    && (e.isPopupTrigger() || e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK))) {

                // Unless exactly Ctrl or exactly Shift is held, and provided the multi view
                // reports at most one selected tag, the selection is first replaced by this tile.
                // With a larger selection, the menu opens on the existing selection unchanged.
                if (e.getModifiersEx() != InputEvent.CTRL_DOWN_MASK
                        && e.getModifiersEx() != InputEvent.SHIFT_DOWN_MASK
                        && thumbPanel.multiViewRef.getSelectedTags().size() <= 1) {

                    Iterator iter = thumbPanel.selectedThumbs.iterator();
                    while (iter.hasNext()) {
                        ((ThumbNail) iter.next()).setBackground(TaggResources.SECONDARY_COLOR);
                    }
                    thumbPanel.selectedThumbs.clear();
                    thumbPanel.setSelectedThumbnail(this);
                    thumbPanel.selectedThumbs.add(this);
                    thumbPanel.setSelectedThumbnail(this);

                    this.setBackground(selectedBGColor);

                    Tagg.basicMetaDataPanel.setTags(
                            SearchDBPanel.getInstance().resultsView.getSelectedTags());
                }

                // A new menu is built for each click and shown at the click point, relative to
                // whichever component got the event: the image label, the title label or the tile.
                ResultsContextMenu contextMenu = new ResultsContextMenu();
                contextMenu.setView(thumbPanel.multiViewRef);
                contextMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
            }

        } else {

            // The first click of a double click has already run the single-click path; this branch
            // then makes the tile the only selection and launches the file using the model's path,
            // name, volume and check code.
            this.setBackground(selectedBGColor);
            Iterator iter = thumbPanel.selectedThumbs.iterator();
            while (iter.hasNext()) {
                ((ThumbNail) iter.next()).setBackground(TaggResources.SECONDARY_COLOR);
            }
            thumbPanel.selectedThumbs.clear();
            thumbPanel.selectedThumbs.add(this);

            Tagg.basicMetaDataPanel.setTags(
                    SearchDBPanel.getInstance().resultsView.getSelectedTags());

            SearchDBPanel.getInstance().launchFile(model.getPath(),
                    model.getFile(), model.getVolume(), model.getFileCheckCode());

            // In widget view, and only if configured, launching also hides the results widget.
            if (thumbPanel.multiViewRef.isWidgetView()
                    && TaggConfig.getInstance().getCloseResultsWidgetOnLaunch()) {
                Tagg.getTaggWidget().getResultsWidget().hideWidget();
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        // A release away from the press point is handled as a click
        if (mouseLoc.x != e.getX() || mouseLoc.y != e.getY()) {
            mouseClicked(e);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Stores the press point that mouseReleased compares with.
     */
    public void mousePressed(MouseEvent e) {
        mouseLoc.x = e.getX();
        mouseLoc.y = e.getY();
    }

    /**
     * Also recolours the title, path and tags text to match a selected or normal background, again
     * by reference to selectedBGColor. The lblFile null check matters because the superclass
     * constructor can call this before the fields are initialized.
     */
    @Override
    public void setBackground(Color bg) {

        if (lblFile != null) {
            if (bg == selectedBGColor) {

                lblFile.setForeground(TaggResources.SELECTED_FONT_COLOR);
                lblTags.setForeground(TaggResources.SELECTED_FONT_COLOR);
                fPath.setForeground(TaggResources.SELECTED_FONT_COLOR);

            } else {
                lblFile.setForeground(TaggResources.FONT_COLOR);
                lblTags.setForeground(TaggResources.FONT_COLOR);
                fPath.setForeground(TaggResources.FONT_COLOR);
            }
        }
        super.setBackground(bg);
    }

    /**
     * Loads the image once and sizes the tile. A missing file gets a text note and the 32x32 size.
     * Otherwise the lower-cased extension chooses the path: PDF uses a checksum-keyed thumbnail
     * cache, .pes uses PESReader, a set of other formats uses the system shell icon, and anything
     * else goes through ImageIO with subsampling, scaling and an optional reflection. Whenever an
     * image is shown, the tile becomes the image size plus 4 pixels wide and 82 tall, applied
     * through invokeLater.
     */
    public void render() {

        try {

            if (label.getImage() == null) {

                if (!file.exists()) {
                    label.setText("File not found");
                    this.setPreferredSize(notFoundDim);
                    this.setMinimumSize(notFoundDim);
                    this.setMaximumSize(notFoundDim);

                    return;
                }

                BufferedImage biSource = null;

                String filenameLower = file.getName().toLowerCase();

                pdfTempBiSource = null;

                // Starts from a blank placeholder with the generic PDF icon drawn on it; for
                // thumbWidth 128 that is a 116x160 image with the icon at (50, 64).
                if (filenameLower.endsWith(".pdf")) {

                    if (pdfTempBiSource == null) {

                        pdfTempBiSource = GraphicsUtilities.createBlankBI(thumbWidth - 12, thumbWidth + 32);
                        pdfTempBiSource.getGraphics().drawImage(TaggResources.IMAGE_ALL_PDF.getImage(),
                                (thumbWidth / 2) - 14, (thumbWidth / 2), this);

                        // Computes the file's checksum, stores it on the model, has
                        // PDFThumbManager create a thumbnail and reads it back. Any exception is
                        // swallowed, so the placeholder stays in pdfTempBiSource.
                        try {
                            MonitorUtils mu = new MonitorUtils();
                            model.setMD5(mu.getMD5Checksum(model.getFileAndPath()));
                            if (model.getMD5() != null) {

                                PDFThumbManager.createPDFThumbNail(
                                        new File(model.getFileAndPath()), model.getMD5());

                                ImageThumbsCache itc = new ImageThumbsCache();

                                // The cache file name is the checksum, an underscore and the file
                                // name with .pdf turned into .jpg; for example, report.pdf becomes
                                // <checksum>_report.jpg in cacheDir.
                                pdfTempBiSource = itc.readThumb(new File(
                                        ImageThumbsCache.cacheDir + File.separator + model.getMD5()
                                        + "_" + model.getFile().replaceAll("\\.pdf", "\\.jpg")));

                            }
                        } catch (Exception e) {
                        }

                    }

                    biSource = pdfTempBiSource;

                    label.setImage(biSource);
                    final int height = biSource.getHeight();
                    final int width = biSource.getWidth();
                    // Text clearing and sizing are queued with invokeLater so they run on the
                    // event dispatch thread.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            label.setText("");
                            Dimension dim = new Dimension(width + 4, height + 82);
                            ThumbNail.this.setPreferredSize(dim);
                            ThumbNail.this.setMinimumSize(dim);
                            ThumbNail.this.setMaximumSize(dim);
                        }
                    });

                } else if (filenameLower.endsWith(".pes")) {

                    PESReader pesReader = new PESReader();
                    try {
                        // The drawing is rendered within thumbWidth by thumbWidth. A null result
                        // changes nothing, so the label keeps its Loading.. text; an exception
                        // shows Unable to display.
                        biSource = pesReader.pesToImage(file.getCanonicalPath(), thumbWidth, thumbWidth);
                        if (biSource != null) {

                            label.setImage(biSource);
                            final int height = biSource.getHeight();
                            final int width = biSource.getWidth();
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    label.setText("");
                                    Dimension dim = new Dimension(width + 4, height + 82);
                                    ThumbNail.this.setPreferredSize(dim);
                                    ThumbNail.this.setMinimumSize(dim);
                                    ThumbNail.this.setMaximumSize(dim);
                                }
                            });

                        }

                    } catch (Exception e) {
                        label.setImage(null);
                        label.setText("Unable to display");

                    }

                } else if (filenameLower.endsWith(".art")
                        || filenameLower.endsWith(".jef")
                        || filenameLower.endsWith(".sew")
                        || filenameLower.endsWith(".vip")
                        || filenameLower.endsWith(".vp3")
                        || filenameLower.endsWith(".hus")
                        || filenameLower.endsWith(".ico")) {

                    // For these formats the image is the system shell icon: getSystemIcon only
                    // gates this path, and the image from ShellFolder.getIcon(true) is drawn
                    // centred on a blank thumbWidth square. For example, a 48x48 icon on a 128
                    // square lands at (40, 40).
                    try {

                        label.setText("");

                        Icon icon = fsv.getSystemIcon(file);
                        if (icon != null) {
                            ShellFolder sf = ShellFolder.getShellFolder(file);
                            Image ico = sf.getIcon(true);
                            if (ico != null) {

                                biSource = GraphicsUtilities.createBlankBI(thumbWidth, thumbWidth);
                                Graphics2D g = (Graphics2D) biSource.getGraphics();

                                g.drawImage(ico, (thumbWidth / 2) - (ico.getWidth(null) / 2),
                                        (thumbWidth / 2) - (ico.getHeight(null) / 2), this);

                                label.setImage(biSource);
                                final int height = biSource.getHeight();
                                final int width = biSource.getWidth();
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        label.setText("");
                                        Dimension dim = new Dimension(width + 4, height + 82);
                                        ThumbNail.this.setPreferredSize(dim);
                                        ThumbNail.this.setMinimumSize(dim);
                                        ThumbNail.this.setMaximumSize(dim);
                                    }
                                });

                            } else {
                                label.setText("unable to display");
                            }
                        }

                    } catch (Exception e) {

                        // Any failure on the icon path leaves an empty 8x8 tile.
                        label.setImage(null);
                        label.setText("Unable to display");
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                label.setText("");
                                ThumbNail.this.setPreferredSize(blankDim);
                                ThumbNail.this.setMinimumSize(blankDim);
                                ThumbNail.this.setMaximumSize(blankDim);

                            }
                        });

                    }
                } else {

                    ImageInputStream iis = null;
                    ImageReader jpgReader = null;

                    try {
                        // The first reader ImageIO offers for the stream is used; if none is
                        // found, iter.next throws NoSuchElementException and a 2x2 blank image
                        // takes its place.
                        iis = ImageIO.createImageInputStream(file);
                        Iterator iter = ImageIO.getImageReaders(iis);

                        jpgReader = (ImageReader) iter.next();

                        jpgReader.setInput(iis, true, false);
                        ImageReadParam param = jpgReader.getDefaultReadParam();

                        // Subsampling is the ceiling of the longer side divided by thumbWidth, so
                        // the decoded image is at most thumbWidth on its longer side. Example: a
                        // 1000x600 source with thumbWidth 128 gives 1000/128 = 7 remainder 104, so
                        // 8, and decodes to 125x75.
                        int size = Math.max(jpgReader.getWidth(0), jpgReader.getHeight(0));
                        int subSampling = (size / thumbWidth) +
                                ((size % thumbWidth) != 0 ? 1 : 0);

                        param.setSourceSubsampling(subSampling, subSampling, 0, 0);

                        biSource = jpgReader.read(0, param);
                        jpgReader.dispose();

                        iis.close();

                    } catch (NoSuchElementException e) {
                        biSource = GraphicsUtilities.createBlankBI(2, 2);
                    } finally {
                        if (jpgReader != null) {
                            try {
                                jpgReader.dispose();
                                jpgReader = null;
                            } catch (Exception eee) {
                            }
                        }
                        if (iis != null) {
                            try {
                                iis.close();
                                iis = null;
                            } catch (IOException ioee) {
                            }
                        }
                    }

                    // These steps always leave thumbWidth strictly below the source width.
                    // Example: width 125 with thumbWidth 128 gives 123; width 128 with thumbWidth
                    // 128 gives 127; the 2x2 blank ends at 1. Because thumbWidth is a field, the
                    // lowered value stays for later calls.
                    if (thumbWidth > biSource.getWidth()) {
                        thumbWidth = biSource.getWidth() - 2;
                    }
                    if (thumbWidth <= 0) {
                        thumbWidth = biSource.getWidth();
                    }
                    if (thumbWidth >= biSource.getWidth()) {
                        thumbWidth = biSource.getWidth() - 1;
                    }

                    if (biSource.getWidth() > 1 && biSource.getHeight() > 1) {

                        // Clearing biSource drops the reference to the full decoded image once the
                        // scaled copy exists.
                        BufferedImage bi2 = GraphicsUtilities.createThumbnailFast(biSource, thumbWidth);
                        biSource = null;

                        BufferedImage dest = null;
                        // The ARGB destination is tall enough to stack both parts: the scaled
                        // image at the top and the reflection starting at y equal to its height.
                        if (renderReflection) {

                            BufferedImage bi3 = refRen.createReflection(bi2);

                            dest = new BufferedImage(bi2.getWidth(), bi2.getHeight() + bi3.getHeight(),
                                    BufferedImage.TYPE_INT_ARGB);

                            dest.getGraphics().drawImage(bi2, 0, 0, null);
                            dest.getGraphics().drawImage(bi3, 0, bi2.getHeight(), null);
                        } else {
                            dest = bi2;
                        }

                        label.setImage(dest);
                        // The thumbnail is cached only when a checksum is known, the tile belongs
                        // to a panel and caching is enabled; the key is the checksum, an
                        // underscore and the file name.
                        if (model.getMD5() != null
                                && this.thumbPanel != null
                                && TaggConfig.getInstance().getCacheThumbnails()) {
                            ThumbNailPanel.thumbCache.persistThumb(dest, model.getMD5() + "_" + file.getName());
                        }

                        final int height = dest.getHeight();
                        final int width = dest.getWidth();
                        // Same sizing rule as the other branches: image plus 4 pixels wide and 82
                        // tall.
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                label.setText("");
                                Dimension dim2 = ThumbNail.this.getSize();

                                if (dim2 != null) {
                                    dim2.width = width + 4;
                                    dim2.height = height + 82;

                                    ThumbNail.this.setPreferredSize(dim2);
                                    ThumbNail.this.setMinimumSize(dim2);
                                    ThumbNail.this.setMaximumSize(dim2);

                                } else {

                                    Dimension dim = new Dimension(width + 4, height + 82);
                                    ThumbNail.this.setPreferredSize(dim);
                                    ThumbNail.this.setMinimumSize(dim);
                                    ThumbNail.this.setMaximumSize(dim);
                                }
                            }
                        });

                    } else {

                        // A source only one pixel wide or tall is not scaled; the tile shrinks to
                        // the blank 8x8 size.
                        label.setImage(null);
                        label.setText("Unable to display");
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                label.setText("");
                                ThumbNail.this.setPreferredSize(blankDim);
                                ThumbNail.this.setMinimumSize(blankDim);
                                ThumbNail.this.setMaximumSize(blankDim);

                            }
                        });
                    }
                }
            } else {
                // An image already on the label is only re-sized, so later changes to thumbWidth
                // or the reflection flag do not affect it.
                BufferedImage dest = label.getImage();
                final int height = dest.getHeight();
                final int width = dest.getWidth();

                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        label.setText("");
                        Dimension dim = new Dimension(width + 4, height + 82);
                        ThumbNail.this.setPreferredSize(dim);
                        ThumbNail.this.setMinimumSize(dim);
                        ThumbNail.this.setMaximumSize(dim);
                    }
                });
            }
        } catch (IOException ioe) {
            // The exception text decides the message; both cases give the tile the 128x128 size.
            // Exceptions other than IOException that are not caught above pass out of render().
            if (ioe.toString().indexOf("Unsupported Image Type") != -1) {
                this.label.setText("Unsupported Image Type");
            } else {
                this.label.setText("Unable to display");
            }
            this.setPreferredSize(unSuppDim);
            this.setMinimumSize(unSuppDim);
            this.setMaximumSize(unSuppDim);
        }
    }

}
