/*
 * Provides the checks that every logger runs first. log drops null arguments and levels outside
 * Android's VERBOSE (2) to ASSERT (7) range by logging a warning and returning true, which tells a
 * subclass such as ConsoleLogger to stop. It returns false to let the subclass go on. The
 * lifecycle hooks and forceLog do nothing here.
 */
package com.pelvivio.logger.log;

import android.util.Log;

import com.pelvivio.logger.config.LogConfig;
import com.pelvivio.logger.config.LogOption;
import com.pelvivio.logger.format.LogMessage;

/**
 * {@link Logger} default/fallback implementation.
 */
class BaseLogger implements Logger {
	private static final String TAG = "ActiveLog:BaseLogger";

	public BaseLogger() {
	}

	@Override
	public void onCreate(LogConfig global) {
	}

	@Override
	public boolean log(LogMessage message, LogOption local, LogConfig global) {

		// fail-fast, the message and both configurations can not be null
		if (message == null || local == null || global == null) {
			Log.w(TAG, "message: " + message + ", local: " + local + ", global: " + global);
			return true;
		}

		// filter forbidden system levels
		int level = local.getLevel();
		if (level < Log.VERBOSE || level > Log.ASSERT) {
			Log.w(TAG, "forbid system level: " + level);
			return true;
		}

		// false means every check passed, so the caller continues with its own output.
		return false;
	}

	@Override
	public void forceLog(LogMessage message, LogOption local, LogConfig global) {
	}

	@Override
	public void onDestroy() {
	}
}
