/*
 * Opens a meet chosen from the last-visited list; unlike the favorites action, it issues no sync
 * before navigating. fetchMeet wraps a get-meet-by-id sync command for the given Long id in an
 * Observable. That Observable is subscribed on the io scheduler, so the sync work runs off the
 * calling thread.
 */
package app.meet.ui;

import android.content.Context;

import com.pelvivio.aps.meetmobile.fragments.HomeTabLastVisitedFragment;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.bumptech.glide.MeetNavigation;

import java.util.HashMap;
import java.util.Map;

import app.callback.DispatchingCallback;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class LastVisitedMeetCallback implements Action1 {
    private final HomeTabLastVisitedFragment fragment;

    public LastVisitedMeetCallback(HomeTabLastVisitedFragment fragment) {
        this.fragment = fragment;
    }

    // Action1<Meet>: opens the given meet
    @Override
    public void call(Object item) {
        Meet meet = (Meet) item;
        HomeTabLastVisitedFragment fragment = this.fragment;
        Map<String, String> params = new HashMap<>();
        params.put("MeetID", String.valueOf(((BaseObject) meet).getId()));
        MeetNavigation.openMeet(fragment.requireContext(), ((BaseObject) meet).getId());
    }

    // Func1<Long, Observable>: runs the sync command for the meet id on the io scheduler
    public Observable fetchMeet(Object item) {
        Long meetId = (Long) item;
        Context context = fragment.getContext();
        SyncServiceCommand command = SyncServiceCommand.getMeetByIdCommand(meetId);
        SyncManager syncManager = new SyncManager(context);
        DispatchingCallback syncCall = new DispatchingCallback(26, syncManager, command);
        // BackpressureMode.NONE means emissions are neither buffered nor dropped, so the consumer
        // must keep up. The context used here was read from the fragment when fetchMeet was
        // called, not when the Observable is subscribed.
        return Observable.create(new com.google.gson.internal.b_2(syncCall, 17), Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io());
    }
}
