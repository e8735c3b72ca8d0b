/*
 * Gives data repositories shared access to syncing and to refresh timestamps. The syncData
 * overloads build a SyncServiceCommand.Action from a tag and event id, and getDataSync wraps it in
 * an Observable that runs on RxJava's io scheduler. getLastRefreshDate looks up each stored
 * refresh date through RefreshDateStore and reports the most recent one. Both paths use the
 * context captured at construction.
 */
package com.pelvivio.aps.meetmobile.data.source;

import android.content.Context;

import app.callback.DispatchingCallback;

import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.facebook.internal.Utility;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import refresh.RefreshDateStore;
import async.AsyncResult;

import rx.Emitter;
import rx.Observable;
import rx.schedulers.Schedulers;

public class BaseRepository {
    private final Context mContext;

    public BaseRepository(final Context context) {
        // Keeping the application context stops the repository from holding a shorter-lived
        // context; if getApplicationContext gives null, the passed context is kept, and a null
        // context stays null.
        Context applicationContext = (context != null) ? context.getApplicationContext() : null;
        mContext = (applicationContext != null) ? applicationContext : context;
    }

    @SafeVarargs
    public final Date getLastRefreshDate(final AsyncResult<Long, String>... params) {
        return getLastRefreshDate(Arrays.asList(params));
    }

    public Observable<Void> syncData(final long eventId, final String tag) {
        // Delegates with the offline flag false; the force flag keeps the Action's default.
        return syncData(eventId, tag, false);
    }

    public Observable<Void> syncData(final long eventId, final String tag, final boolean isOfflineSync) {
        SyncServiceCommand.Action action = new SyncServiceCommand.Action(tag, eventId);
        action.primaryFlag = isOfflineSync;
        return getDataSync(action);
    }

    public Observable<Void> syncData(final long eventId, final String tag, final boolean isOfflineSync,
                                     final boolean forceSync) {
        SyncServiceCommand.Action action = new SyncServiceCommand.Action(tag, eventId);
        // Only this overload sets secondaryFlag, so the shorter overloads never request a forced
        // sync.
        action.secondaryFlag = forceSync;
        action.primaryFlag = isOfflineSync;
        return getDataSync(action);
    }

    /**
     * @return The very latest refresh Date (timestamp) which is associated with the given keys, or null if there
     *         is none.
     */
    public Date getLastRefreshDate(final List<AsyncResult<Long, String>> params) {
        if (params != null && !params.isEmpty()) {
            // Each pair is turned into its stored date and nulls are dropped, e.g. three pairs
            // where one has no stored date leave two dates to compare.
            List<Date> dates = Utility.filter(Utility.map(params, param -> readRefreshDate(param)),
                    date -> date != null);

            Date lastRefreshDate = null;
            if (dates != null && !dates.isEmpty()) {
                // Dates compare in time order, so max yields the most recent one.
                lastRefreshDate = Collections.max(dates);
            }

            return lastRefreshDate;
        }
        // A null or empty list gives null, the same result as when no pair has a stored date.
        return null;
    }

    /** Runs the sync command for the given action on the io scheduler. */
    private Observable<Void> getDataSync(final SyncServiceCommand.Action action)
    {
        // A new SyncManager and command are built on every call; with Observable.create the sync
        // runs once per subscription, on an io thread because of subscribeOn, not on the caller's
        // thread.
        SyncManager syncManager = new SyncManager(mContext);
        DispatchingCallback callback = new DispatchingCallback(26,
                syncManager, new SyncServiceCommand(action));
        return Observable.create(new com.google.gson.internal.b_2(callback, 17),
                Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io());
    }

    private Date readRefreshDate(final AsyncResult<Long, String> param) {
        // The pair's String part is passed before its Long part, matching the argument order of
        // getRefreshDate.
        return RefreshDateStore.getRefreshDate(mContext, param.second, param.first);
    }
}
