package com.pelvivio.aps.meetmobile.search.vm;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.pelvivio.aps.meetmobile.search.repo.domain.restful.PaginatedSearchReq;

import java.util.Collections;
import java.util.List;

import app.passport.ui.MultiActionCallback;
import reactive.SingleRequest;

public abstract class PaginatedSearchVM<T, R extends PaginatedSearchReq> extends ViewModel {
    private R req;

    /**
     * Stored by reference, so loadMore advances this same object's page.
     */
    public final SingleRequest<List<T>> search(R req) {
        this.req = req;
        return searchDataSource(req);
    }

    public final void search() {

    }

    public final SingleRequest<List<T>> loadMore() {

        // With no request or empty keywords, the page stays unchanged and an empty list is
        // emitted.
        if (req != null && !TextUtils.isEmpty(req.getKeywords())) {
            // The page is advanced before fetching, so a failed fetch must step it back.
            req.nextPage();
            SingleRequest<List<T>> list = searchDataSource(req);

            // Throws NullPointerException here if searchDataSource returned null.
            list.getClass();

            // on error the callback steps the request back to the previous page
            return new io.reactivex.internal.operators.single.c_2(4, list, new MultiActionCallback(this, 11));
        }

        return SingleRequest.just(Collections.<T>emptyList());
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

    public abstract SingleRequest<List<T>> searchDataSource(R r);

    /**
     * Sets the request without searching, so the next loadMore pages from it.
     */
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
