/*
 * Builds and shows a new dialog on every click. subscribed is fixed at construction, so the
 * message follows the state the caller passed in, not any later change.
 */
package menu;

import android.app.AlertDialog;
import android.view.View;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.settings.SettingsActivity;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsDialogActions;
import com.pelvivio.aps.meetmobile.util.ActivityHolder;

/**
 * "Not seeing your results": explains why results can be missing. Without a subscription it
 * offers one, which opens the subscription screen.
 */
public final class ResultsHelpListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final boolean subscribed;

    public ResultsHelpListener(SettingsActivity activity, boolean subscribed) {
        this.activity = activity;
        this.subscribed = subscribed;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.v3_menu_not_seeing_your_results);
        if (subscribed) {
            builder.setMessage(R.string.results_help_subscribed)
                    .setPositiveButton(android.R.string.ok, null);
        } else {
            // The owner is set before the dialog shows, so the subscribe button's action already
            // has the activity when it is tapped.
            ActivityHolder holder = new ActivityHolder(6);
            holder.owner = activity;
            builder.setMessage(R.string.results_help_not_subscribed)
                    .setPositiveButton(R.string.results_help_subscribe, new SwimDetailsDialogActions(holder, 6))
                    .setNegativeButton(android.R.string.cancel, null);
        }
        // Only the unsubscribed branch has a cancel button; the subscribed branch's OK button has
        // a null listener and only dismisses.
        builder.show();
    }
}
