/*
 * A security-log entry is eleven strings stored as given, plus one shared formatter for entry
 * times.
 */
package eventlog;

/** One entry of the security log. */
public final class AppEvent {
    /** The time format of every entry: ISO-8601 in UTC. */
    public static final java.text.SimpleDateFormat dateFormat;

    static {
        dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        // The pattern prints a literal Z, so the zone must be UTC for that Z to be true. Without
        // this line the device's zone would be printed under a Z. An instant at noon UTC formats
        // with T12:00:00.000Z.
        dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
    }

    public final String appName;
    public final String deviceType;
    public final String appVersion;
    public final String logLevel;
    public final String eventName;
    public final String eventCategory;
    public final String eventTime;
    public final String userId;
    public final String eventMessage;
    public final String cpPackage;
    public final String extra;

    /**
     * The arguments go in field order as eleven strings with no checks, so any of them may be
     * null.
     */
    public AppEvent(String appName, String deviceType, String appVersion, String logLevel, String eventName,
            String eventCategory, String eventTime, String userId, String eventMessage, String cpPackage, String extra) {
        this.appName = appName;
        this.deviceType = deviceType;
        this.appVersion = appVersion;
        this.logLevel = logLevel;
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        this.eventTime = eventTime;
        this.userId = userId;
        this.eventMessage = eventMessage;
        this.cpPackage = cpPackage;
        this.extra = extra;
    }
}
