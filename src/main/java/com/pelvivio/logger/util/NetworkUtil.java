/*
 * Builds the Retrofit API client for a host and wraps log entries into a LogInfo. Each getLogInfo
 * overload funnels into the list form, which hands off to ActiveLog.
 */
package com.pelvivio.logger.util;

import com.pelvivio.logger.ActiveLog;
import com.pelvivio.logger.network.ActiveLogApi;
import com.pelvivio.logger.network.DaggerNetworkComponent;
import com.pelvivio.logger.network.NetworkModule;
import com.pelvivio.logger.network.data.LogInfo;

import java.util.Arrays;
import java.util.List;

/**
 * A utility class which provides method to get {@link LogInfo}.
 */
public class NetworkUtil {

    public static ActiveLogApi createActiveLogApi(String hostName) {
        // Each call builds a new component and Retrofit instance for the given host; nothing is
        // cached here.
        return DaggerNetworkComponent.builder()
            .networkModule(new NetworkModule(hostName))
            .build()
            .provideRetrofit()
            .create(ActiveLogApi.class);
    }

    public static LogInfo getLogInfo(String logTime, String logLevel, String logMessage) {
        // The parameters arrive as time, level, message and are reordered to match the Log
        // constructor's order of level, message, time.
        return getLogInfo(new LogInfo.Log(logLevel, logMessage, logTime));
    }

    public static LogInfo getLogInfo(LogInfo.Log... logs) {
        return getLogInfo(Arrays.asList(logs));
    }

    public static LogInfo getLogInfo(List<LogInfo.Log> logs) {
        return ActiveLog.getLogInfo(logs);
    }
}
