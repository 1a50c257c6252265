package de.belrivia.deliciousj;

import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;

import java.util.Collection;
import java.util.Map;

/**
 * The TagBundlesApi manages tag bundles.
 */
public interface TagBundlesApi {
	
	/**
	 * Return a map of all tags which belong to a tag bundle
	 * 
	 * @return a map of all tags which belong to a tag bundle
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public Map<String,Collection<String>> all() throws UnauthorizedException, ThrottledException, ApiException;	
	
	/**
	 * Return a map of all tags which belong to a tag bundle with the given name
	 * @param name name of the bundle
	 * 
	 * @return a map of all tags which belong to a tag bundle with the given name
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public Map<String,Collection<String>> all(String name) throws UnauthorizedException, ThrottledException, ApiException;	
	
	/**
	 * Creates a bundle with the given set of tags.
	 * 
	 * A previous bundle with the same name will be replaced.
	 * 
	 * @param bundle name of the bundle
	 * @param tags tags to be added to the bundle. May not be <code>null</code>. Does not accept empty/<code>null</code> tags.
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 * @throws IllegalArgumentException if any of the provided values is invalid
	 */
	public void set(String bundle, Collection<String> tags) throws UnauthorizedException, ThrottledException, ApiException, IllegalArgumentException;

	
	/**
	 * Deletes the bundle of tags with the given name.
	 * 
	 * @param bundle name of the bundle
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 * @throws IllegalArgumentException if any of the provided values is invalid
	 */
	public void delete(String bundle) throws UnauthorizedException, ThrottledException, ApiException, IllegalArgumentException;
	
}
