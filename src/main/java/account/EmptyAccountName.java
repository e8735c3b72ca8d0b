package account;

import android.provider.Settings;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;

/**
 * The device id (the device's ANDROID_ID) that the server keys favourites, messages and purchases
 * by, and that stands in for the account name while no account is signed in. The callers know it
 * under several names; all of them hold the same id.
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
}
