package com.welsavex;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * Document-level view of the settings XML. Its only child is the ApplicationSettings root element.
 * A document made by Factory.newInstance has no root yet, so getApplicationSettings returns null
 * until addNewApplicationSettings or setApplicationSettings has been called.
 */
public interface ApplicationSettingsDocument extends XmlObject
{
    /**
     * Schema type for the whole document. It is looked up by type system name and handle through
     * this interface's own class loader when the interface is first initialized. The schema
     * resources must be reachable from that class loader. If the lookup fails, initialization of
     * the interface fails, and every later use of it fails as well. The handle must name an entry
     * in that type system. Every factory and parse method below passes this field, so the handle
     * and this field must stay in step.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(ApplicationSettingsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("applicationsettings825bdoctype");
    
    /**
     * Gets the "ApplicationSettings" element
     */
    ApplicationSettings getApplicationSettings();
    
    /**
     * Sets the "ApplicationSettings" element
     */
    void setApplicationSettings(ApplicationSettings applicationSettings);
    
    /**
     * Appends and returns a new empty "ApplicationSettings" element
     */
    ApplicationSettings addNewApplicationSettings();
    
    /**
     * An XML ApplicationSettings element.
     *
     * This is a complex type.
     */
    public interface ApplicationSettings extends XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(ApplicationSettings.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("applicationsettingsf1faelemtype");
        
        /**
         * Gets the "DefaultDatabase" element
         */
        java.lang.String getDefaultDatabase();
        
        /**
         * Gets (as xml) the "DefaultDatabase" element
         */
        org.apache.xmlbeans.XmlString xgetDefaultDatabase();
        
        /**
         * Sets the "DefaultDatabase" element
         */
        void setDefaultDatabase(java.lang.String defaultDatabase);
        
        /**
         * Sets (as xml) the "DefaultDatabase" element
         */
        void xsetDefaultDatabase(org.apache.xmlbeans.XmlString defaultDatabase);
        
        /**
         * Gets the "UserEmail" element
         */
        java.lang.String getUserEmail();
        
        /**
         * Gets (as xml) the "UserEmail" element
         */
        org.apache.xmlbeans.XmlString xgetUserEmail();
        
        /**
         * True if has "UserEmail" element
         */
        boolean isSetUserEmail();
        
        /**
         * Sets the "UserEmail" element
         */
        void setUserEmail(java.lang.String userEmail);
        
        /**
         * Sets (as xml) the "UserEmail" element
         */
        void xsetUserEmail(org.apache.xmlbeans.XmlString userEmail);
        
        /**
         * Unsets the "UserEmail" element
         */
        void unsetUserEmail();
        
        /**
         * Gets the "UserRegCode" element
         */
        java.lang.String getUserRegCode();
        
        /**
         * Gets (as xml) the "UserRegCode" element
         */
        org.apache.xmlbeans.XmlString xgetUserRegCode();
        
        /**
         * True if has "UserRegCode" element
         */
        boolean isSetUserRegCode();
        
        /**
         * Sets the "UserRegCode" element
         */
        void setUserRegCode(java.lang.String userRegCode);
        
        /**
         * Sets (as xml) the "UserRegCode" element
         */
        void xsetUserRegCode(org.apache.xmlbeans.XmlString userRegCode);
        
        /**
         * Unsets the "UserRegCode" element
         */
        void unsetUserRegCode();
        
        /**
         * Gets the "RecursiveDirectorySearching" element
         */
        boolean getRecursiveDirectorySearching();
        
        /**
         * Gets (as xml) the "RecursiveDirectorySearching" element
         */
        org.apache.xmlbeans.XmlBoolean xgetRecursiveDirectorySearching();
        
        /**
         * Sets the "RecursiveDirectorySearching" element
         */
        void setRecursiveDirectorySearching(boolean recursiveDirectorySearching);
        
        /**
         * Sets (as xml) the "RecursiveDirectorySearching" element
         */
        void xsetRecursiveDirectorySearching(org.apache.xmlbeans.XmlBoolean recursiveDirectorySearching);
        
        /**
         * Gets the "SearchFileNames" element
         */
        boolean getSearchFileNames();
        
        /**
         * Gets (as xml) the "SearchFileNames" element
         */
        org.apache.xmlbeans.XmlBoolean xgetSearchFileNames();
        
        /**
         * Sets the "SearchFileNames" element
         */
        void setSearchFileNames(boolean searchFileNames);
        
        /**
         * Sets (as xml) the "SearchFileNames" element
         */
        void xsetSearchFileNames(org.apache.xmlbeans.XmlBoolean searchFileNames);
        
        /**
         * Gets the "SearchDirectoryNames" element
         */
        boolean getSearchDirectoryNames();
        
        /**
         * Gets (as xml) the "SearchDirectoryNames" element
         */
        org.apache.xmlbeans.XmlBoolean xgetSearchDirectoryNames();
        
        /**
         * Sets the "SearchDirectoryNames" element
         */
        void setSearchDirectoryNames(boolean searchDirectoryNames);
        
        /**
         * Sets (as xml) the "SearchDirectoryNames" element
         */
        void xsetSearchDirectoryNames(org.apache.xmlbeans.XmlBoolean searchDirectoryNames);
        
        /**
         * Gets the "SearchKeywords" element
         */
        boolean getSearchKeywords();
        
        /**
         * Gets (as xml) the "SearchKeywords" element
         */
        org.apache.xmlbeans.XmlBoolean xgetSearchKeywords();
        
        /**
         * Sets the "SearchKeywords" element
         */
        void setSearchKeywords(boolean searchKeywords);
        
        /**
         * Sets (as xml) the "SearchKeywords" element
         */
        void xsetSearchKeywords(org.apache.xmlbeans.XmlBoolean searchKeywords);
        
        /**
         * Gets the "SearchVolumeLabel" element
         */
        boolean getSearchVolumeLabel();
        
        /**
         * Gets (as xml) the "SearchVolumeLabel" element
         */
        org.apache.xmlbeans.XmlBoolean xgetSearchVolumeLabel();
        
        /**
         * Sets the "SearchVolumeLabel" element
         */
        void setSearchVolumeLabel(boolean searchVolumeLabel);
        
        /**
         * Sets (as xml) the "SearchVolumeLabel" element
         */
        void xsetSearchVolumeLabel(org.apache.xmlbeans.XmlBoolean searchVolumeLabel);
        
        /**
         * Gets the "SearchDescription" element
         */
        boolean getSearchDescription();
        
        /**
         * Gets (as xml) the "SearchDescription" element
         */
        org.apache.xmlbeans.XmlBoolean xgetSearchDescription();
        
        /**
         * Sets the "SearchDescription" element
         */
        void setSearchDescription(boolean searchDescription);
        
        /**
         * Sets (as xml) the "SearchDescription" element
         */
        void xsetSearchDescription(org.apache.xmlbeans.XmlBoolean searchDescription);
        
        /**
         * Gets the "NumberSavedSearches" element
         */
        int getNumberSavedSearches();
        
        /**
         * Gets (as xml) the "NumberSavedSearches" element
         */
        org.apache.xmlbeans.XmlInt xgetNumberSavedSearches();
        
        /**
         * Sets the "NumberSavedSearches" element
         */
        void setNumberSavedSearches(int numberSavedSearches);
        
        /**
         * Sets (as xml) the "NumberSavedSearches" element
         */
        void xsetNumberSavedSearches(org.apache.xmlbeans.XmlInt numberSavedSearches);
        
        /**
         * Gets the "MinimizeToWindowsTaskTray" element
         */
        boolean getMinimizeToWindowsTaskTray();
        
        /**
         * Gets (as xml) the "MinimizeToWindowsTaskTray" element
         */
        org.apache.xmlbeans.XmlBoolean xgetMinimizeToWindowsTaskTray();
        
        /**
         * Sets the "MinimizeToWindowsTaskTray" element
         */
        void setMinimizeToWindowsTaskTray(boolean minimizeToWindowsTaskTray);
        
        /**
         * Sets (as xml) the "MinimizeToWindowsTaskTray" element
         */
        void xsetMinimizeToWindowsTaskTray(org.apache.xmlbeans.XmlBoolean minimizeToWindowsTaskTray);
        
        /**
         * Gets the "AllowDuplicateTagNames" element
         */
        boolean getAllowDuplicateTagNames();
        
        /**
         * Gets (as xml) the "AllowDuplicateTagNames" element
         */
        org.apache.xmlbeans.XmlBoolean xgetAllowDuplicateTagNames();
        
        /**
         * Sets the "AllowDuplicateTagNames" element
         */
        void setAllowDuplicateTagNames(boolean allowDuplicateTagNames);
        
        /**
         * Sets (as xml) the "AllowDuplicateTagNames" element
         */
        void xsetAllowDuplicateTagNames(org.apache.xmlbeans.XmlBoolean allowDuplicateTagNames);
        
        /**
         * Gets the "CheckFileExistence" element
         */
        boolean getCheckFileExistence();
        
        /**
         * Gets (as xml) the "CheckFileExistence" element
         */
        org.apache.xmlbeans.XmlBoolean xgetCheckFileExistence();
        
        /**
         * Sets the "CheckFileExistence" element
         */
        void setCheckFileExistence(boolean checkFileExistence);
        
        /**
         * Sets (as xml) the "CheckFileExistence" element
         */
        void xsetCheckFileExistence(org.apache.xmlbeans.XmlBoolean checkFileExistence);
        
        /**
         * Gets the "CustomApps" element
         */
        ApplicationSettingsDocument.ApplicationSettings.CustomApps getCustomApps();
        
        /**
         * True if has "CustomApps" element
         */
        boolean isSetCustomApps();
        
        /**
         * Sets the "CustomApps" element
         */
        void setCustomApps(ApplicationSettingsDocument.ApplicationSettings.CustomApps customApps);
        
        /**
         * Appends and returns a new empty "CustomApps" element
         */
        ApplicationSettingsDocument.ApplicationSettings.CustomApps addNewCustomApps();
        
        /**
         * Unsets the "CustomApps" element
         */
        void unsetCustomApps();
        
        /**
         * Gets the "Categories" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Categories getCategories();
        
        /**
         * True if has "Categories" element
         */
        boolean isSetCategories();
        
        /**
         * Sets the "Categories" element
         */
        void setCategories(ApplicationSettingsDocument.ApplicationSettings.Categories categories);
        
        /**
         * Appends and returns a new empty "Categories" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Categories addNewCategories();
        
        /**
         * Unsets the "Categories" element
         */
        void unsetCategories();
        
        /**
         * Gets the "Keywords" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Keywords getKeywords();
        
        /**
         * True if has "Keywords" element
         */
        boolean isSetKeywords();
        
        /**
         * Sets the "Keywords" element
         */
        void setKeywords(ApplicationSettingsDocument.ApplicationSettings.Keywords keywords);
        
        /**
         * Appends and returns a new empty "Keywords" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Keywords addNewKeywords();
        
        /**
         * Unsets the "Keywords" element
         */
        void unsetKeywords();
        
        /**
         * Gets the "SearchFolders" element
         */
        ApplicationSettingsDocument.ApplicationSettings.SearchFolders getSearchFolders();
        
        /**
         * Sets the "SearchFolders" element
         */
        void setSearchFolders(ApplicationSettingsDocument.ApplicationSettings.SearchFolders searchFolders);
        
        /**
         * Appends and returns a new empty "SearchFolders" element
         */
        ApplicationSettingsDocument.ApplicationSettings.SearchFolders addNewSearchFolders();
        
        /**
         * Gets the "SavedSearches" element
         */
        ApplicationSettingsDocument.ApplicationSettings.SavedSearches getSavedSearches();
        
        /**
         * True if has "SavedSearches" element
         */
        boolean isSetSavedSearches();
        
        /**
         * Sets the "SavedSearches" element
         */
        void setSavedSearches(ApplicationSettingsDocument.ApplicationSettings.SavedSearches savedSearches);
        
        /**
         * Appends and returns a new empty "SavedSearches" element
         */
        ApplicationSettingsDocument.ApplicationSettings.SavedSearches addNewSavedSearches();
        
        /**
         * Unsets the "SavedSearches" element
         */
        void unsetSavedSearches();
        
        /**
         * Gets the "DefaultResultsView" element
         */
        java.lang.String getDefaultResultsView();
        
        /**
         * Gets (as xml) the "DefaultResultsView" element
         */
        org.apache.xmlbeans.XmlString xgetDefaultResultsView();
        
        /**
         * True if has "DefaultResultsView" element
         */
        boolean isSetDefaultResultsView();
        
        /**
         * Sets the "DefaultResultsView" element
         */
        void setDefaultResultsView(java.lang.String defaultResultsView);
        
        /**
         * Sets (as xml) the "DefaultResultsView" element
         */
        void xsetDefaultResultsView(org.apache.xmlbeans.XmlString defaultResultsView);
        
        /**
         * Unsets the "DefaultResultsView" element
         */
        void unsetDefaultResultsView();
        
        /**
         * Gets the "SearchAsTypeResolution" element
         */
        int getSearchAsTypeResolution();
        
        /**
         * Gets (as xml) the "SearchAsTypeResolution" element
         */
        org.apache.xmlbeans.XmlInt xgetSearchAsTypeResolution();
        
        /**
         * Sets the "SearchAsTypeResolution" element
         */
        void setSearchAsTypeResolution(int searchAsTypeResolution);
        
        /**
         * Sets (as xml) the "SearchAsTypeResolution" element
         */
        void xsetSearchAsTypeResolution(org.apache.xmlbeans.XmlInt searchAsTypeResolution);
        
        /**
         * Gets the "Databases" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Databases getDatabases();
        
        /**
         * True if has "Databases" element
         */
        boolean isSetDatabases();
        
        /**
         * Sets the "Databases" element
         */
        void setDatabases(ApplicationSettingsDocument.ApplicationSettings.Databases databases);
        
        /**
         * Appends and returns a new empty "Databases" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Databases addNewDatabases();
        
        /**
         * Unsets the "Databases" element
         */
        void unsetDatabases();
        
        /**
         * Gets the "DisplayAllTags" element
         */
        boolean getDisplayAllTags();
        
        /**
         * Gets (as xml) the "DisplayAllTags" element
         */
        org.apache.xmlbeans.XmlBoolean xgetDisplayAllTags();
        
        /**
         * True if has "DisplayAllTags" element
         */
        boolean isSetDisplayAllTags();
        
        /**
         * Sets the "DisplayAllTags" element
         */
        void setDisplayAllTags(boolean displayAllTags);
        
        /**
         * Sets (as xml) the "DisplayAllTags" element
         */
        void xsetDisplayAllTags(org.apache.xmlbeans.XmlBoolean displayAllTags);
        
        /**
         * Unsets the "DisplayAllTags" element
         */
        void unsetDisplayAllTags();
        
        /**
         * Gets the "DisplayTagCloud" element
         */
        boolean getDisplayTagCloud();
        
        /**
         * Gets (as xml) the "DisplayTagCloud" element
         */
        org.apache.xmlbeans.XmlBoolean xgetDisplayTagCloud();
        
        /**
         * True if has "DisplayTagCloud" element
         */
        boolean isSetDisplayTagCloud();
        
        /**
         * Sets the "DisplayTagCloud" element
         */
        void setDisplayTagCloud(boolean displayTagCloud);
        
        /**
         * Sets (as xml) the "DisplayTagCloud" element
         */
        void xsetDisplayTagCloud(org.apache.xmlbeans.XmlBoolean displayTagCloud);
        
        /**
         * Unsets the "DisplayTagCloud" element
         */
        void unsetDisplayTagCloud();
        
        /**
         * Gets the "BackupDir" element
         */
        java.lang.String getBackupDir();
        
        /**
         * Gets (as xml) the "BackupDir" element
         */
        org.apache.xmlbeans.XmlString xgetBackupDir();
        
        /**
         * True if has "BackupDir" element
         */
        boolean isSetBackupDir();
        
        /**
         * Sets the "BackupDir" element
         */
        void setBackupDir(java.lang.String backupDir);
        
        /**
         * Sets (as xml) the "BackupDir" element
         */
        void xsetBackupDir(org.apache.xmlbeans.XmlString backupDir);
        
        /**
         * Unsets the "BackupDir" element
         */
        void unsetBackupDir();
        
        /**
         * Gets the "Flag" element
         */
        int getFlag();
        
        /**
         * Gets (as xml) the "Flag" element
         */
        org.apache.xmlbeans.XmlInt xgetFlag();
        
        /**
         * True if has "Flag" element
         */
        boolean isSetFlag();
        
        /**
         * Sets the "Flag" element
         */
        void setFlag(int flag);
        
        /**
         * Sets (as xml) the "Flag" element
         */
        void xsetFlag(org.apache.xmlbeans.XmlInt flag);
        
        /**
         * Unsets the "Flag" element
         */
        void unsetFlag();
        
        /**
         * Gets the "DisplayOnlyUsedTagsInCloud" element
         */
        boolean getDisplayOnlyUsedTagsInCloud();
        
        /**
         * Gets (as xml) the "DisplayOnlyUsedTagsInCloud" element
         */
        org.apache.xmlbeans.XmlBoolean xgetDisplayOnlyUsedTagsInCloud();
        
        /**
         * True if has "DisplayOnlyUsedTagsInCloud" element
         */
        boolean isSetDisplayOnlyUsedTagsInCloud();
        
        /**
         * Sets the "DisplayOnlyUsedTagsInCloud" element
         */
        void setDisplayOnlyUsedTagsInCloud(boolean displayOnlyUsedTagsInCloud);
        
        /**
         * Sets (as xml) the "DisplayOnlyUsedTagsInCloud" element
         */
        void xsetDisplayOnlyUsedTagsInCloud(org.apache.xmlbeans.XmlBoolean displayOnlyUsedTagsInCloud);
        
        /**
         * Unsets the "DisplayOnlyUsedTagsInCloud" element
         */
        void unsetDisplayOnlyUsedTagsInCloud();
        
        /**
         * Gets the "Tags" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Tags getTags();
        
        /**
         * True if has "Tags" element
         */
        boolean isSetTags();
        
        /**
         * Sets the "Tags" element
         */
        void setTags(ApplicationSettingsDocument.ApplicationSettings.Tags tags);
        
        /**
         * Appends and returns a new empty "Tags" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Tags addNewTags();
        
        /**
         * Unsets the "Tags" element
         */
        void unsetTags();
        
        /**
         * Gets the "DisplayTagGraph" element
         */
        boolean getDisplayTagGraph();
        
        /**
         * Gets (as xml) the "DisplayTagGraph" element
         */
        org.apache.xmlbeans.XmlBoolean xgetDisplayTagGraph();
        
        /**
         * True if has "DisplayTagGraph" element
         */
        boolean isSetDisplayTagGraph();
        
        /**
         * Sets the "DisplayTagGraph" element
         */
        void setDisplayTagGraph(boolean displayTagGraph);
        
        /**
         * Sets (as xml) the "DisplayTagGraph" element
         */
        void xsetDisplayTagGraph(org.apache.xmlbeans.XmlBoolean displayTagGraph);
        
        /**
         * Unsets the "DisplayTagGraph" element
         */
        void unsetDisplayTagGraph();
        
        /**
         * Gets the "AutoHideGraphNodes" element
         */
        boolean getAutoHideGraphNodes();
        
        /**
         * Gets (as xml) the "AutoHideGraphNodes" element
         */
        org.apache.xmlbeans.XmlBoolean xgetAutoHideGraphNodes();
        
        /**
         * True if has "AutoHideGraphNodes" element
         */
        boolean isSetAutoHideGraphNodes();
        
        /**
         * Sets the "AutoHideGraphNodes" element
         */
        void setAutoHideGraphNodes(boolean autoHideGraphNodes);
        
        /**
         * Sets (as xml) the "AutoHideGraphNodes" element
         */
        void xsetAutoHideGraphNodes(org.apache.xmlbeans.XmlBoolean autoHideGraphNodes);
        
        /**
         * Unsets the "AutoHideGraphNodes" element
         */
        void unsetAutoHideGraphNodes();
        
        /**
         * Gets the "DefaultFontSize" element
         */
        int getDefaultFontSize();
        
        /**
         * Gets (as xml) the "DefaultFontSize" element
         */
        org.apache.xmlbeans.XmlInt xgetDefaultFontSize();
        
        /**
         * True if has "DefaultFontSize" element
         */
        boolean isSetDefaultFontSize();
        
        /**
         * Sets the "DefaultFontSize" element
         */
        void setDefaultFontSize(int defaultFontSize);
        
        /**
         * Sets (as xml) the "DefaultFontSize" element
         */
        void xsetDefaultFontSize(org.apache.xmlbeans.XmlInt defaultFontSize);
        
        /**
         * Unsets the "DefaultFontSize" element
         */
        void unsetDefaultFontSize();
        
        /**
         * Gets the "Migrationlevel" element
         */
        java.lang.String getMigrationlevel();
        
        /**
         * Gets (as xml) the "Migrationlevel" element
         */
        org.apache.xmlbeans.XmlString xgetMigrationlevel();
        
        /**
         * True if has "Migrationlevel" element
         */
        boolean isSetMigrationlevel();
        
        /**
         * Sets the "Migrationlevel" element
         */
        void setMigrationlevel(java.lang.String migrationlevel);
        
        /**
         * Sets (as xml) the "Migrationlevel" element
         */
        void xsetMigrationlevel(org.apache.xmlbeans.XmlString migrationlevel);
        
        /**
         * Unsets the "Migrationlevel" element
         */
        void unsetMigrationlevel();
        
        /**
         * Gets the "Edition" element
         */
        java.lang.String getEdition();
        
        /**
         * Gets (as xml) the "Edition" element
         */
        org.apache.xmlbeans.XmlString xgetEdition();
        
        /**
         * True if has "Edition" element
         */
        boolean isSetEdition();
        
        /**
         * Sets the "Edition" element
         */
        void setEdition(java.lang.String edition);
        
        /**
         * Sets (as xml) the "Edition" element
         */
        void xsetEdition(org.apache.xmlbeans.XmlString edition);
        
        /**
         * Unsets the "Edition" element
         */
        void unsetEdition();
        
        /**
         * Gets the "AutoExpandDirectories" element
         */
        boolean getAutoExpandDirectories();
        
        /**
         * Gets (as xml) the "AutoExpandDirectories" element
         */
        org.apache.xmlbeans.XmlBoolean xgetAutoExpandDirectories();
        
        /**
         * True if has "AutoExpandDirectories" element
         */
        boolean isSetAutoExpandDirectories();
        
        /**
         * Sets the "AutoExpandDirectories" element
         */
        void setAutoExpandDirectories(boolean autoExpandDirectories);
        
        /**
         * Sets (as xml) the "AutoExpandDirectories" element
         */
        void xsetAutoExpandDirectories(org.apache.xmlbeans.XmlBoolean autoExpandDirectories);
        
        /**
         * Unsets the "AutoExpandDirectories" element
         */
        void unsetAutoExpandDirectories();
        
        /**
         * Gets the "MonitorFileSystem" element
         */
        boolean getMonitorFileSystem();
        
        /**
         * Gets (as xml) the "MonitorFileSystem" element
         */
        org.apache.xmlbeans.XmlBoolean xgetMonitorFileSystem();
        
        /**
         * True if has "MonitorFileSystem" element
         */
        boolean isSetMonitorFileSystem();
        
        /**
         * Sets the "MonitorFileSystem" element
         */
        void setMonitorFileSystem(boolean monitorFileSystem);
        
        /**
         * Sets (as xml) the "MonitorFileSystem" element
         */
        void xsetMonitorFileSystem(org.apache.xmlbeans.XmlBoolean monitorFileSystem);
        
        /**
         * Unsets the "MonitorFileSystem" element
         */
        void unsetMonitorFileSystem();
        
        /**
         * Gets the "SearchImported" element
         */
        boolean getSearchImported();
        
        /**
         * Gets (as xml) the "SearchImported" element
         */
        org.apache.xmlbeans.XmlBoolean xgetSearchImported();
        
        /**
         * Sets the "SearchImported" element
         */
        void setSearchImported(boolean searchImported);
        
        /**
         * Sets (as xml) the "SearchImported" element
         */
        void xsetSearchImported(org.apache.xmlbeans.XmlBoolean searchImported);
        
        /**
         * Gets the "StructDir" element
         */
        java.lang.String getStructDir();
        
        /**
         * Gets (as xml) the "StructDir" element
         */
        org.apache.xmlbeans.XmlString xgetStructDir();
        
        /**
         * True if has "StructDir" element
         */
        boolean isSetStructDir();
        
        /**
         * Sets the "StructDir" element
         */
        void setStructDir(java.lang.String structDir);
        
        /**
         * Sets (as xml) the "StructDir" element
         */
        void xsetStructDir(org.apache.xmlbeans.XmlString structDir);
        
        /**
         * Unsets the "StructDir" element
         */
        void unsetStructDir();
        
        /**
         * Gets the "Bookmarks" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Bookmarks getBookmarks();
        
        /**
         * True if has "Bookmarks" element
         */
        boolean isSetBookmarks();
        
        /**
         * Sets the "Bookmarks" element
         */
        void setBookmarks(ApplicationSettingsDocument.ApplicationSettings.Bookmarks bookmarks);
        
        /**
         * Appends and returns a new empty "Bookmarks" element
         */
        ApplicationSettingsDocument.ApplicationSettings.Bookmarks addNewBookmarks();
        
        /**
         * Unsets the "Bookmarks" element
         */
        void unsetBookmarks();
        
        /**
         * Gets the "DeliciousUser" element
         */
        java.lang.String getDeliciousUser();
        
        /**
         * Gets (as xml) the "DeliciousUser" element
         */
        org.apache.xmlbeans.XmlString xgetDeliciousUser();
        
        /**
         * True if has "DeliciousUser" element
         */
        boolean isSetDeliciousUser();
        
        /**
         * Sets the "DeliciousUser" element
         */
        void setDeliciousUser(java.lang.String deliciousUser);
        
        /**
         * Sets (as xml) the "DeliciousUser" element
         */
        void xsetDeliciousUser(org.apache.xmlbeans.XmlString deliciousUser);
        
        /**
         * Unsets the "DeliciousUser" element
         */
        void unsetDeliciousUser();
        
        /**
         * Gets the "DeliciousPw" element
         */
        java.lang.String getDeliciousPw();
        
        /**
         * Gets (as xml) the "DeliciousPw" element
         */
        org.apache.xmlbeans.XmlString xgetDeliciousPw();
        
        /**
         * True if has "DeliciousPw" element
         */
        boolean isSetDeliciousPw();
        
        /**
         * Sets the "DeliciousPw" element
         */
        void setDeliciousPw(java.lang.String deliciousPw);
        
        /**
         * Sets (as xml) the "DeliciousPw" element
         */
        void xsetDeliciousPw(org.apache.xmlbeans.XmlString deliciousPw);
        
        /**
         * Unsets the "DeliciousPw" element
         */
        void unsetDeliciousPw();
        
        /**
         * Gets the "DeliciousProxyHost" element
         */
        java.lang.String getDeliciousProxyHost();
        
        /**
         * Gets (as xml) the "DeliciousProxyHost" element
         */
        org.apache.xmlbeans.XmlString xgetDeliciousProxyHost();
        
        /**
         * True if has "DeliciousProxyHost" element
         */
        boolean isSetDeliciousProxyHost();
        
        /**
         * Sets the "DeliciousProxyHost" element
         */
        void setDeliciousProxyHost(java.lang.String deliciousProxyHost);
        
        /**
         * Sets (as xml) the "DeliciousProxyHost" element
         */
        void xsetDeliciousProxyHost(org.apache.xmlbeans.XmlString deliciousProxyHost);
        
        /**
         * Unsets the "DeliciousProxyHost" element
         */
        void unsetDeliciousProxyHost();
        
        /**
         * Gets the "DeliciousProxyPort" element
         */
        java.lang.String getDeliciousProxyPort();
        
        /**
         * Gets (as xml) the "DeliciousProxyPort" element
         */
        org.apache.xmlbeans.XmlString xgetDeliciousProxyPort();
        
        /**
         * True if has "DeliciousProxyPort" element
         */
        boolean isSetDeliciousProxyPort();
        
        /**
         * Sets the "DeliciousProxyPort" element
         */
        void setDeliciousProxyPort(java.lang.String deliciousProxyPort);
        
        /**
         * Sets (as xml) the "DeliciousProxyPort" element
         */
        void xsetDeliciousProxyPort(org.apache.xmlbeans.XmlString deliciousProxyPort);
        
        /**
         * Unsets the "DeliciousProxyPort" element
         */
        void unsetDeliciousProxyPort();
        
        /**
         * Gets the "DeliciousPoll" element
         */
        int getDeliciousPoll();
        
        /**
         * Gets (as xml) the "DeliciousPoll" element
         */
        org.apache.xmlbeans.XmlInt xgetDeliciousPoll();
        
        /**
         * True if has "DeliciousPoll" element
         */
        boolean isSetDeliciousPoll();
        
        /**
         * Sets the "DeliciousPoll" element
         */
        void setDeliciousPoll(int deliciousPoll);
        
        /**
         * Sets (as xml) the "DeliciousPoll" element
         */
        void xsetDeliciousPoll(org.apache.xmlbeans.XmlInt deliciousPoll);
        
        /**
         * Unsets the "DeliciousPoll" element
         */
        void unsetDeliciousPoll();
        
        /**
         * Gets the "DeliciousEnabled" element
         */
        boolean getDeliciousEnabled();
        
        /**
         * Gets (as xml) the "DeliciousEnabled" element
         */
        org.apache.xmlbeans.XmlBoolean xgetDeliciousEnabled();
        
        /**
         * True if has "DeliciousEnabled" element
         */
        boolean isSetDeliciousEnabled();
        
        /**
         * Sets the "DeliciousEnabled" element
         */
        void setDeliciousEnabled(boolean deliciousEnabled);
        
        /**
         * Sets (as xml) the "DeliciousEnabled" element
         */
        void xsetDeliciousEnabled(org.apache.xmlbeans.XmlBoolean deliciousEnabled);
        
        /**
         * Unsets the "DeliciousEnabled" element
         */
        void unsetDeliciousEnabled();
        
        /**
         * Gets the "DeliciousProxyEnabled" element
         */
        boolean getDeliciousProxyEnabled();
        
        /**
         * Gets (as xml) the "DeliciousProxyEnabled" element
         */
        org.apache.xmlbeans.XmlBoolean xgetDeliciousProxyEnabled();
        
        /**
         * True if has "DeliciousProxyEnabled" element
         */
        boolean isSetDeliciousProxyEnabled();
        
        /**
         * Sets the "DeliciousProxyEnabled" element
         */
        void setDeliciousProxyEnabled(boolean deliciousProxyEnabled);
        
        /**
         * Sets (as xml) the "DeliciousProxyEnabled" element
         */
        void xsetDeliciousProxyEnabled(org.apache.xmlbeans.XmlBoolean deliciousProxyEnabled);
        
        /**
         * Unsets the "DeliciousProxyEnabled" element
         */
        void unsetDeliciousProxyEnabled();
        
        /**
         * Gets the "RenderReflections" element
         */
        boolean getRenderReflections();
        
        /**
         * Gets (as xml) the "RenderReflections" element
         */
        org.apache.xmlbeans.XmlBoolean xgetRenderReflections();
        
        /**
         * Sets the "RenderReflections" element
         */
        void setRenderReflections(boolean renderReflections);
        
        /**
         * Sets (as xml) the "RenderReflections" element
         */
        void xsetRenderReflections(org.apache.xmlbeans.XmlBoolean renderReflections);
        
        /**
         * Gets the "ScreenHeight" element
         */
        int getScreenHeight();
        
        /**
         * Gets (as xml) the "ScreenHeight" element
         */
        org.apache.xmlbeans.XmlInt xgetScreenHeight();
        
        /**
         * True if has "ScreenHeight" element
         */
        boolean isSetScreenHeight();
        
        /**
         * Sets the "ScreenHeight" element
         */
        void setScreenHeight(int screenHeight);
        
        /**
         * Sets (as xml) the "ScreenHeight" element
         */
        void xsetScreenHeight(org.apache.xmlbeans.XmlInt screenHeight);
        
        /**
         * Unsets the "ScreenHeight" element
         */
        void unsetScreenHeight();
        
        /**
         * Gets the "ScreenWidth" element
         */
        int getScreenWidth();
        
        /**
         * Gets (as xml) the "ScreenWidth" element
         */
        org.apache.xmlbeans.XmlInt xgetScreenWidth();
        
        /**
         * True if has "ScreenWidth" element
         */
        boolean isSetScreenWidth();
        
        /**
         * Sets the "ScreenWidth" element
         */
        void setScreenWidth(int screenWidth);
        
        /**
         * Sets (as xml) the "ScreenWidth" element
         */
        void xsetScreenWidth(org.apache.xmlbeans.XmlInt screenWidth);
        
        /**
         * Unsets the "ScreenWidth" element
         */
        void unsetScreenWidth();
        
        /**
         * Gets the "SplitPaneVertLocation" element
         */
        int getSplitPaneVertLocation();
        
        /**
         * Gets (as xml) the "SplitPaneVertLocation" element
         */
        org.apache.xmlbeans.XmlInt xgetSplitPaneVertLocation();
        
        /**
         * True if has "SplitPaneVertLocation" element
         */
        boolean isSetSplitPaneVertLocation();
        
        /**
         * Sets the "SplitPaneVertLocation" element
         */
        void setSplitPaneVertLocation(int splitPaneVertLocation);
        
        /**
         * Sets (as xml) the "SplitPaneVertLocation" element
         */
        void xsetSplitPaneVertLocation(org.apache.xmlbeans.XmlInt splitPaneVertLocation);
        
        /**
         * Unsets the "SplitPaneVertLocation" element
         */
        void unsetSplitPaneVertLocation();
        
        /**
         * Gets the "MetaPanelLocation" element
         */
        int getMetaPanelLocation();
        
        /**
         * Gets (as xml) the "MetaPanelLocation" element
         */
        org.apache.xmlbeans.XmlInt xgetMetaPanelLocation();
        
        /**
         * True if has "MetaPanelLocation" element
         */
        boolean isSetMetaPanelLocation();
        
        /**
         * Sets the "MetaPanelLocation" element
         */
        void setMetaPanelLocation(int metaPanelLocation);
        
        /**
         * Sets (as xml) the "MetaPanelLocation" element
         */
        void xsetMetaPanelLocation(org.apache.xmlbeans.XmlInt metaPanelLocation);
        
        /**
         * Unsets the "MetaPanelLocation" element
         */
        void unsetMetaPanelLocation();
        
        /**
         * Gets the "ZoomScale" element
         */
        int getZoomScale();
        
        /**
         * Gets (as xml) the "ZoomScale" element
         */
        org.apache.xmlbeans.XmlInt xgetZoomScale();
        
        /**
         * True if has "ZoomScale" element
         */
        boolean isSetZoomScale();
        
        /**
         * Sets the "ZoomScale" element
         */
        void setZoomScale(int zoomScale);
        
        /**
         * Sets (as xml) the "ZoomScale" element
         */
        void xsetZoomScale(org.apache.xmlbeans.XmlInt zoomScale);
        
        /**
         * Unsets the "ZoomScale" element
         */
        void unsetZoomScale();
        
        /**
         * Gets the "ShowTips" element
         */
        boolean getShowTips();
        
        /**
         * Gets (as xml) the "ShowTips" element
         */
        org.apache.xmlbeans.XmlBoolean xgetShowTips();
        
        /**
         * Sets the "ShowTips" element
         */
        void setShowTips(boolean showTips);
        
        /**
         * Sets (as xml) the "ShowTips" element
         */
        void xsetShowTips(org.apache.xmlbeans.XmlBoolean showTips);
        
        /**
         * Gets the "EnableWidgets" element
         */
        boolean getEnableWidgets();
        
        /**
         * Gets (as xml) the "EnableWidgets" element
         */
        org.apache.xmlbeans.XmlBoolean xgetEnableWidgets();
        
        /**
         * Sets the "EnableWidgets" element
         */
        void setEnableWidgets(boolean enableWidgets);
        
        /**
         * Sets (as xml) the "EnableWidgets" element
         */
        void xsetEnableWidgets(org.apache.xmlbeans.XmlBoolean enableWidgets);
        
        /**
         * Gets the "EnableTransparency" element
         */
        boolean getEnableTransparency();
        
        /**
         * Gets (as xml) the "EnableTransparency" element
         */
        org.apache.xmlbeans.XmlBoolean xgetEnableTransparency();
        
        /**
         * Sets the "EnableTransparency" element
         */
        void setEnableTransparency(boolean enableTransparency);
        
        /**
         * Sets (as xml) the "EnableTransparency" element
         */
        void xsetEnableTransparency(org.apache.xmlbeans.XmlBoolean enableTransparency);
        
        /**
         * Gets the "ShowEmbeddedTags" element
         */
        boolean getShowEmbeddedTags();
        
        /**
         * Gets (as xml) the "ShowEmbeddedTags" element
         */
        org.apache.xmlbeans.XmlBoolean xgetShowEmbeddedTags();
        
        /**
         * Sets the "ShowEmbeddedTags" element
         */
        void setShowEmbeddedTags(boolean showEmbeddedTags);
        
        /**
         * Sets (as xml) the "ShowEmbeddedTags" element
         */
        void xsetShowEmbeddedTags(org.apache.xmlbeans.XmlBoolean showEmbeddedTags);
        
        /**
         * Gets the "AutoFilter" element
         */
        boolean getAutoFilter();
        
        /**
         * Gets (as xml) the "AutoFilter" element
         */
        org.apache.xmlbeans.XmlBoolean xgetAutoFilter();
        
        /**
         * Sets the "AutoFilter" element
         */
        void setAutoFilter(boolean autoFilter);
        
        /**
         * Sets (as xml) the "AutoFilter" element
         */
        void xsetAutoFilter(org.apache.xmlbeans.XmlBoolean autoFilter);
        
        /**
         * Gets the "GraphMetaThreshold" element
         */
        int getGraphMetaThreshold();
        
        /**
         * Gets (as xml) the "GraphMetaThreshold" element
         */
        org.apache.xmlbeans.XmlInt xgetGraphMetaThreshold();
        
        /**
         * True if has "GraphMetaThreshold" element
         */
        boolean isSetGraphMetaThreshold();
        
        /**
         * Sets the "GraphMetaThreshold" element
         */
        void setGraphMetaThreshold(int graphMetaThreshold);
        
        /**
         * Sets (as xml) the "GraphMetaThreshold" element
         */
        void xsetGraphMetaThreshold(org.apache.xmlbeans.XmlInt graphMetaThreshold);
        
        /**
         * Unsets the "GraphMetaThreshold" element
         */
        void unsetGraphMetaThreshold();
        
        /**
         * Gets the "HideInternalStructs" element
         */
        boolean getHideInternalStructs();
        
        /**
         * Gets (as xml) the "HideInternalStructs" element
         */
        org.apache.xmlbeans.XmlBoolean xgetHideInternalStructs();
        
        /**
         * Sets the "HideInternalStructs" element
         */
        void setHideInternalStructs(boolean hideInternalStructs);
        
        /**
         * Sets (as xml) the "HideInternalStructs" element
         */
        void xsetHideInternalStructs(org.apache.xmlbeans.XmlBoolean hideInternalStructs);
        
        /**
         * Gets the "CacheThumbnails" element
         */
        boolean getCacheThumbnails();
        
        /**
         * Gets (as xml) the "CacheThumbnails" element
         */
        org.apache.xmlbeans.XmlBoolean xgetCacheThumbnails();
        
        /**
         * Sets the "CacheThumbnails" element
         */
        void setCacheThumbnails(boolean cacheThumbnails);
        
        /**
         * Sets (as xml) the "CacheThumbnails" element
         */
        void xsetCacheThumbnails(org.apache.xmlbeans.XmlBoolean cacheThumbnails);
        
        /**
         * Gets the "MinimizeCloud" element
         */
        boolean getMinimizeCloud();
        
        /**
         * Gets (as xml) the "MinimizeCloud" element
         */
        org.apache.xmlbeans.XmlBoolean xgetMinimizeCloud();
        
        /**
         * Sets the "MinimizeCloud" element
         */
        void setMinimizeCloud(boolean minimizeCloud);
        
        /**
         * Sets (as xml) the "MinimizeCloud" element
         */
        void xsetMinimizeCloud(org.apache.xmlbeans.XmlBoolean minimizeCloud);
        
        /**
         * Gets the "MinimizeMetadataPanel" element
         */
        boolean getMinimizeMetadataPanel();
        
        /**
         * Gets (as xml) the "MinimizeMetadataPanel" element
         */
        org.apache.xmlbeans.XmlBoolean xgetMinimizeMetadataPanel();
        
        /**
         * Sets the "MinimizeMetadataPanel" element
         */
        void setMinimizeMetadataPanel(boolean minimizeMetadataPanel);
        
        /**
         * Sets (as xml) the "MinimizeMetadataPanel" element
         */
        void xsetMinimizeMetadataPanel(org.apache.xmlbeans.XmlBoolean minimizeMetadataPanel);
        
        /**
         * Gets the "CloseResultsWidgetOnLaunch" element
         */
        boolean getCloseResultsWidgetOnLaunch();
        
        /**
         * Gets (as xml) the "CloseResultsWidgetOnLaunch" element
         */
        org.apache.xmlbeans.XmlBoolean xgetCloseResultsWidgetOnLaunch();
        
        /**
         * Sets the "CloseResultsWidgetOnLaunch" element
         */
        void setCloseResultsWidgetOnLaunch(boolean closeResultsWidgetOnLaunch);
        
        /**
         * Sets (as xml) the "CloseResultsWidgetOnLaunch" element
         */
        void xsetCloseResultsWidgetOnLaunch(org.apache.xmlbeans.XmlBoolean closeResultsWidgetOnLaunch);
        
        /**
         * Gets the "DatabaseFileLocation" element
         */
        java.lang.String getDatabaseFileLocation();
        
        /**
         * Gets (as xml) the "DatabaseFileLocation" element
         */
        org.apache.xmlbeans.XmlString xgetDatabaseFileLocation();
        
        /**
         * True if has "DatabaseFileLocation" element
         */
        boolean isSetDatabaseFileLocation();
        
        /**
         * Sets the "DatabaseFileLocation" element
         */
        void setDatabaseFileLocation(java.lang.String databaseFileLocation);
        
        /**
         * Sets (as xml) the "DatabaseFileLocation" element
         */
        void xsetDatabaseFileLocation(org.apache.xmlbeans.XmlString databaseFileLocation);
        
        /**
         * Unsets the "DatabaseFileLocation" element
         */
        void unsetDatabaseFileLocation();
        
        /**
         * Gets the "RemoteServerName" element
         */
        java.lang.String getRemoteServerName();
        
        /**
         * Gets (as xml) the "RemoteServerName" element
         */
        org.apache.xmlbeans.XmlString xgetRemoteServerName();
        
        /**
         * True if has "RemoteServerName" element
         */
        boolean isSetRemoteServerName();
        
        /**
         * Sets the "RemoteServerName" element
         */
        void setRemoteServerName(java.lang.String remoteServerName);
        
        /**
         * Sets (as xml) the "RemoteServerName" element
         */
        void xsetRemoteServerName(org.apache.xmlbeans.XmlString remoteServerName);
        
        /**
         * Unsets the "RemoteServerName" element
         */
        void unsetRemoteServerName();
        
        /**
         * Gets the "RemoteServerPort" element
         */
        java.lang.String getRemoteServerPort();
        
        /**
         * Gets (as xml) the "RemoteServerPort" element
         */
        org.apache.xmlbeans.XmlString xgetRemoteServerPort();
        
        /**
         * True if has "RemoteServerPort" element
         */
        boolean isSetRemoteServerPort();
        
        /**
         * Sets the "RemoteServerPort" element
         */
        void setRemoteServerPort(java.lang.String remoteServerPort);
        
        /**
         * Sets (as xml) the "RemoteServerPort" element
         */
        void xsetRemoteServerPort(org.apache.xmlbeans.XmlString remoteServerPort);
        
        /**
         * Unsets the "RemoteServerPort" element
         */
        void unsetRemoteServerPort();
        
        /**
         * Gets the "RemoteServerReconnect" element
         */
        boolean getRemoteServerReconnect();
        
        /**
         * Gets (as xml) the "RemoteServerReconnect" element
         */
        org.apache.xmlbeans.XmlBoolean xgetRemoteServerReconnect();
        
        /**
         * True if has "RemoteServerReconnect" element
         */
        boolean isSetRemoteServerReconnect();
        
        /**
         * Sets the "RemoteServerReconnect" element
         */
        void setRemoteServerReconnect(boolean remoteServerReconnect);
        
        /**
         * Sets (as xml) the "RemoteServerReconnect" element
         */
        void xsetRemoteServerReconnect(org.apache.xmlbeans.XmlBoolean remoteServerReconnect);
        
        /**
         * Unsets the "RemoteServerReconnect" element
         */
        void unsetRemoteServerReconnect();
        
        /**
         * Gets the "RemoteDatabaseName" element
         */
        java.lang.String getRemoteDatabaseName();
        
        /**
         * Gets (as xml) the "RemoteDatabaseName" element
         */
        org.apache.xmlbeans.XmlString xgetRemoteDatabaseName();
        
        /**
         * True if has "RemoteDatabaseName" element
         */
        boolean isSetRemoteDatabaseName();
        
        /**
         * Sets the "RemoteDatabaseName" element
         */
        void setRemoteDatabaseName(java.lang.String remoteDatabaseName);
        
        /**
         * Sets (as xml) the "RemoteDatabaseName" element
         */
        void xsetRemoteDatabaseName(org.apache.xmlbeans.XmlString remoteDatabaseName);
        
        /**
         * Unsets the "RemoteDatabaseName" element
         */
        void unsetRemoteDatabaseName();
        
        /**
         * Gets the "AutoTagParentDir" element
         */
        boolean getAutoTagParentDir();
        
        /**
         * Gets (as xml) the "AutoTagParentDir" element
         */
        org.apache.xmlbeans.XmlBoolean xgetAutoTagParentDir();
        
        /**
         * True if has "AutoTagParentDir" element
         */
        boolean isSetAutoTagParentDir();
        
        /**
         * Sets the "AutoTagParentDir" element
         */
        void setAutoTagParentDir(boolean autoTagParentDir);
        
        /**
         * Sets (as xml) the "AutoTagParentDir" element
         */
        void xsetAutoTagParentDir(org.apache.xmlbeans.XmlBoolean autoTagParentDir);
        
        /**
         * Unsets the "AutoTagParentDir" element
         */
        void unsetAutoTagParentDir();
        
        /**
         * Gets the "frameX" element
         */
        int getFrameX();
        
        /**
         * Gets (as xml) the "frameX" element
         */
        org.apache.xmlbeans.XmlInt xgetFrameX();
        
        /**
         * True if has "frameX" element
         */
        boolean isSetFrameX();
        
        /**
         * Sets the "frameX" element
         */
        void setFrameX(int frameX);
        
        /**
         * Sets (as xml) the "frameX" element
         */
        void xsetFrameX(org.apache.xmlbeans.XmlInt frameX);
        
        /**
         * Unsets the "frameX" element
         */
        void unsetFrameX();
        
        /**
         * Gets the "frameY" element
         */
        int getFrameY();
        
        /**
         * Gets (as xml) the "frameY" element
         */
        org.apache.xmlbeans.XmlInt xgetFrameY();
        
        /**
         * True if has "frameY" element
         */
        boolean isSetFrameY();
        
        /**
         * Sets the "frameY" element
         */
        void setFrameY(int frameY);
        
        /**
         * Sets (as xml) the "frameY" element
         */
        void xsetFrameY(org.apache.xmlbeans.XmlInt frameY);
        
        /**
         * Unsets the "frameY" element
         */
        void unsetFrameY();
        
        /**
         * Gets the "searchWidgetX" element
         */
        int getSearchWidgetX();
        
        /**
         * Gets (as xml) the "searchWidgetX" element
         */
        org.apache.xmlbeans.XmlInt xgetSearchWidgetX();
        
        /**
         * True if has "searchWidgetX" element
         */
        boolean isSetSearchWidgetX();
        
        /**
         * Sets the "searchWidgetX" element
         */
        void setSearchWidgetX(int searchWidgetX);
        
        /**
         * Sets (as xml) the "searchWidgetX" element
         */
        void xsetSearchWidgetX(org.apache.xmlbeans.XmlInt searchWidgetX);
        
        /**
         * Unsets the "searchWidgetX" element
         */
        void unsetSearchWidgetX();
        
        /**
         * Gets the "searchWidgetY" element
         */
        int getSearchWidgetY();
        
        /**
         * Gets (as xml) the "searchWidgetY" element
         */
        org.apache.xmlbeans.XmlInt xgetSearchWidgetY();
        
        /**
         * True if has "searchWidgetY" element
         */
        boolean isSetSearchWidgetY();
        
        /**
         * Sets the "searchWidgetY" element
         */
        void setSearchWidgetY(int searchWidgetY);
        
        /**
         * Sets (as xml) the "searchWidgetY" element
         */
        void xsetSearchWidgetY(org.apache.xmlbeans.XmlInt searchWidgetY);
        
        /**
         * Unsets the "searchWidgetY" element
         */
        void unsetSearchWidgetY();
        
        /**
         * Gets the "CloudWidgetX" element
         */
        int getCloudWidgetX();
        
        /**
         * Gets (as xml) the "CloudWidgetX" element
         */
        org.apache.xmlbeans.XmlInt xgetCloudWidgetX();
        
        /**
         * True if has "CloudWidgetX" element
         */
        boolean isSetCloudWidgetX();
        
        /**
         * Sets the "CloudWidgetX" element
         */
        void setCloudWidgetX(int cloudWidgetX);
        
        /**
         * Sets (as xml) the "CloudWidgetX" element
         */
        void xsetCloudWidgetX(org.apache.xmlbeans.XmlInt cloudWidgetX);
        
        /**
         * Unsets the "CloudWidgetX" element
         */
        void unsetCloudWidgetX();
        
        /**
         * Gets the "CloudWidgetY" element
         */
        int getCloudWidgetY();
        
        /**
         * Gets (as xml) the "CloudWidgetY" element
         */
        org.apache.xmlbeans.XmlInt xgetCloudWidgetY();
        
        /**
         * True if has "CloudWidgetY" element
         */
        boolean isSetCloudWidgetY();
        
        /**
         * Sets the "CloudWidgetY" element
         */
        void setCloudWidgetY(int cloudWidgetY);
        
        /**
         * Sets (as xml) the "CloudWidgetY" element
         */
        void xsetCloudWidgetY(org.apache.xmlbeans.XmlInt cloudWidgetY);
        
        /**
         * Unsets the "CloudWidgetY" element
         */
        void unsetCloudWidgetY();
        
        /**
         * Gets the "MinimizeMetadataPanelTag" element
         */
        boolean getMinimizeMetadataPanelTag();
        
        /**
         * Gets (as xml) the "MinimizeMetadataPanelTag" element
         */
        org.apache.xmlbeans.XmlBoolean xgetMinimizeMetadataPanelTag();
        
        /**
         * True if has "MinimizeMetadataPanelTag" element
         */
        boolean isSetMinimizeMetadataPanelTag();
        
        /**
         * Sets the "MinimizeMetadataPanelTag" element
         */
        void setMinimizeMetadataPanelTag(boolean minimizeMetadataPanelTag);
        
        /**
         * Sets (as xml) the "MinimizeMetadataPanelTag" element
         */
        void xsetMinimizeMetadataPanelTag(org.apache.xmlbeans.XmlBoolean minimizeMetadataPanelTag);
        
        /**
         * Unsets the "MinimizeMetadataPanelTag" element
         */
        void unsetMinimizeMetadataPanelTag();
        
        /**
         * Gets the "MinimizeMetadataPanelSearch" element
         */
        boolean getMinimizeMetadataPanelSearch();
        
        /**
         * Gets (as xml) the "MinimizeMetadataPanelSearch" element
         */
        org.apache.xmlbeans.XmlBoolean xgetMinimizeMetadataPanelSearch();
        
        /**
         * True if has "MinimizeMetadataPanelSearch" element
         */
        boolean isSetMinimizeMetadataPanelSearch();
        
        /**
         * Sets the "MinimizeMetadataPanelSearch" element
         */
        void setMinimizeMetadataPanelSearch(boolean minimizeMetadataPanelSearch);
        
        /**
         * Sets (as xml) the "MinimizeMetadataPanelSearch" element
         */
        void xsetMinimizeMetadataPanelSearch(org.apache.xmlbeans.XmlBoolean minimizeMetadataPanelSearch);
        
        /**
         * Unsets the "MinimizeMetadataPanelSearch" element
         */
        void unsetMinimizeMetadataPanelSearch();
        
        /**
         * Gets the "AutoHideSearchWidget" element
         */
        boolean getAutoHideSearchWidget();
        
        /**
         * Gets (as xml) the "AutoHideSearchWidget" element
         */
        org.apache.xmlbeans.XmlBoolean xgetAutoHideSearchWidget();
        
        /**
         * True if has "AutoHideSearchWidget" element
         */
        boolean isSetAutoHideSearchWidget();
        
        /**
         * Sets the "AutoHideSearchWidget" element
         */
        void setAutoHideSearchWidget(boolean autoHideSearchWidget);
        
        /**
         * Sets (as xml) the "AutoHideSearchWidget" element
         */
        void xsetAutoHideSearchWidget(org.apache.xmlbeans.XmlBoolean autoHideSearchWidget);
        
        /**
         * Unsets the "AutoHideSearchWidget" element
         */
        void unsetAutoHideSearchWidget();
        
        /**
         * Gets the "MinimizeTagBrowser" element
         */
        boolean getMinimizeTagBrowser();
        
        /**
         * Gets (as xml) the "MinimizeTagBrowser" element
         */
        org.apache.xmlbeans.XmlBoolean xgetMinimizeTagBrowser();
        
        /**
         * True if has "MinimizeTagBrowser" element
         */
        boolean isSetMinimizeTagBrowser();
        
        /**
         * Sets the "MinimizeTagBrowser" element
         */
        void setMinimizeTagBrowser(boolean minimizeTagBrowser);
        
        /**
         * Sets (as xml) the "MinimizeTagBrowser" element
         */
        void xsetMinimizeTagBrowser(org.apache.xmlbeans.XmlBoolean minimizeTagBrowser);
        
        /**
         * Unsets the "MinimizeTagBrowser" element
         */
        void unsetMinimizeTagBrowser();
        
        /**
         * Gets the "BrowseByAZ" element
         */
        boolean getBrowseByAZ();
        
        /**
         * Gets (as xml) the "BrowseByAZ" element
         */
        org.apache.xmlbeans.XmlBoolean xgetBrowseByAZ();
        
        /**
         * True if has "BrowseByAZ" element
         */
        boolean isSetBrowseByAZ();
        
        /**
         * Sets the "BrowseByAZ" element
         */
        void setBrowseByAZ(boolean browseByAZ);
        
        /**
         * Sets (as xml) the "BrowseByAZ" element
         */
        void xsetBrowseByAZ(org.apache.xmlbeans.XmlBoolean browseByAZ);
        
        /**
         * Unsets the "BrowseByAZ" element
         */
        void unsetBrowseByAZ();
        
        /**
         * Gets the "WidgetResultsView" element
         */
        java.lang.String getWidgetResultsView();
        
        /**
         * Gets (as xml) the "WidgetResultsView" element
         */
        org.apache.xmlbeans.XmlString xgetWidgetResultsView();
        
        /**
         * True if has "WidgetResultsView" element
         */
        boolean isSetWidgetResultsView();
        
        /**
         * Sets the "WidgetResultsView" element
         */
        void setWidgetResultsView(java.lang.String widgetResultsView);
        
        /**
         * Sets (as xml) the "WidgetResultsView" element
         */
        void xsetWidgetResultsView(org.apache.xmlbeans.XmlString widgetResultsView);
        
        /**
         * Unsets the "WidgetResultsView" element
         */
        void unsetWidgetResultsView();
        
        /**
         * Gets the "DarkContrast" element
         */
        boolean getDarkContrast();
        
        /**
         * Gets (as xml) the "DarkContrast" element
         */
        org.apache.xmlbeans.XmlBoolean xgetDarkContrast();
        
        /**
         * True if has "DarkContrast" element
         */
        boolean isSetDarkContrast();
        
        /**
         * Sets the "DarkContrast" element
         */
        void setDarkContrast(boolean darkContrast);
        
        /**
         * Sets (as xml) the "DarkContrast" element
         */
        void xsetDarkContrast(org.apache.xmlbeans.XmlBoolean darkContrast);
        
        /**
         * Unsets the "DarkContrast" element
         */
        void unsetDarkContrast();
        
        /**
         * Gets the "LargeThumbNails" element
         */
        boolean getLargeThumbNails();
        
        /**
         * Gets (as xml) the "LargeThumbNails" element
         */
        org.apache.xmlbeans.XmlBoolean xgetLargeThumbNails();
        
        /**
         * True if has "LargeThumbNails" element
         */
        boolean isSetLargeThumbNails();
        
        /**
         * Sets the "LargeThumbNails" element
         */
        void setLargeThumbNails(boolean largeThumbNails);
        
        /**
         * Sets (as xml) the "LargeThumbNails" element
         */
        void xsetLargeThumbNails(org.apache.xmlbeans.XmlBoolean largeThumbNails);
        
        /**
         * Unsets the "LargeThumbNails" element
         */
        void unsetLargeThumbNails();
        
        /**
         * An XML anonymous type.
         *
         * This is a complex type.
         */
        public interface CustomApps extends XmlObject
        {
            /**
             * Schema type for the list of App entries. The indexed methods count from 0.
             * getAppArray(i), setAppArray(i, app) and removeApp(i) need 0 <= i < sizeOfAppArray()
             * and throw IndexOutOfBoundsException outside that range. insertNewApp(i) moves the
             * entry at i and all later ones up by one. getAppArray() builds a new array on each
             * call, but its elements are the entries held in the document. Reordering or replacing
             * array slots has no effect until the array is passed to setAppArray, which replaces
             * every entry.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(CustomApps.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("customapps2699elemtype");
            
            /**
             * Gets array of all "App" elements
             */
            ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] getAppArray();
            
            /**
             * Gets ith "App" element
             */
            ApplicationSettingsDocument.ApplicationSettings.CustomApps.App getAppArray(int i);
            
            /**
             * Returns number of "App" element
             */
            int sizeOfAppArray();
            
            /**
             * Sets array of all "App" element
             */
            void setAppArray(ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] appArray);
            
