package com.welsavex.database;
import com.welsavex.DatabaseException;
import com.welsavex.Logger;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.monitor.FreshFileModel;
import com.welsavex.monitor.RuleModel;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Each method checks the licensee before taking a pooled connection, and returns that connection
 * in its finally block once its result sets and statements are closed. All methods are
 * synchronized, so one instance runs only one call at a time.
 */
public class DatabaseHelper implements WelsavexDatabase {

    /**
     * Must be set before any method gets past the licensee check, or getConnectionFromPool throws
     * a NullPointerException.
     */
    public ConnectionManager connManager = null;
    /**
     * Every RecentlyOpened query is filtered by this value, so rows stored under any other dbid
     * are neither listed, deduplicated nor removed here.
     */
    private int currentDBId = 0;

    public synchronized void updateRule(RuleModel modelRules) throws DatabaseException {
        // Overwrites all five columns of the row with this id. If no row has that id, nothing
        // changes and no error is raised.
        String sqlUpd = "UPDATE app.Rules SET ext = ?, path = ?, csvTags = ? , includeSubFolders = ? , enabled = ? where id = ?";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            // When the licensee check fails, the method returns without touching the database or
            // raising an error.
            if (isValidLicensee() == false) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlUpd);
            statement.setString(1, modelRules.ext);
            statement.setString(2, modelRules.path);
            statement.setString(3, modelRules.csvtags);
            statement.setBoolean(4, modelRules.includeSubFolders);
            statement.setBoolean(5, modelRules.enabled);
            statement.setInt(6, modelRules.id);
            statement.executeUpdate();
        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
            throw new DatabaseException(sqlExcept);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            // The connection is returned to the pool last, after its statement has been closed.
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    public synchronized ArrayList<FreshFileModel> getAllFreshFiles() throws DatabaseException {
        ArrayList freshFiles = new ArrayList();
        // Hidden rows are left out; the newest files come first.
        String sql = "SELECT id, canonicalPath, created, volume, hidden FROM app.FreshFiles WHERE hidden <> 1 ORDER BY created DESC";

        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return new ArrayList();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            rs = statement.executeQuery();
            while (rs.next()) {
                Integer id = rs.getInt(1);
                String path = rs.getString(2);
                long created = rs.getLong(3);
                String volume = rs.getString(4);
                boolean hidden = rs.getBoolean(5);
                FreshFileModel model = new FreshFileModel();
                model.id = id;
                model.canonicalPath = path;
                model.created = created;
                model.volume = volume;
                model.hidden = hidden;
                freshFiles.add(model);
            }
        } catch (SQLException sqlExcept) {
            // SQL errors are logged and not rethrown. The caller gets whatever rows were read
            // before the failure, possibly an empty list.
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return freshFiles;
    }

