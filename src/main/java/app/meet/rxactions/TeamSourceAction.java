package app.meet.rxactions;

import com.pelvivio.aps.meetmobile.data.source.event.EventRepository;
import com.pelvivio.aps.meetmobile.data.source.team.LocalTeamSource;

import query.QueryBuilder2;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Shared callback: as a Func1 the target is an {@link EventRepository},
 * as an Action1 it is a team id string.
 */
public final class TeamSourceAction implements Func1, Action1 {
  public final Object target;
  public final boolean enabled;

  public TeamSourceAction(final Object target, final boolean enabled) {
    this.target = target;
    this.enabled = enabled;
  }

  /**
   * The target must be an EventRepository here; any other target fails with a ClassCastException
   * on the first call.
   */
  public Object call_2(final Object p0) {
    return EventRepository.mapEventId((EventRepository) this.target, this.enabled, (Long) p0);
  }

  /**
   * The same instance is reused as an Action1, which expects the target to be a team id String.
   */
  @Override
  public void call(final Object p0) {
    LocalTeamSource.applyTeamQuery((String) this.target, this.enabled, (QueryBuilder2) p0);
  }
}
