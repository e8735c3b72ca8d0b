package user;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Hands a user value on to where it is reported. Kind 0: the signed-in passport user's name, set
 * as the user of crash reports.
 */
public final class UserTypeConverter {

    public final String value;
    public final int kind;

    public UserTypeConverter(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public void convert() {
        switch (kind) {
            default:
                FirebaseCrashlytics.getInstance().setCustomKey("USER_NAME", value);
                break;
        }
    }
}
