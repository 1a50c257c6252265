/*
 * Caches Class references for the TAGGDocument schema interfaces, whose static type initializers
 * fill them on first use and take their class loader to resolve the shared type system.
 * classForName loads a class by name.
 */
package com.welsavex;

// Lazily resolved class references, used to find the class loader holding the schema type system.
class TAGGDocumentClassRefs {
    /**
     * Null means not yet loaded; the initializer loads the class and stores it here, so later
     * lookups skip Class.forName.
     */
    static Class taggDocumentClass = null;
    static Class taggClass = null;
    static Class taggSharedresourcesClass = null;
    static Class taggSearchFoldersClass = null;
    static Class taggSearchFolderNameClass = null;
    static Class taggSavedSearchesClass = null;
    static Class taggSearchClass = null;
    static Class taggSearchNameClass = null;
    static Class taggUniquepathsClass = null;
    static Class taggUniquepathsPathClass = null;
    static Class taggUniquevolumesClass = null;
    static Class taggUniquevolumesPathClass = null;
    static Class taggTaggedItemClass = null;
    static Class taggTaggedItemKeywordsClass = null;
    static Class taggTaggedItemTagsClass = null;
    static Class taggTaggedItemImportedClass = null;
    static Class taggTaggedItemImportedItagClass = null;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            // Rethrown as an unchecked error, with the original exception as cause, because
            // interface field initializers cannot throw checked exceptions.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
