package app.eventdetails.callbacks;

import com.pelvivio.aps.meetmobile.lib.basic.view.loadmore.LoadMoreRecyclerView;
import com.pelvivio.aps.meetmobile.search.BasicSearchFilterActivity;

import app.loadmore.LoadMoreListener;
import app.loadmore.LoadMoreStateProvider;
import rx.functions.Action0;

/**
 * actionId decides both how target is cast and what runs. An id paired with the wrong target type
 * throws ClassCastException. Any id outside 0–15, including negatives, treats target as a Dialog.
 */
public final class FragmentActionRunner implements Action0 {
    public final int actionId;
    public final Object target;

    public FragmentActionRunner(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void call() {
        int actionId = this.actionId;
        Object target = this.target;
        switch (actionId) {
            case 2:
                ((BasicSearchFilterActivity) target).onBackPressed();
                return;
            case 4:
                {
                    LoadMoreRecyclerView view = (LoadMoreRecyclerView) (LoadMoreStateProvider) target;
                    io.reactivex.disposables.Disposable disposable = view.loadMoreListener;
                    // A new load starts only when no earlier subscription is still live, so loads
                    // never overlap. A null parentView leaves everything unchanged.
                    if (disposable == null || disposable.isDisposed()) {
                        LoadMoreListener listener = view.parentView;
                        if (listener != null) {
                            // The state is reset to 0 before loadMore runs. The returned
                            // subscription is kept for the check above.
                            view.loadMoreState = 0;
                            view.loadMoreListener = listener.loadMore(new com.google.gson.internal.b_2(view, 24));
                        }
                    }
                    return;
                }
            default:
                // The other kinds belong to other parts (restored when they are merged).
                throw new IllegalStateException("FragmentActionRunner kind " + actionId);
        }
    }
}
