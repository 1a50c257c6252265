/*
 * Shows a grid of thumbnail components for a list of tagged items, and writes cached JPEG
 * thumbnails to disk. setTaggedItems sizes a GridLayout from the panel width, stops any running
 * RenderThumbs thread and builds one ThumbNail per item, adding it to both the panel and
 * currentThumbs. It then starts a new RenderThumbs thread, which may first pass the list to the
 * shared cache and then renders each thumb until it is aborted. processCursor and
 * calculateOptimumHeight read the list and the column counts that setTaggedItems sets. The two
 * static methods write cache files named by an MD5 string and the source file name.
 */
package com.welsavex.gui;

import com.welsavex.SearchTableMultiView;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;
import com.welsavex.gui.formats.PESReader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JPanel;

public class ThumbNailPanel extends JPanel {

    // if true then render reflection effect on image thumbs.
    boolean renderReflecton = true;
    ThumbNail selected = null;
    /**
     * Static, so every panel shares it: the constructor and setThumbnailSize overwrite it, and
     * setTaggedItems reads it both for the column count and for each new ThumbNail.
     */
    public static int THUMB_WIDTH = 128;
    public List<ThumbNail> selectedThumbs = new ArrayList<ThumbNail>();
    public int numThumbs = 0;
    public int rows = 0;
    public int cols = 0;
    /**
     * A synchronized list, because the RenderThumbs thread iterates it while the GUI thread clears
     * and refills it.
     */
    private List<ThumbNail> currentThumbs = Collections.synchronizedList(new ArrayList<ThumbNail>());
    // thread to render the thumb images.
    private RenderThumbs renderThumbs = new RenderThumbs();
    /**
     * cursorPos is logical cursor position (moved with the cursor keys).
     */
    int cursorPos = 0;
    /**
     * Holds the same value as cols, and processCursor uses it as the step for row moves.
     */
    int numCols = 0;
    public SearchTableMultiView multiViewRef = null;
    /**
     * Static cache shared by all panels; its cacheDir is the folder where both
     * createCachedThumbnail methods write.
     */
    public static ImageThumbsCache thumbCache = new ImageThumbsCache();
    // default to off.
    public boolean paintBorder = false;
    private boolean isPDF = false;

    public ThumbNailPanel(SearchTableMultiView ref) {
        this.multiViewRef = ref;
        setLayout(new BorderLayout());
        setBackground(TaggResources.SECONDARY_COLOR);
        // Reading the configured width here also changes THUMB_WIDTH for every other panel.
        THUMB_WIDTH = (int) TaggConfig.getInstance().getThumbnailSize().getWidth();
    }

    public void setIsPDF(boolean isPDF) {
        this.isPDF = isPDF;
    }

    public static void setThumbnailSize(Dimension dim) {
        THUMB_WIDTH = (int) dim.getWidth();
    }

    public void setSelectedThumbnail(ThumbNail thumb) {
        // indexOf gives -1 when the thumb is not in currentThumbs; the range check at the end of
        // processCursor then sets the cursor back to 0, unless the move itself brings it into
        // range.
        cursorPos = currentThumbs.indexOf(thumb);
    }

    public synchronized List<ThumbNail> getCurrentThumbs() {
        return currentThumbs;
    }

    /**
     * Expects cols above zero, as set by setTaggedItems, since the row test takes counter modulo
     * cols. A row's tallest thumb is added when the next row starts, and the last row's after
     * the loop. With fewer thumbs than
     * columns, the single row's tallest thumb is the result.
     */
    public int calculateOptimumHeight() {
        Iterator<ThumbNail> iter = currentThumbs.iterator();

        double maxHeight = 0.0;
        double totalHeight = 0.0;

        int counter = 0;

        while (iter.hasNext()) {
            ThumbNail t = iter.next();
            double height = t.getMaximumSize().getHeight();

            // A new row starts every cols thumbs. With cols 3 and heights 100, 120, 90, 80, the
            // row maxima are 120 and 80, which are summed to 200.
            if (counter % cols == 0) {
                totalHeight += maxHeight;
                maxHeight = height;
            } else {

                if (height > maxHeight) {
                    maxHeight = height;
                }
            }

            counter++;
        }
        totalHeight += maxHeight;

        if (currentThumbs.size() < cols) {
            totalHeight = maxHeight;
        }

        // The cast drops any fractional part of the summed heights.
        return (int) totalHeight;

    }

