package com.welsavex.metadata;

import com.welsavex.AssignedTagLabel;
import com.welsavex.RoundedBorder;
import com.welsavex.TagMenu;
import com.welsavex.TagUtils;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;
import com.welsavex.TagsSortComparator;
import com.welsavex.ValidationException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel of tag labels that wraps with the viewport width and scrolls vertically; counts per tag
 * live in currentTagsHM.
 */
public class AssignedTags extends JPanel implements Scrollable, TagLabelListener {
    // Fonts
    Font plainFont = TaggResources.PRIMARY_FONT_PLAIN;
    // UI objects
    RoundedBorder roundedBorder = null;
    List<String> currentTags = new ArrayList<String>();
    /**
     * Tag to number of current items using it. redraw unboxes this count for every entry of
     * currentTags, so each such entry needs a key here.
     */
    Map currentTagsHM = new TreeMap();
    TaggedItemModel taggedItemModel = null;
    Vector listeners = new Vector(); // Registered listeners
    List<String> tagsToAdd = new ArrayList<String>();
    int numCurrentItems = 0;
    boolean showUsages = true;
    /**
     * Shared by all instances; redraw sorts currentTags with it.
     */
    public static TagsSortComparator tagsSortComparator = new TagsSortComparator();      

    /**
     * Standard constructor
     * @param border
     */
    public AssignedTags(RoundedBorder border) {
        // Sets no layout or opacity, so the panel keeps JPanel's default FlowLayout, which
        // getPreferredHeight relies on.
        roundedBorder = border;
    }

    public AssignedTags() {
        this.setOpaque(false);
        FlowLayout fLayout = new FlowLayout();
        // No vertical gap, so getPreferredHeight adds nothing beyond the lowest label.
        fLayout.setVgap(0);
        this.setLayout(fLayout);
        if (TaggConfig.getInstance().getDarkContrast()) {
            // One border instance is shared by every label; dark contrast swaps the two colours.
            roundedBorder = new RoundedBorder(12, new Insets(2, 6, 2, 6), Color.lightGray, Color.white);
        } else {
            roundedBorder = new RoundedBorder(12, new Insets(2, 6, 2, 6), Color.white, Color.lightGray);
            roundedBorder.setBorderCol(Color.lightGray);
        }
    }

    public void setShowUsages(boolean val) {
        this.showUsages = val;
    }

    /**
     * Adds a listener which is notified when assigned tags are modified
     * @param listener
     */
    public void addAssignedTagListener(AssignedTagsListener listener) {
        // Listeners are cast to AssignedTagsListener when notified, so only such objects may enter
        // this Vector.
        listeners.add(listener);
    }

    /**
     * Notification that a tag was removed from an image
     * @param tag
     */
    private void tagRemoved(String tag) {
        // Listeners are called in registration order.
        for (int i = 0; i < listeners.size(); i++) {
            ((AssignedTagsListener) listeners.get(i)).tagRemoved(tag);
        }
    }

    /**
     * Notification that tag(s) were added to an image
     * @param tag
     */
    private void tagAdded(String tag) {
        for (int i = 0; i < listeners.size(); i++) {
            ((AssignedTagsListener) listeners.get(i)).tagAdded(tag);
        }
    }

