package com.pelvivio.logger.log;

import android.util.Log;

import com.pelvivio.logger.config.LogConfig;
import com.pelvivio.logger.config.LogOption;
import com.pelvivio.logger.format.LogMessage;

/**
 * {@link Logger} implementation responsible to trigger the system to show the log line in the Android Monitor.
 *
 */
public class ConsoleLogger extends BaseLogger {

	@Override
	public boolean log(LogMessage message, LogOption local, LogConfig global) {

		// The base check rejected the input and has already warned.
		if (super.log(message, local, global)) {
			return true;
		}

		int level = local.getLevel();
		String tag = local.getTag();
		String text = message.getText();
		Throwable throwable = message.getThrowable();

		// verbose and debug levels are not shown
		if (level >= Log.INFO) {
			// Each branch covers levels up to the next constant: INFO goes to Log.i, WARN to
			// Log.w, ERROR to Log.e, ASSERT to Log.wtf.
			if (level < Log.WARN) {
				Log.i(tag, text, throwable);
			} else if (level < Log.ERROR) {
				Log.w(tag, text, throwable);
			} else if (level < Log.ASSERT) {
				Log.e(tag, text, throwable);
			} else { // level >= Log.ASSERT
				Log.wtf(tag, text, throwable);
			}
		}

		// Reports handled even when the level was too low to show.
		return true;
	}
}
