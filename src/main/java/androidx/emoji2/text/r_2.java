package androidx.emoji2.text;

import android.app.Activity;
import android.content.Intent;

import com.pelvivio.appauth.AuthService;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.activities.MainActivity;
import com.pelvivio.aps.meetmobile.fragments.NotificationCenterFragment;
import com.pelvivio.consumer.passport.activity.AbilityLoginActivity;
import com.pelvivio.consumer.passport.activity.AbilityLoginFragment;

import billing.BillingCallback;

/**
 * A Runnable whose work is chosen by kind; target holds what that kind works on.
 */
public final class r_2 implements Runnable {
    public final int kind;
    public final Object target;

    public r_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 7: the login screen sets up its sign-in service.
            case 7: {
                AbilityLoginActivity activity = (AbilityLoginActivity) target;
                activity.setAuthService(new AuthService(activity, activity.getLoginConfig()));
                break;
            }
            // Kind 8: the login screen starts the sign-in, on the main thread, and waits for its result.
            case 8: {
                AbilityLoginActivity activity = (AbilityLoginActivity) target;
                activity.runOnUiThread(() -> activity.getLoginLauncher().launch(activity.getAuthService().getLoginIntent()));
                break;
            }
            // Kind 9: the login fragment sets up its sign-in service and starts the sign-in.
            case 9: {
                AbilityLoginFragment fragment = (AbilityLoginFragment) target;
                fragment.setAuthService(new AuthService(fragment.requireContext(), fragment.getLoginConfig()));
                fragment.requireActivity().runOnUiThread(() -> fragment.getLoginLauncher().launch(fragment.getAuthService().getLoginIntent()));
                break;
            }
            // Kind 16: the splash screen's delay is over; the home screen replaces it.
            case 16: {
                Activity splash = (Activity) target;
                splash.startActivity(new Intent(splash, MainActivity.class));
                splash.finish();
                break;
            }
            // Kind 26: the store could not be connected for a consumption; the purchase's caller
            // gets the not-connected result (-100).
            case 26: {
                ((BillingCallback) target).onBillingResult(new BillingResult(-100, true));
                break;
            }
            // Kind 29: the inbox shows its refresh spinner while it reloads.
            case 29: {
                ((NotificationCenterFragment) target).swipeRefreshLayout.setRefreshing(true);
                break;
            }
            default:
                break;
        }
    }
}
