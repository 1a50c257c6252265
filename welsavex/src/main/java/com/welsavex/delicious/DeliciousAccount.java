/*
 * Holds one account's data in public fields (an id, a user name, a password, a last-updated time
 * and a token pair), and each of the two filling constructors sets the time plus either the user
 * name and password or the token pair, leaving the rest at defaults.
 */
package com.welsavex.delicious;

/**
 * Structure class, holds the details of a Delicious account.
 */
public class DeliciousAccount{
	
	public int id;
	public String username;
	public String decodedPassword;
	public long updated;
	
	public String token;
	public String tokenSecret;
	
	public DeliciousAccount(){}
	
	public DeliciousAccount( final String user, final String pword, final long lastUpdated ){
		username = user;
		decodedPassword = pword;
		updated = lastUpdated;
	}

    public DeliciousAccount( final long lastUpdated, final String oAuthToken, final String oAuthTokenSecret ){
        updated = lastUpdated;
        token = oAuthToken;
        tokenSecret = oAuthTokenSecret;
    }
}
