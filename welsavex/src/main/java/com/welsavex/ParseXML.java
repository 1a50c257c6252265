/*
 * Reads an XML stream with a pull parser and turns each TaggedItem element into a TaggedItemModel
 * in the caller's list. The item elements are decoded with the path and volume lookup tables built
 * from the uniquepaths and uniquevolumes elements. The three-argument parse fills the list with
 * bare models. The two-argument form wraps each model in an XPPTaggedItem for callers that read
 * items through its getters.
 */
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

public class ParseXML
{

	XmlPullParser  mPullParser = null;
   static final String LOCAL_TAGGED_ITEM = "TaggedItem";
   static final String LOCAL_UNIQUE_PATHS = "uniquepaths";
   static final String LOCAL_UNIQUE_VOLUMES = "uniquevolumes";

	/**
	 * The flag only controls whether the parser validates; namespace awareness is always on.
	 */
	public ParseXML( boolean flag ) throws XmlPullParserException
	{
      //create a parser factory
      XmlPullParserFactory factory  = XmlPullParserFactory.newInstance( );

        //set namespace awareness
        factory.setNamespaceAware(true);

        //set validation
        factory.setValidating(flag);

        //create the parser
        mPullParser = factory.newPullParser();
	}

   /**
    * Always parses with keepOrigPaths false, so callers cannot reach the original-path mode
    * through the public API.
    */
   public void parse(BufferedInputStream fis, ArrayList msgList, boolean quickParse)
			throws XmlPullParserException, IOException, ParseException
   {				
     (new Throwable()).fillInStackTrace().getStackTrace()[1].getMethodName();

     parse(fis, msgList, quickParse, false);
   }
   
   /**
    * The form the legacy XMLHelper calls: it reads each item through the XPPTaggedItem getters, so
    * each model is added wrapped in its XPPTaggedItem.
    */
   public void parse(BufferedInputStream fis, ArrayList msgList)
			throws XmlPullParserException, IOException, ParseException
   {
     // Models are collected first and wrapped afterwards, so the XPPTaggedItem passed to the
     // caller is a new object holding the same model and ID.
     ArrayList models = new ArrayList();
     parse(fis, models, false);
     for (Object model : models) {
        XPPTaggedItem item = new XPPTaggedItem(((TaggedItemModel) model).getID());
        item.model = (TaggedItemModel) model;
        msgList.add(item);
     }
   }

   /** Parse the XML stream, adding each TaggedItemModel found to msgList. */

	private void parse(BufferedInputStream fis, ArrayList msgList, boolean quickParse, boolean keepOrigPaths)
		throws XmlPullParserException, IOException, ParseException
	{
		int eventType;
		XPPTaggedItem message;
        XPPUniquePaths uniquePaths;
        XPPUniqueVols uniqueVolumes;
		String tagID = null;

        if(mPullParser != null)
        {
            //Set the input source for the parser
            mPullParser.setInput(fis, Tagg.defaultCharSet);

            /*  Parse the input stream until we hit an END_DOCUMENT eventType
            */
            eventType = mPullParser.getEventType();
            uniquePaths = null;
            uniqueVolumes = null;
            
            while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// Every start tag carrying attributes enters this branch. A uniquepaths or
				// uniquevolumes element is therefore only picked up by the branches below when it
				// has no attributes.
				if ((eventType == XmlPullParser.START_TAG) && (mPullParser.getAttributeCount() > 0))
				{
					// The ID is the first attribute's value, whatever that attribute is named.
					tagID = mPullParser.getAttributeValue( 0 );
					if(mPullParser.getName().equals(LOCAL_TAGGED_ITEM))
					{
						message = new XPPTaggedItem(tagID);
						// Precondition: the uniquepaths and uniquevolumes elements must come
						// before the first TaggedItem, since their lookup tables are read here.
						message.initialize(mPullParser, quickParse, keepOrigPaths, uniquePaths.pathLUT, uniqueVolumes.volumeLUT);

						// When the item names no volume, the volume is derived from the item's
						// path through the VolumeManager singleton.
						if(message.model.getVolume() == null)
						 message.model.setVolume(VolumeManager.getInstance().getVolumeForPath(message.model.getPath() ));

						// Only the model is kept; the XPPTaggedItem wrapper is discarded.
						msgList.add(message.model);
					}
				}
                else if (eventType == XmlPullParser.START_TAG && mPullParser.getName().equals(LOCAL_UNIQUE_PATHS) )
                {
                    uniquePaths = new XPPUniquePaths();
                    uniquePaths.initialize(mPullParser);
                }
                else if (eventType == XmlPullParser.START_TAG && mPullParser.getName().equals(LOCAL_UNIQUE_VOLUMES) )
                {
                    uniqueVolumes = new XPPUniqueVols();
                    uniqueVolumes.initialize(mPullParser);
                }
				eventType = mPullParser.next();
			}
        }
	}
}
