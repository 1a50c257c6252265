package de.belrivia.deliciousj;

/**
 * Version of the Delicious API: V1 authenticates with a Delicious username and password, V2 with
 * Yahoo OAuth.
 */
public enum ApiVersion {
	V1,
	V2
}
