package eventlog;

/** Holds the app information of the security log. */
public final class AppInfoHolder {
    /** The AppInfo, once known. */
    public volatile Object payload;
}
