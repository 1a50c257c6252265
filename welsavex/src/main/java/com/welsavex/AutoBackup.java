/*
 * Keeps hourly copies of the current XML database in an auto-backup folder under the user's
 * documents directory, and prunes old copies. createBackupIfRequired derives an hour-stamped file
 * name. When no file of that name exists, makeBackup copies the database under a shared file lock
 * and then calls rotate to delete matching copies older than the retention window. recoverToLatest
 * scans the same folder and turns each backup name's timestamp back into a date. The two
 * synchronized methods share the instance monitor, so two copies cannot run at once.
 */
package com.welsavex;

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

public class AutoBackup {
	/**
	 * Folder for automatic copies, fixed in the constructor as <docs>/Tagg/auto-backup; rotate and
	 * recoverToLatest list it directly.
	 */
	String backupDir = null;
	String userHomeDirectory = null;
	/**
	 * Retention in weeks; rotate multiplies it by 7, so the default keeps 28 days.
	 */
	int numberWeeksToKeep = 4;
	
	/**
	 * Tagged-item count read from StatusPanel after the last successful copy; it stays 0 until a
	 * copy succeeds.
	 */
	int lastDBSize = 0;
	
	public AutoBackup(){
		userHomeDirectory = TaggConfig.getInstance().getUserHomeDocsDirectory();
		backupDir = userHomeDirectory + File.separator + "Tagg" + File.separator + "auto-backup";
	}
	
	/**
	 *  Make backup of the DB if one doesn't already exist for the current hour.
	 */
	public synchronized void createBackupIfRequired(){
		//create name, if file does not exist - make backup
		Calendar cal = Calendar.getInstance();
		String outputFile = TaggConfig.getInstance().getDatabaseFileName();
		// Keeps only the last path segment and cuts at the first ".xml", so a database at
		// .../mydb.xml yields the base name mydb.
		outputFile = outputFile.substring(outputFile.lastIndexOf(File.separator)+1);
		int pos = outputFile.indexOf(".xml");
		
		if(pos >= 0)
			outputFile = outputFile.substring(0, pos);
		
		//set time to be 59 min 59 seconds
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		
		//make file name
		outputFile = outputFile + "-" + String.valueOf(cal.getTime()).replaceAll("\\:", "") + ".bak";
		
		File backupFile = new File(backupDir + File.separator + outputFile);
		if(!backupFile.exists()){
			makeBackup(backupFile);
		}
		
	}
	
	/**
	 *  Make an auto-backup, then call rotate to delete any backups over 4 weeks old
	 */
	private synchronized boolean makeBackup(File dest){
		String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
		boolean success = false;
		FileLock lock = null;
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(xmlFileName);
			
			int attempts = 0;

			// Retries for up to 80 attempts 500 ms apart, about 40 seconds. On success attempts is
			// set to 80, and the increment in finally pushes it past the limit to end the loop.
			while(attempts < 80){
				try{
					// The lock must be shared because the channel from a FileInputStream is
					// read-only, and an exclusive lock on it would throw.
					lock = fis.getChannel().lock(0L, Long.MAX_VALUE, true);
					attempts = 80;
				} catch (Exception e){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e2) {	}
				} finally {
					attempts++;
				}
			}
			
