/*
 * Application-level exception for this library; both constructors pass the message, and the cause
 * when given, unchanged to the shared ApplicationException base.
 */
package de.belrivia.deliciousj.errorhandling;

import de.belrivia.commons.errorhandling.ApplicationException;

public class DeliciousApplicationException extends ApplicationException {
	private static final long serialVersionUID = 4262355941317204934L;

	public DeliciousApplicationException(String message, Throwable cause) {
		super(message, cause);
	}

	public DeliciousApplicationException(String message) {
		super(message);
	}

}
