/*
 * Combines the local meet store with remote syncing. Reads go to the content provider and fill a
 * CacheManager2 entry on a miss, while the async paths start syncs and then read again.
 * getMeetByIdAsync emits the current local meet at once, then again after the meet sync and both
 * favorite heat-entry syncs have each emitted. getNearMeet finds a nearby meet remotely, then
 * makes sure its local data exists before passing it on.
 */
package com.pelvivio.aps.meetmobile.data.source.home;

import android.content.Context;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.composite.MeetInProgressEvent;
import com.pelvivio.aps.meetmobile.data.composite.SessionForMeet;
import com.pelvivio.aps.meetmobile.data.source.BaseRepository;
import com.pelvivio.aps.meetmobile.lib.storage.db.model.BaseObject;
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet;

import app.model.Meet2;

import java.util.List;

import cache2.CacheManager;
import cache2.CacheManager2;

import rx.Observable;

public class MeetRepository extends BaseRepository implements MeetSource {

  private final LocalMeetSource mLocalMeetSource;
  private final RemoteMeetSource mRemoteMeetSource;

  public MeetRepository() {
    this(MeetMobileApplication.f);
  }

  public MeetRepository(final Context context) {
    super(context);

    // Prefers the application context and falls back to the given one when getApplicationContext
    // returns null.
    final Context context1 = context == null ? null : context.getApplicationContext();
    final Context safeCtx = context1 == null ? context : context1;

    mLocalMeetSource = new LocalMeetSource(safeCtx.getContentResolver());
    mRemoteMeetSource = new RemoteMeetSource();
  }

  @Override
  public Observable<Meet2> getNearMeet() {
    return mRemoteMeetSource.getNearMeet()
        .flatMap(meet -> checkNearMeet(meet));
  }

  public Observable<Meet> getMeetByIdAsync(final long meetId) {
    return getMeetByIdAsync(meetId, false);
  }

  public Observable<Meet> getMeetByIdAsync(final long meetId, final boolean force) {
    // The argument to startWith is computed when this method is called, not on subscription, so
    // the first emission is the local meet as it stood then, possibly null.
    return syncFullMeetById(meetId, force)
        .map(aVoid -> getMeetByIdDirect(meetId, aVoid))
        .startWith(getMeetById(meetId));
  }

  public List<MeetInProgressEvent> getMeetsInProgressEvent(long meetId) {
    return mLocalMeetSource.getMeetsInProgressEvent(meetId);
  }

  public List<SessionForMeet> getSessionForMeet(final long meetId) {
    return getSessionForMeet(meetId, false, false);
  }

  public List<SessionForMeet> getSessionForMeet(final long meetId, final boolean withSwimmers, final boolean withTeams) {
    return mLocalMeetSource.getSessionForMeet(meetId, withSwimmers, withTeams);
  }

  public Meet getMeetById(long meetId) {
    final CacheManager2 cm = CacheManager2.getInstance();

    // The lookup's return value is not used; a NullPointerException from it counts as a cache
    // miss, and the meet read from the database is then stored under its own id.
    try {
      cm.getValneRia(meetId);
    } catch (NullPointerException npe) {
      //Cache miss. Grab from DB
      final BaseObject meet = mLocalMeetSource.getMeetById(meetId);

      if (meet != null) {

        //Populate the cache
        final CacheManager cmMeet = new CacheManager();
        cmMeet.addObject(meet);
        cm.putValneRia(meet.getId(), cmMeet);
      }
    }

    // Whether the cache hit or missed, the returned meet always comes from a fresh database read.
    return mLocalMeetSource.getMeetById(meetId);
  }

  public Observable<Void> checkMeet(long meetId) {
    return mLocalMeetSource.hasMeetData(meetId) ? Observable.just((Void) null) : syncFullMeetById(meetId, false);
  }

  public Observable<Void> syncMeetById(final long meetId, final boolean force) {
    return syncData(meetId, "getMeetById", force);
  }

  private static Meet2 passNearMeet(Meet2 meet, Void p2) {
    return meet;
  }

  private Observable<Meet2> checkNearMeet(final Meet2 meet) {
    return checkMeet(meet.meetId).map(p0 -> passNearMeet(meet, p0));
  }

  private Observable<Void> syncFullMeetById(final long meetId, final boolean force) {
    // zip emits only once all three syncs have each emitted, so callers read the meet again once
    // per triple of results.
    return Observable.zip(
        syncMeetById(meetId, force),
        syncData(meetId, "getFavoriteSwimmersHeatEntries", force),
        syncData(meetId, "getFavoriteTeamsHeatEntries", force),
        (p0, p1, p22) -> zipVoid(p0, p1, p22)
    );
  }

  private Meet getMeetByIdDirect(long meetId, Void aVoid) {
    return getMeetById(meetId);
  }

  public static Void zipVoid(Void p0, Void p1, Void p2) {
    return null;
  }
}
