/*
 * Stores swimmer search settings, and when an RxJava 1 stream hands it a QueryBuilder2, applies
 * them through LocalSwimmerSource.applySwimmerSearch; any other argument type fails the cast.
 */
package app.swimmer.rx;

import com.pelvivio.aps.meetmobile.data.source.swimmer.LocalSwimmerSource;

import query.QueryBuilder2;

import rx.functions.Action1;

public final class SwimmerLoadAction implements Action1 {
    public final boolean forceRefresh;
    public final boolean onlyTracked;
    public final String meetId;
    public final int sessionIndex;

    /**
     * The constructor takes (forceRefresh, meetId, sessionIndex, onlyTracked), which is not the
     * order passed to applySwimmerSearch, so match arguments by name and not by position.
     */
    public SwimmerLoadAction(boolean forceRefresh, String meetId, int sessionIndex, boolean onlyTracked) {
        this.forceRefresh = forceRefresh;
        this.onlyTracked = onlyTracked;
        this.meetId = meetId;
        this.sessionIndex = sessionIndex;
    }

    @Override
    public final void call(Object obj) {
        LocalSwimmerSource.applySwimmerSearch(this.forceRefresh, this.onlyTracked, this.meetId, this.sessionIndex, (QueryBuilder2) obj);
    }
}
