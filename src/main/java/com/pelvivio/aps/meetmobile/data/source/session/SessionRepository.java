/*
 * Serves session data to the UI by combining LocalSessionSource reads with BaseRepository's sync
 * and refresh-date bookkeeping, and pushes each looked-up Session into CacheManager2's current
 * cache. getSessionByIdAsync returns an RxJava 1 Observable that emits the stored session first,
 * then values built from each sync signal zipped with a caller-supplied observable. Event lists
 * come back as RxJava 2 Singles. Both streams do their work on the io scheduler and deliver on the
 * Android main thread.
 */
package com.pelvivio.aps.meetmobile.data.source.session;

import app.callback.SubscriberPopupAction;
import app.meet.rxactions.DispatchFunction;
import android.content.Context;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.Session;
import com.pelvivio.aps.meetmobile.data.composite.EventForSession;
import com.pelvivio.aps.meetmobile.data.source.BaseRepository;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cache2.CacheManager2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import async.AsyncResult;


public class SessionRepository
extends BaseRepository {
    private final LocalSessionSource mLocalSource = new LocalSessionSource();

    public SessionRepository() {
        this(MeetMobileApplication.instance);
    }

    public SessionRepository(Context context) {
        super(context);
    }

    /**
     * Returns first and discards second, so it works as a two-argument combiner that keeps the
     * left value.
     */
    public static Void firstOf(Void first, Void second) {
        return pickFirst(first, second);
    }

    /**
     * Static form of sessionAfterSync: the Void argument is ignored and the session is read again
     * from the local source.
     */
    public static Session loadSession(SessionRepository sessionRepository, long sessionId, Void ignored) {
        return sessionRepository.sessionAfterSync(sessionId, ignored);
    }

    private void emitEventsForSession(long sessionId, boolean swimmersOnly, boolean teamsOnly, SingleEmitter<List<EventForSession>> emitter) throws Exception {
        List<EventForSession> list = this.mLocalSource.getEventsForSession(sessionId, swimmersOnly, teamsOnly);
        // RxJava 2 rejects null success values, so a null result from the local source becomes an
        // empty list instead of an error.
        emitter.onSuccess(list == null ? new ArrayList<EventForSession>() : list);
    }

    private static Void pickFirst(Void first, Void second) {
        return first;
    }

    private Session sessionAfterSync(long sessionId, Void ignored) {
        return this.getSessionById(sessionId);
    }

    public Single<List<EventForSession>> getEventsForSession(long sessionId) {
        return this.getEventsForSession(sessionId, false, false);
    }

    public Date getRefreshDateById(long sessionId, long meetId) {
        // Each refresh key pairs an id with a lookup name, and "getSessionById" is the same name
        // syncSessionById passes to syncData. BaseRepository decides how the two keys combine into
        // one date.
        AsyncResult[] refreshKeys = new AsyncResult[2];
        refreshKeys[0] = new AsyncResult(sessionId, "getSessionById");
        refreshKeys[1] = new AsyncResult(meetId, "getMeetById");
        return this.getLastRefreshDate(refreshKeys);
    }

    public Session getSessionById(long sessionId) {
        Session session = this.mLocalSource.getSessionById(sessionId);
        try {
            // Caching is best effort: a NullPointerException from the cache step is swallowed and
            // the session is returned anyway.
            CacheManager2.getInstance().getCurrentCache().addObject(session);
        }
        catch (NullPointerException e) {
            // ignored
        }
        return session;
    }

    public Observable<Session> getSessionByIdAsync(long sessionId, boolean force, Observable<Void> observable) {
        // The argument to startWith is evaluated here on the caller's thread, so the local read
        // and caching happen before subscribeOn applies. Each later value needs both a sync signal
        // and an item from the given observable, because zipWith pairs them one to one.
        return this.syncSessionById(sessionId, force).zipWith(observable, new DispatchFunction(18)).map(v -> new SubscriberPopupAction(this, sessionId, 3).call_2(v)).startWith(this.getSessionById(sessionId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Void> syncSessionById(long sessionId, boolean force) {
        // Sync is keyed by the session id together with the "getSessionById" name that
        // getRefreshDateById also uses.
        return this.syncData(sessionId, "getSessionById", force);
    }

    public Single<List<EventForSession>> getEventsForSession(long sessionId, boolean swimmersOnly, boolean teamsOnly) {
        // Nothing is queried until subscription. An exception thrown inside the create lambda
        // reaches the subscriber as onError.
        return Single.<List<EventForSession>>create(emitter -> this.emitEventsForSession(sessionId, swimmersOnly, teamsOnly, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}
