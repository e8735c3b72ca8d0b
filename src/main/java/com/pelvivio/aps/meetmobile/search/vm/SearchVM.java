/*
 * Gives the UI access to keyword search history held by SearchRepo, forwarding reads and deletions
 * without caching anything itself. The nested Factory builds view models reflectively from a
 * single SearchRepo instance.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.inject.Inject;

public class SearchVM extends ViewModel {
    private final SearchRepo repo;

    @Inject
    public SearchVM(SearchRepo repo) {
        this.repo = repo;
    }

    public List<String> getSearchHistory() {
        return repo.getInitializedSearchHistory();
    }

    /**
     * Unlike getSearchHistory, this calls the repository's initSearchHistoryFromStorage every time
     * rather than getInitializedSearchHistory.
     */
    public List<String> getLatestSearchHistory() {
        return repo.initSearchHistoryFromStorage();
    }

    public void deleteSearchHistory(String keywords) {
        repo.deleteSearchHistory(keywords);
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final SearchRepo repo;

        @Inject
        public Factory(SearchRepo repo) {
            this.repo = repo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass needs a public constructor with a single SearchRepo parameter. SearchVM,
            // MeetSearchVM and SwimmerSearchVM each have one, so this Factory can build any of
            // them.
            try {
                Constructor<T> constructor = modelClass.getConstructor(
                        SearchRepo.class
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
