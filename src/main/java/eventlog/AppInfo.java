package eventlog;

/** The app a security-log entry comes from. */
public final class AppInfo {
    public final String appName;
    public final String platform;

    public AppInfo(String appName, String platform) {
        this.appName = appName;
        this.platform = platform;
    }
}
