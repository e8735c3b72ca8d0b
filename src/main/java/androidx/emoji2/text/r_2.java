package androidx.emoji2.text;

import com.pelvivio.appauth.AuthService;
import com.pelvivio.consumer.passport.activity.AbilityLoginActivity;

/**
 * A task that kind picks. Kind 7: the login screen sets up its sign-in service. Kind 8: the login
 * screen starts the sign-in, on the main thread, and waits for its result.
 */
public final class r_2 implements Runnable {

    public final Object target;
    public final int kind;

    public r_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                AbilityLoginActivity activity = (AbilityLoginActivity) target;
                activity.setAuthService(new AuthService(activity, activity.getLoginConfig()));
                break;
            }
            case 8: {
                AbilityLoginActivity activity = (AbilityLoginActivity) target;
                activity.runOnUiThread(() -> activity.getLoginLauncher().launch(activity.getAuthService().getLoginIntent()));
                break;
            }
        }
    }
}
