package com.welsavex.parsers;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.Tag;
import com.drew.metadata.iptc.IptcReader;
import com.welsavex.TagStructureConfig;
import com.welsavex.Tagg;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IPTCParser implements MetadataParser {
    final String structName = "I-IPTC.";

		public boolean isWriteSupported()
	{
		return false;
	}

	public void createStruct() {
		TagStructureConfig conf = TagStructureConfig.getInstance();
		if (!conf.structExists(structName)) {
            if(Tagg.DIAGNOSTIC_MODE) System.out.println("creating struct for IPTC");
            conf.syncTag(getKeywordMappedName());
            conf.syncTag(getDescriptionMappedName());
		}
	}

	public String getStructName(){return structName;}

	/**
	 * Provides the canonical map key name used by the
	 * parser to map keyword meta data onto the discrete database IF it is mapped
	 *
	 * @return String
	 */
	public String getKeywordMappedName()
	{
		return "I-IPTC.Keywords";
	}

	public List<String> getKeys()
	{
		return null;
	}

    public List<String> getSupportedFileExtensions()
    {
        List<String> exts = new ArrayList<String>(3);
        exts.add("jpg");
        exts.add("jpeg");
        exts.add("");
        return exts;
    }

    public Map<String, String> getMetadata(String file)
    {
		Map metadataOutput = new LinkedHashMap();
        try {
            Metadata metadata = new Metadata();
            IptcReader reader = new IptcReader(new File(file));
            reader.extract(metadata);

            for (Iterator directories = metadata.getDirectoryIterator(); directories.hasNext();)
            {
                Directory directory = (Directory) directories.next();

                for (Iterator tags = directory.getTagIterator(); tags.hasNext();) {
                    Tag tag = (Tag) tags.next();
                    if (tag.getTagName() != null) {
                        String s = tag.getDescription();
                        s = s.trim().replaceAll("", "");
						s = s.replaceAll("", "");
                        metadataOutput.put(structName + tag.getTagName(), s);
                    }
                }
            }
        } catch (JpegProcessingException ex) {
        } catch (MetadataException mde) {
        }

        return metadataOutput;
    }

	/**
	 * Provides a short description of the parser
	 *
	 * @return String
	 */
	public String getDescription()
	{
		return "";
	}

	/**
	 * Provides the canonical map key name used by the
	 * parser to map description meta data onto the discrete database IF it is mapped
	 *
	 * @return String
	 */
	public String getDescriptionMappedName()
	{
		return "I-IPTC.Headline";
	}

	/**
	 * Provides the canonical map key name used by the
	 * parser to map the integer file rating onto an mapped IF field
	 *
	 * @return String
	 */
	public String getRatingMappedName()
	{
		return "UNKNOWN_KEYWORD_MAPPING";
	}

	/**
	 * Provides the List of tags contained in the file if it has meta data
	 *
	 * @return List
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
