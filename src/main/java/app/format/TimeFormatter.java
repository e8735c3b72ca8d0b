/*
 * Turns epoch seconds, "HH:mm" strings, race times and age-group codes into display text, and
 * parses race-time text back into seconds. Date and time output goes through shared
 * SimpleDateFormat fields. The 24-hour or AM/PM variant is picked from the device setting read
 * through the Context. Timestamp methods treat 0 as "no value" and return an empty string.
 * parseTimeSeconds and formatSeconds mirror each other for ordinary times, so "1:02.35" becomes
 * 62.35 and back.
 */
package app.format;

import android.content.Context;
import android.text.format.DateFormat;

import com.pelvivio.logger.ActiveLog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class TimeFormatter {

    /**
     * Patterns built without a Locale use the default locale for month names and AM/PM markers.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
    public static final SimpleDateFormat timeParseFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat amPmTimeFormat = new SimpleDateFormat("h:mm a");
    public static final SimpleDateFormat time24HourFormat = new SimpleDateFormat("H:mm");
    public static final SimpleDateFormat dateTimeAmPmFormat = new SimpleDateFormat("MMM d, yyyy h:mm a");
    public static final SimpleDateFormat dateTime24HourFormat = new SimpleDateFormat("MMM d, yyyy H:mm");

    public static String formatDate(long time_secs) {
        if (time_secs == 0L) {
            return "";
        }

        return dateFormat.format(new Date(time_secs * 1000L));
    }

    public static String formatDateTime(Context c, long time_secs) {
        if (time_secs == 0L) {
            return "";
        }

        Date d = new Date(time_secs * 1000L);
        return (DateFormat.is24HourFormat(c) ? (dateTime24HourFormat.format(d)) : (dateTimeAmPmFormat.format(d)));
    }

    /**
     * Takes epoch seconds like the other methods, scales them to milliseconds for Date and leaves
     * the clock-style choice to formatTime.
     */
    public static String formatTimeMillis(Context c, long time_secs) {
        if (time_secs == 0L) {
            return "";
        }

        return formatTime(c, new Date(time_secs * 1000L));
    }

    /**
     * Reformats a stored "HH:mm" value for the device clock style, e.g. "14:05" stays "14:05" in
     * 24-hour mode and becomes "2:05 PM" in AM/PM mode under an English locale; null, empty and
     * unparseable input come back unchanged.
     */
    public static String formatTimeString(Context c, String timeString) {
        if (timeString == null || "".equals(timeString)) {
            return timeString;
        }

        try {
            return formatTime(c, timeParseFormat.parse(timeString));
        } catch (ParseException e) {
            return timeString;
        }
    }

    public static String formatTime(Context c, Date date) {
        if (date == null) {
            return "";
        }

        return (DateFormat.is24HourFormat(c) ? (time24HourFormat.format(date)) : (amPmTimeFormat.format(date)));
    }

    public static String formatWeekday(long time_secs) {
        if (time_secs == 0) {
            return "";
        }

        // Fixed to Locale.US, so the result is the English abbreviation such as "Mon" whatever the
        // device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.US);
        return dateFormat.format(new Date(time_secs * 1000L));
    }

    /**
     * The checks run in order, so values from 300000000 to 399999999 give "EXH" before the general
     * range test could turn them into "--"; a count of 1313 is handled on its own; other counts
     * from 1 to 10000 are grouped, e.g. 1234 becomes "1,234" with the default locale's separator.
     */
    public static String formatCount(Integer count) {
        String str;
        if (count == 1313) {
            str = "--";
        } else if (count >= 300000000 && count < 400000000) {
            str = "EXH";
        } else if (count <= 0 || count > 10000) {
            str = "--";
        } else {
            str = new DecimalFormat("##,###").format(count);
        }

        return str;
    }

    /**
     * A low bound of exactly "0" gives "high and under" and a high bound of exactly "109" gives
     * "low and over". Both together leave just the label, and otherwise the range is kept. So
     * "M0-10" gives "Men 10 and under", "W15-109" gives "Women 15 and over" and "G11-12" gives
     * "Girls 11-12". Input that does not match is returned unchanged.
     */
    public static String formatAgeGroup(String ageGroup) {

        String str;
        String pattern = "[MBGWX]{0,1}\\d{1,3}-\\d{1,3}";
        String newStr;
        if (Pattern.compile(pattern).matcher(ageGroup).matches()) {
            char firstChar = ageGroup.charAt(0);
            switch (firstChar) {
                case 'M':
                    str = "Men ";
                    break;
                case 'W':
                    str = "Women ";
                    break;
                case 'B':
                    str = "Boys ";
                    break;
                case 'G':
                    str = "Girls ";
                    break;
                case 'X':
                    str = "Mixed ";
                    break;
                // A code without a letter starts with a digit and gets no label, so "10-12" stays
                // "10-12".
                default:
                    str = "";
                    break;
            }

            // Strip the gender prefix, leaving "low-high"
            if (firstChar < '0' || firstChar > '9') {
                ageGroup = ageGroup.substring(1);
            }
            String[] arr = ageGroup.split("-");

            if (arr.length < 2) {
                newStr = str.concat(ageGroup);
            } else {
                boolean from_low = arr[0].contentEquals("0") ? true : false;
                boolean to_high = arr[1].contentEquals("109") ? true : false;

                if (from_low || to_high) {
                    if (from_low && !to_high)
                        newStr = str + arr[1] + " and under";
                    else if (!from_low && to_high)
                        newStr = str + arr[0] + " and over";
                    else
                        newStr = str;
                } else {
                    newStr = str.concat(ageGroup);
                }
            }

        } else {
            newStr = ageGroup;
        }
        ActiveLog.i("UIHelper Pattern", ageGroup + " match  " + newStr);
        return newStr;
    }


    /**
     * Returns 999999.0 for null, empty or one of the listed status codes, compared
     * case-insensitively, and 0 when any part fails to parse.
     */
    public static double parseTimeSeconds(String timeString) {
        if (timeString == null || "".equals(timeString) || "DNF".equalsIgnoreCase(timeString) ||
                "DNS".equalsIgnoreCase(timeString) || "DQ".equalsIgnoreCase(timeString) ||
                "DFS".equalsIgnoreCase(timeString) || "NS".equalsIgnoreCase(timeString) ||
                "NT".equalsIgnoreCase(timeString) || "NP".equalsIgnoreCase(timeString) ||
                "null".equalsIgnoreCase(timeString)) {

            return 999999.0;
        }

        try {
            // Drops letters, spaces and other symbols but keeps digits and separators, so
            // "1:02.35s" becomes "1:02.35".
            String cleaned = timeString.replaceAll("[^\\d\\.|,:]", "");

            // The part after '.' or ',' is a fraction of a second, so "1:02.35" gives 62.35 and
            // "1:02.3" gives 62.30; digits past the hundredths are dropped.
            String[] secondsHundredths = cleaned.split("\\.|,");
            // Appending "00" guarantees at least two characters for substring, so a one-digit
            // fraction cannot throw.
            double hundredths = secondsHundredths.length > 1 ? Integer.parseInt((secondsHundredths[1] + "00").substring(0, 2)) : 0;

            String[] secondsWhole = secondsHundredths[0].split(":");

            double hours = 0;
            double minutes = 0;
            double seconds = 0;

            // Three colon parts give h:m:s, two give m:s and one gives seconds alone, e.g.
            // "1:02:03.5" gives 3600 + 120 + 3 + 0.50 = 3723.5.
            if (secondsWhole.length == 3) {
                hours = Integer.parseInt(secondsWhole[0]);
                minutes = Integer.parseInt(secondsWhole[1]);
                seconds = Integer.parseInt(secondsWhole[2]);
            } else if (secondsWhole.length == 2) {
                minutes = Integer.parseInt(secondsWhole[0]);
                seconds = Integer.parseInt(secondsWhole[1]);
            } else if (secondsWhole.length == 1) {
                // Input with no digits cleans to "", and Integer.parseInt("") throws, which sends
                // the call to the catch that returns 0.
                seconds = Integer.parseInt(secondsWhole[0]);
            }

            return hours * 3600 + minutes * 60 + seconds + hundredths * .01;

        } catch (NumberFormatException e) {
            ActiveLog.e("a", "Invalid time string " + timeString);
            return 0;
        }
    }

    /**
     * Splits off hours and then minutes by integer division and prints the rest with two decimals,
     * leaving out zero leading units: 3723.5 gives "1:02:03.50", 62.35 gives "1:02.35" and 5.2
     * gives "5.20".
     */
    public static String formatSeconds(double time_secs) {
        int hours = (int) (time_secs / 3600);
        time_secs -= hours * 3600;
        int min = (int) (time_secs / 60);
        time_secs -= min * 60;

        if (hours > 0) {
            // Width 5 in %05.2f zero-pads the seconds, so 3.5 prints as "03.50" after a colon.
            return String.format(Locale.US, "%d:%02d:%05.2f", hours, min, time_secs);
        } else if (min > 0) {
            return String.format(Locale.US, "%d:%05.2f", min, time_secs);
        } else {
            return String.format(Locale.US, "%.2f", time_secs);
        }
    }

}
