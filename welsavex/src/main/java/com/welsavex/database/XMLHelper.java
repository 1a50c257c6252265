/*
 * Implements WelsavexDatabase over one XML file, whose path is fixed when the object is built.
 * Only three methods read that file. recacheDBData loads the shared, auto-import and sync flags,
 * the migration level, the search folders and the saved searches into fields, which the matching
 * getters then return. migrateToPortable rewrites the file in place so that items refer to path
 * and volume ids. getAllModels streams the items of a file, named by the caller, through ParseXML.
 * Until recacheDBData has run, the getters give false, "0" and empty lists.
 */
package com.welsavex.database;

import com.welsavex.DatabaseException;
import com.welsavex.FileExistsException;
import com.welsavex.FileToCheck;
import com.welsavex.Logger;
import com.welsavex.ParseXML;
import com.welsavex.SavedSearchModel;
import com.welsavex.SavedSearchNameComparator;
import com.welsavex.TAGGDocument;
import com.welsavex.TagExistsException;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.XMLDBBackup;
import com.welsavex.monitor.FreshFileModel;
import com.welsavex.monitor.MonitorUtils;
import com.welsavex.monitor.RuleModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;

import org.apache.xmlbeans.XmlOptions;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML-file based database; most operations here are no-ops that return
 * empty or default results.
 */
public class XMLHelper implements WelsavexDatabase {

  /**
   * Operating-system value read from TaggConfig once, when the instance is created.
   */
  int opSys = TaggConfig.getInstance().getOS();

  public static final String XML_EXT = ".xml";
  public static final String ALL_WEB = "**tg-all-web**";
  public static final String TO_SKIP = "*SKIP*";

  public static String EMPTY_STRING = "";

  Integer fileExists = 0;
  ArrayList shortListed = new ArrayList();
  ArrayList orDupCheck = new ArrayList();

  /**
   * The three flags are false until recacheDBData copies them from the file's root element.
   */
  boolean isCurrentDBShared = false;
  boolean isAutoImport = false;
  boolean isSyncPhysicalFiles = false;

  public ArrayList importVols = new ArrayList();

  /**
   * recacheDBData replaces both lists with new objects rather than clearing them. A list handed
   * out earlier by getAllSearchFolderNamesAL or getSavedSearchesAL therefore keeps its old
   * contents.
   */
  ArrayList allSearchFoldersAL = new ArrayList();
  ArrayList savedSearchesAL = new ArrayList();
  /**
   * Orders savedSearchesAL after each load that finds a saved-searches element.
   */
  SavedSearchNameComparator searchNameSorter = new SavedSearchNameComparator();

  /**
   * recacheDBData overwrites this with the file's migration level, which may be null when the file
   * holds none. getMigrationLevel maps null back to "0".
   */
  String migrationLevel = "0";

  MonitorUtils monitorUtils = new MonitorUtils();

  public XmlOptions defaultOpts = new XmlOptions();

  /**
   * getAutoBackup hands this same object out as an InternalDataBackup.
   */
  public XMLDBBackup autoBackupManager = new XMLDBBackup();

  /**
   * Replaced on every getAllModels call, so it holds the parser of the most recent read.
   */
  ParseXML parse = null;

  /**
   * Path of the XML file that migrateToPortable and recacheDBData parse. getAllModels ignores it
   * and uses its own argument.
   */
  private String dbName = null;

  /**
   * Only stores the path, without touching the file. Every cached field keeps its default until
   * recacheDBData is called.
   */
  public XMLHelper(String dbName) {
    this.dbName = dbName;
  }

  public InternalDataBackup getAutoBackup() {
    return autoBackupManager;
  }

  public void validateDatabase(boolean showSplash) throws DatabaseException {
  }

  public boolean isShared() {
    return isCurrentDBShared;
  }

  public boolean isAutoImport() {
    return isAutoImport;
  }

  public boolean isSyncPhysicalFiles() {
    return isSyncPhysicalFiles;
  }

  /**
   * Never returns null: a null level becomes "0".
   */
  public String getMigrationLevel() {
    if (migrationLevel == null) {
      return "0";
    } else {
      return migrationLevel;
    }
  }

  public synchronized void setMigrationLevelEXC(String level) {

  }

