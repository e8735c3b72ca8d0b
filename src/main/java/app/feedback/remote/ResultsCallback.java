/*
 * Refreshes the cached connections from a response without reporting to any caller. On success it
 * performs the same cache steps as FilteredResultsCallback but posts nothing.
 */
package app.feedback.remote;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.google.common.collect.n0_2;

import java.util.Collection;
import java.util.List;

import app.listeners.ConnectionStore;
import app.listeners.FeedbackStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResultsCallback implements Callback {
    public final ConnectionRepo repository;

    public ResultsCallback(ConnectionRepo connectionRepo) {
        this.repository = connectionRepo;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        // An unsuccessful reply, or one with null results, also leaves the cache unchanged.
        if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess() && ((Result) response.body()).getResults() != null) {
            ConnectionStore connectionStore = FeedbackStore.connectionStore;
            connectionStore.lastUpdated = System.currentTimeMillis();
            Collection results = (List) ((Result) response.body()).getResults();
            // Cleared before the refill, so only connections that are in this response and
            // accepted by ConnectionFilter kind 0 remain.
            connectionStore.connections.clear();
            results.stream().filter(new ConnectionFilter(this.repository, 0)).forEach(new n0_2(connectionStore, 5));
        }
    }
}
