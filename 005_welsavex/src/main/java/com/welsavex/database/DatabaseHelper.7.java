package com.welsavex.database;
import com.welsavex.DatabaseException;
import com.welsavex.FindMediaPanel;
import com.welsavex.Logger;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.monitor.RuleModel;
import com.welsavex.security.TGSecurityManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JOptionPane;

/**
 * Data access for the app schema. Each public method borrows one pooled connection and gives it
 * back in its finally block, including when the try block returns early. The methods are
 * synchronized, so calls on one instance run one at a time.
 */
public class DatabaseHelper implements WelsavexDatabase
{
    //the connection manager will be embedded on this peice, it will contain
    //a connection pool with a load of connections, these connections will only
    //be used each time we do an SQL action, then retruned to the pool.
    public ConnectionManager connManager = null;
    /**
     * Used as the dbid for rules created by createRule. It starts at 0.
     */
    private int currentDBId = 0;
    private boolean isShared = false;
    TGSecurityManager securityMan = new TGSecurityManager(true);

    //local database path, used when falling back to standalone mode
    String localDatabasePath = "";

    //used with the welsavex server, we need to communicate with the server
    //the number of licensed users assigned to me, the total of active connections
    //and add my details accordingly for the count of valid connections.
    //first we check the max licensed, if 0 then we are an unlimited user

    private String selMaxUsers = "SELECT numUsers FROM app.License";
    /**
     * LiveConnections holds one row per host name. The ping column holds
     * System.currentTimeMillis() from that host's last successful check.
     */
    private String selLiveUsers = "SELECT COUNT(hostName) FROM app.LiveConnections";
    private String selActiveSession = "SELECT COUNT(hostName) FROM app.LiveConnections WHERE hostName = ?";
    private String insUserSession = "INSERT INTO app.LiveConnections (hostName, ping) VALUES ( ? , ? )";
    private String updUserSession = "UPDATE app.LiveConnections SET ping = ? WHERE hostName = ?";

