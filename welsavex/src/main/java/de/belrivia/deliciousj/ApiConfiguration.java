package de.belrivia.deliciousj;

import de.belrivia.commons.auth.Credentials;
import de.belrivia.commons.net.ProxyConfiguration;

/**
 * Configuration for the access to the Delicious Rest/Json API
 */
public interface ApiConfiguration {

	/**
	 * 
	 * @return the {@link ApiVersion} to be used
	 */
	public ApiVersion getApiVersion();
	
	/**
	 * 
	 * @return the credentials to be used for authentication
	 */
	public Credentials getCredentials();
		
	/**
	 * 
	 * @return the proxy configuration to be used
	 */
	public ProxyConfiguration getProxyConfiguration();
	
}
