package config;

import v.CompactMap;

/**
 * The passport environments by id and the id of the selected one; each environment holds its
 * settings (such as "passport_mobile_server") by item name.
 */
public final class ServerConfig {
    public final String environment;
    public final CompactMap environments;

    public ServerConfig(String environment, CompactMap environments) {
        this.environment = environment;
        this.environments = environments;
    }
}
