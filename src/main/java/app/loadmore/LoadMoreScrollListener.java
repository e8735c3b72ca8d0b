/*
 * Starts the next page load from scroll events once the last visible row is within four rows of
 * the end. It reads and writes the state of the LoadMoreRecyclerView it was given. It marks the
 * view as loading (0) and stores the returned Disposable, so later scrolls do not start a second
 * load while one is active.
 */
package app.loadmore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.lib.basic.view.loadmore.LoadMoreRecyclerView;

import io.reactivex.disposables.Disposable;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;
    public final LoadMoreRecyclerView loadMoreView;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager, LoadMoreRecyclerView loadMoreView) {
        this.layoutManager = layoutManager;
        this.loadMoreView = loadMoreView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This is the adapter's total item count, footer included, not the number of rows on
        // screen.
        int visibleItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // For example, with 20 items a last visible position of 16 or more passes the check, since
        // 16 + 4 = 20.
        int offset = 4;
        // Close to the end of the list: request the next page unless failed, finished or already loading
        if (visibleItemCount <= (lastVisibleItem + offset)) {
            LoadMoreRecyclerView loadMoreView = this.loadMoreView;
            int loadMoreState = loadMoreView.loadMoreState;

            if (loadMoreState == 2 || loadMoreState == 1 || !loadMoreView.adapterSupportsLoadMore) {
                return;
            }

            Disposable disposable = loadMoreView.loadMoreListener;
            if (disposable != null && !disposable.isDisposed()) {
                return;
            }

            LoadMoreListener parentView = loadMoreView.parentView;
            // Without a parent view nothing is requested and the state stays as it was.
            if (parentView != null) {
                // Set before the call, so a state written by a load that finishes during loadMore
                // is not overwritten afterwards.
                loadMoreView.loadMoreState = 0;
                loadMoreView.loadMoreListener = parentView.loadMore(new com.google.gson.internal.b_2(loadMoreView, 24));
            }
        }
    }
}
