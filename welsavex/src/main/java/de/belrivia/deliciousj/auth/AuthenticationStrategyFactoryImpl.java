/*
 * Picks the authentication strategy from the configured API version: V1 yields username/password
 * HTTP authentication, V2 yields OAuth request signing. Instances come only from the static
 * factory method, because the constructor is private.
 */
package de.belrivia.deliciousj.auth;

import de.belrivia.commons.auth.OAuthAuthenticatedCredentials;
import de.belrivia.commons.auth.UsernamePasswordCredentials;
import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.ApiVersion;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.errorhandling.UnexpectedApiVersionException;

public final class AuthenticationStrategyFactoryImpl implements AuthenticationStrategyFactory {

	public static AuthenticationStrategyFactory createAuthenticationStrategyFactory() {
		return new AuthenticationStrategyFactoryImpl();
	}

	private AuthenticationStrategyFactoryImpl() {
		// forbid construction from outside
	}
	
	public AuthenticationStrategy createAuthenticationStrategy(ApiConfiguration apiConfiguration) throws ConfigurationException {
		
		final AuthenticationStrategy authenticationStrategy;
		
		// The credentials are cast to the type each version needs, so credentials that don't fit
		// the version end in a ClassCastException, not a ConfigurationException.
		final ApiVersion apiVersion = apiConfiguration.getApiVersion();
		switch (apiVersion) {
		case V1:
			final UsernamePasswordCredentials deliciousCredentials = 
				(UsernamePasswordCredentials) apiConfiguration.getCredentials();
			authenticationStrategy = new DeliciousAuthenticationStrategy(deliciousCredentials);
			break;
		case V2:
			final OAuthAuthenticatedCredentials oAuthCredentials = 
				(OAuthAuthenticatedCredentials) apiConfiguration.getCredentials();
			authenticationStrategy = new OAuthAuthenticationStrategy(oAuthCredentials);
			break;
		default:
			// Reached for any ApiVersion constant other than V1 and V2.
			throw new UnexpectedApiVersionException(apiConfiguration.getApiVersion());
		}
		
		return authenticationStrategy; 
	}
}