    /**
     * Notification that the tags were changed
     */
    private void tagsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((AssignedTagsListener) listeners.get(i)).tagsChanged();
        }
    }


    /**
     * Removes all Children components and resets the model
     */
    public void reset() {
        this.currentTags.clear();
        // Leaves currentTagsHM as it is; setTags and setAllTags clear it themselves.
        taggedItemModel = null;
        this.removeAll();
        this.revalidate();
        this.repaint();
    }

    /**
     * Returns all current tags in a comma-separated list
     * @return
     */
    public String getTagString() {
        // Every tag is followed by a comma, so ["cat", "dog"] gives "cat,dog," and no tags give an
        // empty string.
        String allTags = "";
        for (int i = 0; i < this.currentTags.size(); i++) {
            allTags += currentTags.get(i) + ",";
        }
        return allTags;
    }

    public int getCurrentTagsCount() {
        return currentTags.size();
    }

    public List getCurrentTags() {
        // Returns the live list, so changes by a caller change what redraw shows.
        return currentTags;
    }

    /**
     * Adds an entire comma-separated list of tags to selected images
     * @param tags A comma-separated list of valid tags.
     * @throws ValidationException
     */
    public boolean addTags(String tags, List itemsToSave) throws ValidationException {
        // Never changed, so the result is always true.
        boolean success = true;
        List<String> distinctKeywords = TagMenu.getInstance().getDistinctTags();
        // Split the tags into a String array
        String[] tokens = tags.split(",");
        // Create a String array with the "deduped" version of the Validated user's list.
        tagsToAdd.clear();
        // A token matching a library tag ignoring case takes the library's spelling, e.g. "BIRD"
        // becomes "bird" when "bird" exists.
        for (int tokenCounter = 0; tokenCounter < tokens.length; tokenCounter++) {
            String token = (tokens[tokenCounter] == null ? "" : tokens[tokenCounter]);
            //Check for a matching case-insensitive tag in the list of distinct tags
            if (distinctKeywords.contains(token) == false) {
                Iterator distinctIterator = distinctKeywords.iterator();
                while (distinctIterator.hasNext()) {
                    String tag = (String) distinctIterator.next();
                    if (tag.equalsIgnoreCase(token)) {
                        token = tag;
                        break;
                    }
                }
            }
            if (TagUtils.validTag(token)) {
                // Quotes are stripped only after validation, so validTag sees the quoted form.
                String tagMinusQuotes = token.replaceAll("\"", "");
                tagsToAdd.add(tagMinusQuotes);
            }
        }
        int numValidTags = tagsToAdd.size();
        int numFiles = itemsToSave.size();
        // Create the new tag string
        boolean tagExists = false;
        String existingKeyString = "";
        String newTag = "";
        for (int i = 0; i < numFiles; i++) {
            TaggedItemModel item = (TaggedItemModel) itemsToSave.get(i);
            existingKeyString = item.getKeywords().trim();
            if (existingKeyString == null) {
                existingKeyString = "";
            }
            // A trailing comma is cut so appending does not produce ",,": "cat,dog," becomes
            // "cat,dog", then adding "bird" gives "cat,dog,bird".
            if (existingKeyString.endsWith(",")) {
                existingKeyString = existingKeyString.substring(0, existingKeyString.length() - 1);
            }
            String[] existingKeys = item.getKeywordsArray();
            if (existingKeys != null) {
                int numExistingKeys = existingKeys.length;
                for (int y = 0; y < numValidTags; y++) {
                    newTag = tagsToAdd.get(y);
                    //If a matching Image tag exists, we're done
                    tagExists = false;
                    for (int x = 0; x < numExistingKeys; x++) {
                        // Case-sensitive match against the item's own tags; removeDuplicates runs
                        // on the joined string afterwards.
                        if (existingKeys[x].equals(newTag)) {
                            tagExists = true;
                            break;
                        }
                    }
                    //If a matching Image tag does not exist, add the new one
                    if (tagExists == false) {
                        if (existingKeyString.length() < 1) {
                            existingKeyString += newTag;
                        } else {
                            existingKeyString += "," + newTag;
                        }
                    }
                }
                // Each item gets its own string; tagsToAdd is shared across items and cleared on
                // the next call.
                item.setKeywords(TagUtils.removeDuplicates(existingKeyString));
            } else {
                // if the key string was originally empty, make sure we do not add a leading comma
                for (int y = 0; y < numValidTags; y++) {
                    newTag = tagsToAdd.get(y);
                    if (existingKeyString.length() < 1) {
                        existingKeyString += newTag;
                    } else {
                        existingKeyString += "," + newTag;
                    }
                }
                item.setKeywords(TagUtils.removeDuplicates(existingKeyString));
            }
        }
        return success;
    }

    /**
     * Rebuilds every label from currentTags in comparator order, showing the count from
     * currentTagsHM.
     */
    private void redraw() {
        this.removeAll();
        //sort current tags
        Collections.sort(currentTags, tagsSortComparator);
        for (int i = 0; i < currentTags.size(); i++) {
            String key = currentTags.get(i);
            int numberInUse = (Integer) currentTagsHM.get(key);
            AssignedTagLabel tagLabel = new AssignedTagLabel(key + " (" + String.valueOf(numberInUse) + ")");

            tagLabel.setBorder(roundedBorder);
            tagLabel.setOpaque(false);
            tagLabel.addTagLabelListener(this);
            // A tag used by all numCurrentItems items cannot be added again.
            if (numberInUse == numCurrentItems) {
                // every current item already has this tag, so only removal is offered
                tagLabel.btnAdd.setEnabled(false);
                tagLabel.btnDel.setEnabled(true);
            }
            this.add(tagLabel);
        }
        this.repaint();
        // Revalidation is deferred until the new labels have been added and the current event has
        // finished.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                revalidate();
            }
        });
    }

    /**
     * Shows tags without usage counts: every label reads 0 or nothing, offers only adding, and
     * keeps the list's order, since redraw is not called.
     */
    public void setAllTags(List<String> tags) {
        currentTags.clear();
        currentTagsHM.clear();
        this.revalidate();
        this.removeAll();
        if (tags == null || tags.size() < 1) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    revalidate();
                }
            });
            return;
        }
        Iterator keys = tags.iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            int numberInUse = 0;
            key = key.replaceAll("\"", "");
            currentTags.add(key);
            currentTagsHM.put(key, numberInUse);
            AssignedTagLabel tagLabel = null;
            if (this.showUsages) {
                tagLabel = new AssignedTagLabel(key + " (" + String.valueOf(numberInUse) + ")");
            } else {
                tagLabel = new AssignedTagLabel(key + " ");
            }

            tagLabel.setBorder(roundedBorder);
            tagLabel.setOpaque(false);
            tagLabel.addTagLabelListener(this);
            tagLabel.btnDel.setVisible(false);
            tagLabel.btnAdd.setEnabled(true);
            this.add(tagLabel);
        }
        this.repaint();
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                revalidate();
            }
        });
    }

    /**
     * Counts how many times each tag occurs across the items, e.g. two items tagged "cat" give
     * "cat (2)".
     */
    public void setTags(List<TaggedItemModel> tags) {
        currentTags.clear();
        currentTagsHM.clear();
        this.revalidate();
        this.removeAll();
        if (tags == null || tags.size() < 1) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    revalidate();
                }
            });
            return;
        }
        //gather up the distinct tags in use
        Iterator selection = tags.iterator();
        while (selection.hasNext()) {
            TaggedItemModel item = (TaggedItemModel) selection.next();
            String[] currentTagArray = item.getKeywordsArray();
            if (currentTagArray != null) {
                int numTags = currentTagArray.length;
                for (int i = 0; i < numTags; i++) {
                    String tag = currentTagArray[i].replaceAll("\"", "");
                    if (currentTagsHM.containsKey(tag)) {
                        int count = (Integer) currentTagsHM.get(tag);
                        count++;
                        currentTagsHM.put(tag, count);
                    } else {
                        //set default count to 1
                        currentTagsHM.put(tag, 1);
                    }
                }
            }
        }


        // TreeMap keys come out in natural order; redraw then re-sorts them with the comparator.
        Iterator keys = currentTagsHM.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            key = key.replaceAll("\"", "");
            currentTags.add(key);
        }
        redraw();
    }

    /**
     * Label text has the form "cat (3)"; type 1 removes the tag, type 2 adds it. Work is queued on
     * the event thread.
     */
    public void tagLabelActionPerformed(final String tag, final int type) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Without usages the labels read "key ", so the trimmed text is the tag itself.
                if (showUsages == false) {
                    tagAdded(tag.trim());
                    return;
                } else {
                    //remove tag
                    if (type == 1) {
                        // Drops the space before "(": "cat (3)" gives "cat".
                        String s = tag.substring(0, tag.indexOf("(") - 1);
                        currentTags.remove(s);
                        currentTagsHM.remove(s);
                        redraw();
                        if (tag.length() > 0 && tag.indexOf("(") != -1) {
                            String realTag = tag.substring(0, tag.lastIndexOf("("));
                            tagRemoved(realTag.trim());
                        }
                    } else if (type == 2) {
                        // add tag
                        if (tag.length() > 0 && tag.indexOf("(") != -1) {
                            //get the real tag
                            String realTag = tag.substring(0, tag.lastIndexOf("(")).trim();
                            if (!currentTags.contains(realTag)) {
                                currentTags.add(realTag);
                            }
                            // Marks the tag as used by all current items, so redraw disables its
                            // add button.
                            currentTagsHM.put(realTag, numCurrentItems);
                            redraw();
                            tagAdded(realTag.trim());
                        }
                    }
                }
                invalidate();
            }
        });
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Width always follows the parent, so FlowLayout wraps the labels to it; a parent must be
        // present.
        super.setBounds(x, y, this.getParent().getWidth(), height);
    }

    @Override
    public Dimension getPreferredSize() {
        // Height comes from the children's current bounds, so it reflects the last layout pass.
        return new Dimension(this.getWidth(), getPreferredHeight());
    }

    /**
     * Get the preferred size of the viewport for a view component.
     *
     * @return    the preferred size of the viewport
     */
    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(120, 80);
    }

    /**
     * Returns the unit increment for scrolling: one hundredth of the parent's height (vertical) or width (horizontal),
     * but at least 1.
     *
     * @param    visibleRect    The view area visible within the viewport
     * @param    orientation    Either <code>SwingConstants.VERTICAL</code> or <code>SwingConstants.HORIZONTAL</code>.
     * @param    direction      Less than zero to scroll up/left, greater than zero for down/right.
     *
     * @return    The "unit" increment for scrolling in the specified direction This value should always be positive.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A 450 pixel high parent gives 4; anything under 100 pixels gives 0, which is raised to
        // 1.
        int hundredth = (orientation == SwingConstants.VERTICAL ? getParent().getHeight() : getParent().getWidth()) / 100;
        return  hundredth == 0 ? 1 : hundredth;
    }

    /**
     * Returns the block increment for scrolling: the parent's full height (vertical) or width (horizontal).
     *
     * @param    visibleRect    The view area visible within the viewport
     * @param    orientation    Either <code>SwingConstants.VERTICAL</code> or <code>SwingConstants.HORIZONTAL</code>.
     * @param    direction      Less than zero to scroll up/left, greater than zero for down/right.
     *
     * @return    the "block" increment for scrolling in the specified direction. This value should always be positive.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return  orientation == SwingConstants.VERTICAL ? getParent().getHeight() : getParent().getWidth();
    }

    /**
     * The width always follows the viewport, so there is no horizontal scrolling.
     *
     * @return    True if a viewport should force the Scrollables width to match its own.
     */
    public boolean getScrollableTracksViewportWidth() {
        return  true;
    }

    /**
     * The height does not follow the viewport, so the tags can scroll vertically.
     *
     * @return    True if a viewport should force the Scrollables height to match its own.
     */
    public boolean getScrollableTracksViewportHeight() {
        return  false;
    }

    /**
     * Height needed to show all children: the lowest child edge plus the vertical gap,
     * or 21 when there is nothing to show.
     */
    private int getPreferredHeight() {
        int rv = 0;
        for (int k = 0, count = this.getComponentCount(); k < count; k++) {
            Component comp = this.getComponent(k);
            Rectangle r = comp.getBounds();
            int height = r.y + r.height;
            if (height > rv) {
                rv = height;
            }
        }
        // E.g. the lowest label at y 30 with height 20 gives 50 plus the gap.
        rv += ((FlowLayout) this.getLayout()).getVgap();
        if (rv == 0) {
            rv = 21;
        }
        return  rv;
    }
}
