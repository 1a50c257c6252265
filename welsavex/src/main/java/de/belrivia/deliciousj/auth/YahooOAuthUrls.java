/*
 * Parses the three Yahoo OAuth endpoints, for the request token, the access token and the user
 * authorization page, into URL constants once, when the class is initialized.
 */
package de.belrivia.deliciousj.auth;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The OAuth endpoint URLs used for authentication with Yahoo.
 */
public final class YahooOAuthUrls {

	private static final String REQUEST_TOKEN_ENDPOINT =
			"https://api.login.yahoo.com/oauth/v2/get_request_token";
	
	private static final String ACCESS_TOKEN_ENDPOINT =
			"https://api.login.yahoo.com/oauth/v2/get_token";
	
	private static final String AUTHORIZATION_WEBSITE =
			"https://api.login.yahoo.com/oauth/v2/request_auth";
	
	public static final URL REQUEST_TOKEN_ENDPOINT_URL;
	
	public static final URL ACCESS_TOKEN_ENDPOINT_URL;
	
	public static final URL AUTHORIZATION_WEBSITE_URL;
	
	static {
		
		// One temporary is reused because each static final field must be assigned exactly once; a
		// string that fails to parse leaves its field null instead of failing class
		// initialization.
		URL tmpURL;
		
		tmpURL = null;
		try {
			tmpURL = new URL(REQUEST_TOKEN_ENDPOINT);
		} catch (MalformedURLException mue) {
			// the URL stays null
		}
		REQUEST_TOKEN_ENDPOINT_URL = tmpURL;
		
		tmpURL = null;
		try {
			tmpURL = new URL(ACCESS_TOKEN_ENDPOINT);
		} catch (MalformedURLException mue) {
			// the URL stays null
		}
		ACCESS_TOKEN_ENDPOINT_URL = tmpURL;
		
		tmpURL = null;
		try {
			tmpURL = new URL(AUTHORIZATION_WEBSITE);
		} catch (MalformedURLException mue) {
			// the URL stays null
		}
		AUTHORIZATION_WEBSITE_URL = tmpURL;
		
	}
		
}
