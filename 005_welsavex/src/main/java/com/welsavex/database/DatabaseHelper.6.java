package com.welsavex.database;
import com.welsavex.DatabaseException;
import com.welsavex.Logger;
import com.welsavex.SavedSearchModel;
import com.welsavex.StatusPanel;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.database.derby.DerbyDBBackup;
import com.welsavex.parsers.ParserUtils;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The Controller class for database operations. Executes all JDBC and Derby specific
 * calls for querying and updating the Derby database.
 */
public class DatabaseHelper implements WelsavexDatabase
{
	private static String DOT_XML = ".xml";
	public ConnectionManager connManager = null;
	/**
	 * This stays 0 until setDatabase finds a matching row. Queries run before then filter on dbid
	 * 0.
	 */
	private int currentDBId = 0;
	private boolean isAutoImport = false;
	private boolean isShared = false;
	private boolean isSyncPhysicalFiles = true;
	List<String> mappedKeys = null;
	DerbyDBBackup derbyDBBackup = new DerbyDBBackup();
	boolean databaseShutdown = false;
	
	/**
	 * All public methods are synchronized on this instance, so they also serialize access to
	 * currentDBId and the flags that setDatabase changes.
	 */
	public synchronized ArrayList getAllModels(String dbName)
	{
		ArrayList output = new ArrayList<TaggedItemModel>();
		// An unknown database name yields an empty list.
		String sql = "SELECT id,volumeLabel,path,file,md5,objecttypeid,modified from app.TaggedItems WHERE dbid = " +
		"(SELECT id FROM app.databases WHERE name = ?)";

		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			// When the licence check fails, the server connection is dropped and an empty result
			// is returned without touching the pool.
			if(!isValidLicensee())
			{
        dropServerConnection();
				return new ArrayList<TaggedItemModel>();
			}
			
			conn = connManager.getConnectionFromPool();
			statement = conn.prepareStatement(sql);
			statement.setString(1,dbName);
			rs = statement.executeQuery();

			while(rs.next())
			{
				int id = rs.getInt(1);
				String vol = rs.getString(2);
				String path = rs.getString(3);
				String file = rs.getString(4);
				String md5 = rs.getString(5);
				int objType = rs.getInt(6);
				long modified = rs.getLong(7);
				
				TaggedItemModel model = new TaggedItemModel();
				model.setID(String.valueOf(id));
				model.setVolume(vol);
				model.setPath(path);
				model.setFile(file);
				model.setObjType(objType);
				model.setModified(modified);
				model.setMD5(md5);
				// Only objType 0 gets a combined file path; other rows leave fileAndPath unset.
				if(objType == 0)
				{
					model.setFileAndPath(model.getPath() + File.separator + model.getFile());
				}
				output.add(model);
			}
		}
		catch(SQLException e)
		{
			// Errors end the loop early, and the rows read so far are still returned.
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{
      if(rs != null)
      {
        try { rs.close(); } catch(SQLException ex) {/*ignore*/}
      }
			if(statement != null)
			{
        try { statement.close(); } catch(SQLException ex) {/*ignore*/}
			}
			if(conn != null)
			{
        connManager.returnConnectionToPool(conn);
			}
		}

		return output;
	}


