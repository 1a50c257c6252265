/*
 * Declares creating, rotating and recovering backups of the internal database.
 */
package com.welsavex.database;

import java.io.File;

public interface InternalDataBackup {
	public void createDBBackupIfRequired();
	
	public boolean makeBackup(File target);
	
	public int getLastDBSize();
	
	public void rotate();
	
	public boolean recoverToLatest();
}
