/*
 * Keeps a short list of recent city searches, newest first, in shared preferences and runs remote
 * city lookups. The list lives in searchHistoryList, which stays null until
 * readCityHistoryFromStorage runs. So that method must come first, because save and delete both
 * use the field directly. Each change to the list is written back to storage right away.
 */
package com.pelvivio.aps.meetmobile.search.repo;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.lib.network.repo.APIRepo;
import com.pelvivio.aps.meetmobile.search.repo.domain.local.SearchCityHistory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import prefs.SharedPreferencesRepo;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.Single;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import config.ApiConfig;

import app.network.NetworkHelpers;

public class LocationSearchRepo {
    private static final String KEY_SP_LOCATION_SEARCH_HISTORY = "KEY_SP_LOCATION_SEARCH_HISTORY";
    /**
     * Upper bound for the history size, applied when a new entry is added.
     */
    private static final int HISTORY_CACHE_MAX_COUNT = 5;

    private final SharedPreferencesRepo spRepo;
    private final ISearchService service;
    /**
     * Holds the in-memory history. save and delete change this same list before persisting it, so
     * a list returned earlier from readCityHistoryFromStorage reflects those changes.
     */
    private List<SearchCityResp> searchHistoryList;

    @Inject
    public LocationSearchRepo(SharedPreferencesRepo spRepo) {
        this.spRepo = spRepo;

        // Connect timeout is 30 seconds and read timeout is 40 seconds.
        OkHttpClient client = NetworkHelpers.withDebugInterceptor(new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(40000, TimeUnit.MILLISECONDS));
        Retrofit.Builder retrofit = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
        // The Jackson converter has FAIL_ON_UNKNOWN_PROPERTIES turned off.
        Retrofit.Builder retrofitBuilder = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, retrofit));
        service = (ISearchService) NetworkHelpers.createRxJava2Service(ApiConfig.BASE_URL, retrofitBuilder, client, ISearchService.class);

    }

    public List<SearchCityResp> readCityHistoryFromStorage() {
        // Returns null when nothing has been stored yet. That case, like a stored history without
        // data, falls through to a fresh empty list.
        SearchCityHistory history = (SearchCityHistory) spRepo.store.get(SearchCityHistory.class, KEY_SP_LOCATION_SEARCH_HISTORY);
        if (history != null && history.hasData()) {
            searchHistoryList = history.getSearchCityList();
        } else {
            searchHistoryList = new ArrayList<>();
        }
        return searchHistoryList;
    }

    /**
     * Moves an existing entry to the front, or inserts a new one there, using SearchCityResp
     * equality. Example with [A,B,C,D,E]: saving C gives [C,A,B,D,E], and saving F drops E to give
     * [F,A,B,C,D].
     */
    public void saveSearchHistory(SearchCityResp item) {
        if (searchHistoryList.contains(item)) {
            searchHistoryList.remove(item);
        } else if (searchHistoryList.size() >= HISTORY_CACHE_MAX_COUNT) {
            // The oldest entry sits at the end because new entries always go in at index 0.
            searchHistoryList.remove(searchHistoryList.size() - 1);
        }
        searchHistoryList.add(0, item);
        spRepo.store.put(new SearchCityHistory(searchHistoryList), KEY_SP_LOCATION_SEARCH_HISTORY);
    }

    public void deleteSearchHistory(SearchCityResp item) {
        // Storage is written only when the item was actually present, so deleting an unknown item
        // has no effect.
        if (searchHistoryList.remove(item)) {
            spRepo.store.put(new SearchCityHistory(searchHistoryList), KEY_SP_LOCATION_SEARCH_HISTORY);
        }
    }

    public Single<SearchCityResp> searchCity(String location) {
        // APIRepo.resultMapper unwraps the Result envelope into the SearchCityResp payload.
        Single<SearchCityResp> mapped = service.searchCity(location).map(APIRepo.resultMapper());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // deliver on the main thread (the call itself runs on the io scheduler)
        return mapped.observeOn(scheduler);
    }
}
