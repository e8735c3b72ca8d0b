/*
 * Runs paged swimmer searches. PaginatedSearchVM holds the SwimmerSearchReq and handles paging,
 * while this subclass only forwards each request to SearchRepo.searchSwimmer. The nested Factory
 * builds view models by reflection from one SearchRepo.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.SwimmerSearchReq;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;

public class SwimmerSearchVM extends PaginatedSearchVM<UniqueSwimmerResp, SwimmerSearchReq> {

    private final SearchRepo repo;

    /**
     * Factory.create relies on this constructor being public and taking only a SearchRepo.
     */
    public SwimmerSearchVM(SearchRepo repo) {
        this.repo = repo;
    }

    @Override
    public Single<List<UniqueSwimmerResp>> searchDataSource(SwimmerSearchReq req) {
        return repo.searchSwimmer(req);
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final SearchRepo repo;

        @Inject
        public Factory(SearchRepo repo) {
            this.repo = repo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // A class without a public single-SearchRepo constructor makes getConstructor throw
            // NoSuchMethodException, which is caught below.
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
