package com.google.gson.internal;

import com.pelvivio.aps.meetmobile.lib.basic.view.loadmore.LoadMoreRecyclerView;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import request.LoadMoreRequest;

/**
 * Multi-role callback; {@code kind} selects the role. Kind 24: the load-more request of a
 * {@link LoadMoreRecyclerView}, which sets the list's load-more state from the page it gets. Kind
 * 14: the body of an Observable that hands on the located latitude/longitude pair it holds.
 */
public final class b_2 implements LoadMoreRequest, ObservableOnSubscribe {
    public final int kind;
    public final Object target;

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object page, Throwable error) {
        switch (kind) {
            case 24: {
                LoadMoreRecyclerView view = (LoadMoreRecyclerView) target;
                // 2: failed (the footer offers a retry), 1: nothing more to load, 0: more may follow.
                if (error != null) {
                    view.loadMoreState = 2;
                } else if (page == null || ((List<?>) page).isEmpty()) {
                    view.loadMoreState = 1;
                } else {
                    view.loadMoreState = 0;
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        switch (kind) {
            case 14:
                emitter.onNext(target);
                emitter.onComplete();
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
