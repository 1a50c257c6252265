/*
 * Application exception subtype that adds no state, only forwarding message and optional cause, so
 * callers can catch it on its own.
 */
package de.belrivia.deliciousj.errorhandling;

public class ThrottledException extends DeliciousApplicationException {
	private static final long serialVersionUID = 4814228522607996562L;

	public ThrottledException(String message, Throwable cause) {
		super(message, cause);
	}

	public ThrottledException(String message) {
		super(message);
	}
}
