/*
 * Loads tag-structure XML documents from a directory and keeps them in memory, one document per
 * root tag, with short names taken from file names carrying the "tag-struct-" prefix. syncTag
 * takes a dotted tag such as "music.jazz" and checks it against the structure whose root starts
 * with the part before the dot. An unknown child is appended to that structure and the file is
 * rewritten under a file lock; if no root matches, a new file and structure are created. The
 * directory is the configured struct dir, falling back to Tagg/tag-structs under the user's
 * documents directory, and the other file helpers rebuild the same path.
 */
package com.welsavex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;

import org.apache.xmlbeans.XmlException;

public class TagStructureConfig {
    
    private static TagStructureConfig instance = null;
    
    /**
     * File names are this prefix plus the root name plus ".xml", for example
     * "tag-struct-music.xml".
     */
    public static String prefix = "tag-struct-";
    
    /**
     * tagStructs holds every file ending in "xml" that parses, while structNames gets an entry
     * only for files whose names contain the prefix, so the two lists need not line up index by
     * index.
     */
    ArrayList<TagstructureDocument> tagStructs = new ArrayList<TagstructureDocument>();
    ArrayList<String> structNames = new ArrayList<String>();
    public boolean structsModified = false;
    
    /**
     * Loads the directory as soon as the single instance is created.
     */
    private TagStructureConfig() { 
        init();
    }
    
    public static synchronized TagStructureConfig getInstance() { 
        if(instance == null) { 
            instance = new TagStructureConfig();
        }
        return instance;
    }
    
