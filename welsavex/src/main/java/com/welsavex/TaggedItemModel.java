package com.welsavex;

import com.welsavex.monitor.VolumeManager;
import com.welsavex.parsers.MetadataParser;
import com.welsavex.parsers.ParserUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One tagged object: a file, folder, URL or email. Keywords are kept as one comma-joined string,
 * and getKeywordsArray splits it when needed.
 */
public class TaggedItemModel {
	public static final String COMMA = ",";
	public static final int OBJTYPE_FILE = 0;
	public static final int OBJTYPE_FOLDER = 1;
	public static final int OBJTYPE_URL = 2;
	public static final int OBJTYPE_EMAIL = 3;
	public static String STR_PERIOD = ".";
	public static String STR_VOLUMES = "Volumes";
	public static TagsSortComparator tagsSortComparator = new TagsSortComparator();
	
	private String id, tagName, path, volume, file, ext, fileAndPath, description,shortName;
	
	private String keywords = "";
	private String mappedPath = null;
	private String uncPath = null;
	private Integer fileCheckCode = 0;
	private Integer rating = 0;
	String folder = null;
	String url = null; // file URL link
	String md5 = null; // an MD5 file checksum	
	long modified = 0;
	Map importedMetadata = null;
	int objType = OBJTYPE_FILE; // 0=file,1=folder,2=url,3-email,
	
	public TaggedItemModel(String id, String tagName,String path, String volume, String file, String keywords, String desc,
							Integer rating, Integer objType) {
		this.id = id;
		this.tagName = tagName;
		this.path = path;
		this.volume = volume;
		this.file = file;      

		if (keywords != null) {
			this.keywords = keywords;	
			// Arrays.sort uses natural, case-sensitive order, so "b,A" is stored as "A,b".
			// sortKeywords ignores case instead.
			String[] keys = getKeywordsArray();
			if (keys != null){
				Arrays.sort(keys);
				int numKeys = keys.length;
				StringBuilder sb = new StringBuilder();
				for (int i=0;i<numKeys;i++){
					if (i==0){
						sb.append(keys[i]);
					} else {
						sb.append(COMMA);
						sb.append(keys[i]);					
					}
				}
				this.keywords = sb.toString();
				sb = null;
			}
		}
		
		this.description = desc;
		
		this.rating = rating;	
		
		if (objType != null){	
			this.objType = objType;
		}

		if (this.objType == OBJTYPE_FILE){
			
			// parse the ext from the filename
			ext = TagUtils.getExtFromFileName(file);
			
			// set the full filename with path
			if (path.length() > 3 ){	// a folder if short is like C:/ or /		
				fileAndPath = path + File.separator + file;
			} else {
				fileAndPath = path + file;
			}
			
			// set shortname
			int pos = this.file.lastIndexOf(STR_PERIOD);
			if (pos != -1){
				shortName = this.file.substring(0, pos);
			} else {
				shortName = this.file;
			}

		} else {
			
			// else set the url or email as the path
			fileAndPath = this.path;
			
			// empty string for the ext
			ext = "";
			
		}
	}
	
