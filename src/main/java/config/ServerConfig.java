package config;

import java.util.Map;

import w6.Environment;

/**
 * The passport environments by id and the id of the selected one; each environment holds its
 * settings (such as "passport_mobile_server") by item name.
 */
public final class ServerConfig {
    public final String environment;
    public final Map<String, Environment> environments;

    public ServerConfig(String environment, Map<String, Environment> environments) {
        this.environment = environment;
        this.environments = environments;
    }
}
