package de.belrivia.deliciousj;

import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;

import java.util.Map;

/**
 * The TagsApi manages all the delicious tags of a user.
 */
public interface TagsApi {
	
	/**
	 * Gets a list of a user's tags.
	 * 
	 * @return delivers a map of a user's tags and the number of times each tag has been used in a user's posts. It may not contain <code>null</code> entries.
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public Map<String, Integer> get() throws UnauthorizedException, ThrottledException, ApiException;	
	
	/**
	 * Deletes an existing tag.
	 * 
	 * @param tag the tag to delete
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 * @throws IllegalArgumentException if <code>null</code>/whitespace/etc. was provided
	 */
	public void delete(String tag) throws UnauthorizedException, ThrottledException, ApiException, IllegalArgumentException;
	
	/**
	 * Renames an existing tag.
	 * 
	 * @param oldName old tag name
	 * @param newName new tag name
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 * @throws IllegalArgumentException if <code>null</code>/whitespace/etc. was provided for old or new name
	 */
	public void rename(String oldName, String newName)  throws UnauthorizedException, ThrottledException, ApiException, IllegalArgumentException;
	
}
