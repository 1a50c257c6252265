package de.belrivia.deliciousj;

import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;

import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Operations on the user's bookmarks ("posts"). Every method may throw UnauthorizedException,
 * ThrottledException or ApiException, so callers handle throttling and authentication failure on
 * every call, not just the first. In dates, recent and all, a null tag means no tag filter, not an
 * empty result. recent limits the result by count. all pages through the account by start offset
 * and results size, and narrows it to the from/to date range. The replace and shared flags of add,
 * and meta in get and all, are passed as plain booleans, so they always carry a value. allHashes
 * maps each bookmarked URL to its hash. suggest returns a map, so each suggested tag has exactly
 * one SuggestType.
 */
public interface PostsApi {
	
	/**
	 * Adds a bookmark.
	 * 
	 * @param href the hyperlink to be bookmarked
	 * @param desc the title of the resource to be bookmarked
	 * @param extended notes/description/extended information for this resource 
	 * @param tags
	 * @param dt
	 * @param replace
	 * @param shared
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public abstract void add(URL href, 
							 String desc,
							 String extended, 
							 Collection<String> tags, 
							 Date dt,
							 boolean replace,
							 boolean shared) throws UnauthorizedException, ThrottledException, ApiException;
	
	/**
	 * Deletes the bookmark with the given href from the delicious bookmarks.
	 * 
	 * @param href the URL in the bookmark to be deleted
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public abstract void delete(URL href) throws UnauthorizedException, ThrottledException, ApiException;
	
	/**
	 * 	Get posts matching the given filters
	 * 
	 * @param tags
	 * @param dt
	 * @param url
	 * @param hashes
	 * @param meta
	 * @return the matching posts
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public abstract Collection<Post> get(Collection<String> tags, 
										 Date dt,
										 URL url,
										 Collection<String> hashes,
										 boolean meta) throws UnauthorizedException, ThrottledException, ApiException;

	/**
	 * Returns a list of dates with the number of posts at each date
	 * 
	 * @param tag filter for a specific tag, or all bookmarks, if <code>null</code> is given
	 * @return a list of dates with the number of posts at each date
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public abstract Map<Date, Integer> dates(String tag) throws UnauthorizedException, ThrottledException, ApiException;

	/**
	 * Returns a list of the most recent posts, filtered by tag
	 * 
	 * @param tag filter for a specific tag, or all bookmarks, if <code>null</code> is given
	 * @param count number of bookmarks to deliver
	 * @return list of the most recent posts, filtered by tag
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public abstract Collection<Post> recent(String tag, int count) throws UnauthorizedException, ThrottledException, ApiException;	
	
	/**
	 * Returns all posts in a user's account.
	 * 
	 * @param tag filter for a specific tag, or all bookmarks, if <code>null</code> is given
	 * @param start start offset for the bookmarks to be delivered
	 * @param results number of bookmarks to deliver
	 * @param from take into account bookmarks from this date and later
	 * @param to tage into account bookmarks up to this date
	 * @param meta
	 * @return all posts in a user's account.
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public abstract Collection<Post> all(String tag,
										int start,
										int results,
										Date from,
										Date to,
										boolean meta) throws UnauthorizedException, ThrottledException, ApiException;

	/**
	 * Returns a list of the users entire set of URLs and a hash of each to be used for <em>export</em>.
	 * 
	 * @return the URLs of the user mapped to their hashes
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public abstract Map<String, String> allHashes() throws UnauthorizedException, ThrottledException, ApiException;
	
	/**
	 * Returns suggested tags for the given URL together with the kind of each suggestion
	 * 
	 * @param url the URL to get tag suggestions for
	 * @return suggested tags mapped to their {@link SuggestType}
	 * @throws UnauthorizedException if authentication is required but failed
	 * @throws ThrottledException if too many request were done in a to short time
	 * @throws ApiException if the delicious API reported a problem
	 */
	public abstract Map<String, SuggestType> suggest(URL url) throws UnauthorizedException, ThrottledException, ApiException;	
	
}
