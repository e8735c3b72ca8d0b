package account;

import android.provider.Settings;
import android.widget.TextView;

import app.format.TimeFormatter;

import java.util.Locale;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;

/**
 * The device id (the device's ANDROID_ID) that the server keys favourites, messages and purchases
 * by, and that stands in for the account name while no account is signed in. The callers know it
 * under several names; all of them hold the same id. Two swim-detail helpers are reached under this
 * name too.
 */
public class EmptyAccountName {
    public static final String deviceId = Settings.Secure.getString(
            MeetMobileApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    public static final String value = deviceId;
    public static final String VALUE = deviceId;
    public static final String accountName = deviceId;
    public static final String DEFAULT = deviceId;
    public static final String EMPTY = deviceId;

    protected EmptyAccountName() {
    }

    /**
     * Whether a change against the seed is an improvement to show: a higher score when scored
     * (diving), a lower time for a swim. 999999 stands for no value.
     */
    public static boolean isSignificantImprovement(double change, boolean scored) {
        if (change == 999999D) {
            return false;
        }
        return scored ? change > 0 : change < 0;
    }

    /**
     * Shows a change signed, "-" for less and "+" for more: points with two decimals when scored,
     * else a swim time. The caller sets the description text.
     */
    public static void showImprovement(double change, boolean scored, TextView changeText, TextView descriptionText) {
        String amount = scored ? String.format(Locale.US, "%.2f", Math.abs(change)) : TimeFormatter.formatSeconds(Math.abs(change));
        changeText.setText((change < 0 ? "-" : "+") + amount);
    }
}
