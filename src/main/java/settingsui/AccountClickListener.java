package settingsui;

import android.view.View;

import com.pelvivio.aps.meetmobile.activities.settings.GoogleAccountActivity;

import app.eventdetails.callbacks.TaskRunnable;
import app.ui.support.DialogUtils;

/**
 * The Google account screen's buttons; kind picks the button. 0: sign out (the account is
 * signed out, then the screen shows the sign-in button). 1: sign in with the account picker.
 * 2: back.
 */
public final class AccountClickListener implements View.OnClickListener {

    /** The request code of the account picker, which the screen's onActivityResult reads. */
    public static final int SIGN_IN_REQUEST = 300;

    public final GoogleAccountActivity activity;
    public final int kind;

    public AccountClickListener(GoogleAccountActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        GoogleAccountActivity activity = this.activity;
        switch (kind) {
            case 0:
                new TaskRunnable(1, activity.presenter, new SignOutSuccessHandler(activity, 0)).call();
                return;
            case 1:
                activity.signInDialog = DialogUtils.createLoadingDialog(activity, false);
                activity.startActivityForResult(activity.presenter.signInClient.getSignInIntent(), SIGN_IN_REQUEST);
                return;
            default:
                activity.finish();
                return;
        }
    }
}
