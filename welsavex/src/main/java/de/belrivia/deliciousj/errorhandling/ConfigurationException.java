package de.belrivia.deliciousj.errorhandling;

/**
 * The configuration of the API access is missing or not valid.
 */
public class ConfigurationException extends DeliciousApplicationException {
	private static final long serialVersionUID = -1493716573011736164L;

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigurationException(String message) {
		super(message);
	}
}
