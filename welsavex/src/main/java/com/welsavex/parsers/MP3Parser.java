/*
 * Reads the ID3v2 tag fields and bit rate of an MP3 file through the org.farng.mp3 library and
 * returns them in a map keyed by the "I-MP3." constants. createStruct registers those same five
 * keys with the TagStructureConfig singleton, so getMetadata and createStruct must stay in step
 * when a key is added. The constructor fills the extension list that getSupportedFileExtensions
 * hands out. The other MetadataParser methods return fixed values, empty lists or null.
 */
package com.welsavex.parsers;

import com.welsavex.TagStructureConfig;
import com.welsavex.Tagg;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.farng.mp3.MP3File;
import org.farng.mp3.id3.ID3v2_2;

public class MP3Parser implements MetadataParser {
    final String structName = "";
	final String METAKEY_AlbumTitle = "I-MP3.AlbumTitle";
	final String METAKEY_YearReleased = "I-MP3.YearReleased";
	final String METAKEY_TrackNumber = "I-MP3.TrackNumber";
	final String METAKEY_BitRate = "I-MP3.BitRate";
	final String METAKEY_LeadArtist = "I-MP3.LeadArtist";
	/**
	 * Built once per instance. getSupportedFileExtensions returns this same list object, not a
	 * copy, so a caller that changes it changes this parser's list.
	 */
	List<String> exts = new ArrayList<String>();

	public MP3Parser()
    {
        exts.add("mp3");        
    }

	public boolean isWriteSupported()
	{
		return false;
	}

	/**
	 * Syncs the five keys only when structExists reports the struct absent, so repeated calls do
	 * not sync them again.
	 */
	public void createStruct() {
		TagStructureConfig conf = TagStructureConfig.getInstance();
		if (!conf.structExists(structName)) {
			if(Tagg.DIAGNOSTIC_MODE) {}
            conf.syncTag(METAKEY_AlbumTitle);
            conf.syncTag(METAKEY_YearReleased);
            conf.syncTag(METAKEY_TrackNumber);
            conf.syncTag(METAKEY_BitRate);
            conf.syncTag(METAKEY_LeadArtist);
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

	/**
	 * A new empty list on each call, never null.
	 */
	public List<String> getKeys()
	{
		List<String> keys = new ArrayList<String>();
		return keys;
	}

    public List<String> getSupportedFileExtensions()
    {
        return exts;
    }


    /**
     * Returns an empty map when the file does not exist or has no ID3v2 tag. The map is declared
     * outside the try, so entries put before an exception are still returned.
     */
    public Map<String, String> getMetadata(String file)
    {
		Map<String, String> metadataOutput = new LinkedHashMap<String, String>();
        try {

            File fileObj = new File(file);

            if (fileObj.exists()) {
                MP3File mp3file = new MP3File(file);
                if (mp3file != null && mp3file.hasID3v2Tag()) {
                    // If the tag object is not an ID3v2_2, the ClassCastException goes to the
                    // outer catch and the map comes back empty.
                    ID3v2_2 tagInfo = (ID3v2_2) mp3file.getID3v2Tag();
                    int bitRate = 0;
                    String albumTitle = "";
                    String trackNum = "";
                    String songTitle = "";
                    String author = "";
                    String leadArtist = "";
                    String yearRel = "";
                    // Each getter has its own try, so one failing read leaves that field at its
                    // default ("" or 0) while the others are still read.
                    try {
                        bitRate = mp3file.getBitRate();
                    } catch (Exception e) {
                    }
                    try {
                        albumTitle = tagInfo.getAlbumTitle();
                    } catch (Exception e) {
                    }
                    try {
                        songTitle = tagInfo.getSongTitle();
                    } catch (Exception e) {
                    }
                    try {
                        author = tagInfo.getAuthorComposer();
                    } catch (Exception e) {
                    }
                    try {
                        leadArtist = tagInfo.getLeadArtist();
                    } catch (Exception e) {
                    }
                    try {
                        yearRel = tagInfo.getYearReleased();
                    } catch (Exception e) {
                    }
                    try {
                        trackNum = tagInfo.getTrackNumberOnAlbum();
                    } catch (Exception e) {
                    }
                    // Fields are stored only when non-empty. A getter that returned null would
                    // throw at length(). For example, a null album title keeps an already stored
                    // lead artist but stops the year, track and bit rate.
                    if(leadArtist.length()>0){
                        String formattedLeadArtist = leadArtist.trim().replaceAll("", "");
                        formattedLeadArtist = formattedLeadArtist.replaceAll("", "");
                        metadataOutput.put(METAKEY_LeadArtist, formattedLeadArtist);
                    }
                    if(albumTitle.length()>0){
                        String formattedAlbumTitle = albumTitle.trim().replaceAll("", "");
                        formattedAlbumTitle = formattedAlbumTitle.replaceAll("", "");
                        metadataOutput.put(METAKEY_AlbumTitle, formattedAlbumTitle);
                    }
                    if(yearRel.length()>0){
                        String formatted = yearRel.trim().replaceAll("", "");
                        formatted = formatted.replaceAll("", "");
                        metadataOutput.put(METAKEY_YearReleased, formatted);
                    }
                    if(!trackNum.equals("")){
                        String formatted = trackNum.trim().replaceAll("", "");
						formatted = formatted.replaceAll("", "");
                        metadataOutput.put(METAKEY_TrackNumber,formatted);
                    }
                    // A failed bit-rate read leaves 0, which is skipped. A value of 128 is stored
                    // as the string "128".
                    if(bitRate>0) metadataOutput.put(METAKEY_BitRate, String.valueOf(bitRate));

                }
            }


        } catch (Exception ioe) {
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
		// Returns null rather than an empty list, so callers must check for null.
		return null;
	}
                
			public List<String> getSuggestedTags()
			{
				return null;
			}
}
