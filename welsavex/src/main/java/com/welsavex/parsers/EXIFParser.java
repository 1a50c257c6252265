package com.welsavex.parsers;

import com.welsavex.TagStructureConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EXIFParser implements MetadataParser {
    final String structName = "I-EXIF";
    final String METAKEY_FileName = "I-EXIF.File name";
    final String METAKEY_FileSize =	"I-EXIF.File size";
	final String METAKEY_CameraMake	= "I-EXIF.Camera make";
	final String METAKEY_CameraModel = "I-EXIF.Camera model";
	final String METAKEY_ImageTimestamp	= "I-EXIF.Image timestamp";
	final String METAKEY_ImageNumber = "I-EXIF.Image number";
	final String METAKEY_ExposureTime =	"I-EXIF.Exposure time";
	final String METAKEY_Aperture =	"I-EXIF.Aperture";
	final String METAKEY_ExposureBias =	"I-EXIF.Exposure bias";
	final String METAKEY_Flash = "I-EXIF.Flash";
	final String METAKEY_FlashBias = "I-EXIF.Flash bias";
	final String METAKEY_FocalLength = "I-EXIF.Focal length";
	final String METAKEY_SubjectDistance = "I-EXIF.Subject distance";
	final String METAKEY_ISOSpeed =	"I-EXIF.ISO speed";
	final String METAKEY_ExposureMode =	"I-EXIF.Exposure mode";
	final String METAKEY_MeteringMode =	"I-EXIF.Metering mode";
	final String METAKEY_MacroMode = "I-EXIF.Macro mode";
	final String METAKEY_ImageQuality = "I-EXIF.Image quality";
	final String METAKEY_EXIFResolution = "I-EXIF.Exif resolution";
	final String METAKEY_WhiteBalance = "I-EXIF.White balance";
	final String METAKEY_Thumbnail = "I-EXIF.Thumbnail";
	final String METAKEY_Copyright = "I-EXIF.Copyright";
	final String METAKEY_ExifComment = "I-EXIF.Exif comment";
	private static String exiv2Path="";
	public static final String CMD_TYPE_EXIF = "";
	public static final String CMD_TYPE_XMP = "";
	public static final String CMD_TYPE_IPTC = "";

	
	public boolean isWriteSupported()
	{
		return true;
	}
	
	public List<String> getSupportedFileExtensions()
	{
		return null;
	}

	public Map<String, String> getMetadata(String file)
	{
		Map<String, String> metadata = execExiv2(file,CMD_TYPE_EXIF,structName);
		return metadata;
	}

	/**
	 * Provides the canonical map key name used by the
	 * parser to map keyword meta data onto the discrete database IF it is mapped
	 *
	 * @return String
	 */
	public String getKeywordMappedName()
	{
		return null;
	}
	
	public List<String> getKeys()
	{
		return null;
	}

	public void createStruct() {
		TagStructureConfig conf = TagStructureConfig.getInstance();
	}
	
	public String getStructName(){return structName;}


	/**
	 * Runs the external exiv2 tool on the file and collects its "key: value" output lines.
	 */
	private static Map<String /*tagName*/, String/*tagValue*/> execExiv2(String file,String metadataType,String structName) {
		Map<String, String> metadata = new HashMap<String,String>();
		String s = null;
		try{
			String[] cmdarray={ exiv2Path , metadataType , file};
			Process p = Runtime.getRuntime().exec(cmdarray);
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((s = stdInput.readLine()) != null) {
				int colon = s.indexOf(":");
				if(colon>0){
					String key = s.substring(0,colon++).trim();
					String val = s.substring(colon).trim();
					if(val.length()>0) metadata.put(structName+"."+key, val);
				}
			}
		}catch(IOException ioe){
			ioe.printStackTrace();
		}catch(Throwable t){
		}
		return metadata;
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
