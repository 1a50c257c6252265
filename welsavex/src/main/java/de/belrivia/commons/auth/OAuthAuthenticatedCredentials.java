/*
 * Read-only view of a consumer key and secret plus an access token and token secret.
 */
package de.belrivia.commons.auth;

public interface OAuthAuthenticatedCredentials extends Credentials {

	String getConsumerKey();
	String getConsumerSecret();
	String getAccessToken();  
	String getTokenSecret();
}
