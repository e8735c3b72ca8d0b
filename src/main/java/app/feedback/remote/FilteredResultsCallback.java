/*
 * Refreshes the cached connection list from a response and posts the results, optionally filtered
 * and sorted, to one LiveData. On success, connectionStore.connections is emptied and then
 * refilled with the connections that ConnectionFilter kind 0 accepts, which are handed to n0_2
 * with argument 5. The posted list is built separately from the full response, so it is not
 * limited to the cached subset.
 */
package app.feedback.remote;

import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;
import com.google.common.collect.n0_2;


import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import app.listeners.ConnectionStore;
import app.listeners.FeedbackStore;
import async.AsyncResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FilteredResultsCallback implements Callback {
    public final MutableLiveData liveData;
    /**
     * May be null, which skips filtering; the same holds for sorter and sorting.
     */
    public final Predicate filter;
    public final Comparator sorter;
    public final ConnectionRepo repository;

    public FilteredResultsCallback(ConnectionRepo connectionRepo, Predicate predicate, Comparator comparator, MutableLiveData liveData) {
        this.repository = connectionRepo;
        this.filter = predicate;
        this.sorter = comparator;
        this.liveData = liveData;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        this.liveData.postValue(new AsyncResult(Boolean.FALSE, null));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Predicate predicate = this.filter;
        Comparator comparator = this.sorter;
        MutableLiveData output = this.liveData;
        // Success needs an HTTP success, a body, isSuccess and non-null results; anything else
        // posts AsyncResult(false, null), as onFailure does.
        if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess() && ((Result) response.body()).getResults() != null) {
            ConnectionStore connectionStore = FeedbackStore.connectionStore;
            // lastUpdated is stamped before the cache is refilled.
            connectionStore.lastUpdated = System.currentTimeMillis();
            Collection results = (List) ((Result) response.body()).getResults();
            // Clearing first means connections missing from the new response do not remain cached.
            connectionStore.connections.clear();
            results.stream().filter(new ConnectionFilter(this.repository, 0)).forEach(new n0_2(connectionStore, 5));
            // Filtering runs before sorting, and each branch collects into a new list; with
            // neither set, the response's own list is posted. Example: a predicate that keeps 2 of
            // 5 results, combined with a comparator, posts those 2 in sorted order.
            if (predicate != null && comparator != null) {
                output.postValue(new AsyncResult(Boolean.TRUE, (((List) ((Result) response.body()).getResults()).stream().filter(predicate).sorted(comparator)).collect(Collectors.toList())));
            } else if (predicate != null) {
                output.postValue(new AsyncResult(Boolean.TRUE, (((List) ((Result) response.body()).getResults()).stream().filter(predicate)).collect(Collectors.toList())));
            } else if (comparator != null) {
                output.postValue(new AsyncResult(Boolean.TRUE, (((List) ((Result) response.body()).getResults()).stream().sorted(comparator)).collect(Collectors.toList())));
            } else {
                output.postValue(new AsyncResult(Boolean.TRUE, (List) ((Result) response.body()).getResults()));
            }
        } else {
            output.postValue(new AsyncResult(Boolean.FALSE, null));
        }
    }
}