    /**
     * Stops the render thread and waits for it to end, then clears both lists and the child
     * components, painting at once so the empty panel shows without waiting for a queued repaint.
     */
    public void reset() {
        if (renderThumbs != null) {
            renderThumbs.abort = true;
            renderThumbs.abort();
            // run checks abort only after the cache step and before each thumb, so this wait lasts
            // through any cache pass or render already in progress.
            while (renderThumbs.isAlive()) {
            }
        }

        selectedThumbs.clear();
        currentThumbs.clear();
        removeAll();
        paintImmediately(0, 0, getWidth(), getHeight());
    }

    /**
     * cursorKey 0 moves one thumb forward, 1 one back, 2 up a row and 3 down a row, where a row is
     * numCols thumbs; a move that would leave the list is not made.
     */
    public void processCursor(int cursorKey, boolean shiftDown) {

        switch (cursorKey) {
            case 0:
                if (cursorPos < currentThumbs.size() - 1) {
                    cursorPos++;
                }
                break;

            case 1:
                if (cursorPos > 0) {
                    cursorPos--;
                }
                break;

            case 2:
                // Moves up only if a whole row lies above: with 4 columns, position 2 stays where
                // it is.
                if (cursorPos - numCols >= 0) {
                    cursorPos -= numCols;
                }
                break;

            case 3:
                // Moves down only while the target lies within the grid. Otherwise focus
                // passes to the search view panel, if that has items, and nothing here is
                // selected.
                if (cursorPos + numCols < currentThumbs.size()) {
                    cursorPos += numCols;
                } else {
                    if (currentThumbs.size() > 0) {
                        // isPDF decides which holder's search panel takes the focus.
                        if (isPDF) {
                            if (multiViewRef.imgDisplay.searchViewPanel.getTaggedItems().size() > 0) {
                                multiViewRef.imgDisplay.searchViewPanel.hotkeyFocus(shiftDown);
                            }
                        } else {
                            if (multiViewRef.socialBookmarksHolder.searchViewPanel.getTaggedItems().size() > 0) {
                                multiViewRef.socialBookmarksHolder.searchViewPanel.hotkeyFocus(shiftDown);
                            }
                        }
                        // Returning here skips the selection step below, so no thumb in this panel
                        // gets selected.
                        return;
                    }
                }
        }
        // Selects the thumb at the cursor after every call, even when the cursor did not move. An
        // out-of-range cursor, such as -1 or one left behind by an emptied list, goes back to 0
        // without selecting anything.
        if (cursorPos < currentThumbs.size() && cursorPos >= 0) {
            ThumbNail t = currentThumbs.get(cursorPos);
            t.setSelected();
        } else {
            // reset
            cursorPos = 0;
        }
    }

    public static void createCachedThumbnailPES(File file, String MD5) {
        // Replaces the literal, case-sensitive ".pes" with ".jpg", so rose.pes is cached as
        // <MD5>_rose.jpg; a name without ".pes" is kept unchanged.
        String cacheName = file.getName().replaceAll("\\.pes", "\\.jpg");
        File destination = new File(thumbCache.cacheDir + File.separator + MD5 + "_" + cacheName);
        // Any existing file counts as cached; its size and age are not checked.
        if (destination.exists()) {
            return;
        }

        Dimension thumbSize = TaggConfig.getInstance().getThumbnailSize();
        PESReader pesReader = new PESReader();
        try {
            // Decodes the PES file at the configured thumbnail size; a null image writes no file.
            BufferedImage bi = pesReader.pesToImage(file.getCanonicalPath(), thumbSize.width, thumbSize.height);
            if (bi != null) {
                ImageIO.write(bi, "jpg", new File(thumbCache.cacheDir + File.separator + MD5 + "_" + cacheName));
            }
            bi = null;
            pesReader = null;
        } catch (Exception ioe) {
            ioe.printStackTrace();
            pesReader = null;
        }
    }

