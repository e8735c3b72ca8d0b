/*
 * Base for searches that fetch results page by page. search stores the request and runs the
 * subclass's searchDataSource, and loadMore reuses that stored request: it advances the request
 * with nextPage and steps it back with previousPage if the query errors. The request object is
 * held by reference and changed in place, so the caller's reference and getReqParameter see the
 * same page state.
 */
package com.pelvivio.aps.meetmobile.search.vm;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.pelvivio.aps.meetmobile.search.repo.domain.restful.PaginatedSearchReq;

import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

public abstract class PaginatedSearchVM<T, R extends PaginatedSearchReq> extends ViewModel {
    private R req;

    public final Single<List<T>> search(R req) {
        this.req = req;
        return searchDataSource(req);
    }

    public final void search() {

    }

    public final Single<List<T>> loadMore() {

        // With no stored request or empty keywords, nothing is queried and an empty list is
        // emitted.
        if (req != null && !TextUtils.isEmpty(req.getKeywords())) {
            // nextPage runs when loadMore is called, not when the returned Single is subscribed.
            req.nextPage();
            Single<List<T>> list = searchDataSource(req);

            list.getClass();

            // on error the callback steps the request back to the previous page
            return list.doOnError(th -> handleLoadMoreError(this, th));
        }

        return Single.just(Collections.<T>emptyList());
    }

    public static void handleLoadMoreError(PaginatedSearchVM paginatedSearchVM, Throwable th) {
        try {
            paginatedSearchVM.previousPageOnError(th);
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    public R getReqParameter() {
        return this.req;
    }

    public abstract Single<List<T>> searchDataSource(R r);

    public final void initReq(R r) {
        this.req = r;
    }

    private void previousPageOnError(Throwable th) throws Exception {
        req.previousPage();
    }

    // rethrows a checked exception without declaring it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
