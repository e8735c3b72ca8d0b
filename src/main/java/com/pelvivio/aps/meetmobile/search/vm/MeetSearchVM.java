/*
 * Runs paged meet searches. PaginatedSearchVM keeps the request and the paging, and this subclass
 * only supplies the data source by forwarding each MeetSearchReq to SearchRepo.searchMeet. The
 * nested Factory creates view models reflectively from a shared SearchRepo.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelvivio.aps.meetmobile.search.repo.SearchRepo;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetResp;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.MeetSearchReq;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;

public class MeetSearchVM extends PaginatedSearchVM<MeetResp, MeetSearchReq> {
    private final SearchRepo repo;

    @Inject
    public MeetSearchVM(SearchRepo repo) {
        this.repo = repo;
    }

    @Override
    public Single<List<MeetResp>> searchDataSource(MeetSearchReq req) {
        return repo.searchMeet(req);
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final SearchRepo repo;

        @Inject
        public Factory(SearchRepo repo) {
            this.repo = repo;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // getConstructor sees only public constructors, so modelClass must have a public one
            // taking just SearchRepo.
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
