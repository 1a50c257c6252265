/*
 * Builds the application's shared look once: the private constructor loads each listed icon from
 * the class path into public static fields, then picks colours, gradients and the main font from
 * TaggConfig settings and the default locale. Callers go through getInstance, which runs the
 * constructor on its first call and returns the same object afterwards. Because the fields are
 * static, code reads them directly, but the icon, gradient and most colour fields stay null until
 * getInstance has run once. TaggConfig must already answer getDarkContrast and getDefaultFontSize
 * when that first call happens.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Holds no per-instance state; the single object only marks that the static fields have been
 * filled.
 */
public class TaggResources {
	/**
	 * Null until the first getInstance call succeeds; after that every call returns this object
	 * and the constructor does not run again.
	 */
	private static TaggResources instance;
	
	/**
	 * Each icon field starts null and gets its image in the constructor, so reading one before
	 * getInstance yields null.
	 */
	public static ImageIcon IMAGE_DATABASE_ADD = null;
	public static ImageIcon IMAGE_DATABASE_ADD_SMALL = null;
	public static ImageIcon IMAGE_DATABASE_GO = null;
	public static ImageIcon IMAGE_DATABASE_GO_SMALL = null;
	public static ImageIcon IMAGE_DATABASE = null;
	public static ImageIcon IMAGE_DATABASE_SELECTED = null;
	public static ImageIcon IMAGE_ADD = null;
	public static ImageIcon IMAGE_MINUS = null;
	public static ImageIcon IMAGE_TICK = null;
	public static ImageIcon IMAGE_SMALL_DISK = null;
	public static ImageIcon IMAGE_FOLDER = null;
	public static ImageIcon IMAGE_PEN = null;
	public static ImageIcon IMAGE_DRIVE_ERROR = null;
	public static ImageIcon IMAGE_BULLET_ERROR = null;
	public static ImageIcon IMAGE_DISK_MULTIPLE = null;
	public static ImageIcon IMAGE_CROSS = null;
	public static ImageIcon IMAGE_PRINT = null;
	public static ImageIcon IMAGE_CUSTOM_APP = null;
	public static ImageIcon IMAGE_LIGHTNING = null;
	public static ImageIcon IMAGE_SMALL_TAG = null;
	public static ImageIcon IMAGE_ZOOM = null;
	public static ImageIcon IMAGE_FIND = null;
	public static ImageIcon IMAGE_BULLET_DISK = null;
	public static ImageIcon IMAGE_BUG = null;
	public static ImageIcon IMAGE_TABLE = null;
	public static ImageIcon IMAGE_LISTVIEW = null;
	public static ImageIcon IMAGE_COG = null;
	public static ImageIcon IMAGE_COG_SMALL = null;
	public static ImageIcon IMAGE_SPANNER_SMALL = null;
	public static ImageIcon IMAGE_DOOR = null;
	public static ImageIcon IMAGE_DOOR_RO = null;
	public static ImageIcon IMAGE_DOOR_SMALL = null;
	public static ImageIcon IMAGE_HELP = null;
	public static ImageIcon IMAGE_HELP_SMALL = null;
	public static ImageIcon IMAGE_WEBSITE_SMALL = null;
	public static ImageIcon IMAGE_REQUEST_SMALL = null;
	public static ImageIcon IMAGE_LOGO_SMALL = null;
	public static ImageIcon IMAGE_RELOAD = null;
	public static ImageIcon IMAGE_NEXT = null;
	public static ImageIcon IMAGE_ARROW_RIGHT = null;
	public static ImageIcon IMAGE_ARROW_DOWN2 = null;
	public static ImageIcon IMAGE_INFO = null;
	public static ImageIcon IMAGE_NOTE = null;
	public static ImageIcon IMAGE_PROGRESS = null;
	public static ImageIcon IMAGE_SUBTRACTTAG = null;
	public static ImageIcon IMAGE_SUBTRACTTAG_R = null;
	public static ImageIcon IMAGE_ADDTAG = null;
	public static ImageIcon IMAGE_ADDTAG_R = null;
	public static ImageIcon IMAGE_MULTI = null;
	public static ImageIcon IMAGE_DATABASE_NEW_SMALL = null;
	public static ImageIcon IMAGE_SPLASH = null;
	public static ImageIcon IMAGE_SPLASH_PORT = null;
	public static ImageIcon IMAGE_SR_FILE = null;
	public static ImageIcon IMAGE_SR_IMAGE = null;
	public static ImageIcon IMAGE_SR_WEB = null;
	public static ImageIcon IMAGE_DELICIOUS = null;
	public static ImageIcon IMAGE_CLOUD = null;
	public static ImageIcon IMAGE_MAG1 = null;
	public static ImageIcon IMAGE_MAG2 = null;
	public static ImageIcon IMAGE_MAG3 = null;
	public static ImageIcon IMAGE_SYNC = null;
	public static ImageIcon IMAGE_CLOSE = null;
	public static ImageIcon IMAGE_ALLFILES = null;
	public static ImageIcon IMAGE_CORNER = null;
	
