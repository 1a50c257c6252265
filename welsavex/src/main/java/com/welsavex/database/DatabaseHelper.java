package com.welsavex.database;

import au.com.bytecode.opencsv.CSVWriter;
import com.welsavex.ApplicationSettingsDocument;
import com.welsavex.DatabaseException;
import com.welsavex.FeedbackGlassPane;
import com.welsavex.FileExistsException;
import com.welsavex.FileToCheck;
import com.welsavex.FindMediaPanel;
import com.welsavex.Logger;
import com.welsavex.NetworkDriveList;
import com.welsavex.SavedSearchModel;
import com.welsavex.SearchDBPanel;
import com.welsavex.StatusPanel;
import com.welsavex.TagExistsException;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.database.derby.DerbyDBBackup;
import com.welsavex.database.derby.MigrationManager;
import com.welsavex.delicious.DeliciousAccount;
import com.welsavex.monitor.FreshFileModel;
import com.welsavex.monitor.RuleModel;
import com.welsavex.monitor.VolumeManager;
import com.welsavex.parsers.ParserUtils;
import com.welsavex.security.TGSecurityManager;
import del.icio.us.beans.Post;
import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Each method borrows a pooled connection and returns it in finally, so every early return and
 * exception still releases it. Each one first checks isValidLicensee and drops the server
 * connection when that fails.
 *
 * A simple embedded database connectivity helper class.
 *
 * Data access for tagged items, saved searches and tags. Most queries are scoped to currentDBId;
 * methods that take a database name look its id up by name instead. The public query methods are
 * synchronized on this instance, so they do not interleave their use of currentDBId.
 *
 * Implements WelsavexDatabase. Search state is kept between calls in fields: shortListed feeds
 * build mode and recursive OR calls, and orDupCheck is shared across them. runSearch is
 * synchronized because of this.
 *
 * The Controller class for database operations. Executes all JDBC and Derby specific
 * calls for querying and updating the Derby database.
 *
 * Data access for the app schema. Each public method borrows one pooled connection and gives it
 * back in its finally block, including when the try block returns early. The methods are
 * synchronized, so calls on one instance run one at a time.
 *
 * Each method checks the licensee before taking a pooled connection, and returns that connection
 * in its finally block once its result sets and statements are closed. All methods are
 * synchronized, so one instance runs only one call at a time.
 *
 * All queries that filter on dbid use currentDBId, so results are scoped to one database at a
 * time.
 *
 * Helper class used to encapsulate the derby database.
 *
 */
public class DatabaseHelper implements WelsavexDatabase {
    /**
     * Used as a regular expression with replaceAll, so every ".xml" anywhere in the string is
     * removed, not only a trailing one, and the match is case-sensitive: "photos.xml" becomes
     * "photos", while "photos.XML" is left as it is.
     */
    private static String DOT_XML = "\\.xml";
    //the connection manager will be embedded on this peice, it will contain
    //a connection pool with a load of connections, these connections will only
    //be used each time we do an SQL action, then retruned to the pool.
    /**
     * Must be set before any method runs; each method borrows a connection from this pool and
     * hands it back before returning.
     * Must be set before any method gets past the licensee check, or getConnectionFromPool throws
     * a NullPointerException.
     */
    public ConnectionManager connManager = null;
    /**
     * Database id used by every method that takes no dbId argument; it starts at 0.
     * Scopes the queries that take no database name.
     * Id of the database most queries are scoped to; it starts at 0.
     * This stays 0 until setDatabase finds a matching row. Queries run before then filter on dbid
     * 0.
     * Used as the dbid for rules created by createRule. It starts at 0.
     * Every RecentlyOpened query is filtered by this value, so rows stored under any other dbid
     * are neither listed, deduplicated nor removed here.
     * Id of the database that dbid-filtered queries read from.
     * This scopes every per-database query and insert. It stays 0 unless set elsewhere.
     */
    private int currentDBId = 0;
    /**
     * These three flags mirror the autoImportFiles, syncPhysicalFiles and isShared columns of the
     * row setDatabase last found; updateDatabase also writes isShared. isShared decides whether
     * createTaggedItemEXC formats paths for a shared database by default and whether filesToModels
     * converts paths to UNC names.
     */
    private boolean isAutoImport = false;
    private boolean isShared = false; // shared Databases and should use only UNC
    private boolean isSyncPhysicalFiles = true;
    private final String STR_DVD = "DVD";
    private final String STR_CD = "CD-ROM";
    /**
     * Working list of runSearch: a non-OR call replaces it with a fresh list, each plain term
     * narrows it, build mode starts from it instead of querying, and the items merged in by "|"
     * terms land here.
     */
    ArrayList<TaggedItemModel> shortListed = new ArrayList<TaggedItemModel>();
    /**
     * Holds keys built as file + path + volume; a non-OR runSearch clears it just before
     * returning, so it lives for one top-level search and the OR calls nested in it.
     */
    ArrayList<String> orDupCheck = new ArrayList<String>();	// prevents duplicate results for or search
    /**
     * Encodes the licensed user count and decodes it and the stored Delicious passwords;
     * setLicenseInfo uses a local instance of its own instead.
     */
    TGSecurityManager securityMan = new TGSecurityManager(true);
    //local database path, used when falling back to standalone mode
    String localDatabasePath = "";
    //used with the welsavex server, we need to communicate with the server
    //the number of licensed users assigned to me, the total of active connections
    //and add my details accordingly for the count of valid connections.
    //first we check the max licensed, if 0 then we are an unlimited user
    private String selMaxUsers = "SELECT numUsers FROM app.License";
    /**
     * Counts every registered host, whatever its last ping time, against the licensed number of
     * users.
     */
    private String selLiveUsers = "SELECT COUNT(hostName) FROM app.LiveConnections";
    /**
     * Bound to this machine's host name; a count above 0 means this host already holds a slot and
     * only needs its ping refreshed.
     */
    private String selActiveSession = "SELECT COUNT(hostName) FROM app.LiveConnections WHERE hostName = ?";
    /**
     * ping is System.currentTimeMillis() at registration; updUserSession overwrites it on each
     * later successful check by the same host.
     */
    private String insUserSession = "INSERT INTO app.LiveConnections (hostName, ping) VALUES ( ? , ? )";
    private String updUserSession = "UPDATE app.LiveConnections SET ping = ? WHERE hostName = ?";
    /**
     * Filled lazily by getAllTags from ParserUtils.getMappedKeywordKeys; values stored under these
     * keys are split into separate tags, while other keys contribute their own name.
     */
    List<String> mappedKeys = null;
    /**
     * Handed out by getAutoBackup; this class keeps the one instance for its lifetime.
     */
    DerbyDBBackup derbyDBBackup = new DerbyDBBackup();
    /**
     * Filled by filesToModels on first use, and again whenever the list is empty; only matched
     * items whose extension is in it get their embedded metadata loaded.
     */
    List<String> parserSupportedExts = null;
    //Lists of useful file types that we support
    List<String> audioTypes = new ArrayList<String>();
    List<String> videoTypes = new ArrayList<String>();
    List<String> imageTypes = new ArrayList<String>();
    List<String> officeTypes = new ArrayList<String>();
    List<String> pdfTypes = new ArrayList<String>();
    /**
     * Keys of the map returned by getFileTypeCounts; callers read the category totals under these
     * names.
     */
    public static String COUNT_AUDIO = "COUNT_AUDIO";
    public static String COUNT_VIDEO = "COUNT_VIDEO";
    public static String COUNT_IMAGE = "COUNT_IMAGE";
    public static String COUNT_OFFICE = "COUNT_OFFICE";
    public static String COUNT_PDF = "COUNT_PDF";
    public static String COUNT_WEB = "COUNT_WEB";
    public static String COUNT_ALL = "COUNT_ALL";
    /**
     * Set after stopDatabaseServer has run once, so later calls to shutdown only empty the pool.
     */
    boolean databaseShutdown = false;
    /**
     * Filled by getRelatedTags and returned as is on later calls; setDatabase does not clear it,
     * so after switching database the map still describes the earlier one until
     * clearRelatedTagsCache runs.
     */
    Map<String, List> relatedTagsCache = null;

    /**
     * Opens or creates the store and, on first run, fills it; the order below matters because
     * queries need the manager initialized and currentDBId set before legacy imports write items.
     */
    public DatabaseHelper(String internalDatabaseName) {

        // A null name falls back to the per-user documents folder, and the configuration is
        // updated so later runs open the same location.
        if (internalDatabaseName == null) {
            internalDatabaseName = TaggConfig.getInstance().getUserHomeDocsDirectory() + File.separator + "Tagg" + File.separator + "database";
            TaggConfig.getInstance().setDatabaseFileLocation(internalDatabaseName);
        }
        // Removes ".xml" so a legacy file name can be given: "C:\data\tags.xml" opens the
        // directory "C:\data\tags".
        internalDatabaseName = internalDatabaseName.replaceAll(DOT_XML, "");
        localDatabasePath = internalDatabaseName;
        File dbDir = new File(internalDatabaseName);
        // When the directory cannot be created, the per-user default is used instead and saved in
        // the configuration.
        if (!dbDir.exists()) {
            boolean mkdirs = dbDir.mkdirs();
            if (!mkdirs) {
                internalDatabaseName = TaggConfig.getInstance().getUserHomeDocsDirectory() + File.separator + "Tagg" + File.separator + "database";
                TaggConfig.getInstance().setDatabaseFileLocation(internalDatabaseName);
            }
        }

        // The server edition serves the database and creates the default database as shared; every
        // other edition (desktop, portable, free) opens it standalone and creates it as not shared.
        if (Tagg.edition == Tagg.Edition.SERVER) {
            connManager = new ConnectionManager(internalDatabaseName, ConnectionManager.DB_MODE.MODE_SERVER);
        } else {
            connManager = new ConnectionManager(internalDatabaseName, ConnectionManager.DB_MODE.MODE_STANDALONE);
        }

        // A true result marks a newly created store and selects the first-run branch below;
        // initConnection must run before any statement is issued.
        boolean dbCreated = connManager.createDatabase();
        connManager.initConnection();

        String userDBName = TaggConfig.getInstance().getDatabaseFileName();
        // First run: the database row, the legacy imports, the current selection and the license
        // are set up here; on later runs only the configured database is selected.
        if (dbCreated) {
            // Server editions create the default database as shared, other editions as not shared;
            // both enable syncFiles and disable auto import. A failure is printed and setup goes
            // on.
            if (Tagg.edition == Tagg.Edition.SERVER) {
                try {
                    createDatabase(ConnectionManager.DB_DEFAULT, true, false, true, null);
                } catch (DatabaseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    createDatabase(ConnectionManager.DB_DEFAULT, false, false, true, null);
                } catch (DatabaseException e) {
                    e.printStackTrace();
                }
            }
            // Selecting the default database first gives currentDBId a real id before the legacy
            // imports write items.
            userDBName = ConnectionManager.DB_DEFAULT;
            setDatabase(userDBName);
            MigrationManager migrationManager = new MigrationManager();
            // Every database name known to the configuration except "default" (compared ignoring
            // case) is imported through MigrationManager with this helper; the names of failed
            // imports are kept for the report below.
            Vector importDBs = TaggConfig.getInstance().getAllDatabaseNamesVector();
            Iterator iter = importDBs.iterator();
            ArrayList failedImports = new ArrayList();
            while (iter.hasNext()) {
                String processDB = (String) iter.next();
                if (!processDB.equalsIgnoreCase("default")) {
                    boolean retVal = migrationManager.importLegacyFile(processDB, this);
                    if (!retVal) {
                        failedImports.add(processDB);
                    }
                }
            }
            // The configured current database decides the outcome: only its own failure makes
            // importOK false, while failures of other databases are merely reported.
            String defaultDB = TaggConfig.getInstance().getDatabaseFileName();
            boolean importOK = true;
            for (int i = 0; i < failedImports.size(); i++) {
                if (((String) failedImports.get(i)).equalsIgnoreCase(defaultDB)) {
                    importOK = false;
                    break;
                }
            }
            if (importOK) {
                // File.getName drops any directory part, so a configured "C:\dbs\music.xml" is
                // selected as "music.xml", setDatabase strips the extension, and the name saved
                // back has no ".xml".
                String dbName = new File(defaultDB).getName();
                setDatabase(dbName);
                TaggConfig.getInstance().setDatabaseFileName(dbName.replaceAll(DOT_XML, ""));
                TaggConfig.getInstance().saveSettings();
                if (Tagg.dictionaryThread != null) {
                    Tagg.dictionaryThread.interrupt();
                }
                // When a database with the name tested below exists, ignoring case, the database
                // named by ConnectionManager.DB_DEFAULT is removed, once, because the loop breaks
                // after the first match.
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
                // Falls back to the default database and records it as the configured one, so the
                // next start selects it instead of the failed import.
                setDatabase(ConnectionManager.DB_DEFAULT);
                TaggConfig.getInstance().setDatabaseFileName(ConnectionManager.DB_DEFAULT);
                TaggConfig.getInstance().saveSettings();
            }
            // Lists every failed name in one modal dialog, each followed by "\n\r", before setup
            // continues.
            if (failedImports.size() > 0) {
                String failedMessage = "The following database(s) failed to import.\n\r";
                Iterator failedImpIter = failedImports.iterator();
                while (failedImpIter.hasNext()) {
                    failedMessage += (String) failedImpIter.next() + "\n\r";
                }
                failedMessage += "This usually happens if the file is missing or is on an unreachable drive.\n\rYou can manually import them later using the Import function.";
                JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), failedMessage, TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE);
            }

