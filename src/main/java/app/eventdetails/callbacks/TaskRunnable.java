/*
 * Runs one of three deferred tasks chosen by kind, with first as the target object and second as
 * its argument. The default branch finishes swimmer-details setup, kind 0 feeds a list of round
 * data into event details, and kind 1 signs the user out or reports a cancel. Each branch casts
 * first and second to the types it needs.
 */
package app.eventdetails.callbacks;

import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;

import java.util.List;

import app.callback.ActionDispatcher;
import app.meet.ui.DeferredActionRunnable;
import app.signin.SignInCallbacks;
import app.signin.SignInManager;

import rx.functions.Action0;
import rx.functions.Action1;

public final class TaskRunnable implements Action0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void call() {
        EventDetailsFragment eventDetailsFragment;
        List list;
        SignInManager signInManager;
        SwimmerDetailsFragment swimmerDetailsFragment;
        switch (this.kind) {
            default:
                swimmerDetailsFragment = (SwimmerDetailsFragment) this.first;
                ((DeferredActionRunnable) this.second).run();
                swimmerDetailsFragment.showSwimmerInfo();
                // A negative swimmerId is treated as not yet known: it is resolved and then synced
                // with true. A known id goes straight to scheduling event reminders.
                if (swimmerDetailsFragment.swimmerId < 0L) {
                    swimmerDetailsFragment.swimmerId = swimmerDetailsFragment.resolveSwimmerId();
                    swimmerDetailsFragment.syncSwimmerInfo(true);
                } else {
                    swimmerDetailsFragment.scheduleEventReminders(true);
                }
                break;
            case 0:
                eventDetailsFragment = (EventDetailsFragment) first;
                list = (List) second;
                // The ready flag is set before the round dates are refreshed. The round sync has
                // ended, as on its error path, so its refresh ends.
                eventDetailsFragment.stopRefresh();
                eventDetailsFragment.roundDataReady = true;
                eventDetailsFragment.refreshRoundDates(eventDetailsFragment.meetId, 0L, list);
                eventDetailsFragment.onRoundProgressReceived();
                return;

            case 1:
                signInManager = (SignInManager) first;
                Action1 action1 = (Action1) second;
                // Sign-out runs only when the app config reports an account. Its completion is
                // dispatched with action code 13, the caller's action, and a FragmentActionRunner
                // of kind 5 on the sign-in manager.
                if (AppConfig.getContextInstance((signInManager).context).isAccountAvailable()) {
                    FragmentActionRunner swimmerInfoPostJob = new FragmentActionRunner(signInManager, 5);
                    (signInManager).signInClient.signOut().addOnCompleteListener(new ActionDispatcher(signInManager, 13, action1, swimmerInfoPostJob));
                } else {
                    // With no account, the registered callback, if there is one, receives
                    // onCancel, and no sign-out is attempted.
                    Object callback = (signInManager).callback;
                    if (callback != null) {
                        ((SignInCallbacks) callback).onCancel();
                    }
                }
                break;
        }
    }

}
