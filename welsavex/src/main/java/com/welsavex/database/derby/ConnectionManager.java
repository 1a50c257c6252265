/*
 * Manages an Apache Derby database that is either embedded in this process, optionally also
 * starting Derby's network server, or reached over the network with the client driver. A
 * constructor fixes the mode and sets Derby system properties. createDatabase then builds or
 * upgrades the schema, and initConnection fills a small connection pool that getConnectionFromPool
 * and returnConnectionToPool share under the object's lock. The url field links these steps:
 * createDatabase and initConnection set it, and pooled or fresh connections are opened from it, so
 * one of them must run before connections are requested. Schema changes after the initial tables
 * are applied by migrate, driven by a numeric migration level stored in TaggConfig.
 */
package com.welsavex.database.derby;

import com.welsavex.Logger;
import com.welsavex.SplashScreen;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.database.JPnlDerbyLocation;
import com.welsavex.database.ServerConfig;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Each instance holds the mode, the current JDBC URL and a pool of idle connections; the pool
 * methods synchronize on the instance.
 */
public class ConnectionManager {
    /**
     * Represents the runtime modes the database can operate in
     * 1. client - the database is connected to over the network
     * 2. server - the embedded database is used and the network server is started
     * 3. standalone - the embedded database is accessed in-process without a network server
     */
    public enum DB_MODE {
        /**
         * Client mode loads the network client driver and builds //host:port URLs; server and
         * standalone both load the embedded driver and differ only in whether
         * derby.drda.startNetworkServer is true.
         */
        MODE_CLIENT, MODE_SERVER, MODE_STANDALONE
    };
    public static String DB_DEFAULT = "default";
    /**
     * Defaults to standalone; each constructor overwrites it before any driver is loaded, and
     * loadDatabaseDriver and initConnection branch on it.
     */
    DB_MODE mode = DB_MODE.MODE_STANDALONE;
    /**
     * Directory handed to Derby as derby.system.home; the database lives in its taggtooldb
     * subfolder, which createDatabase checks for. It stays empty when the embedded-mode
     * constructor is given a null path.
     */
    String dbHome = "";
    /**
     * Database name placed in every JDBC URL this class builds.
     */
    public static String INTERNAL_DB_NAME = "taggtooldb";
    /**
     * Host used in client URLs and saved as the remote server name in server mode; the
     * embedded-mode constructor replaces it with this machine's host name when that lookup
     * succeeds.
     */
    String server = "localhost";
    /**
     * 1527 is Derby's default network server port.
     */
    String serverPort = "1527";
    /**
     * Maximum number of idle connections the pool keeps; it does not cap how many connections are
     * handed out, since getConnectionFromPool opens new ones when the pool is empty.
     */
    int poolSize = 3;
    private Vector<Connection> connectionPool = new Vector<Connection>(poolSize);
    /**
     * Current JDBC URL, written by createDatabase and both initConnection methods and read by
     * getConnectionFromPool to open or replace connections; it is null until one of those has run.
     */
    String url = null;
    
    /**
     * Client server connection to the given server and port
     * @param server
     * @param port
     */
    public ConnectionManager(String server, String port) {
        // Mode is set before loadDatabaseDriver because that method picks the client driver only
        // when mode is MODE_CLIENT.
        this.mode = DB_MODE.MODE_CLIENT;
        // A client never hosts Derby's network server itself.
        System.setProperty("derby.drda.startNetworkServer","false");
        // Derby counts the page cache in pages, so this keeps 40 pages cached.
        System.setProperty("derby.storage.pageCacheSize","40");
        loadDatabaseDriver();
        // Fills the pool straight away; if no connection can be made, initConnection switches the
        // application to its local database.
        initConnection(server,port);
        
    }

    /**
     * Generic constructor at runtime needs to be standalone or server only
     * @param dbPath
     * @param dbMode
     */
    public ConnectionManager(String dbPath, DB_MODE dbMode) {
        // A null path leaves dbHome as the empty string.
        if(dbPath != null) {
            this.dbHome = dbPath;
        }
        this.mode = dbMode;
        //set the server name manually
        try {
            // The host name is later saved by initConnection as the remote server name in server
            // mode; if the lookup throws, server stays localhost.
            InetAddress localHost = InetAddress.getLocalHost();
            String serverName = localHost.getHostName();
            this.server = serverName;
        }
        catch(Exception ex) {
        	ex.printStackTrace();
        }

        // Derby reads derby.system.home when the embedded engine starts, so it is set here, before
        // any driver is loaded; this constructor loads no driver itself.
        System.setProperty("derby.system.home", this.dbHome);
        // When the network server starts, it listens on all interfaces rather than only the
        // loopback address.
        System.setProperty("derby.drda.host","0.0.0.0");
        if(this.mode == DB_MODE.MODE_SERVER) {
            // Makes the embedded engine start Derby's network server as it boots, so clients can
            // connect over the network.
            System.setProperty("derby.drda.startNetworkServer","true");
        }
        else {
            System.setProperty("derby.drda.startNetworkServer","false");
            // For the portable edition, Derby's temporary files go to a tgdbtmp folder under the
            // system temp directory, but only when that folder exists and is writable after mkdir;
            // otherwise Derby keeps its own default.
            if(Tagg.subEdition == Tagg.Edition.PORTABLE) {
                String tmp = System.getProperty("java.io.tmpdir");
                if(tmp != null) {
                    tmp += File.separator + "tgdbtmp";
                    File tmpDir = new File(tmp);
                    // mkdir returns false when the folder already exists, so the check below tests
                    // existence and write access instead of this return value.
                    tmpDir.mkdir();
                    if(tmpDir.exists() && tmpDir.canWrite()) {
                        System.setProperty("derby.storage.tempDirectory",tmp);
                    }
                }
            }
        }
    }
    /**
     * Stop the database server
     */
    public void stopDatabaseServer() {
        try {
            // With an empty database name this shuts down the whole embedded Derby system,
            // including every booted database. Derby signals a successful system shutdown by
            // throwing SQLException, so the exception is ignored.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException e) {
        }
    }

