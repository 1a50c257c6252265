/*
 * Signs each outgoing HTTP request with OAuth, using a consumer built once from the consumer key
 * and secret plus the access token and its secret. It leaves the HTTP client's credentials
 * untouched by keeping the adapter's empty setCredentialsProvider.
 */
package de.belrivia.deliciousj.auth;

import de.belrivia.commons.auth.OAuthAuthenticatedCredentials;
import de.belrivia.deliciousj.errorhandling.AuthenticationFailedException;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.client.methods.HttpUriRequest;

public final class OAuthAuthenticationStrategy extends AuthenticationStrategyAdapter {

	private OAuthConsumer oAuthConsumer = null;
	
	protected OAuthAuthenticationStrategy(OAuthAuthenticatedCredentials oAuthCredentials) {
		super();
		
		oAuthConsumer = new CommonsHttpOAuthConsumer(oAuthCredentials.getConsumerKey(), oAuthCredentials.getConsumerSecret());
		// The token and secret are installed here, so every later sign call reuses the same key
		// pair and access token.
		oAuthConsumer.setTokenWithSecret(oAuthCredentials.getAccessToken(), oAuthCredentials.getTokenSecret());
	}

	@Override
	public final void sign(final HttpUriRequest httpRequest) 
		throws AuthenticationFailedException {
		
		// Each of the three signing-library failures is wrapped in AuthenticationFailedException
		// with its cause kept, so callers catch one type.
		try {
			oAuthConsumer.sign(httpRequest);
		} catch (OAuthMessageSignerException oamse) {
			throw new AuthenticationFailedException("TODO", oamse);
		} catch (OAuthExpectationFailedException oaefe) {
			throw new AuthenticationFailedException("TODO", oaefe);
		} catch (OAuthCommunicationException oace) {
			throw new AuthenticationFailedException("TODO", oace);
		}
	}
	
}
