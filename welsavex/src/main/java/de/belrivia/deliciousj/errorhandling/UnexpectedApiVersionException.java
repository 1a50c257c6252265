/*
 * Configuration error for an ApiVersion the calling code does not handle; the message is the fixed
 * prefix followed by the version's string form, for example "Unexpected api version V1".
 */
package de.belrivia.deliciousj.errorhandling;

import de.belrivia.deliciousj.ApiVersion;

public final class UnexpectedApiVersionException extends ConfigurationException {
	private static final long serialVersionUID = 5658105645092321935L;
	private static final String MESSAGE = "Unexpected api version ";

	public UnexpectedApiVersionException(ApiVersion apiVersion, Throwable cause) {
		super(MESSAGE + apiVersion, cause);
	}

	public UnexpectedApiVersionException(ApiVersion apiVersion) {
		super(MESSAGE + apiVersion);
	}
}
