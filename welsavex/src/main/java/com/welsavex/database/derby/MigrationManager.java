package com.welsavex.database.derby;

import com.welsavex.DatabaseException;
import com.welsavex.FileExistsException;
import com.welsavex.Logger;
import com.welsavex.SavedSearchModel;
import com.welsavex.TagExistsException;
import com.welsavex.TagUtils;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.DatabaseHelper;
import com.welsavex.database.XMLHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class MigrationManager {

	/**
	 * Imports a legacy XML database file into Derby. It returns true only when the database,
	 * items, folders and searches are all imported and the config is updated.
	 */
	public boolean importLegacyFile(String processDB, DatabaseHelper dbHelper){
		boolean retVal = false;
		
		File dbFile = new File(processDB);

		//the list of current DB's.
		Vector existingDBs = dbHelper.getAllDatabaseNamesVector();
		
		if (dbFile.exists()){
			try{
				// Only the trailing ".xml" extension is removed. For
				// example, "tagsxml.xml" becomes "tagsxml", and "/d/tags.xml" backs up to
				// "/d/tags-pre-<level>.bak".
				String backupName = (processDB.replaceAll("\\.xml$", ""));
				
				backupName += "-pre-" + TaggConfig.MIGRATIONLEVEL + ".bak";
				
				TagUtils.copyFile(processDB, backupName);
				
				XMLHelper xmlHelper = new XMLHelper(processDB);
				
				//do migration work...
				boolean success = xmlHelper.migrateToPortable();
				
				// The cached data is refreshed after migration, before any models are read from
				// the file.
				xmlHelper.recacheDBData();
				
				if (success) {
					String dbName = processDB.replaceAll("\\.xml$", "");
					
					// A trailing separator is removed so that the last path component is not
					// empty.
					if (dbName.length() > 1 && dbName.endsWith(File.separator)){
						dbName = dbName.substring(0, dbName.length()-1);
					}
					
					boolean dbExists = false;
					
					//only bother checking if the name contains the term file-seperator.
					if (dbName.contains(File.separator)){
						dbName = dbName.substring(dbName.lastIndexOf(File.separator)+1);
						
						for (int i = 0; i < existingDBs.size(); i++) {
							if (((String)existingDBs.get(i)).equalsIgnoreCase(dbName)) {
								dbExists = true;
								break;
							}
						}
					}
					
					//check and create if it doesn't exist. don't bother importing if we couldn't create it.
					if (!dbExists) {
						try {
							// If creation fails, dbExists stays false, the import is skipped and
							// the method returns false.
							dbHelper.createDatabase(dbName, xmlHelper.isShared(), xmlHelper.isAutoImport(), true, null);
							dbExists = true;
						} catch (DatabaseException e) {
							e.printStackTrace();
						}
					}
					
					//if the db now exists, import the rest!
					if (dbExists) {
						try {
							//get the new database id for the new db
							int dbId = dbHelper.getDBId(dbName);
							
							//only continue with the import if the DB can be found!
							if (dbId != -1) {
								//the list of tagged items to import
								ArrayList<TaggedItemModel> models = xmlHelper.getAllModels(processDB);
								
								dbHelper.createTaggedItemEXC(dbId, xmlHelper.isShared(), models, true, true, true);
								
								//step through the folders and create them.
								//get the existing folders.
								ArrayList existingFolders = dbHelper.getAllSearchFolderNamesLowercase(dbId);
								
								//import the search folders next.
								ArrayList folders = xmlHelper.getAllSearchFolderNamesAL();
								
								for (int i = 0; i < folders.size(); i++) {
									String folder = (String)folders.get(i);
									
									// Folder names are deduplicated case-insensitively, against
									// both existing folders and folders added earlier in this
									// loop.
									if (!existingFolders.contains(folder.toLowerCase())){
										dbHelper.addSearchFolderEXC(folder, dbId);
										
										//push into our checking list.
										existingFolders.add(folder.toLowerCase());
									}
								}
								
								//now import the saved searches.
								ArrayList searches = xmlHelper.getSavedSearchesAL();
								
								for (int i = 0; i < searches.size(); i++) {
									SavedSearchModel model = (SavedSearchModel)searches.get(i);
									
									dbHelper.addSearchEXC(dbId, model.searchFolderName, model.searchName, model.searchTerms, model.fileTypeFilter, null, null);
								}
								
								//everything is done, update the config to point to the new name.
								TaggConfig.getInstance().updateDatabaseName(processDB, dbName);
								
								retVal = true;
							}
						}
						catch (DatabaseException dbe){
							dbe.printStackTrace();
						}
						catch (FileExistsException fee){
							fee.printStackTrace();
						}
						catch (TagExistsException tee){
							tee.printStackTrace();
						}
					}
				}
			}
			catch (IOException ioe){
				Logger.getInstance().log(ioe);
			}
		}
		
		return retVal;
	}
}
