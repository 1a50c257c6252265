package de.belrivia.deliciousj;

/**
 * Property names under which the password, OAuth and proxy settings are looked up. Each name
 * starts with "deliciousj.".
 */
public final class ApiConfigurationPropertyKeys {
	
	/**
	 * Holds only constants, so it is never instantiated.
	 */
	private ApiConfigurationPropertyKeys() {}
	
	// Delicious password auth
	public static final String DELICIOUS_USERNAME_PROPERTY_KEY = "deliciousj.username";
	public static final String DELICIOUS_PASSWORD_PROPERTY_KEY = "deliciousj.password";
	
	// OAuth
	public static final String OAUTH_CONSUMER_KEY_PROPERTY_KEY = "deliciousj.oauth.consumerkey";
	public static final String OAUTH_CONSUMER_SECRET_PROPERTY_KEY = "deliciousj.oauth.consumersecret";
	public static final String OAUTH_ACCESS_TOKEN_PROPERTY_KEY = "deliciousj.oauth.accesstoken";
	public static final String OAUTH_TOKEN_SECRET_PROPERTY_KEY = "deliciousj.oauth.tokensecret";
	
	// Proxy settings
	public static final String PROXY_HOST_PROPERTY_KEY = "deliciousj.proxy.host";
	public static final String PROXY_PORT_PROPERTY_KEY = "deliciousj.proxy.port";
	public static final String PROXY_USERNAME_PROPERTY_KEY = "deliciousj.proxy.username";
	public static final String PROXY_PASSWORD_PROPERTY_KEY = "deliciousj.proxy.password";

	// Base URL of the API, read as a JVM system property; without it the public URL of the
	// configured version is used.
	public static final String ENDPOINT_PROPERTY_KEY = "deliciousj.endpoint";

}
