/*
 * Reads the document-information fields of a PDF file through ICEpdf and returns them as an
 * ordered map whose keys carry the "I-PDF." prefix. createStruct registers these key names once in
 * the shared TagStructureConfig instance, and the keyword and description mappings point callers
 * at the Keywords and Title keys. getMetadata is the only method that opens the file: it checks
 * the file size, opens a buffered stream, reads the info dictionary and filters each field before
 * storing it. Writing is not supported.
 */
package com.welsavex.parsers;

import com.welsavex.TagStructureConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.icepdf.core.pobjects.Document;
import org.icepdf.core.pobjects.PDate;
import org.icepdf.core.pobjects.PInfo;

public class PDFParser implements MetadataParser
{
	/**
	 * Static prefix shared by every key below, so for example the title key is "I-PDF.Title".
	 */
	static final String structName="I-PDF";
	final String METAKEY_Title=structName+".Title";
	final String METAKEY_tagKeywords=structName+".Keywords";
	final String METAKEY_tagAuthor=structName+".Author";
	final String METAKEY_creationDate=structName+".CreationDate";
	final String METAKEY_creator=structName+".Creator";
	final String METAKEY_modDate=structName+".ModDate";	
	final String METAKEY_producer=structName+".Producer";
	final String METAKEY_subject=structName+".Subject";
	final String METAKEY_trapped=structName+".Trapped";
	/**
	 * Handed out as is by getSupportedFileExtensions, so a caller that changes that list changes
	 * this parser's list too.
	 */
	List<String> supportedExts;
	private List<String> validtags;

	public PDFParser()
	{
		supportedExts=new ArrayList<String>();
		supportedExts.add("pdf");
		validtags = new ArrayList<String>();
		validtags.add("Keywords");
		validtags.add("Author");
		validtags.add("Title");
		validtags.add("Producer");
		validtags.add("Creator");
		validtags.add("CreationDate");
		validtags.add("ModDate");
		validtags.add("Subject");
		validtags.add("Trapped");
	}
	
	public boolean isWriteSupported()
	{
		return false;
	}
	
	/**
	 * Registers the key names only while the config has no struct under "I-PDF"; eight keys are
	 * synced.
	 */
	public void createStruct()
	{
		TagStructureConfig conf=TagStructureConfig.getInstance();
		if (!conf.structExists(structName))
		{
			conf.syncTag(METAKEY_tagKeywords);
			conf.syncTag(METAKEY_tagAuthor);
			conf.syncTag(METAKEY_Title);
			conf.syncTag(METAKEY_producer);
			conf.syncTag(METAKEY_creator);
			conf.syncTag(METAKEY_creationDate);
			conf.syncTag(METAKEY_modDate);
			conf.syncTag(METAKEY_subject);
		}
	}
	
	public String getStructName()
	{
		return structName;
	}
	
	public String getDescription()
	{
		return "PDF Parser";
	}

