/*
 * Writes formatted log lines to a file on the executor from the global config. The file is either
 * a plain file that is appended to or a circular file written at a position stored in the config.
 * log runs the base checks, formats the message on the calling thread, chooses the target file and
 * then queues the write. It returns true on every path, including when the formatter or executor
 * is missing.
 */
package com.pelvivio.logger.log;

import android.util.Log;

import com.pelvivio.logger.config.LogConfig;
import com.pelvivio.logger.config.LogOption;
import com.pelvivio.logger.format.Formatter;
import com.pelvivio.logger.format.LogMessage;
import com.pelvivio.logger.util.FileUtil;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * {@link Logger} implementation responsible to write the log line to the log file.
 *
 */
public class FileLogger extends BaseLogger {
	private static final String TAG = "ActiveLog:FileLogger";

	/**
	 * For type 0 this is rebuilt on every call, so a changed file name takes effect at once. For
	 * type 1 it is created only when still null and then reused.
	 */
	private File file;

	@Override
	public boolean log(final LogMessage message, LogOption local, final LogConfig global) {

		if (super.log(message, local, global)) {
			return true;
		}

		Formatter formatter = global.getFormatter();
		if (formatter == null) {
			Log.w(TAG, "formatter: null");
			return true;
		}
		final String line = formatter.format(message);

		Executor executor = global.getExecutor();
		if (executor == null) {
			Log.w(TAG, "executor: null");
			return true;
		}

		// log file type: 0 = normal file, 1 = circular file
		if(file == null || global.getLogFileType() == 0){
			if(global.getLogFileType() == 0){
				file = new File(global.getFileName());
			}
			else if(global.getLogFileType() == 1){
				file = new File(global.getCircularFileName());
			}
		}
		// Copied to a final local so the queued task writes to the file chosen now, even if the
		// field is replaced before the task runs.
		final File target = file;
		executor.execute(new Runnable() {

			@Override
			public void run() {
				if(global.getLogFileType() == 0)
					FileUtil.appendLine(target, line);
				else if(global.getLogFileType() == 1){
					// The position is read from the shared config and the new one stored back, so
					// the next circular write continues where this one ended.
					long lastPosition = global.getCircularLastPosition();
					long position = FileUtil.appendLineCircularly(target, line, lastPosition);
					global.setCircularLastPosition(position);
				}
			}
		});

		return true;
	}
}
