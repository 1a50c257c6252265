package de.belrivia.deliciousj.errorhandling;

/**
 * Problem with the call of the Delicious API or with its answer.
 */
public class ApiException extends DeliciousApplicationException {
	private static final long serialVersionUID = -6022851624183525301L;

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApiException(String message) {
		super(message);
	}
}
