/*
 * System-level exception for this library, passing message and optional cause to SystemException;
 * it must be unchecked, since ApiFactoryImpl throws it from a static initializer.
 */
package de.belrivia.deliciousj.errorhandling;

import de.belrivia.commons.errorhandling.SystemException;

public class DeliciousSystemException extends SystemException {
	private static final long serialVersionUID = 7215759203030744488L;

	public DeliciousSystemException(String message, Throwable cause) {
		super(message, cause);
	}

	public DeliciousSystemException(String message) {
		super(message);
	}

}
