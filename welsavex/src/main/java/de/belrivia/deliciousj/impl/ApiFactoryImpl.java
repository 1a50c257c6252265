/*
 * Hands out the posts, tag bundles, tags and update API objects, each built from the one
 * ApiConfiguration given when the factory was created. An instance is obtained only through
 * createApiFactory. Each create method constructs a fresh implementation, and all of them share
 * that same configuration object.
 */
package de.belrivia.deliciousj.impl;

import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.ApiFactory;
import de.belrivia.deliciousj.PostsApi;
import de.belrivia.deliciousj.TagBundlesApi;
import de.belrivia.deliciousj.TagsApi;
import de.belrivia.deliciousj.UpdateApi;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.errorhandling.DeliciousSystemException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;

import java.net.MalformedURLException;
import java.net.URL;

public final class ApiFactoryImpl implements ApiFactory {
	private static final String PROXY_CHECK_URL_STRING = "http://delicious.com";
	private static final URL PROXY_CHECK_URL;
	static {
		URL url = null;
		try {
			url = new URL(PROXY_CHECK_URL_STRING);
		} catch (MalformedURLException mue) {
			/*
			 * This should never happen. Otherwise PROXY_CHECK_URL_STRING has to be adjusted.
			 */
			throw new DeliciousSystemException("Problem creating proxy check url.", mue);
		}
		PROXY_CHECK_URL = url;
	}

	private ApiConfiguration apiConfiguration = null;

	/**
	 * Returns null rather than throwing when no configuration is given, so callers must check the
	 * result before use.
	 */
	public static ApiFactory createApiFactory(ApiConfiguration apiConfiguration) throws ConfigurationException {
		if (apiConfiguration == null) {
			return null;
		}
		return new ApiFactoryImpl(apiConfiguration);
	}

	/**
	 * The configuration is stored by reference and handed as-is to every API object created later.
	 */
	private ApiFactoryImpl(ApiConfiguration apiConfiguration) {
		this.apiConfiguration = apiConfiguration;
	}

	public final PostsApi createPostsApi() throws ConfigurationException {
		return new PostsApiImpl(apiConfiguration);
	}

	public final TagBundlesApi createTagBundlesApi() throws ConfigurationException {
		return new TagBundlesApiImpl(apiConfiguration);
	}

	public final TagsApi createTagsApi() throws ConfigurationException {
		return new TagsApiImpl(apiConfiguration);
	}

	public final UpdateApi createUpdateApi() throws ConfigurationException {
		return new UpdateApiImpl(apiConfiguration);
	}

	public final void checkConfiguration() throws ConfigurationException, ThrottledException,
			UnauthorizedException {
		throw new UnsupportedOperationException();
	}
}
