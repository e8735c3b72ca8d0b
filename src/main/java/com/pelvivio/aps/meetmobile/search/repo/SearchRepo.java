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

import app.data.DelegatingHandler;

import storage.SpRepo;

import io.reactivex.internal.functions.a_2;
import io.reactivex.internal.operators.single.b_2;
import io.reactivex.internal.operators.single.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import reactive.SingleRequest;
import reactive.SubscriptionSyncCallback;

import scheduler.Scheduler;
import scheduler.SchedulerProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import config.ApiConfig;

import app.network.NetworkHelpers;

/**
 * One shared instance holds the in-memory history. It is loaded in the constructor, so save and
 * delete work right away.
 */
@Singleton
public class SearchRepo {
    private static final String KEY_SP_SEARCH_HISTORY = "KEY_SP_SEARCH_HISTORY";
    private static final int HISTORY_CACHE_MAX_COUNT = 5;

    private final SpRepo spRepo;
    private final ISearchService service;
    private List<String> searchHistoryList;

    @Inject
    public SearchRepo(SpRepo spRepo) {
        this.spRepo = spRepo;

        OkHttpClient client = NetworkHelpers.withDebugInterceptor(new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(40000, TimeUnit.MILLISECONDS));
        Retrofit.Builder retrofit = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
        Retrofit.Builder retrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, retrofit));
        service = (ISearchService) NetworkHelpers.createRxJava2Service(ApiConfig.BASE_URL, retrofitBuilder, client, ISearchService.class);
        initSearchHistoryFromStorage();
    }

    /**
     * Blank keywords are never recorded. Otherwise the list is newest first with at most 5
     * entries; a repeat moves to the front, and a new entry at the cap drops the last one.
     */
    private void saveSearchHistory(String item) {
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
     * Returns the live list, so later saves and deletes show up in it.
     */
    public List<String> getInitializedSearchHistory() {
        return searchHistoryList;
    }

    /**
     * Replaces the in-memory list with the stored one; a missing or empty record gives a new empty
     * list.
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

    /**
     * An empty keyword returns two empty lists at once, with no server call and no history entry.
     * Otherwise both searches run, and each side turns an unsuccessful Result or an error into an
     * empty list, so one failing side does not fail the whole search.
     */
    public SingleRequest<Pair<List<MeetResp>, List<UniqueSwimmerResp>>> search(String location) {
        if (TextUtils.isEmpty(location)) {
            List<MeetResp> meetsList = Collections.emptyList();
            List<UniqueSwimmerResp> swimmersList = Collections.emptyList();
            return SingleRequest.just(Pair.create(meetsList, swimmersList));
        }
        saveSearchHistory(location);

        b_2 meetsMapped = service.searchMeets(new MeetSearchReq(location)).map(result -> {
            if (result.isSuccess()) {
                return result.getResults();
            }
            return Collections.emptyList();
        });
        DelegatingHandler meetsFallback = e -> Collections.emptyList();
        // fall back to an empty list when the request fails
        b_2 meetsSingle = new b_2(meetsMapped, meetsFallback, 2);

        b_2 swimmersMapped = service.searchSwimmers(new SwimmerSearchReq(location)).map(result -> {
            if (result.isSuccess()) {
                return result.getResults();
            }
            return Collections.emptyList();
        });
        DelegatingHandler swimmersFallback = e -> Collections.emptyList();
        b_2 swimmersSingle = new b_2(swimmersMapped, swimmersFallback, 2);

        DelegatingHandler zipper = a_2.c(Pair::create);
        SubscriptionSyncCallback[] sources = {meetsSingle, swimmersSingle};
        // combine both results into one pair
        c_2 zipped = new c_2(3, sources, zipper);
        Scheduler scheduler = SchedulerProvider.io();
        // subscribe on the io scheduler
        return new c_2(0, zipped, scheduler);
    }

    /**
     * The keywords go into history before the request is sent, even if it later fails. The server
     * gets meetSearchReq.cloneReq(), not the caller's object. There is no empty-list fallback
     * here.
     */
    public SingleRequest<List<MeetResp>> searchMeet(MeetSearchReq meetSearchReq) {
        saveSearchHistory(meetSearchReq.getKeywords());
        b_2 mapped = service.searchMeets(meetSearchReq.cloneReq()).map(APIRepo.resultMapper());
        Scheduler scheduler = SchedulerProvider.io();
        return new c_2(0, mapped, scheduler);
    }

    /**
     * Unlike searchMeet, the caller's request object is sent as is.
     */
    public SingleRequest<List<UniqueSwimmerResp>> searchSwimmer(SwimmerSearchReq swimmerFilterReq) {
        saveSearchHistory(swimmerFilterReq.getKeywords());
        b_2 mapped = service.searchSwimmers(swimmerFilterReq).map(APIRepo.resultMapper());
        Scheduler scheduler = SchedulerProvider.io();
        return new c_2(0, mapped, scheduler);
    }
}