	public static ImageIcon IMAGE_ALL_FILES = null;
	public static ImageIcon IMAGE_ALL_IMAGE = null;
	public static ImageIcon IMAGE_ALL_AUDIO = null;
	public static ImageIcon IMAGE_ALL_PDF = null;
	public static ImageIcon IMAGE_ALL_WEB = null;
	public static ImageIcon IMAGE_ALL_MSOFFICE = null;
	public static ImageIcon IMAGE_ALL_VIDEO = null;
	
	public static ImageIcon IMAGE_ORANGE_PLUS = null;
	public static ImageIcon IMAGE_ORANGE_MINUS = null;
	public static ImageIcon IMAGE_FOLDER_GREY = null;
	public static ImageIcon IMAGE_EQUALS = null;
	public static ImageIcon IMAGE_WIDGET_TITLE = null;
	
	public static ImageIcon IMAGE_SERVER_SMALL = null;
	public static ImageIcon IMAGE_SERVER_LARGE = null;
	public static ImageIcon IMAGE_DBDEL = null;
	public static ImageIcon IMAGE_WORLD = null;
	public static ImageIcon IMAGE_TRUCK = null;
	public static ImageIcon IMAGE_CLOCK = null;
	
	
	/// The primary colour used in the application
	public static Color PRIMARY_COLOR = null;
	/**
	 * Like the primary colour, these are null until the constructor runs, and their values there
	 * depend on the dark contrast setting.
	 */
	public static Color SECONDARY_COLOR = null;
	public static Color HIGHLIGHT_COLOR = null;
	public static Color TAGGED_COLOR = null;
	public static Color FONT_COLOR = null;
	public static Color SELECTED_FONT_COLOR = null;
	public static Color TEXTFIELD_BGCOLOR = null;
	
	
	/// Some common colours
	public static Color colGray = new Color(220,220,220);
	/**
	 * These have initial values, so they can be used before getInstance; the constructor later
	 * overwrites colGray in both modes and colDockPane only in dark contrast mode.
	 */
	public static Color colDefaultBorder = new Color(220,220,220);
	public static Color colLightGray = new Color(240,240,240);
	public static Color colDarkGreen = new Color(40,190,40);
	public static Color colLightBlue = new Color(225,225,255);
	/**
	 * Stays at (50,50,50) in light mode, because only the dark branch of the constructor replaces
	 * it.
	 */
	public static Color colDockPane = new Color(50,50,50);
	
	
	/// The primary gradients
	public static GradientPaint PRIMARY_GRADIENT_PAINT = null;
	/**
	 * Both gradients are built in the constructor after the colour branch, so they use the final
	 * SECONDARY_COLOR.
	 */
	public static GradientPaint PRIMARY_GRADIENT_PAINT_RENDERER = null;
	
	
	/// Primary application fonts
	public static Font PRIMARY_FONT_PLAIN = new Font("Tahoma", Font.PLAIN, 11);
	
	
	/**
	 * Load resources
	 */
	private TaggResources(){
		// Paths are relative to this class's package, so the files must sit in
		// com/welsavex/resources. If a file is missing, getResource returns null and creating the
		// icon throws, which aborts getInstance.
		IMAGE_DATABASE_ADD_SMALL = new ImageIcon(getClass().getResource("resources/31_16x16.png"));
		// Each ImageIcon built from a URL loads its image before the constructor continues, so
		// start-up time grows with the number and size of these files.
		IMAGE_MINUS = new ImageIcon(getClass().getResource("resources/delete.png"));
		// Several icons come in pairs, a 32x32 file for the plain field and a 16x16 file for the
		// _SMALL field, as with the database-go icons here.
		IMAGE_DATABASE_GO = new ImageIcon(getClass().getResource("resources/29_32x32.png"));
		IMAGE_DATABASE_GO_SMALL = new ImageIcon(getClass().getResource("resources/29_16x16.png"));
		IMAGE_TICK = new ImageIcon(getClass().getResource("resources/tick.png"));
		IMAGE_DATABASE = new ImageIcon(getClass().getResource("resources/database.png"));
		IMAGE_SMALL_DISK = new ImageIcon(getClass().getResource("resources/smalldisk.png"));
		IMAGE_FOLDER = new ImageIcon(getClass().getResource("resources/folder.png"));
		IMAGE_PEN = new ImageIcon(getClass().getResource("resources/smallpen.png"));
		IMAGE_DRIVE_ERROR = new ImageIcon(getClass().getResource("resources/drive_error.png"));
		IMAGE_BULLET_ERROR = new ImageIcon(getClass().getResource("resources/bullet_error.png"));
		IMAGE_DISK_MULTIPLE= new ImageIcon(getClass().getResource("resources/disk_multiple.png"));
		IMAGE_CROSS = new ImageIcon(getClass().getResource("resources/cross.png"));
		IMAGE_PRINT = new ImageIcon(getClass().getResource("resources/print.png"));
		IMAGE_CUSTOM_APP = new ImageIcon(getClass().getResource("resources/customapp.png"));
		IMAGE_LIGHTNING = new ImageIcon(getClass().getResource("resources/lightning.png"));
		IMAGE_SMALL_TAG = new ImageIcon(getClass().getResource("resources/tag_orange.png"));
		IMAGE_FIND = new ImageIcon(getClass().getResource("resources/folder_explore.png"));
		IMAGE_BULLET_DISK = new ImageIcon(getClass().getResource("resources/disk.png"));
		IMAGE_BUG = new ImageIcon(getClass().getResource("resources/bugsmall.png"));
		IMAGE_TABLE = new ImageIcon(getClass().getResource("resources/table.png"));
		IMAGE_LISTVIEW = new ImageIcon(getClass().getResource("resources/listview.png"));
		IMAGE_COG = new ImageIcon(getClass().getResource("resources/40_32x32.png"));
		IMAGE_COG_SMALL = new ImageIcon(getClass().getResource("resources/cogsmall.png"));
		IMAGE_SPANNER_SMALL = new ImageIcon(getClass().getResource("resources/spannersmall.png"));
		// Door icons follow the same pairing, with the 32x32 image in the plain field and the
		// 16x16 image in the _SMALL field; the help pair below uses a 32x32 file and a separate
		// small file.
		IMAGE_DOOR = new ImageIcon(getClass().getResource("resources/64_32x32.png"));
		IMAGE_DOOR_SMALL = new ImageIcon(getClass().getResource("resources/64_16x16.png"));
		IMAGE_HELP = new ImageIcon(getClass().getResource("resources/01_32x32.png"));
		IMAGE_HELP_SMALL = new ImageIcon(getClass().getResource("resources/helpsmall.png"));
		IMAGE_WEBSITE_SMALL = new ImageIcon(getClass().getResource("resources/websitesmall.png"));
		IMAGE_REQUEST_SMALL = new ImageIcon(getClass().getResource("resources/requestsmall.png"));
		IMAGE_LOGO_SMALL = new ImageIcon(getClass().getResource("resources/appicon.png"));
		IMAGE_RELOAD = new ImageIcon(getClass().getResource("resources/arrow_rotate_clockwise.png"));
		IMAGE_NEXT = new ImageIcon(getClass().getResource("resources/next.png"));
		IMAGE_ARROW_RIGHT = new ImageIcon(getClass().getResource("resources/arrow_right.png"));
		IMAGE_ARROW_DOWN2 = new ImageIcon(getClass().getResource("resources/arrow_down2.png"));
		IMAGE_INFO = new ImageIcon(getClass().getResource("resources/info.png"));
		IMAGE_NOTE = new ImageIcon(getClass().getResource("resources/note.png"));
		IMAGE_PROGRESS = new ImageIcon(getClass().getResource("resources/indicator.png"));
		IMAGE_SUBTRACTTAG = new ImageIcon(getClass().getResource("resources/subtracttag.png"));
		IMAGE_SUBTRACTTAG_R = new ImageIcon(getClass().getResource("resources/subtracttag_r.png"));
		IMAGE_ADDTAG = new ImageIcon(getClass().getResource("resources/addtag.png"));
		IMAGE_ADDTAG_R = new ImageIcon(getClass().getResource("resources/addtag_r.png"));
		IMAGE_MULTI = new ImageIcon(getClass().getResource("resources/multiview.png"));
		IMAGE_DATABASE_NEW_SMALL = new ImageIcon(getClass().getResource("resources/27_16x16.png"));
		// Both splash images are JPEG files rather than PNGs; like the icons, they are loaded on
		// every run here, not when a splash is first shown.
		IMAGE_SPLASH = new ImageIcon(getClass().getResource("resources/splash.jpg"));
		IMAGE_SPLASH_PORT = new ImageIcon(getClass().getResource("resources/splashport.jpg"));
		IMAGE_SR_FILE = new ImageIcon(getClass().getResource("resources/sr_files.png"));
		IMAGE_SR_IMAGE = new ImageIcon(getClass().getResource("resources/sr_images.png"));
		IMAGE_SR_WEB = new ImageIcon(getClass().getResource("resources/sr_web.png"));
		IMAGE_DELICIOUS = new ImageIcon(getClass().getResource("resources/delicious.png"));
		IMAGE_CLOUD = new ImageIcon(getClass().getResource("resources/cloud.png"));
		IMAGE_MAG1 = new ImageIcon(getClass().getResource("resources/mag1.png"));
		IMAGE_MAG2 = new ImageIcon(getClass().getResource("resources/Search_16x16.png"));
		IMAGE_MAG3 = new ImageIcon(getClass().getResource("resources/mag3.png"));
		IMAGE_SYNC = new ImageIcon(getClass().getResource("resources/sync.png"));
		IMAGE_CLOSE = new ImageIcon(getClass().getResource("resources/close.png"));
		// IMAGE_ALLFILES uses allfiles.png, a different file from the all-files.png loaded into
		// IMAGE_ALL_FILES below; the two field names differ only by an underscore.
		IMAGE_ALLFILES = new ImageIcon(getClass().getResource("resources/allfiles.png"));
		IMAGE_CORNER = new ImageIcon(getClass().getResource("resources/corner.png"));
		
		// The IMAGE_ALL_ group loads one file per content category, and all seven must be present
		// or construction stops.
		IMAGE_ALL_FILES = new ImageIcon(getClass().getResource("resources/all-files.png"));
		IMAGE_ALL_IMAGE = new ImageIcon(getClass().getResource("resources/all-image.png"));
		IMAGE_ALL_AUDIO = new ImageIcon(getClass().getResource("resources/all-audio.png"));
		IMAGE_ALL_VIDEO = new ImageIcon(getClass().getResource("resources/all-video.png"));
		IMAGE_ALL_PDF = new ImageIcon(getClass().getResource("resources/all-pdf.png"));
		IMAGE_ALL_WEB = new ImageIcon(getClass().getResource("resources/all-web.png"));
		IMAGE_ALL_MSOFFICE = new ImageIcon(getClass().getResource("resources/all-msoffice.png"));
		
		IMAGE_ORANGE_PLUS = new ImageIcon(getClass().getResource("resources/orange-plus.png"));
		IMAGE_ORANGE_MINUS = new ImageIcon(getClass().getResource("resources/orange-minus.png"));
		IMAGE_FOLDER_GREY = new ImageIcon(getClass().getResource("resources/folder_grey.png"));
		IMAGE_EQUALS = new ImageIcon(getClass().getResource("resources/equals.png"));
		IMAGE_WIDGET_TITLE = new ImageIcon(getClass().getResource("resources/widget-title.png"));
		
		IMAGE_SERVER_SMALL = new ImageIcon(getClass().getResource("resources/server_small.png"));
		IMAGE_SERVER_LARGE = new ImageIcon(getClass().getResource("resources/89_32x32.png"));
		IMAGE_DBDEL = new ImageIcon(getClass().getResource("resources/28_16x16.png"));
		IMAGE_WORLD = new ImageIcon(getClass().getResource("resources/Internet_32x32.png"));
		IMAGE_TRUCK = new ImageIcon(getClass().getResource("resources/272_16x16.png"));
		IMAGE_CLOCK = new ImageIcon(getClass().getResource("resources/142_32x32.png"));
		
		
		// PRIMARY_COLOR has one value for both modes, so only the fields set in the branch below
		// change with dark contrast.
		PRIMARY_COLOR = new Color(240,240,245);
		// These light values are set before the branch, and the light branch assigns the same
		// values again, so in each mode the result comes from the branch.
		colGray = new Color(220,220,220);
		SECONDARY_COLOR = new Color(250,250,250);
		FONT_COLOR = Color.black;
		SELECTED_FONT_COLOR = Color.black;
		TEXTFIELD_BGCOLOR = Color.white;
		// getDarkContrast picks the palette: false keeps light greys, black text and a white text
		// field, true switches to dark greys with light text.
		if(!TaggConfig.getInstance().getDarkContrast()){
			colGray = new Color(220,220,220);
			SECONDARY_COLOR = new Color(250,250,250);
			FONT_COLOR = Color.black;
			SELECTED_FONT_COLOR = Color.black;
			TEXTFIELD_BGCOLOR = Color.white;
		} else {
			// In dark mode a panel painted with SECONDARY_COLOR (80,80,80) carries text in
			// FONT_COLOR (220,220,220), while colGray (100,100,100) is a slightly lighter grey.
			colGray = new Color(100,100,100);
			SECONDARY_COLOR = new Color(80,80,80);
			FONT_COLOR = new Color(220,220,220);
			// Selected text uses the same grey as SECONDARY_COLOR, (80,80,80), so it shows as dark
			// text on the selection colour taken from HIGHLIGHT_COLOR.
			SELECTED_FONT_COLOR = SECONDARY_COLOR;
			// The text field background and, on the next line, the dock pane both take colGray's
			// value, (100,100,100), so all three match in dark mode.
			TEXTFIELD_BGCOLOR = colGray;
			colDockPane = colGray;
		}
		// A throwaway JTable supplies the selection background of the look and feel installed at
		// this moment; a later look and feel change does not update this field.
		HIGHLIGHT_COLOR = new JTable().getSelectionBackground();
		TAGGED_COLOR = new Color(0,160,0);
		// Both ends are white, so the cyclic paint fills plain white at any height; the 200-pixel
		// span only matters if an end colour is changed.
		PRIMARY_GRADIENT_PAINT = new GradientPaint(0, 0, Color.WHITE, 0, 200, Color.WHITE, true);
		// Start and end are the same SECONDARY_COLOR, so it paints a flat fill; it must come after
		// the branch above to get the dark or light value.
		PRIMARY_GRADIENT_PAINT_RENDERER = new GradientPaint(0, 0, SECONDARY_COLOR, 0, 400, SECONDARY_COLOR);
		
		// The configured size replaces the 11-point size of the field's initial font, and the
		// locale case below reuses the same size.
		int fontSize = TaggConfig.getInstance().getDefaultFontSize();
		PRIMARY_FONT_PLAIN = new Font("Tahoma", Font.PLAIN, fontSize);
		
		// For these locales the font is switched to a bold Unicode face at the same size. The test
		// compares Locale values with equals, so a separately built locale with the same language
		// and country (and no script or variant) matches.
		if (Locale.CHINA.equals(Locale.getDefault()) || Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPAN.equals(Locale.getDefault()) || Locale.KOREA.equals(Locale.getDefault())){
			// For example, with the default locale set to Locale.KOREA and a configured size of
			// 12, the font becomes bold Arial Unicode MS at 12 points instead of plain Tahoma at
			// 12.
			PRIMARY_FONT_PLAIN = new Font("Arial Unicode MS", Font.BOLD, fontSize);
		}
	}
	
	
	/**
	 * Get the instance of the resource so that they can be accessed
	 */
	public static TaggResources getInstance(){
		// The first call builds the resources; if the constructor throws, for example on a missing
		// image, instance stays null and the next call tries the whole load again.
		if(instance ==  null){
			instance = new TaggResources();
			return instance;
		} else {
			// Later calls return the existing object without reloading, so TaggConfig changes made
			// after the first call do not reach these fields.
			return instance;
		}
	}
}
