package com.welsavex.parsers;

import com.welsavex.TagStructureConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XMPParser implements MetadataParser {
	final String structName = "I-XMP";
	final String XMP_DC_SUBJECT = "Xmp.dc.subject";
	final String XML_DC_DESCRIPTION = "Xmp.dc.description";
	final String XML_DC_TITLE = "Xmp.dc.title";
	final String XMP_MICROSOFTPHOTO_LASTKEYWORDXMP = "Xmp.MicrosoftPhoto.LastKeywordXMP";
	final String XML_MICROSOFTPHOTO_RATING = "Xmp.MicrosoftPhoto.Rating";
	
	public List<String> extractTags() {
		return null;
	}

	public List<String> getKeys() {
		List<String> keys = new ArrayList<String>(1);
		keys.add(XMP_DC_SUBJECT);
		return keys;
	}

	public List<String> getSuggestedTags() {
		return null;
	}

	public boolean isWriteSupported() {
		return false;
	}

	public void test() {
	}

	public void createStruct() {
		TagStructureConfig conf = TagStructureConfig.getInstance();
		if (!conf.structExists(structName)){
			conf.syncTag("I-" + XMP_DC_SUBJECT);
			conf.syncTag("I-" + XML_DC_DESCRIPTION);
			conf.syncTag("I-" + XML_DC_TITLE);
			conf.syncTag("I-" + XMP_MICROSOFTPHOTO_LASTKEYWORDXMP);
			conf.syncTag("I-" + XML_MICROSOFTPHOTO_RATING);
			conf.structsModified = true;
		}
	}

	public String getDescriptionMappedName() {
		return "UNKNOWN_KEYWORD_MAPPING";
	}

	public String getKeywordMappedName() {
		return "I-" + XMP_DC_SUBJECT;
	}

	public String getRatingMappedName() {
		return "UNKNOWN_KEYWORD_MAPPING";
	}

	public String getStructName() {
		return structName;
	}

	public String getDescription() {
		return "XMP";
	}

	public List<String> getSupportedFileExtensions() {
		List<String> exts = new ArrayList<String>(3);
		exts.add("jpg");
		exts.add("jpeg");
		exts.add("jpe");
		return exts;
	}	

	public Map<String, String> getMetadata(String file) {
		Map<String, String> metadataOutput = new LinkedHashMap<String, String>();
		String[] cmd = new String[3];
		cmd[0] = "exiv2.exe";
		cmd[1] = "-px";
		cmd[2] = "\"" + file + "\"";
		try {			
			// the tool's error output is discarded, so it cannot fill its pipe and stall the tool
			Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));			
			// wait for the tool's first output, or for it to end without any
			while (!in.ready() && p.isAlive()){
				try{
					Thread.sleep(10);
				}catch (Exception e){
					//ignore
				}
			}
			String line;
			int pos = 0;
			if (in.ready()){
				String val;
				while ((line = in.readLine()) != null ) {
					if (line.length() > 0){
						pos = line.indexOf(' ');
						if (pos > 0){
							String tag = line.substring(0, pos).trim();
							val = extractValueFromLine(line);
							if (val != null){
								if (tag.equals(XMP_DC_SUBJECT)){
									metadataOutput.put("I-" + XMP_DC_SUBJECT, val);
								}else if (tag.equals(XMP_MICROSOFTPHOTO_LASTKEYWORDXMP)){
									metadataOutput.put("I-" + XMP_MICROSOFTPHOTO_LASTKEYWORDXMP, val);
								}else if (tag.equals(XML_DC_DESCRIPTION)){
									metadataOutput.put("I-" + XML_DC_DESCRIPTION, val);
								}else if (tag.equals(XML_DC_TITLE)){
									metadataOutput.put("I-" + XML_DC_TITLE, val);
								}else if (tag.equals(XML_MICROSOFTPHOTO_RATING)){
									metadataOutput.put("I-" + XML_MICROSOFTPHOTO_RATING, val);
								}
							}
						}
					}
				}
			}
			in.close();
			p.destroy();
		} catch (IOException e) {
			//swallow.
		}
		return metadataOutput;
	}	

	private String extractValueFromLine(String line) {
		int quot;
		String val = null;
		// values start at a fixed column in the tool's output
		if (line.length() > 60){
			val = line.substring(60, line.length()).trim();
			if (val.length() > 0){
				if (val.startsWith("lang=")){
					quot = val.indexOf("\"", 6);
					if (quot > 0 && quot < val.length()){
						val = val.substring(quot+1, val.length()).trim();
					}
				}
				val = val.trim().replaceAll("[\u0000-\u0019]", "");
				val = val.replaceAll("[<>\\\\/\"'%&]", "");
			}
		}
		return val;
	}
}