    /**
     * Reads the first image at reduced resolution, shrinks it to the configured width, optionally
     * adds a reflection below it, and writes it as JPEG under the MD5 plus the original file name.
     */
    public static void createCachedThumbnail(File file, String MD5) {
        boolean renderReflection = TaggConfig.getInstance().getRenderReflections();
        int thumbWidth = (int) TaggConfig.getInstance().getThumbnailSize().getWidth();
        BufferedImage biSource = null;
        try {
            // The original extension is kept in the cache name even though the content written is
            // JPEG.
            File destination = new File(thumbCache.cacheDir + File.separator + MD5 + "_" + file.getName());
            if (destination.exists()) {
                return;
            }


            if (file.exists()) {
                ImageInputStream iis = ImageIO.createImageInputStream(file);
                try {
                // get image readers.
                Iterator iter = ImageIO.getImageReaders(iis);
                // Each reader that ImageIO reports for the stream is used in turn on the same
                // stream.
                while (iter.hasNext()) {
                    ImageReader jpgReader = (ImageReader) iter.next();
                    jpgReader.setInput(iis, true, false);
                    // piggyback subsampling.
                    ImageReadParam param = jpgReader.getDefaultReadParam();
                    int size = Math.max(jpgReader.getWidth(0), jpgReader.getHeight(0));
                    // Takes the ceiling of size divided by thumbWidth, so the configured width
                    // must be above zero. For a 3000x2000 image and width 128, 3000/128 leaves a
                    // remainder, giving 24; the decoded image is then 125 pixels wide.
                    int subSampling = size / thumbWidth + ((size % thumbWidth != 0) ? 1 : 0);
                    param.setSourceSubsampling(subSampling, subSampling, 0, 0);
                    biSource = jpgReader.read(0, param); // read first image.
                    jpgReader.dispose();
                    // These three clamps leave thumbWidth below the decoded width: in the example,
                    // 128 becomes 123. For a 1-pixel-wide image it ends at 0, but the size check
                    // below skips such images.
                    if (thumbWidth > biSource.getWidth()) {
                        thumbWidth = biSource.getWidth() - 2;
                    }

                    if (thumbWidth <= 0) {
                        thumbWidth = biSource.getWidth();
                    }

                    if (thumbWidth >= biSource.getWidth()) {
                        thumbWidth = biSource.getWidth() - 1;
                    }

                    // Images with a width or height of only one pixel produce no cache file.
                    if (biSource.getWidth() > 1 && biSource.getHeight() > 1) {
                        BufferedImage bi2 = GraphicsUtilities.createThumbnailFast(biSource, thumbWidth);
                        BufferedImage dest = null;

                        // The reflection is stacked under the thumb on an opaque RGB canvas of the
                        // thumb's width, with SECONDARY_COLOR behind any transparent pixels.
                        if (renderReflection) {
                            BufferedImage bi3 = ThumbNail.refRen.createReflection(bi2);
                            dest = new BufferedImage(bi2.getWidth(), bi2.getHeight() + bi3.getHeight(), BufferedImage.TYPE_INT_RGB);
                            dest.getGraphics().drawImage(bi2, 0, 0, TaggResources.SECONDARY_COLOR, null);
                            dest.getGraphics().drawImage(bi3, 0, bi2.getHeight(), TaggResources.SECONDARY_COLOR, null);
                        } else {
                            // don't bother rendering reflection.
                            dest = bi2;
                        }

                        if (dest != null) {
                            try {
                                // A write failure is printed and the loop continues; read failures
                                // are IOExceptions, which the outer catch swallows.
                                ImageIO.write(dest, "jpg", new File(thumbCache.cacheDir + File.separator + MD5 + "_" + file.getName()));
                            } catch (Exception ioe) {
                                ioe.printStackTrace();
                            }
                        }
                    }
                }
                } finally {
                    // The stream is closed even when reading throws.
                    iis.close();
                }
            }
        } catch (IOException e) {
            // do nothing
        }
    }

