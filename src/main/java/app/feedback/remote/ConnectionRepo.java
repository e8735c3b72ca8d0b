package app.feedback.remote;

import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionsRequest;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.calls.ConnectionApiCalls;
import app.data.DelegatingHandler;
import app.listeners.ConnectionStore;
import async.AsyncResult;

/**
 * Two roles, by constructor. With an API and a profile: the signed-in user's connections, read
 * through the shared connection store. With no arguments: the cache of the user's own notes (the
 * one instance NotesStore holds), by swimmer and meet.
 */
public class ConnectionRepo {

    /** Cached connections older than this are read again. */
    private static final long MAX_AGE_MS = 3600000L;

    public final UserConnectionApi api;
    public final UserProfile userProfile;

    /** Notes role: the notes of each swimmer, by meet. */
    public final ConcurrentHashMap primaryCache;
    /** Notes role: when the notes of a swimmer's round were last saved. */
    public final ConcurrentHashMap secondaryCache;

    public ConnectionRepo(UserConnectionApi api, UserProfile userProfile) {
        this.api = api;
        this.userProfile = userProfile;
        this.primaryCache = null;
        this.secondaryCache = null;
    }

    public ConnectionRepo() {
        this.api = null;
        this.userProfile = null;
        this.primaryCache = new ConcurrentHashMap<Long, ConcurrentHashMap<Long, List<Notes>>>();
        this.secondaryCache = new ConcurrentHashMap<String, Long>();
    }

    /**
     * The user's connections that pass filter, ordered by sorter (either may be null). The stored
     * ones are used unless force is set or they are older than an hour.
     */
    public MutableLiveData getConnections(boolean force, Predicate filter, Comparator sorter) {
        MutableLiveData liveData = new MutableLiveData();
        ConnectionStore store = ConnectionStore.instance;
        if (!force && store.lastUpdated > 0L && System.currentTimeMillis() - store.lastUpdated < MAX_AGE_MS) {
            Stream stream = new ArrayList(store.connections.values()).stream();
            if (filter != null) {
                stream = stream.filter(filter);
            }
            if (sorter != null) {
                stream = stream.sorted(sorter);
            }
            liveData.postValue(new AsyncResult(Boolean.TRUE, stream.collect(Collectors.toList())));
        } else {
            ConnectionApiCalls.enqueue(api.getUserConnections(), new FilteredResultsCallback(this, filter, sorter, liveData));
        }
        return liveData;
    }

    /**
     * The connection of a swimmer: the stored one while it is less than an hour old and useCache is
     * set, else read again. Null when there is none.
     */
    public MutableLiveData loadConnection(long swimmerId, boolean useCache) {
        MutableLiveData liveData = new MutableLiveData();
        ConnectionStore store = ConnectionStore.instance;
        Connection cached = store.getConnection(swimmerId);
        Long fetchedAt = (Long) store.fetchTimes.get(swimmerId);
        if (useCache && cached != null && fetchedAt != null && System.currentTimeMillis() - fetchedAt < MAX_AGE_MS) {
            liveData.postValue(cached);
        } else {
            ConnectionApiCalls.enqueue(api.getUserConnections(swimmerId, null), new SingleResultCallback(swimmerId, liveData, 0));
        }
        return liveData;
    }

    /**
     * Asks for a connection to the swimmer with the person of the given e-mail (none: the user
     * claims the swimmer as themselves); the result pairs success with the connection made.
     */
    public MutableLiveData evaluateConnection(long swimmerId, String email) {
        MutableLiveData liveData = new MutableLiveData();
        List<String> emails = email == null ? Collections.emptyList() : Collections.singletonList(email);
        ConnectionApiCalls.enqueue(api.createConnections(new ConnectionsRequest(swimmerId, emails)), new DelegatingHandler(liveData, 0));
        return liveData;
    }

    // ---- Notes role

    /** Keeps saved notes with the swimmer's notes of their meet, replacing those of the same round. */
    public void saveNotes(long swimmerId, long meetId, long roundId, Notes notes) {
        ConcurrentHashMap byMeet = (ConcurrentHashMap) primaryCache.computeIfAbsent(swimmerId, k -> new ConcurrentHashMap());
        List list = new ArrayList((List) byMeet.getOrDefault(meetId, Collections.emptyList()));
        list.removeIf(n -> ((Notes) n).getRoundId() == roundId);
        if (notes != null) {
            list.add(notes);
        }
        byMeet.put(meetId, list);
    }

    public void markNotesUpdated(long swimmerId, long roundId) {
        secondaryCache.put(swimmerId + "/" + roundId, System.currentTimeMillis());
    }

    public boolean hasCachedNotes(long swimmerId, long meetId) {
        ConcurrentHashMap byMeet = (ConcurrentHashMap) primaryCache.get(swimmerId);
        return byMeet != null && byMeet.containsKey(meetId);
    }

    public List getCachedNotes(long swimmerId, long meetId) {
        ConcurrentHashMap byMeet = (ConcurrentHashMap) primaryCache.get(swimmerId);
        List list = byMeet == null ? null : (List) byMeet.get(meetId);
        return list == null ? Collections.emptyList() : list;
    }

    /** The swimmer's notes of one round of the meet, or null. */
    public Notes findNotes(long swimmerId, long meetId, long roundId) {
        for (Object n : getCachedNotes(swimmerId, meetId)) {
            if (((Notes) n).getRoundId() == roundId) {
                return (Notes) n;
            }
        }
        return null;
    }
}
