/*
 * Handles retrofit responses for feedback, notes and connection-user requests, with the behavior
 * chosen by kind. Each kind writes the response into FeedbackStore.connectionStore or
 * NotesStore.connectionRepo, then posts an outcome to the target MutableLiveData. The
 * single-argument constructor instead makes the object a size-bounded cache: target is an
 * access-ordered LinkedHashMap, connectionId is the size limit and userId is the running total.
 * get2, put2 and trimToSize serve only that cache form. Kinds 3 and 4 post a bare Boolean; the
 * other kinds post an AsyncResult holding a success flag and data.
 */
package app.feedback.remote;


import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.cache.SizedEntry;
import app.filter.IdMatchPredicate;
import app.listeners.ConnectionStore;
import app.listeners.FeedbackStore;
import app.listeners.NotesStore;
import async.AsyncResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackCacheCallback implements Callback {
    /**
     * Values 0 to 5 and any other value select callback behavior; 7 is set only by the cache
     * constructor.
     */
    public final int kind;
    public final long connectionId;
    /**
     * Not final, because in the cache form entry sizes are added to and subtracted from it.
     */
    public long userId;
    /**
     * Holds a MutableLiveData for the callback kinds and a LinkedHashMap for the cache, so how it
     * is used must match how the object was built.
     */
    public final Object target;

    public FeedbackCacheCallback(long connectionId, long userId, MutableLiveData liveData, int i) {
        this.kind = i;
        this.connectionId = connectionId;
        this.userId = userId;
        this.target = liveData;
    }

    /**
     * Returns the stored value, or null for a missing key. In the access-ordered map this get also
     * marks the entry as most recently used, which moves it away from the next eviction.
     */
    public synchronized Object get2(Object key) {
        SizedEntry entry;
        entry = (SizedEntry) ((LinkedHashMap) this.target).get(key);
        return entry != null ? entry.value : null;
    }

    /**
     * Every entry counts as 1 unless a subclass overrides this, so by default the limit is an
     * entry count.
     */
    public int sizeOf(Object value) {
        return 1;
    }

    /**
     * Hook called for each replaced, evicted or rejected entry; it does nothing here.
     */
    public void entryRemoved(Object key, Object value) {
    }

    public synchronized Object put2(Object key, Object value) {
        int sizeOf = sizeOf(value);
        // A value whose size is not strictly below the limit is refused. With a limit of 1 and the
        // default size of 1, every put is rejected and reported to entryRemoved.
        if (sizeOf < this.connectionId) {
            if (value != null) {
                // The new size is added before the map put, and the replaced entry's size is
                // subtracted after it, so the total stays the sum of the stored sizes.
                this.userId += sizeOf;
            }
            // A null value is stored as a null entry rather than removing the key.
            SizedEntry previous = (SizedEntry) ((LinkedHashMap) this.target).put(key, value == null ? null : new SizedEntry(value, sizeOf));
            if (previous != null) {
                this.userId -= previous.size;
                // entryRemoved is skipped when the same value is put again under the key.
                if (!previous.value.equals(value)) {
                    entryRemoved(key, previous.value);
                }
            }
            // Example with a limit of 3 and a size of 1 for each value: after a fourth distinct
            // key the total is 4, so trimToSize evicts one entry and brings the total back to 3.
            trimToSize(this.connectionId);
            // Returns the replaced value, or null when the key was new.
            return previous != null ? previous.value : null;
        }
        entryRemoved(key, value);
        return null;
    }

    /**
     * Evicts entries from the head of the map until the total is at most maxSize.
     */
    public synchronized void trimToSize(long maxSize) {
        while (this.userId > maxSize) {
            // The access-ordered iterator starts at the entry least recently read or written, so
            // that entry is evicted first.
            Map.Entry entry = (Map.Entry) ((LinkedHashMap) this.target).entrySet().iterator().next();
            SizedEntry sizedEntry = (SizedEntry) entry.getValue();
            this.userId -= sizedEntry.size;
            Object key = entry.getKey();
            ((LinkedHashMap) this.target).remove(key);
            entryRemoved(key, sizedEntry.value);
        }
    }

    /**
     * Every failure posts false: kinds 3 and 4 post Boolean.FALSE and the rest post
     * AsyncResult(false, null), matching the type each kind's onResponse posts.
     */
    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable th) {
        switch (this.kind) {
            case 0:
                ((MutableLiveData) this.target).postValue(new AsyncResult(Boolean.FALSE, null));
                break;
            case 1:
                ((MutableLiveData) this.target).postValue(new AsyncResult(Boolean.FALSE, null));
                break;
            case 2:
                ((MutableLiveData) this.target).postValue(new AsyncResult(Boolean.FALSE, null));
                break;
            case 3:
                ((MutableLiveData) this.target).postValue(Boolean.FALSE);
                break;
            case 4:
                ((MutableLiveData) this.target).postValue(Boolean.FALSE);
                break;
            case 5:
                ((MutableLiveData) this.target).postValue(new AsyncResult(Boolean.FALSE, null));
                break;
            default:
                ((MutableLiveData) this.target).postValue(new AsyncResult(Boolean.FALSE, null));
                break;
        }
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        int i = this.kind;
        Object target = this.target;
        long connectionId = this.connectionId;
        switch (i) {
            // Kind 0 removes a user from a cached connection. Success requires an HTTP success and
            // a body whose isSuccess is true.
            case 0:
                MutableLiveData removeUserOutput = (MutableLiveData) target;
                if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess()) {
                    ConnectionStore connectionStore = FeedbackStore.connectionStore;
                    Connection connection = (Connection) connectionStore.connections.get(Long.valueOf(connectionId));
                    if (connection != null) {
                        // Drops the users that IdMatchPredicate with kind 10 accepts for userId.
                        connection.getUsers().removeIf(new IdMatchPredicate(this.userId, 10));
                        // When only one user remains, the connection's whole feedback map is
                        // removed.
                        if (connection.getUsers().size() == 1) {
                            connectionStore.feedbacks.remove(Long.valueOf(connectionId));
                        }
                        // Stores the edited connection back. If the connection was not cached,
                        // nothing changes locally, yet success is still posted.
                        connectionStore.putConnection(connection);
                    }
                    removeUserOutput.postValue(new AsyncResult(Boolean.TRUE, null));
                } else {
                    removeUserOutput.postValue(new AsyncResult(Boolean.FALSE, null));
                }
                break;
            // Kind 1 loads one user's feedback. Beyond isSuccess, it also needs non-null results,
            // which it reads as a list.
            case 1:
                long userId = this.userId;
                MutableLiveData feedbackOutput = (MutableLiveData) target;
                if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess() && ((Result) response.body()).getResults() != null) {
                    ConnectionStore connectionStore2 = FeedbackStore.connectionStore;
                    // Old feedback for this connection and user is cleared before new feedback is
                    // stored, so a reply with an empty list leaves no older entry behind.
                    connectionStore2.clearFeedback(connectionId, userId);
                    // Only the first list element is stored and posted; any further elements are
                    // ignored.
                    if (!((List) ((Result) response.body()).getResults()).isEmpty()) {
                        connectionStore2.storeFeedback(connectionId, this.userId, (Feedbacks) ((List) ((Result) response.body()).getResults()).get(0));
                        feedbackOutput.postValue(new AsyncResult(Boolean.TRUE, (Feedbacks) ((List) ((Result) response.body()).getResults()).get(0)));
                    } else {
                        // With an empty list, the user's entry is also removed from the
                        // connection's feedback map, and success is posted with null data.
                        ConcurrentHashMap connectionFeedbacks = (ConcurrentHashMap) connectionStore2.feedbacks.get(Long.valueOf(connectionId));
                        if (connectionFeedbacks != null) {
                            connectionFeedbacks.remove(Long.valueOf(userId));
                        }
                        feedbackOutput.postValue(new AsyncResult(Boolean.TRUE, null));
                    }
                } else {
                    feedbackOutput.postValue(new AsyncResult(Boolean.FALSE, null));
                }
                break;
            // Kind 2 loads feedback for each round of the connection.
            case 2:
                MutableLiveData feedbackListOutput = (MutableLiveData) target;
                long roundUserId = this.userId;
                if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess() && ((Result) response.body()).getResults() != null) {
                    ConnectionStore connectionStore3 = FeedbackStore.connectionStore;
                    connectionStore3.clearFeedback(connectionId, roundUserId);
                    ConcurrentHashMap allFeedbacks = connectionStore3.feedbacks;
                    // An empty list removes the entries of the connection's map that
                    // IdMatchPredicate with kind 11 accepts for roundUserId.
                    if (((List) ((Result) response.body()).getResults()).isEmpty()) {
                        ConcurrentHashMap staleFeedbacks = (ConcurrentHashMap) allFeedbacks.get(Long.valueOf(connectionId));
                        if (staleFeedbacks != null) {
                            staleFeedbacks.entrySet().removeIf(new IdMatchPredicate(roundUserId, 11));
                        }
                    } else {
                        List<Feedbacks> list = (List) ((Result) response.body()).getResults();
                        // putIfAbsent creates the connection's map only when it is missing, so
                        // entries already stored under other keys are kept.
                        allFeedbacks.putIfAbsent(Long.valueOf(connectionId), new ConcurrentHashMap());
                        ConcurrentHashMap roundFeedbacks = (ConcurrentHashMap) allFeedbacks.get(Long.valueOf(connectionId));
                        if (roundFeedbacks != null) {
                            for (Feedbacks feedbacks : list) {
                                // Entries are keyed by round id, so when two results share a round
                                // id only the later one remains.
                                roundFeedbacks.put(Long.valueOf(feedbacks.getRoundId()), feedbacks);
                            }
                        }
                    }
                    // Posts the full response list, not the contents of the map.
                    feedbackListOutput.postValue(new AsyncResult(Boolean.TRUE, (List) ((Result) response.body()).getResults()));
                } else {
                    feedbackListOutput.postValue(new AsyncResult(Boolean.FALSE, null));
                }
                break;
            // Kind 3 stores saved feedback and posts true only when the body carries a result.
            case 3:
                MutableLiveData saveOutput = (MutableLiveData) target;
                if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess()) {
                    Feedbacks savedFeedbacks = (Feedbacks) ((Result) response.body()).getResults();
                    if (savedFeedbacks != null) {
                        FeedbackStore.connectionStore.storeFeedback(connectionId, this.userId, savedFeedbacks);
                        saveOutput.postValue(Boolean.TRUE);
                        break;
                    } else {
                        saveOutput.postValue(Boolean.FALSE);
                        break;
                    }
                } else {
                    saveOutput.postValue(Boolean.FALSE);
                    break;
                }
            // Kind 4 removes the user's feedback locally after server success; true is posted even
            // when nothing was cached.
            case 4:
                MutableLiveData deleteOutput = (MutableLiveData) target;
                if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess()) {
                    ConnectionStore connectionStore4 = FeedbackStore.connectionStore;
                    long deletedUserId = this.userId;
                    ConcurrentHashMap userFeedbacks = (ConcurrentHashMap) connectionStore4.feedbacks.get(Long.valueOf(connectionId));
                    if (userFeedbacks != null) {
                        userFeedbacks.remove(Long.valueOf(deletedUserId));
                    }
                    deleteOutput.postValue(Boolean.TRUE);
                    break;
                } else {
                    deleteOutput.postValue(Boolean.FALSE);
                    break;
                }
            case 5:
                MutableLiveData notesOutput = (MutableLiveData) target;
                if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess()) {
                    // Kind 5 and the default kind are handled identically: save the notes, then
                    // mark them updated.
                    // getUserNotes answers the round's notes as a list (its first, or none),
                    // createUserNotes the one notes made.
                    Object results = ((Result) response.body()).getResults();
                    Notes notes = !(results instanceof List) ? (Notes) results
                            : ((List) results).isEmpty() ? null : (Notes) ((List) results).get(0);
                    ConnectionRepo connectionRepo = NotesStore.connectionRepo;
                    if (notes != null) {
                        connectionRepo.saveNotes(connectionId, notes.getMeetId(), this.userId, notes);
                    }
                    // saveNotes runs only when notes were found, but markNotesUpdated runs in
                    // either case.
                    connectionRepo.markNotesUpdated(connectionId, this.userId);
                    notesOutput.postValue(new AsyncResult(Boolean.TRUE, notes));
                    break;
                } else {
                    notesOutput.postValue(new AsyncResult(Boolean.FALSE, null));
                    break;
                }
            // Any other kind reads the results as a single Notes object, never as a list.
            default:
                MutableLiveData otherNotesOutput = (MutableLiveData) target;
                if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess()) {
                    Notes notes2 = (Notes) ((Result) response.body()).getResults();
                    ConnectionRepo connectionRepo2 = NotesStore.connectionRepo;
                    connectionRepo2.saveNotes(connectionId, notes2.getMeetId(), this.userId, notes2);
                    connectionRepo2.markNotesUpdated(connectionId, this.userId);
                    otherNotesOutput.postValue(new AsyncResult(Boolean.TRUE, notes2));
                    break;
                } else {
                    otherNotesOutput.postValue(new AsyncResult(Boolean.FALSE, null));
                    break;
                }
        }
    }

    // Kind 7: the object serves as a size-bounded, access-ordered cache.
    public FeedbackCacheCallback(long maxSize) {
        // Only this constructor sets kind 7; userId starts at 0, the total of an empty cache.
        this.kind = 7;
        // Initial capacity 100, load factor 0.75, and true for access order, which makes
        // trimToSize evict the least recently used entries first.
        this.target = new LinkedHashMap(100, 0.75f, true);
        // The size limit is kept in connectionId, where put2 and trimToSize read it.
        this.connectionId = maxSize;
    }
}