  /**
   * Brings the file to the form ParseXML reads: each distinct path, and each volume label, is held
   * once in uniquepaths / uniquevolumes and the items refer to it by id. A part already held that
   * way is left as it is. Returns false when the file cannot be read or written.
   */
  public boolean migrateToPortable() {
    try {
      // Loads the whole file into an XmlBeans document, so every change below is made in memory
      // first.
      TAGGDocument doc = TAGGDocument.Factory.parse(new File(dbName));
      TAGGDocument.TAGG tagg = doc.getTAGG();
      // Each section is built only if its element is missing. In a file that already has
      // uniquepaths but not uniquevolumes, only the volume labels are converted, and the paths,
      // which are presumably ids already, are left alone.
      boolean migratePaths = tagg.getUniquepaths() == null;
      boolean migrateVols = tagg.getUniquevolumes() == null;
      // When both sections already exist, nothing is written and the method still returns true.
      if (migratePaths || migrateVols) {
        TAGGDocument.TAGG.Uniquepaths uniquePaths = migratePaths ? tagg.addNewUniquepaths() : null;
        TAGGDocument.TAGG.Uniquevolumes uniqueVols = migrateVols ? tagg.addNewUniquevolumes() : null;
        // Each map keys a raw string to its id. Ids are decimal counts starting at "1", given in
        // the order the values are first seen. Paths and volumes are numbered separately, so both
        // can have an id "1".
        Map<String, String> pathIds = new HashMap<String, String>();
        Map<String, String> volIds = new HashMap<String, String>();
        TAGGDocument.TAGG.TaggedItem[] items = tagg.getTaggedItemArray();
        for (int i = 0; i < items.length; i++) {
          if (migratePaths) {
            String id = pathIds.get(items[i].getPath());
            if (id == null) {
              // Example: items with paths A, B and A get ids "1", "2" and "1", and uniquepaths
              // gains two entries. This works because size() grows by one only when a new path is
              // put.
              id = String.valueOf(pathIds.size() + 1);
              pathIds.put(items[i].getPath(), id);
              TAGGDocument.TAGG.Uniquepaths.Path path = uniquePaths.addNewPath();
              path.setStringValue(items[i].getPath());
              path.setId(id);
            }
            // The item keeps only the id, so after the save the raw path exists only inside
            // uniquepaths.
            items[i].setPath(id);
          }
          // a blank label stays blank: it is read back as "unknown"
          String vol = items[i].getVolumeLabel();
          if (migrateVols && vol != null && vol.trim().length() > 0) {
            String id = volIds.get(vol);
            if (id == null) {
              id = String.valueOf(volIds.size() + 1);
              volIds.put(vol, id);
              // Volume entries use the same path element type, nested under uniquevolumes.
              TAGGDocument.TAGG.Uniquevolumes.Path path = uniqueVols.addNewPath();
              path.setStringValue(vol);
              path.setId(id);
            }
            items[i].setVolumeLabel(id);
          }
        }
        // Overwrites the file named by dbName. This only happens when at least one section was
        // added.
        doc.save(new File(dbName));
      }
      return true;
    } catch (Exception e) {
      Logger.getInstance().log(e);
      return false;
    }
  }

  public synchronized void migratePDFs() throws DatabaseException {

  }

  public synchronized void updateBatchMD5EXC(List al) throws DatabaseException {

  }

  public synchronized void updateTaggedFileLocation(ArrayList<TaggedItemModel> al)
      throws DatabaseException {
  }

  /**
   * Returns 0 rows whatever the list holds, and the file is not changed.
   */
  public synchronized int updateTaggedItemEXC(List files, boolean userAction)
      throws DatabaseException, TagExistsException {
    int rowsUpdated = 0;
    return rowsUpdated;
  }

  public synchronized int deleteTaggedItemEXC(List files)
      throws DatabaseException {
    int rowsUpdated = 0;
    return rowsUpdated;
  }

  public synchronized int createTaggedItemEXC(List<TaggedItemModel> InFiles,
      boolean skipMD5Processing, boolean isFromPDFIndex, boolean batchMode)
      throws DatabaseException, FileExistsException, TagExistsException {

    int rowsUpdated = 0;

    return rowsUpdated;

  }

  /**
   * Returns null, not an empty list, so a caller iterating the result must check for null first.
   */
  public synchronized ArrayList getUNCPaths(String dbRef) {

    return null;

  }

  public synchronized void replaceTag(String dbName, String oldTag,
      String newTag) {

  }

