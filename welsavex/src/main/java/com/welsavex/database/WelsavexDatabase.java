/*
 * Declares the contract a storage backend must meet for a tagging application. It covers creating,
 * removing and selecting named databases, and storing, updating and searching tagged items. It
 * also covers saved searches and search folders, monitor rules, fresh and recent file lists and
 * their filters, volumes, a tag library and universal tags. Callers see only these signatures, so
 * any state between calls, such as which database is current, belongs to the implementing class.
 */
package com.welsavex.database;

import com.welsavex.DatabaseException;
import com.welsavex.FileExistsException;
import com.welsavex.FileToCheck;
import com.welsavex.SavedSearchModel;
import com.welsavex.TagExistsException;
import com.welsavex.TaggedItemModel;
import com.welsavex.monitor.FreshFileModel;
import com.welsavex.monitor.RuleModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Interface members are implicitly public and abstract, so the mixed use of those modifiers below
 * changes nothing, and an implementing class must supply every method.
 */
public interface WelsavexDatabase {

    /**
     * Status indicators 0, 1 and 2 held as Integer objects; values this small fall inside the
     * Integer cache, so autoboxed results match by reference, but equals is the comparison that
     * holds for any Integer instance.
     */
    public static final Integer IND_OK = 0;
    public static final Integer IND_VOLUME_MISSING = 1;
    public static final Integer IND_FILE_MISSING = 2;

    public abstract void createDatabase(String dbName, boolean shared, boolean autoImport, boolean syncFiles) throws DatabaseException;

    public abstract void removeDatabase(String dbName) throws DatabaseException;

    /**
     * Declares FileExistsException and TagExistsException beside DatabaseException, so each caller
     * must catch or propagate all three checked types.
     */
    public abstract int createTaggedItemEXC(List<TaggedItemModel> files, boolean replace, boolean batching, boolean genPrevImages) throws DatabaseException, FileExistsException, TagExistsException;

    /**
     * The raw List leaves the element type unchecked, so a wrong element type is not caught at
     * compile time; updateTaggedItemEXC and updateBatchMD5EXC take raw lists the same way.
     */
    public abstract int deleteTaggedItemEXC(List items) throws DatabaseException;

    public abstract int updateTaggedItemEXC(List files, boolean updateEmbeddedTags) throws DatabaseException, TagExistsException;

    public abstract void updateTaggedFileLocation(ArrayList<TaggedItemModel> files) throws DatabaseException;

    public abstract void addSearchEXC(String searchName, String tagName, String match, String matchExact, String searchFolder, String spaces) throws DatabaseException;

    public abstract void addSearchFolderEXC(String folderName) throws DatabaseException;

    /**
     * Declares no checked exception, as do displayAll, getDBSize and the other plain queries, so
     * an implementation can report a failure only through its return value or an unchecked
     * exception.
     */
    public abstract int countSearchFolderSearches(String folderName);

    public abstract List<TaggedItemModel> displayAll();

    /**
     * Keys are the given files; a file already stored maps to its stored model (with an id), any
     * other file to a new model built from it.
     */
    public abstract Map<File, TaggedItemModel> filesToModelMap(List<File> files, boolean preserveEmbedded, boolean extractMetadata, JLabel progress) throws DatabaseException;

    public abstract boolean updateTags(List<TaggedItemModel> models) throws DatabaseException;

    public abstract boolean applyRecentTags(List<String> recentTags) throws DatabaseException;

    public abstract ArrayList getAllSearchFolderNamesAL();

    public abstract void removeSearchEXC(String oldTag, String oldMatch) throws DatabaseException;

    /**
     * The no-argument form leaves the choice of database to the implementation, while the overload
     * below names it; getDistinctDirs is paired the same way.
     */
    public abstract int getDBSize();

    public abstract int getDBSize(String dbName);

    public abstract List getDistinctDirs();

    public abstract List getDistinctDirs(String dbName);

    public abstract Map getDistinctEmbeddedTagVals();

    public abstract Vector getDistinctKeywords();

    public abstract void recacheDBData();

    /**
     * Returns a raw ArrayList, so callers must cast the elements; the overload adds a file name
     * before the path.
     */
    public abstract ArrayList getFilesByPath(String path);

    public abstract ArrayList getFilesByPath(String file, String path);

    /**
     * The migration level is passed as a String both ways, and its setter declares no checked
     * exception even though it writes.
     */
    public abstract String getMigrationLevel();

    public abstract void setMigrationLevelEXC(String migrationLevel);

    public abstract ArrayList getSavedSearchesAL();

    public abstract Vector getSavedSearchesNames();

    /**
     * Takes both a path string and a FileToCheck for the same lookup, so callers must pass values
     * that refer to the same file.
     */
    public abstract TaggedItemModel getXPPTaggedItem(String xppPath, FileToCheck xppFile) throws DatabaseException;

    public abstract boolean isAutoImport();

    public abstract boolean isShared();

    public abstract boolean isSyncPhysicalFiles();

    public abstract void removeSearchFolderEXC(String searchName) throws DatabaseException;

    public abstract void renameAllSearchFolderIDEXC(String oldID, String newID) throws DatabaseException;

    public abstract void renameAllSearchesIDEXC(String oldID, String newID) throws DatabaseException;

    /**
     * With fileSearch set, the terms are matched against file names only.
     */
    public abstract List<TaggedItemModel> runSearch(Object[] tags, String[] type, boolean spaces, boolean caseSens, Date dateFrom, Date dateTo, boolean fileSearch);

