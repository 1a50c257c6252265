/*
 * Callbacks given string paths when files are created, deleted, renamed or moved.
 */
package com.welsavex.monitor;

public interface FileSystemListener {
	public void fileCreated(String path);
	public void fileDeleted(String path);
	public void fileRenamed(String oldPath, String newPath);
	public void fileMoved(String oldPath, String newPath);

}