            /**
             * Sets ith "App" element
             */
            void setAppArray(int i, ApplicationSettingsDocument.ApplicationSettings.CustomApps.App app);
            
            /**
             * Inserts and returns a new empty ith "App" element
             */
            ApplicationSettingsDocument.ApplicationSettings.CustomApps.App insertNewApp(int i);
            
            /**
             * Appends and returns a new empty "App" element
             */
            ApplicationSettingsDocument.ApplicationSettings.CustomApps.App addNewApp();
            
            /**
             * Removes the ith "App" element
             */
            void removeApp(int i);
            
            /**
             * An XML App element.
             *
             * This is a complex type.
             */
            public interface App extends XmlObject
            {
                /**
                 * Schema type for one App entry. All of its data is held in attributes, not in
                 * child elements. Name, Exec and SupportedExt have no isSet or unset method, so
                 * they cannot be removed here. When one of them is missing from a loaded file, its
                 * getter returns null. Params is optional, and getParams returns null when it is
                 * absent.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    XmlBeans.typeSystemForClassLoader(App.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("app4facelemtype");
                
                /**
                 * Gets the "Name" attribute
                 */
                java.lang.String getName();
                
                /**
                 * Gets (as xml) the "Name" attribute
                 */
                org.apache.xmlbeans.XmlString xgetName();
                