    /**
     * Inserts a fresh file unless a row with the same canonicalPath and volume already exists. The
     * select and the insert run as two statements on one connection; synchronized only keeps other
     * calls on this instance from running between them.
     */
    public synchronized int createFreshFile(FreshFileModel model) throws DatabaseException {
        int id = -1;
        String sel = "SELECT id FROM app.FreshFiles WHERE canonicalPath = ? AND volume = ?";
        String insertRule = "INSERT INTO app.FreshFiles (canonicalPath,created,volume,hidden)VALUES (?, ?, ?, ?)";
        PreparedStatement stSel = null;
        ResultSet rs = null;
        PreparedStatement statement = null;
        ResultSet results = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return -1;
            }
            conn = connManager.getConnectionFromPool();
            stSel = conn.prepareStatement(sel);
            stSel.setString(1, model.canonicalPath);
            stSel.setString(2, model.volume);
            rs = stSel.executeQuery();
            // Any matching row marks the file as a duplicate; if several match, the last id read
            // is kept, but only the -1 test matters.
            while (rs.next()) {
                id = rs.getInt(1);
            }
            //check if this is a dup
            if (id != -1) {
                // Returns -1 for a duplicate, just as for a failed licensee check or a missing
                // generated key, so callers cannot tell these cases apart from the result.
                return -1;
            }
            statement = conn.prepareStatement(insertRule, Statement.RETURN_GENERATED_KEYS);
            statement.setString(1, model.canonicalPath);
            statement.setLong(2, model.created);
            statement.setString(3, model.volume);
            statement.setBoolean(4, model.hidden);
            statement.executeUpdate();
            // The generated id is returned. If the driver reports no key, the method returns -1
            // even though the row was inserted.
            results = statement.getGeneratedKeys();
            if (results.next()) {
                id = results.getInt(1);
            }
            return id;
        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
            throw new DatabaseException(sqlExcept);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (results != null) {
                try {
                    results.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (stSel != null) {
                try {
                    stSel.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    public synchronized void removeFreshFile(FreshFileModel model) throws DatabaseException {
        String sqlDel = "DELETE FROM app.FreshFiles WHERE id = ?";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlDel);
            // Deletes by id only; the model's path and volume are not used.
            statement.setInt(1, model.id);
            statement.executeUpdate();
        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
            throw new DatabaseException(sqlExcept);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    public synchronized void updateFreshFile(FreshFileModel model) throws DatabaseException {
        // Only the path changes; volume, created and hidden keep their stored values.
        String sqlUpd = "UPDATE app.FreshFiles SET canonicalPath = ? where id = ?";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlUpd);
            statement.setString(1, model.canonicalPath);
            statement.setInt(2, model.id);
            statement.executeUpdate();
        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
            throw new DatabaseException(sqlExcept);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Hides fresh files instead of deleting them; getAllFreshFiles skips hidden rows.
     */
    public synchronized boolean hideFreshFiles(ArrayList<TaggedItemModel> files) throws DatabaseException {
        // Matches by path only, so rows for the same path on any volume are hidden.
        String sqlUpd = "UPDATE app.FreshFiles SET hidden = 1 where canonicalpath = ?";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return false;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlUpd);
            int retVal = 0;
            for (TaggedItemModel file : files) {
                // One prepared statement is reused for every file; the parameters are cleared
                // before each run.
                statement.clearParameters();
                statement.setString(1, file.getFileAndPath());
                retVal += statement.executeUpdate();
            }
            // True if at least one row was hidden. An empty list, or paths with no matching row,
            // give false.
            return (retVal > 0);
        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
            throw new DatabaseException(sqlExcept);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    public synchronized ArrayList<String> getAllFreshFilesFilters() throws DatabaseException {
        ArrayList freshFilesFilter = new ArrayList();
        String sql = "SELECT extension FROM app.FreshFilesFilter ORDER BY extension";

        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return new ArrayList();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            rs = statement.executeQuery();
            while (rs.next()) {
                String ext = rs.getString(1);
                freshFilesFilter.add(ext);
            }
        } catch (SQLException sqlExcept) {
            // SQL errors are logged and not rethrown; the returned list may be partial or empty.
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return freshFilesFilter;
    }

    public synchronized int createFreshFileFilter(String ext) throws DatabaseException {
        int id = -1;
        // No check for an existing extension is made here, unlike createFreshFile.
        String insertRule = "INSERT INTO app.FreshFilesFilter (extension)VALUES (?)";
        PreparedStatement statement = null;
        ResultSet results = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return -1;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(insertRule, Statement.RETURN_GENERATED_KEYS);
            statement.setString(1, ext);
            statement.executeUpdate();
            results = statement.getGeneratedKeys();

            if (results.next()) {
                id = results.getInt(1);
            }
            return id;
        } catch (SQLException sqlExcept) {
            // The error is wrapped and rethrown without being printed or logged here.
            throw new DatabaseException(sqlExcept);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    public synchronized void removeFreshFileFilter(String ext) throws DatabaseException {
        // Deletes every row with this exact extension, so duplicates are removed together.
        String sqlDel = "DELETE FROM app.FreshFilesFilter WHERE extension = ?";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlDel);
            statement.setString(1, ext);
            statement.executeUpdate();
        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
            throw new DatabaseException(sqlExcept);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    public synchronized ArrayList<String> getAllFreshFoldersFilters() throws DatabaseException {
        ArrayList freshFoldersFilter = new ArrayList();
        PreparedStatement statement = null;
        String sql = "SELECT path FROM app.FreshFoldersFilter ORDER BY path";
        ResultSet rs = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return new ArrayList();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            rs = statement.executeQuery();
            while (rs.next()) {
                String ext = rs.getString(1);
                freshFoldersFilter.add(ext);
            }
        } catch (SQLException sqlExcept) {
            // SQL errors are logged and not rethrown; the returned list may be partial or empty.
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return freshFoldersFilter;
    }

    public synchronized int createFreshFolderFilter(String path) throws DatabaseException {
        int id = -1;
        String insertRule = "INSERT INTO app.FreshFoldersFilter (path)VALUES (?)";
        PreparedStatement statement = null;
        ResultSet results = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return -1;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(insertRule, Statement.RETURN_GENERATED_KEYS);
            statement.setString(1, path);
            statement.executeUpdate();
            results = statement.getGeneratedKeys();
            if (results.next()) {
                id = results.getInt(1);
            }
            return id;
        } catch (SQLException sqlExcept) {
            throw new DatabaseException(sqlExcept);
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    public synchronized void removeFreshFolderFilter(String path) throws DatabaseException {
        // Deletes every row with this exact path, so duplicates are removed together.
        String sqlDel = "DELETE FROM app.FreshFoldersFilter WHERE path = ?";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlDel);
            statement.setString(1, path);
            statement.executeUpdate();
        } catch (SQLException sqlExcept) {
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
            throw new DatabaseException(sqlExcept);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    public synchronized ArrayList<FreshFileModel> getAllRecentFiles() throws DatabaseException {
        ArrayList recentFiles = new ArrayList();
        // Only rows of the current dbid, newest first. The hidden column is not read, so the
        // models keep their default for it.
        String sql = "SELECT id, canonicalPath, created, volume FROM app.RecentlyOpened WHERE dbid = ? ORDER BY created DESC";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return new ArrayList();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setInt(1, currentDBId);
            rs = statement.executeQuery();
            while (rs.next()) {
                Integer id = rs.getInt(1);
                String path = rs.getString(2);
                long created = rs.getLong(3);
                String volume = rs.getString(4);
                FreshFileModel model = new FreshFileModel();
                model.id = id;
                model.canonicalPath = path;
                model.created = created;
                model.volume = volume;
                recentFiles.add(model);
            }
        } catch (SQLException sqlExcept) {
            // SQL errors are logged and not rethrown; the returned list may be partial or empty.
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return recentFiles;
    }

    public synchronized int createRecentFile(FreshFileModel model) throws DatabaseException {
        int id = -1;
        String del = "DELETE FROM app.RecentlyOpened WHERE canonicalPath = ? AND volume = ? AND dbid = ?";
        String insertRule = "INSERT INTO app.RecentlyOpened (dbid,canonicalPath,created,volume)VALUES (?, ?, ?, ?)";
        PreparedStatement statement = null;
        PreparedStatement stDel = null;
        ResultSet results = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return -1;
            }
            conn = connManager.getConnectionFromPool();
            //first remove any dups
            stDel = conn.prepareStatement(del);
            stDel.setString(1, model.canonicalPath);
            stDel.setString(2, model.volume);
            stDel.setInt(3, currentDBId);
            // Deleting the earlier row for the same path, volume and dbid makes a reopened file
            // appear once, at the top of getAllRecentFiles, under its new created value. The
            // delete must come before the insert, or the new row would be removed too.
            stDel.executeUpdate();
            //now insert new file
            statement = conn.prepareStatement(insertRule, Statement.RETURN_GENERATED_KEYS);
            statement.setInt(1, currentDBId);
            statement.setString(2, model.canonicalPath);
            statement.setLong(3, model.created);
            statement.setString(4, model.volume);
            statement.executeUpdate();
            // If no generated key comes back, -1 is returned even though the row was inserted.
            results = statement.getGeneratedKeys();
            if (results.next()) {
                id = results.getInt(1);
            }
            return id;
        } catch (SQLException sqlExcept) {
            throw new DatabaseException(sqlExcept);
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (stDel != null) {
                try {
                    stDel.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    public synchronized List<TaggedItemModel> filesToModels(List<File> files, boolean preserveEmbedded, boolean extractMetadata) {
        // Delegates to the four-argument overload with null as the last argument.
        return filesToModels(files, preserveEmbedded, extractMetadata, null);
    }

    public synchronized List getRecentlyUsedTags() throws DatabaseException {
        ArrayList<String> recentTags = new ArrayList();
        ArrayList<String> caseCheck = new ArrayList();

        // Up to 50 tag strings, each with its latest Created value and newest first. Distinct tag
        // strings can still repeat single tags, which the loop below removes.
        String sql = "select DISTINCT(csvtags),MAX(Created)  from app.Recenttags  group by csvtags  order by 2 desc FETCH FIRST 50 ROWS ONLY";

        Statement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return new ArrayList();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.createStatement();
            rs = statement.executeQuery(sql);

            // collect distinct tags, ignoring case, until more than 20 are found
            boolean limitComplete = false;
            while (rs.next()) {
                // Once the limit is reached, no further rows are read, even though the query may
                // have returned up to 50.
                if (limitComplete) {
                    break;
                }
                String tags = rs.getString(1);
                String[] parts = tags.split(",");
                int next = 0;
                int num = parts.length;
                for (; next < num; next++) {
                    // A tag is added only if neither it nor its lower-case form has been seen, and
                    // only if it is not blank. Tags are compared untrimmed, so " Work" and "Work"
                    // both count. Example: rows "Work,work,,Home" and "home,Travel" give Work,
                    // Home, Travel.
                    if ((recentTags.contains(parts[next]) == false) && caseCheck.contains(parts[next].toLowerCase()) == false && parts[next] != null && parts[next].trim().length() > 0) {
                        recentTags.add(parts[next]);
                        caseCheck.add(parts[next].toLowerCase());
                        // The check runs after the add, so the result holds at most 21 tags, not
                        // 20. The outer loop then stops on its next pass.
                        if (recentTags.size() > 20) {
                            limitComplete = true;
                            break;
                        }
                    }
                }
            }
        } catch (SQLException sqlExcept) {
            // SQL errors are logged and not rethrown; tags gathered before the failure are still
            // returned.
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return recentTags;
    }

    public synchronized void removeAllRecentlyOpened() throws DatabaseException {
        // Removes only the recently opened entries of the current dbid.
        String sqlRecenttags = "DELETE FROM app.RecentlyOpened WHERE dbid = ?";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            if (isValidLicensee() == false) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlRecenttags);
            statement.setInt(1, currentDBId);
            statement.executeUpdate();
        } catch (SQLException sqlExcept) {
            // SQL errors are logged and not rethrown, so a failed delete looks the same to the
            // caller as a successful one.
            sqlExcept.printStackTrace();
            Logger.getInstance().log(sqlExcept);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    //hide exceptions on cleanup
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

}
