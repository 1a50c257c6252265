/*
 * Scans either one directory or a list of volume roots on a daemon thread, recursing through
 * subfolders and turning each new matching file into a TaggedItemModel whose keywords come from
 * its folder names and file name. The constructor builds the extension list and the path filters
 * once; setDirectory or setVolumeRoots chooses what run walks. Each run first reloads the known
 * directories, fires searchStarting, calls process for each file it finds, and fires
 * searchCompleted from a finally block, even after an abort. doAbort and the volatile flags are
 * shared with other threads, and process checks abort before each file and subfolder.
 */
package com.welsavex.metadata;

import com.welsavex.DatabaseException;
import com.welsavex.FileExistsException;
import com.welsavex.FileToCheck;
import com.welsavex.NetworkDriveList;
import com.welsavex.StatusPanel;
import com.welsavex.TagExistsException;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.ValidationException;
import com.welsavex.monitor.LiveChanges;
import com.welsavex.monitor.VolumeManager;
import com.welsavex.parsers.ADSParser;
import com.welsavex.parsers.MetadataParser;
import com.welsavex.parsers.ParserUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

public class ImportThread extends Thread{

		FileSystemView fsv;
		File[] roots;
		List<File> volumeRoots = new ArrayList<File>();
		/**
		 * Collects every item reported during a run; it is emptied at the start of each run, so
		 * its contents belong to the latest scan only.
		 */
		ArrayList<TaggedItemModel> alFilesToImport = new ArrayList<TaggedItemModel>();
		ArrayList<String> validExts = new ArrayList<String>();
		ImportFileFilter importFileFilter = null;
		Map<String,MetadataParser>parserCache = new HashMap<String,MetadataParser>();
		boolean batchUpdate = true;

		ADSParser aDSParser = new ADSParser();
		
		FileToCheck ftc = new FileToCheck();
		
		List<String> dirStringsToIgnoreWIN = null;
		
		/**
		 * Read by other threads: false only while an item is being added and reported, and set
		 * true again when run ends.
		 */
		public volatile boolean safeToStop = false;
		File directory = null;
		
		private List<QuickTagListener> listeners = new ArrayList<QuickTagListener>();
		private volatile boolean abort = false;
		
		/**
		 * Holds the home directory, not a user name; it is used to make paths relative to home
		 * before tagging.
		 */
		private String currentOSUSer = System.getProperty("user.home");
		
		/**
		 * Directories that already have rows in the database; the per-file database lookup is only
		 * made for files in these directories.
		 */
		private List<String> distinctDirs = new ArrayList<String>();
		
		public ImportThread(){
			super();
			setDaemon(true);
		
			
			List<String>exts = ParserUtils.getSupportedExts();
			
			// add a few extra
			exts.add("avi");
			exts.add("divx");
			exts.add("wmv");
			exts.add("mov");
			exts.add("mpg");
			exts.add("flv");
			exts.add("mp4");
			exts.add("swf");
			exts.add("vob");
			
			exts.add("tiff");
			exts.add("tif");
			exts.add("bmp");
			exts.add("gif");
			exts.add("psd");
			exts.add("ico");
			exts.add("png");
			//vector stuff
			exts.add("ai");
			exts.add("drw");
			exts.add("eps");
			exts.add("ps");
			exts.add("svg");
			//publishing
			exts.add("indd");
			exts.add("qxd");
			// audio
			exts.add("mid");
			exts.add("wav");
			// docs
			exts.add("html");
			exts.add("htm");
			exts.add("rtf");
			// zips
			exts.add("zip");
			exts.add("tar");
			exts.add("7z");
			exts.add("rar");
			exts.add("zipx");
			
			// disk image files!
			exts.add("iso");
			
			// embroidery files
			exts.add("pes");
			exts.add("vp3");
			exts.add("vip");
			exts.add("hus");
			exts.add("art");
			exts.add("seq");
			exts.add("jef");
			
			// get user types
			String userExts = TaggConfig.getInstance().getCsvQuickTagFileTypes();
			// User extensions are split on commas with no trimming, so " jpg" would be kept with
			// its leading space and would not match "jpg".
			if(userExts != null){
				String[] allUserExts = userExts.split(",");
				for (int i = 0;i<allUserExts.length;i++){
					exts.add(allUserExts[i]);
				}
			}
			
			
			// Copies into validExts without duplicates and drops the "*.*" wildcard, so the filter
			// gets a plain list of extensions.
			Iterator iter = exts.iterator();
			while (iter.hasNext()) {
				String extension = (String)iter.next();
				if(!extension.equals("*.*")){
					if(!validExts.contains(extension)){
						validExts.add(extension);
					}
				}
			}
			
			// Read once here and matched as lowercase substrings, so an entry only matches if it
			// is lowercase.
			// LiveChanges holds the filters even where monitoring never started, as JPnlFreshFiles does.
			if (Tagg.liveChangesThread == null) Tagg.liveChangesThread = new LiveChanges();
			dirStringsToIgnoreWIN = Tagg.liveChangesThread.getFilterOutPaths();
			
			importFileFilter = new ImportFileFilter(validExts);
			// cache metadata parsers keyed by description and extensions
			List parsers = ParserUtils.getParsers();
			Iterator parserIter = parsers.iterator();
			while(parserIter.hasNext()){
				MetadataParser mdp = (MetadataParser)parserIter.next();
				List supportedExts = mdp.getSupportedFileExtensions();
				String key = "";
				 Iterator sExt = supportedExts.iterator();
				 while(sExt.hasNext()){
					 key+=(mdp.getDescription()+","+(String)sExt.next()+",");
				 }
				
				parserCache.put(key,mdp);
			}
			
		}
		
