/*
 * Holds two ids and, when called with a QueryBuilder2, passes both ids and the builder to one of
 * four static filter helpers. Kind picks the helper, which is on either the local event source or
 * the local swimmer source. The ids are passed on in constructor order, so callers must supply
 * them in the order the chosen helper expects.
 */
package app.meet.rxactions;

import com.pelvivio.aps.meetmobile.data.source.event.LocalEventSource;
import com.pelvivio.aps.meetmobile.data.source.swimmer.LocalSwimmerSource;

import query.QueryBuilder2;

import rx.functions.Action1;

/**
 * Applies a query builder to one of the local sources, chosen by {@code kind}.
 */
public final class SourceDispatchAction implements Action1 {
  public final int kind;
  public final long firstId;
  public final long secondId;

  public SourceDispatchAction(final long firstId, final long secondId, final int kind) {
    this.kind = kind;
    this.firstId = firstId;
    this.secondId = secondId;
  }

  @Override
  public final void call(final Object p0) {
    switch (this.kind) {
      case 0:
      {
        LocalEventSource.selectRoundAndCategory(this.firstId, this.secondId, (QueryBuilder2) p0);
        return;
      }
      case 1:
      {
        LocalEventSource.selectEventAndRound(this.firstId, this.secondId, (QueryBuilder2) p0);
        return;
      }
      case 2:
      {
        LocalSwimmerSource.applyHeatEntriesFilter(this.firstId, this.secondId, (QueryBuilder2) p0);
        return;
      }
      // Any kind above 2 or below 0 applies the swimmer-by-id filter.
      default:
      {
        LocalSwimmerSource.applySwimmerByIdFilter(this.firstId, this.secondId, (QueryBuilder2) p0);
        return;
      }
    }
  }

}