    public synchronized void init() { 
        
        String structDir = TaggConfig.getInstance().getStructDir();
        if(structDir == null) { 
            String userHome = TaggConfig.getInstance().getUserHomeDocsDirectory();
            if (userHome == null) {
                userHome = "";
            }
            structDir = userHome + File.separator + "Tagg" + File.separator + "tag-structs";
        }
        
        tagStructs.clear();
        structNames.clear();
        
        // ensure dir exists
        File tsDir = new File(structDir);
        // Creates the directory on first use, so listFiles below reads an empty directory rather
        // than a missing one.
        if(!tsDir.exists()) { tsDir.mkdirs(); }
        
        File[] files = new File(structDir).listFiles();
        if(files != null) { 
            for(int i = 0; i < files.length; i++) { 
                try {
                    if(files[i].getName().endsWith("xml")) {
                        
                        TagstructureDocument ts = loadTagStructure(files[i].getCanonicalPath());
                        if(ts != null) { 
                            
                            String fName = files[i].getName();
                            if(fName.indexOf("tag-struct-") != -1) {
                                // The offset 11 is the length of "tag-struct-": for
                                // "tag-struct-music.xml" this gives "music".
                                String shortName = fName.substring(fName.indexOf("tag-struct-") + 11, fName.indexOf(".xml"));
                                structNames.add(shortName);
                            }
                            tagStructs.add(ts);
                        }
                    }
                } catch (IOException e) {
                  e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Clears and re-reads everything from disk; structures added by syncTag are kept on disk, so
     * they survive this.
     */
    public void reload() { 
        init();
    }
    
    public ArrayList getStructNames() { 
        return structNames;
    }
    
    public synchronized ArrayList getTagStructs() { 
        return tagStructs;
    }
    
    /**
     * Returns the tag to use: unchanged if it has no dot or is already present, otherwise re-cased
     * to the root's casing when it is appended to an existing structure.
     */
    public synchronized String syncTag(String tag) {
        
        int t, i;
        
        int numTagStructs = tagStructs.size();
        boolean tagFound = false;
        
        if(tag.indexOf(".") == -1) { return tag; }
        // For "music.jazz" the match is "music"; each structure's root, its first tag, is compared
        // against it case-insensitively.
        String match = tag.substring(0, tag.indexOf("."));
        
        boolean structExists = false;
        
        for (i = 0; i < numTagStructs; i++) {

            TagstructureDocument tsd = tagStructs.get(i);
            TagstructureDocument.Tagstructure.Tags.Tag[] tags = tsd.getTagstructure().getTags().getTagArray();
            
            // A prefix test, not equality: a root of "Musical" also matches "music". The loop
            // stops early only once the tag itself is found.
            if(tags[0].getStringValue().toLowerCase().startsWith(match.toLowerCase())) {
                
                structExists = true; 
                
                for (t = 0; t < tags.length; t++) {
                    if (tags[t].getStringValue().equalsIgnoreCase(tag)) { tagFound = true; break; }
                }
    
            }
            
            if(tagFound) { break; }
        }
        
        // If the tag is missing and some root matched, the tag is added to the first matching
        // structure; if nothing matched, a new structure is started.
        if(!tagFound) {
            
            if(structExists) {
        
                for (i = 0; i < numTagStructs; i++) {
                    
                    TagstructureDocument tsd = tagStructs.get(i);
                    TagstructureDocument.Tagstructure.Tags.Tag[] tags = tsd.getTagstructure().getTags().getTagArray();
                    
                    if(tags[0].getStringValue().toLowerCase().startsWith(match.toLowerCase())) {
                    
                        TagstructureDocument.Tagstructure.Tags.Tag newTag = tsd.getTagstructure().getTags().addNewTag();

                        // Takes the root's casing for the match part: root "Music", tag
                        // "music.jazz" gives "Music.jazz".
                        String tagCase = tags[0].getStringValue().substring(0, match.length());
                        if(tagCase.length() == tag.length()) { 
                            tag = tagCase;
                        } else { 
                            tag = tagCase + tag.substring(match.length(), tag.length());
                        }

                        newTag.setStringValue(tag);

                        String structFilename = TaggConfig.getInstance().getStructDir();
                        if (structFilename == null) {
                            String userHome = TaggConfig.getInstance().getUserHomeDocsDirectory();
                            if (userHome == null) {
                                userHome = "";
                            }
                            structFilename = userHome + File.separator + "Tagg" + File.separator + "tag-structs";
                        }
                        if (!structFilename.endsWith(File.separator)) {
                            structFilename += File.separator;
                        }
                        // The file is the root's own, named by the root's part before its first
                        // dot, whatever the case the caller wrote.
                        String rootName = tags[0].getStringValue();
                        structFilename += prefix + (rootName.indexOf(".") == -1 ? rootName : rootName.substring(0, rootName.indexOf("."))) + ".xml";
                        
                        FileLock lock = null;
                        FileOutputStream fos = null;
        
                        try {
                            // The stream is opened for appending and emptied only once the lock is held.
                            fos = new FileOutputStream(structFilename, true);
                            
                            try { 
                                int attempts = 0;
                                // Each failed attempt sleeps 500 ms and up to 80 attempts are
                                // made, so it gives up after about 40 seconds; setting attempts to
                                // 80 and then incrementing it ends the loop after a success.
                                while(attempts < 80) {
                                    try {
                                        lock = fos.getChannel().lock();
                                        attempts = 80;
                                    } catch (Exception e) {
                                        // wait and try again
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException ie) { }
                                    }
                                    // break out after 40 seconds of not obtaining a file lock
                                    attempts++;
                                }
                                
                                // Without a valid lock the file is left untouched, although the
                                // new tag stays in the in-memory document.
                                if(lock != null && lock.isValid()) { 
                                    
                                    try {
                                        // The file is truncated only once the lock is held, and
                                        // the whole document is then saved.
                                        fos.getChannel().truncate(0);
                                        tsd.save(fos);

                                        if(lock != null) { 
                                            lock.release();
                                        }

                                        if(fos != null) { 
                                            fos.close();
                                        }

                                    } catch (IOException ioe) {
                                        Logger.getInstance().log(ioe); 
                                    } finally { 
                                        try {
                                            if(lock != null) { 
                                                lock.release();
                                            }                                  
                                        } catch (IOException ioe) { }
                                    }

                                }
                            } catch(Exception err) { 
                                Logger.getInstance().log(err);
                            }
                        } catch (Exception fioe) {
                            Logger.getInstance().log(fioe);
                        } finally { 
                            try { 
                                if(lock != null && lock.isValid()) { 
                                    lock.release();
                                }
                            } catch(IOException ioe) {
                                Logger.getInstance().log(ioe);
                            }
                            try { 
                                if(fos != null) { 
                                    fos.close();
                                }
                            } catch(IOException ioe) {
                                Logger.getInstance().log(ioe);
                            }
                        }

                        // Only the first matching structure gets the new tag.
                        break;
                    }
                }
            } else { 
                // The new file is named after the match in the caller's casing, and the full
                // dotted tag becomes the root: "music.jazz" creates "tag-struct-music.xml" with
                // root "music.jazz".
                String structFilename = TaggConfig.getInstance().getStructDir();
                if (structFilename == null) {
                    String userHome = TaggConfig.getInstance().getUserHomeDocsDirectory();
                    if (userHome == null) {
                        userHome = "";
                    }
                    structFilename = userHome + File.separator + "Tagg" + File.separator + "tag-structs";
                }
                if (!structFilename.endsWith(File.separator)) {
                    structFilename += File.separator;
                }
                structFilename += prefix + match + ".xml";
                
                TagstructureDocument doc = generateTagStructure(structFilename, tag);
                if(doc != null) { 
                    // Added to tagStructs only; structNames picks up the name on the next reload.
                    tagStructs.add(doc);
                }
            }
        }
        
        return tag;
    }

    /**
     * Returns null for a missing file or when reading or parsing fails, with the stack trace
     * printed.
     */
    public TagstructureDocument loadTagStructure(String fileNameAndPath) {
        
        try {
            File file = new File(fileNameAndPath);
            if(!file.exists()) { return null; }
            
            // Create an instance of the document
            TagstructureDocument doc = TagstructureDocument.Factory.parse(file);
            return doc;
        } catch(IOException e) {
            e.printStackTrace();
        } catch (XmlException e) {
            e.printStackTrace();
        }
        return null;
          
    }
    
    /**
     * Deletes the file only and returns File.delete's result; the in-memory lists keep the
     * structure until reload.
     */
    public boolean removeTagStructure(String tagRootName) { 
        
        String structFilename = TaggConfig.getInstance().getStructDir();
        if (structFilename == null) {
            String userHome = TaggConfig.getInstance().getUserHomeDocsDirectory();
            if (userHome == null) {
                userHome = "";
            }
            structFilename = userHome + File.separator + "Tagg" + File.separator + "tag-structs";
        }
        if (!structFilename.endsWith(File.separator)) {
            structFilename += File.separator;
        }
        structFilename += prefix + tagRootName + ".xml";
        File file = new File(structFilename);
        return file.delete();
    }
    
    /**
     * The document is built before it is saved, so it is still returned when save throws an
     * IOException.
     */
    public TagstructureDocument generateTagStructure(String fileNameAndPath, String tagRootName) { 
        
        TagstructureDocument doc = null;
        
        try { 
            File file = new File(fileNameAndPath);

            doc = TagstructureDocument.Factory.newInstance();
            TagstructureDocument.Tagstructure ts = doc.addNewTagstructure();
            TagstructureDocument.Tagstructure.Tags tags = ts.addNewTags();
            TagstructureDocument.Tagstructure.Tags.Tag tag = tags.addNewTag();
            tag.setStringValue(tagRootName);

            doc.save(file);
        } catch(IOException e) {
          e.printStackTrace();
        }
        return doc;
        
    }
    
    /**
     * Checks the disk only, so a structure that was loaded but later deleted reports false.
     */
    public boolean structExists(String structName) { 
        
        String structFilename = TaggConfig.getInstance().getStructDir();
        if (structFilename == null) {
            String userHome = TaggConfig.getInstance().getUserHomeDocsDirectory();
            if (userHome == null) {
                userHome = "";
            }
            structFilename = userHome + File.separator + "Tagg" + File.separator + "tag-structs";
        }
        if (!structFilename.endsWith(File.separator)) {
            structFilename += File.separator;
        }
        structFilename += prefix + structName + ".xml";
        
        File file = new File(structFilename);
        if(file.exists()) {
            return true;
        }
        return false;
    }
    
}
