/*
 * Read-only view of a consumer key and secret plus the request-token, access-token and
 * authorization URLs.
 */
package de.belrivia.commons.auth;

import java.net.URL;

public interface OAuthAuthenticationCredentials extends Credentials {

	String getConsumerKey();
	String getConsumerSecret();
	URL getRequestTokenEndpointUrl();
	URL getAccessTokenEndpointUrl();
	URL getAuthorizationWebsiteUrl();
}