    public abstract void updateBatchMD5EXC(List files) throws DatabaseException;

    /**
     * Eight String parameters in a row, so swapping two arguments still compiles; callers must
     * follow this order exactly.
     */
    public abstract void updateSearchEXC(String origFolder, String oldTag, String newTag, String newMatch, String searchFolder, String oldMatch, String oldFolder, String spaces) throws DatabaseException;

    public abstract void updateSearchFolderEXC(String oldName, String newName) throws DatabaseException;

    public abstract InternalDataBackup getAutoBackup();

    public abstract void setDatabase(String dbName);

    public abstract Vector getAllDatabaseNamesVector();

    public abstract void shutdown();

    public abstract List getAllTags();

    public abstract ArrayList getAllModels(String modelName);

    public abstract boolean isDBShared(String dbName);

    public abstract void updateDatabase(String dbName, boolean autoImport, String path);

    public abstract ArrayList<RuleModel> getAllRules(String type);

    /**
     * Rule operations take the whole RuleModel, and getAllRules selects rules by a type string.
     */
    public abstract void createRule(com.welsavex.monitor.RuleModel rule) throws DatabaseException;

    public abstract void removeRule(com.welsavex.monitor.RuleModel rule) throws DatabaseException;

    public abstract void updateRule(com.welsavex.monitor.RuleModel rule) throws DatabaseException;

    public abstract ArrayList<FreshFileModel> getAllFreshFiles() throws DatabaseException;

    /**
     * Creating a fresh file, a fresh file filter, a fresh folder filter or a recent file returns
     * an int, whereas the matching remove methods return nothing.
     */
    public abstract int createFreshFile(com.welsavex.monitor.FreshFileModel file) throws DatabaseException;

    public abstract void removeFreshFile(com.welsavex.monitor.FreshFileModel file) throws DatabaseException;

    public abstract boolean hideFreshFiles(ArrayList<com.welsavex.TaggedItemModel> files) throws DatabaseException;

    public abstract ArrayList<String> getAllFreshFilesFilters() throws DatabaseException;

    public abstract int createFreshFileFilter(String name) throws DatabaseException;

    public abstract void removeFreshFileFilter(String name) throws DatabaseException;

    public abstract void updateFreshFile(FreshFileModel file) throws DatabaseException;

    public abstract ArrayList<String> getAllFreshFoldersFilters() throws DatabaseException;

    public abstract int createFreshFolderFilter(String name) throws DatabaseException;

    public abstract void removeFreshFolderFilter(String name) throws DatabaseException;

    /**
     * The match mode and case sensitivity arrive as Strings rather than booleans, so the accepted
     * values are set by the implementation.
     */
    public abstract void findReplaceDir(String field, String oldText, String newText, String matchBy, String caseSensitive) throws DatabaseException;

    public abstract void updateTaggedFilePath(ArrayList<TaggedItemModel> files) throws DatabaseException;

    public abstract ArrayList<FreshFileModel> getAllRecentFiles() throws DatabaseException;

    public abstract int createRecentFile(FreshFileModel file) throws DatabaseException;

    public abstract List getRecentlyUsedTags() throws DatabaseException;

    public abstract void runMaintenance() throws DatabaseException;

    /**
     * Declared without the abstract keyword but still abstract, as are all later members.
     */
    public void removeAllRecentlyOpened() throws DatabaseException;

    public List<String> getDistinctVolumes() throws DatabaseException;

    public List<String> getFileSampleByVol(String volume) throws DatabaseException;

    public void updateVolume(String volume, String newVolume, String newVolumePath) throws DatabaseException;

    public Map getFileTypeCounts() throws DatabaseException;

    public void searchAndReplaceTag(String tag, String newTagName, String oldAppliesTo) throws DatabaseException;
    
    public void exportTaggedFilesToCSV(String fileName, String query) throws DatabaseException;
    
    public List<String> getEmbeddedValuesForKey(String key) throws DatabaseException;
    
    /**
     * Returns a TaggedItemModel rather than a boolean, so callers get the stored model for the URL
     * directly.
     */
    public TaggedItemModel urlExists(String url) throws DatabaseException;
    
    public void resetMD5s(String databaseName) throws DatabaseException;
    // TagLibrary access
    public List<String> getCurrentTagLibrary() throws DatabaseException;

    /**
     * Tag library entries are created and removed as a list of strings, while
     * updateTagLibraryEntry renames one tag; the flags distinguish internal and modelled entries.
     */
    public void createTagLibraryEntry(List<String> tag, boolean isInternal, boolean isModelled) throws DatabaseException;

    public void removeTagLibraryEntry(List<String> tag, boolean isModelledTag) throws DatabaseException;

    public void updateTagLibraryEntry(String oldTag, String newTag, boolean isModelledTag) throws DatabaseException;    
    
    // Universal tags access
    public List<String> getUniversalTags() throws DatabaseException;
    
    /**
     * Returns a map from tag string to an Integer value, unlike getAllTags, which returns a raw
     * List.
     */
    public Map<String, Integer> getAllTagsIncUniversal() throws DatabaseException;
    
    public boolean isUniversalTag(String tag) throws DatabaseException;
    
    /**
     * The boolean sets or clears the flag for one tag, and isUniversalTag queries it by the same
     * tag string.
     */
    public void setUniversalTag(String tag, boolean universal) throws DatabaseException;

}