    /**
     * Deletes a database by name together with its dependent rows. If the name is not found, dbId
     * stays 0 and nothing is deleted. If several rows match, the id read last is used. A failed
     * license check switches to standalone mode and returns without deleting. SQL failures are
     * logged and not rethrown.
     */
    public synchronized void removeDatabase(String databaseName) throws DatabaseException
    {
        String sqlSelDBID = "SELECT id FROM app.Databases WHERE name = ?";
        String sqlDelSearches = "DELETE FROM app.SavedSearches WHERE folderid IN (SELECT id FROM app.SearchFolders WHERE dbid = ?)";
        String sqlDelFolder = "DELETE FROM app.SearchFolders WHERE dbid = ?";
        String sqlDelMeta = "DELETE FROM app.EmbeddedMetadata WHERE taggeditemid IN (SELECT id FROM app.taggeditems WHERE dbid = ?)";
        String sqlDelItems = "DELETE FROM app.TaggedItems WHERE dbid = ?";
        String sqlDel = "DELETE FROM app.Databases WHERE id = ?";
        String sqlDelRules = "DELETE FROM app.Rules WHERE dbid = ?";
        String sqlDelRecent = "DELETE FROM app.RecentlyOpened WHERE dbid = ?";

        PreparedStatement statementDBID = null;
        PreparedStatement statement = null;
        PreparedStatement statemen2 = null;
        PreparedStatement statemen3 = null;
        PreparedStatement statemen4 = null;
        PreparedStatement statemen5 = null;
        PreparedStatement statemen6 = null;

        Connection conn = null;

        ResultSet rs = null;

        int dbId = 0;

        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statementDBID = conn.prepareStatement(sqlSelDBID);
            statementDBID.setString(1, databaseName);
            rs = statementDBID.executeQuery();

            while (rs.next())
            {
                dbId = rs.getInt(1);
            }

            if (dbId > 0)
            {
                statement = conn.prepareStatement(sqlDelRecent);
                statement.setInt(1, dbId);
                statement.executeUpdate();
                statement.close();

                // Saved searches go before their folders, because this subquery finds them through
                // SearchFolders rows with this dbid.
                statement = conn.prepareStatement(sqlDelSearches);
                statement.setInt(1, dbId);
                statement.executeUpdate();
                statement.close();

                statemen2 = conn.prepareStatement(sqlDelFolder);
                statemen2.setInt(1, dbId);
                statemen2.executeUpdate();
                statemen2.close();

                // Metadata goes before the items, because this subquery finds it through
                // TaggedItems rows with this dbid.
                statemen3 = conn.prepareStatement(sqlDelMeta);
                statemen3.setInt(1, dbId);
                statemen3.executeUpdate();
                statemen3.close();

                statemen4 = conn.prepareStatement(sqlDelItems);
                statemen4.setInt(1, dbId);
                statemen4.executeUpdate();
                statemen4.close();

                statemen5 = conn.prepareStatement(sqlDelRules);
                statemen5.setInt(1, dbId);
                statemen5.executeUpdate();
                statemen5.close();

                // The Databases row is removed last, only after every row keyed by its id is gone.
                statemen6 = conn.prepareStatement(sqlDel);
                statemen6.setInt(1, dbId);
                statemen6.executeUpdate();
                statemen6.close();
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
        }
        finally
        {
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Returns false when the name is unknown or the query fails. The local isShared shadows the
     * field, which this method never changes.
     */
    public synchronized boolean isDBShared(String databaseName)
    {
        boolean isShared = false;

        String sqlSel = "SELECT isShared FROM app.Databases WHERE name = ?";

        PreparedStatement statementDBID = null;

        ResultSet rs = null;

        Connection conn = null;

        try
        {
            conn = connManager.getConnectionFromPool();
            statementDBID = conn.prepareStatement(sqlSel);
            statementDBID.setString(1, databaseName);
            rs = statementDBID.executeQuery();

            while (rs.next())
            {
                isShared = rs.getBoolean(1);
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
                }
            }
            if (statementDBID != null)
            {
                try
                {
                    statementDBID.close();
                }
                catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }

        return isShared;
    }

    public ConnectionManager getConnectionManager()
    {
        return connManager;
    }

    /**
     * Delete then insert keeps app.License at a single row. The user count is stored encoded from
     * a long, and isValidLicensee decodes it back. A count of 0 means unlimited only when the
     * current license value is 1. SQL errors are logged and rethrown as DatabaseException.
     */
    public synchronized void setLicenseInfo(String key, int concurrentUsers) throws DatabaseException
    {
        TGSecurityManager securityMan = new TGSecurityManager(true);

        String delLicense = "DELETE FROM app.License";
        String insLicense = "INSERT INTO app.License (licenseKey, numUsers)VALUES (?, ?)";

        PreparedStatement stmtLicense = null;
        PreparedStatement stmtInsLicense = null;
        Connection conn = null;

        try
        {
            conn = connManager.getConnectionFromPool();

            stmtLicense = conn.prepareStatement(delLicense);
            stmtLicense.executeUpdate();

            // Long.valueOf matches the decode side, which reads the value back as a long and casts
            // it to int.
            String encVal = securityMan.encode(Long.valueOf(concurrentUsers));

            stmtInsLicense = conn.prepareStatement(insLicense);
            stmtInsLicense.setString(1, key);
            stmtInsLicense.setString(2, encVal);

            stmtInsLicense.executeUpdate();
        }
        catch (SQLException e)
        {
            Logger.getInstance().log(e);
            throw new DatabaseException(e);
        }
        finally
        {
            if (stmtLicense != null)
            {
                try
                {
                    stmtLicense.close();
                }
                catch (SQLException e)
                {
                }
            }
            if (stmtInsLicense != null)
            {
                try
                {
                    stmtInsLicense.close();
                }
                catch (SQLException e)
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
     * Rules, in order. In standalone mode the result is always true. For license value 1, a stored
     * user count of zero also gives true. A host that already has a LiveConnections row is
     * accepted and its ping is refreshed. Any other host is accepted only if it can insert a new
     * row within the licensed count. An SQLException gives false unless validUser was already set.
     */
    public synchronized boolean isValidLicensee()
    {
        boolean validUser = false;
        int numUsers = 1;

        Statement stMaxUsers = null;
        ResultSet rs = null;

        PreparedStatement stmtSession = null;
        ResultSet rsSession = null;
        PreparedStatement stmtUpdSession = null;

        Statement stUserCount = null;
        ResultSet rsUserCount = null;
        PreparedStatement stmtInsSession = null;
        Connection conn = null;


        try
        {
            conn = connManager.getConnectionFromPool();

            if (TaggConfig.getInstance().getCurrentLicense() == 1)
            {
                if (connManager.getMode() == ConnectionManager.DB_MODE.MODE_STANDALONE)
                {
                    return true;
                }

                //only do this check if we are not running standalone
                stMaxUsers = conn.createStatement();

                int licensedUsers = 0;

                rs = stMaxUsers.executeQuery(selMaxUsers);
                String encCode = null;
                while (rs.next())
                {
                    encCode = rs.getString(1);
                }

                // The statement is closed here because stMaxUsers and rs are both reassigned
                // further down. Closing a JDBC Statement also closes its current ResultSet.
                stMaxUsers.close();

                if (encCode != null)
                {
                    //the value was encoded from a long, so it decodes as a long
                    licensedUsers = (int) securityMan.decode(encCode);
                }

                // Zero means unlimited. That includes the case where app.License has no row, since
                // licensedUsers keeps its default of 0. This shortcut applies only when the
                // current license value is 1.
                if (licensedUsers == 0)
                {
                    //we are a valid licensee
                    return true;
                }
            }

            if (connManager.getMode() == ConnectionManager.DB_MODE.MODE_STANDALONE)
            {
                return true;
            }

            stmtSession = conn.prepareStatement(selActiveSession);
            stmtSession.setString(1, TaggConfig.getInstance().getHostName());

            int numActiveSessions = 0;
            rsSession = stmtSession.executeQuery();

            while (rsSession.next())
            {
                numActiveSessions = rsSession.getInt(1);
            }



            // A host that already holds a row keeps its slot no matter how many others are live.
            // Only its ping timestamp is refreshed.
            if (numActiveSessions > 0)
            {
                //we have an active session refresh our ping then return true
                stmtUpdSession = conn.prepareStatement(updUserSession);
                stmtUpdSession.setLong(1, System.currentTimeMillis());
                stmtUpdSession.setString(2, TaggConfig.getInstance().getHostName());
                stmtUpdSession.executeUpdate();
                validUser = true;
            }
            else if (numActiveSessions == 0)
            {
                //we need to check from the table our total number of permitted users
                //if there are more live user connections than we need disallow this user

                stMaxUsers = conn.createStatement();
                rs = stMaxUsers.executeQuery(selMaxUsers);

                String encCode = null;
                while (rs.next())
                {
                    encCode = rs.getString(1);
                }

                // With no License row, numUsers keeps its default of 1 and gets no extra slot, so
                // only one host can hold a session.
                if (encCode != null)
                {
                    numUsers = (int) securityMan.decode(encCode);

                    // Worked example: numUsers decodes to 5 in client mode, so 6 slots are
                    // allowed. With 6 LiveConnections rows already present, a new host is refused
                    // at the check below.
                    if (connManager.getMode() == ConnectionManager.DB_MODE.MODE_SERVER
                            || connManager.getMode() == ConnectionManager.DB_MODE.MODE_CLIENT)
                    {
                        //as we are also using an instance of this connection
                        //we need to claim a valid licensed slot also
                        numUsers++;
                    }
                }

                stUserCount = conn.createStatement();
                rsUserCount = stUserCount.executeQuery(selLiveUsers);

                int existingUserCount = 0;
                while (rsUserCount.next())
                {
                    existingUserCount = rsUserCount.getInt(1);
                }

                // The check is strict: a new session is added only while the live count is below
                // the allowed count.
                if (existingUserCount < numUsers)
                {
                    //we're ok to add ourselves to the user list
                    stmtInsSession = conn.prepareStatement(insUserSession);
                    stmtInsSession.setString(1, TaggConfig.getInstance().getHostName());
                    stmtInsSession.setLong(2, System.currentTimeMillis());
                    stmtInsSession.executeUpdate();

                    validUser = true;
                }
                else
                {
                    System.out.println(">> license limit reached.");
                }
            }
        }
        catch (SQLException e)
        {
            // Only a fixed message is printed. The method falls through and returns validUser as
            // it stood when the failure happened.
            System.out.println("DatabaseHelper isValidLicense");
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
                }
            }
            if (rsSession != null)
            {
                try
                {
                    rsSession.close();
                }
                catch (SQLException e)
                {
                }
            }
            if (rsUserCount != null)
            {
                try
                {
                    rsUserCount.close();
                }
                catch (SQLException e)
                {
                }
            }
            if (stMaxUsers != null)
            {
                try
                {
                    stMaxUsers.close();
                }
                catch (SQLException e)
                {
                }
            }
            if (stmtSession != null)
            {
                try
                {
                    stmtSession.close();
                }
                catch (SQLException e)
                {
                }
            }
            if (stmtUpdSession != null)
            {
                try
                {
                    stmtUpdSession.close();
                }
                catch (SQLException e)
                {
                }
            }
            if (stUserCount != null)
            {
                try
                {
                    stUserCount.close();
                }
                catch (SQLException e)
                {
                }
            }
            if (stmtInsSession != null)
            {
                try
                {
                    stmtInsSession.close();
                }
                catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }

        return validUser;
    }

    /**
     * Maps host name to its last ping time in milliseconds, as written by isValidLicensee.
     * Duplicate host rows collapse to the last one read. The map is empty, or partly filled, when
     * a query fails.
     */
    public synchronized HashMap<String, Long> getLiveConnections()
    {
        HashMap<String, Long> liveConns = new HashMap<String, Long>();
        String selLiveConns = "SELECT hostName,ping FROM app.LiveConnections";

        Statement stLiveConns = null;
        ResultSet rsConns = null;
        Connection conn = null;

        try
        {
            conn = connManager.getConnectionFromPool();
            stLiveConns = conn.createStatement();
            rsConns = stLiveConns.executeQuery(selLiveConns);

            while (rsConns.next())
            {
                String hostName = rsConns.getString(1);
                Long ping = rsConns.getLong(2);
                liveConns.put(hostName, ping);
            }

        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (rsConns != null)
            {
                try
                {
                    rsConns.close();
                }
                catch (SQLException e)
                {
                }
            }

            if (stLiveConns != null)
            {
                try
                {
                    stLiveConns.close();
                }
                catch (SQLException e)
                {
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }

        return liveConns;
    }

    /**
     * Removing a host's row frees its licensed slot. The next isValidLicensee call from that host
     * will need to claim a new one.
     */
    public synchronized void removeConnection(String host)
    {
        String delConn = "DELETE FROM app.LiveConnections WHERE hostname = ?";
        PreparedStatement statement = null;
        Connection conn = null;

        try
        {
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(delConn);
            statement.setString(1, host);
            statement.executeUpdate();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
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
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Returns the decoded licensed user count. It returns 0 when there is no License row or a
     * query fails. If several rows exist, the last one read wins.
     */
    public synchronized int getMaxLicensedUsers()
    {
        //get the max licensed users
        int currentUsers = 0;

        String selMaxUsers = "SELECT numUsers FROM app.License";
        java.sql.Statement statement = null;
        java.sql.ResultSet rs = null;

        Connection conn = null;

        try
        {
            conn = connManager.getConnectionFromPool();
            statement = conn.createStatement();

            rs = statement.executeQuery(selMaxUsers);

            String encUsers = null;
            while (rs.next())
            {
                encUsers = rs.getString(1);
            }

            if (encUsers != null)
            {
                currentUsers = (int) securityMan.decode(encUsers);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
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
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }

        return currentUsers;
    }

    /**
     * Replaces the pool with a standalone manager on localDatabasePath. From then on,
     * isValidLicensee always returns true, so later calls go ahead locally.
     */
    private void dropServerConnection()
    {
        connManager = new ConnectionManager(localDatabasePath, ConnectionManager.DB_MODE.MODE_STANDALONE);
        TagUtils.getSelectDBDialog().recacheDB(TaggConfig.getInstance().getDatabaseFileName());

        String message = "You're connection to the Welsavex server has been terminated.\n\r"
                + "This may be due to connectivity issues or \n\r"
                + "the maximum number of licensed users being exceeded,\n\r"
                + "please contact your technical support or email support@helpdesk.example for assistance.";
        JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message, TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The share flag and the rename run on two separate pooled connections. The flag update stands
     * even when the rename is skipped or fails. The field isShared changes only if the first
     * update did not throw.
     */
    public synchronized void  updateDatabase(String dbName, boolean isShared, String newName)
    {
//update isShared, then rename if needed
        String updDBName = "UPDATE app.Databases SET name = ? where name = ?";
        String updDB = "UPDATE app.Databases SET isShared = ? WHERE name = ?";
        PreparedStatement statementSel = null;
        PreparedStatement statementUpdDB = null;
        Connection conn = null;

        try
        {
            conn = connManager.getConnectionFromPool();
            statementSel = conn.prepareStatement(updDB);
            statementSel.clearParameters();

            statementSel.setBoolean(1, isShared);
            statementSel.setString(2, dbName);

            statementSel.executeUpdate();

            this.isShared = isShared;
            FindMediaPanel.getInstance().refreshTree();
        }
        catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
        }
        finally
        {
            if (statementSel != null)
            {
                try
                {
                    statementSel.close();
                }
                catch (SQLException e)
                {
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
//only rename if newName differs from the old name (ignoring case)
        if (newName == null || newName.toLowerCase().equals(dbName.toLowerCase()))
        {
            return;
        }

        try
        {
            conn = connManager.getConnectionFromPool();
            statementUpdDB = conn.prepareStatement(updDBName);
            statementUpdDB.clearParameters();

            statementUpdDB.setString(1, newName);
            statementUpdDB.setString(2, dbName);
            statementUpdDB.executeUpdate();

            // When the open database is renamed, it is recached under the new name. The title is
            // read after recacheDB, so it shows whatever name that call leaves configured.
            // Otherwise only the database list is reloaded.
            if (TaggConfig.getInstance().getDatabaseFileName().equalsIgnoreCase(dbName))
            {
                TagUtils.getSelectDBDialog().recacheDB(newName);
                TaggConfig.getInstance().getMainFrame().setTitle(Tagg.APP_NAME + " - [" + TaggConfig.getInstance().getDatabaseFileName() + "]");
            }
            else
            {
                TagUtils.getSelectDBDialog().loadDatabaseList();
            }
        }
        catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
        }
        finally
        {
            if (statementUpdDB != null)
            {
                try
                {
                    statementUpdDB.close();
                }
                catch (SQLException e)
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
     * Rules are matched through the database name, not currentDBId. The list is empty when the
     * license check fails or the name matches nothing.
     */
    public synchronized ArrayList<RuleModel> getAllRules(String dbName)
    {
        ArrayList<RuleModel> rules = new ArrayList<RuleModel>();
        String sql = "SELECT id,ext,path,csvtags,includeSubFolders,enabled FROM app.Rules WHERE dbid = (SELECT id FROM app.databases WHERE name = ?)";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;

        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return new ArrayList<RuleModel>();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);

            statement.setString(1, dbName);

            rs = statement.executeQuery();

            while (rs.next())
            {
                Integer id = rs.getInt(1);
                String ext = rs.getString(2);
                String path = rs.getString(3);
                String csvTags = rs.getString(4);
                boolean includeSubFolders = rs.getBoolean(5);
                boolean enabled = rs.getBoolean(6);

                //just in case there is an old rule, if enable is null go true
                if (rs.wasNull())
                {
                    enabled = true;
                }

                RuleModel model = new RuleModel();
                model.id = id;
                model.ext = ext;
                model.path = path;
                model.csvtags = csvTags;
                model.includeSubFolders = includeSubFolders;
                model.enabled = enabled;

                rules.add(model);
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
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }

        return rules;
    }

    /**
     * The rule is stored under currentDBId, not under any id carried by the model, and model.id is
     * left unchanged. SQL errors are rethrown as DatabaseException. A failed license check returns
     * without inserting.
     */
    public synchronized void createRule(RuleModel model) throws DatabaseException
    {
        String insertRule = "INSERT INTO app.Rules (dbid,ext,path,csvTags,autoPrompt,includeSubFolders,enabled)"
                + "VALUES (?, ?, ?, ?, ?, ?, ?)";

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
            statement = conn.prepareStatement(insertRule, Statement.RETURN_GENERATED_KEYS);

            statement.setInt(1, currentDBId);
            statement.setString(2, model.ext);
            statement.setString(3, model.path);
            statement.setString(4, model.csvtags);
            statement.setBoolean(5, model.prompt);
            statement.setBoolean(6, model.includeSubFolders);
            statement.setBoolean(7, model.enabled);

            statement.executeUpdate();
        }
        catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
            throw new DatabaseException(e);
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
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Deletes by model.id alone, whatever the other fields of the model hold.
     */
    public synchronized void removeRule(RuleModel model) throws DatabaseException
    {
        String sqlDel = "DELETE FROM app.Rules WHERE id = ?";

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
            statement = conn.prepareStatement(sqlDel);
            statement.setInt(1, model.id);
            statement.executeUpdate();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
            throw new DatabaseException(e);   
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
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }
}
