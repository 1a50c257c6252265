package com.welsavex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Interface that Tagg plugins must implement
 */
public interface ITaggPlugin {    
    /**
     * Returns name of this implementation
     * @return name as String
     */
    String getName();    
    /**
     * Returns description of this implementation
     * @return description as String
     */
    String getDescription();
    
    /**
     * Returns version of this implementation
     */
    String getVersion();
    
    /**
     * Returns the file extensions supported by this plugin
     * @return array of supported file extensions
     */
    String[] getSupportedFileExtensions();
    
    /*
     * Returns a handle to a file filter that the implementing plugin recommends
     * @return file filter as FileFilter
     */
    javax.swing.filechooser.FileFilter getFileFilter();
    
    /**
     * Returns a JPanel representing the meta-data editor GUI component
     * @return GUI component as JPanel
     */
    JPanel createGUI();
    
    /**
     * Returns an ImageIcon representing this plugin
     * @return ImageIcon of this plugin
     */
    ImageIcon getPluginIcon();
    
    /**
     * Passes the tags currently selected in Tagg to the plugin panel
     * @param tags ArrayList of selected TaggedItemModel instances
     */    
    void setTags(ArrayList<TaggedItemModel> tags);
    
    
    /**
     * Reset gui controls
     */
    void reset();

    /**
     * Resize controls if text boxes exceed initial bounds
     */
    void resize();

    /** 
     * Retrieves HashMap required to paint icons in Tagg Preview MultiView in search tab
     * @return Hashmap of file extension &lt;--&gt; ImageIcon mappings
     */
    HashMap getExtensionImages();

    /**
     * Toggle enabling/disabling of all plugin controls
     * @param enabled boolean to enable/disable all sub-controls
     */
    void setEnabled(boolean enabled);
    
    /**
     * Interface fields are implicitly public static final, so these are constants shared by every
     * plugin. Each value is the same text as its name. They sit beside hasWindowSupport,
     * hasMacSupport and hasLinuxSupport, which report each platform separately.
     */
    String OS_WINDOWS = "OS_WINDOWS";
    String OS_MAC = "OS_MAC";
    String OS_LINUX = "OS_LINUX";
    /** Does this plugin support windows **/
    boolean hasWindowSupport();
    /** Does this plugin support mac **/
    boolean hasMacSupport();    
    /** does the plugin support linux **/
    boolean hasLinuxSupport();
    
    /**
     * Returns list of term=&gt;value searchable fields supported by plugin
     * @return LinkedHashMap In which key is fieldname (term) and value is top-level file type this searchable apply to
     */
    LinkedHashMap getSearchableFields();
    
    /**
     * Returns JComponent to be used as a window into the plugin's file preview
     * @param filePath absolute path of file in question
     * @return Preview as JComponent
     */
    JComponent getPreview(String filePath);
    
    /**
     * Returns search criteria for specific supported file types
     * @return String representing search criteria, otherwise null or a blank string if not required
     */
    String getSearchCriteria();
}
