/*
 * Builds ApiConfigurations from plain Properties through
 * ApiConfigurationImpl.createApiConfigurationProperties and checks what is read. Username and
 * password alone give V1 credentials and no proxy, and a proxy host with a port gives both values
 * parsed. A missing password, or a proxy host without a port, must be rejected with
 * ConfigurationException.
 */
package de.belrivia.deliciousj.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import de.belrivia.commons.auth.UsernamePasswordCredentialsImpl;
import de.belrivia.commons.properties.ModifiablePropertiesWrapperImpl;
import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.ApiVersion;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;

import java.util.Properties;

import org.junit.Test;

public class ApiConfigurationImplTest {

	/**
	 * Takes alternating keys and values, so ("a","1","b","2") sets a=1 and b=2; an odd count
	 * throws ArrayIndexOutOfBoundsException when reading the value for the last key.
	 */
	private static ApiConfiguration fromProperties(String... keysAndValues) throws ConfigurationException {
		Properties properties = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		return ApiConfigurationImpl.createApiConfigurationProperties(new ModifiablePropertiesWrapperImpl(properties));
	}

	@Test
	public void usernameAndPasswordGiveV1WithoutProxy() throws ConfigurationException {
		ApiConfiguration configuration = fromProperties("deliciousj.username", "alice", "deliciousj.password", "secret");
		assertEquals(ApiVersion.V1, configuration.getApiVersion());
		assertEquals(new UsernamePasswordCredentialsImpl("alice", "secret"), configuration.getCredentials());
		assertNull(configuration.getProxyConfiguration());
	}

	@Test
	public void proxyHostAndPortAreRead() throws ConfigurationException {
		ApiConfiguration configuration = fromProperties("deliciousj.username", "alice", "deliciousj.password", "secret",
				"deliciousj.proxy.host", "127.0.0.1", "deliciousj.proxy.port", "3128");
		assertEquals("127.0.0.1", configuration.getProxyConfiguration().getHost());
		assertEquals(3128, configuration.getProxyConfiguration().getPort());
	}

	@Test
	public void incompleteOrBadPropertiesAreConfigurationExceptions() {
		// Each row is a full property list that must fail: the first lacks a password, the second
		// gives a proxy host but no port.
		String[][] cases = {
				{"deliciousj.username", "alice"},
				{"deliciousj.username", "alice", "deliciousj.password", "secret", "deliciousj.proxy.host", "127.0.0.1"},
		};
		// Each case is tried on its own, so an accepted case names its properties in the failure
		// message.
		for (String[] properties : cases) {
			try {
				fromProperties(properties);
				fail("accepted " + String.join(",", properties));
			} catch (ConfigurationException expected) {
			}
		}
	}
}
