package com.welsavex.parsers;

import java.util.List;
import java.util.Map;

public interface MetadataParser
{
	public static final String UNKNOWN_KEYWORD_MAPPING="UNKNOWN_KEYWORD_MAPPING";
	public static final String INTERNAL_PREFIX="";
	
	/**
	 * Indicates whether write support for metadata files is implemented
	 * @return MetadataParser supports writing metadata to a file
	 */
	boolean isWriteSupported();
	
	/**
	 * Invoked to create the structure (metadata keys) for a MetadataParser
	 */
	void createStruct();
	
	/**
	 * Get the struct name - used within the sync structure to identify
	 * the struct being processed
	 * @return String unique name of this struct
	 */
	String getStructName();
	
	/**
	 * Description of the metadata type or MetadataParser
	 * @return name of this MetadataParser
	 */
	String getDescription();
	/**
	 * Maps the tag to use for Keywords to the correct
	 * key as used by the <i>local</i> library.
	 * @return METAKEY name for Keywords for this library
	 */
	String getKeywordMappedName();
	/**
	 * Maps the tag to use for description to the correct
	 * key as used by the <i>local</i> library.
	 * @return METAKEY name for Description for this library
	 */
	String getDescriptionMappedName();
	
	/**
	 * Maps the tag to use for rating to the correct
	 * key as used by the <i>local</i> library.
	 * @return METAKEY name for Rating for this library
	 */
	String getRatingMappedName();
	/**
	 * Get a List of keys supported by this metadata parser
	 * @return List of keys supported by this metadata parser
	 */
	List<String> getKeys();
	/**
	 * Get file extensions supported by this Metadata library
	 * @return List of file extensions as Strings
	 */
	List<String> getSupportedFileExtensions();
	/**
	 * Extracts tags from the supplied file and returns a Map&lt;String,String&gt; representing
	 * the metadata in a generic format.
	 * 	Map value indexed by eg. Keywords field
	* @param filename the name of the file with metadata to extract
	* @return generic Map object representing the <u>name</u>:<u>value</u> metadata tags for the specified file
	*/
	Map<String,String> getMetadata(String filename);

	List<String> extractTags();
	List<String> getSuggestedTags();
}
