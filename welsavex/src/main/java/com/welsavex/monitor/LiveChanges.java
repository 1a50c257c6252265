/*
 * Receives file events from the FileMonitor singleton and hands them to a ProcessLiveChanges
 * thread through a shared LiveChangesQueue. The constructor creates and starts that thread, so
 * events are queued by fileChanged and handled on the processing thread. Directories become
 * watched through addMonitorDirs or, when system volumes change, for each non-DVD volume not in
 * the excluded list. The listener registers itself with the monitor only once, on the first
 * successful watch. Several methods simply forward to the processing thread; kill removes the
 * watches, disposes the monitor and aborts that thread.
 */
package com.welsavex.monitor;

import com.welsavex.TaggConfig;
import com.welsavex.parsers.ParserUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveChanges implements FileMonitor.FileListener, VolumeListener{

	

	MonitorUtils monitorUtils = new MonitorUtils();
	
	List<File> fileSystemRootsToMonitor = new ArrayList<File>();
	
	/**
	 * Set once this object has registered itself as a listener, so later watches do not add it
	 * again and deliver each event twice.
	 */
	boolean initListener = false;
	
	List<String> supportedExts = ParserUtils.getSupportedExts();
	
	Map<String, ArrayList> dirToDatabases = new HashMap<String,ArrayList>(); 
	
	List<String> filterOutExts = new ArrayList<String>();
	
	boolean possibleFileMove = false;
	
	File moveFile = null;
	
	File moveVolFile = null;
	
	/**
	 * Supported parser extensions, stored in lower case.
	 */
	List<String> validExts = new ArrayList<String>();
	
	File lastFileDeleted = null;
	
	ProcessLiveChanges processChanges = null;
	
	LiveChangesQueue liveChangesQueue = new LiveChangesQueue();
	
	public LiveChanges(){
		// The queue is shared: this object pushes events into it and the processing thread
		// consumes them.
		processChanges = new ProcessLiveChanges(liveChangesQueue);
		//add file types that we want to filter out
		filterOutExts.add("t$m");
		filterOutExts.add("log");
		filterOutExts.add("dat");
		List<String> exts = ParserUtils.getSupportedExts();
		for(String extension:exts){
			if(!validExts.contains(extension)){
				validExts.add(extension.toLowerCase());	
			}
		}
		// The processing thread is started only after the lists above are filled.
		processChanges.start();
	}
	
	/**
	 * Each entry is expected to be a String path.
	 */
	public void addMonitorDirs(List dirs){
		for(int i = 0; i < dirs.size(); i++)
			addDir(new File((String) dirs.get(i)));
	}
	
	public synchronized void setDistinctDirs(List dirs, Map dirToDatabases){
		processChanges.setDistinctDirs(dirs, dirToDatabases);
	}
	
	public synchronized void addToDistinctDir(String dir){
		processChanges.addToDistinctDir(dir);
	}
	
	private void addDir(File dir){
		//only watch readable dirs that are not watched yet
		if(!fileSystemRootsToMonitor.contains(dir) && dir.canRead()){
			fileSystemRootsToMonitor.add(dir);
			try {
				FileMonitor.getInstance().addWatch(dir);
				if(!initListener){
					FileMonitor.getInstance().addFileListener(this);
					initListener = true;	
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}	
	}
	
	public void addFileSystemListener(FileSystemListener listener){
		processChanges.addFileSystemListener(listener);	
	}
	
	/**
	 * Only enqueues the event; all handling happens on the processing thread.
	 */
	public void fileChanged(com.welsavex.monitor.FileMonitor.FileEvent evt) {
		liveChangesQueue.push(evt);
		
	}
	
	/**
	 * Remove all watches from the file system
	 *
	 */
	public void removeAllWatches(){
		int numDirs = fileSystemRootsToMonitor.size();
		for(int i = 0; i < numDirs; i++){
			FileMonitor.getInstance().removeWatch(fileSystemRootsToMonitor.get(i));
		}
		// The list is cleared so the same directories can be added again later.
		fileSystemRootsToMonitor.clear();
	}
	
	public void kill(){
		// Unlike removeAllWatches, this leaves the directory list as it is and also shuts down the
		// monitor and the processing thread.
		int numDirs = fileSystemRootsToMonitor.size();
		for(int i = 0; i < numDirs; i++){
			FileMonitor.getInstance().removeWatch(fileSystemRootsToMonitor.get(i));
		}
		FileMonitor.getInstance().dispose();
		processChanges.doAbort();
		
	}
	
	/**
	 * Reset all watches by restarting the file monitor
	 *
	 */
	public void resetWatches(){
		FileMonitor.getInstance().restart();
	}

	/**
	 * DVD volumes and volumes whose display name is in the exclude list are skipped. Volumes that
	 * are already watched are ignored by addDir.
	 */
	public void systemVolumesChanged() {
		List<String> excludeVols = TaggConfig.getInstance().getExcludeVols();
		List<VolumeModel> volumes = VolumeManager.getInstance().getSystemVolumes();
		for(VolumeModel vol : volumes){
			if(!vol.isDVD()){
				if(!excludeVols.contains(vol.getDisplayName())){
					addDir(vol.getVolumeFile());
				}
			}
		}
	}
	
	public List<String> getFilterOutPaths(){
		return processChanges.getFilterOutPaths();
	}
	
	public void resetNTFSHook(){
		// Clears the processing thread's flag; getLastNTFSHook reads it back afterwards.
		processChanges.setNtfsHookPassed(false);
	}
	
	public boolean getLastNTFSHook(){
		return processChanges.getNtfsHookPassed();
	}
	
	
}
