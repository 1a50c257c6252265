package com.welsavex.parsers;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifReader;
import com.welsavex.TagStructureConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to extract Exif file info and metadata.  Employs the metadata extractor library.
 */
public class EXIFParserJava implements MetadataParser {
    final String structName = "I-EXIF";

    List<String> exts = new ArrayList<String>();
	private List<String> validtags = new ArrayList<String>(12);

	public EXIFParserJava()
    {
		validtags.add("Date/Time");
		validtags.add("Make");
		validtags.add("Model");
		validtags.add("Sequence Number");
		validtags.add("F-Number");
		validtags.add("Shutter Speed in Av Mode");
		validtags.add("Flash");
		validtags.add("Exif Image Width");
		validtags.add("Exif Image Height");
		validtags.add("Focal Length");
		validtags.add("Exposure Time");
		validtags.add("User Comment");

		exts.add("jpg");
        exts.add("jpeg");
        exts.add("");
    }

	public boolean isWriteSupported()
	{
		return false;
	}


	public void createStruct() {
		TagStructureConfig conf = TagStructureConfig.getInstance();
		if (!conf.structExists("I-EXIF")) {
			conf.syncTag("I-EXIF.Date/Time");
			conf.syncTag("I-EXIF.Make");
			conf.syncTag("I-EXIF.Model");
			conf.syncTag("I-EXIF.Sequence Number");
			conf.syncTag("I-EXIF.F-Number");
			conf.syncTag("I-EXIF.Shutter Speed in Av Mode");
			conf.syncTag("I-EXIF.Flash");
			conf.syncTag("I-EXIF.Exif Image Width");
			conf.syncTag("I-EXIF.Exif Image Height");
			conf.syncTag("I-EXIF.Focal Length");
			conf.syncTag("I-EXIF.Exposure Time");
			conf.syncTag("I-EXIF.User Comment");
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
		return "UNKNOWN_KEYWORD_MAPPING";
	}

	public List<String> getKeys()
	{
		List<String> keys = new ArrayList<String>();
		return keys;
	}

    public List<String> getSupportedFileExtensions()
    {
        return exts;
    }


    public Map<String, String> getMetadata(String file)
    {
		Map<String, String> metadataOutput = new LinkedHashMap<String, String>();
		try {
			Metadata metadata = new Metadata();
			ExifReader reader = new ExifReader(new File(file));
			reader.extract(metadata);
			for (Iterator directories = metadata.getDirectoryIterator(); directories.hasNext();) {
				Directory directory = (Directory) directories.next();
				for (Iterator tags = directory.getTagIterator(); tags.hasNext();) {
					Tag tag = (Tag) tags.next();
						if (tag.getTagName() != null) {
							if (this.validtags.contains(tag.getTagName())) {
								try {
									String s = tag.getDescription();
									s = s.trim().replaceAll("", "");
									s = s.replaceAll("", "");
									metadataOutput.put(structName + "." + tag.getTagName(), s);
								} catch (MetadataException mde) {

								}
							}
						}
				}
				metadata = null;
			}
		} catch (JpegProcessingException ex) {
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
		return "EXIF";
	}

	/**
	 * Provides the canonical map key name used by the
	 * parser to map description meta data onto the discrete database IF it is mapped
	 *
	 * @return String
	 */
	public String getDescriptionMappedName()
	{
		return "UNKNOWN_KEYWORD_MAPPING";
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