  /**
   * Returns null, while the four-argument filesToModels further down returns an empty list.
   */
  public synchronized List filesToModels(List<File> files,
      boolean filesFromPDF, boolean getDocumentInfo) {
    return null;
  }

  private synchronized boolean fileExists(List frFiles, TAGGDocument ftDoc,
      boolean conditionalAdd) {
    return false;
  }

  public void createDatabase(String databaseName, boolean checkDuplicates,
      boolean autoImport, boolean syncFileSystem)
      throws DatabaseException {
  }

  /**
   * Reads the database's flags, search folders and saved searches from the file.
   */
  public void recacheDBData() {
    try {
      // The file is parsed again on every call; no document is kept between calls.
      TAGGDocument.TAGG tagg = TAGGDocument.Factory.parse(new File(dbName)).getTAGG();
      isCurrentDBShared = tagg.getShared();
      isAutoImport = tagg.getAutoimportfiles();
      isSyncPhysicalFiles = tagg.getSyncphysicalfiles();
      // The level is copied as the file gives it, and getMigrationLevel supplies "0" when it is
      // null.
      migrationLevel = tagg.getMigrationlevel();
      // The new list is created before the element is checked, so a file without search folders
      // leaves an empty list rather than the previous one.
      allSearchFoldersAL = new ArrayList();
      if (tagg.getSearchFolders() != null) {
        TAGGDocument.TAGG.SearchFolders.SearchFolderName[] folders = tagg.getSearchFolders().getSearchFolderNameArray();
        for (int i = 0; i < folders.length; i++) {
          allSearchFoldersAL.add(folders[i].getStringValue());
        }
      }
      savedSearchesAL = new ArrayList();
      if (tagg.getSavedSearches() != null) {
        TAGGDocument.TAGG.SavedSearches.Search[] searches = tagg.getSavedSearches().getSearchArray();
        for (int i = 0; i < searches.length; i++) {
          SavedSearchModel model = new SavedSearchModel();
          // Each model's id comes from the id attribute of its searchName element, and its name
          // comes from that element's text.
          model.id = searches[i].getSearchName().getId();
          model.searchName = searches[i].getSearchName().getStringValue();
          model.searchTerms = searches[i].getSearchTerms();
          model.fileTypeFilter = searches[i].getFileTypeFilter();
          model.searchFolderName = searches[i].getSearchFolderName();
          model.searchFromDate = searches[i].getDateFrom();
          model.searchToDate = searches[i].getDateTo();
          savedSearchesAL.add(model);
        }
        // Sorting happens after all searches are added, so the list the getter returns is ordered
        // by searchNameSorter.
        Collections.sort(savedSearchesAL, searchNameSorter);
      }
    } catch (Exception e) {
      // The exception is logged and not thrown. If the parse itself fails, every field keeps its
      // old value. If it fails partway, the fields assigned before the failure hold the new
      // values; for example, savedSearchesAL may hold only some searches.
      Logger.getInstance().log(e);
    }
  }

  private synchronized TAGGDocument getFTDoc() {
    return null;
  }

  public synchronized TAGGDocument getFTDoc(String database) {
    return null;
  }

  public void setDatabase(String db) {
  }

  public ArrayList getFilesByPath(String database, String uniqueDirName) {
    return null;
  }

  public synchronized ArrayList getFilesByPath(String uniqueDirName) {
    return null;
  }

  public synchronized ArrayList findTaggedItemDir(
      String directory) {
    return null;
  }

  public synchronized ArrayList findTaggedItemDir(String refDB,
      String directory) {
    return null;
  }

  public synchronized TaggedItemModel getXPPTaggedItem(String refDB,
      FileToCheck caller) throws DatabaseException {
    return null;

  }

  private synchronized TaggedItemModel getXPPTaggedItem(FileToCheck caller)
      throws DatabaseException {
    return null;
  }

  public synchronized ArrayList getAllFTCTaggedItems()
      throws DatabaseException {
    return null;
  }

  public synchronized List getDistinctDirs() {
    return null;
  }

  public synchronized Map getDistinctEmbeddedTagVals() {
    return null;
  }

  public synchronized Vector getDistinctKeywords() {
    return null;
  }

  private void printXMLPullError(XmlPullParserException xppe,
      String persistenceType) {

  }

  /**
   * displayAll and runSearch return null and read no file. getAllModels is the method here that
   * actually lists items.
   */
  public synchronized List<TaggedItemModel> displayAll() {
    return null;
  }

