/*
 * Implements WelsavexDatabase with fixed default answers and no stored state. Many query methods
 * return a newly made empty collection or zero, and shutdown does nothing. Methods that create,
 * update, rename or remove data throw UnsupportedOperationException, as do some getters. The class
 * has no fields, so no call changes what a later call returns, and no call order is required. The
 * thrown exception is unchecked, so handlers for the declared DatabaseException,
 * FileExistsException or TagExistsException do not catch it. A subclass gives real behavior by
 * overriding the methods it needs, and any it leaves alone keep these defaults.
 */
package com.welsavex.database;

import com.welsavex.DatabaseException;
import com.welsavex.FileExistsException;
import com.welsavex.FileToCheck;
import com.welsavex.TagExistsException;
import com.welsavex.TaggedItemModel;
import com.welsavex.monitor.FreshFileModel;
import com.welsavex.monitor.RuleModel;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Provides base and common methods for the implementation of the WelsavexDatabase interface
 *
 * @see WelsavexDatabase
 */
public class BasicDatabase implements WelsavexDatabase {

    /**
     * The constructor opens nothing and sets nothing, so an instance is ready for any call at once
     * and every instance behaves the same.
     */
    public BasicDatabase() {
    }

    /**
     * Throws for every argument combination, so no database can be created through this class.
     */
    public void createDatabase(String databaseName, boolean shared, boolean autoImport, boolean syncFiles) throws DatabaseException {
        // UnsupportedOperationException is unchecked, so it passes straight through a caller's
        // catch for DatabaseException despite the throws clause; callers must catch it separately.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws before databaseName is read, so a null name and a real name give the same exception.
     */
    public void removeDatabase(String databaseName) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws before reading inTags, so none of the skip, exists or silent options have any effect
     * here.
     */
    public int createTaggedItemEXC(List<TaggedItemModel> inTags, boolean skipErrorTags, boolean existsCheck, boolean silent) throws DatabaseException, FileExistsException, TagExistsException {
        // No item count is ever returned, and the unchecked exception also passes through catches
        // for FileExistsException and TagExistsException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Takes a raw List, so any element type compiles, but no element is inspected because the
     * method throws at once.
     */
    public int deleteTaggedItemEXC(List inTags) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The silent flag is never read, so the exception surfaces whether silent is true or false.
     */
    public int updateTaggedItemEXC(List inTags, boolean silent) throws DatabaseException, TagExistsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Location updates throw, as do path updates in updateTaggedFilePath, so no tagged file can be
     * moved through this class.
     */
    public void updateTaggedFileLocation(ArrayList<TaggedItemModel> inTags) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * None of the six strings, including the date range, is parsed or stored; saving a search
     * throws.
     */
    public void addSearchEXC(String searchCategory, String searchName, String searchTerms, String filter, String dateFrom, String dateTo) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Adding a folder throws, so getAllSearchFolderNamesAL stays empty on every call.
     */
    public void addSearchFolderEXC(String folder) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Declares no checked exception, so the compiler gives callers no prompt to guard this throw.
     */
    public int countSearchFolderSearches(String folder) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns a new empty list on every call, so a caller that adds to it affects no other caller.
     */
    public ArrayList<TaggedItemModel> displayAll() {
        return new ArrayList<TaggedItemModel>();
    }

    /**
     * A caller listing folders sees zero names, yet adding or counting searches in a folder still
     * throws.
     */
    public ArrayList<String> getAllSearchFolderNamesAL() {
        return new ArrayList<String>();
    }

    /**
     * Removing a saved search throws even though getSavedSearchesAL reports none to remove.
     */
    public void removeSearchEXC(String originalFolder, String origName) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns 0, while the overload taking a name throws. Code that passes a database name needs a
     * subclass.
     */
    public int getDBSize() {
        // The value is a constant, so repeated calls never change and reflect no earlier write.
        return 0;
    }

    public int getDBSize(String dbName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Both getDistinctDirs overloads return a new empty list, so unlike getDBSize the plain and
     * the named forms agree.
     */
    public List<String> getDistinctDirs() {
        return new ArrayList<String>();
    }

    /**
     * Ignores dbName and returns an empty list.
     */
    public List<String> getDistinctDirs(String dbName) {
        return new ArrayList<String>();
    }

    /**
     * Throws here, while getEmbeddedValuesForKey returns an empty list.
     */
    public Map<String, ArrayList> getDistinctEmbeddedTagVals() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws rather than returning an empty Vector, unlike getAllDatabaseNamesVector.
     */
    public Vector getDistinctKeywords() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Recaching throws; the empty results elsewhere come from new objects on each call, not from
     * any cache that could be refreshed.
     */
    public void recacheDBData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Both getFilesByPath overloads ignore their arguments and return a raw empty ArrayList, so a
     * null path gives the same empty result.
     */
    public ArrayList getFilesByPath(String pathToFind) {
        return new ArrayList();
    }

    public ArrayList getFilesByPath(String databaseName, String pathToFind) {
        return new ArrayList();
    }

    /**
     * Both migration-level accessors throw, so no level can be read or stored through this class.
     */
    public String getMigrationLevel() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setMigrationLevelEXC(String level) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Saved searches list as empty here, but getSavedSearchesNames throws, so code that reads
     * names after the list fails even with zero searches.
     */
    public ArrayList getSavedSearchesAL() {
        return new ArrayList();
    }

    public Vector getSavedSearchesNames() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws for every file, so lookups need an overriding subclass.
     */
    public TaggedItemModel getXPPTaggedItem(String databaseName, FileToCheck file) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * These flag getters throw instead of returning false, so this class gives no default setting.
     */
    public boolean isAutoImport() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isShared() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isSyncPhysicalFiles() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeSearchFolderEXC(String folderName) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Renaming search folder IDs and search IDs both throw, so a database rename that moves its
     * searches cannot finish through this class.
     */
    public void renameAllSearchFolderIDEXC(String originalDBName, String newDBName) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void renameAllSearchesIDEXC(String originalDBName, String newDBName) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Ignores every search argument and date range, and always returns an empty result.
     */
    public List<TaggedItemModel> runSearch(Object[] searchTerms, String[] filterTypes, boolean buildMode, boolean orMode, Date fromDate, Date toDate, boolean fileSearch) {
        return new ArrayList<TaggedItemModel>();
    }

    /**
     * Batch MD5 updates throw, as does resetMD5s, so no checksum can change here.
     */
    public void updateBatchMD5EXC(List data) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws before any of the eight strings is read, so a bad date format is never reported.
     */
    public void updateSearchEXC(String origFolder, String origName, String newName, String searchTerms, String filter, String searchFolder, String fromDate, String toDate) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updateSearchFolderEXC(String origFolder, String newFolder) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws, so no backup object is available from this class.
     */
    public InternalDataBackup getAutoBackup() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Switching databases throws; the query methods that take a dbName ignore it and read no
     * current database, since there are no fields.
     */
    public void setDatabase(String db) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * A caller iterating the result sees zero database names.
     */
    public Vector getAllDatabaseNamesVector() {
        return new Vector<String>();
    }

    /**
     * Does nothing here, so calling it on this class has no effect.
     */
    public void shutdown() {
    }

    /**
     * Returns an empty list typed as raw List.
     */
    public List getAllTags() {
        return new ArrayList<String>();
    }

    /**
     * dbName is ignored, so the list is empty for every name, including null.
     */
    public ArrayList<TaggedItemModel> getAllModels(String dbName) {
        return new ArrayList<TaggedItemModel>();
    }

    /**
     * Unlike getAllModels, this per-database question throws rather than returning a default such
     * as false.
     */
    public boolean isDBShared(String dbName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updateDatabase(String dbName, boolean isShared, String newName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Rules list as empty, while createRule, removeRule and updateRule all throw, so no rule can
     * be added and later listed here.
     */
    public ArrayList<RuleModel> getAllRules(String dbName) {
        return new ArrayList<RuleModel>();
    }

    public void createRule(RuleModel model) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeRule(RuleModel model) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updateRule(RuleModel model) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Declares DatabaseException but never throws it here, and always returns an empty list.
     */
    public ArrayList<FreshFileModel> getAllFreshFiles() throws DatabaseException {
        return new ArrayList<FreshFileModel>();
    }

    /**
     * Creating a fresh file throws, so getAllFreshFiles stays empty on every call.
     */
    public int createFreshFile(FreshFileModel model) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeFreshFile(FreshFileModel model) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws before reading files, so no fresh file is hidden through this class.
     */
    public boolean hideFreshFiles(ArrayList<TaggedItemModel> files) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The extension filter list is empty and both createFreshFileFilter and removeFreshFileFilter
     * throw, so no extension is ever filtered.
     */
    public ArrayList<String> getAllFreshFilesFilters() throws DatabaseException {
        return new ArrayList<String>();
    }

    public int createFreshFileFilter(String ext) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeFreshFileFilter(String ext) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Updating a fresh file throws, so none of the fresh-file writes succeed.
     */
    public void updateFreshFile(FreshFileModel model) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Folder filters mirror the extension filters: an empty list, while adding or removing one
     * throws.
     */
    public ArrayList<String> getAllFreshFoldersFilters() throws DatabaseException {
        return new ArrayList<String>();
    }

    public int createFreshFolderFilter(String ext) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeFreshFolderFilter(String ext) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Find-and-replace over directories throws before reading any of the five strings.
     */
    public void findReplaceDir(String database, String oldVolume, String newVolume, String toFind, String toReplace) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updateTaggedFilePath(ArrayList<TaggedItemModel> inTags) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Recent files list as empty; createRecentFile and removeAllRecentlyOpened both throw, so the
     * list cannot grow or be cleared.
     */
    public ArrayList<FreshFileModel> getAllRecentFiles() throws DatabaseException {
        return new ArrayList<FreshFileModel>();
    }

    public int createRecentFile(FreshFileModel model) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns a raw List with no tags; applyRecentTags throws, so recent tags cannot be applied
     * either.
     */
    public List getRecentlyUsedTags() throws DatabaseException {
        return new ArrayList<String>();
    }

    /**
     * Maintenance throws instead of running, so a caller that expects a no-op must catch it.
     */
    public void runMaintenance() throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeAllRecentlyOpened() throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Volume queries return empty lists for any label while updateVolume throws, so a relabel
     * finds no sample files and cannot be saved.
     */
    public List<String> getDistinctVolumes() throws DatabaseException {
        return new ArrayList<String>();
    }

    public List<String> getFileSampleByVol(String volume) throws DatabaseException {
        return new ArrayList<String>();
    }

    public void updateVolume(String oldVolLabel, String newVolLabel, String driveLetter) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns a new empty HashMap, so no file types are counted.
     */
    public Map getFileTypeCounts() throws DatabaseException {
        return new HashMap();
    }

    /**
     * Replacing a tag throws for every dbName, including one whose tags are empty here.
     */
    public void searchAndReplaceTag(String dbName, String oldTag, String newTag) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Exporting throws before outputFile is touched, so no CSV file is created.
     */
    public void exportTaggedFilesToCSV(String dbName, String outputFile) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns an empty list for any key, including null.
     */
    public List<String> getEmbeddedValuesForKey(String key) throws DatabaseException {
        return new ArrayList<String>();
    }

    /**
     * Throws rather than returning null, so a caller cannot use a null result to learn that a URL
     * is absent.
     */
    public TaggedItemModel urlExists(String url) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void resetMD5s(String dbName) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The tag library lists as empty; creating, removing or updating an entry throws, so
     * showProgress never displays anything.
     */
    public List<String> getCurrentTagLibrary() throws DatabaseException {
        return new ArrayList<String>();
    }

    public void createTagLibraryEntry(List<String> tags, boolean universal, boolean showProgress) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removeTagLibraryEntry(List<String> tags, boolean showProgress) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updateTagLibraryEntry(String oldTag, String replacement, boolean showProgress) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The overload taking a Connection throws, while the no-argument form returns an empty list.
     */
    public List<String> getUniversalTags(Connection conn) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * A caller can list zero universal tags this way, but isUniversalTag and setUniversalTag both
     * throw.
     */
    public List<String> getUniversalTags() throws DatabaseException {
        return new ArrayList<String>();
    }

    /**
     * Returns an empty map, so no tag has a count here.
     */
    public Map<String, Integer> getAllTagsIncUniversal() throws DatabaseException {
        return new HashMap<String, Integer>();
    }

    public boolean isUniversalTag(String tag) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setUniversalTag(String tag, boolean isUniversal) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Saving tags, applying recent tags and updating aliases all throw, so no change to a
     * TaggedItemModel list is stored through this class.
     */
    public boolean updateTags(List<TaggedItemModel> models) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean applyRecentTags(List<String> recentTags) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean updateAlias(List<TaggedItemModel> models) throws DatabaseException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Ignores every argument and never updates the progress label. The result is always an empty
     * map.
     */
    public Map<File, TaggedItemModel> filesToModelMap(List<File> files, boolean preserveEmbedded, boolean extractMetadata, JLabel progress) throws DatabaseException {
        //THERE IS NO IMPLEMENTATION IN THIS DATABASE TYPE
        return new HashMap<File, TaggedItemModel>();
    }

}
