package com.welsavex;

/**
 * Document wrapper for the settings file. Its only content is the ApplicationSettings element,
 * which has no isSet or unset here, so a loaded document is expected to carry it. Read one with
 * Factory.parse. Build one with Factory.newInstance, then call addNewApplicationSettings, which
 * creates the element in place and returns it for filling.
 */
public interface ApplicationSettingsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when this interface is initialized. The class object comes from
     * ClassLiterals, which looks it up by name on first use and caches it. That class's loader is
     * asked for the schema type system named by the second string, and the handle picks this
     * document type out of it. Both strings must match the compiled schema resources shipped
     * beside these classes. Renaming this interface, its package or the schema without updating
     * them leaves the type unresolvable. Every document Factory method passes this field to the
     * type loader, so nothing can be created or parsed until it resolves.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.documentClass == null ? (ClassLiterals.documentClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument")) : ClassLiterals.documentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("applicationsettings825bdoctype");
    
    /**
     * Gets the "ApplicationSettings" element
     */
    public ApplicationSettingsDocument.ApplicationSettings getApplicationSettings();
    
    /**
     * Sets the "ApplicationSettings" element
     */
    public void setApplicationSettings(ApplicationSettingsDocument.ApplicationSettings applicationSettings);
    
    /**
     * Appends and returns a new empty "ApplicationSettings" element
     */
    public ApplicationSettingsDocument.ApplicationSettings addNewApplicationSettings();
    
    /**
     * An XML ApplicationSettings element.
     *
     * This is a complex type.
     */
    public interface ApplicationSettings extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.applicationSettingsClass == null ? (ClassLiterals.applicationSettingsClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings")) : ClassLiterals.applicationSettingsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("applicationsettingsf1faelemtype");
        
        /**
         * Gets the "DefaultDatabase" element
         */
        public java.lang.String getDefaultDatabase();
        
        /**
         * Gets (as xml) the "DefaultDatabase" element
         */
        public org.apache.xmlbeans.XmlString xgetDefaultDatabase();
        
        /**
         * Sets the "DefaultDatabase" element
         */
        public void setDefaultDatabase(java.lang.String defaultDatabase);
        
        /**
         * Sets (as xml) the "DefaultDatabase" element
         */
        public void xsetDefaultDatabase(org.apache.xmlbeans.XmlString defaultDatabase);
        
        /**
         * Gets the "userEmail" element
         */
        public java.lang.String getUserEmail();
        
        /**
         * Gets (as xml) the "userEmail" element
         */
        public org.apache.xmlbeans.XmlString xgetUserEmail();
        
        /**
         * True if has "userEmail" element
         */
        public boolean isSetUserEmail();
        
        /**
         * Sets the "userEmail" element
         */
        public void setUserEmail(java.lang.String userEmail);
        
        /**
         * Sets (as xml) the "userEmail" element
         */
        public void xsetUserEmail(org.apache.xmlbeans.XmlString userEmail);
        
        /**
         * Unsets the "userEmail" element
         */
        public void unsetUserEmail();
        
        /**
         * Gets the "userRegCode" element
         */
        public java.lang.String getUserRegCode();
        
        /**
         * Gets (as xml) the "userRegCode" element
         */
        public org.apache.xmlbeans.XmlString xgetUserRegCode();
        
        /**
         * True if has "userRegCode" element
         */
        public boolean isSetUserRegCode();
        
        /**
         * Sets the "userRegCode" element
         */
        public void setUserRegCode(java.lang.String userRegCode);
        
        /**
         * Sets (as xml) the "userRegCode" element
         */
        public void xsetUserRegCode(org.apache.xmlbeans.XmlString userRegCode);
        
        /**
         * Unsets the "userRegCode" element
         */
        public void unsetUserRegCode();
        
        /**
         * Gets the "RecursiveDirectorySearching" element
         */
        public boolean getRecursiveDirectorySearching();
        
        /**
         * Gets (as xml) the "RecursiveDirectorySearching" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetRecursiveDirectorySearching();
        
        /**
         * Sets the "RecursiveDirectorySearching" element
         */
        public void setRecursiveDirectorySearching(boolean recursiveDirectorySearching);
        
        /**
         * Sets (as xml) the "RecursiveDirectorySearching" element
         */
        public void xsetRecursiveDirectorySearching(org.apache.xmlbeans.XmlBoolean recursiveDirectorySearching);
        
        /**
         * Gets the "SearchFileNames" element
         */
        public boolean getSearchFileNames();
        
        /**
         * Gets (as xml) the "SearchFileNames" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetSearchFileNames();
        
        /**
         * Sets the "SearchFileNames" element
         */
        public void setSearchFileNames(boolean searchFileNames);
        
        /**
         * Sets (as xml) the "SearchFileNames" element
         */
        public void xsetSearchFileNames(org.apache.xmlbeans.XmlBoolean searchFileNames);
        
        /**
         * Gets the "SearchDirectoryNames" element
         */
        public boolean getSearchDirectoryNames();
        
        /**
         * Gets (as xml) the "SearchDirectoryNames" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetSearchDirectoryNames();
        
        /**
         * Sets the "SearchDirectoryNames" element
         */
        public void setSearchDirectoryNames(boolean searchDirectoryNames);
        
        /**
         * Sets (as xml) the "SearchDirectoryNames" element
         */
        public void xsetSearchDirectoryNames(org.apache.xmlbeans.XmlBoolean searchDirectoryNames);
        
        /**
         * Gets the "SearchKeywords" element
         */
        public boolean getSearchKeywords();
        
        /**
         * Gets (as xml) the "SearchKeywords" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetSearchKeywords();
        
        /**
         * Sets the "SearchKeywords" element
         */
        public void setSearchKeywords(boolean searchKeywords);
        
        /**
         * Sets (as xml) the "SearchKeywords" element
         */
        public void xsetSearchKeywords(org.apache.xmlbeans.XmlBoolean searchKeywords);
        
        /**
         * Gets the "SearchVolumeLabel" element
         */
        public boolean getSearchVolumeLabel();
        
        /**
         * Gets (as xml) the "SearchVolumeLabel" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetSearchVolumeLabel();
        
        /**
         * Sets the "SearchVolumeLabel" element
         */
        public void setSearchVolumeLabel(boolean searchVolumeLabel);
        
        /**
         * Sets (as xml) the "SearchVolumeLabel" element
         */
        public void xsetSearchVolumeLabel(org.apache.xmlbeans.XmlBoolean searchVolumeLabel);
        
        /**
         * Gets the "SearchDescription" element
         */
        public boolean getSearchDescription();
        
        /**
         * Gets (as xml) the "SearchDescription" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetSearchDescription();
        
        /**
         * Sets the "SearchDescription" element
         */
        public void setSearchDescription(boolean searchDescription);
        
        /**
         * Sets (as xml) the "SearchDescription" element
         */
        public void xsetSearchDescription(org.apache.xmlbeans.XmlBoolean searchDescription);
        
        /**
         * Gets the "NumberSavedSearches" element
         */
        public int getNumberSavedSearches();
        
        /**
         * Gets (as xml) the "NumberSavedSearches" element
         */
        public org.apache.xmlbeans.XmlInt xgetNumberSavedSearches();
        
        /**
         * Sets the "NumberSavedSearches" element
         */
        public void setNumberSavedSearches(int numberSavedSearches);
        
        /**
         * Sets (as xml) the "NumberSavedSearches" element
         */
        public void xsetNumberSavedSearches(org.apache.xmlbeans.XmlInt numberSavedSearches);
        
        /**
         * Gets the "MinimizeToWindowsTaskTray" element
         */
        public boolean getMinimizeToWindowsTaskTray();
        
        /**
         * Gets (as xml) the "MinimizeToWindowsTaskTray" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetMinimizeToWindowsTaskTray();
        
        /**
         * Sets the "MinimizeToWindowsTaskTray" element
         */
        public void setMinimizeToWindowsTaskTray(boolean minimizeToWindowsTaskTray);
        
        /**
         * Sets (as xml) the "MinimizeToWindowsTaskTray" element
         */
        public void xsetMinimizeToWindowsTaskTray(org.apache.xmlbeans.XmlBoolean minimizeToWindowsTaskTray);
        
        /**
         * Gets the "AllowDuplicateTagNames" element
         */
        public boolean getAllowDuplicateTagNames();
        
        /**
         * Gets (as xml) the "AllowDuplicateTagNames" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetAllowDuplicateTagNames();
        
        /**
         * Sets the "AllowDuplicateTagNames" element
         */
        public void setAllowDuplicateTagNames(boolean allowDuplicateTagNames);
        
        /**
         * Sets (as xml) the "AllowDuplicateTagNames" element
         */
        public void xsetAllowDuplicateTagNames(org.apache.xmlbeans.XmlBoolean allowDuplicateTagNames);
        
        /**
         * Gets the "CheckFileExistence" element
         */
        public boolean getCheckFileExistence();
        
        /**
         * Gets (as xml) the "CheckFileExistence" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetCheckFileExistence();
        
        /**
         * Sets the "CheckFileExistence" element
         */
        public void setCheckFileExistence(boolean checkFileExistence);
        
        /**
         * Sets (as xml) the "CheckFileExistence" element
         */
        public void xsetCheckFileExistence(org.apache.xmlbeans.XmlBoolean checkFileExistence);
        
        /**
         * Gets the "CustomApps" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.CustomApps getCustomApps();
        
        /**
         * True if has "CustomApps" element
         */
        public boolean isSetCustomApps();
        
        /**
         * Sets the "CustomApps" element
         */
        public void setCustomApps(ApplicationSettingsDocument.ApplicationSettings.CustomApps customApps);
        
        /**
         * Appends and returns a new empty "CustomApps" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.CustomApps addNewCustomApps();
        
        /**
         * Unsets the "CustomApps" element
         */
        public void unsetCustomApps();
        
        /**
         * Gets the "Categories" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Categories getCategories();
        
        /**
         * True if has "Categories" element
         */
        public boolean isSetCategories();
        
        /**
         * Sets the "Categories" element
         */
        public void setCategories(ApplicationSettingsDocument.ApplicationSettings.Categories categories);
        
        /**
         * Appends and returns a new empty "Categories" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Categories addNewCategories();
        
        /**
         * Unsets the "Categories" element
         */
        public void unsetCategories();
        
        /**
         * Gets the "Keywords" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Keywords getKeywords();
        
        /**
         * True if has "Keywords" element
         */
        public boolean isSetKeywords();
        
        /**
         * Sets the "Keywords" element
         */
        public void setKeywords(ApplicationSettingsDocument.ApplicationSettings.Keywords keywords);
        
        /**
         * Appends and returns a new empty "Keywords" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Keywords addNewKeywords();
        
        /**
         * Unsets the "Keywords" element
         */
        public void unsetKeywords();
        
        /**
         * Gets the "SearchFolders" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.SearchFolders getSearchFolders();
        
        /**
         * Sets the "SearchFolders" element
         */
        public void setSearchFolders(ApplicationSettingsDocument.ApplicationSettings.SearchFolders searchFolders);
        
        /**
         * Appends and returns a new empty "SearchFolders" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.SearchFolders addNewSearchFolders();
        
        /**
         * Gets the "SavedSearches" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.SavedSearches getSavedSearches();
        
        /**
         * True if has "SavedSearches" element
         */
        public boolean isSetSavedSearches();
        
        /**
         * Sets the "SavedSearches" element
         */
        public void setSavedSearches(ApplicationSettingsDocument.ApplicationSettings.SavedSearches savedSearches);
        
        /**
         * Appends and returns a new empty "SavedSearches" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.SavedSearches addNewSavedSearches();
        
        /**
         * Unsets the "SavedSearches" element
         */
        public void unsetSavedSearches();
        
        /**
         * Gets the "DefaultResultsView" element
         */
        public java.lang.String getDefaultResultsView();
        
        /**
         * Gets (as xml) the "DefaultResultsView" element
         */
        public org.apache.xmlbeans.XmlString xgetDefaultResultsView();
        
        /**
         * True if has "DefaultResultsView" element
         */
        public boolean isSetDefaultResultsView();
        
        /**
         * Sets the "DefaultResultsView" element
         */
        public void setDefaultResultsView(java.lang.String defaultResultsView);
        
        /**
         * Sets (as xml) the "DefaultResultsView" element
         */
        public void xsetDefaultResultsView(org.apache.xmlbeans.XmlString defaultResultsView);
        
        /**
         * Unsets the "DefaultResultsView" element
         */
        public void unsetDefaultResultsView();
        
        /**
         * Gets the "SearchAsTypeResolution" element
         */
        public int getSearchAsTypeResolution();
        
        /**
         * Gets (as xml) the "SearchAsTypeResolution" element
         */
        public org.apache.xmlbeans.XmlInt xgetSearchAsTypeResolution();
        
        /**
         * Sets the "SearchAsTypeResolution" element
         */
        public void setSearchAsTypeResolution(int searchAsTypeResolution);
        
        /**
         * Sets (as xml) the "SearchAsTypeResolution" element
         */
        public void xsetSearchAsTypeResolution(org.apache.xmlbeans.XmlInt searchAsTypeResolution);
        
        /**
         * Gets the "Databases" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Databases getDatabases();
        
        /**
         * True if has "Databases" element
         */
        public boolean isSetDatabases();
        
        /**
         * Sets the "Databases" element
         */
        public void setDatabases(ApplicationSettingsDocument.ApplicationSettings.Databases databases);
        
        /**
         * Appends and returns a new empty "Databases" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Databases addNewDatabases();
        
        /**
         * Unsets the "Databases" element
         */
        public void unsetDatabases();
        
        /**
         * Gets the "DisplayAllTags" element
         */
        public boolean getDisplayAllTags();
        
        /**
         * Gets (as xml) the "DisplayAllTags" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetDisplayAllTags();
        
        /**
         * True if has "DisplayAllTags" element
         */
        public boolean isSetDisplayAllTags();
        
        /**
         * Sets the "DisplayAllTags" element
         */
        public void setDisplayAllTags(boolean displayAllTags);
        
        /**
         * Sets (as xml) the "DisplayAllTags" element
         */
        public void xsetDisplayAllTags(org.apache.xmlbeans.XmlBoolean displayAllTags);
        
        /**
         * Unsets the "DisplayAllTags" element
         */
        public void unsetDisplayAllTags();
        
        /**
         * Gets the "DisplayTagCloud" element
         */
        public boolean getDisplayTagCloud();
        
        /**
         * Gets (as xml) the "DisplayTagCloud" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetDisplayTagCloud();
        
        /**
         * True if has "DisplayTagCloud" element
         */
        public boolean isSetDisplayTagCloud();
        
        /**
         * Sets the "DisplayTagCloud" element
         */
        public void setDisplayTagCloud(boolean displayTagCloud);
        
        /**
         * Sets (as xml) the "DisplayTagCloud" element
         */
        public void xsetDisplayTagCloud(org.apache.xmlbeans.XmlBoolean displayTagCloud);
        
        /**
         * Unsets the "DisplayTagCloud" element
         */
        public void unsetDisplayTagCloud();
        
        /**
         * Gets the "BackupDir" element
         */
        public java.lang.String getBackupDir();
        
        /**
         * Gets (as xml) the "BackupDir" element
         */
        public org.apache.xmlbeans.XmlString xgetBackupDir();
        
        /**
         * True if has "BackupDir" element
         */
        public boolean isSetBackupDir();
        
        /**
         * Sets the "BackupDir" element
         */
        public void setBackupDir(java.lang.String backupDir);
        
        /**
         * Sets (as xml) the "BackupDir" element
         */
        public void xsetBackupDir(org.apache.xmlbeans.XmlString backupDir);
        
        /**
         * Unsets the "BackupDir" element
         */
        public void unsetBackupDir();
        
        /**
         * Gets the "Flag" element
         */
        public int getFlag();
        
        /**
         * Gets (as xml) the "Flag" element
         */
        public org.apache.xmlbeans.XmlInt xgetFlag();
        
        /**
         * True if has "Flag" element
         */
        public boolean isSetFlag();
        
        /**
         * Sets the "Flag" element
         */
        public void setFlag(int flag);
        
        /**
         * Sets (as xml) the "Flag" element
         */
        public void xsetFlag(org.apache.xmlbeans.XmlInt flag);
        
        /**
         * Unsets the "Flag" element
         */
        public void unsetFlag();
        
        /**
         * Gets the "DisplayOnlyUsedTagsInCloud" element
         */
        public boolean getDisplayOnlyUsedTagsInCloud();
        
        /**
         * Gets (as xml) the "DisplayOnlyUsedTagsInCloud" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetDisplayOnlyUsedTagsInCloud();
        
        /**
         * True if has "DisplayOnlyUsedTagsInCloud" element
         */
        public boolean isSetDisplayOnlyUsedTagsInCloud();
        
        /**
         * Sets the "DisplayOnlyUsedTagsInCloud" element
         */
        public void setDisplayOnlyUsedTagsInCloud(boolean displayOnlyUsedTagsInCloud);
        
        /**
         * Sets (as xml) the "DisplayOnlyUsedTagsInCloud" element
         */
        public void xsetDisplayOnlyUsedTagsInCloud(org.apache.xmlbeans.XmlBoolean displayOnlyUsedTagsInCloud);
        
        /**
         * Unsets the "DisplayOnlyUsedTagsInCloud" element
         */
        public void unsetDisplayOnlyUsedTagsInCloud();
        
        /**
         * Gets the "Tags" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Tags getTags();
        
        /**
         * True if has "Tags" element
         */
        public boolean isSetTags();
        
        /**
         * Sets the "Tags" element
         */
        public void setTags(ApplicationSettingsDocument.ApplicationSettings.Tags tags);
        
        /**
         * Appends and returns a new empty "Tags" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Tags addNewTags();
        
        /**
         * Unsets the "Tags" element
         */
        public void unsetTags();
        
        /**
         * Gets the "DisplayTagGraph" element
         */
        public boolean getDisplayTagGraph();
        
        /**
         * Gets (as xml) the "DisplayTagGraph" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetDisplayTagGraph();
        
        /**
         * True if has "DisplayTagGraph" element
         */
        public boolean isSetDisplayTagGraph();
        
        /**
         * Sets the "DisplayTagGraph" element
         */
        public void setDisplayTagGraph(boolean displayTagGraph);
        
        /**
         * Sets (as xml) the "DisplayTagGraph" element
         */
        public void xsetDisplayTagGraph(org.apache.xmlbeans.XmlBoolean displayTagGraph);
        
        /**
         * Unsets the "DisplayTagGraph" element
         */
        public void unsetDisplayTagGraph();
        
        /**
         * Gets the "AutoHideGraphNodes" element
         */
        public boolean getAutoHideGraphNodes();
        
        /**
         * Gets (as xml) the "AutoHideGraphNodes" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetAutoHideGraphNodes();
        
        /**
         * True if has "AutoHideGraphNodes" element
         */
        public boolean isSetAutoHideGraphNodes();
        
        /**
         * Sets the "AutoHideGraphNodes" element
         */
        public void setAutoHideGraphNodes(boolean autoHideGraphNodes);
        
        /**
         * Sets (as xml) the "AutoHideGraphNodes" element
         */
        public void xsetAutoHideGraphNodes(org.apache.xmlbeans.XmlBoolean autoHideGraphNodes);
        
        /**
         * Unsets the "AutoHideGraphNodes" element
         */
        public void unsetAutoHideGraphNodes();
        
        /**
         * Gets the "DefaultFontSize" element
         */
        public int getDefaultFontSize();
        
        /**
         * Gets (as xml) the "DefaultFontSize" element
         */
        public org.apache.xmlbeans.XmlInt xgetDefaultFontSize();
        
        /**
         * True if has "DefaultFontSize" element
         */
        public boolean isSetDefaultFontSize();
        
        /**
         * Sets the "DefaultFontSize" element
         */
        public void setDefaultFontSize(int defaultFontSize);
        
        /**
         * Sets (as xml) the "DefaultFontSize" element
         */
        public void xsetDefaultFontSize(org.apache.xmlbeans.XmlInt defaultFontSize);
        
        /**
         * Unsets the "DefaultFontSize" element
         */
        public void unsetDefaultFontSize();
        
        /**
         * Gets the "Migrationlevel" element
         */
        public java.lang.String getMigrationlevel();
        
        /**
         * Gets (as xml) the "Migrationlevel" element
         */
        public org.apache.xmlbeans.XmlString xgetMigrationlevel();
        
        /**
         * True if has "Migrationlevel" element
         */
        public boolean isSetMigrationlevel();
        
        /**
         * Sets the "Migrationlevel" element
         */
        public void setMigrationlevel(java.lang.String migrationlevel);
        
        /**
         * Sets (as xml) the "Migrationlevel" element
         */
        public void xsetMigrationlevel(org.apache.xmlbeans.XmlString migrationlevel);
        
        /**
         * Unsets the "Migrationlevel" element
         */
        public void unsetMigrationlevel();
        
        /**
         * Gets the "Edition" element
         */
        public java.lang.String getEdition();
        
        /**
         * Gets (as xml) the "Edition" element
         */
        public org.apache.xmlbeans.XmlString xgetEdition();
        
        /**
         * True if has "Edition" element
         */
        public boolean isSetEdition();
        
        /**
         * Sets the "Edition" element
         */
        public void setEdition(java.lang.String edition);
        
        /**
         * Sets (as xml) the "Edition" element
         */
        public void xsetEdition(org.apache.xmlbeans.XmlString edition);
        
        /**
         * Unsets the "Edition" element
         */
        public void unsetEdition();
        
        /**
         * Gets the "AutoExpandDirectories" element
         */
        public boolean getAutoExpandDirectories();
        
        /**
         * Gets (as xml) the "AutoExpandDirectories" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetAutoExpandDirectories();
        
        /**
         * True if has "AutoExpandDirectories" element
         */
        public boolean isSetAutoExpandDirectories();
        
        /**
         * Sets the "AutoExpandDirectories" element
         */
        public void setAutoExpandDirectories(boolean autoExpandDirectories);
        
        /**
         * Sets (as xml) the "AutoExpandDirectories" element
         */
        public void xsetAutoExpandDirectories(org.apache.xmlbeans.XmlBoolean autoExpandDirectories);
        
        /**
         * Unsets the "AutoExpandDirectories" element
         */
        public void unsetAutoExpandDirectories();
        
        /**
         * Gets the "MonitorFileSystem" element
         */
        public boolean getMonitorFileSystem();
        
        /**
         * Gets (as xml) the "MonitorFileSystem" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetMonitorFileSystem();
        
        /**
         * True if has "MonitorFileSystem" element
         */
        public boolean isSetMonitorFileSystem();
        
        /**
         * Sets the "MonitorFileSystem" element
         */
        public void setMonitorFileSystem(boolean monitorFileSystem);
        
        /**
         * Sets (as xml) the "MonitorFileSystem" element
         */
        public void xsetMonitorFileSystem(org.apache.xmlbeans.XmlBoolean monitorFileSystem);
        
        /**
         * Unsets the "MonitorFileSystem" element
         */
        public void unsetMonitorFileSystem();
        
        /**
         * Gets the "SearchImported" element
         */
        public boolean getSearchImported();
        
        /**
         * Gets (as xml) the "SearchImported" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetSearchImported();
        
        /**
         * Sets the "SearchImported" element
         */
        public void setSearchImported(boolean searchImported);
        
        /**
         * Sets (as xml) the "SearchImported" element
         */
        public void xsetSearchImported(org.apache.xmlbeans.XmlBoolean searchImported);
        
        /**
         * Gets the "StructDir" element
         */
        public java.lang.String getStructDir();
        
        /**
         * Gets (as xml) the "StructDir" element
         */
        public org.apache.xmlbeans.XmlString xgetStructDir();
        
        /**
         * True if has "StructDir" element
         */
        public boolean isSetStructDir();
        
        /**
         * Sets the "StructDir" element
         */
        public void setStructDir(java.lang.String structDir);
        
        /**
         * Sets (as xml) the "StructDir" element
         */
        public void xsetStructDir(org.apache.xmlbeans.XmlString structDir);
        
        /**
         * Unsets the "StructDir" element
         */
        public void unsetStructDir();
        
        /**
         * Gets the "Bookmarks" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Bookmarks getBookmarks();
        
        /**
         * True if has "Bookmarks" element
         */
        public boolean isSetBookmarks();
        
        /**
         * Sets the "Bookmarks" element
         */
        public void setBookmarks(ApplicationSettingsDocument.ApplicationSettings.Bookmarks bookmarks);
        
        /**
         * Appends and returns a new empty "Bookmarks" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.Bookmarks addNewBookmarks();
        
        /**
         * Unsets the "Bookmarks" element
         */
        public void unsetBookmarks();
        
        /**
         * Gets the "DeliciousUser" element
         */
        public java.lang.String getDeliciousUser();
        
        /**
         * Gets (as xml) the "DeliciousUser" element
         */
        public org.apache.xmlbeans.XmlString xgetDeliciousUser();
        
        /**
         * True if has "DeliciousUser" element
         */
        public boolean isSetDeliciousUser();
        
        /**
         * Sets the "DeliciousUser" element
         */
        public void setDeliciousUser(java.lang.String deliciousUser);
        
        /**
         * Sets (as xml) the "DeliciousUser" element
         */
        public void xsetDeliciousUser(org.apache.xmlbeans.XmlString deliciousUser);
        
        /**
         * Unsets the "DeliciousUser" element
         */
        public void unsetDeliciousUser();
        
        /**
         * Gets the "DeliciousPw" element
         */
        public java.lang.String getDeliciousPw();
        
        /**
         * Gets (as xml) the "DeliciousPw" element
         */
        public org.apache.xmlbeans.XmlString xgetDeliciousPw();
        
        /**
         * True if has "DeliciousPw" element
         */
        public boolean isSetDeliciousPw();
        
        /**
         * Sets the "DeliciousPw" element
         */
        public void setDeliciousPw(java.lang.String deliciousPw);
        
        /**
         * Sets (as xml) the "DeliciousPw" element
         */
        public void xsetDeliciousPw(org.apache.xmlbeans.XmlString deliciousPw);
        
        /**
         * Unsets the "DeliciousPw" element
         */
        public void unsetDeliciousPw();
        
        /**
         * Gets the "DeliciousProxyHost" element
         */
        public java.lang.String getDeliciousProxyHost();
        
        /**
         * Gets (as xml) the "DeliciousProxyHost" element
         */
        public org.apache.xmlbeans.XmlString xgetDeliciousProxyHost();
        
        /**
         * True if has "DeliciousProxyHost" element
         */
        public boolean isSetDeliciousProxyHost();
        
        /**
         * Sets the "DeliciousProxyHost" element
         */
        public void setDeliciousProxyHost(java.lang.String deliciousProxyHost);
        
        /**
         * Sets (as xml) the "DeliciousProxyHost" element
         */
        public void xsetDeliciousProxyHost(org.apache.xmlbeans.XmlString deliciousProxyHost);
        
        /**
         * Unsets the "DeliciousProxyHost" element
         */
        public void unsetDeliciousProxyHost();
        
        /**
         * Gets the "DeliciousProxyPort" element
         */
        public java.lang.String getDeliciousProxyPort();
        
        /**
         * Gets (as xml) the "DeliciousProxyPort" element
         */
        public org.apache.xmlbeans.XmlString xgetDeliciousProxyPort();
        
        /**
         * True if has "DeliciousProxyPort" element
         */
        public boolean isSetDeliciousProxyPort();
        
        /**
         * Sets the "DeliciousProxyPort" element
         */
        public void setDeliciousProxyPort(java.lang.String deliciousProxyPort);
        
        /**
         * Sets (as xml) the "DeliciousProxyPort" element
         */
        public void xsetDeliciousProxyPort(org.apache.xmlbeans.XmlString deliciousProxyPort);
        
        /**
         * Unsets the "DeliciousProxyPort" element
         */
        public void unsetDeliciousProxyPort();
        
        /**
         * Gets the "DeliciousPoll" element
         */
        public int getDeliciousPoll();
        
        /**
         * Gets (as xml) the "DeliciousPoll" element
         */
        public org.apache.xmlbeans.XmlInt xgetDeliciousPoll();
        
        /**
         * True if has "DeliciousPoll" element
         */
        public boolean isSetDeliciousPoll();
        
        /**
         * Sets the "DeliciousPoll" element
         */
        public void setDeliciousPoll(int deliciousPoll);
        
        /**
         * Sets (as xml) the "DeliciousPoll" element
         */
        public void xsetDeliciousPoll(org.apache.xmlbeans.XmlInt deliciousPoll);
        
        /**
         * Unsets the "DeliciousPoll" element
         */
        public void unsetDeliciousPoll();
        
        /**
         * Gets the "DeliciousEnabled" element
         */
        public boolean getDeliciousEnabled();
        
        /**
         * Gets (as xml) the "DeliciousEnabled" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetDeliciousEnabled();
        
        /**
         * True if has "DeliciousEnabled" element
         */
        public boolean isSetDeliciousEnabled();
        
        /**
         * Sets the "DeliciousEnabled" element
         */
        public void setDeliciousEnabled(boolean deliciousEnabled);
        
        /**
         * Sets (as xml) the "DeliciousEnabled" element
         */
        public void xsetDeliciousEnabled(org.apache.xmlbeans.XmlBoolean deliciousEnabled);
        
        /**
         * Unsets the "DeliciousEnabled" element
         */
        public void unsetDeliciousEnabled();
        
        /**
         * Gets the "DeliciousProxyEnabled" element
         */
        public boolean getDeliciousProxyEnabled();
        
        /**
         * Gets (as xml) the "DeliciousProxyEnabled" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetDeliciousProxyEnabled();
        
        /**
         * True if has "DeliciousProxyEnabled" element
         */
        public boolean isSetDeliciousProxyEnabled();
        
        /**
         * Sets the "DeliciousProxyEnabled" element
         */
        public void setDeliciousProxyEnabled(boolean deliciousProxyEnabled);
        
        /**
         * Sets (as xml) the "DeliciousProxyEnabled" element
         */
        public void xsetDeliciousProxyEnabled(org.apache.xmlbeans.XmlBoolean deliciousProxyEnabled);
        
        /**
         * Unsets the "DeliciousProxyEnabled" element
         */
        public void unsetDeliciousProxyEnabled();
        
        /**
         * Gets the "RenderReflections" element
         */
        public boolean getRenderReflections();
        
        /**
         * Gets (as xml) the "RenderReflections" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetRenderReflections();
        
        /**
         * Sets the "RenderReflections" element
         */
        public void setRenderReflections(boolean renderReflections);
        
        /**
         * Sets (as xml) the "RenderReflections" element
         */
        public void xsetRenderReflections(org.apache.xmlbeans.XmlBoolean renderReflections);
        
        /**
         * Gets the "ScreenHeight" element
         */
        public int getScreenHeight();
        
        /**
         * Gets (as xml) the "ScreenHeight" element
         */
        public org.apache.xmlbeans.XmlInt xgetScreenHeight();
        
        /**
         * True if has "ScreenHeight" element
         */
        public boolean isSetScreenHeight();
        
        /**
         * Sets the "ScreenHeight" element
         */
        public void setScreenHeight(int screenHeight);
        
        /**
         * Sets (as xml) the "ScreenHeight" element
         */
        public void xsetScreenHeight(org.apache.xmlbeans.XmlInt screenHeight);
        
        /**
         * Unsets the "ScreenHeight" element
         */
        public void unsetScreenHeight();
        
        /**
         * Gets the "ScreenWidth" element
         */
        public int getScreenWidth();
        
        /**
         * Gets (as xml) the "ScreenWidth" element
         */
        public org.apache.xmlbeans.XmlInt xgetScreenWidth();
        
        /**
         * True if has "ScreenWidth" element
         */
        public boolean isSetScreenWidth();
        
        /**
         * Sets the "ScreenWidth" element
         */
        public void setScreenWidth(int screenWidth);
        
        /**
         * Sets (as xml) the "ScreenWidth" element
         */
        public void xsetScreenWidth(org.apache.xmlbeans.XmlInt screenWidth);
        
        /**
         * Unsets the "ScreenWidth" element
         */
        public void unsetScreenWidth();
        
        /**
         * Gets the "SplitPaneVertLocation" element
         */
        public int getSplitPaneVertLocation();
        
        /**
         * Gets (as xml) the "SplitPaneVertLocation" element
         */
        public org.apache.xmlbeans.XmlInt xgetSplitPaneVertLocation();
        
        /**
         * True if has "SplitPaneVertLocation" element
         */
        public boolean isSetSplitPaneVertLocation();
        
        /**
         * Sets the "SplitPaneVertLocation" element
         */
        public void setSplitPaneVertLocation(int splitPaneVertLocation);
        
        /**
         * Sets (as xml) the "SplitPaneVertLocation" element
         */
        public void xsetSplitPaneVertLocation(org.apache.xmlbeans.XmlInt splitPaneVertLocation);
        
        /**
         * Unsets the "SplitPaneVertLocation" element
         */
        public void unsetSplitPaneVertLocation();
        
        /**
         * Gets the "MetaPanelLocation" element
         */
        public int getMetaPanelLocation();
        
        /**
         * Gets (as xml) the "MetaPanelLocation" element
         */
        public org.apache.xmlbeans.XmlInt xgetMetaPanelLocation();
        
        /**
         * True if has "MetaPanelLocation" element
         */
        public boolean isSetMetaPanelLocation();
        
        /**
         * Sets the "MetaPanelLocation" element
         */
        public void setMetaPanelLocation(int metaPanelLocation);
        
        /**
         * Sets (as xml) the "MetaPanelLocation" element
         */
        public void xsetMetaPanelLocation(org.apache.xmlbeans.XmlInt metaPanelLocation);
        
        /**
         * Unsets the "MetaPanelLocation" element
         */
        public void unsetMetaPanelLocation();
        
        /**
         * Gets the "ZoomScale" element
         */
        public int getZoomScale();
        
        /**
         * Gets (as xml) the "ZoomScale" element
         */
        public org.apache.xmlbeans.XmlInt xgetZoomScale();
        
        /**
         * True if has "ZoomScale" element
         */
        public boolean isSetZoomScale();
        
        /**
         * Sets the "ZoomScale" element
         */
        public void setZoomScale(int zoomScale);
        
        /**
         * Sets (as xml) the "ZoomScale" element
         */
        public void xsetZoomScale(org.apache.xmlbeans.XmlInt zoomScale);
        
        /**
         * Unsets the "ZoomScale" element
         */
        public void unsetZoomScale();
        
        /**
         * Gets the "ShowTips" element
         */
        public boolean getShowTips();
        
        /**
         * Gets (as xml) the "ShowTips" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetShowTips();
        
        /**
         * Sets the "ShowTips" element
         */
        public void setShowTips(boolean showTips);
        
        /**
         * Sets (as xml) the "ShowTips" element
         */
        public void xsetShowTips(org.apache.xmlbeans.XmlBoolean showTips);
        
        /**
         * Gets the "EnableWidgets" element
         */
        public boolean getEnableWidgets();
        
        /**
         * Gets (as xml) the "EnableWidgets" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetEnableWidgets();
        
        /**
         * Sets the "EnableWidgets" element
         */
        public void setEnableWidgets(boolean enableWidgets);
        
        /**
         * Sets (as xml) the "EnableWidgets" element
         */
        public void xsetEnableWidgets(org.apache.xmlbeans.XmlBoolean enableWidgets);
        
        /**
         * Gets the "EnableTransparency" element
         */
        public boolean getEnableTransparency();
        
        /**
         * Gets (as xml) the "EnableTransparency" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetEnableTransparency();
        
        /**
         * Sets the "EnableTransparency" element
         */
        public void setEnableTransparency(boolean enableTransparency);
        
        /**
         * Sets (as xml) the "EnableTransparency" element
         */
        public void xsetEnableTransparency(org.apache.xmlbeans.XmlBoolean enableTransparency);
        
        /**
         * Gets the "ShowEmbeddedTags" element
         */
        public boolean getShowEmbeddedTags();
        
        /**
         * Gets (as xml) the "ShowEmbeddedTags" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetShowEmbeddedTags();
        
        /**
         * Sets the "ShowEmbeddedTags" element
         */
        public void setShowEmbeddedTags(boolean showEmbeddedTags);
        
        /**
         * Sets (as xml) the "ShowEmbeddedTags" element
         */
        public void xsetShowEmbeddedTags(org.apache.xmlbeans.XmlBoolean showEmbeddedTags);
        
        /**
         * Gets the "AutoFilter" element
         */
        public boolean getAutoFilter();
        
        /**
         * Gets (as xml) the "AutoFilter" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetAutoFilter();
        
        /**
         * Sets the "AutoFilter" element
         */
        public void setAutoFilter(boolean autoFilter);
        
        /**
         * Sets (as xml) the "AutoFilter" element
         */
        public void xsetAutoFilter(org.apache.xmlbeans.XmlBoolean autoFilter);
        
        /**
         * Gets the "GraphMetaThreshold" element
         */
        public int getGraphMetaThreshold();
        
        /**
         * Gets (as xml) the "GraphMetaThreshold" element
         */
        public org.apache.xmlbeans.XmlInt xgetGraphMetaThreshold();
        
        /**
         * True if has "GraphMetaThreshold" element
         */
        public boolean isSetGraphMetaThreshold();
        
        /**
         * Sets the "GraphMetaThreshold" element
         */
        public void setGraphMetaThreshold(int graphMetaThreshold);
        
        /**
         * Sets (as xml) the "GraphMetaThreshold" element
         */
        public void xsetGraphMetaThreshold(org.apache.xmlbeans.XmlInt graphMetaThreshold);
        
        /**
         * Unsets the "GraphMetaThreshold" element
         */
        public void unsetGraphMetaThreshold();
        
        /**
         * Gets the "hideInternalStructs" element
         */
        public boolean getHideInternalStructs();
        
        /**
         * Gets (as xml) the "hideInternalStructs" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetHideInternalStructs();
        
        /**
         * Sets the "hideInternalStructs" element
         */
        public void setHideInternalStructs(boolean hideInternalStructs);
        
        /**
         * Sets (as xml) the "hideInternalStructs" element
         */
        public void xsetHideInternalStructs(org.apache.xmlbeans.XmlBoolean hideInternalStructs);
        
        /**
         * Gets the "CacheThumbnails" element
         */
        public boolean getCacheThumbnails();
        
        /**
         * Gets (as xml) the "CacheThumbnails" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetCacheThumbnails();
        
        /**
         * Sets the "CacheThumbnails" element
         */
        public void setCacheThumbnails(boolean cacheThumbnails);
        
        /**
         * Sets (as xml) the "CacheThumbnails" element
         */
        public void xsetCacheThumbnails(org.apache.xmlbeans.XmlBoolean cacheThumbnails);
        
        /**
         * Gets the "MinimizeCloud" element
         */
        public boolean getMinimizeCloud();
        
        /**
         * Gets (as xml) the "MinimizeCloud" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetMinimizeCloud();
        
        /**
         * Sets the "MinimizeCloud" element
         */
        public void setMinimizeCloud(boolean minimizeCloud);
        
        /**
         * Sets (as xml) the "MinimizeCloud" element
         */
        public void xsetMinimizeCloud(org.apache.xmlbeans.XmlBoolean minimizeCloud);
        
        /**
         * Gets the "MinimizeMetadataPanel" element
         */
        public boolean getMinimizeMetadataPanel();
        
        /**
         * Gets (as xml) the "MinimizeMetadataPanel" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetMinimizeMetadataPanel();
        
        /**
         * Sets the "MinimizeMetadataPanel" element
         */
        public void setMinimizeMetadataPanel(boolean minimizeMetadataPanel);
        
        /**
         * Sets (as xml) the "MinimizeMetadataPanel" element
         */
        public void xsetMinimizeMetadataPanel(org.apache.xmlbeans.XmlBoolean minimizeMetadataPanel);
        
        /**
         * Gets the "CloseResultsWidgetOnLaunch" element
         */
        public boolean getCloseResultsWidgetOnLaunch();
        
        /**
         * Gets (as xml) the "CloseResultsWidgetOnLaunch" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetCloseResultsWidgetOnLaunch();
        
        /**
         * Sets the "CloseResultsWidgetOnLaunch" element
         */
        public void setCloseResultsWidgetOnLaunch(boolean closeResultsWidgetOnLaunch);
        
        /**
         * Sets (as xml) the "CloseResultsWidgetOnLaunch" element
         */
        public void xsetCloseResultsWidgetOnLaunch(org.apache.xmlbeans.XmlBoolean closeResultsWidgetOnLaunch);
        
        /**
         * Gets the "DatabaseFileLocation" element
         */
        public java.lang.String getDatabaseFileLocation();
        
        /**
         * Gets (as xml) the "DatabaseFileLocation" element
         */
        public org.apache.xmlbeans.XmlString xgetDatabaseFileLocation();
        
        /**
         * True if has "DatabaseFileLocation" element
         */
        public boolean isSetDatabaseFileLocation();
        
        /**
         * Sets the "DatabaseFileLocation" element
         */
        public void setDatabaseFileLocation(java.lang.String databaseFileLocation);
        
        /**
         * Sets (as xml) the "DatabaseFileLocation" element
         */
        public void xsetDatabaseFileLocation(org.apache.xmlbeans.XmlString databaseFileLocation);
        
        /**
         * Unsets the "DatabaseFileLocation" element
         */
        public void unsetDatabaseFileLocation();
        
        /**
         * Gets the "RemoteServerName" element
         */
        public java.lang.String getRemoteServerName();
        
        /**
         * Gets (as xml) the "RemoteServerName" element
         */
        public org.apache.xmlbeans.XmlString xgetRemoteServerName();
        
        /**
         * True if has "RemoteServerName" element
         */
        public boolean isSetRemoteServerName();
        
        /**
         * Sets the "RemoteServerName" element
         */
        public void setRemoteServerName(java.lang.String remoteServerName);
        
        /**
         * Sets (as xml) the "RemoteServerName" element
         */
        public void xsetRemoteServerName(org.apache.xmlbeans.XmlString remoteServerName);
        
        /**
         * Unsets the "RemoteServerName" element
         */
        public void unsetRemoteServerName();
        
        /**
         * Gets the "RemoteServerPort" element
         */
        public java.lang.String getRemoteServerPort();
        
        /**
         * Gets (as xml) the "RemoteServerPort" element
         */
        public org.apache.xmlbeans.XmlString xgetRemoteServerPort();
        
        /**
         * True if has "RemoteServerPort" element
         */
        public boolean isSetRemoteServerPort();
        
        /**
         * Sets the "RemoteServerPort" element
         */
        public void setRemoteServerPort(java.lang.String remoteServerPort);
        
        /**
         * Sets (as xml) the "RemoteServerPort" element
         */
        public void xsetRemoteServerPort(org.apache.xmlbeans.XmlString remoteServerPort);
        
        /**
         * Unsets the "RemoteServerPort" element
         */
        public void unsetRemoteServerPort();
        
        /**
         * Gets the "RemoteServerReconnect" element
         */
        public boolean getRemoteServerReconnect();
        
        /**
         * Gets (as xml) the "RemoteServerReconnect" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetRemoteServerReconnect();
        
        /**
         * True if has "RemoteServerReconnect" element
         */
        public boolean isSetRemoteServerReconnect();
        
        /**
         * Sets the "RemoteServerReconnect" element
         */
        public void setRemoteServerReconnect(boolean remoteServerReconnect);
        
        /**
         * Sets (as xml) the "RemoteServerReconnect" element
         */
        public void xsetRemoteServerReconnect(org.apache.xmlbeans.XmlBoolean remoteServerReconnect);
        
        /**
         * Unsets the "RemoteServerReconnect" element
         */
        public void unsetRemoteServerReconnect();
        
        /**
         * Gets the "RemoteDatabaseName" element
         */
        public java.lang.String getRemoteDatabaseName();
        
        /**
         * Gets (as xml) the "RemoteDatabaseName" element
         */
        public org.apache.xmlbeans.XmlString xgetRemoteDatabaseName();
        
        /**
         * True if has "RemoteDatabaseName" element
         */
        public boolean isSetRemoteDatabaseName();
        
        /**
         * Sets the "RemoteDatabaseName" element
         */
        public void setRemoteDatabaseName(java.lang.String remoteDatabaseName);
        
        /**
         * Sets (as xml) the "RemoteDatabaseName" element
         */
        public void xsetRemoteDatabaseName(org.apache.xmlbeans.XmlString remoteDatabaseName);
        
        /**
         * Unsets the "RemoteDatabaseName" element
         */
        public void unsetRemoteDatabaseName();
        
        /**
         * Gets the "AutoTagParentDir" element
         */
        public boolean getAutoTagParentDir();
        
        /**
         * Gets (as xml) the "AutoTagParentDir" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetAutoTagParentDir();
        
        /**
         * True if has "AutoTagParentDir" element
         */
        public boolean isSetAutoTagParentDir();
        
        /**
         * Sets the "AutoTagParentDir" element
         */
        public void setAutoTagParentDir(boolean autoTagParentDir);
        
        /**
         * Sets (as xml) the "AutoTagParentDir" element
         */
        public void xsetAutoTagParentDir(org.apache.xmlbeans.XmlBoolean autoTagParentDir);
        
        /**
         * Unsets the "AutoTagParentDir" element
         */
        public void unsetAutoTagParentDir();
        
        /**
         * Gets the "FrameX" element
         */
        public int getFrameX();
        
        /**
         * Gets (as xml) the "FrameX" element
         */
        public org.apache.xmlbeans.XmlInt xgetFrameX();
        
        /**
         * True if has "FrameX" element
         */
        public boolean isSetFrameX();
        
        /**
         * Sets the "FrameX" element
         */
        public void setFrameX(int frameX);
        
        /**
         * Sets (as xml) the "FrameX" element
         */
        public void xsetFrameX(org.apache.xmlbeans.XmlInt frameX);
        
        /**
         * Unsets the "FrameX" element
         */
        public void unsetFrameX();
        
        /**
         * Gets the "FrameY" element
         */
        public int getFrameY();
        
        /**
         * Gets (as xml) the "FrameY" element
         */
        public org.apache.xmlbeans.XmlInt xgetFrameY();
        
        /**
         * True if has "FrameY" element
         */
        public boolean isSetFrameY();
        
        /**
         * Sets the "FrameY" element
         */
        public void setFrameY(int frameY);
        
        /**
         * Sets (as xml) the "FrameY" element
         */
        public void xsetFrameY(org.apache.xmlbeans.XmlInt frameY);
        
        /**
         * Unsets the "FrameY" element
         */
        public void unsetFrameY();
        
        /**
         * Gets the "SearchWidgetX" element
         */
        public int getSearchWidgetX();
        
        /**
         * Gets (as xml) the "SearchWidgetX" element
         */
        public org.apache.xmlbeans.XmlInt xgetSearchWidgetX();
        
        /**
         * True if has "SearchWidgetX" element
         */
        public boolean isSetSearchWidgetX();
        
        /**
         * Sets the "SearchWidgetX" element
         */
        public void setSearchWidgetX(int searchWidgetX);
        
        /**
         * Sets (as xml) the "SearchWidgetX" element
         */
        public void xsetSearchWidgetX(org.apache.xmlbeans.XmlInt searchWidgetX);
        
        /**
         * Unsets the "SearchWidgetX" element
         */
        public void unsetSearchWidgetX();
        
        /**
         * Gets the "SearchWidgetY" element
         */
        public int getSearchWidgetY();
        
        /**
         * Gets (as xml) the "SearchWidgetY" element
         */
        public org.apache.xmlbeans.XmlInt xgetSearchWidgetY();
        
        /**
         * True if has "SearchWidgetY" element
         */
        public boolean isSetSearchWidgetY();
        
        /**
         * Sets the "SearchWidgetY" element
         */
        public void setSearchWidgetY(int searchWidgetY);
        
        /**
         * Sets (as xml) the "SearchWidgetY" element
         */
        public void xsetSearchWidgetY(org.apache.xmlbeans.XmlInt searchWidgetY);
        
        /**
         * Unsets the "SearchWidgetY" element
         */
        public void unsetSearchWidgetY();
        
        /**
         * Gets the "CloudWidgetX" element
         */
        public int getCloudWidgetX();
        
        /**
         * Gets (as xml) the "CloudWidgetX" element
         */
        public org.apache.xmlbeans.XmlInt xgetCloudWidgetX();
        
        /**
         * True if has "CloudWidgetX" element
         */
        public boolean isSetCloudWidgetX();
        
        /**
         * Sets the "CloudWidgetX" element
         */
        public void setCloudWidgetX(int cloudWidgetX);
        
        /**
         * Sets (as xml) the "CloudWidgetX" element
         */
        public void xsetCloudWidgetX(org.apache.xmlbeans.XmlInt cloudWidgetX);
        
        /**
         * Unsets the "CloudWidgetX" element
         */
        public void unsetCloudWidgetX();
        
        /**
         * Gets the "CloudWidgetY" element
         */
        public int getCloudWidgetY();
        
        /**
         * Gets (as xml) the "CloudWidgetY" element
         */
        public org.apache.xmlbeans.XmlInt xgetCloudWidgetY();
        
        /**
         * True if has "CloudWidgetY" element
         */
        public boolean isSetCloudWidgetY();
        
        /**
         * Sets the "CloudWidgetY" element
         */
        public void setCloudWidgetY(int cloudWidgetY);
        
        /**
         * Sets (as xml) the "CloudWidgetY" element
         */
        public void xsetCloudWidgetY(org.apache.xmlbeans.XmlInt cloudWidgetY);
        
        /**
         * Unsets the "CloudWidgetY" element
         */
        public void unsetCloudWidgetY();
        
        /**
         * Gets the "MinimizeMetadataPanelTag" element
         */
        public boolean getMinimizeMetadataPanelTag();
        
        /**
         * Gets (as xml) the "MinimizeMetadataPanelTag" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetMinimizeMetadataPanelTag();
        
        /**
         * True if has "MinimizeMetadataPanelTag" element
         */
        public boolean isSetMinimizeMetadataPanelTag();
        
        /**
         * Sets the "MinimizeMetadataPanelTag" element
         */
        public void setMinimizeMetadataPanelTag(boolean minimizeMetadataPanelTag);
        
        /**
         * Sets (as xml) the "MinimizeMetadataPanelTag" element
         */
        public void xsetMinimizeMetadataPanelTag(org.apache.xmlbeans.XmlBoolean minimizeMetadataPanelTag);
        
        /**
         * Unsets the "MinimizeMetadataPanelTag" element
         */
        public void unsetMinimizeMetadataPanelTag();
        
        /**
         * Gets the "MinimizeMetadataPanelSearch" element
         */
        public boolean getMinimizeMetadataPanelSearch();
        
        /**
         * Gets (as xml) the "MinimizeMetadataPanelSearch" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetMinimizeMetadataPanelSearch();
        
        /**
         * True if has "MinimizeMetadataPanelSearch" element
         */
        public boolean isSetMinimizeMetadataPanelSearch();
        
        /**
         * Sets the "MinimizeMetadataPanelSearch" element
         */
        public void setMinimizeMetadataPanelSearch(boolean minimizeMetadataPanelSearch);
        
        /**
         * Sets (as xml) the "MinimizeMetadataPanelSearch" element
         */
        public void xsetMinimizeMetadataPanelSearch(org.apache.xmlbeans.XmlBoolean minimizeMetadataPanelSearch);
        
        /**
         * Unsets the "MinimizeMetadataPanelSearch" element
         */
        public void unsetMinimizeMetadataPanelSearch();
        
        /**
         * Gets the "AutoHideSearchWidget" element
         */
        public boolean getAutoHideSearchWidget();
        
        /**
         * Gets (as xml) the "AutoHideSearchWidget" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetAutoHideSearchWidget();
        
        /**
         * True if has "AutoHideSearchWidget" element
         */
        public boolean isSetAutoHideSearchWidget();
        
        /**
         * Sets the "AutoHideSearchWidget" element
         */
        public void setAutoHideSearchWidget(boolean autoHideSearchWidget);
        
        /**
         * Sets (as xml) the "AutoHideSearchWidget" element
         */
        public void xsetAutoHideSearchWidget(org.apache.xmlbeans.XmlBoolean autoHideSearchWidget);
        
        /**
         * Unsets the "AutoHideSearchWidget" element
         */
        public void unsetAutoHideSearchWidget();
        
        /**
         * Gets the "MinimizeTagBrowser" element
         */
        public boolean getMinimizeTagBrowser();
        
        /**
         * Gets (as xml) the "MinimizeTagBrowser" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetMinimizeTagBrowser();
        
        /**
         * True if has "MinimizeTagBrowser" element
         */
        public boolean isSetMinimizeTagBrowser();
        
        /**
         * Sets the "MinimizeTagBrowser" element
         */
        public void setMinimizeTagBrowser(boolean minimizeTagBrowser);
        
        /**
         * Sets (as xml) the "MinimizeTagBrowser" element
         */
        public void xsetMinimizeTagBrowser(org.apache.xmlbeans.XmlBoolean minimizeTagBrowser);
        
        /**
         * Unsets the "MinimizeTagBrowser" element
         */
        public void unsetMinimizeTagBrowser();
        
        /**
         * Gets the "BrowseByAZ" element
         */
        public boolean getBrowseByAZ();
        
        /**
         * Gets (as xml) the "BrowseByAZ" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetBrowseByAZ();
        
        /**
         * True if has "BrowseByAZ" element
         */
        public boolean isSetBrowseByAZ();
        
        /**
         * Sets the "BrowseByAZ" element
         */
        public void setBrowseByAZ(boolean browseByAZ);
        
        /**
         * Sets (as xml) the "BrowseByAZ" element
         */
        public void xsetBrowseByAZ(org.apache.xmlbeans.XmlBoolean browseByAZ);
        
        /**
         * Unsets the "BrowseByAZ" element
         */
        public void unsetBrowseByAZ();
        
        /**
         * Gets the "WidgetResultsView" element
         */
        public java.lang.String getWidgetResultsView();
        
        /**
         * Gets (as xml) the "WidgetResultsView" element
         */
        public org.apache.xmlbeans.XmlString xgetWidgetResultsView();
        
        /**
         * True if has "WidgetResultsView" element
         */
        public boolean isSetWidgetResultsView();
        
        /**
         * Sets the "WidgetResultsView" element
         */
        public void setWidgetResultsView(java.lang.String widgetResultsView);
        
        /**
         * Sets (as xml) the "WidgetResultsView" element
         */
        public void xsetWidgetResultsView(org.apache.xmlbeans.XmlString widgetResultsView);
        
        /**
         * Unsets the "WidgetResultsView" element
         */
        public void unsetWidgetResultsView();
        
        /**
         * Gets the "DarkContrast" element
         */
        public boolean getDarkContrast();
        
        /**
         * Gets (as xml) the "DarkContrast" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetDarkContrast();
        
        /**
         * True if has "DarkContrast" element
         */
        public boolean isSetDarkContrast();
        
        /**
         * Sets the "DarkContrast" element
         */
        public void setDarkContrast(boolean darkContrast);
        
        /**
         * Sets (as xml) the "DarkContrast" element
         */
        public void xsetDarkContrast(org.apache.xmlbeans.XmlBoolean darkContrast);
        
        /**
         * Unsets the "DarkContrast" element
         */
        public void unsetDarkContrast();
        
        /**
         * Gets the "LargeThumbNails" element
         */
        public boolean getLargeThumbNails();
        
        /**
         * Gets (as xml) the "LargeThumbNails" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetLargeThumbNails();
        
        /**
         * True if has "LargeThumbNails" element
         */
        public boolean isSetLargeThumbNails();
        
        /**
         * Sets the "LargeThumbNails" element
         */
        public void setLargeThumbNails(boolean largeThumbNails);
        
        /**
         * Sets (as xml) the "LargeThumbNails" element
         */
        public void xsetLargeThumbNails(org.apache.xmlbeans.XmlBoolean largeThumbNails);
        
        /**
         * Unsets the "LargeThumbNails" element
         */
        public void unsetLargeThumbNails();
        
        /**
         * Gets the "OAuthToken" element
         */
        public java.lang.String getOAuthToken();
        
        /**
         * Gets (as xml) the "OAuthToken" element
         */
        public org.apache.xmlbeans.XmlString xgetOAuthToken();
        
        /**
         * True if has "OAuthToken" element
         */
        public boolean isSetOAuthToken();
        
        /**
         * Sets the "OAuthToken" element
         */
        public void setOAuthToken(java.lang.String oAuthToken);
        
        /**
         * Sets (as xml) the "OAuthToken" element
         */
        public void xsetOAuthToken(org.apache.xmlbeans.XmlString oAuthToken);
        
        /**
         * Unsets the "OAuthToken" element
         */
        public void unsetOAuthToken();
        
        /**
         * Gets the "OAuthTokenSecret" element
         */
        public java.lang.String getOAuthTokenSecret();
        
        /**
         * Gets (as xml) the "OAuthTokenSecret" element
         */
        public org.apache.xmlbeans.XmlString xgetOAuthTokenSecret();
        
        /**
         * True if has "OAuthTokenSecret" element
         */
        public boolean isSetOAuthTokenSecret();
        
        /**
         * Sets the "OAuthTokenSecret" element
         */
        public void setOAuthTokenSecret(java.lang.String oAuthTokenSecret);
        
        /**
         * Sets (as xml) the "OAuthTokenSecret" element
         */
        public void xsetOAuthTokenSecret(org.apache.xmlbeans.XmlString oAuthTokenSecret);
        
        /**
         * Unsets the "OAuthTokenSecret" element
         */
        public void unsetOAuthTokenSecret();
        
        /**
         * Gets the "ExcludeVolumes" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.ExcludeVolumes getExcludeVolumes();
        
        /**
         * True if has "ExcludeVolumes" element
         */
        public boolean isSetExcludeVolumes();
        
        /**
         * Sets the "ExcludeVolumes" element
         */
        public void setExcludeVolumes(ApplicationSettingsDocument.ApplicationSettings.ExcludeVolumes excludeVolumes);
        
        /**
         * Appends and returns a new empty "ExcludeVolumes" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.ExcludeVolumes addNewExcludeVolumes();
        
        /**
         * Unsets the "ExcludeVolumes" element
         */
        public void unsetExcludeVolumes();
        
        /**
         * Gets the "ServerPoll" element
         */
        public int getServerPoll();
        
        /**
         * Gets (as xml) the "ServerPoll" element
         */
        public org.apache.xmlbeans.XmlInt xgetServerPoll();
        
        /**
         * True if has "ServerPoll" element
         */
        public boolean isSetServerPoll();
        
        /**
         * Sets the "ServerPoll" element
         */
        public void setServerPoll(int serverPoll);
        
        /**
         * Sets (as xml) the "ServerPoll" element
         */
        public void xsetServerPoll(org.apache.xmlbeans.XmlInt serverPoll);
        
        /**
         * Unsets the "ServerPoll" element
         */
        public void unsetServerPoll();
        
        /**
         * Gets the "SearchAlias" element
         */
        public boolean getSearchAlias();
        
        /**
         * Gets (as xml) the "SearchAlias" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetSearchAlias();
        
        /**
         * Sets the "SearchAlias" element
         */
        public void setSearchAlias(boolean searchAlias);
        
        /**
         * Sets (as xml) the "SearchAlias" element
         */
        public void xsetSearchAlias(org.apache.xmlbeans.XmlBoolean searchAlias);
        
        /**
         * Gets the "BrowseFolders" element
         */
        public boolean getBrowseFolders();
        
        /**
         * Gets (as xml) the "BrowseFolders" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetBrowseFolders();
        
        /**
         * Sets the "BrowseFolders" element
         */
        public void setBrowseFolders(boolean browseFolders);
        
        /**
         * Sets (as xml) the "BrowseFolders" element
         */
        public void xsetBrowseFolders(org.apache.xmlbeans.XmlBoolean browseFolders);
        
        /**
         * Gets the "BrowseFolderPath" element
         */
        public java.lang.String getBrowseFolderPath();
        
        /**
         * Gets (as xml) the "BrowseFolderPath" element
         */
        public org.apache.xmlbeans.XmlString xgetBrowseFolderPath();
        
        /**
         * True if has "BrowseFolderPath" element
         */
        public boolean isSetBrowseFolderPath();
        
        /**
         * Sets the "BrowseFolderPath" element
         */
        public void setBrowseFolderPath(java.lang.String browseFolderPath);
        
        /**
         * Sets (as xml) the "BrowseFolderPath" element
         */
        public void xsetBrowseFolderPath(org.apache.xmlbeans.XmlString browseFolderPath);
        
        /**
         * Unsets the "BrowseFolderPath" element
         */
        public void unsetBrowseFolderPath();
        
        /**
         * Gets the "MonitorAllDrives" element
         */
        public boolean getMonitorAllDrives();
        
        /**
         * Gets (as xml) the "MonitorAllDrives" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetMonitorAllDrives();
        
        /**
         * Sets the "MonitorAllDrives" element
         */
        public void setMonitorAllDrives(boolean monitorAllDrives);
        
        /**
         * Sets (as xml) the "MonitorAllDrives" element
         */
        public void xsetMonitorAllDrives(org.apache.xmlbeans.XmlBoolean monitorAllDrives);
        
        /**
         * Gets the "MonitorDirs" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.MonitorDirs getMonitorDirs();
        
        /**
         * True if has "MonitorDirs" element
         */
        public boolean isSetMonitorDirs();
        
        /**
         * Sets the "MonitorDirs" element
         */
        public void setMonitorDirs(ApplicationSettingsDocument.ApplicationSettings.MonitorDirs monitorDirs);
        
        /**
         * Appends and returns a new empty "MonitorDirs" element
         */
        public ApplicationSettingsDocument.ApplicationSettings.MonitorDirs addNewMonitorDirs();
        
        /**
         * Unsets the "MonitorDirs" element
         */
        public void unsetMonitorDirs();
        
        /**
         * Gets the "partialtagsearch" element
         */
        public boolean getPartialtagsearch();
        
        /**
         * Gets (as xml) the "partialtagsearch" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetPartialtagsearch();
        
        /**
         * Sets the "partialtagsearch" element
         */
        public void setPartialtagsearch(boolean partialtagsearch);
        
        /**
         * Sets (as xml) the "partialtagsearch" element
         */
        public void xsetPartialtagsearch(org.apache.xmlbeans.XmlBoolean partialtagsearch);
        
        /**
         * Gets the "autobackup" element
         */
        public boolean getAutobackup();
        
        /**
         * Gets (as xml) the "autobackup" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetAutobackup();
        
        /**
         * Sets the "autobackup" element
         */
        public void setAutobackup(boolean autobackup);
        
        /**
         * Sets (as xml) the "autobackup" element
         */
        public void xsetAutobackup(org.apache.xmlbeans.XmlBoolean autobackup);
        
        /**
         * Gets the "GridColumnWidths" element
         */
        public java.lang.String getGridColumnWidths();
        
        /**
         * Gets (as xml) the "GridColumnWidths" element
         */
        public org.apache.xmlbeans.XmlString xgetGridColumnWidths();
        
        /**
         * True if has "GridColumnWidths" element
         */
        public boolean isSetGridColumnWidths();
        
        /**
         * Sets the "GridColumnWidths" element
         */
        public void setGridColumnWidths(java.lang.String gridColumnWidths);
        
        /**
         * Sets (as xml) the "GridColumnWidths" element
         */
        public void xsetGridColumnWidths(org.apache.xmlbeans.XmlString gridColumnWidths);
        
        /**
         * Unsets the "GridColumnWidths" element
         */
        public void unsetGridColumnWidths();
        
        /**
         * Gets the "GridColumnWidthsWidget" element
         */
        public java.lang.String getGridColumnWidthsWidget();
        
        /**
         * Gets (as xml) the "GridColumnWidthsWidget" element
         */
        public org.apache.xmlbeans.XmlString xgetGridColumnWidthsWidget();
        
        /**
         * True if has "GridColumnWidthsWidget" element
         */
        public boolean isSetGridColumnWidthsWidget();
        
        /**
         * Sets the "GridColumnWidthsWidget" element
         */
        public void setGridColumnWidthsWidget(java.lang.String gridColumnWidthsWidget);
        
        /**
         * Sets (as xml) the "GridColumnWidthsWidget" element
         */
        public void xsetGridColumnWidthsWidget(org.apache.xmlbeans.XmlString gridColumnWidthsWidget);
        
        /**
         * Unsets the "GridColumnWidthsWidget" element
         */
        public void unsetGridColumnWidthsWidget();
        
        /**
         * Gets the "ShowDBButtons" element
         */
        public boolean getShowDBButtons();
        
        /**
         * Gets (as xml) the "ShowDBButtons" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetShowDBButtons();
        
        /**
         * Sets the "ShowDBButtons" element
         */
        public void setShowDBButtons(boolean showDBButtons);
        
        /**
         * Sets (as xml) the "ShowDBButtons" element
         */
        public void xsetShowDBButtons(org.apache.xmlbeans.XmlBoolean showDBButtons);
        
        /**
         * Gets the "CsvQuickTagFileTypes" element
         */
        public java.lang.String getCsvQuickTagFileTypes();
        
        /**
         * Gets (as xml) the "CsvQuickTagFileTypes" element
         */
        public org.apache.xmlbeans.XmlString xgetCsvQuickTagFileTypes();
        
        /**
         * True if has "CsvQuickTagFileTypes" element
         */
        public boolean isSetCsvQuickTagFileTypes();
        
        /**
         * Sets the "CsvQuickTagFileTypes" element
         */
        public void setCsvQuickTagFileTypes(java.lang.String csvQuickTagFileTypes);
        
        /**
         * Sets (as xml) the "CsvQuickTagFileTypes" element
         */
        public void xsetCsvQuickTagFileTypes(org.apache.xmlbeans.XmlString csvQuickTagFileTypes);
        
        /**
         * Unsets the "CsvQuickTagFileTypes" element
         */
        public void unsetCsvQuickTagFileTypes();
        
        /**
         * Gets the "SearchQuickTagSearchFolder" element
         */
        public boolean getSearchQuickTagSearchFolder();
        
        /**
         * Gets (as xml) the "SearchQuickTagSearchFolder" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetSearchQuickTagSearchFolder();
        
        /**
         * Sets the "SearchQuickTagSearchFolder" element
         */
        public void setSearchQuickTagSearchFolder(boolean searchQuickTagSearchFolder);
        
        /**
         * Sets (as xml) the "SearchQuickTagSearchFolder" element
         */
        public void xsetSearchQuickTagSearchFolder(org.apache.xmlbeans.XmlBoolean searchQuickTagSearchFolder);
        
        /**
         * Gets the "QuickTagFolder" element
         */
        public java.lang.String getQuickTagFolder();
        
        /**
         * Gets (as xml) the "QuickTagFolder" element
         */
        public org.apache.xmlbeans.XmlString xgetQuickTagFolder();
        
        /**
         * True if has "QuickTagFolder" element
         */
        public boolean isSetQuickTagFolder();
        
        /**
         * Sets the "QuickTagFolder" element
         */
        public void setQuickTagFolder(java.lang.String quickTagFolder);
        
        /**
         * Sets (as xml) the "QuickTagFolder" element
         */
        public void xsetQuickTagFolder(org.apache.xmlbeans.XmlString quickTagFolder);
        
        /**
         * Unsets the "QuickTagFolder" element
         */
        public void unsetQuickTagFolder();
        
        /**
         * Gets the "SearchAgainstVolume" element
         */
        public boolean getSearchAgainstVolume();
        
        /**
         * Gets (as xml) the "SearchAgainstVolume" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetSearchAgainstVolume();
        
        /**
         * Sets the "SearchAgainstVolume" element
         */
        public void setSearchAgainstVolume(boolean searchAgainstVolume);
        
        /**
         * Sets (as xml) the "SearchAgainstVolume" element
         */
        public void xsetSearchAgainstVolume(org.apache.xmlbeans.XmlBoolean searchAgainstVolume);
        
        /**
         * Gets the "SearchMissingFolder" element
         */
        public java.lang.String getSearchMissingFolder();
        
        /**
         * Gets (as xml) the "SearchMissingFolder" element
         */
        public org.apache.xmlbeans.XmlString xgetSearchMissingFolder();
        
        /**
         * True if has "SearchMissingFolder" element
         */
        public boolean isSetSearchMissingFolder();
        
        /**
         * Sets the "SearchMissingFolder" element
         */
        public void setSearchMissingFolder(java.lang.String searchMissingFolder);
        
        /**
         * Sets (as xml) the "SearchMissingFolder" element
         */
        public void xsetSearchMissingFolder(org.apache.xmlbeans.XmlString searchMissingFolder);
        
        /**
         * Unsets the "SearchMissingFolder" element
         */
        public void unsetSearchMissingFolder();
        
        /**
         * Gets the "MissingFilesSearchVolumes" element
         */
        public java.lang.String getMissingFilesSearchVolumes();
        
        /**
         * Gets (as xml) the "MissingFilesSearchVolumes" element
         */
        public org.apache.xmlbeans.XmlString xgetMissingFilesSearchVolumes();
        
        /**
         * True if has "MissingFilesSearchVolumes" element
         */
        public boolean isSetMissingFilesSearchVolumes();
        
        /**
         * Sets the "MissingFilesSearchVolumes" element
         */
        public void setMissingFilesSearchVolumes(java.lang.String missingFilesSearchVolumes);
        
        /**
         * Sets (as xml) the "MissingFilesSearchVolumes" element
         */
        public void xsetMissingFilesSearchVolumes(org.apache.xmlbeans.XmlString missingFilesSearchVolumes);
        
        /**
         * Unsets the "MissingFilesSearchVolumes" element
         */
        public void unsetMissingFilesSearchVolumes();
        
        /**
         * Gets the "ExtractEmbeddedMetadata" element
         */
        public boolean getExtractEmbeddedMetadata();
        
        /**
         * Gets (as xml) the "ExtractEmbeddedMetadata" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetExtractEmbeddedMetadata();
        
        /**
         * Sets the "ExtractEmbeddedMetadata" element
         */
        public void setExtractEmbeddedMetadata(boolean extractEmbeddedMetadata);
        
        /**
         * Sets (as xml) the "ExtractEmbeddedMetadata" element
         */
        public void xsetExtractEmbeddedMetadata(org.apache.xmlbeans.XmlBoolean extractEmbeddedMetadata);
        
        /**
         * Gets the "PreviewExpanded" element
         */
        public boolean getPreviewExpanded();
        
        /**
         * Gets (as xml) the "PreviewExpanded" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetPreviewExpanded();
        
        /**
         * Sets the "PreviewExpanded" element
         */
        public void setPreviewExpanded(boolean previewExpanded);
        
        /**
         * Sets (as xml) the "PreviewExpanded" element
         */
        public void xsetPreviewExpanded(org.apache.xmlbeans.XmlBoolean previewExpanded);
        
        /**
         * Gets the "EnhancedSearchBar" element
         */
        public boolean getEnhancedSearchBar();
        
        /**
         * Gets (as xml) the "EnhancedSearchBar" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetEnhancedSearchBar();
        
        /**
         * Sets the "EnhancedSearchBar" element
         */
        public void setEnhancedSearchBar(boolean enhancedSearchBar);
        
        /**
         * Sets (as xml) the "EnhancedSearchBar" element
         */
        public void xsetEnhancedSearchBar(org.apache.xmlbeans.XmlBoolean enhancedSearchBar);
        
        /**
         * Gets the "ShortcutControlOnly" element
         */
        public boolean getShortcutControlOnly();
        
        /**
         * Gets (as xml) the "ShortcutControlOnly" element
         */
        public org.apache.xmlbeans.XmlBoolean xgetShortcutControlOnly();
        
        /**
         * Sets the "ShortcutControlOnly" element
         */
        public void setShortcutControlOnly(boolean shortcutControlOnly);
        
        /**
         * Sets (as xml) the "ShortcutControlOnly" element
         */
        public void xsetShortcutControlOnly(org.apache.xmlbeans.XmlBoolean shortcutControlOnly);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a free-standing ApplicationSettings that belongs to no document. To build
             * one inside a document, call addNewApplicationSettings on the document instead.
             * XmlBeans.getContextTypeLoader searches the current thread's context class loader, so
             * that loader must be able to see this schema's compiled types.
             */
            public static ApplicationSettingsDocument.ApplicationSettings newInstance() {
              return (ApplicationSettingsDocument.ApplicationSettings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.type, null );
            }
            
            /**
             * Same as the no-argument form but with load options. Passing null here behaves
             * exactly like the method above, which passes null itself.
             */
            public static ApplicationSettingsDocument.ApplicationSettings newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (ApplicationSettingsDocument.ApplicationSettings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML CustomApps element.
         *
         * This is a complex type.
         */
        public interface CustomApps extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Optional container for a list of App entries. Indices count from zero in document
             * order. Reading or setting the ith entry needs i below sizeOfAppArray(). removeApp(i)
             * shifts every later entry down by one, so when deleting several, remove from the
             * highest index first. Example: with three apps, removing index 0 and then index 1
             * deletes the original first and third entries, not the first and second.
             * insertNewApp(i) likewise moves the old ith entry and those after it up by one.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.customAppsClass == null ? (ClassLiterals.customAppsClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$CustomApps")) : ClassLiterals.customAppsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("customapps2699elemtype");
            
            /**
             * Gets array of all "App" elements
             */
            public ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] getAppArray();
            
            /**
             * Gets ith "App" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.CustomApps.App getAppArray(int i);
            
            /**
             * Returns number of "App" element
             */
            public int sizeOfAppArray();
            
            /**
             * Sets array of all "App" element
             */
            public void setAppArray(ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] appArray);
            
            /**
             * Sets ith "App" element
             */
            public void setAppArray(int i, ApplicationSettingsDocument.ApplicationSettings.CustomApps.App app);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "App" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.CustomApps.App insertNewApp(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "App" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.CustomApps.App addNewApp();
            
            /**
             * Removes the ith "App" element
             */
            public void removeApp(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Builds a detached CustomApps. addNewCustomApps on ApplicationSettings creates
                 * one already placed in the settings tree.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.CustomApps newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.CustomApps) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.CustomApps.type, null );
                }
                
                /**
                 * Options variant of the method above; null gives the same result as the
                 * no-argument call.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.CustomApps newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.CustomApps) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.CustomApps.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML App element.
             *
             * This is a complex type.
             */
            public interface App extends org.apache.xmlbeans.XmlObject
            {
                /**
                 * One custom application entry. name, exec and supportedExt have no isSet or
                 * unset, so the schema treats them as always present. Only params is optional, so
                 * test isSetParams before relying on getParams. All four are single strings.
                 * Nothing here imposes a list structure on supportedExt or params, so any
                 * splitting of their text is up to the code that reads them.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.appClass == null ? (ClassLiterals.appClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$CustomApps$App")) : ClassLiterals.appClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("app4facelemtype");
                
                /**
                 * Gets the "name" element
                 */
                public java.lang.String getName();
                
                /**
                 * Gets (as xml) the "name" element
                 */
                public org.apache.xmlbeans.XmlString xgetName();
                
                /**
                 * Sets the "name" element
                 */
                public void setName(java.lang.String name);
                
                /**
                 * Sets (as xml) the "name" element
                 */
                public void xsetName(org.apache.xmlbeans.XmlString name);
                
                /**
                 * Gets the "exec" element
                 */
                public java.lang.String getExec();
                
                /**
                 * Gets (as xml) the "exec" element
                 */
                public org.apache.xmlbeans.XmlString xgetExec();
                
                /**
                 * Sets the "exec" element
                 */
                public void setExec(java.lang.String exec);
                
                /**
                 * Sets (as xml) the "exec" element
                 */
                public void xsetExec(org.apache.xmlbeans.XmlString exec);
                
                /**
                 * Gets the "supportedExt" element
                 */
                public java.lang.String getSupportedExt();
                
                /**
                 * Gets (as xml) the "supportedExt" element
                 */
                public org.apache.xmlbeans.XmlString xgetSupportedExt();
                
                /**
                 * Sets the "supportedExt" element
                 */
                public void setSupportedExt(java.lang.String supportedExt);
                
                /**
                 * Sets (as xml) the "supportedExt" element
                 */
                public void xsetSupportedExt(org.apache.xmlbeans.XmlString supportedExt);
                
                /**
                 * Gets the "params" element
                 */
                public java.lang.String getParams();
                
                /**
                 * Gets (as xml) the "params" element
                 */
                public org.apache.xmlbeans.XmlString xgetParams();
                
                /**
                 * True if has "params" element
                 */
                public boolean isSetParams();
                
                /**
                 * Sets the "params" element
                 */
                public void setParams(java.lang.String params);
                
                /**
                 * Sets (as xml) the "params" element
                 */
                public void xsetParams(org.apache.xmlbeans.XmlString params);
                
                /**
                 * Unsets the "params" element
                 */
                public void unsetParams();
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Detached App. CustomApps.addNewApp appends one inside the list, and
                     * insertNewApp(i) places one at index i.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.CustomApps.App newInstance() {
                      return (ApplicationSettingsDocument.ApplicationSettings.CustomApps.App) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.CustomApps.App.type, null );
                    }
                    
                    /**
                     * Options variant. A null options argument matches the plain newInstance
                     * above.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.CustomApps.App newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (ApplicationSettingsDocument.ApplicationSettings.CustomApps.App) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.CustomApps.App.type, options );
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
        
        /**
         * An XML Categories element.
         *
         * This is a complex type.
         */
        public interface Categories extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Optional list of Category entries, kept in document order. Positions are zero-based
             * and must stay below sizeOfCategoryArray() for get and set. insertNewCategory(i)
             * moves the old ith entry and those after it up one place. removeCategory(i) moves
             * later entries down one. setCategoryArray with a whole array replaces the entire list
             * in one call.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.categoriesClass == null ? (ClassLiterals.categoriesClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Categories")) : ClassLiterals.categoriesClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("categories86b2elemtype");
            
            /**
             * Gets array of all "Category" elements
             */
            public ApplicationSettingsDocument.ApplicationSettings.Categories.Category[] getCategoryArray();
            
            /**
             * Gets ith "Category" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.Categories.Category getCategoryArray(int i);
            
            /**
             * Returns number of "Category" element
             */
            public int sizeOfCategoryArray();
            
            /**
             * Sets array of all "Category" element
             */
            public void setCategoryArray(ApplicationSettingsDocument.ApplicationSettings.Categories.Category[] categoryArray);
            
            /**
             * Sets ith "Category" element
             */
            public void setCategoryArray(int i, ApplicationSettingsDocument.ApplicationSettings.Categories.Category category);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "Category" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.Categories.Category insertNewCategory(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "Category" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.Categories.Category addNewCategory();
            
            /**
             * Removes the ith "Category" element
             */
            public void removeCategory(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Detached Categories. Prefer addNewCategories on ApplicationSettings to get one
                 * already in the document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Categories newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.Categories) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Categories.type, null );
                }
                
                /**
                 * Options variant; null matches the no-argument form.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Categories newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.Categories) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Categories.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML Category element.
             *
             * This is a complex type with simple content.
             */
            public interface Category extends org.apache.xmlbeans.XmlString
            {
                /**
                 * A category whose name is the element's text content, read and written through
                 * XmlString's getStringValue and setStringValue. Its id is held separately as an
                 * attribute. The id attribute has no isSet or unset here. Keyword keeps its id as
                 * a child element instead, so the two kinds of id are reached through different
                 * parts of the XML even though both accessors are named getId.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.categoryClass == null ? (ClassLiterals.categoryClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Categories$Category")) : ClassLiterals.categoryClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("category5058elemtype");
                
                /**
                 * Gets the "id" attribute
                 */
                public java.lang.String getId();
                
                /**
                 * Gets (as xml) the "id" attribute
                 */
                public org.apache.xmlbeans.XmlString xgetId();
                
                /**
                 * Sets the "id" attribute
                 */
                public void setId(java.lang.String id);
                
                /**
                 * Sets (as xml) the "id" attribute
                 */
                public void xsetId(org.apache.xmlbeans.XmlString id);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Detached Category. Categories.addNewCategory and insertNewCategory(i) create
                     * one inside the list.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.Categories.Category newInstance() {
                      return (ApplicationSettingsDocument.ApplicationSettings.Categories.Category) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Categories.Category.type, null );
                    }
                    
                    /**
                     * Options variant; null behaves like the call above.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.Categories.Category newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (ApplicationSettingsDocument.ApplicationSettings.Categories.Category) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Categories.Category.type, options );
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
        
        /**
         * An XML Keywords element.
         *
         * This is a complex type.
         */
        public interface Keywords extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Optional list of Keyword entries. Indices are zero-based and positional:
             * removeKeyword(i) shifts later entries down, and insertNewKeyword(i) shifts them up.
             * Any index kept across such a call refers to a different keyword afterwards.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.keywordsClass == null ? (ClassLiterals.keywordsClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Keywords")) : ClassLiterals.keywordsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("keywordsbf40elemtype");
            
            /**
             * Gets array of all "Keyword" elements
             */
            public ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword[] getKeywordArray();
            
            /**
             * Gets ith "Keyword" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword getKeywordArray(int i);
            
            /**
             * Returns number of "Keyword" element
             */
            public int sizeOfKeywordArray();
            
            /**
             * Sets array of all "Keyword" element
             */
            public void setKeywordArray(ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword[] keywordArray);
            
            /**
             * Sets ith "Keyword" element
             */
            public void setKeywordArray(int i, ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword keyword);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "Keyword" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword insertNewKeyword(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "Keyword" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword addNewKeyword();
            
            /**
             * Removes the ith "Keyword" element
             */
            public void removeKeyword(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Detached Keywords container. addNewKeywords on ApplicationSettings creates one
                 * in place.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Keywords newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.Keywords) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Keywords.type, null );
                }
                
                /**
                 * Options variant; null matches the no-argument form.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Keywords newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.Keywords) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Keywords.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML Keyword element.
             *
             * This is a complex type.
             */
            public interface Keyword extends org.apache.xmlbeans.XmlObject
            {
                /**
                 * category, word and id are child elements, and all three are required since none
                 * has isSet or unset. category is typed as a plain string. Nothing in this type
                 * ties it to an entry in Categories, so a value that names no existing category
                 * still fits the schema type.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.keywordClass == null ? (ClassLiterals.keywordClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Keywords$Keyword")) : ClassLiterals.keywordClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("keyword984belemtype");
                
                /**
                 * Gets the "category" element
                 */
                public java.lang.String getCategory();
                
                /**
                 * Gets (as xml) the "category" element
                 */
                public org.apache.xmlbeans.XmlString xgetCategory();
                
                /**
                 * Sets the "category" element
                 */
                public void setCategory(java.lang.String category);
                
                /**
                 * Sets (as xml) the "category" element
                 */
                public void xsetCategory(org.apache.xmlbeans.XmlString category);
                
                /**
                 * Gets the "word" element
                 */
                public java.lang.String getWord();
                
                /**
                 * Gets (as xml) the "word" element
                 */
                public org.apache.xmlbeans.XmlString xgetWord();
                
                /**
                 * Sets the "word" element
                 */
                public void setWord(java.lang.String word);
                
                /**
                 * Sets (as xml) the "word" element
                 */
                public void xsetWord(org.apache.xmlbeans.XmlString word);
                
                /**
                 * Gets the "id" element
                 */
                public java.lang.String getId();
                
                /**
                 * Gets (as xml) the "id" element
                 */
                public org.apache.xmlbeans.XmlString xgetId();
                
                /**
                 * Sets the "id" element
                 */
                public void setId(java.lang.String id);
                
                /**
                 * Sets (as xml) the "id" element
                 */
                public void xsetId(org.apache.xmlbeans.XmlString id);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Detached Keyword. Keywords.addNewKeyword or insertNewKeyword(i) create one
                     * already in the list.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword newInstance() {
                      return (ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword.type, null );
                    }
                    
                    /**
                     * Options variant; null behaves like the method above.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword.type, options );
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
        
        /**
         * An XML SearchFolders element.
         *
         * This is a complex type.
         */
        public interface SearchFolders extends org.apache.xmlbeans.XmlObject
        {
            /**
             * The one required complex child of ApplicationSettings. It has no isSet or unset
             * there, so a settings document carries this container. It holds SearchFolderName
             * entries, each with text content and an id attribute. Indices are zero-based and
             * positional, so removals and inserts renumber the entries that follow.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.searchFoldersClass == null ? (ClassLiterals.searchFoldersClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SearchFolders")) : ClassLiterals.searchFoldersClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("searchfolders72e3elemtype");
            
            /**
             * Gets array of all "SearchFolderName" elements
             */
            public ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] getSearchFolderNameArray();
            
            /**
             * Gets ith "SearchFolderName" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName getSearchFolderNameArray(int i);
            
            /**
             * Returns number of "SearchFolderName" element
             */
            public int sizeOfSearchFolderNameArray();
            
            /**
             * Sets array of all "SearchFolderName" element
             */
            public void setSearchFolderNameArray(ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName[] searchFolderNameArray);
            
            /**
             * Sets ith "SearchFolderName" element
             */
            public void setSearchFolderNameArray(int i, ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName searchFolderName);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "SearchFolderName" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName insertNewSearchFolderName(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "SearchFolderName" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName addNewSearchFolderName();
            
            /**
             * Removes the ith "SearchFolderName" element
             */
            public void removeSearchFolderName(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Detached SearchFolders. ApplicationSettings.addNewSearchFolders creates one in
                 * the document. Because the element is required, replace it with setSearchFolders
                 * rather than leaving it out.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.SearchFolders newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.SearchFolders) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SearchFolders.type, null );
                }
                
                /**
                 * Options variant; null matches the no-argument call.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.SearchFolders newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.SearchFolders) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SearchFolders.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML SearchFolderName element.
             *
             * This is a complex type with simple content.
             */
            public interface SearchFolderName extends org.apache.xmlbeans.XmlString
            {
                /**
                 * Folder name held as text content through XmlString's string value, with an id
                 * attribute alongside it. The id has no isSet or unset. It is a different element
                 * from the plain searchFolderName string inside a saved Search, which carries no
                 * id.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.searchFolderNameClass == null ? (ClassLiterals.searchFolderNameClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SearchFolders$SearchFolderName")) : ClassLiterals.searchFolderNameClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("searchfoldername36e0elemtype");
                
                /**
                 * Gets the "id" attribute
                 */
                public java.lang.String getId();
                
                /**
                 * Gets (as xml) the "id" attribute
                 */
                public org.apache.xmlbeans.XmlString xgetId();
                
                /**
                 * Sets the "id" attribute
                 */
                public void setId(java.lang.String id);
                
                /**
                 * Sets (as xml) the "id" attribute
                 */
                public void xsetId(org.apache.xmlbeans.XmlString id);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Detached SearchFolderName. SearchFolders.addNewSearchFolderName places one
                     * in the list.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName newInstance() {
                      return (ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName.type, null );
                    }
                    
                    /**
                     * Options variant; null behaves as in the no-argument form.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SearchFolders.SearchFolderName.type, options );
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
        
        /**
         * An XML SavedSearches element.
         *
         * This is a complex type.
         */
        public interface SavedSearches extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Optional list of saved search entries. NumberSavedSearches on ApplicationSettings is
             * a separate required int. Nothing in these interfaces keeps it equal to
             * sizeOfSearchArray(), so code that changes one must update the other itself. Indices
             * are zero-based and positional.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.savedSearchesClass == null ? (ClassLiterals.savedSearchesClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SavedSearches")) : ClassLiterals.savedSearchesClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("savedsearches7fe3elemtype");
            
            /**
             * Gets array of all "search" elements
             */
            public ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] getSearchArray();
            
            /**
             * Gets ith "search" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search getSearchArray(int i);
            
            /**
             * Returns number of "search" element
             */
            public int sizeOfSearchArray();
            
            /**
             * Sets array of all "search" element
             */
            public void setSearchArray(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search[] searchArray);
            
            /**
             * Sets ith "search" element
             */
            public void setSearchArray(int i, ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search search);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "search" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search insertNewSearch(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "search" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search addNewSearch();
            
            /**
             * Removes the ith "search" element
             */
            public void removeSearch(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Detached SavedSearches. addNewSavedSearches on ApplicationSettings creates one
                 * in the document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SavedSearches.type, null );
                }
                
                /**
                 * Options variant; null matches the call above.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SavedSearches.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML search element.
             *
             * This is a complex type.
             */
            public interface Search extends org.apache.xmlbeans.XmlObject
            {
                /**
                 * One saved search. searchName is a SearchName element with text content and an id
                 * attribute. searchTerms, fileTypeFilter and searchFolderName are plain strings.
                 * All four are required, since none has isSet or unset. searchFolderName here is
                 * only text; it is not a reference to a SearchFolders entry and carries no id.
                 * addNewSearchName creates the name element in place, while setSearchName takes an
                 * existing SearchName.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.searchClass == null ? (ClassLiterals.searchClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SavedSearches$Search")) : ClassLiterals.searchClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("search3227elemtype");
                
                /**
                 * Gets the "searchName" element
                 */
                public ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName getSearchName();
                
                /**
                 * Sets the "searchName" element
                 */
                public void setSearchName(ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName searchName);
                
                /**
                 * Appends and returns a new empty "searchName" element
                 */
                public ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName addNewSearchName();
                
                /**
                 * Gets the "searchTerms" element
                 */
                public java.lang.String getSearchTerms();
                
                /**
                 * Gets (as xml) the "searchTerms" element
                 */
                public org.apache.xmlbeans.XmlString xgetSearchTerms();
                
                /**
                 * Sets the "searchTerms" element
                 */
                public void setSearchTerms(java.lang.String searchTerms);
                
                /**
                 * Sets (as xml) the "searchTerms" element
                 */
                public void xsetSearchTerms(org.apache.xmlbeans.XmlString searchTerms);
                
                /**
                 * Gets the "fileTypeFilter" element
                 */
                public java.lang.String getFileTypeFilter();
                
                /**
                 * Gets (as xml) the "fileTypeFilter" element
                 */
                public org.apache.xmlbeans.XmlString xgetFileTypeFilter();
                
                /**
                 * Sets the "fileTypeFilter" element
                 */
                public void setFileTypeFilter(java.lang.String fileTypeFilter);
                
                /**
                 * Sets (as xml) the "fileTypeFilter" element
                 */
                public void xsetFileTypeFilter(org.apache.xmlbeans.XmlString fileTypeFilter);
                
                /**
                 * Gets the "searchFolderName" element
                 */
                public java.lang.String getSearchFolderName();
                
                /**
                 * Gets (as xml) the "searchFolderName" element
                 */
                public org.apache.xmlbeans.XmlString xgetSearchFolderName();
                
                /**
                 * Sets the "searchFolderName" element
                 */
                public void setSearchFolderName(java.lang.String searchFolderName);
                
                /**
                 * Sets (as xml) the "searchFolderName" element
                 */
                public void xsetSearchFolderName(org.apache.xmlbeans.XmlString searchFolderName);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Detached Search. SavedSearches.addNewSearch or insertNewSearch(i) put one
                     * into the list.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search newInstance() {
                      return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.type, null );
                    }
                    
                    /**
                     * Options variant; null behaves like the no-argument form.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.type, options );
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
                
                /**
                 * An XML searchName element.
                 *
                 * This is a complex type with simple content.
                 */
                public interface SearchName extends org.apache.xmlbeans.XmlString
                {
                    /**
                     * Name of a saved search, held as text content through XmlString's string
                     * value, with an id attribute. The id has no isSet or unset, so it is part of
                     * every SearchName.
                     */
                    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.searchNameClass == null ? (ClassLiterals.searchNameClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SavedSearches$Search$SearchName")) : ClassLiterals.searchNameClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("searchname3998elemtype");
                    
                    /**
                     * Gets the "id" attribute
                     */
                    public java.lang.String getId();
                    
                    /**
                     * Gets (as xml) the "id" attribute
                     */
                    public org.apache.xmlbeans.XmlString xgetId();
                    
                    /**
                     * Sets the "id" attribute
                     */
                    public void setId(java.lang.String id);
                    
                    /**
                     * Sets (as xml) the "id" attribute
                     */
                    public void xsetId(org.apache.xmlbeans.XmlString id);
                    
                    /**
                     * A factory class with static methods for creating instances
                     * of this type.
                     */
                    
                    public static final class Factory
                    {
                        /**
                         * Detached SearchName. Search.addNewSearchName creates one already
                         * attached to its search.
                         */
                        public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName newInstance() {
                          return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName.type, null );
                        }
                        
                        /**
                         * Options variant; null matches the call above.
                         */
                        public static ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName newInstance(org.apache.xmlbeans.XmlOptions options) {
                          return (ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.SavedSearches.Search.SearchName.type, options );
                        }
                        
                        private Factory() { } // No instance of this class allowed
                    }
                }
            }
        }
        
        /**
         * An XML Databases element.
         *
         * This is a complex type.
         */
        public interface Databases extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Optional list of DatabaseName entries. DefaultDatabase on ApplicationSettings is a
             * separate required string. Nothing in these interfaces requires it to equal one of
             * the listed names. Indices are zero-based and positional.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.databasesClass == null ? (ClassLiterals.databasesClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Databases")) : ClassLiterals.databasesClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("databases10beelemtype");
            
            /**
             * Gets array of all "DatabaseName" elements
             */
            public ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] getDatabaseNameArray();
            
            /**
             * Gets ith "DatabaseName" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName getDatabaseNameArray(int i);
            
            /**
             * Returns number of "DatabaseName" element
             */
            public int sizeOfDatabaseNameArray();
            
            /**
             * Sets array of all "DatabaseName" element
             */
            public void setDatabaseNameArray(ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName[] databaseNameArray);
            
            /**
             * Sets ith "DatabaseName" element
             */
            public void setDatabaseNameArray(int i, ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName databaseName);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "DatabaseName" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName insertNewDatabaseName(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "DatabaseName" element
             */
            public ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName addNewDatabaseName();
            
            /**
             * Removes the ith "DatabaseName" element
             */
            public void removeDatabaseName(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Detached Databases. addNewDatabases on ApplicationSettings creates one in the
                 * document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Databases newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.Databases) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Databases.type, null );
                }
                
                /**
                 * Options variant; null behaves like the no-argument call.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Databases newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.Databases) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Databases.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML DatabaseName element.
             *
             * This is a complex type with simple content.
             */
            public interface DatabaseName extends org.apache.xmlbeans.XmlString
            {
                /**
                 * A database name held as the element's text content, with an optional lastChecked
                 * attribute. lastChecked is xs:date through XmlDate and is read as a
                 * java.util.Calendar, so its meaning is a calendar day rather than an instant.
                 * isSetLastChecked tells whether the attribute is present at all. unsetLastChecked
                 * removes it rather than storing an empty value.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.databaseNameClass == null ? (ClassLiterals.databaseNameClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Databases$DatabaseName")) : ClassLiterals.databaseNameClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("databasenameec00elemtype");
                
                /**
                 * Gets the "lastChecked" attribute
                 */
                public java.util.Calendar getLastChecked();
                
                /**
                 * Gets (as xml) the "lastChecked" attribute
                 */
                public org.apache.xmlbeans.XmlDate xgetLastChecked();
                
                /**
                 * True if has "lastChecked" attribute
                 */
                public boolean isSetLastChecked();
                
                /**
                 * Sets the "lastChecked" attribute
                 */
                public void setLastChecked(java.util.Calendar lastChecked);
                
                /**
                 * Sets (as xml) the "lastChecked" attribute
                 */
                public void xsetLastChecked(org.apache.xmlbeans.XmlDate lastChecked);
                
                /**
                 * Unsets the "lastChecked" attribute
                 */
                public void unsetLastChecked();
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Detached DatabaseName. Databases.addNewDatabaseName places one in the list.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName newInstance() {
                      return (ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName.type, null );
                    }
                    
                    /**
                     * Options variant; null matches the no-argument form.
                     */
                    public static ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Databases.DatabaseName.type, options );
                    }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
        
        /**
         * An XML Tags element.
         *
         * This is a complex type.
         */
        public interface Tags extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Despite the plural name, this exposes a single optional tag string, not a list. The
             * Tags element is itself optional under ApplicationSettings. Reaching a tag therefore
             * takes two presence checks: isSetTags on ApplicationSettings, then isSetTag here.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.tagsClass == null ? (ClassLiterals.tagsClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Tags")) : ClassLiterals.tagsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("tags982felemtype");
            
            /**
             * Gets the "tag" element
             */
            public java.lang.String getTag();
            
            /**
             * Gets (as xml) the "tag" element
             */
            public org.apache.xmlbeans.XmlString xgetTag();
            
            /**
             * True if has "tag" element
             */
            public boolean isSetTag();
            
            /**
             * Sets the "tag" element
             */
            public void setTag(java.lang.String tag);
            
            /**
             * Sets (as xml) the "tag" element
             */
            public void xsetTag(org.apache.xmlbeans.XmlString tag);
            
            /**
             * Unsets the "tag" element
             */
            public void unsetTag();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Detached Tags. addNewTags on ApplicationSettings creates one in place.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Tags newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.Tags) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Tags.type, null );
                }
                
                /**
                 * Options variant; null behaves like the call above.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Tags newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.Tags) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Tags.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML Bookmarks element.
         *
         * This is a complex type.
         */
        public interface Bookmarks extends org.apache.xmlbeans.XmlObject
        {
            /**
             * List of bookmark strings, reachable by value (getBookmarkArray, addBookmark,
             * insertBookmark) or as XmlString (the xget forms, addNewBookmark, insertNewBookmark).
             * Entries may be nil: isNilBookmarkArray(i) and setNilBookmarkArray(i) read and set
             * that state, so check it there rather than inferring it from the string.
             * insertBookmark(i, s) puts s at index i and shifts later entries up. addBookmark
             * appends at the end. Indices must stay below sizeOfBookmarkArray() for get and set.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.bookmarksClass == null ? (ClassLiterals.bookmarksClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Bookmarks")) : ClassLiterals.bookmarksClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("bookmarksf1e3elemtype");
            
            /**
             * Gets array of all "bookmark" elements
             */
            public java.lang.String[] getBookmarkArray();
            
            /**
             * Gets ith "bookmark" element
             */
            public java.lang.String getBookmarkArray(int i);
            
            /**
             * Gets (as xml) array of all "bookmark" elements
             */
            public org.apache.xmlbeans.XmlString[] xgetBookmarkArray();
            
            /**
             * Gets (as xml) ith "bookmark" element
             */
            public org.apache.xmlbeans.XmlString xgetBookmarkArray(int i);
            
            /**
             * Tests for nil ith "bookmark" element
             */
            public boolean isNilBookmarkArray(int i);
            
            /**
             * Returns number of "bookmark" element
             */
            public int sizeOfBookmarkArray();
            
            /**
             * Sets array of all "bookmark" element
             */
            public void setBookmarkArray(java.lang.String[] bookmarkArray);
            
            /**
             * Sets ith "bookmark" element
             */
            public void setBookmarkArray(int i, java.lang.String bookmark);
            
            /**
             * Sets (as xml) array of all "bookmark" element
             */
            public void xsetBookmarkArray(org.apache.xmlbeans.XmlString[]bookmarkArray);
            
            /**
             * Sets (as xml) ith "bookmark" element
             */
            public void xsetBookmarkArray(int i, org.apache.xmlbeans.XmlString bookmark);
            
            /**
             * Nils the ith "bookmark" element
             */
            public void setNilBookmarkArray(int i);
            
            /**
             * Inserts the value as the ith "bookmark" element
             */
            public void insertBookmark(int i, java.lang.String bookmark);
            
            /**
             * Appends the value as the last "bookmark" element
             */
            public void addBookmark(java.lang.String bookmark);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "bookmark" element
             */
            public org.apache.xmlbeans.XmlString insertNewBookmark(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "bookmark" element
             */
            public org.apache.xmlbeans.XmlString addNewBookmark();
            
            /**
             * Removes the ith "bookmark" element
             */
            public void removeBookmark(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Detached Bookmarks. addNewBookmarks on ApplicationSettings creates one inside
                 * the document.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Bookmarks newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.Bookmarks) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Bookmarks.type, null );
                }
                
                /**
                 * Options variant; null matches the no-argument form.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.Bookmarks newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.Bookmarks) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.Bookmarks.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML ExcludeVolumes element.
         *
         * This is a complex type.
         */
        public interface ExcludeVolumes extends org.apache.xmlbeans.XmlObject
        {
            /**
             * List of Volume strings, with the same by-value, as-XmlString and nil accessors as
             * Bookmarks. MissingFilesSearchVolumes on ApplicationSettings is a single separate
             * string, and nothing here relates the two. Removing or inserting at index i renumbers
             * every later volume.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.excludeVolumesClass == null ? (ClassLiterals.excludeVolumesClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$ExcludeVolumes")) : ClassLiterals.excludeVolumesClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("excludevolumes9075elemtype");
            
            /**
             * Gets array of all "Volume" elements
             */
            public java.lang.String[] getVolumeArray();
            
            /**
             * Gets ith "Volume" element
             */
            public java.lang.String getVolumeArray(int i);
            
            /**
             * Gets (as xml) array of all "Volume" elements
             */
            public org.apache.xmlbeans.XmlString[] xgetVolumeArray();
            
            /**
             * Gets (as xml) ith "Volume" element
             */
            public org.apache.xmlbeans.XmlString xgetVolumeArray(int i);
            
            /**
             * Tests for nil ith "Volume" element
             */
            public boolean isNilVolumeArray(int i);
            
            /**
             * Returns number of "Volume" element
             */
            public int sizeOfVolumeArray();
            
            /**
             * Sets array of all "Volume" element
             */
            public void setVolumeArray(java.lang.String[] volumeArray);
            
            /**
             * Sets ith "Volume" element
             */
            public void setVolumeArray(int i, java.lang.String volume);
            
            /**
             * Sets (as xml) array of all "Volume" element
             */
            public void xsetVolumeArray(org.apache.xmlbeans.XmlString[]volumeArray);
            
            /**
             * Sets (as xml) ith "Volume" element
             */
            public void xsetVolumeArray(int i, org.apache.xmlbeans.XmlString volume);
            
            /**
             * Nils the ith "Volume" element
             */
            public void setNilVolumeArray(int i);
            
            /**
             * Inserts the value as the ith "Volume" element
             */
            public void insertVolume(int i, java.lang.String volume);
            
            /**
             * Appends the value as the last "Volume" element
             */
            public void addVolume(java.lang.String volume);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "Volume" element
             */
            public org.apache.xmlbeans.XmlString insertNewVolume(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "Volume" element
             */
            public org.apache.xmlbeans.XmlString addNewVolume();
            
            /**
             * Removes the ith "Volume" element
             */
            public void removeVolume(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Detached ExcludeVolumes. addNewExcludeVolumes on ApplicationSettings creates one
                 * in place.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.ExcludeVolumes newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.ExcludeVolumes) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.ExcludeVolumes.type, null );
                }
                
                /**
                 * Options variant; null behaves like the no-argument call.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.ExcludeVolumes newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.ExcludeVolumes) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.ExcludeVolumes.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML MonitorDirs element.
         *
         * This is a complex type.
         */
        public interface MonitorDirs extends org.apache.xmlbeans.XmlObject
        {
            /**
             * List of Dir strings, which may be nil per entry via isNilDirArray and
             * setNilDirArray. MonitorAllDrives and MonitorFileSystem on ApplicationSettings are
             * separate flags, and nothing in these interfaces links their values to whether this
             * list exists or is empty. Indices are zero-based and positional.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.monitorDirsClass == null ? (ClassLiterals.monitorDirsClass = ClassLiterals.classForName("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$MonitorDirs")) : ClassLiterals.monitorDirsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818").resolveHandle("monitordirsa666elemtype");
            
            /**
             * Gets array of all "Dir" elements
             */
            public java.lang.String[] getDirArray();
            
            /**
             * Gets ith "Dir" element
             */
            public java.lang.String getDirArray(int i);
            
            /**
             * Gets (as xml) array of all "Dir" elements
             */
            public org.apache.xmlbeans.XmlString[] xgetDirArray();
            
            /**
             * Gets (as xml) ith "Dir" element
             */
            public org.apache.xmlbeans.XmlString xgetDirArray(int i);
            
            /**
             * Tests for nil ith "Dir" element
             */
            public boolean isNilDirArray(int i);
            
            /**
             * Returns number of "Dir" element
             */
            public int sizeOfDirArray();
            
            /**
             * Sets array of all "Dir" element
             */
            public void setDirArray(java.lang.String[] dirArray);
            
            /**
             * Sets ith "Dir" element
             */
            public void setDirArray(int i, java.lang.String dir);
            
            /**
             * Sets (as xml) array of all "Dir" element
             */
            public void xsetDirArray(org.apache.xmlbeans.XmlString[]dirArray);
            
            /**
             * Sets (as xml) ith "Dir" element
             */
            public void xsetDirArray(int i, org.apache.xmlbeans.XmlString dir);
            
            /**
             * Nils the ith "Dir" element
             */
            public void setNilDirArray(int i);
            
            /**
             * Inserts the value as the ith "Dir" element
             */
            public void insertDir(int i, java.lang.String dir);
            
            /**
             * Appends the value as the last "Dir" element
             */
            public void addDir(java.lang.String dir);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "Dir" element
             */
            public org.apache.xmlbeans.XmlString insertNewDir(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "Dir" element
             */
            public org.apache.xmlbeans.XmlString addNewDir();
            
            /**
             * Removes the ith "Dir" element
             */
            public void removeDir(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Detached MonitorDirs. addNewMonitorDirs on ApplicationSettings creates one
                 * already in the settings tree.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.MonitorDirs newInstance() {
                  return (ApplicationSettingsDocument.ApplicationSettings.MonitorDirs) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.MonitorDirs.type, null );
                }
                
                /**
                 * Options variant; null matches the no-argument form.
                 */
                public static ApplicationSettingsDocument.ApplicationSettings.MonitorDirs newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ApplicationSettingsDocument.ApplicationSettings.MonitorDirs) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.MonitorDirs.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty settings document that has no ApplicationSettings element yet. Call
         * addNewApplicationSettings on it before reading any setting. The type loader comes from
         * the current thread's context class loader, which must see this schema's compiled types.
         * Code running where that loader differs from the one holding these classes may fail to
         * create the instance.
         */
        public static ApplicationSettingsDocument newInstance() {
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.type, null );
        }
        
        /**
         * Same as above with load options; null is identical to the no-argument form.
         */
        public static ApplicationSettingsDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ApplicationSettingsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a document of this type. Malformed XML, or a document
          // element that does not match this type, raises XmlException. Parsing does not run full
          // schema validation, so a document lacking a required child such as SearchFolders may
          // still load. Call validate() on the result to check it against the schema.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ApplicationSettingsDocument.type, null );
        }
        
        public static ApplicationSettingsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options apply to this parse only. Passing null gives exactly the behaviour of the
          // one-argument form.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ApplicationSettingsDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ApplicationSettingsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file as bytes, so the character encoding is taken from the XML declaration
          // or byte order mark. IOException covers read failures, and XmlException covers content
          // that is not a matching document.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ApplicationSettingsDocument.type, null );
        }
        
        public static ApplicationSettingsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options variant of the file parse; null matches the call above.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ApplicationSettingsDocument.type, options );
        }
        
        public static ApplicationSettingsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses what it returns. IOException reports failures to open or read
          // it, and XmlException reports content that does not form a matching document.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ApplicationSettingsDocument.type, null );
        }
        
        public static ApplicationSettingsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options variant of the URL parse; null behaves like the one-argument form.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ApplicationSettingsDocument.type, options );
        }
        
        public static ApplicationSettingsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream supplies bytes, so the encoding is decided from the XML declaration or byte
          // order mark, as with a file.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ApplicationSettingsDocument.type, null );
        }
        
        public static ApplicationSettingsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options variant of the stream parse; null matches the call above.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ApplicationSettingsDocument.type, options );
        }
        
        public static ApplicationSettingsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader supplies already-decoded characters, so an encoding named in the XML
          // declaration does not change how the text is decoded.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ApplicationSettingsDocument.type, null );
        }
        
        public static ApplicationSettingsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options variant of the Reader parse; null behaves like the one-argument form.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ApplicationSettingsDocument.type, options );
        }
        
        public static ApplicationSettingsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX reader, advancing that reader as events are consumed.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ApplicationSettingsDocument.type, null );
        }
        
        public static ApplicationSettingsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options variant of the StAX parse; null matches the call above.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ApplicationSettingsDocument.type, options );
        }
        
        public static ApplicationSettingsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a DOM node, which should hold an ApplicationSettings document
          // element, such as a Document whose root is that element.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ApplicationSettingsDocument.type, null );
        }
        
        public static ApplicationSettingsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options variant of the DOM parse; null behaves like the one-argument form.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ApplicationSettingsDocument.type, options );
        }
        
        public static ApplicationSettingsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses XMLBeans' own XMLInputStream from org.apache.xmlbeans.xml.stream, which is
          // distinct from StAX. Errors from that stream arrive as its XMLStreamException.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ApplicationSettingsDocument.type, null );
        }
        
        public static ApplicationSettingsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options variant of the XMLInputStream parse; null matches the call above.
          return (ApplicationSettingsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ApplicationSettingsDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that events read through it are checked against this document
          // type. Unlike parse, this validates, and problems surface while the returned stream is
          // being read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ApplicationSettingsDocument.type, null );
        }
        
       public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options variant of the validating wrapper; null behaves like the one-argument form.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ApplicationSettingsDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