                /**
                 * Sets the "Name" attribute
                 */
                void setName(java.lang.String name);
                
                /**
                 * Sets (as xml) the "Name" attribute
                 */
                void xsetName(org.apache.xmlbeans.XmlString name);
                
                /**
                 * Gets the "Exec" attribute
                 */
                java.lang.String getExec();
                
                /**
                 * Gets (as xml) the "Exec" attribute
                 */
                org.apache.xmlbeans.XmlString xgetExec();
                
                /**
                 * Sets the "Exec" attribute
                 */
                void setExec(java.lang.String exec);
                
                /**
                 * Sets (as xml) the "Exec" attribute
                 */
                void xsetExec(org.apache.xmlbeans.XmlString exec);
                
                /**
                 * Gets the "SupportedExt" attribute
                 */
                java.lang.String getSupportedExt();
                
                /**
                 * Gets (as xml) the "SupportedExt" attribute
                 */
                org.apache.xmlbeans.XmlString xgetSupportedExt();
                
                /**
                 * Sets the "SupportedExt" attribute
                 */
                void setSupportedExt(java.lang.String supportedExt);
                
                /**
                 * Sets (as xml) the "SupportedExt" attribute
                 */
                void xsetSupportedExt(org.apache.xmlbeans.XmlString supportedExt);
                
