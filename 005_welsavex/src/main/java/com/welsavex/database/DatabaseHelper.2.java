package com.welsavex.database;

import com.welsavex.DatabaseException;
import com.welsavex.FeedbackGlassPane;
import com.welsavex.Logger;
import com.welsavex.TagExistsException;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A simple embedded database connectivity helper class.
 */
public class DatabaseHelper implements WelsavexDatabase
{

    /**
     * Must be set before any method runs; each method borrows a connection from this pool and
     * hands it back before returning.
     */
    public ConnectionManager connManager = null;
    /**
     * Database id used by every method that takes no dbId argument; it starts at 0.
     */
    private int currentDBId = 0;


    /**
     * Deletes items and their embedded metadata by id, and bookmarks without an id through
     * deliciousManager; returns the number of batched deletes, or 0 when the licence check fails.
     */
    public int deleteTaggedItemEXC(List inTags) throws DatabaseException
    {
        ArrayList<TaggedItemModel> alUrlsToDelete = null;
        int numTags = inTags.size();
        int numDeleted = 0;

        String sqlDel = "DELETE from app.TaggedItems WHERE id = ?";
        String sqlDelMeta = "DELETE from app.EmbeddedMetadata WHERE taggeditemid = ?";

        PreparedStatement statementDel = null;
        PreparedStatement statementDelMeta = null;

        Connection conn = null;

        try
        {
            // The licence check comes before a connection is taken, so returning 0 here leaves
            // nothing to give back to the pool.
            if (!isValidLicensee())
            {
                dropServerConnection();
                return 0;
            }
            conn = connManager.getConnectionFromPool();
            FeedbackGlassPane fgp = Tagg.feedGlass;
            // The feedback pane is only shown when there is something to delete.
            if (inTags.size() > 0)
            {

                fgp.setMessageText("Updating database..");
                TaggConfig.getInstance().getMainFrame().setGlassPane(fgp);
                TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);
            }

            statementDel = conn.prepareStatement(sqlDel);
            statementDelMeta = conn.prepareStatement(sqlDelMeta);

            for (int i = 0; i < numTags; i++)
            {
                TaggedItemModel model = (TaggedItemModel) inTags.get(i);
                // Items with no id have no TaggedItems row to delete; only those of object type 2
                // are kept, for removal through deliciousManager when that service is enabled.
                if (model.getID() == null)
                {
                    // items without a database id may be bookmarks held only at the delicious service
                    if (model.getObjType() == 2)
                    {
                        if (alUrlsToDelete == null)
                        {
                            alUrlsToDelete = new ArrayList<TaggedItemModel>();
                        }
                        alUrlsToDelete.add(model);
                    }
                } else
                {
                    Integer id = Integer.valueOf(model.getID());
                    statementDelMeta.setInt(1, id);
                    statementDelMeta.addBatch();
                    statementDel.setInt(1, id);
                    statementDel.addBatch();
                }
            }

            // The EmbeddedMetadata batch runs first, so metadata for an id is removed before the
            // TaggedItems row it refers to.
            statementDelMeta.executeBatch();
            int[] recs = statementDel.executeBatch();

            // This counts the batched DELETE statements, one per item with an id, not the rows
            // each removed; items without an id are never counted, even when their bookmark is
            // deleted remotely.
            numDeleted = recs.length;

            if (alUrlsToDelete != null && alUrlsToDelete.size() > 0)
            {
                if (TaggConfig.getInstance().getDeliciousEnabled())
                {
                    try
                    {
                        Iterator itr = alUrlsToDelete.iterator();
                        while (itr.hasNext())
                        {
                            TaggedItemModel model = (TaggedItemModel) itr.next();
                            Tagg.deliciousManager.deletePost(model.getFileAndPath());
                        }
                    } catch (Exception e)
                    {
                    }
                }
            }

        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
            throw new DatabaseException(e);
        } finally
        {
            if (statementDelMeta != null)
            {
                try
                {
                    statementDelMeta.close();
                } catch (SQLException e)
                {
                }
            }
            if (statementDel != null)
            {
                try
                {
                    statementDel.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
            // Runs on every exit, including the licence check return and an empty list, so the
            // glass pane is hidden even when this call never showed it.
            Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
            previousGlassPane.setVisible(false);
        }
        return numDeleted;
    }


    /**
     * Rewrites the stored fields of each item by id; returns 0 without writing when the licence
     * check fails.
     */
    public synchronized int updateTaggedItemEXC(List inTags, boolean silent) throws DatabaseException, TagExistsException
    {
        String sqlUpd = "UPDATE app.TaggedItems SET file = ?, path = ?, volumeLabel = ?, csvTags = ?, description = ?, rating = ?, alias = ? WHERE id = ?";
        int numUpdates = 0;
        String formattedPath = null;

        PreparedStatement statementUpd = null;
        Connection conn = null;
        try
        {

            if (!isValidLicensee())
            {
                dropServerConnection();
                return 0;
            }

            conn = connManager.getConnectionFromPool();

            // In silent mode no pane is shown, but the finally block still hides whatever glass
            // pane is current.
            if (!silent)
            {
                FeedbackGlassPane fgp = Tagg.feedGlass;
                if (inTags.size() > 0)
                {

                    fgp.setMessageText("Updating database..");
                    TaggConfig.getInstance().getMainFrame().setGlassPane(fgp);
                    TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);
                }
            }

            int numItems = inTags.size();
            statementUpd = conn.prepareStatement(sqlUpd);
            for (int i = 0; i < numItems; i++)
            {
                TaggedItemModel item = (TaggedItemModel) inTags.get(i);
                // skip temporary files
                if (item.getObjType() == 0 &&
                        item.getPath().contains("~") &&
                        item.getPath().contains(".TMP")) continue;

                statementUpd.clearParameters();

                statementUpd.setString(1, item.getFile());
                formattedPath = null;
                // Type 0 paths are normalised with TagUtils.formatPath, type 1 paths are stored as
                // given, and any other type, or a missing type 0 path, stores an empty string.
                if (item.getObjType() == 0)
                {
                    if (item.getPath() != null)
                    {
                        formattedPath = TagUtils.formatPath(item.getPath());
                    } else
                    {
                        formattedPath = "";
                    }
                } else if (item.getObjType() == 1)
                {
                    formattedPath = item.getPath();
                }
                // Null text fields are written as empty strings and a null rating as 0, so every
                // column gets a non-null value.
                statementUpd.setString(2, (formattedPath == null) ? "" : formattedPath);
                statementUpd.setString(3, (item.getVolume() == null) ? "" : item.getVolume());
                statementUpd.setString(4, (item.getKeywords() == null) ? "" : item.getKeywords());
                statementUpd.setString(5, (item.getDescription() == null) ? "" : item.getDescription());
                statementUpd.setInt(6, Integer.valueOf((item.getRating() == null) ? 0 : item.getRating()));
                statementUpd.setString(7, (item.getTagName() == null) ? "" : item.getTagName());
                // getID() must hold a parseable integer here; a null or non-numeric id ends the
                // method with an unchecked exception before later items are written.
                statementUpd.setInt(8, Integer.valueOf(item.getID()));
                statementUpd.executeUpdate();
                // Counts UPDATE statements executed, not rows matched; an id with no row still
                // adds one.
                numUpdates++;

            }
        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
            throw new DatabaseException(e);
        } finally
        {
            if (statementUpd != null)
            {
                try
                {
                    statementUpd.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
            Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
            previousGlassPane.setVisible(false);
        }
        return numUpdates;
    }


    /**
     * Moves every item of the named database that is on oldVolume under pathToFind to newVolume
     * and pathToReplace, keeping the part of each path after that folder.
     */
    public void findReplaceDir(String database, String oldVolume, String newVolume, String pathToFind,
                               String pathToReplace) throws DatabaseException
    {
        PreparedStatement statement = null;
        Connection conn = null;

        // The connection is taken before the temporary-path check, so the early return has to hand
        // it back to the pool itself.
        conn = connManager.getConnectionFromPool();
        // A replacement path containing both "~" and ".TMP" is treated as temporary and nothing is
        // changed.
        if (pathToReplace.contains("~") &&
                pathToReplace.contains(".TMP"))
        {
            connManager.returnConnectionToPool(conn);
            return;
        }
        // pathToFind must end in a backslash so that "C:\old" does not also match "C:\older"; the
        // substring start below depends on this.
        if (!pathToFind.endsWith("\\"))
        {
            pathToFind = pathToFind + "\\";
        }

        // SUBSTR counts from 1, so starting at the length of pathToFind keeps its trailing
        // backslash. Example: "C:\old" becomes "C:\old\" (7 chars); for path "C:\old\docs",
        // SUBSTR(path,7) is "\docs", and pathToReplace "D:\new" gives "D:\new\docs". pathToReplace
        // therefore needs no trailing backslash of its own.
        int repLen = pathToFind.length();

        // single quotes are doubled so the values stay inside their SQL string literals
        String updSql = "UPDATE app.TaggedItems SET " +
                "path = '" + pathToReplace.replace("'", "''") + "' || SUBSTR(path," + String.valueOf(repLen) + ")" +
                ", volumeLabel = '" + newVolume.replace("'", "''") + "'";
        // Rows are limited to the named database and the old volume label; the volume label is
        // replaced along with the path prefix.
        updSql = updSql + " WHERE dbid = (SELECT id FROM app.databases WHERE name = '" + database.replace("'", "''") + "')";
        updSql = updSql + " AND volumeLabel = '" + oldVolume.replace("'", "''") + "'";
        // A backslash is appended to the stored path before LOCATE, so a row whose path is exactly
        // the searched folder, with no trailing backslash, still matches the backslash-terminated
        // pathToFind.
        updSql = updSql + " AND LOCATE('" + pathToFind.replace("'", "''") + "',path || '\\') > 0";
        try
        {
            statement = conn.prepareStatement(updSql);
            statement.executeUpdate();

        } catch (SQLException dbe)
        {
            Logger.getInstance().log(dbe);
            throw new DatabaseException(dbe);
        } finally
        {
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }


    /**
     * Writes only path and volume label for each item by id; no licence check is made and
     * temporary paths are skipped for every object type.
     */
    public synchronized void updateTaggedFilePath(ArrayList inTags) throws DatabaseException
    {
        String updLoc = "UPDATE app.TaggedItems SET path = ?, volumeLabel = ? WHERE id = ?";
        PreparedStatement statementSel = null;

        int numItems = 0;
        Connection conn = null;

        try
        {
            conn = connManager.getConnectionFromPool();
            numItems = inTags.size();

            statementSel = conn.prepareStatement(updLoc);

            for (int i = 0; i < numItems; i++)
            {
                TaggedItemModel item = (TaggedItemModel) inTags.get(i);
                statementSel.clearParameters();
                if (item.getPath().contains("~") &&
                        item.getPath().contains(".TMP")) continue;

                statementSel.setString(1, item.getPath());
                statementSel.setString(2, item.getVolume());
                statementSel.setInt(3, Integer.valueOf(item.getID()));
                statementSel.executeUpdate();

            }
        } catch (SQLException e)
        {
            // The SQLException is logged and not rethrown, so callers are not told that the
            // remaining items were not written.
            Logger.getInstance().log(e);
            e.printStackTrace();

        } finally
        {
            if (statementSel != null)
            {
                try
                {
                    statementSel.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }


    /**
     * Like updateTaggedFilePath but also rewrites file name, MD5 and modification time; a null MD5
     * is stored as an empty string, and SQL errors are logged, not passed to the caller.
     */
    public synchronized void updateTaggedFileLocation(ArrayList inTags) throws DatabaseException
    {
        String updLoc = "UPDATE app.TaggedItems SET file = ?, path = ?, volumeLabel = ?, MD5 = ?, modified = ? WHERE id = ?";
        PreparedStatement statementSel = null;
        int numItems = 0;
        Connection conn = null;

        try
        {
            numItems = inTags.size();

            conn = connManager.getConnectionFromPool();

            statementSel = conn.prepareStatement(updLoc);

            for (int i = 0; i < numItems; i++)
            {
                TaggedItemModel item = (TaggedItemModel) inTags.get(i);
                statementSel.clearParameters();
                if (item.getPath().contains("~") &&
                        item.getPath().contains(".TMP")) continue;
                statementSel.setString(1, item.getFile());
                statementSel.setString(2, item.getPath());
                statementSel.setString(3, item.getVolume());
                statementSel.setString(4, (item.getMD5() == null) ? "" : item.getMD5());
                // The modified column is written as a double.
                statementSel.setDouble(5, Double.valueOf(item.getModified()));
                statementSel.setInt(6, Integer.valueOf(item.getID()));
                statementSel.executeUpdate();

            }
        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally
        {
            if (statementSel != null)
            {
                try
                {
                    statementSel.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Saves a search into the folder named searchCategory within database dbId; the folder must
     * already exist.
     */
    public synchronized void addSearchEXC(int dbId, String searchCategory, String searchName, String searchTerms,
                                          String filter, String dateFrom, String dateTo)
            throws DatabaseException
    {
        String sqlFolderId = "SELECT id FROM app.SearchFolders WHERE name = ? and dbid = ?";
        String insertSearchFolder = "INSERT INTO app.SavedSearches " +
                "(folderid,name,terms,filetypefilter,fromDate,toDate)" +
                "VALUES (?, ?, ?, ?, ?, ?)";
        PreparedStatement statementFolder = null;
        PreparedStatement statement = null;
        ResultSet rsFolder = null;
        Connection conn = null;

        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

            statementFolder = conn.prepareStatement(sqlFolderId);
            statementFolder.setString(1, searchCategory);
            statementFolder.setInt(2, dbId);
            rsFolder = statementFolder.executeQuery();
            int folderId = 0;
            // If several folders share this name in the database the last id read wins; if none
            // match, folderId stays 0 and the search is not saved, with no error.
            while (rsFolder.next())
            {
                folderId = rsFolder.getInt(1);
            }
            if (folderId > 0)
            {
                statement = conn.prepareStatement(insertSearchFolder, Statement.RETURN_GENERATED_KEYS);
                statement.setInt(1, folderId);
                statement.setString(2, searchName);
                statement.setString(3, searchTerms);
                statement.setString(4, filter);
                statement.setString(5, dateFrom);
                statement.setString(6, dateTo);
                statement.executeUpdate();
            }

        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
            throw new DatabaseException(e);
        } finally
        {
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }

            if (rsFolder != null)
            {
                try
                {
                    rsFolder.close();
                } catch (SQLException e)
                {
                }
            }

            if (statementFolder != null)
            {
                try
                {
                    statementFolder.close();
                } catch (SQLException e)
                {
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }


    /**
     * Same as the overload above, but the folder is looked up in currentDBId.
     */
    public synchronized void addSearchEXC(String searchCategory, String searchName, String searchTerms,
                                          String filter, String dateFrom, String dateTo)
            throws DatabaseException
    {
        String sqlFolderId = "SELECT id FROM app.SearchFolders WHERE name = ? and dbid = ?";
        String insertSearchFolder = "INSERT INTO app.SavedSearches " +
                "(folderid,name,terms,filetypefilter,fromDate,toDate)" +
                "VALUES (?, ?, ?, ?, ?, ?)";
        PreparedStatement statementFolder = null;
        ResultSet rsFolder = null;
        Connection conn = null;

        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

            statementFolder = conn.prepareStatement(sqlFolderId);
            statementFolder.setString(1, searchCategory);
            statementFolder.setInt(2, currentDBId);
            rsFolder = statementFolder.executeQuery();
            int folderId = 0;
            while (rsFolder.next())
            {
                folderId = rsFolder.getInt(1);
            }
            if (folderId > 0)
            {
                PreparedStatement statement = conn.prepareStatement(insertSearchFolder, Statement.RETURN_GENERATED_KEYS);
                statement.setInt(1, folderId);
                statement.setString(2, searchName);
                statement.setString(3, searchTerms);
                statement.setString(4, filter);
                statement.setString(5, dateFrom);
                statement.setString(6, dateTo);
                statement.executeUpdate();
                statement.close();

            }

        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
            throw new DatabaseException(e);
        } finally
        {
            if (rsFolder != null)
            {
                try
                {
                    rsFolder.close();
                } catch (SQLException e)
                {
                }
            }

            if (statementFolder != null)
            {
                try
                {
                    statementFolder.close();
                } catch (SQLException e)
                {
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Adds a search folder to database dbId; returns without inserting when the licence check
     * fails.
     */
    public synchronized void addSearchFolderEXC(String folder, int dbId) throws DatabaseException
    {
        String insertSearchFolder = "INSERT INTO app.SearchFolders " +
                "(dbid,name)VALUES (?, ?)";
        PreparedStatement statement = null;
        Connection conn = null;

        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

            statement = conn.prepareStatement(insertSearchFolder, Statement.RETURN_GENERATED_KEYS);
            statement.setInt(1, dbId);
            statement.setString(2, folder);
            statement.executeUpdate();

        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
            throw new DatabaseException(e);
        } finally
        {
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }


    /**
     * Same as the overload above, for currentDBId.
     */
    public synchronized void addSearchFolderEXC(String folder) throws DatabaseException
    {
        String insertSearchFolder = "INSERT INTO app.SearchFolders " +
                "(dbid,name)VALUES (?, ?)";
        PreparedStatement statement = null;
        Connection conn = null;

        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

            statement = conn.prepareStatement(insertSearchFolder, Statement.RETURN_GENERATED_KEYS);
            statement.setInt(1, currentDBId);
            statement.setString(2, folder);
            statement.executeUpdate();

        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
            throw new DatabaseException(e);
        } finally
        {
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Scan SavedSearches for count
     *
     * @param folder String
     * @return int
     */
    public synchronized int countSearchFolderSearches(String folder)
    {
        String sql;
        // COUNT always returns one row, so an unknown folder name yields 0; 0 is also returned
        // when the licence check fails or the query throws.
        sql = "SELECT COUNT(id) FROM app.SavedSearches WHERE folderId = (select id from app.searchfolders where name = ? and dbid = ? )";
        int count = 0;
        PreparedStatement statement = null;
        ResultSet rsFolder = null;
        Connection conn = null;
        try
        {

            if (!isValidLicensee())
            {
                dropServerConnection();
                return 0;
            }

            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setString(1, folder);
            statement.setInt(2, currentDBId);
            rsFolder = statement.executeQuery();
            while (rsFolder.next())
            {
                count = rsFolder.getInt(1);
            }
        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally
        {
            if (rsFolder != null)
            {
                try
                {
                    rsFolder.close();
                } catch (SQLException e)
                {
                }
            }
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        return count;
    }


    /**
     * Loads all tagged items of the current database with their embedded metadata.
     *
     * @return Vector
     */
    public synchronized Vector<Vector> displayAll()
    {
        String sql = "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid from app.TaggedItems WHERE dbid = ?";
        String sqlMeta = "SELECT metakey,metavalue FROM app.EmbeddedMetadata where taggeditemid = ?";
        PreparedStatement statement = null;
        PreparedStatement statementMeta = null;
        ResultSet rs = null;
        Vector output = new Vector();
        Connection conn = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return new Vector<Vector>();
            }

            conn = connManager.getConnectionFromPool();

            statement = conn.prepareStatement(sql);
            statementMeta = conn.prepareStatement(sqlMeta);
            statement.setInt(1, currentDBId);
            rs = statement.executeQuery();
            Vector row;
            TaggedItemModel model;

            int id;
            String vol;
            String path;
            String file;

            while (rs.next())
            {
                id = rs.getInt(1);
                vol = rs.getString(2);
                path = rs.getString(3);
                file = rs.getString(4);

                // TaggedItemModel takes id, alias, path, volume, file, csvTags, description,
                // rating and object type in that order; the column indexes follow the SELECT list,
                // so column 8 (alias) comes second. getInt reads a NULL rating or type as 0.
                model = new TaggedItemModel(String.valueOf(id), rs.getString(8), path, vol, file,
                        rs.getString(7), rs.getString(5), Integer.valueOf(rs.getInt(6)), Integer.valueOf(rs.getInt(9)));
                statementMeta.setInt(1, id);

                // One metadata query runs per item, reusing the prepared statement with the new
                // id.
                ResultSet rsMeta = statementMeta.executeQuery();
                // The map stays null for items with no metadata rows, so setImportedMetadata is
                // only called when there is something to set.
                HashMap embMeta = null;
                while (rsMeta.next())
                {
                    if (embMeta == null) embMeta = new HashMap();
                    String key = rsMeta.getString(1);
                    String val = rsMeta.getString(2);
                    embMeta.put(key, val);
                }
                if (embMeta != null) model.setImportedMetadata(embMeta);
                // Each item is wrapped in its own one-element row Vector.
                row = new Vector();
                row.add(model);
                output.add(row);

                rsMeta.close();
            }

        } catch (SQLException e)
        {
            // Errors are logged and the rows read so far are returned, so a failure shows as a
            // shorter list rather than an exception.
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (SQLException e)
                {
                }
            }
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }
            if (statementMeta != null)
            {
                try
                {
                    statementMeta.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        return output;
    }

}
