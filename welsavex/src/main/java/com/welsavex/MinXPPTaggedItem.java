/*
 * Reads one TaggedItem element from an XmlPullParser into public fields. initialize pulls events
 * until the TaggedItem end tag. A start tag sets mCurrentState from its element name, a text event
 * stores its text in the field for that state, and any other end tag returns the state to
 * START_MSG, so stray text between elements is ignored. Keywords are gathered both as a trimmed
 * list and as a comma string, itag texts go into a sorted map, and on the portable edition a path
 * starting with the separator is rebased onto the current root mapping.
 */
package com.welsavex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MinXPPTaggedItem {

    /**
     * Parse states are compared by identity with ==; START_MSG means no field is open and END_MSG
     * stops initialize. KEYWORDS has no text handler, so text between Keywords and its first
     * Keyword is dropped.
     */
    private static class MessageStates extends TypeSafeEnum {
        public MessageStates(String name) {
            super(name, MessageStates.class);
        }
        public static MessageStates START_MSG  = new MessageStates("START_MSG");
        public static MessageStates NAME = new MessageStates("NAME");
        public static MessageStates DESCRIPTION = new MessageStates("DESCRIPTION");
        public static MessageStates PATH = new MessageStates("PATH");
        public static MessageStates VOLUMELABEL = new MessageStates("VOLUMELABEL");
        public static MessageStates FILE = new MessageStates("FILE");
        public static MessageStates EXTENSION = new MessageStates("EXTENSION");
        public static MessageStates KEYWORDS = new MessageStates("KEYWORDS");
        public static MessageStates KEYWORD = new MessageStates("KEYWORD");
        public static MessageStates END_MSG  = new MessageStates("END_MSG");

        public static MessageStates RATING = new MessageStates("RATING");
        public static MessageStates OBJTYPE = new MessageStates("OBJTYPE");
        public static MessageStates MODIFIED = new MessageStates("MODIFIED");
        public static MessageStates MD5 = new MessageStates("MD5");
        public static MessageStates IMPORTED = new MessageStates("IMPORTED");
        public static MessageStates ITAG = new MessageStates("ITAG");

    }

    public String mTagID = null;
    public String mName = null;
    public String mDesc = null;
    public Integer mRating = null;
    public String mPath = null;
    public String mVolLabel = null;
    public String mFile = null;
    public String mExt = null;
    /**
     * Starts empty rather than null; the raw text of each keyword is appended with a trailing
     * comma, so keywords "a" and "b" give "a,b,".
     */
    public String mKeywordsString = "";
    public Integer mObjType = null;

    /**
     * Stays null when no Keyword text is seen; entries are stored trimmed.
     */
    public ArrayList<String> mKeyword = null;

    public String mModified = null;
    public String mMD5 = null;
    public String mImported = null;

    public String mItagValue = null;
    /**
     * Created as a TreeMap on the first itag text, keyed by that text with the itag's first
     * attribute as its value; a repeated text keeps the last value.
     */
    public Map mImpTags = null;

    private MessageStates mCurrentState = MessageStates.START_MSG;

    /**
     * Element names are matched with equals, so case matters and "Keywords" and "Keyword" select
     * different states.
     */
    public static String localNameVal = "name";
    public static String localDescription = "description";
    public static String localRating = "rating";
    public static String localPath = "path";
    public static String localVolumeLabel = "volumeLabel";
    public static String localFile = "file";
    public static String localExtension = "extension";
    public static String localKeywords = "Keywords";
    public static String localKeyword = "Keyword";
    public static String localObjtype = "objtype";
    public static String localModified = "modified";
    public static String localMD5 = "MD5";
    public static String localImported = "imported";
    public static String localItag = "itag";

    public static final String TGITEM = "TaggedItem";

    /**
     * Used as mObjType when the item has no objtype element.
     */
    Integer defaultObjType = 0;

    /**
     * Holds the last event returned by parser.next.
     */
    int eventType = 0;


    /** Creates a new instance of MinXPPTaggedItem */
    public MinXPPTaggedItem(String id) {
        mObjType = defaultObjType;
        mTagID = id;
    }

    public String getVolLabel() {
        return mVolLabel;
    }

    public String getPath() {
        return mPath;
    }

    public String getFile() {
        return mFile;
    }

    /**
     * Throws whatever the parser throws and returns only after reading a TaggedItem end tag, so
     * the parser must still have one ahead.
     */
    protected void initialize(XmlPullParser parser) throws ParseException, XmlPullParserException, IOException {

        String localName = null;
        String portableRoot = null;

        // The state changes on a start tag and is cleared on an end tag, so only text inside a
        // known element goes to a field.
        while (mCurrentState != MessageStates.END_MSG) {
            eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                localName = parser.getName();

                if (localName.equals(localNameVal)) {
                    mCurrentState = MessageStates.NAME;
                }
                else if (localName.equals(localDescription)) {
                    mCurrentState = MessageStates.DESCRIPTION;
                }
                else if (localName.equals(localPath)) {

                    mCurrentState = MessageStates.PATH;
                }
                else if (localName.equals(localVolumeLabel)) {
                    mCurrentState = MessageStates.VOLUMELABEL;
                }
                else if (localName.equals(localFile)) {

                    mCurrentState = MessageStates.FILE;
                }
                else if (localName.equals(localRating)) {
                    mCurrentState = MessageStates.RATING;
                }
                else if (localName.equals(localExtension)) {

                    mCurrentState = MessageStates.EXTENSION;
                }
                else if (localName.equals(localKeywords)) {

                    mCurrentState = MessageStates.KEYWORDS;
                }
                else if (localName.equals(localKeyword)) {

                    mCurrentState = MessageStates.KEYWORD;
                }
                else if (localName.equals(localObjtype)) {

                    mCurrentState = MessageStates.OBJTYPE;
                }
                else if (localName.equals(localModified)) {

                    mCurrentState = MessageStates.MODIFIED;
                }
                else if (localName.equals(localMD5)) {

                    mCurrentState = MessageStates.MD5;
                }
                else if (localName.equals(localImported)) {

                    mCurrentState = MessageStates.IMPORTED;
                }
                else if (localName.equals(localItag)) {

                    mCurrentState = MessageStates.ITAG;
                    // getAttributeValue(0) takes the first attribute of the itag element; that
                    // value is used for every itag text until the next itag start tag.
                    mItagValue = parser.getAttributeValue(0);

                }
            }
            else if (eventType == XmlPullParser.TEXT) {
                if (mCurrentState == MessageStates.NAME) {
                    mName = parser.getText();
                }
                else if (mCurrentState == MessageStates.DESCRIPTION) {
                    mDesc = parser.getText();
                }
                else if (mCurrentState == MessageStates.RATING) {
                    String rating = parser.getText();
                    if (rating != null) {
                        // Text that is not a plain integer makes Integer.valueOf throw
                        // NumberFormatException, which is unchecked and leaves initialize.
                        mRating = Integer.valueOf(rating);
                    }
                    else {
                        mRating = 0;
                    }
                }
                else if (mCurrentState == MessageStates.OBJTYPE) {
                    String text = parser.getText();
                    if (text != null) {
                        // The text is trimmed first, so " 1 " yields 1.
                        mObjType = Integer.valueOf(text.trim());
                    }
                }
                else if (mCurrentState == MessageStates.MODIFIED) {
                    // Whitespace-only text leaves mModified at its previous value.
                    String text = parser.getText().trim();
                    if (text.length() > 0) {
                        mModified = text;
                    }
                }
                else if (mCurrentState == MessageStates.MD5) {
                    mMD5 = parser.getText();
                }
                else if (mCurrentState == MessageStates.IMPORTED) {
                    mImported = parser.getText();
                }
                else if (mCurrentState == MessageStates.ITAG) {
                    if (mImpTags == null) {
                        mImpTags = new TreeMap<String, String>();
                    }
                    // add a tag to the map
                    mImpTags.put(parser.getText(), mItagValue);
                }
                else if (mCurrentState == MessageStates.PATH) {

                    mPath = parser.getText();
                    // on the portable edition resolve the path against the current root mapping
                    if (Tagg.edition == Tagg.Edition.PORTABLE && mPath.startsWith(File.separator)) {
                        if (portableRoot == null) {
                            // The mapping is read from TaggConfig at most once per initialize
                            // call.
                            portableRoot = TaggConfig.getInstance().getCurrentRootMapping();
                        }
                        // The leading separator is dropped before joining: with separator "/" and
                        // mapping "/mnt/usb/", "/docs/a" becomes "/mnt/usb/docs/a".
                        mPath = portableRoot + mPath.substring(1);
                    }

                }
                else if (mCurrentState == MessageStates.VOLUMELABEL) {
                    mVolLabel = parser.getText();

                }
                else if (mCurrentState == MessageStates.FILE) {
                    mFile = parser.getText();

                }
                else if (mCurrentState == MessageStates.EXTENSION) {
                    mExt = parser.getText();
                }
                else if (mCurrentState == MessageStates.KEYWORD) {
                    String keys = parser.getText();

                    if (keys != null) {

                        if (mKeyword == null){
                            mKeyword = new ArrayList<String>();
                        }

                        mKeyword.add(keys.trim());

                        mKeywordsString += keys + ",";
                    }
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                localName = parser.getName();
                // Only the TaggedItem end tag ends the loop; inner end tags clear the state.
                if (localName.equals(TGITEM)) {
                    mCurrentState = MessageStates.END_MSG;
                }
                else {
                    mCurrentState = MessageStates.START_MSG;
                }
            }
        }
    }
}