    /**
     * this method is also responsible for setting the layout.
     *
     */
    public synchronized void setTaggedItems(List<TaggedItemModel> items) {
        // A null or empty list only clears currentThumbs and stops the render thread; existing
        // child components stay in the panel.
        if (items != null && items.size() > 0) {

            renderReflecton = TaggConfig.getInstance().getRenderReflections();

            this.numThumbs = items.size();
            // Leaves a 16-pixel margin. A panel that is not yet laid out has width 0, giving -16,
            // so it falls back to 640.
            int availWidth = getWidth() - 16;

            if (availWidth < 1) {
                availWidth = 640;
            }
            // Each column needs the thumb width plus 16 pixels. A width of 800 leaves 784, and
            // 784/144 gives 5 columns for 128-pixel thumbs.
            int numHoriz = availWidth / (THUMB_WIDTH + 16);
            // at least one column, even when the panel is narrower than a thumb.
            if (numHoriz < 1) {
                numHoriz = 1;
            }

            cols = numHoriz;
            // Counts one row more than needed when the thumbs fill the last row exactly: 10 thumbs
            // in 5 columns gives 3.
            rows = (numThumbs / numHoriz) + 1;
            this.numCols = numHoriz;
            // With 0 rows, GridLayout adds rows as components are added, keeping the column count
            // fixed.
            GridLayout gl = new GridLayout(0, numHoriz);
            gl.setHgap(1);
            gl.setVgap(1);
            setLayout(gl);

            // abort the creation of thumbnails on previous entry.
            if (renderThumbs != null) {
                // The old thread must end before the list is cleared, because it iterates
                // currentThumbs.
                renderThumbs.abort = true;
                renderThumbs.abort();
                while (renderThumbs.isAlive()) {
                }
            }
            currentThumbs.clear();

            for (TaggedItemModel item : items) {
                File file = new File(item.getPath() + File.separator + item.getFile());
                // Each thumb gets this panel, the item and the current reflection and border
                // settings.
                ThumbNail thumb = new ThumbNail(file, THUMB_WIDTH, renderReflecton, item, this, paintBorder);

                add(thumb);
                currentThumbs.add(thumb);
            }
            System.gc();
            // Waits again, so that at most one render thread runs over the new list.
            if (renderThumbs != null) {
                renderThumbs.abort();
                while (renderThumbs.isAlive()) {
                }
            }
            // The new thread starts only after every thumb is in currentThumbs, so it sees the
            // complete list.
            renderThumbs = new RenderThumbs();
            renderThumbs.abort = false;

            renderThumbs.start();
        } else {
            currentThumbs.clear();
            // abort the creation of thumbnails on previous entry.
            if (renderThumbs != null) {
                renderThumbs.abort();
            }

        }
    }

    /**
     * render thumb images on separate thread to check for abort behaviour.
     */
    public class RenderThumbs extends Thread {

        /**
         * Volatile so that a flag set on the GUI thread is seen by the render thread.
         */
        public volatile boolean abort = false;

        @Override
        public void run() {
            // When caching is on, the cache pass runs before any render, and an abort set during
            // it is seen only afterwards.
            if (TaggConfig.getInstance().getCacheThumbnails()) {
                thumbCache.processThumbs(currentThumbs);
            }

            if (abort) {
                return;
            }
            for (ThumbNail thumb : currentThumbs) {
                // Abort is checked before each thumb, so a stop takes effect between renders; a
                // failing thumb is printed and the rest still render.
                if (abort) {
                    break;
                }
                try {
                    thumb.render();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            System.gc();
        }

        public void abort() {
            this.abort = true;
        }
    }

    /**
     * Stores only the reference and leaves cursorPos unchanged.
     */
    public void setSelected(ThumbNail thumbNail) {
        selected = thumbNail;
    }
}
