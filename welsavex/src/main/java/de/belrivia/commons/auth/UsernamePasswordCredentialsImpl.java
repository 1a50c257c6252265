/*
 * Stores a user name and password given to the constructor and returns them unchanged. Equality,
 * hashing and the string form all use both values, user name first.
 */
package de.belrivia.commons.auth;

import de.belrivia.commons.util.EqualsUtil;
import de.belrivia.commons.util.HashCodeUtil;
import de.belrivia.commons.util.StringUtil;

public final class UsernamePasswordCredentialsImpl implements UsernamePasswordCredentials {

	private String username;
	private String password;

	/**
	 * Neither value is checked, so null or empty strings are kept as given.
	 */
	public UsernamePasswordCredentialsImpl(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public final String getUsername() {
		return username;
	}

	public final String getPassword() {
		return password;
	}

	public boolean equals(Object that) {
		if (this == that) { 
			return true; 
		}
		// Matches any UsernamePasswordCredentials implementation, not just this class; null
		// returns false.
		if (!(that instanceof UsernamePasswordCredentials)) { 
			return false; 
		}
		UsernamePasswordCredentials thatUsernamePasswordCredentials = (UsernamePasswordCredentials) that;
		if (EqualsUtil.fieldEquals(getUsername(), 
					    thatUsernamePasswordCredentials.getUsername()) 
					   && EqualsUtil.fieldEquals(getPassword(), 
					    thatUsernamePasswordCredentials.getPassword())) { 
			return true; 
		}
		return false;
	}

	public int hashCode() {
		// Seed 31, then the user name, then the password are folded in; mirror any change made in
		// equals.
		int hashCode = 31;
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getUsername());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getPassword());
		return hashCode;
	}

	public String toString() {
		// The password appears in the text next to the user name.
		String stringPresentation = StringUtil.createStringPresentation(UsernamePasswordCredentialsImpl.class, getUsername(), getPassword());
		return stringPresentation;
	}
}