		public void setVolumeRoots(List<File>roots){
			directory = null;
			// Setting roots clears any single directory, because run gives the directory priority
			// over the roots.
			volumeRoots = roots;	
		}
		
		public void setDirectory(File directory){
			this.directory = directory;
			// Clears the list object last passed to setVolumeRoots.
			volumeRoots.clear();
		}
		
		private void reset(){
			// Must run at the start of each scan so that files added by an earlier run count as
			// existing.
			distinctDirs = Tagg.database.getDistinctDirs();
			alFilesToImport.clear();
			abort = false;
			safeToStop = false;
		}
		
		public void run(){
			//Process ONLY the directory if specified
			try{
			reset();
			//fire searchStarting
			Iterator listenersIter = listeners.iterator();
			while(listenersIter.hasNext()){
				 QuickTagListener l = (QuickTagListener)listenersIter.next();
				 l.searchStarting();
			}
			
			// if a directory is set process and stop...
			alFilesToImport.clear();
			// A set directory is scanned on its own and run returns, so volumeRoots is not walked,
			// even if it holds entries.
			if(directory != null){
				
				
				if(directory.exists()){
					if(directory.isDirectory()){
						if(abort)return;
						process(directory);
					}
				}
				return;
			}
			
			Iterator iter = volumeRoots.iterator();
			while (iter.hasNext()) {
				if(abort)return;
				Object key =  iter.next();
				File rootFile = (File)key;
				
					process(rootFile);
				
			}
			
			}finally{
			if(abort){
				safeToStop = true;
			}
			
			Iterator listenersIter = listeners.iterator();
				while(listenersIter.hasNext()){
					 QuickTagListener l = (QuickTagListener)listenersIter.next();
					 l.searchCompleted();
				}
			
			
			// Set unconditionally so a caller waiting to stop the thread is released whether the
			// scan finished or was aborted.
			safeToStop = true;
			
			}
		}
		
		public void doAbort(){
			abort = true;
		}
		
