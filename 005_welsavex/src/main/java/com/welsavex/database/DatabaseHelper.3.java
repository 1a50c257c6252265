package com.welsavex.database;
import com.welsavex.DatabaseException;
import com.welsavex.FileToCheck;
import com.welsavex.Logger;
import com.welsavex.NetworkDriveList;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.monitor.VolumeManager;
import com.welsavex.parsers.ParserUtils;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

public class DatabaseHelper implements WelsavexDatabase {
	
	public com.welsavex.database.derby.ConnectionManager connManager = null;
	

	/**
	 * Scopes the queries that take no database name.
	 */
	private int currentDBId = 0;
	
	/**
	 * When set, file paths are converted to UNC names before models are built.
	 */
	private boolean isShared = false; // shared Databases and should use only UNC
	
	List<String> parserSupportedExts = null;
	
	/**
	 * Returns models for files already stored in the current database, with embedded metadata
	 * loaded, plus new models for the rest. SQL errors are logged, and whatever was built so far
	 * is returned.
	 */
	public synchronized List<TaggedItemModel> filesToModels(List<File> files, boolean preserveEmbedded, boolean extractMetadata, JLabel progress) {
		
		List<String> compositeKeys = new ArrayList<String>(files.size());
		List<File> filterOut = new ArrayList<File>();
		List<TaggedItemModel> newModels = new ArrayList<TaggedItemModel>();
		// Keyed by the raw volume label and shared by both passes, so a given label becomes the
		// same key prefix on the input side and the database side.
		Map<String, String> volToLetter = new HashMap<String, String>(); // cache the map for faster per loop processing
		Set<String> distinctPaths = new HashSet<String>();
		List<Integer> taggedItemIds = new ArrayList<Integer>();
		
		Connection conn = null;

		// The connection is taken before the licensee check; the finally block returns it on that
		// early exit too.
		conn = connManager.getConnectionFromPool();
		
		// Loaded once and reused while it is non-empty.
		if (parserSupportedExts == null || parserSupportedExts.size() == 0)
			parserSupportedExts = ParserUtils.getSupportedExts();
		
		
		if (Tagg.DIAGNOSTIC_MODE) {
			System.out.println("filesExistModelFast " + files.size());
		}
		
		for (File file : files) {
			
			String path = TagUtils.getPathFromCanonical(file);
			String vol = null;
			if (path.contains(":"))
				vol = VolumeManager.getInstance().getVolumeForPath(path);
			
			distinctPaths.add(path);
			
			// convert removable volumes to the drive labels given in parentheses
			if (vol != null) {
				String origVol = new String(vol);
				if (volToLetter.containsKey(vol)) 
					vol = volToLetter.get(origVol);
				else {
					// Labels naming a DVD or CD-ROM, or lacking parentheses, are kept whole.
					// Otherwise the text in the parentheses is used, with a leading "\\" removed,
					// in upper case. For example, "Stick (e:)" becomes "E:" and "Share (\\srv)"
					// becomes "SRV".
					if (!vol.contains("DVD") && !vol.contains("CD-ROM") && vol.contains("(") && vol.contains(")")) {
						vol = vol.substring(vol.indexOf("(") + 1, vol.indexOf(")"));
						if (vol.startsWith("\\\\"))
							vol = vol.substring(2);
						vol = vol.toUpperCase();
					}
					volToLetter.put(origVol, vol);
				}
			}
			
			
			
			String fileName = file.getName();

			StringBuilder sb = new StringBuilder(vol == null ? "" : vol);
			sb.append(path);
			sb.append(fileName);
			compositeKeys.add(sb.toString().toLowerCase());
		}
		
		
		String sql = "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid FROM app.TaggedItems WHERE dbid = ? ";

		PreparedStatement statement = null;
		PreparedStatement statementMeta = null;
		ResultSet rs = null;
		ResultSet rsMeta = null;
		
		try {
			if (!this.isValidLicensee()) {
				this.dropServerConnection();
				return new ArrayList<TaggedItemModel>();
			}

			String pathsToMatch = "";
			for (String path : distinctPaths) {
				// Single quotes are doubled so paths containing ' stay valid SQL literals. The
				// list is lowercased and compared with LOWER(path), so the match ignores case.
				pathsToMatch += ",'" + path.replaceAll("'", "''") +"'";
			}
			
			if (pathsToMatch.startsWith(","))
				pathsToMatch = pathsToMatch.substring(1);
			
			if (pathsToMatch.length() > 0)
				sql += " AND LOWER(path) IN (" + pathsToMatch.toLowerCase() +")";

			// An empty files list leaves no paths, so no query runs and nothing is filtered out.
			if (pathsToMatch.length() > 0) { 
				
				statement = conn.prepareStatement(sql);
	
				statement.setInt(1, currentDBId);
	
				rs = statement.executeQuery();
	
				while (rs.next()) {
	
					int id = rs.getInt(1);
					String vol = rs.getString(2);
					String origVol = new String(vol == null ? "" : vol);
					String path = rs.getString(3);
					String file = rs.getString(4);
					
					// paths without a drive have no volume
					if (!path.contains(":"))
						vol = null;

					if (vol != null) {
						if (volToLetter.containsKey(vol)) 
							vol = volToLetter.get(origVol);
						else {
							if (!vol.contains("DVD") && !vol.contains("CD-ROM") && vol.contains("(") && vol.contains(")")) {
								vol = vol.substring(vol.indexOf("(") + 1, vol.indexOf(")"));
								if (vol.startsWith("\\\\"))
									vol = vol.substring(2);
								vol = vol.toUpperCase();
							}
							volToLetter.put(origVol, vol);
						}
					}
					
					StringBuilder sb = new StringBuilder(vol == null ? "" : vol);
					sb.append(path);
					sb.append(file);
					String compositeKey = sb.toString().toLowerCase();
					
					// Row keys are built exactly like the input keys, so a stored file matches
					// only when volume, path and name all agree, ignoring case. compositeKeys
					// follows the order of files, so indexOf gives the position of the matching
					// File in files.
					if (compositeKeys.contains(compositeKey)) {
						int index = compositeKeys.indexOf(compositeKey);
						filterOut.add(files.get(index));
	
						// The model keeps the stored label (origVol), not the derived drive
						// letter.
						TaggedItemModel model = new TaggedItemModel(String.valueOf(id), rs.getString(8), path, origVol, file, rs.getString(7), rs.getString(5), rs.getInt(6), rs.getInt(9));
						newModels.add(model);
						
						// Only items whose extension a parser supports have their embedded
						// metadata loaded.
						if (parserSupportedExts.contains(model.getExt())) {
							taggedItemIds.add(Integer.valueOf(model.getID()));
						}
					}
	
				}
				
				// load the embedded metadata of the matched models
				if (taggedItemIds.size() > 0) {
					String sqlInClause = "";
					for (Integer id : taggedItemIds) {
						sqlInClause += String.valueOf(id) + ",";
					}
					if (sqlInClause.endsWith(","))
						sqlInClause = sqlInClause.substring(0, sqlInClause.length() - 1);
					// ORDER BY keeps each item's rows together. The loop relies on this: a change
					// of id closes the previous group, so unordered rows would split one item's
					// metadata across several maps.
					String sqlMeta = "SELECT taggeditemid,metakey,metavalue FROM app.EmbeddedMetadata where taggeditemid IN (" + sqlInClause +") ORDER BY taggeditemid";
					statementMeta = conn.prepareStatement(sqlMeta);
					rsMeta = statementMeta.executeQuery();
					int currentId = -1;
					HashMap embMeta = new HashMap<String, String>();
					TaggedItemModel model = null;
					while (rsMeta.next()) {
						int id = rsMeta.getInt(1);
						String key = rsMeta.getString(2);
						String val = rsMeta.getString(3);
						if (id != currentId) {
							if (currentId != -1) {
								model.setImportedMetadata(embMeta);
							}
								for (TaggedItemModel item : newModels) {
									if (item.getID().equals(String.valueOf(id))) {
										model = item;
										break;
									}
								}
							currentId = id;
							embMeta = new HashMap<String, String>();
						}
						embMeta.put(key, val);
					}
					// Flushes the last group, which no later id change would close.
					if (currentId != -1) {
						model.setImportedMetadata(embMeta);
					}
				}
			}
			
			// This mutates the caller's list, which must therefore support removal. It has to
			// happen before numFiles is taken, so only files without a stored row are turned into
			// new models.
			if (filterOut.size() > 0) {
				files.removeAll(filterOut);
			}
		
			int numFiles = files.size();
			for (int i = 0; i < numFiles; i++) {
				if (progress != null) {
					// Counts down from numFiles. With 3 files it shows 3, 2, then 1 files left.
					progress.setText("Extracting metadata, " + (numFiles - i) + " files left.");
				}
				if (Tagg.progressWidget != null && Tagg.progressWidget.isShowing()) {
					Tagg.progressWidget.setMessage("Extracting metadata, " + (numFiles - i) + " files left.");
				}
				File file = files.get(i);
				if (file.isFile()) {
					try {
						String path = file.getCanonicalPath();
						// In a shared database, a file with no UNC name is skipped entirely and
						// gets no model.
						if (isShared) {
							String path2 = NetworkDriveList.getInstance().toUNCName(path);
							if (path2 == null) {
								continue;
							} else {
								path = path2;
							}
						}
						
						TaggedItemModel model = new TaggedItemModel(path, extractMetadata);
						// The metadata is extracted first and then keywords and description are
						// blanked, so the model carries no embedded tags.
						if (!preserveEmbedded) {
							model.setKeywords("");
							model.setDescription("");	
						}
						newModels.add(model);
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				} else {
					// Anything that is not a regular file becomes a model with object type 1, with
					// the path also set explicitly. When shared, it is added only if a UNC name
					// exists.
					String path = TagUtils.getPathFromCanonical(file);
					if (isShared) {
						String path2 = NetworkDriveList.getInstance().toUNCName(path);
						if (path2 != null) {
							TaggedItemModel model = new TaggedItemModel(path2, false, false);
							model.setObjType(1);
							model.setPath(path2);
							newModels.add(model);
						}

					} else {
						TaggedItemModel model = new TaggedItemModel(path, false, false);
						model.setPath(path);
						model.setObjType(1);
						newModels.add(model);
					}
				}
		
			}
			System.gc();
			
			
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.getInstance().log(e);
		} finally {
			// Each close has its own try, so one failing close cannot stop the connection from
			// going back to the pool.
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (rsMeta != null)
				try {
					rsMeta.close();
				} catch (SQLException e) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
			if (statementMeta != null)
				try {
					statementMeta.close();
				} catch (SQLException e) {
				}
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}
		
		return newModels;
	}
		
	public synchronized ArrayList findTaggedItemDir(String directory) {
		return findTaggedItemDir(null, directory);
	}

	/**
	 * Matches one directory exactly, not its subfolders, ignoring case on both sides. With a name,
	 * the database is resolved by name; otherwise the current one is used.
	 */
	public synchronized ArrayList findTaggedItemDir(String databaseName, String directory) {
		String sql = "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid from app.TaggedItems WHERE dbid = ? AND UPPER(path) = ?";

		ArrayList matchedItems = new ArrayList();

		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try {

			// When the licensee check fails, the server connection is dropped and an empty list is
			// returned. The other methods follow the same rule.
			if (!this.isValidLicensee()) {
				this.dropServerConnection();
				return new ArrayList<TaggedItemModel>();
			}

			conn = connManager.getConnectionFromPool();
			

			
			if (databaseName != null) {
				sql = "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid from app.TaggedItems WHERE dbid = (SELECT id FROM app.Databases WHERE name = ?) AND UPPER(path) = ?";
				statement = conn.prepareStatement(sql);
				statement.setString(1, databaseName);
				statement.setString(2, directory.toUpperCase());
			} else {
				statement = conn.prepareStatement(sql);
				statement.setInt(1, currentDBId);
				statement.setString(2, directory.toUpperCase());
			}

			rs = statement.executeQuery();

			while (rs.next()) {
				int id = rs.getInt(1);
				String vol = rs.getString(2);
				String path = rs.getString(3);
				String file = rs.getString(4);

				TaggedItemModel model = new TaggedItemModel(String.valueOf(id), rs.getString(8), path, vol, file, rs.getString(7), rs.getString(5), rs.getInt(6), rs.getInt(9));

				matchedItems.add(model);

			}

		} catch (SQLException e) {
			e.printStackTrace();
			Logger.getInstance().log(e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		return matchedItems;
	}
	
	
	/**
	 * Returns FileToCheck entries holding volume, path and file for every item in the current
	 * database. Errors are logged rather than thrown.
	 */
	public synchronized ArrayList getAllFTCTaggedItems() throws DatabaseException {
		String sql = "SELECT volumeLabel,path,file from app.TaggedItems WHERE dbid = ?";

		ArrayList allItems = new ArrayList();

		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try {

			if (!this.isValidLicensee()) {
				this.dropServerConnection();
				return new ArrayList<TaggedItemModel>();
			}

			conn = connManager.getConnectionFromPool();
			
			statement = conn.prepareStatement(sql);
			statement.setInt(1, currentDBId);
			
			rs = statement.executeQuery();

			while (rs.next()) {

				String vol = rs.getString(1);
				String path = rs.getString(2);
				String file = rs.getString(3);

				allItems.add(new FileToCheck(vol, path, file));

			}

		} catch (SQLException e) {
			e.printStackTrace();
			Logger.getInstance().log(e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}


		return allItems;
	}
	
	
	/**
	 * Reads folders of the given database, not the current one, with names lowercased.
	 */
	public synchronized ArrayList getAllSearchFolderNamesLowercase(int dbId) {
		ArrayList folderNames = new ArrayList();
		
		String sql = "SELECT name FROM app.SearchFolders WHERE dbid = ?";
	    
	    PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try {
			if (!this.isValidLicensee()) {
				this.dropServerConnection();
				return new ArrayList<TaggedItemModel>();
			}

			conn = connManager.getConnectionFromPool();
			
			statement = conn.prepareStatement(sql);
	        statement.setInt(1, dbId);
	        rs = statement.executeQuery();
	        while (rs.next()) {
	            String folder = rs.getString(1);
	            folderNames.add(folder.toLowerCase());
	        }
	        
		} catch (SQLException e) {
	    	e.printStackTrace();
	    	Logger.getInstance().log(e);
	    } finally {
	    	if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
			if (conn != null)
				connManager.returnConnectionToPool(conn);
	    }
	    
	    return folderNames;
	}
	
	/**
	 * Reads folders of the current database, with names as stored.
	 */
	public synchronized ArrayList getAllSearchFolderNamesAL() {
		ArrayList folderNames = new ArrayList();
		
		String sql = "SELECT name FROM app.SearchFolders WHERE dbid = ?";
	    
	    PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try {
			if (!this.isValidLicensee()) {
				this.dropServerConnection();
				return new ArrayList<TaggedItemModel>();
			}

			conn = connManager.getConnectionFromPool();
			
			statement = conn.prepareStatement(sql);
	        statement.setInt(1, currentDBId);
	        rs = statement.executeQuery();
	        while (rs.next()) {
	            String folder = rs.getString(1);
	            folderNames.add(folder);
	        }
	        
		} catch (SQLException e) {
	    	e.printStackTrace();
	    	Logger.getInstance().log(e);
	    } finally {
	    	if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
			if (conn != null)
				connManager.returnConnectionToPool(conn);
	    }
	    
	    return folderNames;
	}
	
	
	/**
	 * Removes the given Saved Search from the given Search Folder
	 * @param originalFolder
	 * @param origName
	 * @throws DatabaseException
	 */
	public synchronized void removeSearchEXC(String originalFolder, String origName) throws DatabaseException {  
		// Only the named search inside the named folder of the current database is deleted. If no
		// folder matches, the subquery yields no id and nothing is deleted.
		String sqlDel = "DELETE FROM app.SavedSearches WHERE folderId = "
				+ "(SELECT id FROM app.SearchFolders WHERE dbId = ? AND name = ?)"
				+ " AND name = ?";     
    	
		PreparedStatement statement = null;
    	Connection conn = null;

    	try {
    		if (!this.isValidLicensee()) {
    			this.dropServerConnection();
    			return;
    		}

    		conn = connManager.getConnectionFromPool();
    	
    		statement = conn.prepareStatement(sqlDel);
	    	statement.setInt(1, currentDBId);
	    	statement.setString(2, originalFolder);
	    	statement.setString(3, origName);
	    	statement.executeUpdate();

	    } catch (SQLException e) {
	    	// SQL errors are logged and swallowed, so callers never see the declared
	    	// DatabaseException from this path.
	    	e.printStackTrace();
	    	Logger.getInstance().log(e);
	    	return;
	    } finally {
	    	if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
			if (conn != null)
				connManager.returnConnectionToPool(conn);
	    }
	}

	/**
	 * Returns each stored path once for the database with the given name.
	 */
	public synchronized List getDistinctDirs(String dbName) {
		String sql = "SELECT DISTINCT(path) from app.TaggedItems WHERE dbid = (SELECT id FROM app.databases WHERE name = ?)";
		
		ArrayList allItems = new ArrayList();

		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try {

			if (!this.isValidLicensee()) {
				this.dropServerConnection();
				return new ArrayList<TaggedItemModel>();
			}
			conn = connManager.getConnectionFromPool();
			
			statement = conn.prepareStatement(sql);

			statement.setString(1, dbName);
			
			rs = statement.executeQuery();

			while (rs.next()) {

				String path = rs.getString(1);

				allItems.add(path);

			}

		} catch (SQLException e) {
			e.printStackTrace();
			Logger.getInstance().log(e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		return allItems;
	}
	
	public synchronized List getDistinctDirs() {
		String sql = "SELECT DISTINCT(path) from app.TaggedItems WHERE dbid = ?";
		
		ArrayList allItems = new ArrayList();

		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try {

			if (!this.isValidLicensee()) {
				this.dropServerConnection();
				return new ArrayList<TaggedItemModel>();
			}
			conn = connManager.getConnectionFromPool();
			
			statement = conn.prepareStatement(sql);

			statement.setInt(1, currentDBId);
			
			rs = statement.executeQuery();

			while (rs.next()) {

				String path = rs.getString(1);

				allItems.add(path);

			}

		} catch (SQLException e) {
			e.printStackTrace();
			Logger.getInstance().log(e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		return allItems;
	}
	
	/**
	 * Same as getDistinctDirs(), with each path lowercased.
	 */
	public synchronized List<String> getDistinctDirsToLower() {
		String sql = "SELECT DISTINCT(path) from app.TaggedItems WHERE dbid = ?";
		
		ArrayList allItems = new ArrayList();

		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try {

			if (!this.isValidLicensee()) {
				this.dropServerConnection();
				return new ArrayList<String>();
			}
			conn = connManager.getConnectionFromPool();
			
			statement = conn.prepareStatement(sql);

			statement.setInt(1, currentDBId);
			
			rs = statement.executeQuery();

			while (rs.next()) {

				String path = rs.getString(1);

				allItems.add(path.toLowerCase());

			}

		} catch (SQLException e) {
			e.printStackTrace();
			Logger.getInstance().log(e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException e) {
				}
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		return allItems;
	}
	
	
}
