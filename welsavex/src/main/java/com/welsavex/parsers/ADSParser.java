package com.welsavex.parsers;

import com.welsavex.TagStructureConfig;
import com.welsavex.Tagg;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;

/**
 * Reads the summary properties (title, subject, author, keywords, comments) that Windows keeps
 * for any file on an NTFS volume in the file's alternate data stream "\u0005SummaryInformation".
 * It applies to every file type; where the file system has no such stream it finds nothing.
 */
public class ADSParser implements MetadataParser
{
	static final String structName="I-ADS";
	static final String METAKEY_Title=structName+".Title";
	static final String METAKEY_Subject=structName+".Subject";
	static final String METAKEY_Author=structName+".Author";
	static final String METAKEY_Keywords=structName+".Keywords";
	static final String METAKEY_Comments=structName+".Comments";
	static final String STREAM=":\u0005SummaryInformation";
	List<String> supportedExts=new ArrayList<String>();

	public ADSParser()
	{
		supportedExts.add("*.*");
	}

	public boolean isWriteSupported()
	{
		return false;
	}

	public void createStruct()
	{
		TagStructureConfig conf=TagStructureConfig.getInstance();
		if (!conf.structExists(structName))
		{
			if (Tagg.DIAGNOSTIC_MODE) System.out.println("creating struct for ADS");
			conf.syncTag(METAKEY_Title);
			conf.syncTag(METAKEY_Subject);
			conf.syncTag(METAKEY_Author);
			conf.syncTag(METAKEY_Keywords);
			conf.syncTag(METAKEY_Comments);
		}
	}

	public String getStructName()
	{
		return structName;
	}

	public String getDescription()
	{
		return "NTFS Summary";
	}

	public String getKeywordMappedName()
	{
		return METAKEY_Keywords;
	}

	public String getDescriptionMappedName()
	{
		return METAKEY_Title;
	}

	public String getRatingMappedName()
	{
		return UNKNOWN_KEYWORD_MAPPING;
	}

	public List<String> getKeys()
	{
		return null;
	}

	public List<String> getSupportedFileExtensions()
	{
		return supportedExts;
	}

	public Map<String,String> getMetadata(String filename)
	{
		Map<String,String> metadata=new LinkedHashMap<String,String>();
		InputStream in=null;
		try
		{
			in=new FileInputStream(filename+STREAM);
			PropertySet ps=PropertySetFactory.create(new BufferedInputStream(in));
			if (ps instanceof SummaryInformation)
			{
				SummaryInformation si=(SummaryInformation)ps;
				put(metadata,METAKEY_Title,si.getTitle());
				put(metadata,METAKEY_Subject,si.getSubject());
				put(metadata,METAKEY_Author,si.getAuthor());
				put(metadata,METAKEY_Keywords,si.getKeywords());
				put(metadata,METAKEY_Comments,si.getComments());
			}
		}
		catch (Exception e)
		{
			// no summary stream (not NTFS, or never written) or not a property set
		}
		finally
		{
			if (in!=null)
			{
				try
				{
					in.close();
				}
				catch (IOException ioe){}
			}
		}
		return metadata;
	}

	private static void put(Map<String,String> metadata, String key, String value)
	{
		if (value!=null && value.trim().length()>0)
		{
			metadata.put(key,value.trim());
		}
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
