/*
 * Runs keyword searches for meets and swimmers and records each non-empty keyword in a persisted
 * history of up to five entries. The constructor loads the history, so the list is ready before
 * any search or delete. search fires both requests together and turns any failure into an empty
 * list. searchMeet and searchSwimmer run one request each and pass errors on to the subscriber.
 */
package com.pelvivio.aps.meetmobile.search.repo;

import android.text.TextUtils;
import android.util.Pair;

import com.pelvivio.aps.meetmobile.lib.network.repo.APIRepo;
import com.pelvivio.aps.meetmobile.search.repo.domain.local.SearchHistory;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetSearchReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.SwimmerSearchReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import prefs.SharedPreferencesRepo;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import config.ApiConfig;

import app.network.NetworkHelpers;

@Singleton
public class SearchRepo {
    private static final String KEY_SP_SEARCH_HISTORY = "KEY_SP_SEARCH_HISTORY";
    private static final int HISTORY_CACHE_MAX_COUNT = 5;

    private final SharedPreferencesRepo spRepo;
    private final ISearchService service;
    private List<String> searchHistoryList;

    @Inject
    public SearchRepo(SharedPreferencesRepo spRepo) {
        this.spRepo = spRepo;

        OkHttpClient client = NetworkHelpers.withDebugInterceptor(new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(40000, TimeUnit.MILLISECONDS));
        Retrofit.Builder retrofit = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
        Retrofit.Builder retrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, retrofit));
        service = (ISearchService) NetworkHelpers.createRxJava2Service(ApiConfig.BASE_URL, retrofitBuilder, client, ISearchService.class);
        // Loading here makes searchHistoryList non-null for every later call.
        initSearchHistoryFromStorage();
    }

    /**
     * Works like the location history: a repeated keyword moves to the front, and a new keyword
     * evicts the last entry once five are stored. For example, with [a,b,c,d,e], saving "f" gives
     * [f,a,b,c,d].
     */
    private void saveSearchHistory(String item) {
        // Null or empty keywords are never recorded.
        if (TextUtils.isEmpty(item)) {
            return;
        }

        if (searchHistoryList.contains(item)) {
            searchHistoryList.remove(item);
        } else if (searchHistoryList.size() >= HISTORY_CACHE_MAX_COUNT) {
            searchHistoryList.remove(searchHistoryList.size() - 1);
        }
        searchHistoryList.add(0, item);
        spRepo.store.put(new SearchHistory(searchHistoryList), KEY_SP_SEARCH_HISTORY);
    }

    public void deleteSearchHistory(String item) {
        if (searchHistoryList.remove(item)) {
            spRepo.store.put(new SearchHistory(searchHistoryList), KEY_SP_SEARCH_HISTORY);
        }
    }

    /**
     * Returns the live list the repo mutates, not a snapshot.
     */
    public List<String> getInitializedSearchHistory() {
        return searchHistoryList;
    }

    /**
     * Replaces the in-memory list with the stored one, or with a new empty list when nothing
     * usable is stored. Any unsaved in-memory state is therefore discarded.
     */
    public List<String> initSearchHistoryFromStorage() {
        SearchHistory history = (SearchHistory) spRepo.store.get(SearchHistory.class, KEY_SP_SEARCH_HISTORY);
        if (history != null && history.hasData()) {
            searchHistoryList = history.getHistoryList();
        } else {
            searchHistoryList = new ArrayList<>();
        }
        return searchHistoryList;
    }

    public Single<Pair<List<MeetResp>, List<UniqueSwimmerResp>>> search(String location) {
        // An empty query skips both the network and the history, and emits a pair of empty lists
        // immediately.
        if (TextUtils.isEmpty(location)) {
            List<MeetResp> meetsList = Collections.emptyList();
            List<UniqueSwimmerResp> swimmersList = Collections.emptyList();
            return Single.just(Pair.create(meetsList, swimmersList));
        }
        saveSearchHistory(location);

        // A response that is not a success becomes an empty list instead of an error.
        Single<List<MeetResp>> meetsMapped = service.searchMeets(new MeetSearchReq(location)).map(result -> {
            if (result.isSuccess()) {
                return result.getResults();
            }
            return Collections.emptyList();
        });
        Function<Throwable, List<MeetResp>> meetsFallback = e -> Collections.emptyList();
        // fall back to an empty list when the request fails
        Single<List<MeetResp>> meetsSingle = meetsMapped.onErrorReturn(meetsFallback);

        // Like the meet branch, non-success and failure both become an empty list, so neither
        // request can make the zip fail. For example, if the meet call errors and the swimmer call
        // returns three swimmers, the result is Pair(empty, three swimmers).
        Single<List<UniqueSwimmerResp>> swimmersMapped = service.searchSwimmers(new SwimmerSearchReq(location)).map(result -> {
            if (result.isSuccess()) {
                return result.getResults();
            }
            return Collections.emptyList();
        });
        Function<Throwable, List<UniqueSwimmerResp>> swimmersFallback = e -> Collections.emptyList();
        Single<List<UniqueSwimmerResp>> swimmersSingle = swimmersMapped.onErrorReturn(swimmersFallback);

        // Pair::create puts the meets in first and the swimmers in second.
        BiFunction<List<MeetResp>, List<UniqueSwimmerResp>, Pair<List<MeetResp>, List<UniqueSwimmerResp>>> zipper = Pair::create;
        // combine both results into one pair
        Single<Pair<List<MeetResp>, List<UniqueSwimmerResp>>> zipped = Single.zip(meetsSingle, swimmersSingle, zipper);
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // deliver on the main thread (the call itself runs on the io scheduler)
        return zipped.observeOn(scheduler);
    }

    public Single<List<MeetResp>> searchMeet(MeetSearchReq meetSearchReq) {
        // The keyword is recorded before the request is made, whether or not the request later
        // succeeds.
        saveSearchHistory(meetSearchReq.getKeywords());
        // The body sent is the result of cloneReq(), not the caller's request object. Unlike
        // search, failures reach the subscriber.
        Single<List<MeetResp>> mapped = service.searchMeets(meetSearchReq.cloneReq()).map(APIRepo.resultMapper());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        return mapped.observeOn(scheduler);
    }

    public Single<List<UniqueSwimmerResp>> searchSwimmer(SwimmerSearchReq swimmerFilterReq) {
        saveSearchHistory(swimmerFilterReq.getKeywords());
        // The caller's request object is sent directly, and errors pass through unchanged.
        Single<List<UniqueSwimmerResp>> mapped = service.searchSwimmers(swimmerFilterReq).map(APIRepo.resultMapper());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        return mapped.observeOn(scheduler);
    }
}
