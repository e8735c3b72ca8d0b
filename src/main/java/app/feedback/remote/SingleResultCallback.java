/*
 * Handles responses for one connection, with the behavior chosen by kind. Kind 0 caches the
 * connections a fetch returns, kind 1 removes and replaces the cached connection, and other kinds
 * report a status. Each kind writes through FeedbackStore.connectionStore and posts to one
 * LiveData. The posted type differs by kind: a Connection or null for kind 0, an AsyncResult for
 * kind 1 and a Boolean otherwise, and onFailure posts the matching failure value.
 */
package app.feedback.remote;


import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;

import java.util.List;

import app.listeners.ConnectionStore;
import app.listeners.FeedbackStore;
import async.AsyncResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SingleResultCallback implements Callback {
    public final int kind;
    /**
     * Key for fetchTimes, connections and feedbacks in the store.
     */
    public final long connectionId;
    public final MutableLiveData liveData;

    public SingleResultCallback(long connectionId, MutableLiveData liveData, int i) {
        this.kind = i;
        this.connectionId = connectionId;
        this.liveData = liveData;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        switch (this.kind) {
            case 0:
                this.liveData.postValue(null);
                break;
            case 1:
                this.liveData.postValue(new AsyncResult(Boolean.FALSE, null));
                break;
            default:
                this.liveData.postValue(Boolean.FALSE);
                break;
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 0:
                MutableLiveData output = this.liveData;
                // Kind 0 checks only the HTTP status, not isSuccess, so the fetch time is recorded
                // and the feedback trimmed even when the body is empty or null.
                if (response.isSuccessful()) {
                    ConnectionStore connectionStore = FeedbackStore.connectionStore;
                    connectionStore.fetchTimes.put(Long.valueOf(this.connectionId), Long.valueOf(System.currentTimeMillis()));
                    connectionStore.trimFeedback(this.connectionId);
                    // With a null body, null results or an empty list, control falls through and
                    // null is posted.
                    if (response.body() != null && ((Result) response.body()).getResults() != null && !((List) ((Result) response.body()).getResults()).isEmpty()) {
                        List<Connection> list = (List) ((Result) response.body()).getResults();
                        if (list != null) {
                            // Every returned connection is cached, not only the one that is
                            // posted.
                            for (Connection connection : list) {
                                connectionStore.putConnection(connection);
                            }
                        }
                        // Posts the first connection that ConfigPredicate with kind 11 accepts, or
                        // the first in the list when none does. Example: with three connections
                        // where only the third passes, the third is posted; with none passing, the
                        // first is posted.
                        output.postValue((Connection) list.stream().filter(new ConfigPredicate(11)).findFirst().orElse(list.get(0)));
                        break;
                    }
                }
                output.postValue(null);
                break;
            case 1:
                MutableLiveData removeOutput = this.liveData;
                // Kind 1 also requires isSuccess in the body.
                if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess()) {
                    ConnectionStore connectionStore2 = FeedbackStore.connectionStore;
                    // Both the connection and its feedback are removed before any returned
                    // connection is stored, so the stored connection starts with no cached
                    // feedback.
                    connectionStore2.connections.remove(Long.valueOf(this.connectionId));
                    connectionStore2.feedbacks.remove(Long.valueOf(this.connectionId));
                    Connection connection2 = (Connection) ((Result) response.body()).getResults();
                    if (connection2 != null) {
                        connectionStore2.putConnection(connection2);
                    }
                    // Success is posted even when the body has no connection, in which case the
                    // data is null.
                    removeOutput.postValue(new AsyncResult(Boolean.TRUE, connection2));
                } else {
                    removeOutput.postValue(new AsyncResult(Boolean.FALSE, null));
                }
                break;
            // Other kinds only trim the connection's feedback on success and then post true.
            default:
                MutableLiveData statusOutput = this.liveData;
                if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess()) {
                    FeedbackStore.connectionStore.trimFeedback(this.connectionId);
                    statusOutput.postValue(Boolean.TRUE);
                } else {
                    statusOutput.postValue(Boolean.FALSE);
                }
                break;
        }
    }
}
