/*
 * Copies the files of each selected database into one zip archive on a background thread, logging
 * to a Swing list model and reporting progress to an ArchiveProgressTable. run first sums the
 * database sizes and stops if the total is zero. Otherwise it opens the zip stream and passes each
 * existing file to addFile, which streams it into its own entry through the shared buffer. abort
 * is checked before each database and each file. finished is posted to the event thread when the
 * backup ends, when there is nothing to back up, or when the output cannot be opened.
 */
package com.welsavex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * Thread used to backup a Tagg database
 * 
 * 
 */
public class BackupThread extends Thread{

	/**
	 * Volatile so that abort(), called from another thread, is seen by the loops in run.
	 */
	volatile boolean abort = false;
	/**
	 * Created in run only after the size check; the copy methods write to it, so they must not run
	 * before it exists.
	 */
	ZipOutputStream out = null;
	/**
	 * Shared copy buffer; progress counts each read into it as 1024 bytes.
	 */
	byte buf[] = new byte[1024];
	DefaultListModel consoleModel = null;
	ArchiveProgressTable archiveProgressTable = null;
	Object []selection = null;
	String outputFile =null;
	/**
	 * Backup thread
	 * @param model console logging model
	 * @param table progress table, used for displaying progress
	 * @param selection user selection  of databases
	 * @param outputFile file to output the database to
	 */
	public BackupThread(DefaultListModel model,ArchiveProgressTable table,Object [] selection,String outputFile ){
		this.consoleModel  = model;
		this.archiveProgressTable = table;
		this.selection = selection;
		this.outputFile = outputFile;
		this.setName("Backup thread");
		
	}
	public void abort(){
		this.abort = true;
	}
	public void finished(){

	}
	
