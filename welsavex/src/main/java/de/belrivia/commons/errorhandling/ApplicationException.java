package de.belrivia.commons.errorhandling;

/**
 * Base of the checked errors an application is expected to handle.
 */
public class ApplicationException extends Exception {
	private static final long serialVersionUID = -2310937361318244851L;

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationException(String message) {
		super(message);
	}
}
