package de.belrivia.commons.errorhandling;

/**
 * Base of the unchecked errors that signal a fault of the system rather than of its use.
 */
public class SystemException extends RuntimeException {
	private static final long serialVersionUID = 3580127447093412370L;

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}

	public SystemException(String message) {
		super(message);
	}
}
