package com.pelvivio.logger.network.data;

/**
 * The log server's setting for a device: the lowest level it takes ("DEBUG", "WARNING" ...).
 */
public class ConfigResult {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private String logLevel;

        public String getLogLevel() {
            return logLevel;
        }
    }
}
