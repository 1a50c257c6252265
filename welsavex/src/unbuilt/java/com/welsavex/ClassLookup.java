/*
 * Holds one cached Class per settings interface and loads classes by name, so each interface's
 * type-field initializer can reach its own class loader.
 */
package com.welsavex;

class ClassLookup {
    static Class documentClass;
    static Class applicationSettingsClass;
    static Class customAppsClass;
    static Class appClass;
    static Class categoriesClass;
    static Class categoryClass;
    static Class keywordsClass;
    static Class keywordClass;
    static Class searchFoldersClass;
    static Class searchFolderNameClass;
    static Class savedSearchesClass;
    static Class searchClass;
    static Class searchNameClass;
    static Class databasesClass;
    static Class databaseNameClass;
    static Class tagsClass;

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError with the cause kept, because the
     * interface field initializers calling this method cannot throw checked exceptions.
     */
    static Class loadClass(String fqcn) {
        try {
            return Class.forName(fqcn);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
