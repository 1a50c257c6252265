/*
 * Extracts Office document properties into a string map whose keys are prefixed with
 * "I-MSOffice.". Paths ending in "x" are opened as zip packages, and their docProps/core.xml and
 * docProps/app.xml parts are read with DOM. Other files are streamed through one POIFSReader,
 * whose two listeners write the summary and document-summary properties into the shared metadata
 * field as the reader meets those streams. getMetadata is synchronized because it swaps in a fresh
 * map before each read and the listeners write into whichever map the field holds at that moment.
 */
package com.welsavex.parsers;

import com.welsavex.TagStructureConfig;
import com.welsavex.Tagg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.eventfilesystem.POIFSReader;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderListener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MSOfficeParser implements MetadataParser
{
	List<String> supportedExts;
	static final String structName="I-MSOffice";
	static final String METAKEY_Title=structName+".Title";
	static final String METAKEY_Keywords=structName+".Keywords";
	static final String METAKEY_Subject=structName+".Subject";
	static final String METAKEY_Author=structName+".Author";
	static final String METAKEY_Comments=structName+".Comments";
	static final String METAKEY_Pagecount=structName+".PageCount";
	static final String METAKEY_Category=structName+".Category";
	static final String METAKEY_Company=structName+".Company";	
	static final String METAKEY_SlideCount=structName+".SlideCount";
	static final String METAKEY_LineCount=structName+".LineCount";
	
	public MSOfficeParser()
	{
		supportedExts=new ArrayList<String>();
		supportedExts.add("doc");
		supportedExts.add("");
		supportedExts.add("");
		supportedExts.add("");
		supportedExts.add("");
		supportedExts.add("");
		supportedExts.add("");
		supportedExts.add("");
		supportedExts.add("");
		supportedExts.add("");
		supportedExts.add("dot");
		supportedExts.add("dotx");
		supportedExts.add("");
		// The reader field is declared further down but is already set here, because instance
		// field initializers run before the constructor body. Registering in the constructor means
		// every later read on this instance reports to these two listeners.
		reader.registerListener(new MyPOIFSReaderListener(), SummaryInformation.DEFAULT_STREAM_NAME);
		reader.registerListener(new MyPOIFSReader2Listener(), DocumentSummaryInformation.DEFAULT_STREAM_NAME);
	}
	
	public boolean isWriteSupported()
	{
		return false;
	}
	
	public void createStruct()
	{
		TagStructureConfig conf=TagStructureConfig.getInstance();
		// Tags are synced only when structExists reports false, so repeated calls add nothing once
		// the struct is present.
		if (!conf.structExists(structName))
		{
			if (Tagg.DIAGNOSTIC_MODE) System.out.println("creating struct for MSOffice");
			conf.syncTag(METAKEY_Title);
			conf.syncTag(METAKEY_Keywords);
			conf.syncTag(METAKEY_Subject);
			conf.syncTag(METAKEY_Author);
			conf.syncTag(METAKEY_Comments);
			conf.syncTag(METAKEY_Pagecount);
			conf.syncTag(METAKEY_Category);
			conf.syncTag(METAKEY_Company);
			conf.syncTag(METAKEY_SlideCount);
			conf.syncTag(METAKEY_LineCount);
		}
	}
	
	public String getStructName()
	{
		return structName;
	}
	
	
	/**
	 * Returns null rather than an empty list, so callers must check before iterating.
	 */
	public List<String> getKeys()
	{
		return null;
		
	}
	
	public String getKeywordMappedName()
	{
		return METAKEY_Keywords;
	}
	
	public String getRatingMappedName()
	{
		return UNKNOWN_KEYWORD_MAPPING;
	}
	
	public List<String> getSupportedFileExtensions()
	{
		return supportedExts;
	}
	
	public String getDescription()
	{
		return "MSOffice";
	}
	
	public String getDescriptionMappedName()
	{
		return METAKEY_Title;
	}
	
	/**
	 * Every zip entry is scanned, and only the two property parts are parsed. When an element name
	 * occurs more than once, each occurrence overwrites the last, so the final one wins. Any
	 * exception, such as a path that is not a zip or malformed XML, ends the scan and returns
	 * whatever was collected so far.
	 */
	private Map<String,String> processDocX(String filename)
	{
		Map<String,String> metadata=new HashMap<String,String>();
		try
		{
			// Each core.xml element is looked up by its qualified tag name and routed to one key:
			// dc:description becomes Comments and dc:creator becomes Author.
			String[] keys={"cp:keywords","dc:description","cp:category","dc:title","dc:creator","dc:subject"};
			String[] appKeys={"Company","Pages","Words","Characters","Slides"};
			ZipFile docXFile=new ZipFile(new File(filename));
			Enumeration entriesIter=docXFile.entries();
			while (entriesIter.hasMoreElements())
			{
				ZipEntry entry=(ZipEntry)entriesIter.nextElement();
				if (entry.getName().equals("docProps/core.xml"))
				{
					InputStream documentXMLIS = docXFile.getInputStream(entry);
					DocumentBuilderFactory dbf =
					DocumentBuilderFactory.newInstance();
					//no DTDs, so no external entities
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document doc = db.parse(documentXMLIS);
					// Element text is stored untrimmed, unlike the binary path, which trims each
					// value and drops empty ones.
					for (int i=0;i<keys.length;i++)
					{
						NodeList nodes=doc.getElementsByTagName(keys[i]);
						if (nodes!=null)
						{
							int nodeLen=nodes.getLength();
							
							for (int n=0;n<nodeLen;n++)
							{
								Node node=nodes.item(n);
								
								String value=node.getTextContent();
								if (value!=null)
								{
									if (keys[i].equalsIgnoreCase("cp:keywords"))
									{
										metadata.put(METAKEY_Keywords,value);
									}
									else if (keys[i].equalsIgnoreCase("dc:title"))
									{
										metadata.put(METAKEY_Title,value);
									}
									else if (keys[i].equalsIgnoreCase("cp:category"))
									{
										metadata.put(METAKEY_Category,value);	
									}
									else if (keys[i].equalsIgnoreCase("dc:description"))
									{
										metadata.put(METAKEY_Comments,value);
									}
									else if (keys[i].equalsIgnoreCase("dc:creator"))
									{
										metadata.put(METAKEY_Author,value);	
									}
									else if (keys[i].equalsIgnoreCase("dc:subject"))
									{
										metadata.put(METAKEY_Subject,value);	
									}
								}
								
							}
						}
					}
				}
				
				
				else if (entry.getName().equals("docProps/app.xml"))
				{
					// The part is reopened and parsed again for each of the five app keys, because
					// getInputStream hands back a new stream every time. Only Company, Pages and
					// Slides have a branch that stores them.
					for (int i=0;i<appKeys.length;i++)
					{
						InputStream documentXMLIS = docXFile.getInputStream(entry);
						DocumentBuilderFactory dbf =
						DocumentBuilderFactory.newInstance();
						//no DTDs, so no external entities
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document doc = db.parse(documentXMLIS);
						NodeList nodes=doc.getElementsByTagName(appKeys[i]);
						if (nodes!=null)
						{
							int nodeLen=nodes.getLength();
							
							for (int n=0;n<nodeLen;n++)
							{
								Node node=nodes.item(n);
								String value=node.getTextContent();
								if (value!=null)
								{
									if (appKeys[i].equalsIgnoreCase("Company"))
									{
										metadata.put(METAKEY_Company,value);
									}
									
								
									else if (appKeys[i].equalsIgnoreCase("Pages"))
									{
										metadata.put(METAKEY_Pagecount,value);
									}
									
									else if (appKeys[i].equalsIgnoreCase("Slides"))
									{
										metadata.put(METAKEY_SlideCount,value);
									}
								}
							}
						}
					}
				}
			}
			
			
			docXFile.close();
		}
		catch (Exception ioe)
		{
		
		}
		return metadata;
	}
	
	/**
	 * Prints each key and value found for one fixed sample path, one pair per line.
	 */
	public static void main(String[] args)
	{
		System.out.println("MSOfficeParser test");
		MSOfficeParser parser=new MSOfficeParser();
		Map<String,String> metadata=parser.getMetadata("C:\\Users\\Administrator\\Documents\\office-docx\\powerpoint-sample.pptx");
		Iterator iter=metadata.keySet().iterator();
		while (iter.hasNext())
		{
			Object key=iter.next();
			System.out.println(key.toString() + " : " + metadata.get(key).toString());
		}
	}
	
	//hashmap to hold metadata
	Map<String,String> metadata=new HashMap<String,String>();
	
	//create a POIFSReader to parse file
	private POIFSReader reader = new POIFSReader();
	public synchronized Map<String,String> getMetadata(String filename)
	{
		FileInputStream fis = null;
		
		try
		{
			// The field is replaced before reading so the listeners never add to a previous file's
			// results.
			metadata=new HashMap<String,String>();
			// The test ignores case and looks only at the last character: "report.DOCX" takes the
			// zip path, while "report.doc" and "report.dot" take the POIFS path.
			if(filename.toLowerCase().endsWith("x"))
			{
				metadata = processDocX(filename);
			}
			else
			{
				// The size is turned into kilobytes only when it exceeds 1024 bytes. For example,
				// 150,000,000 bytes gives 146484 KB, which is over 100000, so an empty map is
				// returned. 40,000,000 bytes gives 39062 KB, which triggers a garbage collection
				// before reading.
				long fSize=new File(filename).length();
				if (fSize>1024)
				{
					fSize=fSize/1024;
					if (fSize>100000)
					{
						//file too big
						return new HashMap<String,String>();
					}
					else if (fSize>30000)
					{
						System.gc();
					}
				}
				fis = new FileInputStream(filename);
				try
				{
				// read calls the registered listeners while it walks the file. Any exception,
				// including the RuntimeException a listener throws, is swallowed here, so
				// properties gathered before the failure are still returned.
				reader.read(fis);
				}
				catch (Exception e){}
				fis.close();
			}
		}
		catch (IOException ioe)
		{
		}
		finally
		{
			if (fis!=null)
			{
				try
				{
					fis.close();
				}
				catch (IOException ioe){}
			}
		}
		
		return metadata;
	}
	
	/**
	 * Listener class to read the SummaryInformation of Office files
	 */
	class MyPOIFSReaderListener implements POIFSReaderListener
	{
		/**
		 * A stream that is not a summary property set fails the cast or the parse inside the try,
		 * and that failure is rethrown as a RuntimeException.
		 */
		public void processPOIFSReaderEvent(POIFSReaderEvent event)
		{
			SummaryInformation si = null;
			try {
				si = (SummaryInformation)PropertySetFactory.create(event.getStream());
			} catch (Exception ex) {
				throw new RuntimeException("Property set stream \"" +
				event.getPath() + event.getName() + "\": " + ex);
			}
			if (si != null)
			{
				String title=si.getTitle();
				String keywords=si.getKeywords();
				String subject=si.getSubject();
				String author=si.getAuthor();
				String comments=si.getComments();
				int pageCount=si.getPageCount();
				
				if (title!=null)
				{
					// Each string value is trimmed before cleanup, and later only non-empty
					// results are stored.
					title=title.trim().replaceAll("", "");
					title=title.replaceAll("", "");
					// Only the title is capped, at 255 characters. The other values keep their
					// full length.
					if (title.length()>255)
					{
						title=title.substring(0,255);
					}
				}
				
				if (keywords!=null)
				{
					keywords=keywords.trim().replaceAll("", "");
					keywords=keywords.replaceAll("", "");
				}
				if (subject!=null)
				{
					subject=subject.trim().replaceAll("", "");
					subject=subject.replaceAll("", "");
				}
				if (author!=null)
				{
					author=author.trim().replaceAll("", "");
					author=author.replaceAll("", "");
				}
				if (comments!=null)
				{
					comments=comments.trim().replaceAll("", "");
					comments=comments.replaceAll("", "");
				}
				
				
				
				if (title!=null && title.trim().length()>0)
				{
					metadata.put(METAKEY_Title,title);
				}
				
				if (keywords!=null && keywords.trim().length()>0)
				{
					metadata.put(METAKEY_Keywords,keywords);
				}
				if (subject!=null && subject.trim().length()>0)
				{
					metadata.put(METAKEY_Subject,subject);
				}
				if (author!=null && author.trim().length()>0)
				{
					metadata.put(METAKEY_Author,author);
				}
				if (comments!=null && comments.trim().length()>0)
				{
					metadata.put(METAKEY_Comments,comments);
				}
				// Any non-negative page count is stored, zero included, as its decimal string.
				if (pageCount>=0)
				{
					metadata.put(METAKEY_Pagecount,String.valueOf(pageCount));
				}
				
				
				
			}
		}
	}
	
	/**
	 * Listener class to read the DocumentSummaryInformation of Office files
	 */
	class MyPOIFSReader2Listener implements POIFSReaderListener
	{
		/**
		 * This follows the same pattern as the summary listener, but for the document-summary
		 * stream, which supplies category, company and the slide and line counts.
		 */
		public void processPOIFSReaderEvent(POIFSReaderEvent event)
		{
			DocumentSummaryInformation dsi = null;
			try {
				dsi = (DocumentSummaryInformation) PropertySetFactory.create(event.getStream());
			} catch (Exception ex) {
				throw new RuntimeException("Property set stream \"" +
				event.getPath() + event.getName() + "\": " + ex);
			}
			if (dsi != null)
			{
				String category=dsi.getCategory();
				String company=dsi.getCompany();
				int slideCount=dsi.getSlideCount();
				int lineCount=dsi.getLineCount();
					
				if (category!=null)
				{
					category=category.trim().replaceAll("", "");
					category=category.replaceAll("", "");
				}
				
				if (company!=null)
				{
					company=company.trim().replaceAll("", "");
					company=company.replaceAll("", "");
				}
				
				if (category!=null && category.trim().length()>0)
				{
					metadata.put(METAKEY_Category,category);
				}
				
				if (company!=null && company.trim().length()>0)
				{
					metadata.put(METAKEY_Company,company);
				}
				
				// As with the page count, any non-negative slide or line count, zero included, is
				// stored.
				if (slideCount>=0)
				{
					metadata.put(METAKEY_SlideCount,String.valueOf(slideCount));
				}
				
				if (lineCount>=0)
				{
					metadata.put(METAKEY_LineCount,String.valueOf(lineCount));
				}
				
				
			}
		}
	}

	/**
	 * No tag extraction is done. Like getSuggestedTags, it returns null, which callers must
	 * handle.
	 */
	public List<String> extractTags()
	{
                return null;
        }

	public List<String> getSuggestedTags()
	{
                return null;
        }

}
