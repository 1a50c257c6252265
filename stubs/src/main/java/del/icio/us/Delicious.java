package del.icio.us;

import de.belrivia.commons.auth.UsernamePasswordCredentialsImpl;
import de.belrivia.commons.net.ProxyConfigurationImpl;
import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.ApiFactory;
import de.belrivia.deliciousj.PostsApi;
import de.belrivia.deliciousj.TagBundlesApi;
import de.belrivia.deliciousj.TagsApi;
import de.belrivia.deliciousj.UpdateApi;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.impl.ApiConfigurationImpl;
import de.belrivia.deliciousj.impl.ApiFactoryImpl;
import del.icio.us.beans.Bundle;
import del.icio.us.beans.Post;
import del.icio.us.beans.Tag;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the client class of the del.icio.us Java library (delicious-java 1.14), which no
 * package registry serves. It has only the members the program calls and hands each call on to the
 * project's own client de.belrivia.deliciousj (V1 API, basic auth), which does the HTTP work.
 * deliciousj takes its base URL from the system property deliciousj.endpoint, the same setting
 * DeliciousManager reads for the endpoint argument, so that argument is not used here.
 * As the callers expect, a failed call is printed and answered with null or false.
 */
public class Delicious {

	private final PostsApi postsApi;
	private final TagsApi tagsApi;
	private final TagBundlesApi tagBundlesApi;
	private final UpdateApi updateApi;

	public Delicious(String username, String password, String apiEndpoint) {
		this(ApiConfigurationImpl.createV1ApiConfiguration(new UsernamePasswordCredentialsImpl(username, password)));
	}

	public Delicious(String username, String password, String apiEndpoint, String proxyHost, int proxyPort) {
		this(ApiConfigurationImpl.createV1ApiConfiguration(new UsernamePasswordCredentialsImpl(username, password),
				new ProxyConfigurationImpl(proxyHost, proxyPort, null)));
	}

	private Delicious(ApiConfiguration configuration) {
		try {
			ApiFactory factory = ApiFactoryImpl.createApiFactory(configuration);
			postsApi = factory.createPostsApi();
			tagsApi = factory.createTagsApi();
			tagBundlesApi = factory.createTagBundlesApi();
			updateApi = factory.createUpdateApi();
		} catch (ConfigurationException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** The time of the account's last change, or null when the call fails. */
	public Date getLastUpdate() {
		try {
			return updateApi.update().getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** All posts, newest first, or null when the call fails. */
	public List<Post> getAllPosts() {
		try {
			List<de.belrivia.deliciousj.Post> all = new ArrayList<de.belrivia.deliciousj.Post>(postsApi.all(null, 0, 0, null, null, false));
			all.sort(Comparator.comparing(de.belrivia.deliciousj.Post::getTime).reversed());
			List<Post> posts = new ArrayList<Post>();
			for (de.belrivia.deliciousj.Post p : all) {
				posts.add(new Post(p.getHref().toExternalForm(), p.getDescription(), p.getExtended(), String.join(" ", p.getTag())));
			}
			return posts;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** All tags of the account, or null when the call fails. */
	public List<Tag> getTags() {
		try {
			List<Tag> tags = new ArrayList<Tag>();
			for (String tag : tagsApi.get().keySet()) {
				tags.add(new Tag(tag));
			}
			return tags;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** All tag bundles of the account, or null when the call fails. */
	public List<Bundle> getBundles() {
		try {
			List<Bundle> bundles = new ArrayList<Bundle>();
			for (Map.Entry<String, Collection<String>> bundle : tagBundlesApi.all().entrySet()) {
				bundles.add(new Bundle(bundle.getKey(), String.join(" ", bundle.getValue())));
			}
			return bundles;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Adds a post, not replacing one with the same URL; tags are space-separated. */
	public boolean addPost(String url, String description, String extended, String tags, Date date) {
		return addPost(url, description, extended, tags, date, false, true);
	}

	/** Adds or replaces a post; tags are space-separated. True when the service answered done. */
	public boolean addPost(String url, String description, String extended, String tags, Date date,
			boolean replace, boolean shared) {
		try {
			postsApi.add(new URL(url), description, extended,
					tags == null ? null : Arrays.asList(tags.trim().split("\\s+")), date, replace, shared);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Deletes the post of the URL. True when the service answered done. */
	public boolean deletePost(String url) {
		try {
			postsApi.delete(new URL(url));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
