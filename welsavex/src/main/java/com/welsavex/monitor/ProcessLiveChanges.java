package com.welsavex.monitor;

import com.welsavex.DatabaseException;
import com.welsavex.FileToCheck;
import com.welsavex.NetworkDriveList;
import com.welsavex.SearchDBPanel;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.WelsavexDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Daemon thread that drains the change queue and applies each file event to tagged items in the
 * affected databases, then notifies FileSystemListeners and the results view.
 */
public class ProcessLiveChanges extends Thread
{
	LiveChangesQueue changesQueue = null;

	List<String> filterOutPaths = new ArrayList<String>();
	
	//The full unique list of dirs being monitored
	private List<String> distinctDirs = new ArrayList<String>();
	Map<String,ArrayList> dirToDatabases = new HashMap<String,ArrayList>();
	File lastFileDeleted = null;
	
	//this is used for directory listeners
	Vector fileSystemListeners = new Vector();
	
	//this is used to hold onto a file to be renamed
	File oldFileName = null;
	
	MonitorUtils monitorUtils = new MonitorUtils();
		
	private boolean ntfsHookPassed = false;
	/**
	 * Volatile because doAbort sets it from another thread; run checks it before each event or
	 * idle wait.
	 */
	volatile boolean abort = false;
	
	public ProcessLiveChanges(LiveChangesQueue liveChanges)
	{
		changesQueue = liveChanges;
		
		//run as a daemon thread
		setName("ProcessLiveChangesThread");
		setDaemon(true);

		//hard coded items to filter out
		filterOutPaths.add("\\system32\\");
		filterOutPaths.add("\\System volume information\\");
		filterOutPaths.add("\\windows\\temp");
		filterOutPaths.add("\\windows\\system");
		filterOutPaths.add("\\windows\\system32");
		filterOutPaths.add("\\internet logs\\");
		filterOutPaths.add("\\windows\\prefetch");
		filterOutPaths.add("\\temporary internet files\\");
		filterOutPaths.add("\\$Recycle.Bin\\");
		filterOutPaths.add("\\programData\\microsoft\\");
		filterOutPaths.add("\\windows\\logs\\");
		filterOutPaths.add("\\windows\\winsxs\\");
		filterOutPaths.add("\\windows\\winsxs");
		filterOutPaths.add("\\appdata\\");
		filterOutPaths.add("\\windows\\serviceprofiles\\");
		System.getProperty("user.home");
		// Entries are matched as substrings of the lowercased canonical path, e.g. "\\appdata\\"
		// excludes anything under any user's AppData folder.
		filterOutPaths.add(TaggConfig.getInstance().getUserHomeDocsDirectory().toLowerCase() + "\\tagg\\");
		String userHomeDirectory = TaggConfig.getInstance().getUserHomeDocsDirectory();
		String cacheDir = userHomeDirectory + File.separator + "tagg" + File.separator + "cache";
		filterOutPaths.add(cacheDir.toLowerCase());
	}
			
	/**
	 * Both references are taken as given, not copied, so later addToDistinctDir calls also change
	 * the caller's list and map.
	 */
	public synchronized void setDistinctDirs(List dirs, Map dirToDatabases)
	{
		distinctDirs = dirs;

		this.dirToDatabases = dirToDatabases;
	}
	
	//Add a single dir to the livewatches list
	public synchronized void addToDistinctDir(String dir)
	{
		if (!distinctDirs.contains(dir) && dir != null)
		{
			//if this is a unc name, convert it to a mapped drive
			if (dir.indexOf(":") == -1)
			{
				dir = NetworkDriveList.getInstance().fromUNCName(dir);
				if (dir == null)
					return;
			}
			
			distinctDirs.add(dir);
			
			// Each watched dir maps to the database file names using it; the current database is
			// appended at most once.
			if (dirToDatabases.containsKey(dir))
			{
				ArrayList db = dirToDatabases.get(dir);
				//this dir already exists in the list, but is this the first time this db has used it?
				if (!db.contains(TaggConfig.getInstance().getDatabaseFileName()))
				{
					db.add(TaggConfig.getInstance().getDatabaseFileName());
					dirToDatabases.put(dir, db);
				}
			}
			else
			{
				//this is a new dir, so we have to create an arraylist
				ArrayList<String> db = new ArrayList<String>();
				db.add(TaggConfig.getInstance().getDatabaseFileName());
				dirToDatabases.put(dir, db);
			}
		}
	}
	
