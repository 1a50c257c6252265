/*
 * Holds a consumer key, a consumer secret and three URLs, all fixed by the constructor and read
 * only through getters. equals, hashCode and toString each cover all five values through shared
 * helper classes. All three read the access-token URL before the request-token URL, unlike the
 * field and constructor order.
 */
package de.belrivia.commons.auth;

import de.belrivia.commons.util.EqualsUtil;
import de.belrivia.commons.util.HashCodeUtil;
import de.belrivia.commons.util.StringUtil;

import java.net.URL;

public final class OAuthAuthenticationCredentialsImpl implements OAuthAuthenticationCredentials {

	private String consumerKey;
	private String consumerSecret;
	private URL requestTokenEndpointUrl;
	private URL accessTokenEndpointUrl;
	private URL authorizationWebsiteUrl;

	/**
	 * Arguments are stored unchecked, so nulls are kept as given; the three URL parameters share
	 * one type and come in request-token, access-token, authorization order, so a swapped argument
	 * compiles silently.
	 */
	public OAuthAuthenticationCredentialsImpl(String consumerKey, String consumerSecret, URL requestTokenEndpointUrl, URL accessTokenEndpointUrl, URL authorizationWebsiteUrl) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.requestTokenEndpointUrl = requestTokenEndpointUrl;
		this.accessTokenEndpointUrl = accessTokenEndpointUrl;
		this.authorizationWebsiteUrl = authorizationWebsiteUrl;
	}

	public final String getConsumerKey() {
		return consumerKey;
	}

	public final String getConsumerSecret() {
		return consumerSecret;
	}

	public final URL getRequestTokenEndpointUrl() {
		return requestTokenEndpointUrl;
	}

	public final URL getAccessTokenEndpointUrl() {
		return accessTokenEndpointUrl;
	}

	public final URL getAuthorizationWebsiteUrl() {
		return authorizationWebsiteUrl;
	}


	public boolean equals(Object that) {
		if (this == that) { 
			return true; 
		}
		// Any OAuthAuthenticationCredentials implementation can match, not only this class; a null
		// argument returns false here.
		if (!(that instanceof OAuthAuthenticationCredentials)) { 
			return false; 
		}
		OAuthAuthenticationCredentials thatOAuthCredentials = (OAuthAuthenticationCredentials) that;
		// Five checks are joined by &&; their order differs from the field order but does not
		// change the result, only which mismatch ends the test first.
		if (EqualsUtil.fieldEquals(getConsumerKey(), 
					    thatOAuthCredentials.getConsumerKey()) 
					   && EqualsUtil.fieldEquals(getConsumerSecret(), 
					    thatOAuthCredentials.getConsumerSecret()) 
					   && EqualsUtil.fieldEquals(getAccessTokenEndpointUrl(), 
					    thatOAuthCredentials.getAccessTokenEndpointUrl()) 
					   && EqualsUtil.fieldEquals(getRequestTokenEndpointUrl(), 
					    thatOAuthCredentials.getRequestTokenEndpointUrl()) 
					   && EqualsUtil.fieldEquals(getAuthorizationWebsiteUrl(), 
					    thatOAuthCredentials.getAuthorizationWebsiteUrl())) { 
			return true; 
		}
		return false;
	}

	public int hashCode() {
		// Seeded with 31 and folded over the same five values as equals, in the same order; keep
		// the two lists in step when adding a field.
		int hashCode = 31;
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getConsumerKey());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getConsumerSecret());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getAccessTokenEndpointUrl());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getRequestTokenEndpointUrl());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getAuthorizationWebsiteUrl());
		return hashCode;
	}

	public String toString() {
		// Class name, then key, secret and the three URLs, with the access-token URL before the
		// request-token URL.
		String stringPresentation = StringUtil.createStringPresentation(OAuthAuthenticationCredentialsImpl.class, getConsumerKey(), getConsumerSecret(), getAccessTokenEndpointUrl(), getRequestTokenEndpointUrl(), getAuthorizationWebsiteUrl());
		return stringPresentation;
	}
}
