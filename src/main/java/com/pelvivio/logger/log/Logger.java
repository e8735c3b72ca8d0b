package com.pelvivio.logger.log;

import com.pelvivio.logger.config.LogConfig;
import com.pelvivio.logger.config.LogOption;
import com.pelvivio.logger.format.LogMessage;

/**
 * Logger Strategy.
 */
public interface Logger {

	/**
	 * The logger is loaded.
	 *
	 * @param global the global configuration.
	 */
	void onCreate(LogConfig global);

    /**
     * Log the message.
     *
     * @param message the message that wraps the log content and informations.
     * @param local   the local configuration.
     * @param global  the global configuration.
     */
	boolean log(LogMessage message, LogOption local, LogConfig global);

    /**
     * Force the message to be logged.
     *
     * @param message the message that wraps the log content and informations.
     * @param local   the local configuration.
     * @param global  the global configuration.
     */
	void forceLog(LogMessage message, LogOption local, LogConfig global);

	/**
	 * The logger is destroyed.
	 */
	void onDestroy();
}
