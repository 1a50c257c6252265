/*
 * Keeps a static registry of MetadataParser instances and answers queries about it by file
 * extension. Registering adds a parser once and builds its structure. The lookup methods lowercase
 * the extension and scan the shared list. getSupportedParsers also caches its answer per
 * extension.
 */
package com.welsavex.parsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParserUtils 
{
	static List<MetadataParser> parsers=new ArrayList<MetadataParser>();
	static Map<String,List<MetadataParser>> parsersByExt=new HashMap<String,List<MetadataParser>>();
	
	public static void registerParser(MetadataParser parser)
	{
		if (!parsers.contains(parser))
		{
			parsers.add(parser);
			// createStruct runs only for a parser not already listed by equals, so registering it
			// again does not rebuild its keys.
			parser.createStruct();
		}
	}
	
	public static boolean isSupported(String ext)
	{
		boolean valid=false;
		// Only an exact match counts here; a "*.*" entry is not treated as a wildcard, unlike in
		// getSupportedParsers.
		String extension=ext.toLowerCase();
		for (MetadataParser mdp:parsers)
		{
			if (mdp.getSupportedFileExtensions().contains(extension))
			{
				valid=true;
				break;
			}
		}
		return valid;
	}
	
	public static synchronized List<MetadataParser> getSupportedParsers(String ext)
	{
		ext=ext.toLowerCase();
		// A cached list is returned as it is and does not include parsers registered after the
		// first lookup.
		if (parsersByExt.containsKey(ext))
		{
			return parsersByExt.get(ext);
		}
		else
		{
			List<MetadataParser> supportedParsers=new ArrayList<MetadataParser>();
			for (MetadataParser mdp:parsers)
			{
				if (mdp.getSupportedFileExtensions().contains(ext))
				{
					supportedParsers.add(mdp);
				}
				else if (mdp.getSupportedFileExtensions().contains("*.*"))
				{
					supportedParsers.add(mdp);
				}
			}
			
			if (supportedParsers!=null)
			{
				parsersByExt.put(ext,supportedParsers);
			}
			return supportedParsers;
		}
	}
	
	public static List<String> getMappedKeywordKeys()
	{
		List<String> mappedKeys=new ArrayList<String>();
		for (MetadataParser mdp:parsers)
		{
			if (!mdp.getKeywordMappedName().equals(MetadataParser.UNKNOWN_KEYWORD_MAPPING))
			{
				mappedKeys.add(mdp.getKeywordMappedName());
			}
		}
		return mappedKeys;
	}
	
	public static List<String> getSupportedExts()
	{
		List<String> allSupportedExts=new ArrayList<String>();
		for (MetadataParser mdp:parsers)
		{
			allSupportedExts.addAll(mdp.getSupportedFileExtensions());
		}
		return allSupportedExts;

	}
	
	public static List getParsers()
	{
		return parsers;
	}
	
	public static List convertToXMLValue(Map values)
	{
		List<String> output=new ArrayList<String>();
		
		Iterator iter=values.keySet().iterator();
		while (iter.hasNext())
		{
			String key=(String)iter.next();
			// For {Rating=3} this yields "Rating@3".
			output.add(key + "@" + (String)values.get(key));
		}
		return output;
	}
}
