package com.welsavex.database;

import com.welsavex.DatabaseException;
import com.welsavex.FileExistsException;
import com.welsavex.Logger;
import com.welsavex.NetworkDriveList;
import com.welsavex.TagExistsException;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.database.derby.DerbyDBBackup;
import com.welsavex.database.derby.MigrationManager;
import com.welsavex.security.TGSecurityManager;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Each method borrows a pooled connection and returns it in finally, so every early return and
 * exception still releases it. Each one first checks isValidLicensee and drops the server
 * connection when that fails.
 */
public class DatabaseHelper implements WelsavexDatabase {
    private static String DOT_XML = ".xml";
    public ConnectionManager connManager = null;
    private int currentDBId = 0;
    private boolean isAutoImport = false;
    private boolean isShared = false;
    private boolean isSyncPhysicalFiles = true;
    private final String STR_DVD = "DVD";
    private final String STR_CD = "CD-ROM";
    ArrayList<TaggedItemModel> shortListed = new ArrayList<TaggedItemModel>();
    ArrayList<String> orDupCheck = new ArrayList<String>();
    TGSecurityManager securityMan = new TGSecurityManager(true);
    String localDatabasePath = "";
    private String selMaxUsers = "SELECT numUsers FROM app.License";
    private String selLiveUsers = "SELECT COUNT(hostName) FROM app.LiveConnections";
    private String selActiveSession = "SELECT COUNT(hostName) FROM app.LiveConnections WHERE hostName = ?";
    private String insUserSession = "INSERT INTO app.LiveConnections (hostName, ping) VALUES ( ? , ? )";
    private String updUserSession = "UPDATE app.LiveConnections SET ping = ? WHERE hostName = ?";
    List<String> mappedKeys = null;
    DerbyDBBackup derbyDBBackup = new DerbyDBBackup();
    List<String> parserSupportedExts = null;
    List<String> audioTypes = new ArrayList<String>();
    List<String> videoTypes = new ArrayList<String>();
    List<String> imageTypes = new ArrayList<String>();
    List<String> officeTypes = new ArrayList<String>();
    List<String> pdfTypes = new ArrayList<String>();
    public static String COUNT_AUDIO = "COUNT_AUDIO";
    public static String COUNT_VIDEO = "COUNT_VIDEO";
    public static String COUNT_IMAGE = "COUNT_IMAGE";
    public static String COUNT_OFFICE = "COUNT_OFFICE";
    public static String COUNT_PDF = "COUNT_PDF";
    public static String COUNT_WEB = "COUNT_WEB";
    public static String COUNT_ALL = "COUNT_ALL";
    boolean databaseShutdown = false;

