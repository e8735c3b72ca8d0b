/*
 * Starts loading a page; the returned Disposable tells callers whether that load is still active.
 */
package app.loadmore;

import io.reactivex.disposables.Disposable;
import request.LoadMoreRequest;

public interface LoadMoreListener {

    Disposable loadMore(LoadMoreRequest loadMoreRequest);

}
