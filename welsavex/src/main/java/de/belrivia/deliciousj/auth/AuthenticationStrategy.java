package de.belrivia.deliciousj.auth;

import de.belrivia.deliciousj.errorhandling.AuthenticationFailedException;

import org.apache.http.auth.AuthScope;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * AuthenticationStrategy allows to take in authentication information for the communication with the httpclient/delicious
 */
public interface AuthenticationStrategy {

	/**
	 * Lets a strategy configure the client itself, e.g. install credentials for HTTP
	 * authentication, limited to apiAuthScope (the API host's).
	 */
	public void setCredentialsProvider(AbstractHttpClient httpClient, AuthScope apiAuthScope) throws AuthenticationFailedException;
	
	/**
	 * Lets a strategy change each single request, e.g. add a signature, before it is sent.
	 */
	public void sign(HttpUriRequest httpRequest) throws AuthenticationFailedException;

}