			// If no lock was obtained, nothing is copied and success stays false, but rotate still
			// runs below.
			if(lock != null && lock.isValid()){
				FileChannel srcChannel = lock.channel();
		
				FileChannel dstChannel = new FileOutputStream(dest).getChannel();
				// Copies the whole source file into dest, whose FileOutputStream created or
				// truncated it.
				dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
						
				lock.release();
				srcChannel.close();
				dstChannel.close();
				
				lastDBSize = StatusPanel.getInstance().getTaggedItemsCount();
				success = true;
			}
		} catch (Exception err) {
				err.printStackTrace();
				Logger.getInstance().log(err);
		} finally {
			// Only a copy that threw partway leaves a valid lock here, since the normal path has
			// already released it.
			if(lock != null && lock.isValid()){
				try {
					lock.release();
				} catch (IOException ioe) {
					Logger.getInstance().log(ioe);
				}
			}
			if(fis != null){
				try {
					fis.close();
				} catch (IOException ioe) {
					Logger.getInstance().log(ioe);
				}
			}
		}
		
		// Pruning runs after every attempt, whether or not the copy succeeded.
		rotate();
		
		return success;
	}
	
	/**
	 *  Look at the backup directory and delete backup files older than the number of weeks to keep
	 */
	private void rotate(){
		String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
		
		// Drops ".xml" and, below, the directory part, so the name matches the prefix that
		// createBackupIfRequired writes.
		xmlFileName = xmlFileName.replaceAll("\\.xml", "");
		
		File backupDirectory = new File(backupDir);
		File[] backupFiles = backupDirectory.listFiles();

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		// The cutoff is the last second of the day 28 days back with the default of 4 weeks; files
		// modified before it are candidates for deletion.
		cal.add(Calendar.DAY_OF_YEAR, -(7*numberWeeksToKeep));
		
		long modified = cal.getTimeInMillis();
		int numDeletes = 0;
		
		if(xmlFileName.indexOf(File.separator) != -1)
			xmlFileName = xmlFileName.substring(xmlFileName.lastIndexOf(File.separator)+1);
		
		if(backupFiles != null){
			int numFiles = backupFiles.length;
			
			for(int i=0; i<numFiles; i++){
				if(backupFiles[i].getName().startsWith(xmlFileName)){
					
					if (backupFiles[i].lastModified() < modified){
						numDeletes++;
						// numFiles counts every entry in the folder. With 5 entries, all old and
						// matching, numDeletes runs from 1 to 5 and only the first 3 files are
						// deleted, leaving 2.
						if(numDeletes < numFiles - 1){ //make sure there is atleast 1 backup file left
							backupFiles[i].delete(); //delete file
						}
					}
				}
			}
		}
	}
	
	
	/**
	 *  Looks at the backup directory to find all backups matching the version of the DB
	 *  and collects them ordered by their backup date.
	 */
	public boolean recoverToLatest(){
		boolean success = false;
		String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
		
		xmlFileName = xmlFileName.replaceAll("\\.xml", "");
		
		File backupDirectory = new File(backupDir);
		File[] backupFiles = backupDirectory.listFiles();
		// Keyed by Date, so the TreeMap orders the matched backups from oldest to newest.
		TreeMap matchedBackups = new TreeMap(); 

		if(xmlFileName.indexOf(File.separator) != -1)
			xmlFileName = xmlFileName.substring(xmlFileName.lastIndexOf(File.separator)+1);
		
		Logger.getInstance().log(Logger.LOG_ERROR, "Attempting to recover database from autobackups.");
		
		if(backupFiles != null){
			int numFiles = backupFiles.length;
			
			if(numFiles < 1){
				return false;
			}
			
			for(int i=0; i<numFiles; i++){
				File file = backupFiles[i];
				
				if(file.getName().startsWith(xmlFileName) && file.getName().endsWith(".bak")){
					String fileName = file.getName();
					// Takes the text after the last hyphen, minus the 4-character ".bak": the
					// colon-free Date.toString written by createBackupIfRequired.
					String timeStamp = fileName.substring(fileName.lastIndexOf("-")+1, fileName.length()-4);
					String[] parts = timeStamp.split(" ");
					// Space-separated fields: 1 is the month, 2 the day, 3 HHmmss and 5 the year.
					// The time zone at 4 is skipped, and the rebuilt string fits "MMM dd yyyy
					// HHmmss".
					String toParse = parts[1] + " " + parts[2] + " " + parts[5].substring(0, 4);
					toParse += " " + parts[3].substring(0, 2);
					toParse += parts[3].substring(2, 4);
					toParse += parts[3].substring(4, 6);
					
					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy HHmmss");
					Date backupDate = null;
					try {
						backupDate = sdf.parse(toParse);
					} catch (ParseException pe) {
						pe.printStackTrace();
						// When the name cannot be parsed, the file's modification time serves as
						// its backup date.
						if(file.exists()){
							long lastModified = file.lastModified();
							backupDate = new Date(lastModified);
						}
					}
					
					if(backupDate != null)
						matchedBackups.put(backupDate, file);
				}
			}
		}
		
		return success;
	}
	
	public int getLastDBSize(){
		return lastDBSize;
	}
	
}
