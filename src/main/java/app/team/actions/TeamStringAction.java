/*
 * Binds a meet string and two flags so that, when RxJava calls it with a QueryBuilder2, they are
 * passed with that query to LocalTeamSource.addTeamsByMeetFilter.
 */
package app.team.actions;

import com.pelvivio.aps.meetmobile.data.source.team.LocalTeamSource;

import query.QueryBuilder2;
import rx.functions.Action1;

public final class TeamStringAction implements Action1 {
    public final boolean enabled;
    public final boolean flagValue;
    public final String meet;

    /**
     * Takes meet first, although the static call receives it after the two flags.
     */
    public TeamStringAction(String meet, boolean enabled, boolean flagValue) {
        this.enabled = enabled;
        this.flagValue = flagValue;
        this.meet = meet;
    }

    @Override
    public final void call(Object args) {
        String meet = this.meet;
        // An argument that is not a QueryBuilder2 throws ClassCastException here.
        QueryBuilder2 query = (QueryBuilder2) args;
        LocalTeamSource.addTeamsByMeetFilter(this.enabled, this.flagValue, meet, query);
    }
}