    /**
     * Registers the JDBC driver for the current mode. Loading the embedded driver starts the Derby
     * engine, which picks up derby.system.home at that point, so callers set that property first.
     * A failure is only logged, and later getConnection calls then fail with SQLException.
     */
    private void loadDatabaseDriver() {
        try {
            if (this.mode == DB_MODE.MODE_CLIENT) {
                // Client mode needs only the network client driver, and no embedded engine starts
                // in this process.
                Class.forName("org.apache.derby.jdbc.ClientDriver");
            } else if (this.mode == DB_MODE.MODE_SERVER || this.mode == DB_MODE.MODE_STANDALONE) {
                (Class.forName("org.apache.derby.jdbc.EmbeddedDriver")).newInstance();
            }

        } catch (Exception e) {
            Logger.getInstance().log(e);
		    e.printStackTrace();
		}
	}

    /**
     * Create database schema from scratch
     * @return true if created successfully
     */
    public boolean createDatabase() {
        // dbCreated becomes true only once a connection to a newly created database has been
        // opened; opening an existing database always returns false. Errors in table creation,
        // reference data or migration are handled inside those methods and do not change the
        // result.
        boolean dbCreated = false;
        boolean dbExists = false;
        // URL for the existing-database branch; create=false makes Derby fail rather than create
        // an empty database.
        url = "jdbc:derby:" + INTERNAL_DB_NAME + ";create=false";
        // The database directory is dbHome/taggtooldb, and it counts as existing only when it
        // holds at least one entry.
        File existsCheck = new File(dbHome + File.separator + "taggtooldb");
        if (existsCheck.exists()) {
            try{
            	// listFiles returns null when the path is not a readable directory; the resulting
            	// exception is caught and dbExists stays false, so the creation branch runs.
            	if(existsCheck.listFiles().length > 0)
            		dbExists = true;
            }
            catch(Exception e) {
            	e.printStackTrace();
            }
            // The driver has to be registered before DriverManager.getConnection runs in the
            // existing-database branch below.
            loadDatabaseDriver();
        }

        if(!dbExists) {
            //get where the user wants the larger files
            JPnlDerbyLocation pnlDerbyLoc = new JPnlDerbyLocation(TaggConfig.getInstance().getMainFrame(),true);
            pnlDerbyLoc.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
            pnlDerbyLoc.setVisible(true);
            this.dbHome = TaggConfig.getInstance().getDatabaseFileLocation();

            // Points Derby at the chosen folder before the driver is loaded again.
            System.setProperty("derby.system.home",this.dbHome);
            loadDatabaseDriver();
            // create=true makes Derby create the database when it is missing.
            url = "jdbc:derby:"+ INTERNAL_DB_NAME + ";create=true";
            Connection dbConnection = null;
            try {
                SplashScreen.getInstance().setStatus("Creating internal database..",true);

                // Passing null turns off DriverManager's log output; each connection attempt in
                // this class repeats this.
                DriverManager.setLogWriter(null);
                dbConnection = DriverManager.getConnection(url);
                //create the tables for the database
                createTables(dbConnection);
                createReferencedata(dbConnection);
                // update=true runs each migration step regardless of the stored level, except the
                // trigger drop, which is guarded by the level alone.
                migrate(dbConnection,true);
                dbCreated = true;
            } catch (SQLException e) {
                Logger.getInstance().log(e);
            	e.printStackTrace();
            } finally {
                // Release the resources (clean up )
                if (dbConnection != null) {
                    try {
                        dbConnection.close();
                        dbConnection = null;
                    } catch (SQLException sqle) {
                        //we tried our best now we continue to the next statement
                    }
                }
            }
        }
        else {
            Connection dbConnection = null;
            try {

                DriverManager.setLogWriter(null);
                // url still carries create=false here, so a folder that is not a valid database
                // makes getConnection throw, and no migration runs.
                dbConnection = DriverManager.getConnection(url);
                if(dbConnection != null) {
                    // update=false limits migrate to the steps above the stored migration level.
                    migrate(dbConnection,false);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // Release the resources (clean up )
                if (dbConnection != null) {
                    try {
                        dbConnection.close();
                        dbConnection = null;
                    } catch (SQLException sqle) {
                        //we tried our best now we continue to the next statement
                    }
                }
            }
        }
        return dbCreated;
	}

    /**
     * Get a connection from the connection pool 
     * @return Connection - either from the pool or created
     */
    public synchronized Connection getConnectionFromPool() {
        // The pool is first in, first out: connections come off the front here, and
        // returnConnectionToPool appends them to the back.
        if (connectionPool.size() > 0) {
            // Pick the first connection
            Connection conn = connectionPool.firstElement();
            //delete the firstelement
            connectionPool.removeElementAt(0);
            // replace it if it is no longer usable, then return it to the caller
            try {
                // A pooled connection that is null or closed is replaced by a new one opened on
                // url. If that attempt throws, the exception is ignored and conn is returned as it
                // was.
                if (conn == null || conn.isClosed()) {
    				DriverManager.setLogWriter(null);
    				conn = DriverManager.getConnection(url);
                }
            } catch (SQLException sqle) {
    		}
            return conn;
		} 
        else {
			// There are no connections available in the pool
			// Create a new Connection, as couldn't get a connection
			Connection newConnection = null;
			// With an empty pool a fresh connection is opened; the caller gets null if that fails,
			// so callers must check for null.
			try {
				DriverManager.setLogWriter(null);
				newConnection = DriverManager.getConnection(url);
			} catch (SQLException sqle) {
			}
			return newConnection;
		}

    }

    /**
     * Return a connection back to the pool
     * Have to test whether the pool is full first
     * @param connection
     */
    public synchronized void returnConnectionToPool(Connection connection) {
        // When the pool already holds poolSize connections, the returned one is closed instead of
        // kept, so at most poolSize idle connections remain; close errors are ignored.
        if(connectionPool.size() == poolSize) {
            // Pool is full, close the Connection
            try {
                connection.close();
            } catch (SQLException se) {
                //we tried our best now we continue to the next connection
            }
            connection = null;
        }
        else {
            connectionPool.addElement(connection);
        }
    }
    
    /**
     * Initialise the database connection pool 
     * @param url
     */
    private synchronized void populatePool(String url) {
        // Closing the existing connections first means a repeated initConnection replaces the pool
        // instead of growing it.
        emptyPool();
        //initialise the pool
        DriverManager.setLogWriter(null);
        // Opens up to poolSize connections and stops at the first failure, so the pool may end up
        // smaller; initConnection(String,String) treats an empty pool as a failed server
        // connection.
        for(int i = 0; i < poolSize;i++) {
            try{
                connectionPool.add(DriverManager.getConnection(url));
            }
            catch(SQLException se) {
                se.printStackTrace();
                if(se.getMessage() != null) {
                    // Derby reports this message when it cannot boot the database. As the printed
                    // text says, another running instance may be holding it, and since the
                    // application cannot work without it, the process ends.
                    if(se.getMessage().contains("Failed to start database") ) {
                        System.out.println("Failed to start database, another instance of Welsavex could be running.");
                        //kill the app - nothing can progress
                        System.exit(0);
                    }
                }
                break;
            }
        }
    }

    public synchronized void emptyPool() {
        try {
            // Each connection is closed in its own try, so one close error does not stop the
            // others from being closed.
            for (Connection conn : connectionPool) {
                try {
                    conn.close();
                    conn = null;
                } catch (SQLException se) {
                    System.out.println("error closing pool connection during empty");
                }
            }
            // The vector is cleared in one call after the loop rather than element by element
            // while it is being iterated.
            connectionPool.clear();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Initialise the connection pool for the given remote server,
     * falling back to the local database if no connection could be made
     */
    public void initConnection(String svr,String port) {
        // Builds a network URL from the given host and port and overwrites url, so later
        // getConnectionFromPool calls reach that server.
        url = "jdbc:derby://" + svr + ":" + port + "/" + ConnectionManager.INTERNAL_DB_NAME + ";create=false";
        //populate the connection pool
        try{
            populatePool(url);
            // populatePool swallows connection errors, so an empty pool is the only sign of
            // failure; it is turned into an exception that the catch below handles.
            if(connectionPool.size() == 0)
                throw new Exception("Error connecting to server");
        }
        catch(Exception e) {
            // Only this message triggers the fallback: remote reconnect is turned off and
            // ServerConfig moves the application to its local database. Any other exception is
            // ignored.
            if(e.toString().contains("Error connecting to server")) {
                //reset the connections that were refused on startup
                TaggConfig.getInstance().setRemoteServerReconnect(false);
                ServerConfig.getInstance().switchToLocal(true);
            }
        }
    }

    /**
     * Initialise the database connection pool for the current mode
     */
    public void initConnection() {
        url = null;
        if (this.mode == DB_MODE.MODE_CLIENT) {
            url = "jdbc:derby://" + this.server + ":"+ this.serverPort +"/" + ConnectionManager.INTERNAL_DB_NAME + ";create=false";
        }
        else {
            url = "jdbc:derby:"+INTERNAL_DB_NAME + ";create=false";
        }
        //get a connection
        try {
            populatePool(url);
            // In server mode, when no remote server name is saved yet, this host's name and port
            // are stored and the settings saved. This runs even when the pool could not be filled.
            if(this.mode == DB_MODE.MODE_SERVER && TaggConfig.getInstance().getRemoteServerName() == null) {
                TaggConfig.getInstance().setRemoteServerName(this.server);
                TaggConfig.getInstance().setRemoteServerPort(this.serverPort);
                TaggConfig.getInstance().saveSettings();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Create reference data for the database
     * @param dbConnection
     */
    private void createReferencedata(Connection dbConnection) {
        // ObjectTypes has no identity column, so each row's id is given explicitly;
        // TaggedItems.objecttypeid refers to these ids through constraint R_4.
        String objTypes = "INSERT INTO app.ObjectTypes (id,name)VALUES (?, ?)";

        PreparedStatement statement = null;
        try {
            // One prepared statement is reused for all four rows. An SQLException on any insert
            // skips the remaining rows, while rows already inserted stay.
            statement = dbConnection.prepareStatement(objTypes, Statement.RETURN_GENERATED_KEYS);
        
            // Ids 0 to 3 map to file, folder, url and email; clearing the parameters before each
            // row resets the reused statement.
            statement.clearParameters();
            statement.setInt(1, 0);
            statement.setString(2, "file");
            statement.executeUpdate();
            
            statement.clearParameters();
            statement.setInt(1, 1);
            statement.setString(2,"folder");
            statement.executeUpdate();
            
            statement.clearParameters();
            statement.setInt(1, 2);
            statement.setString(2,"url");
            statement.executeUpdate();
            
            statement.clearParameters();
            statement.setInt(1, 3);
            statement.setString(2,"email");
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException sqle) {
                }
            }
        }
        
    }

    /**
     * Create the database tables and constraints.
     */
    private void createTables(Connection dbConnection) {

        // All DDL is collected first and run afterwards on one statement. The order matters
        // because each foreign key needs its parent table: Databases comes before SearchFolders,
        // Rules and RecentlyOpened; SearchFolders before SavedSearches; Databases and ObjectTypes
        // before TaggedItems; and TaggedItems before EmbeddedMetadata.
        List<String> tableList = new ArrayList<String>();
        Statement statement = null;
		// GENERATED ALWAYS identity columns start at 1, step by 1 and reject ids supplied by
		// inserts; every table in this method except ObjectTypes uses this pattern.
		String createDatabasesTable = "CREATE TABLE app.Databases ("+ 
		" id  INTEGER  NOT NULL "+                      
        " PRIMARY KEY GENERATED ALWAYS "+                 
        " AS IDENTITY ( "+
        " START WITH 1, "+                        
        " INCREMENT BY 1 "+   
        " ), "+                           
		" name VARCHAR(255) "+                                                       
		" ,  autoImportFiles  SMALLINT "+                                                       
		" ,  syncPhysicalFiles  SMALLINT "+                                                       
		" ,  isShared SMALLINT NOT NULL "+      
		" ,  migrationLevel  INTEGER "+                                           
		" )";        
        tableList.add(createDatabasesTable);  
        String idxDatabases = "CREATE UNIQUE INDEX app.XPKappDatabases ON app.Databases "+                                                         
		" ( "+                                                      
        " id ASC "+                                                      
        " )";
        tableList.add(idxDatabases);  
        // Database names must be unique across the table.
        String uniqConsDB = "ALTER TABLE app.Databases ADD UNIQUE ( "+                                                 
        " name "+                                                      
        " )"; 
        tableList.add(uniqConsDB); 
		
		String createSearchFoldersTable = "CREATE TABLE app.SearchFolders ("+ 
		" dbid  INTEGER "+
		" ,  id  INTEGER  NOT NULL "+   
		" PRIMARY KEY GENERATED ALWAYS "+  
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+    
		" name  VARCHAR(255) "+
		" )";        
		tableList.add(createSearchFoldersTable);  
		String idxSearchFolders = " CREATE UNIQUE INDEX app.XPKSearchFolders ON app.SearchFolders "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" ) "; 
		tableList.add(idxSearchFolders);
		// ON DELETE RESTRICT blocks deleting a database row while search folders still refer to
		// it; every foreign key in this method uses the same rule.
		String fkSearchFolders = "ALTER TABLE app.SearchFolders  "+
		"ADD CONSTRAINT  R_1  FOREIGN KEY (dbid) REFERENCES app.Databases(id)  "+
		"ON DELETE RESTRICT ";
		tableList.add(fkSearchFolders);
		// A folder name may repeat across databases but not within one database.
		String uniqConsFolder = "ALTER TABLE app.SearchFolders ADD UNIQUE ( "+                                                 
		" dbid,name "+                                                      
		" )"; 
		tableList.add(uniqConsFolder); 
        
		String tblSavedSearches = "CREATE TABLE app.SavedSearches ("+
		" folderid  INTEGER "+
		" ,  id  INTEGER  NOT NULL "+    
		" PRIMARY KEY GENERATED ALWAYS " +    
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+    
		" name  VARCHAR(255) "+
		" ,  terms  VARCHAR(30000) "+                                                        
		" ,  fileTypeFilter  VARCHAR(255) "+
		" ,  fromDate  VARCHAR(255) "+
		" ,  toDate  VARCHAR(255) "+                                                        
		" )";  
		tableList.add(tblSavedSearches); 
		String idxSavedSearches = "  CREATE UNIQUE INDEX app.XPKSavedSearches "+                                                        
		" ON app.SavedSearches "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" )"; 
		tableList.add(idxSavedSearches);
		String fkSavedSearches = " ALTER TABLE app.SavedSearches  "+
		"ADD CONSTRAINT  R_2  FOREIGN KEY (folderid) REFERENCES app.SearchFolders(id)  "+
		"ON DELETE RESTRICT "; 
		tableList.add(fkSavedSearches);
        
        String tblObjTypes = "CREATE TABLE app.ObjectTypes ("+
		" id  INTEGER  NOT NULL "+                                                        
		" ,  name  VARCHAR(255)  NOT NULL "+   
		" )";
		tableList.add(tblObjTypes);
		// ObjectTypes gets its primary key as a separate constraint because its ids come from
		// createReferencedata rather than being generated.
		String pkyObjects = "ALTER TABLE app.ObjectTypes  ADD CONSTRAINT  app.XPKObjectTypes PRIMARY KEY (id) ";
		tableList.add(pkyObjects);
		String idxObj = " CREATE UNIQUE INDEX app.XPKObjectTypes "+                                                         
		" ON app.ObjectTypes "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" ) "; 
		tableList.add(idxObj);
		
		String tblTaggedItems = "CREATE TABLE app.TaggedItems ("+ 
		" dbid  INTEGER "+                                                       
		" ,  id  INTEGER  NOT NULL "+ 
		" PRIMARY KEY GENERATED ALWAYS "+   
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+     
		" objecttypeid  INTEGER "+                                                       
		" ,  path  VARCHAR(10000) NOT NULL "+                                                        
		" ,  volumeLabel  VARCHAR(255) NOT NULL "+   
		" ,  file  VARCHAR(2000) NOT NULL "+                                                        
		" ,  csvTags  VARCHAR(10000) "+                                                        
		" ,  rating  INTEGER "+                                                        
		" ,  description  VARCHAR(10000) "+                                                        
		" ,  alias  VARCHAR(255) "+                                                        
		" ,  modified  DOUBLE "+                                                        
		" ,  MD5  VARCHAR(512) "+     
		" )";
		tableList.add(tblTaggedItems);
		String idxTaggedItems = "CREATE UNIQUE INDEX app.XPKTaggedItems "+                                                         
		" ON app.TaggedItems "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" )"; 
		tableList.add(idxTaggedItems);

		String idxTaggedItemsDB = "CREATE INDEX app.XPKTaggedItems "+                                                         
		" ON app.TaggedItems "+                                                         
		" ( "+                                                      
		" dbid  ASC "+                                                      
		" )"; 
		tableList.add(idxTaggedItemsDB);
		
		String idxTaggedItems2 = "CREATE INDEX app.XPKTaggedItemsTags "+                                                         
		" ON app.TaggedItems "+                                                         
		" ( "+                                                      
		" csvTags ASC "+                                                      
		" )"; 
		tableList.add(idxTaggedItems2);   
		String fkTaggedItems = "ALTER TABLE app.TaggedItems  "+
		"ADD CONSTRAINT  R_3  FOREIGN KEY (dbid) REFERENCES app.Databases(id)  "+
		"ON DELETE RESTRICT";
		tableList.add(fkTaggedItems);
		String fkTaggedItems2 = "ALTER TABLE app.TaggedItems  "+
		"ADD CONSTRAINT  R_4  FOREIGN KEY (objecttypeid) REFERENCES app.ObjectTypes(id)  "+
		"ON DELETE RESTRICT";
		tableList.add(fkTaggedItems2); 
		// An item is identified by database, volume label, path and file together, so the same
		// file on another volume or in another database is a separate row.
		String uniqCons = "ALTER TABLE app.TaggedItems ADD UNIQUE ( "+                                                 
		" dbid, volumeLabel  "+                                                      
		" ,  path  "+                                                      
		" ,  file   "+                                                      
		" ) ";  
		tableList.add(uniqCons); 
		
		String tblEmb = "CREATE TABLE app.EmbeddedMetadata ("+
		" taggeditemid  INTEGER "+                                                       
		" ,  id  INTEGER  NOT NULL "+ 
		" PRIMARY KEY GENERATED ALWAYS "+     
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+     
		" metakey  VARCHAR(255) "+                                                        
		" ,  metavalue  VARCHAR(30000) "+                                                        
		" )";
		tableList.add(tblEmb);
		String idxMeta = "CREATE UNIQUE INDEX app.XPKEmbeddedMetadata "+                                                         
		" ON app.EmbeddedMetadata "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" )"; 
		tableList.add(idxMeta);
		String fkMeta = "ALTER TABLE app.EmbeddedMetadata  "+
		"ADD CONSTRAINT  R_5  FOREIGN KEY (taggeditemid) REFERENCES app.TaggedItems(id)  "+
		"ON DELETE RESTRICT";
		tableList.add(fkMeta);
		// Within one item, the same key and value pair can be stored only once, while one key may
		// appear with several values.
		String uniqCons2 = "ALTER TABLE app.EmbeddedMetadata ADD UNIQUE ( "+                                                 
		" taggeditemid, metakey  "+                                                      
		" , metavalue ) "; 
		tableList.add(uniqCons2);
		
		//add license table which stores the number of users the app is allowed to have, and the license key
		String tblLicense = "CREATE TABLE app.License ("+
		" id  INTEGER  NOT NULL "+ 
		" PRIMARY KEY GENERATED ALWAYS "+     
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+     
		" numUsers  VARCHAR(255)  ,  "+                                                        
		" licenseKey  VARCHAR(255)  "+  
		") ";     
		tableList.add(tblLicense);
		String idxLicense = "CREATE UNIQUE INDEX XPKLicense "+                                                         
		" ON app.License  ( "+                                                      
		" id  ASC "+                                                      
		" ) "; 
		tableList.add(idxLicense);
		
		// Each license key can appear only once.
		String idxKey = "CREATE UNIQUE INDEX XAK1License_Key "+                                                         
		" ON app.License  ( "+                                                      
		" licenseKey  ASC  "+                                                      
		" ) "; 
		tableList.add(idxKey);
		//add table to store connections on the network, so their status can be monitored
		String tblLiveConn = "CREATE TABLE app.LiveConnections ("+
		" id  INTEGER  NOT NULL "+                                                        
		" PRIMARY KEY GENERATED ALWAYS "+                                                        
		" AS IDENTITY ( "+                                                      
		" START WITH 1, "+                                                      
		" INCREMENT BY 1 "+
		" ), "+                                                        
		" hostName  VARCHAR(255) "+                                              
		" ,  ping  DOUBLE "+                                                        
		") "; 
		tableList.add(tblLiveConn);
		String idxLive = "CREATE UNIQUE INDEX XPKLiveConnections "+                                                         
		" ON app.LiveConnections  ( "+                                                      
		" id  ASC "+                                                      
		" )"; 
		tableList.add(idxLive);
		// One row per host name.
		String idxHost = "CREATE UNIQUE INDEX XAK1LiveConnections_HostName "+                                                         
		" ON app.LiveConnections  ( "+                                                      
		" hostName  ASC "+                                                      
		" )"; 
		tableList.add(idxHost);

		String createRulesTable = "CREATE TABLE app.Rules ("+ 
		" dbid  INTEGER "+
		" ,  id  INTEGER  NOT NULL "+   
		" PRIMARY KEY GENERATED ALWAYS "+  
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+    
		" ext  VARCHAR(255) "+
		" , " +
		" path  VARCHAR(255) "+
		" , " +
		" csvTags  VARCHAR(255) "+
		" , " +
		" autoPrompt SMALLINT "+
		"," +
		" includeSubFolders SMALLINT," +
		" enabled SMALLINT"+
		" )";        
		tableList.add(createRulesTable);  
		String idxRules = " CREATE UNIQUE INDEX app.XPKRules ON app.Rules "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" ) "; 
		tableList.add(idxRules);
		String fkRules = "ALTER TABLE app.Rules  "+
		"ADD CONSTRAINT  R_RULE1  FOREIGN KEY (dbid) REFERENCES app.Databases(id)  "+
		"ON DELETE RESTRICT ";
		tableList.add(fkRules);
		// A rule is unique per database, extension and path.
		String uniqConsRules = "ALTER TABLE app.Rules ADD UNIQUE ( "+                                                 
		" dbid,ext,path "+                                                      
		" )"; 
		tableList.add(uniqConsRules); 
		
		String createFreshTable = "CREATE TABLE app.FreshFiles ("+ 
		" id  INTEGER  NOT NULL "+   
		" PRIMARY KEY GENERATED ALWAYS "+  
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+    
		" canonicalpath  VARCHAR(5000) "+
		" , " +
		" created  DOUBLE "+
		" , " +
		" volume  VARCHAR(255) "+
		" , " +
		" hidden SMALLINT "+
		" )";        
		tableList.add(createFreshTable);  
		String idxFresh = " CREATE UNIQUE INDEX app.XPKFresh ON app.FreshFiles "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" ) "; 
		tableList.add(idxFresh);
		// A path is recorded once per volume. canonicalPath matches the canonicalpath column
		// because Derby treats unquoted identifiers case-insensitively.
		String uniqConsFresh = "ALTER TABLE app.FreshFiles ADD UNIQUE ( "+                                                 
		" canonicalPath,volume "+                                                      
		" )"; 
		tableList.add(uniqConsFresh); 
		
		String createFreshFilter = "CREATE TABLE app.FreshFilesFilter ("+ 
		" id  INTEGER  NOT NULL "+   
		" PRIMARY KEY GENERATED ALWAYS "+  
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+    
		" extension  VARCHAR(500) "+
		" )";        
		tableList.add(createFreshFilter);  
		String idxFreshFilter = " CREATE UNIQUE INDEX app.XPKFreshFilter ON app.FreshFilesFilter "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" ) "; 
		tableList.add(idxFreshFilter);
		String uniqConsFreshFilesFilter = "ALTER TABLE app.FreshFilesFilter ADD UNIQUE ( "+                                                 
		" extension "+                                                      
		" )"; 
		tableList.add(uniqConsFreshFilesFilter);		
		
		String createFreshFolderFilter = "CREATE TABLE app.FreshFoldersFilter ("+ 
		" id  INTEGER  NOT NULL "+   
		" PRIMARY KEY GENERATED ALWAYS "+  
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+    
		" path  VARCHAR(500) "+
		" )";        
		tableList.add(createFreshFolderFilter);  
		String idxFreshFoldersFilter = " CREATE UNIQUE INDEX app.XPKFreshFolderFilter ON app.FreshFoldersFilter "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" ) "; 
		tableList.add(idxFreshFoldersFilter);
		String uniqConsFreshFoldersFilter = "ALTER TABLE app.FreshFoldersFilter ADD UNIQUE ( "+                                                 
		" path "+                                                      
		" )"; 
		tableList.add(uniqConsFreshFoldersFilter);
		
		String createRecentTable = "CREATE TABLE app.RecentlyOpened ("+ 
		" dbid  INTEGER "+
		" ,  id  INTEGER  NOT NULL "+   
		" PRIMARY KEY GENERATED ALWAYS "+  
		" AS IDENTITY ( "+
		" START WITH 1, "+                        
		" INCREMENT BY 1 "+   
		" ), "+    
		" canonicalpath  VARCHAR(255) "+
		" , " +
		" volume  VARCHAR(255) "+
		" , " +
		" created  DOUBLE "+
		" )";        
		tableList.add(createRecentTable);  
		String idxRecent = " CREATE UNIQUE INDEX app.XPKRecent ON app.RecentlyOpened "+                                                         
		" ( "+                                                      
		" id  ASC "+                                                      
		" ) "; 
		tableList.add(idxRecent);
		String fkRecent = "ALTER TABLE app.RecentlyOpened  "+
		"ADD CONSTRAINT  R_Recent1  FOREIGN KEY (dbid) REFERENCES app.Databases(id)  "+
		"ON DELETE RESTRICT ";
		tableList.add(fkRecent);
		
		// The same path may appear several times in one database as long as each row has a
		// different created value.
		String uniqConsRecent = "ALTER TABLE app.RecentlyOpened ADD UNIQUE ( "+                                                 
		" dbid,created,canonicalpath "+                                                      
		" )"; 
		tableList.add(uniqConsRecent); 
		
        try {
        	statement = dbConnection.createStatement();
        	
            // Statements run in list order, and the first SQLException ends the loop, so the
            // statements after it are not run; the exception is only printed, and createDatabase
            // still returns true.
            for(String table : tableList) {
            	statement.execute(table); 
            }

            
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Release the resources (clean up )
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException sqle) {
                }
            }
        }
	}

    /**
     * The migrate schema method compares the migration level stored in the config with the application's level
     * Each time the schema is to be updated the migration level number is incremented and any changes
     * are added to the method
     * @param dbConnection
     * @param update true to run every schema step regardless of the stored level
     */
    public void migrate(Connection dbConnection, boolean update) {
        if(dbConnection != null) {
            Statement statement = null;
            // The stored level is a string held by TaggConfig; appLevel below is the level this
            // code targets.
            String migLevel = TaggConfig.getInstance().getMigrationlevel();

            try {
                int appLevel = Integer.valueOf(TaggConfig.MIGRATIONLEVEL);
            	// Only a full update treats a missing level as 0. With update false, an empty or
            	// null level makes Integer.valueOf throw NumberFormatException, which is caught
            	// below, so no step runs.
            	if((migLevel == null || migLevel.trim().length()<1) && update) {
            		migLevel = "0";
            	}
                int level = Integer.valueOf(migLevel);

                // && binds tighter than ||, so a step runs when update is true, or when the stored
                // level is below both appLevel and the step's threshold. For example, with stored
                // level 350, update false and appLevel above 350, the 313 and 350 steps are
                // skipped, and the 352, 370, 380 and 401 steps run.
                if(level < appLevel && level < 313 || update){
                    String createRecTagsTable = "CREATE TABLE app.RecentTags (" +
                            " id  INTEGER  NOT NULL " +
                            " PRIMARY KEY GENERATED ALWAYS " +
                            " AS IDENTITY ( " +
                            " START WITH 1, " +
                            " INCREMENT BY 1 " +
                            " ), " +
                            " csvtags  VARCHAR(5000) "+
                            " , " +
                            " created  TIMESTAMP "+
                            " )";
                    String idxRecent = " CREATE UNIQUE INDEX app.XPKRecentTags ON app.RecentTags "+
                            " ( "+
                            " id  ASC "+
                            " ) ";
                    // One Statement is created lazily, shared by every step and closed in the
                    // finally block.
                    if(statement == null) statement = dbConnection.createStatement();
                    statement.execute(createRecTagsTable);
                    statement.execute(idxRecent);
                }
                if(level < appLevel && level < 350 || update) {
                	//create the TagLibrary table
        			String createTagLibraryTable = "CREATE TABLE app.TagLibrary ("+ 
        					" id  INTEGER  NOT NULL "+   
        					" PRIMARY KEY GENERATED ALWAYS "+  
        					" AS IDENTITY ( "+
        					" START WITH 1, "+                        
        					" INCREMENT BY 1 "+   
        					" ), "+    
        					" dbid  INTEGER "+
        					" , " +
        					" tag  VARCHAR(1024) "+
        					" , " +
        					" universal SMALLINT "+
        					" )";        
        			String idxLibrary = " CREATE UNIQUE INDEX app.XPKTagLibrary ON app.TagLibrary "+                                                         
        					" ( "+                                                      
        					" id  ASC "+                                                      
        					" ) "; 
        			String uniqCons = "ALTER TABLE app.TagLibrary ADD UNIQUE ( "+                                                 
        					" dbid,tag "+                                                      
        					" ) ";  
        			String fkDBLibrary = "ALTER TABLE app.TagLibrary  "+
        					"ADD CONSTRAINT  R_1  FOREIGN KEY (dbid) REFERENCES app.Databases(id)  "+
        					"ON DELETE RESTRICT ";                
        			
        			// The executed statements create the table, its id index and a uniqueness rule
        			// that allows each tag only once per database.
        			if(statement == null) statement = dbConnection.createStatement();
        			statement.execute(createTagLibraryTable);
        			statement.execute(idxLibrary);
        			statement.execute(uniqCons);
                }
                // These four tables are created together. The account table comes first because
                // the post, tag and bundle tables each reference it through accID.
                if(level < appLevel && level < 352 || update) {
                	List<String> tableList = new ArrayList<String>();
                	//add the tables to hold delicious account information
                	String createDeliTable = "CREATE TABLE app.DeliciousAccount ("+
                			" id  INTEGER  NOT NULL "+                      
                			" PRIMARY KEY GENERATED ALWAYS "+                 
                			" AS IDENTITY ( "+
                			" START WITH 1, "+                        
                			" INCREMENT BY 1 "+   
                			" ), "+                           
                			" username VARCHAR(255) "+                                                       
                			" ,  password  VARCHAR(255) "+                                                       
                			" ,  token  VARCHAR(1024) "+                                                       
                			" ,  tokensecret  VARCHAR(1024) "+  
                			" ,  updated  DOUBLE "+                          
                			" )"; 
                	tableList.add(createDeliTable); 
                	String idxDeli = "CREATE UNIQUE INDEX app.XPKappDeliciousAccount ON app.DeliciousAccount "+                                                         
                			" ( "+                                                      
                			" id ASC "+                                                      
                			" )";
                	tableList.add(idxDeli);  
                	String uniqConsDeliDB = "ALTER TABLE app.DeliciousAccount ADD UNIQUE ( "+                                                 
                			" username "+                                                      
                			" ) "; 
                	tableList.add(uniqConsDeliDB); 
                	
                	//add table to hold the posts of each account
                	String createPostsTable = "CREATE TABLE app.DeliciousPost ("+ 
                			" accID  INTEGER "+
                			" ,  id  INTEGER  NOT NULL "+   
                			" PRIMARY KEY GENERATED ALWAYS "+  
                			" AS IDENTITY ( "+
                			" START WITH 1, "+                        
                			" INCREMENT BY 1 "+   
                			" ), "+    
                			" url  VARCHAR(255) "+
                			" , " +
                			" description VARCHAR(1024)"+
                			", csvTags VARCHAR(2048)" +
                			" )";        
                	tableList.add(createPostsTable);  
                	String idxPosts = " CREATE UNIQUE INDEX app.XPKPosts ON app.DeliciousPost "+                                                         
                			" ( "+                                                      
                			" id  ASC "+                                                      
                			" ) "; 
                	tableList.add(idxPosts);
                	String fkPosts = "ALTER TABLE app.DeliciousPost  "+
                			"ADD CONSTRAINT  R_Post_1  FOREIGN KEY (accID) REFERENCES app.DeliciousAccount(id) "+
                			"ON DELETE RESTRICT ";
                	tableList.add(fkPosts);
                	//add table for the tags of each account
                	String createDeliTagsTable = "CREATE TABLE app.DeliciousTag ("+ 
                			" accID  INTEGER "+
                			" ,  id  INTEGER  NOT NULL "+   
                			" PRIMARY KEY GENERATED ALWAYS "+  
                			" AS IDENTITY ( "+
                			" START WITH 1, "+                        
                			" INCREMENT BY 1 "+   
                			" ), "+    
                			" tag VARCHAR(1024)"+
                			" )";        
                	tableList.add(createDeliTagsTable);  
                	String idxTags = " CREATE UNIQUE INDEX app.XPKTags ON app.DeliciousTag "+                                                         
                			" ( "+                                                      
                			" id  ASC "+                                                      
                			" ) "; 
                	tableList.add(idxTags);
                	String fkTags = "ALTER TABLE app.DeliciousTag  "+
                			"ADD CONSTRAINT  R_Tags_1  FOREIGN KEY (accID) REFERENCES app.DeliciousAccount(id)  "+
                			"ON DELETE RESTRICT ";
                	tableList.add(fkTags);
                	//add table for storing bundle information
                	String createDeliBundleTable = "CREATE TABLE app.DeliciousBundle ("+ 
                			" accID  INTEGER "+
                			" ,  id  INTEGER  NOT NULL "+   
                			" PRIMARY KEY GENERATED ALWAYS "+  
                			" AS IDENTITY ( "+
                			" START WITH 1, "+                        
                			" INCREMENT BY 1 "+   
                			" ), "+    
                			" name VARCHAR(255)," +
                			" csvTags VARCHAR(2048)" +
                			" )";        
                	tableList.add(createDeliBundleTable);  
                	String idxBundle = " CREATE UNIQUE INDEX app.XPKBundle ON app.DeliciousBundle "+                                                         
                			" ( "+                                                      
                			" id  ASC "+                                                      
                			" ) "; 
                	tableList.add(idxBundle);
                	String fkBundle = "ALTER TABLE app.DeliciousBundle  "+
                			"ADD CONSTRAINT  R_Bundle_1  FOREIGN KEY (accID) REFERENCES app.DeliciousAccount(id)  "+
                			"ON DELETE RESTRICT ";
                	tableList.add(fkBundle);
                	if(statement == null) statement = dbConnection.createStatement();
                	for(String table : tableList) {
                		statement.execute(table); 
                	}
                }
                // Needs app.RecentTags, so it relies on the 313 step having run earlier or in this
                // same call.
                if(level < appLevel && level < 370 || update) {
                    String idxRtags = "CREATE INDEX app.IDXRecTags ON app.RecentTags "+
                            " ( "+
                            " created DESC "+
                            " )";
                    if(statement == null) statement = dbConnection.createStatement();
                    statement.execute(idxRtags);
                }
                // This step ignores update, so a full update skips it. Missing triggers raise
                // SQLException, which is caught here so that the steps after it still run.
                if(level < appLevel && (level < 380)) {
                    try {
                        String drop1 = "drop trigger t1";
                        String drop2 = "drop trigger t2";
                        if(statement == null) statement = dbConnection.createStatement();
                        statement.execute(drop1);
                        statement.execute(drop2);
                    }
                    catch(SQLException e) {
                        //triggers weren't there no worries
                    }

                }
                // Runs whenever the stored level is below 401, whatever appLevel or update say. It
                // is the only step that saves the migration level, setting it to appLevel, and
                // only after the column change succeeds; on failure the stored level stays the
                // same, so this check passes again on the next call.
                if(level < 401) {

                    try{
                        String sql = "alter table app.TaggedItems alter  file  set data type VARCHAR(2000)";
                        if(statement == null) statement = dbConnection.createStatement();
                        statement.execute(sql);
                        //if it runs then it worked so we update the migration level so we don't try and run again
                        TaggConfig.getInstance().setMigrationLevel(TaggConfig.MIGRATIONLEVEL);
                        TaggConfig.getInstance().saveSettings();
                    }
                    catch(SQLException e) {
                        //cant do it now so we might need to on a subsequent run
                        e.printStackTrace();
                    }
                }

            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            } catch (SQLException e) {
                // An SQLException from any step without its own catch lands here, and every later
                // step is skipped, including the level save.
                e.printStackTrace();
            } finally {
                // Release the resources (clean up )
                if (statement != null) {
                    try {
                        statement.close();
                    } catch (SQLException sqle) {
                        //we tried our best now we continue to the next statement
                    }
                }
            }
        }
    }

	/**
	 * Returns the mode set at construction or by setMode.
	 */
	public DB_MODE getMode() {
        return mode;
    }

    /**
     * A new mode only affects later loadDatabaseDriver and initConnection calls; the system
     * properties set by the constructors keep their values.
     */
    public void setMode(DB_MODE mode) {
        this.mode = mode;
    }
}
