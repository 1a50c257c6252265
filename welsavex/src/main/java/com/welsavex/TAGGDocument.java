package com.welsavex;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * An XML document. This is a root element of the document.
 */
public interface TAGGDocument extends XmlObject
{
    /**
     * Resolved once, when this interface is first initialized, and used by every factory method
     * below. The class is looked up by its binary name so that its own class loader can be asked
     * for the type system named by the second string. The handle is then resolved inside that type
     * system, and both strings must match it exactly. The forName call names this same interface:
     * while a class is initializing, a request from the same thread to initialize it again returns
     * at once, so this does not block. If the class cannot be found, a NoClassDefFoundError
     * escapes here and the interface stays unusable. The compiler never checks the name literal,
     * so renaming the package or the interface means editing it by hand.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggDocumentClass == null ? (TAGGDocumentClassRefs.taggDocumentClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument")) : TAGGDocumentClassRefs.taggDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("tagga607doctype");
    
    /**
     * Gets the "TAGG" element
     */
    TAGGDocument.TAGG getTAGG();
    
    /**
     * Sets the "TAGG" element
     */
    void setTAGG(TAGGDocument.TAGG taGG);
    
    /**
     * Appends and returns a new empty "TAGG" element
     */
    TAGGDocument.TAGG addNewTAGG();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with default options. It has no TAGG element until addNewTAGG
         * or setTAGG is called. The type field uses this interface's own class loader, but this
         * instance comes from the loader for the current thread's context class loader.
         */
        public static TAGGDocument newInstance() {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.type, null );
        }
        
        /**
         * Passing null options gives the same result as the no-argument form, which passes null
         * itself.
         */
        public static TAGGDocument newInstance( XmlOptions options ) {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static TAGGDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Parses XML text held in memory. Text that is not well-formed XML throws XmlException.
          // Parsing does not check the result against the schema. Call validate() on it to catch
          // things like a taggeditem missing its required path, file or id.
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TAGGDocument.type, null );
        }
        
        /**
         * Options apply only to this parse. Null behaves like the one-argument overload.
         */
        public static TAGGDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TAGGDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static TAGGDocument parse( java.io.File file ) throws XmlException, java.io.IOException {
          // Reads the file's bytes. The parser detects the character encoding from the content
          // under the XML rules, not from the platform default. I/O failures surface as
          // IOException, while content that is not well-formed surfaces as XmlException.
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( file, TAGGDocument.type, null );
        }
        
        /**
         * Options variant of the file parse. Null options match the one-argument overload.
         */
        public static TAGGDocument parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( file, TAGGDocument.type, options );
        }
        
        /**
         * Reads the content behind the URL. Failures to open or fetch it arrive as IOException
         * before any XML is seen.
         */
        public static TAGGDocument parse( java.net.URL u ) throws XmlException, java.io.IOException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( u, TAGGDocument.type, null );
        }
        
        /**
         * Options variant of the URL parse. Null options match the one-argument overload.
         */
        public static TAGGDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( u, TAGGDocument.type, options );
        }
        
        /**
         * Byte input, so the encoding comes from the XML content itself. Wrapping the stream in a
         * Reader would bypass that detection.
         */
        public static TAGGDocument parse( java.io.InputStream is ) throws XmlException, java.io.IOException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( is, TAGGDocument.type, null );
        }
        
        /**
         * Options variant of the byte-stream parse. Null options match the one-argument overload.
         */
        public static TAGGDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( is, TAGGDocument.type, options );
        }
        
        /** @param r a character stream to be parsed */
        public static TAGGDocument parse( java.io.Reader r ) throws XmlException, java.io.IOException {
          // Character input. The Reader has already decoded the text, so any encoding named in the
          // XML declaration has no effect here.
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( r, TAGGDocument.type, null );
        }
        
        /**
         * Options variant of the Reader parse. Null options match the one-argument overload.
         */
        public static TAGGDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( r, TAGGDocument.type, options );
        }
        
        /**
         * Builds the document from StAX events instead of raw text. No IOException is declared
         * because the reader itself owns the underlying input.
         */
        public static TAGGDocument parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( sr, TAGGDocument.type, null );
        }
        
        /**
         * Options variant of the StAX parse. Null options match the one-argument overload.
         */
        public static TAGGDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( sr, TAGGDocument.type, options );
        }
        
        /**
         * Loads from an existing DOM node, for content already parsed by another API. No text is
         * read here, so only XmlException is declared.
         */
        public static TAGGDocument parse( org.w3c.dom.Node node ) throws XmlException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( node, TAGGDocument.type, null );
        }
        
        /**
         * Options variant of the DOM load. Null options match the one-argument overload.
         */
        public static TAGGDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( node, TAGGDocument.type, options );
        }
        
        /**
         * Uses the XMLBeans XMLInputStream event API, which is separate from StAX. Besides
         * XmlException, it can fail with that API's XMLStreamException.
         */
        public static TAGGDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( xis, TAGGDocument.type, null );
        }
        
        /**
         * Options variant of the XMLInputStream parse. Null options match the one-argument
         * overload.
         */
        public static TAGGDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (TAGGDocument) XmlBeans.getContextTypeLoader().parse( xis, TAGGDocument.type, options );
        }
        
        /**
         * Builds no document. It returns a stream that checks the events of xis against this
         * document type, so a caller can validate while streaming instead of loading the whole
         * tree.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TAGGDocument.type, null );
        }
        
        /**
         * Same as the one-argument form, with options for the validating stream. Null options
         * match that form.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TAGGDocument.type, options );
        }
        
        /**
         * This class holds only static methods, and the private constructor keeps anyone from
         * creating an instance.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML TAGG(@).
     *
     * This is a complex type.
     */
    public interface TAGG extends XmlObject
    {
        /**
         * Type of the root TAGG element, resolved the same way as the document type but under its
         * own handle in the same type system. Each of sharedresources, searchfolders,
         * savedsearches, uniquepaths and uniquevolumes appears at most once and is optional, as
         * its isSet/unset pair shows. taggeditem repeats and is reached by index, from 0 to
         * sizeOfTaggedItemArray() - 1. Example: with 3 items, insertNewTaggedItem(1) leaves 4, and
         * the item that was at 1 moves to 2. All five attributes are optional. For the boolean
         * attributes shared, autoimportfiles and syncphysicalfiles, the getter alone cannot tell
         * an absent attribute from false, so check isSetX() first.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggClass == null ? (TAGGDocumentClassRefs.taggClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG")) : TAGGDocumentClassRefs.taggClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("tagga83eelemtype");
        
        /**
         * Gets the "sharedresources" element
         */
        TAGGDocument.TAGG.Sharedresources getSharedresources();
        
        /**
         * True if has "sharedresources" element
         */
        boolean isSetSharedresources();
        
        /**
         * Sets the "sharedresources" element
         */
        void setSharedresources(TAGGDocument.TAGG.Sharedresources sharedresources);
        
        /**
         * Appends and returns a new empty "sharedresources" element
         */
        TAGGDocument.TAGG.Sharedresources addNewSharedresources();
        
        /**
         * Unsets the "sharedresources" element
         */
        void unsetSharedresources();
        
        /**
         * Gets the "searchfolders" element
         */
        TAGGDocument.TAGG.SearchFolders getSearchFolders();
        
        /**
         * True if has "searchfolders" element
         */
        boolean isSetSearchFolders();
        
        /**
         * Sets the "searchfolders" element
         */
        void setSearchFolders(TAGGDocument.TAGG.SearchFolders searchFolders);
        
        /**
         * Appends and returns a new empty "searchfolders" element
         */
        TAGGDocument.TAGG.SearchFolders addNewSearchFolders();
        
        /**
         * Unsets the "searchfolders" element
         */
        void unsetSearchFolders();
        
        /**
         * Gets the "savedsearches" element
         */
        TAGGDocument.TAGG.SavedSearches getSavedSearches();
        
        /**
         * True if has "savedsearches" element
         */
        boolean isSetSavedSearches();
        
        /**
         * Sets the "savedsearches" element
         */
        void setSavedSearches(TAGGDocument.TAGG.SavedSearches savedSearches);
        
        /**
         * Appends and returns a new empty "savedsearches" element
         */
        TAGGDocument.TAGG.SavedSearches addNewSavedSearches();
        
        /**
         * Unsets the "savedsearches" element
         */
        void unsetSavedSearches();
        
        /**
         * Gets the "uniquepaths" element
         */
        TAGGDocument.TAGG.Uniquepaths getUniquepaths();
        
        /**
         * True if has "uniquepaths" element
         */
        boolean isSetUniquepaths();
        
        /**
         * Sets the "uniquepaths" element
         */
        void setUniquepaths(TAGGDocument.TAGG.Uniquepaths uniquepaths);
        
        /**
         * Appends and returns a new empty "uniquepaths" element
         */
        TAGGDocument.TAGG.Uniquepaths addNewUniquepaths();
        
        /**
         * Unsets the "uniquepaths" element
         */
        void unsetUniquepaths();
        
        /**
         * Gets the "uniquevolumes" element
         */
        TAGGDocument.TAGG.Uniquevolumes getUniquevolumes();
        
        /**
         * True if has "uniquevolumes" element
         */
        boolean isSetUniquevolumes();
        
        /**
         * Sets the "uniquevolumes" element
         */
        void setUniquevolumes(TAGGDocument.TAGG.Uniquevolumes uniquevolumes);
        
        /**
         * Appends and returns a new empty "uniquevolumes" element
         */
        TAGGDocument.TAGG.Uniquevolumes addNewUniquevolumes();
        
        /**
         * Unsets the "uniquevolumes" element
         */
        void unsetUniquevolumes();
        
        /**
         * Gets array of all "taggeditem" elements
         */
        TAGGDocument.TAGG.TaggedItem[] getTaggedItemArray();
        
        /**
         * Gets ith "taggeditem" element
         */
        TAGGDocument.TAGG.TaggedItem getTaggedItemArray(int i);
        
        /**
         * Returns number of "taggeditem" element
         */
        int sizeOfTaggedItemArray();
        
        /**
         * Sets array of all "taggeditem" element
         */
        void setTaggedItemArray(TAGGDocument.TAGG.TaggedItem[] taggedItemArray);
        
        /**
         * Sets ith "taggeditem" element
         */
        void setTaggedItemArray(int i, TAGGDocument.TAGG.TaggedItem taggedItem);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "taggeditem" element
         */
        TAGGDocument.TAGG.TaggedItem insertNewTaggedItem(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "taggeditem" element
         */
        TAGGDocument.TAGG.TaggedItem addNewTaggedItem();
        
        /**
         * Removes the ith "taggeditem" element
         */
        void removeTaggedItem(int i);
        
        /**
         * Gets the "shared" attribute
         */
        boolean getShared();
        
        /**
         * Gets (as xml) the "shared" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetShared();
        
        /**
         * True if has "shared" attribute
         */
        boolean isSetShared();
        
        /**
         * Sets the "shared" attribute
         */
        void setShared(boolean shared);
        
        /**
         * Sets (as xml) the "shared" attribute
         */
        void xsetShared(org.apache.xmlbeans.XmlBoolean shared);
        
        /**
         * Unsets the "shared" attribute
         */
        void unsetShared();
        
        /**
         * Gets the "migrationlevel" attribute
         */
        java.lang.String getMigrationlevel();
        
        /**
         * Gets (as xml) the "migrationlevel" attribute
         */
        org.apache.xmlbeans.XmlString xgetMigrationlevel();
        
        /**
         * True if has "migrationlevel" attribute
         */
        boolean isSetMigrationlevel();
        
        /**
         * Sets the "migrationlevel" attribute
         */
        void setMigrationlevel(java.lang.String migrationlevel);
        
        /**
         * Sets (as xml) the "migrationlevel" attribute
         */
        void xsetMigrationlevel(org.apache.xmlbeans.XmlString migrationlevel);
        
        /**
         * Unsets the "migrationlevel" attribute
         */
        void unsetMigrationlevel();
        
        /**
         * Gets the "autoimportfiles" attribute
         */
        boolean getAutoimportfiles();
        
        /**
         * Gets (as xml) the "autoimportfiles" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetAutoimportfiles();
        
        /**
         * True if has "autoimportfiles" attribute
         */
        boolean isSetAutoimportfiles();
        
        /**
         * Sets the "autoimportfiles" attribute
         */
        void setAutoimportfiles(boolean autoimportfiles);
        
        /**
         * Sets (as xml) the "autoimportfiles" attribute
         */
        void xsetAutoimportfiles(org.apache.xmlbeans.XmlBoolean autoimportfiles);
        
        /**
         * Unsets the "autoimportfiles" attribute
         */
        void unsetAutoimportfiles();
        
        /**
         * Gets the "syncphysicalfiles" attribute
         */
        boolean getSyncphysicalfiles();
        
        /**
         * Gets (as xml) the "syncphysicalfiles" attribute
         */
        org.apache.xmlbeans.XmlBoolean xgetSyncphysicalfiles();
        
        /**
         * True if has "syncphysicalfiles" attribute
         */
        boolean isSetSyncphysicalfiles();
        
        /**
         * Sets the "syncphysicalfiles" attribute
         */
        void setSyncphysicalfiles(boolean syncphysicalfiles);
        
        /**
         * Sets (as xml) the "syncphysicalfiles" attribute
         */
        void xsetSyncphysicalfiles(org.apache.xmlbeans.XmlBoolean syncphysicalfiles);
        
        /**
         * Unsets the "syncphysicalfiles" attribute
         */
        void unsetSyncphysicalfiles();
        
        /**
         * Gets the "edition" attribute
         */
        java.lang.String getEdition();
        
        /**
         * Gets (as xml) the "edition" attribute
         */
        org.apache.xmlbeans.XmlString xgetEdition();
        
        /**
         * True if has "edition" attribute
         */
        boolean isSetEdition();
        
        /**
         * Sets the "edition" attribute
         */
        void setEdition(java.lang.String edition);
        
        /**
         * Sets (as xml) the "edition" attribute
         */
        void xsetEdition(org.apache.xmlbeans.XmlString edition);
        
        /**
         * Unsets the "edition" attribute
         */
        void unsetEdition();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached, empty TAGG element. At this level only empty instances can be
             * made, and reading from XML goes through TAGGDocument.Factory. To put it in a
             * document, pass it to TAGGDocument.setTAGG.
             */
            public static TAGGDocument.TAGG newInstance() {
              return (TAGGDocument.TAGG) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.type, null );
            }
            
            /**
             * Options variant. Null options match the no-argument form.
             */
            public static TAGGDocument.TAGG newInstance( XmlOptions options ) {
              return (TAGGDocument.TAGG) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.type, options );
            }
            
            /**
             * This class holds only static methods, and the private constructor blocks instances.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML taggeditem(@).
         *
         * This is a complex type.
         */
        public interface TaggedItem extends XmlObject
        {
            /**
             * Type of one taggeditem. path, file and the id attribute have no isSet or unset
             * methods, so the schema requires them. Every other child is optional. rating and
             * objtype are returned as int, so an absent element is detectable only through
             * isSetRating and isSetObjtype. modified and MD5 are typed as plain strings, so this
             * API applies no date or hash format to them. csvtags is a single string, while tags
             * and keywords are lists of separate entries, and nothing here keeps the two in step.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggTaggedItemClass == null ? (TAGGDocumentClassRefs.taggTaggedItemClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$TaggedItem")) : TAGGDocumentClassRefs.taggTaggedItemClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("taggeditem9d59elemtype");
            
            /**
             * Gets the "name" element
             */
            java.lang.String getName();
            
            /**
             * Gets (as xml) the "name" element
             */
            org.apache.xmlbeans.XmlString xgetName();
            
            /**
             * True if has "name" element
             */
            boolean isSetName();
            
            /**
             * Sets the "name" element
             */
            void setName(java.lang.String name);
            
            /**
             * Sets (as xml) the "name" element
             */
            void xsetName(org.apache.xmlbeans.XmlString name);
            
            /**
             * Unsets the "name" element
             */
            void unsetName();
            
            /**
             * Gets the "description" element
             */
            java.lang.String getDescription();
            
            /**
             * Gets (as xml) the "description" element
             */
            org.apache.xmlbeans.XmlString xgetDescription();
            
            /**
             * True if has "description" element
             */
            boolean isSetDescription();
            
            /**
             * Sets the "description" element
             */
            void setDescription(java.lang.String description);
            
            /**
             * Sets (as xml) the "description" element
             */
            void xsetDescription(org.apache.xmlbeans.XmlString description);
            
            /**
             * Unsets the "description" element
             */
            void unsetDescription();
            
            /**
             * Gets the "path" element
             */
            java.lang.String getPath();
            
            /**
             * Gets (as xml) the "path" element
             */
            org.apache.xmlbeans.XmlString xgetPath();
            
            /**
             * Sets the "path" element
             */
            void setPath(java.lang.String path);
            
            /**
             * Sets (as xml) the "path" element
             */
            void xsetPath(org.apache.xmlbeans.XmlString path);
            
            /**
             * Gets the "volumelabel" element
             */
            java.lang.String getVolumeLabel();
            
            /**
             * Gets (as xml) the "volumelabel" element
             */
            org.apache.xmlbeans.XmlString xgetVolumeLabel();
            
            /**
             * True if has "volumelabel" element
             */
            boolean isSetVolumeLabel();
            
            /**
             * Sets the "volumelabel" element
             */
            void setVolumeLabel(java.lang.String volumeLabel);
            
            /**
             * Sets (as xml) the "volumelabel" element
             */
            void xsetVolumeLabel(org.apache.xmlbeans.XmlString volumeLabel);
            
            /**
             * Unsets the "volumelabel" element
             */
            void unsetVolumeLabel();
            
            /**
             * Gets the "file" element
             */
            java.lang.String getFile();
            
            /**
             * Gets (as xml) the "file" element
             */
            org.apache.xmlbeans.XmlString xgetFile();
            
            /**
             * Sets the "file" element
             */
            void setFile(java.lang.String file);
            
            /**
             * Sets (as xml) the "file" element
             */
            void xsetFile(org.apache.xmlbeans.XmlString file);
            
            /**
             * Gets the "extension" element
             */
            java.lang.String getExtension();
            
            /**
             * Gets (as xml) the "extension" element
             */
            org.apache.xmlbeans.XmlString xgetExtension();
            
            /**
             * True if has "extension" element
             */
            boolean isSetExtension();
            
            /**
             * Sets the "extension" element
             */
            void setExtension(java.lang.String extension);
            
            /**
             * Sets (as xml) the "extension" element
             */
            void xsetExtension(org.apache.xmlbeans.XmlString extension);
            
            /**
             * Unsets the "extension" element
             */
            void unsetExtension();
            
            /**
             * Gets the "keywords" element
             */
            TAGGDocument.TAGG.TaggedItem.Keywords getKeywords();
            
            /**
             * True if has "keywords" element
             */
            boolean isSetKeywords();
            
            /**
             * Sets the "keywords" element
             */
            void setKeywords(TAGGDocument.TAGG.TaggedItem.Keywords keywords);
            
            /**
             * Appends and returns a new empty "keywords" element
             */
            TAGGDocument.TAGG.TaggedItem.Keywords addNewKeywords();
            
            /**
             * Unsets the "keywords" element
             */
            void unsetKeywords();
            
            /**
             * Gets the "csvtags" element
             */
            java.lang.String getCsvtags();
            
            /**
             * Gets (as xml) the "csvtags" element
             */
            org.apache.xmlbeans.XmlString xgetCsvtags();
            
            /**
             * True if has "csvtags" element
             */
            boolean isSetCsvtags();
            
            /**
             * Sets the "csvtags" element
             */
            void setCsvtags(java.lang.String csvtags);
            
            /**
             * Sets (as xml) the "csvtags" element
             */
            void xsetCsvtags(org.apache.xmlbeans.XmlString csvtags);
            
            /**
             * Unsets the "csvtags" element
             */
            void unsetCsvtags();
            
            /**
             * Gets the "tags" element
             */
            TAGGDocument.TAGG.TaggedItem.Tags getTags();
            
            /**
             * True if has "tags" element
             */
            boolean isSetTags();
            
            /**
             * Sets the "tags" element
             */
            void setTags(TAGGDocument.TAGG.TaggedItem.Tags tags);
            
            /**
             * Appends and returns a new empty "tags" element
             */
            TAGGDocument.TAGG.TaggedItem.Tags addNewTags();
            
            /**
             * Unsets the "tags" element
             */
            void unsetTags();
            
            /**
             * Gets the "rating" element
             */
            int getRating();
            
            /**
             * Gets (as xml) the "rating" element
             */
            org.apache.xmlbeans.XmlInt xgetRating();
            
            /**
             * True if has "rating" element
             */
            boolean isSetRating();
            
            /**
             * Sets the "rating" element
             */
            void setRating(int rating);
            
            /**
             * Sets (as xml) the "rating" element
             */
            void xsetRating(org.apache.xmlbeans.XmlInt rating);
            
            /**
             * Unsets the "rating" element
             */
            void unsetRating();
            
            /**
             * Gets the "url" element
             */
            java.lang.String getUrl();
            
            /**
             * Gets (as xml) the "url" element
             */
            org.apache.xmlbeans.XmlString xgetUrl();
            
            /**
             * True if has "url" element
             */
            boolean isSetUrl();
            
            /**
             * Sets the "url" element
             */
            void setUrl(java.lang.String url);
            
            /**
             * Sets (as xml) the "url" element
             */
            void xsetUrl(org.apache.xmlbeans.XmlString url);
            
            /**
             * Unsets the "url" element
             */
            void unsetUrl();
            
            /**
             * Gets the "objtype" element
             */
            int getObjtype();
            
            /**
             * Gets (as xml) the "objtype" element
             */
            org.apache.xmlbeans.XmlInt xgetObjtype();
            
            /**
             * True if has "objtype" element
             */
            boolean isSetObjtype();
            
            /**
             * Sets the "objtype" element
             */
            void setObjtype(int objtype);
            
            /**
             * Sets (as xml) the "objtype" element
             */
            void xsetObjtype(org.apache.xmlbeans.XmlInt objtype);
            
            /**
             * Unsets the "objtype" element
             */
            void unsetObjtype();
            
            /**
             * Gets the "modified" element
             */
            java.lang.String getModified();
            
            /**
             * Gets (as xml) the "modified" element
             */
            org.apache.xmlbeans.XmlString xgetModified();
            
            /**
             * True if has "modified" element
             */
            boolean isSetModified();
            
            /**
             * Sets the "modified" element
             */
            void setModified(java.lang.String modified);
            
            /**
             * Sets (as xml) the "modified" element
             */
            void xsetModified(org.apache.xmlbeans.XmlString modified);
            
            /**
             * Unsets the "modified" element
             */
            void unsetModified();
            
            /**
             * Gets the "MD5" element
             */
            java.lang.String getMD5();
            
            /**
             * Gets (as xml) the "MD5" element
             */
            org.apache.xmlbeans.XmlString xgetMD5();
            
            /**
             * True if has "MD5" element
             */
            boolean isSetMD5();
            
            /**
             * Sets the "MD5" element
             */
            void setMD5(java.lang.String md5);
            
            /**
             * Sets (as xml) the "MD5" element
             */
            void xsetMD5(org.apache.xmlbeans.XmlString md5);
            
            /**
             * Unsets the "MD5" element
             */
            void unsetMD5();
            
            /**
             * Gets the "imported" element
             */
            TAGGDocument.TAGG.TaggedItem.Imported getImported();
            
            /**
             * True if has "imported" element
             */
            boolean isSetImported();
            
            /**
             * Sets the "imported" element
             */
            void setImported(TAGGDocument.TAGG.TaggedItem.Imported imported);
            
            /**
             * Appends and returns a new empty "imported" element
             */
            TAGGDocument.TAGG.TaggedItem.Imported addNewImported();
            
            /**
             * Unsets the "imported" element
             */
            void unsetImported();
            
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
            
            public static final class Factory
            {
                /**
                 * Creates an empty, detached taggeditem. Its required path, file and id start
                 * absent, so it fails schema validation until all three are set.
                 */
                public static TAGGDocument.TAGG.TaggedItem newInstance() {
                  return (TAGGDocument.TAGG.TaggedItem) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.type, null );
                }
                
                /**
                 * Options variant. Null options match the no-argument form.
                 */
                public static TAGGDocument.TAGG.TaggedItem newInstance( XmlOptions options ) {
                  return (TAGGDocument.TAGG.TaggedItem) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.type, options );
                }
                
                /**
                 * This class holds only static methods, and the private constructor blocks
                 * instances.
                 */
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML imported(@).
             *
             * This is a complex type.
             */
            public interface Imported extends XmlObject
            {
                /**
                 * Type of the imported container. It holds only a list of itag children, indexed
                 * from 0 to sizeOfItagArray() - 1. Example: with 3 itags, insertNewItag(1) leaves
                 * 4, and the old entry at 1 is now at 2. removeItag(0) shifts every later entry
                 * down by one.
                 */
                SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggTaggedItemImportedClass == null ? (TAGGDocumentClassRefs.taggTaggedItemImportedClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$TaggedItem$Imported")) : TAGGDocumentClassRefs.taggTaggedItemImportedClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("imported1db9elemtype");
                
                /**
                 * Gets array of all "itag" elements
                 */
                TAGGDocument.TAGG.TaggedItem.Imported.Itag[] getItagArray();
                
                /**
                 * Gets ith "itag" element
                 */
                TAGGDocument.TAGG.TaggedItem.Imported.Itag getItagArray(int i);
                
                /**
                 * Returns number of "itag" element
                 */
                int sizeOfItagArray();
                
                /**
                 * Sets array of all "itag" element
                 */
                void setItagArray(TAGGDocument.TAGG.TaggedItem.Imported.Itag[] itagArray);
                
                /**
                 * Sets ith "itag" element
                 */
                void setItagArray(int i, TAGGDocument.TAGG.TaggedItem.Imported.Itag itag);
                
                /**
                 * Inserts and returns a new empty value (as xml) as the ith "itag" element
                 */
                TAGGDocument.TAGG.TaggedItem.Imported.Itag insertNewItag(int i);
                
                /**
                 * Appends and returns a new empty value (as xml) as the last "itag" element
                 */
                TAGGDocument.TAGG.TaggedItem.Imported.Itag addNewItag();
                
                /**
                 * Removes the ith "itag" element
                 */
                void removeItag(int i);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Creates an empty, detached imported element with no itag children.
                     */
                    public static TAGGDocument.TAGG.TaggedItem.Imported newInstance() {
                      return (TAGGDocument.TAGG.TaggedItem.Imported) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.Imported.type, null );
                    }
                    
                    /**
                     * Options variant. Null options match the no-argument form.
                     */
                    public static TAGGDocument.TAGG.TaggedItem.Imported newInstance( XmlOptions options ) {
                      return (TAGGDocument.TAGG.TaggedItem.Imported) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.Imported.type, options );
                    }
                    
                    /**
                     * This class holds only static methods, and the private constructor blocks
                     * instances.
                     */
                    private Factory() { } // No instance of this class allowed
                }
                
                /**
                 * An XML itag(@).
                 *
                 * This is a complex type.
                 */
                public interface Itag extends org.apache.xmlbeans.XmlString
                {
                    /**
                     * Type of one itag. It carries text content, since it extends XmlString, and a
                     * val attribute. val has no isSet, so the schema requires it. The text and val
                     * are separate values: setStringValue changes the text and setVal changes the
                     * attribute.
                     */
                    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggTaggedItemImportedItagClass == null ? (TAGGDocumentClassRefs.taggTaggedItemImportedItagClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$TaggedItem$Imported$Itag")) : TAGGDocumentClassRefs.taggTaggedItemImportedItagClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("itag9426elemtype");
                    
                    /**
                     * Gets the "val" attribute
                     */
                    java.lang.String getVal();
                    
                    /**
                     * Gets (as xml) the "val" attribute
                     */
                    org.apache.xmlbeans.XmlString xgetVal();
                    
                    /**
                     * Sets the "val" attribute
                     */
                    void setVal(java.lang.String val);
                    
                    /**
                     * Sets (as xml) the "val" attribute
                     */
                    void xsetVal(org.apache.xmlbeans.XmlString val);
                    
                    /**
                     * A factory class with static methods for creating instances
                     * of this type.
                     */
                    
                    public static final class Factory
                    {
                        /**
                         * Creates an itag with neither text nor val. Set val before validating.
                         */
                        public static TAGGDocument.TAGG.TaggedItem.Imported.Itag newInstance() {
                          return (TAGGDocument.TAGG.TaggedItem.Imported.Itag) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.Imported.Itag.type, null );
                        }
                        
                        /**
                         * Options variant. Null options match the no-argument form.
                         */
                        public static TAGGDocument.TAGG.TaggedItem.Imported.Itag newInstance( XmlOptions options ) {
                          return (TAGGDocument.TAGG.TaggedItem.Imported.Itag) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.Imported.Itag.type, options );
                        }
                        
                        /**
                         * This class holds only static methods, and the private constructor blocks
                         * instances.
                         */
                        private Factory() { } // No instance of this class allowed
                    }
                }
            }
            
            /**
             * An XML tags(@).
             *
             * This is a complex type.
             */
            public interface Tags extends XmlObject
            {
                /**
                 * Type of the tags list. Entries are nillable, so a nil entry (setNilTagArray) and
                 * an empty-string entry are different states in the XML and read differently
                 * through isNilTagArray. addTag appends a value directly, while addNewTag appends
                 * an empty XmlString for the caller to fill. Example: with tags a and b,
                 * removeTag(0) leaves b at index 0.
                 */
                SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggTaggedItemTagsClass == null ? (TAGGDocumentClassRefs.taggTaggedItemTagsClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$TaggedItem$Tags")) : TAGGDocumentClassRefs.taggTaggedItemTagsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("tagsea64elemtype");
                
                /**
                 * Gets array of all "tag" elements
                 */
                java.lang.String[] getTagArray();
                
                /**
                 * Gets ith "tag" element
                 */
                java.lang.String getTagArray(int i);
                
                /**
                 * Gets (as xml) array of all "tag" elements
                 */
                org.apache.xmlbeans.XmlString[] xgetTagArray();
                
                /**
                 * Gets (as xml) ith "tag" element
                 */
                org.apache.xmlbeans.XmlString xgetTagArray(int i);
                
                /**
                 * True if the ith "tag" element is nil
                 */
                boolean isNilTagArray(int i);
                
                /**
                 * Returns number of "tag" element
                 */
                int sizeOfTagArray();
                
                /**
                 * Sets array of all "tag" element
                 */
                void setTagArray(java.lang.String[] tagArray);
                
                /**
                 * Sets ith "tag" element
                 */
                void setTagArray(int i, java.lang.String tag);
                
                /**
                 * Sets (as xml) array of all "tag" element
                 */
                void xsetTagArray(org.apache.xmlbeans.XmlString[] tagArray);
                
                /**
                 * Sets (as xml) ith "tag" element
                 */
                void xsetTagArray(int i, org.apache.xmlbeans.XmlString tag);
                
                /**
                 * Nils the ith "tag" element
                 */
                void setNilTagArray(int i);
                
                /**
                 * Inserts the value as the ith "tag" element
                 */
                void insertTag(int i, java.lang.String tag);
                
                /**
                 * Appends the value as the last "tag" element
                 */
                void addTag(java.lang.String tag);
                
                /**
                 * Inserts and returns a new empty value (as xml) as the ith "tag" element
                 */
                org.apache.xmlbeans.XmlString insertNewTag(int i);
                
                /**
                 * Appends and returns a new empty value (as xml) as the last "tag" element
                 */
                org.apache.xmlbeans.XmlString addNewTag();
                
                /**
                 * Removes the ith "tag" element
                 */
                void removeTag(int i);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Creates an empty tags element with no entries. sizeOfTagArray() is 0.
                     */
                    public static TAGGDocument.TAGG.TaggedItem.Tags newInstance() {
                      return (TAGGDocument.TAGG.TaggedItem.Tags) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.Tags.type, null );
                    }
                    
                    /**
                     * Options variant. Null options match the no-argument form.
                     */
                    public static TAGGDocument.TAGG.TaggedItem.Tags newInstance( XmlOptions options ) {
                      return (TAGGDocument.TAGG.TaggedItem.Tags) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.Tags.type, options );
                    }
                    
                    /**
                     * This class holds only static methods, and the private constructor blocks
                     * instances.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML keywords(@).
             *
             * This is a complex type.
             */
            public interface Keywords extends XmlObject
            {
                /**
                 * Type of the keywords list, the same shape as tags. Entries are nillable, and
                 * indexes run from 0 to sizeOfKeywordArray() - 1. The two lists are separate
                 * types, so one cannot be passed where the other is expected.
                 */
                SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggTaggedItemKeywordsClass == null ? (TAGGDocumentClassRefs.taggTaggedItemKeywordsClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$TaggedItem$Keywords")) : TAGGDocumentClassRefs.taggTaggedItemKeywordsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("keywordsab33elemtype");
                
                /**
                 * Gets array of all "keyword" elements
                 */
                java.lang.String[] getKeywordArray();
                
                /**
                 * Gets ith "keyword" element
                 */
                java.lang.String getKeywordArray(int i);
                
                /**
                 * Gets (as xml) array of all "keyword" elements
                 */
                org.apache.xmlbeans.XmlString[] xgetKeywordArray();
                
                /**
                 * Gets (as xml) ith "keyword" element
                 */
                org.apache.xmlbeans.XmlString xgetKeywordArray(int i);
                
                /**
                 * True if the ith "keyword" element is nil
                 */
                boolean isNilKeywordArray(int i);
                
                /**
                 * Returns number of "keyword" element
                 */
                int sizeOfKeywordArray();
                
                /**
                 * Sets array of all "keyword" element
                 */
                void setKeywordArray(java.lang.String[] keywordArray);
                
                /**
                 * Sets ith "keyword" element
                 */
                void setKeywordArray(int i, java.lang.String keyword);
                
                /**
                 * Sets (as xml) array of all "keyword" element
                 */
                void xsetKeywordArray(org.apache.xmlbeans.XmlString[] keywordArray);
                
                /**
                 * Sets (as xml) ith "keyword" element
                 */
                void xsetKeywordArray(int i, org.apache.xmlbeans.XmlString keyword);
                
                /**
                 * Nils the ith "keyword" element
                 */
                void setNilKeywordArray(int i);
                
                /**
                 * Inserts the value as the ith "keyword" element
                 */
                void insertKeyword(int i, java.lang.String keyword);
                
                /**
                 * Appends the value as the last "keyword" element
                 */
                void addKeyword(java.lang.String keyword);
                
                /**
                 * Inserts and returns a new empty value (as xml) as the ith "keyword" element
                 */
                org.apache.xmlbeans.XmlString insertNewKeyword(int i);
                
                /**
                 * Appends and returns a new empty value (as xml) as the last "keyword" element
                 */
                org.apache.xmlbeans.XmlString addNewKeyword();
                
                /**
                 * Removes the ith "keyword" element
                 */
                void removeKeyword(int i);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Creates an empty keywords element. sizeOfKeywordArray() is 0.
                     */
                    public static TAGGDocument.TAGG.TaggedItem.Keywords newInstance() {
                      return (TAGGDocument.TAGG.TaggedItem.Keywords) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.Keywords.type, null );
                    }
                    
                    /**
                     * Options variant. Null options match the no-argument form.
                     */
                    public static TAGGDocument.TAGG.TaggedItem.Keywords newInstance( XmlOptions options ) {
                      return (TAGGDocument.TAGG.TaggedItem.Keywords) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.TaggedItem.Keywords.type, options );
                    }
                    
                    /**
                     * This class holds only static methods, and the private constructor blocks
                     * instances.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
        
        /**
         * An XML uniquevolumes(@).
         *
         * This is a complex type.
         */
        public interface Uniquevolumes extends XmlObject
        {
            /**
             * Type of uniquevolumes, a list of path entries, each holding text and an id. Its Path
             * is a different Java type from Uniquepaths.Path despite the same simple name, so
             * entries cannot be moved between the two lists without conversion.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggUniquevolumesClass == null ? (TAGGDocumentClassRefs.taggUniquevolumesClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$Uniquevolumes")) : TAGGDocumentClassRefs.taggUniquevolumesClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("uniquevolumesdb52elemtype");
            
            /**
             * Gets array of all "path" elements
             */
            TAGGDocument.TAGG.Uniquevolumes.Path[] getPathArray();
            
            /**
             * Gets ith "path" element
             */
            TAGGDocument.TAGG.Uniquevolumes.Path getPathArray(int i);
            
            /**
             * Returns number of "path" element
             */
            int sizeOfPathArray();
            
            /**
             * Sets array of all "path" element
             */
            void setPathArray(TAGGDocument.TAGG.Uniquevolumes.Path[] pathArray);
            
            /**
             * Sets ith "path" element
             */
            void setPathArray(int i, TAGGDocument.TAGG.Uniquevolumes.Path path);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "path" element
             */
            TAGGDocument.TAGG.Uniquevolumes.Path insertNewPath(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "path" element
             */
            TAGGDocument.TAGG.Uniquevolumes.Path addNewPath();
            
            /**
             * Removes the ith "path" element
             */
            void removePath(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates an empty uniquevolumes element with no path entries.
                 */
                public static TAGGDocument.TAGG.Uniquevolumes newInstance() {
                  return (TAGGDocument.TAGG.Uniquevolumes) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Uniquevolumes.type, null );
                }
                
                /**
                 * Options variant. Null options match the no-argument form.
                 */
                public static TAGGDocument.TAGG.Uniquevolumes newInstance( XmlOptions options ) {
                  return (TAGGDocument.TAGG.Uniquevolumes) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Uniquevolumes.type, options );
                }
                
                /**
                 * This class holds only static methods, and the private constructor blocks
                 * instances.
                 */
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML path(@).
             *
             * This is a complex type.
             */
            public interface Path extends org.apache.xmlbeans.XmlString
            {
                /**
                 * A path entry under uniquevolumes: text content plus an id attribute. The
                 * attribute has no isSet, so the schema requires it.
                 */
                SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggUniquevolumesPathClass == null ? (TAGGDocumentClassRefs.taggUniquevolumesPathClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$Uniquevolumes$Path")) : TAGGDocumentClassRefs.taggUniquevolumesPathClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("path8153elemtype");
                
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
                
                public static final class Factory
                {
                    /**
                     * Creates a path with no text and no id. Set the id before validating.
                     */
                    public static TAGGDocument.TAGG.Uniquevolumes.Path newInstance() {
                      return (TAGGDocument.TAGG.Uniquevolumes.Path) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Uniquevolumes.Path.type, null );
                    }
                    
                    /**
                     * Options variant. Null options match the no-argument form.
                     */
                    public static TAGGDocument.TAGG.Uniquevolumes.Path newInstance( XmlOptions options ) {
                      return (TAGGDocument.TAGG.Uniquevolumes.Path) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Uniquevolumes.Path.type, options );
                    }
                    
                    /**
                     * This class holds only static methods, and the private constructor blocks
                     * instances.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
        
        /**
         * An XML uniquepaths(@).
         *
         * This is a complex type.
         */
        public interface Uniquepaths extends XmlObject
        {
            /**
             * Type of uniquepaths, a list of path entries, each holding text and an id, indexed
             * from 0 to sizeOfPathArray() - 1. It has the same shape as uniquevolumes but is its
             * own type with its own Path.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggUniquepathsClass == null ? (TAGGDocumentClassRefs.taggUniquepathsClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$Uniquepaths")) : TAGGDocumentClassRefs.taggUniquepathsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("uniquepathsb9a7elemtype");
            
            /**
             * Gets array of all "path" elements
             */
            TAGGDocument.TAGG.Uniquepaths.Path[] getPathArray();
            
            /**
             * Gets ith "path" element
             */
            TAGGDocument.TAGG.Uniquepaths.Path getPathArray(int i);
            
            /**
             * Returns number of "path" element
             */
            int sizeOfPathArray();
            
            /**
             * Sets array of all "path" element
             */
            void setPathArray(TAGGDocument.TAGG.Uniquepaths.Path[] pathArray);
            
            /**
             * Sets ith "path" element
             */
            void setPathArray(int i, TAGGDocument.TAGG.Uniquepaths.Path path);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "path" element
             */
            TAGGDocument.TAGG.Uniquepaths.Path insertNewPath(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "path" element
             */
            TAGGDocument.TAGG.Uniquepaths.Path addNewPath();
            
            /**
             * Removes the ith "path" element
             */
            void removePath(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates an empty uniquepaths element with no path entries.
                 */
                public static TAGGDocument.TAGG.Uniquepaths newInstance() {
                  return (TAGGDocument.TAGG.Uniquepaths) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Uniquepaths.type, null );
                }
                
                /**
                 * Options variant. Null options match the no-argument form.
                 */
                public static TAGGDocument.TAGG.Uniquepaths newInstance( XmlOptions options ) {
                  return (TAGGDocument.TAGG.Uniquepaths) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Uniquepaths.type, options );
                }
                
                /**
                 * This class holds only static methods, and the private constructor blocks
                 * instances.
                 */
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML path(@).
             *
             * This is a complex type.
             */
            public interface Path extends org.apache.xmlbeans.XmlString
            {
                /**
                 * A path entry under uniquepaths: text plus a required id attribute, since there
                 * is no isSet. It is not interchangeable with Uniquevolumes.Path.
                 */
                SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggUniquepathsPathClass == null ? (TAGGDocumentClassRefs.taggUniquepathsPathClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$Uniquepaths$Path")) : TAGGDocumentClassRefs.taggUniquepathsPathClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("pathebe8elemtype");
                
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
                
                public static final class Factory
                {
                    /**
                     * Creates a path with no text and no id. Set the id before validating.
                     */
                    public static TAGGDocument.TAGG.Uniquepaths.Path newInstance() {
                      return (TAGGDocument.TAGG.Uniquepaths.Path) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Uniquepaths.Path.type, null );
                    }
                    
                    /**
                     * Options variant. Null options match the no-argument form.
                     */
                    public static TAGGDocument.TAGG.Uniquepaths.Path newInstance( XmlOptions options ) {
                      return (TAGGDocument.TAGG.Uniquepaths.Path) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Uniquepaths.Path.type, options );
                    }
                    
                    /**
                     * This class holds only static methods, and the private constructor blocks
                     * instances.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
        
        /**
         * An XML savedsearches(@).
         *
         * This is a complex type.
         */
        public interface SavedSearches extends XmlObject
        {
            /**
             * Type of savedsearches, a list of search entries indexed from 0 to
             * sizeOfSearchArray() - 1. Inserting or removing an entry shifts the index of every
             * later one.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggSavedSearchesClass == null ? (TAGGDocumentClassRefs.taggSavedSearchesClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$SavedSearches")) : TAGGDocumentClassRefs.taggSavedSearchesClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("savedsearches43e7elemtype");
            
            /**
             * Gets array of all "search" elements
             */
            TAGGDocument.TAGG.SavedSearches.Search[] getSearchArray();
            
            /**
             * Gets ith "search" element
             */
            TAGGDocument.TAGG.SavedSearches.Search getSearchArray(int i);
            
            /**
             * Returns number of "search" element
             */
            int sizeOfSearchArray();
            
            /**
             * Sets array of all "search" element
             */
            void setSearchArray(TAGGDocument.TAGG.SavedSearches.Search[] searchArray);
            
            /**
             * Sets ith "search" element
             */
            void setSearchArray(int i, TAGGDocument.TAGG.SavedSearches.Search search);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "search" element
             */
            TAGGDocument.TAGG.SavedSearches.Search insertNewSearch(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "search" element
             */
            TAGGDocument.TAGG.SavedSearches.Search addNewSearch();
            
            /**
             * Removes the ith "search" element
             */
            void removeSearch(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates an empty savedsearches element with no search entries.
                 */
                public static TAGGDocument.TAGG.SavedSearches newInstance() {
                  return (TAGGDocument.TAGG.SavedSearches) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SavedSearches.type, null );
                }
                
                /**
                 * Options variant. Null options match the no-argument form.
                 */
                public static TAGGDocument.TAGG.SavedSearches newInstance( XmlOptions options ) {
                  return (TAGGDocument.TAGG.SavedSearches) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SavedSearches.type, options );
                }
                
                /**
                 * This class holds only static methods, and the private constructor blocks
                 * instances.
                 */
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML search(@).
             *
             * This is a complex type.
             */
            public interface Search extends XmlObject
            {
                /**
                 * Type of one saved search. searchName, searchTerms, fileTypeFilter and
                 * searchFolderName have no isSet, so the schema requires them. dateFrom and dateTo
                 * are optional and typed as strings, so this API never reads them as dates.
                 * searchName is its own type carrying an id. searchFolderName here is a plain
                 * string, unlike the entries under searchfolders.
                 */
                SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggSearchClass == null ? (TAGGDocumentClassRefs.taggSearchClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$SavedSearches$Search")) : TAGGDocumentClassRefs.taggSearchClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("search852belemtype");
                
                /**
                 * Gets the "searchName" element
                 */
                TAGGDocument.TAGG.SavedSearches.Search.SearchName getSearchName();
                
                /**
                 * Sets the "searchName" element
                 */
                void setSearchName(TAGGDocument.TAGG.SavedSearches.Search.SearchName searchName);
                
                /**
                 * Appends and returns a new empty "searchName" element
                 */
                TAGGDocument.TAGG.SavedSearches.Search.SearchName addNewSearchName();
                
                /**
                 * Gets the "searchTerms" element
                 */
                java.lang.String getSearchTerms();
                
                /**
                 * Gets (as xml) the "searchTerms" element
                 */
                org.apache.xmlbeans.XmlString xgetSearchTerms();
                
                /**
                 * Sets the "searchTerms" element
                 */
                void setSearchTerms(java.lang.String searchTerms);
                
                /**
                 * Sets (as xml) the "searchTerms" element
                 */
                void xsetSearchTerms(org.apache.xmlbeans.XmlString searchTerms);
                
                /**
                 * Gets the "fileTypeFilter" element
                 */
                java.lang.String getFileTypeFilter();
                
                /**
                 * Gets (as xml) the "fileTypeFilter" element
                 */
                org.apache.xmlbeans.XmlString xgetFileTypeFilter();
                
                /**
                 * Sets the "fileTypeFilter" element
                 */
                void setFileTypeFilter(java.lang.String fileTypeFilter);
                
                /**
                 * Sets (as xml) the "fileTypeFilter" element
                 */
                void xsetFileTypeFilter(org.apache.xmlbeans.XmlString fileTypeFilter);
                
                /**
                 * Gets the "searchFolderName" element
                 */
                java.lang.String getSearchFolderName();
                
                /**
                 * Gets (as xml) the "searchFolderName" element
                 */
                org.apache.xmlbeans.XmlString xgetSearchFolderName();
                
                /**
                 * Sets the "searchFolderName" element
                 */
                void setSearchFolderName(java.lang.String searchFolderName);
                
                /**
                 * Sets (as xml) the "searchFolderName" element
                 */
                void xsetSearchFolderName(org.apache.xmlbeans.XmlString searchFolderName);
                
                /**
                 * Gets the "dateFrom" element
                 */
                java.lang.String getDateFrom();
                
                /**
                 * Gets (as xml) the "dateFrom" element
                 */
                org.apache.xmlbeans.XmlString xgetDateFrom();
                
                /**
                 * True if has "dateFrom" element
                 */
                boolean isSetDateFrom();
                
                /**
                 * Sets the "dateFrom" element
                 */
                void setDateFrom(java.lang.String dateFrom);
                
                /**
                 * Sets (as xml) the "dateFrom" element
                 */
                void xsetDateFrom(org.apache.xmlbeans.XmlString dateFrom);
                
                /**
                 * Unsets the "dateFrom" element
                 */
                void unsetDateFrom();
                
                /**
                 * Gets the "dateTo" element
                 */
                java.lang.String getDateTo();
                
                /**
                 * Gets (as xml) the "dateTo" element
                 */
                org.apache.xmlbeans.XmlString xgetDateTo();
                
                /**
                 * True if has "dateTo" element
                 */
                boolean isSetDateTo();
                
                /**
                 * Sets the "dateTo" element
                 */
                void setDateTo(java.lang.String dateTo);
                
                /**
                 * Sets (as xml) the "dateTo" element
                 */
                void xsetDateTo(org.apache.xmlbeans.XmlString dateTo);
                
                /**
                 * Unsets the "dateTo" element
                 */
                void unsetDateTo();
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Creates an empty search. The four required children are absent until set, so
                     * it fails validation before then.
                     */
                    public static TAGGDocument.TAGG.SavedSearches.Search newInstance() {
                      return (TAGGDocument.TAGG.SavedSearches.Search) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SavedSearches.Search.type, null );
                    }
                    
                    /**
                     * Options variant. Null options match the no-argument form.
                     */
                    public static TAGGDocument.TAGG.SavedSearches.Search newInstance( XmlOptions options ) {
                      return (TAGGDocument.TAGG.SavedSearches.Search) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SavedSearches.Search.type, options );
                    }
                    
                    /**
                     * This class holds only static methods, and the private constructor blocks
                     * instances.
                     */
                    private Factory() { } // No instance of this class allowed
                }
                
                /**
                 * An XML searchName(@).
                 *
                 * This is a complex type.
                 */
                public interface SearchName extends org.apache.xmlbeans.XmlString
                {
                    /**
                     * Type of searchName: text content plus an id attribute. The attribute has no
                     * isSet, so the schema requires it.
                     */
                    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggSearchNameClass == null ? (TAGGDocumentClassRefs.taggSearchNameClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$SavedSearches$Search$SearchName")) : TAGGDocumentClassRefs.taggSearchNameClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("searchname785celemtype");
                    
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
                    
                    public static final class Factory
                    {
                        /**
                         * Creates a searchName with no text and no id.
                         */
                        public static TAGGDocument.TAGG.SavedSearches.Search.SearchName newInstance() {
                          return (TAGGDocument.TAGG.SavedSearches.Search.SearchName) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SavedSearches.Search.SearchName.type, null );
                        }
                        
                        /**
                         * Options variant. Null options match the no-argument form.
                         */
                        public static TAGGDocument.TAGG.SavedSearches.Search.SearchName newInstance( XmlOptions options ) {
                          return (TAGGDocument.TAGG.SavedSearches.Search.SearchName) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SavedSearches.Search.SearchName.type, options );
                        }
                        
                        /**
                         * This class holds only static methods, and the private constructor blocks
                         * instances.
                         */
                        private Factory() { } // No instance of this class allowed
                    }
                }
            }
        }
        
        /**
         * An XML searchfolders(@).
         *
         * This is a complex type.
         */
        public interface SearchFolders extends XmlObject
        {
            /**
             * Type of searchfolders, a list of searchFolderName entries, each holding text and an
             * id, indexed from 0 to sizeOfSearchFolderNameArray() - 1.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggSearchFoldersClass == null ? (TAGGDocumentClassRefs.taggSearchFoldersClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$SearchFolders")) : TAGGDocumentClassRefs.taggSearchFoldersClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("searchfolders76e7elemtype");
            
            /**
             * Gets array of all "searchFolderName" elements
             */
            TAGGDocument.TAGG.SearchFolders.SearchFolderName[] getSearchFolderNameArray();
            
            /**
             * Gets ith "searchFolderName" element
             */
            TAGGDocument.TAGG.SearchFolders.SearchFolderName getSearchFolderNameArray(int i);
            
            /**
             * Returns number of "searchFolderName" element
             */
            int sizeOfSearchFolderNameArray();
            
            /**
             * Sets array of all "searchFolderName" element
             */
            void setSearchFolderNameArray(TAGGDocument.TAGG.SearchFolders.SearchFolderName[] searchFolderNameArray);
            
            /**
             * Sets ith "searchFolderName" element
             */
            void setSearchFolderNameArray(int i, TAGGDocument.TAGG.SearchFolders.SearchFolderName searchFolderName);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "searchFolderName" element
             */
            TAGGDocument.TAGG.SearchFolders.SearchFolderName insertNewSearchFolderName(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "searchFolderName" element
             */
            TAGGDocument.TAGG.SearchFolders.SearchFolderName addNewSearchFolderName();
            
            /**
             * Removes the ith "searchFolderName" element
             */
            void removeSearchFolderName(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates an empty searchfolders element with no entries.
                 */
                public static TAGGDocument.TAGG.SearchFolders newInstance() {
                  return (TAGGDocument.TAGG.SearchFolders) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SearchFolders.type, null );
                }
                
                /**
                 * Options variant. Null options match the no-argument form.
                 */
                public static TAGGDocument.TAGG.SearchFolders newInstance( XmlOptions options ) {
                  return (TAGGDocument.TAGG.SearchFolders) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SearchFolders.type, options );
                }
                
                /**
                 * This class holds only static methods, and the private constructor blocks
                 * instances.
                 */
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML searchFolderName(@).
             *
             * This is a complex type.
             */
            public interface SearchFolderName extends org.apache.xmlbeans.XmlString
            {
                /**
                 * One entry under searchfolders: text plus a required id. It is a different type
                 * from the plain-string searchFolderName inside a search, so one cannot be
                 * assigned to the other.
                 */
                SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggSearchFolderNameClass == null ? (TAGGDocumentClassRefs.taggSearchFolderNameClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$SearchFolders$SearchFolderName")) : TAGGDocumentClassRefs.taggSearchFolderNameClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("searchfoldername63a4elemtype");
                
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
                
                public static final class Factory
                {
                    /**
                     * Creates a searchFolderName with no text and no id.
                     */
                    public static TAGGDocument.TAGG.SearchFolders.SearchFolderName newInstance() {
                      return (TAGGDocument.TAGG.SearchFolders.SearchFolderName) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SearchFolders.SearchFolderName.type, null );
                    }
                    
                    /**
                     * Options variant. Null options match the no-argument form.
                     */
                    public static TAGGDocument.TAGG.SearchFolders.SearchFolderName newInstance( XmlOptions options ) {
                      return (TAGGDocument.TAGG.SearchFolders.SearchFolderName) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.SearchFolders.SearchFolderName.type, options );
                    }
                    
                    /**
                     * This class holds only static methods, and the private constructor blocks
                     * instances.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
        
        /**
         * An XML sharedresources(@).
         *
         * This is a complex type.
         */
        public interface Sharedresources extends XmlObject
        {
            /**
             * Type of sharedresources, a list of uncpath strings. Entries are nillable, so a nil
             * entry and an empty string are distinct states. Example: with 2 entries,
             * insertUncpath(0, s) puts s first and moves both others up by one.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((TAGGDocumentClassRefs.taggSharedresourcesClass == null ? (TAGGDocumentClassRefs.taggSharedresourcesClass = TAGGDocumentClassRefs.classForName("com.welsavex.TAGGDocument$TAGG$Sharedresources")) : TAGGDocumentClassRefs.taggSharedresourcesClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s9D1A1984A0D7B080169786DD3BC5A0BB").resolveHandle("sharedresources570aelemtype");
            
            /**
             * Gets array of all "uncpath" elements
             */
            java.lang.String[] getUncpathArray();
            
            /**
             * Gets ith "uncpath" element
             */
            java.lang.String getUncpathArray(int i);
            
            /**
             * Gets (as xml) array of all "uncpath" elements
             */
            org.apache.xmlbeans.XmlString[] xgetUncpathArray();
            
            /**
             * Gets (as xml) ith "uncpath" element
             */
            org.apache.xmlbeans.XmlString xgetUncpathArray(int i);
            
            /**
             * True if the ith "uncpath" element is nil
             */
            boolean isNilUncpathArray(int i);
            
            /**
             * Returns number of "uncpath" element
             */
            int sizeOfUncpathArray();
            
            /**
             * Sets array of all "uncpath" element
             */
            void setUncpathArray(java.lang.String[] uncpathArray);
            
            /**
             * Sets ith "uncpath" element
             */
            void setUncpathArray(int i, java.lang.String uncpath);
            
            /**
             * Sets (as xml) array of all "uncpath" element
             */
            void xsetUncpathArray(org.apache.xmlbeans.XmlString[] uncpathArray);
            
            /**
             * Sets (as xml) ith "uncpath" element
             */
            void xsetUncpathArray(int i, org.apache.xmlbeans.XmlString uncpath);
            
            /**
             * Nils the ith "uncpath" element
             */
            void setNilUncpathArray(int i);
            
            /**
             * Inserts the value as the ith "uncpath" element
             */
            void insertUncpath(int i, java.lang.String uncpath);
            
            /**
             * Appends the value as the last "uncpath" element
             */
            void addUncpath(java.lang.String uncpath);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "uncpath" element
             */
            org.apache.xmlbeans.XmlString insertNewUncpath(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "uncpath" element
             */
            org.apache.xmlbeans.XmlString addNewUncpath();
            
            /**
             * Removes the ith "uncpath" element
             */
            void removeUncpath(int i);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates an empty sharedresources element. sizeOfUncpathArray() is 0.
                 */
                public static TAGGDocument.TAGG.Sharedresources newInstance() {
                  return (TAGGDocument.TAGG.Sharedresources) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Sharedresources.type, null );
                }
                
                /**
                 * Options variant. Null options match the no-argument form.
                 */
                public static TAGGDocument.TAGG.Sharedresources newInstance( XmlOptions options ) {
                  return (TAGGDocument.TAGG.Sharedresources) XmlBeans.getContextTypeLoader().newInstance( TAGGDocument.TAGG.Sharedresources.type, options );
                }
                
                /**
                 * This class holds only static methods, and the private constructor blocks
                 * instances.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
    }
}
