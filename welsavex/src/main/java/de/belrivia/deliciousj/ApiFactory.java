package de.belrivia.deliciousj;

import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;

/**
 * Factory for the Delicious Rest/Json API clients
 */
public interface ApiFactory {

	/**
	 * Checks the configuration like the credentials
	 * 
	 * @throws ConfigurationException if any part of the configuration is not valid.
	 */
	public void checkConfiguration() throws ConfigurationException, 
											ThrottledException, 
											UnauthorizedException;
	
	/**
	 * 
	 * @return a new instance of the API for managing delicious bookmarks.
	 */
	public PostsApi createPostsApi() throws ConfigurationException;
	
	/**
	 * 
	 * @return a new instance of the API for managing delicious tags
	 */
	public TagsApi createTagsApi() throws ConfigurationException;

	/**
	 * 
	 * @return a new instance of the API for querying delicious update information
	 */
	public UpdateApi createUpdateApi() throws ConfigurationException;

	/**
	 * 
	 * @return a new instance of the API for managing delicious tag bundles
	 */
	public TagBundlesApi createTagBundlesApi() throws ConfigurationException;
}
