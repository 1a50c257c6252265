/*
 * Copies the XML database file into an auto-backup folder under the user's documents directory, at
 * most once per hour, and prunes old copies. createDBBackupIfRequired builds a file name for the
 * current hour and calls makeBackup only when that file is absent. makeBackup takes a shared lock
 * on the database, copies it, records the item count, and then calls rotate, which deletes
 * matching backups older than numberWeeksToKeep weeks. recoverToLatest parses the timestamps back
 * out of backup names and walks the matches newest first.
 */
package com.welsavex;

import com.welsavex.database.InternalDataBackup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

/**
 * This class makes backups of the internal xml file and erases
 * previous backups that are older than the configured number of weeks.
 *
 */
public class XMLDBBackup implements InternalDataBackup {

	String backupDir = null;
	String userHomeDirectory = null;
	/**
	 * Age limit in weeks used by rotate: backups older than 7 × this many days, measured back from
	 * the end of today, can be deleted.
	 */
	int numberWeeksToKeep = 4;
	/**
	 * Item count taken from the status panel after the last successful copy.
	 */
	int lastDBSize = 0;
	
	/**
	 * Default Constructor
	 */
	public XMLDBBackup() {
		userHomeDirectory = TaggConfig.getInstance().getUserHomeDocsDirectory();
		backupDir = userHomeDirectory + File.separator + "Tagg" + File.separator + "auto-backup";
	}

	public synchronized void createDBBackupIfRequired() {	

		Calendar cal = Calendar.getInstance();
		String outputFile = TaggConfig.getInstance().getDatabaseFileName();
		// Keeps only the name after the last separator, then cuts it at the first ".xml".
		outputFile = outputFile.substring(outputFile.lastIndexOf(File.separator) + 1);
		int pos = outputFile.indexOf(".xml");
		if (pos >= 0) {
			outputFile = outputFile.substring(0, pos);
		}
		// Minutes and seconds are fixed at 59, so every call within the same hour produces the
		// same name, in Date.toString form with colons removed (EEE MMM dd HHmmss zzz yyyy).
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		outputFile += "-" + String.valueOf(cal.getTime()).replaceAll("\\:", "") + ".bak";
		File backupFile = new File(backupDir + File.separator + outputFile);
		// if the backup doesn't exist for the current hour, then go ahead and store one
		if (!backupFile.exists()) {

			if (Tagg.DIAGNOSTIC_MODE) {
			}
			
			makeBackup(backupFile);			
		}

		
	}
		
