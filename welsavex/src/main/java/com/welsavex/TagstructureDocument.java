package com.welsavex;

/**
 * This is the document-level wrapper whose single root child is the tagstructure element.
 * getTagstructure returns null until that element is set or added.
 */
public interface TagstructureDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The handle is resolved once, when the interface is first initialised, using this interface's
     * own class loader. The schema metadata must therefore be visible to that loader, and the
     * handle string must match the name it was registered under. If either is missing, the type
     * cannot be resolved and using this interface fails from then on.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TagstructureDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s7256A28B528E47F3E2C2B7E56E721228").resolveHandle("tagstructure6813doctype");
    
    /**
     * Gets the "tagstructure" element
     */
    com.welsavex.TagstructureDocument.Tagstructure getTagstructure();
    
    /**
     * Sets the "tagstructure" element
     */
    void setTagstructure(com.welsavex.TagstructureDocument.Tagstructure tagstructure);
    
    /**
     * Appends and returns a new empty "tagstructure" element
     */
    com.welsavex.TagstructureDocument.Tagstructure addNewTagstructure();
    
    /**
     * An XML tagstructure(@).
     *
     * This is a complex type.
     */
    public interface Tagstructure extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The name, description, author, version and tags children are all optional. Their getters
         * yield null when the element is absent, so use the isSet methods when an empty value must
         * be told apart from a missing one. The unset methods remove the element rather than
         * blanking it.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Tagstructure.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s7256A28B528E47F3E2C2B7E56E721228").resolveHandle("tagstructure96beelemtype");
        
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
         * Gets the "author" element
         */
        java.lang.String getAuthor();
        
        /**
         * Gets (as xml) the "author" element
         */
        org.apache.xmlbeans.XmlString xgetAuthor();
        
        /**
         * True if has "author" element
         */
        boolean isSetAuthor();
        
        /**
         * Sets the "author" element
         */
        void setAuthor(java.lang.String author);
        
        /**
         * Sets (as xml) the "author" element
         */
        void xsetAuthor(org.apache.xmlbeans.XmlString author);
        
        /**
         * Unsets the "author" element
         */
        void unsetAuthor();
        
        /**
         * Gets the "version" element
         */
        java.lang.String getVersion();
        
        /**
         * Gets (as xml) the "version" element
         */
        org.apache.xmlbeans.XmlString xgetVersion();
        
        /**
         * True if has "version" element
         */
        boolean isSetVersion();
        
        /**
         * Sets the "version" element
         */
        void setVersion(java.lang.String version);
        
        /**
         * Sets (as xml) the "version" element
         */
        void xsetVersion(org.apache.xmlbeans.XmlString version);
        
        /**
         * Unsets the "version" element
         */
        void unsetVersion();
        
        /**
         * Gets the "tags" element
         */
        com.welsavex.TagstructureDocument.Tagstructure.Tags getTags();
        
        /**
         * True if has "tags" element
         */
        boolean isSetTags();
        
        /**
         * Sets the "tags" element
         */
        void setTags(com.welsavex.TagstructureDocument.Tagstructure.Tags tags);
        
        /**
         * Appends and returns a new empty "tags" element
         */
        com.welsavex.TagstructureDocument.Tagstructure.Tags addNewTags();
        
        /**
         * Unsets the "tags" element
         */
        void unsetTags();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * This factory creates a standalone tagstructure fragment outside any document. Use
             * TagstructureDocument.Factory to obtain a whole document or to parse input.
             */
            public static com.welsavex.TagstructureDocument.Tagstructure newInstance()
              { return (com.welsavex.TagstructureDocument.Tagstructure) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.welsavex.TagstructureDocument.Tagstructure.type, null); }
            
            public static com.welsavex.TagstructureDocument.Tagstructure newInstance(org.apache.xmlbeans.XmlOptions options)
              { return (com.welsavex.TagstructureDocument.Tagstructure) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.welsavex.TagstructureDocument.Tagstructure.type, options); }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML tags(@).
         *
         * This is a complex type.
         */
        public interface Tags extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Tags holds a repeating list of tag elements. The indexed accessors accept only 0 to
             * sizeOfTagArray() - 1, and insertNewTag also accepts sizeOfTagArray() to append.
             * removeTag and insertNewTag shift the indexes of every later tag, so do not reuse
             * indexes taken before the change.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Tags.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s7256A28B528E47F3E2C2B7E56E721228").resolveHandle("tags0db3elemtype");
            
            /**
             * Gets array of all "tag" elements
             */
            com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag[] getTagArray();
            
            /**
             * Gets ith "tag" element
             */
            com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag getTagArray(int i);
            
            /**
             * Returns number of "tag" element
             */
            int sizeOfTagArray();
            
            /**
             * Sets array of all "tag" element
             */
            void setTagArray(com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag[] tagArray);
            
            /**
             * Sets ith "tag" element
             */
            void setTagArray(int i, com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag tag);
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "tag" element
             */
            com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag insertNewTag(int i);
            
            /**
             * Appends and returns a new empty value (as xml) as the last "tag" element
             */
            com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag addNewTag();
            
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
                 * This creates a tags fragment that is not yet attached to a tagstructure.
                 * addNewTags on the parent creates one already in place.
                 */
                public static com.welsavex.TagstructureDocument.Tagstructure.Tags newInstance()
                  { return (com.welsavex.TagstructureDocument.Tagstructure.Tags) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.welsavex.TagstructureDocument.Tagstructure.Tags.type, null); }
                
                public static com.welsavex.TagstructureDocument.Tagstructure.Tags newInstance(org.apache.xmlbeans.XmlOptions options)
                  { return (com.welsavex.TagstructureDocument.Tagstructure.Tags) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.welsavex.TagstructureDocument.Tagstructure.Tags.type, options); }
                
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML tag(@).
             *
             * This is a complex type.
             */
            public interface Tag extends org.apache.xmlbeans.XmlString
            {
                /**
                 * A tag is a string-valued element, so its text is read and written through the
                 * inherited XmlString methods. The boolean "attribute" is an optional extra on top
                 * of that text. The primitive getter cannot express absence, so test
                 * isSetAttribute when an omitted attribute must be told apart from an explicit
                 * false.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Tag.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s7256A28B528E47F3E2C2B7E56E721228").resolveHandle("tagdb6delemtype");
                
                /**
                 * Gets the "attribute" attribute
                 */
                boolean getAttribute();
                
                /**
                 * Gets (as xml) the "attribute" attribute
                 */
                org.apache.xmlbeans.XmlBoolean xgetAttribute();
                
                /**
                 * True if has "attribute" attribute
                 */
                boolean isSetAttribute();
                
                /**
                 * Sets the "attribute" attribute
                 */
                void setAttribute(boolean attribute);
                
                /**
                 * Sets (as xml) the "attribute" attribute
                 */
                void xsetAttribute(org.apache.xmlbeans.XmlBoolean attribute);
                
                /**
                 * Unsets the "attribute" attribute
                 */
                void unsetAttribute();
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                public static final class Factory
                {
                    /**
                     * This creates a tag on its own. addNewTag or insertNewTag on Tags creates one
                     * already placed in the list.
                     */
                    public static com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag newInstance()
                      { return (com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag.type, null); }
                    
                    public static com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag newInstance(org.apache.xmlbeans.XmlOptions options)
                      { return (com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.welsavex.TagstructureDocument.Tagstructure.Tags.Tag.type, options); }
                    
                    private Factory() { } // No instance of this class allowed
                }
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
         * Instances are created through the thread's context type loader, not through the loader
         * that resolved the type above. When the two loaders differ, the context loader must still
         * be able to find this schema. Null options means library defaults.
         */
        public static com.welsavex.TagstructureDocument newInstance()
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.welsavex.TagstructureDocument.type, null); }
        
        public static com.welsavex.TagstructureDocument newInstance(org.apache.xmlbeans.XmlOptions options)
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.welsavex.TagstructureDocument.type, options); }
        
        /** @param xmlAsString the string value to parse */
        public static com.welsavex.TagstructureDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.welsavex.TagstructureDocument.type, null); }
        
        /**
         * Parsing builds the tree but does not on its own check the content against the schema.
         * Call validate() on the result when conformance matters. Malformed XML raises
         * XmlException, and the cast assumes the loader returns this document type.
         */
        public static com.welsavex.TagstructureDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.welsavex.TagstructureDocument.type, options); }
        
        /** @param file the file from which to load an xml document */
        public static com.welsavex.TagstructureDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.welsavex.TagstructureDocument.type, null); }
        
        /**
         * Like the InputStream form, a file is read as bytes, so its encoding comes from the XML
         * declaration. I/O failures surface as IOException, separate from XmlException for bad
         * XML.
         */
        public static com.welsavex.TagstructureDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.welsavex.TagstructureDocument.type, options); }
        
        public static com.welsavex.TagstructureDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.welsavex.TagstructureDocument.type, null); }
        
        /**
         * The document is fetched from the URL before parsing, so network errors appear as
         * IOException.
         */
        public static com.welsavex.TagstructureDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.welsavex.TagstructureDocument.type, options); }
        
        /**
         * A byte stream lets the parser take the character encoding from the XML declaration.
         */
        public static com.welsavex.TagstructureDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.welsavex.TagstructureDocument.type, null); }
        
        public static com.welsavex.TagstructureDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.welsavex.TagstructureDocument.type, options); }
        
        /**
         * A Reader supplies characters that are already decoded, so any encoding named in the XML
         * declaration has no effect on how the text is read.
         */
        public static com.welsavex.TagstructureDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.welsavex.TagstructureDocument.type, null); }
        
        public static com.welsavex.TagstructureDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.welsavex.TagstructureDocument.type, options); }
        
        public static com.welsavex.TagstructureDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.welsavex.TagstructureDocument.type, null); }
        
        public static com.welsavex.TagstructureDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.welsavex.TagstructureDocument.type, options); }
        
        /**
         * The node should be a DOM Document or Element holding a tagstructure root.
         */
        public static com.welsavex.TagstructureDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.welsavex.TagstructureDocument.type, null); }
        
        public static com.welsavex.TagstructureDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.welsavex.TagstructureDocument.type, options); }
        
        /**
         * These overloads take the library's own XMLInputStream, which is not the javax.xml.stream
         * reader accepted above; the two are not interchangeable.
         */
        public static com.welsavex.TagstructureDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.welsavex.TagstructureDocument.type, null); }
        
        public static com.welsavex.TagstructureDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.welsavex.TagstructureDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.welsavex.TagstructureDocument.type, options); }
        
        /**
         * Returns a stream that checks events against the document type as they are read, so
         * errors appear during iteration instead of after a full parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.welsavex.TagstructureDocument.type, null); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.welsavex.TagstructureDocument.type, options); }
        
        /**
         * The factory is used only through its static methods; the private constructor keeps it
         * from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