  public synchronized List<TaggedItemModel> runSearch(Object[] searchTerms, String[] filters,
      boolean buildMode, boolean noDupMode, Date startDt, Date endDt, boolean fileSearch) {
    return null;
  }

  public synchronized void addSearchFolderEXC(String newFolderName)
      throws DatabaseException {

  }

  public synchronized void addSearchEXC(String searchCategory,
      String searchName, String searchTerms, String fileType, String startDate,
      String endDate) throws DatabaseException {

  }

  public synchronized void updateSearchEXC(String originalFolder,
      String originalName, String searchName, String searchTerms,
      String fileType, String searchFolder, String startDate, String endDate)
      throws DatabaseException {

  }

  public synchronized void updateSearchFolderEXC(String originalName,
      String newName) throws DatabaseException {

  }

  /**
   * Returns the live field, filled by the last recacheDBData, so a caller changing it changes what
   * later callers see.
   */
  public ArrayList getSavedSearchesAL() {
    return savedSearchesAL;
  }

  public void dynamicAddSavedSearch(SavedSearchModel ssm) {

  }

  public ArrayList getAllSearchFolderNamesAL() {
    return allSearchFoldersAL;
  }

  public synchronized void removeSearchEXC(String searchCategory,
      String searchName) throws DatabaseException {

  }

  /**
   * Returns null rather than names taken from savedSearchesAL.
   */
  public Vector getSavedSearchesNames() {
    return null;
  }

  public synchronized int countSearchFolderSearches(String folderName) {
    return 0;
  }

  public synchronized void removeSearchFolderEXC(String folderName)
      throws DatabaseException {

  }

  public synchronized void renameAllSearchesIDEXC(String originalDBName,
      String newDBName) throws DatabaseException {

  }

  public synchronized void renameAllSearchFolderIDEXC(String originalDBName,
      String newDBName) throws DatabaseException {

  }

  public int getDBSize(String dbName) {
    return 0;
  }

  public int getDBSize() {
    return 0;
  }

  /**
   * Names come from TaggConfig, not from this XML file.
   */
  public Vector getAllDatabaseNamesVector() {
    return TaggConfig.getInstance().getAllDatabaseNamesVector();
  }

  public void shutdown() {

  }

  /**
   * A new empty list on each call, so callers may change it freely.
   */
  public List getAllTags() {
    return new LinkedList();
  }

  public List getDistinctDirs(String dbName) {
    return new ArrayList();
  }

  /**
   * Every item of the XML database file as a model; on a read error, those read before it.
   */
  public ArrayList getAllModels(String inDBName) {
    // The list is created before the file is opened, so a file that cannot be opened yields an
    // empty list, not null.
    ArrayList models = new ArrayList();
    try {
      // Opens inDBName, which may differ from the dbName this helper was built with.
      BufferedInputStream bis = new BufferedInputStream(new FileInputStream(inDBName));
      try {
        parse = new ParseXML(false);
        // ParseXML adds models to the supplied list as it goes. This is why items read before an
        // error are still returned.
        parse.parse(bis, models, false);
      } finally {
        // The stream is closed on both success and failure. The outer catch also receives any
        // error from close.
        bis.close();
      }
    } catch (Exception e) {
      Logger.getInstance().log(e);
    }
    return models;
  }

  public void removeDatabase(String dbName) throws DatabaseException {

  }

  public boolean isDBShared(String dbName) {
    return false;
  }

  public void updateDatabase(String dbName, boolean isShared,
      String databaseName) {

  }

  public ArrayList<RuleModel> getAllRules(String databaseName) {
    // Empty list for any database name, and nothing is read.
    return new ArrayList();
  }

  public void createRule(RuleModel rule) throws DatabaseException {

  }

  public void removeRule(RuleModel rule) throws DatabaseException {

  }

  public void updateRule(RuleModel rule) throws DatabaseException {
  }

  /**
   * Returns -1 and stores nothing.
   */
  public int createFreshFile(FreshFileModel freshFile) throws DatabaseException {
    return -1;
  }

  public ArrayList<FreshFileModel> getAllFreshFiles() throws DatabaseException {
    return new ArrayList();
  }

  public void removeFreshFile(FreshFileModel freshFile) throws DatabaseException {

  }

  public boolean hideFreshFiles(ArrayList<TaggedItemModel> files)
      throws DatabaseException {
    return false;
  }

