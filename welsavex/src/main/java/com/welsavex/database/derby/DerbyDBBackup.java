/*
 * Creates, prunes and restores zip backups of the Derby database folder, kept in an "auto-backup"
 * folder under the user's documents directory. The constructor makes that folder and prunes it.
 * createDBBackupIfRequired then makes at most one backup per calendar day, judged by the
 * millisecond timestamp in each "dbbackup-<millis>.zip" name. makeBackup walks the database home
 * through processFiles, and the two share the out, buf and backupFailed fields as working state
 * for the current call; recoverToLatest reuses buf. recoverToLatest picks the archive with the
 * largest timestamp and unpacks only entries under the internal database folder.
 */
package com.welsavex.database.derby;

import com.welsavex.DatabaseException;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.database.InternalDataBackup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DerbyDBBackup implements InternalDataBackup {
	
	/**
	 * Age limit for rotate: with 4, files last modified before 23:59:59 on the day 28 days ago are
	 * deleted.
	 */
	int numberWeeksToKeep = 4;
	
	String backupDir = null;
	
	/**
	 * Zip stream for the backup in progress, opened by makeBackup and written to by processFiles.
	 */
	ZipOutputStream out = null;
	
	byte[] buf = new byte[1024];
	
	/**
	 * Set by processFiles when any single file fails to copy; the remaining files are still
	 * zipped, but makeBackup then deletes the archive and returns false.
	 */
	boolean backupFailed = false;
	
	public DerbyDBBackup() {
		String userHomeDirectory = TaggConfig.getInstance().getUserHomeDocsDirectory();
		
		backupDir = userHomeDirectory + File.separator + "Tagg" + File.separator + "auto-backup";
		
		if (!new File(backupDir).exists()){
			new File(backupDir).mkdirs();
		}
		
		rotate();
	}
	
	public synchronized void createDBBackupIfRequired(){
		// A null listing (missing folder or I/O error) is handled like an empty folder, so a
		// backup is made.
		File[] backups = new File(backupDir).listFiles();
		boolean backupMadeToday = false;
		
		if (backups != null && backups.length > 0){
			for (int i = 0; i < backups.length; i++) {
				if (backups[i].isFile()){
					// For "dbbackup-1700000000000.zip" the timestamp becomes
					// "dbbackup-1700000000000", and the text after the first dash parses to
					// 1700000000000; names that do not parse are printed and skipped.
					String timeStamp = backups[i].getName().replaceAll("\\.zip", "");
					
					if (timeStamp.contains("-")){
						try {
							long time = Long.valueOf(timeStamp.substring(timeStamp.indexOf("-")+1));
							
							Calendar fileCal = Calendar.getInstance();
							fileCal.setTimeInMillis(time);
							
							Calendar nowCal = Calendar.getInstance();
							// Local midnight today; a file stamped strictly after it counts as
							// today's backup.
							nowCal.set(Calendar.HOUR_OF_DAY, 0);
							nowCal.set(Calendar.MINUTE, 0);
							nowCal.set(Calendar.SECOND, 0);
							nowCal.set(Calendar.MILLISECOND, 0);
							
							//if the file was created today.
							if (fileCal.after(nowCal)){
								backupMadeToday = true;
								break;
							}
						}
						catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			
			if (!backupMadeToday){
				makeBackup(new File(backupDir + File.separator + "dbbackup-" + String.valueOf(System.currentTimeMillis()) + ".zip"));
			}
		}
		else{
			makeBackup(new File(backupDir + File.separator + "dbbackup-" + String.valueOf(System.currentTimeMillis()) + ".zip"));
		}
		
	}
	
	/**
	 * Recurses depth-first and adds one entry per plain file; an entry is named by its canonical
	 * path without the first three characters, so "C:\tagg\db\log\log1.dat" is stored as
	 * "tagg\db\log\log1.dat".
	 */
	private void processFiles(File parentDir){
	    if(parentDir.isDirectory()){
	   
	        File[] contents = parentDir.listFiles();

	        for (int f = 0; f < contents.length; f++) {
	            processFiles(contents[f]);  
	            }
	        }
	    else{
	        try{
        		out.putNextEntry(new ZipEntry(parentDir.getCanonicalPath().substring(3)));
        		
        		try (FileInputStream in = new FileInputStream(parentDir)) {
        			int len;
        			
        			while ((len = in.read(buf)) > 0) {
        				out.write(buf, 0, len);
        			}
        		}
        		
        		out.closeEntry();
	        }
	        catch (IOException ioe){
	        	ioe.printStackTrace();
	        	backupFailed = true;
	        }
	    } 
	}
	
	@Override
	public boolean makeBackup(File dest) {
		long sTime = System.currentTimeMillis();
		
		//run maintenance first; any exception is ignored, because a simple backup can still be made.
		try {
			// Maintenance runs before the files are read, so the archive reflects its result.
			Tagg.database.runMaintenance();
		}
		catch (Exception e){}
		
		System.out.println("backing up to.. " + dest);
		
		try
		{
			// Reset on every call because the field outlives the previous backup.
			backupFailed = false;
			//create the zip
			out = new ZipOutputStream(new FileOutputStream(dest));
		
			// Before the database is opened derby.system.home is not set yet; the configured
			// database location is the same folder.
			String dbHome = System.getProperty("derby.system.home", TaggConfig.getInstance().getDatabaseFileLocation());
			
			// If neither is set, the zip is still created but holds no entries.
			if (dbHome != null){
				System.out.println("processing.." + dbHome);
				processFiles(new File(dbHome));
			}
			
		}
		catch (IOException ioe){
			ioe.printStackTrace();
			
			backupFailed = true;
			return false;
		}
		finally{
			// The stream is closed even after a failure, which writes the zip directory and
			// releases the file before the delete below.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (backupFailed) {
				dest.delete();
			}
			
			System.out.println("completed auto-backup in " + (System.currentTimeMillis() - sTime) + " millis.");
		}
		
		// True only when the stream opened and every file copied.
		return !backupFailed;
	}

	@Override
	public int getLastDBSize() {
		return 0;
	}

	/**
	 * Restores the database folder from the newest "dbbackup-<millis>.zip". The Derby database is
	 * shut down first; the next connection taken from the pool boots it on the restored files.
	 * False when there is no backup holding the database folder.
	 */
	@Override
	public boolean recoverToLatest() {
		File latest = null;
		long latestTime = -1;
		File[] backups = new File(backupDir).listFiles();
		if (backups != null) {
			for (File backup : backups) {
				String name = backup.getName();
				// Only names like "dbbackup-1700000000000.zip" qualify; the digits between the
				// dash and ".zip" are compared, not the file dates.
				if (backup.isFile() && name.matches("dbbackup-[0-9]+\\.zip")) {
					long time = Long.parseLong(name.substring(name.indexOf("-") + 1, name.length() - 4));
					if (time > latestTime) {
						latestTime = time;
						latest = backup;
					}
				}
			}
		}
		String dbHome = System.getProperty("derby.system.home", TaggConfig.getInstance().getDatabaseFileLocation());
		if (latest == null || dbHome == null) {
			return false;
		}
		System.out.println("recovering from.. " + latest);
		try {
			// Entries are named as processFiles names them: the canonical path less its first
			// three characters.
			String dbPrefix = new File(dbHome, ConnectionManager.INTERNAL_DB_NAME).getCanonicalPath().substring(3) + File.separator;
			String homePrefix = new File(dbHome).getCanonicalPath().substring(3) + File.separator;
			// Checked before shutdown and deletion, so an archive without the database folder
			// leaves the live files untouched.
			if (!holdsEntry(latest, dbPrefix)) {
				return false;
			}
			try {
				// Shutdown closes the database files so they can be deleted and replaced.
				DriverManager.getConnection("jdbc:derby:" + ConnectionManager.INTERNAL_DB_NAME + ";shutdown=true");
			}
			catch (SQLException e) {
				// a shutdown always answers with an SQLException
			}
			File dbDir = new File(dbHome, ConnectionManager.INTERNAL_DB_NAME);
			// The old folder is removed first so files absent from the backup do not survive the
			// restore.
			deleteAll(dbDir);
			try (ZipInputStream in = new ZipInputStream(new FileInputStream(latest))) {
				ZipEntry entry;
				while ((entry = in.getNextEntry()) != null) {
					if (entry.getName().startsWith(dbPrefix)) {
						File target = new File(dbHome, entry.getName().substring(homePrefix.length()));
						target.getParentFile().mkdirs();
						try (FileOutputStream fos = new FileOutputStream(target)) {
							int len;
							// The zip stream yields only the current entry's bytes and reports end
							// at that entry's end.
							while ((len = in.read(buf)) > 0) {
								fos.write(buf, 0, len);
							}
						}
					}
				}
			}
			return true;
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		}
	}

	/**
	 * Stops at the first entry name that starts with prefix; read errors pass to recoverToLatest,
	 * which returns false.
	 */
	private boolean holdsEntry(File zip, String prefix) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (entry.getName().startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Deletes children before the parent, because a directory must be empty to delete; delete
	 * results are not checked.
	 */
	private void deleteAll(File file) {
		File[] contents = file.listFiles();
		if (contents != null) {
			for (File f : contents) {
				deleteAll(f);
			}
		}
		file.delete();
	}

	@Override
	public void rotate() {
		File[] backupFiles = new File(backupDir).listFiles();
		
		Calendar cal = Calendar.getInstance();
		
		//wind clock to today eod
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		
		//then roll backwards by required weeks.
		cal.add(Calendar.DAY_OF_YEAR, -7 * numberWeeksToKeep);
				
		// Cutoff in millis; rotate compares it with each file's last-modified time, not the name's
		// timestamp.
		long modified = cal.getTimeInMillis();
		
		int numDeletes = 0;
		
		if (backupFiles != null){
			int numFiles = backupFiles.length;
		
			for (int i = 0; i < numFiles; i++) {
				if (backupFiles[i].lastModified() < modified){
					numDeletes++;
				
					//make sure we always have at least 1, no matter how old!
					if (numDeletes < (numFiles-1)){
						backupFiles[i].delete();
					}
				}
			}
		}
	}

}
