package de.belrivia.deliciousj.errorhandling;

/**
 * A value could not be converted between its Java and its API form.
 */
public class ConvertException extends DeliciousApplicationException {
	private static final long serialVersionUID = 8318006912203458541L;

	public ConvertException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConvertException(String message) {
		super(message);
	}
}
