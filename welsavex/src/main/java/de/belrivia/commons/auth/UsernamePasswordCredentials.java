/*
 * Read-only pair of a user name and password, a kind of Credentials.
 */
package de.belrivia.commons.auth;

public interface UsernamePasswordCredentials extends Credentials {

	String getUsername();
	String getPassword();
}
