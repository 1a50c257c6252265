package com.welsavex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

//This class takes an XML file of tagged items and uses an xml pull
//parser to cycle through the items in it and compare them against a
//list of files in the current volume. It is used to build the reports.

public class FilteredParseXML {

   XmlPullParser mPullParser = null;
   ArrayList filesToCheck = null;
   ArrayList filesToCheckAL = new ArrayList();
   int numItemsToCheck = 0;

   TaggConfig taggConfig = TaggConfig.getInstance();

   /** Standard Constructor */
   public FilteredParseXML(boolean validating, ArrayList checkList)
      throws XmlPullParserException{
      //Dump the list of files we want to check against into an
      //object we can easily manage. By doing this, we create
      //a seperate object for each combination of vol, path, and
      //filename; making it easy to compare aginst the XPPTaggedItem
      //object that is instantiated when the XML file is
      //processed.
      this.filesToCheck = checkList;
      // If getCanonicalPath throws, the loop stops. Entries already built are kept, but
      // numItemsToCheck stays 0.
      int i = 0;

      try {
         for(; i < filesToCheck.size(); i++) {
            java.io.File f = (java.io.File)filesToCheck.get(i);
            FileToCheck ftc = new FileToCheck();
            ftc.path = f.getCanonicalPath();
            ftc.canonicalPath = ftc.path;
            ftc.filename = f.getName();        // get the filename

            // Example: "/home/a/x.mp3" gives "/home/a", and a root-level file gives "/" (or "C:\"
            // on Windows). This must stay identical to FileThread's derivation.
            int pos = ftc.path.lastIndexOf(ftc.filename);
            pos = pos - 1; //subtract one to take out the seperator (/ or \)

            ftc.path = ftc.path.substring(0, pos);

            //What if the file is at the root level...
           if(ftc.path.length() == 0) {
              ftc.path = "/";
           } else if(ftc.path.length() == 2) { //Scenario for window machines
              ftc.path = ftc.path + java.io.File.separator;
           }

           // A missing label becomes "Unknown", so every entry carries a label.
           ftc.vol = taggConfig.getVolumeLabel(ftc.path);

           if(ftc.vol == null) {
              ftc.vol = "Unknown";
           }

           filesToCheckAL.add(ftc);
         }
      numItemsToCheck = filesToCheckAL.size();
      } catch(java.io.IOException ioe) {
         System.out.println(ioe);
      }

      // The parser is created even if building the list failed.
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

      /* Set namespace aware */
      factory.setNamespaceAware(true);
      /* Set validating as requested */
      factory.setValidating(validating);
      mPullParser = factory.newPullParser();
   }

   public void parse( BufferedInputStream is, ArrayList itemList )
      throws XmlPullParserException, IOException, ParseException {

      String tagID = null;
      int eventType;
      int id = 0;
      boolean windowsOS = false;

      if(mPullParser != null) {
         // A getOS() value of 1 enables the UNC fallback below.
         if(taggConfig.getOS() == 1) {
            windowsOS = true;
         }

         mPullParser.setInput( is, "UTF8");
         eventType = mPullParser.getEventType();
         while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
               //get the first attribute value
               id = mPullParser.getAttributeCount();
               if(id > 0) tagID = mPullParser.getAttributeValue(0);

               String localName = mPullParser.getName();

               //pull the info out of the xml file, but just for the
               //TaggedItem element.
               MinXPPTaggedItem message = null;
               if(localName.equals("TaggedItem")) {
                  message = new MinXPPTaggedItem(tagID);
               } //End if
               if (message != null) {
                  message.initialize( mPullParser );
                  //Pull out the item in the xml file and compare against
                  //the objects we created above, if its a match, add it
                  //to the list.
                  for(int y = 0; y < filesToCheckAL.size(); y++) {
                     FileToCheck ftc = (FileToCheck)filesToCheckAL.get(y);
                     //We have a match... if the volume label, the path, and filename matches
                     //what is in the list of files to process that we passed in. If ALL three
                     //items match, its a file that WAS tagged, and we now know its been tagged.
                     if(   (message.getVolLabel().equals(ftc.vol)) &&
                           (message.getPath().equals(ftc.path))    &&
                           (message.getFile().equals(ftc.filename))) {
                        // Uses the same "*s*" key format as FileSystemTreeRenderer, so results can
                        // be looked up in taggedFiles.
                        itemList.add(ftc.canonicalPath + "*s*" + ftc.filename + "*s*" + ftc.vol);

                        break;
                     //Actually, if the vol label doesn't match what we have, this might
                     //be Windows and the user may have mapped a drive, even though the path
                     //is correct, this might be a match.
                     } else {
                        // This runs for each FileToCheck that doesn't match. The item is added at
                        // most once, and only when its mapped path equals that entry's canonical path.
                        if(windowsOS) {
                           if(message.getPath().indexOf(":") == -1) { //A UNC name
                              String path = NetworkDriveList.getInstance().fromUNCName(message.getPath());
                              if(path != null) {
                                 // The trailing backslash is needed so that path + file forms a
                                 // full path.
                                 if(!path.endsWith("\\"))path += "\\"; //the mapped path may lack a trailing slash
                                 if((path + message.getFile()).equalsIgnoreCase(ftc.canonicalPath)) {
                                    String vol = taggConfig.getVolumeLabel(path);

                                    itemList.add(path + message.getFile() + "*s*" + message.getFile() + "*s*" + vol);
                                    break;
                                 }
                              }
                           }
                        }
                     }
                  }  //End inner for
               } //End if null message
            } //End if start tag
            eventType = mPullParser.next();
         } //End while
      } //End if null parser
    }

    /**
     * Collects an XPPTaggedItem for every TaggedItem start tag, without comparing it to
     * filesToCheckAL or calling initialize on it.
     */
    public void parseID( BufferedInputStream is, ArrayList itemList )
      throws XmlPullParserException, IOException, ParseException {

      String tagID = null;
      int eventType;
      int id = 0;

      if(mPullParser != null) {
         mPullParser.setInput( is, "UTF8");
         eventType = mPullParser.getEventType();
         while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
               //get the first attribute value
               id = mPullParser.getAttributeCount();
               if(id > 0) tagID = mPullParser.getAttributeValue(0);

               String localName = mPullParser.getName();

               //pull the info out of the xml file, but just for the
               //TaggedItem element.
               XPPTaggedItem message = null;
               if(localName.equals("TaggedItem")) {
                  message = new XPPTaggedItem(tagID);
               } //End if
               if (message != null) {
                  itemList.add(message);
               } //End if null message
            } //End if start tag
            eventType = mPullParser.next();
         } //End while
      } //End if null parser
   }

   /**
    * path is the containing directory, and canonicalPath is the full path to the file.
    */
   public class FileToCheck {
      public String vol;
      public String path;
      public String filename;
      public String canonicalPath;
   }
}
