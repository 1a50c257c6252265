/*
 * Fills pathLUT from the uniquepaths section by walking XML pull-parser events. Each path
 * element's first attribute becomes a key, mapped to that element's text. initialize consumes
 * events until the closing uniquepaths tag.
 */
package com.welsavex.database;

import com.welsavex.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XPPUniquePaths {

  public enum XPPStates {
    START_MSG, END_MSG, PATH, ID
  };

  private XPPStates mCurrentState = XPPStates.START_MSG; 

  int eventType = 0;
  // element / attribute names
  public static String UNIQUE_PATHS = "uniquepaths";
  public static String localPath = "path";
  
  // map holds values (paths) for each path ID
  public Map pathLUT = new HashMap();
  
  // used to retain path ID numbers during iteration  
  String id = null;
  
  public void initialize(XmlPullParser xpp) throws ParseException, XmlPullParserException, IOException {

    while (mCurrentState != XPPStates.END_MSG) {
      eventType = xpp.next();

      if (eventType == XmlPullParser.START_TAG) {
        String localName = xpp.getName();
        // The first attribute of every start tag is taken as the id, whatever the element is
        // named.
        id = xpp.getAttributeValue(0);

        if (localName.equalsIgnoreCase(localPath)) {
          mCurrentState = XPPStates.PATH;
        }        
      } else if (eventType == xpp.TEXT) {
        if (mCurrentState == XPPStates.PATH) {
          // Only text inside a path element is stored. Whitespace between elements arrives in
          // START_MSG state and is skipped.
          pathLUT.put(id, xpp.getText());
        }  
      } else if (eventType == xpp.END_TAG) {
        String localName = xpp.getName();
        if (localName.equals(UNIQUE_PATHS)) {
          // The state is never reset, so calling initialize again on the same instance returns at
          // once.
          mCurrentState = XPPStates.END_MSG;
        } else if (localName.equalsIgnoreCase(localPath)) {
          mCurrentState = XPPStates.START_MSG;
        }
      }
    }
  }
}
