/*
 * Holds a proxy host, port and credentials passed once to the constructor and read through getters
 * only. equals, hashCode and toString cover these three values in the same order. The credentials
 * object takes part as one value.
 */
package de.belrivia.commons.net;

import de.belrivia.commons.auth.UsernamePasswordCredentials;
import de.belrivia.commons.util.EqualsUtil;
import de.belrivia.commons.util.HashCodeUtil;
import de.belrivia.commons.util.StringUtil;

public final class ProxyConfigurationImpl implements ProxyConfiguration {

	private String host;
	private int port;
	private UsernamePasswordCredentials credentials;

	/**
	 * Nothing is range-checked: a port of 0 or -1 and a null host or null credentials are stored
	 * as given.
	 */
	public ProxyConfigurationImpl(String host, int port, UsernamePasswordCredentials credentials) {
		this.host = host;
		this.port = port;
		this.credentials = credentials;
	}

	public final String getHost() {
		return host;
	}

	public final int getPort() {
		return port;
	}

	public final UsernamePasswordCredentials getCredentials() {
		return credentials;
	}


	public boolean equals(Object that) {
		if (this == that) { 
			return true; 
		}
		// Accepts any ProxyConfiguration implementation; a null argument fails the instanceof test
		// and returns false.
		if (!(that instanceof ProxyConfiguration)) { 
			return false; 
		}
		ProxyConfiguration thatProxyConfiguration = (ProxyConfiguration) that;
		// Host is checked first, then port, then the whole credentials object.
		if (EqualsUtil.fieldEquals(getHost(), 
					    thatProxyConfiguration.getHost()) 
					   && EqualsUtil.fieldEquals(getPort(), 
					    thatProxyConfiguration.getPort()) 
					   && EqualsUtil.fieldEquals(getCredentials(), 
					    thatProxyConfiguration.getCredentials())) { 
			return true; 
		}
		return false;
	}

	public int hashCode() {
		// Same seed and field order as the other value classes; keep it matched to the fields
		// compared in equals.
		int hashCode = 31;
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getHost());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getPort()); 
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getCredentials());
		return hashCode;
	}

	public String toString() {
		// Lists the class, host, port and credentials in that order.
		String stringPresentation = StringUtil.createStringPresentation(ProxyConfigurationImpl.class, getHost(), getPort(), getCredentials());
		return stringPresentation;
	}
}
