/*
 * Moves tagged items between the database and CSV files. Export is handed straight to the
 * database. Import reads the whole file first: importFromCSV picks a layout from the first line
 * and keeps it in format, and process turns each line into a TaggedItemModel typed as file (0),
 * folder (1) or URL (2), using deriveObjType or the file system. The collected models are then
 * written in one batch.
 */
package com.welsavex.database;

import com.welsavex.DatabaseException;
import com.welsavex.FileExistsException;
import com.welsavex.TagExistsException;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.monitor.VolumeManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ImportExportManager {
	
	/**
	 * WELSAVEX_FORMAT is quoted comma-separated fields under an "OBJECTTYPEID header;
	 * TAGGEDFROG_FORMAT is semicolon-separated, with the item in the second field and tags after
	 * it.
	 */
	public static enum IMPORT_FORMAT {
		WELSAVEX_FORMAT,
		TAGGEDFROG_FORMAT;
	}
	
	private IMPORT_FORMAT format = null;
	
	public ImportExportManager() {
	}
	
	/**
	 * Returns true only when the export throws no DatabaseException; that exception is printed
	 * rather than passed on.
	 */
	public boolean exportToCSV(String db, String output) {
		boolean success = false;
		
		try {
			Tagg.database.exportTaggedFilesToCSV(db, output);
			success = true;
		} catch (DatabaseException dbe) {
			dbe.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * Returns null when the line has too few fields, the type stays -1, a shared-database path
	 * fails to format, or file, path or volume is still null. Shared databases use
	 * formatPath(path, true); other databases format only paths without a colon.
	 */
	private TaggedItemModel process(String line, IMPORT_FORMAT importFormat, boolean sharedDB) {
		TaggedItemModel model = null;
		int objType = -1;
		String file = null;
		String path = null;
		String volume = null;
		String description = null;
		String keywords = null;
		String rating = null;
		String tagName = null;
		
		String[] parts = null;
		
		switch(importFormat) {
		case WELSAVEX_FORMAT:
			// The appended empty field keeps the closing quote off the last real field:
			// ..."desc","tag" gives parts[7] = tag, not tag". parts[0] still carries the opening
			// quote and is not read.
			line += ",\"\"";
			parts = line.split("\",\"");
			if (parts != null && parts.length >= 8) {
				// Field order after splitting is 1 path, 2 volume, 3 file, 4 keywords, 5 rating, 6
				// description and 7 tag name.
				path = parts[1] == null ? "" : parts[1];
				volume = parts[2] == null ? "" : parts[2];
				file = parts[3] == null ? "" : parts[3];
				description = parts[6] == null ? "" : parts[6];
				keywords = parts[4] == null ? "" : parts[4];
				rating = parts[5] == null ? "" : parts[5];
				tagName = parts[7] == null ? "" : parts[7];
				
				objType = deriveObjType(file, path, volume);
				if (objType == -1) {
					return model;
				}
				// 0 = file, 1 = folder
				if (objType == 0 || objType == 1) {
					if (sharedDB) {
						path = TagUtils.formatPath(path, true);
						if (path == null) {
							return model;
						}
					} else {
						if (!path.contains(":")) {
							path = TagUtils.formatPath(path, false);
						}
					}
				} 
			}
			break;
		case TAGGEDFROG_FORMAT:
			// Example: x;C:\a.txt;work;home gives item C:\a.txt and keywords work,home.
			parts = line.split(";");
			// We're just interested in the second value, the rest are tags.
			String allTags = "";
			String item = null;
			if ((parts != null) && (parts.length >= 2)) {
				item = parts[1];
				for (int i=2; i < parts.length; i++) {
					allTags += ","+ parts[i];
				}
				if (allTags.startsWith(",") && (allTags.length() > 1)) {
					allTags = allTags.substring(1);
				}
			}
			if (item != null) {
				// An existing item is typed from disk. A missing one goes to deriveObjType with a
				// blank volume, so it becomes a URL if it looks like one and a file otherwise.
				File fileTest = new File(item);
				if (fileTest.exists()) {
					if (fileTest.isFile()) {
						objType = 0;
					} else if (fileTest.isDirectory()) {
						objType = 1;
					}
				} else {
					objType = deriveObjType(item, "", "");
				}
			}
			if (objType == -1) {
				return model;
			}
			if (objType == 0 || objType == 1) {
				File fileTest = new File(item); // no nulls here.
				file = fileTest.getName();
				// Path and volume come from the item itself via VolumeManager, not from the line.
				path = TagUtils.getPathFromCanonical(fileTest);
				volume = VolumeManager.getInstance().getVolumeForPath(path);
				if (sharedDB) {
					path = TagUtils.formatPath(path, true);
					if (path == null) {
						return model;
					}
				} else {
					if (!path.contains(":")) {
						path = TagUtils.formatPath(path, false);
					}
				}
			} else if (objType == 2) {
				// URL: stored in the file name only
				file = item;
				path = "";
				volume = "";
			}
			
			if (allTags.length() > 0) {
				keywords = allTags;
			} else {
				keywords = "";
			}
	
			description = "";
			rating = "";
			tagName = "";
			
			break;
		}
		
		if (file != null && path != null && volume != null) {
			model = new TaggedItemModel();
			model.setObjType(objType);
			model.setFile(file);
			model.setPath(path);
			model.setVolume(volume);
			model.setDescription(description);
			model.setKeywords(keywords);
			model.setTagName(tagName);
			// Rating is set only when it is non-empty, and the text is parsed with
			// Integer.valueOf.
			if (rating.length() > 0) {
				model.setRating(Integer.valueOf(rating));
			}
			// In the case of a URL add the filename to the description
			if (objType == 2) {
				model.setDescription(file);
			}
		}
		
		return model;
	}
	
	private int deriveObjType(String file, String path, String volume) {
		int objType = 0;
		
		// First, is this a URL?
		if (volume.trim().length() == 0) {
			String fileLower = file.toLowerCase();
			if (fileLower.contains("http:") || fileLower.contains("https:") || fileLower.contains("www.")) {
				objType = 2;
			} 
		} else {
			File physFile = new File(path + File.separator + file);
			if (physFile.exists()) {
				if (physFile.isFile()) {
					objType = 0;
				} else if (physFile.isDirectory()) {
					objType = 1;
				}
			} else { // a folder if the path itself is an existing directory
				physFile = new File(path);
				if (physFile.exists() && physFile.isDirectory()) {
					objType = 1;
				}
			}
		}
		
		return objType;
	}
	
	/**
	 * Returns false only when no layout fits the first line or reading fails. An empty file or a
	 * failing batch write still returns true, because those errors are only printed.
	 */
	public boolean importFromCSV(String db, String input) {
		boolean success = false;
		int lineCounter = 0;
		ArrayList<TaggedItemModel> processModels = new ArrayList<TaggedItemModel>();
		boolean isShared = Tagg.database.isDBShared(db);
		format = null;
		BufferedReader in = null;
		
		try
		{
			in = new BufferedReader(new FileReader(new File(input)));
			String str;
			while ((str = in.readLine()) != null) {
				// if first line, derive format.
				if (lineCounter == 0) {
					// try to compare to header line.
					String[] parts = str.split("\",\"");
					// Compared with the quote included, because the split leaves it on the first
					// element. A Welsavex header line is never imported as data.
					if ((parts != null) && (parts.length > 0) && (parts[0].equals("\"OBJECTTYPEID"))) {
						format = IMPORT_FORMAT.WELSAVEX_FORMAT;
					}
					// A first line that is not a Welsavex header counts as data. It qualifies if
					// splitting on semicolons yields at least two fields, and it is parsed right
					// here.
					if (format == null) {
						// try 2nd format
						parts = str.split(";");
						if ((parts != null) && (parts.length >= 2)) {
							format = IMPORT_FORMAT.TAGGEDFROG_FORMAT;
						}
						if (format == null) {
							// give up
							return false;
						}
						
						TaggedItemModel model = process(str, format, isShared);
						
						if (model != null) {
							processModels.add(model);
						}
					}
				} 
				if (lineCounter > 0) {
					TaggedItemModel model = process(str, format, isShared);
					if (model != null) {
						processModels.add(model);
					}
				}
				
				lineCounter++;
			}
			in.close();
			
			if (processModels.size() > 0) {
				// The setting is switched off for the batch write and restored in finally, but
				// only if it was on before.
				boolean isEnabled = TaggConfig.getInstance().getDeliciousEnabled();
				
				try {
					if (isEnabled) { // disable Delicious support during Imports.
						TaggConfig.getInstance().setDeliciousEnabled(false);
					}
					
					// The dictionary is refreshed only when the batch write returns normally.
					Tagg.database.createTaggedItemEXC(processModels, true, false, true);
					Tagg.dictionaryThread.update();
				} catch (DatabaseException dbe) {
					dbe.printStackTrace();
				} catch (FileExistsException fee) {
					fee.printStackTrace();
				} catch (TagExistsException tee) {
					tee.printStackTrace();
				} finally {
					if (isEnabled) { // restore Delicious support if required.
						TaggConfig.getInstance().setDeliciousEnabled(true);
					}
				}
			}
			
			success = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return success;
	}
	
	public void test() {
		try {
			String fileName = "C:\\Users\\exampleuser\\output.csv";
			Tagg.database.exportTaggedFilesToCSV(TaggConfig.getInstance().getDatabaseFileName(), fileName);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
}