	public void run()
	{
		while (!abort)
		{
			// A null from pop is treated as an empty queue, which is polled again after a 3 second
			// sleep.
			FileMonitor.FileEvent evt = changesQueue.pop();

			if (evt != null)
				processChange(evt);
			else
			{
				//wait 3 seconds
				try {sleep(3000);}catch (InterruptedException ie){}
			}
		}
	}
	
	private void processChange(FileMonitor.FileEvent evt)
	{
		//e.getFile() is the complete file (path+filename) that has changed
		File actionFile = evt.getFile();
		
		//file changed
		if (evt.getType() == 4)
		{
			// Any name containing lowercase ".tmp" anywhere, e.g. "report.tmp.docx", is skipped;
			// the same test guards each event type.
			if (actionFile.getName().contains(".tmp"))
				return;

			//if the file is valid, and it is being used in the database
 			if (isValidFile(actionFile) && isDBAffected(actionFile))
			{
				updateMD5(actionFile);
			}
		}
		//file deleted
		else if (evt.getType() == 2)
		{
			if (actionFile.getName().contains(".tmp"))
				return;

			// Kept across events so that a later create with the same name can be treated as the
			// second half of a move, since a move arrives as a delete and then a create.
			lastFileDeleted = actionFile;

			//fire any listeners
			try
			{
				fileDeletedAction(actionFile.getCanonicalPath());
			} 
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		//file created
		else if (evt.getType() == 1)
		{
			if (actionFile.getName().contains(".tmp"))
				return;
			//else if this is the tg.hook file then ignore(it is for checking for the existence of ntfs journaling)
			else if (actionFile.getName().endsWith("tg.hook"))
			{
				setNtfsHookPassed(true);
				return;
			}
			
			//we don't care about changes that are irrelevant
			//so here we ignore any files that match our exclude list
			if (!isValidFile(actionFile))
			{
				//i.e a new directory has been added
				String canPath = TagUtils.getPathFromCanonical(actionFile, false, false);
				// Re-applies the filter list to this path form, so entries in excluded locations
				// end here before any move matching.
				String lowerCanPath = canPath.toLowerCase();				
				Iterator iter = filterOutPaths.iterator();
				String match;
				boolean isValidDir = true;
				while (iter.hasNext())
				{
					match = (String) iter.next();
					match = match.toLowerCase();
					if (lowerCanPath.contains(match))
					{
						isValidDir = false;
						break;
					}
				}

				if (!isValidDir)
				{
					return;
				}				
				
				//if we know the last dir deleted, and this actionFile has the same name, then we want to assume that it is a 
				//move operation
				if (lastFileDeleted != null && !lastFileDeleted.isFile() && !actionFile.isFile())
				{
					String pathFrom = TagUtils.getPathFromCanonical(lastFileDeleted, false, false);
					
					// Unlike the rename branch, a delete-then-create directory move needs the old
					// path to match a watched dir exactly.
					if (distinctDirs.contains(pathFrom))
					{
						String pathTo = TagUtils.getPathFromCanonical(actionFile, false, false);
						
						if (!pathFrom.equals(pathTo))
							updatePath(pathFrom, pathTo, false);
					}
				}
				return;
			}
			
			//fire any listeners
			try
			{
				fileCreatedAction(actionFile.getCanonicalPath());
			} 
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
			
			//if the deleted file has the same name as the new file created
			//then this was simply a move operation
			if (lastFileDeleted != null && lastFileDeleted.getName().equals(actionFile.getName()))
			{
				// Only the names are compared, so a create anywhere with the name of the last
				// deleted file is treated as its move.
				updateSpecificFilePath(lastFileDeleted, actionFile);
			}
		}
		//old name of a renamed file
		else if (evt.getType() == 16)
		{
			if (actionFile.getName().contains(".tmp"))
				return;
			
			// Held until the following type 32 event, which pairs with it; a type 32 event
			// arriving with no held old name is dropped.
			oldFileName = actionFile;
		}
		//new name of a renamed file
		else if (evt.getType() == 32)
		{
			if (actionFile.getName().contains(".tmp") || oldFileName == null)
				return;
						
			//if the file being processed is no longer a file on the system, and the old file was in our database
			//then we consider this a directory rename
			
			//In order to increase performance we don't do this action for each device
			//only if it is in the list of items being monitored
			//if the file still exists, only do this for valid files
			if (!actionFile.isFile())
			{
				//here we have to replace all instances of the old path with the new path

				String pathFrom = TagUtils.getPathFromCanonical(oldFileName, false, false);
				// The new name is not a regular file, so this is treated as a directory rename,
				// and the old path is replaced by the new one across the databases.
				boolean process = false;
				for (int i=0; i<distinctDirs.size(); i++)
				{
					// A dir rename is handled when any watched dir is the old path or lies under
					// it, so renaming a parent of watched dirs triggers the rewrite too, not only
					// an exact match.
					if (distinctDirs.get(i) != null && (distinctDirs.get(i).equals(pathFrom)
							|| distinctDirs.get(i).startsWith(pathFrom + File.separator)))
					{
						process = true;
						break;
					}
				}
				
				if (process)
				{
					String pathTo = TagUtils.getPathFromCanonical(actionFile, false, false);
					if (!pathFrom.equals(pathTo))
						updatePath(pathFrom, pathTo, true);
				}
			}
			//if the file is valid(ie. is it being tracked in the DB) and it is being used in the database
			else if (isValidFile(actionFile) && isDBAffected(oldFileName))
			{
				// Only the file name changes; the item keeps its directory.
				renameFile(oldFileName, actionFile.getName());
			}
			else
			{
				try
				{	
					//If the old file name is the same as the new one,
					//this is just a file create, so we are going to fire off a "create" action
					if (oldFileName != null && 
							oldFileName.getCanonicalPath().equalsIgnoreCase(actionFile.getCanonicalPath()))
					{
						// The same canonical path, ignoring case, means the name did not really
						// change, so listeners get a create rather than a rename.
						fileCreatedAction(actionFile.getCanonicalPath());
					}
					else if (oldFileName != null)
					{								
						//fire any listeners		
						fileRenamedAction(oldFileName.getCanonicalPath(), actionFile.getCanonicalPath());
					}
					else
					{
						fileCreatedAction(actionFile.getCanonicalPath());
					}
				} 
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
			
			// Cleared after every type 32 event so the next rename pair starts fresh.
			oldFileName = null;
		}
	}

	private void renameFile(File origFile, String newFileName)
	{
		try
		{
			String path = TagUtils.getPathFromCanonical(origFile, true, false);

			//see if the new file is affected by any active databases
			if (distinctDirs.contains(path))
			{
				FileToCheck ftc = new FileToCheck(
						VolumeManager.getInstance().getVolumeForPath(path), path, origFile.getName());

				WelsavexDatabase processDB = null;
				ArrayList dbsAffected = dirToDatabases.get(path);
				Iterator dbIter = dbsAffected.iterator();
				String database = null;
				
				TaggedItemModel item = null;
				
				while (dbIter.hasNext())
				{
					database = (String) dbIter.next();
					
					ftc = new FileToCheck(VolumeManager.getInstance().getVolumeForPath(path), path, origFile.getName());
					processDB = Tagg.database;

					// Each database has its own try, so a DatabaseException in one still lets the
					// others be updated.
					try
					{		
						item = processDB.getXPPTaggedItem(database, ftc);
						if (item != null)
						{
							item.setFile(newFileName);
							
							ArrayList<TaggedItemModel> batch = new ArrayList<TaggedItemModel>(1);
							batch.add(item);
							processDB.updateTaggedFileLocation(batch);
							
							//tell the ui about our path change
							SearchDBPanel.getInstance().resultsView.fileSystemChanged(path + File.separator + ftc.filename);
						}
					} 
					catch (DatabaseException dbe)
					{
						dbe.printStackTrace();
					}
				}
			}
			
			//If this changed file is a unc name
			try
			{
				String uncPath = NetworkDriveList.getInstance().toUNCName(path);
	
				if (uncPath != null)
				{
					// The UNC pass looks the item up under volume "unknown" with the UNC form of
					// the directory, the same volume updatePath uses for UNC paths.
					FileToCheck ftc = new FileToCheck("unknown", uncPath, origFile.getName());

					WelsavexDatabase processDB = null;
					ArrayList dbsAffected = dirToDatabases.get(path);
					Iterator dbIter = dbsAffected.iterator();
					String database = null;
					
					TaggedItemModel item = null;
					
					while (dbIter.hasNext())
					{
						database = (String) dbIter.next();
						
						ftc = new FileToCheck("unknown", uncPath, origFile.getName());
						processDB = Tagg.database;
	
						try
						{		
							item = processDB.getXPPTaggedItem(database, ftc);
							if (item != null)
							{
								item.setFile(newFileName);
								
								ArrayList<TaggedItemModel> batch = new ArrayList<TaggedItemModel>(1);
								batch.add(item);
								processDB.updateTaggedFileLocation(batch);
								
								//tell the ui about our path change
								SearchDBPanel.getInstance().resultsView.fileSystemChanged(uncPath + "\\" + ftc.filename);
							}
						} 
						catch (DatabaseException dbe)
						{
							dbe.printStackTrace();
						}
					}
				}
			}
			catch (Exception ioe)
			{
				//ignore any critical errors here, and allow the rest of this method to execute.
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void updateSpecificFilePath(File fromFile, File toFile)
	{
		try
		{
			//get the from path so we can get the volume
			String fromPath = TagUtils.getPathFromCanonical(fromFile, true, false);
			
			WelsavexDatabase processDB = null;
			
			//local tagg database file
			if (distinctDirs.contains(fromPath))
			{
				FileToCheck ftc = new FileToCheck(
						VolumeManager.getInstance().getVolumeForPath(fromPath),
						fromPath, fromFile.getName());
				
				// Unlike renameFile, all databases are searched, not only those registered for the
				// dir.
				Vector dbsAffected = Tagg.database.getAllDatabaseNamesVector();
				Iterator dbIter = dbsAffected.iterator();
				String database = null;
				
				TaggedItemModel item = null;
				
				while (dbIter.hasNext())
				{
					ftc = new FileToCheck(VolumeManager.getInstance().getVolumeForPath(fromPath),
							 fromPath, fromFile.getName());
					
					database = (String) dbIter.next();					
	
					//A move operation is a delete then create event, so 
					//we want to make sure to capture the full path from the name that was deleted, then
					//use the new path from the file that was created as a replacement
					String newFromPath = TagUtils.getPathFromCanonical(fromFile, true, false);
					ftc.path = newFromPath;
					
					processDB = Tagg.database;
					try
					{		
						item = processDB.getXPPTaggedItem(database, ftc);
						if (item != null)
						{
							//since this was a file move, we know we can use this file for our non existing file
							String newPath = TagUtils.getPathFromCanonical(toFile, true, false);
							
							item.setPath(newPath);
							// The new dir is watched so later changes to the moved file are picked
							// up.
							addToDistinctDir(newPath);
							
							ArrayList<TaggedItemModel> batch = new ArrayList<TaggedItemModel>(1);
							batch.add(item);
							Tagg.database.updateTaggedFilePath(batch);
								
							//tell the ui about our path change
							SearchDBPanel.getInstance().resultsView.fileSystemChanged(fromPath);
							
							//fire any listeners
							try
							{
								fileDeletedAction(fromFile.getCanonicalPath());
							} 
							catch (IOException ioe)
							{
								ioe.printStackTrace();
							}			
						}
					} 
					catch (DatabaseException dbe)
					{
						dbe.printStackTrace();
					}
				}
			}
			
			//If this changed file is a unc name
			try
			{
				String uncFromPath = NetworkDriveList.getInstance().toUNCName(fromPath);
				if (uncFromPath != null)
				{
					FileToCheck ftc = new FileToCheck("unknown", uncFromPath, fromFile.getName());

					Vector dbsAffected = Tagg.database.getAllDatabaseNamesVector();
					Iterator dbIter = dbsAffected.iterator();
					String database = null;
					
					TaggedItemModel item = null;
					
					while (dbIter.hasNext())
					{
						database = (String) dbIter.next();
						
						ftc = new FileToCheck("unknown", uncFromPath, fromFile.getName());
						processDB = Tagg.database;
	
						try
						{		
							item = processDB.getXPPTaggedItem(database, ftc);
							if (item != null)
							{
								String newPath = TagUtils.getPathFromCanonical(toFile, true, true);
	
								//this is true if the drive that is now disconnected
								if (newPath == null)
									return;
								
								item.setPath(newPath);
								
								ArrayList<TaggedItemModel> batch = new ArrayList<TaggedItemModel>(1);
								batch.add(item);
								Tagg.database.updateTaggedFilePath(batch);
								
								//tell the ui about our path change
								SearchDBPanel.getInstance().resultsView.fileSystemChanged(uncFromPath);
							}
						} 
						catch (DatabaseException dbe)
						{
							dbe.printStackTrace();
						}
					}
				}
		
				//FIRE ANY LISTENERS
				fileMovedAction(lastFileDeleted.getCanonicalPath(),
						toFile.getCanonicalPath());	
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void updateMD5(File file)
	{
		try
		{
			String path = TagUtils.getPathFromCanonical(file, true, false);
			
			//local tagg database file
			if (distinctDirs.contains(path))
			{
				// The checksum is computed once per pass, so every database receives the same
				// value.
				String md5Checksum = monitorUtils.getMD5Checksum(file);
				
				FileToCheck ftc = new FileToCheck(VolumeManager.getInstance().getVolumeForPath(path),
						path, file.getName());
				
				WelsavexDatabase processDB = null;
				Vector dbsAffected = Tagg.database.getAllDatabaseNamesVector();
				Iterator dbIter = dbsAffected.iterator();
				String database = null;			
				
				TaggedItemModel item = null;
				
				while (dbIter.hasNext())
				{
					ftc = new FileToCheck(VolumeManager.getInstance().getVolumeForPath(path),
							 path, file.getName());
					
					database = (String) dbIter.next();
					processDB = Tagg.database;
					try
					{		
						item = processDB.getXPPTaggedItem(database, ftc);
						if (item != null)
						{
							item.setMD5(md5Checksum);
							item.setModified(Long.valueOf(file.lastModified()));
							
							ArrayList batch = new ArrayList(1);
							batch.add(item);
							processDB.updateBatchMD5EXC(batch);
						}
					} 
					catch (DatabaseException dbe)
					{
						dbe.printStackTrace();
					}
				}
			}
			
			//If this changed file is a unc name
			path = TagUtils.getPathFromCanonical(file, true, true);		
				
			if (path != null)
			{
				String md5Checksum = monitorUtils.getMD5Checksum(file);
				
				FileToCheck ftc = new FileToCheck("unknown", path, file.getName());
				WelsavexDatabase processDB = null;
				Vector dbsAffected = Tagg.database.getAllDatabaseNamesVector();
				Iterator dbIter = dbsAffected.iterator();
				String database = null;			
				
				TaggedItemModel item = null;
				
				while (dbIter.hasNext())
				{
					ftc = new FileToCheck("unknown", path, file.getName());
					
					database = (String) dbIter.next();
					processDB = Tagg.database;
					try
					{		
						item = processDB.getXPPTaggedItem(database, ftc);
						if (item != null)
						{
							item.setMD5(md5Checksum);
							item.setModified(Long.valueOf(file.lastModified()));
							
							ArrayList batch = new ArrayList(1);
							batch.add(item);
							processDB.updateBatchMD5EXC(batch);
						}
					} 
					catch (DatabaseException dbe)
					{
						dbe.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list, so changes made by a caller alter the filtering here.
	 */
	public List<String> getFilterOutPaths()
	{
		return filterOutPaths;
	}

	//This checks to see if the file passed in WILL AFFECT any database when used
	private boolean isDBAffected(File file)
	{
		boolean affected = false;
		
		try
		{
			String path = TagUtils.getPathFromCanonical(file, true, false);
			
			if (distinctDirs.contains(path))
			{
				FileToCheck ftc = new FileToCheck(VolumeManager.getInstance().getVolumeForPath(path),
						path, file.getName());
				
				WelsavexDatabase processDB = null;
				ArrayList dbsAffected = dirToDatabases.get(path);
				Iterator dbIter = dbsAffected.iterator();
				String database = null;
				TaggedItemModel item = null;
				while (dbIter.hasNext())
				{
					database = (String) dbIter.next();
					
					ftc = new FileToCheck(VolumeManager.getInstance().getVolumeForPath(path),
							path, file.getName());
					processDB = Tagg.database;
					try
					{
						item = processDB.getXPPTaggedItem(database, ftc);
						if (item != null)
						{
							// The first database holding the item is enough. A DatabaseException
							// counts as not found for that database, and any other failure makes
							// the result false.
							affected = true;
							break;
						}
					} 
					catch (DatabaseException dbe)
					{
						dbe.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return affected;
	}
	
	//Checks to see if any files that match the filter out paths were modified
	private boolean isValidFile(File file)
	{
		// Starts valid and is only ever cleared below. A name with no dot fails, which
		// processChange relies on to treat an invalid created entry as a possible directory move.
		boolean isValid = true;
		
		try
		{
			//no files without extensions
			if (!file.getName().contains("."))
				isValid = false;		
			
			//make sure we don't replicate any files that match our exclude list
			String canonicalPath = file.getCanonicalPath();
			
			String lowerCanPath = canonicalPath.toLowerCase();
			
			Iterator iter = filterOutPaths.iterator();
			String match;
			while (iter.hasNext())
			{
				match = (String) iter.next();
				match = match.toLowerCase();
				// Both sides are lowercased, so entries match regardless of case; matching is by
				// substring, so an entry without a trailing separator also matches longer names
				// that begin with it.
				if (lowerCanPath.contains(match))
				{
					isValid = false;
					break;
				}
			}
			
			//don't include tmp files
			if (isValid && file.getName().toLowerCase().endsWith(".tmp") || file.getName().startsWith("~") ||
					file.getName().contains(".TMP\\"))
				isValid = false;

			//microstation tmp file
			if (canonicalPath.contains("~$") || canonicalPath.contains(".TMP") || canonicalPath.contains(".tmp"))
			{
				isValid = false;
			}
			
			if (isValid)
			{
				try
				{
					canonicalPath = file.getCanonicalPath();
					// The database file is matched case-sensitively and the settings file
					// case-insensitively; both are excluded so the tool's own writes are not taken
					// as user changes.
					if (canonicalPath.equals(TaggConfig.getInstance().getDatabaseFileName()))
					{
						isValid = false;
					}
					
					if (canonicalPath.equalsIgnoreCase(TaggConfig.getInstance().getCurrentSettingsFileName()))
					{
						isValid = false;
					}
				}
				catch (Exception ioe)
				{
					isValid = false;
				}
			}
		}
		catch (Exception ioe)
		{
			isValid = false;
		}
			
		return isValid;
	}

	public void addFileSystemListener(FileSystemListener listener)
	{
		// A listener already added is not added twice.
		if (!fileSystemListeners.contains(listener))
			fileSystemListeners.add(listener);
	}
	
	private void fileCreatedAction(String canPath)
	{
		Iterator iter = fileSystemListeners.iterator();
		FileSystemListener fsl;
		while (iter.hasNext())
		{
			fsl = (FileSystemListener) iter.next();
			fsl.fileCreated(canPath);
		}		
	}
	
	private void fileDeletedAction(String canPath)
	{
		Iterator iter = fileSystemListeners.iterator();
		FileSystemListener fsl;
		while (iter.hasNext())
		{
			fsl = (FileSystemListener) iter.next();
			fsl.fileDeleted(canPath);
		}		
	}

	private void fileRenamedAction(String from, String to)
	{
		Iterator iter = fileSystemListeners.iterator();
		FileSystemListener fsl;
		while (iter.hasNext())
		{
			fsl = (FileSystemListener) iter.next();
			fsl.fileRenamed(from, to);
		}		
	}

	private void fileMovedAction(String from, String to)
	{
		Iterator iter = fileSystemListeners.iterator();
		FileSystemListener fsl;
		while (iter.hasNext())
		{
			fsl = (FileSystemListener) iter.next();
			fsl.fileMoved(from, to);
		}		
		
		// The results view is refreshed once per move, after all listeners have run.
		SearchDBPanel.getInstance().resultsView.fileSystemChanged(from);
	}
	
	private void updatePath(String pathFrom, String pathTo, boolean applyToAll)
	{
		try
		{
			WelsavexDatabase processDB = null;
			
			Vector dbsAffected = Tagg.database.getAllDatabaseNamesVector();
			Iterator dbIter = dbsAffected.iterator();
			String database = null;
			
			String volumeFrom = VolumeManager.getInstance().getVolumeForPath(pathFrom);				
			String volumeTo = VolumeManager.getInstance().getVolumeForPath(pathTo);
			
			String formattedFrom = null;
			String formattedTo = null;
			
			//Add the new path to the watch list
			addToDistinctDir(pathTo);
			
			while (dbIter.hasNext())
			{
				database = (String) dbIter.next();
				
				formattedFrom = null;
				formattedTo = null;
				
				processDB = Tagg.database;
				try 
				{
					//For shared databases we must format the path accordingly(no drive volumes, and we use unc names)
					if (Tagg.database.isDBShared(database))
					{
						String formattedPath = TagUtils.formatPath(pathFrom, true);
						
						if (formattedPath != null)
							formattedFrom = formattedPath;

						formattedPath = TagUtils.formatPath(pathTo, true);
						
						if (formattedPath != null)
							formattedTo = formattedPath;
					}
					else
					{
						//MAKE SURE TO NOT PROCESS MAPPED DRIVE LETTERS PER SE
						if (!pathFrom.contains(":"))
							formattedFrom = TagUtils.formatPath(pathFrom, false);
						
						if (!pathTo.contains(":"))
							formattedTo = TagUtils.formatPath(pathTo, false);
					}
					
					if (formattedFrom != null && formattedTo != null)
					{
						// A formatted path starting with a backslash is a UNC name and is
						// rewritten under the volume "unknown", the same volume the UNC lookups in
						// this class use.
						if (formattedFrom.startsWith("\\"))
							Tagg.database.findReplaceDir(database, "unknown", "unknown", formattedFrom, formattedTo);
						else
							Tagg.database.findReplaceDir(database, volumeFrom, volumeTo, formattedFrom, formattedTo);
						
						//tell the ui about our path change
						SearchDBPanel.getInstance().resultsView.fileSystemChanged(formattedFrom);
					}
					else
					{
						// Reached when either path could not be formatted, and for non-shared
						// databases whenever a path holds a drive colon; the raw paths and their
						// volumes are then used.
						Tagg.database.findReplaceDir(database, volumeFrom, volumeTo, pathFrom, pathTo);
						
						//tell the ui about our path change
						SearchDBPanel.getInstance().resultsView.fileSystemChanged(pathFrom);						
					}
				} 
				catch (DatabaseException dbe)
				{
					dbe.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setNtfsHookPassed(boolean val)
	{
		ntfsHookPassed = val;
	}
	
	public boolean getNtfsHookPassed()
	{
		return ntfsHookPassed;
	}
	
	public void doAbort()
	{
		abort = true;
		// The interrupt cuts the idle sleep short so the loop sees abort at once; an event already
		// being processed is finished first.
		interrupt();
	}
}
