package app.endpoint.impl;

import app.endpoint.UrlProvider;
import app.platform.PlatformInfo;
import config.ServerConfig;
import w6.Environment;

/**
 * The passport web pages of one environment (kind names it): the passport server that the
 * selected passport environment's settings give.
 */
public final class EnvironmentEndpoint implements UrlProvider {

    public final int kind;

    public EnvironmentEndpoint(int kind) {
        this.kind = kind;
    }

    @Override
    public String getBaseUrl() {
        ServerConfig server = PlatformInfo.getInstance().config().server;
        return (String) ((Environment) server.environments.get(server.environment)).settings.get("passport_mobile_server");
    }
}