  public ArrayList<String> getAllFreshFilesFilters() throws DatabaseException {
    return new ArrayList();
  }

  /**
   * createFreshFileFilter and createFreshFolderFilter both return -1 and record nothing.
   */
  public int createFreshFileFilter(String filter) throws DatabaseException {
    return -1;
  }

  public void removeFreshFileFilter(String filter) throws DatabaseException {

  }

  public ArrayList<String> getAllFreshFoldersFilters() throws DatabaseException {
    return new ArrayList();
  }

  public int createFreshFolderFilter(String folderFilter)
      throws DatabaseException {
    return -1;

  }

  public void removeFreshFolderFilter(String folderFilter)
      throws DatabaseException {

  }

  @Override
  public void updateFreshFile(FreshFileModel fileToUpdate)
      throws DatabaseException {
  }

  @Override
  public void findReplaceDir(String databaseName, String volume,
      String findDelimiter, String uncPartialMatch, String uncClean)
      throws DatabaseException {
  }

  @Override
  public void updateTaggedFilePath(ArrayList<TaggedItemModel> files) throws DatabaseException {
  }

  @Override
  public ArrayList<FreshFileModel> getAllRecentFiles() throws DatabaseException {
    return new ArrayList();
  }

  @Override
  public int createRecentFile(FreshFileModel recentFile)
      throws DatabaseException {
    return -1;
  }

  public List filesToModels(List<File> files, boolean inbound,
      boolean getDocInfo, JLabel labelToUpdate) {
    return new ArrayList();
  }

  /**
   * A new empty map regardless of the files passed in.
   */
  public Map<File, TaggedItemModel> filesToModelMap(List<File> files, boolean preserveEmbedded,
      boolean extractMetadata, JLabel progress) throws DatabaseException {
    return new HashMap<File, TaggedItemModel>();
  }

  public boolean updateTags(List<TaggedItemModel> models) throws DatabaseException {
    return false;
  }

  public boolean applyRecentTags(List<String> recentTags) throws DatabaseException {
    return false;
  }

  @Override
  public List getRecentlyUsedTags() throws DatabaseException {
    return new ArrayList();
  }

  @Override
  public void runMaintenance() throws DatabaseException {
  }

  @Override
  public void removeAllRecentlyOpened() throws DatabaseException {
  }


  @Override
  public List<String> getDistinctVolumes() throws DatabaseException {
    return new ArrayList();
  }


  @Override
  public List<String> getFileSampleByVol(String volume)
      throws DatabaseException {
    return new ArrayList();
  }


  public void updateVolume(String newVolLabelName, String fileID,
      String newRelativeURL) throws DatabaseException {
  }

  /**
   * Returns null, not an empty map.
   */
  @Override
  public Map getFileTypeCounts() throws DatabaseException {
    return null;
  }

  @Override
  public void searchAndReplaceTag(String dbName, String oldTag,
      String newTag) throws DatabaseException {
  }

  @Override
  public void exportTaggedFilesToCSV(String dbName,
      String outputFile) throws DatabaseException {
  }

  @Override
  public List<String> getEmbeddedValuesForKey(String key)
      throws DatabaseException {
    return null;
  }

  /**
   * Always null, so every path appears not to be in the database.
   */
  @Override
  public TaggedItemModel urlExists(String file) throws DatabaseException {
    return null;
  }

  @Override
  public void resetMD5s(String dbName) throws DatabaseException {
  }

  @Override
  public List<String> getCurrentTagLibrary() throws DatabaseException {
    return null;
  }


  @Override
  public void createTagLibraryEntry(List<String> tags, boolean createAsGlobal,
      boolean checkValidity) throws DatabaseException {
  }

  @Override
  public void removeTagLibraryEntry(List<String> tagsToRemove, boolean userFlag)
      throws DatabaseException {
  }

  @Override
  public void updateTagLibraryEntry(String oldTag, String newTag, boolean userFlag)
      throws DatabaseException {
  }

  public List<String> getUniversalTags() throws DatabaseException {
    return null;
  }

  /**
   * Returns null rather than an empty map.
   */
  @Override
  public Map<String, Integer> getAllTagsIncUniversal() throws DatabaseException {
    return null;
  }

  @Override
  public boolean isUniversalTag(String tagVal) throws DatabaseException {
    return false;
  }

  public void setUniversalTag(String tagVal, boolean isUniversal) throws DatabaseException {
    
  }

}
