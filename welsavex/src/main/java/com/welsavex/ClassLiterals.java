/*
 * Holds one cached Class per settings schema interface; each interface's type field fills its slot
 * through classForName on first use, then passes that class's loader to XmlBeans to find the
 * compiled type system.
 */
package com.welsavex;

/**
 * Lazily cached class objects whose class loaders are used to find the
 * compiled schema type system.
 */
class ClassLiterals
{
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

    static Class bookmarksClass;

    static Class excludeVolumesClass;

    static Class monitorDirsClass;

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an unchecked Error because the callers are interface field initializers,
            // which cannot throw checked exceptions; initCause keeps the original failure.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
