/*
 * Describes, as Apache XmlBeans typed interfaces, an XML settings document whose single root
 * element holds scalar options (strings, booleans, ints) and nested lists of databases, saved
 * searches, search folders, keywords, categories, custom applications and tags. Each interface
 * fixes its schema type in a static type field. That field is resolved when the interface is first
 * initialized: the class is loaded through ClassLookup, its class loader is taken, and XmlBeans is
 * asked for the named schema type system. Nested Factory classes create empty instances of a type,
 * and the outer Factory also parses whole documents from strings, files, URLs, streams, readers
 * and DOM nodes. Callers parse or create the document, reach ApplicationSettings through its
 * accessor, and read or change values through the get, xget, set, isSet and unset methods.
 */
package com.welsavex;

import java.io.File;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlOptions;

/**
 * Represents a whole document rather than just its root element; the root is reached through
 * getApplicationSettings, and the Factory at the end of this interface is where documents are
 * created or loaded.
 */
public interface ApplicationSettingsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized. The class is loaded through ClassLookup
     * and cached in documentClass. Its class loader locates the schema type system by name, and
     * resolveHandle picks this type from it. If the class cannot be found, loadClass throws
     * NoClassDefFoundError and this interface fails to initialize.
     */
    SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                    (ClassLookup.documentClass != null ? ClassLookup.documentClass : (ClassLookup.documentClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument"))).getClassLoader(),
                            "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("applicationsettings825bdoctype");

    /**
     * Returns the root element of this document; a document made by Factory.newInstance starts
     * empty, so call addNewApplicationSettings before filling in settings on a fresh document.
     */
    ApplicationSettingsDocument.ApplicationSettings getApplicationSettings();

    /**
     * Sets the root element from an ApplicationSettings built elsewhere, for example one made by
     * ApplicationSettings.Factory.newInstance.
     */
    void setApplicationSettings( ApplicationSettingsDocument.ApplicationSettings applicationSettings);

    /**
     * Creates an empty root element inside this document and returns it, so values set on the
     * returned object land directly in the document.
     */
    ApplicationSettingsDocument.ApplicationSettings addNewApplicationSettings();

    /**
     * Groups the application settings under one element; properties paired with isSet and unset
     * methods can be tested for presence and removed, while the others offer only get and set
     * here.
     */
    interface ApplicationSettings extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Resolved from the same schema type system as the document type, using the class loader
         * of this nested interface, which ClassLookup caches in applicationSettingsClass.
         */
        SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader(
                        (ClassLookup.applicationSettingsClass != null ? ClassLookup.applicationSettingsClass : (ClassLookup.applicationSettingsClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings"))).getClassLoader(),
                                "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("applicationsettingsf1faelemtype");

        /**
         * Each simple property comes as a pair of forms: get and set convert to and from a plain
         * Java value, while xget and xset work on the XmlBeans typed value, which keeps its schema
         * type and can be validated. defaultDatabase has no isSet or unset, so this interface
         * offers no way to test for it or remove it.
         */
        java.lang.String getDefaultDatabase();

        org.apache.xmlbeans.XmlString xgetDefaultDatabase();

        void setDefaultDatabase(java.lang.String defaultDatabase);

        /**
         * Takes the typed XmlString form, for example one read with xgetDefaultDatabase from
         * another settings object.
         */
        void xsetDefaultDatabase(org.apache.xmlbeans.XmlString defaultDatabase);

        /**
         * userEmail is optional, as is every property with isSet and unset. Check isSetUserEmail
         * before relying on getUserEmail, and call unsetUserEmail to drop the value from the
         * document, since setting an empty string would leave it present.
         */
        java.lang.String getUserEmail();

        org.apache.xmlbeans.XmlString xgetUserEmail();

        /**
         * True when a userEmail value exists in the underlying XML, whatever its text; an empty
         * but present value still counts as set.
         */
        boolean isSetUserEmail();

        void setUserEmail(java.lang.String userEmail);

        void xsetUserEmail(org.apache.xmlbeans.XmlString userEmail);

        /**
         * Removes userEmail from the XML, after which isSetUserEmail reports false.
         */
        void unsetUserEmail();

        /**
         * Follows the same optional pattern as userEmail: test presence with isSetUserRegCode and
         * remove with unsetUserRegCode.
         */
        java.lang.String getUserRegCode();

        org.apache.xmlbeans.XmlString xgetUserRegCode();

        boolean isSetUserRegCode();

        void setUserRegCode(java.lang.String userRegCode);

        void xsetUserRegCode(org.apache.xmlbeans.XmlString userRegCode);

        void unsetUserRegCode();

        /**
         * From here through checkFileExistence, each property lacks isSet and unset, including the
         * int numberSavedSearches, so each is only read or overwritten as a value; the XmlBoolean
         * forms expose the schema-typed value instead of the primitive.
         */
        boolean getRecursiveDirectorySearching();

        org.apache.xmlbeans.XmlBoolean xgetRecursiveDirectorySearching();

        void setRecursiveDirectorySearching(boolean recursiveDirectorySearching);

        void xsetRecursiveDirectorySearching(org.apache.xmlbeans.XmlBoolean recursiveDirectorySearching);

        boolean getSearchFileNames();

        org.apache.xmlbeans.XmlBoolean xgetSearchFileNames();

        void setSearchFileNames(boolean searchFileNames);

        void xsetSearchFileNames(org.apache.xmlbeans.XmlBoolean searchFileNames);

        boolean getSearchDirectoryNames();

        org.apache.xmlbeans.XmlBoolean xgetSearchDirectoryNames();

        void setSearchDirectoryNames(boolean searchDirectoryNames);

        void xsetSearchDirectoryNames(org.apache.xmlbeans.XmlBoolean searchDirectoryNames);

        boolean getSearchKeywords();

        org.apache.xmlbeans.XmlBoolean xgetSearchKeywords();

        void setSearchKeywords(boolean searchKeywords);

        void xsetSearchKeywords(org.apache.xmlbeans.XmlBoolean searchKeywords);

        boolean getSearchVolumeLabel();

        org.apache.xmlbeans.XmlBoolean xgetSearchVolumeLabel();

        void setSearchVolumeLabel(boolean searchVolumeLabel);

        void xsetSearchVolumeLabel(org.apache.xmlbeans.XmlBoolean searchVolumeLabel);

        boolean getSearchDescription();

        org.apache.xmlbeans.XmlBoolean xgetSearchDescription();

        void setSearchDescription(boolean searchDescription);

        void xsetSearchDescription(org.apache.xmlbeans.XmlBoolean searchDescription);

        /**
         * Plain int whose XmlInt form has the same 32-bit range as Java int; nothing in this
         * interface ties it to the size of the SavedSearches list.
         */
        int getNumberSavedSearches();

        org.apache.xmlbeans.XmlInt xgetNumberSavedSearches();

        void setNumberSavedSearches(int numberSavedSearches);

        void xsetNumberSavedSearches(org.apache.xmlbeans.XmlInt numberSavedSearches);

        boolean getMinimizeToWindowsTaskTray();

        org.apache.xmlbeans.XmlBoolean xgetMinimizeToWindowsTaskTray();

        void setMinimizeToWindowsTaskTray(boolean minimizeToWindowsTaskTray);

        void xsetMinimizeToWindowsTaskTray(org.apache.xmlbeans.XmlBoolean minimizeToWindowsTaskTray);

        boolean getAllowDuplicateTagNames();

        org.apache.xmlbeans.XmlBoolean xgetAllowDuplicateTagNames();

        void setAllowDuplicateTagNames(boolean allowDuplicateTagNames);

        void xsetAllowDuplicateTagNames(org.apache.xmlbeans.XmlBoolean allowDuplicateTagNames);

        boolean getCheckFileExistence();

        org.apache.xmlbeans.XmlBoolean xgetCheckFileExistence();

        void setCheckFileExistence(boolean checkFileExistence);

        void xsetCheckFileExistence(org.apache.xmlbeans.XmlBoolean checkFileExistence);

        /**
         * Child containers such as CustomApps are complex elements. get returns the existing
         * element and addNew creates a fresh empty one in place. set assigns one built elsewhere,
         * and isSet and unset test for or remove the whole container with all its entries.
         */
        ApplicationSettingsDocument.ApplicationSettings.CustomApps getCustomApps();

        boolean isSetCustomApps();

        void setCustomApps( ApplicationSettingsDocument.ApplicationSettings.CustomApps customApps);

        /**
         * Use this when the settings element has no CustomApps yet, then add entries through
         * addNewApp on the result.
         */
        ApplicationSettingsDocument.ApplicationSettings.CustomApps addNewCustomApps();

        /**
         * Removes the container together with every App inside it.
         */
        void unsetCustomApps();

        /**
         * Categories, Keywords and SavedSearches below follow the same optional-container pattern
         * as CustomApps.
         */
        ApplicationSettingsDocument.ApplicationSettings.Categories getCategories();

        boolean isSetCategories();

        void setCategories( ApplicationSettingsDocument.ApplicationSettings.Categories categories);

        ApplicationSettingsDocument.ApplicationSettings.Categories addNewCategories();

        void unsetCategories();

        ApplicationSettingsDocument.ApplicationSettings.Keywords getKeywords();

        boolean isSetKeywords();

        void setKeywords( ApplicationSettingsDocument.ApplicationSettings.Keywords keywords);

        ApplicationSettingsDocument.ApplicationSettings.Keywords addNewKeywords();

        void unsetKeywords();

        /**
         * SearchFolders has no isSet or unset here, unlike the other list containers, so it can be
         * read, replaced or created but not removed through this interface.
         */
        SearchFolders getSearchFolders();

        void setSearchFolders( ApplicationSettingsDocument.ApplicationSettings.SearchFolders searchFolders);

        /**
         * Creates the SearchFolders element, which is then filled with addNewSearchFolderName.
         */
        ApplicationSettingsDocument.ApplicationSettings.SearchFolders addNewSearchFolders();

        ApplicationSettingsDocument.ApplicationSettings.SavedSearches getSavedSearches();

        boolean isSetSavedSearches();

        void setSavedSearches( ApplicationSettingsDocument.ApplicationSettings.SavedSearches savedSearches);

        ApplicationSettingsDocument.ApplicationSettings.SavedSearches addNewSavedSearches();

        void unsetSavedSearches();

        /**
         * Optional string; like userEmail, it is tested with isSetDefaultResultsView and removed
         * with unsetDefaultResultsView.
         */
        java.lang.String getDefaultResultsView();

        org.apache.xmlbeans.XmlString xgetDefaultResultsView();

        boolean isSetDefaultResultsView();

        void setDefaultResultsView(java.lang.String defaultResultsView);

        void xsetDefaultResultsView(org.apache.xmlbeans.XmlString defaultResultsView);

        void unsetDefaultResultsView();

        /**
         * Int without isSet or unset, so it can only be read or overwritten.
         */
        int getSearchAsTypeResolution();

        org.apache.xmlbeans.XmlInt xgetSearchAsTypeResolution();

        void setSearchAsTypeResolution(int searchAsTypeResolution);

        void xsetSearchAsTypeResolution(org.apache.xmlbeans.XmlInt searchAsTypeResolution);

        /**
         * Optional list of databases, each a DatabaseName entry with an optional lastChecked date;
         * declared here under its simple name but it is the same nested type used by the other
         * Databases accessors.
         */
        Databases getDatabases();

        boolean isSetDatabases();

        void setDatabases( ApplicationSettingsDocument.ApplicationSettings.Databases databases);

        ApplicationSettingsDocument.ApplicationSettings.Databases addNewDatabases();

        void unsetDatabases();

        /**
         * From here to migrationlevel, each property has isSet and unset. The primitive boolean
         * and int getters cannot express absence, so call the matching isSet method first to tell
         * a missing value from a stored false or 0.
         */
        boolean getDisplayAllTags();

        org.apache.xmlbeans.XmlBoolean xgetDisplayAllTags();

        boolean isSetDisplayAllTags();

        void setDisplayAllTags(boolean displayAllTags);

        void xsetDisplayAllTags(org.apache.xmlbeans.XmlBoolean displayAllTags);

        void unsetDisplayAllTags();

        boolean getDisplayTagCloud();

        org.apache.xmlbeans.XmlBoolean xgetDisplayTagCloud();

        boolean isSetDisplayTagCloud();

        void setDisplayTagCloud(boolean displayTagCloud);

        void xsetDisplayTagCloud(org.apache.xmlbeans.XmlBoolean displayTagCloud);

        void unsetDisplayTagCloud();

        /**
         * Optional directory path held as a plain string; nothing in this interface checks that it
         * names an existing directory.
         */
        java.lang.String getBackupDir();

        org.apache.xmlbeans.XmlString xgetBackupDir();

        boolean isSetBackupDir();

        void setBackupDir(java.lang.String backupDir);

        void xsetBackupDir(org.apache.xmlbeans.XmlString backupDir);

        void unsetBackupDir();

        /**
         * Optional int; getFlag alone cannot tell an absent value from a stored 0, so pair it with
         * isSetFlag.
         */
        int getFlag();

        org.apache.xmlbeans.XmlInt xgetFlag();

        boolean isSetFlag();

        void setFlag(int flag);

        void xsetFlag(org.apache.xmlbeans.XmlInt flag);

        void unsetFlag();

        boolean getDisplayOnlyUsedTagsInCloud();

        org.apache.xmlbeans.XmlBoolean xgetDisplayOnlyUsedTagsInCloud();

        boolean isSetDisplayOnlyUsedTagsInCloud();

        void setDisplayOnlyUsedTagsInCloud(boolean displayOnlyUsedTagsInCloud);

        void xsetDisplayOnlyUsedTagsInCloud(org.apache.xmlbeans.XmlBoolean displayOnlyUsedTagsInCloud);

        void unsetDisplayOnlyUsedTagsInCloud();

        /**
         * Optional Tags element holding at most one optional tag string, rather than a list like
         * the other containers.
         */
        ApplicationSettingsDocument.ApplicationSettings.Tags getTags();

        boolean isSetTags();

        void setTags( ApplicationSettingsDocument.ApplicationSettings.Tags tags);

        ApplicationSettingsDocument.ApplicationSettings.Tags addNewTags();

        void unsetTags();

        boolean getDisplayTagGraph();

        org.apache.xmlbeans.XmlBoolean xgetDisplayTagGraph();

        boolean isSetDisplayTagGraph();

        void setDisplayTagGraph(boolean displayTagGraph);

        void xsetDisplayTagGraph(org.apache.xmlbeans.XmlBoolean displayTagGraph);

        void unsetDisplayTagGraph();

        boolean getAutoHideGraphNodes();

        org.apache.xmlbeans.XmlBoolean xgetAutoHideGraphNodes();

        boolean isSetAutoHideGraphNodes();

        void setAutoHideGraphNodes(boolean autoHideGraphNodes);

        void xsetAutoHideGraphNodes(org.apache.xmlbeans.XmlBoolean autoHideGraphNodes);

        void unsetAutoHideGraphNodes();

        /**
         * Optional int; as with getFlag, check isSetDefaultFontSize before treating the returned
         * number as a stored size.
         */
        int getDefaultFontSize();

        org.apache.xmlbeans.XmlInt xgetDefaultFontSize();

        boolean isSetDefaultFontSize();

        void setDefaultFontSize(int defaultFontSize);

        void xsetDefaultFontSize(org.apache.xmlbeans.XmlInt defaultFontSize);

        void unsetDefaultFontSize();

        /**
         * Optional string, kept as text with no numeric conversion at this layer.
         */
        java.lang.String getMigrationlevel();

        org.apache.xmlbeans.XmlString xgetMigrationlevel();

        boolean isSetMigrationlevel();

        void setMigrationlevel(java.lang.String migrationlevel);

        void xsetMigrationlevel(org.apache.xmlbeans.XmlString migrationlevel);

        void unsetMigrationlevel();

        /**
         * Creates standalone ApplicationSettings objects outside any document, for example to pass
         * to setApplicationSettings.
         */
        final class Factory
        {
            /**
             * Uses the current thread's context type loader to create an empty instance of
             * ApplicationSettings.type.
             */
            public static ApplicationSettingsDocument.ApplicationSettings newInstance() {
                return (ApplicationSettingsDocument.ApplicationSettings) XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.type, null );
            }

            /**
             * Same as newInstance(), but passes the given XmlOptions on to the type loader; the
             * no-argument overload passes null.
             */
            public static ApplicationSettingsDocument.ApplicationSettings newInstance(XmlOptions options) {
                return (ApplicationSettingsDocument.ApplicationSettings) XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.ApplicationSettings.type, options );
            }

            /**
             * Private constructor, since the class only offers static methods.
             */
            private Factory() { } 
        }

        /**
         * Ordered list of DatabaseName entries with index-based access; the list rules described
         * here hold for the other list containers as well.
         */
        interface Databases extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Uses the class cached in ClassLookup.databasesClass; if this nested interface cannot
             * be loaded by name, initialization fails with NoClassDefFoundError.
             */
            SchemaType type = (SchemaType)
                    XmlBeans.typeSystemForClassLoader(
                            (ClassLookup.databasesClass != null ? ClassLookup.databasesClass : (ClassLookup.databasesClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Databases"))).getClassLoader(),
                                    "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("databases10beelemtype");

            /**
             * Returns all entries as an array in document order, one element per entry counted by
             * sizeOfDatabaseNameArray.
             */
            DatabaseName[] getDatabaseNameArray();

            /**
             * Returns the entry at position i, where i runs from 0 to sizeOfDatabaseNameArray() -
             * 1.
             */
            DatabaseName getDatabaseNameArray(int i);

            int sizeOfDatabaseNameArray();

            /**
             * Replaces the whole list with the given entries, so any entry not in the array is no
             * longer in the list.
             */
            void setDatabaseNameArray(DatabaseName[] databaseNameArray);

            /**
             * Replaces only the entry at position i; the length of the list stays the same.
             */
            void setDatabaseNameArray(int i,  DatabaseName databaseName);

            /**
             * Inserts a new empty entry at position i and returns it, and entries from i onward
             * move up one place. Example: with 3 entries, insertNewDatabaseName(1) moves the old
             * entry 1 to index 2 and the size becomes 4.
             */
            DatabaseName insertNewDatabaseName(int i);

            /**
             * Appends a new empty entry at the end and returns it for filling in.
             */
            DatabaseName addNewDatabaseName();

            /**
             * Removes the entry at position i, and later entries move down one place, so when
             * removing several entries by index, go from the highest index down. Example: to
             * remove indices 1 and 3 from 5 entries, remove 3 first, or the original entry 3 will
             * have moved to index 2.
             */
            void removeDatabaseName(int i);

            /**
             * Creates a standalone Databases container, for example to pass to setDatabases.
             */
            final class Factory
            {
                public static Databases newInstance() {
                    return (Databases) XmlBeans.getContextTypeLoader().newInstance( Databases.type, null );
                }

                public static Databases newInstance(XmlOptions options) {
                    return (Databases) XmlBeans.getContextTypeLoader().newInstance( Databases.type, options );
                }

                private Factory() { } 
            }

            /**
             * Each DatabaseName is itself a string value because it extends XmlString. The
             * database name is read with the inherited getStringValue, while lastChecked is an
             * extra optional date carried on the same element.
             */
            interface DatabaseName extends org.apache.xmlbeans.XmlString
            {
                SchemaType type = (SchemaType)
                        XmlBeans.typeSystemForClassLoader(
                                (ClassLookup.databaseNameClass != null ? ClassLookup.databaseNameClass : (ClassLookup.databaseNameClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Databases$DatabaseName"))).getClassLoader(),
                                        "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("databasenameec00elemtype");

                /**
                 * Returns the date as a java.util.Calendar; check isSetLastChecked first when the
                 * value may be absent.
                 */
                java.util.Calendar getLastChecked();

                /**
                 * The XmlDate form keeps the schema date type, which holds a calendar date without
                 * a time of day.
                 */
                org.apache.xmlbeans.XmlDate xgetLastChecked();

                boolean isSetLastChecked();

                void setLastChecked(java.util.Calendar lastChecked);

                void xsetLastChecked(org.apache.xmlbeans.XmlDate lastChecked);

                /**
                 * Removes lastChecked while keeping the database name text.
                 */
                void unsetLastChecked();

                /**
                 * Creates a standalone DatabaseName, for use with setDatabaseNameArray.
                 */
                final class Factory
                {
                    public static DatabaseName newInstance() {
                        return (DatabaseName) XmlBeans.getContextTypeLoader().newInstance( DatabaseName.type, null );
                    }

                    public static DatabaseName newInstance(XmlOptions options) {
                        return (DatabaseName) XmlBeans.getContextTypeLoader().newInstance( DatabaseName.type, options );
                    }

                    private Factory() { } 
                }
            }
        }

        /**
         * Ordered list of saved Search entries, with the same index rules as Databases.
         */
        interface SavedSearches extends org.apache.xmlbeans.XmlObject
        {
            SchemaType type = (SchemaType)
                    XmlBeans.typeSystemForClassLoader(
                            (ClassLookup.savedSearchesClass != null ? ClassLookup.savedSearchesClass : (ClassLookup.savedSearchesClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SavedSearches"))).getClassLoader(),
                                    "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("savedsearches7fe3elemtype");

            /**
             * Array view of all saved searches, in document order.
             */
            Search[] getSearchArray();

            Search getSearchArray(int i);

            int sizeOfSearchArray();

            void setSearchArray(Search[] searchArray);

            void setSearchArray(int i,  Search search);

            /**
             * Inserts an empty Search at position i and shifts later searches up; its name is then
             * created with addNewSearchName.
             */
            Search insertNewSearch(int i);

            Search addNewSearch();

            /**
             * Removes the search at position i, and later searches shift down one place.
             */
            void removeSearch(int i);

            final class Factory
            {
                public static SavedSearches newInstance() {
                    return (SavedSearches) XmlBeans.getContextTypeLoader().newInstance( SavedSearches.type, null );
                }

                public static SavedSearches newInstance(XmlOptions options) {
                    return (SavedSearches) XmlBeans.getContextTypeLoader().newInstance( SavedSearches.type, options );
                }

                private Factory() { } 
            }

            /**
             * One saved search: a SearchName element plus three string properties for the search
             * terms, file type filter and folder name, none of which has isSet or unset here.
             */
            interface Search extends org.apache.xmlbeans.XmlObject
            {
                SchemaType type = (SchemaType)
                        XmlBeans.typeSystemForClassLoader(
                                (ClassLookup.searchClass != null ? ClassLookup.searchClass : (ClassLookup.searchClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SavedSearches$Search"))).getClassLoader(),
                                        "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("search3227elemtype");

                /**
                 * Returns the name element, which carries an id beside its text.
                 */
                SearchName getSearchName();

                void setSearchName( SearchName searchName);

                /**
                 * Creates the SearchName element; set its text with setStringValue and its id with
                 * setId.
                 */
                SearchName addNewSearchName();

                /**
                 * The search text is kept as one string, and this interface does not split it into
                 * terms.
                 */
                java.lang.String getSearchTerms();

                org.apache.xmlbeans.XmlString xgetSearchTerms();

                void setSearchTerms(java.lang.String searchTerms);

                void xsetSearchTerms(org.apache.xmlbeans.XmlString searchTerms);

                /**
                 * The filter is kept verbatim as a string, and its format is not checked here.
                 */
                java.lang.String getFileTypeFilter();

                org.apache.xmlbeans.XmlString xgetFileTypeFilter();

                void setFileTypeFilter(java.lang.String fileTypeFilter);

                void xsetFileTypeFilter(org.apache.xmlbeans.XmlString fileTypeFilter);

                /**
                 * Names a search folder as plain text; nothing in this interface links it to an
                 * entry under SearchFolders.
                 */
                java.lang.String getSearchFolderName();

                org.apache.xmlbeans.XmlString xgetSearchFolderName();

                void setSearchFolderName(java.lang.String searchFolderName);

                void xsetSearchFolderName(org.apache.xmlbeans.XmlString searchFolderName);

                final class Factory
                {
                    public static Search newInstance() {
                        return (Search) XmlBeans.getContextTypeLoader().newInstance( Search.type, null );
                    }

                    public static Search newInstance(XmlOptions options) {
                        return (Search) XmlBeans.getContextTypeLoader().newInstance( Search.type, options );
                    }

                    private Factory() { } 
                }

                /**
                 * Name of a saved search: an XmlString whose text is the name, with an id property
                 * beside it.
                 */
                interface SearchName extends org.apache.xmlbeans.XmlString
                {
                    SchemaType type = (SchemaType)
                            XmlBeans.typeSystemForClassLoader(
                                    (ClassLookup.searchNameClass != null ? ClassLookup.searchNameClass : (ClassLookup.searchNameClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SavedSearches$Search$SearchName"))).getClassLoader(),
                                            "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("searchname3998elemtype");

                    /**
                     * Plain-string form of the id; xgetId returns the schema-typed XmlString.
                     */
                    java.lang.String getId();

                    org.apache.xmlbeans.XmlString xgetId();

                    void setId(java.lang.String id);

                    void xsetId(org.apache.xmlbeans.XmlString id);

                    final class Factory
                    {
                        public static SearchName newInstance() {
                            return (SearchName) XmlBeans.getContextTypeLoader().newInstance( SearchName.type, null );
                        }

                        public static SearchName newInstance(XmlOptions options) {
                            return (SearchName) XmlBeans.getContextTypeLoader().newInstance( SearchName.type, options );
                        }

                        private Factory() { } 
                    }
                }
            }
        }

        /**
         * Ordered list of SearchFolderName entries, with the same index rules as Databases.
         */
        interface SearchFolders extends org.apache.xmlbeans.XmlObject
        {
            SchemaType type = (SchemaType)
                    XmlBeans.typeSystemForClassLoader(
                            (ClassLookup.searchFoldersClass != null ? ClassLookup.searchFoldersClass : (ClassLookup.searchFoldersClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SearchFolders"))).getClassLoader(),
                                    "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("searchfolders72e3elemtype");

            SearchFolderName[] getSearchFolderNameArray();

            SearchFolderName getSearchFolderNameArray(int i);

            int sizeOfSearchFolderNameArray();

            void setSearchFolderNameArray(SearchFolderName[] searchFolderNameArray);

            void setSearchFolderNameArray(int i,  SearchFolderName searchFolderName);

            /**
             * Inserts an empty folder entry at position i; fill it in with setStringValue and
             * setId.
             */
            SearchFolderName insertNewSearchFolderName(int i);

            SearchFolderName addNewSearchFolderName();

            /**
             * Removes the folder at position i, and later folders move down one place.
             */
            void removeSearchFolderName(int i);

            final class Factory
            {
                public static SearchFolders newInstance() {
                    return (SearchFolders) XmlBeans.getContextTypeLoader().newInstance( SearchFolders.type, null );
                }

                public static SearchFolders newInstance(XmlOptions options) {
                    return (SearchFolders) XmlBeans.getContextTypeLoader().newInstance( SearchFolders.type, options );
                }

                private Factory() { } 
            }

            /**
             * A folder entry whose text is held as an XmlString value, with the id as a separate
             * string.
             */
            interface SearchFolderName extends org.apache.xmlbeans.XmlString
            {
                SchemaType type = (SchemaType)
                        XmlBeans.typeSystemForClassLoader(
                                (ClassLookup.searchFolderNameClass != null ? ClassLookup.searchFolderNameClass : (ClassLookup.searchFolderNameClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$SearchFolders$SearchFolderName"))).getClassLoader(),
                                        "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("searchfoldername36e0elemtype");

                /**
                 * The id string; nothing in this interface checks that ids are unique among
                 * folders.
                 */
                java.lang.String getId();

                org.apache.xmlbeans.XmlString xgetId();

                void setId(java.lang.String id);

                void xsetId(org.apache.xmlbeans.XmlString id);

                final class Factory
                {
                    public static SearchFolderName newInstance() {
                        return (SearchFolderName) XmlBeans.getContextTypeLoader().newInstance( SearchFolderName.type, null );
                    }

                    public static SearchFolderName newInstance(XmlOptions options) {
                        return (SearchFolderName) XmlBeans.getContextTypeLoader().newInstance( SearchFolderName.type, options );
                    }

                    private Factory() { } 
                }
            }
        }

        /**
         * Ordered list of Keyword entries, with the same index rules as Databases.
         */
        interface Keywords extends org.apache.xmlbeans.XmlObject
        {
            SchemaType type = (SchemaType)
                    XmlBeans.typeSystemForClassLoader(
                            (ClassLookup.keywordsClass != null ? ClassLookup.keywordsClass : (ClassLookup.keywordsClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Keywords"))).getClassLoader(),
                                    "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("keywordsbf40elemtype");

            Keyword[] getKeywordArray();

            Keyword getKeywordArray(int i);

            int sizeOfKeywordArray();

            void setKeywordArray(Keyword[] keywordArray);

            void setKeywordArray(int i,  Keyword keyword);

            /**
             * Inserts an empty Keyword at position i and shifts later keywords up one place.
             */
            Keyword insertNewKeyword(int i);

            Keyword addNewKeyword();

            void removeKeyword(int i);

            final class Factory
            {
                public static Keywords newInstance() {
                    return (Keywords) XmlBeans.getContextTypeLoader().newInstance( Keywords.type, null );
                }

                public static Keywords newInstance(XmlOptions options) {
                    return (Keywords) XmlBeans.getContextTypeLoader().newInstance( Keywords.type, options );
                }

                private Factory() { } 
            }

            /**
             * Unlike Category and DatabaseName, Keyword extends XmlObject rather than XmlString,
             * so it has no text value of its own; its data consists entirely of the category, word
             * and id strings.
             */
            interface Keyword extends org.apache.xmlbeans.XmlObject
            {
                SchemaType type = (SchemaType)
                        XmlBeans.typeSystemForClassLoader(
                                (ClassLookup.keywordClass != null ? ClassLookup.keywordClass : (ClassLookup.keywordClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Keywords$Keyword"))).getClassLoader(),
                                        "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("keyword984belemtype");

                /**
                 * The category is kept as a plain string, and this interface does not check it
                 * against the Categories list.
                 */
                java.lang.String getCategory();

                org.apache.xmlbeans.XmlString xgetCategory();

                void setCategory(java.lang.String category);

                void xsetCategory(org.apache.xmlbeans.XmlString category);

                /**
                 * The keyword text itself, held in its own property rather than as element text.
                 */
                java.lang.String getWord();

                org.apache.xmlbeans.XmlString xgetWord();

                void setWord(java.lang.String word);

                void xsetWord(org.apache.xmlbeans.XmlString word);

                /**
                 * Identifier string; nothing in this interface rejects duplicates.
                 */
                java.lang.String getId();

                org.apache.xmlbeans.XmlString xgetId();

                void setId(java.lang.String id);

                void xsetId(org.apache.xmlbeans.XmlString id);

                final class Factory
                {
                    public static Keyword newInstance() {
                        return (Keyword) XmlBeans.getContextTypeLoader().newInstance( Keyword.type, null );
                    }

                    public static Keyword newInstance(XmlOptions options) {
                        return (Keyword) XmlBeans.getContextTypeLoader().newInstance( Keyword.type, options );
                    }

                    private Factory() { } 
                }
            }
        }

        /**
         * Ordered list of Category entries, with the same index rules as Databases.
         */
        interface Categories extends org.apache.xmlbeans.XmlObject
        {
            SchemaType type = (SchemaType)
                    XmlBeans.typeSystemForClassLoader(
                            (ClassLookup.categoriesClass != null ? ClassLookup.categoriesClass : (ClassLookup.categoriesClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Categories"))).getClassLoader(),
                                    "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("categories86b2elemtype");

            Category[] getCategoryArray();

            Category getCategoryArray(int i);

            int sizeOfCategoryArray();

            void setCategoryArray(Category[] categoryArray);

            void setCategoryArray(int i, Category category);

            /**
             * Inserts an empty Category at position i, and later categories move up one place.
             */
            Category insertNewCategory(int i);

            Category addNewCategory();

            void removeCategory(int i);

            final class Factory
            {
                public static Categories newInstance() {
                    return (Categories) XmlBeans.getContextTypeLoader().newInstance( Categories.type, null );
                }

                public static Categories newInstance(XmlOptions options) {
                    return (Categories) XmlBeans.getContextTypeLoader().newInstance( Categories.type, options );
                }

                private Factory() { } 
            }

            /**
             * Each category is a string value, because it extends XmlString, with an id kept
             * beside its text.
             */
            interface Category extends org.apache.xmlbeans.XmlString
            {
                SchemaType type = (SchemaType)
                        XmlBeans.typeSystemForClassLoader(
                                (ClassLookup.categoryClass != null ? ClassLookup.categoryClass : (ClassLookup.categoryClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Categories$Category"))).getClassLoader(),
                                        "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("category5058elemtype");

                /**
                 * The id as plain text; xgetId returns the XmlString form.
                 */
                java.lang.String getId();

                org.apache.xmlbeans.XmlString xgetId();

                void setId(java.lang.String id);

                void xsetId(org.apache.xmlbeans.XmlString id);

                final class Factory
                {
                    public static Category newInstance() {
                        return (Category) XmlBeans.getContextTypeLoader().newInstance( Category.type, null );
                    }

                    public static Category newInstance(XmlOptions options) {
                        return (Category) XmlBeans.getContextTypeLoader().newInstance( Category.type, options );
                    }

                    private Factory() { } 
                }
            }
        }

        /**
         * Ordered list of App entries, with the same index rules as Databases.
         */
        interface CustomApps extends org.apache.xmlbeans.XmlObject
        {
            SchemaType type = (SchemaType)
                    XmlBeans.typeSystemForClassLoader(
                            (ClassLookup.customAppsClass != null ? ClassLookup.customAppsClass : (ClassLookup.customAppsClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$CustomApps"))).getClassLoader(),
                                    "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("customapps2699elemtype");

            App[] getAppArray();

            App getAppArray(int i);

            int sizeOfAppArray();

            void setAppArray(App[] appArray);

            void setAppArray(int i,  App app);

            App insertNewApp(int i);

            App addNewApp();

            void removeApp(int i);

            final class Factory
            {
                public static CustomApps newInstance() {
                    return (CustomApps) XmlBeans.getContextTypeLoader().newInstance( CustomApps.type, null );
                }

                public static CustomApps newInstance(XmlOptions options) {
                    return (CustomApps) XmlBeans.getContextTypeLoader().newInstance( CustomApps.type, options );
                }

                private Factory() { } 
            }

            /**
             * One custom application: a display name, an exec string and a supportedExt string,
             * all plain text with no isSet or unset.
             */
            interface App extends org.apache.xmlbeans.XmlObject
            {
                SchemaType type = (SchemaType)
                        XmlBeans.typeSystemForClassLoader(
                                (ClassLookup.appClass != null ? ClassLookup.appClass : (ClassLookup.appClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$CustomApps$App"))).getClassLoader(),
                                        "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("app4facelemtype");

                java.lang.String getName();

                org.apache.xmlbeans.XmlString xgetName();

                void setName(java.lang.String name);

                void xsetName(org.apache.xmlbeans.XmlString name);

                /**
                 * Exec is stored verbatim, and nothing in this interface checks it or runs it.
                 */
                java.lang.String getExec();

                org.apache.xmlbeans.XmlString xgetExec();

                void setExec(java.lang.String exec);

                void xsetExec(org.apache.xmlbeans.XmlString exec);

                /**
                 * Supported extensions are held as one string, and this interface does not split
                 * them into separate extensions.
                 */
                java.lang.String getSupportedExt();

                org.apache.xmlbeans.XmlString xgetSupportedExt();

                void setSupportedExt(java.lang.String supportedExt);

                void xsetSupportedExt(org.apache.xmlbeans.XmlString supportedExt);

                final class Factory
                {
                    public static App newInstance() {
                        return (App) XmlBeans.getContextTypeLoader().newInstance( App.type, null );
                    }

                    public static App newInstance(XmlOptions options) {
                        return (App) XmlBeans.getContextTypeLoader().newInstance( App.type, options );
                    }

                    private Factory() { } 
                }
            }
        }

        /**
         * Optional container that holds at most one tag string.
         */
        interface Tags extends org.apache.xmlbeans.XmlObject
        {
            SchemaType type = (SchemaType)
                    XmlBeans.typeSystemForClassLoader(
                            (ClassLookup.tagsClass != null ? ClassLookup.tagsClass : (ClassLookup.tagsClass = ClassLookup.loadClass("com.welsavex.ApplicationSettingsDocument$ApplicationSettings$Tags"))).getClassLoader(),
                                    "schemaorg_apache_xmlbeans.system.sC0C2E9427048107F738FD8268E76B8A8").resolveHandle("tags982felemtype");

            /**
             * Returns the single tag text; test isSetTag first, since the tag can be absent even
             * when the Tags element exists.
             */
            java.lang.String getTag();

            org.apache.xmlbeans.XmlString xgetTag();

            boolean isSetTag();

            void setTag(java.lang.String tag);

            void xsetTag(org.apache.xmlbeans.XmlString tag);

            /**
             * Removes the tag but leaves the Tags element in place; call unsetTags on
             * ApplicationSettings to drop the container as well.
             */
            void unsetTag();

            final class Factory
            {
                public static Tags newInstance() {
                    return (Tags) XmlBeans.getContextTypeLoader().newInstance( Tags.type, null );
                }

                public static Tags newInstance(XmlOptions options) {
                    return (Tags) XmlBeans.getContextTypeLoader().newInstance( Tags.type, options );
                }

                private Factory() { } 
            }
        }
    }

    /**
     * Entry point for whole documents: each method creates an empty document or parses XML from
     * one source, and casts the XmlObject returned by the context type loader to
     * ApplicationSettingsDocument.
     */
    final class Factory
    {
        /**
         * Creates an empty document with no root element; add the root with
         * addNewApplicationSettings.
         */
        public static ApplicationSettingsDocument newInstance() {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.type, null );
        }

        public static ApplicationSettingsDocument newInstance(XmlOptions options) {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().newInstance( ApplicationSettingsDocument.type, options );
        }

        /**
         * Parses XML text into a typed document, throwing XmlException when the text is not
         * well-formed or its document element does not match this type. Parsing does not check
         * every value against the schema, so call validate() on the result when that is needed.
         */
        public static ApplicationSettingsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ApplicationSettingsDocument.type, null );
        }

        /**
         * Same as parse(String), with XmlOptions passed through to control parsing; the
         * single-argument overloads pass null.
         */
        public static ApplicationSettingsDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ApplicationSettingsDocument.type, options );
        }

        /**
         * Reads and parses the file: IOException covers read failures and XmlException covers
         * parse failures.
         */
        public static ApplicationSettingsDocument parse(File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( file, ApplicationSettingsDocument.type, null );
        }

        public static ApplicationSettingsDocument parse(File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( file, ApplicationSettingsDocument.type, options );
        }

        /**
         * Opens and reads the URL, then parses its content.
         */
        public static ApplicationSettingsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( u, ApplicationSettingsDocument.type, null );
        }

        public static ApplicationSettingsDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( u, ApplicationSettingsDocument.type, options );
        }

        /**
         * Parses raw bytes, so the character encoding comes from the XML content itself rather
         * than from the caller.
         */
        public static ApplicationSettingsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( is, ApplicationSettingsDocument.type, null );
        }

        public static ApplicationSettingsDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( is, ApplicationSettingsDocument.type, options );
        }

        /**
         * Parses characters that are already decoded, so the Reader, not the XML declaration,
         * decides how the text was decoded.
         */
        public static ApplicationSettingsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( r, ApplicationSettingsDocument.type, null );
        }

        public static ApplicationSettingsDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( r, ApplicationSettingsDocument.type, options );
        }

        /**
         * Builds the document from the events of a StAX XMLStreamReader.
         */
        public static ApplicationSettingsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( sr, ApplicationSettingsDocument.type, null );
        }

        public static ApplicationSettingsDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( sr, ApplicationSettingsDocument.type, options );
        }

        /**
         * Builds the document from an existing DOM node, such as a DOM Document.
         */
        public static ApplicationSettingsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( node, ApplicationSettingsDocument.type, null );
        }

        public static ApplicationSettingsDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( node, ApplicationSettingsDocument.type, options );
        }

        /**
         * Parses from an XmlBeans XMLInputStream event stream; besides XmlException, it can fail
         * with that stream's XMLStreamException.
         */
        public static ApplicationSettingsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( xis, ApplicationSettingsDocument.type, null );
        }

        public static ApplicationSettingsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ApplicationSettingsDocument) XmlBeans.getContextTypeLoader().parse( xis, ApplicationSettingsDocument.type, options );
        }

        /**
         * Wraps the given stream so that its events are checked against
         * ApplicationSettingsDocument.type as they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ApplicationSettingsDocument.type, null );
        }

        /**
         * Same as the one-argument form, with the given options passed through.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ApplicationSettingsDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
