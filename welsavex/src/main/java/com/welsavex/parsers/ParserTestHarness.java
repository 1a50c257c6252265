/*
 * Runs three metadata parsers in turn on fixed sample files, reusing one variable for each parser
 * and passing each resulting map through ParserUtils.convertToXMLValue.
 */
package com.welsavex.parsers;

import java.util.List;
import java.util.Map;

/**
 * A harness for testing parsers outside of welsavex
 */
public class ParserTestHarness {

	public static void main(String[] args) {
		//ADSParser
		MetadataParser adsParser = new ADSParser();		
		// The input path is a fixed absolute Windows path, so this sample file must exist at that
		// location.
		Map metadata = adsParser.getMetadata("C:\\Documents and Settings\\sampleuser\\test\\demo.txt");
		List convertedVals = ParserUtils.convertToXMLValue(metadata);
		for (int i = 0; i < convertedVals.size(); i++) {
		}	

		// EXIF
		adsParser = new EXIFParserJava();		
		metadata = adsParser.getMetadata("C:\\Documents and Settings\\sampleuser\\test\\Canon EOS 20D (3).jpg");
		convertedVals = ParserUtils.convertToXMLValue(metadata);
		for (int i = 0; i < convertedVals.size(); i++) {
		}
		
		adsParser = new IPTCParser();		
		// The IPTC parser reads the same JPEG sample as the EXIF parser.
		metadata = adsParser.getMetadata("C:\\Documents and Settings\\sampleuser\\test\\Canon EOS 20D (3).jpg");
		convertedVals = ParserUtils.convertToXMLValue(metadata);
		for (int i = 0; i < convertedVals.size(); i++) {
		}
	}	
}