            // Outside the portable edition a stored registration code is written into app.License
            // with a user count of 1; a blank or missing code leaves the table untouched.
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
            // Later runs: the configured name may still hold a directory and ".xml"; both are
            // removed so it matches the name column, e.g. "C:\dbs\music.xml" becomes "music".
            userDBName = userDBName.replaceAll(DOT_XML, "");
            if (userDBName.indexOf(File.separator) != -1) {
                userDBName = userDBName.substring(userDBName.lastIndexOf(File.separator) + 1);
            }
            setDatabase(userDBName);
        }

    }

    /**
     * Inserts a row into app.Databases and gives it a "Default" search folder. The name is reduced
     * to its last path segment without ".xml" before it is stored, so "C:\dbs\music.xml" is stored
     * as "music".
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
            // RETURN_GENERATED_KEYS lets the new database id be read back for the search folder
            // insert.
            statement = conn.prepareStatement(insertDatabase, PreparedStatement.RETURN_GENERATED_KEYS);

            if (databaseName.contains(File.separator)) {
                databaseName = databaseName.substring(databaseName.lastIndexOf(File.separator) + 1);
            }
            databaseName = databaseName.replaceAll(DOT_XML, "");
            statement.setString(1, databaseName);
            statement.setBoolean(2, autoImport);
            statement.setBoolean(3, syncFiles);
            statement.setBoolean(4, shared);
            // The new row records the current TaggConfig.MIGRATIONLEVEL as its migration level.
            statement.setInt(5, Integer.valueOf(TaggConfig.MIGRATIONLEVEL));
            statement.executeUpdate();
            int id = 0;
            ResultSet results = statement.getGeneratedKeys();
            // If the driver returns no key, id stays 0 and the "Default" folder is filed under
            // dbid 0.
            if (results.next()) {
                id = results.getInt(1);
            }
            // addSearchFolderEXC runs its own licensee check and borrows a second pooled
            // connection while this one is still held; its DatabaseException propagates to the
            // caller.
            addSearchFolderEXC("Default", id);

        } catch (SQLException e) {
            Logger.getInstance().log(e);
            e.printStackTrace();
            // SQL errors are logged and rethrown wrapped, unlike the many readers below that only
            // log them.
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
     * Same as the five-argument form with no UNC path list.
     */
    public void createDatabase(String databaseName, boolean shared, boolean autoImport, boolean syncFiles) throws DatabaseException {
        createDatabase(databaseName, shared, autoImport, syncFiles, null);
    }

    /**
     * Targets the current database with its current shared flag; -1 is the value the full overload
     * reads as "use currentDBId".
     */
    public int createTaggedItemEXC(List<TaggedItemModel> inTags, boolean skipErrorTags, boolean existsCheck, boolean silent) throws DatabaseException, FileExistsException, TagExistsException {
        return createTaggedItemEXC(-1, isShared(), inTags, skipErrorTags, existsCheck, silent);
    }

    /**
     * Looks up a database id by exact name. Returns -1 when the licensee check fails or no row
     * matches; if several rows share the name, the id of the last row read is returned.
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
            // The SQL cause is not attached; only the name reaches the DatabaseException message.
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

    /**
     * Inserts each model as a row of app.TaggedItems, writes its generated id back into the model
     * and stores the imported metadata of file items. The return value is the item count of the
     * current database after the inserts, not the number inserted, and 0 when the licensee check
     * fails.
     */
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

            // Any value other than -1 is taken as a database id, and the dbShared argument
            // replaces the current shared flag for path formatting.
            if (targetDB != -1) {
                targetDBId = targetDB;
                sharedDB = dbShared;
            }

            // The size is read once, so the loop covers the items present at this point.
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

                // Per item: types 0 and 1 are stored; type 2 is stored only while Delicious is
                // disabled; with Delicious enabled a type 2 item is queued for posting instead;
                // any other type is skipped.
                if ((item.getObjType() != 0) && (item.getObjType() != 1)
                        && ((item.getObjType() != 2) || (TaggConfig.getInstance().getDeliciousEnabled()))) {
                    //web items are only posted to delicious when it is enabled; other item types are not stored
                    if (item.getObjType() == 2) {
                        urlsToUpdate.add(item);
                    }
                    continue;
                } else {
                    // The test is case-sensitive and looks at the path, not the file name; both
                    // "~" and ".TMP" must occur in it.
                    if (item.getObjType() == 0) {//skip paths that contain ~ and .TMP
                        if (item.getPath().contains("~") && item.getPath().contains(".TMP")) {
                            continue;
                        }
                    }
                }
                // The statement is reused for every item, so parameters from the previous item are
                // cleared first.
                statement.clearParameters();
                statement.setInt(1, targetDBId);
                statement.setInt(2, item.getObjType());
                String formattedPath = null;

                // A null path is stored as an empty string; others go through TagUtils.formatPath
                // with the shared flag of the target database.
                if (item.getPath() != null) {
                    formattedPath = TagUtils.formatPath(item.getPath(), sharedDB);
                } else {
                    formattedPath = "";
                }

                statement.setString(3, formattedPath);
                // Null volume, file, description and alias become empty strings; keywords are
                // passed as they are.
                statement.setString(4, item.getVolume() == null ? "" : item.getVolume());
                statement.setString(5, item.getFile() == null ? "" : item.getFile());
                statement.setString(6, item.getKeywords());
                statement.setInt(7, item.getRating());
                statement.setString(8, item.getDescription() == null ? "" : item.getDescription());
                statement.setString(9, item.getTagName() == null ? "" : item.getTagName());
                // The modified time is bound as a double.
                statement.setDouble(10, Double.valueOf(item.getModified()));
                // Each insert has its own try, so a failing item is reported on the console and
                // the loop moves on; such failures are neither logged nor thrown.
                try {
                    statement.executeUpdate();
                    int id;
                    ResultSet results = statement.getGeneratedKeys();
                    // The generated key becomes the model's id, which later update and delete
                    // calls depend on.
                    if (results.next()) {
                        id = results.getInt(1);
                        item.setID(String.valueOf(id));

                        // Metadata is written only for file items that received a positive id; all
                        // key/value pairs of one item go into one batch run right after its
                        // insert.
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
                    // With the live changes thread running, a file path without ":" that
                    // NetworkDriveList can map back from a UNC name is replaced in the model by
                    // the mapped path before its directory is registered; the row already stored
                    // keeps the formatted path.
                    if ((Tagg.liveChangesThread != null) && (item.getObjType() == 0)) {
                        if (item.getPath().indexOf(":") == -1 && NetworkDriveList.getInstance().fromUNCName(item.getPath()) != null) {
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
            // become spaces, so "a,b" is posted as "a b". A failing post is reported and the
            // remaining posts are still attempted.
            if ((urlsToUpdate.size() > 0) && (TaggConfig.getInstance().getDeliciousEnabled())) {
                Iterator webIt = urlsToUpdate.iterator();

                while (webIt.hasNext()) {
                    TaggedItemModel thisItem = (TaggedItemModel) webIt.next();
                    try {
                        String keywords = thisItem.getKeywords() == null ? "" : thisItem.getKeywords();
                        Tagg.deliciousManager.updatePost(thisItem.getFileAndPath(), thisItem.getDescription(), keywords.replaceAll(",", " "));
                    } catch (Exception e) {
                        System.err.println("failed to post web item " + thisItem.getFileAndPath());
                        e.printStackTrace();
                    }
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
        // getDBSize borrows a fresh connection after this one is returned, and counts the current
        // database even when targetDB named another one.
        return getDBSize();
    }

    /**
     * Counts items of the database with this exact name; 0 for an unknown name, a failed licensee
     * check or an SQL error, including the error raised when the subquery finds more than one row
     * of that name.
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
     * Counts the items of the current database; 0 when currentDBId names no database.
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
     * Counts items of the current database whose md5 column holds the string '0'; rows with a NULL
     * md5 fail the equality and are not counted.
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
     * Counts every row of app.FreshFiles, across all databases and including rows marked hidden.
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


    /**
     * Deletes items by id together with their embedded metadata, and removes Delicious posts for
     * web items that have no id. The return value is the number of batched delete statements, one
     * per item with an id, not the number of rows removed: three items whose ids no longer exist
     * still give 3.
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
            if (!isValidLicensee())
            {
                dropServerConnection();
                return 0;
            }
            conn = connManager.getConnectionFromPool();
            FeedbackGlassPane fgp = Tagg.feedGlass;
            // The glass pane is shown only for a non-empty list, but the finally block hides it
            // whatever path the method leaves by.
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
                // An item without an id is never deleted from the table; only web items among them
                // are remembered for the Delicious step.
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
                    // The id string must parse as an int; the metadata delete and the item delete
                    // for it are queued in separate batches.
                    Integer id = Integer.valueOf(model.getID());
                    statementDelMeta.setInt(1, id);
                    statementDelMeta.addBatch();
                    statementDel.setInt(1, id);
                    statementDel.addBatch();
                }
            }

            // The metadata batch runs first, so metadata rows are gone before the items they refer
            // to.
            statementDelMeta.executeBatch();
            int[] recs = statementDel.executeBatch();

            numDeleted = recs.length;

            if (alUrlsToDelete != null && alUrlsToDelete.size() > 0)
            {
                if (TaggConfig.getInstance().getDeliciousEnabled())
                {
                    // A failing deletePost is swallowed and ends the loop, so the remaining posts
                    // are not deleted.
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
            // Batch errors are logged and rethrown; this method issues no rollback, so statements
            // already executed stay done.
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
            Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
            previousGlassPane.setVisible(false);
        }
        return numDeleted;
    }


    /**
     * Updates file, path, volume, keywords, description, rating and alias of each item by id,
     * counting one per statement executed, whether or not a row matched. The first SQL error stops
     * the loop and is rethrown; updates made before it are kept, as no rollback is issued here.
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

            // silent only suppresses showing the glass pane; the finally block hides it either
            // way.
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
                // The stored path depends on the type: files go through TagUtils.formatPath in its
                // one-argument form, without a shared flag, folders keep the path as given, and
                // every other type, web links included, stores an empty path.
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
                statementUpd.setString(2, (formattedPath == null) ? "" : formattedPath);
                statementUpd.setString(3, (item.getVolume() == null) ? "" : item.getVolume());
                statementUpd.setString(4, (item.getKeywords() == null) ? "" : item.getKeywords());
                statementUpd.setString(5, (item.getDescription() == null) ? "" : item.getDescription());
                // A null rating is stored as 0.
                statementUpd.setInt(6, Integer.valueOf((item.getRating() == null) ? 0 : item.getRating()));
                statementUpd.setString(7, (item.getTagName() == null) ? "" : item.getTagName());
                // getID must hold a decimal integer; a null or non-numeric id throws
                // NumberFormatException, which is not caught here.
                statementUpd.setInt(8, Integer.valueOf(item.getID()));
                statementUpd.executeUpdate();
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
     * Moves every item of the named database on oldVolume whose path contains pathToFind to
     * pathToReplace and sets the new volume label. The SQL is assembled as text with single quotes
     * doubled, and no licensee check is made.
     */
    public void findReplaceDir(String database, String oldVolume, String newVolume, String pathToFind,
                               String pathToReplace) throws DatabaseException
    {
        PreparedStatement statement = null;
        Connection conn = null;

        // The connection is taken before the temporary-path test, so that early return hands it
        // back itself.
        conn = connManager.getConnectionFromPool();
        if (pathToReplace.contains("~") &&
                pathToReplace.contains(".TMP"))
        {
            connManager.returnConnectionToPool(conn);
            return;
        }
        // The trailing backslash makes the match end at a folder boundary, so "C:\old" does not
        // match "C:\older", and it fixes repLen.
        if (!pathToFind.endsWith("\\"))
        {
            pathToFind = pathToFind + "\\";
        }

        // Derby's SUBSTR is 1-based, so SUBSTR(path, repLen) keeps the path from the trailing
        // backslash of pathToFind onward: finding "C:\old" (7 characters with the added "\") in
        // "C:\old\sub" keeps "\sub", and with pathToReplace "D:\new" the path becomes
        // "D:\new\sub".
        int repLen = pathToFind.length();

        // single quotes are doubled so the values stay inside their SQL string literals
        String updSql = "UPDATE app.TaggedItems SET " +
                "path = '" + pathToReplace.replace("'", "''") + "' || SUBSTR(path," + String.valueOf(repLen) + ")" +
                ", volumeLabel = '" + newVolume.replace("'", "''") + "'";
        updSql = updSql + " WHERE dbid = (SELECT id FROM app.databases WHERE name = '" + database.replace("'", "''") + "')";
        updSql = updSql + " AND volumeLabel = '" + oldVolume.replace("'", "''") + "'";
        // path || '\' lets an item stored directly in the folder, with path "C:\old", match the
        // pattern "C:\old\".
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
     * Writes path and volume by id exactly as the models hold them, without formatting, and makes
     * no licensee check. The first SQL error is logged and ends the loop without being rethrown.
     */
    public synchronized void updateTaggedFilePath(ArrayList<TaggedItemModel> inTags) throws DatabaseException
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
                // Temporary paths, holding both "~" and ".TMP", are skipped; clearParameters has
                // already run, so nothing is left over from the previous item.
                if (item.getPath().contains("~") &&
                        item.getPath().contains(".TMP")) continue;

                statementSel.setString(1, item.getPath());
                statementSel.setString(2, item.getVolume());
                statementSel.setInt(3, Integer.valueOf(item.getID()));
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
     * Like updateTaggedFilePath, but also rewrites the file name, the MD5 (null stored as an empty
     * string) and the modified time. There is no licensee check, and errors are logged, not
     * rethrown.
     */
    public synchronized void updateTaggedFileLocation(ArrayList<TaggedItemModel> inTags) throws DatabaseException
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
     * Saves a search under the folder of that name in the given database. If no such folder
     * exists, folderId stays 0 and nothing is inserted, without an error; filter and dates are
     * stored as the strings given.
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
            // With several folders of the same name in the database, the last row read gives the
            // id.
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
     * Same as the overload taking a dbId, for the current database.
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
     * Inserts a folder row without checking for an existing folder of the same name;
     * createDatabase calls this for the "Default" folder of a new database.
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
     * Adds a folder to the current database; duplicate names are not rejected here.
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
        // The subquery must find at most one folder: with two folders of that name in the current
        // database Derby raises an error, which is logged, and 0 is returned, as it is for a
        // missing folder.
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
     * @return List
     */
    public synchronized List<TaggedItemModel> displayAll()
    {
        // Reads every item of the current database, then runs one metadata query per item through
        // the reused statementMeta, so N items cost N+1 queries.
        String sql = "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid from app.TaggedItems WHERE dbid = ?";
        String sqlMeta = "SELECT metakey,metavalue FROM app.EmbeddedMetadata where taggeditemid = ?";
        PreparedStatement statement = null;
        PreparedStatement statementMeta = null;
        ResultSet rs = null;
        List<TaggedItemModel> output = new ArrayList<TaggedItemModel>();
        Connection conn = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return new ArrayList<TaggedItemModel>();
            }

            conn = connManager.getConnectionFromPool();

            statement = conn.prepareStatement(sql);
            statementMeta = conn.prepareStatement(sqlMeta);
            statement.setInt(1, currentDBId);
            rs = statement.executeQuery();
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

                model = new TaggedItemModel(String.valueOf(id), rs.getString(8), path, vol, file,
                        rs.getString(7), rs.getString(5), Integer.valueOf(rs.getInt(6)), Integer.valueOf(rs.getInt(9)));
                statementMeta.setInt(1, id);

                ResultSet rsMeta = statementMeta.executeQuery();
                // The map is created only when a metadata row exists, so items without metadata
                // keep whatever the constructor gave them.
                HashMap embMeta = null;
                while (rsMeta.next())
                {
                    if (embMeta == null) embMeta = new HashMap();
                    String key = rsMeta.getString(1);
                    String val = rsMeta.getString(2);
                    embMeta.put(key, val);
                }
                if (embMeta != null) model.setImportedMetadata(embMeta);
                output.add(model);

                rsMeta.close();
            }

        } catch (SQLException e)
        {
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
	
	/**
	 * Passes the caller's list straight through, so files found in the database are removed from
	 * it by the worker, unlike filesToModelMap, which passes a copy.
	 */
	public synchronized List<TaggedItemModel> filesToModels(List<File> files, boolean preserveEmbedded, boolean extractMetadata, JLabel progress) {
		return filesToModels(files, preserveEmbedded, extractMetadata, progress, null);
	}

	/**
	 * Keys are the given files; each stored or new model is put under the file it was built from.
	 * The list given is left as it is.
	 */
	public synchronized Map<File, TaggedItemModel> filesToModelMap(List<File> files, boolean preserveEmbedded, boolean extractMetadata, JLabel progress) throws DatabaseException {
		Map<File, TaggedItemModel> byFile = new HashMap<File, TaggedItemModel>();
		filesToModels(new ArrayList<File>(files), preserveEmbedded, extractMetadata, progress, byFile);
		return byFile;
	}

	/**
	 * byFile, when not null, receives each model under the file it was built from.
	 */
	private synchronized List<TaggedItemModel> filesToModels(List<File> files, boolean preserveEmbedded, boolean extractMetadata, JLabel progress, Map<File, TaggedItemModel> byFile) {
		
		// Builds a lower-case key of volume, path and file name for each file, at the same index
		// as the file, then matches the keys against stored items of the current database. Matched
		// files yield their stored models and are removed from files; the rest become new models.
		// Stored models come first in the result, in row order, then new ones in file order.
		List<String> compositeKeys = new ArrayList<String>(files.size());
		List<File> filterOut = new ArrayList<File>();
		List<TaggedItemModel> newModels = new ArrayList<TaggedItemModel>();
		Map<String, String> volToLetter = new HashMap<String, String>(); // cache the map for faster per loop processing
		Set<String> distinctPaths = new HashSet<String>();
		List<Integer> taggedItemIds = new ArrayList<Integer>();
		
		Connection conn = null;

		// Taken before the licensee check; the finally block returns it on that early return too.
		conn = connManager.getConnectionFromPool();
		
		// Refilled whenever the cached list is null or empty.
		if (parserSupportedExts == null || parserSupportedExts.size() == 0)
			parserSupportedExts = ParserUtils.getSupportedExts();
		
		
		if (Tagg.DIAGNOSTIC_MODE) {
			System.out.println("filesExistModelFast " + files.size());
		}
		
		for (File file : files) {
			
			// Only paths containing ":" are looked up with VolumeManager; other paths keep a null
			// volume, and their key has no volume part.
			String path = TagUtils.getPathFromCanonical(file);
			String vol = null;
			if (path.contains(":"))
				vol = VolumeManager.getInstance().getVolumeForPath(path);
			
			distinctPaths.add(path);
			
			// convert removable volumes to the drive labels given in parentheses
			if (vol != null) {
				// Labels of removable drives are reduced to what is in parentheses: "Backup (e:)"
				// becomes "E:", "Share (\\files)" becomes "FILES"; labels containing DVD or
				// CD-ROM, or lacking a parenthesis, stay as they are. Each original label is
				// converted once and cached in volToLetter.
				String origVol = new String(vol);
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
			
			
			
			String fileName = file.getName();

			// Key example: volume "E:", path "e:\photos" and file "Cat.JPG" give
			// "e:e:\photoscat.jpg"; lowering the whole key makes the match ignore case.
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

			// Distinct paths are spliced in as quoted literals with single quotes doubled, and the
			// whole list is lowered to match LOWER(path).
			String pathsToMatch = "";
			for (String path : distinctPaths) {
				pathsToMatch += ",'" + path.replaceAll("'", "''") +"'";
			}
			
			if (pathsToMatch.startsWith(","))
				pathsToMatch = pathsToMatch.substring(1);
			
			// With no files there are no paths and the query is skipped entirely, so nothing is
			// matched.
			if (pathsToMatch.length() > 0)
				sql += " AND LOWER(path) IN (" + pathsToMatch.toLowerCase() +")";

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

					// The stored label goes through the same reduction and cache as the input
					// labels, so a row stored as "Backup (e:)" produces the same key as a file on
					// E:.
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
					
					// indexOf picks the first file with that key; if two stored rows share a key,
					// both yield models for that same file.
					if (compositeKeys.contains(compositeKey)) {
						int index = compositeKeys.indexOf(compositeKey);
						filterOut.add(files.get(index));
	
						// The model keeps the label as stored (origVol), not the reduced drive
						// letter.
						TaggedItemModel model = new TaggedItemModel(String.valueOf(id), rs.getString(8), path, origVol, file, rs.getString(7), rs.getString(5), rs.getInt(6), rs.getInt(9));
						newModels.add(model);
						if (byFile != null) byFile.put(files.get(index), model);
						
						// Only items whose extension a parser supports get their metadata loaded
						// below.
						if (parserSupportedExts.contains(model.getExt())) {
							taggedItemIds.add(Integer.valueOf(model.getID()));
						}
					}
	
				}
				
				// load the embedded metadata of the matched models
				if (taggedItemIds.size() > 0) {
					// Ids are joined into an IN list, and ORDER BY brings the rows of one item
					// together: rows (5,a),(5,b),(7,c) give item 5 the map {a,b} and item 7 the
					// map {c}.
					String sqlInClause = "";
					for (Integer id : taggedItemIds) {
						sqlInClause += String.valueOf(id) + ",";
					}
					if (sqlInClause.endsWith(","))
						sqlInClause = sqlInClause.substring(0, sqlInClause.length() - 1);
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
						// On each new id the finished map is handed to the previous model, and the
						// model for the new id is found by a linear search of newModels.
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
					// The last group has no following id change, so it is assigned here.
					if (currentId != -1) {
						model.setImportedMetadata(embMeta);
					}
				}
			}
			
			if (filterOut.size() > 0) {
				// Mutates the list passed in, leaving only files with no stored item.
				files.removeAll(filterOut);
			}
		
			int numFiles = files.size();
			for (int i = 0; i < numFiles; i++) {
				// Progress counts down: with 3 files the texts read 3, 2 and 1 files left.
				if (progress != null) {
					progress.setText("Extracting metadata, " + (numFiles - i) + " files left.");
				}
				if (Tagg.progressWidget != null && Tagg.progressWidget.isShowing()) {
					Tagg.progressWidget.setMessage("Extracting metadata, " + (numFiles - i) + " files left.");
				}
				File file = files.get(i);
				// isFile is false for directories and for paths that no longer exist; both end up
				// as folder items of type 1.
				if (file.isFile()) {
					try {
						String path = file.getCanonicalPath();
						// In a shared database a file without a UNC mapping is dropped from the
						// result, without a message.
						if (isShared) {
							String path2 = NetworkDriveList.getInstance().toUNCName(path);
							if (path2 == null) {
								continue;
							} else {
								path = path2;
							}
						}
						
						TaggedItemModel model = new TaggedItemModel(path, extractMetadata);
						// Without preserveEmbedded, the keywords and description the model picked
						// up from the file are cleared.
						if (!preserveEmbedded) {
							model.setKeywords("");
							model.setDescription("");	
						}
						newModels.add(model);
						if (byFile != null) byFile.put(file, model);
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				} else {
					String path = TagUtils.getPathFromCanonical(file);
					// Folders in a shared database likewise need a UNC name; otherwise they are
					// left out.
					if (isShared) {
						String path2 = NetworkDriveList.getInstance().toUNCName(path);
						if (path2 != null) {
							TaggedItemModel model = new TaggedItemModel(path2, false, false);
							model.setObjType(1);
							model.setPath(path2);
							newModels.add(model);
							if (byFile != null) byFile.put(file, model);
						}

					} else {
						TaggedItemModel model = new TaggedItemModel(path, false, false);
						model.setPath(path);
						model.setObjType(1);
						newModels.add(model);
						if (byFile != null) byFile.put(file, model);
					}
				}
		
			}
			// Requests a garbage collection after building the models; the result does not depend
			// on it.
			System.gc();
			
			
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.getInstance().log(e);
		} finally {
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
		
	/**
	 * Items stored directly in this directory of the current database.
	 */
	public synchronized ArrayList findTaggedItemDir(String directory) {
		return findTaggedItemDir(null, directory);
	}

	/**
	 * Matches paths exactly, ignoring case, by comparing UPPER(path) with the upper-cased
	 * directory; items in subfolders are not returned. A non-null database name selects that
	 * database instead of the current one.
	 */
	public synchronized ArrayList findTaggedItemDir(String databaseName, String directory) {
		String sql = "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid from app.TaggedItems WHERE dbid = ? AND UPPER(path) = ?";

		ArrayList matchedItems = new ArrayList();

		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try {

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
	 * One FileToCheck (volume, path, file) per item of the current database, with no other columns
	 * read.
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
	 * Folder names of the given database, lower-cased here, so "Work" and "work" come back as two
	 * equal entries.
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
	 * Folder names of the current database as stored, in no defined order.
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
		// Deletes every search of that name in the folder; an unknown folder makes the subquery
		// NULL, so nothing matches, and two folders of that name raise an error. SQL errors are
		// logged and not rethrown despite the throws clause.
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
	 * Distinct directory paths of the named database; DISTINCT compares case-sensitively, so
	 * "C:\A" and "c:\a" both appear.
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
	
	/**
	 * Same as getDistinctDirs(String), for the current database.
	 */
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
	 * Lowering happens after DISTINCT, so paths differing only in case, such as "C:\A" and "c:\a",
	 * give "c:\a" twice.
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
	
	/**
	 * Maps each metadata key of the current database to its distinct non-empty values, trimmed and
	 * compared case-sensitively: values " Bob" and "Bob" give one entry, "bob" a second. Errors
	 * are printed only, not logged.
	 */
	public synchronized Map getDistinctEmbeddedTagVals()
	{

	
		HashMap metaData = new HashMap();
	
		// The join keeps only metadata of items in the current database.
		String sqlEmb =  "SELECT metakey,metaValue FROM app.EmbeddedMetadata JOIN app.TaggedItems ON EmbeddedMetadata.taggeditemid = TaggedItems.id WHERE dbid = ?";

		PreparedStatement statement2 = null;
		ResultSet rsMeta = null;
		Connection conn = null;

		try
		{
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
			
			if (conn != null)
				connManager.returnConnectionToPool(conn);
		}	

		return metaData;
	}
	
	/**
	 * Returns a new empty Vector each call.
	 */
	public Vector getDistinctKeywords()
	{	
		return new Vector();
	}
	
	/**
	 * Does not touch relatedTagsCache; clearRelatedTagsCache does that.
	 */
	public void recacheDBData()
	{
	}
	
	/**
	 * Returns items of the named database whose path equals pathToFind, ignoring case. Every row
	 * of the database is read and compared in Java, so the cost grows with the database size
	 * rather than with the number of matches.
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
	 * Same filtering as the named-database form, over the current database.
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
	
	/**
	 * Returns the level as a string: "0" when currentDBId matches no row, "" when the licensee
	 * check fails.
	 */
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
	
	/**
	 * No licensee check. level must be a decimal integer string; anything else throws
	 * NumberFormatException, which is not caught, while SQL errors are only logged.
	 */
	public synchronized void setMigrationLevelEXC(String level)
	{
		
		String sqlUpd =  "UPDATE app.Databases SET migrationLevel = ? WHERE id = ?";
		
		PreparedStatement statement = null;

		Connection conn = null;

		try
		{	

			conn = connManager.getConnectionFromPool();		

			statement = conn.prepareStatement(sqlUpd);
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
	
	/**
	 * Lists the saved searches of the current database with their folder names. The model id is
	 * filled from folderId, so searches in one folder share the same id value.
	 */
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

	/**
	 * Names of all saved searches of the current database, across folders, sorted by
	 * Collections.sort in natural String order, which puts upper case first: "Zoo" before "apple".
	 */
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

		Collections.sort(savedSearches);
		
		return savedSearches;
	}
	
	/**
	 * Returns a new empty list for any name.
	 */
	public ArrayList getUNCPaths(String dbName)
	{
		return new ArrayList();
	}
	
	/**
	 * Finds one item of the named database by exact file, path and volume label. For a shared
	 * database a drive-letter path in ftc is converted with TagUtils.formatPath and written back
	 * into ftc, so the caller's object changes. Returns null when nothing matches or the licensee
	 * check fails.
	 */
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

			// isDBShared borrows a second connection while this one is held and runs no licensee
			// check.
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


			// Only the first matching row is used.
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
	
	/**
	 * The three getters below return the flags loaded by the last setDatabase call that found its
	 * row.
	 */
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
	
	/**
	 * Deletes only the folder row of the current database; saved searches that refer to it are not
	 * touched here. Errors are logged, not rethrown.
	 */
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
	
	/**
	 * Empty body: nothing is renamed and no exception is thrown.
	 */
	public void renameAllSearchFolderIDEXC(String originalDBName, String newDBName) throws DatabaseException
	{
	}
	
	/**
	 * Empty body, like renameAllSearchFolderIDEXC.
	 */
	public void renameAllSearchesIDEXC(String originalDBName, String newDBName) throws DatabaseException
	{
	}
	
	/**
	 * Replaces the first tag in each row equal to oldTag, ignoring case, with newTag; later copies
	 * in the same row stay. With tags "cat,Dog,dog", replacing "dog" with "pet" stores
	 * "cat,pet,dog".
	 */
	public synchronized void replaceTag(String dbName, String oldTag, String newTag)
	{
	
		String sql =  "SELECT id,csvTags FROM app.TaggedItems WHERE dbid = (SELECT id FROM app.databases WHERE name = ?) AND csvTags LIKE ?";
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
			statement.setString(1, dbName);
			// The LIKE pattern only preselects candidate rows; % and _ inside oldTag act as
			// wildcards, and the exact comparison happens in Java below.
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
					if (splitKeys[k].equalsIgnoreCase(oldTag))
					{
						splitKeys[k] = newTag;
						match = true;
						break;
					}                 
				}


				if (match)
				{
					String newTags = "";

					for (int k=0; k<splitKeys.length; k++)
						 newTags += "," + splitKeys[k];

					if (newTags.startsWith(","))
						 newTags = newTags.substring(1);

					// Each matching row is updated at once, while the select result set is still
					// open on the same connection.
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
	
	/**
	 * Replaces or removes oldTag in every row of the named database and rewrites its child tags,
	 * those starting with oldTag and a dot. With newTag "audio", "music,music.jazz,art" becomes
	 * "audio,audio.jazz,art"; with an empty newTag it becomes "art", since emptied entries are
	 * dropped.
	 */
	public synchronized void searchAndReplaceTag(String dbName, String oldTag, String newTag) throws DatabaseException
	{
		
		String sql =  "SELECT id,csvTags FROM app.TaggedItems WHERE dbid = (SELECT id FROM app.databases WHERE name = ?) AND csvTags LIKE ?";
		String sqlUpd =  "UPDATE app.TaggedItems SET csvTags = ? WHERE id = ?";
		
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
			statement.setString(2, "%" + oldTag + "%");
			rs = statement.executeQuery();

			int id = 0;

			// All candidate rows are read into a map before any update, so the select is closed
			// before the batch runs.
			while (rs.next())
			{
				id = rs.getInt(1);
				String keys = rs.getString(2);
				updateList.put(id, keys);
			}
			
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
					// The exact match ignores case, but the child-prefix test below is
					// case-sensitive: with oldTag "music", "Music.jazz" is not rewritten.
					if (splitKeys[k].equalsIgnoreCase(oldTag))
					{					
						splitKeys[k] = newTag;
						match = true;
					}  
					else if (splitKeys[k].startsWith(oldTag + "."))
					{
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

					for (int k=0; k<splitKeys.length; k++)
					{
						// Empty entries, whether emptied by a removal or already empty, are left
						// out when the row is rebuilt, so no ",," remains.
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

			// One batch for all changed rows; with no matches an empty batch is executed.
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


	/**
	 * SQL narrows the rows by the first term only. Every term is then applied in memory in order:
	 * a plain term narrows the list, "-term" excludes, and "|term" merges in a separate search.
	 * Both non-OR and OR calls return a flat list of models. With fileSearch set, the terms are
	 * matched against file names only.
	 */
	@SuppressWarnings("unchecked")
	public synchronized List<TaggedItemModel> runSearch(Object[] searchTerms, String[] filterTypes, boolean buildMode, boolean orMode, Date fromDate, Date toDate, boolean fileSearch) {

		// A new array each call, so blanking entries for disabled settings does not carry over to
		// the next search; alias has no setting and stays searchable unless fileSearch replaces
		// the array.
		final String[] dbSearchCols 			= {
				"csvTags", "file", "path", "description", "volumeLabel", "alias"
		};

		// Only terms with an index below this value reach the SQL; with 1, just the first term
		// does.
		final int hintMaxProcessTerms = 1;

		Connection conn = null;

		String[] fieldsToSearch = dbSearchCols;

		// A blank entry marks a column that the loop below skips.
		if(TaggConfig.getInstance().getSearchKeywords() == false) {
			fieldsToSearch[0] = "";
		}
		if(TaggConfig.getInstance().getSearchFileNames() == false) {
			fieldsToSearch[1] = "";
		}
		if(TaggConfig.getInstance().getSearchDirectoryNames() == false) {
			fieldsToSearch[2] = "";
		}
		if(TaggConfig.getInstance().getSearchDescription() == false) {
			fieldsToSearch[3] = "";
		}
		if(TaggConfig.getInstance().getSearchVolumeLabel() == false) {
			fieldsToSearch[4] = "";
		}
		if(fileSearch) {
			fieldsToSearch = new String[] {"file"};
		}


		// currentDBId is spliced into the text; both queries select the same eleven columns so
		// they can be joined by UNION.
		String dbSearchSQL = "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid,modified,md5 from app.TaggedItems WHERE dbid = " + String.valueOf(currentDBId);

		String dbMetaSearchSQL = "SELECT TaggedItems.id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid,modified,md5 from app.TaggedItems join app.EmbeddedMetadata on EmbeddedMetadata.taggeditemid = TaggedItems.id WHERE dbid = " + String.valueOf(currentDBId);


		// no terms: every item of the database, for the type filter below
		String finalSQL 		= dbSearchSQL;
		int processedTerms 	= 0;

		if(searchTerms.length > 0) {
			List<String> strTerms = new ArrayList<String>();
			for(int t=0; t<searchTerms.length; t++) {
				// A blank first term adds nothing, so strTerms stays empty and every item of the
				// database is fetched. Terms are lowered and double quotes removed.
				if(t<hintMaxProcessTerms && ((String)searchTerms[t]).trim().length() > 0) {
					strTerms.add(((String)searchTerms[t]).toLowerCase().replaceAll("\"","").replaceAll("%82",","));
				}
			}

			if(strTerms.size() == 0) {
				finalSQL = dbSearchSQL; // return all
			}
			else {
				// Opens two parentheses: the outer one closes after all columns, the inner one
				// belongs to the first searched column.
				String sql = dbSearchSQL + " AND ((";

				// build first query; the first searched column takes the opener's second "("
				int firstField = 0;
				// Finds the first non-blank column; alias at the end is never blanked, so the scan
				// stops there at the latest.
				while(fieldsToSearch[firstField].equals("")) {
					firstField++;
				}
				for(int f=0; f<fieldsToSearch.length; f++) {
					if(fieldsToSearch[f].equals("")) {
						continue;
					}
					// Later columns open their own group with " OR (", giving roughly " AND ((
					// LOWER(csvTags) LIKE ('%cat%') ) OR ( LOWER(alias) LIKE ('%cat%') ) )" when
					// only keywords and alias are searched.
					if(f > firstField) {
						sql += " OR (";
					}
					int termCount = 0;
					for(String term: strTerms) {

						// An "i-" term is a metadata key/value term handled by the metadata query,
						// so the opener just appended is cut off again: 7 characters for " AND (("
						// on the first column, 5 for " OR (" on later ones.
						if(term.startsWith("i-")) {
							// remove unneeded part of query
							if(f == firstField) {
								sql = sql.substring(0,sql.length()-7);
							}
							else if(f > firstField) {
								sql = sql.substring(0,sql.length()-5);
							}
							continue;	// skip metadata key/value pairs
						}

						if(term.startsWith("|") || term.startsWith("-")) {
							// The operator prefix is dropped so SQL matches the bare word; the "-"
							// and "|" handling happens in memory later.
							term = term.substring(1);
						}

						term = term.replaceAll("'", "''");

						if(termCount > 0) {
							sql +=  " OR ";
						}
						// Both sides are lower case, so the LIKE ignores case, and the term may
						// match anywhere in the column.
						sql += " LOWER(" + fieldsToSearch[f] + ") LIKE ('%" + term + "%') ";
						termCount++;

						processedTerms++;
					}
					if(termCount > 0) {
						sql += ") ";
					}
				}
				finalSQL = sql + ")";

				int tCount = 0;
				// The metadata query is built from the same terms and matches on metadata keys and
				// values instead of item columns.
				String sqlMeta = dbMetaSearchSQL + " AND (";
				for(String term: strTerms) {
					if(term.startsWith("|") || term.startsWith("-")) {
						term = term.substring(1);
					}

					term = term.replaceAll("'","''");
					if(term.startsWith("i-")) {

						String key = null;
						String val = null;

						// A term of the form "i-key=value" needs key and value to match in the
						// same metadata row; without "=" only the key pattern is used.
						if(term.contains("=")) {
							key = term.substring(0,term.indexOf("="));
							val = term.substring(term.indexOf("=")+1);
						}
						else {
							key = term;
						}

						if(tCount > 0) {
							sqlMeta +=  " OR ";
						}

						if(val == null) {
							sqlMeta += " LOWER(metakey) LIKE ('%" + key + "%') ";
						}
						else {
							sqlMeta += " (LOWER(metakey) LIKE ('%" + key + "%') AND ";
							sqlMeta += " LOWER(metavalue) LIKE ('%" + val + "%')) ";
						}

						tCount++;
						continue;
					}

					if(tCount > 0) {
						sqlMeta +=  " OR ";
					}
					// Plain terms match either the metadata value or the key.
					sqlMeta += " ( LOWER(metavalue) LIKE ('%" + term + "%') OR";
					sqlMeta += " LOWER(metakey) LIKE ('%" + term + "%') )";
					tCount++;
				}
				if(tCount > 0) {
					sqlMeta += ") ";
				}

				// processedTerms stays 0 when the first term was an "i-" term, so the metadata
				// query runs alone; otherwise UNION adds its rows and drops duplicate rows.
				if(processedTerms == 0) {
					finalSQL = sqlMeta;
				}
				else {
					finalSQL += " UNION " + sqlMeta;
				}

			}
		}
		String sql = finalSQL;

		Statement statement = null;
		Statement statementMeta = null;
		ResultSet rs = null;
		ResultSet rsMeta = null;
		ArrayList orShortListed = new ArrayList();

		List<TaggedItemModel> output = null;

		TaggConfig tConf		= TaggConfig.getInstance();
		// These switches govern the in-memory pass; fileSearch turns all of them off except file
		// names, which it forces on.
		boolean searchDir 	= tConf.getSearchDirectoryNames() && !fileSearch;
		boolean searchVol 	= tConf.getSearchVolumeLabel() && !fileSearch;
		boolean searchKeys 	= tConf.getSearchKeywords() && !fileSearch;
		boolean searchImported = tConf.getSearchImported() && !fileSearch;
		boolean searchFileName = tConf.getSearchFileNames() || fileSearch;
		boolean searchDesc 	= tConf.getSearchDescription() && !fileSearch;

		boolean deliciousEnabled = tConf.getDeliciousEnabled();
		List deliciousPosts = null;

		// The licensee check comes after the SQL is built and before this method borrows a
		// connection.
		if(!isValidLicensee()) {
			dropServerConnection();
			return new ArrayList<TaggedItemModel>();  // silent
		}

		// Delicious posts are fetched once per call and matched against each plain term further
		// down.
		if(deliciousEnabled == true && Tagg.deliciousManager != null) {
			deliciousPosts = Tagg.deliciousManager.getPosts();
		}


		ArrayList msgList = new ArrayList();

		// Build mode skips the query and filters the previous results in shortListed; an OR call
		// in build mode starts from the empty local orShortListed.
		if(!buildMode) {
			// Taken only for the query branch, which returns it to the pool.
			conn = connManager.getConnectionFromPool();

			// A non-OR query starts a new result list; an OR call does not reset shortListed and
			// collects its plain-field hits in the local orShortListed.
			if(orMode == false) {
				shortListed = new ArrayList();	// new search
			}
			else {
				orShortListed = new ArrayList();
			}

			try {
				statement = conn.createStatement();
				statementMeta = conn.createStatement();
				// The assembled SQL runs unparameterized on a plain Statement; quotes in terms
				// were doubled while building it.
				rs = statement.executeQuery(sql);

				//id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid,modified,md5
				int id;
				String vol;
				String path;
				String file;

				// Maps item id to its position in msgList, so metadata rows can be attached
				// without a search.
				HashMap modelIndex = new HashMap();
				int idx = 0;
				String metaIds = "";

				while (rs.next()) {
					id = rs.getInt(1);
					vol = rs.getString(2);
					path = rs.getString(3);
					file = rs.getString(4);
					TaggedItemModel model = new TaggedItemModel(String.valueOf(id),rs.getString(8), path, vol, file, rs.getString(7), rs.getString(5), rs.getInt(6), rs.getInt(9));
					model.setModified(rs.getLong(10));
					model.setMD5(rs.getString(11));

					modelIndex.put(id, idx);

					msgList.add(model);
					idx++;
					// Ids are joined into the IN list of the metadata query below; an empty result
					// skips that query.
					metaIds += String.valueOf(id) + ",";
				}

				if(metaIds.endsWith(",")) {
					metaIds = metaIds.substring(0,metaIds.length()-1);
				}

				if(metaIds.length() > 0) {
					String sqlMeta = "SELECT taggeditemid,metakey,metavalue FROM app.EmbeddedMetadata JOIN app.TaggedItems on EmbeddedMetadata.taggeditemid = TaggedItems.id where dbid = " + String.valueOf(currentDBId) + " AND taggeditemid IN (" + metaIds + ")" + " ORDER BY EmbeddedMetadata.taggeditemid";

					rsMeta = statementMeta.executeQuery(sqlMeta);
					int currentItemId = -1;
					HashMap<Integer, HashMap> tmpMeta = new HashMap<Integer, HashMap>();

					int recCount = 0;
					while(rsMeta.next()) {
						recCount++;
						int itemId = rsMeta.getInt(1);
						String key = rsMeta.getString(2);
						String val = rsMeta.getString(3);

						// The ORDER BY delivers the rows of one item together, so a change of id
						// starts that item's map: rows (3,a),(3,b),(8,c) give {3:{a,b}, 8:{c}}.
						if(itemId != currentItemId) {
							HashMap metadata = new HashMap();
							metadata.put(key, val);
							tmpMeta.put(itemId,metadata);
							currentItemId = itemId;
						}
						else {
							HashMap meta = (HashMap) tmpMeta.get(itemId);
							meta.put(key,val);
						}
					}

					// add metadata to models

					for(Integer key: tmpMeta.keySet()) {
						HashMap data = (HashMap) tmpMeta.get(key);

						int ind = (Integer) modelIndex.get(key.intValue());
						TaggedItemModel model = (TaggedItemModel) msgList.get(ind);
						model.setImportedMetadata(data);
					}
				}
			}
			catch (SQLException e) {
				// An SQL error is printed only; msgList keeps whatever rows were read before it.
				e.printStackTrace();
			}
			finally {
				if(rs != null) {
					try {rs.close();} catch(SQLException e) {}
				}
				if(rsMeta != null) {
					try {rsMeta.close();} catch(SQLException e) {}
				}
				if(statement != null) {
					try {statement.close();} catch(SQLException e) {}
				}
				if(statementMeta != null) {
					try {statementMeta.close();} catch(SQLException e) {}
				}
				if(conn != null) {
					connManager.returnConnectionToPool(conn);
				}
			}
		}
		else {
			// Build mode reuses the list of a previous call as its input.
			if(orMode == false) {
				msgList = shortListed;
			}
			else {
				msgList = orShortListed;
			}
		}

		int numSearchTerms = searchTerms.length;
		int numItems = msgList.size();
		boolean hit = false;
		String currentTermEquals = null;

		boolean notOperator = false;

		// Runs only when there are no terms at all, a filter is given and the display-all setting
		// is on.
		if(numSearchTerms == 0 && filterTypes != null && tConf.getDisplayAllTags()) {
			// keep only items whose extension passes the type filter
			boolean removeItem = false;
							TaggedItemModel item;
							String currentExt;
				// shortListed and msgList become the same list, so removing an item from one
				// shrinks the other.
				if(orMode == false) {
					shortListed = msgList;
				}
				else {
					orShortListed = msgList;
				}

				for (int x = 0; x < numItems; x++) {
							removeItem = false;

							item = (TaggedItemModel) msgList.get(x);

							currentExt = item.getExt();
							boolean filterPass = false;

							for(int f=0; f<filterTypes.length; f++) {
								if(currentExt.equalsIgnoreCase(filterTypes[f])) {
									filterPass = true;
									break;
								}
							}

							if(filterPass == false) {
								removeItem = true;
							}


							if(removeItem) {
								if(orMode == false) {
									shortListed.remove(item);
								}
								else {
									orShortListed.remove(item);
								}
								// After a removal the index steps back so the item that moved into
								// this slot is checked: in [a.jpg, b.txt, c.jpg] with filter jpg,
								// b.txt is removed at index 1 and c.jpg is then checked at index
								// 1.
								numItems = msgList.size();
								x--;
							}
				} // end - filter out
		}
		// Every term is processed here, not only the first one used in SQL; the working list after
		// each term is the input for the next, so plain terms combine as AND: "cat" then "black"
		// keeps items matching both.
		for (int i = 0; i < numSearchTerms; i++) {
			notOperator = false;
			String currentTerm = searchTerms[i].toString().toLowerCase().trim();

			// A "-term" removes items containing the word in the alias, path, volume, file name,
			// description or any keyword, whatever the search settings say; outside build mode,
			// items failing the type filter are removed too.
			if (currentTerm.length() > 0 && currentTerm.startsWith("-")) {

				// REMOVE
				currentTerm = currentTerm.substring(1, currentTerm.length());
				boolean removeItem = false;

				TaggedItemModel item;
				String currentExt;
				if(orMode == false) {
					shortListed = msgList;
				}
				else {
					orShortListed = msgList;
				}

				// A bare "-" leaves the list unchanged.
				if (currentTerm.length() > 0) {
					for (int x = 0; x < numItems; x++) {

						removeItem = false;

							item = (TaggedItemModel) msgList.get(x);

							// A null alias counts as empty and cannot match.
							String testVal = (item.getTagName() == null? "": item.getTagName());
							if (testVal != null && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}

							testVal = item.getPath();
							if (testVal != null && removeItem == false && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}

							testVal = item.getVolume();
							if (testVal != null && removeItem == false && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}


							testVal = item.getFile();
							if (testVal != null && removeItem == false && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}

							testVal = item.getDescription();
							if (testVal != null && removeItem == false && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}

							// Filter extensions are compared ignoring case.
							if(buildMode == false && filterTypes != null) {
								currentExt = item.getExt();
								boolean filterPass = false;

								for(int f=0; f<filterTypes.length; f++) {
									if(currentExt.equalsIgnoreCase(filterTypes[f])) {
										filterPass = true;
										break;
									}
								}

								if(filterPass == false) {
									removeItem = true;
								}
							}

							if (item.getKeywords() != null && removeItem == false) {
								String[] keys = item.getKeywordsArray();
								if (keys != null) {
									int numKeys = keys.length;
									for (int k = 0; k < numKeys; k++) {
										if (keys[k].toLowerCase().indexOf(
												currentTerm) != -1) {
											removeItem = true;
											break;
										}
									}
								}
							}

							if(removeItem) {
								if(orMode == false) {
									shortListed.remove(item);
								}
								else {
									orShortListed.remove(item);
								}
								numItems = msgList.size();
								x--;
							}
					}
				}
			}
			else if (currentTerm.length() > 0 && currentTerm.startsWith("|") && !currentTerm.endsWith("|")) {

				// A "|term" that does not also end in "|" runs a separate OR search for the word,
				// with its own query, and appends its items to shortListed unless their
				// file+path+volume key was already seen in this search.
				String[] term = new String[1];
				term[0] = currentTerm.substring(1);
				// The nested call re-enters this synchronized method on the same monitor, which
				// Java allows, and returns a new list.
				List orRS = runSearch(term, filterTypes, false, true, fromDate, toDate, fileSearch);
				if(orRS != null) {
					int numResults = orRS.size();
					int numRS = 0;
					TaggedItemModel xppItem;
					while(numRS<numResults) {
						xppItem = (TaggedItemModel) orRS.get(numRS);
						String dupKey = xppItem.getFile() + xppItem.getPath() + xppItem.getVolume();
						if(!orDupCheck.contains(dupKey)) {
							shortListed.add(xppItem);
							orDupCheck.add(dupKey);
						}
						numRS++;
					}
				}
			}
			else {

				// A plain term starts a new list and keeps only the items of msgList that match
				// it; in OR mode matches go to the local orShortListed.
				if(!orMode) {
					shortListed = new ArrayList();
				}

				TaggedItemModel item;
				for (int x = 0; x < numItems; x++) {
					item = (TaggedItemModel) msgList.get(x);

					hit = false;

					String tagName = item.getTagName();
					// Fields are checked in this order: alias (unless fileSearch), path, volume,
					// keywords, imported metadata, file name, description; the hit flag makes the
					// first match add the item once per term.
					if (!fileSearch && tagName != null && tagName.toLowerCase().indexOf(currentTerm) != -1) {
						hit = true;
						if(orMode == false) {
							shortListed.add(item);
							// Every non-OR hit records its key, so a later "|" term in the same
							// search does not add the item a second time.
							String dupKey = item.getFile() + item.getPath() + item.getVolume();
							if(!orDupCheck.contains(dupKey)) {
								orDupCheck.add(dupKey);
							}
						}
						else {
							orShortListed.add(item);
						}

					}
					if (searchDir) {
						String tagPath = item.getPath();
						if (!hit && tagPath != null && tagPath.toLowerCase().indexOf(currentTerm) != -1) {
							hit = true;
							if(orMode == false) {
								shortListed.add(item);
								String dupKey = item.getFile() + item.getPath() + item.getVolume();
								if(!orDupCheck.contains(dupKey)) {
									orDupCheck.add(dupKey);
								}
							}
							else {
								orShortListed.add(item);
							}
						}
					}
					if (searchVol) {
						String vol = item.getVolume();
						if (!hit && vol != null && vol.toLowerCase().indexOf(currentTerm) != -1) {
							hit = true;
							if(orMode == false) {
								shortListed.add(item);
								String dupKey = item.getFile() + item.getPath() + item.getVolume();
								if(!orDupCheck.contains(dupKey)) {
									orDupCheck.add(dupKey);
								}
							}
							else {
								orShortListed.add(item);
							}
						}
					}

					if(searchKeys) {
						if (!hit && item.getKeywords() != null) {
							String[] keys = item.getKeywordsArray();
							if (keys != null) {
								int numKeys = keys.length;
								for (int k = 0; k < numKeys; k++) {
									if (keys[k].toLowerCase().indexOf(currentTerm) != -1) {
										hit = true;
										if(orMode == false) {
											shortListed.add(item);
											String dupKey = item.getFile() + item.getPath() + item.getVolume();
											if(!orDupCheck.contains(dupKey)) {
												orDupCheck.add(dupKey);
											}
											break;
										}
										else {
											orShortListed.add(item);
											break;
										}
									}
								}
							}
						}
					} // if searchKeys

					if(searchImported) {

					// The "key=value" split happens once per call, at the first item examined with
					// imported search on: for "artist=bob", currentTerm becomes "artist" and
					// currentTermEquals "bob", and currentTermEquals is not reset for later terms.
					if(currentTermEquals == null) {
						int equalsLoc = currentTerm.indexOf("=");
						if(equalsLoc != -1) {
							equalsLoc++;
							currentTermEquals = currentTerm.substring(equalsLoc);
							equalsLoc--;
							currentTerm = currentTerm.substring(0,equalsLoc);
						}
						else {
							currentTermEquals = "";
						}
						currentTermEquals = currentTermEquals.replaceAll("\\%82", ",");
					}

					Map iTags = item.getImportedMetadata();
					if (!hit && iTags != null) {
						String tag;
						Iterator iter = iTags.keySet().iterator();
						// A key containing the term matches, and when a value was given the value
						// must contain it as well; a key that does not match can still hit through
						// a value containing the term.
						while(iter.hasNext()) {
							tag = (String) iter.next();
							if (tag.toLowerCase().indexOf(currentTerm) != -1) {
								if(currentTermEquals != null && currentTermEquals.length() > 0) {
									String val = (String) iTags.get(tag);
									if (val.toLowerCase().indexOf(currentTermEquals) != -1) {
										hit = true;
										shortListed.add(item);
										String dupKey = item.getFile() + item.getPath() + item.getVolume();
										if(!orDupCheck.contains(dupKey)) {
											orDupCheck.add(dupKey);
										}
										break;
									}
								}
								else {
									hit = true;
									shortListed.add(item);
									String dupKey = item.getFile() + item.getPath() + item.getVolume();
									if(!orDupCheck.contains(dupKey)) {
										orDupCheck.add(dupKey);
									}
									break;
								}
							}
							else {
								String val = (String) iTags.get(tag);
								val = val.toLowerCase();
								if (val.toLowerCase().indexOf(currentTerm) != -1) {
									hit = true;
									shortListed.add(item);
									String dupKey = item.getFile() + item.getPath() + item.getVolume();
									if(!orDupCheck.contains(dupKey)) {
										orDupCheck.add(dupKey);
									}
									break;
								}
							}
						}
					}
					}

					if(searchFileName && !hit && item.getFile() != null) {
						String test = item.getFile().toLowerCase();
						if(test.indexOf(currentTerm) != -1) {
							hit = true;
							if(orMode == false) {
								shortListed.add(item);
								String dupKey = item.getFile() + item.getPath() + item.getVolume();
								if(!orDupCheck.contains(dupKey)) {
									orDupCheck.add(dupKey);
								}
							}
							else {
								orShortListed.add(item);
							}
						}

					}

					if(searchDesc && !hit && item.getDescription() != null) {
						String test = item.getDescription().toLowerCase();
						if(test.indexOf(currentTerm) != -1) {
							hit = true;
							if(orMode == false) {
								shortListed.add(item);
								String dupKey = item.getFile() + item.getPath() + item.getVolume();
								if(!orDupCheck.contains(dupKey)) {
									orDupCheck.add(dupKey);
								}
							}
							else {
								orShortListed.add(item);
							}
						}
					}

					// A hit item is removed again when its extension is missing or not among the
					// filter types.
					if (buildMode == false && hit && filterTypes != null) {
						String currentExt = item.getExt();
						boolean filterPass = false;

						if(currentExt != null){
							for(int f=0; f<filterTypes.length; f++) {
								if(currentExt.equalsIgnoreCase(filterTypes[f])) {
									filterPass = true;
									break;
								}
							}
						}
						if(filterPass == false) {
							if(orMode == false) {
								shortListed.remove(item);
							}
							else {
								orShortListed.remove(item);
							}
						}
					}
				}

				// Delicious posts join on terms longer than one character; the special term
				// "**tg-all-web**" becomes empty, which every tag and link contains.
				if (deliciousPosts != null && (currentTerm.length() > 1 || currentTerm.equals("**tg-all-web**"))) {

					if(currentTerm.equals("**tg-all-web**")) {
						currentTerm = "";
					}
					Iterator postIter = deliciousPosts.iterator();
					while(postIter.hasNext()) {
						Post post = (Post)postIter.next();
						String tag = post.getTag();
						// The tag test ignores case because the term is lower case; the link is
						// compared as stored, so a link only matches where its letters are lower
						// case.
						if(tag.toLowerCase().indexOf(currentTerm) != -1 || post.getHref().indexOf(currentTerm) != -1) {

							TaggedItemModel model = new TaggedItemModel();
							if (post != null) {
								model.setDescription(post.getDescription() == null ? "" : post.getDescription());
								model.setFile(post.getHref());
								model.setObjType(2);
								model.setPath("");
								model.setVolume("");
								// Space-separated post tags become the comma-separated keywords
								// the models use.
								model.setKeywords((post.getTag() == null ? "" : post.getTag()).replaceAll(" ", ","));
								model.setFileAndPath(post.getHref());
							}
							boolean exists = false;
							// A post whose link equals the file of an item already listed is not
							// added again.
							for (TaggedItemModel mod: shortListed) {
								if (mod.getFile().equals(model.getFile())) {
									exists = true;
									break;
								}
							}
							if (!exists) {
								shortListed.add(model);
							}
						}
					}
				}
				else if (deliciousPosts == null && currentTerm.equals("**tg-all-web**")) {
					// Without Delicious posts, the special all-web term lists the web items stored
					// in the current database.
					shortListed.addAll(getAllWebUrls());
				}
			}

			// The list just built becomes the input for the next term.
			if(orMode == false) {
				msgList = shortListed;
			}
			else {
				msgList = orShortListed;
			}
			numItems = msgList.size();


		}
		// The top-level call returns a copy and clears orDupCheck for the next search; OR calls
		// leave it for their caller to finish.
		if(orMode == false) {
			output = new ArrayList<TaggedItemModel>(msgList);
			orDupCheck.clear();

			return output;
		}
		else {
			return new ArrayList<TaggedItemModel>(msgList);
		}
	}
	
	/**
	 * Loads only ids, locations, MD5, type and modified time for the named database. File items
	 * get fileAndPath as path, separator and file: "C:\docs" and "a.txt" give "C:\docs\a.txt" on
	 * Windows.
	 */
	public synchronized ArrayList getAllModels(String dbName)
	{
		ArrayList output = new ArrayList<TaggedItemModel>();
		String sql = "SELECT id,volumeLabel,path,file,md5,objecttypeid,modified from app.TaggedItems WHERE dbid = " +
		"(SELECT id FROM app.databases WHERE name = ?)";

		PreparedStatement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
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
				if(objType == 0)
				{
					model.setFileAndPath(model.getPath() + File.separator + model.getFile());
				}
				output.add(model);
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

		return output;
	}


	/**
	 * Writes MD5 and modified time for each model in one batch. An empty list returns before the
	 * licensee check; MD5 strings longer than 255 characters are left out of the batch.
	 */
	public synchronized void updateBatchMD5EXC(List data) throws DatabaseException
	{
		String updateSQL = "UPDATE app.TaggedItems SET MD5 = ?, modified = ? WHERE id = ?";
		Iterator iter = data.iterator();

		PreparedStatement statement = null;
		Connection conn = null;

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
				if(model.getMD5().length() > 255)
				{
					continue;
				}
				statement.setString(1,model.getMD5());
				statement.setDouble(2,Double.valueOf(model.getModified()));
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
	
	/**
	 * Renames a saved search and moves it into searchFolder, both looked up in the current
	 * database; if either the search or the target folder is missing, nothing changes and no error
	 * is raised.
	 */
	public synchronized void updateSearchEXC(String origFolder, String origName, String newName, 
			String searchTerms, String filter, String searchFolder,
			String fromDate, String toDate) throws DatabaseException
	{
		String sqlSearchId = "SELECT SavedSearches.id FROM app.SavedSearches JOIN app.SearchFolders ON SavedSearches.folderid = SearchFolders.id "
		+ " WHERE SearchFolders.dbid = ? AND SearchFolders.name = ? AND SavedSearches.name = ?";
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
			statementSearch.setString(2, origFolder);
			statementSearch.setString(3, origName);
			
			rsSearch = statementSearch.executeQuery();
			
			// 0 stands for "no match". When several saved searches in the folder share the name, the
			// id from the last row wins.
			int searchId = 0;
			while(rsSearch.next())
			{
				searchId = rsSearch.getInt(1);
			}
			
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
				// Closed as soon as its id is read; the finally block closes it again, which JDBC
				// allows.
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
		// Renames the folder with this name in the current database; nothing checks whether
		// newFolder is already in use, and a missing origFolder changes nothing.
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
		return derbyDBBackup; 
	}


	/**
	 * Selects the database with this name: directories and ".xml" are stripped, then its id and
	 * flags are read. An unknown name keeps the previous currentDBId and flags. Afterwards the
	 * status panel shows the item count of whatever database is current.
	 */
	public synchronized void setDatabase(String db)
	{
		PreparedStatement statement = null;
    ResultSet rs = null;
		Connection conn = null;
		
		// Accepts a full file name: "C:\dbs\music.xml" selects "music".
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
			// The flags are only assigned when a row is read, so a missing row leaves them as they
			// were.
			while(rs.next())
			{
				id = rs.getInt(1);
				isAutoImport = rs.getBoolean(2);
				isSyncPhysicalFiles = rs.getBoolean(3);
				isShared = rs.getBoolean(4);
			}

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
		// Runs after the connection is returned and borrows a new one; a failed licensee check
		// returns earlier and skips this update.
		StatusPanel.getInstance().setTaggedItemsCount(getDBSize());
	}


	/**
	 * Every database name in the store, sorted by the SQL ORDER BY.
	 */
	public synchronized Vector getAllDatabaseNamesVector()
	{
		Vector dbNames = new Vector();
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
	
	
	/**
	 * Empties the pool on every call; stopDatabaseServer runs at most once per instance, whichever
	 * edition is running.
	 */
	public void shutdown() 
	{	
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
		// Returns the cached map when present, so tags added since the first call do not appear
		// until clearRelatedTagsCache.
		if(relatedTagsCache != null)
		{
			return relatedTagsCache;
		}
		// masterList holds whole tag strings: first the tag library entries, then each distinct
		// csvTags value of the current database.
		ArrayList<String> masterList = new ArrayList<String>();
		TreeMap<String,List> relatedTags = new TreeMap<String, List>();
		// The left join repeats a csvTags value once per metadata row; the contains check below
		// keeps one copy.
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
				return new HashMap<String,List>();
			}
			
			conn = connManager.getConnectionFromPool();
			
			//Embedded metadata is not merged into the tag groups
			boolean includeEmbedded = false;
			
			//First get every tag group of the current tag library
			try
			{
				// getCurrentTagLibrary borrows its own connection while this one is held; its
				// entries are single tags, so each becomes a key with an empty related list unless
				// an item's tags add to it.
				masterList = (ArrayList<String>)getCurrentTagLibrary();
			}
			catch(DatabaseException e)
			{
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
					if(!masterList.contains(tags))
					{
						masterList.add(tags);
					}
				}
			}
			
			// Each tag string links every tag in it to the others: "red,car" gives red→[car] and
			// car→[red]; a later "red,apple" extends red to [car,apple]. Keys are trimmed, but
			// related entries are added as split, without trimming.
			int numRecs = masterList.size();
			
			for(int i=0; i < numRecs; i++)
			{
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
		
		// The cache is set even when an SQL error cut the read short; a failed licensee check
		// returns an empty HashMap without caching it.
		relatedTagsCache = relatedTags;
		return relatedTags;
	}
	
	
	/**
	 * Returns all tags including the universal container.
	 */
	public synchronized Map<String,Integer> getAllTagsIncUniversal()
	{
		// Counts tag occurrences over every database's rows, but a row outside the current
		// database only counts its universal tags: with current database 1, a row of database 2
		// tagged "x,y" where only x is universal adds 1 to x.
		String sql = "SELECT dbid,csvTags from app.TaggedItems WHERE csvTags <> ''";
		Map<String,Integer> allTags = new HashMap<String,Integer>();
		Statement statement = null;
    ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			// getUniversalTags runs before this method's own licensee check and makes its own.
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
		// Entries are added once per occurrence, so a tag on three items appears three times.
		LinkedList<String> allTags = new LinkedList<String>();
    String sqlDir = "SELECT DISTINCT(path) from app.TaggedItems WHERE dbid = ?";
		// The database id is spliced into this query, while the directory query above binds it.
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
				// A value without a comma is taken as one tag.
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
				if(mappedKeys == null)
				{
					mappedKeys = ParserUtils.getMappedKeywordKeys();
				}
				
				// For mapped keys the value is split into tags on spaces and commas; for other
				// keys only the key name is added, not the value.
				String sqlEmb = "SELECT em.metaKey,em.metaValue FROM app.EmbeddedMetadata em JOIN app.TaggedItems ti on em.TaggedItemId = ti.id WHERE dbid = ?";
				  PreparedStatement statement2 = conn.prepareStatement(sqlEmb);
					statement2.setInt(1, currentDBId);
					
					ResultSet rsMeta = statement2.executeQuery();
					// Rows are copied into a list first, so the statement is closed before they
					// are processed.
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
						
						for(MetaKeyVal keyVal : lstMeta)
						{
							String key = keyVal.key;
							String val = keyVal.val;
							
							//Keywords values for example, contain individual useful tags, split them and include them
							if(mappedKeys.contains(key))
							{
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
								allTags.add(key);
							}
						}
					}
			}
			
			// Each distinct directory of the current database without a dot is split on
			// backslashes, and parts longer than two characters become tags: "C:\Photos\Trips"
			// adds "Photos" and "Trips" but not "C:"; a path with a dot anywhere, like
			// "D:\v1.2\docs", adds nothing.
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
						if(dir.contains("."))
						{
							//Do not include the file
						}
						else
						{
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
	 * A plain key/value pair; both fields are public and mutable.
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

    /**
     * Deletes a database with everything filed under it, children first: recent files, saved
     * searches of its folders, folders, metadata of its items, items, rules and finally the
     * database row. An unknown name does nothing. currentDBId is not changed, even when the
     * current database is removed.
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

            // Each delete runs as its own statement with no rollback here, so an error partway
            // leaves the earlier deletes done; it is logged, not rethrown.
            if (dbId > 0)
            {
                statement = conn.prepareStatement(sqlDelRecent);
                statement.setInt(1, dbId);
                statement.executeUpdate();
                statement.close();

                statement = conn.prepareStatement(sqlDelSearches);
                statement.setInt(1, dbId);
                statement.executeUpdate();
                statement.close();

                statemen2 = conn.prepareStatement(sqlDelFolder);
                statemen2.setInt(1, dbId);
                statemen2.executeUpdate();
                statemen2.close();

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
            if (rs != null)
            {
                try { rs.close(); } catch (SQLException e) {}
            }
            if (statementDBID != null)
            {
                try { statementDBID.close(); } catch (SQLException e) {}
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Reads isShared for the named database without a licensee check; false for an unknown name or
     * an SQL error.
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
     * Replaces the license: every row of app.License is deleted, then one row with the key and the
     * encoded user count is inserted. No licensee check is made, and the constructor calls it
     * during first-run setup.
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

            // The count is encoded from a long; readers decode it back with securityMan.decode.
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
     * Decides whether this machine may use the store. With the license setting at 1, standalone
     * mode passes at once, and so does a decoded user limit of 0. Any other standalone run also
     * passes. Otherwise a host already listed in app.LiveConnections refreshes its ping and
     * passes, and a new host is added only while fewer hosts are listed than the limit; an SQL
     * error yields false.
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
            // Borrowed before any test; each early return goes through finally, which gives it
            // back.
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

                stMaxUsers.close();

                if (encCode != null)
                {
                    //the value was encoded from a long, so it decodes as a long
                    licensedUsers = (int) securityMan.decode(encCode);
                }

                // A missing License row leaves licensedUsers at 0 and passes here as well.
                if (licensedUsers == 0)
                {
                    //we are a valid licensee
                    return true;
                }
            }

            // Any license setting other than 1 also passes in standalone mode; the session
            // counting below only runs in server or client mode.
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



            // The host name is the only identity, so a second instance on the same host shares
            // this slot.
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

                if (encCode != null)
                {
                    // Server and client mode add one slot for this instance: a license for 3 users
                    // in client mode gives a limit of 4. Without a License row the limit stays at
                    // the initial 1, with no extra slot.
                    numUsers = (int) securityMan.decode(encCode);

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

                // Registration succeeds while the listed count is below the limit: with a limit of
                // 4 and 4 hosts listed, this host is refused and the method returns false.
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
            // The error is reported on the console only and validUser stays false, so the caller
            // drops to standalone.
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
     * Maps each listed host to its last ping time in milliseconds; no licensee check is made.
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
     * Removes every row for that host, freeing its slot for the next isValidLicensee check.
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
     * Decoded numUsers of the last License row read; 0 when there is none. The local query string
     * has the same text as the field selMaxUsers.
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
     * Called after a failed licensee check: connManager is replaced by a standalone manager on
     * localDatabasePath, the store is created if needed and initialized, the database dialog
     * reloads the configured database and a modal message informs the user. isValidLicensee passes
     * in standalone mode, so later calls go on against the local store.
     */
    private void dropServerConnection()
    {
        connManager = new ConnectionManager(localDatabasePath, ConnectionManager.DB_MODE.MODE_STANDALONE);
        connManager.createDatabase();
        connManager.initConnection();
        TagUtils.getSelectDBDialog().recacheDB(TaggConfig.getInstance().getDatabaseFileName());

        String message = "You're connection to the Welsavex server has been terminated.\n\r"
                + "This may be due to connectivity issues or \n\r"
                + "the maximum number of licensed users being exceeded,\n\r"
                + "please contact your technical support or email support@helpdesk.example for assistance.";
        JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message, TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Sets isShared for the named database, then renames it when newName is given and differs
     * ignoring case. The two steps use separate connections; an SQL error in the first is logged
     * and the rename is still attempted.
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

            // The in-memory flag is updated after the row, and the tags table is reloaded
            // afterwards.
            this.isShared = isShared;
            FindMediaPanel.getInstance().reloadTagsTable(true);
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

            // When the renamed database is the configured one, the dialog recaches it under the
            // new name and the title is rebuilt from the configuration; otherwise only the
            // dialog's list is reloaded.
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
     * Rules of the named database, in no defined order.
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
                    // wasNull refers to the last column read, enabled, whose getBoolean returned
                    // false for the NULL.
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
     * Adds a rule to the current database; model.prompt is stored as autoPrompt.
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

    /**
     * autoPrompt is not among the columns set here, so it keeps the value createRule stored.
     */
    public synchronized void updateRule(RuleModel modelRules) throws DatabaseException {
        String sqlUpd = "UPDATE app.Rules SET ext = ?, path = ?, csvTags = ? , includeSubFolders = ? , enabled = ? where id = ?";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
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
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * Visible fresh files of all databases, newest first; rows with hidden = 1 are left out.
     */
    public synchronized ArrayList<FreshFileModel> getAllFreshFiles() throws DatabaseException {
        ArrayList freshFiles = new ArrayList();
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
     * Returns the new id, or -1 when a row with the same path and volume exists, the licensee
     * check fails or no key comes back. A null volume never equals anything in SQL, so such models
     * skip the duplicate check and are inserted.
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
            while (rs.next()) {
                id = rs.getInt(1);
            }
            //check if this is a dup
            if (id != -1) {
                return -1;
            }
            statement = conn.prepareStatement(insertRule, Statement.RETURN_GENERATED_KEYS);
            statement.setString(1, model.canonicalPath);
            statement.setLong(2, model.created);
            statement.setString(3, model.volume);
            statement.setBoolean(4, model.hidden);
            statement.executeUpdate();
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

    /**
     * Deletes the row with the model's id; an unknown id changes nothing.
     */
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

    /**
     * Only the path is updated; created, volume and hidden stay as they are.
     */
    public synchronized void updateFreshFile(FreshFileModel model) throws DatabaseException {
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
     * Hides fresh-file rows whose canonical path equals each model's fileAndPath, on any volume.
     * Returns true when at least one row changed: three models of which one matches give true.
     */
    public synchronized boolean hideFreshFiles(ArrayList<TaggedItemModel> files) throws DatabaseException {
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
                statement.clearParameters();
                statement.setString(1, file.getFileAndPath());
                retVal += statement.executeUpdate();
            }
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

    /**
     * Extension filters sorted alphabetically, as stored.
     */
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

    /**
     * Inserts the extension without a duplicate check and returns its generated id, or -1 without
     * a key or on a failed licensee check. SQL errors are wrapped without being logged.
     */
    public synchronized int createFreshFileFilter(String ext) throws DatabaseException {
        int id = -1;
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

    /**
     * Folder filters sorted by path.
     */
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

    /**
     * Same as createFreshFileFilter, for folder paths.
     */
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

    /**
     * Deletes every filter row with exactly this path.
     */
    public synchronized void removeFreshFolderFilter(String path) throws DatabaseException {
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

    /**
     * Recently opened files of the current database, newest first.
     */
    public synchronized ArrayList<FreshFileModel> getAllRecentFiles() throws DatabaseException {
        ArrayList recentFiles = new ArrayList();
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

    /**
     * Deletes any row with the same path and volume in the current database, then inserts a new
     * one, so reopening a file moves it to the top with its new time. A null volume matches
     * nothing in the delete, so rows with a null volume are not replaced.
     */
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
            stDel.executeUpdate();
            //now insert new file
            statement = conn.prepareStatement(insertRule, Statement.RETURN_GENERATED_KEYS);
            statement.setInt(1, currentDBId);
            statement.setString(2, model.canonicalPath);
            statement.setLong(3, model.created);
            statement.setString(4, model.volume);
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

    /**
     * No progress label; the caller's list loses the files that are already stored.
     */
    public synchronized List<TaggedItemModel> filesToModels(List<File> files, boolean preserveEmbedded, boolean extractMetadata) {
        return filesToModels(files, preserveEmbedded, extractMetadata, null);
    }

    /**
     * The SQL returns up to 50 distinct tag strings, most recently used first; they are split and
     * distinct tags collected, ignoring case, until more than 20 are held, so at most 21 tags come
     * back.
     */
    public synchronized List getRecentlyUsedTags() throws DatabaseException {
        ArrayList<String> recentTags = new ArrayList();
        ArrayList<String> caseCheck = new ArrayList();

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
                if (limitComplete) {
                    break;
                }
                String tags = rs.getString(1);
                String[] parts = tags.split(",");
                int next = 0;
                int num = parts.length;
                for (; next < num; next++) {
                    // The first spelling seen wins: after "Cat", "cat" is skipped because its
                    // lower case is already in caseCheck.
                    if ((recentTags.contains(parts[next]) == false) && caseCheck.contains(parts[next].toLowerCase()) == false && parts[next] != null && parts[next].trim().length() > 0) {
                        recentTags.add(parts[next]);
                        caseCheck.add(parts[next].toLowerCase());
                        if (recentTags.size() > 20) {
                            limitComplete = true;
                            break;
                        }
                    }
                }
            }
        } catch (SQLException sqlExcept) {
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
    
   /**
    * Keeps the newest 5000 fresh files and 10000 recent-tag rows by id. The select lists the
    * newest ids in descending order, and the last one read is the cutoff: with ids 1 to 6000 the
    * cutoff is 1001, ids below it are deleted and 5000 remain. With fewer rows the cutoff is the
    * smallest id, so nothing is deleted.
    */
   public synchronized void runMaintenance()  throws DatabaseException
    {
        String sqlFreshId = "SELECT id FROM app.FreshFiles ORDER BY id DESC FETCH FIRST 5000 ROWS ONLY";
        String sqlFreshFiles = "DELETE FROM app.freshFiles WHERE id < ";
        
        String sqlRecentTagsId = "SELECT id FROM app.RecentTags ORDER BY id DESC FETCH FIRST 10000 ROWS ONLY";
        String sqlRecenttags = "DELETE FROM app.RecentTags WHERE id < ";
        
        Statement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            System.out.println("running db maint scripts.");
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.createStatement();
            rs = statement.executeQuery(sqlFreshId);
            int freshId = 0;
            while (rs.next())
            {
                freshId = rs.getInt(1);
            }
            if (freshId > 0)
            {
                sqlFreshFiles = sqlFreshFiles + String.valueOf(freshId);
                statement.executeUpdate(sqlFreshFiles);
            }
            
            // Executing a new query on the same Statement closes its previous result set, as JDBC
            // specifies.
            rs = statement.executeQuery(sqlRecentTagsId);
            int recentId = 0;
            while (rs.next())
            {
                recentId = rs.getInt(1);
            }
            if (recentId > 0)
            {
                sqlRecenttags = sqlRecenttags + String.valueOf(recentId);
                statement.executeUpdate(sqlRecenttags);
            }
           
            
        } catch (SQLException e)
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
    }
    
    
    /**
     * Distinct non-null volume labels over all databases.
     */
    public synchronized List<String> getDistinctVolumes()  throws DatabaseException
    {
        ArrayList distinctVolumes = new ArrayList<String>();
        
        String sql = "SELECT DISTINCT volumelabel FROM app.TaggedItems";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return new ArrayList<String>();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            rs = statement.executeQuery();
            while (rs.next())
            {
                String volume = rs.getString(1);
                if (volume != null)
                {
                    distinctVolumes.add(volume);
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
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

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        return distinctVolumes;
    }
    
    /**
     * Up to ten full file paths on the volume, from any database; the separator is added only when
     * the path lacks one: "C:\docs" and "a.txt" give "C:\docs\a.txt".
     */
    public synchronized List<String> getFileSampleByVol(String volume)  throws DatabaseException
    {
        ArrayList<String> fileSample = new ArrayList<String>();
        
        String sql = "SELECT path,file FROM app.TaggedItems WHERE volumeLabel = ? AND objecttypeid = 0 FETCH FIRST 10 ROWS ONLY";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return new ArrayList<String>();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setString(1,volume);
            rs = statement.executeQuery();
            while (rs.next())
            {
                String path = rs.getString(1);
                String file = rs.getString(2);
                if (path != null)
                {
                    if (path.endsWith(File.separator))
                    {
                    }
                    else
                    {
                        path = path +  File.separator;
                    }
                    fileSample.add(path + file);
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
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

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        return fileSample;
    }
    
    /**
     * Moves items, fresh files, recent files, rules and custom application paths from an old drive
     * letter to a new one. Paths containing ":" on the old label get their first two characters
     * replaced: with "E:", "D:\music\a" becomes "E:\music\a", since SUBSTR(path,3) keeps
     * "\music\a".
     */
    public synchronized void updateVolume(String oldVolLabel,String newVolLabel, String newDriveLetter) throws DatabaseException
    {
        Connection conn = null;
        String sqlUpd = "update app.taggeditems"
                + "  set path = ? || substr(path,3) "
                + " ,volumelabel = ?"
                + "  where path is not null and volumelabel = ? and path like '%:%'";
        String sqlUpdRecentlyOpened = "update app.RecentlyOpened"
                + "  set canonicalpath = ? || substr(canonicalpath,3) "
                + " ,volume = ?"
                + "  where volume = ? "
                + " and canonicalpath like '%:%'";
         String sqlUpdFresh = "update app.FreshFiles"
                + "  set canonicalpath = ? || substr(canonicalpath,3) "
                + " ,volume = ?"
                + "  where volume = ?" 
                + " and canonicalpath like '%:%'";
         String sqlUpdRules = "update app.Rules"
                + "  set path = ? || substr(path,3) "
                 + " where path like ? ";
        
        // A letter given as "E:\" is cut to "E:" so the concatenation does not double the
        // backslash.
        if (newDriveLetter.endsWith("\\"))
        {
            newDriveLetter = newDriveLetter.substring(0,2);
        }
        PreparedStatement statement = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlUpd);
            statement.setString(1,newDriveLetter);
            statement.setString(2, newVolLabel);
            statement.setString(3, oldVolLabel);
            statement.executeUpdate();
            
            statement.close();
            statement = conn.prepareStatement(sqlUpdFresh);
            statement.setString(1,newDriveLetter);
            statement.setString(2, newVolLabel);
            statement.setString(3, oldVolLabel);
            statement.executeUpdate();
            
            statement.close();
            statement = conn.prepareStatement(sqlUpdRecentlyOpened);
            statement.setString(1,newDriveLetter);
            statement.setString(2, newVolLabel);
            statement.setString(3, oldVolLabel);
            statement.executeUpdate();

            // Rules carry no volume, so the drive is taken from the label: the character before
            // the first ":" and the colon itself, e.g. "D:" from "Backup (D:)"; rules of every
            // database whose path starts with it are moved.
            int pos = oldVolLabel.indexOf(":");
            if ( pos > 0)
            {
         
                String oldMapping = oldVolLabel.substring(pos -1, pos + 1);
                
                statement.close();
                statement = conn.prepareStatement(sqlUpdRules);
                statement.setString(1, newDriveLetter);
                statement.setString(2, oldMapping +"%");
                statement.executeUpdate();
            }
            //Move custom application paths from the old drive mapping to the new drive letter
            
            ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps = TaggConfig.getInstance().getCustomApps();
            // Custom application paths starting with "c:\" are never moved; others containing the
            // old drive, compared in lower case, get their first two characters replaced, and
            // settings are saved only if one changed.
            if (apps != null)
            {
                String oldMapping = null;
                pos = oldVolLabel.indexOf(":");
                boolean changesMade = false;
                if ( pos > 0)
                {
                    oldMapping = oldVolLabel.substring(pos -1, pos + 1).toLowerCase();
                    for (int i = 0; i < apps.length; i++)
                    {
                        if (apps[i].getExec().toLowerCase().startsWith("c:\\"))
                        {
                            continue;
                        }
                        if (apps[i].getExec().toLowerCase().contains(oldMapping))
                        {
                              String newPath = newDriveLetter + apps[i].getExec().substring(2,apps[i].getExec().length());
                              apps[i].setExec(newPath);
                              changesMade = true;
                        }
                      
                    }
                    if (changesMade)
                    {
                        TaggConfig.getInstance().saveSettings();
                    }
                }
            }
            
            
        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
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
      * Web items (type 2) of the current database; path is not set. Returns null on a failed
      * licensee check.
      */
     private List<TaggedItemModel> getAllWebUrls()
    {
        List<TaggedItemModel>  allWeb = new ArrayList<TaggedItemModel>();
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sqlWeb = "select id,path,file,description,csvtags,rating "
                + " from app.taggeditems "
                + " where dbid = ? "
                + " and objecttypeid = 2 ";
        Connection conn = null;
        try
        {
             if (!isValidLicensee())
            {
                dropServerConnection();
                return null;
            }
           conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlWeb);
            statement.setInt(1, currentDBId);
            rs = statement.executeQuery();
            while (rs.next())
            {
                TaggedItemModel model = new TaggedItemModel();
                model.setObjType(2);
                model.setID(String.valueOf(rs.getInt(1)));
                model.setFile(rs.getString(3));
                model.setFileAndPath(model.getFile());
                model.setDescription(rs.getString(4));
                model.setKeywords(rs.getString(5));
                model.setRating(rs.getInt(6));
                allWeb.add(model);
            }
        } catch (SQLException e)
        {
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
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }

        return allWeb;
    }

    
    /**
     * Totals file items of the current database per category, plus a web count. The SQL groups by
     * everything from the first dot of the name, so "a.tar.gz" groups as ".tar.gz" and counts as
     * "gz"; groups differing only in case, such as ".JPG" and ".jpg", land in the same category.
     * Returns null on a failed licensee check. Not synchronized.
     */
    public  Map getFileTypeCounts()  throws DatabaseException
    {
        String sql = "select substr(file,locate('.',file)) as ext ,COUNT(id) "
                + " from app.taggeditems "
                + " where dbid = ? "
                + " and objecttypeid = 0 and file like '%.%' "
                + " group by substr(file,locate('.',file)) ";
        String sqlWeb = "select COUNT(id) "
                + " from app.taggeditems "
                + " where dbid = ? "
                + " and objecttypeid = 2 ";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Map<String,Integer> fileTypeCounts = new HashMap<String,Integer>();
        Connection conn = null;
        if (audioTypes.size() == 0)
        {
            loadReferenceData();
        }
        fileTypeCounts.put(COUNT_AUDIO,0);
        fileTypeCounts.put(COUNT_IMAGE,0);
        fileTypeCounts.put(COUNT_OFFICE,0);
        fileTypeCounts.put(COUNT_PDF,0);
        fileTypeCounts.put(COUNT_VIDEO,0);
        fileTypeCounts.put(COUNT_WEB,0);
        
        try
        {
             if (!isValidLicensee())
            {
                dropServerConnection();
                return null;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setInt(1, currentDBId);
            rs = statement.executeQuery();
            String fileType = null;
            int fileTypeCount = 0;
            
            //Reduce each extension to the part after its last dot, then add its count to its category
            while (rs.next())
            {
                fileType = rs.getString(1).toLowerCase();
                fileTypeCount = rs.getInt(2);
                int pos = 0;
                while ((pos = fileType.indexOf(".")) != -1)
                {
                    fileType = fileType.substring(pos+1);
                }
               
                // The first list containing the extension wins, tested in the order audio, office,
                // video, PDF, image; other extensions are not counted.
                if (audioTypes.contains(fileType))
                {
                    Integer count = fileTypeCounts.get(COUNT_AUDIO);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_AUDIO,count);
                }
                else if (officeTypes.contains(fileType))
                {
                    
                    Integer count = fileTypeCounts.get(COUNT_OFFICE);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_OFFICE,count);
                }
                else if (videoTypes.contains(fileType))
                {
                    
                    Integer count = fileTypeCounts.get(COUNT_VIDEO);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_VIDEO,count);
                }
                 else if (pdfTypes.contains(fileType))
                {
                    
                    Integer count = fileTypeCounts.get(COUNT_PDF);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_PDF,count);
                }
                else if (imageTypes.contains(fileType))
                {
                    
                    Integer count = fileTypeCounts.get(COUNT_IMAGE);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_IMAGE,count);
                }
              
            }
            // With a Delicious manager the web count is the number of its posts, otherwise the
            // number of stored web items of the current database.
            if (Tagg.deliciousManager != null)
            {
                int count = Tagg.deliciousManager.getPosts().size();
                fileTypeCounts.put(COUNT_WEB,count);
                
            }
            else
            {
                rs.close();
                statement.close();
                statement = conn.prepareStatement(sqlWeb);
                statement.setInt(1, currentDBId);
                rs = statement.executeQuery();
                int count = 0;
                while (rs.next())
                {
                     count = rs.getInt(1);
                }
                fileTypeCounts.put(COUNT_WEB,count);
            }
        } catch (SQLException e)
        {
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
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        return fileTypeCounts;
    }
    
   
    
    /**
     * Each term is lowered and cut to the text after its last dot, so "*.MP3" becomes "mp3"; a
     * term without a dot is kept whole.
     */
    private void loadReferenceData()
    {
        for ( int i=0;i < SearchDBPanel.officeTerms.length;i++)
        {
            String term = SearchDBPanel.officeTerms[i].toLowerCase();
            term = term.substring(term.lastIndexOf(".") + 1);
            officeTypes.add(term);
        }
        
          for ( int i=0;i < SearchDBPanel.audioTerms.length;i++)
        {
            String term = SearchDBPanel.audioTerms[i].toLowerCase();
            term = term.substring(term.lastIndexOf(".") + 1);
            audioTypes.add(term);
        }
          for ( int i=0;i < SearchDBPanel.imageTerms.length;i++)
        {
            String term = SearchDBPanel.imageTerms[i].toLowerCase();
            term = term.substring(term.lastIndexOf(".") + 1);
            imageTypes.add(term);
         }
            for ( int i=0;i < SearchDBPanel.pdfTerms.length;i++)
        {
            String term = SearchDBPanel.pdfTerms[i].toLowerCase();
            term = term.substring(term.lastIndexOf(".") + 1);
            pdfTypes.add(term);
         }
              for ( int i=0;i < SearchDBPanel.videoTerms.length;i++)
        {
            String term = SearchDBPanel.videoTerms[i].toLowerCase();
            term = term.substring(term.lastIndexOf(".") + 1);
            videoTypes.add(term);
         }
    }
   
    
    /**
     * Writes items of the named database, or of every database when dbName is null, to a CSV file
     * ordered by file name, with the column names as header row. An existing file is overwritten.
     * I/O errors are printed only.
     */
    public void exportTaggedFilesToCSV(String dbName,String outputFile) throws DatabaseException
    {
        List<String> masterList = new ArrayList<String>();
        String sqlCurrent = "SELECT objecttypeid,path,volumeLabel,file,csvtags,rating,description,alias "
        + "from app.TaggedItems "
        + "WHERE dbid = (SELECT id FROM app.databases WHERE name = ?) "
        + "ORDER BY file";
        String sqlAll = "SELECT objecttypeid,path,volumeLabel,file,csvtags,rating,description,alias "
        + "from app.TaggedItems "
        + "ORDER BY file";
                    
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            
            // The writer is created before the query; if it cannot be created, the IOException is
            // printed and no query runs.
            CSVWriter writer = new CSVWriter(new FileWriter(outputFile), ',');

           
            try
            {
                if (dbName != null)
                {
                    statement = conn.prepareStatement(sqlCurrent);
                    statement.setString(1,dbName);
                }
                else
                {
                    statement = conn.prepareStatement(sqlAll);
                }
                rs = statement.executeQuery();
                writer.writeAll(rs, true);
            } finally
            {
                // The writer is closed before the result set and statement, which the outer
                // finally closes.
                writer.close();
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
        } catch (IOException ioe)
        {
            ioe.printStackTrace();
          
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

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        
    }
    
    
    /**
     * Distinct values stored under exactly this key in the current database, sorted and trimmed.
     * Trimming happens after DISTINCT, so " a" and "a" both come back as "a".
     */
    public List<String> getEmbeddedValuesForKey(String key) throws DatabaseException
    {
         ArrayList<String> masterList = new ArrayList<String>();

         String sql = "select distinct(MetaValue) from app.TaggedItems left join app.EmbeddedMetadata emb "
                + " on emb.TaggedItemid = TaggedItems.id where TaggedItems.dbId = " + String.valueOf(currentDBId)
                + " AND MetaKey = ?";
                 
                sql += " ORDER BY MetaValue";
            
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return  new ArrayList<String>();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
                statement.setString(1,key );
            
            rs = statement.executeQuery();
            while (rs.next())
            {
                String embValsTags = rs.getString(1);
                if (embValsTags != null && embValsTags.trim().length() > 0 )
                {
                    masterList.add(embValsTags.trim());     
                }
            }

        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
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

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
         return masterList;
    }

    /**
     * Check if a url already has been tagged
     *
     * @param url the url
     * @return TaggedItemModel the tagged url, a new untagged model if the url hasn't been tagged,
     *         null without a valid licensee
     */
    public TaggedItemModel urlExists(String url) throws DatabaseException {

        // If several rows hold the URL, the last one read fills the model.
        TaggedItemModel model = null;
        String sql = "SELECT id,path,file,csvtags,rating,description,alias from app.TaggedItems " +
                "WHERE dbid =" +  String.valueOf(currentDBId) + " AND objecttypeid = 2 AND file = ?";

        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;

        try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return null;
            }

            conn = connManager.getConnectionFromPool();

			statement = conn.prepareStatement(sql);
			statement.setString(1, url);
			rs = statement.executeQuery();

			while(rs.next()) {

				int id = rs.getInt(1);
				String path = rs.getString(2);
				String file = rs.getString(3);
				String tags = rs.getString(4);
				int rating = rs.getInt(5);
				String desc = rs.getString(6);
				String alias = rs.getString(7);

				model = new TaggedItemModel();
				model.setID(String.valueOf(id));
				model.setObjType(2);
				model.setPath(path);
				model.setFile(file);
				model.setFileAndPath(file);
				model.setKeywords(tags);
				model.setDescription(desc);

				if (alias != null) {
					model.setTagName(alias);
				}
			}

			// For an unknown URL the description is the page title from TagUtils.getUrlPageTitle,
			// or the URL itself when no title comes back.
			if (model == null) {
				model = new TaggedItemModel();
				model.setObjType(2);
				model.setFile(url);
				model.setPath(url);
				model.setFileAndPath(url);
				String title = TagUtils.getUrlPageTitle(url);
				if (title != null) {
					model.setDescription(title);
				} else {
					model.setDescription(url);
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}

		return model;

    }

    /**
     * Empty body; no MD5 is changed.
     */
    public void resetMD5s(String dbName) throws DatabaseException {
    }

    /**
     * get all universal tags
     * @return the tags
     */
	public synchronized List<String> getUniversalTags() throws DatabaseException {
		// Tags are trimmed and kept once each, across all databases.
		List<String> uniTags = new ArrayList<String>();
		String sql = "SELECT Tag from app.TagLibrary WHERE universal = 1 ";

		Statement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return uniTags;
            }

            conn = connManager.getConnectionFromPool();

			statement = conn.createStatement();
			rs = statement.executeQuery(sql);

			while(rs.next()) {
				String tags = rs.getString(1).trim();
				if (!uniTags.contains(tags)) {
					uniTags.add(tags);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {

			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}

		return uniTags;
	}

    /**
     * get the tag library of the current database together with the universal tags
     * @return the tags
     */
	public synchronized List<String> getCurrentTagLibrary() throws DatabaseException {
		// UNION removes duplicate rows and ORDER BY sorts the combined list; empty tags are
		// skipped. A failed licensee check returns an empty LinkedList.
		List<String> allTags = new ArrayList<String>();
		String sql = "SELECT Tag from app.TagLibrary WHERE dbid = " + String.valueOf(currentDBId) + " AND universal = 0 " +
				"UNION SELECT Tag from app.TagLibrary WHERE universal = 1 ORDER BY Tag";

		Statement statement = null;
		ResultSet rs = null;
        Connection conn = null;

        try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return new LinkedList<String>();
            }

            conn = connManager.getConnectionFromPool();
            
			statement = conn.createStatement();
			rs = statement.executeQuery(sql);

			while(rs.next()) {
				String tags = rs.getString(1);
                if (!tags.equals("") && !allTags.contains(tags)) {
					allTags.add(tags);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {

			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}

		return allTags;
	}

	/**
	 * Sets the flag on every library row with this tag, in every database.
	 */
	public synchronized void setUniversalTag(String tag, boolean isUniversal) throws DatabaseException {
		String sqlUpdSimpleUni = "UPDATE app.TagLibrary SET universal = ? WHERE tag = ?";

		PreparedStatement statementUpd = null;
		Connection conn = null;

		try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

			statementUpd = conn.prepareStatement(sqlUpdSimpleUni);
			statementUpd.setBoolean(1, isUniversal);
			statementUpd.setString(2, tag);
			statementUpd.executeUpdate();

		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {
			if (statementUpd != null) {
				try { statementUpd.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
    	}

	}

	/**
	 * No licensee check. MAX over the rows makes the tag universal if any row is; with no rows MAX
	 * is NULL, which getBoolean reads as false.
	 */
	public synchronized boolean isUniversalTag(String tag) throws DatabaseException {
		boolean isUniversal = false;
		String sqlIsUniversal = "SELECT MAX(universal) FROM app.TagLibrary WHERE tag = ?";

		PreparedStatement statement = null;
		ResultSet rs = null;
        Connection conn = null;

		try {

            conn = connManager.getConnectionFromPool();

			String parentTag = tag;
			statement = conn.prepareStatement(sqlIsUniversal);
			statement.setString(1, parentTag);
			rs = statement.executeQuery();

			while(rs.next()) {
				isUniversal = rs.getBoolean(1);
			}
            rs.close();

		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {

			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
    	}

		return isUniversal;
	}

	/**
	 * Removes each tag from the library and from item tags. A universal tag is deleted in every
	 * database, its children too when the tag itself has a dot, and it is removed from items of
	 * every database named in the configuration; other tags change in the current database only.
	 * Removing "music.jazz" turns "music.jazz" into "music" and "music.jazz.live" into
	 * "music.live" on items.
	 */
	public synchronized void removeTagLibraryEntry(List<String> tags, boolean showProgress) throws DatabaseException {
		String sqlUpd = "DELETE FROM app.TagLibrary WHERE dbid = ? AND tag = ?";
		String sqlUpdUni = "DELETE FROM app.TagLibrary WHERE tag = ?";

		Statement statement = null;
		PreparedStatement statementUpd = null;
		PreparedStatement statementUpdUni = null;
		ResultSet rs = null;
		FeedbackGlassPane fgp = Tagg.feedGlass;
        Connection conn = null;

		try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

			/*** Dim the parent frame while the library is updated ***/
			if (showProgress) {
				fgp.setMessageText("Updating library..");
				TaggConfig.getInstance().getMainFrame().setGlassPane(fgp);
				TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);
			}

			statementUpd = conn.prepareStatement(sqlUpd);
			statementUpdUni = conn.prepareStatement(sqlUpdUni);
			statement = conn.createStatement();

			for (final String tag : tags) {
				// isUniversalTag borrows another connection while this one is held.
				if (isUniversalTag(tag)) {
					statementUpdUni.clearParameters();
					statementUpdUni.setString(1, tag.trim());
					statementUpdUni.executeUpdate();
					if (tag.contains(".")) {
						String sqlUpdHier = "DELETE FROM app.TagLibrary WHERE LOCATE('" + tag.replace("'", "''") + ".',tag) = 1";
						statement.executeUpdate(sqlUpdHier);
					}
					// Database names come from TaggConfig, not from app.Databases.
					Vector<String> importDBs = TaggConfig.getInstance().getAllDatabaseNamesVector();

					Iterator<String> iter = importDBs.iterator();
					while (iter.hasNext()) {
						String dbName = iter.next();
						if (tag.contains(".")) {
							String parentTag = tag.substring(0, tag.lastIndexOf("."));
							System.out.println("replace " + tag + " with " + parentTag);
							searchAndReplaceTag(dbName,tag,parentTag);
						} else {
							searchAndReplaceTag(dbName,tag,"");
						}
					}
				} else {
					// simple tags in the current import database
					statementUpd.clearParameters();
					statementUpd.setInt(1, currentDBId);
					statementUpd.setString(2, tag.trim());
					statementUpd.executeUpdate();

					// child tags of the removed tag
					String sqlUpdHier = "DELETE FROM app.TagLibrary WHERE dbid = " + String.valueOf(currentDBId) + " AND LOCATE('" + tag.replace("'", "''") + ".',tag) = 1";
					// Child tags are matched with LOCATE(tag + ".", tag column) = 1, that is names
					// starting with the tag and a dot; quotes in the tag are doubled.
					statement.executeUpdate(sqlUpdHier);

					if (tag.contains(".")) {
						// hierarchical tags within the current import database
						String parentTag = tag.substring(0, tag.lastIndexOf("."));
						System.out.println("replace " + tag + " with " + parentTag);
						// Item tags are changed in the database named by the configuration, while
						// the library rows above used currentDBId.
						searchAndReplaceTag(TaggConfig.getInstance().getDatabaseFileName(), tag, parentTag);
					} else {
						searchAndReplaceTag(TaggConfig.getInstance().getDatabaseFileName(), tag, "");
					}
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statementUpd != null) {
				try { statementUpd.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
			if (statementUpdUni != null) {
				try { statementUpdUni.close(); } catch (SQLException e) {}
			}
			if (showProgress) {
				Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
				previousGlassPane.setVisible(false);
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}
	}

	/**
	 * Renames a library tag and its item tags. Children are renamed in the library only when
	 * oldTag itself contains a dot, since the two tests in the condition reduce to that. The child
	 * rename keeps the text after the old name: for old "music.jazz" (10 characters) and new
	 * "music.blues", "music.jazz.live" keeps SUBSTR from 11, ".live", and becomes
	 * "music.blues.live".
	 */
	public synchronized void updateTagLibraryEntry(String oldTag, String replacement, boolean showProgress) throws DatabaseException {
		int repLen = oldTag.length();
        Connection conn = null;

		String sqlUpdSimple = "UPDATE app.TagLibrary SET tag = ? WHERE dbid = ? AND tag = ?";
		String sqlUpdSimpleUni = "UPDATE app.TagLibrary SET tag = ? WHERE tag = ?";

		// update hierarchical tags obtained from substring after parent tag
		String sqlUpdHier = "UPDATE app.TagLibrary SET tag = '" + replacement.replace("'", "''") + "' || SUBSTR(tag," + String.valueOf(repLen+1) + ")";
		sqlUpdHier += " WHERE dbid = " + String.valueOf(currentDBId);
		sqlUpdHier += " AND LOCATE('" + oldTag.replace("'", "''") + ".',tag) = 1";

		String sqlUpdHierUni = "UPDATE app.TagLibrary SET tag = '" + replacement.replace("'", "''") + "' || SUBSTR(tag," + String.valueOf(repLen+1) + ")";
		sqlUpdHierUni += " WHERE LOCATE('" + oldTag.replace("'", "''") + ".',tag) = 1";

		PreparedStatement statementUniversal = null;
		PreparedStatement statementUpd = null;
		ResultSet rs = null;
		FeedbackGlassPane fgp = Tagg.feedGlass;

		try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

			/*** Dim the parent frame while the library is updated ***/
			if (showProgress) {
				fgp.setMessageText("Updating library..");
				TaggConfig.getInstance().getMainFrame().setGlassPane(fgp);
				TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);
			}

			// A universal tag is renamed in every database's library and in the items of every
			// configured database; otherwise only the current database's rows and the configured
			// database's items change.
			if (isUniversalTag(oldTag)) {

				// update the simple tag
				statementUpd = conn.prepareStatement(sqlUpdSimpleUni);
				statementUpd.setString(1, replacement);
				statementUpd.setString(2, oldTag);
				statementUpd.executeUpdate();

				if ((oldTag.contains(".") && replacement.contains(".")) || (oldTag.contains(".") && !replacement.contains("."))) {
					// update hierarchical tags
					statementUpd.close();
					statementUpd = conn.prepareStatement(sqlUpdHierUni);
					statementUpd.executeUpdate();
				}

				Vector<String> importDBs = TaggConfig.getInstance().getAllDatabaseNamesVector();
				Iterator<String> iter = importDBs.iterator();
				while (iter.hasNext()) {
					String dbName = iter.next();
					searchAndReplaceTag(dbName,oldTag,replacement);
				}
			} else {

				// update the simple tag
				statementUpd = conn.prepareStatement(sqlUpdSimple);
				statementUpd.setString(1, replacement);
				statementUpd.setInt(2, currentDBId);
				statementUpd.setString(3, oldTag);
				statementUpd.executeUpdate();

				if ((oldTag.contains(".") && replacement.contains(".")) || (oldTag.contains(".") && !replacement.contains("."))) {
					// update hierarchical tags
					statementUpd.close();
					statementUpd = conn.prepareStatement(sqlUpdHier);
					statementUpd.executeUpdate();
				}
				// search and replace only in the current import database
				searchAndReplaceTag(TaggConfig.getInstance().getDatabaseFileName(),oldTag,replacement);
			}
		} catch(SQLException e) {
			e.printStackTrace();  	Logger.getInstance().log(e);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statementUpd != null) {
				try { statementUpd.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
			if (showProgress) {
				Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
				previousGlassPane.setVisible(false);
			}
		}
	}

	/**
	 * Adds each tag, trimmed and stripped of double quotes, in one batch without duplicate checks.
	 * An SQL error becomes a DatabaseException with a fixed message and no cause.
	 */
	public synchronized void createTagLibraryEntry(List<String> tags, boolean universal, boolean showProgress) throws DatabaseException {
		String sqlUpd = "INSERT INTO app.TagLibrary (dbid, tag, universal) VALUES (?, ?, ?)";

		PreparedStatement statementUpd = null;
		ResultSet rs = null;

        Connection conn = null;

        try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

			statementUpd = conn.prepareStatement(sqlUpd);

			for (String tag : tags) {
				System.out.println(tag);
				statementUpd.clearParameters();
				statementUpd.setInt(1, currentDBId);
				statementUpd.setString(2, tag.trim().replaceAll("\"", ""));
				statementUpd.setBoolean(3, universal);
				statementUpd.addBatch();
			}

			statementUpd.executeBatch();

		} catch (SQLException e) {
			throw new DatabaseException("unable to save new tag to library ");
		} finally {

			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statementUpd != null) {
				try { statementUpd.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}
	}

    /**
     * Items with an id are updated, the others are created (and get their new id).
     */
    public boolean updateTags(List<TaggedItemModel> models) throws DatabaseException {
        // Stored items are updated silently first, then new items are created in the current
        // database with the silent, existence-check and skip-error flags set; the result is true
        // unless an exception is thrown.
        List<TaggedItemModel> stored = new ArrayList<TaggedItemModel>();
        List<TaggedItemModel> fresh = new ArrayList<TaggedItemModel>();
        for (TaggedItemModel model : models) {
            if (model.getID() != null) {
                stored.add(model);
            } else {
                fresh.add(model);
            }
        }
        try {
            if (stored.size() > 0) {
                updateTaggedItemEXC(stored, true);
            }
            if (fresh.size() > 0) {
                createTaggedItemEXC(fresh, true, true, true);
            }
        } catch (TagExistsException e) {
            throw new DatabaseException(e);
        } catch (FileExistsException e) {
            throw new DatabaseException(e);
        }
        return true;
    }

    /**
     * Stores the tags as one comma-separated row of app.RecentTags, read back by
     * getRecentlyUsedTags.
     */
    public synchronized boolean applyRecentTags(List<String> recentTags) throws DatabaseException {
        // An empty list stores an empty string; the timestamp is the current time.
        String sql = "INSERT INTO app.RecentTags (csvtags, created) VALUES (?, ?)";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return false;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setString(1, String.join(",", recentTags));
            statement.setTimestamp(2, new java.sql.Timestamp(System.currentTimeMillis()));
            statement.executeUpdate();
        } catch (SQLException e) {
            Logger.getInstance().log(e);
            throw new DatabaseException(e);
        } finally {
            if (statement != null) {
                try { statement.close(); } catch (SQLException e) {}
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return true;
    }

    /**
     * Drops the related tags kept by getRelatedTags, so the next call reads the current database.
     */
    public synchronized void clearRelatedTagsCache() {
        relatedTagsCache = null;
    }

    /**
     * Items of the named database that differ only in the case of volume, path or file name are
     * duplicates: the first keeps the tags of all of them, the others are removed.
     */
    public synchronized void mergeTagsForDuplicates(String databaseName) {
        // Rows are read in id order, so the lowest id of each group is kept. Key example: type 0,
        // "C:", "C:\Docs", "a.txt" becomes "0|c:|c:\docs|a.txt".
        String sqlSel = "SELECT id,volumeLabel,path,file,csvTags,objecttypeid FROM app.TaggedItems WHERE dbid = (SELECT id FROM app.Databases WHERE name = ?) ORDER BY id";
        String sqlUpd = "UPDATE app.TaggedItems SET csvTags = ? WHERE id = ?";
        String sqlDelMeta = "DELETE FROM app.EmbeddedMetadata WHERE taggeditemid = ?";
        String sqlDel = "DELETE FROM app.TaggedItems WHERE id = ?";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlSel);
            statement.setString(1, databaseName);
            rs = statement.executeQuery();
            Map<String, Integer> firstIds = new HashMap<String, Integer>();
            Map<Integer, List<String>> mergedTags = new HashMap<Integer, List<String>>();
            List<Integer> duplicateIds = new ArrayList<Integer>();
            while (rs.next()) {
                int id = rs.getInt(1);
                String key = (rs.getInt(6) + "|" + rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4)).toLowerCase();
                Integer firstId = firstIds.get(key);
                if (firstId == null) {
                    firstId = id;
                    firstIds.put(key, id);
                    mergedTags.put(id, new ArrayList<String>());
                } else {
                    duplicateIds.add(id);
                }
                List<String> tags = mergedTags.get(firstId);
                String csvTags = rs.getString(5);
                // Tags are merged in order, skipping blanks and any tag already present ignoring
                // case: id 4 "a,B" and id 9 "b,c" give id 4 "a,B,c", and id 9 is deleted.
                if (csvTags != null) {
                    for (String tag : csvTags.split(",")) {
                        boolean known = tag.trim().length() == 0;
                        for (String t : tags) {
                            known = known || t.equalsIgnoreCase(tag);
                        }
                        if (!known) {
                            tags.add(tag);
                        }
                    }
                }
            }
            rs.close();
            statement.close();
            // When any duplicate exists, every kept row is rewritten, including rows without
            // duplicates, which drops blank entries; a row whose csvTags was NULL gets an empty
            // string.
            if (duplicateIds.size() > 0) {
                statement = conn.prepareStatement(sqlUpd);
                for (String key : firstIds.keySet()) {
                    Integer id = firstIds.get(key);
                    statement.setString(1, String.join(",", mergedTags.get(id)));
                    statement.setInt(2, id);
                    statement.addBatch();
                }
                statement.executeBatch();
                statement.close();
                // Metadata of the duplicates is deleted before the items themselves.
                statement = conn.prepareStatement(sqlDelMeta);
                for (Integer id : duplicateIds) {
                    statement.setInt(1, id);
                    statement.addBatch();
                }
                statement.executeBatch();
                statement.close();
                statement = conn.prepareStatement(sqlDel);
                for (Integer id : duplicateIds) {
                    statement.setInt(1, id);
                    statement.addBatch();
                }
                statement.executeBatch();
            }
        } catch (SQLException e) {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try { rs.close(); } catch (SQLException e) {}
            }
            if (statement != null) {
                try { statement.close(); } catch (SQLException e) {}
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * The stored Delicious accounts, with their passwords decoded.
     */
    public synchronized List<DeliciousAccount> getDeliciousAccounts() throws DatabaseException {
        String sql = "SELECT id,username,password,token,tokensecret,updated FROM app.DeliciousAccount";
        List<DeliciousAccount> accounts = new ArrayList<DeliciousAccount>();
        Statement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return accounts;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.createStatement();
            rs = statement.executeQuery(sql);
            while (rs.next()) {
                // updated is read as a double and truncated to long; the password column is
                // decoded only when present.
                DeliciousAccount account = new DeliciousAccount(rs.getString(2), null, (long) rs.getDouble(6));
                account.id = rs.getInt(1);
                if (rs.getString(3) != null) {
                    account.decodedPassword = securityMan.decodeSub(rs.getString(3));
                }
                account.token = rs.getString(4);
                account.tokenSecret = rs.getString(5);
                accounts.add(account);
            }
        } catch (SQLException e) {
            Logger.getInstance().log(e);
            throw new DatabaseException(e);
        } finally {
            if (rs != null) {
                try { rs.close(); } catch (SQLException e) {}
            }
            if (statement != null) {
                try { statement.close(); } catch (SQLException e) {}
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
        return accounts;
    }

    /**
     * Removes the posts, tags and bundles kept for the account.
     */
    public synchronized void clearDeliciousCache(int accountId) throws DatabaseException {
        // The three deletes run in order, each statement closed before the next; an error stops
        // the rest and is rethrown.
        String[] sqls = {"DELETE FROM app.DeliciousPost WHERE accID = ?", "DELETE FROM app.DeliciousTag WHERE accID = ?", "DELETE FROM app.DeliciousBundle WHERE accID = ?"};
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            for (String sql : sqls) {
                statement = conn.prepareStatement(sql);
                statement.setInt(1, accountId);
                statement.executeUpdate();
                statement.close();
            }
        } catch (SQLException e) {
            Logger.getInstance().log(e);
            throw new DatabaseException(e);
        } finally {
            if (statement != null) {
                try { statement.close(); } catch (SQLException e) {}
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }

    /**
     * The int value is bound with setDouble, matching the double that getDeliciousAccounts reads
     * from the column.
     */
    public synchronized void updateDeliciousAccountDate(int accountId, int updated) throws DatabaseException {
        String sql = "UPDATE app.DeliciousAccount SET updated = ? WHERE id = ?";
        PreparedStatement statement = null;
        Connection conn = null;
        try {
            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setDouble(1, updated);
            statement.setInt(2, accountId);
            statement.executeUpdate();
        } catch (SQLException e) {
            Logger.getInstance().log(e);
            throw new DatabaseException(e);
        } finally {
            if (statement != null) {
                try { statement.close(); } catch (SQLException e) {}
            }
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
        }
    }
}