                /**
                 * Gets the "Params" attribute
                 */
                java.lang.String getParams();
                
                /**
                 * Gets (as xml) the "Params" attribute
                 */
                org.apache.xmlbeans.XmlString xgetParams();
                
                /**
                 * True if has "Params" attribute
                 */
                boolean isSetParams();
                
                /**
                 * Sets the "Params" attribute
                 */
                void setParams(java.lang.String params);
                
                /**
                 * Sets (as xml) the "Params" attribute
                 */
                void xsetParams(org.apache.xmlbeans.XmlString params);
                
                /**
                 * Unsets the "Params" attribute
                 */
                void unsetParams();
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                final class Factory
                {
                    /**
                     * Creates an App that belongs to no CustomApps list. It has no attributes
                     * until they are set. To create an entry directly inside the settings, use
                     * addNewApp or insertNewApp on CustomApps instead.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.CustomApps.App newInstance()
                    {
                        // The cast holds because the loader builds the object for App.type. The
                        // instance comes from the type loader of the current thread's context
                        // class loader, while App.type was resolved through App's own class
                        // loader.
                        return (ApplicationSettingsDocument.ApplicationSettings.CustomApps.App) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.CustomApps.App.type, null);
                    }
                    
                    /**
                     * Same as the overload above, but with caller-supplied options. The
                     * no-argument form passes null, which means default options.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.CustomApps.App newInstance(org.apache.xmlbeans.XmlOptions options)
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.CustomApps.App) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.CustomApps.App.type, options);
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            final class Factory
            {
                /**
                 * Creates an empty CustomApps with no App entries. It is not attached to any
                 * settings document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.CustomApps newInstance()
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.CustomApps) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.CustomApps.type, null);
                }
                
                public static ApplicationSettingsDocument.ApplicationSettings.CustomApps newInstance(org.apache.xmlbeans.XmlOptions options)
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.CustomApps) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.CustomApps.type, options);
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML anonymous type.
         *
         * This is a complex type.
         */
        public interface Categories extends XmlObject
        {
            /**
             * Schema type for the list of Category entries. Indexing follows the same rules as
             * CustomApps: indices start at 0, out-of-range access throws
             * IndexOutOfBoundsException, and setCategoryArray(array) replaces the whole list.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(Categories.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("categories86b2elemtype");
            
            /**
             * Gets array of all "Category" elements
             */
            ApplicationSettingsDocument.ApplicationSettings.Categories.Category[] getCategoryArray();
            
            /**
             * Gets ith "Category" element
             */
            ApplicationSettingsDocument.ApplicationSettings.Categories.Category getCategoryArray(int i);
            
            /**
             * Returns number of "Category" element
             */
            int sizeOfCategoryArray();
            
            /**
             * Sets array of all "Category" element
             */
            void setCategoryArray(ApplicationSettingsDocument.ApplicationSettings.Categories.Category[] categoryArray);
            
            /**
             * Sets ith "Category" element
             */
            void setCategoryArray(int i, ApplicationSettingsDocument.ApplicationSettings.Categories.Category category);
            
            /**
             * Inserts and returns a new empty ith "Category" element
             */
            ApplicationSettingsDocument.ApplicationSettings.Categories.Category insertNewCategory(int i);
            
            /**
             * Appends and returns a new empty "Category" element
             */
            ApplicationSettingsDocument.ApplicationSettings.Categories.Category addNewCategory();
            
            /**
             * Removes the ith "Category" element
             */
            void removeCategory(int i);
            
            /**
             * An XML Category element.
             *
             * This is an atomic type that extends XmlString.
             */
            public interface Category extends XmlString
            {
                /**
                 * Schema type for one Category. It extends XmlString, so the category text is the
                 * element's own string value, read and written through the inherited
                 * getStringValue and setStringValue. id is an attribute with no isSet or unset
                 * method, so it cannot be removed here. A Category created by addNewCategory has
                 * empty text and no id until both are set.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    XmlBeans.typeSystemForClassLoader(Category.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("category5058elemtype");
                
                /**
                 * Gets the "id" attribute
                 */
                java.lang.String getId();
                
                /**
                 * Gets (as xml) the "id" attribute
                 */
                org.apache.xmlbeans.XmlString xgetId();
                
                /**
                 * Sets the "id" attribute
                 */
                void setId(java.lang.String id);
                
                /**
                 * Sets (as xml) the "id" attribute
                 */
                void xsetId(org.apache.xmlbeans.XmlString id);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                final class Factory
                {
                    /**
                     * Creates a Category outside any list, with no text and no id.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.Categories.Category newInstance()
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.Categories.Category) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Categories.Category.type, null);
                    }
                    
                    public static ApplicationSettingsDocument.ApplicationSettings.Categories.Category newInstance(org.apache.xmlbeans.XmlOptions options)
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.Categories.Category) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Categories.Category.type, options);
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            final class Factory
            {
                /**
                 * Creates an empty Categories list that is not attached to any settings document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Categories newInstance()
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Categories) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Categories.type, null);
                }
                
                public static ApplicationSettingsDocument.ApplicationSettings.Categories newInstance(org.apache.xmlbeans.XmlOptions options)
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Categories) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Categories.type, options);
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML anonymous type.
         *
         * This is a complex type.
         */
        public interface Keywords extends XmlObject
        {
            /**
             * Schema type for the list of Keyword entries. It follows the same 0-based index rules
             * as CustomApps and Categories.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(Keywords.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("keywordsbf40elemtype");
            
            /**
             * Gets array of all "Keyword" elements
             */
            ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword[] getKeywordArray();
            
            /**
             * Gets ith "Keyword" element
             */
            ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword getKeywordArray(int i);
            
            /**
             * Returns number of "Keyword" element
             */
            int sizeOfKeywordArray();
            
            /**
             * Sets array of all "Keyword" element
             */
            void setKeywordArray(ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword[] keywordArray);
            
            /**
             * Sets ith "Keyword" element
             */
            void setKeywordArray(int i, ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword keyword);
            
            /**
             * Inserts and returns a new empty ith "Keyword" element
             */
            ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword insertNewKeyword(int i);
            
            /**
             * Appends and returns a new empty "Keyword" element
             */
            ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword addNewKeyword();
            
            /**
             * Removes the ith "Keyword" element
             */
            void removeKeyword(int i);
            
            /**
             * An XML Keyword element.
             *
             * This is a complex type.
             */
            public interface Keyword extends XmlObject
            {
                /**
                 * Schema type for one Keyword. It has no text content. Category, Word and id are
                 * all string attributes with no isSet or unset method. The Category attribute is
                 * plain text. The setters do not check it against the Categories list.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    XmlBeans.typeSystemForClassLoader(Keyword.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("keyword984belemtype");
                
                /**
                 * Gets the "Category" attribute
                 */
                java.lang.String getCategory();
                
                /**
                 * Gets (as xml) the "Category" attribute
                 */
                org.apache.xmlbeans.XmlString xgetCategory();
                
                /**
                 * Sets the "Category" attribute
                 */
                void setCategory(java.lang.String category);
                
                /**
                 * Sets (as xml) the "Category" attribute
                 */
                void xsetCategory(org.apache.xmlbeans.XmlString category);
                
                /**
                 * Gets the "Word" attribute
                 */
                java.lang.String getWord();
                
                /**
                 * Gets (as xml) the "Word" attribute
                 */
                org.apache.xmlbeans.XmlString xgetWord();
                
                /**
                 * Sets the "Word" attribute
                 */
                void setWord(java.lang.String word);
                
                /**
                 * Sets (as xml) the "Word" attribute
                 */
                void xsetWord(org.apache.xmlbeans.XmlString word);
                
                /**
                 * Gets the "id" attribute
                 */
                java.lang.String getId();
                
                /**
                 * Gets (as xml) the "id" attribute
                 */
                org.apache.xmlbeans.XmlString xgetId();
                
                /**
                 * Sets the "id" attribute
                 */
                void setId(java.lang.String id);
                
                /**
                 * Sets (as xml) the "id" attribute
                 */
                void xsetId(org.apache.xmlbeans.XmlString id);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                final class Factory
                {
                    /**
                     * Creates a Keyword outside any list, with none of its three attributes set.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword newInstance()
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword.type, null);
                    }
                    
                    public static ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword newInstance(org.apache.xmlbeans.XmlOptions options)
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword.type, options);
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            final class Factory
            {
                /**
                 * Creates an empty Keywords list that is not attached to any settings document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Keywords newInstance()
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Keywords) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Keywords.type, null);
                }
                
                public static ApplicationSettingsDocument.ApplicationSettings.Keywords newInstance(org.apache.xmlbeans.XmlOptions options)
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Keywords) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Keywords.type, options);
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML anonymous type.
         *
         * This is a complex type.
         */
        public interface SearchFolders extends XmlObject
        {
            /**
             * Schema type for the list of search folder entries. ApplicationSettings has no unset
             * method for this element, so the element itself cannot be removed, although its
             * entries can be removed with removeSearchFolderName(i). Indices start at 0, as in the
             * other lists.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(SearchFolders.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("searchfolders72e3elemtype");
            
            /**
             * Gets array of all "SearchFolderName" elements
             */
            ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] getSearchFolderNameArray();
            
            /**
             * Gets ith "SearchFolderName" element
             */
            ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName getSearchFolderNameArray(int i);
            
            /**
             * Returns number of "SearchFolderName" element
             */
            int sizeOfSearchFolderNameArray();
            
            /**
             * Sets array of all "SearchFolderName" element
             */
            void setSearchFolderNameArray(ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] searchFolderNameArray);
            
            /**
             * Sets ith "SearchFolderName" element
             */
            void setSearchFolderNameArray(int i, ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName searchFolderName);
            
            /**
             * Inserts and returns a new empty ith "SearchFolderName" element
             */
            ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName insertNewSearchFolderName(int i);
            
            /**
             * Appends and returns a new empty "SearchFolderName" element
             */
            ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName addNewSearchFolderName();
            
            /**
             * Removes the ith "SearchFolderName" element
             */
            void removeSearchFolderName(int i);
            
            /**
             * An XML SearchFolderName element.
             *
             * This is an atomic type that extends XmlString.
             */
            public interface SearchFolderName extends XmlString
            {
                /**
                 * Schema type for one search folder entry. It extends XmlString, so the folder
                 * text is the element's string value. id is an attribute held alongside that text.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    XmlBeans.typeSystemForClassLoader(SearchFolderName.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("searchfoldername36e0elemtype");
                
                /**
                 * Gets the "id" attribute
                 */
                java.lang.String getId();
                
                /**
                 * Gets (as xml) the "id" attribute
                 */
                org.apache.xmlbeans.XmlString xgetId();
                
                /**
                 * Sets the "id" attribute
                 */
                void setId(java.lang.String id);
                
                /**
                 * Sets (as xml) the "id" attribute
                 */
                void xsetId(org.apache.xmlbeans.XmlString id);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                final class Factory
                {
                    /**
                     * Creates a search folder entry outside any list, with empty text and no id.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName newInstance()
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName.type, null);
                    }
                    
                    public static ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName newInstance(org.apache.xmlbeans.XmlOptions options)
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName.type, options);
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            final class Factory
            {
                /**
                 * Creates an empty SearchFolders list that is not attached to any settings
                 * document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.SearchFolders newInstance()
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.SearchFolders) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SearchFolders.type, null);
                }
                
                public static ApplicationSettingsDocument.ApplicationSettings.SearchFolders newInstance(org.apache.xmlbeans.XmlOptions options)
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.SearchFolders) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SearchFolders.type, options);
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML anonymous type.
         *
         * This is a complex type.
         */
        public interface SavedSearches extends XmlObject
        {
            /**
             * Schema type for the list of saved Search entries. It follows the same 0-based index
             * rules as the other lists. The count of entries here is separate from the
             * NumberSavedSearches value on ApplicationSettings, and nothing in this interface
             * keeps the two equal.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(SavedSearches.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("savedsearches7fe3elemtype");
            
            /**
             * Gets array of all "Search" elements
             */
            ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] getSearchArray();
            
            /**
             * Gets ith "Search" element
             */
            ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search getSearchArray(int i);
            
            /**
             * Returns number of "Search" element
             */
            int sizeOfSearchArray();
            
            /**
             * Sets array of all "Search" element
             */
            void setSearchArray(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] searchArray);
            
            /**
             * Sets ith "Search" element
             */
            void setSearchArray(int i, ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search search);
            
            /**
             * Inserts and returns a new empty ith "Search" element
             */
            ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search insertNewSearch(int i);
            
            /**
             * Appends and returns a new empty "Search" element
             */
            ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search addNewSearch();
            
            /**
             * Removes the ith "Search" element
             */
            void removeSearch(int i);
            
            /**
             * An XML Search element.
             *
             * This is a complex type.
             */
            public interface Search extends XmlObject
            {
                /**
                 * Schema type for one saved Search. SearchName is an element object carrying text
                 * plus an id attribute. It is null on a new Search until addNewSearchName or
                 * setSearchName is called. SearchTerms, FileTypeFilter and SearchFolderName are
                 * plain string elements. None of the four has an isSet or unset method.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    XmlBeans.typeSystemForClassLoader(Search.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("search3227elemtype");
                
                /**
                 * Gets the "SearchName" element
                 */
                ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName getSearchName();
                
                /**
                 * Sets the "SearchName" element
                 */
                void setSearchName(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName searchName);
                
                /**
                 * Appends and returns a new empty "SearchName" element
                 */
                ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName addNewSearchName();
                
                /**
                 * Gets the "SearchTerms" element
                 */
                java.lang.String getSearchTerms();
                
                /**
                 * Gets (as xml) the "SearchTerms" element
                 */
                org.apache.xmlbeans.XmlString xgetSearchTerms();
                
                /**
                 * Sets the "SearchTerms" element
                 */
                void setSearchTerms(java.lang.String searchTerms);
                
                /**
                 * Sets (as xml) the "SearchTerms" element
                 */
                void xsetSearchTerms(org.apache.xmlbeans.XmlString searchTerms);
                
                /**
                 * Gets the "FileTypeFilter" element
                 */
                java.lang.String getFileTypeFilter();
                
                /**
                 * Gets (as xml) the "FileTypeFilter" element
                 */
                org.apache.xmlbeans.XmlString xgetFileTypeFilter();
                
                /**
                 * Sets the "FileTypeFilter" element
                 */
                void setFileTypeFilter(java.lang.String fileTypeFilter);
                
                /**
                 * Sets (as xml) the "FileTypeFilter" element
                 */
                void xsetFileTypeFilter(org.apache.xmlbeans.XmlString fileTypeFilter);
                
                /**
                 * Gets the "SearchFolderName" element
                 */
                java.lang.String getSearchFolderName();
                
                /**
                 * Gets (as xml) the "SearchFolderName" element
                 */
                org.apache.xmlbeans.XmlString xgetSearchFolderName();
                
                /**
                 * Sets the "SearchFolderName" element
                 */
                void setSearchFolderName(java.lang.String searchFolderName);
                
                /**
                 * Sets (as xml) the "SearchFolderName" element
                 */
                void xsetSearchFolderName(org.apache.xmlbeans.XmlString searchFolderName);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                final class Factory
                {
                    /**
                     * Creates a Search outside any list. Its getters return null until the
                     * elements are set.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search newInstance()
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.type, null);
                    }
                    
                    public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search newInstance(org.apache.xmlbeans.XmlOptions options)
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.type, options);
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
                
                /**
                 * An XML SearchName element.
                 *
                 * This is an atomic type that extends XmlString.
                 */
                public interface SearchName extends XmlString
                {
                    /**
                     * Schema type for a saved search's name. It extends XmlString, so the name is
                     * the element's string value, and id is an attribute beside it.
                     */
                    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                        XmlBeans.typeSystemForClassLoader(SearchName.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("searchname3998elemtype");
                    
                    /**
                     * Gets the "id" attribute
                     */
                    java.lang.String getId();
                    
                    /**
                     * Gets (as xml) the "id" attribute
                     */
                    org.apache.xmlbeans.XmlString xgetId();
                    
                    /**
                     * Sets the "id" attribute
                     */
                    void setId(java.lang.String id);
                    
                    /**
                     * Sets (as xml) the "id" attribute
                     */
                    void xsetId(org.apache.xmlbeans.XmlString id);
                    
                    /**
                     * A factory class with static methods for creating instances
                     * of this type.
                     */
                    
                    final class Factory
                    {
                        /**
                         * Creates a SearchName that is not attached to any Search, with empty text
                         * and no id.
                         */
                        public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName newInstance()
                        {
                            return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName.type, null);
                        }
                        
                        public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName newInstance(org.apache.xmlbeans.XmlOptions options)
                        {
                            return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName.type, options);
                        }
                        
                        private Factory() { } // No instance of this class allowed
                    }
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            final class Factory
            {
                /**
                 * Creates an empty SavedSearches list that is not attached to any settings
                 * document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches newInstance()
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.type, null);
                }
                
                public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches newInstance(org.apache.xmlbeans.XmlOptions options)
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.type, options);
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML anonymous type.
         *
         * This is a complex type.
         */
        public interface Databases extends XmlObject
        {
            /**
             * Schema type for the list of DatabaseName entries. It follows the same 0-based index
             * rules as the other lists.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(Databases.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("databases10beelemtype");
            
            /**
             * Gets array of all "DatabaseName" elements
             */
            ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] getDatabaseNameArray();
            
            /**
             * Gets ith "DatabaseName" element
             */
            ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName getDatabaseNameArray(int i);
            
            /**
             * Returns number of "DatabaseName" element
             */
            int sizeOfDatabaseNameArray();
            
            /**
             * Sets array of all "DatabaseName" element
             */
            void setDatabaseNameArray(ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] databaseNameArray);
            
            /**
             * Sets ith "DatabaseName" element
             */
            void setDatabaseNameArray(int i, ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName databaseName);
            
            /**
             * Inserts and returns a new empty ith "DatabaseName" element
             */
            ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName insertNewDatabaseName(int i);
            
            /**
             * Appends and returns a new empty "DatabaseName" element
             */
            ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName addNewDatabaseName();
            
            /**
             * Removes the ith "DatabaseName" element
             */
            void removeDatabaseName(int i);
            
            /**
             * An XML DatabaseName element.
             *
             * This is an atomic type that extends XmlString.
             */
            public interface DatabaseName extends XmlString
            {
                /**
                 * Schema type for one DatabaseName. The database name is the element's string
                 * value, through the inherited XmlString methods. lastChecked is an optional
                 * xs:date attribute. getLastChecked returns null when it is absent. Because the
                 * value is a date, a Calendar's time of day is not kept.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    XmlBeans.typeSystemForClassLoader(DatabaseName.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("databasenameec00elemtype");
                
                /**
                 * Gets the "lastChecked" attribute
                 */
                java.util.Calendar getLastChecked();
                
                /**
                 * Gets (as xml) the "lastChecked" attribute
                 */
                org.apache.xmlbeans.XmlDate xgetLastChecked();
                
                /**
                 * True if has "lastChecked" attribute
                 */
                boolean isSetLastChecked();
                
                /**
                 * Sets the "lastChecked" attribute
                 */
                void setLastChecked(java.util.Calendar lastChecked);
                
                /**
                 * Sets (as xml) the "lastChecked" attribute
                 */
                void xsetLastChecked(org.apache.xmlbeans.XmlDate lastChecked);
                
                /**
                 * Unsets the "lastChecked" attribute
                 */
                void unsetLastChecked();
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                final class Factory
                {
                    /**
                     * Creates a DatabaseName outside any list, with empty text and no lastChecked.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName newInstance()
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName.type, null);
                    }
                    
                    public static ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName newInstance(org.apache.xmlbeans.XmlOptions options)
                    {
                        return (ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName.type, options);
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            final class Factory
            {
                /**
                 * Creates an empty Databases list that is not attached to any settings document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Databases newInstance()
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Databases) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Databases.type, null);
                }
                
                public static ApplicationSettingsDocument.ApplicationSettings.Databases newInstance(org.apache.xmlbeans.XmlOptions options)
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Databases) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Databases.type, options);
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML anonymous type.
         *
         * This is a complex type.
         */
        public interface Tags extends XmlObject
        {
            /**
             * Schema type for the Tags element. Despite the plural name, it holds at most one Tag
             * string. It has no array methods, and getTag returns null when Tag is absent.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(Tags.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("tags982felemtype");
            
            /**
             * Gets the "Tag" element
             */
            java.lang.String getTag();
            
            /**
             * Gets (as xml) the "Tag" element
             */
            org.apache.xmlbeans.XmlString xgetTag();
            
            /**
             * True if has "Tag" element
             */
            boolean isSetTag();
            
            /**
             * Sets the "Tag" element
             */
            void setTag(java.lang.String tag);
            
            /**
             * Sets (as xml) the "Tag" element
             */
            void xsetTag(org.apache.xmlbeans.XmlString tag);
            
            /**
             * Unsets the "Tag" element
             */
            void unsetTag();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            final class Factory
            {
                /**
                 * Creates an empty Tags element with no Tag child.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Tags newInstance()
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Tags) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Tags.type, null);
                }
                
                public static ApplicationSettingsDocument.ApplicationSettings.Tags newInstance(org.apache.xmlbeans.XmlOptions options)
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Tags) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Tags.type, options);
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML anonymous type.
         *
         * This is a complex type.
         */
        public interface Bookmarks extends XmlObject
        {
            /**
             * Schema type for the list of Bookmark strings. Entries are plain XmlString values,
             * not objects with attributes. An entry can be nil, so use isNilBookmarkArray(i) to
             * tell a nil entry from one that holds text. addBookmark appends a value.
             * insertBookmark(i, value) puts the value at i and moves the later entries up. Indices
             * start at 0, and out-of-range access throws IndexOutOfBoundsException.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(Bookmarks.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s9B012AC6A26DF742BCDE66C4EE07199B").resolveHandle("bookmarksf1e3elemtype");
            
            /**
             * Gets array of all "Bookmark" elements
             */
            java.lang.String[] getBookmarkArray();
            
            /**
             * Gets ith "Bookmark" element
             */
            java.lang.String getBookmarkArray(int i);
            
            /**
             * Gets (as xml) array of all "Bookmark" elements
             */
            org.apache.xmlbeans.XmlString[] xgetBookmarkArray();
            
            /**
             * Gets (as xml) ith "Bookmark" element
             */
            org.apache.xmlbeans.XmlString xgetBookmarkArray(int i);
            
            /**
             * Tests for nil ith "Bookmark" element
             */
            boolean isNilBookmarkArray(int i);
            
            /**
             * Returns number of "Bookmark" element
             */
            int sizeOfBookmarkArray();
            
            /**
             * Sets array of all "Bookmark" element
             */
            void setBookmarkArray(java.lang.String[] bookmarkArray);
            
            /**
             * Sets ith "Bookmark" element
             */
            void setBookmarkArray(int i, java.lang.String bookmark);
            
            /**
             * Sets (as xml) array of all "Bookmark" element
             */
            void xsetBookmarkArray(org.apache.xmlbeans.XmlString[] bookmarkArray);
            
            /**
             * Sets (as xml) ith "Bookmark" element
             */
            void xsetBookmarkArray(int i, org.apache.xmlbeans.XmlString bookmark);
            
            /**
             * Nils the ith "Bookmark" element
             */
            void setNilBookmarkArray(int i);
            
            /**
             * Inserts the value as the ith "Bookmark" element
             */
            void insertBookmark(int i, java.lang.String bookmark);
            
            /**
             * Appends the value as the last "Bookmark" element
             */
            void addBookmark(java.lang.String bookmark);
            
            /**
             * Inserts and returns a new empty ith "Bookmark" element
             */
            org.apache.xmlbeans.XmlString insertNewBookmark(int i);
            
            /**
             * Appends and returns a new empty "Bookmark" element
             */
            org.apache.xmlbeans.XmlString addNewBookmark();
            
            /**
             * Removes the ith "Bookmark" element
             */
            void removeBookmark(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            final class Factory
            {
                /**
                 * Creates an empty Bookmarks list that is not attached to any settings document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Bookmarks newInstance()
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Bookmarks) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Bookmarks.type, null);
                }
                
                public static ApplicationSettingsDocument.ApplicationSettings.Bookmarks newInstance(org.apache.xmlbeans.XmlOptions options)
                {
                    return (ApplicationSettingsDocument.ApplicationSettings.Bookmarks) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.Bookmarks.type, options);
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        final class Factory
        {
            /**
             * Creates a root element that stands alone, outside any document. None of its elements
             * are set, so its required int and boolean getters read as 0 and false.
             */
            public static ApplicationSettingsDocument.ApplicationSettings newInstance()
            {
                return (ApplicationSettingsDocument.ApplicationSettings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.type, null);
            }
            
            public static ApplicationSettingsDocument.ApplicationSettings newInstance(org.apache.xmlbeans.XmlOptions options)
            {
                return (ApplicationSettingsDocument.ApplicationSettings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.ApplicationSettings.type, options);
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * Creates an empty settings document with no root element. Call addNewApplicationSettings
         * before reading or writing any setting.
         */
        public static ApplicationSettingsDocument newInstance()
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.type, null);
        }
        
        /**
         * Same as newInstance(), with options. A null options value means defaults, which is what
         * the no-argument overload passes.
         */
        public static ApplicationSettingsDocument newInstance(XmlOptions options)
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().newInstance(ApplicationSettingsDocument.type, options);
        }
        
        /** @param xmlAsString the string value to parse */
        public static ApplicationSettingsDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            // The argument is XML text, not a file path. Use parse(File) to read from disk. An
            // XmlException is thrown for text that is not well-formed, and for a root element that
            // does not match this document type. Parsing does not check the content against the
            // schema, so call validate() on the result when that matters.
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ApplicationSettingsDocument.type, null);
        }
        
        /** @param xmlAsString the string value to parse */
        public static ApplicationSettingsDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ApplicationSettingsDocument.type, options);
        }
        
        /** @param file the file from which to load an xml document */
        public static ApplicationSettingsDocument parse(File file) throws XmlException, IOException
        {
            // Reads and parses the given file. Read failures surface as IOException. Malformed
            // XML, or the wrong root element, surfaces as XmlException.
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(file, ApplicationSettingsDocument.type, null);
        }
        
        /**
         * Same as parse(File), with options such as load settings. A null options value means
         * defaults.
         */
        public static ApplicationSettingsDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(file, ApplicationSettingsDocument.type, options);
        }
        
        /**
         * Loads the document from the URL. Both connection and read failures surface as
         * IOException.
         */
        public static ApplicationSettingsDocument parse(java.net.URL u) throws XmlException, IOException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(u, ApplicationSettingsDocument.type, null);
        }
        
        public static ApplicationSettingsDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(u, ApplicationSettingsDocument.type, options);
        }
        
        /**
         * Reads raw bytes. The character encoding is taken from the XML itself, as the XML
         * standard requires for byte input.
         */
        public static ApplicationSettingsDocument parse(java.io.InputStream is) throws XmlException, IOException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(is, ApplicationSettingsDocument.type, null);
        }
        
        /**
         * Same as parse(InputStream), with options.
         */
        public static ApplicationSettingsDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(is, ApplicationSettingsDocument.type, options);
        }
        
        /**
         * Reads characters that the Reader has already decoded, so the encoding comes from the
         * Reader, not from the XML declaration.
         */
        public static ApplicationSettingsDocument parse(java.io.Reader r) throws XmlException, IOException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(r, ApplicationSettingsDocument.type, null);
        }
        
        /**
         * Same as parse(Reader), with options.
         */
        public static ApplicationSettingsDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(r, ApplicationSettingsDocument.type, options);
        }
        
        /**
         * Builds the document from a javax.xml.stream reader. Only XmlException is declared, since
         * no raw I/O happens in this call.
         */
        public static ApplicationSettingsDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(sr, ApplicationSettingsDocument.type, null);
        }
        
        /**
         * Same as parse(XMLStreamReader), with options.
         */
        public static ApplicationSettingsDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(sr, ApplicationSettingsDocument.type, options);
        }
        
        /**
         * Builds the document from an existing DOM node. No text parsing happens, but the root
         * element must still match this document type.
         */
        public static ApplicationSettingsDocument parse(org.w3c.dom.Node node) throws XmlException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(node, ApplicationSettingsDocument.type, null);
        }
        
        /**
         * Same as parse(Node), with options.
         */
        public static ApplicationSettingsDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(node, ApplicationSettingsDocument.type, options);
        }
        
        /**
         * Takes the library's own org.apache.xmlbeans.xml.stream input, which is a separate API
         * from javax.xml.stream. Errors from that stream surface as its own XMLStreamException.
         */
        public static ApplicationSettingsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(xis, ApplicationSettingsDocument.type, null);
        }
        
        /**
         * Same as the XMLInputStream overload above, with options.
         */
        public static ApplicationSettingsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse(xis, ApplicationSettingsDocument.type, options);
        }
        
        /**
         * Builds no document. It returns a stream that checks each event against this document
         * type as the caller reads it, so invalid content is reported while reading.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ApplicationSettingsDocument.type, null);
        }
        
        /**
         * Same as the validating stream above, with options that control how validation runs.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ApplicationSettingsDocument.type, options);
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