    public DatabaseHelper(String internalDatabaseName) {

        // A null name means the default location under the user's documents folder. That location
        // is also stored in the config.
        if (internalDatabaseName == null) {
            internalDatabaseName = TaggConfig.getInstance().getUserHomeDocsDirectory() + File.separator + "Tagg" + File.separator + "database";
            TaggConfig.getInstance().setDatabaseFileLocation(internalDatabaseName);
        }
        internalDatabaseName = internalDatabaseName.replaceAll(DOT_XML, "");
        localDatabasePath = internalDatabaseName;
        File dbDir = new File(internalDatabaseName);
        if (!dbDir.exists()) {
            // If the directory cannot be created, the default location under the user's documents
            // folder is used instead and written back to the config.
            boolean mkdirs = dbDir.mkdirs();
            if (!mkdirs) {
                internalDatabaseName = TaggConfig.getInstance().getUserHomeDocsDirectory() + File.separator + "Tagg" + File.separator + "database";
                TaggConfig.getInstance().setDatabaseFileLocation(internalDatabaseName);
            }
        }

        // Only the SERVER and DESKTOP editions assign connManager. The server edition creates the
        // default database as shared, the desktop one as not shared.
        if (Tagg.edition == Tagg.Edition.SERVER) {
            connManager = new ConnectionManager(internalDatabaseName, ConnectionManager.DB_MODE.MODE_SERVER);
        } else if (Tagg.edition == Tagg.Edition.DESKTOP) {
            connManager = new ConnectionManager(internalDatabaseName, ConnectionManager.DB_MODE.MODE_STANDALONE);
        }

        // A true result starts first-run setup: the default catalog row, legacy imports and
        // license info. Otherwise the configured name is only selected.
        boolean dbCreated = connManager.createDatabase();
        connManager.initConnection();

        String userDBName = TaggConfig.getInstance().getDatabaseFileName();
        if (dbCreated) {
            if (Tagg.edition == Tagg.Edition.SERVER) {
                try {
                    createDatabase(ConnectionManager.DB_DEFAULT, true, false, true, null);
                } catch (DatabaseException e) {
                    e.printStackTrace();
                }
            } else if (Tagg.edition == Tagg.Edition.DESKTOP) {
                try {
                    createDatabase(ConnectionManager.DB_DEFAULT, false, false, true, null);
                } catch (DatabaseException e) {
                    e.printStackTrace();
                }
            }
            // The default database is selected before the legacy imports run.
            userDBName = ConnectionManager.DB_DEFAULT;
            setDatabase(userDBName);
            MigrationManager migrationManager = new MigrationManager();
            Vector importDBs = TaggConfig.getInstance().getAllDatabaseNamesVector();
            Iterator iter = importDBs.iterator();
            ArrayList failedImports = new ArrayList();
            while (iter.hasNext()) {
                String processDB = (String) iter.next();
                // Every configured name except "default" (any case) is imported. Failures are
                // collected so the dialog below can list them together.
                if (!processDB.equalsIgnoreCase("default")) {
                    boolean retVal = migrationManager.importLegacyFile(processDB, this);
                    if (!retVal) {
                        failedImports.add(processDB);
                    }
                }
            }
            String defaultDB = TaggConfig.getInstance().getDatabaseFileName();
            boolean importOK = true;
            for (int i = 0; i < failedImports.size(); i++) {
                if (((String) failedImports.get(i)).equalsIgnoreCase(defaultDB)) {
                    importOK = false;
                    break;
                }
            }
            // The imported database becomes current only if the configured default did not fail.
            // For a configured name "dir" + separator + "Music.xml", the database "Music.xml" is
            // selected and "Music" is saved to settings.
            if (importOK) {
                String dbName = new File(defaultDB).getName();
                setDatabase(dbName);
                TaggConfig.getInstance().setDatabaseFileName(dbName.replaceAll(DOT_XML, ""));
                TaggConfig.getInstance().saveSettings();
                if (Tagg.dictionaryThread != null) {
                    Tagg.dictionaryThread.interrupt();
                }
                // The check matches the name "Tagg Default" case-insensitively, but the removal
                // targets ConnectionManager.DB_DEFAULT. The loop stops after the first match.
                Vector allDBs = getAllDatabaseNamesVector();
                for (int i = 0; i < allDBs.size(); i++) {
                    if (((String) allDBs.get(i)).equalsIgnoreCase("Tagg Default")) {
                        try {
                            removeDatabase(ConnectionManager.DB_DEFAULT);
                        } catch (DatabaseException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            } else {
                // If the configured database failed to import, the freshly created default stays
                // selected and is saved to settings.
                setDatabase(ConnectionManager.DB_DEFAULT);
                TaggConfig.getInstance().setDatabaseFileName(ConnectionManager.DB_DEFAULT);
                TaggConfig.getInstance().saveSettings();
            }
            if (failedImports.size() > 0) {
                String failedMessage = "The following database(s) failed to import.\n\r";
                Iterator failedImpIter = failedImports.iterator();
                while (failedImpIter.hasNext()) {
                    failedMessage += (String) failedImpIter.next() + "\n\r";
                }
                failedMessage += "This usually happens if the file is missing or is on an unreachable drive.\n\rYou can manually import them later using the Import function.";
                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), failedMessage, TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE);
            }

            // The license is applied for every edition except PORTABLE, and only when a non-blank
            // registration code is stored.
            if (Tagg.edition != Tagg.Edition.PORTABLE) {
                String regCode = TaggConfig.getInstance().getUserRegCode();
                if ((regCode != null) && (regCode.trim().length() > 0)) {
                    try {
                        setLicenseInfo(regCode, 1);
                    } catch (DatabaseException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            // An existing store is selected by bare name. For example, "dir" + separator +
            // "Photos.xml" becomes "Photos".
            userDBName = userDBName.replaceAll(DOT_XML, "");
            if (userDBName.indexOf(File.separator) != -1) {
                userDBName = userDBName.substring(userDBName.lastIndexOf(File.separator) + 1);
            }
            setDatabase(userDBName);
        }

    }

    /**
     * A failed license check returns without inserting and without an exception. SQL errors are
     * logged and rethrown as DatabaseException.
     */
    public void createDatabase(String databaseName, boolean shared, boolean autoImport, boolean syncFiles, ArrayList uncPaths) throws DatabaseException {
        String insertDatabase = "INSERT INTO app.Databases (name, autoImportFiles,syncPhysicalFiles,isShared,migrationLevel)" + "VALUES (?, ?, ?, ?, ?)";
        PreparedStatement statement = null;
        Connection conn = null;

        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(insertDatabase, PreparedStatement.RETURN_GENERATED_KEYS);

            // Only the last path segment is kept, then ".xml" is stripped. So "dir" + separator +
            // "Books.xml" is stored as "Books".
            if (databaseName.contains(File.separator)) {
                databaseName = databaseName.substring(databaseName.lastIndexOf(File.separator) + 1);
            }
            databaseName = databaseName.replaceAll(DOT_XML, "");
            statement.setString(1, databaseName);
            statement.setBoolean(2, autoImport);
            statement.setBoolean(3, syncFiles);
            statement.setBoolean(4, shared);
            // A non-numeric MIGRATIONLEVEL throws NumberFormatException, which is not caught here.
            statement.setInt(5, Integer.valueOf(TaggConfig.MIGRATIONLEVEL));
            statement.executeUpdate();
            int id = 0;
            ResultSet results = statement.getGeneratedKeys();
            // If no generated key comes back, id stays 0 and the "Default" search folder is tied
            // to id 0.
            if (results.next()) {
                id = results.getInt(1);
            }
            addSearchFolderEXC("Default", id);

        } catch (SQLException e) {
            Logger.getInstance().log(e);
            e.printStackTrace();
            throw new DatabaseException(e);
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ignore) {
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Passing -1 makes the full overload write into currentDBId. The shared flag then comes from
     * isShared() inside that method, not from this argument.
     */
    public int createTaggedItemEXC(List inTags, boolean skipErrorTags, boolean existsCheck, boolean silent) throws DatabaseException, FileExistsException, TagExistsException {
        return createTaggedItemEXC(-1, isShared(), inTags, skipErrorTags, existsCheck, silent);
    }

    /**
     * Returns -1 when no row matches or the license check fails. If several rows share the name,
     * the last one read wins.
     */
    public int getDBId(String targetDB) throws DatabaseException {
        int dbId = -1;
        String selId = "SELECT id FROM app.Databases WHERE name = ?";
        PreparedStatement statementDBId = null;
        ResultSet rs = null;
        Connection conn = null;

        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return -1;
            }
            conn = connManager.getConnectionFromPool();
            statementDBId = conn.prepareStatement(selId);
            statementDBId.setString(1, targetDB);
            rs = statementDBId.executeQuery();
            while (rs.next()) {
                dbId = rs.getInt(1);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            throw new DatabaseException("Unable to find database with name " + targetDB);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ignore) {
                }
            }
            if (statementDBId != null) {
                try {
                    statementDBId.close();
                } catch (SQLException ignore) {
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return dbId;
    }

    public int createTaggedItemEXC(int targetDB, boolean dbShared, List inTags, boolean skipErrorTags, boolean existsCheck, boolean silent) throws DatabaseException, FileExistsException, TagExistsException {
        ArrayList<TaggedItemModel> urlsToUpdate = new ArrayList<TaggedItemModel>();

        int targetDBId = currentDBId;
        boolean sharedDB = isShared();


        PreparedStatement statement = null;
        ResultSet rs = null;
        PreparedStatement statementMeta = null;
        Connection conn = null;

        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return 0;
            }

            conn = connManager.getConnectionFromPool();

            // -1 means the current database. Any other value replaces both the database id and the
            // shared flag used for path formatting.
            if (targetDB != -1) {
                targetDBId = targetDB;
                sharedDB = dbShared;
            }

            int numItems = inTags.size();
            String insertSQL = "INSERT INTO app.TaggedItems "
                    + "(dbid,objecttypeid,path,volumeLabel,file,csvTags,"
                    + "rating,description,alias,modified)"
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            String sqlMetadata = "INSERT INTO app.EmbeddedMetadata (taggeditemid,metakey,metavalue)" + "VALUES ( ?, ?, ?)";

            statement = conn.prepareStatement(insertSQL, PreparedStatement.RETURN_GENERATED_KEYS);
            statementMeta = conn.prepareStatement(sqlMetadata, PreparedStatement.RETURN_GENERATED_KEYS);

            for (int i = 0; i < numItems; i++) {
                TaggedItemModel item = (TaggedItemModel) inTags.get(i);

                // Types 0 and 1 are always stored. Type 2 is stored only while the delicious
                // setting is off. When it is on, type 2 is queued for posting and not inserted.
                // Every other type is dropped.
                if ((item.getObjType() != 0) && (item.getObjType() != 1)
                        && ((item.getObjType() != 2) || (TaggConfig.getInstance().getDeliciousEnabled()))) {
                    //web items are only posted to delicious when it is enabled; other item types are not stored
                    if (item.getObjType() == 2) {
                        urlsToUpdate.add(item);
                    }
                    continue;
                } else {
                    // Both markers must be present and ".TMP" is matched case-sensitively, so
                    // "~x.tmp" is still stored.
                    if (item.getObjType() == 0) {//skip paths that contain ~ and .TMP
                        if (item.getPath().contains("~") && item.getPath().contains(".TMP")) {
                            continue;
                        }
                    }
                }
                statement.clearParameters();
                statement.setInt(1, targetDBId);
                statement.setInt(2, item.getObjType());
                String formattedPath = null;

                if (item.getPath() != null) {
                    formattedPath = TagUtils.formatPath(item.getPath(), sharedDB);
                } else {
                    formattedPath = "";
                }

                statement.setString(3, formattedPath);
                // Null volume, file, description and alias are stored as empty strings. Keywords
                // are passed through as given.
                statement.setString(4, item.getVolume() == null ? "" : item.getVolume());
                statement.setString(5, item.getFile() == null ? "" : item.getFile());
                statement.setString(6, item.getKeywords());
                statement.setInt(7, item.getRating());
                statement.setString(8, item.getDescription() == null ? "" : item.getDescription());
                statement.setString(9, item.getTagName() == null ? "" : item.getTagName());
                statement.setDouble(10, Double.valueOf(item.getModified()));
                // Each insert has its own catch, so a failing item is printed and skipped. Items
                // already inserted stay in place and the loop goes on.
                try {
                    statement.executeUpdate();
                    int id;
                    ResultSet results = statement.getGeneratedKeys();
                    if (results.next()) {
                        id = results.getInt(1);

                        // Embedded metadata is written only for type 0 items that got a positive
                        // generated key. The batch runs once per item.
                        if ((id > 0) && (item.getObjType() == 0)) {
                            Map impMetadata = item.getImportedMetadata();

                            if ((impMetadata != null) && (impMetadata.size() > 0)) {
                                Iterator keyIter = impMetadata.keySet().iterator();
                                while (keyIter.hasNext()) {

                                    String key = (String) keyIter.next();
                                    String value = (String) impMetadata.get(key);
                                    try {
                                        statementMeta.clearParameters();
                                        statementMeta.setInt(1, id);
                                        statementMeta.setString(2, key);
                                        statementMeta.setString(3, value);
                                        statementMeta.addBatch();
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                                statementMeta.executeBatch();
                            }
                        }
                    }
                    // A type 0 path without ":" is taken as a UNC name and mapped back to a drive
                    // path. The item in the caller's list is changed in place. A null mapping is
                    // not passed on.
                    if ((Tagg.liveChangesThread != null) && (item.getObjType() == 0)) {
                        if (item.getPath().indexOf(":") == -1) {
                            item.setPath(NetworkDriveList.getInstance().fromUNCName(item.getPath()));
                        }
                        if (item.getPath() != null) {
                            Tagg.liveChangesThread.addToDistinctDir(item.getPath());
                        }
                    }

                } catch (SQLException e) {
                    System.out.println("failed to create tagged item");
                    System.err.println(e);
                }
            }

            // Posting happens only after every insert has been attempted. Commas in the keywords
            // become spaces, so "a,b" is posted as "a b". Any exception ends the remaining posts
            // silently.
            if ((urlsToUpdate.size() > 0) && (TaggConfig.getInstance().getDeliciousEnabled())) {
                try {
                    Iterator webIt = urlsToUpdate.iterator();

                    while (webIt.hasNext()) {
                        TaggedItemModel thisItem = (TaggedItemModel) webIt.next();
                        Tagg.deliciousManager.updatePost(thisItem.getFileAndPath(), thisItem.getDescription(), thisItem.getKeywords().replaceAll(",", " "));
                    }
                } catch (Exception e) {
                }

            }

        } catch (SQLException e) {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ignore) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ignore) {
                }
            }
            if (statementMeta != null) {
                try {
                    statementMeta.close();
                } catch (SQLException ignore) {
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        // Returns the row count of currentDBId, not the number of rows inserted, even when
        // targetDB pointed at another database.
        return getDBSize();
    }

    /**
     * Counts items by database name through a subquery. It returns 0 for an unknown name, a failed
     * license check or an SQL error.
     */
    public int getDBSize(String dbName) {

        String sql = "SELECT COUNT(id) FROM app.TaggedItems WHERE dbid = (SELECT id FROM app.databases WHERE name = ?)";
        int dbSize = 0;
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;

        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return 0;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setString(1, dbName);
            rs = statement.executeQuery();
            while (rs.next()) {
                dbSize = rs.getInt(1);
            }
        } catch (SQLException e) {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ignore) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ignore) {
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return dbSize;
    }

    /**
     * Counts items in currentDBId only. Errors give 0, so 0 alone does not mean an empty database.
     */
    public int getDBSize() {

        String sql = "SELECT COUNT(id) FROM app.TaggedItems WHERE dbid = ?";
        int dbSize = 0;
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;

        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return 0;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setInt(1, currentDBId);
            rs = statement.executeQuery();
            while (rs.next()) {
                dbSize = rs.getInt(1);
            }

        } catch (SQLException e) {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ignore) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ignore) {
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return dbSize;
    }

    /**
     * An item counts as missing when its md5 column holds the string '0'. Only currentDBId is
     * counted.
     */
    public int getMissingMD5() {

        String sql = "SELECT COUNT(id) FROM app.TaggedItems WHERE dbid = ? AND md5 = '0'";
        int dbSize = 0;
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;

        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return 0;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setInt(1, currentDBId);
            rs = statement.executeQuery();
            while (rs.next()) {
                dbSize = rs.getInt(1);
            }

        } catch (SQLException e) {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ignore) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ignore) {
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return dbSize;
    }

    /**
     * Counts FreshFiles rows with no database filter, so entries for all databases are included.
     */
    public int getFreshFilesSize() {

        String sql = "SELECT COUNT(idx) FROM app.FreshFiles";
        int dbSize = 0;
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;

        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return 0;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            rs = statement.executeQuery();
            while (rs.next()) {
                dbSize = rs.getInt(1);
            }

        } catch (SQLException e) {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ignore) {
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ignore) {
                }
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return dbSize;
    }
}
