package com.welsavex;

import com.welsavex.database.XPPUniquePaths;
import com.welsavex.database.XPPUniqueVols;
import com.welsavex.monitor.VolumeManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** Parse XML library file and populate the Tagg List at the same time.
 *  ModelParseXML Wraps XMLPullParser to read a stream of XML data.
 **/

public class ModelParseXML {
    /** Private Class Variables **/
    XmlPullParser mPullParser = null;
    ArrayList filesToCheckAL = new ArrayList();
    String[] pathExclusionList = null;
    int totalFiles = 0;
    int numHits = 0;
    
    /** Local Type Identifiers for Messages **/
    static final String TAGGEDITEM = "TaggedItem";
    static final String LOCAL_UNIQUE_PATHS = "uniquepaths";
    static final String LOCAL_UNIQUE_VOLUMES = "uniquevolumes";
    int numFilesToCheck = 0;
    
    TaggConfig taggConfig = TaggConfig.getInstance();
    
    /** Constructor. Create a new Pull Parser **/
    public ModelParseXML(boolean validating, ArrayList filesToCheck) throws XmlPullParserException {
       
        // Keeps the caller's list rather than a copy, and must not be null. Both counters start
        // from its size.
        filesToCheckAL = filesToCheck;
        numFilesToCheck = filesToCheckAL.size();
        totalFiles = filesToCheckAL.size();
        // Create a parser instance using the factory
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // We want namespace support 
        factory.setNamespaceAware(true); 
        // Do we want to validate ?
        factory.setValidating(validating);
        // Create a new XML Pull Parser
        mPullParser = factory.newPullParser();
    }

    /** Parse the XML file and add the models of the items that match the files to check, and those files, to the given lists **/
    public void parse( BufferedInputStream fis, ArrayList msgList, ArrayList existingList )
                        throws XmlPullParserException, IOException, ParseException {
        String tagID        = null;

        String methodName = new Throwable().fillInStackTrace().getStackTrace()[1].getMethodName();
    	if (mPullParser != null) {
        
            // Set the Input Source
            mPullParser.setInput(fis,Tagg.defaultCharSet);

            XPPUniquePaths uniquePaths = null;
            XPPUniqueVols uniqueVolumes = null;
            // Event Type
            int evtType = 0;	
            while ( ( evtType = mPullParser.next() ) != XmlPullParser.END_DOCUMENT ) {
                // *************************
                // Process a START TAG
                // *************************      
                if( evtType == XmlPullParser.START_TAG ) {
                    //Check and update tagID 
                    if (mPullParser.getAttributeCount() > 0) {
                        // The TagID is just the first attribute
                        tagID = mPullParser.getAttributeValue(0);
                    }
                    //Get name of start tag
                    String localName = mPullParser.getName();
                    
                    XPPTaggedItem message = null;
                    // Process based on tag type
                    if( localName.equals(TAGGEDITEM) ) {
                        message = new XPPTaggedItem(tagID);
                        // Perform XML Pull Parsing operation on this library record
                        message.initialize(mPullParser, /*rootMapApplies*/true, /*dbMigration*/false, uniquePaths.pathLUT, uniqueVolumes.volumeLUT);
                        // Drops to zero once every file to check has matched. Remaining items are
                        // still parsed but no longer compared.
                        if (numFilesToCheck > 0) {
                            if (Tagg.edition == Tagg.Edition.PORTABLE && (message.model.getVolume() == null ||   message.model.getVolume().length() == 0)) {
                                message.model.setVolume(VolumeManager.getInstance().getVolumeForPath(message.model.getPath()));
                            }
                            FileToCheck currentFtc = new FileToCheck(message.model.getVolume(), message.model.getPath(), message.model.getFile());
                            for (int y=0; y < numFilesToCheck; y++) {
                                FileToCheck ftc = (FileToCheck)filesToCheckAL.get(y);
                                // The first equal entry wins, so each item adds at most one model
                                // and one file to the output lists.
                                if (currentFtc.equals(ftc)) {
                                    msgList.add(message.model);
                                    existingList.add(ftc);
                                    ++numHits;
                                    if (numHits == totalFiles) {
                                        numFilesToCheck = 0;
                                    }
                                    break;      // No need to keep looking once found
                                }
                            }
                        }
                    } else if( localName.equals(LOCAL_UNIQUE_PATHS) ) {
                        uniquePaths = new XPPUniquePaths();
                        uniquePaths.initialize(mPullParser);
                    } else if( localName.equals(LOCAL_UNIQUE_VOLUMES) ) {
                        uniqueVolumes = new XPPUniqueVols();
                        uniqueVolumes.initialize(mPullParser);
                    }
                } 
            }  // Else this is an END TAG, which we ignore, or could process via message.initialize method
        } 
    }
}
