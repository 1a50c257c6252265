/*
 * Holds what a client needs to reach the service: an API version, credentials matching that
 * version, and an optional proxy. Instances come only from the static factories, built either from
 * typed credentials or from a PropertiesWrapper, where the detected version decides which property
 * keys supply the credentials. The private constructors chain, so the proxy stays null unless one
 * is supplied. equals, hashCode and toString all read the same three values through the getters,
 * so they agree on which state counts.
 */
package de.belrivia.deliciousj.impl;

import de.belrivia.commons.auth.Credentials;
import de.belrivia.commons.auth.OAuthAuthenticatedCredentials;
import de.belrivia.commons.auth.OAuthAuthenticatedCredentialsImpl;
import de.belrivia.commons.auth.UsernamePasswordCredentials;
import de.belrivia.commons.auth.UsernamePasswordCredentialsImpl;
import de.belrivia.commons.net.ProxyConfiguration;
import de.belrivia.commons.net.ProxyConfigurationImpl;
import de.belrivia.commons.properties.PropertiesWrapper;
import de.belrivia.commons.util.EqualsUtil;
import de.belrivia.commons.util.HashCodeUtil;
import de.belrivia.commons.util.StringUtil;
import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.ApiVersion;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.errorhandling.UnexpectedApiVersionException;
import de.belrivia.deliciousj.util.ApiVersionDetector;

public final class ApiConfigurationImpl implements ApiConfiguration {
	private ApiVersion apiVersion = null;
	private Credentials credentials = null;
	private ProxyConfiguration proxyConfiguration = null;

	public static ApiConfiguration createV1ApiConfiguration(UsernamePasswordCredentials deliciousCredentials) {
		return new ApiConfigurationImpl(ApiVersion.V1, deliciousCredentials);
	}

	public static ApiConfiguration createV2ApiConfiguration(OAuthAuthenticatedCredentials oAuthCredentials) {
		return new ApiConfigurationImpl(ApiVersion.V2, oAuthCredentials);
	}

	public static ApiConfiguration createV1ApiConfiguration(UsernamePasswordCredentials deliciousCredentials,
			ProxyConfiguration proxyConfiguration) {
		return new ApiConfigurationImpl(ApiVersion.V1, deliciousCredentials, proxyConfiguration);
	}

	public static ApiConfiguration createV2ApiConfiguration(OAuthAuthenticatedCredentials oAuthCredentials,
			ProxyConfiguration proxyConfiguration) {
		return new ApiConfigurationImpl(ApiVersion.V2, oAuthCredentials, proxyConfiguration);
	}

