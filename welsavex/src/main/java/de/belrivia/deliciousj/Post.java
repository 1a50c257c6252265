package de.belrivia.deliciousj;

import java.net.URL;
import java.util.Collection;
import java.util.Date;

/**
 * The Post represents the bookmarks called "posts" by delicious.
 */
public interface Post {
		
	/**
	 * 
	 * @return the hyperlink to be bookmarked
	 */
	public URL getHref();
	
	/**
	 * 
	 * @return the title of the resource to be bookmarked
	 */
	public String getDescription();
	
	/**
	 * 
	 * @return the notes/description/extended information for this resource 
	 */
	public String getExtended();
	
	/**
	 * These are plain strings; this interface gives hash, meta and others no format.
	 */
	public String getHash();
	
	public String getMeta();
	
	/**
	 * The hashes filter of PostsApi.get takes strings of the hash kind.
	 */
	public String getOthers();
	
	/**
	 * 
	 * @return a collection of tags for this description. Never <code>null</code>.
	 */
	public Collection<String> getTag();
	
	/**
	 * 
	 * @return the date/time when this Post was create, according to the delicious database.
	 */
	public Date getTime();
	
}
