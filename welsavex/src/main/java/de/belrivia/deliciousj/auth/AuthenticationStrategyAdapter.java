package de.belrivia.deliciousj.auth;

import de.belrivia.deliciousj.errorhandling.AuthenticationFailedException;

import org.apache.http.auth.AuthScope;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * AuthenticationStrategyAdapter provides empty implementations of the AuthenticationStrategy.<br/>
 * It does nothing, so subclasses override only the methods they need.
 */
public abstract class AuthenticationStrategyAdapter implements AuthenticationStrategy {
	
	/**
	 * This does nothing, so strategies that only sign requests leave the client untouched.
	 */
	public void setCredentialsProvider(AbstractHttpClient httpClient, AuthScope apiAuthScope) throws AuthenticationFailedException { /* do nothing */
		
	}
	
	/**
	 * This does nothing, so strategies that rely on client credentials send requests unsigned.
	 */
	public void sign(HttpUriRequest httpRequest) throws AuthenticationFailedException { /* do nothing */
		
	}	
	
}
