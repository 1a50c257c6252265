/*
 * Holds four OAuth strings that are set once by the constructor and read only through getters,
 * since there are no setters. equals, hashCode and toString are each built field by field through
 * shared helper classes. All three cover the same four values in the same order.
 */
package de.belrivia.commons.auth;

import de.belrivia.commons.util.EqualsUtil;
import de.belrivia.commons.util.HashCodeUtil;
import de.belrivia.commons.util.StringUtil;

public final class OAuthAuthenticatedCredentialsImpl implements OAuthAuthenticatedCredentials {

	private String consumerKey;
	private String consumerSecret;
	private String accessToken;
	private String tokenSecret;

	/**
	 * No argument is checked, so any of the four may be null, and the getters return exactly what
	 * was passed.
	 */
	public OAuthAuthenticatedCredentialsImpl(String consumerKey, String consumerSecret, String accessToken, String tokenSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.accessToken = accessToken;
		this.tokenSecret = tokenSecret;
	}

	public final String getConsumerKey() {
		return consumerKey;
	}

	public final String getConsumerSecret() {
		return consumerSecret;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final String getTokenSecret() {
		return tokenSecret;
	}


	public boolean equals(Object that) {
		if (this == that) { 
			return true; 
		}
		// The test is against the interface, not this class, so another
		// OAuthAuthenticatedCredentials implementation with matching values counts as equal; null
		// also ends here because instanceof is false for null.
		if (!(that instanceof OAuthAuthenticatedCredentials)) { 
			return false; 
		}
		OAuthAuthenticatedCredentials thatOAuthAuthenticatedCredentials = (OAuthAuthenticatedCredentials) that;
		// The short-circuit && stops at the first field that does not match, checking consumer
		// key, consumer secret, access token, then token secret.
		if (EqualsUtil.fieldEquals(getConsumerKey(), 
					    thatOAuthAuthenticatedCredentials.getConsumerKey()) 
					   && EqualsUtil.fieldEquals(getConsumerSecret(), 
					    thatOAuthAuthenticatedCredentials.getConsumerSecret()) 
					   && EqualsUtil.fieldEquals(getAccessToken(), 
					    thatOAuthAuthenticatedCredentials.getAccessToken()) 
					   && EqualsUtil.fieldEquals(getTokenSecret(), 
					    thatOAuthAuthenticatedCredentials.getTokenSecret())) { 
			return true; 
		}
		return false;
	}

	public int hashCode() {
		// Starts from the seed 31 and folds in the same four values that equals compares, so a
		// field added to one method must be added to the other.
		int hashCode = 31;
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getConsumerKey());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getConsumerSecret());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getAccessToken());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getTokenSecret());
		return hashCode;
	}

	public String toString() {
		// Lists the class and all four values in constructor order, the two secrets included.
		String stringPresentation = StringUtil.createStringPresentation(OAuthAuthenticatedCredentialsImpl.class, getConsumerKey(), getConsumerSecret(), getAccessToken(), getTokenSecret());
		return stringPresentation;
	}
}
