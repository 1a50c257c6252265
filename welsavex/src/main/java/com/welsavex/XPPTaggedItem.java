/*
 * Reads one TaggedItem element from an XML pull parser into a TaggedItemModel and exposes the
 * model's fields through simple getters. The constructor must run first, since it sets the ID and
 * the default object type. initialize then walks the parser's events: each child start tag picks a
 * state, the text that follows is stored in the model according to that state, and each child
 * closing tag resets the state. Stored paths and volume labels are translated through
 * caller-supplied lookup maps. When the closing TaggedItem tag arrives, the combined file-and-path
 * and the lowercase extension are derived and parsing stops.
 */
package com.welsavex;

import com.welsavex.monitor.VolumeManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XPPTaggedItem {
    public static String STR_COMMA = ",";

    /**
     * Parse-loop states: one per recognised child element, plus START_MSG (outside any element, so
     * text is ignored) and END_MSG (stops the loop). Text directly inside Keywords is never
     * stored; only Keyword and csvtags text reaches the model.
     */
    private static class MessageStates extends TypeSafeEnum {

        public MessageStates(String name) {
            super(name, MessageStates.class);
        }
        public static MessageStates START_MSG = new MessageStates("START_MSG");
        public static MessageStates NAME = new MessageStates("NAME");
        public static MessageStates DESCRIPTION = new MessageStates("DESCRIPTION");
        public static MessageStates PATH = new MessageStates("PATH");
        public static MessageStates VOLUMELABEL = new MessageStates("VOLUMELABEL");
        public static MessageStates FILE = new MessageStates("FILE");
        public static MessageStates EXTENSION = new MessageStates("EXTENSION");
        public static MessageStates KEYWORDS = new MessageStates("KEYWORDS");
        public static MessageStates KEYWORD = new MessageStates("KEYWORD");
        public static MessageStates CSVTAGS = new MessageStates("CSVTAGS");
        public static MessageStates END_MSG = new MessageStates("END_MSG");
        public static MessageStates RATING = new MessageStates("RATING");
        public static MessageStates OBJTYPE = new MessageStates("OBJTYPE");
        public static MessageStates MODIFIED = new MessageStates("MODIFIED");
        public static MessageStates MD5 = new MessageStates("MD5");
        public static MessageStates IMPORTED = new MessageStates("IMPORTED");
        public static MessageStates ITAG = new MessageStates("ITAG");

    }

    /**
     * Holds the first attribute of the most recent itag start tag, which becomes the map value for
     * that itag's text.
     */
    public String mItagValue = null;
    public String mImported = null;
    /**
     * Maps itag text to its attribute value in document order; created on the first itag during a
     * full parse, and a repeated text key overwrites the earlier value.
     */
    public Map mImpTags = null;

    public ArrayList mKeyword = null;
    public String mKeywordsString = "";

    /**
     * Once this reaches END_MSG it is never reset, so a second call to initialize returns without
     * reading anything.
     */
    private MessageStates mCurrentState = MessageStates.START_MSG;


    /**
     * Element names are matched case-insensitively at start tags, but TAGGED_ITEM is matched
     * case-sensitively at the closing tag.
     */
    public static java.lang.String localNameVal = "name";
    public static java.lang.String localDescription = "description";
    public static java.lang.String localRating = "rating";
    public static java.lang.String localPath = "path";
    public static java.lang.String localVolumeLabel = "volumeLabel";
    public static java.lang.String localFile = "file";
    public static java.lang.String localExtension = "extension";
    public static java.lang.String localKeywords = "Keywords";
    public static java.lang.String localKeyword = "Keyword";
    public static java.lang.String localCsvTags = "csvtags";
    public static java.lang.String localObjtype = "objtype";
    public static java.lang.String localModified = "modified";
    public static java.lang.String localMD5 = "MD5";
    public static java.lang.String localImported = "imported";
    public static java.lang.String localItag = "itag";
    public static java.lang.String TAGGED_ITEM = "TaggedItem";


    /**
     * Type of the last event returned by parser.next() in initialize.
     */
    int eventType = XmlPullParser.START_DOCUMENT;

    public TaggedItemModel model = new TaggedItemModel();

    /**
     * Object type 0 is the default, so an item with no objtype element takes the path-plus-file
     * branch at the closing tag.
     */
    public XPPTaggedItem(String id) {
        model.setObjType(0);
        model.setID(id);
    }

    public void setImpTags(Map impTags) {
        model.setImportedMetadata(impTags);
    }

    public void setModified(String modified) {
        // Long.valueOf throws NumberFormatException for text that is not a whole number.
        model.setModified(Long.valueOf(modified));
    }

    public void setMD5(String md5) {
        model.setMD5(md5);
    }

    public void setPath(String path) {
        model.setPath(path);
    }

    public String getTagID() {
        return model.getID();
    }

    public String getName() {
        return model.getTagName();
    }

    public String getDesc() {
        return model.getDescription();
    }

    public Integer getRating() {
        return model.getRating();
    }

    public String getPath() {
        return model.getPath();
    }

    public String getVolLabel() {
        return model.getVolume();
    }

    public String getFile() {
        return model.getFile();
    }

    public String getExt() {
        return model.getExt();
    }

    /**
     * The model's keywords, one per entry; empty when it has none.
     */
    public ArrayList getKeywords() {
        String[] keys = model.getKeywordsArray();
        // The copy into a new ArrayList matters because Arrays.asList is fixed-size, and callers
        // may add or remove entries.
        return keys == null ? new ArrayList() : new ArrayList(Arrays.asList(keys));
    }

    /**
     * The parser must already be past the TaggedItem start tag, because any start tag not listed
     * below, TaggedItem included, raises ParseException. quickParse skips the imported and itag
     * values, and pathLUT and volLUT are read whenever path or volume text appears.
     */
    protected void initialize(
            XmlPullParser parser,
            boolean quickParse,
            boolean keepOrigPaths,
            Map pathLUT,
            Map volLUT)
            throws ParseException,
            XmlPullParserException,
            IOException {

        // Filled on the first absolute path under the portable branch and reused for the rest of
        // this call.
        String portableRoot = null;

        // Only the closing TaggedItem tag ends the loop. Closing tags of child elements clear the
        // state, so only text inside a known element goes to a field.
        while (mCurrentState != MessageStates.END_MSG) {
            // Whitespace between elements arrives as TEXT events while the state is START_MSG, so
            // it falls through every branch and is dropped.
            eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                String localName = parser.getName();

                if (localName.equalsIgnoreCase(localNameVal)) {
                    mCurrentState = MessageStates.NAME;
                } else if (localName.equalsIgnoreCase(localDescription)) {
                    mCurrentState = MessageStates.DESCRIPTION;
                } else if (localName.equalsIgnoreCase(localRating)) {
                    mCurrentState = MessageStates.RATING;
                } else if (localName.equalsIgnoreCase(localPath)) {
                    mCurrentState = MessageStates.PATH;
                } else if (localName.equalsIgnoreCase(localVolumeLabel)) {
                    mCurrentState = MessageStates.VOLUMELABEL;
                } else if (localName.equalsIgnoreCase(localFile)) {
                    mCurrentState = MessageStates.FILE;
                } else if (localName.equalsIgnoreCase(localExtension)) {
                    mCurrentState = MessageStates.EXTENSION;
                } else if (localName.equalsIgnoreCase(localKeywords)) {
                    mCurrentState = MessageStates.KEYWORDS;
                } else if (localName.equalsIgnoreCase(localKeyword)) {
                    mCurrentState = MessageStates.KEYWORD;
                } else if (localName.equalsIgnoreCase(localObjtype)) {
                    mCurrentState = MessageStates.OBJTYPE;
                } else if (localName.equalsIgnoreCase(localModified)) {
                    mCurrentState = MessageStates.MODIFIED;
                } else if (localName.equalsIgnoreCase(localMD5)) {
                    mCurrentState = MessageStates.MD5;
                } else if (localName.equalsIgnoreCase(localImported)) {
                    mCurrentState = MessageStates.IMPORTED;
                } else if (localName.equalsIgnoreCase(localItag)) {
                    mCurrentState = MessageStates.ITAG;
                    if (!quickParse) {
                        // The attribute is read by position, not by name.
                        mItagValue = parser.getAttributeValue(0);
                    }
                } else if (localName.equalsIgnoreCase(localCsvTags)) {
                    mCurrentState = MessageStates.CSVTAGS;
                } else {
                    // The parser's position description is prefixed so the error points at the
                    // offending tag.
                    String msg = parser.getPositionDescription();
                    msg = msg + ": Unexpected tag found initializing XPPTagBase = " + localName;
                    throw new ParseException(msg);
                }
            } else if (eventType == XmlPullParser.TEXT) {
                if (mCurrentState == MessageStates.NAME) {
                    model.setTagName(parser.getText());
                } else if (mCurrentState == MessageStates.DESCRIPTION) {
                    model.setDescription(parser.getText());
                } else if (mCurrentState == MessageStates.RATING) {
                    // The text is trimmed before the blank check, so " 4 " gives 4 and an
                    // all-whitespace value gives 0.
                    String rating = parser.getText().trim();
                    if ((rating == null) || rating.equals("")) {
                        model.setRating(0);
                    } else {
                        model.setRating(Integer.valueOf(rating));
                    }
                } else if (mCurrentState == MessageStates.OBJTYPE) {
                    String text = parser.getText();
                    if (text != null) {
                        model.setObjType(Integer.valueOf(text.trim()));
                    }
                } else if (mCurrentState == MessageStates.MODIFIED) {
                    // Blank text leaves any modified time already in the model unchanged.
                    String text = parser.getText().trim();
                    if (text.length() > 0) {
                        model.setModified(Long.valueOf(text));
                    }
                } else if (mCurrentState == MessageStates.MD5) {
                    model.setMD5(parser.getText());
                } else if (mCurrentState == MessageStates.IMPORTED) {
                    if (!quickParse) {
                        mImported = parser.getText();
                    }
                } else if (mCurrentState == MessageStates.ITAG) {
                    if (!quickParse) {
                        // For example, an itag whose text is Title and whose first attribute is x
                        // adds the entry Title to x.
                        if (mImpTags == null) {
                            mImpTags = new LinkedHashMap();
                        }
                        mImpTags.put(parser.getText(), this.mItagValue);
                        // The same map object is handed over again after each entry, so the model
                        // always sees every itag read so far.
                        model.setImportedMetadata(mImpTags);
                    }
                } else if (mCurrentState == MessageStates.PATH) {

                    // The trimmed text is the lookup key, so surrounding whitespace in the XML
                    // does not affect the mapping.
                    String mPath = parser.getText().trim();

                    //map the stored path to its current equivalent
                    mPath = (String) pathLUT.get(mPath);

                    //if running in portable only mode and not keeping original paths
                    if (Tagg.edition == Tagg.Edition.PORTABLE && !keepOrigPaths) {
                        //we only care about files on the root
                        if (mPath.startsWith(File.separator)) {
                            //if not yet set then assign to root for more efficient operation
                            if (portableRoot == null) {
                                portableRoot = TaggConfig.getInstance().getCurrentRootMapping();
                            }
                            // substring(1) drops the leading separator, so a stored "/docs"
                            // becomes portableRoot followed by "docs".
                            mPath = portableRoot + mPath.substring(1);
                        }
                    }

                    model.setPath(mPath);
                } else if (mCurrentState == MessageStates.VOLUMELABEL) {
                    //check for data stored without a volume label
                    if (parser.getText() == null) {
                        //if null then derive the volume from the path
                        model.setVolume(VolumeManager.getInstance().getVolumeForPath(model.getPath()));
                    } else {//extract the volumelabel if available

                        String vol = parser.getText();

                        if (vol == null || vol.trim().equals("")) {//if blank then set as unknown
                            vol = "unknown";
                        } else {//lookup for conversion to new volume if required
                            vol = (String) volLUT.get(vol);
                        }

                        model.setVolume(vol);
                    }
                } else if (mCurrentState == MessageStates.FILE) {
                    model.setFile(parser.getText());
                } else if (mCurrentState == MessageStates.KEYWORD) {
                    // Keyword and csvtags text both go to setKeywords unchanged; how the text is
                    // split is left to the model.
                    String keys = parser.getText();
                    model.setKeywords(keys);
                } else if (mCurrentState == MessageStates.CSVTAGS) {
                    String keys = parser.getText();
                    model.setKeywords(keys);
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                String localName = parser.getName();
                // A closing tag of any other element sends control to the reset branch below
                // instead.
                if (localName.equals(TAGGED_ITEM)) {

                    //if it is a file we trust the data we've read in
                    if (model.getObjType() == 0) {

                        //we need to assure the right filesep
                        if (model.getPath().endsWith(File.separator)) {
                            // Avoids a doubled separator: "/a/" plus "b.txt" gives "/a/b.txt", and
                            // "/a" takes the next branch, which also gives "/a/b.txt" where the
                            // separator is "/".
                            model.setFileAndPath(model.getPath() + model.getFile());
                        } else {
                            model.setFileAndPath(model.getPath() + File.separator + model.getFile());
                        }

                    } //if a URL then we need to default the value to the path
                    else if (model.getObjType() == 1) {
                        // For object type 1 the path alone is the full location; other types leave
                        // file-and-path unset.
                        model.setFileAndPath(model.getPath());
                    }


                    //derive the extension from the file name
                    int seperator = model.getFile().lastIndexOf(".");
                    // The last dot decides the extension, so "Photo.JPG" gives "jpg",
                    // "archive.tar.gz" gives "gz", "README" gives "", and "a." gives "".
                    if (seperator != -1) {
                        String ext = model.getFile().substring(seperator + 1, model.getFile().length()).toLowerCase();
                        model.setExt(ext);
                    } else {
                        model.setExt("");
                    }

                    // Setting END_MSG here is the only way out of the loop, so the parser is left
                    // just after the TaggedItem closing tag.
                    mCurrentState = MessageStates.END_MSG;
                } else {
                    // Resetting after each child element keeps later text, such as whitespace,
                    // from being written into the field that just closed.
                    mCurrentState = MessageStates.START_MSG;
                }
            }
        }
    }
}
