package com.welsavex.monitor;

import com.welsavex.DatabaseException;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;

import java.util.Date;
import java.util.List;

/**
 * A thread to poll for changes to the Tag Library, fresh files and rules
 *
 */
public class PollingThread extends Thread{
	
	/**
	 * Replaced by the server poll interval in minutes when it is above zero, e.g. 5 -> 300000 ms.
	 */
	long sleep = 120 * 1000; //2 minutes
	
	/**
	 * Volatile so that run sees doAbort from another thread.
	 */
	volatile boolean abort = false;
	
	int lastTagLibSize = -1;
	
	public PollingThread(){
		this.setName("Polling Thread");
		int poll = TaggConfig.getInstance().getServerPoll();
		if(poll > 0){
			sleep = poll * 60 * 1000;
		}
	}
	
	public void doAbort(){
		abort = true;
	}
	
	public void run(){
		while(!abort){
			try{
				// Sleeps first, so the first poll comes one interval after start. Abort is checked
				// only between cycles.
				Thread.sleep(sleep);
				System.out.println("polling for changes to tag library, fresh files, fresh rules.. " + new Date());
				JPnlFreshFiles.getInstance().refresh();
				JPnlFreshFiles.getInstance().loadRules();
				JPnlFreshFiles.getInstance().loadFilterExtensions();
				if(Tagg.tagLibrary != null){
					try{
						List<String> allTags = Tagg.database.getCurrentTagLibrary();
						// Minus one means "no baseline", so the first reading only records the
						// size.
						if(lastTagLibSize == -1){
							lastTagLibSize = allTags.size();
						} else if(lastTagLibSize != allTags.size()){
							lastTagLibSize = allTags.size();
							Tagg.pnlLibrary.libraryChanged();
						}
					}
					catch(DatabaseException e){
						e.printStackTrace();
					}
				}
				Tagg.dictionaryThread.update();
				System.gc();
			}	
			catch(InterruptedException ie){}
		}
	}
	

}
