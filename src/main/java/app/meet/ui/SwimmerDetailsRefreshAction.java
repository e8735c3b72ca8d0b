/*
 * An Rx Action0 that finishes a swimmer details load: it stops the refresh, shows the swimmer
 * info, then schedules event reminders with the stored refreshing flag.
 */
package app.meet.ui;

import com.pelvivio.aps.meetmobile.fragments.SwimmerDetailsFragment;

import rx.functions.Action0;

public final class SwimmerDetailsRefreshAction implements Action0 {
    public final SwimmerDetailsFragment fragment;
    public final boolean refreshing;

    public SwimmerDetailsRefreshAction(SwimmerDetailsFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public final void call() {
        SwimmerDetailsFragment f = this.fragment;
        f.stopRefresh();
        f.showSwimmerInfo();
        f.scheduleEventReminders(this.refreshing);
    }
}
