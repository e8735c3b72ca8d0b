/*
 * Exposes city search and city search history to the UI by passing each call straight to a
 * LocationSearchRepo. It also supplies a ViewModelProvider.Factory that builds view models around
 * that same repository through reflection. No state is kept beyond the repository reference, so
 * all history storage and lookup behaviour lives in the repository.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.search.repo.LocationSearchRepo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;

public class LocationSearchVM extends ViewModel {
    private final LocationSearchRepo repo;

    @Inject
    public LocationSearchVM(LocationSearchRepo repo) {
        this.repo = repo;
    }

    public void saveHistory(SearchCityResp city) {
        repo.saveSearchHistory(city);
    }

    public List<SearchCityResp> getHistory() {
        return repo.readCityHistoryFromStorage();
    }

    /**
     * The Single comes straight from the repository; no scheduling or error handling is added
     * here.
     */
    public Single<SearchCityResp> searchCity(String keywords) {
        return repo.searchCity(keywords);
    }

    public void deleteHistory(SearchCityResp city) {
        repo.deleteSearchHistory(city);
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final LocationSearchRepo repo;

        @Inject
        public Factory(LocationSearchRepo repo) {
            this.repo = repo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // getConstructor finds only public constructors, so modelClass must declare a public
            // one taking exactly one LocationSearchRepo, as this class does.
            try {
                Constructor<T> constructor = modelClass.getConstructor(
                        LocationSearchRepo.class
                );
                return constructor.newInstance(
                        repo
                );
            } catch (IllegalAccessException
                    | InstantiationException
                    | InvocationTargetException
                    | NoSuchMethodException e) {
                e.printStackTrace();
            }

            return null;
        }

    }
}