	/**
	 * Sort the keywords alphabetically, ignoring case.
	 */
	public void sortKeywords(){
		String[] keys = getKeywordsArray();
		if (keys == null){
			return;
		}
		// Case-insensitive order, so "b,A,c" becomes "A,b,c".
		Arrays.sort(keys,tagsSortComparator);
		int numKeys = keys.length;
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<numKeys;i++){
			if (i==0){
				sb.append(keys[i]);
			} else {
				sb.append(TaggedItemModel.COMMA);
				sb.append(keys[i]);					
			}
		}
		this.keywords = sb.toString();
		sb = null;
		keys = null;
	}
	
	/** 
	 * Return a copy of this object.
	 */
	public TaggedItemModel getCopy(){
		
		// Shallow copy. The importedMetadata map is shared, so changes to its entries show in both
		// objects.
		TaggedItemModel copy = new TaggedItemModel();
		copy.description = 	description;
		copy.ext = ext;
		copy.file = file;
		copy.fileAndPath = fileAndPath;
		copy.id = id;
		copy.folder = folder;
		copy.keywords = keywords;
		copy.mappedPath = mappedPath;
		copy.md5 = md5;
		copy.modified = modified;
		copy.objType = objType;
		copy.path = path;
		copy.rating = rating;
		copy.shortName = shortName;
		copy.tagName = tagName;
		copy.url = url;
		copy.volume = volume;
		copy.importedMetadata = importedMetadata;
		copy.fileCheckCode = fileCheckCode;
		copy.uncPath = uncPath;
		return copy;
	}
	
	
	/**
	 * Construct a model with the full file path and filename.
	 * @param fileAndPath
	 */
	public TaggedItemModel(String fileAndPath){
		this(fileAndPath,true);
	}
	
	public TaggedItemModel(String fileAndPath,boolean importMetadata){
		this(fileAndPath,importMetadata,false);
	}
	
	/**
	 * Construct a model with the full file path and filename.
	 * @param fileAndPath
	 */
	public TaggedItemModel(String fileAndPath, boolean importMetadata, boolean isFile) {
		
		this.fileAndPath = fileAndPath;
		
		File selectedFile = new File(fileAndPath);
		
		file = selectedFile.getName();

		// When isFile is true, the file branch runs even if nothing exists at the path. Otherwise
		// anything that is not an existing regular file, including a missing path, is treated as a
		// folder.
		if (!selectedFile.isFile() && !isFile){

			objType = OBJTYPE_FOLDER;
			
			try {
				path = selectedFile.getCanonicalPath();
				modified = selectedFile.lastModified();
				file = selectedFile.getName();
				// A colon marks a drive-letter path, whose volume can be looked up. Any other path
				// gets the volume "unknown".
				if (fileAndPath.indexOf(":") != -1){
					volume = VolumeManager.getInstance().getVolumeForPath(path);
				} else {
					volume = "unknown";
				}
				// Without a backslash, path becomes the parent folder. The parent is null at a
				// root, so the canonical path is used again below.
				if (path.indexOf("\\") == -1){
					path = selectedFile.getParent();
				}
				if (path == null){
					path = selectedFile.getCanonicalPath();
				}
				shortName = file;
			} catch (IOException ioe){
				// On failure, fields set before the exception keep their values and the rest stay
				// null.
				ioe.printStackTrace();
			}
			
		} else { // file
		
			modified = selectedFile.lastModified();
		
			// divide the canonical path into volume and path
			if (fileAndPath.indexOf(":") != -1){
				path = TagUtils.getPathFromCanonical(selectedFile,true,Tagg.database.isShared());
			} else {
				int pos = fileAndPath.lastIndexOf(File.separator);
				if (pos > -1){
					path = fileAndPath.substring(0,pos);	
				}
			}
	
			if (path.indexOf("\\") == -1){
				path = selectedFile.getParent();
			}
			
			// try to get file extension
			ext = TagUtils.getExtFromFileName(file).toLowerCase();
			
			if (path.indexOf(":") == -1){
				volume = "unknown";
			} else {
				volume = VolumeManager.getInstance().getVolumeForPath(path);
			}
			
			// set short filename of file without extension
			int pos = file.lastIndexOf(STR_PERIOD);
			if (pos != -1){
				shortName = file.substring(0, pos);
			} else {
				shortName = file;
			}
			
			// see if metadata parser exists for file ext and set metadata in model
			if (TaggConfig.getInstance().getExtractEmbeddedMetadata() == false){
				// The global setting overrides the importMetadata argument.
				importMetadata = false;
			}
			
			if (importMetadata){ 
				// the parsers for this extension and those for every file ("*.*")
				List<MetadataParser> parsers = ParserUtils.getSupportedParsers(ext);
				if (ext.length() > 0 && parsers.size() > 0) {
					Map<String, String> metadata;
					// LinkedHashMap keeps insertion order. When several parsers support the
					// extension, later parsers overwrite keys set by earlier ones.
					HashMap<String,String> allMetadata = new LinkedHashMap<String,String>();
					for(MetadataParser mdp : parsers) {
						metadata = mdp.getMetadata(getFileAndPath());
						if (metadata.size() > 0){
							allMetadata.putAll(metadata);
						}
					}	
					// An empty map is still stored. Since it is non-null, updateMetadata treats it
					// as already loaded.
					setImportedMetadata(allMetadata);
				}
			}
		}
	}
	
	/** 
	 * Import metadata from file if applicable
	 */
	public void updateMetadata(){
		
		// Metadata is loaded at most once, and only for files with a supported extension while
		// extraction is enabled.
		if (TaggConfig.getInstance().getExtractEmbeddedMetadata() == false){
			return;
		}
		if (objType != OBJTYPE_FILE){
			return;
		}
		
		if (ext.length() == 0){
			return;
		}

		// exit if already exists
		if (importedMetadata != null){
			return;
		}

		// see if metadata parser exists for file ext and set metadata in model
		List<MetadataParser> parsers = ParserUtils.getSupportedParsers(ext);
		if (parsers.size() > 0) {
			HashMap<String,String> allMetadata = new LinkedHashMap<String,String>();
			Map<String, String> metadata;
			for(MetadataParser mdp : parsers) {
				metadata = mdp.getMetadata(getFileAndPath());
				if (metadata.size() > 0){
					allMetadata.putAll(metadata);
				}
			}		
			setImportedMetadata(allMetadata);
			
		}
	}
	
	public void setObjType(int objType){
		this.objType = objType;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setExt(String ext) {
		// The extension must be non-null. It is lowercased so it matches the parsers' extension
		// sets.
		this.ext = ext.toLowerCase();
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public void setDescription(String desc) {
		this.description = desc;
	}

	public void setFileAndPath(String fileAndPath){
		this.fileAndPath = fileAndPath;
	}

	/**
	 * Set the mapped path.
	 */
	public void setMappedPath(String mappedPath){
		this.mappedPath = mappedPath;
	}
	
	/**
	 * Set the UNC form of the path, for an item of a shared database.
	 */
	public void setUncPath(String uncPath){
		this.uncPath = uncPath;
	}
	
	public void setVolume(String volume){
		this.volume = volume;
	}
	
	public void setTagName(String tagName){
		// A null name is ignored and the previous name kept.
		if (tagName != null) {
			this.tagName = tagName;
		}
	}
	
	public void setKeywords(String keywords){
		// Only one trailing comma is removed: "a,b,," becomes "a,b,".
		if (keywords != null && keywords.endsWith(",")){
			keywords = keywords.substring(0,keywords.length()-1);
		}
		this.keywords = keywords;
	}
	
	/**
	 * Set the file check code.
	 * @param val
	 */
	public void setFileCheckCode(Integer val){
		this.fileCheckCode = val;
	}
	
	public void setRating(Integer rating){
		this.rating = rating;
	}
	
	public void setMD5(String md5){
		this.md5 = md5;
	}
	
	/**
	 * Imported metadata from selected file
	 * @param metadata
	 */
	public void setImportedMetadata(Map<String,String> metadata){
		importedMetadata = metadata;
	}
	
	/**
	 * Return the type of object ie file or folder
	 */
	public int getObjType(){
		return objType;
	}
	
	public Integer getRating(){
		// A null rating is read back as 0.
		if (rating == null){
			return 0;
		}
		return rating;
	}
	
	/**
	 * Get the file check code.
	 */
	public Integer getFileCheckCode(){
		return fileCheckCode;
	}
	
	public String getDescription() {
		return description;
	}

	public String getVolume(){
		return volume;
	}
	
	public String getTagName(){
		return tagName == null ? "" : tagName;
	}
	
	/**
	 * The file name without its extension (a folder's name as it is).
	 */
	public String getShortName(){
		return shortName;
	}
	
	public String getFileAndPath(){
		return fileAndPath;
	}
	
	public String getKeywords(){
		return keywords;
	}
	
	/**
	 * Remove every occurrence of the given keyword.
	 * @param keyword
	 */
	public void removeKeyword(String keyword){
		// remove from keyword string
		
		if (keywords != null && keywords.indexOf(keyword) != -1){
			// The substring test only decides whether to rebuild. Matching is on whole,
			// case-sensitive keywords, so removing "art" from "art,artist" leaves "artist".
			StringBuilder output = new StringBuilder();
			// split into list of keywords
			// remove keyword
			String[] keys = getKeywordsArray();
			if (keys != null){
				int numKeys = keys.length;
				for (int i=0;i<numKeys;i++){
					if (keys[i].equals(keyword)){
						// skip matching keyword
					} else {
						// save cumulative keywords
						output.append(keys[i]);
						output.append(COMMA);
					}
				}
				String updatedKeywords = output.toString();
				// remove the trailing comma
				if (updatedKeywords.endsWith(COMMA)){
					// If every keyword was removed, the result is the empty string.
					updatedKeywords = output.substring(0,output.length()-1);
				}
				// set the tag keywords to the cumulative keywords
				keywords = updatedKeywords;
			}
			output = null;
			
		}
	}
	
	public void addKeyword(String keyword){
		String newKeywords = "";
		
		if (keywords != null && keywords.length() > 0){
			if (keywords.endsWith(",")){
				newKeywords = keywords + keyword;
			} else {
				newKeywords = keywords + "," + keyword;
			}
		} else {
			newKeywords = keyword;
		}
		
		// remove any duplicates if any exist
		if (newKeywords.indexOf(COMMA) != -1){
			keywords = TagUtils.removeDuplicates(newKeywords);
		} else {
			keywords =  newKeywords;
		}
		
		// trim end
		if (keywords != null && keywords.endsWith(COMMA)){
			keywords = keywords.substring(0,keywords.length()-1);
		}
	}
	
	public String getModified() {
		// Milliseconds as a decimal string. It is "0" when never set or when the file did not
		// exist.
		return String.valueOf(modified);
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	/**
	 * Return keywords as a String array or null if none exists
	 */
	public String[] getKeywordsArray(){
		// Strips one leading and one trailing comma from the stored field itself. Returns null
		// when keywords is null or shorter than two characters.
		if (keywords != null && keywords.length() > 1){
			if (keywords.startsWith(COMMA)){
				keywords = keywords.substring(1);
			}
			if (keywords.endsWith(COMMA)){
				keywords = keywords.substring(0,keywords.length()-1);
			}
			String results[] = keywords.split(COMMA);
			return results;
		} else {
			return null;
		}
	}
	
	public String getMD5(){
		return md5;
	}
		
	public Map<String,String> getImportedMetadata(){
		return importedMetadata;
	}
	
	public String getID() {
		return id;
	}

	public String getExt() {
		return ext == null ? "" : ext;
	}

	public String getPath() {
		return path;
	}

	public String getFile() {
		return file;
	}

	public boolean exists(){
		 // Checks the file system at call time, not when the model was built.
		 File file = new File(fileAndPath);
		 if (file != null){
			 if (file.exists()){
				 return true;
			 } else {
				 return false;
			 }
		 } else {
			 return false;
		 }
	}

	public boolean equals(Object o){
		if (o instanceof TaggedItemModel){
			TaggedItemModel model = (TaggedItemModel)o;
			// Identity is file, path and volume. Id, tag name and keywords are ignored.
			if (model.getFile().equals(getFile()) && 
				model.getPath().equals(getPath()) &&
				model.getVolume().equals(getVolume())){
				return true;
			} else {
				return false;
			}	
		} else {
			return false;
		}
	}
	
	public int hashCode(){
		// Uses the same fields as equals: file, path and volume.
		return Arrays.hashCode(new Object[]{getFile(), getPath(), getVolume()});
	}
	
	// empty constructor
	public TaggedItemModel(){}
	
}
