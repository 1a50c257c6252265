/*
 * Picks the API version a client should use, either from the runtime type of a credentials object
 * or from which login properties are filled in. Both overloads map username/password to V1 and
 * OAuth to V2, and return null when the input fits neither.
 */
package de.belrivia.deliciousj.util;

import de.belrivia.commons.auth.Credentials;
import de.belrivia.commons.auth.OAuthAuthenticatedCredentials;
import de.belrivia.commons.auth.UsernamePasswordCredentials;
import de.belrivia.commons.properties.PropertiesWrapper;
import de.belrivia.commons.util.StringUtil;
import de.belrivia.deliciousj.ApiVersion;

public final class ApiVersionDetector {
	private ApiVersionDetector() {
	}
	
	/**
	 * instanceof is false for null, so null credentials also yield null.
	 */
	public static ApiVersion detectApiVersion(Credentials credentials) {
		if (credentials instanceof UsernamePasswordCredentials) {
			return ApiVersion.V1;
		} else if (credentials instanceof OAuthAuthenticatedCredentials) {
			return ApiVersion.V2;
		}
		
		return null;
	}
	
	public static ApiVersion detectApiVersion(PropertiesWrapper properties) {
		final String deliciousUsername = 
			properties.getProperty("deliciousj.username");
		final String deliciousPassword = 
			properties.getProperty("deliciousj.password");
		final String consumerKey = 
			properties.getProperty("deliciousj.oauth.consumerkey");
		final String consumerSecret = 
			properties.getProperty("deliciousj.oauth.consumersecret");
		final String accessToken = 
			properties.getProperty("deliciousj.oauth.accesstoken");
		final String tokenSecret = 
			properties.getProperty("deliciousj.oauth.tokensecret");

		// V1 needs both username and password set and all four OAuth keys empty, so a username,
		// password and consumer key together fail both branches and reach null.
		if (!StringUtil.isEmpty(deliciousUsername) && 
			!StringUtil.isEmpty(deliciousPassword) &&
			StringUtil.isEmpty(consumerKey) &&
			StringUtil.isEmpty(consumerSecret) &&
			StringUtil.isEmpty(accessToken) &&
			StringUtil.isEmpty(tokenSecret)) {

			return ApiVersion.V1;
		} else if (StringUtil.isEmpty(deliciousUsername) && 
			StringUtil.isEmpty(deliciousPassword) &&
			!StringUtil.isEmpty(consumerKey) &&
			!StringUtil.isEmpty(consumerSecret) &&
			!StringUtil.isEmpty(accessToken) &&
			!StringUtil.isEmpty(tokenSecret)) {
			
			return ApiVersion.V2;
		}
		
		return null;
	}
}
