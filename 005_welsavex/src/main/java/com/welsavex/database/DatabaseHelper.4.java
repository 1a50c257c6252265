package com.welsavex.database;

import com.welsavex.DatabaseException;
import com.welsavex.FileToCheck;
import com.welsavex.Logger;
import com.welsavex.SavedSearchModel;
import com.welsavex.TagUtils;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Data access for tagged items, saved searches and tags. Most queries are scoped to currentDBId;
 * methods that take a database name look its id up by name instead. The public query methods are
 * synchronized on this instance, so they do not interleave their use of currentDBId.
 */
public class DatabaseHelper implements WelsavexDatabase
{
	
	public ConnectionManager connManager = null;
	/**
	 * Id of the database most queries are scoped to; it starts at 0.
	 */
	private int				 currentDBId = 0;
	private boolean			 isAutoImport = false;
	private boolean			 isShared = false;
	private boolean			 isSyncPhysicalFiles = true;
	
	public synchronized Map getDistinctEmbeddedTagVals()
	{

	
		HashMap metaData = new HashMap();
	
		String sqlEmb =  "SELECT metakey,metaValue FROM app.EmbeddedMetadata JOIN app.TaggedItems ON EmbeddedMetadata.taggeditemid = TaggedItems.id WHERE dbid = ?";

		PreparedStatement statement2 = null;
		ResultSet rsMeta = null;
		Connection conn = null;

		try
		{
			// A failed licence check drops the server connection and returns an empty result. No
			// pooled connection is taken on this path, so the finally block has nothing to give
			// back.
			if (isValidLicensee() == false)
			{
				dropServerConnection();
				return new HashMap();
			}

			conn = connManager.getConnectionFromPool();		

			statement2 = conn.prepareStatement(sqlEmb);
			statement2.setInt(1, currentDBId);
			rsMeta = statement2.executeQuery();
			
			while (rsMeta.next())
			{
				String key = rsMeta.getString(1);
				// Values are trimmed and blank ones skipped. Each key's list keeps its distinct
				// values in first-seen order.
				String val = rsMeta.getString(2).trim();
				
				if (val.length() > 0)
				{
					if (metaData.containsKey(key))
					{
						ArrayList vals = (ArrayList) metaData.get(key);
						if (vals.contains(val) == false)
						{
							vals.add(val);
							metaData.put(key, vals);
						}
					}
					else
					{
						ArrayList vals = new ArrayList();
						vals.add(val);
						metaData.put(key, vals);
					}					
				}
			}
		}
		catch (SQLException e)
		{				
			e.printStackTrace();
		}
		finally
		{		
			if (rsMeta != null)
			{
				try
				{
					rsMeta.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statement2 != null)
			{
				try
				{
					statement2.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			// Connections go back to the pool rather than being closed. The result set and
			// statement close first, and each ignores its own close error.
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}	

		return metaData;
	}
	
	public Vector getDistinctKeywords()
	{	
		return new Vector();
	}
	
	public void recacheDBData()
	{
	}
	
	/**
	 * Scoped by database name rather than by currentDBId.
	 */
	public synchronized ArrayList getFilesByPath(String databaseName, String pathToFind)
	{

	
		ArrayList newModels = new ArrayList();
	
		String sql =  "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid from app.TaggedItems WHERE dbid = (SELECT id FROM app.databases WHERE name = ?)";

		PreparedStatement statement = null;
		ResultSet rs = null;

		Connection conn = null;
		
		try
		{		
			if (isValidLicensee() == false)
			{
				dropServerConnection();
				return new ArrayList();
			}

			conn = connManager.getConnectionFromPool();		


			statement = conn.prepareStatement(sql);
			statement.setString(1, databaseName);
			rs = statement.executeQuery();

			TaggedItemModel model =  null;

			while (rs.next())
			{
				int id = rs.getInt(1);
				String vol = rs.getString(2);
				String path = rs.getString(3);
								
				// Path matching happens here, ignoring case, not in SQL, so every row of the
				// database is read.
				if (path.equalsIgnoreCase(pathToFind))
				{
					String file = rs.getString(4);
					
					model = new TaggedItemModel();
					model.setID(String.valueOf(id));
					model.setVolume(vol);
					model.setPath(path);
					model.setFile(file);
					model.setDescription(rs.getString(5));
					model.setRating(rs.getInt(6));
					model.setKeywords(rs.getString(7));					
					model.setTagName(rs.getString(8));
					model.setObjType(rs.getInt(9));
					
					newModels.add(model);
				}
			}

		}
		catch (SQLException e)
		{					
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{		
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		
		return newModels;
	}

	/**
	 * Same as the named overload, but scoped to currentDBId.
	 */
	public synchronized ArrayList getFilesByPath(String pathToFind)
	{
	
		ArrayList newModels = new ArrayList();
	
		String sql =  "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid from app.TaggedItems WHERE dbid = ?";

		PreparedStatement statement = null;
		ResultSet rs = null;

		Connection conn = null;
		
		try
		{				
			if (isValidLicensee() == false)
			{
				dropServerConnection();
				return new ArrayList();
			}

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sql);
			statement.setInt(1, currentDBId);
			rs = statement.executeQuery();

			TaggedItemModel model =  null;

			while (rs.next())
			{
				int id = rs.getInt(1);
				String vol = rs.getString(2);
				String path = rs.getString(3);
								
				if (path.equalsIgnoreCase(pathToFind))
				{
					String file = rs.getString(4);
					
					model = new TaggedItemModel();
					model.setID(String.valueOf(id));
					model.setVolume(vol);
					model.setPath(path);
					model.setFile(file);
					model.setDescription(rs.getString(5));
					model.setRating(rs.getInt(6));
					model.setKeywords(rs.getString(7));					
					model.setTagName(rs.getString(8));
					model.setObjType(rs.getInt(9));
					
					newModels.add(model);
				}
			}

		}
		catch (SQLException e)
		{		
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{		
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		
		return newModels;
	}
	
	public synchronized String getMigrationLevel()
	{

		String sql =  "SELECT migrationLevel FROM app.databases WHERE id = ?";

		int migrationLevel = 0;

		PreparedStatement statement = null;
		ResultSet rs = null;

		Connection conn = null;

		try
		{	

			if (isValidLicensee() == false)
			{
				dropServerConnection();
				return "";
			}

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sql);
			statement.setInt(1, currentDBId);
			rs = statement.executeQuery();

			// If several rows come back, the last one wins. With none the result is "0". A failed
			// licence check returns "" instead.
			while (rs.next())
				migrationLevel = rs.getInt(1);

		}
		catch (SQLException e)
		{		
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{		
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		return String.valueOf(migrationLevel);
	}
	
	public synchronized void setMigrationLevelEXC(String level)
	{
		
		String sqlUpd =  "UPDATE app.Databases SET migrationLevel = ? WHERE id = ?";
		
		PreparedStatement statement = null;

		Connection conn = null;

		try
		{	

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sqlUpd);
			// A non-numeric level throws NumberFormatException, which is not caught here. The
			// finally block still returns the connection. Unlike the readers, this method does no
			// licence check.
			statement.setInt(1, Integer.valueOf(level));
			statement.setInt(2, currentDBId);
			statement.executeUpdate();

		}
		catch (SQLException e)
		{				
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{		
			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}
	}
	
	public synchronized ArrayList getSavedSearchesAL()
	{

		
		ArrayList savedSearches = new ArrayList();
	
		String sql  = "SELECT folderId,SearchFolders.name,SavedSearches.name,terms,fileTypeFilter,fromDate,toDate FROM app.SavedSearches JOIN app.SearchFolders ON SavedSearches.folderid = SearchFolders.id WHERE dbid = ?";

		PreparedStatement statement = null;
		ResultSet rs = null;
		
		Connection conn = null;

		SavedSearchModel model = null;
		
		try
		{						
			if (isValidLicensee() == false)
			{
				dropServerConnection();
				return new ArrayList();
			}

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sql);
			statement.setInt(1, currentDBId);
			rs = statement.executeQuery();

			while (rs.next())
			{
				model = new SavedSearchModel();
				// id holds the folder id from the join, not an id of the saved search.
				model.id = String.valueOf(rs.getInt(1));
				model.searchFolderName = rs.getString(2);
				model.searchName = rs.getString(3);
				model.searchTerms = rs.getString(4);							
				model.fileTypeFilter = rs.getString(5);							
				model.searchFromDate = rs.getString(6);							
				model.searchToDate = rs.getString(7);							
								
				savedSearches.add(model);
			}
		}
		catch (SQLException e)
		{				
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{		
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		return savedSearches;
	}

	public synchronized Vector getSavedSearchesNames()
	{

		Vector savedSearches = new Vector();
	
		String sql  = "SELECT SavedSearches.name FROM app.SavedSearches JOIN app.SearchFolders ON SavedSearches.folderId = SearchFolders.id WHERE dbid = ?";

		PreparedStatement statement = null;
		ResultSet rs = null;
		
		Connection conn = null;
		
		try
		{	
			
			if (isValidLicensee() == false)
			{
				dropServerConnection();
				return new Vector();
			}

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sql);
			statement.setInt(1, currentDBId);
			rs = statement.executeQuery();

			while (rs.next())
				savedSearches.add(rs.getString(1));

		}
		catch (SQLException e)
		{		
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{		
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		// Sorting happens after the connection is back in the pool. Natural String order is used,
		// so upper case sorts before lower case.
		Collections.sort(savedSearches);
		
		return savedSearches;
	}
	
	public ArrayList getUNCPaths(String dbName)
	{
		return new ArrayList();
	}
	
	public synchronized TaggedItemModel getXPPTaggedItem(String databaseName, FileToCheck ftc) throws DatabaseException
	{
	
		String sql =  "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid from app.TaggedItems WHERE dbid = (SELECT id FROM app.databases WHERE name = ?) AND file = ? AND path = ? AND volumeLabel = ?";

		TaggedItemModel model = null;

		PreparedStatement statement = null;
		ResultSet rs = null;
		
		Connection conn = null;
	
		try
		{	
			
			if (isValidLicensee() == false)
			{
				dropServerConnection();
				return null;
			}

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sql);

			// For a shared database, a path containing a colon is rewritten by TagUtils.formatPath
			// before the lookup. This changes ftc.path on the caller's object. A null result keeps
			// the old path.
			if (isDBShared(databaseName))
			{
				if (ftc.path.contains(":"))
				{				
					String formattedPath = TagUtils.formatPath(ftc.path, true);
				
					if (formattedPath != null)
						ftc.path = formattedPath;
				}
			}

			statement.setString(1, databaseName); 
			statement.setString(2, ftc.filename);
			statement.setString(3, ftc.path);
			statement.setString(4, ftc.vol);
			rs = statement.executeQuery();


			// Only the first matching row is used. Null is returned when nothing matches, when the
			// licence check fails, or after a SQL error.
			if (rs.next())
			{
				int id = rs.getInt(1);
				String vol = rs.getString(2);
				String path = rs.getString(3);
				String file = rs.getString(4);
								
				model = new TaggedItemModel();
				model.setID(String.valueOf(id));
				model.setVolume(vol);
				model.setPath(path);
				model.setFile(file);
				model.setDescription(rs.getString(5));
				model.setRating(rs.getInt(6));
				model.setKeywords(rs.getString(7));					
				model.setTagName(rs.getString(8));
				model.setObjType(rs.getInt(9));
			}
		}
		catch (SQLException e)
		{					
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{		
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}

		return model;
	}
	
	public boolean isAutoImport()
	{
		return isAutoImport;
	}
	
	public boolean isShared()
	{
		return isShared;
	}
	
	public boolean isSyncPhysicalFiles()
	{
		return isSyncPhysicalFiles;
	}
	
	public synchronized void removeSearchFolderEXC(String folderName) throws DatabaseException
	{
		
		String sqlDel =  "DELETE FROM app.SearchFolders WHERE dbId = ? AND name = ?";
		PreparedStatement statement = null;
		Connection conn = null;

		try
		{				
		
			if (isValidLicensee() == false)
			{
				dropServerConnection();
				return;
			}

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sqlDel);
			// Deletes every search folder with this name in the current database.
			statement.setInt(1, currentDBId);	
			statement.setString(2, folderName);
			statement.executeUpdate();
		}
		catch (SQLException e)
		{	

			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{		
			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}
	}
	
	public void renameAllSearchFolderIDEXC(String originalDBName, String newDBName) throws DatabaseException
	{
	}
	
	public void renameAllSearchesIDEXC(String originalDBName, String newDBName) throws DatabaseException
	{
	}
	
	public synchronized void replaceTag(String dbName, String oldTag, String newTag)
	{
	
		String sql =  "SELECT id,csvTags FROM app.TaggedItems WHERE dbid = ? AND csvTags LIKE ?";
		String sqlUpd =  "UPDATE app.TaggedItems SET csvTags = ? WHERE id = ?";

		PreparedStatement statement = null, statementUpd = null;
		ResultSet rs = null;
		
		Connection conn = null;
		
		try
		{	
				
			if (isValidLicensee() == false)
			{
				dropServerConnection();	
				return;
			}

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sql);
			statementUpd = conn.prepareStatement(sqlUpd);
			statement.setInt(1, currentDBId);
			// The surrounding % lets the query match oldTag anywhere in the comma separated list.
			statement.setString(2, "%" + oldTag + "%");
			rs = statement.executeQuery();

			int id = 0;

			while (rs.next())
			{
				id = rs.getInt(1);

				String keys = rs.getString(2);

				if ((keys == null) || (keys.equals("")))
					continue;

				String[] splitKeys = keys.split(",");

				boolean match = false;

				for (int k=0; k<splitKeys.length; k++)
				{   
					// Only the first entry equal to oldTag, ignoring case, is replaced; child tags
					// like oldTag.x are left as they are. With oldTag "b" and newTag "d", "a,B,c"
					// becomes "a,d,c".
					if (splitKeys[k].equalsIgnoreCase(oldTag))
					{
						splitKeys[k] = newTag;
						match = true;
						break;
					}                 
				}


				if (match)
				{
					// Entries are rejoined in their original order, empty ones included.
					String newTags = "";

					for (int k=0; k<splitKeys.length; k++)
						 newTags += "," + splitKeys[k];

					if (newTags.startsWith(","))
						 newTags = newTags.substring(1);

					statementUpd.clearParameters();
					statementUpd.setString(1, newTags);
					statementUpd.setInt(2, id);
					statementUpd.executeUpdate();
				}
			}
		}
		catch (SQLException e)
		{		
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{	
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statementUpd != null)
			{
				try
				{
					statementUpd.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);	
		}	
	}
	
	public synchronized void searchAndReplaceTag(String dbName, String oldTag, String newTag) throws DatabaseException
	{
		
		String sql =  "SELECT id,csvTags FROM app.TaggedItems WHERE dbid = (SELECT id FROM app.databases WHERE name = ?) AND csvTags LIKE ?";
		String sqlUpd =  "UPDATE app.TaggedItems SET csvTags = ? WHERE id = ?";
		
		// The map is keyed by item id, so each row is rewritten at most once.
		Map<Integer, String> updateList = new HashMap<Integer, String>();
		
		PreparedStatement statement = null, statementUpd = null;
		ResultSet rs = null;
		
		Connection conn = null;
		
		try
		{	
			
			if (isValidLicensee() == false)
			{
				dropServerConnection();
				return;
			}

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sql);
			statementUpd = conn.prepareStatement(sqlUpd);
			statement.setString(1, dbName);
			// LIKE only narrows the rows; "art" also matches "party". The exact comparison below
			// decides whether a row changes. A % or _ inside oldTag acts as a wildcard here.
			statement.setString(2, "%" + oldTag + "%");
			rs = statement.executeQuery();

			int id = 0;

			while (rs.next())
			{
				id = rs.getInt(1);
				String keys = rs.getString(2);
				updateList.put(id, keys);
			}
			
			// All ids and tag strings are read and the cursor closed before any update is queued,
			// so no update runs while the query over the same table is still open.
			rs.close();
			
			Iterator iter = updateList.keySet().iterator();
			
			while (iter.hasNext())
			{
				Integer fileId = (Integer) iter.next();
				String tags = updateList.get(fileId);
				
				if ((tags == null) || (tags.equals("")))
					continue;

				String[] splitKeys = tags.split(",");
				
				boolean match = false;

				for (int k=0; k<splitKeys.length; k++)
				{                 
					if (splitKeys[k].equalsIgnoreCase(oldTag))
					{					
						splitKeys[k] = newTag;
						match = true;
						break;
					}  
					else if (splitKeys[k].startsWith(oldTag + "."))
					{
						// A child tag is renamed along with its parent. With oldTag "music" and
						// newTag "audio", "music.rock" becomes "audio.rock". An empty newTag
						// removes the child entry instead.
						if (newTag.equals(""))
						{
							splitKeys[k] = "";
						}
						else
						{
							// swap the parent prefix, keep the sub-tag part
							splitKeys[k] = newTag + "." + splitKeys[k].substring(oldTag.length() + 1);
						}

						match = true;
					}          
				}

				if (match)
				{
					String newTags = "";

					// Entries are rejoined in order and empty ones are skipped, so a removed child
					// leaves no gap. With oldTag "music" and newTag "", "music.rock,x" is written
					// back as "x".
					for (int k=0; k<splitKeys.length; k++)
					{
						if (splitKeys[k].equals("") == false)
							newTags += "," + splitKeys[k];
					}

					if (newTags.startsWith(","))
						newTags = newTags.substring(1);

					statementUpd.clearParameters();
					statementUpd.setString(1, newTags);
					statementUpd.setInt(2, fileId);
					statementUpd.addBatch();
				}				
			}

			// Queued updates are sent together here; when no row matched, the batch is empty.
			statementUpd.executeBatch();
		}
		catch (SQLException e)
		{				
			e.printStackTrace();
			Logger.getInstance().log(e);
		}
		finally
		{		
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statementUpd != null)
			{
				try
				{
					statementUpd.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}

			if (statement != null)
			{
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{ 
					// ignore the exception
				}
			}
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);	
		}	
	}
   
}