	public synchronized void updateBatchMD5EXC(List data) throws DatabaseException
	{
		String updateSQL = "UPDATE app.TaggedItems SET MD5 = ?, modified = ? WHERE id = ?";
		Iterator iter = data.iterator();

		PreparedStatement statement = null;
		Connection conn = null;

    // An empty list returns before the licence check and before a connection is borrowed.
    if(data !=null && data.size() < 1)
    {
      return;
    }
				
		try
		{
			if(!isValidLicensee())
			{
        dropServerConnection();
				return;
			}
			
			conn = connManager.getConnectionFromPool();
			statement = conn.prepareStatement(updateSQL);

			while(iter.hasNext())
			{
				TaggedItemModel model = (TaggedItemModel)iter.next();
				// Items whose MD5 is longer than 255 characters are left out of the batch, so
				// their rows keep their old MD5 and modified values without any error.
				if(model.getMD5().length() > 255)
				{
					continue;
				}
				statement.setString(1,model.getMD5());
				// The long timestamp is bound as a double.
				statement.setDouble(2,Double.valueOf(model.getModified()));
				// The model id is stored as a string, so it must parse as an int.
				statement.setInt(3,Integer.valueOf(model.getID()));
				statement.addBatch();
			}
			//Iteration complete. Flush to db.
			statement.executeBatch();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{
			if(statement != null)
			{
        try { statement.close(); } catch(SQLException sql) {/*ignore*/}
			}
			if(conn != null)
			{
        connManager.returnConnectionToPool(conn);
			}
		}
	}
	
	public synchronized void updateSearchEXC(String origName, String newName, 
			String searchTerms, String filter, String searchFolder,
			String fromDate, String toDate) throws DatabaseException
	{
		String sqlSearchId = "SELECT SavedSearches.id FROM app.SavedSearches JOIN app.SearchFolders ON SavedSearches.folderid = SearchFolders.id "
		+ " WHERE SearchFolders.dbid = ? AND SavedSearches.name = ?";
		String sqlFolderId = "SELECT id FROM app.SearchFolders WHERE dbId = ? AND name = ?";
		
		String sqlUpdSearch = "UPDATE app.SavedSearches SET name = ?," +
			"terms = ?," +
			"filetypefilter = ?," +
			"fromDate = ?," +
			"toDate = ?," +
			"folderId = ? " +
			"WHERE id = ?";
		
		PreparedStatement statementSearch = null;
		ResultSet rsSearch = null;
		PreparedStatement statementFolder = null;
		ResultSet rsFolder = null;
		
		PreparedStatement statement = null;
		Connection conn = null;
		
		try
		{
			if(!isValidLicensee())
			{
        dropServerConnection();
				return;
			}
			
			conn = connManager.getConnectionFromPool();
			
			statementSearch = conn.prepareStatement(sqlSearchId);
			statementSearch.setInt(1, currentDBId);
			statementSearch.setString(2, origName);
			
			rsSearch = statementSearch.executeQuery();
			
			// 0 stands for "no match". When several saved searches share the name, the id from the
			// last row wins.
			int searchId = 0;
			while(rsSearch.next())
			{
				searchId = rsSearch.getInt(1);
			}
			
			// If either the search or the target folder is not found, the method returns without
			// updating and without an error.
			if(searchId > 0) //Record found
			{
				int folderId = 0;
				
				statementFolder = conn.prepareStatement(sqlFolderId);
				statementFolder.setInt(1, currentDBId);
				statementFolder.setString(2,searchFolder);
				rsFolder = statementFolder.executeQuery();
				
				while(rsFolder.next())
				{
					folderId = rsFolder.getInt(1);
				}
				// Closing early is harmless: the finally block closes again, and JDBC treats a
				// second close as a no-op.
				statementFolder.close();
				
				if(folderId > 0)
				{
					statement = conn.prepareStatement(sqlUpdSearch,Statement.RETURN_GENERATED_KEYS);
					statement.setString(1, newName);
					statement.setString(2, searchTerms);
					statement.setString(3, filter);
					statement.setString(4, fromDate);
					statement.setString(5, toDate);
					statement.setInt(6, folderId);
					statement.setInt(7, searchId);

					statement.executeUpdate();
					statement.close();
				}
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			Logger.getInstance().log(e);
			
			throw new DatabaseException(e);
		}
		finally
		{
			if(rsFolder != null)
			{
        try { rsFolder.close(); } catch(SQLException sql) {/*ignore*/}
			}
			
			if(rsSearch != null)
			{
        try { rsSearch.close(); } catch(SQLException sql) {/*ignore*/}
			}
			
			if(statement != null)
			{
        try { statement.close(); } catch(SQLException sql) {/*ignore*/}
			}
			
			if(statementFolder != null)
			{			
        try { statementFolder.close(); } catch(SQLException sql) {/*ignore*/}
			}
		
			if(statementSearch != null)
			{			
        try { statementSearch.close(); } catch(SQLException sql) {/*ignore*/}
			}
		
			if(conn != null)
			{
        connManager.returnConnectionToPool(conn);
			}
		}
	}
	
	/**
	 * Updates a saved search folder based on name. Must be unique.
	 * @param origFolder
	 * @param newFolder
	 * @throws DatabaseException 
	 */
	public synchronized void updateSearchFolderEXC(String origFolder, String newFolder) throws DatabaseException
	{
		String sqlFolderId = "SELECT id FROM app.SearchFolders WHERE dbId = ? AND name = ?";
		String sqlUpd = "UPDATE app.SearchFolders SET name = ? where id = ?";
		PreparedStatement statementFolder = null;
		ResultSet rsFolder = null;
		
		PreparedStatement statementUpd = null;
		Connection conn = null;
		
		try
		{
			if(!isValidLicensee())
			{
        dropServerConnection();
				return;
			}
			
			conn = connManager.getConnectionFromPool();
			int folderId = 0;
		
			statementFolder = conn.prepareStatement(sqlFolderId);
			// Folder names are looked up only within the current database.
			statementFolder.setInt(1, currentDBId);
			statementFolder.setString(2,origFolder);
			rsFolder = statementFolder.executeQuery();
			
			while(rsFolder.next())
			{
				folderId = rsFolder.getInt(1);
			}
			
			if(folderId > 0) //record found
			{
				statementUpd = conn.prepareStatement(sqlUpd);
				statementUpd.setString(1, newFolder);
				statementUpd.setInt(2, folderId);
				
				statementUpd.executeUpdate();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			Logger.getInstance().log(e);
			
			// Unlike the read methods, failures here reach the caller as a DatabaseException after
			// being logged.
			throw new DatabaseException(e);
		}
		finally
		{
			if(rsFolder != null)
			{
        try { rsFolder.close(); } catch(SQLException sql) {/*ignore*/}
			}
			
			if(statementFolder != null)
			{			
        try { statementFolder.close(); } catch(SQLException sql) {/*ignore*/}
			}
		
			if(statementUpd != null)
			{			
        try { statementUpd.close(); } catch(SQLException sql) {/*ignore*/}
			}
		
			if(conn != null)
			{
				connManager.returnConnectionToPool(conn);
			}
		}
	}

	
	/**
	 * No validation is performed for this database.
	 * 
	 * @param showSplash boolean flag to show or hide progress dialog
	 * @throws DatabaseException
	 */
	public void validateDatabase(boolean showSplash) throws DatabaseException 
	{
	}


	/**
	 * Does nothing for this database.
	 * @param model
	 */
	public void dynamicAddSavedSearch(SavedSearchModel model) 
	{
	}


	/**
	 * Returns the implemented backup facility for the database.
	 * Derby uses a separate utility for backup and restore
	 * 
	 * @return derbyDBBackup backup facility
	 */
	public InternalDataBackup getAutoBackup() 
	{
		// The same backup instance is returned on every call.
		return derbyDBBackup; 
	}


	public synchronized void setDatabase(String db)
	{
		PreparedStatement statement = null;
    ResultSet rs = null;
		Connection conn = null;
		
		// Reduces a file path to a database name. With '/' as separator, "lib/Music.xml" becomes
		// "Music". The pattern is passed to replaceAll, so every match is removed, not just a
		// trailing one.
		if(db.contains(File.separator))
		{
			db = db.substring(db.lastIndexOf(File.separator) +1);
		}
				db = db.replaceAll(DOT_XML, "");
				
		try
		{
			if(!isValidLicensee())
			{
        dropServerConnection();
				return;
			}
			
			conn = connManager.getConnectionFromPool();

			String sql = "SELECT id,autoImportFiles,syncPhysicalFiles,isShared from app.Databases WHERE name = ?";
			statement = conn.prepareStatement(sql);
			statement.setString(1,db);
			
			rs = statement.executeQuery();
			
			int id = 0;
			// If several rows share the name, the flags and id come from the last row read.
			while(rs.next())
			{
				id = rs.getInt(1);
				isAutoImport = rs.getBoolean(2);
				isSyncPhysicalFiles = rs.getBoolean(3);
				isShared = rs.getBoolean(4);
			}

			// A missing row leaves id at 0, so currentDBId keeps its previous value and later
			// queries still target the previously selected database. The flags read in the loop
			// above also keep their old values.
			if(id != 0) //if record does not exist means db not created yet.
			{
				currentDBId  = id;
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{
      if(rs != null)
      {
        try { rs.close(); } catch(SQLException sql) {/*ignore*/}
      }
			if(statement != null)
			{
        try { statement.close(); } catch(SQLException sql) {/*ignore*/}
			}
			if(conn != null)
			{
        connManager.returnConnectionToPool(conn);
			}
		}
		// Reached only after the licence check has passed; it also runs after a SQLException.
		StatusPanel.getInstance().setTaggedItemsCount(getDBSize());
	}


	public synchronized Vector getAllDatabaseNamesVector()
	{
		Vector dbNames = new Vector();
		// Names come back in ascending order.
		String sql = "SELECT name FROM app.Databases ORDER BY name";
		
		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			if(!isValidLicensee())
			{
        dropServerConnection();
				return new Vector();
			}
			
			conn = connManager.getConnectionFromPool();
			statement = conn.prepareStatement(sql);
			
			rs = statement.executeQuery();
			while(rs.next())
			{
				dbNames.add(rs.getString(1));
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{	
      if(rs != null)
      {
        try { rs.close(); } catch(SQLException ex) {/*ignore*/}
      }
			if(statement != null)
			{
        try { statement.close(); } catch(SQLException ex) {/*ignore*/}
			}
			if(conn != null)
			{
        connManager.returnConnectionToPool(conn);
			}
		}
		
		return dbNames;
	}
	
	
	public void shutdown() 
	{	
	  // The pool is emptied on every call. The databaseShutdown flag ensures the server is stopped
	  // at most once per instance.
	  connManager.emptyPool();
	  
	  //If the application is running in servermode
		if(Tagg.edition == Tagg.Edition.SERVER)
		{
			if(!databaseShutdown)
			{
				connManager.stopDatabaseServer();
				databaseShutdown = true;
			}
		}
    
    //Server mode not in use
		else
		{
			if(!databaseShutdown)
			{
				connManager.stopDatabaseServer();
				databaseShutdown = true;
			}
		}
	}
	
	/**
	 * Returns related tags in a map
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String,List> getRelatedTags()
	{
		ArrayList<String> masterList = new ArrayList<String>();
		TreeMap<String,List> relatedTags = new TreeMap<String, List>();
		String sql = "select csvtags,MetaKey,MetaValue from app.TaggedItems left join app.EmbeddedMetadata emb  " +
        "on emb.TaggedItemid = TaggedItems.id where TaggedItems.dbId = " + String.valueOf(currentDBId);
		ArrayList<String> distinctTags = new ArrayList<String>();
		
		Statement statement = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			if(!isValidLicensee())
			{
        dropServerConnection();
				// The licence-failure path returns an unsorted HashMap. The normal path returns a
				// TreeMap whose keys are in sorted order.
				return new HashMap<String,List>();
			}
			
			conn = connManager.getConnectionFromPool();
			
			//Embedded metadata is not merged into the tag groups
			boolean includeEmbedded = false;
			
			//First get every tag group of the current tag library
			try
			{
				masterList = (ArrayList<String>)getCurrentTagLibrary();
			}
			catch(DatabaseException e)
			{
				// On failure masterList stays the empty list created above, so only item tags are
				// grouped.
				e.printStackTrace();
			}
			
			statement = conn.createStatement();
			rs = statement.executeQuery(sql);
			
			//Now read each row
			while(rs.next())
			{
				String tags = rs.getString(1);
				String embTags = rs.getString(2);
				String embValsTags = rs.getString(3);
				
				if(includeEmbedded)
				{
					tags = tags + (embTags== null ? "" : "," + embTags.trim());
					
					if(embTags!= null && embTags.contains(".Keywords"))
					{
						tags = tags + "," + embValsTags.replaceAll(" ", ",");
					}
				}
				
				if(tags != null && tags.trim().length() > 0)
				{
					// masterList holds whole comma-separated groups: library groups first, then
					// each distinct csvtags string found on items.
					if(!masterList.contains(tags))
					{
						masterList.add(tags);
					}
				}
			}
			
			int numRecs = masterList.size();
			
			for(int i=0; i < numRecs; i++)
			{
				// Each tag maps to the other tags in its group. For "a,b,c" this gives a->[b,c],
				// b->[a,c], c->[a,b]. Neighbours are stored untrimmed, while keys are trimmed.
				String[] tags = masterList.get(i).split(",");
				
				for(int t=0; t < tags.length; t++)
				{
					String key = tags[t].trim();
					
					if(key.length() > 0)
					{
						if(!distinctTags.contains(key))
						{
							distinctTags.add(key);
						}
						
						//Query the map, see if it contains this tag
						if(relatedTags.containsKey(key))
						{
							ArrayList al = (ArrayList)relatedTags.get(key);
							
							for(int x=0; x < tags.length; x++)
							{
								if(!al.contains(tags[x]) && (!tags[x].equals(key)))
								{
									al.add(tags[x]);
								}
							}
						}
						else
						{
							ArrayList al = new ArrayList();
							
							for(int x=0; x < tags.length; x++)
							{
								if(!tags[x].equals(key))
								{
									al.add(tags[x]);
								}
							}
							
							relatedTags.put(key,al);
						}
					}
				}
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{
      if(rs != null)
      {
        try { rs.close(); } catch(SQLException ex) {/*ignore*/}
      }
			if(statement != null)
			{
        try { statement.close(); } catch(SQLException ex) {/*ignore*/}
			}
			if(conn != null)
			{
        connManager.returnConnectionToPool(conn);
			}
		}
		
		return relatedTags;
	}
	
	
	/**
	 * Returns all tags including the universal container.
	 */
	public synchronized Map<String,Integer> getAllTagsIncUniversal()
	{
		// Rows with NULL csvTags are excluded too, because comparing NULL with '' is never true in
		// SQL. This lets the loop call split without a null check.
		String sql = "SELECT dbid,csvTags from app.TaggedItems WHERE csvTags <> ''";
		Map<String,Integer> allTags = new HashMap<String,Integer>();
		Statement statement = null;
    ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			// If fetching universal tags fails, the exception is caught below and the method
			// returns an empty map before any connection is taken.
			List<String> uniTags = getUniversalTags();
			
			if(!isValidLicensee())
			{
        dropServerConnection();
				return allTags;
			}
			
			conn = connManager.getConnectionFromPool();
			statement = conn.createStatement();
			rs = statement.executeQuery(sql);
			
			while(rs.next())
			{
				int id = rs.getInt(1);
				String tags = rs.getString(2);
				
				String[] sepTags = tags.split(",");
				for(int i =0; i < sepTags.length; i++)
				{
					if(!sepTags[i].equals(""))
					{
						// Every database's items are scanned. A tag counts if its item belongs to
						// the current database, or if it is universal in any database. For
						// example, with "x" universal, two items tagged "x" in other databases
						// plus one here give x=3.
						if(id == currentDBId || uniTags.contains(sepTags[i]))
						{
							//Add a new entry to the map if not duplicate
							if(allTags.containsKey(sepTags[i]))
							{
								int count = allTags.get(sepTags[i]);
								count++; 
								allTags.put(sepTags[i], count);
							}
							else
							{
								allTags.put(sepTags[i],1);
							}
						}
					}
				}
			}
		}
		catch(DatabaseException dbe)
		{
			dbe.printStackTrace();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
      if(rs != null)
      {
        try { rs.close(); } catch(SQLException ex) {/*ignore*/}
      }
			if(statement != null)
			{
        try { statement.close(); } catch(SQLException ex) {/*ignore*/}
			}
			if(conn != null)
			{
        connManager.returnConnectionToPool(conn);
			}
		}
		
		return allTags;
	}
	
	/**
	 * Returns list of tags as LinkedList
	 */
	@SuppressWarnings("resource")
	public synchronized List<String> getAllTags()
	{
		// Duplicates are kept: a tag appears once per occurrence, so callers can count frequency.
		LinkedList<String> allTags = new LinkedList<String>();
    String sqlDir = "SELECT DISTINCT(path) from app.TaggedItems WHERE dbid = ?";
		// NULL csvTags are excluded by the comparison with '', so tags below is never null.
		String sql = "SELECT csvTags from app.TaggedItems WHERE dbid = " + String.valueOf(currentDBId) + " AND csvTags <> ''";
		Statement statement = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			if(!isValidLicensee())
			{
        dropServerConnection();
				return new LinkedList<String>();
			}
			
			conn = connManager.getConnectionFromPool();
			statement = conn.createStatement();
			
			rs = statement.executeQuery(sql);
			
			while(rs.next())
			{
				String tags = rs.getString(1);
				if((tags != null) && tags.contains(","))
				{				
					String[] sepTags = tags.split(",");
					for(int i =0; i < sepTags.length; i++)
					{
						if(!sepTags[i].equals(""))
						{
							allTags.add(sepTags[i]);
						}
					}
				}
				//Single tags 
				else
				{
					if(!tags.equals(""))
					{
						allTags.add(tags);
					}
				}
			}
			
			/*******************************************************************
       * Now query the embedded metadata table and include further tags
       *******************************************************************/
			
			if(TaggConfig.getInstance().getShowEmbeddedTags())
			{
				// Mapped keys are loaded once and reused for the life of this helper.
				if(mappedKeys == null)
				{
					mappedKeys = ParserUtils.getMappedKeywordKeys();
				}
				
				String sqlEmb = "SELECT em.metaKey,em.metaValue FROM app.EmbeddedMetadata em JOIN app.TaggedItems ti on em.TaggedItemId = ti.id WHERE dbid = ?";
				  PreparedStatement statement2 = conn.prepareStatement(sqlEmb);
					statement2.setInt(1, currentDBId);
					
					ResultSet rsMeta = statement2.executeQuery();
					// Rows are copied out before the statement is closed, because closing the
					// statement also closes rsMeta.
					ArrayList<MetaKeyVal> lstMeta = new ArrayList<MetaKeyVal>();
					
					try
					{
						while(rsMeta.next())
						{
							lstMeta.add(new MetaKeyVal(rsMeta.getString(1), rsMeta.getString(2)));
						}
					}
					finally
					{
						statement2.close();
						
						// This runs inside finally, so rows read before a failure are still added,
						// and then the exception propagates.
						for(MetaKeyVal keyVal : lstMeta)
						{
							String key = keyVal.key;
							String val = keyVal.val;
							
							//Keywords values for example, contain individual useful tags, split them and include them
							if(mappedKeys.contains(key))
							{
								// Spaces become separators, so "red blue" yields the tags "red"
								// and "blue".
								val = val == null ? null : val.replaceAll(" ", ","); //Normalize
								
								if(val!=null && val.trim().length() > 0)
								{
									String[] allTag = null;
									
									if(val.indexOf(",") != -1)
									{
										allTag = val.split(",");
									}
									else
									{
										allTag = new String[1];
										allTag[0] = val;
									}
									
									for(int y=0; y < allTag.length; y++)
									{
										String currentTag = allTag[y].trim();
										allTags.add(currentTag);
									}
								}
							}
							else //single key val (eg artist)
							{
								// For keys that are not mapped, the key name itself is added, not
								// its value.
								allTags.add(key);
							}
						}
					}
			}
			
			if(TaggConfig.getInstance().getAutoTagParentDir())
			{
				PreparedStatement stmtDir = null;
				ResultSet rsltDir = null;
				
				try
				{
					
					//Now get path information and include the parent directory as a tag
					stmtDir = conn.prepareStatement(sqlDir);
					stmtDir.setInt(1, currentDBId);
					rsltDir = stmtDir.executeQuery();	
					
					while(rsltDir.next())
					{
						String dir = rsltDir.getString(1);
						// Any path containing a dot is skipped entirely.
						if(dir.contains("."))
						{
							//Do not include the file
						}
						else
						{
							// Paths are split on backslash whatever File.separator is. Only
							// segments longer than two characters are kept, so "C:\Music\Rock"
							// yields "Music" and "Rock".
							String[] tokens = dir.split("\\\\");
							
							for(int i =0; i < tokens.length; i++)
							{
								if(tokens[i].length() > 2)
								{
									allTags.add(tokens[i]);
								}
							}
						}
					}
				}
				finally
				{
					if(rsltDir != null)
					{
            try { rsltDir.close(); } catch(SQLException ex) {/*ignore*/}
					}
					
					if(stmtDir != null)
					{
            try { stmtDir.close(); } catch(SQLException ex) {/*ignore*/}
					}
				}
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{
      if(rs != null)
      {
        try { rs.close(); } catch(SQLException ex) {/*ignore*/}
      }
			if(statement != null)
			{
        try { statement.close(); } catch(SQLException ex) {/*ignore*/}
			}
			if(conn != null)
			{
        connManager.returnConnectionToPool(conn);
			}
		}
		return allTags;
	}
	
	
	/**
	 * General helper class for Metadata pertaining to a media item.
	 */
	class MetaKeyVal
	{
		public String key;
		public String val;
		
		public MetaKeyVal(String key, String val)
		{
			this.key = key;
			this.val = val;
		}
	}
}
