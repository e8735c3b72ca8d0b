/*
 * Shared SimpleDateFormat instances in the default locale, for dates and for 12- or 24-hour times.
 */
package app.util;

import java.text.SimpleDateFormat;

public abstract class DateFormats {
    public static final SimpleDateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("MMM d, yyyy");
        new SimpleDateFormat("HH:mm");
        // A static initializer may assign fields declared further down; callers outside the class
        // only see them after it finishes.
        timeFormat12h = new SimpleDateFormat("h:mm a");
        timeFormat24h = new SimpleDateFormat("H:mm");
    }

    public static final SimpleDateFormat timeFormat12h;
    public static final SimpleDateFormat timeFormat24h;
}
