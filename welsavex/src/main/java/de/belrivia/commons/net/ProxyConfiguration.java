/*
 * Read-only proxy host and port with user name and password credentials.
 */
package de.belrivia.commons.net;

import de.belrivia.commons.auth.UsernamePasswordCredentials;

public interface ProxyConfiguration {

	String getHost();
	int getPort();
	UsernamePasswordCredentials getCredentials();
}
