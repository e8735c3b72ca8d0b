/*
 * Click handler for TeamDetailsFragment's message banner. Type 0 hides the banner and records that
 * it was dismissed. Any other type marks a refresh as pending and updates the banner when a valid
 * subscription exists; otherwise it asks whether billing is supported and hands the answer to
 * TeamDetailsActions.
 */
package app.meet.ui;

import android.view.View;

import com.pelvivio.aps.meetmobile.fragments.TeamDetailsFragment;

import app.billing.subscription.SubscriptionManager;

public final class TeamDetailsClickListener implements View.OnClickListener {

    public final int type;
    public final TeamDetailsFragment fragment;

    public TeamDetailsClickListener(TeamDetailsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                fragment.bannerDismissed = true;
                fragment.messageBanner.setVisibility(View.GONE);
                break;
            default:
                if (SubscriptionManager.getInstance().hasValidSubscription()) {
                    fragment.pendingRefresh = true;
                    fragment.updateMessageBanner();
                } else {
                    SubscriptionManager.getInstance().isBillingSupported(new TeamDetailsActions(fragment, 1));
                }
                break;
        }
    }
}