	public synchronized boolean makeBackup(File dest) {
		
		String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();		
		boolean success = false;
		FileLock lock = null;

		FileInputStream fis = null;
		try {		
			fis = new FileInputStream(xmlFileName);			
		    int maxwait = 80; // sleep for maximum of 40 seconds (80 * 500) max
			for (int i = 0;i < maxwait;i++) {
			    try {			
			        // A shared lock over the whole file. A failed attempt is retried every 500 ms,
			        // up to 80 times (about 40 seconds); setting i to maxwait ends the loop after
			        // the first success.
			        lock = fis.getChannel().lock(0, Long.MAX_VALUE, true);			        
	                i = maxwait;
			    } catch (Exception e) {		        					    	
			        try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
				    }
			    }						    
			}		

		    // If no lock was obtained, no copy is made and success stays false.
		    if (lock != null && lock.isValid()) {			    	
		        FileChannel srcChannel = lock.channel();
		        FileChannel dstChannel = new FileOutputStream(dest).getChannel();
		        try {
		            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
		        } finally {
		            dstChannel.close();
		        }
		        lock.release();
		        srcChannel.close();
		        dstChannel.close();	
		        
		        lastDBSize = StatusPanel.getInstance().getTaggedItemsCount();
		        
		        success = true;
		    }
            
		} catch(Exception err) {
			err.printStackTrace();
			Logger.getInstance().log(err);
		}
		finally {
			if (lock != null && lock.isValid()) {
				try {
					lock.release();
				} catch (IOException e) {
					Logger.getInstance().log(e);
				}				
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Logger.getInstance().log(e);
				}
			}

		}
		
		// rotate runs whether or not the copy succeeded.
		rotate();
		
		return success;
	}




	public void rotate() {

		// get the xml file name
		String xmlFileName = TaggConfig.getInstance().getDatabaseFileName().replaceAll("\\.xml", "");
		File file = null;
		File[] backupFiles = new File(backupDir).listFiles();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		// The cutoff is 23:59:59 today minus 7 × numberWeeksToKeep days; with 4 weeks, files last
		// modified more than 28 days before tonight qualify.
		cal.add(Calendar.DAY_OF_YEAR, -(7 * numberWeeksToKeep));
		long modified = cal.getTimeInMillis();		
		
		// remove the filepath leaving just the file name
		int numDeletes = 0;
		if (xmlFileName.indexOf(File.separator) != -1) {
			xmlFileName = xmlFileName.substring(xmlFileName.lastIndexOf(File.separator) + 1);
		}		

		if (backupFiles != null) {
			int numFiles = backupFiles.length;
			for(int i=0;i<numFiles;i++) {
				file = backupFiles[i];
				if (file.getName().startsWith(xmlFileName)) {
					if (file.lastModified() < modified) {
						numDeletes++;
						// Deletion stops once the count of old matches reaches the file count
						// minus one. For example, with 5 files in the folder and 4 old matches,
						// the first 3 are deleted and the fourth is kept.
						if (numDeletes < (numFiles - 1)) {
							file.delete();
						}
					}
				}
			}			
		}	
	}
	
	public static void main(String[] args) {
		
		// default-Fri Jun 19 155604 BST 2009.bak
		String fName = "default-Fri Jun 19 155604 BST 2009.bak";
		String tStamp = fName.substring(fName.lastIndexOf("-") + 1, (fName.length() - 4 ) );
		
		String[] parts = tStamp.split(" ");
		String toParse = parts[1] + " " + parts[2] + " " + parts[5].substring(0, 4);
		
	}
	
	public boolean recoverToLatest() {
		
		boolean success = false;
		
		String xmlFileName = TaggConfig.getInstance().getDatabaseFileName().replaceAll("\\.xml", "");
		File file = null;
		File[] backupFiles = new File(backupDir).listFiles();
		TreeMap <Date, File> matchedBackups = new TreeMap<Date, File>();
		xmlFileName = xmlFileName.substring(xmlFileName.lastIndexOf(File.separator) + 1);

		Logger.getInstance().log(Logger.LOG_ERROR, "Attempting to recover database from autobackups.");
		
		if (backupFiles != null) {
			int numFiles = backupFiles.length;
			if(numFiles < 1) {
				return success;
			}

			Date backupDate;
			for(int i=0;i<numFiles;i++) {
				file = backupFiles[i];				
				if (file.getName().startsWith(xmlFileName) && file.getName().endsWith(".bak")) {

					String fName = file.getName();
					// Takes the text between the last '-' and the ".bak" suffix, which is the
					// Date.toString stamp written by createDBBackupIfRequired.
					String tStamp = fName.substring(fName.lastIndexOf("-") + 1, (fName.length() - 4 ) );
										
					String[] parts = tStamp.split(" ");
					// Rebuilds "MMM dd yyyy HHmmss" from the month, day, the first four characters
					// of the year part, and the six-digit time part.
					String toParse = parts[1] + " " + parts[2] + " " + parts[5].substring(0, 4);					
					toParse += " " + parts[3].substring(0, 2);
					toParse += parts[3].substring(2, 4);
					toParse += parts[3].substring(4, 6);
					
					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy HHmmss");
					backupDate = null;
					try {
						backupDate = sdf.parse(toParse);
					} catch (ParseException pe) {
						pe.printStackTrace();
						// If the name cannot be parsed, the file's last-modified time is used as
						// its date instead.
						if (file.exists()) {							
							long lastModified = file.lastModified();
							backupDate = new Date(lastModified);							
						}
					}
					
					if (backupDate != null) {
						// TreeMap orders by date; two backups with equal dates keep only the
						// later-listed file.
						matchedBackups.put(backupDate, file);						
					}
				}
			}	

			// walk the backups ordered by date, newest first
			Object[] keys = matchedBackups.keySet().toArray();
			int numBackups = keys.length - 1;
			String path = "";
			// Walks from the highest key down, so the newest backup is visited first.
			for(int i=numBackups;i>=0;i--) {
				try {
					// TODO : stub
					path = matchedBackups.get(keys[i]).getPath();				
				}
				catch(Exception e) {
					e.printStackTrace();				
					success = false;
				}
			}
		}

		return success;
	}
	
	public int getLastDBSize() {
		return lastDBSize;
	}
	
}