	/**
	 * Extract the metadata present in a PDF File
	 * @param filename the name of the file with metadata to Extract
	 * @return Map representing the name:value metadata tags for the specified file
	 */
	public synchronized Map<String,String> getMetadata(String filename)
	{
	
		//skip very large files
		long fSize=new File(filename).length();
		// The size is in bytes, and above 1024 it is turned into KiB before the two limits are
		// checked. Example: a 150,000,000-byte file gives 146484 KiB, over 100000, so an empty map
		// is returned without opening the file; a 40,000,000-byte file gives 39062 KiB, over
		// 30000, so a garbage collection is requested first.
		if (fSize>1024)
		{
			fSize=fSize/1024;
			if (fSize>100000)
			{
				//file too big
				return new LinkedHashMap<String,String>();
			}
			else if (fSize>30000)
			{
				System.gc();
			}
		}
	
		Map<String,String> metadataOutput=new LinkedHashMap<String,String>();
		
		org.icepdf.core.pobjects.Document document = null;
		InputStream is = null;
		try
		{	
			document = new Document();
			
			is = new BufferedInputStream(
				new FileInputStream(new File(filename)));
			if (filename== null){
				return metadataOutput;
			}
			
			// The file is read here; any failure goes to the catch below, and the map stays empty.
			document.setInputStream(is, filename);
			
			PInfo info = document.getInfo();
			
			// Without an info dictionary there are no fields to report, so the empty map is
			// returned.
			if (info== null){
				return metadataOutput;
			}
			
			String author = info.getAuthor();
			PDate creationDate = info.getCreationDate();
			String creator = info.getCreator();
			String keywords = info.getKeywords();
			PDate modDate = info.getModDate();	
			String producer = info.getProducer();
			String subject = info.getSubject();
			String title = info.getTitle();
			String trapped = info.getTrappingInformation();
			
			//skip docs created with Popfax
			if(author != null){
				// Author is the first field stored, so a match here returns an empty map even if
				// other fields are set.
				if (author.contains("Popfax")){
					return metadataOutput;
				}
				else{
					author=author.trim().replaceAll("", "");
					author=author.replaceAll("", "");
					metadataOutput.put(METAKEY_tagAuthor,author);
				}
			}
			
			if(creationDate != null){
				String sDate = null;
				// If PDate.toString throws ArrayIndexOutOfBoundsException, the date is left out
				// and the remaining fields are still read.
				try{
					sDate = creationDate.toString();
					metadataOutput.put(METAKEY_creationDate, sDate);
				}
				catch(ArrayIndexOutOfBoundsException ee){		
				}
			}
			
			if(creator != null){
				creator=creator.trim().replaceAll("", "");
				creator=creator.replaceAll("", "");
				metadataOutput.put(METAKEY_creator,creator);
			}
			if(keywords != null){
				// Keywords that are blank after trimming are not stored.
				if (keywords.trim().length()>0)
				{
					keywords=keywords.trim().replaceAll("", "");
					keywords=keywords.replaceAll("", "");
					// Lists longer than 500 characters are split on commas, and the parts shorter
					// than 3 characters after trimming are counted. Example: a 600-character list
					// with six one-letter parts gives counter 6, over 5, so no keywords are
					// stored; with five such parts they are stored.
					if (keywords.length()>500)
					{
						//skip long keyword lists with too many short tags
						
						int counter=0;
						String[] parts=keywords.split(",");
						for (int i=0;i<parts.length;i++)
						{
							if (parts[i].trim().length()<3)
							{
								counter++;
							}
						}
						if (counter>5)
						{
							//ignore keywords
						}
						else
						{
							metadataOutput.put(METAKEY_tagKeywords,keywords);
						}
					}
					else
					{
						//okay to add keywords
						metadataOutput.put(METAKEY_tagKeywords,keywords);
					}
				}
			}
			
			if(modDate != null){
				String sDate = null;
				try{
					sDate = modDate.toString();
					metadataOutput.put(METAKEY_modDate, sDate);
				}
				catch(ArrayIndexOutOfBoundsException ee){
				}
			}
			
			if(producer != null){
				// As with subject, title and trapped below, a value that is blank after trimming
				// is skipped.
				if (producer.trim().length()>0)
				{
					producer=producer.trim().replaceAll("", "");
					producer=producer.replaceAll("", "");
					metadataOutput.put(METAKEY_producer, producer);
				}
			}
			
			if(subject != null){
				if (subject.trim().length()>0)
				{
					subject=subject.trim().replaceAll("", "");
					subject=subject.replaceAll("", "");
					metadataOutput.put(METAKEY_subject, subject);
				}
			}
			
			if(title != null){
				if (title.trim().length()>0)
				{
					title=title.trim().replaceAll("", "");
					title=title.replaceAll("", "");
					metadataOutput.put(METAKEY_Title, title);
				}
			}
			
			if(trapped != null){
				if (trapped.trim().length()>0)
				{
					trapped=trapped.trim().replaceAll("", "");
					trapped=trapped.replaceAll("", "");
					metadataOutput.put(METAKEY_trapped, trapped);
				}
			}
			
			
		}
		catch (Exception e)
		{
		}
		finally
		{
			// Closes the stream whether extraction finished, returned early or failed; an error on
			// close is ignored.
			if (is!=null)
			{
				try
				{
					is.close();
				}
				catch (IOException ioe){}
			}
		}
		
		// Any exception in the try above is swallowed, so the map holds just the fields stored
		// before it.
		return metadataOutput;
	}
	
	
	/**
	 * Get file extensions supported by this metadata parser
	 * @return List of file extensions as Strings
	 */
	public List<String> getSupportedFileExtensions()
	{
		return supportedExts;
	}
	
	
	
	public String getKeywordMappedName()
	{
		return METAKEY_tagKeywords;
	}
	
	public String getDescriptionMappedName()
	{
		return METAKEY_Title;
	}
	
	public String getRatingMappedName()
	{
		return "";
	}
	
	public List<String> getKeys()
	{
		return new ArrayList<String>();
	}

   public List<String> extractTags()
   {
  	return null;
  }

  public List<String> getSuggestedTags()
  {
  	return null;
  }
}
