/*
 * Tracks a trial period and a list of consumed license keys through small files in the user's
 * directory. On construction it locates the install-point file. If the file is absent, it writes
 * the current time into it in digit-substituted form; otherwise it reads the file back to count
 * days since install. trialExpired repeats that count from the file. License keys pass through a
 * separate character-substitution table and are appended to, and looked up in, a second file in
 * the same directory.
 */
package com.welsavex.security;

import com.welsavex.Tagg;
import com.welsavex.TaggConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class TGSecurityManager {
	/**
	 * Substitute for each decimal digit: digit d is written as cds[d], so encode and decode rely
	 * on its ten entries being distinct.
	 */
	private char[] cds = {'g','*','t','z','_','b','v','-','m','f'};
	int daysInUse;
	/**
	 * alpha and alphaSub pair up by index: encodeSub replaces the character at position p of alpha
	 * with the one at position p of alphaSub, and decodeSub reverses it.
	 */
	private String alpha = "abcdefghijklmnopqrstuvwxyz0123456789!\"Â£$%^&*()_+-=[]{};'#~@:<>?/.,\\ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private String alphaSub = "9876543nopqhijklmrstuvwxyzabcdefg210!\"Â£$%^&*()_+-=[]{};'#~@:<>?/.,\\NOPQHIJKLMRSTUVWXYZABCDEFG";
	
	String userDir = null;

	public TGSecurityManager() {
		this(false);
	}
	
	/**
	 * In utility mode no files are touched and userDir stays null, so only the encoding methods
	 * are meant for use.
	 */
	public TGSecurityManager(boolean utilityMode) {
		if (!utilityMode){
			userDir = TaggConfig.getInstance().getAppHomeDir();
			File file = null;
			if (Tagg.subEdition == Tagg.Edition.PORTABLE){
				file = new File(userDir + File.separator + "Tagg" + File.separator + "mip_tg.tgs");	
			}else{
				String userDocsDir = TaggConfig.getInstance().getUserHomeDocsDirectory();
				File uDir = new File(userDocsDir);
				File parentDir = uDir.getParentFile();				
				// The non-portable file sits in the parent of the documents directory; if that
				// parent is missing, userDir keeps the app home directory.
				if (parentDir != null && parentDir.exists()){
					try {
						userDir = parentDir.getCanonicalPath();
					} catch (IOException ioe) {
						ioe.printStackTrace();
						userDir = TaggConfig.getInstance().getAppHomeDir();
					}
				}
				file = new File(userDir  + File.separator  + "mip_tg.tgs");
			}
			// A fresh install leaves daysInUse at its default of 0.
			if (!file.exists()) {
				markInstallPoint(file);
			}else{
				daysInUse = calcDIU(file);
			}
		}
	}
	
	/**
	 * Every character of s must occur in alpha; the result has the same length as s.
	 */
	public String encodeSub(String s){
		String result = "";
		char[] c = s.toCharArray();
		for (int i=0; i < c.length; i++){
			int p = alpha.indexOf(c[i]);
			result += alphaSub.substring(p,p+1);
		}
		return result;
	}
	
	public String decodeSub(String s){
		String result = "";
		char[] c = s.toCharArray();
		for (int i=0; i < c.length; i++){
			int p = alphaSub.indexOf(c[i]);
			result += alpha.substring(p,p+1);
		}
		return result;
	}
	
	public int getDIU(){
		return daysInUse;
	}
	
	public boolean trialExpired(){
		if (Tagg.subEdition == Tagg.Edition.PORTABLE){
			userDir = TaggConfig.getInstance().getAppHomeDir() + File.separator + "Tagg";
		}
		File file = new File(userDir + File.separator + "mip_tg.tgs");
		int daysInUse = calcDIU(file);
		// Expires from day 30 onward: an install on day 10 of a year, checked on day 40 of the
		// same year, gives 30.
		if (daysInUse > 29){
			return true;
		}
		return false;
	}
	
	/**
	 * createNewFile returns false when the file already exists, so an existing install time is
	 * never overwritten here.
	 */
	public void markInstallPoint(File file){
		try {						   
			boolean success = file.createNewFile();
		    if (!success) {
		        System.out.println("Unable to create install point file. " + file);
		    }else{
		    	long sTime = System.currentTimeMillis();
		    	String enc = encode(sTime);
		    	
			    FileWriter fw = new FileWriter(file);		    	
			    fw.write(String.valueOf(enc));
			    fw.flush();
		        fw.close();
		    }
		} catch (IOException e) {
			e.printStackTrace();			
		}
	}
	
	/**
	 * Works on the decimal text of the millisecond time, so a value like 1700000000000 becomes 13
	 * characters, one cds entry per digit.
	 */
	public String encode(long sTime){
		char[] chars = String.valueOf(sTime).toCharArray();
		String enc = "";
		// each decimal digit maps to a substitute character
		for (int c = 0; c < chars.length; c++){
			String sVal = String.valueOf(chars[c]);
			enc += cds[Integer.valueOf(sVal)];
		}
		
		return enc;
	}
	
	public long decode(String val){
		char[] decode = val.toCharArray();
		String output = "";
		// Characters not found in cds are skipped rather than mapped.
		for (int i=0; i < decode.length; i++){
			char luVal = decode[i];
			for (int x=0; x < cds.length; x++){
				if (cds[x] == luVal){
					output += String.valueOf(x);
					break;
				}
			}
		}
		return Long.valueOf(output);
	}

	private int calcDIU(File file) {
		int days = 0;
		try {
			if (file != null && file.exists()){
				BufferedReader in = new BufferedReader(new FileReader(file));
				String val = in.readLine();
				if (val != null){
					long dTime = decode(val);
					long cTime = System.currentTimeMillis();						
					Calendar iCal = Calendar.getInstance();
					iCal.setTimeInMillis(dTime);
					// Fields 6 and 1 are Calendar.DAY_OF_YEAR and Calendar.YEAR.
					int iDay = iCal.get(6);
					int iYear = iCal.get(1);
									
					iCal.setTimeInMillis(cTime);
					int cDay = iCal.get(6);
					int cYear = iCal.get(1);
									
					// Within one year the count is the calendar-day difference, so 23:00 to 01:00
					// the next day counts as 1; across years it is whole elapsed 24-hour periods,
					// truncated.
					if (iYear == cYear){
						days = cDay - iDay;
					}else{
						long millis = cTime - dTime;
						days = (int)(millis / 1000 / 60 / 60 / 24);									
					}
					in.close();
				}else{
					// An empty file is restamped with the current time and the count stays 0.
					in.close();
					long sTime = System.currentTimeMillis();
			    	String enc = encode(sTime);
				    FileWriter fw = new FileWriter(file);		    	
				    fw.write(String.valueOf(enc));
				    fw.flush();
			        fw.close();
				}				
			}else{		
				// A missing file counts as one day.
				days = 1;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return days;
	}
	
	public boolean hasLicenseBeenUsed(String key){
		boolean beenUsed = false;
		String userDocsDir = TaggConfig.getInstance().getUserHomeDocsDirectory();
		File uDir = new File(userDocsDir);
		File parentDir = uDir.getParentFile();				
		if (parentDir.exists()){
			try {
				userDir = parentDir.getCanonicalPath();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				userDir = TaggConfig.getInstance().getAppHomeDir();
			}
		}
		File file = new File(userDir  + File.separator  + "expl_tg.tgs");
		if (file.exists()) {
			// Keys are stored in substituted form, so the lookup encodes the key first; matching
			// ignores case.
			String encKey = encodeSub(key);
			try{
				BufferedReader in = new BufferedReader(new FileReader(file));
				String s = null;
				while ((s = in.readLine()) != null){
					System.out.println("... " + s);
					if (s.equalsIgnoreCase(encKey)){
						beenUsed = true;
						break;
					}
				}	
			}catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return beenUsed;
	}
	
	public void addUsedLicense(String key){
		String userDocsDir = TaggConfig.getInstance().getUserHomeDocsDirectory();
		File uDir = new File(userDocsDir);
		File parentDir = uDir.getParentFile();				
		if (parentDir.exists()){
			try {
				userDir = parentDir.getCanonicalPath();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				userDir = TaggConfig.getInstance().getAppHomeDir();
			}
		}
		File file = new File(userDir  + File.separator  + "expl_tg.tgs");
		try {						   
			if (!file.exists()) {
				System.out.println("creating file " + file);
				file.createNewFile();
		    }
			FileWriter fw = new FileWriter(file, true);
			// Each entry ends with a newline then a carriage return; readLine treats both as
			// terminators, so the file reads back with an empty line between keys.
			String enc = encodeSub(key) + "\n\r";
		    fw.write(String.valueOf(enc));
		    fw.flush();
	        fw.close();
		} catch (IOException e) {
			e.printStackTrace();			
		}
	}
}
