package settingsui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.pelvivio.aps.meetmobile.activities.settings.GoogleAccountActivity;

import rx.functions.Action1;

/**
 * The Google account screen's callbacks; kind picks the role. 0: an account was signed in or out
 * (and its purchases restored or cleared), so the screen shows the stored account again. 1: the
 * screen is padded by the system bars.
 */
public final class SignOutSuccessHandler implements Action1, OnApplyWindowInsetsListener {

    public final GoogleAccountActivity activity;
    public final int kind;

    public SignOutSuccessHandler(GoogleAccountActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void call(Object result) {
        activity.onCancel();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(0, bars.top, 0, bars.bottom);
        return insets;
    }
}
