/*
 * Joins local reads from LocalSwimmerSource with network syncs from BaseRepository.syncData. Each
 * sync is keyed by an id and a request name such as "getMeetById", "getSwimmerById",
 * "getSwimmersForMeet" or "getRoundProgressById". Refresh dates are read back with AsyncResult
 * keys that pair the same ids and names. The sync methods collect the syncs a screen needs, based
 * on what is already stored and which ids are positive, and merge them into one Observable.
 */
package com.pelvivio.aps.meetmobile.data.source.swimmer;

import app.callback.SubscriberPopupAction;
import android.content.ContentResolver;
import android.content.Context;

import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.composite.EventForSwimmer;
import com.pelvivio.aps.meetmobile.data.composite.HeatEntryWithDetails;
import com.pelvivio.aps.meetmobile.data.composite.SwimmerWithDetails;
import com.pelvivio.aps.meetmobile.data.source.BaseRepository;
import com.pelvivio.aps.meetmobile.data.source.home.LocalMeetSource;
import com.facebook.internal.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

import async.AsyncResult;

public class SwimmerRepository extends BaseRepository {
    /**
     * The swimmer source gets its resolver from the application instance, not from the context.
     * localMeetSource is only used to check whether a meet is already stored.
     */
    private final LocalSwimmerSource mLocalSource;
    private final LocalMeetSource localMeetSource;

    public SwimmerRepository(Context context) {
        super(context);
        ContentResolver contentResolver = context.getContentResolver();
        this.mLocalSource = new LocalSwimmerSource();
        this.localMeetSource = new LocalMeetSource(contentResolver);
    }

    /**
     * Uses the same request name as syncRoundProgressData, so refresh-date lookups match the
     * round-progress syncs.
     */
    private static AsyncResult newRoundProgressKey(Long l) {
        return new AsyncResult(l, "getRoundProgressById");
    }

    public static AsyncResult createRoundProgressKey(Long l) {
        return newRoundProgressKey(l);
    }

    public List<EventForSwimmer> getEventsBySwimmer(long j, long j2) {
        return this.mLocalSource.getEventsBySwimmer(j, j2);
    }

    public List<HeatEntryWithDetails> getHeatEntries(long j, long j2) {
        return this.mLocalSource.getHeatEntries(j, j2);
    }

    public List<HeatEntryWithDetails> getHeatEntriesByRound(long j) {
        return this.mLocalSource.getHeatEntriesByRound(j);
    }

    public EventForSwimmer getNextEvent(long j, long j2) {
        return this.mLocalSource.getNextEvent(j, j2);
    }

    public Date getRefreshDateById(long j) {
        return getLastRefreshDate(new AsyncResult(Long.valueOf(j), "getSwimmersForMeet"));
    }

    public SwimmerWithDetails getSwimmerById(long j) {
        return this.mLocalSource.getSwimmerById(j);
    }

    public List<SwimmerWithDetails> getSwimmersByMeet(long j) {
        // A null action means no filter clauses, so hidden swimmers are included here, unlike in
        // the five-argument searchSwimmers.
        return this.mLocalSource.searchSwimmers(j, null);
    }

    /**
     * The startWith argument is read when this method is called, so the local query runs then on
     * the calling thread, before anyone subscribes.
     */
    public Observable<List<SwimmerWithDetails>> getSwimmersByMeetAsync(long j, boolean z) {
        // The cached list is emitted first as a single item, then the list reloaded after syncing
        return ((Observable) syncSwimmersByMeet(j, z).map(v -> new SubscriberPopupAction(this, j, 4).call_2(v))).startWith((Object) getSwimmersByMeet(j));
    }

    public boolean hasHeatResult(long j) {
        return this.mLocalSource.hasHeatResult(j);
    }

    public List<SwimmerWithDetails> searchSwimmers(long j, boolean z, boolean z2, String str, int i) {
        return this.mLocalSource.searchSwimmers(j, z, z2, str, i);
    }

    /**
     * With j2 < 0 the whole swimmer list of the meet is synced, with j2 > 0 one swimmer, and with
     * j2 == 0 neither. Each round id adds one round-progress sync. If the meet is stored, j2 is 0
     * and there are no rounds, merge gets an empty list and completes at once. Merge completes
     * only after every source completes, and it fails if any source fails.
     */
    public Observable<Void> syncFullSwimmerInfo(long j, long j2, List<Long> list) {
        ArrayList arrayList = new ArrayList();
        if (!this.localMeetSource.hasMeetData(j)) {
            arrayList.add(syncData(j, "getMeetById"));
        }
        if (j2 < 0) {
            arrayList.add(syncData(j, "getSwimmersForMeet"));
        }
        if (j2 > 0) {
            arrayList.add(syncData(j2, "getSwimmerById"));
        }
        if (list != null && !list.isEmpty()) {
            arrayList.addAll(Utility.map(list, id -> syncRoundProgress(this, id)));
        }
        return Observable.merge(arrayList);
    }

    public Observable<Void> syncSwimmerDetails(long j) {
        return syncData(j, "getSwimmerById");
    }

    /**
     * Unlike syncFullSwimmerInfo, this passes flag z to each syncData call and never syncs the
     * meet's swimmer list or round progress.
     */
    public Observable<Void> syncSwimmerInfo(long j, long j2, boolean z) {
        ArrayList arrayList = new ArrayList();
        if (!this.localMeetSource.hasMeetData(j)) {
            arrayList.add(syncData(j, "getMeetById", z));
        }
        if (j2 > 0) {
            arrayList.add(syncData(j2, "getSwimmerById", z));
        }
        return Observable.merge(arrayList);
    }

    public Observable<Void> syncSwimmersByMeet(long j, boolean z) {
        return syncData(j, "getSwimmersForMeet", z);
    }

    public void updateFilter(long j) {
        this.mLocalSource.updateFilter(j);
    }

    public Swimmer getSwimmerById(long j, long j2) {
        return this.mLocalSource.getSwimmerById(j, j2);
    }

    /**
     * A non-empty round list adds the meet's swimmer-list key plus one round-progress key per
     * round. The meet key needs j > 0, and the swimmer key needs j2 > 0.
     */
    public Date getRefreshDateById(long j, long j2, List<Long> list) {
        ArrayList arrayList = new ArrayList();
        if (j > 0) {
            arrayList.add(new AsyncResult(Long.valueOf(j), "getMeetById"));
        }
        if (j2 > 0) {
            arrayList.add(new AsyncResult(Long.valueOf(j2), "getSwimmerById"));
        }
        if (list != null && !list.isEmpty()) {
            arrayList.add(new AsyncResult(Long.valueOf(j), "getSwimmersForMeet"));
            arrayList.addAll(Utility.map(list, SwimmerRepository::createRoundProgressKey));
        }
        return getLastRefreshDate(arrayList);
    }

    /**
     * Static bridge so the lambda in syncFullSwimmerInfo can reach the private round-progress
     * sync.
     */
    public static Observable syncRoundProgress(SwimmerRepository swimmerRepository, Long l) {
        return swimmerRepository.syncRoundProgressData(l);
    }

    private Observable syncRoundProgressData(Long l) {
        return syncData(l.longValue(), "getRoundProgressById");
    }

    /**
     * The Void argument is ignored, and the result is a fresh local read of the meet's swimmers.
     */
    public static List loadSwimmersByMeet(SwimmerRepository swimmerRepository, long j, Void voidR) {
        return swimmerRepository.loadSwimmersByMeetData(j, voidR);
    }

    private List loadSwimmersByMeetData(long j, Void voidR) {
        return getSwimmersByMeet(j);
    }
}
