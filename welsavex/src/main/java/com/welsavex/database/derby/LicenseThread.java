package com.welsavex.database.derby;

import com.welsavex.Tagg;
import com.welsavex.database.DatabaseHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This thread checks license usage every minute, and removes people who have not pinged in the last
 * 'x' minutes as set by this class.
 */
public class LicenseThread extends Thread {
	/**
	 * volatile lets a doAbort call from another thread be seen by the loop.
	 */
	volatile boolean abort = false;
	
	int idleMinutes = 10;
	
	long delayMillis = 60000;
	
	public LicenseThread(){
		this.setName("License Thread");
	}
	
	public void doAbort(){
		abort = true;
	}
	
	@SuppressWarnings("unchecked")
	public void run(){
		//this is the license polling thread. 
		while (!abort){
			//remove the dead connections out of our list to make space.
			if (Tagg.database != null) {
				DatabaseHelper dbHelper = (DatabaseHelper) Tagg.database;
				
				//get the live connections.
				HashMap hmLiveConns = dbHelper.getLiveConnections();
				Iterator iter = hmLiveConns.keySet().iterator();
				
				// 10 minutes is 600,000 ms. A host whose last ping is older than now minus this is
				// removed.
				long idle = idleMinutes * 60 * 1000;
				
				while(iter.hasNext()){
					String host = (String)iter.next();
					
					Long ping = (Long)hmLiveConns.get(host);
					
					if (ping < (System.currentTimeMillis() - idle)){
						//remove from the db
						dbHelper.removeConnection(host);
					}
				}
			}
			
			try{
				// The loop re-checks abort at most once a minute, and an interrupt only ends the
				// sleep early.
				sleep(delayMillis);
			}
			catch (InterruptedException ie){}
		}
	}
}
