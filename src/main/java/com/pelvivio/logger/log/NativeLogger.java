/*
 * Copies this process's logcat output into the configured log file on a background thread. start
 * picks the plain or circular file from the config, creates a LogDumper if none exists and starts
 * it. LogDumper runs logcat at the configured level, reads its output line by line, keeps lines
 * containing the process id and writes them the same way FileLogger does. stop only sets a flag
 * and drops the reference, so the thread keeps reading until its next line arrives or the stream
 * ends.
 */
package com.pelvivio.logger.log;

import android.util.Log;

import com.pelvivio.logger.config.Config;
import com.pelvivio.logger.config.LogConfig;
import com.pelvivio.logger.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class NativeLogger {
    private static final String TAG = "ActiveLog:NativeLogger";

    private LogDumper mLogDumper;
    private int pId;

    public NativeLogger() {
        pId = android.os.Process.myPid();
    }

    public void start(LogConfig config){
        // log file type: 0 = normal file, 1 = circular file
        File file = null;
        if(config.getLogFileType() == 0)
            file = new File(config.getFileName());
        else if(config.getLogFileType() == 1)
            file = new File(config.getCircularFileName());

        // start must not be called twice without stop in between, since a Java Thread that was
        // already started throws IllegalThreadStateException on a second start.
        if(mLogDumper == null)
            mLogDumper = new LogDumper(String.valueOf(pId), file, config);
        mLogDumper.start();
    }

    public void stop(){
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    public class LogDumper extends Thread {

        private Process process;
        private BufferedReader mReader = null;
        private boolean mRunning = true;
        String command;
        private String mPID;
        private int mLogFileType;
        private File mFile;
        private LogConfig mLogConfig;

        public LogDumper(String pId, File file, LogConfig config) {
            mPID = pId;
            mLogFileType = config.getLogFileType();
            mFile = file;
            mLogConfig = config;
            // The threadtime format puts the pid on each line, which is what the contains check in
            // run matches against.
            command = "logcat -v threadtime *:"+ Config.levelString(config.getLogLevel()) +" | grep " + "\"(" + mPID + ")\"";
        }

        @Override
        public void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                mReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line;
                // mRunning is tested before each blocking readLine and again after it returns, so
                // stopLogs only takes effect once another line arrives or the stream closes.
                while (mRunning && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // This is a plain substring test: with pid 12, a line that mentions 4123 also
                    // passes.
                    if (line.contains(mPID)) {
                        if(mLogFileType == 0)
                            FileUtil.appendLine(mFile, line);
                        else if(mLogFileType == 1){
                            long lastPosition = mLogConfig.getCircularLastPosition();
                            // readLine strips line endings, so CRLF is added back before the
                            // circular write.
                            long position = FileUtil.appendLineCircularly(mFile, line + "\r\n", lastPosition);
                            mLogConfig.setCircularLastPosition(position);
                        }
                    }
                }

            } catch (IOException e) {
                // reading stops; resources are released below
            } finally {
                // The logcat process is destroyed before its reader is closed, and the field is
                // cleared.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }

        }

        /**
         * This only clears the flag; the thread leaves its loop the next time it checks.
         */
        public void stopLogs() {
            mRunning = false;
        }
    }
}