	/**
	 * Reads the version, then the credentials, then the proxy; fails with ConfigurationException
	 * when no version is detected, the proxy port is not a number, or no credentials were built.
	 */
	public static ApiConfiguration createApiConfigurationProperties(PropertiesWrapper properties)
			throws ConfigurationException {
		Credentials credentials = null;
		UsernamePasswordCredentials proxyCredentials = null;
		ProxyConfiguration proxyConfiguration = null;
		ApiVersion apiVersion = ApiVersionDetector.detectApiVersion(properties);
		// Switching on a null enum would throw NullPointerException, so a missing version is
		// turned into a ConfigurationException first.
		if (apiVersion == null) {
			throw new ConfigurationException("Unable to detect API version.");
		}
		switch (apiVersion) {
			case V1:
				String deliciousUsername = properties.getProperty("deliciousj.username");
				String deliciousPassword = properties.getProperty("deliciousj.password");
				// Credentials are built unless both values are empty; if only one is set, the
				// other is passed on just as it was read.
				if (!(StringUtil.isEmpty(deliciousUsername) && StringUtil.isEmpty(deliciousPassword))) {
					credentials = new UsernamePasswordCredentialsImpl(deliciousUsername, deliciousPassword);
				}
				break;
			case V2:
				String consumerKey = properties.getProperty("deliciousj.oauth.consumerkey");
				String consumerSecret = properties.getProperty("deliciousj.oauth.consumersecret");
				String accessToken = properties.getProperty("deliciousj.oauth.accesstoken");
				String tokenSecret = properties.getProperty("deliciousj.oauth.tokensecret");
				// Same rule for OAuth: any one of the four values being non-empty is enough to
				// build credentials, with the rest passed on as read.
				if (!(StringUtil.isEmpty(consumerKey) && StringUtil.isEmpty(consumerSecret)
						&& StringUtil.isEmpty(accessToken) && StringUtil.isEmpty(tokenSecret))) {
					credentials = new OAuthAuthenticatedCredentialsImpl(consumerKey, consumerSecret, accessToken,
							tokenSecret);
				}
				break;
			// Reached for any version other than V1 and V2.
			default:
				throw new UnexpectedApiVersionException(apiVersion);
		}
		// Proxy settings are read the same way whatever the version.
		String proxyUsername = properties.getProperty("deliciousj.proxy.username");
		String proxyPassword = properties.getProperty("deliciousj.proxy.password");
		if (!(StringUtil.isEmpty(proxyUsername) && StringUtil.isEmpty(proxyPassword))) {
			proxyCredentials = new UsernamePasswordCredentialsImpl(proxyUsername, proxyPassword);
		}
		String proxyHost = properties.getProperty("deliciousj.proxy.host");
		String proxyPort = properties.getProperty("deliciousj.proxy.port");
		// A proxy is set up if any of host, port or proxy credentials is present; for example,
		// credentials with no port make parseInt throw on the missing port, which surfaces as a
		// ConfigurationException.
		if (!(StringUtil.isEmpty(proxyHost) && StringUtil.isEmpty(proxyPort) && proxyCredentials == null)) {
			try {
				int proxyPortInt = Integer.parseInt(proxyPort);
				proxyConfiguration = new ProxyConfigurationImpl(proxyHost, proxyPortInt, proxyCredentials);
			} catch (NumberFormatException nfe) {
				throw new ConfigurationException("TODO", nfe);
			}
		}
		// Without a proxy the two-argument constructor leaves proxyConfiguration null; without
		// credentials no configuration is returned at all.
		if (credentials != null && proxyConfiguration != null) {
			return new ApiConfigurationImpl(apiVersion, credentials, proxyConfiguration);
		} else if (credentials != null) {
			return new ApiConfigurationImpl(apiVersion, credentials);
		} else {
			throw new ConfigurationException("TODO");
		}
	}

	/**
	 * Sets version and credentials only; proxyConfiguration keeps its null default.
	 */
	private ApiConfigurationImpl(ApiVersion apiVersion, Credentials credentials) {
		this.apiVersion = apiVersion;
		this.credentials = credentials;
	}

	/**
	 * Chains to the two-argument constructor, then adds the proxy.
	 */
	private ApiConfigurationImpl(ApiVersion apiVersion, Credentials credentials,
			ProxyConfiguration proxyConfiguration) {
		this(apiVersion, credentials);
		this.proxyConfiguration = proxyConfiguration;
	}

	public final ApiVersion getApiVersion() {
		return apiVersion;
	}

	public Credentials getCredentials() {
		return credentials;
	}

	public ProxyConfiguration getProxyConfiguration() {
		return proxyConfiguration;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		// Only ApiConfigurationImpl instances can be equal, so the cast to the interface below
		// cannot fail.
		if (!(that instanceof ApiConfigurationImpl)) {
			return false;
		}
		ApiConfiguration thatApiConfiguration = (ApiConfiguration) that;
		// Compares version, credentials and proxy in the same order that hashCode folds them in.
		return EqualsUtil.fieldEquals(getApiVersion(), thatApiConfiguration.getApiVersion())
				&& EqualsUtil.fieldEquals(getCredentials(), thatApiConfiguration.getCredentials())
				&& EqualsUtil.fieldEquals(getProxyConfiguration(), thatApiConfiguration.getProxyConfiguration());
	}

	@Override
	public int hashCode() {
		// Starts from 31 and folds in each of the three values through HashCodeUtil, matching the
		// values compared in equals, so equal configurations hash alike.
		int hashCode = 31;
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getApiVersion());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getCredentials());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getProxyConfiguration());
		return hashCode;
	}

	@Override
	public String toString() {
		// Builds the text from the class and the three values, so credentials appear however their
		// own string form renders them.
		String stringPresentation = StringUtil.createStringPresentation(ApiConfigurationImpl.class,
				new Object[]{getApiVersion(), getCredentials(), getProxyConfiguration()});
		return stringPresentation;
	}
}
