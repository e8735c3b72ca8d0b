/*
 * Handles clicks on the on-hold account dialog. Action 0 only dismisses it. Any other action first
 * stores key_hide_on_hold_alert as true in the subscription preferences and then dismisses.
 */
package app.meet.ui;

import android.view.View;

import app.subscription.SubscriptionRepository;

import com.pelvivio.aps.meetmobile.fragments.AccountOnHoldDialogFragment;

public final class AccountOnHoldClickListener implements View.OnClickListener {
    public final int action;
    public final AccountOnHoldDialogFragment fragment;

    public AccountOnHoldClickListener(AccountOnHoldDialogFragment fragment, int action2) {
        this.action = action2;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                AccountOnHoldDialogFragment f = this.fragment;
                // A new SubscriptionRepository is built from the fragment's context on each click,
                // and requireContext throws IllegalStateException if the fragment is no longer
                // attached.
                new SubscriptionRepository(f.requireContext()).local.preferences.edit().putBoolean("key_hide_on_hold_alert", true).apply();
                f.dismiss();
                return;
        }
    }
}
