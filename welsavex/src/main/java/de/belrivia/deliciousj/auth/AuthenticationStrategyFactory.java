/*
 * Contract for turning an ApiConfiguration into the AuthenticationStrategy that matches its API
 * version.
 */
package de.belrivia.deliciousj.auth;

import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;

public interface AuthenticationStrategyFactory {

	public AuthenticationStrategy createAuthenticationStrategy(ApiConfiguration apiConfiguration) throws ConfigurationException;
}