	/**
	 * Log console messages to screen
	 * @param val value to log 
	 */
	private void console(final String val){
		// The list model belongs to Swing, so additions go through the event thread; the html
		// wrapper lets messages carry font tags.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				consoleModel.addElement("<html>"+ new Date() + "-" + val + "</html>");
			}
		});
	}
	
	/**
	 * Runs only in the PORTABLE edition. It tries a shared lock on the whole file up to 80 times,
	 * 500 ms apart (about 40 seconds), and copies the file into an entry only if a lock was
	 * obtained. Errors are logged, and finally releases a lock that is still held.
	 */
	private void addDBFileEXC(String xmlFileName,final String databaseShort){
		if(Tagg.edition != Tagg.Edition.PORTABLE)
			return;
		FileLock lock = null;
		try {
			FileInputStream fis = new FileInputStream(xmlFileName);
			// try lock the file for 40 seconds 
			for (int i = 0; i < 80; i++) {
				try {
					lock = fis.getChannel().lock(0, Long.MAX_VALUE, true);
					break;
				} catch (Exception err) {
					try {
						// sleep for half second
						Thread.sleep(500);
					} catch (InterruptedException ie) {
					}
				}
				
			}

			if (lock != null && lock.isValid()) {
				// ok file not locked, we can copy it
				if (TaggConfig.getInstance().getOS() == 1) {
					out.putNextEntry(new ZipEntry(databaseShort.replaceAll(".xml", "") + File.separator + xmlFileName.replaceAll(":", "")));
				}else{
					out.putNextEntry(new  ZipEntry(databaseShort.replaceAll(".xml","") + File.separator + xmlFileName.substring(1)));
				}
				int len = 0;
				int kCount = 0;
				long totalK = 0;
				int lastLen = 0;
				while ((len = fis.read(buf )) > 0) {
					// ping the progress bar
					lastLen = len;
					totalK++;
					kCount++;
					out.write(buf, 0, len);
					// kCount passes 10 on every eleventh read, so the table is updated about every
					// 11 KB rather than on each read.
					if (kCount > 10) {
						kCount = 0;
						final long b = totalK * 1024;
						SwingUtilities.invokeLater(new Runnable() { 
							public void run() {
								archiveProgressTable.setStatus(b);
							}
						});
					}
				}
				lock.release();
				fis.close();
				// A single read reports its real length; more reads are counted at 1024 bytes
				// each, so a 3000-byte file read as 1024, 1024 and 952 reports 3072.
				final long k = ((totalK == 1) ? lastLen : totalK * 1024);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						archiveProgressTable.setStatus(k);
					}
				});
			out.closeEntry();
			}			
		} catch (Exception err) {
			Logger.getInstance().log(err);
		}finally {
			if (lock != null && lock.isValid()) {
				try {
					lock.release();
				} catch (IOException ioe) {
					Logger.getInstance().log(ioe);
				}
			}
		}
	}
	
	/**
	 * Adds a file to the bkp archive
	 * @param file file to add
	 */
	private void addFile(String file,String databaseShort){
		
		// Copies one file into an entry prefixed by the database name. An IOException is printed
		// and shown in red on the console, and run carries on with the next file.
		FileInputStream in = null;
		try{
			in = new FileInputStream(file);
			if(TaggConfig.getInstance().getOS() == 1 ){
				// Entry names join the database name minus .xml with the file path. With OS code 1
				// colons are removed; otherwise the first character is dropped, so /data/a.mp3 in
				// music.xml becomes music/data/a.mp3 where the separator is /.
				out.putNextEntry(new ZipEntry(databaseShort.replaceAll("\\.xml","") + File.separator + file.replaceAll(":","")));
			}else{
				out.putNextEntry(new  ZipEntry(databaseShort.replaceAll("\\.xml","") + File.separator + file.substring(1,file.length())));
			}
			int len = 0;
			int kCount = 0;
			long totalK = 0;
			int lastLen = 0;
			while((len = in.read(buf)) > 0){
				// ping the progress bar
				lastLen = len;
				totalK++;
				kCount++;
				out.write(buf, 0, len);
				if(kCount > 10){
					kCount = 0;
					final long b = totalK * 1024;
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							archiveProgressTable.setStatus(b);
						}
					});
				}
			}
			final long k = ((totalK == 1) ? lastLen : totalK * 1024); 
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					archiveProgressTable.setStatus(k);
				}
			});
			out.closeEntry();
			in.close();
		}catch(IOException ioe){
			ioe.printStackTrace();
			console("<font color=red>Unable to back up file " + file + "</font>");
		}finally{
			if(in != null){
				try{
					in.close();
				}catch(IOException e){
				}
			}
		}
	
	}
	public void run(){
		long sTime = System.currentTimeMillis();
		 try{
			 int totalFiles = 0;
			
			 // The first pass only counts; a database whose size lookup throws is printed and adds
			 // nothing.
			 for(int i=0;i<selection.length;i++){
				 String dbName = (String)selection[i];
				 ArrayList msgList = new ArrayList();  
				 try{
					totalFiles += Tagg.database.getDBSize(dbName);
				}catch(Exception e){
					e.printStackTrace();
				}
			 }
			 if(totalFiles == 0){
				 console("No Files to backup.");
				 SwingUtilities.invokeLater(new Runnable(){
					 public void run(){
						 finished();
					 }
				 });
				 return;
			 }
	
				out = new ZipOutputStream(new FileOutputStream(outputFile));
			 
		 }catch(IOException ioe){
			ioe.printStackTrace();
			console("<font color=red>Unable to create " + outputFile + "</font>");
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					finished();
				}
			});
			return;
		 }
		 for(int i=0;i<selection.length;i++){
			 if(abort){
				 console("<font color=red>Backup stopped.</font>");
				 break;
			 }
			 String dbName = (String)selection[i];
			 ArrayList msgList = new ArrayList();  
			 try{
				 console("Processing database " + dbName);
				msgList = Tagg.database.getAllModels(dbName);
				int numFiles = msgList.size();
				TaggedItemModel item = null;
				String dbFile = dbName;
				// The database row is added before its files, so the table lists each database
				// followed by its entries.
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						archiveProgressTable.addFile(dbFile);
					}
				});

				 for(int x=0;x<numFiles;x++){
					 if(abort){
						  console("<font color=red>Backup stopped.</font>");
						 break;
					 }
					item = (TaggedItemModel) msgList.get(x);
					String fileNameAndPath = item.getPath() + File.separator + item.getFile();
					File f = new File(fileNameAndPath);
					boolean isFile = f.isFile();
					
					// Only existing regular files are archived. A path with isFile true that
					// TagUtils.fileExists rejects is reported as missing; any other path is
					// skipped without a message.
					if(TagUtils.fileExists(f) && isFile){
						// add this file to the archive
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								archiveProgressTable.addFile(fileNameAndPath);
							}
						});
						addFile(fileNameAndPath,(String)selection[i]);
					}else if(isFile){
						 console("<font color=red>Unable to find file " + fileNameAndPath + "</font>");
						
					}
				}
			}catch(Exception e){
				console("<font color=red>Unable to process database " + dbName + "</font>");
			} 
			if(!abort){
				console("Processed " + dbName);
			}
		 }
		 // Close runs after an abort as well, so a stopped backup still finishes the archive with
		 // the entries written so far.
		 try{
			out.close();	
		 }catch(IOException ioe){
			ioe.printStackTrace();	
		 }finally{
			 // Integer division truncates, so 1.9 seconds reports 1.
			 long timeInSecs = (System.currentTimeMillis() - sTime) / 1000;
			 
			 if(!abort){
				 console("Backup completed in " + timeInSecs + " seconds.");
			 }
			 SwingUtilities.invokeLater(new Runnable(){
				 public void run(){
					finished();
				 }
			 });
		 }
	
	}
}
