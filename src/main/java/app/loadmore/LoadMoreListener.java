package app.loadmore;

import disposable.LoadMoreDisposable;
import request.LoadMoreRequest;

public interface LoadMoreListener {

    /**
     * Starts loading the next page. The returned handle counts as in flight until it is disposed.
     */
    LoadMoreDisposable loadMore(LoadMoreRequest loadMoreRequest);

}
