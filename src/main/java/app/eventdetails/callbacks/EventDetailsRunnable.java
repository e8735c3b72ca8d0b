package app.eventdetails.callbacks;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.logger.ActiveLog;

import java.util.Collections;

import rx.functions.Action0;

public final class EventDetailsRunnable implements Action0 {
    public final int kind;
    public final EventDetailsFragment fragment;
    public final long eventId;

    public EventDetailsRunnable(EventDetailsFragment fragment, long eventId, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.eventId = eventId;
    }

    @Override
    public final void call() {
        // Kind 1 refreshes by event id and loads standards unless the fragment is unavailable.
        // Kind 0 refreshes this event with meet id 0, and other kinds pass the fragment's meetId.
        // Both list-based kinds then call onRoundProgressReceived. The sync has ended, as on its
        // error path, so the refresh it started ends first.
        (fragment).stopRefresh();
        switch (this.kind) {
            case 1:
                (fragment).refreshRoundDates(0L, eventId, null);
                if (!(fragment).isUnavailable()) {
                    (fragment).populateStandards();
                    ActiveLog.d("EventDetailsFragment", "EventDetailsFragment onReceiveResult populateRecordsAndStandardsList");
                }
                break;
            case 0:
                (fragment).refreshRoundDates(0L, 0L, Collections.singletonList(eventId));
                (fragment).onRoundProgressReceived();
                break;
            default:
                (fragment).refreshRoundDates((fragment).meetId, 0L, Collections.singletonList(eventId));
                (fragment).onRoundProgressReceived();
        }
    }
}
