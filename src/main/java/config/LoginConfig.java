package config;

/**
 * What the passport login needs: the passport server of the selected environment and the URI the
 * login page redirects to with the authorization code.
 */
public final class LoginConfig {

    /** The configuration the login screens use; filled by the platform's set-up. */
    public static final LoginConfig DEFAULT = new LoginConfig();

    public ServerConfig server;
    public String redirectUri;

    /** Throws when the platform has not filled the configuration. */
    public void validate() {
        if (server == null || redirectUri == null || redirectUri.isEmpty()) {
            throw new IllegalStateException("The passport login is not configured.");
        }
    }
}
