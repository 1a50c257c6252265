package de.belrivia.deliciousj.errorhandling;

/**
 * A request could not be authenticated, e.g. an OAuth signature failed.
 */
public class AuthenticationFailedException extends DeliciousApplicationException {
	private static final long serialVersionUID = -4739935170582412868L;

	public AuthenticationFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public AuthenticationFailedException(String message) {
		super(message);
	}
}