		private void process(File file){
			boolean ignore = false;
			
			if(abort)return;
			
				if(file.isDirectory()){
					//is it a ignorable dir?
					Iterator filterIter = dirStringsToIgnoreWIN.iterator();
					String pathLowerCase = file.getPath().toLowerCase();
					while(filterIter.hasNext()){
						 String toMatch = (String)filterIter.next();
						 // The filters are matched as substrings anywhere in the lowercased full
						 // path, so a match on a parent folder name excludes the whole subtree.
						 if(pathLowerCase.indexOf(toMatch)!=-1){
							ignore = true;
							break;
						}
					}
					
					if(!ignore){
						//is it hidden?
						if(file.getName().startsWith(".")){
							ignore = true;
						}	
					}
									
					if(!ignore){	
							File[] files = null;
							// listFiles returns null when the folder cannot be read, which the
							// null check treats as an empty folder.
							files = file.listFiles(importFileFilter);
							if(files != null){
								for(int y = 0;y<files.length;y++){
									// abortable
									if(!abort){
										process(files[y]);
									}
								}
							}
						}
					}else{
					
		
					if (!abort){
						String path = TagUtils.getPathFromCanonical(file, true, false);
						if(Tagg.database.isShared()){
							// For a shared database the path is rewritten to its UNC form, cutting
							// it at the last occurrence of the file name and dropping one trailing
							// separator, e.g. "\\srv\share\docs\a.txt" gives "\\srv\share\docs";
							// if no UNC name is found the local path is kept.
							String uncPath = NetworkDriveList.getInstance().toUNCName(path+File.separator+file.getName());
							if(uncPath != null){
								int fNamePos = uncPath.lastIndexOf(file.getName());
									if(fNamePos != -1){
										String npath = uncPath.substring(0,fNamePos);
										if(npath.length()>1){
											if(npath.endsWith("" +  File.separator)){
												npath = npath.substring(0,npath.length()-1);
											}
										}
										path = npath;
									}
								}
						}
						
						
						
						// The filters are checked again on the resolved path, which for a shared
						// database may be the UNC form rather than the local one.
						Iterator filterIter = dirStringsToIgnoreWIN.iterator();
						String pathLowerCase = path.toLowerCase();
						while(filterIter.hasNext()){
							 String toMatch = (String)filterIter.next();
							 if(pathLowerCase.indexOf(toMatch)!=-1){
								ignore = true;
								break;
							}
						}
						
						if(!ignore)
						{if(file.getName().startsWith("~")){
							//or its a temp file ~
							ignore = true;
							}
						
						}
						
						if(!ignore){
							
							String tags="";
							Map<String,String> ads = new LinkedHashMap<String,String>();
							
							if (path.indexOf(":") == -1) {
								// No drive letter (so probably a UNC path), so unknown is acceptable						
								ftc.vol = "unknown";
							}else{
								ftc.vol = VolumeManager.getInstance().getVolumeForPath(path);
							}
							
							ftc.filename = file.getName();
							ftc.path = path;
		
							// if already exists do not re - index, i.e. return
							boolean existingItem = false;
							// only look it up when its directory is already known
							if(distinctDirs.contains(ftc.path)){
							try {
								TaggedItemModel xppExistingItem = Tagg.database.getXPPTaggedItem(TaggConfig.getInstance().getDatabaseFileName(),ftc);
								if(xppExistingItem != null){
									existingItem = true;
								}
							} catch (DatabaseException e1) {
								e1.printStackTrace();
							}
							}
							if(!existingItem){	
							
							int pos = file.getName().lastIndexOf(".");
							// Files with no dot in their name are skipped entirely.
							if(pos>-1){
								pos++;
								String ext = file.getName().substring(pos).toLowerCase();
							
							String canPath = "";
							TaggedItemModel item = null;
							try {
								canPath = file.getCanonicalPath();
							} catch (IOException ioe) {
							}
							
							if(item == null){
								// load embedded or just autotag?	
								item = new TaggedItemModel(canPath,TaggConfig.getInstance().getExtractEmbeddedMetadata());
							}
							
							String folder = ftc.path;
							if(currentOSUSer != null){
								if(ftc.path.equals(currentOSUSer) || ftc.path.startsWith(currentOSUSer + File.separator)){
									// Turns the path into one relative to home with a separator
									// prefix, e.g. home "/home/u" and path "/home/u/Music/Rock"
									// give "//Music/Rock", which is why the checks below begin
									// with two separators.
									folder = File.separator+ftc.path.substring(currentOSUSer.length(),ftc.path.length());
								
										// skip system folders under the user's home
										if(folder.startsWith(File.separator + File.separator + "Cookies")){
											// Returning here only ends the handling of this one
											// file; the caller moves on to its siblings.
											return;
										}
										
										if(folder.startsWith(File.separator + File.separator + "Application Data")){
											return;
										}
										
										if(folder.startsWith(File.separator + File.separator + "Local Settings")){
											return;
										}
										
										if(folder.startsWith(File.separator + File.separator + "Documents" + File.separator + "Tagg")){
											return;
										}
									}
								}
								
								String[] fPath ;
								// split on the system's separator (a backslash on Windows)
								fPath = folder.split(java.util.regex.Pattern.quote(File.separator));
								
								
								
								if(fPath !=null){
									for(int i = 0; i < fPath.length;i++){
										
										
										// Folder segments are split on spaces only; underscores
										// and hyphens become spaces after the split, so
										// "rock_classics" stays one multi-word token.
										String[] tokens = fPath[i].split(" ");
										for (int t = 0; t < tokens.length; t++) {
											String token = tokens[t];
											// remove brackets
											token = token.replaceAll("\\(", "");
											token = token.replaceAll("\\)", "");
											token = token.replaceAll("\\{", "");
											token = token.replaceAll("\\}", "");
											token = token.replaceAll("\\'", "");
											// make a seperate word
											token = token.replaceAll("_", " ");
											token = token.replaceAll("\\-", " ");

											// Only tokens longer than three characters qualify, so
											// "Rock" passes and "Pop" does not.
											if(token.length()>3 && !token.contains(".")){
												// filter out signal noise
												String tag = TagUtils.signalNoise(token);
												try {
												if(tag != null && tag.length() > 0 && !tag.equalsIgnoreCase("null") && TagUtils.validTag(tag)){
													// Each accepted tag is appended with a leading
													// comma, so the string starts with a comma before it
													// is deduplicated and sorted.
													tags+=","+tag;
												}
												}catch (ValidationException ve){
												}
											}
										}
									}
								}

								boolean ignoreFile = false;
								// test file name
								String fileName = ftc.filename;
								// Unlike folder segments, underscores and hyphens in the file name
								// become spaces before the split, so they separate words, e.g.
								// "summer_trip-beach.v2.jpg" gives "summer", "trip", "beach" and
								// "v2", of which "v2" is too short.
								fileName = fileName.replaceAll("_", " ");
								fileName = fileName.replaceAll("\\-", " ");
								//remove extension! ** important
								int extPos = fileName.lastIndexOf(".");
								if(extPos != -1){
									// The extension is cut at the last dot before the other dots
									// become spaces, so "jpg" never becomes a tag.
									fileName = fileName.substring(0,extPos);
								}
								fileName = fileName.replaceAll("\\.", " ");
								String[] fName = fileName.split(" ");
								if(!ignoreFile){
									for (int t = 0; t < fName.length; t++) {
										String token = fName[t];
										token = token.replaceAll("\\(", "");
										token = token.replaceAll("\\)", "");
										token = token.replaceAll("\\{", "");
										token = token.replaceAll("\\}", "");
										token = token.replaceAll("\\'", "");
										
										if(token.length()>3 && !token.contains(".")){
											String tag = TagUtils.signalNoise(token);
											try {
											if(tag != null && tag.length() > 0 && !tag.equalsIgnoreCase("null") && TagUtils.validTag(tag)){
												tags+=","+tag;
											}
											}catch (ValidationException ve){
											}
										}
										
									}
								}
								tags = TagUtils.removeDuplicates(tags);
								tags = TagUtils.sortTags(tags);
								item.setKeywords(tags);
								
								if(!batchUpdate){
									alFilesToImport.clear();
								}
							
								try{
								if(!abort){
									// Cleared while the item is added and reported, so a caller
									// polling safeToStop waits until the listeners have been told.
									safeToStop = false;
			
										if(Tagg.database.isShared()){
											String vol = "unknown";
											// In shared mode the item gets a UNC folder and the
											// volume "unknown"; if no UNC name is found, or the
											// file name is not in it, the item is neither added
											// nor reported.
											String uncPath = NetworkDriveList.getInstance().toUNCName(item.getFileAndPath());
											if(uncPath != null){
												int fNamePos = uncPath.lastIndexOf(item.getFile());
													if(fNamePos != -1){
														String npath = uncPath.substring(0,fNamePos);
														if(npath.length()>1){
															if(npath.endsWith("" +  File.separator)){
																npath = npath.substring(0,npath.length()-1);
															}
														}
														item.setPath(npath);
														item.setVolume(vol);
														
														alFilesToImport.add(item);
														this.quickTagAction(item);
														
													}
												
											}
											}else{
											alFilesToImport.add(item);
												this.quickTagAction(item);	
											}
									safeToStop = true;
								}
								}catch (Exception e){
									// Problem loading or no metadata
									ignore = true;
									
								}
							}   // has an extension
							}   // not already existing
						} // not ignored
					} // not aborted
					} // is file
			
			} 
		
		
		public List<String> getValidExtensions(){
			// Returns the live list, so changes made by a caller affect this instance.
			return validExts;
		}
		
		private void quickTagAction(TaggedItemModel model){
			// Listeners are called on the import thread in the order they were registered.
			Iterator listenersIter = listeners.iterator();
			while(listenersIter.hasNext()){
				 QuickTagListener l = (QuickTagListener)listenersIter.next();
				 l.itemFound(model);
			}
			
		}
		
		public void addQuickTagListener(QuickTagListener listener){
			// Listeners are kept in a plain list that run iterates on the import thread, so they
			// belong before start.
			listeners.add(listener);
		}
		
		
		private void importNewFiles(){
			
			try {
				if(Tagg.DIAGNOSTIC_MODE)System.out.println("Batch mode: importNewFiles ");
				int dbSize = Tagg.database.createTaggedItemEXC(alFilesToImport, true, true, true);
				if(dbSize>0){
					StatusPanel.getInstance().setTaggedItemsCount(dbSize);
				}
			} catch (DatabaseException dbe) {
			} catch (FileExistsException fee) {
			} catch (TagExistsException tee) {
			}

		}
		
}
