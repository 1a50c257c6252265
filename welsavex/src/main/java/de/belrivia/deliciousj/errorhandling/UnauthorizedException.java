/*
 * Raised by AbstractApiImpl on an HTTP 401 answer and when authentication raises
 * AuthenticationFailedException.
 */
package de.belrivia.deliciousj.errorhandling;

/**
 * The Delicious API refused the credentials (HTTP 401).
 */
public class UnauthorizedException extends DeliciousApplicationException {
	private static final long serialVersionUID = 2879046331964102953L;

	public UnauthorizedException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnauthorizedException(String message) {
		super(message);
	}
}
