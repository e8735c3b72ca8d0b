package com.pelvivio.logger.format;

/**
 * Formatter strategy.
 */
public interface Formatter {

	/** The separator between fields of a line. */
	static final String SEPARATOR = " ";

	/**
	 * Use various information from the {@link LogMessage} to build the log line.
	 *
	 * @param message the message that wraps the log content and informations.
	 * @return the log line.
	 */
	String format(LogMessage message);
}
