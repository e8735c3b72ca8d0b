/*
 * Holds one log upload: the app name and device id read from ActiveLog when the object is built,
 * plus a list of Log entries. Each entry carries a level, message, time and a component that
 * starts as "Android". Entries are built one by one and collected into the list through the list
 * constructor or a setter, and toString renders the whole structure for debugging.
 */
package com.pelvivio.logger.network.data;

import com.pelvivio.logger.ActiveLog;

import java.util.Arrays;
import java.util.List;

/**
 * A class that defined data structure for logs.
 */
public class LogInfo {
    private static final String TAG = "LogInfo";

    private String appName;
    private String deviceId;
    private List<Log> logs;

    /**
     * Both fields are copied from ActiveLog at construction, so later changes there reach this
     * object only through the setters.
     */
    public LogInfo() {
        appName = ActiveLog.getAppName();
        deviceId = ActiveLog.getDeviceId();
    }

    public LogInfo(List<Log> logs) {
        // Chains to the no-argument constructor so app name and device id are filled before the
        // list is stored; with the no-argument form, logs stays null.
        this();
        this.logs = logs;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<Log> getLogs() {
        return logs;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLogs(List<Log> logs) {
        this.logs = logs;
    }

    public void setLogs(Log... logs) {
        // Arrays.asList returns a fixed-size list backed by the array, so calling add or remove on
        // the result of getLogs() then throws UnsupportedOperationException.
        this.logs = Arrays.asList(logs);
    }

    @Override
    public String toString() {
        return "LogInfo{" +
            "appName='" + appName + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", logs=" + logs +
            '}';
    }

    public static class Log {
        private static final String LOG_COMPONENT_ANDROID = "Android";

        private String logLevel;
        private String logMessage;
        private String logComponent;
        private String logTime;

        /**
         * The arguments come in the order level, message, time; the component is not a parameter
         * and stays "Android" until setLogComponent changes it.
         */
        public Log(String logLevel, String logMessage, String logTime) {
            this.logLevel = logLevel;
            this.logMessage = logMessage;
            this.logTime = logTime;
            this.logComponent = LOG_COMPONENT_ANDROID;
        }

        public String getLogComponent() {
            return logComponent;
        }

        public String getLogLevel() {
            return logLevel;
        }

        public String getLogMessage() {
            return logMessage;
        }

        public String getLogTime() {
            return logTime;
        }

        public void setLogComponent(String logComponent) {
            this.logComponent = logComponent;
        }

        public void setLogLevel(String logLevel) {
            this.logLevel = logLevel;
        }

        public void setLogMessage(String logMessage) {
            this.logMessage = logMessage;
        }

        public void setLogTime(String logTime) {
            this.logTime = logTime;
        }

        @Override
        public String toString() {
            return "Log{" +
                "logLevel='" + logLevel + '\'' +
                ", logMessage='" + logMessage + '\'' +
                ", logComponent='" + logComponent + '\'' +
                ", logTime='" + logTime + '\'' +
                '}';
        }
    }
}
