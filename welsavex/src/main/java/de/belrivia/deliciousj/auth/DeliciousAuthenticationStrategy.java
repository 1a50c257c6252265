package de.belrivia.deliciousj.auth;

import de.belrivia.commons.auth.UsernamePasswordCredentials;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCredentialsProvider;

/**
 * This is the authentication CredentialsProvider to set basic auth information on the http client
 */
public final class DeliciousAuthenticationStrategy extends AuthenticationStrategyAdapter {
	
	private UsernamePasswordCredentials deliciousCredentials = null;

	/**
	 * The credentials must not be null. They are first read when setCredentialsProvider runs, so a
	 * null only fails then.
	 */
	public DeliciousAuthenticationStrategy(final UsernamePasswordCredentials deliciousCredentials) {
		super();
		this.deliciousCredentials = deliciousCredentials;
	}
	

	@Override
	public void setCredentialsProvider(final AbstractHttpClient httpClient, final AuthScope apiAuthScope) {
        // The credentials answer a challenge from the API host alone, not from a host a redirect
        // leads to or a proxy.
        final Credentials credentials = new org.apache.http.auth.UsernamePasswordCredentials(
        		deliciousCredentials.getUsername(), 
        		deliciousCredentials.getPassword());
        final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        credentialsProvider.setCredentials(apiAuthScope, credentials);
        // This replaces any credentials provider already set on the client.
        httpClient.setCredentialsProvider(credentialsProvider);
	}
	
}
