/*
 * Checks how ApiVersionDetector picks an API version from a credentials object or from wrapped
 * properties. Username and password credentials give V1, OAuth credentials give V2, and null gives
 * null.
 */
package de.belrivia.deliciousj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.belrivia.commons.auth.Credentials;
import de.belrivia.commons.auth.OAuthAuthenticatedCredentialsImpl;
import de.belrivia.commons.auth.UsernamePasswordCredentialsImpl;
import de.belrivia.commons.properties.ModifiablePropertiesWrapperImpl;
import de.belrivia.deliciousj.ApiVersion;

import java.util.Properties;

import org.junit.Test;

public class ApiVersionDetectorTest {

	@Test
	public void credentialTypeDecidesVersion() {
		assertEquals(ApiVersion.V1, ApiVersionDetector.detectApiVersion(new UsernamePasswordCredentialsImpl("u", "p")));
		assertEquals(ApiVersion.V2, ApiVersionDetector.detectApiVersion(new OAuthAuthenticatedCredentialsImpl("k", "s", "t", "ts")));
		assertNull(ApiVersionDetector.detectApiVersion((Credentials) null));
	}

	@Test
	public void propertiesNeedOneCompleteSetAndNoOther() {
		Properties properties = new Properties();
		properties.setProperty("deliciousj.oauth.consumerkey", "k");
		properties.setProperty("deliciousj.oauth.consumersecret", "s");
		properties.setProperty("deliciousj.oauth.accesstoken", "t");
		properties.setProperty("deliciousj.oauth.tokensecret", "ts");
		// All four deliciousj.oauth keys are set and no username key is set, which gives V2.
		assertEquals(ApiVersion.V2, ApiVersionDetector.detectApiVersion(new ModifiablePropertiesWrapperImpl(properties)));

		// The same Properties object is changed in place, so the new wrapper sees the username key
		// beside the four OAuth keys. That mix yields null rather than either version.
		properties.setProperty("deliciousj.username", "u");
		assertNull(ApiVersionDetector.detectApiVersion(new ModifiablePropertiesWrapperImpl(properties)));
	}
}
