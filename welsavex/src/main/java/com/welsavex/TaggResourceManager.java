/*
 * Holds one shared set of Swing resources (icons, colors, gradient paints and a font), each stored
 * under a string key constant. getInstance creates the only instance on first use. Its private
 * constructor fills four maps in a single pass: it loads icons from the classpath, fixes the
 * colors, builds two vertical gradients from those colors, and sizes the font from TaggConfig.
 * Callers then pass a key to one of four typed getters and receive the stored object, or null when
 * the key was never filled.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class TaggResourceManager
{
    /**
     * Stays null until the first getInstance call and then keeps the one instance built there.
     * Every later call returns that same object, so every caller shares the same maps and resource
     * objects.
     */
    private static TaggResourceManager instance;
    /**
     * Maps icon keys to ImageIcon objects. The constructor is the only place in this class that
     * puts entries, and each of the four maps holds values of a single type, which the matching
     * getter casts back.
     */
    HashMap imageResources = new HashMap();
    HashMap colorResources = new HashMap();
    HashMap paintResources = new HashMap();
    HashMap fontResources = new HashMap();
    /**
     * Each key's value is the same text as its constant name. Lookups compare strings with equals,
     * so a literal such as "IMAGE_ADD" finds the same entry as the constant. Declaring a key does
     * not store an icon for it: only keys put in the constructor resolve, and any other key
     * returns null.
     */
    static final String IMAGE_DATABASE_ADD="IMAGE_DATABASE_ADD";
    static final String IMAGE_DATABASE_ADD_RO="IMAGE_DATABASE_ADD_RO";
    static final String IMAGE_DATABASE_ADD_SMALL="IMAGE_DATABASE_ADD_SMALL";
    static final String IMAGE_DATABASE_DELETE="IMAGE_DATABASE_DELETE";
    static final String IMAGE_DATABASE_SAVE="IMAGE_DATABASE_SAVE";
    static final String IMAGE_DATABASE_GO="IMAGE_DATABASE_GO";
    static final String IMAGE_DATABASE_GO_SMALL="IMAGE_DATABASE_GO_SMALL";
    static final String IMAGE_DATABASE="IMAGE_DATABASE";
    static final String IMAGE_DATABASE_SELECTED="IMAGE_DATABASE_SELECTED";
    static final String IMAGE_ADD="IMAGE_ADD";
    static final String IMAGE_MINUS="IMAGE_MINUS";
    static final String IMAGE_TICK="IMAGE_TICK";
    static final String IMAGE_SMALL_DISK="IMAGE_SMALL_DISK";
    static final String IMAGE_TINY_DISK="IMAGE_TINY_DISK";
    static final String IMAGE_FOLDER="IMAGE_FOLDER";
    static final String IMAGE_PEN="IMAGE_PEN";
    static final String IMAGE_SMALL_PEN="IMAGE_SMALL_PEN";
    static final String IMAGE_DESC_PEN="IMAGE_DESC_PEN";
    static final String IMAGE_DRIVE_ERROR="IMAGE_DRIVE_ERROR";
    static final String IMAGE_BULLET_ERROR="IMAGE_BULLET_ERROR";
    static final String IMAGE_OPEN_FOLDER="IMAGE_OPEN_FOLDER";
    static final String IMAGE_ARROW_OUT="IMAGE_ARROW_OUT";
    static final String IMAGE_ARROW_IN="IMAGE_ARROW_IN";
    static final String IMAGE_DISK_MULTIPLE="IMAGE_DISK_MULTIPLE";
    static final String IMAGE_CROSS="IMAGE_CROSS";
    static final String IMAGE_PRINT="IMAGE_PRINT";
    static final String IMAGE_CUSTOM_APP="IMAGE_CUSTOM_APP";
    static final String IMAGE_LIGHTNING="IMAGE_LIGHTNING";
    static final String IMAGE_KEYBOARD="IMAGE_KEYBOARD";
    static final String IMAGE_SMALL_TAG="IMAGE_SMALL_TAG";
    static final String IMAGE_SMALL_TAG_DD="IMAGE_SMALL_TAG_DD";
	static final String IMAGE_SMALL_TAG_DDRO="IMAGE_SMALL_TAG_DDRO";
	static final String IMAGE_ZOOM="IMAGE_ZOOM";
	static final String IMAGE_THUMB_UP="IMAGE_THUMB_UP";
        static final String IMAGE_BULLET="IMAGE_BULLET";
        static final String IMAGE_FIND="IMAGE_FIND";
        static final String IMAGE_WRENCH="IMAGE_WRENCH";
        static final String IMAGE_CLOUD="IMAGE_CLOUD";
        static final String IMAGE_ERASE="IMAGE_ERASE";
        static final String IMAGE_RESET="IMAGE_RESET";
        static final String IMAGE_BULLET_DISK="IMAGE_BULLET_DISK";
	static final String IMAGE_BUG="IMAGE_BUG";
        static final String IMAGE_CHANGEFILE="IMAGE_CHANGEFILE";
        static final String IMAGE_REFRESH="IMAGE_REFRESH";
        static final String IMAGE_GEAR="IMAGE_GEAR";
        static final String IMAGE_PENCIL="IMAGE_PENCIL";
        static final String IMAGE_ARROW_DOWN="IMAGE_ARROW_DOWN";
        static final String IMAGE_TABLE="IMAGE_TABLE";
        static final String IMAGE_LISTVIEW="IMAGE_LISTVIEW";
	static final String IMAGE_FIND_BIN="IMAGE_FIND_BIN";
	static final String IMAGE_COG="IMAGE_COG";
	static final String IMAGE_COG_SMALL="IMAGE_COG_SMALL";
	static final String IMAGE_SPANNER_SMALL="IMAGE_SPANNER_SMALL";
	static final String IMAGE_DOOR="IMAGE_DOOR";
	static final String IMAGE_DOOR_RO="IMAGE_DOOR_RO";
	static final String IMAGE_DOOR_SMALL="IMAGE_DOOR_SMALL";
	static final String IMAGE_HELP="IMAGE_HELP";
	static final String IMAGE_HELP_SMALL="IMAGE_HELP_SMALL";
	static final String IMAGE_WEBSITE_SMALL="IMAGE_WEBSITE_SMALL";
	static final String IMAGE_REQUEST_SMALL="IMAGE_REQUEST_SMALL";
	static final String IMAGE_LOGO_SMALL="IMAGE_LOGO_SMALL";
	static final String IMAGE_DROP_ZONE="IMAGE_DROP_ZONE";
    static final String IMAGE_RELOAD="IMAGE_RELOAD";
	static final String IMAGE_SMALL_PLUS="IMAGE_SMALL_PLUS";
	static final String IMAGE_NEXT="IMAGE_NEXT";
    /**
     * These four keys index colorResources, and the gradients below also read them back through
     * getColorResource.
     */
    static final String PRIMARY_COLOR="PRIMARY_COLOR";
    static final String SECONDARY_COLOR="SECONDARY_COLOR";
    static final String HIGHLIGHT_COLOR="HIGHLIGHT_COLOR";
    static final String TAGGED_COLOR="TAGGED_COLOR";
    /**
     * These two keys index paintResources. They differ only in how far the gradient stretches down
     * (200 or 400 units), so the renderer variant fades more slowly.
     */
    static final String PRIMARY_GRADIENT_PAINT="PRIMARY_GRADIENT_PAINT";
    static final String PRIMARY_GRADIENT_PAINT_RENDERER="PRIMARY_GRADIENT_PAINT_RENDERER";
    /**
     * This is the only resource key marked public, so it is the only constant that code outside
     * com.welsavex can name directly.
     */
    public static final String PRIMARY_FONT_PLAIN="PRIMARY_FONT_PLAIN";

    
    
    /**
     * The constructor is private, so getInstance is the only way to get an instance. The order of
     * steps matters. Icons come first, and a missing file aborts construction before any later map
     * is filled. Colors must be stored before the paints because the paints look the colors up.
     * The font goes last and depends on TaggConfig being available.
     */
    private TaggResourceManager() {
        // Constructor
        imageResources.put(TaggResourceManager.IMAGE_DATABASE_ADD, new ImageIcon(this.getClass().getResource("resources/database_add2.png")));
        // Each icon is found next to this class under resources/ and loaded from its URL, so it
        // loads from a folder or a packaged archive wherever the program is installed. Every named
        // png must be present: getResource returns null for a missing one, and the icon is then
        // built from a null URL, which throws and aborts the whole constructor.
        imageResources.put(TaggResourceManager.IMAGE_DATABASE_ADD_SMALL, new ImageIcon(this.getClass().getResource("resources/database_addsmall.png")));
        imageResources.put(TaggResourceManager.IMAGE_DATABASE_DELETE, new ImageIcon(this.getClass().getResource("resources/database_delete.png")));
        imageResources.put(TaggResourceManager.IMAGE_DATABASE_SAVE, new ImageIcon(this.getClass().getResource("resources/database_save.png")));
        imageResources.put(TaggResourceManager.IMAGE_ADD, new ImageIcon(this.getClass().getResource("resources/add.png")));
        imageResources.put(TaggResourceManager.IMAGE_MINUS, new ImageIcon(this.getClass().getResource("resources/delete.png")));
        imageResources.put(TaggResourceManager.IMAGE_DATABASE_GO, new ImageIcon(this.getClass().getResource("resources/database_go2.png")));
        imageResources.put(TaggResourceManager.IMAGE_DATABASE_GO_SMALL, new ImageIcon(this.getClass().getResource("resources/database_gosmall.png")));
        imageResources.put(TaggResourceManager.IMAGE_TICK, new ImageIcon(this.getClass().getResource("resources/tick.png")));
        imageResources.put(TaggResourceManager.IMAGE_DATABASE, new ImageIcon(this.getClass().getResource("resources/database.png")));
        imageResources.put(TaggResourceManager.IMAGE_DATABASE_SELECTED, new ImageIcon(this.getClass().getResource("resources/database_selected.png")));
        imageResources.put(TaggResourceManager.IMAGE_SMALL_DISK, new ImageIcon(this.getClass().getResource("resources/smalldisk.png")));
        imageResources.put(TaggResourceManager.IMAGE_FOLDER, new ImageIcon(this.getClass().getResource("resources/folder.png")));
        imageResources.put(TaggResourceManager.IMAGE_PEN, new ImageIcon(this.getClass().getResource("resources/smallpen.png")));
        imageResources.put(TaggResourceManager.IMAGE_DRIVE_ERROR, new ImageIcon(this.getClass().getResource("resources/drive_error.png")));
        imageResources.put(TaggResourceManager.IMAGE_BULLET_ERROR, new ImageIcon(this.getClass().getResource("resources/bullet_error.png")));
        imageResources.put(TaggResourceManager.IMAGE_ARROW_OUT, new ImageIcon(this.getClass().getResource("resources/arrow_out.png")));
        imageResources.put(TaggResourceManager.IMAGE_ARROW_IN, new ImageIcon(this.getClass().getResource("resources/arrow_in.png")));
        imageResources.put(TaggResourceManager.IMAGE_DISK_MULTIPLE, new ImageIcon(this.getClass().getResource("resources/disk_multiple.png")));
        imageResources.put(TaggResourceManager.IMAGE_CROSS, new ImageIcon(this.getClass().getResource("resources/cross.png")));
        imageResources.put(TaggResourceManager.IMAGE_PRINT, new ImageIcon(this.getClass().getResource("resources/print.png")));
        imageResources.put(TaggResourceManager.IMAGE_CUSTOM_APP, new ImageIcon(this.getClass().getResource("resources/customapp.png")));
        imageResources.put(TaggResourceManager.IMAGE_LIGHTNING, new ImageIcon(this.getClass().getResource("resources/lightning.png")));
        imageResources.put(TaggResourceManager.IMAGE_SMALL_TAG, new ImageIcon(this.getClass().getResource("resources/tag_blue.png")));
        imageResources.put(TaggResourceManager.IMAGE_SMALL_TAG_DD, new ImageIcon(this.getClass().getResource("resources/tagbutton.png")));
	imageResources.put(TaggResourceManager.IMAGE_SMALL_TAG_DDRO, new ImageIcon(this.getClass().getResource("resources/tagbuttonro.png")));
        imageResources.put(TaggResourceManager.IMAGE_ZOOM, new ImageIcon(this.getClass().getResource("resources/zoom.png")));
        imageResources.put(TaggResourceManager.IMAGE_BULLET, new ImageIcon(this.getClass().getResource("resources/bullet_orange.png")));
        imageResources.put(TaggResourceManager.IMAGE_FIND, new ImageIcon(this.getClass().getResource("resources/folder_explore.png")));
        imageResources.put(TaggResourceManager.IMAGE_WRENCH, new ImageIcon(this.getClass().getResource("resources/wrench.png")));
        imageResources.put(TaggResourceManager.IMAGE_CLOUD, new ImageIcon(this.getClass().getResource("resources/weather_cloudy.png")));
        imageResources.put(TaggResourceManager.IMAGE_BULLET_DISK, new ImageIcon(this.getClass().getResource("resources/disk.png")));
        imageResources.put(TaggResourceManager.IMAGE_RESET, new ImageIcon(this.getClass().getResource("resources/bullet_delete.png")));
	imageResources.put(TaggResourceManager.IMAGE_BUG, new ImageIcon(this.getClass().getResource("resources/bugsmall.png")));
        imageResources.put(TaggResourceManager.IMAGE_CHANGEFILE, new ImageIcon(this.getClass().getResource("resources/page_white_find.png")));
        imageResources.put(TaggResourceManager.IMAGE_REFRESH, new ImageIcon(this.getClass().getResource("resources/arrow_refresh.png")));
        imageResources.put(TaggResourceManager.IMAGE_GEAR, new ImageIcon(this.getClass().getResource("resources/database_gear.png")));
        imageResources.put(TaggResourceManager.IMAGE_PENCIL, new ImageIcon(this.getClass().getResource("resources/pencil.png")));
        imageResources.put(TaggResourceManager.IMAGE_ARROW_DOWN, new ImageIcon(this.getClass().getResource("resources/arrow_down.png")));
        imageResources.put(TaggResourceManager.IMAGE_TABLE, new ImageIcon(this.getClass().getResource("resources/table.png")));
        imageResources.put(TaggResourceManager.IMAGE_LISTVIEW, new ImageIcon(this.getClass().getResource("resources/listview.png")));
	imageResources.put(TaggResourceManager.IMAGE_FIND_BIN, new ImageIcon(this.getClass().getResource("resources/find.png")));
	imageResources.put(TaggResourceManager.IMAGE_COG, new ImageIcon(this.getClass().getResource("resources/cog2.png")));
	imageResources.put(TaggResourceManager.IMAGE_COG_SMALL, new ImageIcon(this.getClass().getResource("resources/cogsmall.png")));
	imageResources.put(TaggResourceManager.IMAGE_SPANNER_SMALL, new ImageIcon(this.getClass().getResource("resources/spannersmall.png")));
	imageResources.put(TaggResourceManager.IMAGE_DOOR, new ImageIcon(this.getClass().getResource("resources/door_out2.png")));
	imageResources.put(TaggResourceManager.IMAGE_DOOR_SMALL, new ImageIcon(this.getClass().getResource("resources/door_outsmall.png")));
	imageResources.put(TaggResourceManager.IMAGE_HELP, new ImageIcon(this.getClass().getResource("resources/help2.png")));
	imageResources.put(TaggResourceManager.IMAGE_HELP_SMALL, new ImageIcon(this.getClass().getResource("resources/helpsmall.png")));
	imageResources.put(TaggResourceManager.IMAGE_WEBSITE_SMALL, new ImageIcon(this.getClass().getResource("resources/websitesmall.png")));
	imageResources.put(TaggResourceManager.IMAGE_REQUEST_SMALL, new ImageIcon(this.getClass().getResource("resources/requestsmall.png")));
	imageResources.put(TaggResourceManager.IMAGE_LOGO_SMALL, new ImageIcon(this.getClass().getResource("resources/logosmall2.png")));
        imageResources.put(TaggResourceManager.IMAGE_RELOAD, new ImageIcon(this.getClass().getResource("resources/arrow_rotate_clockwise.png")));
	imageResources.put(TaggResourceManager.IMAGE_SMALL_PLUS, new ImageIcon(this.getClass().getResource("resources/smallplus.png")));
	imageResources.put(TaggResourceManager.IMAGE_NEXT, new ImageIcon(this.getClass().getResource("resources/next.png")));
	
	
	
        // PRIMARY_COLOR is a near-white with a slight blue tint (240,240,245), SECONDARY_COLOR is
        // pure white, HIGHLIGHT_COLOR is a dark blue and TAGGED_COLOR is a mid green.
        colorResources.put(TaggResourceManager.PRIMARY_COLOR, new Color(240,240,245));
        colorResources.put(TaggResourceManager.SECONDARY_COLOR, Color.white);
        colorResources.put(TaggResourceManager.HIGHLIGHT_COLOR, new Color(0,0,200));
        colorResources.put(TaggResourceManager.TAGGED_COLOR, new Color(0,160,0));
        // This builds a vertical gradient from white at y=0 to PRIMARY_COLOR at y=200, with x
        // fixed at 0. Because the paint is acyclic, points above 0 stay white and points below 200
        // stay PRIMARY_COLOR. At y=100 the result is about halfway, roughly (248,248,250). Both
        // colors come from the map filled just above, so moving these lines before the color puts
        // would pass null colors into GradientPaint.
        paintResources.put(TaggResourceManager.PRIMARY_GRADIENT_PAINT, new GradientPaint((float)0.0, (float)0.0, getColorResource(TaggResourceManager.SECONDARY_COLOR), (float)0, 200, getColorResource(TaggResourceManager.PRIMARY_COLOR)));
        // This is the same white-to-PRIMARY_COLOR gradient stretched over 400 units. At y=200 it
        // is only about halfway, roughly (248,248,250), where the paint above has already reached
        // (240,240,245).
        paintResources.put(TaggResourceManager.PRIMARY_GRADIENT_PAINT_RENDERER, new GradientPaint((float)0.0, (float)0.0, getColorResource(TaggResourceManager.SECONDARY_COLOR), (float)0, 400, getColorResource(TaggResourceManager.PRIMARY_COLOR)));
        
        // The font size is read once, when the manager is built, so a later change to the
        // configured default size does not affect the stored font. Calling getInstance therefore
        // also triggers TaggConfig.getInstance.
        int fontSize = TaggConfig.getInstance().getDefaultFontSize();
        // The font is stored as plain Tahoma at the configured size and shared by all callers of
        // getFontResource.
        fontResources.put(TaggResourceManager.PRIMARY_FONT_PLAIN, new Font("Tahoma",Font.PLAIN,fontSize));
        
    }
    
    /**
     * The manager is created lazily, so the first caller pays the cost of loading every icon. If
     * that first construction throws, instance stays null and the next call tries again.
     */
    public static TaggResourceManager getInstance()
    {
        if(instance == null)
        {
            instance = new TaggResourceManager();
            return instance;
        } else {
            return instance;
        }
    }
    
    /**
     * The getter returns the icon stored for the key, or null for an unknown or null key. Callers
     * that pass the result straight into a component receive no icon rather than an exception.
     */
    public ImageIcon getImageResource(String key)
    {
        if(imageResources.containsKey(key))
        {
            return (ImageIcon)imageResources.get(key);
        } else {
            return null;
        }
    }
    
    /**
     * Works like getImageResource over the color map. The constructor itself calls this method to
     * feed the gradients, so it returns null if a color key has not been stored yet.
     */
    public Color getColorResource(String key)
    {
        if(colorResources.containsKey(key))
        {
            return (Color)colorResources.get(key);
        } else {
            return null;
        }
    }
    
    /**
     * The getter returns one of the two shared GradientPaint objects, or null for any other key.
     * The gradient coordinates are fixed, so callers get the same vertical fade from y=0
     * regardless of the size of the component being painted.
     */
    public GradientPaint getPaintResource(String key)
    {
        if(paintResources.containsKey(key))
        {
            return (GradientPaint)paintResources.get(key);
        } else {
            return null;
        }
    }
    
    /**
     * Only PRIMARY_FONT_PLAIN resolves here; any other key returns null. The returned Font is the
     * same object each time and keeps the size read from TaggConfig when the manager was built.
     */
    public Font getFontResource(String key)
    {
        if(fontResources.containsKey(key))
        {
            return (Font)fontResources.get(key);
        } else {
            return null;
        }
    }
    
}
