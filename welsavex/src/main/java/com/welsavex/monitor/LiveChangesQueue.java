/*
 * FIFO buffer of file events: push appends at the tail and pop takes from the head, both locked on
 * this instance.
 */
package com.welsavex.monitor;

import java.util.LinkedList;

public class LiveChangesQueue 
{
	LinkedList<FileMonitor.FileEvent> fileEventQueue = new LinkedList<FileMonitor.FileEvent>();
	
	public synchronized void push(FileMonitor.FileEvent element) 
	{
		fileEventQueue.add(element);
	}

	public synchronized FileMonitor.FileEvent pop() 
	{
		// An empty queue gives null here rather than throwing.
		Object o = fileEventQueue.poll();
		if (o != null) {
			return (FileMonitor.FileEvent) o;
		} else {
			return null;
		}
	}

}
