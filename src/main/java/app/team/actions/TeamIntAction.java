/*
 * Binds a team id and two flags so that, when RxJava calls it with a QueryBuilder2, they are
 * passed with that query to LocalTeamSource.addSwimmerDetailsFilter.
 */
package app.team.actions;

import com.pelvivio.aps.meetmobile.data.source.team.LocalTeamSource;

import query.QueryBuilder2;
import rx.functions.Action1;

public final class TeamIntAction implements Action1 {
    public final boolean enabled;
    public final boolean flagValue;
    public final int teamId;

    /**
     * Takes teamId first, although the static call receives it after the two flags.
     */
    public TeamIntAction(int teamId, boolean enabled, boolean flagValue) {
        this.enabled = enabled;
        this.flagValue = flagValue;
        this.teamId = teamId;
    }

    @Override
    public final void call(Object args) {
        int teamId = this.teamId;
        // An argument that is not a QueryBuilder2 throws ClassCastException here.
        QueryBuilder2 query = (QueryBuilder2) args;
        LocalTeamSource.addSwimmerDetailsFilter(this.enabled, this.flagValue, teamId, query);
    }
}
